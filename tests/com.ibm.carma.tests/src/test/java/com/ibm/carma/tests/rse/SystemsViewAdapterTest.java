/*
 * Walks the Remote Systems view model of a CARMA subsystem through its RSE view adapters. The
 * chain runs from subsystem to RAM, to instance DEV, to container SRC and then to its members. The
 * test checks texts, parents, the image, properties and the canDelete flags. expand copes with
 * children that load lazily by waiting for the RefreshJob a first call starts. A platform log
 * listener collects ERROR statuses for the whole walk, which must end empty. The test then deletes
 * PROG2 through its adapter, answers both dialogs and confirms that only that file disappears from
 * the host folder.
 */
package com.ibm.carma.tests.rse;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.view.ISystemPropertyConstants;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.client.subsystem.CARMASubSystem;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.DeleteJob;
import com.ibm.carma.ui.job.RefreshJob;

/**
 * The Remote Systems view shows the CARMA subsystem of an RSE connection as the CARMA connection of that name:
 * children, labels and properties come from the CARMA model, and CARMA members and containers can be deleted.
 */
public class SystemsViewAdapterTest {

	@TempDir
	File dir;

	static ISystemViewElementAdapter adapter(Object element) {
		// The cast fails with ClassCastException for an element that is not adaptable, and the
		// assert names any element that has no view adapter.
		ISystemViewElementAdapter adapter = ((IAdaptable) element).getAdapter(ISystemViewElementAdapter.class);
		assertNotNull(adapter, "no view adapter for " + element);
		return adapter;
	}

	/** @return the children the view gets, after the listing a first pending answer started */
	static Object[] expand(Object element) throws Exception {
		// Created before the first getChildren, which may start a RefreshJob, so that join below
		// waits for that job.
		Ui.Jobs jobs = new Ui.Jobs(RefreshJob.class);
		Object[] children = Ui.call(() -> adapter(element).getChildren((IAdaptable) element, PM));
		// Null means the children are not loaded yet. After the refresh ends, a second call
		// returns them; for the subsystem that is one RAM.
		if (children == null) {
			assertTrue(jobs.join().isOK());
			children = Ui.call(() -> adapter(element).getChildren((IAdaptable) element, PM));
		}
		return children;
	}

	static CARMAResource find(Object[] children, String name) {
		return CarmaHost.find(Arrays.asList(children), name);
	}

	@Test
	@Timeout(120)
	public void theViewShowsTheCarmaTreeBelowTheSubsystemAndDeletesAMember() throws Exception {
		// Reuses the other class's start-up wait, because this class has no hook of its own that
		// ensures the plug-in is active.
		FollowRseConnectionsTest.startedEarly();
		// the view has no CARMA viewer: the listings it starts must end without errors
		List<IStatus> errors = new ArrayList<>();
		// Only ERROR severity is kept; warnings and info in the log do not fail the test.
		ILogListener log = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR) {
				errors.add(status);
			}
		};
		Platform.addLogListener(log);
		CarmaHost host = new CarmaHost(dir, "");
		// get throws if no RSE host carries the alias, which ends the test right there.
		IHost rseHost = Arrays.stream(RSECorePlugin.getTheSystemRegistry().getHosts()).filter(h -> h.getAliasName().equals(host.alias)).findFirst().get();
		// Takes the host's first subsystem as the CARMA one; the cast fails if it is not.
		CARMASubSystem subSystem = (CARMASubSystem) rseHost.getSubSystems()[0];
		CARMA carma = CarmaRegistry.getRegistry().getCarma(host.alias);

		ISystemViewElementAdapter adapter = adapter(subSystem);
		assertEquals("CARMA", adapter.getText(subSystem));
		assertSame(rseHost, adapter.getParent(subSystem));
		assertNotNull(Ui.call(() -> adapter.getImageDescriptor(subSystem).getImageData()), "the image of the CARMA connection");
		assertTrue(adapter.hasChildren(subSystem));
		// Unlike a member, the subsystem itself cannot be deleted from the view.
		assertFalse(adapter.canDelete(subSystem));

		Object[] rams = expand(subSystem);
		assertEquals(1, rams.length);
		RepositoryManager ram = (RepositoryManager) rams[0];
		assertSame(carma, adapter(ram).getParent(ram));
		assertEquals("Sample RAM", adapter(ram).getText(ram));
		CARMAResource dev = find(expand(ram), "DEV");
		assertEquals("DEV", adapter(dev).getText(dev));
		CARMAResource src = find(expand(dev), "SRC");
		Object[] members = expand(src);
		CARMAResource prog2 = find(members, "PROG2");
		// SRC holds exactly PROG1 and PROG2.
		assertEquals(2, members.length);
		assertSame(src, adapter(prog2).getParent(prog2));
		assertEquals("PROG2", adapter(prog2).getPropertyValue(ISystemPropertyConstants.P_TEXT));

		ISystemViewElementAdapter memberAdapter = adapter(prog2);
		assertTrue(memberAdapter.canDelete(prog2));
		// Created before doDelete so that the DeleteJob it starts is caught and joined.
		Ui.Jobs deletes = new Ui.Jobs(DeleteJob.class);
		// Started without waiting, because doDelete opens a modal confirmation that this thread
		// must answer.
		Ui.start(() -> assertTrue(memberAdapter.doDelete(Ui.display().getActiveShell(), prog2, PM)));
		// The confirmation comes first, then the dialog titled with the delete task name; they are
		// answered in that order.
		answer(CarmaUIPlugin.getResourceString("dialog.delete.confirm.title"), "OK");
		answer(CarmaUIPlugin.getResourceString("delete.task.name"), "OK");
		assertTrue(deletes.join().isOK());
		assertFalse(host.file("DEV/SRC/PROG2").exists());
		// Only the chosen member is removed; its sibling PROG1 stays.
		assertTrue(host.file("DEV/SRC/PROG1").exists());

		// The listener is removed before checking the list, so no log event can arrive after the
		// comparison.
		Ui.run(() -> Platform.removeLogListener(log));
		assertEquals(List.of(), errors);
		carma.disconnect(PM);
		RSECorePlugin.getTheSystemRegistry().deleteHost(rseHost);
	}

	/**
	 * Waits until the dialog is closed, so the next awaitShell cannot find this one still open.
	 */
	static void answer(String title, String button) throws Exception {
		var shell = Ui.awaitShell(title);
		Ui.press(shell, button);
		Ui.awaitClosed(shell);
	}
}
