package com.ibm.carma.ui.action;

import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.job.ExportViewsJob;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;

/**
 * Exports the views (filters) of the selected repository manager or container,
 * or the selected views, to a CARMA view file.
 */
public class ExportViewDelegate extends CarmaObjectActionDelegate {

	/** The extension of a CARMA view file */
	public static String CARMA_VIEW_FILE_EXT = ExportViewsJob.CARMA_VIEW_FILE_EXT;

	public void run(IAction action) {
		// The raw selection is passed on, and the job decides what to export from it.
		Job job = new ExportViewsJob(CarmaUIMessages.ExportViewDelegate_ExportViewsTaskName, getSelection());
		// Marked as a user job so its progress is shown to the user.
		job.setUser(true);
		job.schedule();
	}
}
