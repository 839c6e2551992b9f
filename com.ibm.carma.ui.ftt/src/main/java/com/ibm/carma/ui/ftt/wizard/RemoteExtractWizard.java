/*
 * Extracts selected CARMA members into a z/OS data set or member that the user picks on three
 * pages: project, target and refresh option. On Finish it resolves the target's physical resource.
 * When a single resource's target name is not found, it falls back to the data set part of the
 * name. It then gathers the members, refreshing a single selected container first when needed, and
 * can ask on the display thread before overwriting existing host members. Finally it schedules the
 * extract job, with an optional properties-retrieval job chained after it, and saves the page
 * values. `addPages` must run before `performFinish`, which reads the pages.
 */
package com.ibm.carma.ui.ftt.wizard;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.CARMARemoteProjectPlugin;
import com.ibm.carma.ui.ftt.Policy;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.job.RemoteExtractMemberJob;
import com.ibm.carma.ui.ftt.job.RetrievePropertiesJob;
import com.ibm.carma.ui.ftt.util.FTTUtils;
import com.ibm.carma.ui.job.RefreshJob;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.wizard.RefreshOptionPage;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject;
import com.ibm.ftt.resources.core.physical.IPhysicalContainer;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.ui.rse.utils.RSEViewLabelAndContentProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard for extracting members from CARMA.
 */
public class RemoteExtractWizard extends Wizard {
	public static final String COPYRIGHT = 
		"Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Name of the section in the shared dialog store for this wizard.
	 */
	private static final String SECTION_NAME = "RemoteExtractWizard"; //$NON-NLS-1$

	/**
	 * The pages are created in `addPages` and stay null until then; `performFinish` reads the
	 * user's choices from all three.
	 */
	private MVSProjectSelectionWizardPage projectPage;
	private MVSTargetSelectionPage targetPage;
	private RefreshOptionPage refreshPage;
	/**
	 * The constructor reads `resources[0]`, so an empty array throws
	 * `ArrayIndexOutOfBoundsException`.
	 */
	private CARMAResource[] resources;
	/**
	 * When true, the target must resolve to a container, and the flag is also passed to the target
	 * page.
	 */
	private boolean containerRequired;
	
	/**
	 * Refreshes one container synchronously inside the wizard's progress area. A non-OK status is
	 * wrapped in a `CoreException` inside `InvocationTargetException`, which `performFinish`
	 * catches and answers by returning false.
	 */
	class ContainerRefresher implements IRunnableWithProgress {

		private ResourceContainer container;

