/*
 * Writes two versions of PROG1 and their properties into .carma/PROG1.versions, lists the version
 * history, and checks the first version's id, comment, index and contents. It then lists the
 * history again, asking for OWNER only.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.carma.model.impl.CARMAMemberImpl;

/** The version list of a member, with the versions' member info and contents. */
public class VersionListTest {

	@TempDir
	File dir;

	@Test
	public void listsTheVersions() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// Version contents are written in codepage 037 like members, while their .properties files
		// are written in UTF-8.
		host.write("DEV/SRC/.carma/PROG1.versions/1", "OLD\n");
		host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG1.versions/1.properties", "comment=First\nOWNER=ALICE\n", StandardCharsets.UTF_8);
		host.write("DEV/SRC/.carma/PROG1.versions/2", "NEWER\n");
		host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG1.versions/2.properties", "comment=Second\n", StandardCharsets.UTF_8);
		CARMAMemberImpl prog1 = host.member("PROG1");

		prog1.refreshVersionHistory(PM, false, null);
		assertEquals(2, prog1.getVersionHistory().size());
		CARMAMemberVersion first = (CARMAMemberVersion) prog1.getVersionHistory().get(0);
		// A version's id is the member id, then a semicolon and the version number.
		assertEquals("DEV/SRC/PROG1;1", first.getMemberId());
		// The comment comes from the comment key of 1.properties.
		assertEquals("First", first.getComments());
		assertEquals(1, first.getIndex());
		try (InputStream in = ((CARMAMemberImpl) first).getMemberContents(PM, null)) {
			assertEquals("OLD\n", new String(in.readAllBytes(), first.getLocalCodepage()));
		}

		prog1.refreshVersionHistoryWithMemberInfo(PM, false, new String[] { "OWNER" }, null);
		// Only version 1 has OWNER in its properties, and the refresh with member info puts it in
		// the map of the first version listed.
		assertEquals(Map.of("OWNER", "ALICE"), ((CARMAMemberVersion) prog1.getVersionHistory().get(0)).getMemberInfoMap().map());
	}
}
