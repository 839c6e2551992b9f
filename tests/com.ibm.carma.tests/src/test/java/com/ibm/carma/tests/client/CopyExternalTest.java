/*
 * Copies PROG1 out to the external name EXT.DSN(MEM1), which the test expects as
 * external/EXT.DSN/MEM1 in the host folder. It then copies the plain file external/EXT.SEQ back
 * over PROG1, and expects an unknown external name to fail.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.impl.CARMAMemberImpl;

/** Copying a member to and from an external location of the host (a data set or data set member). */
public class CopyExternalTest {

	@TempDir
	File dir;

	@Test
	public void copiesToAndFromExternal() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMAMemberImpl prog1 = host.member("PROG1");
		prog1.copyToExternal(PM, "EXT.DSN(MEM1)", null);
		// Comparing with host.read rather than fixed text checks that the codepage 037 bytes
		// arrive unchanged.
		assertEquals(host.read("DEV/SRC/PROG1"), new String(Files.readAllBytes(new File(dir, "external/EXT.DSN/MEM1").toPath()), CarmaHost.HOST));

		host.text("external/EXT.SEQ", "FROM OUTSIDE\n", CarmaHost.HOST);
		prog1.copyFromExternal(PM, "EXT.SEQ", null);
		assertEquals("FROM OUTSIDE\n", host.read("DEV/SRC/PROG1"));
		assertThrows(CoreException.class, () -> prog1.copyFromExternal(PM, "NO.SUCH(MEM)", null));
	}
}
