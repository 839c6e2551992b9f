/*
 * Drives the Check Out delegate through the UI and checks the lock that the host records for
 * PROG1. run selects a member or a ResourceMapping, starts the delegate, answers the dialogs and
 * returns the CustomActionJob's status. mappedFile maps a new workspace file to PROG1, and
 * unloaded then drops the cached remote objects so the delegate must first offer a
 * synchronization. Each test that creates a project deletes it in finally.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.CheckoutDelegate;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.mapper.PropertyReference;
import com.ibm.carma.ui.job.CustomActionJob;

/**
 * Check Out locks the selected members (or the members of the selected workspace files) for the user on the
 * host; the host refuses a member that is locked already, and a RAM that does not support it gets the action
 * marked unsupported.
 */
@Timeout(60)
public class CheckoutTest {

	@TempDir
	File dir;

	/** Runs the delegate on a member, answers the dialogs (title, button) and returns the job's result. */
	static IStatus run(IActionDelegate delegate, Object member, String... dialogs) throws Exception {
		// A throwaway Action gives selectionChanged something to enable or disable.
		Action action = new Action() { };
		delegate.selectionChanged(action, new StructuredSelection(member));
		assertTrue(action.isEnabled());
		// The listener is registered before the delegate runs, so that a job scheduled at once is
		// not missed.
		Ui.Jobs jobs = new Ui.Jobs(CustomActionJob.class);
		// start rather than run, because the delegate opens modal dialogs and a syncExec would
		// block on them.
		Ui.start(() -> delegate.run(action));
		// The dialogs come in title/button pairs, for example (the checkout job title, "OK") waits
		// for that shell and presses OK. An odd count would index past the end.
		for (int i = 0; i < dialogs.length; i += 2) {
			Shell shell = Ui.awaitShell(dialogs[i]);
			Ui.press(shell, dialogs[i + 1]);
		}
		return jobs.join();
	}

	/** @return the member info the host keeps for PROG1 */
	static String info(CarmaHost host) throws Exception {
		// The lock state lives beside the member, and a check out adds "LOCK=CHECKED_OUT".
		return Files.readString(host.file("DEV/SRC/.carma/PROG1.properties").toPath(), StandardCharsets.UTF_8);
	}

	/** @return the file PROG1.cbl of a new project mapped to RAM1, the file mapped to the member PROG1 */
	static IFile mappedFile(CarmaHost host) throws Exception {
		// The name includes the host alias, so each host gets its own project. The caller must
		// delete it.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("checkout" + host.alias);
		project.create(null);
		project.open(null);
		IFile file = project.getFile("PROG1.cbl");
		file.create(new ByteArrayInputStream(new byte[0]), true, null);
		// The project is mapped to the RAM before the file is mapped to the member within it.
		ResourceUtils.storeMapping(CarmaHost.PM, project, host.ram());
		ResourceUtils.storeMapping(CarmaHost.PM, file, host.member("PROG1"));
		return file;
	}

