package com.ibm.carma.ui.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.mapper.ICARMANavigable;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Job which copies a list of CARMA members and containers into a target container.
 */
public class CopyResourcesJob extends AbstractCarmaJob {

	public static final String COPYRIGHT = "Copyright Example Vendor 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Ticks given to each resource; run reserves one extra STEP for connecting.
	 */
	private static final int STEP = 100;

	/**
	 * DISPLAYED marks a disabled type the user has already been told about and agreed to skip. It
	 * is neither supported nor asked about again.
	 */
	private enum SupportLevel{
		SUPPORTED,
		UNSUPPORTED,
		DISPLAYED
	};
	
	/** Parent where we are pasting the resources. */
	protected ResourceContainer parent;
	/** List of resources to paste in. */
	protected Collection<? extends ICARMANavigable> resources;

	protected SupportLevel containersSupported;
	protected SupportLevel membersSupported;

	public CopyResourcesJob(String name, ResourceContainer parent, Collection<? extends ICARMANavigable> resources) {
		super(name);
		this.parent = parent;
		this.resources = resources;
		// If enablement cannot be read yet, both types are assumed supported, and the create calls
		// then decide through UnsupportedCARMAOperationException.
		try {
			containersSupported = getActionEnablementLevel(parent, "carma.container.create.container");
			membersSupported = getActionEnablementLevel(parent, "carma.container.create.member.contents");
		} catch (NotSynchronizedException nse) {
			containersSupported = membersSupported = SupportLevel.SUPPORTED;
		}
	}

	/**
	 * A missing action counts as supported; only an action that exists and is disabled gives
	 * UNSUPPORTED. This method never returns DISPLAYED.
	 */
	private static SupportLevel getActionEnablementLevel(ResourceContainer parent, String actionId) throws NotSynchronizedException {
		Action action = parent.findActionFor(actionId);
		return (action == null || !action.isDisabled()) ? SupportLevel.SUPPORTED : SupportLevel.UNSUPPORTED;
	}

	private static boolean isSupported(SupportLevel level) {
		if(level == SupportLevel.SUPPORTED)
			return true;
		return false;
	}

	private static boolean isDisplayed(SupportLevel level) {
		if(level == SupportLevel.DISPLAYED)
			return true;
		return false;
	}

