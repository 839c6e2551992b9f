/*
 * Drives the New Container delegate through NewMemberTest.create on the host's source container
 * and checks that a directory named COPY appears under DEV/SRC.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.NewContainerDelegate;

/** New › Container creates a container, by the name the user gives, in the selected container. */
@Timeout(60)
public class NewContainerTest {

	@TempDir
	File dir;

	@Test
	public void createsAContainerInTheSelectedOne() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// Because create listens for NewMemberJob, this only passes if the container delegate
		// schedules a job of that class.
		NewMemberTest.create(new NewContainerDelegate(), host.src(), CarmaUIPlugin.getResourceString("new_cont_wizard_title"), "COPY");
		assertTrue(host.file("DEV/SRC/COPY").isDirectory());
	}
}
