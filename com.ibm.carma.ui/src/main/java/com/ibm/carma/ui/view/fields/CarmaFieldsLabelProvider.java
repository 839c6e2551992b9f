package com.ibm.carma.ui.view.fields;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.Field;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.view.CarmaLabelProvider;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider that is able to format the fields table.
 *
 * The first column is formatted by the superclass; this class brings the
 * remaining output into the right columns.
 */
public class CarmaFieldsLabelProvider extends CarmaLabelProvider implements
        ITableLabelProvider
{
    public static final String COPYRIGHT = "Copyright Example Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Property string defining the column for the display fields. Value
     * is "field"
     * <ul>
     * <li>Content : the name of a field</li>
     * <li>Label : field name</li>
     * <li>Image : none</li>
     * </ul>
     *
     * Constant "field" - {@value}
     */
    public static final String FIELDS_PROPERTY = "field"; //$NON-NLS-1$

    /**
     * Create the column image. Only column index==0 yields a non-null
     * value, but all others are included here for clarity.
     * <table border="1" cellspacing="2" cellpadding="2">
     * <tr>
     * <td><b>Column</b></td>
     * <td><b>Display Content</b></td>
     * <td><b>Image</b></td>
     * </tr>
     * <tr>
     * <td align="center">0</td>
     * <td>Name of entity</td>
     * <td>image for entity (@see
     * {@link CarmaLabelProvider#getImage(Object)})</td>
     * </tr>
     * <tr>
     * <td align="center">1</td>
     * <td>-n/a-</td>
     * <td>-n/a-</td>
     * </tr>
     * <tr>
     * <td align="center">2</td>
     * <td>-n/a-</td>
     * <td>-n/a-</td>
     * </tr>
     * <tr>
     * <td align="center">3</td>
     * <td>-n/a-</td>
     * <td>-n/a-</td>
     * </tr>
     * <tr>
     * <td align="center">4</td>
     * <td>-n/a-</td>
     * <td>-n/a-</td>
     * </tr>
     * <tr>
     * <td align="center">5</td>
     * <td>-n/a-</td>
     * <td>-n/a-</td>
     * </tr>
     * </table>
     *
     * @param element
     *                the object whose image we want to create
     * @param columnIndex
     *                the index of the visible (!!) column
     * @return non-<code>null</code> image if <code>element</code> is being
     *         displayed in first column
     *
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,
     *      int)
     */
    public Image getColumnImage(Object element, int columnIndex)
    {
	// Only the name column carries an image; every other column returns null.
	if (columnIndex == 0)
	    return getImage(element);

	return null;
    }

    /**
     * Create the column text. Column 0 is the text of the element, the
     * other columns depend on the element type.
     * <table border="1" cellspacing="2" cellpadding="2">
     * <tr>
     * <td><b>Column</b></td>
     * <td><b>Display Content</b></td>
     * <td><b>Image</b></td>
     * </tr>
     * <tr>
     * <td align="center">0</td>
     * <td>Name of entity</td>
     * <td>image for entity</td>
     * </tr>
     * <tr>
     * <td align="center">1</td>
     * <td>
     * <ul>
     * <li>CARMA server : Locale assigned to this server</li>
     * <li>Manager: manager ID</li>
     * <li>CARMAResource : field value</li>
     * </ul>
     * </td>
     * <td>-n/a-</td>
     * </tr>
     * <tr>
     * <td align="center">2</td>
     * <td>
     * <ul>
     * <li>CARMA server : connected true/false</li>
     * <li>Manager: Version</li>
     * <li>CARMAResource : field value</li>
     * </ul>
     * </td>
     * <td>-n/a-</td>
     * </tr>
     * <tr>
     * <td align="center">3</td>
     * <td>
     * <ul>
     * <li>CARMA server : -n/a-</li>
     * <li>Manager: Level</li>
     * <li>CARMAResource : field value</li>
     * </ul>
     * </td>
     * <td>-n/a-</td>
     * </tr>
     * <tr>
     * <td align="center">4</td>
     * <td>
     * <ul>
     * <li>CARMA server : -n/a-</li>
     * <li>Manager: Description</li>
     * <li>CARMAResource : field value</li>
     * </ul>
     * </td>
     * <td>-n/a-</td>
     * </tr>
     * <tr>
     * <td align="center">5</td>
     * <td>
     * <ul>
     * <li>CARMA server : -n/a-</li>
     * <li>Manager: last refresh time</li>
     * <li>CARMAResource : field value</li>
     * </ul>
     * </td>
     * <td>-n/a-</td>
     * </tr>
     * </table>
     *
     * @param element
     *                the element whose text is requested
     * @param columnIndex
     *                the visible (!!) column number
     * @return non-<code>null</code> value for a limited set of column
     *         number decoded above
     *
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
     *      int)
     */
    public String getColumnText(Object element, int columnIndex)
    {
	if (columnIndex == 0)
	    return getText(element);

	// Column 0 was handled above, so from here columnIndex is at least 1 for every element type.
	if (element instanceof CARMA)
	{
	    CARMA carma = (CARMA) element;
	    // Only columns 1 and 2 are defined for a CARMA; higher indexes fall through to the null at
	    // the end.
	    switch (columnIndex)
	    {
	    case 1: // Locale
		return carma.getLocale().toString();
	    case 2: // Connected
		return Boolean.toString(carma.isConnected());
	    }
	}
	else if (element instanceof RepositoryManager)
	{
	    RepositoryManager ram = (RepositoryManager) element;
	    switch (columnIndex)
	    {
	    case 1: // Manager ID
		return ram.getManagerId();
	    case 2: // Version
		return ram.getVersion();
	    case 3: // Level
		return ram.getLevel();
	    case 4: // Description
		return ram.getDescription();
	    case 5: // Time of last refresh
		// A new format is made per call with the default locale, long date style and medium time
		// style.
		DateFormat format = DateFormat.getDateTimeInstance(
			DateFormat.LONG, DateFormat.MEDIUM, Locale.getDefault());
		return format.format(ram.getLastRefreshTime());
	    }
	}
	else if (element instanceof CARMAResource)
	{
	    CARMAResource resource = (CARMAResource) element;

	    // Column n shows the manager's n-th field in list order, e.g. column 3 reads
	    // fields.get(2), so the order of the field list fixes the column order.
	    try
	    {
		resource.getRepositoryManager().isSetFields();
		// have to call above in order to force fields to be received
		// (if necessary)

		List fields = resource.getRepositoryManager().getFields();

		Field displayField = (Field) fields.get(columnIndex - 1);
		// columnIndex is 1-based, list is 0-based

		if (displayField == null)
		    return null;

		String key = displayField.getMemberInfoKey();

		// A value stored in the member info map under the field's key wins; a missing map, a null
		// key or an absent key falls back to the field's default value.
		if (resource.isSetMemberInfoMap() && key != null
			&& resource.getMemberInfoMap().containsKey(key))
		{
		    // normal case
		    return (String) resource.getMemberInfoMap().get(key);
		}

		// otherwise use defaults
		return displayField.getDefaultValue().toString();
	    }
	    catch (NotSynchronizedException e)
	    {
		// Fields that are not yet synchronized leave the cell empty instead of failing the whole
		// row.
		return null;
	    }
	}

	// Elements of other types, and column indexes with no case above, get no text.
	return null;
    }

    /**
     * Rewrite of the superclass method to support special CARMA
     * Registry.
     * 
     * @param element
     *            the element
     * @return display text for <code>element</code> if non-
     *         <code>null</code>
     * 
     * @see com.ibm.carma.ui.view.CarmaLabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element)
    {
	// The registry gets a fixed label from the message bundle; all other elements use the
	// superclass text.
	if (element instanceof CarmaRegistry)
	    return CarmaUIMessages.fieldsDisplay_allConnectionsLabel;

	return super.getText(element);
    }

    /**
     * Customize this list of properties that affect the label property of
     * this object. Relevant properties are {@value #FIELDS_PROPERTY} for
     * the fields
     *
     * if <code>property</code> is not for this viewer delegate to
     * superclass to respond appropriately ---
     *
     * @param element
     *            element or an attribute of this element is changing in a
     *            manner that could affect the display of this element in
     *            the tree.
     * @param property
     *            the property affected by the change
     * 
     * @return <code>true</code> if <code>property</code> affects the
     *         display of this element
     * @see com.ibm.carma.ui.view.CarmaLabelProvider#isLabelProperty(java.lang.Object,
     *      java.lang.String)
     */
    public boolean isLabelProperty(Object element, String property)
    {
	// A change to the "field" property refreshes the label of any element, since a field change
	// can shift values between columns.
	if (FIELDS_PROPERTY.equals(property))
	    return true;

	return super.isLabelProperty(element, property);
    }

}
