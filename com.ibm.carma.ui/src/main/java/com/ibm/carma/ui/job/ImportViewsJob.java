/*
 * Imports saved views into the first selected Filterable. The job shows a file dialog on the UI
 * thread, checks that the file's first line is a "Unique Identification:" header, and passes each
 * later non-empty, URL-decoded line to a RefreshJob that runs in this thread. The syncExec
 * callbacks hand their results back through the fileName, filePath and response fields, which run
 * reads only after each syncExec returns. Progress uses a fixed 100000-tick budget: one third
 * after the file is chosen, and the rest split evenly among the views.
 */
package com.ibm.carma.ui.job;

import com.ibm.carma.model.Filterable;
import com.ibm.carma.ui.action.ExportViewDelegate;
import com.ibm.carma.ui.internal.CarmaUIMessages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * 
 * Job that imports views from a file into the selected filterable.
 * 
 */

public class ImportViewsJob extends AbstractCarmaJob {

	/**
	 * Only the first element of a structured selection is used; any other kind of selection ends
	 * in the generic error status at the end of run.
	 */
	private ISelection selection = null;

	private String fileName;

	private String filePath;

	/**
	 * Written by the confirmation dialog on the UI thread and read right after the blocking
	 * syncExec.
	 */
	private boolean response;

	public ImportViewsJob(String name, ISelection selection) {
		super(name);
		this.selection = selection;
	}

	protected IStatus run (IProgressMonitor monitor) {

		if (selection instanceof IStructuredSelection) {
			
			// READ_PERCENT comes to 33333 ticks, charged once the file dialog closes.
			final int PERCENT_TICKS = 100000;
			final int READ_PERCENT = (PERCENT_TICKS / 3);
			
			monitor.beginTask(CarmaUIMessages.ImportViewsJob_TaskName, PERCENT_TICKS);

			Object obj = ((IStructuredSelection) selection).getFirstElement();
			
			if (!(obj instanceof Filterable)) {
				
				IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", CarmaUIMessages.ImportViewDelegate_ErrorMessage, null); //$NON-NLS-1$
				return status;
				
			}
			
			// syncExec blocks until the dialog closes, so fileName and filePath are set before
			// they are read below.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					
					FileDialog fileDialog = new FileDialog(Display.getDefault().getActiveShell(), SWT.OPEN);
					fileDialog.setText(CarmaUIMessages.ImportViewDelegate_FileDialogMessage);
					fileDialog.setFilterExtensions(new String[] { "*" + ExportViewDelegate.CARMA_VIEW_FILE_EXT, "*" });  //$NON-NLS-1$//$NON-NLS-2$
					fileDialog.open();
					fileName = fileDialog.getFileName();
					filePath = fileDialog.getFilterPath();
				
				}
			});
			
			monitor.worked(READ_PERCENT);
			
			// SWT's FileDialog reports an empty file name when nothing was selected, so this is
			// treated as a user cancel rather than an error.
			if (fileName.equals("")) { //$NON-NLS-1$
				return Status.CANCEL_STATUS;
			}
			
			File file = new File(filePath + System.getProperty("file.separator") + fileName); //$NON-NLS-1$

			try {

				BufferedReader br = new BufferedReader(new FileReader(file));
				List<String> views = new LinkedList<String>();
				
				//Verify this view is of the appropriate type				
			    String currentLine= br.readLine();			    	
			    // An empty file or a first line without the header is rejected before any view is
			    // imported.
			    if(currentLine == null || !currentLine.contains("Unique Identification:\t")) { //$NON-NLS-1$
			    	br.close();
			    	IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIMessages.ImportViewDelegate_ErrorMessage, null); //$NON-NLS-1$
					return status;
			    }
			    Filterable fSource = (Filterable)obj;
			    // Takes the text after the first tab, then URL-decodes it. For example, "Unique
			    // Identification:\tabc%2F1" yields "abc/1", which is compared with the selected
			    // source's own id.
			    String sourceUniqueId = currentLine.substring(currentLine.indexOf('\t')+1).trim();
			    sourceUniqueId = URLDecoder.decode(sourceUniqueId, "UTF-8"); //$NON-NLS-1$
			    String target = ExportViewsJob.getUniqueId(fSource);
			    /* ask for confirmation if the stored unique id differs from the selected source */
			    if (!sourceUniqueId.equals(target)){
			    	Display.getDefault().syncExec(new Runnable() {
			            public void run() {
			            	response = MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), CarmaUIMessages.ImportViewDelegate_ConfirmationTitle, CarmaUIMessages.ImportViewDelegate_ConfirmationMessage);
			            }
			        });
			    	if (!response) {
			    		br.close();
			    		return Status.CANCEL_STATUS;
			    	}
			    }
				    
				// Reads lines while the reader reports buffered input. Each line is URL-decoded,
				// and blank lines are dropped so they never become refresh requests.
				while (br.ready()) {
					currentLine= br.readLine();
					//decode unique ids
					currentLine = URLDecoder.decode(currentLine, "UTF-8"); //$NON-NLS-1$
					if (currentLine.length() > 0) {
						views.add(currentLine);
					}
				}
				
				// With 4 views each refresh gets (100000 - 33333) / 4 = 16666 ticks. With no views
				// the divisor becomes 1, which avoids a division by zero.
				int unit = (PERCENT_TICKS - READ_PERCENT)/((views.size() > 0)?views.size(): 1);
				br.close();
				// import views through a RefreshJob
				Filterable manager;
				boolean trouble = false;
				if (obj instanceof Filterable) {
					manager = (Filterable) obj;
					for (String uniqueId : views) {

						// importing the views
						if (monitor.isCanceled()) {
							monitor.done();
							return Status.CANCEL_STATUS;
						}
						// The RefreshJob is not scheduled; its run method is called directly, so
						// views are imported one after another in this job's thread.
						RefreshJob refreshJob = new RefreshJob("", new Object[] {manager}, uniqueId); //$NON-NLS-1$
						IStatus status = refreshJob.run(new SubProgressMonitor(monitor, unit));
						// A failed refresh only marks trouble and the loop moves on to the next
						// view. An OK status with code 8 instead cancels the whole import.
						if (!status.isOK()) {
							trouble = true;
						} else if (status.getCode() == 8) {
							monitor.setCanceled(true);
							monitor.done();
							return Status.CANCEL_STATUS;
						}
						
					}
				}
				// When any view failed, control falls through to the generic error status below
				// instead of returning the info message.
				if (!trouble){
					IStatus status = new Status(IStatus.INFO, "com.ibm.carma.ui", CarmaUIMessages.ImportViewDelegate_ImportMessage); //$NON-NLS-1$
					monitor.done();
					return status;
				}
			} catch (FileNotFoundException e) {
				monitor.done();
				IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIMessages.ImportViewDelegate_ErrorMessage, e); //$NON-NLS-1$
				return status;
			} catch (IOException e) {
				monitor.done();
				IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIMessages.ImportViewDelegate_ErrorMessage, e); //$NON-NLS-1$
				return status;
			}
		}

		IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIMessages.ImportViewDelegate_ErrorMessage, null); //$NON-NLS-1$
		return status;

	}
}
