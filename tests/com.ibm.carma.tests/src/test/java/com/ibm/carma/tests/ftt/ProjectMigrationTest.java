/*
 * Tests the migration of subprojects left in an older release's state. Each test first adds a data
 * set member to the subproject with no CARMA link. It then stores the old-style link data, adds
 * the CARMA subproject nature, and runs ProjectMigrationJob through migrate. The assertions
 * require the logical resource, or its remote file, to resolve to the very same CARMAMember
 * object.
 */
package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.CARMASubProjectNature;
import com.ibm.carma.ui.ftt.job.ProjectMigrationJob;
import com.ibm.carma.ui.internal.mapper.PropertyReference;
import com.ibm.ftt.projects.core.emf.logicalfactory.LogicalResourceFactory;
import com.ibm.ftt.projects.core.impl.logical.LogicalPropertyManager;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSResource;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;

/**
 * The migration of CARMA subprojects of earlier releases (run when the plug-in starts): 7.0 subprojects keep
 * their CARMA links as properties of the z/OS project resources; 7.5 subprojects as mappings of the files of
 * their folder c_resources, which move onto the files of remote_files.
 */
public class ProjectMigrationTest extends ZosTest {

	static void migrate(boolean onlyFrom75) throws Exception {
		// The watcher for ProjectMigrationJob is set up before the job is scheduled. Its join
		// result must be an OK status, and its text is shown otherwise.
		Ui.Jobs jobs = new Ui.Jobs(ProjectMigrationJob.class);
		// The 7.0 test passes false and the 7.5 test passes true.
		new ProjectMigrationJob(onlyFrom75).schedule();
		IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());
	}

	/** @return the member PROG1 of USER.COBOL, added to the subproject without a CARMA link */
	ILogicalResource addMember() throws Exception {
		// Only the physical member is created here. The logical resource comes from the factory,
		// so the only link to CARMA is whatever the test or the migration adds.
		ZOSPartitionedDataSet pds = zos.system.createPartitionedDataSet("USER.COBOL");
		pds.createMember("PROG1");
		return LogicalResourceFactory.eINSTANCE.getLogicalResource(zos.subProject, (IPhysicalResource) pds.findMember("PROG1"));
	}

	@Test
	public void the70PropertiesLinkTheResourcesAgain() throws Exception {
		zos = new ZosProject(dir, "");
		CarmaHost host = zos.host;
		CARMAMember prog1 = (CARMAMember) host.member("PROG1");
		ILogicalResource logical = addMember();
		// The subproject carries the connection alias, the RAM type name and the instance DEV. The
		// member carries its remote id "DEV/SRC/PROG1", which must name PROG1 for the assertSame
		// below to hold.
		LogicalPropertyManager.getManager().setPersistentProperty(zos.subProject, PropertyReference.CARMA_ID, host.alias);
		LogicalPropertyManager.getManager().setPersistentProperty(zos.subProject, PropertyReference.REPOSITORY_MANAGER_TYPE, "Sample RAM");
		LogicalPropertyManager.getManager().setPersistentProperty(zos.subProject, PropertyReference.REPOSITORY_INSTANCE_ID, "DEV");
		LogicalPropertyManager.getManager().setPersistentProperty(logical, PropertyReference.REMOTE_RESOURCE_ID, "DEV/SRC/PROG1");
		// The nature is added only after all the properties are stored, so they are in place when
		// the migration reads the subproject.
		zos.subProject.addNatureId(CARMASubProjectNature.NATURE_ID);

		migrate(false);
		assertSame(prog1, ResourceUtils.getCarmaResourceReference(logical).getCarmaResource());
	}

	@Test
	public void the75MappingsMoveOntoTheRemoteFiles() throws Exception {
		zos = new ZosProject(dir, "");
		CARMAMember prog1 = (CARMAMember) zos.host.member("PROG1");
		ILogicalResource logical = addMember();
		// The 7.5 layout keeps the mapping on a file in c_resources named after the data set
		// member, "USER.COBOL(PROG1)". After migration, the mapping must be on the remote file
		// named PROG1, and the folder must be gone.
		IFolder old = zos.subProject.getPersistentProject().getFolder("c_resources");
		old.create(true, true, null);
		IFile oldFile = old.getFile("USER.COBOL(PROG1)");
		// An empty file is enough, since only the mapping stored on it matters.
		oldFile.create(new java.io.ByteArrayInputStream(new byte[0]), true, null);
		ResourceUtils.storeMapping(CarmaHost.PM, oldFile, prog1);
		zos.subProject.addNatureId(CARMASubProjectNature.NATURE_ID);

		migrate(true);
		IFile remote = (IFile) ((LZOSResource) logical).getEFSResource();
		assertEquals("PROG1", remote.getName());
		assertSame(prog1, ResourceUtils.getCarmaResource(remote));
		assertFalse(old.exists());
	}
}
