package com.ibm.carma.ui.widget;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class CARMAResourceAndContainerGroup implements Listener {

    public static final String COPYRIGHT = "Copyright Example Vendor 2006, 2010. All Rights Reserved";

    private Listener listener;

    // container group
    private CARMAContainerSelectionGroup containerGroup;

    // resource name ui widgets
    private Text resourceNameField;

    private boolean checkDuplicateNames;
    
    //  the type of resource this is creating - members have a category as part of an error message
    private int resourceType;

    private static final int DEFAULT_FIELD_WIDTH = 250;

    // status indicators
    private String problemMessage = ""; //$NON-NLS-1$

    private int problemType = PROBLEM_NONE;

    /**
     * Although the codes look like bit flags, only one is ever stored at a time.
     */
    public static final int PROBLEM_NONE = 0;

    public static final int PROBLEM_RESOURCE_EMPTY = 1;

    public static final int PROBLEM_RESOURCE_EXIST = 2;

    public static final int PROBLEM_CONTAINER_EMPTY = 4;

    public CARMAResourceAndContainerGroup(Composite parent,
                                          Listener modifyListener, String resourceLabelString, int resourceType) {
        // Defaults to a message width of -1 and to duplicate-name checking.
        this(parent, modifyListener, resourceLabelString, resourceType, -1);
    }

    public CARMAResourceAndContainerGroup(Composite parent,
                                          Listener modifyListener, String resourceLabelString, int resourceType,
                                          int messageStringWidth) {
        this(parent, modifyListener, resourceLabelString, resourceType, messageStringWidth, true);
    }

    public CARMAResourceAndContainerGroup(Composite parent,
                                          Listener modifyListener, String resourceLabelString,
                                          int resourceType, int messageStringWidth, boolean checkDuplicateNames) {
        // createContents runs before listener, checkDuplicateNames and resourceType are assigned,
        // so validation during construction sees a null listener, no duplicate check and a
        // resource type of 0.
        createContents(parent, resourceLabelString, messageStringWidth);
        listener = modifyListener;
        this.checkDuplicateNames = checkDuplicateNames;
        this.resourceType = resourceType;
    }

    /**
     * Validate before forwarding so the outer listener reads the problem state for the current
     * input.
     */
    public void handleEvent(Event event) {
        validateControls();
        if (listener != null) {
            listener.handleEvent(event);
        }
    }

    protected void createContents(Composite parent,
                                  String resourceLabelString, int messageStringWidth) {

        // create a composite with standard margins and spacing
        Font font = parent.getFont();
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        // Fill and grab in both directions so the container group can use spare space.
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        composite.setFont(font);

        // -1 means no width was given, so the container group's own default constructor is used.
        if (messageStringWidth == -1) {
            containerGroup = new CARMAContainerSelectionGroup(composite, this);
        } else {
            containerGroup = new CARMAContainerSelectionGroup(composite, this,
                    messageStringWidth);
        }

        Composite nameGroup = new Composite(composite, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 0;
        nameGroup.setLayout(layout);
        nameGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        nameGroup.setFont(font);

        Label pathNameLabel = new Label(nameGroup, SWT.NONE);
        pathNameLabel.setText(resourceLabelString);
        pathNameLabel.setFont(font);

        resourceNameField = new Text(nameGroup, SWT.BORDER);
        resourceNameField.addListener(SWT.Modify, this);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        // Width hint only; FILL_HORIZONTAL still lets the field grow.
        gridData.widthHint = DEFAULT_FIELD_WIDTH;
        resourceNameField.setLayoutData(gridData);
        resourceNameField.setFont(font);
        
        // This initial validation always skips the duplicate check, since checkDuplicateNames is
        // still false here.
        validateControls();
    }

    /**
     * Returns a descriptive status message for display to the user.
     * 
     * @return A status message, or an empty string if there is no problem.
     */
    public String getProblemMessage() {
        return problemMessage;
    }

    /**
     * Returns an error code representing the problem with the data entered by
     * the user, with 0 meaning there is no problem.
     * 
     * @return A problem code: either PROBLEM_NONE, PROBLEM_RESOURCE_EMPTY,
     *         PROBLEM_RESOURCE_EXIST or PROBLEM_CONTAINER_EMPTY
     */
    public int getProblemType() {
        return problemType;
    }

    /**
     * Indicates whether the control's current state is valid.
     * 
     * @return <code>true</code>if all controls are valid, <code>false</code>
     *         otherwise
     */
    public boolean isControlValid() {
        if (getProblemType() == PROBLEM_NONE) {
            return true;
        }
        return false;
    }

    /**
     * @return Returns true if the resource is to be checked against the parent
     *         container for a duplicate name, false otherwise. True by default.
     */
    public boolean isCheckDuplicateNames() {
        return checkDuplicateNames;
    }

    /**
     * @param checkDuplicateNames
     *            If true, check each resource against the parent container's
     *            existing children for a duplicate name. False if not.
     */
    public void setCheckDuplicateNames(boolean checkDuplicateNames) {
        this.checkDuplicateNames = checkDuplicateNames;
    }

    /**
     * Returns the resource name entered into the resource name field by the
     * user.
     */
    public String getResourceName() {
        return resourceNameField.getText();
    }

    /**
     * Sets the resource name field
     */
    public void setResourceName(String newName) {
        resourceNameField.setText(StringUtils.resolveString(newName));
        validateControls();
    }

    public ResourceContainer getParentContainer() {
        return containerGroup.getSelectedResource();
    }

    public void setParentContainer(ResourceContainer selectedContainer) {
        containerGroup.setSelectedResource(selectedContainer, true);
        validateControls();
    }

    public void setFocus() {
        // Selecting the whole name lets typing replace it.
        resourceNameField.setSelection(0, resourceNameField.getText().length());
        resourceNameField.setFocus();
    }

    /**
     * Validates the fields. If a problem is found, the error message is set
     * accordingly.
     */
    protected boolean validateControls() {
        // The container group is given this object as its listener while createContents is still
        // building, so validation can run before both widgets exist; it then returns false and
        // leaves the problem state untouched.
        if (containerGroup == null || resourceNameField == null) {
            return false;
        }

        // clear the problem status
        problemType = PROBLEM_NONE;
        problemMessage = ""; //$NON-NLS-1$

        // validate all controls
        if (!validateContainer()) {
            return false;
        } else if (!validateResourceName()) {
            return false;
        } else if (!validateFullResourcePair(getParentContainer(),
                getResourceName())) {
            return false;
        }

        // validation passed, reset problem type
        problemType = PROBLEM_NONE;
        problemMessage = ""; //$NON-NLS-1$
        return true;
    }

    protected boolean validateContainer() {
        ResourceContainer resourceContainer = containerGroup
                .getSelectedResource();
        if (resourceContainer == null) {
            problemType = PROBLEM_CONTAINER_EMPTY;
            problemMessage = CarmaUIPlugin
                    .getResourceString("error_container_empty"); //$NON-NLS-1$
            return false;
        }

        return true;
    }

    protected boolean validateResourceName() {
        String ruleName = getResourceName();

        if (StringUtils.isEmpty(ruleName)) {
            problemType = PROBLEM_RESOURCE_EMPTY;
            problemMessage = CarmaUIPlugin.getResourceString(
                    "error_resource_name_empty", new Object[] { resourceType }); //$NON-NLS-1$
            return false;
        }

        return true;
    }

    /**
     * Checks the resource name against the names of the container's children
     * when duplicate names are to be checked.
     * 
     * @param container
     *            the parent container
     * @param resourceName
     *            the name of the new resource
     * @return false if a child with the same name exists, true otherwise
     */
    protected boolean validateFullResourcePair(ResourceContainer container,
            String resourceName) {
        // With checking off, any name is accepted without reading the container.
        if (isCheckDuplicateNames()) {
            String childName;
            try {
                Iterator elementIter = container.getContainerContents()
                        .iterator();
                while (elementIter.hasNext()) {
                    childName = ((CARMAResource) elementIter.next()).getName();
                    // The match is exact and case-sensitive; a name differing only in case is not
                    // a duplicate.
                    if (resourceName.equals(childName)) {
                        problemType = PROBLEM_RESOURCE_EXIST;
                        problemMessage = CarmaUIPlugin
                                .getResourceString("error_resource_name_dup");
                        return false;
                    }
                }
            } catch (NotSynchronizedException e) {
                // Just means there is no way to check - so assume there is no
                // conflict.
                return true;
            }
        }
        return true;
    }
}
