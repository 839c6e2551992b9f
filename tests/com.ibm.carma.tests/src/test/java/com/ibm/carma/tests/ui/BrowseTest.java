package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.action.RefreshAction;
import com.ibm.carma.ui.job.RefreshJob;
import com.ibm.carma.ui.widget.CARMATreeViewer;
import com.ibm.carma.ui.widget.StatusDisplay;

/**
 * The tree of the CARMA Repositories view: expanding a CARMA connection, repository manager or container
 * that was not listed yet shows a pending node and lists it from the host; Refresh lists it again.
 */
public class BrowseTest {

	@TempDir
	File dir;

	CarmaHost host;

	CARMATreeViewer viewer;

	@AfterEach
	void close() throws Exception {
		close(host, viewer);
	}

	/** @return a CARMA tree in a new shell showing the connections the program knows, the host's added to them */
	static CARMATreeViewer tree(CarmaHost host) throws Exception {
		return Ui.call(() -> {
			// The host's connection is added before the tree gets its input, so it is among the
			// elements of the first listing.
			CarmaRegistry.getRegistry().addCarma(host.carma);
			CARMATreeViewer tree = new CARMATreeViewer(new Shell());
			tree.setInput(CarmaRegistry.getRegistry());
			return tree;
		});
	}

	/** Closes the tree and forgets the host's connection. */
	static void close(CarmaHost host, CARMATreeViewer tree) throws Exception {
		Ui.run(() -> {
			// The registry is shared by all tests, so the connection is taken out again along with
			// the shell.
			CarmaRegistry.getRegistry().removeCarma(host.carma);
			tree.getControl().getShell().dispose();
		});
	}

	/** @return the children, after the refresh a pending node asked for */
	static Object[] expand(ITreeContentProvider provider, Object parent) throws Exception {
		// The recorder is set up before the children are asked for, since asking is what schedules
		// the refresh of a pending node.
		Ui.Jobs jobs = new Ui.Jobs(RefreshJob.class);
		Object[] children = Ui.call(() -> provider.getChildren(parent));
		// A single StatusDisplay child is the pending node. Any other result means the element was
		// listed already and is returned as it is.
		if (children.length == 1 && children[0] instanceof StatusDisplay) {
			assertTrue(jobs.join().isOK());
			children = Ui.call(() -> provider.getChildren(parent));
		}
		return children;
	}

	static String[] names(Object[] resources) {
		// Repository managers are not cast to CARMAResource, so they are named apart. Sorting
		// makes the order the host lists in irrelevant.
		return Arrays.stream(resources).map(r -> r instanceof RepositoryManager ? ((RepositoryManager) r).getName()
				: ((CARMAResource) r).getName()).sorted().toArray(String[]::new);
	}

	@Test
	public void expandingListsRepositoryManagersInstancesContainersAndMembers() throws Exception {
		host = new CarmaHost(dir, "");
		viewer = tree(host);
		ITreeContentProvider provider = (ITreeContentProvider) viewer.getContentProvider();
		assertTrue(Arrays.asList(provider.getElements(CarmaRegistry.getRegistry())).contains(host.carma));

		Object[] rams = expand(provider, host.carma);
		assertArrayEquals(new String[] { "Sample RAM" }, names(rams));
		Object[] instances = expand(provider, rams[0]);
		assertArrayEquals(new String[] { "DEV", "TEST" }, names(instances));
		Object dev = CarmaHost.find(Arrays.asList(instances), "DEV");
		Object[] containers = expand(provider, dev);
		assertArrayEquals(new String[] { "SRC" }, names(containers));
		assertArrayEquals(new String[] { "PROG1", "PROG2" }, names(expand(provider, containers[0])));

		// PROG3 is written straight on the host after SRC was listed, so only a refresh can show
		// it.
		host.write("DEV/SRC/PROG3", "NEW\n");
		RefreshAction refresh = new RefreshAction(viewer);
		refresh.selectionChanged(new StructuredSelection(containers[0]));
		assertTrue(refresh.isEnabled());
		Ui.Jobs jobs = new Ui.Jobs(RefreshJob.class);
		Ui.run(refresh::run);
		assertTrue(jobs.join().isOK());
		// getChildren is called without expand: after the refresh the members must be there with
		// no pending node, which names could not cast.
		assertArrayEquals(new String[] { "PROG1", "PROG2", "PROG3" }, names(Ui.call(() -> provider.getChildren(containers[0]))));
	}
}
