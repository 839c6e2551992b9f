package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.Filterable;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.RefreshJob;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Allows the user to define a filter for CARMA resources
 */

public class ViewDefinitionWizard extends Wizard
{	
	public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	//variables used by this
	protected WizardPage page;
	protected Text text; 

	//instance variables for storing state	
	protected String filter = null;
	protected Filterable filterable;
	protected String initialView; //iff not null then this is expected to be a filter that has not yet been performed
	protected boolean removeInitialView;

	protected String description = CarmaUIPlugin.getResourceString("viewPage_desc");
	protected String additionalText = null;
	protected String contextId = "com.ibm.carma.ui.ViewWizard";
	
	/**
	 * Constructor that initializes the Wizard
	 */
	public ViewDefinitionWizard(boolean remove)
	{
		setWindowTitle(CarmaUIPlugin.getResourceString("viewWiz_title"));
		setNeedsProgressMonitor(true);
		
		// When true, the initial filter is removed after a different filter has been created
		// successfully.
		removeInitialView = remove;
	}
	
	/**
	 * Sets variables needed to process filters
	 * @param viewable Filterable item that will display the filtered views
	 * @param currentFilter if currentFilter is not null, then this viewable is expected to be a new filter
	 */
	public void init(Filterable viewable, String currentFilter)
	{
		this.filterable = viewable;
		this.initialView = currentFilter;
	}
	
	/**
	 * allows customization for the description of this wizard
	 * @param descr
	 */
	public void setDescription(String descr)
	{
		description = descr;
	}
	
	/**
	 * Allows customization for the additional text of this wizard
	 * @param text
	 */
	public void setAdditionalText(String text)
	{
		additionalText = text;
	}
	
	/**
	 * allows customization for the context help id
	 * @param contextId
	 */
	public void setContextId(String contextId)
	{
		this.contextId = contextId;
	}
	
	/**
	 * 
	 * @return the filter entered when the wizard was finished
	 */
	public String getWizardText()
	{
		return filter;
	}
	
	/**
	 * sets the display name of the filter
	 * @param text
	 */
	public void setWizardText(String text)
	{
		filter = text;
	}
	
	@Override
	public void addPages()
	{
		
		page = new WizardPage("page1")
		{
			public void createControl(Composite parent)
			{
				Composite content = new Composite(parent, SWT.NONE);
				
				content.setLayout(new GridLayout());
				content.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true));
				
				// set the help context
				PlatformUI.getWorkbench().getHelpSystem().setHelp(content, contextId);
							
				// add the additional text if it exists
				if (additionalText != null && !additionalText.isEmpty())
				{
					Label panelLabel = new Label(content, SWT.WRAP);
					panelLabel.setText(additionalText);
					panelLabel.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL));
				}

				Label l = new Label(content, SWT.NONE);
				l.setText(CarmaUIPlugin.getResourceString("viewPage_label"));
				l.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL));
				
				text = new Text(content, SWT.BORDER);
				// Filters longer than 256 characters cannot be typed.
				text.setTextLimit(256);
				text.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
				
				// Prefills the field with the filter passed to init, if any.
				if(initialView != null)
					text.setText(initialView);
				
				text.setFocus();
				
				setControl(content);
				
				//Show description on opening
				setErrorMessage(null);
				setMessage(null);				
			}
		};
		
		page.setTitle(CarmaUIPlugin.getResourceString("viewPage_title"));
		page.setDescription(description);
		addPage(page);
		
	}
	
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    @SuppressWarnings("synthetic-access")
	public boolean performFinish() {

    	// Stored before the duplicate check, so getWizardText returns the trimmed text even when
    	// finish is refused.
    	final String newFilter = text.getText().trim();
    	setWizardText(newFilter);
    	
    	//make sure that the filter isn't already created
    	if(filterable.isFilterReady(newFilter))
    	{
    		// The filter already exists; the page stays open showing the error.
    		page.setErrorMessage(CarmaUIPlugin.getResourceString("viewPage_existsError"));
    		return false;
    	}
    	
    	// The initial filter is removed only after the refresh succeeded, only when removal was
    	// requested, and only if that filter still exists.
    	try
		{
			// Runs the refresh in a forked, cancelable context with the dialog's monitor. A cancel
			// ends as InterruptedException and a failed status as InvocationTargetException.
			getContainer().run(true, true, new IRunnableWithProgress()
			{
			    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
				{
			    	// The filterable is passed as the only callback target.
			    	Object [] callBack = new Object [] { filterable };
			    	IStatus status = new RefreshJob ("", callBack, newFilter).run(monitor);
			    			    	
					if(monitor.isCanceled() || status.matches(IStatus.CANCEL))
					{
						throw new InterruptedException();
					}

					if (!status.isOK())
					{
						throw new InvocationTargetException(new CoreException(status), status.getMessage());
					}
				}
			});
			
			//remove initial view (if there was one) if its a temp one, otherwise its kept
			if(this.removeInitialView && this.initialView != null && this.filterable.isFilterReady(this.initialView))
				this.filterable.removeFilter(this.initialView);
		}
		catch (InterruptedException ie)
		{
			//eat this one
			return false;
		}
		catch (InvocationTargetException e)
		{
			String msg = e.getMessage();
			// Falls back to a generic message when the exception carries none.
			MessageDialog.openError(getShell(), CarmaUIPlugin.getResourceString("viewWiz_errorTitle"), msg != null ? msg : CarmaUIPlugin.getResourceString("viewPage_retrieveError"));
			return false;
		}
		
		// Reached only when the refresh returned an OK status.
		return true;
    }
    
}
