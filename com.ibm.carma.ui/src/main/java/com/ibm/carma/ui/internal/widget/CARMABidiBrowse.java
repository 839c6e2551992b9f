/*
 * Composite that lets the user pick a bidi conversion table file, shows that file's codepages, and
 * offers a reset button when they differ from the current remote and local codepages. Browsing,
 * setEnabled and the two codepage setters each load the file's options through the bidi handler; a
 * failed load counts as a bad file. The reset button is enabled only when the loaded destination
 * codepage does not end with remoteCP or the source codepage does not end with localCP.
 * Property-change listeners get events named "BROWSE", "RESET" and "NEW", while modify listeners
 * go straight to the path field.
 */
package com.ibm.carma.ui.internal.widget;

import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.bidi.BCTTemplate;
import com.ibm.carma.ui.internal.bidi.BidiProperties;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.bidi.extensions.IBidiOptions;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Composite for browsing to a bidi conversion table file and showing its codepages.
 */
public class CARMABidiBrowse extends Composite implements SelectionListener  {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	/**
	 * Name of the built-in template that saveNewBCT loads as the starting point for a new table
	 * file.
	 */
	public static final String TEMPLATE_NAME = "bct.tpl";  //$NON-NLS-1$

	protected Text fileInput=null;
	protected Button browseButton=null;
	protected Button resetButton=null;
	protected Label cpInfo;
	/**
	 * Holds IPropertyChangeListener instances; addPropertyChangeListener recreates it if null and
	 * firePropertyChanged returns early on null.
	 */
	protected ListenerList listeners = new ListenerList();	
	//initialize to default
	protected String remoteCP;
	/**
	 * remoteCP and localCP are matched as suffixes of the file's destination and source codepages,
	 * which decides whether reset is enabled.
	 */
	protected String localCP;
	
