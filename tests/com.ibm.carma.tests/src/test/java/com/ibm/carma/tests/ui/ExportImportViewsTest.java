package com.ibm.carma.tests.ui;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.action.CarmaObjectActionDelegate;
import com.ibm.carma.ui.action.ExportViewDelegate;
import com.ibm.carma.ui.action.ImportViewDelegate;
import com.ibm.carma.ui.job.ExportViewsJob;
import com.ibm.carma.ui.job.ImportViewsJob;

/** The views of a repository manager are exported to a CARMA view file and imported into another connection. */
public class ExportImportViewsTest {

	@TempDir
	File dir;

	/** Runs the delegate on the selection and answers its file dialog with the path. */
	static void run(CarmaObjectActionDelegate delegate, Object selected, Class<?> job, String path) throws Exception {
		Action action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(selected));
		Ui.Jobs jobs = new Ui.Jobs(job);
		// The path is typed into the file dialog the delegate opens; jobs::isDone tells when to
		// stop waiting for it.
		Ui.answerFileDialog(path, () -> delegate.run(action), jobs::isDone);
		// Warnings pass; only an error or a cancel fails.
		assertFalse(jobs.join().matches(IStatus.ERROR | IStatus.CANCEL));
	}

	@Test
	public void exportedViewsAreImportedIntoAnotherConnection() throws Exception {
		// Each host gets its own directory, so the import goes to a second, separate connection.
		RepositoryManager ram = new CarmaHost(new File(dir, "a"), "").ram();
		// The two refreshes leave the filters D* and T*, which are the views exported.
		ram.refresh(PM, "D*", 0, false, null);
		ram.refresh(PM, "T*", 0, false, null);
		run(new ExportViewDelegate(), ram, ExportViewsJob.class, new File(dir, "views.cvf").getPath());
		// the file dialog may add the extension of CARMA view files once more
		File file = dir.listFiles((d, name) -> name.startsWith("views"))[0];
		// The file holds a header line with the RAM's URL-encoded unique id, then one filter per
		// line.
		assertEquals("Unique Identification:\tU1%3ASample+RAM\nD*\nT*\n", Files.readString(file.toPath()));

		RepositoryManager other = new CarmaHost(new File(dir, "b"), "").ram();
		run(new ImportViewDelegate(), other, ImportViewsJob.class, file.getPath());
		// Each imported filter resolves to its instance on the other host.
		assertEquals(2, other.getFilters().size());
		assertEquals("DEV", ((CARMAResource) other.resolveFilter("D*").get(0)).getName());
		assertEquals("TEST", ((CARMAResource) other.resolveFilter("T*").get(0)).getName());
	}
}
