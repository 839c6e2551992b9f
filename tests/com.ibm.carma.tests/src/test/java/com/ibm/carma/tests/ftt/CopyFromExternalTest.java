package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.ftt.action.CopyFromExternalDelegate;
import com.ibm.carma.ui.ftt.job.CopyFromExternalJob;
import com.ibm.ftt.projects.core.logical.ILogicalResource;

/**
 * Upload to the repository of a z/OS project member: the host copies the data set member to the CARMA member;
 * where the RAM cannot copy from external locations, the contents go through the workstation.
 */
public class CopyFromExternalTest extends ZosTest {

	/**
	 * Runs the upload and waits for its job. The label has to match the menu text, which carries
	 * the RAM's name.
	 */
	void upload(ILogicalResource logical) throws Exception {
		ZosProject.runAction(new CopyFromExternalDelegate(), logical, "Upload to Sample RAM", CopyFromExternalJob.class);
	}

	@Test
	public void theHostCopiesTheDataSetMemberToTheMember() throws Exception {
		zos = new ZosProject(dir, "");
		CarmaHost host = zos.host;
		ILogicalResource logical = zos.extract(host.member("PROG1"))[0];
		// The member was extracted to USER.COBOL; this edit there is what the upload must carry
		// back.
		host.text("external/USER.COBOL/PROG1", "EDITED IN THE DATA SET\n", CarmaHost.HOST);

		upload(logical);
		assertEquals("EDITED IN THE DATA SET\n", host.read("DEV/SRC/PROG1"));
	}

	@Test
	public void withoutCopyFromExternalTheContentsGoThroughTheWorkstation() throws Exception {
		// the member was extracted through the workstation too (its record format is known from its contents)
		zos = new ZosProject(dir, "unsupported=C_COPY_TO_EXTERNAL,C_RETRIEVE_FROM_EXTERNAL");
		CarmaHost host = zos.host;
		// Without the host's copy commands, the data set and member are created here before
		// extracting.
		zos.system.createPartitionedDataSet("USER.COBOL").createMember("PROG1");
		ILogicalResource logical = zos.extract(host.member("PROG1"))[0];
		assertEquals(host.read("DEV/SRC/PROG1"), zos.external("USER.COBOL", "PROG1"));
		host.text("external/USER.COBOL/PROG1", "EDITED IN THE DATA SET\n", CarmaHost.HOST);

		// The upload has to reach the host through the workstation, with no copy command.
		upload(logical);
		assertEquals("EDITED IN THE DATA SET\n", host.read("DEV/SRC/PROG1"));
	}
}
