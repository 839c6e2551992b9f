package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IActionDelegate;

import com.ibm.carma.client.util.CARMADatastoreUtils;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.ui.ftt.job.RemoteExtractMemberJob;
import com.ibm.carma.ui.ftt.model.LogicalEFSReassociatorResourceSubscription;
import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSProject;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSSubProject;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImageImpl;

/**
 * A CARMA host folder (see CarmaHost) whose CARMA is the registered one of its connection, the z/OS system of its connection (connected;
 * its data sets are the host's external locations, so what the host copies out the system sees) and a z/OS
 * project with a subproject S on that system.
 */
public class ZosProject {

	public final CarmaHost host;

	public final ZOSSystemImage system;

	public final LZOSProject project;

	public final LZOSSubProject subProject;

	public ZosProject(File dir, String ramProperties) throws Exception {
		this(dir, ramProperties, true);
	}

	public ZosProject(File dir, String ramProperties, boolean connected) throws Exception {
		host = new CarmaHost(dir, ramProperties);
		// Set before the system is created and keyed by the host alias. It points the system's
		// data sets at dir/external, where the host copies members.
		System.setProperty(ZOSSystemImageImpl.DATA_SET_FOLDER_SETTING + host.alias, new File(dir, "external").getPath());
		system = PBResourceMvsUtils.createSystem(host.alias);
		if (connected) {
			system.connect();
		}
		// The project is named P plus the alias, so each host gets its own project.
		project = LZOSProject.create("P" + host.alias);
		subProject = project.createSubProject("S", system);
		Ui.run(() -> {
			// the test's CARMA takes the place of the one the program made for the RSE connection
			CarmaRegistry registry = CarmaRegistry.getRegistry();
			for (CARMA made : CARMADatastoreUtils.findMatchingCarmas(registry.getCarmas(), host.alias)) {
				registry.removeCarma(made);
			}
			registry.addCarma(host.carma);
		});
	}

	/**
	 * Extracts members into the data set USER.COBOL (made if missing) and the subproject, as the Extract to z/OS
	 * Project wizard does.
	 *
	 * @return the logical members, in order
	 */
	public ILogicalResource[] extract(CARMAMember... members) throws Exception {
		// Members are looked up by name in the subproject, so an entry is null if none matches.
		extract(false, members);
		ILogicalResource[] logical = new ILogicalResource[members.length];
		for (int i = 0; i < members.length; i++) {
			logical[i] = (ILogicalResource) subProject.findMember(members[i].getName());
		}
		return logical;
	}

	/** Extracts as extract does, with the whole data set USER.COBOL added to the subproject; returns that. */
	public ILogicalContainer extractWithDataSet(CARMAMember... members) throws Exception {
		extract(true, members);
		return (ILogicalContainer) subProject.findMember("USER.COBOL");
	}

	private void extract(boolean addPDS, CARMAMember... members) throws Exception {
		ZOSPartitionedDataSet pds = system.createPartitionedDataSet("USER.COBOL");
		Ui.Jobs jobs = new Ui.Jobs(RemoteExtractMemberJob.class);
		// addPDS decides whether the whole data set or only its members go into the subproject.
		new RemoteExtractMemberJob("", members, subProject, pds, null, addPDS).schedule();
		IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());
		// The reassociation job links files created after the extract job, so it is awaited too.
		awaitReassociation();
	}

	/** Waits for the CARMA nature's job that links the members whose files the z/OS projects create after the job. */
	static void awaitReassociation() throws InterruptedException {
		Job reassociation = LogicalEFSReassociatorResourceSubscription.getInstance();
		// Looped because the job may be scheduled again while being joined. The wait ends only
		// once the job is idle.
		while (reassociation.getState() != Job.NONE) {
			reassociation.join();
		}
	}

	/** @return the text of a member (or, member null, a sequential data set) of the system, in codepage 037 */
	public String external(String dataSet, String member) throws Exception {
		// With member null, the file of the sequential data set itself is read.
		File file = new File(host.folder, "external/" + dataSet + (member == null ? "" : "/" + member));
		return new String(Files.readAllBytes(file.toPath()), CarmaHost.HOST);
	}

	/**
	 * Runs an action on the selected object as its menu would (the action's text checked, unless null), then waits for the jobs
	 * of a class it schedules.
	 */
	public static void runAction(IActionDelegate delegate, Object selected, String text, Class<?> jobType) throws Exception {
		IAction action = new Action() {
		};
		Ui.Jobs jobs = new Ui.Jobs(jobType);
		Ui.run(() -> {
			delegate.selectionChanged(action, new StructuredSelection(selected));
			assertTrue(action.isEnabled());
			if (text != null) {
				assertEquals(text, action.getText().replace("&", ""));
			}
			// selectionChanged and run happen in one UI call, as a menu would do them.
			delegate.run(action);
		});
		// The watcher was made before run, so jobs scheduled by run are caught.
		IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());
	}

	/**
	 * Undoes the registration of the test's CARMA made in the constructor.
	 */
	public void dispose() throws Exception {
		Ui.run(() -> CarmaRegistry.getRegistry().removeCarma(host.carma));
	}
}
