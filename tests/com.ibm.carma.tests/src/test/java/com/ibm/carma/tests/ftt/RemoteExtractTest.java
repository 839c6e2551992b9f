package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.CARMASubProjectNature;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.action.RemoteExtractDelegate;
import com.ibm.carma.ui.ftt.job.RemoteExtractMemberJob;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSResource;

/**
 * Extract to z/OS Project: the wizard picks the subproject and the target data set, the job copies the members
 * there on the host, adds them to the subproject and maps them to the CARMA members.
 */
@Timeout(value = 120, unit = TimeUnit.SECONDS)
public class RemoteExtractTest {

	@TempDir
	File dir;

	ZosProject zos;

	@AfterEach
	void dispose() throws Exception {
		zos.dispose();
	}

	/** Runs the action on the resources, picks the subproject and types the target; returns the wizard. */
	Shell openWizard(String target, CARMAResource... resources) throws Exception {
		RemoteExtractDelegate delegate = new RemoteExtractDelegate();
		IAction action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(resources));
		assertTrue(action.isEnabled());
		Ui.start(() -> delegate.run(action));
		Shell wizard = Ui.awaitShell(RemoteProjectResources.remoteProj_wizTitle);
		Ui.run(() -> {
			Combo projects = Ui.findAll(wizard, Combo.class).get(0);
			projects.select(Arrays.asList(projects.getItems()).indexOf(zos.project.getName()));
			projects.notifyListeners(org.eclipse.swt.SWT.Selection, null);
			assertEquals("S", Ui.findAll(wizard, Combo.class).get(1).getText());
		});
		Ui.press(wizard, "Next >");
		Ui.run(() -> Ui.editableText(wizard).setText(target));
		return wizard;
	}

	@Test
	public void extractsAMemberIntoTheSubprojectAndMapsIt() throws Exception {
		zos = new ZosProject(dir, "");
		zos.system.createPartitionedDataSet("USER.COBOL");
		CarmaHost host = zos.host;
		CARMAResource prog1 = host.member("PROG1");

		Ui.Jobs jobs = new Ui.Jobs(RemoteExtractMemberJob.class);
		Shell wizard = openWizard("USER.COBOL", prog1);
		Ui.press(wizard, "Finish");
		Ui.awaitClosed(wizard);
		assertTrue(jobs.join().isOK());

		assertEquals(host.read("DEV/SRC/PROG1"), new String(Files.readAllBytes(new File(dir, "external/USER.COBOL/PROG1").toPath()), CarmaHost.HOST));
		ILogicalResource logical = (ILogicalResource) zos.subProject.findMember("PROG1");
		assertNotNull(logical);
		ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(logical);
		assertSame(prog1, reference.getCarmaResource());
		assertTrue(zos.subProject.hasNature(CARMASubProjectNature.NATURE_ID));
		assertNotNull(RepositoryProvider.getProvider(zos.subProject.getPersistentProject(), "com.ibm.carma"));
		IResource efs = ((LZOSResource) logical).getEFSResource();
		assertTrue(efs.exists());
	}
}
