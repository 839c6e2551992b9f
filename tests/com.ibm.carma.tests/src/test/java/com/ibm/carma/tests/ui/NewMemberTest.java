package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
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
		Action action = new Action() { };
		delegate.selectionChanged(action, new StructuredSelection(selected));
		assertTrue(action.isEnabled());
		Ui.Jobs jobs = new Ui.Jobs(NewMemberJob.class);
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
		assertTrue(host.file("DEV/SRC/PROG3").isFile());
		assertNotNull(CarmaHost.find(host.src().getContainerContents(), "PROG3"));
	}
}
