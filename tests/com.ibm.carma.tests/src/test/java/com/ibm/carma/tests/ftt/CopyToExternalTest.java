/*
 * Tests Replace With › Latest on z/OS project resources. Each test changes the CARMA member on the
 * host after extraction, runs the action, and then checks the data set member under the project's
 * external area. For a single member it also checks the workspace file behind the logical
 * resource. The last test rewrites the RAM's ram.properties only after the extract, so the extract
 * still copies on the host and only the replace goes through the workstation.
 */
package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.ftt.action.CopyToExternalDelegate;
import com.ibm.carma.ui.ftt.job.CopyToExternalJob;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSResource;

/**
 * Replace With › Latest from the repository on a z/OS project member: the host copies the CARMA member to the
 * data set member; where the RAM cannot copy to external locations, the contents go through the workstation.
 */
public class CopyToExternalTest extends ZosTest {

	/**
	 * The label is the one expected for the RAM named Sample RAM. ZosProject.runAction receives
	 * that label and the job class, which the action is expected to schedule.
	 */
	void replace(ILogicalResource logical) throws Exception {
		ZosProject.runAction(new CopyToExternalDelegate(), logical, "Latest from Sample RAM", CopyToExternalJob.class);
	}

	/**
	 * Returns the text of the workspace file that backs the logical resource, decoded with that
	 * file's own charset.
	 */
	static String contents(ILogicalResource logical) throws Exception {
		IFile file = (IFile) ((LZOSResource) logical).getEFSResource();
		// A depth of zero refreshes only this file. Without the refresh, getContents could still
		// see the state from before the host wrote the data set member.
		file.refreshLocal(0, null);
		try (var in = file.getContents()) {
			return new String(in.readAllBytes(), file.getCharset());
		}
	}

	@Test
	public void theHostCopiesTheMemberToTheDataSet() throws Exception {
		zos = new ZosProject(dir, "");
		CarmaHost host = zos.host;
		ILogicalResource logical = zos.extract(host.member("PROG1"))[0];
		// The host member changes only after extraction, so the data set member still holds the
		// old text until the replace.
		host.write("DEV/SRC/PROG1", "CHANGED ON THE HOST\n");

		replace(logical);
		assertEquals("CHANGED ON THE HOST\n", zos.external("USER.COBOL", "PROG1"));
		assertEquals("CHANGED ON THE HOST\n", contents(logical));
	}

	@Test
	public void onADataSetTheHostCopiesEachOfItsMembers() throws Exception {
		zos = new ZosProject(dir, "");
		CarmaHost host = zos.host;
		// Both members go into one data set. The action then runs on that container rather than on
		// a member, and it must replace each member.
		ILogicalResource pds = (ILogicalResource) zos.extractWithDataSet((CARMAMember) host.member("PROG1"), (CARMAMember) host.member("PROG2"));
		host.write("DEV/SRC/PROG1", "FIRST CHANGED\n");
		host.write("DEV/SRC/PROG2", "SECOND CHANGED\n");

		replace(pds);
		assertEquals("FIRST CHANGED\n", zos.external("USER.COBOL", "PROG1"));
		assertEquals("SECOND CHANGED\n", zos.external("USER.COBOL", "PROG2"));
	}

	@Test
	public void withoutCopyToExternalTheContentsGoThroughTheWorkstation() throws Exception {
		zos = new ZosProject(dir, "");
		CarmaHost host = zos.host;
		ILogicalResource logical = zos.extract(host.member("PROG1"))[0];
		// The name line is kept so that the action label still reads "Latest from Sample RAM".
		// Dropping C_COPY_TO_EXTERNAL only now leaves the extract above on the host path.
		host.text("rams/RAM1/ram.properties", "name=Sample RAM\nunsupported=C_COPY_TO_EXTERNAL\n", java.nio.charset.StandardCharsets.UTF_8);
		host.write("DEV/SRC/PROG1", "CHANGED ON THE HOST\n");

		replace(logical);
		assertEquals("CHANGED ON THE HOST\n", zos.external("USER.COBOL", "PROG1"));
	}
}