	/**
	 * Lays out two columns and makes this composite span span columns of the parent's grid; the
	 * codepages are set before createContents because the later checks read them.
	 */
	public CARMABidiBrowse(Composite parent, int span) {
		super(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 1;
		setLayout(layout);
	
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		data.horizontalSpan = span;
		setLayoutData(data);

		localCP = ""; //$NON-NLS-1$
		remoteCP = ""; //$NON-NLS-1$
		
		createContents();
	}
	
	/**
	 * Creation order fixes the two-column grid: the path field and Browse fill the first row, the
	 * codepage label and Reset the second.
	 */
	protected void createContents() {
		this.fileInput = new Text(this, SWT.READ_ONLY | SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		fileInput.setLayoutData(gd);
		
		this.browseButton  = createBCTButton(this, CarmaUIMessages.bctBrowser_browseButton);

		//add a status label
		cpInfo = new Label(this, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalIndent = 10;
		// The negative indent moves the codepage label up, closer to the path field above it.
		gd.verticalIndent = -5;
		cpInfo.setLayoutData(gd);

		this.resetButton  = createBCTButton(this,  CarmaUIMessages.bctBrowser_resetButton);

		
	}

	/**
	 * Registers this composite as the selection listener, so widgetSelected tells the buttons
	 * apart by comparing the widget with browseButton and resetButton.
	 */
	private Button createBCTButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		GridData gd = new GridData();
		gd.widthHint = 65; //keep the buttons the same width
		gd.horizontalAlignment = SWT.END;
		button.setLayoutData(gd);
		button.addSelectionListener(this);		
		return button;
	}
	
	/**
	 * Depends only on the field's text, so a path to a file that does not exist still counts as
	 * set.
	 */
	public boolean isFileSet() {
		return !StringUtils.isEmpty(fileInput.getText());	
	}	
	
	/**
	 * Builds the File from the field text as it is, with no emptiness or existence check.
	 */
	public File getBidiFile() {
		return new File(fileInput.getText());
	}
	
	/**
	 * A null path clears the field instead of being passed to setText.
	 */
	public void setBidiFilePath(String path) {
		if (path == null) {
			this.fileInput.setText(""); //$NON-NLS-1$
		}
		else {
			this.fileInput.setText(path);
		}		
	}
	
	/**
	 * Besides enabling, this re-checks the chosen file. If its options cannot be loaded, both the
	 * label and the path are cleared. If they load, the label shows the codepages and Reset
	 * follows the suffix rule. When disabled or with no file, Reset is disabled and the label
	 * emptied.
	 */
	public void setEnabled (boolean enabled) {
		fileInput.setEnabled(enabled);
		// The read-only field gets a white background when enabled and takes the parent's
		// background when disabled.
		if (enabled == true) fileInput.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		else fileInput.setBackground(getParent().getBackground());
		browseButton.setEnabled(enabled); 
		if (enabled && isFileSet()) {		
			//check if we should enable the reset button
			if (isFileSet()) {
				// With no handler the options stay null, and any exception from loading also
				// leaves them null; both cases take the bad-file branch.
				IBIDIHandler bidiHandler = Activator.getDefault().getBIDIHandler();	
				IBidiOptions bidiOptions = null;
				try {
					if (bidiHandler != null)
						bidiOptions = bidiHandler.loadBidiOptions(fileInput.getText());
				} catch (Exception e) {
				}
				if (bidiOptions == null) {
					//oops - bad file!
					resetButton.setEnabled(false);	
					cpInfo.setText(""); //$NON-NLS-1$
					// Clearing the path fires the modify listeners added through
					// addModifyListener, because SWT's setText sends a Modify event.
					fileInput.setText(""); //$NON-NLS-1$
				}
				else {
					//set the cpInfo
					String fourKey = "Bidi.Mapping.Manual.CP.Label.Small"; //$NON-NLS-1$
					String msg  = "!"+fourKey +"!"; //$NON-NLS-1$//$NON-NLS-2$
					if (bidiHandler != null) {
						msg = bidiHandler.getFormattedString(fourKey , new String[]{bidiOptions.getDestinationCodePage(), bidiOptions.getSourceCodePage()});
					}
					cpInfo.setText(msg);
					// Example: remoteCP "037" and localCP "UTF-8", with the file's destination
					// "IBM-037" and source "UTF-8". Both suffixes match, so Reset is disabled; a
					// source of "Cp1256" would enable it.
					if (bidiOptions.getDestinationCodePage().endsWith(remoteCP) && bidiOptions.getSourceCodePage().endsWith(localCP)) {
						resetButton.setEnabled(false);
					}
					else {		
							resetButton.setEnabled(true);	
					}	
				}
			}
			else {
				resetButton.setEnabled(false);
				cpInfo.setText(""); //$NON-NLS-1$
			}
		}
		else {
			resetButton.setEnabled(false);
			cpInfo.setText(""); //$NON-NLS-1$
		}
	}	
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	
	public void widgetSelected(SelectionEvent e) {
		if  (e.widget instanceof Button) {
			Button button = (Button) e.widget;
			if (button == this.browseButton) {
				FileDialog dialog = new FileDialog(browseButton.getShell(), SWT.OPEN );
				
				dialog.setFilterExtensions(new String[]{"*.bct"}); //$NON-NLS-1$
				String selectedBidiExtensionFile = dialog.open();
				// Cancelling the dialog returns null, which keeps the previous path, yet the
				// listeners below are still notified.
				if (selectedBidiExtensionFile != null) {
					fileInput.setText(selectedBidiExtensionFile);
				}
				// SWT Selection listeners are notified first, with no event data, and then the
				// property-change listeners with "BROWSE".
				notifyListeners(SWT.Selection, null);
				notifyPropertyChangeListeners("BROWSE"); //$NON-NLS-1$
				
				//check if we should enable the reset button
				if (isFileSet()) {
					IBIDIHandler bidiHandler = Activator.getDefault().getBIDIHandler();	
					IBidiOptions bidiOptions = null;
					try {
						if (bidiHandler != null)
							bidiOptions = bidiHandler.loadBidiOptions(fileInput.getText());
					} catch (Exception ex) {
					}
					// Unlike setEnabled, a file that fails to load here keeps its path in the
					// field; only the label is cleared and Reset disabled.
					if (bidiOptions == null) {
						//oops - bad file!
						resetButton.setEnabled(false);	
						cpInfo.setText(""); //$NON-NLS-1$
					}
					else {
						//set the cpInfo
						String fourKey = "Bidi.Mapping.Manual.CP.Label.Small"; //$NON-NLS-1$
						String msg  = "!"+fourKey +"!"; //$NON-NLS-1$//$NON-NLS-2$
						if (bidiHandler != null) {
							msg = bidiHandler.getFormattedString(fourKey , new String[]{bidiOptions.getDestinationCodePage(), bidiOptions.getSourceCodePage()});
						}
						cpInfo.setText(msg);
						if (bidiOptions.getDestinationCodePage().endsWith(remoteCP) && bidiOptions.getSourceCodePage().endsWith(localCP)) {
							resetButton.setEnabled(false);
						}
						else {		
								resetButton.setEnabled(true);	
						}	
					}
				}
				else {
					resetButton.setEnabled(false);
					cpInfo.setText(""); //$NON-NLS-1$
				}
			}
			else if (button == this.resetButton) {
				// This widget changes neither the path nor the label on reset; it only tells
				// listeners and disables the button.
				notifyPropertyChangeListeners("RESET");						 //$NON-NLS-1$
				resetButton.setEnabled(false);
			}	
		}
	} 
	/**
	 * Default selection is handled exactly like a normal selection.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}			

	/**
	 * Adds a listener that is interested in changes made through this widget
	 * (browsing to a file, resetting, or saving a new table).
	 * 
	 * @param listener - listener to add
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		if (listeners == null)
			listeners = new ListenerList();
		listeners.add(listener);
	}
	
	/**
	 * Each listener runs inside a SafeRunnable, so an exception from one listener is handled by
	 * SafeRunner and the loop goes on to the rest.
	 */
	protected void firePropertyChanged(final PropertyChangeEvent event){
		if (listeners == null)
			return;
		// The array is a snapshot, so listeners added or removed during notification do not change
		// this loop.
		Object [] array = listeners.getListeners();
		final PropertyChangeEvent e = event;
		for (int i = 0; i < array.length; i++) {
			final IPropertyChangeListener l = (IPropertyChangeListener) array[i];
			SafeRunnable r = new SafeRunnable() {
				public void run() {
					l.propertyChange(e);
				};
			};
			SafeRunner.run(r);
		}
	}
	private void notifyPropertyChangeListeners(String property) {
		// Old and new values are null; the property name alone says what happened.
		PropertyChangeEvent e = new PropertyChangeEvent(this, property, null, null);
		firePropertyChanged(e);
	}
	
	/**
	 * Stores the new remote codepage, then recomputes Reset from the file. A file that fails to
	 * load has its path cleared, but the codepage label is left as it was.
	 */
	public void setRemoteCodePage(String cp) {
		remoteCP = cp;
	
		//check if we should enable the reset button
		if (!isFileSet()) {
			resetButton.setEnabled(false);
		}
		else {
			IBIDIHandler bidiHandler = Activator.getDefault().getBIDIHandler();	
			IBidiOptions bidiOptions = null;
			try {
				if (bidiHandler != null)
					bidiOptions = bidiHandler.loadBidiOptions(fileInput.getText());
			} catch (Exception e) {
			}
			if (bidiOptions == null) {
				//oops - bad file!
				resetButton.setEnabled(false);	
				fileInput.setText(""); //$NON-NLS-1$
			}
			else {
				if (bidiOptions.getDestinationCodePage().endsWith(remoteCP) && bidiOptions.getSourceCodePage().endsWith(localCP)) {
					resetButton.setEnabled(false);
				}
				else {		
						resetButton.setEnabled(true);	
				}	
			}
		}	
	}

	/**
	 * Same as setRemoteCodePage but for the local codepage, which is matched against the file's
	 * source codepage.
	 */
	public void setLocalCodePage(String cp) {
		localCP = cp;
		//check if we should enable the reset button
		if (!isFileSet()) {
			resetButton.setEnabled(false);
		}
		else {
			IBIDIHandler bidiHandler = Activator.getDefault().getBIDIHandler();	
			IBidiOptions bidiOptions = null;
			try {
				if (bidiHandler != null)
					bidiOptions = bidiHandler.loadBidiOptions(fileInput.getText());
			} catch (Exception e) {
			}
			if (bidiOptions == null) {
				//oops - bad file!
				resetButton.setEnabled(false);	
				fileInput.setText(""); //$NON-NLS-1$
			}
			else {
				if (bidiOptions.getDestinationCodePage().endsWith(remoteCP) && bidiOptions.getSourceCodePage().endsWith(localCP)) {
					resetButton.setEnabled(false);
				}
				else {		
					resetButton.setEnabled(true);	
				}	
			}
		}		
	}
	
	
	
	/**
	 * Method to tell the downstream dialog that the value has changed.
	 * @param listener
	 */
	public void addModifyListener(ModifyListener listener) {		
		// Listeners fire on every change to the path field, including the clears done when a file
		// fails to load.
		this.fileInput.addModifyListener(listener);;
	}	
	/**
	 * Creates fileName in filePath if it is absent. If creation throws IOException, nothing
	 * further happens and no event is sent. Otherwise the options and the field are pointed at the
	 * file. The template is saved and "NEW" sent only when BidiProperties accepts the options.
	 */
	public void saveNewBCT(String filePath, String fileName, IBidiOptions bidiOptions) {
		File file = null;
		file = new File(filePath, fileName);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			//the file could not be created
			file = null;
		}	
		if (file != null) {
			BCTTemplate tmpl = new BCTTemplate(TEMPLATE_NAME);
			//create the built in template and use it as a starting point
			Properties bidiProps = new Properties();
			
			// The options are pointed at the file before being copied into properties, so what is
			// passed on below already names this file.
			bidiOptions.setBidiConversionTableFile(file.getAbsolutePath());
			// The field shows the new path even if the options later prove invalid and nothing is
			// saved.
			setBidiFilePath(file.getAbsolutePath());
			
			boolean isValid = BidiProperties.setProperties(bidiProps, bidiOptions);
			if (isValid) {
				//save the new template over the old
				tmpl.save(bidiProps, file);
				this.fileInput.setText(file.getAbsolutePath());
				// The field was just set to an absolute path, so isFileSet is true and Reset is
				// enabled.
				resetButton.setEnabled(isFileSet());	
				notifyPropertyChangeListeners("NEW");			 //$NON-NLS-1$
			}
		}			
	}	
}
