package com.ibm.carma.ui.widget;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * This is a group of radio buttons containing choices for setting the extension.
 * 
 *
 */
public class CARMAExtensionGroup extends Composite implements ICARMAExtensionProvider
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved";
	
	private RadioButtonLine defaultExtension = null;
	private RadioButtonLine specificExtension = null;
	private CARMAExtensionCombo extensionsCombo = null;
	
	/**
	 * Constructor.
	 * @param parent
	 * @param span
	 * @param resource
	 */
	public CARMAExtensionGroup(Composite parent, int span, CARMAResource resource)
	{
		super(parent, SWT.NONE);
		
		// Zero margins let the inner group reach the edges of this composite, so it lines up with
		// the parent's other rows.
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		
		GridData data = new GridData(SWT.FILL, SWT.FILL, false, false);
		// The parent must use a GridLayout; this composite takes span columns of it.
		data.horizontalSpan = span;
		setLayoutData(data);

		createContents(resource);
	}

	/**
	 * Handles the creation of the contents of this group.
	 * @param resource
	 */
	protected void createContents(CARMAResource resource)
	{
		Group group = new Group(this, SWT.NONE);
		group.setText(CarmaUIPlugin.getResourceString("property.extension.name"));
		group.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		group.setLayout(new GridLayout(2, false));
		
		// Note: The default case alignment must be FILL, otherwise if your radiobutton
		// is too long it starts to center itself in the group.
		defaultExtension = new RadioButtonLine(group, null, 2, getDefaultText(resource),
				SWT.FILL);
		// The one-column radio leaves the second column of the two-column group free for the
		// combo. GridLayout places children in creation order, so the combo must be created right
		// after this line.
		specificExtension = new RadioButtonLine(group, 1, null);
		
		extensionsCombo = new CARMAExtensionCombo(group, resource.getLocalExtension());
		
		specificExtension.setControlItem(extensionsCombo);
		
		// Exactly one of the two radios is selected, decided by whether the resource has its own
		// local extension. updateSelection keeps the same rule.
		defaultExtension.setSelection(!resource.isSetLocalExtension());
		specificExtension.setSelection(resource.isSetLocalExtension());
	}

	/**
	 * @param resource the resource from which to obtain the default text
	 * @return the string for the default option, based on RAM or inherit option.
	 */
	private String getDefaultText(CARMAResource resource)
	{
		if (resource.isSetRamExtension())
		{
			return CarmaUIPlugin.getResourceString("property.extension.ram.name",
					new Object[] { resource.getRamExtension() });
		}
		else
		{
			// The resource's container must be a CARMAResource. Any other type throws
			// ClassCastException, and a null container throws NullPointerException.
			return CarmaUIPlugin.getResourceString("property.extension.default.name",
					new Object[] { ((CARMAResource)resource.eContainer()).getLocalExtension() });
		}
	}
	
	/**
	 * Changes the selection to be the new resource's local extension and updates
	 * the default text for the resource.
	 */
	public void updateSelection(CARMAResource resource)
	{
		extensionsCombo.select(resource.getLocalExtension());
		defaultExtension.setText(getDefaultText(resource));
		defaultExtension.setSelection(!resource.isSetLocalExtension());
		specificExtension.setSelection(resource.isSetLocalExtension());
	}

	/* (non-Javadoc)
	 * @see com.ibm.carma.ui.widget.ICARMAExtensionProvider#getSelectedExtension()
	 */
	public String getSelectedExtension()
	{
		// Null means the specific extension is not chosen. Callers get null whenever the combo
		// reports that it is not enabled.
		if (!extensionsCombo.checkEnabled())
		{
			return null;
		}

		return extensionsCombo.getSelectedExtension();
	}
}
