/*
 * Checks that Compare With Latest from Repository opens a compare editor for an extracted file
 * whose member changed on the host after extraction. The test builds CompareWithRemoteDelegate
 * itself, gives it the file as selection, runs it on the UI thread, then polls the active page's
 * editors until one holds a SyncInfoCompareInput. It then checks that input's local file, kind and
 * remote contents. The after-each hook closes every editor so that a later test's search cannot
 * find this one.
 */
package com.ibm.carma.tests.team;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.ui.synchronize.SyncInfoCompareInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.internal.workspace.action.CompareWithRemoteDelegate;

/** Compare With > Latest from Repository: opens a compare editor of the file and the member on the host. */
public class CompareWithLatestTest extends Projects {

	@AfterEach
	void clean() throws Exception {
		// Passing false closes the editors without saving them, so no save prompt can block the
		// cleanup.
		Ui.run(() -> page().closeAllEditors(false));
	}

	static IWorkbenchPage page() {
		// getActiveWorkbenchWindow gives null off the UI thread, so every caller wraps this in
		// Ui.run or Ui.call.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	@Test
	public void comparesAFileWithTheHostMember() throws Exception {
		CarmaHost host = host();
		IFile prog1 = extract(host.src(), "Compared").getFile("PROG1");
		// The host changes only after extraction, so the recorded base still holds the old text
		// and the member counts as an incoming change.
		host.write("DEV/SRC/PROG1", "NEW ON HOST\n");

		CompareWithRemoteDelegate delegate = new CompareWithRemoteDelegate();
		// An empty Action is enough as the IAction whose state the delegate updates.
		IAction action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(prog1));
		assertTrue(delegate.isEnabled());
		Ui.run(() -> delegate.run(action));

		SyncInfoCompareInput input = null;
		// The editor may appear only after run returns, so the loop checks every 100 ms until
		// 30000 ms past the start; the assertion ends the test at that deadline.
		for (long end = System.currentTimeMillis() + 30000; input == null; Thread.sleep(100)) {
			assertTrue(System.currentTimeMillis() < end, "no compare editor");
			for (IEditorReference editor : Ui.call(() -> page().getEditorReferences())) {
				// If several editors hold such an input, the last one in the page's order is kept.
				if (editor.getEditorInput() instanceof SyncInfoCompareInput) {
					input = (SyncInfoCompareInput) editor.getEditorInput();
				}
			}
		}
		SyncInfo info = input.getSyncInfo();
		assertEquals(prog1, info.getLocal());
		// INCOMING | CHANGE: the member differs from the base while the local file still matches
		// it.
		assertEquals(SyncInfo.INCOMING | SyncInfo.CHANGE, info.getKind());
		// The remote bytes are decoded with the local file's charset, so they compare with the
		// same text that was written on the host.
		try (InputStream in = info.getRemote().getStorage(CarmaHost.PM).getContents()) {
			assertEquals("NEW ON HOST\n", new String(in.readAllBytes(), prog1.getCharset()));
		}
	}
}
