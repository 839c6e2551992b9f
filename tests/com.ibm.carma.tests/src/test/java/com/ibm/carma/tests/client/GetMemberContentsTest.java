/*
 * Reads PROG2 after giving it record length 72 and record format VB in its properties. Reads PROG1
 * through a member object kept across a disconnect and reconnect. Expects reading a member whose
 * host file was removed to fail with a message naming its path.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.impl.CARMAMemberImpl;

/** Reading a member's contents: the host's data in the local codepage, with the member's record format. */
public class GetMemberContentsTest {

	@TempDir
	File dir;

	@Test
	public void readsTheMember() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// CarmaHost writes no properties for PROG2; this file is written before host.member lists
		// the member.
		host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG2.properties", "LRECL=72\nRECFM=VB\n", StandardCharsets.UTF_8);
		CARMAMemberImpl prog2 = host.member("PROG2");
		try (InputStream in = prog2.getMemberContents(PM, null)) {
			// Decoding with the member's local codepage rather than codepage 037 checks that the
			// stream is already converted.
			assertEquals("GOODBYE\n", new String(in.readAllBytes(), prog2.getLocalCodepage()));
		}
		assertEquals(72, prog2.getLRECL());
		assertEquals("VB", prog2.getRecFM());
	}

	@Test
	public void readsAMemberNotListedSinceReconnecting() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMAMemberImpl prog1 = host.member("PROG1");
		host.carma.disconnect(PM);
		// host.ram connects the CARMA again, while prog1 is still the object listed before the
		// disconnect.
		host.ram();
		try (InputStream in = prog1.getMemberContents(PM, null)) {
			assertEquals("HELLO WORLD\nSECOND LINE\n", new String(in.readAllBytes(), prog1.getLocalCodepage()));
		}
	}

	@Test
	public void missingMemberIsAnError() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMAMemberImpl prog1 = host.member("PROG1");
		host.file("DEV/SRC/PROG1").delete();
		CoreException e = assertThrows(CoreException.class, () -> prog1.getMemberContents(PM, null));
		assertTrue(e.getMessage().contains("DEV/SRC/PROG1 does not exist"), e.getMessage());
	}
}
