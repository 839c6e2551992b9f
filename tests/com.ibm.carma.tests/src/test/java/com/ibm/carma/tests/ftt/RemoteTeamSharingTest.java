/*
 * Tests Share with CARMA on the subproject. The test runs the delegate on the subproject, picks
 * DEV in the wizard's first tree, and pages through Next and Finish. The subproject must then be
 * managed and mapped to the same DEV instance object. It must also carry the CARMA subproject
 * nature and the com.ibm.carma repository provider. Finally, selectionChanged on the now shared
 * subproject must disable the action.
 */
package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.team.core.RepositoryProvider;
import org.junit.jupiter.api.Test;

import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.ftt.CARMASubProjectNature;
import com.ibm.carma.ui.ftt.action.RemoteTeamSharingDelegate;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

/**
 * Team › Share with CARMA on an MVS subproject: the wizard offers the CARMA connections of the subproject's system
 * and their repository instances; Finish shares the subproject with the chosen instance.
 */
public class RemoteTeamSharingTest extends ZosTest {

	@Test
	public void theSubprojectIsSharedWithTheChosenInstance() throws Exception {
		zos = new ZosProject(dir, "");
		RepositoryInstance dev = zos.host.instance("DEV");
		RemoteTeamSharingDelegate delegate = new RemoteTeamSharingDelegate();
		// A bare Action receives the enablement that selectionChanged computes for the subproject
		// selection.
		IAction action = new Action() {
		};
		delegate.selectionChanged(action, new StructuredSelection(zos.subProject));
		assertTrue(action.isEnabled());

		Ui.start(() -> delegate.run(action));
		Shell wizard = Ui.awaitShell(CarmaUIPlugin.getResourceString("shareWiz_title"));
		Ui.run(() -> {
			Tree instances = Ui.findAll(wizard, Tree.class).get(0);
			for (TreeItem item : instances.getItems()) {
				// Each item whose text starts with "DEV" is selected, and a Selection event is
				// sent by hand, since Tree.setSelection notifies no listeners.
				if (item.getText().startsWith("DEV")) {
					instances.setSelection(item);
					instances.notifyListeners(SWT.Selection, new Event());
				}
			}
			// Next must be enabled once the instance is chosen, before the test pages on.
			assertTrue(Ui.find(wizard, Button.class, "Next >").isEnabled());
		});
		Ui.press(wizard, "Next >");
		Ui.press(wizard, "Finish");
		Ui.awaitClosed(wizard);

		ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(zos.subProject);
		assertTrue(reference.isManaged());
		assertSame(dev, reference.getCarmaResource());
		assertTrue(zos.subProject.hasNature(CARMASubProjectNature.NATURE_ID));
		assertNotNull(RepositoryProvider.getProvider(zos.subProject.getPersistentProject(), "com.ibm.carma"));
		// a shared subproject cannot be shared again
		delegate.selectionChanged(action, new StructuredSelection(zos.subProject));
		assertFalse(action.isEnabled());
	}
}