	@Test
	public void checksOutTheMember() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		assertTrue(run(new CheckoutDelegate(), host.member("PROG1"), CarmaUIPlugin.getResourceString("checkout.job.name"), "OK").isOK());
		assertTrue(info(host).contains("LOCK=CHECKED_OUT"), info(host));
	}

	@Test
	public void aWorkspaceFileMappedToTheMemberChecksItOut() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		IFile file = mappedFile(host);
		try {
			// The selection is the file's mapping, not the member, so the delegate has to resolve
			// the member through the stored mapping.
			ResourceMapping mapping = file.getAdapter(ResourceMapping.class);
			assertTrue(run(new CheckoutDelegate(), mapping, CarmaUIPlugin.getResourceString("checkout.job.name"), "OK").isOK());
			assertTrue(info(host).contains("LOCK=CHECKED_OUT"), info(host));
		} finally {
			file.getProject().delete(true, null);
		}
	}

	/**
	 * @return the mapping of the file, as in a workspace whose connection was never loaded: only the persistent
	 *         mapping is left, and the connection the RSE listener made is new
	 */
	static ResourceMapping unloaded(CarmaHost host, IFile file) throws Exception {
		// Clearing the session property on the project and on the file leaves only the persistent
		// mapping. The assertion confirms that the registry's CARMA for the alias is not
		// connected.
		file.getProject().setSessionProperty(PropertyReference.REMOTE_RESOURCE, null);
		file.setSessionProperty(PropertyReference.REMOTE_RESOURCE, null);
		assertFalse(CarmaRegistry.getRegistry().getCarma(host.alias).isConnected());
		return file.getAdapter(ResourceMapping.class);
	}

	@Test
	public void aMappedFileWhoseConnectionIsNotLoadedIsSynchronizedFirst() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		IFile file = mappedFile(host);
		try {
			// Two pairs: "Yes" answers the synchronization prompt, and then "OK" closes the job's
			// dialog.
			assertTrue(run(new CheckoutDelegate(), unloaded(host, file), CarmaUIPlugin.getResourceString("notsync.dialog.title"), "Yes",
					CarmaUIPlugin.getResourceString("checkout.job.name"), "OK").isOK());
			assertTrue(info(host).contains("LOCK=CHECKED_OUT"), info(host));
		} finally {
			file.getProject().delete(true, null);
		}
	}

	@Test
	public void aSynchronizationThatCannotConnectChecksOutNothing() throws Exception {
		// The host lives in a subfolder so that the folder can be removed while dir stays.
		File gone = new File(dir, "gone");
		CarmaHost host = new CarmaHost(gone, "");
		IFile file = mappedFile(host);
		try {
			ResourceMapping mapping = unloaded(host, file);
			// the host is down
			host.carma.disconnect(CarmaHost.PM);
			try (Stream<Path> files = Files.walk(gone.toPath())) {
				// Reverse order puts each path before its parent directory, so directories are
				// empty when they are deleted.
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
			CheckoutDelegate delegate = new CheckoutDelegate();
			Action action = new Action() { };
			delegate.selectionChanged(action, new StructuredSelection(mapping));
			Ui.Jobs jobs = new Ui.Jobs(CustomActionJob.class);
			Ui.start(() -> delegate.run(action));
			Shell prompt = Ui.awaitShell(CarmaUIPlugin.getResourceString("notsync.dialog.title"));
			Ui.press(prompt, "Yes");
			Ui.awaitClosed(prompt);
			// the delegate goes on once the prompt is closed
			Ui.run(() -> { });
			assertFalse(jobs.isScheduled(), "no check out is reported done");
		} finally {
			file.getProject().delete(true, null);
		}
	}

	@Test
	public void aRepositoryManagerThatListsNoInstancesIsSynchronizedWithoutAnError() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		IFile file = mappedFile(host);
		try {
			// With instance listing unsupported, synchronization finds no instance and cannot
			// resolve PROG1. The job still ends OK, and nothing gets locked.
			host.text("rams/RAM1/ram.properties", "name=Sample RAM\nunsupported=C_GET_REPOSITORY_INSTANCES\n", StandardCharsets.UTF_8);
			// PROG1 cannot be found without its instance
			assertTrue(run(new CheckoutDelegate(), unloaded(host, file), CarmaUIPlugin.getResourceString("notsync.dialog.title"), "Yes",
					CarmaUIPlugin.getResourceString("checkout.job.name"), "OK").isOK());
			assertFalse(info(host).contains("LOCK"));
		} finally {
			file.getProject().delete(true, null);
		}
	}

	@Test
	public void aMemberLockedAlreadyIsRefused() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// The member's lock file is written before the run, and no dialogs are passed, so run only
		// waits for the job. The error must name the lock, and the file must keep it.
		host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG1.properties", "LOCK=LOCKED\n", StandardCharsets.UTF_8);
		IStatus status = run(new CheckoutDelegate(), host.member("PROG1"));
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().contains("LOCKED"), status.getMessage());
		assertTrue(info(host).contains("LOCK=LOCKED"));
	}

	@Test
	public void aRepositoryManagerWithoutCheckOutGetsTheActionDisabled() throws Exception {
		// The host is created with C_CHECKOUT unsupported. The first run answers the
		// unsupported-operation dialog, and the job ends OK without locking.
		CarmaHost host = new CarmaHost(dir, "unsupported=C_CHECKOUT");
		CARMAMember member = host.member("PROG1");
		assertTrue(run(new CheckoutDelegate(), member, CarmaUIPlugin.getResourceString("error.unsupportedoperation.title"), "OK").isOK());
		assertFalse(info(host).contains("LOCK"));

		IPreferenceStore store = CarmaUIPlugin.getDefault().getPreferenceStore();
		// With this preference off, selectionChanged disables the action instead. It is reset in
		// finally so other tests see the default.
		store.setValue("pref.action.unsupported", false);
		try {
			Action action = new Action() { };
			new CheckoutDelegate().selectionChanged(action, new StructuredSelection(member));
			assertFalse(action.isEnabled());
		} finally {
			store.setToDefault("pref.action.unsupported");
		}
	}
}
