/*
 * Reads OWNER of PROG1, sets it to BOB, and checks both the host's properties file and a refreshed
 * member info map. A key the member lacks is expected to fail with status code 2105.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.impl.CARMAMemberImpl;

/** Getting, setting and refreshing the member info of a member on the host. */
public class MemberInfoTest {

	@TempDir
	File dir;

	@Test
	public void getSetAndRefresh() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMAMemberImpl prog1 = host.member("PROG1");
		assertEquals("ALICE", prog1.getMemberInfo(PM, "OWNER", null));
		prog1.setMemberInfo(PM, "OWNER", "BOB", null);
		// The properties file is read as text, so the check only needs the line OWNER=BOB
		// somewhere in it.
		assertTrue(Files.readString(host.file("DEV/SRC/.carma/PROG1.properties").toPath()).contains("OWNER=BOB"));
		prog1.refreshMemberInfo(PM, false, null);
		// TYPE keeps its value COBOL, so setting one key leaves the others in place.
		assertEquals(Map.of("OWNER", "BOB", "TYPE", "COBOL"), prog1.getMemberInfoMap().map());
	}

	@Test
	public void unknownKeyIsAnError() throws Exception {
		CARMAMemberImpl prog1 = new CarmaHost(dir, "").member("PROG1");
		CoreException e = assertThrows(CoreException.class, () -> prog1.getMemberInfo(PM, "NOPE", null));
		assertEquals(2105, e.getStatus().getCode());
	}
}
