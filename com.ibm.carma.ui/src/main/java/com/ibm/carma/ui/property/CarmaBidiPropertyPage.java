package com.ibm.carma.ui.property;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.dialog.NotSynchronizedDialog;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.bidi.BidiDataHandler;
import com.ibm.carma.ui.internal.bidi.BidiProperties;
import com.ibm.carma.ui.internal.bidi.CARMABidiAttributes;
import com.ibm.carma.ui.internal.bidi.NewBCTDialog;
import com.ibm.carma.ui.internal.widget.CARMABidiBrowse;
import com.ibm.carma.ui.internal.widget.RadioButtonLine;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.editors.utils.BidiFlagSet;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.bidi.extensions.IBidiConversionFile;
import com.ibm.ftt.bidi.extensions.IBidiConversionSpec;
import com.ibm.ftt.bidi.extensions.IBidiOptions;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * This is the bidi property page of the CARMA member element properties
 * 
 *
 */
public class CarmaBidiPropertyPage extends PropertyPage implements IPropertyChangeListener, SelectionListener {

	/**
	 * Copyright notice.
	 **/
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved";

	/**
	 * Template name used to create new bct file
	 * 
	 */
	public static final String TEMPLATE_NAME = "bct.tpl";

	/**
	 * The CARMAMember object, resolved from the selected element.
	 */
	private CARMAMember member;

	/**
	 * The label displaying information or error
	 */
	private Label label;

	/**
	 * The new button dedicated to create a BCT file
	 */
	private Button newButton;

	/**
	 * The edit button dedicated to edit BCT file
	 */
	private Button editButton;

	/**
	 * The bidi conversion options group
	 */
	private Group bidiConvGroup;
	
	/**
	 * The bidi viewer group
	 */
	private Group bidiViewerGroup;

	/**
	 * The bidi conversion options file browser
	 */
	private CARMABidiBrowse bidiCTBrowse;
	
	/**
	 * usefuls for radio button who commands the disable/enable of the sub group
	 */
	protected RadioButtonLine bidiCTButton = null;

	/**
	 * usefuls for radio button who commands the disable/enable of the sub group
	 */
	protected RadioButtonLine bidiManualButton = null;


	/**
	 * The inherit button who control the inherits properties from the CARMA connection
	 */
	protected RadioButtonLine inheritButton = null;

	/**
	 * The own button who control the properties are specific to member
	 */
	protected RadioButtonLine ownerButton = null;

	/**
	 * The current BiDI options being used
	 */
	protected IBidiOptions bidiOptions;
	
	/**
	 * The bidi options advanced viewer
	 */
	protected CARMABidiAttributes bidiViewer;
	
	/**
	 * The remote connection CodePage ID.
	 */
	String remoteCodePage;
	
	/**
	 * The local CARMA CodePage ID.
	 */
	String localCodePage;
	
	/**
	 * hold the binary mode state of this property page
	 */
	boolean binaryMode;
	
	/**
	 * Get a pointer on the HostInstance Bidi Handler
	 */
	BidiDataHandler bidiHandler = (BidiDataHandler) CarmaUIPlugin.getDefault().getBidiDataHandler();
	
	/**
	 * Hold the status value of bidi options ownership
	 */
	boolean hasOwnAttributes;
	
	
	/**
	 * Hold the status value of page validity
	 */
	boolean isFileValid;
	
	private IBIDIHandler _zBidiHandler;

	/**
	 * The creator
	 */
	public CarmaBidiPropertyPage() {
		// The handler is shared through the plugin so the pages of one property dialog see the
		// same "binaryMode", "hostCp" and "localCp" values. dispose, performCancel and performOk
		// clear it, so the next page constructed here creates and registers a fresh one.
		if (bidiHandler == null) {
			bidiHandler = new BidiDataHandler();
			CarmaUIPlugin.getDefault().setBidiDataHandler(bidiHandler);
		}
		
		Activator.getDefault();
		_zBidiHandler = Activator.getBIDIHandler();
	}

