/*
 * Checks that Check In on a member the host records as checked out clears its lock and makes the
 * host keep a first version. The test writes the lock into the host's member info, runs the
 * delegate through CheckoutTest.run, which answers the job's dialog, and then reads the host's
 * files back.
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
import com.ibm.carma.ui.action.CheckinDelegate;

/** Check In releases a checked-out member on the host, which keeps it as a new version. */
@Timeout(60)
public class CheckinTest {

	@TempDir
	File dir;

	@Test
	public void checksInACheckedOutMember() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG1.properties", "LOCK=CHECKED_OUT\n", StandardCharsets.UTF_8);
		assertTrue(CheckoutTest.run(new CheckinDelegate(), host.member("PROG1"), CarmaUIPlugin.getResourceString("checkin.job.name"), "OK").isOK());
		assertFalse(CheckoutTest.info(host).contains("LOCK"));
		assertTrue(host.file("DEV/SRC/.carma/PROG1.versions/1").isFile());
	}
}
