/*
 * Builds a host whose member PROG1 is stored in codepage IBM424, extracts DEV's container SRC into
 * a workspace project with an ExtractJob, and then checks the project's copy of PROG1. Its UTF-8
 * text must hold the right-to-left run in reversed order, and the handler must report the file
 * smart logical.
 */
package com.ibm.carma.tests.bidi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.job.ExtractJob;

/**
 * A member downloaded from a connection whose host keeps visual text and whose workstation keeps logical text is
 * turned into logical text and marked smart logical.
 */
public class SmartLogicalDownloadTest {

	@TempDir
	File dir;

	@Test
	@Timeout(120)
	public void aDownloadFromABidiConnectionMarksTheFileSmartLogical() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		Bct.hebrew(host.carma);
		// Overwrites PROG1, which CarmaHost wrote in codepage 037, with IBM424 bytes. The expected
		// text further down lists the same four characters in the opposite order.
		host.text("rams/RAM1/instances/DEV/SRC/PROG1", "HELLO \u05dd\u05d5\u05dc\u05e9\n", Charset.forName("IBM424"));
		// The name carries the host alias, which CarmaHost numbers from a static counter, so each
		// host's project gets its own name.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("bidi" + host.alias);

		ExtractJob job = new ExtractJob("extract", host.src(), project);
		job.schedule();
		// join blocks until the job has finished, so getResult is never read before the extract
		// has run.
		job.join();
		assertTrue(job.getResult().isOK(), job.getResult().toString());

		// A one-element array lets the visitor lambda hand the found file back, since a lambda can
		// only capture effectively final locals.
		IFile[] prog1 = new IFile[1];
		project.accept(resource -> {
			// startsWith accepts any local name that begins with PROG1. Returning true lets the
			// visitor descend into every folder.
			if (resource.getName().startsWith("PROG1")) {
				prog1[0] = (IFile) resource;
			}
			return true;
		});
		assertEquals("HELLO \u05e9\u05dc\u05d5\u05dd\n", new String(prog1[0].getContents().readAllBytes(), StandardCharsets.UTF_8));
		assertTrue(Bct.HANDLER.isSmartLogical(prog1[0]));
		// The workspace is global to the test run, so the project is deleted to keep it out of
		// later tests.
		project.delete(true, null);
	}
}