	/**
	 * Call findCARMAResource from the input reference to CARMA resource this
	 * method allows robust exception handling
	 * 
	 * @param reference
	 *            the reference to CARMA resource
	 * @param handleSync
	 *            true for sync management
	 * @return the CARMAResource associated with the passed reference
	 */
	protected CARMAResource findCARMAResource(ICARMAResourceReference reference, boolean handleSync) {
		try {
			// retrieve the CARMAResource
			return reference.getCarmaResource();
		}
		catch (CoreException e) {
			// unable to get the CARMAResource : show an error
			this.setErrorMessage(e.getLocalizedMessage());
		}
		catch (NotSynchronizedException e) {
			// handleSync is passed as false on the retry. The dialog is therefore offered at most
			// once and the recursion stops after one retry.
			if (handleSync) {
				// the associated CARMAResource is not synchronized with the
				// CARMAHost : open a 'not sync dialog' and then retry
				if (NotSynchronizedDialog.openNotSynchronizedDialog(Display.getDefault().getActiveShell(), getElement()) != 1) {
					// the dialog has refreshed the element, try again
					return findCARMAResource(reference, false);
				}
			}
			// Unabled to solve the synchro conflict : show an error
			this.setErrorMessage(e.getLocalizedMessage());
		}
		// Reached after an error message is set. A null result is not a CARMAMember, so the caller
		// shows the wrong-type label.
		return null;
	}

	/**
	 * Method that constructs the page
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		/*
		 * remove the default button which is added by the property dialog after
		 * this method this call is done to avoid the use of the "restore
		 * default" button (the focus will be set to the restore default button
		 * on the property page and keep it disabled because of the button is
		 * not available)
		 */
		noDefaultAndApplyButton();

		// composite creation
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// label creation
		label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Find the selected object : it should be a CARMAMember element
		ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(getElement());

		// check if the selected CARMAResource is valid
		if (reference == null) {
			// This page will not be selected if the CARMAResource is not valid
			return null;
		}

		// Something has been selected, let's try to get the CARMA resource
		CARMAResource cResource = findCARMAResource(reference, true);

		// check the type is right
		if (!(cResource instanceof CARMAMember)) {
			label.setText(CarmaUIMessages.bidiMemberPage_wrongType);
			return composite;
		}
		// a member has been selected
		member = (CARMAMember) cResource;

		// check the locale
		if (!BidiProperties.isBidiLocale(member.getCARMA().getLocale().toString())) {
			label.setText(CarmaUIMessages.bidiMemberPage_wrongLocale);
			return composite;
		}
		
		// Initialize the binary mode value based on the member Binary value
		bidiHandler.addPropertyChangeListener(this);		
		// A binaryMode value already in the shared handler wins over the member's own flag, so all
		// pages of one dialog agree. Only when no value is stored yet is it seeded from the member
		// and published to the others. The listener is registered first so later changes are not
		// missed.
		String bMode = (String) bidiHandler.get("binaryMode");
		if (bMode != null) {
			binaryMode = (Boolean.valueOf(bMode)).booleanValue();
		}
		else {
			binaryMode = member.isBinary();
			bidiHandler.put(this, "binaryMode", String.valueOf(binaryMode));
		}
		
		
		// Update the label text value based on the binaryMode value
		if (binaryMode) {
			label.setText(CarmaUIMessages.bidiMemberPage_binFormat);
		}
		else {
			label.setText(CarmaUIMessages.bidiMemberPage_titleLabel);
		}

		// Read the RemoteCP and LocalCP
		remoteCodePage = member.getRemoteCodepage();
		localCodePage = member.getLocalCodepage();

