/*
 * Creates an empty member directly in DEV, a container inside SRC, and a member with initial
 * contents, checking each against the host folder. The second test expects a name already in use
 * to be refused with a message that names it.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.impl.CARMAContainerImpl;
import com.ibm.carma.model.impl.RepositoryInstanceImpl;

/** Creating members and containers on the host. */
public class CreateResourceTest {

	@TempDir
	File dir;

	@Test
	public void createsMembersAndContainers() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		RepositoryInstanceImpl dev = host.instance("DEV");
		CARMAMember member = dev.createMember(PM, "NEWMEM", null);
		assertEquals("DEV/NEWMEM", member.getMemberId());
		// No properties are written for NEWMEM, yet it is expected to get record length 80 and
		// record format FB.
		assertEquals(80, member.getLRECL());
		assertEquals("FB", member.getRecFM());
		assertTrue(host.file("DEV/NEWMEM").isFile());

		CARMAContainerImpl src = host.src();
		CARMAContainer sub = src.createContainer(PM, "SUB", null);
		assertEquals("DEV/SRC/SUB", sub.getMemberId());
		assertTrue(host.file("DEV/SRC/SUB").isDirectory());

		// The contents are given as UTF-8 and named as such. host.read decodes the host file as
		// codepage 037, so equal text shows the member was converted on the way.
		src.createMemberWithContents(PM, "PROG3", new ByteArrayInputStream("FIRST\n".getBytes("UTF-8")), "UTF-8", false, null);
		assertEquals("FIRST\n", host.read("DEV/SRC/PROG3"));
	}

	@Test
	public void existingNameIsRefused() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMAContainerImpl src = host.src();
		CoreException e = assertThrows(CoreException.class, () -> src.createMember(PM, "PROG1", null));
		assertTrue(e.getMessage().contains("PROG1 exists already"), e.getMessage());
	}
}
