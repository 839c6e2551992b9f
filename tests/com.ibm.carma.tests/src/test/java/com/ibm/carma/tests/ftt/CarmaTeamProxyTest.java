package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.Test;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.ftt.common.team.integration.DDStatement;
import com.ibm.ftt.common.team.integration.IModelProxy;
import com.ibm.ftt.common.team.integration.IResourcePropertiesConstants;
import com.ibm.ftt.common.team.integration.ITeamProxy;
import com.ibm.ftt.common.team.integration.ITeamResourceInfo;
import com.ibm.ftt.common.team.integration.ModelProxyFactory;
import com.ibm.ftt.projects.core.logical.ILogicalResource;

/**
 * The z/OS build asks the CARMA team proxy of an Endevor member extracted to a z/OS project for its
 * dependencies and its SYSLIB (a DD statement for each data set); the proxy answers through the host's custom
 * actions 101, 102 and 103. The member is shared while it is mapped.
 */
public class CarmaTeamProxyTest extends ZosTest {

	@Test
	public void theProxyAnswersDependenciesAndSyslibOfASharedMember() throws Exception {
		zos = new ZosProject(dir, "name=CA Endevor SCM\nactions=101,102,103\nsyslib=DEV.COPYLIB,DEV.MACLIB");
		CarmaHost host = zos.host;
		host.write("DEV/SRC/PROG1", "       COPY BOOK1.\n");
		host.write("DEV/COPY/BOOK1", "       COPY BOOK2.\n");
		host.write("DEV/COPY/BOOK2", "       01 X PIC X.\n");
		ILogicalResource logical = zos.extract(host.member("PROG1"))[0];

		IModelProxy model = ModelProxyFactory.getSingleton().getModelProxy("com.ibm.carma.proxy.repositoryId");
		ITeamResourceInfo shared = model.getResourceInfo(logical).getSharedResource();
		assertNotNull(shared);
		ITeamProxy proxy = model.getTeamProxy();
		assertEquals("com.ibm.carma.ui.team.proxy.id", proxy.getProxyName());

		IPath[] listed = proxy.getDependencyList(shared);
		assertEquals(1, listed.length);
		assertEquals("DEV/COPY/BOOK1", listed[0].toString());

		IPath[] extracted = proxy.extractDependencies(shared);
		assertEquals(1, extracted.length);
		assertEquals("DEV.COPYLIB(BOOK1)", extracted[0].toString());
		assertEquals("       COPY BOOK2.\n", zos.external("DEV.COPYLIB", "BOOK1"));

		DDStatement[] syslib = proxy.getDDStatements(shared, IResourcePropertiesConstants.LANGUAGE_TYPE_ENUMERATION.COBOL);
		assertEquals(2, syslib.length);
		assertEquals("SYSLIB", syslib[0].getDDName());
		assertEquals("DEV.COPYLIB", syslib[0].getDatasets()[0].getDSN());
		assertEquals("DEV.MACLIB", syslib[1].getDatasets()[0].getDSN());
		assertFalse(new File(dir, "external/DEV.COPYLIB/BOOK2").exists());

		// a member no longer mapped to CARMA is no longer shared
		ResourceUtils.removeMapping(CarmaHost.PM, logical);
		assertNull(model.getResourceInfo(logical).getSharedResource());
	}
}