		/**
		 * Event Handler
		 */
		Listener inListener = new Listener() {
			
			/**
			 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
			 */
			public void handleEvent(Event event) {
				// SWT sends Selection to the radio being deselected as well. Only the newly
				// selected button is handled.
				Button button = (Button) event.widget;

				if (button.getSelection() == false)
					return;
				
				// The branch is chosen by the button label, so the inherit and own labels must
				// stay distinct.
				if (button.getText().equals(CarmaUIMessages.bidiMemberPage_memberInherit)) {
					initializeBidiOptions(true);
					bidiCTButton.setEnabled(false);
					bidiCTButton.setSelection(false);
					bidiCTBrowse.setBidiFilePath(bidiOptions.getBidiConversionTableFile());
					bidiCTBrowse.setEnabled(false);
					bidiManualButton.setEnabled(false);
					bidiManualButton.setSelection(false);
					bidiViewer.setEditable(false);
					editButton.setEnabled(false);
					newButton.setEnabled(false);
					hasOwnAttributes = false;
				}
				else {
					initializeBidiOptions(false);
					bidiCTButton.setEnabled(true);
					bidiCTBrowse.setBidiFilePath(bidiOptions.getBidiConversionTableFile());
					bidiManualButton.setEnabled(true);
					hasOwnAttributes = true;
				}
					
				// Initialize the bidi options
				boolean isFileSet = false;
				// A table file is used only if it exists on disk. Otherwise the table path is
				// cleared and the current flags stay.
				if (bidiCTBrowse.isFileSet()) {
					File file = bidiCTBrowse.getBidiFile();
					if (file != null && file.exists()) {
						resetBidiOptions(file.getAbsolutePath());
						isFileSet = true; 
					}
				}
				
				if (!isFileSet) {
					resetBidiOptions(null);
				}
				
				// Update the bidi Viewer
				if (button.getText().equals(CarmaUIMessages.bidiMemberPage_memberInherit)) {
					bidiViewer.setEditable(false);
				}
				else {
					if (!isFileSet) {
						bidiManualButton.setSelection(true);
						editButton.setEnabled(true);
						newButton.setEnabled(true);
						bidiViewer.setEditable(true);
					}
					else {
						bidiCTButton.setSelection(true);
						editButton.setEnabled(false);
						newButton.setEnabled(true);
						bidiViewer.setEditable(false);						
					}
				}
				
			}
		};

		inheritButton = new RadioButtonLine(composite, inListener, CarmaUIMessages.bidiMemberPage_memberInherit);
		ownerButton = new RadioButtonLine(composite, inListener, CarmaUIMessages.bidiMemberPage_memberOwner);

		// A binary member has no bidi conversion, so the inherit/own choice is hidden and no own
		// attributes are recorded.
		if (binaryMode) {
			inheritButton.setVisible(false);
			ownerButton.setVisible(false);
			hasOwnAttributes = false;
		}
		else {
			/*
			 *  Shall we sets the default value of the radio button : inherit by default
			 *  Check the bidi options is set or not
			 */
			if (!member.isSetBidiOptions()) {
				inheritButton.setSelection(true);
			}
			else {
				ownerButton.setSelection(true);
				hasOwnAttributes = true;
			}
		}
		
		// Add a new label for formatting
		new Label(composite, SWT.NONE);
		
		// Create the bidi options group
		bidiConvGroup = new Group(composite, SWT.NONE);
		bidiConvGroup.setText(CarmaUIMessages.propertyPage_conversionName);
		bidiConvGroup.setLayout(new GridLayout(2, false));
		bidiConvGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		/**
		 * Event Handler
		 */
		Listener radioListener = new Listener() {

			/**
			 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
			 */
			public void handleEvent(Event event) {
				Button button = (Button) event.widget;

				if (button.getSelection() == false)
					return;
				
				if (button.getText().equals(CarmaUIMessages.propertyPage_bidiCT)) {
					
					boolean isFileSet = false;
					editButton.setEnabled(false);

					// Initialize the bidi options
					if (bidiCTBrowse.isFileSet()) {
						File file = bidiCTBrowse.getBidiFile();
						if (file != null && file.exists()) {
							resetBidiOptions(file.getAbsolutePath());
							isFileSet = true; 
						}
					}
					
					if (!isFileSet) {
						resetBidiOptions(null);
					}
					
					bidiViewer.setEditable(false);
				}
				else {
					// Initialize the bidi options
					resetBidiOptions(null);
					bidiViewer.setEditable(true);					
					editButton.setEnabled(true);
				}
				
				checkFileValid();
			}
		};

		// The bidiCT selection button
		bidiCTButton = new RadioButtonLine(bidiConvGroup, radioListener, CarmaUIMessages.propertyPage_bidiCT);

