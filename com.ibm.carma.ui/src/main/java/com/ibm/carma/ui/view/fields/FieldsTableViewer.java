package com.ibm.carma.ui.view.fields;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.Field;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.model.util.CAFUtils;
import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.util.MemberInfoListener;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.CarmaUIMessages;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Custom Tree (table) viewer that extends the jface TreeViewer and supports a variable set of columns. These columns can be hidden, moved and
 * resized.
 */
public class FieldsTableViewer extends TreeViewer
{
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2012. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Definition of a column header.
     */
    protected class HeaderDefinition
    {
        public String name;
        public String description;

        public HeaderDefinition(String name)
        {
            this(name, ""); //$NON-NLS-1$
        }

        public HeaderDefinition(String name, String description)
        {
            this.name = name;
            this.description = description;
        }
    }

    /**
     * Internal class to handle saving preferences when columns are hidden, resized and moved
     */
    protected class ColumnListener implements ControlListener
    {
        @SuppressWarnings("synthetic-access") //$NON-NLS-1$
        public void controlMoved(ControlEvent arg0)
        {
            //Hijacking this method to handle ordering as well
            if (arg0.getSource() instanceof TreeColumn)
            {
                @SuppressWarnings("synthetic-access") //$NON-NLS-1$
                TreeColumn col = (TreeColumn) arg0.getSource();
                Tree parent = col.getParent();
                int[] colOrder = parent.getColumnOrder();
                //If the Name column is not first, force it to be first
                if (colOrder[0] != 0)
                {
                    int next = colOrder[0];
                    colOrder[0] = 0;
                    for (int i = 1; i < colOrder.length; i++)
                    {
                        int temp = colOrder[i];
                        colOrder[i] = next;
                        next = temp;
                        if (next == 0)
                        {
                            break;
                        }
                    }
                    parent.setColumnOrder(colOrder);
                    return;
                }

                TreeColumn[] columns = parent.getColumns();

                //XXX Ideally we'd like to know as soon as the user starts moving the column
                //that it's either the default ordering, or a reordering occuring..alas
                //SWT doesn't give us anything like that
                int lastIndex = -1;
                boolean inOrder = true;
                StringBuffer sb = new StringBuffer();
                for (int colIndex : colOrder)
                {
                    //Is the column visible?
                    if (colIndex > 0 && columns[colIndex].getWidth() > 0)
                    {
                        //Check we're still in the default order
                        if (lastIndex > colIndex)
                        {
                            inOrder = false;
                        }
                        lastIndex = colIndex;

                        //Keep track of the new ordering
                        if (sb.length() > 0)
                        {
                            sb.append(SEPERATOR);
                        }
                        sb.append(escape(columns[colIndex].getText()));
                    }
                }

                IPreferenceStore prefStore = CarmaUIPlugin.getDefault().getPreferenceStore();
                if (inOrder)
                {
                    //If so, just make sure to remove the preference
                    prefStore.setToDefault(columnOrderKey(getInput()));
                }
                else
                {
                    //If they're not in the default order, set the preference
                    prefStore.setValue(columnOrderKey(getInput()), sb.toString());
                }

            }
        }

        @SuppressWarnings("synthetic-access") //$NON-NLS-1$
        public void controlResized(ControlEvent arg0)
        {
            if (arg0.getSource() instanceof TreeColumn)
            {
                IPreferenceStore prefStore = CarmaUIPlugin.getDefault().getPreferenceStore();
                TreeColumn col = (TreeColumn) arg0.getSource();
                int width = col.getWidth();
                if (width == 0)
                {
                    //We no longer distinguish between columns that are zero width and hidden (-1), so normalise
                    width = -1;
                }
                // A width equal to the default is removed rather than stored, keeping the store
                // holding only non-default widths.
                if (width == DEFAULT_WIDTH)
                {
                    prefStore.setToDefault(columnSizeKeyPrefix(getInput()) + col.getText());
                }
                else
                {
                    prefStore.setValue(columnSizeKeyPrefix(getInput()) + col.getText(), width);
                }
            }
        }
    }

    protected static final int DEFAULT_WIDTH = 200;