	/**
	 * Tells the user that an operation is disabled for the container's repository manager.
	 * @param actionId id of the disabled action
	 * @param container container the operation was attempted on
	 * @param showMsg2 <code>true</code> to show an error only, <code>false</code> to ask the user a question
	 * @return the user's answer to the question, or <code>false</code> if only an error was shown
	 */
	protected static boolean handleDisabledOperation(String actionId, ResourceContainer container, boolean showMsg2) {
		String actionName = getActionName(container, actionId);
		String rmName = container.getRepositoryManager().getName();
		// One-element array so the anonymous Runnable can hand its answer back; syncExec returns
		// only after run has finished, so reading it afterwards is valid.
		final boolean[] result = new boolean[1];
		//  Run on the UI thread because this can be called from non-UI threads
		final boolean showMsg = showMsg2;
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (showMsg) {
					MessageDialog.openError(Display.getDefault().getActiveShell(), CarmaUIPlugin
							.getResourceString("copyResources_disabledTitle"), CarmaUIPlugin
							.getResourceString("copyResources_disabledMsg2", new Object[] { actionName, rmName }));
					result[0] = false;
				} else
					result[0] = MessageDialog.openQuestion(Display.getDefault().getActiveShell(), CarmaUIPlugin
							.getResourceString("copyResources_disabledTitle"), CarmaUIPlugin
							.getResourceString("copyResources_disabledMsg1", new Object[] { actionName, rmName }));

			}
		});
		return result[0];
	}

	/**
	 * Checks to see if this copy operation is supported at all. If it is fully supported, then return true. If there is
	 * a conflict, then we need to verify support with the user.
	 * @return <code>true</code> - if neither members nor containers are disabled, or if the user chose to continue despite one or more disabled types;
	 *         <code>false</code> - if members or containers or both are disabled, and we are not allowed or the user chose not to continue.
	 */
	protected boolean isCopySupported () {
		boolean messageShown = false;
		// Bit mask of the item kinds seen: 0x01 for a container, 0x02 for a member, 0x03 for both.
		int noted = 0;
		for(ICARMANavigable item : resources) {
			if(item.isContainer()) {
				noted |= 0x01;
				if(!isSupported(containersSupported) && !isDisplayed(containersSupported)) {
					// the operation is disabled, give the user a chance to back out
					boolean result = handleDisabledOperation("carma.container.create.container", getParentContainer(), messageShown);
					if(!result)
						return false;
					// Later containers in the selection are then skipped without asking again.
					containersSupported = SupportLevel.DISPLAYED;
					messageShown = true;							
				}
			} else if(item.isMember()) {
				noted |= 0x02;
				if(!isSupported(membersSupported) && !isDisplayed(membersSupported)) {							
					boolean result = handleDisabledOperation("carma.container.create.member.contents", getParentContainer(), messageShown);
					if(!result)
						return false;
					membersSupported = SupportLevel.DISPLAYED;
					messageShown = true;
				}
				
			} else if (isDisplayed(membersSupported) && isDisplayed(containersSupported)){
				return false;				
			}
		}
		// If every item is of the skipped kind, nothing would be copied, so the type is reported
		// as required and the copy refused. A mixed selection (0x03) passes.
		if((isDisplayed(membersSupported) && noted == 0x02) || (isDisplayed(containersSupported) && noted == 0x01)){
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(Display.getDefault().getActiveShell(), CarmaUIPlugin
							.getResourceString("copyResources_disabledTitle"), CarmaUIPlugin
							.getResourceString("copyResources_disabledRequired", new Object[] { getParentContainer().getRepositoryManager().getName() }));
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * Returns the container the resources are copied into.
	 */
	protected ResourceContainer getParentContainer() { 
		return parent;
	}

	protected IStatus run(IProgressMonitor monitor) {
		
		// Since we copy one resource at a time, we can base the work estimate on the list of resources
		final int ticksLeft = (resources != null)? (resources.size() + 1) * STEP : 0; 

		monitor.beginTask(CarmaUIPlugin.getResourceString("copyResources_taskName"), ticksLeft);

		try {

			// having no resources is valid, and we were kindly asked to do nothing
			if (resources == null )
				return Status.OK_STATUS;

			// A refused copy ends with OK status, not cancel, so no error is reported.
			if(!isCopySupported())
				return Status.OK_STATUS;
			
			if (!getParentContainer().getRepositoryManager().isConnected()) {
				if (!ensureConnected(getParentContainer().getRepositoryManager(),new SubProgressMonitor(monitor, STEP)))
					return Status.CANCEL_STATUS;				
			} else {
				// Uses up the connect share so the copy share still ends the task at full.
				monitor.worked(STEP);
			}

			//  trying to add resources
			try {
				return performCopy(new SubProgressMonitor(monitor, ticksLeft-STEP), getParentContainer(), resources);
			} catch (CoreException ce) {
				if (Policy.DEBUG) {
					// debug - could not paste into parent
					TraceUtil.trace(this, "caught exception '" + ce.getMessage() + "' while copying resources into container <" + getParentContainer().getName() + ">", ce);
				}
				return ce.getStatus();
			}

		}

		finally {
			monitor.done();
		}
		
	}
	
	/** Pasting the members contained in the toCopy list into the parentContainer.
	 * @param monitor Progress Monitor to display.
	 * @param parentContainer Parent Container where we are pasting the members that might be contained in the toCopy list.
	 * @param toCopy Member(s) or Containers(s) to be pasted into the list.
	 * @throws CoreException some unexpected problems, written on the log
	 * @return A Collection of all the IStatus object
	 */
	protected IStatus performCopy(IProgressMonitor monitor, ResourceContainer parentContainer, Collection<? extends ICARMANavigable> toCopy) throws CoreException { 
		// Collects the status of each nested container copy; the MultiStatus takes the worst child
		// severity.
		MultiStatus statusCollection = new MultiStatus("com.ibm.carma.ui", 3000,CarmaUIPlugin.getResourceString("copyResources_multiError"), null);

		// One STEP per item at this level of the tree.
		monitor.beginTask("", STEP * toCopy.size()); //$NON-NLS-1$
 
		boolean messageShown = false;
		// Iterate over the navigables to copy
		for (ICARMANavigable source : toCopy) {
			
			if(Policy.DEBUG) {
				TraceUtil.trace(this, "Copying resource: " + source, null);
			}
			
			try {
				// We may need to duplicate containers or we may just create members						
				if(isSupported(containersSupported) && source.isContainer()) {
					try {
						ResourceContainer newContainer = performContainerCopy(new SubProgressMonitor(monitor, STEP), parentContainer, source);
						// Recurses into the new container. A cancel from any nested level aborts
						// the whole copy at once.
						IStatus result = performCopy(new SubProgressMonitor(monitor, STEP), newContainer, source.getChildren());
						if(result.getSeverity() == IStatus.CANCEL)
							return result;
						statusCollection.add(result);
					}
					catch(UnsupportedCARMAOperationException e) {
						// We were told the create would be unsupported. 
						if (Policy.DEBUG) {
							TraceUtil.trace(this, "CARMA container not supported.", null);
						}
						// If the user has already answered once, this only shows an error and
						// returns false, which cancels the copy.
						boolean result = handleDisabledOperation("carma.container.create.container", parentContainer, messageShown);
						if(!result)
							return Status.CANCEL_STATUS;
						messageShown = true;
						// The support levels are fields, so every recursion level then skips
						// containers.
						containersSupported = SupportLevel.DISPLAYED;
					}
				} else if(isSupported(membersSupported) && source.isMember()) {
					if (Policy.DEBUG) {
						TraceUtil.trace(this, "Creating a CARMA Member.", null);
					}
					try {
						// A member uses STEP/10 = 10 of its 100 ticks.
						performMemberCopy(new SubProgressMonitor(monitor, STEP/10), parentContainer, source);
					}  catch(UnsupportedCARMAOperationException e) {
						// We were told the create would be unsupported. 
						if (Policy.DEBUG) {
							TraceUtil.trace(this, "CARMA member not supported.", null);
						}
						boolean result = handleDisabledOperation("carma.container.create.member.contents", parentContainer, messageShown);
						if(!result)
							return Status.CANCEL_STATUS;
						messageShown = true;
						membersSupported = SupportLevel.DISPLAYED;
					}
				} else if(!isDisplayed(containersSupported) && source.isContainer()) {
					if (Policy.DEBUG) {
						TraceUtil.trace(this, "CARMA member not supported.", null);
					}
					// Containers are not supported; tell the user about it.
					boolean result = handleDisabledOperation("carma.container.create.container", parentContainer, messageShown);
					if(!result)
						return Status.CANCEL_STATUS;
				} else if(!isDisplayed(membersSupported) && source.isMember()) {
					if (Policy.DEBUG) {
						TraceUtil.trace(this, "CARMA member not supported.", null);
					}
					// Members are not supported; tell the user about it.
					boolean result = handleDisabledOperation("carma.container.create.member.contents", parentContainer, messageShown);
					if(!result)
						return Status.CANCEL_STATUS;
				}
			} catch(NotConnectedException nce) {
				//  not connected - located in rm.getRoot or container.getContents
				
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "Not Connected...", nce);
				}

				// A lost connection stops the whole copy with a logged error; items already
				// created stay in place.
				Status errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIPlugin
						.getResourceString("error.sync", new Object[] { parentContainer.getName() }), nce);

				LogUtil.log(errorStatus);
				
				return errorStatus;
			} catch(NotSynchronizedException nse) {
				//  Should not get here - located in rm.getRoot or container.getContents
				if (Policy.DEBUG) {
					TraceUtil.trace(this, "Not Syncronized???.", nse);
				}
			}

			// Cancel is checked after each item and ends the job by exception rather than by
			// returned status.
			if(monitor.isCanceled())
				throw new OperationCanceledException();
		}
		// All the resources have been processed

		return statusCollection;
	}
	/**
	 * Perform the actual copy of the specified container.
	 */
	protected ResourceContainer performContainerCopy(IProgressMonitor monitor, ResourceContainer parentContainer, ICARMANavigable source) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException, NotSynchronizedException {
		if (Policy.DEBUG) {
			TraceUtil.trace(this, "Creating a CARMA container.", null);
		}				
		
		Object customParamArray[] = CustomActionUtil.getCustomParametersForTask(getTaskMemento(), parentContainer, "carma.container.create.container");
		CARMAContainer container = parentContainer.createContainer(monitor, source.getLocalResourceName(), customParamArray);
		
		if (Policy.DEBUG) {
			TraceUtil.trace(this, "Copying Children...", null);
		}
		
		// Assumes createContainer returns a ResourceContainer; any other type fails the cast.
		return (ResourceContainer)container;
	}
	
	/** Perform the creation of the member
	 * @param monitor
	 * @param parentContainer
	 * @param source
	 * @return The New CARMAResource that has been created
	 * @throws CoreException
	 * @throws NotConnectedException
	 * @throws UnsupportedCARMAOperationException
	 */
	protected CARMAResource performMemberCopy(IProgressMonitor monitor, ResourceContainer parentContainer, ICARMANavigable source) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		
		return source.create(monitor,parentContainer,getTaskMemento());
		
	}
}