		// The label + entry + filebutton fields line
		bidiCTBrowse = new CARMABidiBrowse(bidiConvGroup, 2);
		bidiCTBrowse.setRemoteCodePage(remoteCodePage);
		bidiCTBrowse.setLocalCodePage(localCodePage);
		bidiCTBrowse.addPropertyChangeListener(this);
		bidiCTBrowse.addModifyListener(new ModifyListener() {

			/**
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				checkFileValid(e);
			}
			
		});
		bidiCTButton.setControlItem(bidiCTBrowse);

		// The manual settings selection button
		bidiManualButton = new RadioButtonLine(bidiConvGroup, radioListener, 1, CarmaUIMessages.propertyPage_manualSettings, SWT.NULL);

		// Initialize the bidi options
		initializeBidiOptions(false);
		
		// Create the Bidi viewer
		bidiViewerGroup = new Group(composite, SWT.NONE);
		bidiViewerGroup.setText(CarmaUIMessages.propertyPage_conversionAttributes);
		GridLayout vLayout = new GridLayout();
		vLayout.numColumns = 3;
		vLayout.marginRight = 0;
		vLayout.horizontalSpacing = 5;
		bidiViewerGroup.setLayout(vLayout);
		bidiViewerGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bidiViewer = new CARMABidiAttributes(bidiViewerGroup, bidiOptions);
		if (bidiOptions.getBidiConversionTableFile()!= null) {
			bidiViewer.setEditable(false);
			bidiCTBrowse.setBidiFilePath(bidiOptions.getBidiConversionTableFile());
		}

		// The columns for the new and edit command buttons
		Composite tComp = new Composite(bidiViewerGroup, SWT.NONE);
		GridLayout tLayout = new GridLayout(1, false);
		tLayout.marginTop = 0;
		tLayout.marginWidth = 0;		
		tComp.setLayout(tLayout);
		GridData tData = new GridData();
		tData.horizontalAlignment = GridData.END;
		tData.verticalAlignment = SWT.TOP;
		tData.verticalIndent = -5;
		tComp.setLayoutData(tData);
		
		editButton = createBidiButton(tComp, CarmaUIMessages.bctBrowser_editButton);
		newButton  = createBidiButton(tComp, CarmaUIMessages.bctBrowser_newButton);
		
		// Update the default selection of the bidi options
		if (member.isSetBidiOptions()) {
			// Table mode is selected exactly when the stored options carry a table file path.
			// Otherwise manual mode is selected.
			bidiCTButton.setSelection((bidiOptions.getBidiConversionTableFile()!=null)?true:false);
			bidiManualButton.setSelection((bidiOptions.getBidiConversionTableFile()==null)?true:false);
			if (bidiOptions.getBidiConversionTableFile()!=null) {
				bidiCTBrowse.setBidiFilePath(bidiOptions.getBidiConversionTableFile());
				resetBidiOptions(bidiOptions.getBidiConversionTableFile());
			}
			
			// Edit applies only to manual settings. A table file is changed through new or browse.
			editButton.setEnabled((bidiManualButton.isSelected() ? true : false));
			newButton.setEnabled(true);
		}
		else {
			// Without member-level options the member inherits, so every conversion control is
			// locked.
			bidiCTButton.setEnabled(false);
			bidiCTButton.setSelection(false);
			bidiCTBrowse.setEnabled(false);
			bidiManualButton.setEnabled(false);
			bidiManualButton.setSelection(false);
			bidiViewer.setEditable(false);
			editButton.setEnabled(false);
			newButton.setEnabled(false);
		}
		
		// Applied last so it overrides the selections made above. In binary mode nothing stays
		// selected and both groups are hidden.
		if (binaryMode) {
			bidiCTButton.setSelection(false);
			bidiManualButton.setSelection(false);
			bidiConvGroup.setVisible(false);
			bidiViewerGroup.setVisible(false);
		}
		
		// Return the composite
		return composite;
	}

	/**
	 * @see org.eclipse.jface.preference.PreferencePage#dispose()
	 */
	public void dispose() {
		// Remove the registered listener from the handler
		bidiHandler.removePropertyChangeListener(this);

		// Remove the temporary handler
		CarmaUIPlugin.getDefault().setBidiDataHandler(null);

		super.dispose();
	}

	/**
	 * Performs special processing when the OK button is pressed. <br>
	 * This method is called when the OK button has been pressed and before the
	 * Property Wizard is shutdowned.
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	public boolean performOk() {
		// Check if the page is valid before allowing it to perform the OK button		
		if (!isValid()) return false;
		
		// check the member is valid, not binary and has a bidi locale
 		if (member == null ||
 				binaryMode ||
 				!BidiProperties.isBidiLocale(member.getCARMA().getLocale().toString())) return true;
		
		if (inheritButton.isSelected()) {
			// Inheriting means the member keeps no options of its own.
			member.unsetBidiOptions();
		}
		else {
			// A table path means the member stores a reference to the file chosen in the browse
			// field. Otherwise the manual flags are copied into a conversion spec.
			if (bidiOptions.getBidiConversionTableFile()!=null) {
				IBidiConversionFile file = null;
				if (_zBidiHandler != null) {
					file = _zBidiHandler.createConversionFile();
					file.setOptionsFile(bidiCTBrowse.getBidiFile());
					member.setBidiOptions(file);
				}
			}
			else {
				if (_zBidiHandler != null) {
					IBidiConversionSpec spec = _zBidiHandler.createConversionSpec();					
					BidiProperties.writeBidiSpec(bidiOptions, spec);
					member.setBidiOptions(spec);
				}
			}
			// Remove the temporary handler
			CarmaUIPlugin.getDefault().setBidiDataHandler(null);
		}
		
		return true;		
	}

	/**
	 * propertyChange: which modifies the label according to the property
	 * change event source
	 * 
	 * @param e
	 *            event that captured the changing for the file location
	 * 
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Browse and new both change the file, so the options are reloaded from it when it exists.
		if (e.getProperty().equals("BROWSE") || e.getProperty().equals("NEW")) {
			boolean isFileSet = false;
			if (bidiCTBrowse.isFileSet()) {
				File file = bidiCTBrowse.getBidiFile();
				if (file != null && file.exists()) {
					resetBidiOptions(file.getAbsolutePath());
					isFileSet = true; 
				}
			}
			
			if (!isFileSet) {
				resetBidiOptions(null);
			}
		}
		
		// Check the advanced options modifications
		else if (e.getProperty().equals("RESET")) {
			// Local is the source and remote the destination code page, the same mapping the
			// defaults use. They are published so other pages and the browse field follow.
			localCodePage = bidiOptions.getSourceCodePage();
			remoteCodePage = bidiOptions.getDestinationCodePage();
			bidiHandler.put(this, "hostCp", remoteCodePage);
			bidiHandler.put(this, "localCp", localCodePage);
		}
		else {
			// The shared handler also reports values this page put into it. Skipping events whose
			// source is this page keeps the page from reacting to its own changes.
			if (e.getSource() == this) {
				return;	
			}
			
			if (e.getProperty().equals("binaryMode")) {
				// The value arrives as a String. Boolean.valueOf gives true only for "true" in any
				// letter case, so null or any other text means not binary.
				binaryMode = ((Boolean.valueOf((String) e.getNewValue())).booleanValue());
				if (binaryMode) {
					// Binary mode starts from fresh default options with no table file.
					if (_zBidiHandler != null) {
						bidiOptions = _zBidiHandler.createBidiOptions();
					}
					resetBidiOptions(null);
					inheritButton.setSelection(false);
					ownerButton.setSelection(false);
					bidiCTButton.setSelection(false);
					bidiManualButton.setSelection(false);
					hasOwnAttributes = false;
					
					// Check validity equal true independently to the file name
					// because we are updating required values
					checkFileValid(null);
				}
				else {
					initializeBidiOptions(false);
					// Rebuilds the same control states that createContents sets for inherited and
					// own options.
					if (!member.isSetBidiOptions()) {
						inheritButton.setSelection(true);
						ownerButton.setSelection(false);
						bidiCTButton.setEnabled(false);
						bidiCTButton.setSelection(false);
						bidiCTBrowse.setBidiFilePath(bidiOptions.getBidiConversionTableFile());
						bidiCTBrowse.setEnabled(false);
						bidiManualButton.setEnabled(false);
						bidiManualButton.setSelection(false);
						bidiViewer.setEditable(false);
						hasOwnAttributes = false;
					}
					else {
						inheritButton.setSelection(false);
						ownerButton.setSelection(true);
						bidiCTButton.setEnabled(true);
						bidiManualButton.setEnabled(true);
						bidiCTBrowse.setBidiFilePath(bidiOptions.getBidiConversionTableFile());
						// An empty path is treated the same as no table file.
						if ((bidiOptions.getBidiConversionTableFile()==null) || (bidiOptions.getBidiConversionTableFile().length() <= 0)) {
							bidiCTButton.setSelection(false);
							bidiCTBrowse.setEnabled(false);
							bidiManualButton.setSelection(true);
							newButton.setEnabled(true);
							editButton.setEnabled(true);

							bidiViewer.setEditable(true);
						}
						else {
							bidiCTButton.setSelection(true);
							bidiCTBrowse.setEnabled(true);
							bidiManualButton.setSelection(false);
							newButton.setEnabled(true);
							editButton.setEnabled(false);

							bidiViewer.setEditable(false);
						}
						hasOwnAttributes = true;						
					}
				}				
			}
			else if (e.getProperty().equals("hostCp")) {
				bidiCTBrowse.setRemoteCodePage((String) e.getNewValue());
			}
			else if (e.getProperty().equals("localCp")) {
				bidiCTBrowse.setLocalCodePage((String) e.getNewValue());
			}
		}
	}

	/**
	 * @param fromConnection
	 *            -- true, read bidi option from the CARMA Connection.
	 *            false, read bidi options from the member.
	 */
	protected void initializeBidiOptions(boolean fromConnection) {
		// bidiOptions is recreated on every call, so a previous selection does not carry over.
		if (_zBidiHandler != null) {
			bidiOptions = _zBidiHandler.createBidiOptions();
		}
		
		// true reads the connection's options (inherit), false the member's own options.
		IBidiOptions bs = fromConnection ? member.getCARMA().getBidiOptions() : member.getBidiOptions();
		if (bs == null) {
			IBidiConversionSpec spec = null;
			if (_zBidiHandler != null) {
				spec = _zBidiHandler.createConversionSpec();
			}			
			// Defaults when nothing is stored: visual, left to right, no swapping, nominal
			// numerals and shaped text, the same on both sides.
			BidiFlagSet srcSet = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO, BidiFlag.NUMERALS_NOMINAL, BidiFlag.TEXT_SHAPED);
			BidiFlagSet destSet = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO, BidiFlag.NUMERALS_NOMINAL, BidiFlag.TEXT_SHAPED);
			spec.setSrcFlagSet(srcSet);
			spec.setDestFlagSet(destSet);
			spec.setDestinationCodePage(remoteCodePage);
			spec.setSourceCodePage(localCodePage);
			
			if (_zBidiHandler != null) {
				Object arOptions = _zBidiHandler.createArabicOptions();
				spec.setArabicOptions(arOptions);
			}
			
			bidiOptions.setSrcFlagSet(srcSet);
			bidiOptions.setDestFlagSet(destSet);
			// Destination is the remote (host) code page and source is the local one.
			bidiOptions.setDestinationCodePage(remoteCodePage);
			bidiOptions.setSourceCodePage(localCodePage);
			
			// The isVisible checks and the null checks on editButton guard the first call from
			// createContents, before the buttons exist.
			if (bidiManualButton.isVisible()) {
				bidiManualButton.setSelection(true);
				if (editButton!=null) {
					editButton.setEnabled(true);		
					newButton.setEnabled(true);		
				}
			}
		}
		else {
			BidiProperties.loadBidiOptions(bs, bidiOptions);
			if (bs instanceof IBidiConversionFile) {
				// The absolute path of the stored file becomes the table path, which later selects
				// table mode.
				String filePath = ((IBidiConversionFile)bs).getOptionsFile().getAbsolutePath(); 
				bidiOptions.setBidiConversionTableFile(filePath);
				if (bidiCTButton.isVisible()) {
					bidiCTButton.setSelection(true);
					if (editButton!=null) {
						editButton.setEnabled(false);	
						newButton.setEnabled(true);		
					}
				}
			}
			else {
				if (bidiManualButton.isVisible()) {
					bidiManualButton.setSelection(true);
					if (editButton!=null) {
						editButton.setEnabled(true);		
						newButton.setEnabled(true);		
					}
				}
			}
		}
		// bidiViewer is null during the first call from createContents.
		if (bidiViewer!=null)
			bidiViewer.setBidiOptions(bidiOptions);
	}
	
