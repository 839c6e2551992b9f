/*
 * Seeds a host directory with a lock property on member PROG1, runs the unlock action through the
 * checkout test's helper and checks that the member's info no longer mentions LOCK.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.UnlockDelegate;

/** Unlock releases a locked member on the host. */
@Timeout(60)
public class UnlockTest {

	@TempDir
	File dir;

	@Test
	public void unlocksALockedMember() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG1.properties", "LOCK=LOCKED\n", StandardCharsets.UTF_8);
		// The helper gets the unlock job's display name and the button label "OK", and the
		// returned status must be OK.
		assertTrue(CheckoutTest.run(new UnlockDelegate(), host.member("PROG1"), CarmaUIPlugin.getResourceString("unlock.job.name"), "OK").isOK());
		assertFalse(CheckoutTest.info(host).contains("LOCK"));
	}
}
