/*
 * Drives ConnectAction against a local sample host. The first test connects the connection, then
 * its first repository manager, and checks that each element ends connected and that the action
 * turns disabled once it is. The second test deletes the host's directory tree before connecting,
 * then collects log messages to find the connection error and checks that nothing was connected.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.ConnectAction;
import com.ibm.carma.ui.job.ConnectJob;

/** The Connect action connects the selected CARMA connections and repository managers. */
public class ConnectActionTest {

	@TempDir
	File dir;

	@Test
	public void connectsTheSelectedConnectionThenItsRepositoryManager() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		ConnectAction action = new ConnectAction();
		action.selectionChanged(new StructuredSelection(host.carma));
		assertTrue(action.isEnabled());
		// The watcher is made before run, so the ConnectJob that run starts is not missed.
		Ui.Jobs jobs = new Ui.Jobs(ConnectJob.class);
		Ui.run(action::run);
		assertTrue(jobs.join().isOK());
		assertTrue(host.carma.isConnected());
		assertFalse(action.isEnabled(), "the action follows the connected state");

		RepositoryManager ram = (RepositoryManager) host.carma.getRepositoryManagers().get(0);
		action.selectionChanged(new StructuredSelection(ram));
		jobs = new Ui.Jobs(ConnectJob.class);
		Ui.run(action::run);
		jobs.join();
		assertTrue(ram.isConnected());
		assertFalse(action.isEnabled());
	}

	@Test
	public void aHostThatIsDownShowsTheErrorAndStaysDisconnected() throws Exception {
		File gone = new File(dir, "gone");
		CarmaHost host = new CarmaHost(gone, "");
		// Sorting paths in reverse puts each child before its parent, so every directory is empty
		// by the time it is deleted and the host's files are all gone.
		try (Stream<Path> files = Files.walk(gone.toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		ConnectAction action = new ConnectAction();
		action.selectionChanged(new StructuredSelection(host.carma));
		// the test harness logs error dialogs instead of showing them
		List<String> errors = new ArrayList<>();
		ILogListener log = (status, plugin) -> errors.add(status.getMessage());
		Platform.addLogListener(log);
		Ui.Jobs jobs = new Ui.Jobs(ConnectJob.class);
		Ui.run(action::run);
		jobs.join();
		// An empty task on the UI thread lets work queued there earlier, such as the error report,
		// finish before the log listener is removed.
		Ui.run(() -> { });
		Platform.removeLogListener(log);
		String title = CarmaUIPlugin.getResourceString("error.carma.conn.title");
		assertTrue(errors.stream().anyMatch(m -> m.startsWith(title)), errors.toString());
		assertFalse(host.carma.isConnected());
		// The connection is still down, so the action stays enabled.
		assertTrue(action.isEnabled());
	}
}
