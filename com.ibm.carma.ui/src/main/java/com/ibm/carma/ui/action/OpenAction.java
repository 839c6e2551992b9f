/*
 * Opens each selected member in its default editor by scheduling one OpenMemberJob per member.
 * updateSelection enables the action only when every selected element is a CARMAMember, which the
 * cast in run depends on.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.OpenMemberJob;

import java.util.Iterator;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobGroup;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * Opens the selected members in their default editors.
 */
public class OpenAction extends BaseSelectionListenerAction {

	public static final String ID = "com.ibm.carma.action.open"; //$NON-NLS-1$

	public OpenAction() {
		super(CarmaUIPlugin.getResourceString("action.open.label")); //$NON-NLS-1$
		setId(ID);
	}

	public void run() {
		// The active page is looked up once, before any job is scheduled, and passed to every job.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// one member at a time: each job may create the edit project and its folders
		JobGroup group = new JobGroup(getText(), 1, getStructuredSelection().size());
		// The group allows one running job at a time and expects as many jobs as there are
		// selected members, for example 4 jobs run one after another for 4 members.
		for (Iterator<?> it = getStructuredSelection().iterator(); it.hasNext();) {
			CARMAMember member = (CARMAMember) it.next();
			Job job = new OpenMemberJob(member.getName(), member, page);
			job.setUser(true);
			job.setJobGroup(group);
			job.schedule();
		}
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		// An empty selection, or any element that is not a member, disables the action.
		if (!super.updateSelection(selection) || selection.isEmpty()) {
			return false;
		}
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			if (!(it.next() instanceof CARMAMember)) {
				return false;
			}
		}
		return true;
	}
}