    /**
     * Column texts double as preference key suffixes, so changing these labels orphans the stored
     * widths and order.
     */
    private HeaderDefinition[] CARMA_HEADERS =
        new HeaderDefinition[] { new HeaderDefinition(CarmaUIMessages.property_nameLabel),
            new HeaderDefinition(CarmaUIMessages.property_remoteLocaleLabel), new HeaderDefinition(CarmaUIMessages.fieldsColumn_connected) };

    private HeaderDefinition[] RAM_HEADERS =
        new HeaderDefinition[] { new HeaderDefinition(CarmaUIMessages.property_nameLabel), new HeaderDefinition(CarmaUIMessages.fieldsColumn_id),
            new HeaderDefinition(CarmaUIMessages.property_versionLabel), new HeaderDefinition(CarmaUIMessages.property_levelLabel),
            new HeaderDefinition(CarmaUIMessages.property_descriptionLabel), new HeaderDefinition(CarmaUIMessages.fieldsColumn_refreshTime) };

    protected static final String COLUMN_SIZE = "COLUMN_SIZE_"; //$NON-NLS-1$
    protected static final String COLUMN_ORDER = "COLUMN_ORDER_"; //$NON-NLS-1$

    private ColumnListener columnListener = new ColumnListener();
    private static final String AMP = "&"; //$NON-NLS-1$
    private static final String ESCAPED_AMP = "&amp;"; //$NON-NLS-1$
    private static final String SEPERATOR = "/"; //$NON-NLS-1$
    private static final String ESCAPED_SEPERATOR = "&slash;"; //$NON-NLS-1$

    /**
     * @param input
     *            The viewer input
     * @return A key prefix for columns based on the input object
     */
    protected String columnKeyPrefix(Object input)
    {
        StringBuffer sb = new StringBuffer();
        if ((input instanceof CARMA))
        {
            // The input is a CARMA, so return a key prefix for the RAM list.
            sb.append("RAMS_"); //$NON-NLS-1$
        }
        else if ((input instanceof Filterable) || (input instanceof FilterContentImpl))
        {
            Filterable fInput;
            if (input instanceof FilterContentImpl)
                fInput = ((FilterContentImpl) input).getFilterParent();
            else
                fInput = (Filterable) input;

            RepositoryManager rm = null;
            if (fInput instanceof RepositoryManager)
                rm = (RepositoryManager) fInput;
            else if (fInput instanceof CARMAContainer)
                rm = ((CARMAContainer) fInput).getRepositoryManager();
            else if (fInput instanceof RepositoryInstance)
                rm = ((RepositoryInstance) fInput).getRepositoryManager();

            // The input is a CARMA model object, so return a key prefix for the field list
            sb.append("RAM_"); //$NON-NLS-1$
            if (rm.getUniqueId() == null || rm.getUniqueId().length() == 0)
                sb.append(rm.getCARMA().getIdentifier() + rm.getName());
            else
                sb.append(rm.getUniqueId());
        }
        else
        {
            // Anything else, just return the key prefix for the CARMA list.
            sb.append("CARMAS_"); //$NON-NLS-1$
        }
        return sb.toString();
    }

