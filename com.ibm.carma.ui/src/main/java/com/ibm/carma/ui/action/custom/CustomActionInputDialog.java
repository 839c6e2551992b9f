/*
 * Builds a modal dialog that asks for the parameters of one action run against a resource or
 * repository manager, then returns the entered values as an object array. createDialogArea
 * refreshes the resource's properties, fetches default values from the parameter manager, and lays
 * out one row per parameter in a three-column grid. Each row uses either built-in label, asterisk
 * and text-or-checkbox widgets, or a control from a registered custom control provider. Every
 * input control's data slot holds either its Parameter or a CustomParameterData, and the fields
 * list keeps the controls in parameter order; verifyInput, validateDialog and okPressed all read
 * values back through that slot and that order. validateDialog runs on every change and enables OK
 * only when no validator reports an error, while okPressed converts the values, stores non-default
 * ones through the manager and saves the two checkbox preferences.
 */
package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.VariableType;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.ActionValidatorRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.CustomParameterControlRegistry;
import com.ibm.carma.ui.ParameterValidatorRegistry;
import com.ibm.carma.ui.events.ActionValidationEvent;
import com.ibm.carma.ui.events.IActionValidator;
import com.ibm.carma.ui.events.IParameterValidator;
import com.ibm.carma.ui.events.IParameterValueChangedListener;
import com.ibm.carma.ui.events.ParameterValidationEvent;
import com.ibm.carma.ui.events.ValidationResult;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.job.RefreshPropertiesJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This class creates an InputDialog for prompting for parameters specific to an associated CustomAction
 *
 */
public class CustomActionInputDialog extends TitleAreaDialog {

	public static final String COPYRIGHT= "(C) Copyright Example Vendor 2010 All Rights Reserved"; //$NON-NLS-1$
	
	/**
	 * Shown in the middle grid column beside any parameter that at least one action validator
	 * reports as required.
	 */
	protected static final String REQUIRED_INDICATOR = "*"; //$NON-NLS-1$
	
	/**
	 * Supplies the dialog title, the parameter list and the action id used for every registry
	 * lookup.
	 */
	protected Action action;
	/**
	 * Supplies the default parameter values and, on OK, receives the values to remember for the
	 * next invocation.
	 */
	protected CustomActionParameterManager manager;
	protected CustomActionAccepter resource;
	/**
	 * Derived in the constructor and null when the resource is neither a CARMAResource nor a
	 * RepositoryManager; registry lookups then use an empty id.
	 */
	protected RepositoryManager repositoryManager;
	
	/**
	 * When false, the no-prompt checkbox is disabled; it is read only once, while the dialog area
	 * is built.
	 */
	protected boolean multiple = true;
		
	/**
	 * Set in createDialogArea; when true, default text is converted from visual to logical order
	 * for display, and entered text is converted back on OK.
	 */
	private boolean isBidi = false;

    /**
     * Holds one input control per parameter, in the order the parameters were iterated; a
     * parameter that fails the CustomParameter cast gets no entry.
     */
    private List<Control> fields;
    
    /**
     * Stays null until okPressed fills it.
     */
    private Object[] results;
    
	/**
	 * Preference key for the store-values checkbox; its default is registered as true in
	 * createCheckboxComposite.
	 */
	private static final String CUSTOM_DIALOG_STORE_KEY = "com.ibm.carma.ui.action.custom.store.values"; //$NON-NLS-1$
	/**
	 * Preference key for the no-prompt setting, which is saved as the inverse of the prompt
	 * checkbox's selection.
	 */
	private static final String CUSTOM_DIALOG_NO_PROMPT_KEY = "com.ibm.carma.ui.action.custom.no.prompt"; //$NON-NLS-1$

	/**
	 * Mirrors the store-values checkbox; okPressed stores non-default values through the manager
	 * only while it is true.
	 */
	private boolean storeValues = true;
	/**
	 * Holds the negation of the prompt checkbox: checking the box sets this to false.
	 */
	private boolean noPromptForTask = true;

    /**
     * Restored in the title area whenever validation finds no error, warning or information
     * message.
     */
    private String defaultMessage;

    /**
	 * Map includes the Parameter as the key and a list of IParameterValidators to be called for the Parameter as the value.
	 * Used internally for calling IParameterValidators and also calls back to the IParameterValidators.
	 */    
    private Map<Parameter,IParameterValidator[]> parameterToValidators;
    
    /**
     * Starts as an empty array so validateDialog can loop over it before the registry has been
     * queried; createDialogArea replaces it.
     */
    private IActionValidator[] actionValidators;
    
    /**
     * Holds custom controls that also listen for value changes; at the end of createDialogArea
     * each one is registered on every other one.
     */
    private List<IParameterValueChangedListener> parameterValueChangedListeners;

    /** The name of the task invoking this action, or null if this was not a Task. */
    private String invokingTaskName = null;
	
