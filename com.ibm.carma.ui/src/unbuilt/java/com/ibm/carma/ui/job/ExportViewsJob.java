/*
 * Exports CARMA filter strings from the current selection to a text file the user chooses.
 * Selected Filterable containers or repository managers contribute all their filters, while
 * selected individual filters contribute their typed keys. The job asks for the target file on the
 * UI thread. It then writes a header line with the URL-encoded unique id of the filter owner,
 * followed by one URL-encoded filter per line in sorted order.
 */
package com.ibm.carma.ui.job;

import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.ui.internal.CarmaUIMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class ExportViewsJob extends AbstractCarmaJob {
	/**
	 * Offered as the default filter in the save dialog, next to an all-files filter.
	 */
	public static String CARMA_VIEW_FILE_EXT = ".cvf";

	private ISelection currentSelection;

	/**
	 * Filled in by the UI-thread runnable in run and read afterwards on the job thread.
	 */
	private String fileName;
	private String filePath;

	public ExportViewsJob(String name, ISelection selection) {
		super(name);
		currentSelection = selection;
	}
	
	/**
	 * Builds "managerId:name" from the repository manager's unique id and the owner's name. For
	 * example, manager id RM1 with container PROD gives "RM1:PROD". Any other Filterable yields an
	 * empty string.
	 */
	static String getUniqueId(Filterable filterable){
		String toReturn = "";
		if (filterable instanceof ResourceContainer) {
			ResourceContainer instance = (ResourceContainer) filterable;
			String uniqueId = instance.getRepositoryManager().getUniqueId();
			String name = instance.getName();
			toReturn = uniqueId + ":" + name; 
		}
		else if (filterable instanceof RepositoryManager){
			RepositoryManager repoMgr = (RepositoryManager)filterable;
			String uniqueId = repoMgr.getUniqueId();
			String name = repoMgr.getName();
			toReturn = uniqueId + ":" + name;
		}
		return toReturn;
	}

	@SuppressWarnings("unchecked")
	protected IStatus run(IProgressMonitor monitor) {

		monitor.beginTask(CarmaUIMessages.ExportViewDelegate_ExportViewsTaskName, 100);
		int progress = 0;
		if (currentSelection instanceof IStructuredSelection) {
			// Get the collection
			IStructuredSelection structuredSelection = (IStructuredSelection) currentSelection;

			// Determine if we had selected some FilterContents or Container filters (if Container, just export 
			// all the filters in the Container)
			List<String> repoFilters = new LinkedList();
			List<String> individiuallySelectedFilters = new LinkedList();
			Iterator iter = structuredSelection.iterator();
			// Overwritten by every matched item, so with a mixed selection the header uses the
			// owner of the last item iterated.
			String uniqueId = "";
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof FilterContentImpl) {
					FilterContentImpl filter = (FilterContentImpl) obj;
					String filterString = filter.getTypedKey();
					individiuallySelectedFilters.add(filterString);
					Filterable filterable = filter.getFilterParent();
					uniqueId = getUniqueId(filterable);
				} else {
					if (obj instanceof Filterable) {
						EList filters = ((Filterable) obj).getFilters();
						for (Iterator rmgrIter = filters.iterator(); rmgrIter
								.hasNext();) {
							Object filter = rmgrIter.next();
							// Container filters are assumed to be strings; a non-String element
							// would throw ClassCastException.
							repoFilters.add((String) filter);
						}
						uniqueId = getUniqueId((Filterable) obj);
					}
				}
			}

			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					FileDialog fileDialog = new FileDialog(Display.getCurrent()
							.getActiveShell(), SWT.SAVE);
					// The dialog itself asks the user to confirm before an existing file is
					// replaced.
					fileDialog.setOverwrite(true);
					fileDialog
							.setText(CarmaUIMessages.ExportViewDelegate_FileDialog);
					fileDialog
							.setFilterExtensions(new String[] { "*"
									+ CARMA_VIEW_FILE_EXT, "*" });
					fileDialog.open();

					fileName = fileDialog.getFileName();
					filePath = fileDialog.getFilterPath();
				}
			});

			// Half the task is counted as done once a target file is known.
			progress = 50;
			int delta = 0;
			monitor.worked(progress);

			if (!fileName.equals("")) {
				File outputFile = new File(filePath
						+ System.getProperty("file.separator") + fileName);
				try {
					BufferedWriter outputWriter = new BufferedWriter(
							new FileWriter(outputFile));
					// Write the filters out to the output file
					if (repoFilters.size() > 0) {
						// The remaining 50 ticks are split by filter count; for example, 4 filters
						// gives a delta of 12.
						delta = 50
								/ (repoFilters.size() > 0 ? repoFilters.size()
										: 1);
						Collections.sort(repoFilters);
						// URL encoding keeps tabs, newlines and non-ASCII characters in ids and
						// filters from breaking the line-based format, whatever default encoding
						// FileWriter uses.
						outputWriter.write("Unique Identification:\t"/*NLS*/+ URLEncoder.encode(uniqueId, "UTF-8")/*NLS*/);
						outputWriter.newLine();
						// Write all the filters
						for (String filter : repoFilters) {
							outputWriter.write(URLEncoder.encode(filter, "UTF-8")/*NLS*/);
							outputWriter.newLine();
						}
						progress += delta;
						monitor.worked(progress);
					} else if (individiuallySelectedFilters.size() > 0) {
						delta = 50
								/ (individiuallySelectedFilters.size() > 0 ? individiuallySelectedFilters
										.size()
										: 1);
						Collections.sort(individiuallySelectedFilters);
						outputWriter.write("Unique Identification:\t"/*NLS*/+ URLEncoder.encode(uniqueId, "UTF-8")/*NLS*/);
						outputWriter.newLine();
						// Write the filter
						for (String filter : individiuallySelectedFilters) {
							outputWriter.write(URLEncoder.encode(filter, "UTF-8")/*NLS*/);
							outputWriter.newLine();
						}
						progress += delta;
						monitor.worked(progress);
					}
					outputWriter.flush();
					outputWriter.close();
					// Success is reported at INFO severity so the export message is surfaced. The
					// file exists even when neither list had entries, in which case it is empty.
					Status status = new Status(IStatus.INFO,
							"com.ibm.carma.ui",
							CarmaUIMessages.ExportViewDelegate_ExportMessage);
					monitor.done();
					return status;

				} catch (IOException e) {
					// Opening, writing or closing the file can fail here; the IOException is
					// attached as the status cause.
					Status status = new Status(IStatus.ERROR,
							"com.ibm.carma.ui", -1,
							CarmaUIMessages.ExportViewsJob_ExportViewsError, e);
					monitor.done();
					return status;
				}
			} else {
				monitor.done();
				return Status.CANCEL_STATUS;
			}
		}
		// Reached only when the selection is not structured, so there is nothing to export.
		Status status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1,
				CarmaUIMessages.ExportViewsJob_ExportViewsError, null);
		monitor.done();
		return status;
	}
}