    /**
     * @param input
     *            The viewer input
     * @return A column size key prefix for columns based on the input object
     */
    protected String columnSizeKeyPrefix(Object input)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(COLUMN_SIZE);
        sb.append(columnKeyPrefix(input));
        return sb.toString();
    }

    /**
     * @param input
     *            The viewer input
     * @return A column order key based on the input object
     */
    protected String columnOrderKey(Object input)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(COLUMN_ORDER);
        sb.append(columnKeyPrefix(input));
        return sb.toString();
    }

    /**
     * Constructs a new viewer with a prescribed table.
     * 
     * @param tree
     *            the input table
     */
    public FieldsTableViewer(Tree tree)
    {
        super(tree);
    }

    /**
     * Setup the columns (either CARMA, RAM or Field columns) based on the contents of the viewers input
     */
    protected void computeColumns()
    {
        computeColumns(getInput());
    }

    /**
     * Setup the columns (either CARMA, RAM or Field columns) based on the contents of the viewers input
     * 
     * @param input
     *            The input to be used when calculating columns - may not be the same as the viewers input
     */
    protected void computeColumns(Object input)
    {
        HeaderDefinition[] headers = calculateHeaders(input);

        IPreferenceStore pstore = CarmaUIPlugin.getDefault().getPreferenceStore();

        Tree tree = getTree();
        if ((tree == null) || (tree.isDisposed()))
            return;

        TreeColumn[] columns = tree.getColumns();
        int numColumns = columns.length;

        // Remove the column listener ... so that preferences do not get confused.
        for (TreeColumn col : columns)
        {
            col.removeControlListener(columnListener);
        }

        String columnSizePrefix = columnSizeKeyPrefix(input);
        for (int i = 0; i < headers.length; i++)
        {
            TreeColumn column = null;
            if (i < numColumns)
            {
                column = columns[i];
                column.setAlignment(SWT.LEFT);
            }
            else
            {
                column = new TreeColumn(tree, SWT.LEFT, i);
                column.setWidth(DEFAULT_WIDTH);
            }

            column.setText(headers[i].name);
            column.setToolTipText(StringUtils.resolveString(headers[i].description));

            // Allow all columns except "name" to be reordered or resized.
            if (i > 0)
                column.setMoveable(true);
            column.setResizable(true);
            // The store returns 0 when no width is saved, so 0 means default width, -1 means
            // hidden, and a positive value is a saved width.
            int width = pstore.getInt(columnSizePrefix + headers[i].name);
            if (width > 0)
            {
                // Widths are only set when they differ, avoiding needless resize work.
                if (column.getWidth() != width)
                    column.setWidth(width);
            }
            else if (width == -1)
            {
                // A hidden column is also locked so it cannot be dragged open or moved while
                // hidden.
                column.setWidth(0);
                column.setResizable(false);
                column.setMoveable(false);
            }
            else
            {
                if (column.getWidth() != DEFAULT_WIDTH)
                    column.setWidth(DEFAULT_WIDTH);
            }

            //Only attach the listener the first time it's created
            Listener[] selectionListeners = column.getListeners(SWT.Selection);
            if (selectionListeners.length == 0)
            {
                column.addSelectionListener(new SelectionAdapter() {
                    @SuppressWarnings("synthetic-access") //$NON-NLS-1$
                    @Override
                    public void widgetSelected(SelectionEvent e)
                    {
                        TreeColumn currentColumn = (TreeColumn) e.widget;
                        Tree tree = currentColumn.getParent();
                        TreeColumn sortColumn = tree.getSortColumn();

                        // Clicks cycle the direction: none to down, down to up, up to down.
                        // Switching column keeps the cycle from the current direction.
                        int direction = tree.getSortDirection();
                        if (direction == SWT.NONE)
                            direction = SWT.DOWN;
                        else if (direction == SWT.DOWN)
                            direction = SWT.UP;
                        else
                            direction = SWT.DOWN;

                        if (sortColumn != currentColumn)
                        {
                            tree.setSortColumn(currentColumn);
                        }
                        tree.setSortDirection(direction);

                        // Expansion state is captured and restored around the refresh.
                        Object[] expandedElements = getExpandedElements();
                        refresh(true);
                        setExpandedElements(expandedElements);
                    }
                });
            }
        }
        // Remove unused columns.
        for (int i = headers.length; i < columns.length; i++)
        {
            columns[i].dispose();
            columns[i] = null;
        }

        //Read the column order in from the preferences
        String orderString = pstore.getString(columnOrderKey(input));
        String[] orderedColumnNames = null;
        if (orderString != null && !orderString.isEmpty())
        {
            // Names were escaped when saved, so a column text containing "/" is still one entry
            // after splitting.
            orderedColumnNames = orderString.split(SEPERATOR);
            //Remove any escaping
            for (int i = 0; i < orderedColumnNames.length; i++)
            {
                orderedColumnNames[i] = unescape(orderedColumnNames[i]);
            }
        }
        //Order columns
        orderColumns(orderedColumnNames);

        // Re-add the column listener.
        for (TreeColumn col : tree.getColumns())
        {
            col.addControlListener(columnListener);
        }
    }

    /**
     * reset the columns
     */
    @SuppressWarnings("nls")
    public void resetColumns()
    {
        // With the column listener attached, these changes clear the stored widths and order,
        // since default widths and identity order are not saved.
        for (TreeColumn col : getTree().getColumns())
        {
            col.setWidth(DEFAULT_WIDTH);
        }
        int[] order = new int[getTree().getColumnCount()];
        for (int i = 0; i < order.length; i++)
        {
            order[i] = i;
        }

        getTree().setColumnOrder(order);
    }

    /**
     * Set the columns that should be hidden
     * 
     * @param hiddenColumns
     *            Texts for the columns to be hidden
     */
    @SuppressWarnings("nls")
    public void setHiddenColumns(String[] hiddenColumns)
    {
        HashSet<String> hiddenSet = new HashSet<String>();
        for (String str : hiddenColumns)
        {
            hiddenSet.add(str);
        }
        for (TreeColumn col : getTree().getColumns())
        {
            // A width of 0 hides the column; the column listener then stores it as -1. Columns not
            // named here that were hidden are restored to the default width.
            if (hiddenSet.contains(col.getText()))
            {
                col.setWidth(0);
            }
            else if (col.getWidth() == 0)
            {
                col.setWidth(DEFAULT_WIDTH);
            }
        }
    }

    /**
     * Re-order the columns
     * 
     * @param orderedColumnNames
     *            Names to indicate the new order
     */
    public void orderColumns(String[] orderedColumnNames)
    {
        //If we've been given an order, build up the int[] that the Tree wants
        //We do it this way so we don't rely on columns being in the tree in the order they're supposed to be

        LinkedHashSet<Integer> intCollection = new LinkedHashSet<Integer>();
        int[] order = new int[getTree().getColumnCount()];
        // A tree with no columns has nothing to order.
        if (order.length == 0)
        {
            return;
        }
        order[0] = 0;
        for (int i = 1; i < order.length; i++)
        {
            intCollection.add(i);
            order[i] = i;
        }

        if (orderedColumnNames != null && orderedColumnNames.length > 0)
        {
            HashMap<String, Integer> namesToIndex = new LinkedHashMap<String, Integer>();
            int i = 0;
            for (TreeColumn column : getTree().getColumns())
            {
                if (i > 0)
                {
                    namesToIndex.put(column.getText(), i);
                }
                i++;
            }

            //Remove all the columns that we're reordering from the collection of columns that still need to be applied
            i = 1;
            for (String curColName : orderedColumnNames)
            {
                Integer index = namesToIndex.get(curColName);
                if (index != null)
                {
                    order[i] = index;
                    intCollection.remove(index);
                    i++;
                }
            }
            //Append the columns whose order wasn't stored
            for (Integer index : intCollection)
            {
                order[i] = index;
                i++;
            }
        }
        getTree().setColumnOrder(order);
    }

    /**
     * Return the HeaderDefinitions for the given input
     * 
     * @param input
     *            Input object for the viewer
     * @return The required headers
     */
    protected HeaderDefinition[] calculateHeaders(Object input)
    {
        // Any input that is neither a CARMA nor a model object, including null, gets the CARMA
        // list headers.
        HeaderDefinition[] headers = CARMA_HEADERS;
        if (input instanceof CARMA)
        {
            // If the input is a CARMA, return the headers for the RAM list.
            headers = RAM_HEADERS;
        }
        else if (input instanceof Filterable || input instanceof FilterContentImpl)
        {
            // If the input is a CARMA model object, return the appropriate field headers.
            // Also add the "Name" header at the front.
            HeaderDefinition[] fields = calculateFieldHeaders(input);
            // Field columns are shifted right by one so Name stays at index 0, which the ordering
            // code relies on.
            headers = new HeaderDefinition[fields.length + 1];
            headers[0] = new HeaderDefinition(CarmaUIMessages.property_nameLabel);
            System.arraycopy(fields, 0, headers, 1, fields.length);
        }
        return headers;
    }

    /**
     * Return the HeaderDefinitions for a CARMA fields view
     * 
     * @param input
     *            Input object
     * @return The required headers that are required for the model object
     */
    protected HeaderDefinition[] calculateFieldHeaders(Object input)
    {
        Field[] fields = CAFUtils.getFields(input);
        HeaderDefinition[] headers = new HeaderDefinition[fields.length];
        for (int i = 0; i < headers.length; i++)
        {
            Field field = fields[i];
            headers[i] = new HeaderDefinition(field.getName(), field.getDescription());
        }
        return headers;
    }

    /**
     * Listener for member info changes that require the field cells to be redrawn
     */
    private MemberInfoListener _infoListener = new MemberInfoListener() {
        @SuppressWarnings("synthetic-access")
        protected boolean isKeyInFieldList(String keyToFind)
        {
            String[] keys = CAFUtils.getFieldKeys(getInput());
            for (String currentKey : keys)
            {
                if (currentKey.equals(keyToFind))
                    return true;
            }
            return false;
        }

        @Override
        @SuppressWarnings("synthetic-access")
        public void memberInfoUpdated(final CARMAResource resource, String key, Object newValue, Object oldValue, boolean isSet)
        {
            // Cells are redrawn only for keys shown as columns and only when the value actually
            // changed.
            if (isKeyInFieldList(key) && !StringUtils.isEquals((String) newValue, (String) oldValue))
            {
                // The update is posted to the UI thread because it touches widgets.
                Display.getDefault().asyncExec(new Runnable() {
                    @SuppressWarnings({ "synthetic-access" })
                    public void run()
                    {
                        update(resource, new String[] { "field" }); //$NON-NLS-1$
                    }
                });
            }
        }
    };

    /**
     * Listener for field configuration changes
     */
    private FieldConfigurationListener _configListener = new FieldConfigurationListener(this);

    /**
     * Set the root object of the viewer. Recomputes the columns for the new input and moves the field listeners from the old input to the
     * new one.
     * 
     * @param input
     *            The new input for the viewer
     * @param oldInput
     *            The current input
     */
    @Override
    protected void inputChanged(Object input, Object oldInput)
    {
        computeColumns(input);
        setupFieldListeners(input, oldInput);
        super.inputChanged(input, oldInput);
    }

    private void setupFieldListeners(Object newInput, Object oldInput)
    {
        // Listeners are taken off the old input before being added to the new one, so a viewer
        // never listens to two inputs; the configuration listener sits on the repository manager,
        // not on the input.
        if ((oldInput instanceof Filterable))
        {
            Filterable filterable = (Filterable) oldInput;
            filterable.eAdapters().remove(_infoListener);
            final CARMACommonObject common = NavigationUtils.getCommonObject(filterable);
            if ((common != null) && (common.getRepositoryManager() != null))
            {
                common.getRepositoryManager().eAdapters().remove(_configListener);
            }
        }
        if ((newInput instanceof Filterable))
        {
            Filterable filterable = (Filterable) newInput;
            filterable.eAdapters().add(_infoListener);
            final CARMACommonObject common = NavigationUtils.getCommonObject(filterable);
            if ((common != null) && (common.getRepositoryManager() != null))
            {
                common.getRepositoryManager().eAdapters().add(_configListener);
            }
        }
    }

    /**
     * Replaces occurrences of AMP and SEPERATOR on input with ESCAPED_* Strings
     * 
     * Never Null
     * 
     * @param source
     * @return
     */
    private static String escape(String source)
    {
        // Ampersands are escaped before separators so a text that already contains "&slash;"
        // becomes "&amp;slash;" and is not turned into "/" on the way back. E.g. "A/B" becomes
        // "A&slash;B".
        if (source == null)
            return ""; //$NON-NLS-1$
        String phase1 = source.replaceAll(AMP, ESCAPED_AMP);
        return phase1.replaceAll(SEPERATOR, ESCAPED_SEPERATOR);
    }

    /**
     * Replaces occurrences of ESCAPED_SEPERATOR and ESCAPED_AMP on input with *
     * 
     * Never Null
     * 
     * @param source
     * @return
     */
    private static String unescape(String source)
    {
        if (source == null)
            return ""; //$NON-NLS-1$
        // Reverses escape in the opposite order, so "&amp;slash;" unescapes to the literal
        // "&slash;".
        String phase1 = source.replaceAll(ESCAPED_SEPERATOR, SEPERATOR);
        return phase1.replaceAll(ESCAPED_AMP, AMP);
    }
}
