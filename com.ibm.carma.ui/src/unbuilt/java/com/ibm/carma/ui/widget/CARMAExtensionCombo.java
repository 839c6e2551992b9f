package com.ibm.carma.ui.widget;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Represents the combo-box-like widget for choosing/entering extensions.
 * 
 *
 */
public class CARMAExtensionCombo extends Composite implements ICARMAExtensionProvider
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved";
	
	private String defaultChoice;
	
	private Combo extensions;
	
	/**
	 * Users see this localized label, while callers exchange the fixed token "<No Extension>". The
	 * label is resolved once, when the class loads.
	 */
	private static final String NO_EXTENSION_STRING = CarmaUIPlugin.getResourceString("extChoice_noExt");
	
	public CARMAExtensionCombo(Composite parent, String defaultChoice) {
		this(parent, 1, defaultChoice);
	}
	
	/**
	 * Constructor.
	 * @param parent
	 * @param defaultChoice the default extension that should be chosen.
	 */
	public CARMAExtensionCombo(Composite parent, int span, String defaultChoice)
	{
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

	/**
	 * Creates the contents of this combo box.
	 *
	 */
	protected void createContents()
	{
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		
		extensions = new Combo(this, SWT.DROP_DOWN);
		// DROP_DOWN without READ_ONLY, so any extension can be typed, not just those listed.
		extensions.setItems(new String[] { NO_EXTENSION_STRING, "cbl", "cpp", "cpy", "pli", "asm", 
				"cmd", "jcl", "lst", "out", "inc", "mac", "xml", "bms", "txt" });
		// defaultChoice must not be null, because select calls equals on it.
		select(defaultChoice);
		
		extensions.setLayoutData(gd);
	}
	
	/**
	 * Selects the specified extension.
	 * @param extension
	 */
	public void select(String extension)
	{
		// Translates the caller token to the localized label. getSelectedExtension translates it
		// back, so callers only ever see "<No Extension>".
		if (extension.equals("<No Extension>"))
		{
			extension = NO_EXTENSION_STRING;
		}
		
		extensions.setText(extension);
	}

	/* (non-Javadoc)
	 * @see com.ibm.carma.ui.widget.ICARMAExtensionProvider#getSelectedExtension()
	 */
	public String getSelectedExtension()
	{
		String ext = extensions.getText();
		if (ext.equals(NO_EXTENSION_STRING))
		{
			ext = "<No Extension>";
		}
		return ext;
	}
	
	/**
	 * @return True if this extension combo is enabled, false otherwise.
	 */
	public boolean checkEnabled()
	{
		return extensions.isEnabled();
	}

	/**
	 * Sets whether the extension combo is enabled or disabled.
	 * @param value
	 */
	public void setEnabled(boolean value)
	{
		extensions.setEnabled(value);
	}

	/* (non-Javadoc)
	 * @see com.ibm.carma.ui.widget.ICARMAExtensionProvider#updateSelection(com.ibm.carma.model.CARMAResource)
	 */
	public void updateSelection(CARMAResource resource)
	{
		select(resource.getLocalExtension());
	}
	
}
