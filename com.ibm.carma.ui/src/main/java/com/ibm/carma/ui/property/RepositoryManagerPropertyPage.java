/*
 * Shows read-only details of a repository manager element as label/value rows in a two-column
 * grid: identifier, name, description, unique id, version, level and last refresh time. An element
 * that is not a RepositoryManager yields an empty composite. Defaults and Apply are removed, so
 * the page holds no editable state.
 */
package com.ibm.carma.ui.property;

import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.CarmaUIMessages;

import java.text.DateFormat;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page that handles CARMA information of the resource's
 * repository manager
 * 
 *
 */
public class RepositoryManagerPropertyPage extends PropertyPage {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
    protected Control createContents(Composite parent) {

        noDefaultAndApplyButton();

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Object obj = getElement();
		// Other element types get no rows, but the composite is still returned.
		if (obj instanceof RepositoryManager) {
			RepositoryManager rm = (RepositoryManager) obj;

			PropertyPageUtils.createDisplayLine(composite, CarmaUIPlugin.getResourceString("property.carma.name"),
					rm.getCARMA().getIdentifier());

			PropertyPageUtils.createDisplayLine(composite, CarmaUIPlugin.getResourceString("property.repos.type.name"),
					rm.getName());

			PropertyPageUtils.createDisplayLine(composite, CarmaUIMessages.property_descriptionLabel,
			        rm.getDescription());

			// A null unique id is shown as an empty string.
			PropertyPageUtils.createDisplayLine(composite, CarmaUIMessages.property_uniqueIdLabel, 
			        rm.getUniqueId() == null ? "" : rm.getUniqueId());
			
			PropertyPageUtils.createDisplayLine(composite, CarmaUIMessages.property_versionLabel, 
			        rm.getVersion());

			PropertyPageUtils.createDisplayLine(composite, CarmaUIMessages.property_levelLabel, 
			        rm.getLevel());

			// Refresh time uses a long date with medium time in the default locale, the same
			// format as the resource page.
			DateFormat df = DateFormat .getDateTimeInstance(DateFormat.LONG,
                    DateFormat.MEDIUM, Locale.getDefault());

			PropertyPageUtils.createDisplayLine(composite, CarmaUIPlugin.getResourceString("property.refresh.name"), df
					.format(rm.getLastRefreshTime()));
		}
		
		return composite;
	}
}
