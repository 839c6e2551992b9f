package com.ibm.carma.tests.team;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.internal.workspace.action.ExtractDelegate;
import com.ibm.carma.ui.job.ExtractJob;

/**
 * The fixture of the team tests: a CARMA host folder whose connection is the only one the program knows (as one
 * the user created) and workspace projects, deleted after each test.
 */
@Timeout(120)
public abstract class Projects {

	/**
	 * JUnit gives each test a new directory and deletes it afterwards; the host's files live
	 * there.
	 */
	@TempDir
	File dir;

	CarmaHost host;

	CarmaHost host() throws Exception {
		return host("");
	}

	/** @param ramProperties lines added to the RAM's ram.properties */
	CarmaHost host(String ramProperties) throws Exception {
		// The connection is kept in a field so that cleanWorkspace can remove it again.
		host = new CarmaHost(dir, ramProperties);
		Ui.run(() -> {
			// the only connection (the registry is saved with the workspace)
			for (CARMA carma : CarmaRegistry.getRegistry().getCarmas()) {
				CarmaRegistry.getRegistry().removeCarma(carma);
			}
			CarmaRegistry.getRegistry().addCarma(host.carma);
		});
		return host;
	}

	/**
	 * Projects are deleted together with their contents, so the next test can reuse names such as
	 * "Mapped". host stays null when a test never called host().
	 */
	@AfterEach
	void cleanWorkspace() throws Exception {
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			project.delete(true, true, CarmaHost.PM);
		}
		if (host != null) {
			Ui.run(() -> CarmaRegistry.getRegistry().removeCarma(host.carma));
		}
	}

	/** Extracts a container to a new project through the Extract action and its wizard. */
	static IProject extract(ResourceContainer container, String project) throws Exception {
		ExtractDelegate delegate = new ExtractDelegate();
		IAction action = new Action() {
		};
		// The action is enabled only for an extractable selection, and the assert stops the test
		// before a wizard that would never open.
		delegate.selectionChanged(action, new StructuredSelection(container));
		assertTrue(action.isEnabled());

		// Set up before the wizard opens, ahead of the ExtractJob that its Finish starts.
		Ui.Jobs jobs = new Ui.Jobs(ExtractJob.class);
		Ui.start(() -> delegate.run(action));
		Shell wizard = Ui.awaitShell(CarmaUIPlugin.getResourceString("extract.wizard.title"));
		Ui.run(() -> Ui.editableText(wizard).setText(project));
		Ui.press(wizard, "Finish");
		Ui.awaitClosed(wizard);
		// The wizard closes before the extraction ends; join waits for it and the status text
		// becomes the failure message.
		IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());
		// Returns only the handle; whether the project exists is left to the caller's asserts.
		return ResourcesPlugin.getWorkspace().getRoot().getProject(project);
	}

	static String contents(IFile file) throws Exception {
		try (InputStream in = file.getContents(true)) {
			// Decodes with the file's charset, the same one change() encodes with, so text
			// round-trips unchanged.
			return new String(in.readAllBytes(), file.getCharset());
		}
	}

	/** Changes a file as an editor would. */
	static void change(IFile file, String text) throws Exception {
		// Forces the write even if the file is out of sync and keeps local history.
		file.setContents(new ByteArrayInputStream(text.getBytes(file.getCharset())), true, true, CarmaHost.PM);
	}

	static boolean locallyModified(IResource resource) throws Exception {
		return CARMASubscriber.getInstance().getSynchronizer().isLocallyModified(resource);
	}

	/** Presses a button of a dialog the program opens and waits until it is closed. */
	static void answer(String title, String button) throws Exception {
		// The dialog is opened by code started with Ui.start; this call finds it by its exact
		// title.
		Shell shell = Ui.awaitShell(title);
		Ui.press(shell, button);
		Ui.awaitClosed(shell);
	}
}
