/*
 * Builds a drop of a workspace file onto the SRC item of a CARMA tree viewer and checks that the
 * copy job writes its bytes to the host as a new member. The test creates a project holding PROG3,
 * opens the tree on the host through BrowseTest, expands the connection down to SRC and hands a
 * hand-made DropTargetEvent to CARMATreeDropAdapter. The host, viewer and project are kept in
 * fields so that close can dispose the viewer and delete the project after the test.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.job.CopyResourcesJob;
import com.ibm.carma.ui.view.CARMATreeDropAdapter;
import com.ibm.carma.ui.widget.CARMATreeViewer;

/** Workspace files dropped on a container of the CARMA tree become members of it on the host. */
@Timeout(60)
public class DropOnContainerTest {

	@TempDir
	File dir;

	CarmaHost host;

	CARMATreeViewer viewer;

	IProject project;

	@AfterEach
	void close() throws Exception {
		BrowseTest.close(host, viewer);
		project.delete(true, null);
	}

	/** @return the event of a drop of resources selected in a workspace view on a tree item (as the drop target sends it) */
	static DropTargetEvent drop(TreeItem item, IResource... resources) throws Exception {
		// DropTargetEvent is built from a DNDEvent, a class the code cannot name directly, so it
		// is loaded by name through SWT's class loader and its constructor made accessible by
		// reflection.
		Constructor<?> dndEvent = DND.class.getClassLoader().loadClass("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		dndEvent.setAccessible(true);
		Event source = (Event) dndEvent.newInstance();
		// The widget is the tree that owns the item, as a drop target on that tree reports it.
		source.widget = item.getParent();
		DropTargetEvent event = DropTargetEvent.class.getConstructor(dndEvent.getDeclaringClass()).newInstance(source);
		event.item = item;
		// The local selection transfer carries a selection within the workbench; its first type is
		// given as the one being dropped.
		event.currentDataType = LocalSelectionTransfer.getTransfer().getSupportedTypes()[0];
		event.dataTypes = LocalSelectionTransfer.getTransfer().getSupportedTypes();
		// Copy is both the only operation offered and the one chosen.
		event.operations = DND.DROP_COPY;
		event.detail = DND.DROP_COPY;
		// The data is the selection of resources itself, not bytes.
		event.data = new StructuredSelection(resources);
		return event;
	}

	@Test
	public void aDroppedFileBecomesAMemberOfTheContainer() throws Exception {
		host = new CarmaHost(dir, "");
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("drop" + host.alias);
		project.create(null);
		project.open(null);
		IFile file = project.getFile("PROG3");
		file.create(new ByteArrayInputStream("DROPPED\n".getBytes(StandardCharsets.UTF_8)), true, null);
		// The file declares UTF-8, matching the bytes written, so its content reaches the host as
		// DROPPED.
		file.setCharset("UTF-8", null);

		viewer = BrowseTest.tree(host);
		ITreeContentProvider provider = (ITreeContentProvider) viewer.getContentProvider();
		// Each expand asks the content provider for children: connection to RAM, RAM to instances,
		// where DEV is found by name, and DEV to its first child SRC.
		Object ram = BrowseTest.expand(provider, host.carma)[0];
		Object dev = CarmaHost.find(Arrays.asList(BrowseTest.expand(provider, ram)), "DEV");
		Object src = BrowseTest.expand(provider, dev)[0];

		CARMATreeDropAdapter adapter = new CARMATreeDropAdapter(viewer);
		Ui.Jobs jobs = new Ui.Jobs(CopyResourcesJob.class);
		Ui.run(() -> {
			// Makes the tree item for src exist, so testFindItem can return it.
			viewer.expandToLevel(src, 0);
			DropTargetEvent event = drop((TreeItem) viewer.testFindItem(src), file);
			// dragEnter lets the adapter set the operation it accepts; it must still be copy
			// before drop is sent.
			adapter.dragEnter(event);
			assertEquals(DND.DROP_COPY, event.detail);
			adapter.drop(event);
		});
		assertTrue(jobs.join().isOK());
		assertEquals("DROPPED\n", host.read("DEV/SRC/PROG3"));
	}
}
