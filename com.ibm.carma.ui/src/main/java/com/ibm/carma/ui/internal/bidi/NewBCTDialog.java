/*
 * A title-area dialog that hosts a CARMABidiAttributes widget for picking the bidi options of a
 * new or updated BCT. createDialogArea chooses its texts according to the update flag. When no
 * options were passed, it asks the bidi handler for a fresh set and seeds it with
 * implicit-to-visual defaults before handing it to the widget. getBidiOptions reads the result
 * back from that widget, so it depends on createDialogArea having run first, and it then replaces
 * both code pages with values taken from the running environment.
 */
package com.ibm.carma.ui.internal.bidi;

import com.ibm.carma.model.util.CodePageHelper;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.editors.utils.BidiFlagSet;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.bidi.extensions.IBidiOptions;

import java.util.Locale;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This class is used to create a new dialog for the creation 
 * of the BCT.
 * 
 *
 */
public class NewBCTDialog extends TitleAreaDialog {
	
    public static final String COPYRIGHT = "(C) Copyright Sample Vendor 2006 All Rights Reserved"; //$NON-NLS-1$
	
	
	/**
	 * Minimums in dialog units; getInitialSize converts them to pixels and uses the larger of this
	 * minimum and the computed size on each axis.
	 */
	private static final int MIN_DIALOG_WIDTH = 200;
	private static final int MIN_DIALOG_HEIGHT = 310;

    
	// the Bidi properties viewer/selection 
	private CARMABidiAttributes bidiViewer;
	
	// Bidi options
	private IBidiOptions options;
	
	/**
	 * When true, the second set of title and message strings is shown; the options handling is the
	 * same in both modes.
	 */
	private boolean updateOnly;
	
	/**
	 * Without options, createDialogArea builds defaults through the bidi handler.
	 */
	public NewBCTDialog(Shell parent){
		this(parent, null, false);
	}
	
    public NewBCTDialog(Shell parent, IBidiOptions options){
        this(parent, options, false);
    }
    
    public NewBCTDialog(Shell parent, IBidiOptions options, boolean forUpdate){
        super(parent);
        this.options = options;
        this.updateOnly = forUpdate;
    }
	
	
	/**
     * @see Window#getInitialSize
     */
    @Override
    protected Point getInitialSize() {
        Point shellSize = super.getInitialSize();
        return new Point(Math.max(
                convertHorizontalDLUsToPixels(MIN_DIALOG_WIDTH),
                shellSize.x), Math.max(
                convertVerticalDLUsToPixels(MIN_DIALOG_HEIGHT),
                shellSize.y));
    }
    
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
        
		Composite fMainComposite = (Composite)super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().
			setHelp(fMainComposite , "com.ibm.carma.ui.BCTDialog"); //$NON-NLS-1$
		GridLayout mainLayout = new GridLayout(1, true);
		fMainComposite.setLayout(mainLayout);
		
		if (!this.updateOnly) {
            setTitle(CarmaUIMessages.bctDialog_title);
            setMessage(CarmaUIMessages.bctDialog_description);
            getShell().setText(CarmaUIMessages.bctDialog_title);
		} else {
            setTitle(CarmaUIMessages.bctDialog_title2);
            setMessage(CarmaUIMessages.bctDialog_description2);
            getShell().setText(CarmaUIMessages.bctDialog_title2);
		}
        
		// An empty label acts as a spacer row in the one-column grid.
		new Label(fMainComposite, SWT.NONE);
		
		// default source options
		IBidiOptions bo = this.options;
		// If no handler is registered, bo stays null, the default flag sets below are built but
		// discarded, and the attribute widget receives null.
		if (options == null){
            Activator a = Activator.getDefault();
            IBIDIHandler bidiHandler = a.getBIDIHandler();
            if (bidiHandler != null) {
                bo = bidiHandler.createBidiOptions();
            } 
			
			// Source and destination defaults differ only in type, implicit versus visual; both
			// use LTR, no swap, nominal numerals and shaped text.
			BidiFlagSet srcSet = new BidiFlagSet(
					 BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR,
                     BidiFlag.SWAP_NO, BidiFlag.NUMERALS_NOMINAL, 
                     BidiFlag.TEXT_SHAPED);
			BidiFlagSet destSet = new BidiFlagSet(
					 BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR,
                     BidiFlag.SWAP_NO, BidiFlag.NUMERALS_NOMINAL, 
                     BidiFlag.TEXT_SHAPED);
			if (bo != null) {
				bo.setSrcFlagSet(srcSet);
				bo.setDestFlagSet(destSet);
			}
		}

		bidiViewer = new CARMABidiAttributes(fMainComposite, bo, true);
		
        // just set the focus to the main composite
        fMainComposite.setFocus();
		return fMainComposite;
	}

	/**
     * Return the options.
     * @return  Bidi options.
     */
    public IBidiOptions getBidiOptions(){
    	// bidiViewer is assigned only in createDialogArea, so calling this before the dialog area
    	// exists throws NullPointerException.
    	IBidiOptions bo = bidiViewer.getBidiOptions();
    	// The destination code page is the first entry returned for the default locale string,
    	// such as "ar_EG", so that lookup must return at least one code page.
    	bo.setDestinationCodePage(CodePageHelper.getCodepagesForLocale(Locale.getDefault().toString())[0]);
        String localEncoding = System.getProperty("file.encoding"); //$NON-NLS-1$
        // A case-sensitive strip of the prefix: "Cp1256" becomes "1256", while "UTF-8" is kept as
        // it is.
        if (localEncoding.startsWith("Cp")) {  //$NON-NLS-1$
        	localEncoding = localEncoding.substring(2);
        }
    	bo.setSourceCodePage(localEncoding);
    	return bo;
    }

}
