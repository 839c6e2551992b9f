/*
 * Editable drop-down of common file extensions whose first entry is a localized "no extension"
 * label. select and getSelectedExtension convert between the marker "<No Extension>" and that
 * label in both directions, so callers only see the marker. updateSelection selects a resource's
 * local extension.
 */
package com.ibm.carma.ui.internal.widget;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Combo box dialog widget to show the list of available file types
 */
public class CARMAExtensionCombo extends Composite implements ICARMAExtensionProvider {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	private String defaultChoice;
	private Combo extensions;
	
	/**
	 * Localized label, looked up once when the class is loaded.
	 */
	private static final String NO_EXTENSION_STRING = CarmaUIPlugin.getResourceString("extChoice_noExt"); //$NON-NLS-1$

	public CARMAExtensionCombo(Composite parent, String defaultChoice) {
		this(parent, 1, defaultChoice);
	}

	public CARMAExtensionCombo(Composite parent, int span, String defaultChoice) {
		super(parent, SWT.NONE);
		this.defaultChoice = defaultChoice;
		
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		data.horizontalSpan = span;
		setLayoutData(data);

		createContents();
	}
	
	protected void createContents() {
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		
		extensions = new Combo(this, SWT.DROP_DOWN);
		// Without READ_ONLY, the user may also type an extension that is not in this list.
		extensions.setItems(new String[] { NO_EXTENSION_STRING, "cbl", "cpp", "cpy", "pli", "asm", "cmd", "jcl", "lst", "out", "inc", 	"mac", "xml", "bms", "txt"}); //$NON-NLS-1$
		select(defaultChoice);		
		extensions.setLayoutData(gd);
	}
	
	/**
	 * Converts the marker to the localized label before showing it; extension must not be null,
	 * since equals is called on it.
	 */
	public void select(String extension) {
		if (extension.equals("<No Extension>")) //$NON-NLS-1$
			extension = NO_EXTENSION_STRING;
		extensions.setText(extension);
	}
	
	/**
	 * Reverse of select: when the localized label is shown, this returns "<No Extension>"; any
	 * other text is returned as typed.
	 */
	public String getSelectedExtension() {
		String extension = extensions.getText();
		if (extension.equals(NO_EXTENSION_STRING))
			return "<No Extension>"; //$NON-NLS-1$
		return extension;
	}
	
	public boolean checkEnabled() {
		return extensions.isEnabled();
	}
	public void setEnabled(boolean enabled) {	
		extensions.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see com.ibm.carma.ui.internal.widget.ICARMAExtensionProvider#updateSelection(com.ibm.carma.model.CARMAResource)
	 */
	public void updateSelection(CARMAResource resource) {
		select(resource.getLocalExtension());
	}
}