	/**
	 * The constructor only records inputs and builds the default message; no widgets exist until
	 * the dialog is opened.
	 */
	public CustomActionInputDialog(Shell parentShell, Action action, CustomActionAccepter resource, CustomActionParameterManager manager) {
		super(parentShell);
		this.action = action;
		this.resource = resource;
		this.manager = manager;
		// A CARMAResource yields its own repository manager, a RepositoryManager is used as is,
		// and anything else leaves the manager null.
		repositoryManager = resource instanceof CARMAResource ? ((CARMAResource)resource).getRepositoryManager() : resource instanceof RepositoryManager ? (RepositoryManager)resource : null;
		
		//display name may be long, lets wrap it
		String resourceDisplayName = NavigationUtils.getDisplayName(resource);
		// A display name longer than 16 characters gets a line separator prepended, so a
		// 20-character name starts on its own line in the message.
		if(resourceDisplayName != null && resourceDisplayName.length() > 16) {
			resourceDisplayName = System.getProperty("line.separator") + resourceDisplayName; //$NON-NLS-1$
		}
        // The message arguments are the action name and the possibly wrapped resource display
        // name.
        defaultMessage = CarmaUIPlugin.getResourceString("action.custom.dialog.msg", //$NON-NLS-1$
        		new Object[] {action.getName(), resourceDisplayName});
        fields = new ArrayList<Control>();
        parameterValueChangedListeners = new ArrayList<IParameterValueChangedListener>();
        parameterToValidators = new HashMap<Parameter, IParameterValidator[]>();
        actionValidators = new IActionValidator[0];
        // Application-modal, resizable shell with a title bar, a border and a close box.
        setShellStyle(SWT.CLOSE|SWT.TITLE|SWT.BORDER|SWT.APPLICATION_MODAL|SWT.RESIZE);
	}
	
	/**
	 * Takes effect only if called before the dialog is opened, because createCheckboxComposite
	 * reads the flag once.
	 */
	public void setMulitple(boolean multiple) {
		this.multiple = multiple;
	}
		
