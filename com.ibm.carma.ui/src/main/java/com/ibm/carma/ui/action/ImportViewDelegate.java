package com.ibm.carma.ui.action;

import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.job.ImportViewsJob;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;

/**
 * Imports the views (filters) of a CARMA view file into the selected
 * repository manager or container.
 */
public class ImportViewDelegate extends CarmaObjectActionDelegate {

	public void run(IAction action) {
		Job job = new ImportViewsJob(CarmaUIMessages.ImportViewsJob_TaskName, getSelection());
		// setUser(true) shows the job's progress to the user instead of running it silently in the
		// background.
		job.setUser(true);
		job.schedule();
	}
}
