/*
 * Selects both the connection and its repository manager of a local sample host, runs
 * DisconnectAction and checks that the DisconnectJob ends OK with neither element connected and
 * the action disabled; the job watcher is made before the run, so the job is not missed.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.action.DisconnectAction;
import com.ibm.carma.ui.job.DisconnectJob;

/** The Disconnect action disconnects the selected repository managers and CARMA connections. */
public class DisconnectActionTest {

	@TempDir
	File dir;

	@Test
	public void disconnectsTheSelectedRepositoryManagerAndConnection() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		RepositoryManager ram = host.ram();
		DisconnectAction action = new DisconnectAction();
		action.selectionChanged(new StructuredSelection(new Object[] { host.carma, ram }));
		assertTrue(action.isEnabled());
		Ui.Jobs jobs = new Ui.Jobs(DisconnectJob.class);
		Ui.run(action::run);
		assertTrue(jobs.join().isOK());
		assertFalse(ram.isConnected());
		assertFalse(host.carma.isConnected());
		assertFalse(action.isEnabled(), "the action follows the connected state");
	}
}