	/**
	 * With a path, the whole options object is replaced by the one loaded from the file. If
	 * loading gives null, it returns false and leaves the current options and the viewer
	 * unchanged. With null, the current flags are kept and only the table path and the browse
	 * field are cleared.
	 */
	protected boolean resetBidiOptions(String bctFile) {
		if (bctFile != null) {
			IBidiOptions bo = null;
			if (_zBidiHandler != null) {
				bo = _zBidiHandler.loadBidiOptions(bctFile);
			}
			if (bo==null) return false;
			
			bidiOptions = bo;
			bidiOptions.setBidiConversionTableFile(bctFile);
			bidiViewer.setBidiOptions(bo);
		}
		else {
			bidiOptions.setBidiConversionTableFile(null);
			bidiCTBrowse.setBidiFilePath(null);
		}
		return true;
	}
	
	/**
	 * setVisible is called each time the page changes its visibility according to the caller.
	 * but for in this page it is only effective on visible true.
	 */
    public void setVisible(boolean visible) {
    	super.setVisible(visible);
    	
    	// inheritButton is null when createContents returned early, for example for a non-member
    	// or a non-bidi locale. Nothing is updated in that case.
    	if (visible && inheritButton!=null) {
    		if (binaryMode) {
    			inheritButton.setVisible(false);
    			ownerButton.setVisible(false);
    			bidiConvGroup.setVisible(false);
    			bidiViewerGroup.setVisible(false);
    			label.setText(CarmaUIMessages.bidiMemberPage_binFormat);
    		}
    		else {
				inheritButton.setVisible(true);
				ownerButton.setVisible(true);
				bidiConvGroup.setVisible(true);
				bidiViewerGroup.setVisible(true);
				label.setText(CarmaUIMessages.bidiMemberPage_titleLabel);
				
				// binaryMode may have changed on another page while this one was hidden. The radio
				// selection is therefore rebuilt from hasOwnAttributes.
				if (!hasOwnAttributes) {
					inheritButton.setSelection(true);
				}
				else {
					ownerButton.setSelection(true);
				}
    		}
    	}
	}
    
