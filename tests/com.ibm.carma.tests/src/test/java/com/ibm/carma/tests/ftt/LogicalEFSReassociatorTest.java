package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.core.resources.IResource;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.ftt.projects.core.emf.logicalfactory.LogicalResourceFactory;
import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSResource;

/**
 * The CARMA nature of a shared subproject keeps the members' CARMA links when the z/OS projects remove a data set
 * from the subproject and add it again (as when they rebuild it).
 */
public class LogicalEFSReassociatorTest extends ZosTest {

	@Test
	public void theMembersOfADataSetAddedAgainAreLinkedAgain() throws Exception {
		zos = new ZosProject(dir, "");
		CarmaHost host = zos.host;
		CARMAResource prog1 = host.member("PROG1");
		CARMAResource prog2 = host.member("PROG2");
		ILogicalContainer pds = zos.extractWithDataSet((com.ibm.carma.model.CARMAMember) prog1, (com.ibm.carma.model.CARMAMember) prog2);
		assertSame(prog1, ResourceUtils.getCarmaResource(member(pds, "PROG1")));

		// The file is taken while the data set is still in the subproject, so its link can be
		// checked while the data set is out.
		IResource file = ((LZOSResource) member(pds, "PROG1")).getEFSResource();
		zos.subProject.removeMember((ILogicalResource) pds);
		// the links are kept aside while the data set is out of the subproject
		assertNull(ResourceUtils.getCarmaResource(file));
		// Adding the same physical data set again gives a new logical container. Its members'
		// links come back only through the reassociation job, hence the wait.
		ILogicalContainer again = (ILogicalContainer) LogicalResourceFactory.eINSTANCE.getLogicalResource(zos.subProject,
				((ILogicalResource) pds).getPhysicalResource());
		ZosProject.awaitReassociation();
		assertSame(prog1, ResourceUtils.getCarmaResource(member(again, "PROG1")));
		assertSame(prog2, ResourceUtils.getCarmaResource(member(again, "PROG2")));
	}

	/**
	 * Matches by name prefix and returns the first hit, or null when none matches. PROG1 would
	 * also match PROG10.
	 */
	static ILogicalResource member(ILogicalContainer container, String name) {
		for (Object child : container.getChildren()) {
			if (((ILogicalResource) child).getName().startsWith(name)) {
				return (ILogicalResource) child;
			}
		}
		return null;
	}
}
