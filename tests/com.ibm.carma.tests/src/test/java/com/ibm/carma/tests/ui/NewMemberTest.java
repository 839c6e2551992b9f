/*
 * Tests creating a member from two entry points: the NewMemberDelegate on a selected member, and
 * the File › New wizard registered as com.ibm.carma.ui.wizard.newMember. Both type the name into
 * the first editable text field of the wizard, press Finish and wait for the NewMemberJob that
 * writes the member to the host. The create helper takes any CreateObjectActionDelegate and is
 * also used by NewContainerTest.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.CreateObjectActionDelegate;
import com.ibm.carma.ui.action.NewMemberDelegate;
import com.ibm.carma.ui.job.NewMemberJob;

/** New › Member creates a member, by the name the user gives, in the container of the selection. */
@Timeout(60)
public class NewMemberTest {

	@TempDir
	File dir;

	/** Runs the delegate on the selection, gives the name in its wizard and waits for the job it starts. */
	static void create(CreateObjectActionDelegate delegate, Object selected, String title, String name) throws Exception {
		// A bare Action receives the enablement the delegate sets from the selection, which the
		// assertion then reads.
		Action action = new Action() { };
		delegate.selectionChanged(action, new StructuredSelection(selected));
		assertTrue(action.isEnabled());
		// Listening starts before the run so the job scheduled on Finish is not missed.
		Ui.Jobs jobs = new Ui.Jobs(NewMemberJob.class);
		// start rather than run: the delegate opens a modal wizard, and a synchronous call would
		// block until it closed.
		Ui.start(() -> delegate.run(action));
		Shell wizard = Ui.awaitShell(title);
		Ui.run(() -> Ui.editableText(wizard).setText(name));
		Ui.press(wizard, "Finish");
		assertTrue(jobs.join().isOK());
	}

	@Test
	public void createsAMemberBesideTheSelectedOne() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		create(new NewMemberDelegate(), host.member("PROG1"), CarmaUIPlugin.getResourceString("new_member_wizard_title"), "PROG3");
		// PROG1 was selected, so the new member lands in the same container, DEV/SRC.
		assertTrue(host.file("DEV/SRC/PROG3").isFile());
		assertNotNull(CarmaHost.find(host.src().getContainerContents(), "PROG3"));
	}

	/** Opens the wizard of File › New › CARMA Member on a selection. */
	static Shell fileNew(IStructuredSelection selection) throws Exception {
		IWizardDescriptor descriptor = PlatformUI.getWorkbench().getNewWizardRegistry().findWizard("com.ibm.carma.ui.wizard.newMember");
		Ui.start(() -> {
			// Creating and initialising the wizard inside the asynchronous block keeps all widget
			// work on the UI thread; the blocking open holds up that block, not the test.
			INewWizard wizard = (INewWizard) descriptor.createWizard();
			wizard.init(PlatformUI.getWorkbench(), selection);
			new WizardDialog(Ui.display().getActiveShell(), wizard).open();
		});
		return Ui.awaitShell(CarmaUIPlugin.getResourceString("new_member_wizard_title"));
	}

	@Test
	public void fileNewCreatesTheMemberInTheSelectedContainer() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		Ui.Jobs jobs = new Ui.Jobs(NewMemberJob.class);
		Shell wizard = fileNew(new StructuredSelection(host.src()));
		Ui.run(() -> Ui.editableText(wizard).setText("PROG4"));
		Ui.press(wizard, "Finish");
		assertTrue(jobs.join().isOK());
		assertTrue(host.file("DEV/SRC/PROG4").isFile());

		// without a container selected the wizard opens, and cannot finish
		Shell empty = fileNew(StructuredSelection.EMPTY);
		assertFalse(Ui.call(() -> Ui.find(empty, Button.class, "Finish").isEnabled()));
		// Cancel closes the dialog so no modal shell is left open for later tests.
		Ui.press(empty, "Cancel");
	}
}
