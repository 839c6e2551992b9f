/*
 * Checks the result of the inherited extract helper, which drives the Extract delegate and wizard
 * and waits for the ExtractJob. The new project must carry the CARMA provider and the local
 * project nature, and it must map to the container. Each file must hold its member's text and map
 * to that member. Its base bytes must be recorded, so that the file reads as unmodified and
 * compares in sync after a refresh from the host.
 */
package com.ibm.carma.tests.team;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.internal.workspace.action.ExtractDelegate;
import com.ibm.carma.ui.job.ExtractJob;

/**
 * Extract to Local Project: the wizard creates a project with the container's members, maps each file to its
 * member, records the members' state as the files' base and shares the project with CARMA.
 */
public class ExtractTest extends Projects {

	@Test
	public void extractsAContainerToANewSharedProject() throws Exception {
		// Called for its side effect: it sets the host field and makes the host's connection the
		// only one registered, so host.src() below can be reached.
		host();
		IProject project = extract(host.src(), "Extracted");

		assertNotNull(RepositoryProvider.getProvider(project, "com.ibm.carma"));
		assertTrue(project.getDescription().hasNature("com.ibm.ftt.ui.views.project.navigator.local"));
		assertEquals(host.src(), ResourceUtils.getCarmaResource(project));
		IFile prog1 = project.getFile("PROG1");
		assertEquals("HELLO WORLD\nSECOND LINE\n", contents(prog1));
		assertEquals("GOODBYE\n", contents(project.getFile("PROG2")));
		CARMAMember member = (CARMAMember) ResourceUtils.getCarmaResource(prog1);
		assertEquals("PROG1", member.getName());
		// Base bytes recorded at extraction are what the later comparisons measure the local file
		// against.
		assertNotNull(CARMASubscriber.getInstance().getSynchronizer().getBaseBytes(prog1));
		assertFalse(locallyModified(prog1));
		// The host is unchanged since extraction, so a full refresh must find PROG1 in sync.
		CARMASubscriber.getInstance().refresh(new IResource[] { project }, IResource.DEPTH_INFINITE, CarmaHost.PM);
		assertEquals(SyncInfo.IN_SYNC, CARMASubscriber.getInstance().getSyncInfo(prog1).getKind());
	}
}
