package com.ibm.carma.tests.team;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.wizard.team.CarmaRepositoryChooserPage;
import com.ibm.carma.ui.internal.wizard.team.LocalProjectSharingWizard;
import com.ibm.carma.ui.job.CopyResourcesJob;
import com.ibm.carma.ui.widget.CARMAContainerSelectionGroup;

/**
 * Team > Share Project with CARMA: the wizard associates a local project with a repository instance, and can
 * transfer its contents into a container of the instance, creating the members on the host.
 */
public class ShareProjectTest extends Projects {

	/**
	 * A project without a provider, with one file at the root and one in a subfolder; the transfer
	 * test checks both paths on the host.
	 */
	static IProject project(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(CarmaHost.PM);
		project.open(CarmaHost.PM);
		project.getFile("NEWMEM").create(new ByteArrayInputStream("NEW MEMBER\n".getBytes("UTF-8")), true, CarmaHost.PM);
		project.getFolder("SUB").create(true, true, CarmaHost.PM);
		project.getFolder("SUB").getFile("INNER").create(new ByteArrayInputStream("INNER\n".getBytes("UTF-8")), true,
				CarmaHost.PM);
		return project;
	}

	/** Opens the wizard as Team > Share Project does and goes to its last page with the instance chosen. */
	static Shell share(IProject project, RepositoryInstance instance) throws Exception {
		// init must run before the dialog opens. open blocks until the dialog closes, hence
		// Ui.start.
		LocalProjectSharingWizard wizard = new LocalProjectSharingWizard();
		wizard.init(PlatformUI.getWorkbench(), project);
		Ui.start(() -> new WizardDialog(null, wizard).open());
		Shell shell = Ui.awaitShell(CarmaUIPlugin.getResourceString("shareWiz_title"));
		Ui.run(() -> {
			// A JFace window stores itself as its shell's data.
			WizardDialog dialog = (WizardDialog) shell.getData();
			// Steps forward until the chooser page, whatever pages come before it.
			while (!(dialog.getCurrentPage() instanceof CarmaRepositoryChooserPage)) {
				dialog.showPage(dialog.getCurrentPage().getNextPage());
			}
			((CarmaRepositoryChooserPage) dialog.getCurrentPage()).setRepository(instance);
		});
		// Moves to the page after the chooser, where association or transfer is chosen.
		Ui.press(shell, "Next >");
		return shell;
	}

	@Test
	public void associatesAProjectWithAnInstance() throws Exception {
		CarmaHost host = host();
		RepositoryInstance dev = host.instance("DEV");
		IProject project = project("Local");

		Shell wizard = share(project, dev);
		Ui.press(wizard, "Finish");
		Ui.awaitClosed(wizard);

		// Association alone maps only the project. Its files stay unmapped and nothing is written
		// to the host.
		assertNotNull(RepositoryProvider.getProvider(project, "com.ibm.carma"));
		assertEquals(dev, ResourceUtils.getCarmaResource(project));
		assertEquals(dev.getMemberId(), ResourceUtils.getCarmaResourceReference(project).getRepositoryInstanceID());
		assertNull(ResourceUtils.getCarmaResource(project.getFile("NEWMEM")));
		assertFalse(host.file("DEV/NEWMEM").exists());
	}

	/** Shares a project as transfer into a container; the job's dialogs are answered (title, button). */
	static void transfer(IProject project, ResourceContainer container, String... dialogs) throws Exception {
		// Set up before the wizard opens, ahead of the CopyResourcesJob that its Finish starts.
		Ui.Jobs jobs = new Ui.Jobs(CopyResourcesJob.class);
		Shell wizard = share(project, container.getRepository());
		Ui.run(() -> {
			Button transfer = Ui.find(wizard, Button.class, CarmaUIPlugin.getResourceString("contentLoc_transLabel"));
			// setSelection fires no event, so the associate button is cleared by hand. Selection
			// is then sent to the transfer button so the wizard switches modes.
			transfer.setSelection(true);
			// This button's label is the resource text followed by the instance name.
			Ui.find(wizard, Button.class, CarmaUIPlugin.getResourceString("contentLoc_assocLabel")
					+ container.getRepository().getName()).setSelection(false);
			transfer.notifyListeners(SWT.Selection, null);
			Ui.find(wizard, CARMAContainerSelectionGroup.class, null).setSelectedResource(container, true);
		});
		Ui.press(wizard, "Finish");
		Ui.awaitClosed(wizard);
		// dialogs holds (title, button) pairs in the order the job opens them; an odd length
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < dialogs.length; i += 2) {
			answer(dialogs[i], dialogs[i + 1]);
		}
		IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());
	}

	@Test
	public void transfersAProjectIntoAContainer() throws Exception {
		CarmaHost host = host();
		ResourceContainer src = host.src();
		IProject project = project("Local");
		transfer(project, src);

		assertEquals("NEW MEMBER\n", host.read("DEV/SRC/NEWMEM"));
		// The folder SUB becomes a container on the host, with INNER as a member inside it.
		assertEquals("INNER\n", host.read("DEV/SRC/SUB/INNER"));
		IFile file = project.getFile("NEWMEM");
		assertEquals("NEWMEM", ResourceUtils.getCarmaResource(file).getName());
		assertEquals("SUB", ResourceUtils.getCarmaResource(project.getFolder("SUB")).getName());
		assertFalse(locallyModified(file));
		assertNotNull(RepositoryProvider.getProvider(project, "com.ibm.carma"));
	}

	@Test
	public void aTransferGoesOnWithoutTheMembersTheHostRefusesWhenTheUserSaysSo() throws Exception {
		// The host refuses to create members. When the job asks, Yes lets it go on: the folder is
		// still created, but neither member is.
		CarmaHost host = host("unsupported=C_CREATE_MEMBER");
		ResourceContainer src = host.src();
		transfer(project("Local"), src, CarmaUIPlugin.getResourceString("copyResources_disabledTitle"), "Yes");

		assertTrue(host.file("DEV/SRC/SUB").isDirectory());
		assertFalse(host.file("DEV/SRC/NEWMEM").exists());
		assertFalse(host.file("DEV/SRC/SUB/INNER").exists());
	}
}
