package com.ibm.carma.ui.widget;

import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.ui.bidi.BCTTemplate;
import com.ibm.carma.ui.bidi.BidiProperties;
import com.ibm.carma.ui.bidi.NewBCTDialog;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.etools.wdz.bidi.BidiOptions;
import com.ibm.etools.wdz.bidi.BidiOptionsLoader;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

public class CARMABidiBrowse extends Composite implements SelectionListener {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 " + //$NON-NLS-1$
	"All Rights Reserved"; //$NON-NLS-1$
	
	public static final String TEMPLATE_NAME = "bct.tpl";
	
	protected Text fileInput = null;
	protected Button browseButton = null;
	protected Button newButton = null;
	protected Button resetButton = null;
	protected ListenerList listeners = new ListenerList();
	protected String remoteCP;
	protected String localCP;
	
	/**
	 * Creates a composite to select a bidi option file from the file system.
	 * The resulting widget will have a text area where the name of the
	 * file is shown, a browse button, a new button and a reset button.
	 * @param parent the widget to nest this widget in
	 * @param span the number of columns in the GridLayout parent for this widget to span
	 */
	public CARMABidiBrowse(Composite parent, int span){
    	super(parent, SWT.NONE);
    	GridLayout layout = new GridLayout(1, true);
    	// Zero margins keep the text field lined up with sibling widgets in the parent grid.
    	layout.marginWidth = 0;
    	layout.marginHeight = 0;
        setLayout(layout);
        GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
        // The widget spans this many columns of the parent's GridLayout.
        data.horizontalSpan = span;
        setLayoutData(data);
        localCP = ""; //$NON-NLS-1$
        remoteCP = "";  //$NON-NLS-1$
        createContents();
	}
	
