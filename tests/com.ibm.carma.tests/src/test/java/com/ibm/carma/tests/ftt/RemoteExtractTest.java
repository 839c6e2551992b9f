/*
 * Drives the Extract to z/OS Project wizard through its SWT widgets. openWizard starts the
 * delegate on the chosen CARMA resources, picks the test project, moves to the next page and types
 * the target data set. Successful tests press Finish and join RemoteExtractMemberJob. Other tests
 * answer the error, connection or overwrite dialog that Finish opens; awaitDialog finds that
 * dialog by title. Results are checked in files under dir/external, in the subproject's members,
 * and in the CARMA mappings.
 */
package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.CARMASubProjectNature;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.action.RemoteExtractDelegate;
import com.ibm.carma.ui.ftt.job.RemoteExtractMemberJob;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSResource;

/**
 * Extract to z/OS Project: the wizard picks the subproject and the target data set, the job copies the members
 * there on the host, adds them to the subproject and maps them to the CARMA members.
 */
public class RemoteExtractTest extends ZosTest {

	/** Runs the action on the resources, picks the subproject and types the target; returns the wizard. */
	Shell openWizard(String target, CARMAResource... resources) throws Exception {
		RemoteExtractDelegate delegate = new RemoteExtractDelegate();
		// A bare Action receives the enablement that selectionChanged computes; it must be enabled
		// before run.
		IAction action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(resources));
		assertTrue(action.isEnabled());
		Ui.start(() -> delegate.run(action));
		Shell wizard = Ui.awaitShell(RemoteProjectResources.remoteProj_wizTitle);
		Ui.run(() -> {
			// The first combo lists the projects, and the test project is picked by its index.
			// SWT's select sends no Selection event, so the event is sent by hand for the wizard
			// to react.
			Combo projects = Ui.findAll(wizard, Combo.class).get(0);
			projects.select(Arrays.asList(projects.getItems()).indexOf(zos.project.getName()));
			projects.notifyListeners(org.eclipse.swt.SWT.Selection, null);
			// Once the project is chosen, the second combo must read "S".
			assertEquals("S", Ui.findAll(wizard, Combo.class).get(1).getText());
		});
		Ui.press(wizard, "Next >");
		// The page after Next has one editable text, which takes the target data set name.
		Ui.run(() -> Ui.editableText(wizard).setText(target));
		return wizard;
	}

	/** Waits for a dialog with the title other than the wizard (the wizard's own dialogs have its title). */
	static Shell awaitDialog(String title, Shell wizard) throws Exception {
		// Polls 600 times at 50 ms, about 30 seconds, before failing.
		for (int i = 0; i < 600; i++) {
			Shell dialog = Ui.call(() -> {
				for (Shell shell : Ui.display().getShells()) {
					// Disposed or hidden shells are skipped, so a dialog that is closing is not
					// matched.
					if (shell != wizard && !shell.isDisposed() && shell.isVisible() && title.equals(shell.getText())) {
						return shell;
					}
				}
				return null;
			});
			if (dialog != null) {
				return dialog;
			}
			Thread.sleep(50);
		}
		fail("no dialog " + title);
		// fail throws, so this return is never reached; the method still needs one.
		return null;
	}

	static void answer(String title, Shell wizard, String button) throws Exception {
		Shell dialog = awaitDialog(title, wizard);
		Ui.press(dialog, button);
		Ui.awaitClosed(dialog);
	}

	/** Presses a button whose action opens a modal dialog (without waiting for it). */
	static void pressOpening(Shell shell, String label) {
		// The Selection event goes through Ui.start so that the caller can go on to find and
		// answer the modal dialog the button opens.
		Ui.start(() -> Ui.find(shell, org.eclipse.swt.widgets.Button.class, label).notifyListeners(org.eclipse.swt.SWT.Selection, null));
	}

	static void cancel(Shell wizard) throws Exception {
		Ui.press(wizard, "Cancel");
		Ui.awaitClosed(wizard);
	}

	@Test
	public void extractsAMemberIntoTheSubprojectAndMapsIt() throws Exception {
		zos = new ZosProject(dir, "");
		zos.system.createPartitionedDataSet("USER.COBOL");
		CarmaHost host = zos.host;
		CARMAResource prog1 = host.member("PROG1");

		// The job watcher is set up before Finish, because Finish is what schedules the extract
		// job.
		Ui.Jobs jobs = new Ui.Jobs(RemoteExtractMemberJob.class);
		Shell wizard = openWizard("USER.COBOL", prog1);
		Ui.press(wizard, "Finish");
		Ui.awaitClosed(wizard);
		org.eclipse.core.runtime.IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());

		// The data set member is decoded with CarmaHost.HOST and compared with the member text on
		// the host.
		assertEquals(host.read("DEV/SRC/PROG1"), new String(Files.readAllBytes(new File(dir, "external/USER.COBOL/PROG1").toPath()), CarmaHost.HOST));
		ILogicalResource logical = (ILogicalResource) zos.subProject.findMember("PROG1");
		assertNotNull(logical);
		ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(logical);
		assertSame(prog1, reference.getCarmaResource());
		assertTrue(zos.subProject.hasNature(CARMASubProjectNature.NATURE_ID));
		assertNotNull(RepositoryProvider.getProvider(zos.subProject.getPersistentProject(), "com.ibm.carma"));
		IResource efs = ((LZOSResource) logical).getEFSResource();
		assertTrue(efs.exists());
	}

	@Test
	public void extractsTheMembersOfAContainer() throws Exception {
		zos = new ZosProject(dir, "");
		zos.system.createPartitionedDataSet("USER.COBOL");
		CarmaHost host = zos.host;

		Ui.Jobs jobs = new Ui.Jobs(RemoteExtractMemberJob.class);
		// host.src() is a container, so Finish must extract and map both PROG1 and PROG2.
		Shell wizard = openWizard("USER.COBOL", host.src());
		Ui.press(wizard, "Finish");
		Ui.awaitClosed(wizard);
		org.eclipse.core.runtime.IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());

		for (String name : new String[] { "PROG1", "PROG2" }) {
			assertEquals(host.read("DEV/SRC/" + name), zos.external("USER.COBOL", name));
			ILogicalResource logical = (ILogicalResource) zos.subProject.findMember(name);
			assertSame(host.member(name), ResourceUtils.getCarmaResource(logical));
		}
	}

	@Test
	public void aTargetThatIsNotValidOrNotFoundIsRefused() throws Exception {
		zos = new ZosProject(dir, "");
		// "1USER.COBOL" breaks the naming rule because it starts with a digit. Finish must stay
		// disabled, and the message must say why.
		Shell wizard = openWizard("1USER.COBOL", zos.host.member("PROG1"));
		assertFalse(Ui.call(() -> Ui.find(wizard, org.eclipse.swt.widgets.Button.class, "Finish").isEnabled()));
		assertTrue(Ui.call(() -> wizardMessage(wizard)).contains("must start with a letter"));

		// "NO.SUCH" passes the naming rule but names no data set. Finish then reports an error,
		// and the wizard has to be cancelled.
		Ui.run(() -> Ui.editableText(wizard).setText("NO.SUCH"));
		pressOpening(wizard, "Finish");
		answer(RemoteProjectResources.wizExtract_errContTitle, wizard, "OK");
		cancel(wizard);
		// Refusing the target must not have created that data set.
		assertFalse(new File(dir, "external/NO.SUCH").exists());
	}

	/** @return the texts of the wizard's message area */
	static String wizardMessage(Shell wizard) {
		// Joins the text of every Text widget and every label, one per line, so the check finds
		// the message wherever the wizard shows it.
		StringBuilder texts = new StringBuilder();
		for (org.eclipse.swt.widgets.Text text : Ui.findAll(wizard, org.eclipse.swt.widgets.Text.class)) {
			texts.append(text.getText()).append('\n');
		}
		texts.append(String.join("\n", Ui.labels(wizard)));
		return texts.toString();
	}

	@Test
	public void aSystemNotConnectedIsConnectedFirstIfTheUserAgrees() throws Exception {
		zos = new ZosProject(dir, "", false);
		zos.system.createPartitionedDataSet("USER.COBOL");
		CARMAResource prog1 = zos.host.member("PROG1");
		// the system is the MVS side of the CARMA's RSE connection
		assertTrue(zos.system.isConnected());
		// Disconnecting the CARMA connection also leaves the MVS system disconnected, as the
		// assertion checks. Finish must therefore ask to connect.
		zos.host.carma.disconnect(CarmaHost.PM);
		assertFalse(zos.system.isConnected());

		Shell wizard = openWizard("USER.COBOL", prog1);
		pressOpening(wizard, "Finish");
		// Cancel on the connection question keeps the wizard open and extracts nothing. The second
		// Finish, answered OK, connects and then extracts.
		answer(RemoteProjectResources.mvsSystem_connTitle, wizard, "Cancel");
		assertFalse(Ui.call(wizard::isDisposed));
		assertFalse(new File(dir, "external/USER.COBOL/PROG1").exists());

		Ui.Jobs jobs = new Ui.Jobs(RemoteExtractMemberJob.class);
		pressOpening(wizard, "Finish");
		answer(RemoteProjectResources.mvsSystem_connTitle, wizard, "OK");
		Ui.awaitClosed(wizard);
		org.eclipse.core.runtime.IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());
		assertTrue(zos.system.isConnected());
		assertEquals(zos.host.read("DEV/SRC/PROG1"), zos.external("USER.COBOL", "PROG1"));
	}

	@Test
	public void aMemberAlreadyPresentIsOverwrittenOnlyWhenConfirmed() throws Exception {
		zos = new ZosProject(dir, "");
		// PROG1 already holds "OLD\n" in USER.COBOL. The overwrite question carries the wizard's
		// own title, which is why awaitDialog leaves out the wizard shell.
		zos.host.text("external/USER.COBOL/PROG1", "OLD\n", CarmaHost.HOST);
		CARMAResource prog1 = zos.host.member("PROG1");
		String question = RemoteProjectResources.remoteProj_wizTitle;

		Shell wizard = openWizard("USER.COBOL", prog1);
		pressOpening(wizard, "Finish");
		// No keeps the old text and leaves the wizard open for the second attempt.
		answer(question, wizard, "No");
		assertFalse(Ui.call(wizard::isDisposed));
		assertEquals("OLD\n", new String(Files.readAllBytes(new File(dir, "external/USER.COBOL/PROG1").toPath()), CarmaHost.HOST));

		Ui.Jobs jobs = new Ui.Jobs(RemoteExtractMemberJob.class);
		pressOpening(wizard, "Finish");
		answer(question, wizard, "Yes");
		Ui.awaitClosed(wizard);
		org.eclipse.core.runtime.IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());
		assertEquals(zos.host.read("DEV/SRC/PROG1"), new String(Files.readAllBytes(new File(dir, "external/USER.COBOL/PROG1").toPath()), CarmaHost.HOST));
	}
}