    /**
     * Remove the page handler from property manager on cancel event
     */
	public boolean performCancel() {
		// Remove the temporary handler
		CarmaUIPlugin.getDefault().setBidiDataHandler(null);		
		return super.performCancel();
	}

	public void checkFileValid() {
		checkFileValid(null);
	}	
	
	/**
	 * This method refresh the dialog label related to the file name and check the file emptiness.
	 * 
	 * @param e -- the modify event that captured the text field changing
	 */
	public void checkFileValid(ModifyEvent e) {
		// A null event means re-check with the stored isFileValid instead of reading the text
		// field.
		if (e != null) {
			String txt = ((Text)e.getSource()).getText();
			if ((txt!=null) && (txt.length()!=0)) {
				isFileValid = true;		
			}
			else {
				isFileValid = false;
			}
		}
		
        if (bidiCTButton.isSelected() && !isFileValid) {
        	setErrorMessage(CarmaUIMessages.bidiMemberPage_fileEmpty);
        }
        else {
        	setErrorMessage(null);
        }
        
        // The page is invalid only when the table radio is selected and the file name is empty.
        // For example, table selected with an empty field gives an error and blocks OK; manual
        // settings are always valid here.
        setValid((bidiCTButton.isSelected()) ? isFileValid : true);
	}