	@Override
    protected Control createDialogArea(Composite parent) {
        // Runs before the button bar exists, so listeners fired during construction must tolerate
        // a missing OK button.
        setTitle(action.getName());
        setMessage(defaultMessage);
        // Computed before any Text control receives its default value, because default-control
        // defaults are converted according to this flag.
        isBidi = CarmaUtil.isCarmaBidi(repositoryManager);
        
        //  Compute width and height of average character for the dialog.
        //
        initializeDialogUnits(parent);
        
        // The scrolled composite wraps a three-column grid whose columns hold the label, the
        // required marker and the input control.
        ScrolledComposite sc = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        
        sc.setLayout(new GridLayout(1, false));
        sc.setLayoutData(new GridData(GridData.FILL_BOTH));
        
		final Composite composite = new Composite(sc, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		sc.setContent(composite);
		
        // An empty id rather than null is passed to the registries when there is no repository
        // manager.
        String managerUniqueId = repositoryManager == null ? new String() : repositoryManager.getUniqueId();
		CustomParameterControlRegistry customControlRegistry =  CustomParameterControlRegistry.getRegistry();
		ParameterValidatorRegistry validatorRegistry = ParameterValidatorRegistry.getRegistry();
		ActionValidatorRegistry actionValidatorRegistry = ActionValidatorRegistry.getRegistry();
        
		// get all the validators for the action once for use by all parameters
        this.actionValidators = actionValidatorRegistry.getActionValidators(managerUniqueId, action.getActionId());

        // need to know if any field marked required so we can show hint about what '*' means  
        boolean isShowingAsterisk = false;
        
        // Retrieve the default values of the parameters
    	Object[] defaultValues = new Object[0]; 

    	// Refreshing happens before defaults are retrieved, and join blocks until the job ends, so
    	// the rows are built only after the refresh finishes.
    	try {
    		//Refresh resource properties unless the action is itself a get information action
        	if (resource instanceof CARMAResource)
        	{
        		// Skips the refresh when the action is itself one of the two information-retrieval
        		// actions.
        		if ( !action.equals(resource.findActionFor("carma.resource.info.all")) //$NON-NLS-1$
        				&& !action.equals(resource.findActionFor("carma.resource.info.get")) ) { //$NON-NLS-1$
        			//A temporary member is not part of its container's contents; its properties are not refreshed
        			boolean performRefresh = true;
        			if ( resource instanceof CARMAContent )
        			{
        				ResourceContainer parentContainer = ((CARMAContent)resource).getContainer();
        				EList elist = parentContainer.getContainerContents();
        				// The refresh runs only if the resource appears in its container's
        				// contents list; a resource missing from that list is treated as a
        				// temporary member.
        				performRefresh = (elist.indexOf(resource) != -1);
        			}
        			if ( performRefresh ) 
        			{
		        		RefreshPropertiesJob refreshJob = new RefreshPropertiesJob(CarmaUIPlugin
		        				.getResourceString("refresh.props.job.name"), new CARMAResource[] {(CARMAResource)resource}); //$NON-NLS-1$
		        			// schedule followed by join makes the refresh synchronous; an
		        			// interrupt is only traced, and dialog construction continues.
		        			refreshJob.schedule();
		        			try {
		        				refreshJob.join();
		        			}
		        			catch (InterruptedException e1) {
		        				if (Policy.DEBUG)
		        					TraceUtil.trace(this, "CustomActionParameterDialog refresh interrupted", e1); //$NON-NLS-1$
		        			}
		        		}
		        		else
		        		{
		        			if (Policy.DEBUG)
		        				TraceUtil.trace(this, "Automatic refresh of properties skipped for a temporary member", null); //$NON-NLS-1$
		        		}
        			}
        	}
    	}
    	catch (NotSynchronizedException e1) {
    		if (Policy.DEBUG)
    			TraceUtil.trace(this, "CustomActionParameterDialog getting NotSynchronizedException", e1); //$NON-NLS-1$
    	}

    	try {
    		// If retrieval fails, defaultValues stays empty and every parameter starts with a null
    		// default.
    		defaultValues = retrieveDefaultValues();
    	}
    	catch (NotSynchronizedException e1) {
    		if (Policy.DEBUG)
    			TraceUtil.trace(this, "CustomActionParameterDialog getting NotSynchronizedException", e1); //$NON-NLS-1$
    	}
    	
    	// i pairs each parameter with its default by position; with three parameters and two
    	// defaults, the third parameter gets null.
    	int i = 0;
    	Iterator it = action.getParameters().iterator();
    	while(it.hasNext()) {
    		try {
				// The cast comes before i is incremented, so a non-CustomParameter element neither
				// consumes a default value nor adds a control.
				CustomParameter param = (CustomParameter)it.next();
	    		// add all parameter validators for the parameter and action
				IParameterValidator[] validators = validatorRegistry.getParameterValidators(managerUniqueId, param.getParameterId(), action.getActionId());
				// Keyed by parameter so that verifyInput and validateDialog can find the
				// validators from a control's data.
				parameterToValidators.put(param, validators);
		        Object defaultValue = i < defaultValues.length ? defaultValues[i] : null;
		        i++;

		        
		        // A non-null custom control replaces the built-in row for this parameter.
		        ICustomParameterControl customControl = customControlRegistry.getCustomParameterControl(managerUniqueId, param.getParameterId(), action.getActionId());
		        
		        
		        if(customControl == null) { //use default controls
					Label label = new Label(composite, SWT.WRAP);
					// The trailing tab widens the label column for spacing.
					label.setText(param.getPrompt() + "\t");
					label.setToolTipText(param.getDescription());
					GridData gd = new GridData();
					gd.verticalAlignment = SWT.BEGINNING;
					label.setLayoutData(gd);
					
					Label asterisk = new Label(composite, SWT.NONE);
		    		boolean required = false; // assume false
					// If any validator marks parameter as required
					// then set asterisk (*) hint
				    if (actionValidators != null) {
				    	 for(IActionValidator av : actionValidators) {
				    		 // The OR short-circuits, so once one validator reports the parameter
				    		 // as required, the remaining validators are not asked about it.
				    		 required = required || av.isParameterRequired(action, param);
				    	 }
				     }
					// set asterisk (even if parm later set no longer required)
					if (required) {
						asterisk.setText(REQUIRED_INDICATOR);			

						// let caller know we displayed a required parameter
						// so hint can be shown
						isShowingAsterisk = true;
					}
					
					Control control = null;
					// Boolean parameters get a checkbox that starts selected only when the default
					// equals Boolean.TRUE; a null default or a string such as "true" leaves it
					// unchecked.
					if(VariableType.BOOLEAN_LITERAL.equals(param.getType())) {
						Button button = new Button(composite, SWT.CHECK);
						button.setSelection(new Boolean(true).equals(defaultValue));
						// Toggling the checkbox revalidates, but validateDialog reads no string
						// from a checkbox, so its value reaches neither parameter validators nor
						// the action validators' value map.
						button.addSelectionListener(new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {
								getButton(IDialogConstants.OK_ID).setEnabled(validateDialog());
							}			
						});
						control = button;
					}
					else {
						control = new Text(composite, SWT.SINGLE | SWT.BORDER);
						//set the default value as the text value
						if(defaultValue != null) {
							// The default is converted to a string for its type, resolved by
							// StringUtils, and then converted to logical order for bidirectional
							// repositories.
							String dflt = CarmaCustomActionUtil.convertObjectToString(defaultValue, param.getType());
							dflt = StringUtils.resolveString(dflt);
							if( isBidi )
								dflt = CarmaUtil.Visual2Logical(dflt);
							((Text)control).setText(dflt);
						}
						
						int length = param.getLength();
						// a char parameter holds a single character
						if(param.getType().equals(VariableType.CHAR_LITERAL))
							length = 1;
						
						// A negative length leaves the field without a text limit and without
						// layout data.
						if(length > -1) {
							((Text) control).setTextLimit(length);
							GridData data = new GridData(SWT.BEGINNING, SWT.CENTER, false, true);
							// The width is the pixel width of length average characters times 1.7,
							// capped at 30 characters; length 8 gives width(8)*17/10, and length
							// 44 gives width(30)*17/10.
							int width = (convertWidthInCharsToPixels(length) * 17) / 10;
							if (length >= 30)
								data.widthHint = (convertWidthInCharsToPixels(30) * 17) / 10;
							else
								data.widthHint = width;
							control.setLayoutData(data);
						}
						
						((Text)control).addVerifyListener(new VerifyListener() {
							public void verifyText(VerifyEvent e) {
								verifyInput(e);
							}	
						});
						((Text)control).addModifyListener(new ModifyListener() {
							public void modifyText(ModifyEvent e) {
								getButton(IDialogConstants.OK_ID).setEnabled(validateDialog());
							}
						});
					}
					
				    control.getAccessible().addAccessibleListener(new CustomParameterAccessibleAdapter(param.getPrompt(), param.getDescription()));
				    
				    // A constant parameter is shown but disabled, though its value is still
				    // collected on OK.
				    if(param.isConstant()) {
				    	control.setEnabled(false);
				    }
				    else {
				    	control.setEnabled(true);
				    }

				    // The parameter stored here is how verifyInput, validateDialog and okPressed
				    // later identify this field.
				    control.setData(param);
			        fields.add(control);
		        } //end default controls
		        else { // custom controls
					// The task name must be passed before createControl is called, so setTaskName
					// has to be called before the dialog opens.
					if(customControl instanceof ICustomParameterControlWithLabelProviderAndTaskName) {
						((ICustomParameterControlWithLabelProviderAndTaskName) customControl).setTaskName(getTaskName());
					}

					Control theCustomControl = null;

					// The custom control lays out its own full-width row, spanning all three
					// columns, when it does not use the default label and either does not provide
					// a label provider or does not use the default layout; otherwise a label,
					// marker and control row is built.
					if(!customControl.isUsingDefaultLabel() && (!(customControl instanceof ICustomParameterControlWithLabelProvider) || !((ICustomParameterControlWithLabelProvider)customControl).isUsingDefaultLayout())) {
						theCustomControl = customControl.createControl(composite, repositoryManager, param, action, resource, defaultValue);

						GridData customGD = new GridData(GridData.FILL_HORIZONTAL);
						customGD.horizontalSpan = 3;
						theCustomControl.setLayoutData(customGD);
					}
					else {
						String text = param.getPrompt();
						
						Label label = new Label(composite, SWT.WRAP);
						// Only a label-provider control that does not use the default label may
						// replace the prompt text, and a null provider keeps the prompt.
						if(customControl instanceof ICustomParameterControlWithLabelProvider && !((ICustomParameterControlWithLabelProvider)customControl).isUsingDefaultLabel()) {
							ICustomActionParameterLabelProvider provider = ((ICustomParameterControlWithLabelProvider)customControl).getLabelProvider();
							if(provider != null) {
								text = provider.getLabel(repositoryManager, param, action, resource, text);
							}
						}
						label.setText(text + "\t");
						label.setToolTipText(param.getDescription());
						GridData gd = new GridData();
						gd.verticalAlignment = SWT.BEGINNING;
						label.setLayoutData(gd);
						
						Label asterisk = new Label(composite, SWT.NONE);
			    		boolean required = false; // assume false
						// If any validator marks parameter as required
						// then set asterisk (*) hint
					    if (actionValidators != null) {
					    	 for(IActionValidator av : actionValidators) {
					    		 required = required || av.isParameterRequired(action, param);
					    	 }
					     }
						// set asterisk (even if parm later set no longer required)
						if (required) {
							asterisk.setText(REQUIRED_INDICATOR);			

							// let caller know we displayed a required parameter
							// so hint can be shown
							isShowingAsterisk = true;
						}
						
						// A label-provider control using the default control gets a plain
						// single-line Text filled with the resolved default.
						if(customControl instanceof ICustomParameterControlWithLabelProvider && ((ICustomParameterControlWithLabelProvider)customControl).isUsingDefaultControl()) {
							theCustomControl = new Text(composite, SWT.SINGLE | SWT.BORDER);
							if(defaultValue != null) {
								String dflt = CarmaCustomActionUtil.convertObjectToString(defaultValue, param.getType());
								((Text)theCustomControl).setText(StringUtils.resolveString(dflt));
							}
						}
						else {
							theCustomControl = customControl.createControl(composite, repositoryManager, param, action, resource, defaultValue);
						}
						
						//change the layout if text control
						GridData customGD = null;
						// Text controls are sized with the same length rules as the built-in rows;
						// without a length they fill the row, and multi-line text is made four
						// lines tall.
						if(theCustomControl instanceof Text) {
							int length = param.getLength();
							// a char parameter holds a single character
							if(param.getType().equals(VariableType.CHAR_LITERAL))
								length = 1;
							
							if(length > -1) {
								((Text) theCustomControl).setTextLimit(length);
								customGD = new GridData(SWT.BEGINNING, SWT.CENTER, false, true);
								int width = (convertWidthInCharsToPixels(length) * 17) / 10;
								if (length >= 30)
									customGD.widthHint = (convertWidthInCharsToPixels(30) * 17) / 10;
								else
									customGD.widthHint = width;
							}
							else {
								//its a text control
								customGD = new GridData(GridData.FILL_HORIZONTAL);
							}

							if((((Text)theCustomControl).getStyle() & SWT.MULTI) > 0) {
								customGD.heightHint = ((Text)theCustomControl).getLineHeight() * 4;
							}
						}
						else if(theCustomControl.getLayoutData() != null) {
							Object objLayout = theCustomControl.getLayoutData();
							if(objLayout instanceof GridData) {
								customGD = (GridData) objLayout;
							}
						}

						if(customGD != null) {
							theCustomControl.setLayoutData(customGD);
						}
					}
					
					// Only Text and Combo custom controls get keystroke verification; other
					// control types bypass verifyInput.
					if(theCustomControl instanceof Text)
						((Text)theCustomControl).addVerifyListener(new VerifyListener() {
							public void verifyText(VerifyEvent e) {
								verifyInput(e);
							}	
						});
					else if(theCustomControl instanceof Combo)
						((Combo)theCustomControl).addVerifyListener(new VerifyListener() {
							public void verifyText(VerifyEvent e) {
								verifyInput(e);
							}	
						});
					
					customControl.addParameterValueChangedListener(new IParameterValueChangedListener() {
						public void parameterValueChanged(Parameter parameter, Object oldValue,
								Object newValue) {
							// The null check covers change events fired before
							// createButtonsForButtonBar has created the OK button.
							Button okButton = getButton(IDialogConstants.OK_ID);
							if(okButton != null) {
								okButton.setEnabled(validateDialog());
							}
						}
					});
					
					// CustomParameterData pairs the parameter with its custom control, and readers
					// tell it apart from a bare Parameter with instanceof.
					CustomParameterData data = new CustomParameterData();
					data.customControl = customControl;
					data.parameter = param;
					theCustomControl.setData(data);
					
				    fields.add(theCustomControl);
				    
				    // Only constant parameters are disabled here; other custom controls keep
				    // whatever enablement they were created with.
				    if(param.isConstant()) {
				    	theCustomControl.setEnabled(false);
				    }
				    
				    if(customControl instanceof IParameterValueChangedListener) {
				    	parameterValueChangedListeners.add((IParameterValueChangedListener) customControl);
				    }
		        } //custom controls
    		}
    		catch(ClassCastException ex) {
    			// A non-CustomParameter element in the parameter list is traced and skipped, and
    			// the loop continues with the next one.
    			if (Policy.DEBUG)
    				TraceUtil.trace(this, "Object is not of type " + Parameter.class + " as it should be", ex); //$NON-NLS-1$ //$NON-NLS-2$
    		}
    	}
    	
    	// The hint explaining the marker spans all three columns and is right-aligned, and is
    	// added only if some row showed the marker.
    	if(isShowingAsterisk) {
			Composite asteriskHintComposite = new Composite(composite, SWT.NONE);
			asteriskHintComposite.setLayout(new GridLayout(1, false));
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.horizontalSpan = 3;
			gridData.horizontalAlignment = SWT.END;
			
			asteriskHintComposite.setLayoutData(gridData);

			Label asteriskHint = new Label(asteriskHintComposite, SWT.NONE);
			asteriskHint.setText(CarmaUIPlugin.getResourceString("custom.dialog.asteriskHint")); //$NON-NLS-1$ 
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.horizontalAlignment = SWT.END;
			asteriskHint.setLayoutData(gridData);
    	}
    	
    	// The checkbox composite is added after all parameter rows and the hint.
    	createCheckboxComposite(composite);
    	   	 
	    // The content is sized explicitly because the scrolled composite does not size its content
	    // on its own.
	    composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	    String contextHelpId = getContextHelpId();
	    if (contextHelpId != null)
	    	PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, contextHelpId);
	    
