/*
 * Builds the workbench preference page for CARMA settings and prompts. createFieldEditors adds a
 * column of boolean editors and a reorder-only list for the parameter search order. It ends with a
 * button group that resets a fixed set of hidden-dialog preferences to their defaults through
 * cStore. propertyChange enables the container-only metadata editor only while metadata retrieval
 * is checked. A static listener set lets other code attach extra handlers to the reset button, but
 * they are copied onto the button only when it is built, so they must be registered before the
 * page's controls are created.
 */
package com.ibm.carma.ui.property;

import com.ibm.carma.ui.CarmaHelpContexts;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.internal.util.TraceUtil;

import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.ListEditor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the CARMA settings and prompts.
 *
 */
public class CarmaPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage,
        ICarmaPreferenceConstants {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2012 All Rights Reserved"; //$NON-NLS-1$

    /**
     * The ID of this preference page.
     */
    public static final String PREFERENCE_PAGE_ID = "com.ibm.carma.preferencePage"; //$NON-NLS-1$

    /**
     * Fetched once when the page is constructed; the reset listener reads and writes through this
     * store, not through the store returned by doGetPreferenceStore.
     */
    private final CarmaPreferenceStore cStore = CarmaUtil.getPreferenceStore();

    // enabled only while metadata retrieval is turned on
    protected FieldEditor retrieveContainerOnly = null;

    //store these to get to information later
    private BooleanFieldEditor memberOverwritePrompt;
    /**
     * Assigned in createFieldEditors before createClearHiddenDialogs runs, so they are non-null by
     * the time the reset button can be clicked and its listener calls load on them.
     */
    private BooleanFieldEditor deleteConfirm;
    private BooleanFieldEditor assocMoveConfirm;

    /**
     * Keys of prompts with no editor on this page; only the reset button touches them, setting
     * each back to its default.
     */
    private final String endevNoPrompt = "com.ibm.ca.endevor.notify.UpdateAssociationNoPrompt";
    private final String propertiesPrompt = "com.ibm.carma.ui.ftt.ShowRetrieveDialog";

    public CarmaPreferencePage() {
        super(GRID);
    }
    /**
     * Static, so it is shared by every instance of this page; being a set, adding the same
     * listener twice keeps one entry, and iteration order is not defined.
     */
    private static HashSet<SelectionListener> clearButtonListeners = new HashSet<>();

    /**
     * Only affects buttons built after this call, because the set is copied onto the button once,
     * inside createClearHiddenDialogs.
     */
    public static void addClearSelectionListener(SelectionListener sl) {
        clearButtonListeners.add(sl);
    }

    /**
     * Returns true only if the listener was in the set; a button that already received it keeps
     * it.
     */
    public static boolean removeClearSelectionListener(SelectionListener sl) {
        return clearButtonListeners.remove(sl);
    }

    /**
     * Called last from createFieldEditors, after the three editors the reset listener reloads have
     * been assigned.
     */
    protected void createClearHiddenDialogs() {

        /**
         * Add a "clear hidden dialogs" button
         */
        Group grpClearHiddenDialogs = new Group(getFieldEditorParent(), SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        grpClearHiddenDialogs.setLayout(layout);
        grpClearHiddenDialogs.setText(CarmaUIPlugin.getResourceString("pref.param.hidden.dialogs.title")); //$NON-NLS-1$
        GridData gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
        // Spans two columns of the parent grid so the group takes its own row instead of sitting
        // in one editor column.
        gridData.horizontalSpan = 2;
        grpClearHiddenDialogs.setLayoutData(gridData);

        //Add some text as a label
        Label lblClearHiddenDialogs = new Label(grpClearHiddenDialogs, SWT.NONE);
        lblClearHiddenDialogs.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));

        //Create the button
        Button btnClearHiddenDialogs = new Button(grpClearHiddenDialogs, SWT.NONE);
        GridData btnData = new GridData(SWT.FILL, GridData.CENTER, false, false);
        btnData.widthHint = 150;
        lblClearHiddenDialogs.setText(CarmaUIPlugin.getResourceString("pref.param.hidden.dialogs.label")); //$NON-NLS-1$

        btnClearHiddenDialogs.setText(CarmaUIPlugin.getResourceString("pref.param.hidden.dialogs.button")); //$NON-NLS-1$

        // The hint acts as a minimum width: a label needing 180 pixels raises it to 180, while one
        // needing 120 leaves it at 150.
        int preferredWidth = btnClearHiddenDialogs.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
        if (btnData.widthHint < preferredWidth) {
            btnData.widthHint = preferredWidth;
        }
        btnClearHiddenDialogs.setLayoutData(btnData);

        //Add event listener to the button for clearing preferences
        SelectionListener clearHiddenDialogsListener = new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                //Reset all preferences storing hidden dialog properties values

                // Show the retrieve dialog?
                Boolean initial = cStore.getBoolean(propertiesPrompt);
                // Each preference follows the same pattern: read the current value, write the
                // default, then trace the key only if the value actually changed.
                cStore.setValue(propertiesPrompt,
                        cStore.getDefaultBoolean(propertiesPrompt));
                traceUtil(propertiesPrompt, initial,
                        cStore.getDefaultBoolean(propertiesPrompt),
                        cStore);

                initial = cStore.getBoolean(endevNoPrompt);
                cStore.setValue(endevNoPrompt,
                        cStore.getDefaultBoolean(endevNoPrompt));
                traceUtil(endevNoPrompt, initial,
                        cStore.getDefaultBoolean(endevNoPrompt),
                        cStore);

                // Prompt to overwrite/update?
                initial = cStore.getBoolean("member.overwrite.prompt");
                cStore.setValue("member.overwrite.prompt",
                        cStore.getDefaultBoolean("member.overwrite.prompt"));
                traceUtil("member.overwrite.prompt", initial,
                        cStore.getDefaultBoolean("member.overwrite.prompt"),
                        cStore);

                // Confirm Deletion?
                initial = cStore.getBoolean("delete.confirm");
                cStore.setValue("delete.confirm",
                        cStore.getDefaultBoolean("delete.confirm"));
                traceUtil("delete.confirm", initial,
                        cStore.getDefaultBoolean("delete.confirm"),
                        cStore);

                // Confirm move of associated element?
                initial = cStore.getBoolean("assoc.move.confirm");
                cStore.setValue("assoc.move.confirm",
                        cStore.getDefaultBoolean("assoc.move.confirm"));
                traceUtil("assoc.move.confirm", initial,
                        cStore.getDefaultBoolean("assoc.move.confirm"),
                        cStore);

                /*
                 * If the fields are loaded, make sure the page reflects the
                 * change
                 */
                memberOverwritePrompt.load();
                deleteConfirm.load();
                assocMoveConfirm.load();

                /* local browse */
                initial = cStore.getBoolean("com.ibm.carma.ui.local.CarmaRemoteEditEnabler.ShowBrowseDialog");
                // The keys reset from here on have no editor on this page, so nothing is reloaded
                // for them.
                cStore.setValue("com.ibm.carma.ui.local.CarmaRemoteEditEnabler.ShowBrowseDialog",
                        cStore.getDefaultBoolean("com.ibm.carma.ui.local.CarmaRemoteEditEnabler.ShowBrowseDialog"));
                traceUtil("com.ibm.carma.ui.local.CarmaRemoteEditEnabler.ShowBrowseDialog", initial,
                        cStore.getDefaultBoolean("com.ibm.carma.ui.local.CarmaRemoteEditEnabler.ShowBrowseDialog"),
                        cStore);

                // Confirm resource delete action?
                initial = cStore.getBoolean(
                        cStore.getActionConfirmationKey("carma.resource.delete"));
                // The confirmation key is recomputed by getActionConfirmationKey in every call,
                // both for reading, writing and tracing.
                cStore.setValue(
                        cStore.getActionConfirmationKey("carma.resource.delete"),
                        cStore.getDefaultBoolean(
                                cStore.getActionConfirmationKey("carma.resource.delete")));
                traceUtil(cStore.getActionConfirmationKey("carma.resource.delete"),
                        initial,
                        cStore.getDefaultBoolean(
                                cStore.getActionConfirmationKey("carma.resource.delete")),
                        cStore);

                // Confirm Info set?
                initial = cStore.getBoolean(
                        cStore.getActionConfirmationKey("carma.resource.info.set"));
                cStore.setValue(
                        cStore.getActionConfirmationKey("carma.resource.info.set"),
                        cStore.getDefaultBoolean(
                                cStore.getActionConfirmationKey("carma.resource.info.set")));
                traceUtil(cStore.getActionConfirmationKey("carma.resource.info.set"), initial,
                        cStore.getDefaultBoolean(
                                cStore.getActionConfirmationKey("carma.resource.info.set")),
                        cStore);

                //Display acknowledgment dialog
                MessageBox msgbClearHiddenDialogsBox = new MessageBox(getFieldEditorParent().getShell());
                msgbClearHiddenDialogsBox.setText(CarmaUIPlugin
                        .getResourceString("pref.param.hidden.dialogs.title")); //$NON-NLS-1$
                msgbClearHiddenDialogsBox.setMessage(CarmaUIPlugin.getResourceString(
                        "pref.param.hidden.dialogs.confirmation")); //$NON-NLS-1$
                // MessageBox.open is modal, so the listener returns only after the user closes the
                // acknowledgment.
                msgbClearHiddenDialogsBox.open();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {

            }
        };

        //Set the listener for the button
        btnClearHiddenDialogs.addSelectionListener(clearHiddenDialogsListener);

        for (SelectionListener sl : clearButtonListeners) {
            // Added after the built-in listener, so SWT notifies these once the built-in reset has
            // been registered first; they fire on every click of this button.
            btnClearHiddenDialogs.addSelectionListener(sl);
        }
    }

    /**
     * Traces a preference whose value was changed by resetting it to its default.
     */
    private void traceUtil(String pref, Boolean initial, Boolean cleared, IPreferenceStore cStore2) {

        // Both values come from primitive booleans boxed through Boolean.valueOf, which returns
        // the shared TRUE and FALSE instances, so this identity test compares values.
        if (initial != cleared) {
            TraceUtil.trace(this, pref + " has a value that has been cleared and changed to its default: " + cleared, null);
        }
    }

    @Override
    protected void createFieldEditors() {

        // With the GRID style, these editors are laid out in order, top to bottom, in a single
        // grid under getFieldEditorParent.
        addField(new BooleanFieldEditor("pref.action.unsupported", CarmaUIPlugin
                .getResourceString("pref.action.unsupported.label"), //$NON-NLS-1$
                BooleanFieldEditor.DEFAULT, getFieldEditorParent()));

        /**
         * order priority
         */
        addField(new ListEditor("parameter.search.order",
                CarmaUIPlugin.getResourceString("pref.param.search.order.label"), getFieldEditorParent()) //$NON-NLS-1$
                {
                    @Override
                    protected String createList(String[] items) {
                        // Maps each displayed label back to its ParameterOrder constant by
                        // matching getDisplay; a label with no match leaves null in that slot.
                        // Arrays.toString then yields the bracketed, comma-separated form that
                        // parseString reads back.
                        ParameterOrder[] newOrder = new ParameterOrder[items.length];
                        for (int i = 0; i < items.length; i++) {
                            for (ParameterOrder orderItem : ParameterOrder.values()) {
                                if (orderItem.getDisplay().equals(items[i])) {
                                    newOrder[i] = orderItem;
                                    break;
                                }
                            }
                        }
                        return Arrays.toString(newOrder);
                    }

                    @Override
                    protected String getNewInputObject() {
                        // Returning null means ListEditor adds no entry; the add button is hidden
                        // anyway, so the list can only be reordered.
                        return null;
                    }

                    @Override
                    protected String[] parseString(String stringList) {
                        String[] list = null;
                        try {
                            // Expects the form written by createList, for example "[NAME1,
                            // NAME2]": the brackets are stripped, the rest split on commas, and
                            // each trimmed piece looked up with valueOf. A piece that is not a
                            // constant name throws IllegalArgumentException and sends parsing to
                            // the catch block.
                            String[] indexes = stringList.substring(1, stringList.length() - 1)
                                    .split(","); //$NON-NLS-1$
                            list = new String[indexes.length];
                            for (int i = 0; i < indexes.length; i++) {
                                list[i] = ParameterOrder.valueOf(indexes[i].trim()).getDisplay();
                            }
                        } catch (IllegalArgumentException e) {
                            // fall back to the older index-based format
                            String[] indexes = stringList.split(","); //$NON-NLS-1$
                            list = new String[indexes.length];
                            for (int i = 0; i < indexes.length; i++) {
                                // In the fallback, each comma-separated piece is read as an
                                // ordinal into ParameterOrder.values(); Integer.parseInt failures
                                // are not caught here.
                                list[i] = ParameterOrder.values()[Integer.parseInt(indexes[i])]
                                        .getDisplay();
                            }
                        }
                        return list;
                    }

                    @Override
                    protected void doFillIntoGrid(Composite parent, int numColumns) {
                        super.doFillIntoGrid(parent, numColumns);

                        // Runs the button-hiding logic in setEnabled once the list's controls
                        // exist.
                        setEnabled(true, parent);
                    }

                    @Override
                    public void setEnabled(boolean enabled, Composite parent) {
                        // The superclass call comes first; when enabling it would re-enable every
                        // button, so hiding must come after it.
                        super.setEnabled(enabled, parent);

                        // hide the add and remove buttons
                        Control[] buttons = this.getButtonBoxControl(parent)
                                .getChildren();
                        // Only buttons whose text equals the JFace add or remove labels are
                        // disabled and hidden; the remaining buttons stay usable for reordering.
                        for (int i = 0; i < buttons.length; i++) {
                            if (buttons[i] instanceof Button
                                    && ((Button) buttons[i]).getText().equals(
                                            JFaceResources
                                                    .getString("ListEditor.add")) || ((Button) buttons[i]) //$NON-NLS-1$
                                                    .getText().equals(
                                                            JFaceResources
                                                                    .getString("ListEditor.remove"))) //$NON-NLS-1$
                            {
                                buttons[i].setEnabled(false);
                                buttons[i].setVisible(false);
                            }
                        }

                    }
                });

        /**
         * prompt for connection parameters
         */
        addField(new BooleanFieldEditor("parameter.prompt", CarmaUIPlugin
                .getResourceString("pref.param.prompt.label"), BooleanFieldEditor.DEFAULT, //$NON-NLS-1$
                getFieldEditorParent()));

        /**
         * x delete confirmation prompt
         */
        addField(deleteConfirm = new BooleanFieldEditor("delete.confirm",
                CarmaUIPlugin.getResourceString("pref.delete.confirm"), BooleanFieldEditor.DEFAULT, //$NON-NLS-1$
                getFieldEditorParent()));

        /**
         * x confirm reassociation for move/rename
         */
        addField(assocMoveConfirm = new BooleanFieldEditor("assoc.move.confirm",
                CarmaUIPlugin.getResourceString("prefAssoc_move_confirm.prompt"), BooleanFieldEditor.DEFAULT, //$NON-NLS-1$
                getFieldEditorParent()));

        /**
         * x confirm edit upload checks
         */
        addField(new BooleanFieldEditor("edit.upload.check", CarmaUIPlugin
                .getResourceString("pref.edit.upload.check"), BooleanFieldEditor.DEFAULT, //$NON-NLS-1$
                getFieldEditorParent()));

        /**
         * x prompt before overwriting members
         */
        addField(memberOverwritePrompt = new BooleanFieldEditor("member.overwrite.prompt", CarmaUIPlugin
                .getResourceString("pref.overwrite.conf.prompt"), BooleanFieldEditor.DEFAULT, //$NON-NLS-1$
                getFieldEditorParent()));

        /**
         * always refresh parent only or full
         */
        addField(new BooleanFieldEditor("refresh_direct", CarmaUIPlugin
                .getResourceString("prefRefresh_children"), BooleanFieldEditor.DEFAULT, //$NON-NLS-1$
                getFieldEditorParent()));

        /*
         * 1x show metadata
         */
        addField(new BooleanFieldEditor("metadata_display", CarmaUIPlugin
                .getResourceString("prefMeta_display"), //$NON-NLS-1$
                BooleanFieldEditor.DEFAULT, getFieldEditorParent()));

        /*
         * 1x retrieve metadata
         */
        addField(new BooleanFieldEditor("metadata_retrieve", CarmaUIPlugin
                .getResourceString("prefMeta_retrieve"), //$NON-NLS-1$
                BooleanFieldEditor.DEFAULT, getFieldEditorParent()));

        /*
         * 1x only retrieve metadata to pds
         */
        retrieveContainerOnly = new BooleanFieldEditor("metadata_container_only",
                CarmaUIPlugin.getResourceString("prefMeta_containerOnly"), //$NON-NLS-1$
                BooleanFieldEditor.DEFAULT, getFieldEditorParent());
        // Kept in a field so propertyChange can enable or disable it later.
        addField(retrieveContainerOnly);

        // Sets the initial state from the page's stored value; propertyChange keeps it in step
        // when the user toggles metadata retrieval.
        if (!getPreferenceStore().getBoolean("metadata_retrieve")) {
            retrieveContainerOnly.setEnabled(false, getFieldEditorParent());
        }

        //Add the button for allowing users to reset hidden preference dialogs
        createClearHiddenDialogs();

        // Attaches the help context to the page control and, recursively, to its children.
        CarmaHelpContexts.recursiveAdd(getControl(), "com.ibm.carma.ui.carmapref");

    }

    @Override
    protected IPreferenceStore doGetPreferenceStore() {
        // Reuses the plugin store when it already is a CarmaPreferenceStore; otherwise it wraps it
        // in a new one on each call.
        IPreferenceStore store = CarmaUIPlugin.getDefault().getPreferenceStore();
        if (store instanceof CarmaPreferenceStore) {
            return store;
        }
        return new CarmaPreferenceStore(store);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Letting the superclass handle the event first keeps its validity handling in place
        // before the extra enabling logic runs.
        super.propertyChange(event);

        // Only FieldEditor.VALUE events carry a changed setting; the source is then cast to
        // FieldEditor to read its preference name.
        if (event.getProperty().equals(FieldEditor.VALUE)) {
            FieldEditor editor = (FieldEditor) event.getSource();
            String name = editor.getPreferenceName();

            if (name.equals("metadata_retrieve")) {
                // The new value of a boolean editor arrives as a Boolean, so the container-only
                // editor is enabled exactly when it equals TRUE.
                retrieveContainerOnly.setEnabled(event.getNewValue().equals(Boolean.TRUE),
                        getFieldEditorParent());
            }
        }
    }

    /*
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    @Override
    public void init(IWorkbench workbench) {
        // No init being performed
    }
}
