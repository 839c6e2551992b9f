/*
 * Walks PROG1 through lock, a checkout refused while locked, unlock, checkout and checkin, reading
 * the LOCK member info along the way. Checkin is expected to save the text as version 1. The
 * second test marks C_LOCK unsupported in ram.properties.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.impl.CARMAMemberImpl;

/** Locking, unlocking, checking out and checking in a member on the host. */
public class LockTest {

	@TempDir
	File dir;

	@Test
	public void lockAndCheckOutRules() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMAMemberImpl prog1 = host.member("PROG1");
		prog1.lock(PM, null);
		assertEquals("LOCKED", prog1.getMemberInfo(PM, "LOCK", null));
		CoreException conflict = assertThrows(CoreException.class, () -> prog1.checkout(PM, null));
		assertTrue(conflict.getMessage().contains("is LOCKED"), conflict.getMessage());
		prog1.unlock(PM, null);
		prog1.checkout(PM, null);
		assertEquals("CHECKED_OUT", prog1.getMemberInfo(PM, "LOCK", null));
		prog1.checkin(PM, null);
		// Version 1 holds the text CarmaHost gave PROG1, stored in SRC under
		// .carma/PROG1.versions.
		assertEquals("HELLO WORLD\nSECOND LINE\n", host.read("DEV/SRC/.carma/PROG1.versions/1"));
		assertThrows(CoreException.class, () -> prog1.unlock(PM, null));
	}

	@Test
	public void commandTheHostDoesNotSupport() throws Exception {
		// The extra ram.properties line unsupported=C_LOCK is expected to make lock throw and to
		// mark the action with id 010 unsupported.
		CARMAMemberImpl prog1 = new CarmaHost(dir, "unsupported=C_LOCK").member("PROG1");
		assertThrows(UnsupportedCARMAOperationException.class, () -> prog1.lock(PM, null));
		assertTrue(prog1.findActionFor("010").isUnsupported());
	}
}