	/**
	 * Creates a text field for the name of the file to be browsed for followed by
	 * 3 buttons: A browse button, a new button and a reset button.
	 */
	protected void createContents(){
		// The field is read-only, so the path changes only through the buttons, setBidiFilePath or
		// clearing of an invalid file.
		fileInput = new Text(this, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		fileInput.setLayoutData(gd);
		
        // Some buttons
        Composite comp = new Composite(this, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		comp.setLayoutData(gd);
		comp.setLayout(new GridLayout(3, true));
		
		browseButton = createBCTButton(comp, CarmaUIMessages.bctBrowser_browseButton);
		newButton = createBCTButton(comp, CarmaUIMessages.bctBrowser_newButton);
		resetButton = createBCTButton(comp, CarmaUIMessages.bctBrowser_resetButton);
	}
	
	/**
	 * Creates a push button of this widget
	 * @param parent parent of the new button
	 * @param text text of the button
	 * @return new button
	 */
	private Button createBCTButton(Composite parent, String text){
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// One listener serves all three buttons; widgetSelected tells them apart by identity.
		button.addSelectionListener(this);
		return button;
	}
	
	public boolean isFileSet() {
		return !StringUtils.isEmpty(fileInput.getText());
	}
	
	public File getBidiFile(){
		// The field is not checked here; pair this with isFileSet.
		return new File(fileInput.getText());
	}
	
	public void setBidiFilePath(String path){
		if (path == null){
			fileInput.setText(""); //$NON-NLS-1$
		} else{
			fileInput.setText(path);
		}
	}
	
	/**
	 * Used to enable/disable the control.
	 * If set to enabled, the reset button only enables if a non-default
	 * bidi file is provided.
	 */
	public void setEnabled(boolean enabled){
		fileInput.setEnabled(enabled);
		if (enabled) {
			fileInput.setBackground(this.getDisplay().getSystemColor(
					SWT.COLOR_WHITE));
		} else {
			// When disabled, the field takes the parent's background so it looks inactive.
			fileInput.setBackground(this.getParent().getBackground());
		}
		browseButton.setEnabled(enabled);
		newButton.setEnabled(enabled);
		if (enabled && isFileSet()) {
			if (isFileSet()) {
				BidiOptions options = null;
				try {
					options = BidiOptionsLoader
							.load(fileInput.getText());
				} catch (Exception e) {
					// not a valid BCT file
					options = null;
				}
				// A path that fails to load is cleared from the field rather than kept. setText
				// fires the field's modify listeners, so callers of addModifyListener see this.
				if (options == null) {
					resetButton.setEnabled(false);
					fileInput.setText(""); //$NON-NLS-1$
				} else {
					// The reset button stays disabled when the file already matches both current
					// code pages by suffix: a destination code page of "IBM-424" matches a remote
					// code page of "424". A file for other code pages can be reset.
					if (options.getDestinationCodePage()
							.endsWith(remoteCP)
							&& options.getSourceCodePage().endsWith(
									localCP)) {
						resetButton.setEnabled(false);
					} else {
						resetButton.setEnabled(true);
					}
				}
			} else {
				resetButton.setEnabled(false);
			}
		} else {
			resetButton.setEnabled(false);
		}
		
	}
	
	/**
	 * Handles the selection events for the 3 buttons that are a part of this widget
	 * If the browse button is selected, a file dialog is opened for the user to select a local bidi file
	 * If the reset button is selected, this widget's listeners are notified of a "RESET" property change
	 * If the new button is selected, a new bidi file is created from the options the user enters
	 */
	public void widgetSelected(SelectionEvent e) {
		if (e.widget instanceof Button) {
			Button button = (Button) e.widget;

			// load the resource
			if (button == browseButton) {
				FileDialog dialog = new FileDialog(browseButton.getShell(), SWT.OPEN);
				dialog.setFilterExtensions(new String[] {"*.bct"}); //$NON-NLS-1$
				String result = dialog.open();
				// A cancelled dialog returns null and keeps the previous path.
				if (result != null) {
					fileInput.setText(result);
				}
				resetButton.setEnabled(isFileSet());
				// Plain SWT listeners get a Selection event with no event data before property
				// listeners get "BROWSE".
				this.notifyListeners(SWT.Selection, null);
				this.notifyPropertyChangeListeners("BROWSE");
			// reset the resource
			} else if (button == resetButton) {
				this.notifyPropertyChangeListeners("RESET");
				resetButton.setEnabled(false);
			} else if (button == newButton) {
				NewBCTDialog dialog = new NewBCTDialog(this.getShell());
				File file = null;
				int result = dialog.open();
				if (result == Window.OK) {
					// get new file
					FileDialog fileDialog = new FileDialog(this.getShell(), SWT.SAVE | SWT.SINGLE);
					fileDialog.setFilterExtensions(new String[] {"*.bct"}); //$NON-NLS-1$
					String fileString = fileDialog.open();
					if (fileString != null) {
						String fileName = fileDialog.getFileName();
						file = new File(fileDialog.getFilterPath(), fileName);
						try {
							// An existing file is reused and overwritten by the template save
							// below.
							if (!file.exists()) {
								file.createNewFile();
							}
						} catch (IOException e1) {
							// If the file cannot be created, nothing is saved and no "NEW" event
							// is sent.
							file = null;
						}
					}
					// save info
					if (file != null) {
						BCTTemplate tmpl = new BCTTemplate(TEMPLATE_NAME);
						Properties bidiProps = new Properties();
						BidiOptions options = dialog.getBidiOptions();
						options.setBidiConversionTableFile(file.getAbsolutePath());
						this.setBidiFilePath(file.getAbsolutePath());
						// The template is saved, and "NEW" sent, only when the options can be
						// copied into the properties.
						if (BidiProperties.setProperties(bidiProps, options)) {
							tmpl
							.save(bidiProps, file);
							fileInput.setText(file.getAbsolutePath());
							resetButton.setEnabled(this.isFileSet());
							this.notifyPropertyChangeListeners("NEW");
						}
					}
				}
			}
			// After browse or new, the chosen file is re-checked the same way as in setEnabled.
			// Reset keeps the disabled state it just set.
			if (button == resetButton) {
				// leave the enablement as set above
			// this is hack to make sure we deal with default bidi settings
			} else if (!this.isFileSet()) {
				resetButton.setEnabled(false);
			} else {
				BidiOptions options = null;
				try {
					options = BidiOptionsLoader
							.load(fileInput.getText());
				} catch (Exception exception) {
					// not a valid BCT file
					options = null;
				}
				// An unreadable or invalid file is dropped from the field here too, so the field
				// never keeps a path that failed to load.
				if (options == null) {
					resetButton.setEnabled(false);
					fileInput.setText(""); //$NON-NLS-1$
				} else {
					if (options.getDestinationCodePage()
							.endsWith(remoteCP)
							&& options.getSourceCodePage().endsWith(
									localCP)) {
						resetButton.setEnabled(false);
					} else {
						resetButton.setEnabled(true);
					}
				}
			}
		}		
	}

	// handled the same way as a selection
	public void widgetDefaultSelected(SelectionEvent e) {widgetSelected(e);}
	
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		if (listeners == null)
			listeners = new ListenerList();

		listeners.add(listener);
	}
	
	/**
	 * Notifies listeners of property changes
	 * Sends the event to listeners
	 * @param event property change event to be sent to all listeners
	 */
	protected void firePropertyChanged(final PropertyChangeEvent event) {
		if (listeners == null)
			return;

		// Listeners are copied to an array first, so a listener may add or remove listeners during
		// notification.
		Object[] array = listeners.getListeners();
		final PropertyChangeEvent e = event;
		for (int i = 0; i < array.length; i++) {
			final IPropertyChangeListener l = (IPropertyChangeListener) array[i];
			SafeRunnable r = new SafeRunnable() {
				public void run() {
					l.propertyChange(e);
				}
			};
			// SafeRunner catches an exception from one listener, so the remaining listeners are
			// still notified.
			SafeRunner.run(r);
		}
	}
	
	/**
	 * Called by this class's widget selected methods to notify listeners of property changes
	 * @param property
	 */
	private void notifyPropertyChangeListeners(String property){
		//Inform the listeners that the path has changed
		PropertyChangeEvent e = new PropertyChangeEvent(this, property, null, null);	
		firePropertyChanged(e);		
	}
	
	/**
	 * Called from outside of this class when the remote codepage changes in order to update the state of the widget
	 * @param cp
	 */
	public void setRemoteCodePage(String cp) {
		// The code page is stored before the file is re-checked, so the comparison below uses the
		// new value.
		remoteCP = cp;
		if (!this.isFileSet()) {
			resetButton.setEnabled(false);
		} else {
			BidiOptions options = null;
			try {
				options = BidiOptionsLoader
						.load(fileInput.getText());
			} catch (Exception e) {
				// not a valid BCT file
				options = null;
			}
			if (options == null) {
				resetButton.setEnabled(false);
				fileInput.setText(""); //$NON-NLS-1$
			} else {
				if (options.getDestinationCodePage()
						.endsWith(remoteCP)
						&& options.getSourceCodePage().endsWith(
								localCP)) {
					resetButton.setEnabled(false);
				} else {
					resetButton.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * Called from outside of this class when the local codepage changes in order to update the state of the widget
	 * @param cp
	 */
	public void setLocalCodePage(String cp) {
		// The code page is stored before the file is re-checked, so the comparison below uses the
		// new value.
		localCP = cp;
		if (!this.isFileSet()) {
			resetButton.setEnabled(false);
		} else {
			BidiOptions options = null;
			try {
				options = BidiOptionsLoader
						.load(fileInput.getText());
			} catch (Exception e) {
				// not a valid BCT file
				options = null;
			}
			if (options == null) {
				resetButton.setEnabled(false);
				fileInput.setText(""); //$NON-NLS-1$
			} else {
				if (options.getDestinationCodePage()
						.endsWith(remoteCP)
						&& options.getSourceCodePage().endsWith(
								localCP)) {
					resetButton.setEnabled(false);
				} else {
					resetButton.setEnabled(true);
				}
			}
		}
	}
	
	public void addModifyListener(ModifyListener listener) {
		// These listeners also fire when the path is set in code or cleared after a failed load,
		// not only on user action.
		fileInput.addModifyListener(listener);
	}
}
