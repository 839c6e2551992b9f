/*
 * Writes new text to PROG1 and reads it back from the host in codepage 037. The second test writes
 * an 81-character line and expects status code 2129 with the host file unchanged.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.impl.CARMAMemberImpl;

/** Writing a member's contents changes the host's data; records longer than the record length are refused. */
public class SetMemberContentsTest {

	@TempDir
	File dir;

	@Test
	public void writesTheHostMember() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMAMemberImpl prog1 = host.member("PROG1");
		prog1.getMemberContents(PM, null).close();
		prog1.setMemberContents(PM, null, new ByteArrayInputStream("NEW TEXT\n".getBytes(prog1.getLocalCodepage())));
		assertEquals("NEW TEXT\n", host.read("DEV/SRC/PROG1"));
	}

	@Test
	public void tooLongRecordIsRefused() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMAMemberImpl prog1 = host.member("PROG1");
		prog1.getMemberContents(PM, null).close();
		CoreException e = assertThrows(CoreException.class,
				() -> prog1.setMemberContents(PM, null, new ByteArrayInputStream("X".repeat(81).getBytes(prog1.getLocalCodepage()))));
		assertEquals(2129, e.getStatus().getCode());
		// The host file still holds the text CarmaHost wrote, so the refused write changed
		// nothing.
		assertEquals("HELLO WORLD\nSECOND LINE\n", host.read("DEV/SRC/PROG1"));
	}
}
