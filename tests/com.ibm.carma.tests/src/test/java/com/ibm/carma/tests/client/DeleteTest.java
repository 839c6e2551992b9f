/*
 * Deletes PROG2 and checks both the host folder and a fresh listing. The second test expects an
 * unforced delete of SRC to fail and leave its members, and a forced delete to remove the whole
 * directory.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.impl.CARMAContainerImpl;
import com.ibm.carma.model.impl.CARMAMemberImpl;

/** Deleting members and containers on the host; a container with contents only when forced. */
public class DeleteTest {

	@TempDir
	File dir;

	@Test
	public void deletesAMember() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMAContainerImpl src = host.src();
		((CARMAMemberImpl) CarmaHost.find(src.resolveFilter("*"), "PROG2")).delete(PM, false, null);
		assertFalse(host.file("DEV/SRC/PROG2").exists());
		// Refreshing re-reads SRC from the host before the names are compared, so only PROG1 is
		// left.
		src.refresh(PM, "*", 0, false, null);
		assertEquals(List.of("PROG1"), ListRepositoryInstancesTest.names(src.resolveFilter("*")));
	}

	@Test
	public void containerWithContentsNeedsForce() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMAContainerImpl src = host.src();
		// false means unforced. PROG1 still existing afterwards shows that the refused delete
		// removed nothing.
		assertThrows(CoreException.class, () -> src.delete(PM, false, null));
		assertTrue(host.file("DEV/SRC/PROG1").exists());
		src.delete(PM, true, null);
		assertFalse(host.file("DEV/SRC").exists());
	}
}
