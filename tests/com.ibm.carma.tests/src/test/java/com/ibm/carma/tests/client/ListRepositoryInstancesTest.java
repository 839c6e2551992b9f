/*
 * Lists RAM1's instances DEV and TEST by filter, once with a carma.properties that gives a
 * four-part miner version, and checks which member info DEV's properties yield. names maps a
 * listing to its resources' names and is also used by other tests of this package.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.impl.RepositoryManagerImpl;

/** Listing the repository instances of a repository manager by a filter, with or without their member info. */
public class ListRepositoryInstancesTest {

	@TempDir
	File dir;

	@Test
	public void filterSelectsInstances() throws Exception {
		RepositoryManagerImpl ram = new CarmaHost(dir, "").ram();
		// Both filters are refreshed before either is resolved. d* selects DEV but not TEST, so
		// the match ignores case.
		ram.refresh(PM, "d*", 0, false, null);
		ram.refresh(PM, "*", 0, false, null);
		assertEquals(List.of("DEV"), names(ram.resolveFilter("d*")));
		assertEquals(List.of("DEV", "TEST"), names(ram.resolveFilter("*")));
		assertEquals("DEV", ((RepositoryInstance) ram.resolveFilter("*").get(0)).getMemberId());
	}

	@Test
	public void aMinerVersionOfFourPartsIsComparedWithTheVersionsThatChangedTheListing() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// carma.properties sits at the top of the host folder, beside rams.
		host.text("carma.properties", "minerVersion=7.6.1.2\n", StandardCharsets.UTF_8);
		RepositoryManagerImpl ram = host.ram();
		ram.refresh(PM, "*", 0, false, null);
		assertEquals(List.of("DEV", "TEST"), names(ram.resolveFilter("*")));
	}

	@Test
	public void onlyTheRequestedMemberInfoIsKept() throws Exception {
		RepositoryManagerImpl ram = new CarmaHost(dir, "").ram();
		ram.refreshWithAllMemberInfo(PM, "*", 0, false, null);
		// With all member info, DEV gets both keys from .carma/DEV.properties: OWNER=TEAM and
		// STAGE=1.
		assertEquals(Map.of("OWNER", "TEAM", "STAGE", "1"), ((RepositoryInstance) ram.resolveFilter("*").get(0)).getMemberInfoMap().map());
		// After the * listing is removed, the OWNER-only refresh of DEV is expected to yield a map
		// without the STAGE key the earlier listing had.
		ram.removeFilter("*");
		ram.refreshWithMemberInfo(PM, "DEV", 0, false, new String[] { "OWNER" }, null);
		assertEquals(Map.of("OWNER", "TEAM"), ((RepositoryInstance) ram.resolveFilter("DEV").get(0)).getMemberInfoMap().map());
	}

	static List<String> names(List<?> resources) {
		// toList gives an unmodifiable list, which assertEquals compares element by element with
		// List.of.
		return resources.stream().map(r -> ((CARMAResource) r).getName()).toList();
	}
}