	private Button createBidiButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		GridData gd = new GridData();
		// Fixed width hint of 65 pixels so the edit and new buttons line up at the same size.
		gd.widthHint = 65;
		gd.horizontalAlignment = GridData.END;
		button.setLayoutData(gd);
		button.addSelectionListener(this);
		return button;
    }

	/**
	 * Default event Handling
	 */
    public void widgetDefaultSelected(SelectionEvent e) {
	   // Default selection, for example pressing Enter, acts like a click.
	   widgetSelected(e);
    }
    
    /**
     * Event Handling
     */
    public void widgetSelected(SelectionEvent e) {
    	Object ctrl = e.widget;
    	if (ctrl instanceof Button) {
    		Button button = (Button) ctrl;
    		if (button == newButton) {
    			NewBCTDialog dialog = new NewBCTDialog(getShell(), bidiViewer.getBidiOptions());
    			// 0 is the OK return code of a JFace dialog. FileDialog.open returns null on
    			// cancel.
    			if (dialog.open() == 0) {
    				FileDialog fileDialog = new FileDialog(getShell(), SWT.SAVE | SWT.SINGLE);
    				fileDialog.setFilterExtensions(new String[]{"*.bct"});
    				if (fileDialog.open() != null) {
    					// Saving a new table switches the page to table mode.
    					bidiCTButton.setSelection(true);
    					bidiManualButton.setSelection(false);
    					bidiCTBrowse.saveNewBCT(fileDialog.getFilterPath(), fileDialog.getFileName(), dialog.getBidiOptions());
    				}
    			}
    		}
    		else if (button == editButton) {
    			NewBCTDialog dialog = new NewBCTDialog(getShell(), bidiViewer.getBidiOptions(), true);
    			if (dialog.open() == 0) {
    				// Edit changes only the viewer's options. No file is written here.
    				bidiViewer.setBidiOptions(dialog.getBidiOptions());
    			}
    		}
    	}
    }
    
}
