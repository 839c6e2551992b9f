/*
 * Creates MVS partitioned data sets through the inherited zos project and wraps a member or a
 * whole data set as an MVSFileResource. drop passes it to the drag-and-drop adapter the platform
 * has for the CARMA target, checks the drop is accepted, performs it, and needs the copy job's
 * status OK before the host folder is read. A member dropped on SRC becomes a member there; a data
 * set dropped on PROG1 becomes a container named after it in SRC.
 */
package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.subsystems.ISystemDragDropAdapter;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.job.CopyResourcesJob;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

/**
 * MVS data sets and members dropped (or pasted) onto a CARMA container in the Remote Systems view become members
 * and containers there; dropped onto a member, they go into its container.
 */
public class CarmaDragDropTest extends ZosTest {

	/**
	 * Only the name and the z/OS resource are set on the wrapper handed to the adapter.
	 */
	static MVSFileResource mvs(ZOSResource resource) {
		MVSFileResource file = new MVSFileResource();
		file.setName(resource.getName());
		file.setZOSResource(resource, false);
		return file;
	}

	static void drop(MVSFileResource source, CARMAResource target) throws Exception {
		// loadAdapter, unlike getAdapter, may start the plug-in that contributes the adapter.
		ISystemDragDropAdapter adapter = (ISystemDragDropAdapter) Platform.getAdapterManager().loadAdapter(target,
				ISystemDragDropAdapter.class.getName());
		assertTrue(adapter.validateDrop(source, target, true));
		// jobs is made for CopyResourcesJob before doDrop runs and joined after it, and its status
		// must be OK, so a failed copy fails the test.
		Ui.Jobs jobs = new Ui.Jobs(CopyResourcesJob.class);
		adapter.doDrop(source, target, true, true, 0, new NullProgressMonitor());
		IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());
	}

	@Test
	public void aMemberDroppedOnAContainerBecomesAMember() throws Exception {
		zos = new ZosProject(dir, "");
		CarmaHost host = zos.host;
		ZOSPartitionedDataSet pds = zos.system.createPartitionedDataSet("USER.COBOL");
		// getBytes uses the platform's default charset. host.read decodes the host file as
		// codepage 037, so equal text shows the copy converted it.
		pds.createMember("NEWMEM").setContents(new ByteArrayInputStream("DROPPED\n".getBytes()), true, null, null);

		drop(mvs((ZOSResource) pds.findMember("NEWMEM")), host.src());
		assertEquals("DROPPED\n", host.read("DEV/SRC/NEWMEM"));
	}

	@Test
	public void aDataSetDroppedOnAMemberBecomesAContainerBesideIt() throws Exception {
		zos = new ZosProject(dir, "");
		CarmaHost host = zos.host;
		ZOSPartitionedDataSet pds = zos.system.createPartitionedDataSet("USER.COPY");
		pds.createMember("BOOK1").setContents(new ByteArrayInputStream("01 A PIC X.\n".getBytes()), true, null, null);
		pds.createMember("BOOK2").setContents(new ByteArrayInputStream("01 B PIC X.\n".getBytes()), true, null, null);

		// Dropped on a member, the data set goes into that member's container SRC, as a container
		// USER.COPY holding one member for each data set member.
		drop(mvs(pds), host.member("PROG1"));
		assertEquals("01 A PIC X.\n", host.read("DEV/SRC/USER.COPY/BOOK1"));
		assertEquals("01 B PIC X.\n", host.read("DEV/SRC/USER.COPY/BOOK2"));
	}
}
