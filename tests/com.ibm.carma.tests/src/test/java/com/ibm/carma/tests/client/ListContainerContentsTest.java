/*
 * Lists DEV's contents with README added beside SRC, then lists SRC with the filter *1 to get only
 * PROG1, checking ids and the member's parent. The second test lists SRC with one member info key,
 * then with all of them.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.impl.CARMAContainerImpl;
import com.ibm.carma.model.impl.RepositoryInstanceImpl;

/** Browsing the containers and members of a repository instance, with and without member info. */
public class ListContainerContentsTest {

	@TempDir
	File dir;

	@Test
	public void listsContainersAndMembersByFilter() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// README is a member directly in DEV, so DEV's listing holds a member and a container, in
		// the order README, SRC.
		host.write("DEV/README", "TEXT\n");
		RepositoryInstanceImpl dev = host.instance("DEV");
		dev.refresh(PM, "*", 0, false, null);
		assertEquals(List.of("README", "SRC"), ListRepositoryInstancesTest.names(dev.resolveFilter("*")));
		CARMAContainerImpl src = (CARMAContainerImpl) CarmaHost.find(dev.resolveFilter("*"), "SRC");
		assertTrue(src instanceof CARMAContainer);
		assertEquals("DEV/SRC", src.getMemberId());

		// The filter *1 is refreshed on its own before it is resolved. Of PROG1 and PROG2 in SRC,
		// only PROG1 ends in 1.
		src.refresh(PM, "*1", 0, false, null);
		CARMAMember prog1 = (CARMAMember) src.resolveFilter("*1").get(0);
		assertEquals(1, src.resolveFilter("*1").size());
		assertEquals("DEV/SRC/PROG1", prog1.getMemberId());
		assertSame(src, prog1.eContainer());
	}

	@Test
	public void listsWithMemberInfo() throws Exception {
		CARMAContainerImpl src = new CarmaHost(dir, "").src();
		// Asking only for OWNER keeps TYPE out of the map, although PROG1.properties holds both
		// keys. The later refresh with all info adds TYPE=COBOL to the same prog1 object.
		src.refreshWithMemberInfo(PM, "*", 0, false, new String[] { "OWNER" }, null);
		CARMAMember prog1 = (CARMAMember) CarmaHost.find(src.resolveFilter("*"), "PROG1");
		assertEquals(Map.of("OWNER", "ALICE"), prog1.getMemberInfoMap().map());
		src.refreshWithAllMemberInfo(PM, "*", 0, false, null);
		assertEquals(Map.of("OWNER", "ALICE", "TYPE", "COBOL"), prog1.getMemberInfoMap().map());
	}
}