		public ContainerRefresher(ResourceContainer container) {
			super();
			this.container = container;
		}
		
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			RefreshJob job = new RefreshJob("", new Object[]{container}); //$NON-NLS-1$
			IStatus status = job.run(monitor);
			if (!status.isOK()) {
				throw new InvocationTargetException(new CoreException(status));
			}
		}
	}
	/**
	 * Constructor.
	 * @param resources the CARMA resources to extract.
	 */
	public RemoteExtractWizard(CARMAResource[] resources) {
		super();
		// For example, two members give true, one member gives false, and one `ResourceContainer`
		// gives true.
		containerRequired = resources.length > 1 || resources[0] instanceof ResourceContainer;
		this.resources = resources;
		// The section is created the first time and reused by later wizards, so saved page values
		// carry over between openings.
		IDialogSettings settings = CARMARemoteProjectPlugin.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(SECTION_NAME);
		if (section == null) {
			section = settings.addNewSection(SECTION_NAME);
		}
		setDialogSettings(section);
	}
	
	/**
	 * Constructor.
	 * @param resources the CARMA resources to extract.
	 */
	public RemoteExtractWizard(Collection<? extends CARMAResource> resources) {
		this(resources.toArray(new CARMAResource[resources.size()]));
	}

	/**
	 * Initialize the wizard.
	 * 
	 */
	public void init() {
		setWindowTitle(RemoteProjectResources.remoteProj_wizTitle);
		setDefaultPageImageDescriptor(CARMARemoteProjectPlugin.getImageDescriptor(
			"icons/full/wizban/exportdir_wiz.gif")); //$NON-NLS-1$
		
	}

	/**
	 * Add the pages.
	 * 
	 */
	public void addPages() {
		super.addPages();
		// Both selection pages are bound to the CARMA of the first resource.
		CARMA carma = resources[0].getCARMA();
		projectPage = new MVSProjectSelectionWizardPage("extractPage1", carma); //$NON-NLS-1$
		addPage(projectPage);
		targetPage = new MVSTargetSelectionPage("targetPage1", carma, containerRequired); //$NON-NLS-1$
		addPage(targetPage);
		refreshPage = new RefreshOptionPage("refreshPage1"); //$NON-NLS-1$
		addPage(refreshPage);
	}

	/**
	 * The user pressed Finish. Extract the resources.
	 * @return <code>true</code> if the dialog should close.
	 */
	public boolean performFinish() {
		// A failed connection keeps the wizard open.
		if (projectPage.connectSystem() == null) {
			return false;
		}
		LZOSSubProject project = projectPage.getSubProject();
		
		// find the physical resource target.
		String resourceName = targetPage.getTargetResourceName();
		// The full target name is looked up first, and the member/label fallback below is tried
		// only when that lookup fails.
		Object physicalResource = FTTUtils.findPhysicalResource(
			project.getSystem(), resourceName);
		String memberName = null;
		// For a single resource, the target may be a member name that does not exist yet, so only
		// its data set is looked up. With several resources there is no fallback and the lookup
		// fails at once.
		if (physicalResource == null) {
			// might be a member<space>label target...
			if (!containerRequired) {
				// single resource selected, so trim member
				// name...
				resourceName = targetPage.getTargetDataSetName();
				physicalResource = FTTUtils.findPhysicalDataset(
					project.getSystem(), resourceName);
			}
			if (physicalResource == null) {
				// fail
				MessageDialog.openError(getShell(),
					RemoteProjectResources.wizExtract_errContTitle,
					NLS.bind(RemoteProjectResources.wizExtract_resourceError,
						resourceName));
				return false;
			}
			// `memberName` is set only on this fallback path; otherwise it stays null when passed
			// to the overwrite check and the extract job.
			memberName = targetPage.getTargetMemberName();
		} else if (containerRequired && !(physicalResource instanceof IPhysicalContainer)) {
				// fail
				MessageDialog.openError(getShell(),
					RemoteProjectResources.wizExtract_errContTitle,
					NLS.bind(RemoteProjectResources.wizExtract_containerError,
						resourceName));
				// A target that exists but is not a container is rejected when several resources
				// or a container are being extracted.
				return false;
		}
		
		// get the members we wish to extract
		CARMAMember[] members;
		// A single selected container is expanded to its `CARMAMember` children, and its other
		// children are skipped; otherwise the selection itself is the member list.
		if (containerRequired && resources.length == 1) {
			// need to refresh ...
			ResourceContainer container = (ResourceContainer)resources[0];
			try {
				// The container is refreshed when its contents were never loaded or when the
				// refresh page asks for it.
				if (!container.isSetContainerContents()
					|| refreshPage.isSetRefresh()) {
					// Run not forked and cancelable, so the contents are ready on the next line.
					getContainer().run(false, true, new ContainerRefresher(container));
				}
				Collection children = container.getContainerContents();
				Iterator iterator = children.iterator();
				Collection<CARMAMember> currMembers = new ArrayList<CARMAMember>(children.size());
				while (iterator.hasNext()) {
					Object child = iterator.next();
					if (child instanceof CARMAMember) {
						currMembers.add((CARMAMember)child);
					}
				}
				members = currMembers.toArray(new CARMAMember[0]);
			} catch (InvocationTargetException e) {
				return false;
			} catch (InterruptedException e) {
				return false;
			} catch (NotSynchronizedException e) {
				String message = NLS.bind(RemoteProjectResources.wizExtract_errContNSE, 
					container.getName());
				Policy.logError(message, e);
				MessageDialog.openError(getShell(), 
					RemoteProjectResources.wizExtract_errContTitle, message);
					return false;
			}
		} else {
			members = new CARMAMember[resources.length];
			// Each resource on this path must be a `CARMAMember`, because copying into a
			// `CARMAMember` array throws `ArrayStoreException` otherwise.
			System.arraycopy(resources, 0, members, 0, resources.length);
		}	
		
		
		// Ask before overwriting existing members, if the preference says so.
		// A member name followed by a space and a label is cut at the space.
		boolean deleteExist = CarmaUtil.getPreferenceStore().getBoolean("member.overwrite.prompt");
		
		// The preference defaults the prompt on; once switched off, existing members are
		// overwritten without asking.
		if (deleteExist)
		{
			ArrayList<ZOSResource> existingMatchingResources = new ArrayList<ZOSResource>(members.length);
			// With one member, the name to check is the target member name if one was typed, else
			// the member's own name.
			if (members.length == 1) // only one member to extract
			{
				String tempMemberName = memberName; // copy of member name
				if (memberName == null)
				{
					// if member == null then targets may be members.
					tempMemberName = members[0].getName();
				}
				
				if (tempMemberName != null)
				{
					tempMemberName = tempMemberName.trim();
					// For example, `"  PROG1 v2 "` is trimmed to `"PROG1 v2"`, split at the space,
					// and becomes `"PROG1"`.
					if (tempMemberName.contains(" ")){
						String[] strComp = tempMemberName.split(" ");
						if (strComp.length > 0) {
							tempMemberName = strComp[0];
						}
					}
				}
				tempMemberName = FTTUtils.getMemberName(tempMemberName);
				// get the members
				if (physicalResource instanceof ZOSPartitionedDataSet)
				{  
					IAdaptable foundMember = ((ZOSPartitionedDataSet)physicalResource).findMember(tempMemberName);
					if (foundMember instanceof ZOSDataSetMember) {
						existingMatchingResources.add((ZOSResource)foundMember);
					}
				}
				else {
					if (physicalResource instanceof ZOSDataSetMember) {
						existingMatchingResources.add((ZOSResource)physicalResource);
					}
				}
			}
			else
			{
				// multiple members must be PDS/target.
				if (physicalResource instanceof ZOSPartitionedDataSet)
				{
					// Several members are checked only against a PDS target, one lookup per member
					// name; any other target leads to no prompt.
					for (CARMAMember cMember : members)
					{
						String tempMemberName = FTTUtils.getMemberName(cMember.getName());
						// get the members
						IAdaptable foundMember = ((ZOSPartitionedDataSet)physicalResource).findMember(tempMemberName);
						if (foundMember instanceof ZOSDataSetMember) {
							existingMatchingResources.add((ZOSResource)foundMember);
						}
					}
				}
			}
		
			// The prompt appears only when at least one member would be replaced.
			if (!existingMatchingResources.isEmpty())
			{
				ArrayList<MVSFileResource> mfrs = new ArrayList<MVSFileResource>(existingMatchingResources.size());
				for (ZOSResource zRes: existingMatchingResources)
				{
					// Each existing resource is wrapped so that the dialog can label it.
					MVSFileResource mfr = new MVSFileResource();
					mfr.setName(zRes.getName());
					mfr.setZOSResource(zRes, false);
					mfrs.add(mfr);
				}
				
				ConfirmOverwriteRunnableDialog confirmOverwriteRunnable = new ConfirmOverwriteRunnableDialog(mfrs);
				// `syncExec` blocks until the dialog closes, so the answers below are final.
				Display.getDefault().syncExec(confirmOverwriteRunnable);
				
				// If the user does not choose to continue the overwrite then just return from method.
				if (!confirmOverwriteRunnable.overwriteConfirmed())
				{
					// Declining the overwrite keeps the wizard open, and nothing is extracted.
					return false;
				}
				// If the user has checked the 'do not ask again' toggle.
				if (confirmOverwriteRunnable.noLongerPrompt())
				{
					// Turning the preference off makes later extracts skip this check entirely.
					CarmaUtil.getPreferenceStore().setValue("member.overwrite.prompt", false);
				}
			}
		}

		
		// Extract the resources.
		RemoteExtractMemberJob job = new RemoteExtractMemberJob(
			RemoteProjectResources.memExtract_jobName,
			members, project, (IPhysicalResource)physicalResource, memberName,
			targetPage.isAddPDSToProject());
		// The retrieval is chained through a listener so that it starts only after the extract job
		// is done and its added references are known.
		if (projectPage.isSetProjectProperties()) {
			job.addJobChangeListener(new JobChangeAdapter() {

				public void done(IJobChangeEvent event) {
					Collection<ICARMAResourceReference> references = job.getAddedReferences();
					// A null or empty reference list means nothing was added, so no retrieval job
					// runs.
					if (references != null && !references.isEmpty()) {
						ICARMAResourceReference subProjRef = ResourceUtils.getCarmaResourceReference(project);
						// The sub-project's own reference is added so that its properties are
						// retrieved together with the new members.
						references.add(subProjRef);
						RetrievePropertiesJob retrieveJob = new RetrievePropertiesJob(
							RemoteProjectResources.retrieveJob_jobName, 
							job.getAddedReferences(), false);
						// Marked as a user job so that its progress is shown to the user.
						retrieveJob.setUser(true);
						retrieveJob.schedule();
					}
				}
				
			});
			
		}
		// The extract runs asynchronously: the wizard closes and saves the page values without
		// waiting for its result.
		job.schedule();
		
		projectPage.saveValues();
		targetPage.saveValues();
		refreshPage.saveValues();
		return true;
	}
	
	/*
	 * Runs the overwrite confirmation MessageDialogWithToggle 
	 * on the display thread.
	 */
	private class ConfirmOverwriteRunnableDialog implements Runnable {
		
		/**
		 * These are the resources that would be overwritten, as listed or named in the dialog.
		 */
		List<MVSFileResource> zResources;
		
	    public ConfirmOverwriteRunnableDialog(List<MVSFileResource> zResources) {
			this.zResources = zResources;
		}

		private class ListMessageDialogWithToggle extends MessageDialogWithToggle
		{
		   public ListMessageDialogWithToggle(Shell parentShell, String dialogTitle, Image image, 
		      String message, int dialogImageType, String[] dialogButtonLabels, int defaultIndex, 
		      String toggleMessage, boolean toggleState)
		   {
		      super(parentShell, dialogTitle, image, message, dialogImageType, dialogButtonLabels, 
               defaultIndex, toggleMessage, toggleState);
            // The style makes the list dialog resizable and application modal.
            setShellStyle(SWT.TITLE|SWT.CLOSE|SWT.BORDER|SWT.RESIZE|SWT.APPLICATION_MODAL);
		   }
		   
		   @Override
		   protected Control createCustomArea(final Composite parent) 
		   {
             // The table fills the custom area and grows with the dialog, listing each resource
             // through the RSE label provider.
             TableViewer zResourceViewer = new TableViewer(parent, SWT.HIDE_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		       zResourceViewer.setLabelProvider(new RSEViewLabelAndContentProvider(true));
		       zResourceViewer.add(zResources.toArray());
		      zResourceViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		      return parent;
		   }
		   
	      @Override
	      protected Control createContents(Composite parent) 
	      {
	         Control temp = super.createContents(parent);
	         // The minimum size keeps the list and buttons usable when the dialog is shrunk.
	         getShell().setMinimumSize(300, 160);
	         return temp;
	      }
		}
		
		/**
		 * Both fields start false, so if `run` never completes, the overwrite counts as not
		 * confirmed.
		 */
		private boolean overwrite = false;
		private boolean toggle = false;
	    
		public void run() 
		{
	       MessageDialogWithToggle confirmDialog;
	       // Two or more resources get the list dialog, with Yes as the default button; exactly
	       // one gets a yes/no question naming its host name.
	       if (zResources.size() > 1) 
	       {
	          confirmDialog = new ListMessageDialogWithToggle(
	           getShell(),
                getWindowTitle(),
                getShell().getImage(),
                CarmaUIPlugin.getResourceString("dialog.overwrite.multi.file"),
                MessageDialog.NONE,
                new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL },
                0,
                CarmaUIPlugin.getResourceString("dialog.overwrite.togglemsg"), false);
	          confirmDialog.open();
         } 
         else
         {
            confirmDialog = MessageDialogWithToggle.openYesNoQuestion(
               getShell(), 
               getWindowTitle(), 
               CarmaUIPlugin.getResourceString("dialog.overwrite.single.file",
                  new Object[] {FTTUtils.getHostName(zResources.get(0).getZOSResource())}),  
               CarmaUIPlugin.getResourceString("dialog.overwrite.togglemsg"), false, null, null);
         }
	    
	       // Any close other than Yes, such as No or Escape, counts as refusing.
	       overwrite = (confirmDialog.getReturnCode() == IDialogConstants.YES_ID);
	       toggle = confirmDialog.getToggleState();
		}
	    
		/*
		 * Return <code>true</code> if the user confirmed the overwrite, <code>false</code> otherwise.
		 */
		public boolean overwriteConfirmed()
		{
		   return overwrite;
		}
		
		/*
		 * Return <code>true</code> if the user does not want the prompt again, <code>false</code> otherwise.
		 */
		public boolean noLongerPrompt()
		{
		   // The toggle counts only together with Yes: for example, No with the box ticked returns
		   // false, and the preference is kept.
		   if (overwrite && toggle)
		   {
		      return true;
		   }
		   return false;
		}
	}
}
