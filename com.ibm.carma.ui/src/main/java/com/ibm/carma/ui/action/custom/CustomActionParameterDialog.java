package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.VariableType;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A modal dialog for collection and storing values for custom actions.
 */
public class CustomActionParameterDialog extends MessageDialog {
	
	 /** Copyright notice for the class. */
    public static final String COPYRIGHT = "(C) Copyright Example Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$
	
    /** Associated action we are editing parameters for. */
	protected Action action;
	
	/** SWT Controls for entering the values */
	protected List<Control> fields = new ArrayList<Control>();
	
	/** returned values */
	protected Object[] results = null;
	
	/** The manager to use to access values for this dialog. */
	protected CustomActionParameterManager manager = null;
	
	/** Resource the dialog is going to be editing values for */
	protected CustomActionAccepter resource = null;
	
	
	/** True if value entered should be stored */
	protected boolean storeValues = true;
	
	/** True if the prompt should not be shown for task completions.
	 * This only applies to user prompting.  If parameter values are
	 * stored as part of a prompt, they automatically have the values
	 * stored.
	 */
	protected boolean noPromptForTask = true;
	
	/** The message label */
	protected Label message = null;
	
	/** Create a modal parameters dialog.
	 * <p>
	 * In:
	 * <ul>
	 * <li>parentShell - parent to place the dialog</li>
	 * <li>dialogTitleImage - image for the dialog</li>
	 * <li>action - the associated action whose parameters are being
	 *     collected.
	 *  <li>resource - member resource the action being performed against
	 *  <li>manager - The manager to use to access values for this dialog  
	 * </ul>
	 */
	public CustomActionParameterDialog(Shell parentShell,
									   Image dialogTitleImage,
									   Action action,
									   CustomActionAccepter resource,
									   CustomActionParameterManager manager) {
		// The message names the action and the accepter's display name, so the same text serves
		// members and repositories.
		super(parentShell,
			  action.getName(),
			  dialogTitleImage,
			  CarmaUIPlugin.getResourceString("action.custom.dialog.msg",
			                                  new Object[] {action.getName(),NavigationUtils.getDisplayName(resource)}),
			  MessageDialog.QUESTION,new String[]{IDialogConstants.OK_LABEL,IDialogConstants.CANCEL_LABEL},0);

		this.action = action;
		this.manager = manager;
		this.resource = resource;
		
		// Override default
		this.setShellStyle(SWT.RESIZE | SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
	}
	
	/** Create a modal parameters dialog.
	 * <p>
	 * In:
	 * <ul>
	 * <li>parentShell - parent to place the dialog</li>
	 * <li>dialogTitleImage - image for the dialog</li>
	 * <li>action - the associated action whose parameters are being
	 *     collected.
	 *  <li>resource - member resource the action being performed against
	 *  <li>manager - The manager to use to access values for this dialog  
	 * </ul>
	 */
	@Deprecated
	public CustomActionParameterDialog(Shell parentShell,
									   Image dialogTitleImage,
									   Action action,
									   CARMAResource resource,
									   CustomActionParameterManager manager) {
		
		super(parentShell,
			  action.getName(),
			  dialogTitleImage,
			  CarmaUIPlugin.getResourceString("action.custom.dialog.msg",
			                                  new Object[] {action.getName(),resource.getName()}),
			  MessageDialog.QUESTION,new String[]{IDialogConstants.OK_LABEL,IDialogConstants.CANCEL_LABEL},0);

		this.action = action;
		this.manager = manager;
		this.resource = resource;
		
		// Override default
		this.setShellStyle(SWT.RESIZE | SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
	}
	
	
	/** Create a modal parameters dialog.
	 * <p>
	 * In:
	 * <ul>
	 * <li>parentShell - parent to place the dialog</li>
	 * <li>dialogTitleImage - image for the dialog</li>
	 * <li>action - the associated action whose parameters are being
	 *     collected.
	 *  <li>repositoryManager - repository action is being done for
	 *  <li>manager - The manager to use to access values for this dialog  
	 * </ul>
	 */
	@Deprecated
	public CustomActionParameterDialog(Shell parentShell,
									   Image dialogTitleImage,
									   Action action,
									   RepositoryManager repositoryManager,
									   CustomActionParameterManager manager) {
		
		super(parentShell,
			  action.getName(),
			  dialogTitleImage,
			  CarmaUIPlugin.getResourceString("action.custom.dialog.msg",
			                                  new Object[] {action.getName(),repositoryManager.getName()}),
			  MessageDialog.QUESTION,new String[]{IDialogConstants.OK_LABEL,IDialogConstants.CANCEL_LABEL},0);

		this.action = action;
		this.manager = manager;
		this.resource = repositoryManager;
		
		// Override default
		this.setShellStyle(SWT.RESIZE | SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
	}
	
	/**
	 * Override of parent to add parameters area
	 */
	protected Control createCustomArea(Composite parent) {
		// Dialog units must be set up before convertWidthInCharsToPixels is used for the text
		// field widths.
		initializeDialogUnits(parent);

		// Setup the main composite
		Composite composite = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gd);
		GridLayout layout = new GridLayout(1,false);
		composite.setLayout(layout);
		
		// The message
		message = new Label(composite,SWT.WRAP);
		gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL);
		message.setLayoutData(gd);

		// Setup the scrolled composite for the parameters
		ScrolledComposite sc = new ScrolledComposite(composite,SWT.H_SCROLL | SWT.V_SCROLL);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		gd = new GridData(GridData.FILL_BOTH);
		sc.setLayoutData(gd);
		layout = new GridLayout(1,false);
		sc.setLayout(layout);
		
		Composite parameters = new Composite(sc,SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		parameters.setLayoutData(gd);
		layout = new GridLayout(2,false);
		layout.horizontalSpacing = 10;
		parameters.setLayout(layout);
		
		// Need to build up a set of defaults if we can.  The returned array
		// will be the same size as the # of parameters.
		Object[] defaultValues = new Object[0];
		try {
		   // If the resource is not synchronized, defaults stay empty and every field starts blank
		   // or unchecked.
		   defaultValues = manager.getCustomParameters(resource,action.getActionId());
		} catch (NotSynchronizedException e) {
			if (Policy.DEBUG) {
				TraceUtil.trace(this,"CustomActionParameterDialog getting NotSynchronizedException",e);
			}
		}
		
		Iterator it = action.getParameters().iterator();
		int i = 0;
		while (it.hasNext()) {
			try {
			   CustomParameter param = (CustomParameter)it.next();
			   // i advances for every parameter, constants included, so defaultValues is read by
			   // parameter position. When the defaults array is shorter than the parameter list,
			   // the remaining fields start with no default.
			   Object defaultValue = i < defaultValues.length ? defaultValues[i++] : null;
			   
			   // If it is a constant, don't even prompt the user for it.
			   if (!param.isConstant()) {
			       
				  // Label
				  Label label = new Label(parameters,SWT.WRAP);
				  label.setText(param.getPrompt());
				  label.setToolTipText(param.getDescription());
				  gd = new GridData(SWT.FILL,SWT.BEGINNING,false,false);
				  label.setLayoutData(gd);
					  
				  // Value
				  Control control = null;
				  // Boolean parameters become check boxes. A box starts checked only when the
				  // default equals Boolean TRUE; null or any other value leaves it unchecked.
				  if (VariableType.BOOLEAN_LITERAL.equals(param.getType()) ) {
					  control = new Button(parameters,SWT.CHECK);
					  ((Button)control).setSelection(new Boolean(true).equals(defaultValue)); 
					  ((Button)control).addSelectionListener(new SelectionAdapter() {
						  public void widgetSelected(SelectionEvent e) {
						      getButton(IDialogConstants.OK_ID).setEnabled(validateDialog());
						  }
					  });
					  
				  }
				  else {
					  control = new Text(parameters,SWT.SINGLE | SWT.BORDER);
					  // With no default the text starts empty. A parameter whose type rejects an
					  // empty string then keeps OK disabled until a value is entered.
					  if (defaultValue != null) {
						  // Convert to string and resolve
					      String dflt = CarmaCustomActionUtil.convertObjectToString(defaultValue,param.getType());
						  ((Text)control).setText(StringUtils.resolveString(dflt)); 
					  }
					  int length = param.getLength();
					  // CHAR parameters take exactly one character, whatever their declared
					  // length.
					  if (param.getType().equals(VariableType.CHAR_LITERAL)) {
						  length = 1;
					  }
					  // A negative length means no limit, and the field keeps its default layout.
					  if (length > -1) {
						  ((Text)control).setTextLimit(length);
						  // Fields of 62 characters or more fill the row. Shorter ones get a fixed
						  // width of length+2 characters, so a length of 8 gives a field 10
						  // characters wide.
						  if (length >= 62) {
							  // Long fields take up the remaining horizontal space
							  GridData data = new GridData(SWT.FILL,SWT.CENTER,true,false);
							  control.setLayoutData(data);
						  }
						  else {
							  GridData data = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
							  data.widthHint = convertWidthInCharsToPixels(length+2);
							  control.setLayoutData(data);						  
						  }
					  }
					  ((Text)control).addModifyListener(new ModifyListener() {
						  public void modifyText(ModifyEvent e) {
						      getButton(IDialogConstants.OK_ID).setEnabled(validateDialog());
						  }
					  });
				  }
				  control.setEnabled(true);
				  control.setData(param);
				  fields.add(control);
			   }
			
				   
			} catch (ClassCastException e) {
				if (Policy.DEBUG) {
					TraceUtil.trace(this,"Object is not of type " + Parameter.class + " as it should be",e);
				}
			}
		}
		
		sc.setContent(parameters);
		// The minimum size is the natural size of the parameter list, so scroll bars appear once
		// the dialog is smaller than the list.
		sc.setMinSize(parameters.computeSize(SWT.DEFAULT,SWT.DEFAULT));
		
		Composite checkComposite = new Composite(composite,SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		checkComposite.setLayoutData(gd);
		checkComposite.setLayout(new GridLayout(1,false));
		
		Button button = new Button(checkComposite,SWT.CHECK | SWT.WRAP);	
		// Starts checked to match the initial storeValues of true.
		button.setSelection(true);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				storeValues = ((Button)e.getSource()).getSelection();
			}
		});
		button.setText(CarmaUIPlugin.getResourceString("custom.dialog.store"));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		button.setLayoutData(gd);
		
		button = new Button(checkComposite,SWT.CHECK | SWT.WRAP);	
		// This box is the inverse of noPromptForTask. Unchecked at the start matches the field's
		// initial value of true, and checking it sets the field to false.
		button.setSelection(false);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				noPromptForTask = !((Button)e.getSource()).getSelection();
			}
		});
		button.setText(CarmaUIPlugin.getResourceString("custom.dialog.noprompt"));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		button.setLayoutData(gd);

		// The minimum shell size keeps the message, the fields and both check boxes visible.
		getShell().setMinimumSize(440,330);

		return composite;
	}

	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		
		// Ensure we are only enabled OK if entered values are good
		getButton(IDialogConstants.OK_ID).setEnabled(validateDialog());
		
		setMessage(null);
	}
	
	/**
	 * Get the results of the dialog in order of the parameters.
	 * <p>
	 * Out:
	 * <ul>
	 * <li>array of objects types to match the expected parameters (null
	 *     if dialog cancelled)</li>
	 * </ul>
	 */
	public Object[] getParameters() {
		return results;
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// Every button press closes the dialog, and the return code is set first so callers can
		// tell OK from Cancel.
		setReturnCode(buttonId);
		if (buttonId == IDialogConstants.OK_ID) {
			okPressed();
		}
		else if (buttonId == IDialogConstants.CANCEL_ID) {
			cancelPressed();
		}
		close();
	}
	
	
	protected void okPressed() {
		List<Object> returns = new ArrayList<Object>();
		for (Control ctrl : fields) {
			Parameter param = (Parameter)ctrl.getData();
		    if (ctrl instanceof Text) {
			   returns.add(CarmaCustomActionUtil.convertStringToObject(((Text)ctrl).getText(),param.getType()));
		    }		    	
		    else if (ctrl instanceof Button) {
		    	returns.add(Boolean.valueOf(((Button)ctrl).getSelection()));
		    }
		    else if (Policy.DEBUG) {
				TraceUtil.trace(this,"Control " + ctrl + " is not of type Text of Button!",null);
			}
		}
		
		if (isStoreValues() || noPromptForTask) {
			// First get current defaults so we can compare with our new values and
			// see if there are any we do not need to store because they match what
			// the default would be
			Object[] defaultValues = new Object[0];
			try {
			   defaultValues = manager.getCustomParameters(resource,action.getActionId());
			} catch (NotSynchronizedException e) {
				if (Policy.DEBUG) {
					TraceUtil.trace(this,"CustomActionParameterDialog getting NotSynchronizedException",e);
				}
			}
			
			// If our values are the same as default values, store nulls for indication we
			// need to store only if the default becomes something different...
			Object[] toStore = new Object[defaultValues.length];
			Iterator paramIt = action.getParameters().iterator();
			int r = 0;
			// toStore has one slot per action parameter, but returns has entries only for the
			// non-constant CustomParameters that got fields. So r advances only on those, which
			// keeps the two in step. For parameters [A constant, B, C], returns is [b, c],
			// toStore[0] is null, and b and c land in slots 1 and 2.
			for (int i=0; i<defaultValues.length; i++) {
				Object param = paramIt.hasNext() ? paramIt.next() : null;
				Object value = null;
				if (param instanceof CustomParameter && !((CustomParameter)param).isConstant()) {
					value = returns.get(r++);
				}
				// A value equal to the current default is stored as null, which clears any stored
				// override. A later change to the default then takes effect instead of a stale
				// copy.
				if (defaultValues[i] != null && defaultValues[i].equals(value)) {
					toStore[i] = null;
				}
				else {
				   toStore[i] = value;
				}
			}
			if (isStoreValues()) {
				// Resources store values under their repository, so every member of that
				// repository shares them. A RepositoryManager stores under itself, and any other
				// accepter stores nothing. Storing also clears the manager's cache.
				if (resource instanceof CARMAResource)
				   manager.setUserStoredParamValues(((CARMAResource)resource).getRepository(),action,toStore);
				else if (resource instanceof RepositoryManager)
					manager.setUserStoredParamValues((RepositoryManager)resource,action,toStore);
			}
		}
		
		// results is set only here, so getParameters returns null until OK is pressed.
		results = returns.toArray();
	}
	
	
	/**
	 * Only Text fields can fail, because check boxes always give a Boolean. The reported number is
	 * the 1-based position among the shown fields, not among all action parameters, since
	 * constants have no field.
	 */
	protected boolean validateDialog() {
		for (int i=0; i<fields.size(); i++) {
			Control ctrl = fields.get(i);
			Parameter param = (Parameter)ctrl.getData();
		    if (ctrl instanceof Text) {
		    	try {
		    	   CarmaCustomActionUtil.convertStringToObject(((Text)ctrl).getText(),param.getType());
		    	} catch (Exception e) {
		    		// Report the first field whose value does not convert
		    	    setMessage(CarmaUIPlugin.getResourceString("error.custom.parameter",
		    	       new Object[] {Integer.toString(i+1),param.getType().getName()}));
		    	    // Validation stops at the first field that does not convert, so only one error
		    	    // shows at a time.
		    	    return false;
		    	}
		    }
		}
		setMessage(null);
		return true;
	}

	public void setMessage(String text) {
		// message is created in createCustomArea, so this must not be called before the dialog
		// area exists.
		message.setText(StringUtils.resolveString(text));
	}
	

	public boolean isStoreValues() {
		return storeValues;
	}

	public boolean isNoPromptForTask() {
		return noPromptForTask;
	}
	

}