		// Every ordered pair of distinct listening custom controls is wired, so three such
		// controls yield six registrations; the cast holds because only custom controls are added
		// to this list.
		for(IParameterValueChangedListener ctrl : parameterValueChangedListeners) {
			for(IParameterValueChangedListener ctrl2 : parameterValueChangedListeners) {
				if(!ctrl.equals(ctrl2)) {
					((ICustomParameterControl)ctrl).addParameterValueChangedListener(ctrl2);
				}
			}
		}
		
    	return sc;
    }
    
    /**
     * Return the help context id string.
     * 
     * @return String context help id
     */
    protected String getContextHelpId() {
    	// Falls back to an empty id when there is no manager or the manager has no id.
    	return CustomActionHelpContextIdRegistry.getRegistry().getContextHelpId((repositoryManager == null || repositoryManager.getUniqueId() == null ? "" : repositoryManager.getUniqueId()),
    			action.getActionId()); //$NON-NLS-1$
    }
    
    /**
     * Adds two checkboxes under the parameter rows, initialised from preferences and tracked in
     * storeValues and noPromptForTask until okPressed saves them.
     */
    protected Composite createCheckboxComposite(Composite parent) {
		Composite checkComposite = new Composite(parent, SWT.NONE);
		checkComposite.setLayout(new GridLayout(1, false));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		checkComposite.setLayoutData(data);
		
		IPreferenceStore carmaPreferenceStore =
    		CarmaUIPlugin.getDefault().getPreferenceStore();
		// Registering the default before reading means a first-time user sees the store checkbox
		// checked.
		carmaPreferenceStore.setDefault(CUSTOM_DIALOG_STORE_KEY, true);
		
		Button button = new Button(checkComposite, SWT.CHECK);
		button.setSelection(carmaPreferenceStore.getBoolean(CUSTOM_DIALOG_STORE_KEY));
		storeValues = button.getSelection();
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				storeValues = ((Button)e.getSource()).getSelection();
			}			
		});
		button.setText(CarmaUIPlugin.getResourceString("custom.dialog.store")); //$NON-NLS-1$
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		button = new Button(checkComposite, SWT.CHECK);
		carmaPreferenceStore.setDefault(CUSTOM_DIALOG_NO_PROMPT_KEY, true);
		// The prompt checkbox shows the inverse of the no-prompt preference, so with the default
		// of true it starts unchecked and noPromptForTask starts true.
		button.setSelection(!carmaPreferenceStore.getBoolean(CUSTOM_DIALOG_NO_PROMPT_KEY));
		noPromptForTask = !button.getSelection();
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				noPromptForTask = !((Button)e.getSource()).getSelection();
			}			
		});
		button.setText(CarmaUIPlugin.getResourceString("custom.dialog.noprompt")); //$NON-NLS-1$
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Disabling the checkbox keeps noPromptForTask at the value read from preferences.
		if(!multiple) {
			button.setEnabled(false);
		}
		
		return checkComposite;
    }
    
    
    
    @Override
    protected void configureShell (Shell newShell) {		
    	super.configureShell(newShell);
    	newShell.setText(action.getName());
	}

    /**
     * Runs on every keystroke in a Text or Combo and rebuilds the value the field would have after
     * the edit, so validators see the whole resulting string rather than the fragment being
     * inserted.
     */
    protected void verifyInput(VerifyEvent e) {	
    	Parameter param = null;
    	if(e.widget.getData() instanceof Parameter)
    		param = (Parameter)e.widget.getData();
    	else if(e.widget.getData() instanceof CustomParameterData) {
    		param = ((CustomParameterData)e.widget.getData()).parameter; 
    	}
    	
    	if (param != null) {
    		String value = e.text;
    		if (e.getSource() instanceof Text) {
	    		String text = ((Text) e.getSource()).getText();
	    		String before = text.substring(0,e.start);
	    		String after = new String();
	    		if ( e.end < text.length())
	    			after = text.substring(e.end);
	    		// For text "ABCD" with start 1, end 3 and inserted "x", before is "A", after is
	    		// "D" and value is "AxD".
	    		value = before + e.text + after;
    		}
    		else if(e.getSource() instanceof Combo) {
    			String text = ((Combo) e.getSource()).getText();
	    		String before = text.substring(0,e.start);
	    		String after = new String();
	    		if ( e.end < text.length())
	    			after = text.substring(e.end);
	    		value = before + e.text + after;
    		}
    		// The event carries the full prospective value and the current doit flag, along with
    		// the list of all fields.
    		ParameterValidationEvent event = new ParameterValidationEvent(repositoryManager,
    				param, action, e.widget, value, e.doit, resource, fields);
    		
    		IParameterValidator[] validators = parameterToValidators.get(param);
    		if (validators != null) {
    			
    			// All validators share one event, so each sees the text and allowInput left by the
    			// previous one, and e.text and e.doit end up reflecting the last validator.
    			for (IParameterValidator validator : validators) {
    				validator.verifyInput(event);    				
    				String returnText = event.text;
    				if (e.getSource() instanceof Text) {
	    				//The validator returns the entire resulting value, so the existing
	    				//text before and after the insertion is stripped from event.text
	    				//to leave only the text to be inserted.
	    				String text = ((Text) e.getSource()).getText();
	    	    		String before = text.substring(0,e.start);
	    	    		String after = new String();
	    	    		if ( e.end < text.length())
	    	    			after = text.substring(e.end);
	    	    		// Validators return the full resulting value; if one uppercases "AxD" to
	    	    		// "AXD", dropping the one-character prefix leaves "XD", and cutting at the
	    	    		// last "D" leaves "X" as the inserted text.
	    	    		returnText = event.text.substring(before.length()); 
	    	    		//determine where after (existing text) is
	    	    		if (after.length() > 0 && returnText.lastIndexOf(after) >= 0)
	    	    			returnText = returnText.substring(0, returnText.lastIndexOf(after)); 
	    	    		//else we might have appended text at the end of the value string
    				}
    				else if (e.getSource() instanceof Combo) {
    					String text = ((Combo) e.getSource()).getText();
	    	    		String before = text.substring(0,e.start);
	    	    		String after = new String();
	    	    		if ( e.end < text.length())
	    	    			after = text.substring(e.end);
	    	    		returnText = event.text.substring(before.length());
	    	    		if (after.length() > 0 && returnText.lastIndexOf(after) >= 0)
	    	    			returnText = returnText.substring(0, returnText.lastIndexOf(after)); 
    				}
    				// For a widget that is neither Text nor Combo, the validator's event text is
    				// used unchanged as the inserted text.
    				e.text = returnText;
    				e.doit = event.allowInput;
    			}
    		}
    	}
    }
    
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Sets the initial OK enablement once the button exists; the message is then reset to the
		// default, so this first validation affects only the button.
		getButton(IDialogConstants.OK_ID).setEnabled(validateDialog());
	    setMessage(defaultMessage, IMessageProvider.NONE);
	}

	/**
	 * Returns null until OK has been pressed.
	 */
	public Object[] getParameters() {
		return results;
	}
	
	/**
	 * Walks the fields in order, running each field's validators and keeping the first message of
	 * each severity, then runs the action validators on the converted values; only an error
	 * disables OK, and warnings or information messages still return true.
	 */
	protected boolean validateDialog() {
		String error = null;
		String warning = null;
		String info = null;
		Map<Parameter, Object> parameterValueMap = new HashMap<Parameter, Object>();
		for(int i = 0; i < fields.size(); i++) {
			Control ctrl = fields.get(i);

			Parameter param = null;
			String stringValue = null;
			if(ctrl.getData() instanceof CustomParameterData) {
				param = ((CustomParameterData)ctrl.getData()).parameter;
				// A custom control's value is validated through its toString form.
				stringValue = ((CustomParameterData)ctrl.getData()).customControl.getValue().toString();
			}
			else {
				param = (Parameter)ctrl.getData();
				// Built-in checkboxes produce no string, so they are skipped and never added to
				// the value map.
				if(ctrl instanceof Text) {
					stringValue = ((Text)ctrl).getText();
				}
			}
			
			if(stringValue != null) {
				IParameterValidator[] validators = parameterToValidators.get(param);
				if (validators != null) { //parameter validations
					for (IParameterValidator validator : validators) {
						ParameterValidationEvent event = new ParameterValidationEvent(repositoryManager,
			    				param, action, ctrl, stringValue, true, resource, fields);
						ValidationResult result = validator.validateParameter(event);
						if (result != null && result.message != null && result.message.length() > 0) {
							// severity: 2 error, 1 warning, 0 information
							switch(result.severity) {
								case 2: {
									if(error == null)
										error = result.message;
									break;
								}
				
								case 1: {
									if(warning == null)
										warning = result.message;
									break;
								}
								case 0: {
									if(info == null)
										info = result.message;
									break;
								}
							}
						}
					}
					
					// Once a field produces an error, later fields and the type conversion of this
					// field are skipped.
					if(error != null) { //if error, break; otherwise continue to find first error, or, if no error, first warning, or, if no error or warning, first info
						break;
					}
				}
				
				//try to convert the value into the format requested (might be a short for example
				try {
					// Conversion failure sets an error naming the field's 1-based position and its
					// type, so a bad third field reports "3".
					Object o = CarmaCustomActionUtil.convertStringToObject(stringValue, param.getType());
					parameterValueMap.put(param, o);
				}
				catch(Exception ex) {
					error = CarmaUIPlugin.getResourceString("error.custom.parameter", new Object[] {Integer.toString(i + 1), param.getType().getName()});
					break;
				}
			}
		}
		
		// Action validators run only when no field error was found, and they see only the values
		// that converted successfully.
		if(error == null) { //action validations
			for(IActionValidator validator : actionValidators) { //validate action parameters
				ActionValidationEvent event = new ActionValidationEvent(repositoryManager, action, parameterValueMap);
				ValidationResult result = validator.validateAction(event);
				if (result != null && result.message != null && result.message.length() > 0) {
					switch(result.severity) {
						case 2: {
							if(error == null)
								error = result.message;
							break;
						}
		
						case 1: {
							if(warning == null)
								warning = result.message;
							break;
						}
						case 0: {
							if(info == null)
								info = result.message;
							break;
						}
					}
				}
			}
		}
		
		// The error message takes precedence over any warning or information message, and a
		// missing message of every kind restores the default message.
		if(error != null) {
			setMessage(error, IMessageProvider.ERROR);
			return false;
		}
		else if(warning != null) {
			setMessage(warning, IMessageProvider.WARNING);
		}
		else if(info != null) {
			setMessage(info, IMessageProvider.INFORMATION);
		}
		else {
			setMessage(defaultMessage, IMessageProvider.NONE);
		}

		return true;
	}

	/**
	 * Meant to be read after the dialog closes, since the values are saved in okPressed.
	 */
	public boolean isStoreValues() {
		return storeValues;
	}

	public boolean isNoPromptForTask() {
		return noPromptForTask;
	}

	/**
	 * Collects one value per field in field order: a custom control's value, Text converted to the
	 * parameter's type (after logical-to-visual conversion when bidirectional), or a Boolean for a
	 * checkbox; other built-in controls add nothing.
	 */
	@Override
	protected void okPressed() {
		List<Object> returns = new ArrayList<Object>();
    	for(Control ctrl : fields) {
    		Parameter param = null;
    		if(ctrl.getData() instanceof CustomParameterData) {
    			CustomParameterData data = (CustomParameterData) ctrl.getData();
    			param = data.parameter;
    			returns.add(data.customControl.getValue());
    		}
    		else {
        		param = (Parameter)ctrl.getData();
        		if(ctrl instanceof Text) {
        			String text = ((Text)ctrl).getText();
        			if(isBidi)
        				text = CarmaUtil.Logical2Visual(text);
        			returns.add(CarmaCustomActionUtil.convertStringToObject(text, param.getType()));
        		}
        		else if(ctrl instanceof Button) {
        			returns.add(Boolean.valueOf(((Button)ctrl).getSelection()));
        		}
        		else {
        			if (Policy.DEBUG)
        				TraceUtil.trace(this, "Control " + ctrl + " is not of type Text or Button!", null); //$NON-NLS-1$ //$NON-NLS-2$ 
        		}
    		}
    	}
    	
    	String storedEnv = null;
		boolean changeStoredEnv = false;
	
		// Default values are fetched again so that entered values can be compared with them; this
		// happens only when storing values or when the no-prompt setting is on.
		if(isStoreValues() || noPromptForTask) {
    		Object[] defaultValues = new Object[0]; 
    		try {
    			defaultValues = retrieveDefaultValues();
    		}
    		catch (NotSynchronizedException e1) {
    			if (Policy.DEBUG)
    				TraceUtil.trace(this, "CustomActionInputDialog getting NotSynchronizedException", e1); //$NON-NLS-1$
    		}
		
		
    		// Make sure stored parameters is at least as many parameters
    		// as exist for the action
    		while(returns.size() < defaultValues.length) {
    			returns.add(""); //$NON-NLS-1$
    		}

    		//if the value of a field matches its default value, store null
    		//so no value is kept for it next time the dialog is invoked
    		Object[] toStore = new Object[ defaultValues.length ];
    		// Values equal to their default are stored as null; with defaults ["A","B"] and values
    		// ["A","C"], toStore is [null,"C"], and a null default always keeps the entered value.
    		for(int i = 0; i < defaultValues.length; i++) {
    			if(defaultValues[i] != null && defaultValues[i].equals(returns.get(i))) {
    				toStore[i] = null;
    			}
    			else {
    				toStore[i] = returns.get(i);
    				// A first-position value that differs from its default and is null or a String
    				// is also recorded in the preference store below.
    				if (i == 0 && (toStore[i] == null || toStore[i] instanceof String)) {
    					storedEnv = (String)toStore[i];
    					changeStoredEnv = true;
    				}
    			}
    		}
		
    		// Values are stored only while the store checkbox is checked, keyed by the resource's
    		// repository or by the manager itself; other resource types store nothing.
    		if(isStoreValues()) {
    			if(resource instanceof CARMAResource) {
    				manager.setUserStoredParamValues(((CARMAResource)resource).getRepository(), action, toStore);
    			}
    			else if(resource instanceof RepositoryManager) {
    				manager.setUserStoredParamValues((RepositoryManager)resource, action, toStore);
    			}
    		}
		}

		// results is set before super.okPressed closes the dialog, so getParameters is valid once
		// open returns OK.
		results = returns.toArray();
		IPreferenceStore carmaPreferenceStore = CarmaUIPlugin.getDefault().getPreferenceStore();
		// The preference is written only when the first value was recorded above, which cannot
		// happen unless storing or no-prompt was on.
		if (changeStoredEnv)
			carmaPreferenceStore.setValue("com.ibm.ca.endevor.custom.override.env", storedEnv); //$NON-NLS-1$
		// Saving both flags makes the next dialog start with the same checkbox states.
		carmaPreferenceStore.setValue(CUSTOM_DIALOG_STORE_KEY, storeValues);
		carmaPreferenceStore.setValue(CUSTOM_DIALOG_NO_PROMPT_KEY, noPromptForTask);
    	super.okPressed();
	}

	/**
	 * Returns the name of the task that invoked this action, or 
	 * null if this was not invoked from within a task.
	 * 
	 * @return the name of the task, or null.
	 */
	public String getTaskName() {
		// Custom controls that accept a task name read it while the dialog area is built.
		return invokingTaskName;
	}

	/**
	 * Sets the name of the task that invoked this action.
	 * A null value is allowed.
	 * @param taskName The name of the task that invoked this action, or null if invoked by some other means.
	 */
	public void setTaskName(String taskName) {
		// Must be called before the dialog opens for custom controls to receive the name.
		this.invokingTaskName = taskName;
	}
    
    protected Object[] retrieveDefaultValues() throws NotSynchronizedException {
		// Called once while the dialog is built and again on OK, so the defaults can be compared
		// with the entered values.
		return manager.getCustomParameters(resource, action.getActionId());    	
    }
}
