package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.ftt.action.OpenOutputListingDelegate;
import com.ibm.carma.ui.ftt.job.OpenOutputListingJob;
import com.ibm.ftt.projects.core.logical.ILogicalResource;

/**
 * Open Output Listing on a z/OS project member of an Endevor repository: the host prints the element into a
 * sequential data set (custom action 118), which opens in an editor.
 */
public class OpenOutputListingTest extends ZosTest {

	@Test
	public void theListingTheHostPrintsOpensInAnEditor() throws Exception {
		// The RAM is named as Endevor and offers custom action 118, which prints the listing.
		zos = new ZosProject(dir, "name=CA Endevor SCM\nactions=118");
		ILogicalResource logical = zos.extract(zos.host.member("PROG1"))[0];

		ZosProject.runAction(new OpenOutputListingDelegate(), logical, null, OpenOutputListingJob.class);
		assertEquals("000001 HELLO WORLD\n000002 SECOND LINE\n", zos.external("DEV.LISTING.PROG1", null));
		IEditorPart editor = null;
		// The editor may open after the job is joined, so this polls up to 100 times at 50 ms,
		// about 5 seconds.
		for (int i = 0; i < 100 && editor == null; i++) {
			Thread.sleep(50);
			editor = Ui.call(() -> page().getActiveEditor());
		}
		assertNotNull(editor);
		String name = editor.getEditorInput().getName();
		// Only a prefix is checked, since the input name may carry more than the data set name.
		assertTrue(name.startsWith("DEV.LISTING.PROG1"), name);
		IEditorPart opened = editor;
		// Closes the editor without saving, so no editor is left active for later tests.
		Ui.run(() -> page().closeEditor(opened, false));
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}
}
