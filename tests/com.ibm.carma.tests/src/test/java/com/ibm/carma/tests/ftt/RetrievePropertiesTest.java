/*
 * Tests Retrieve Properties on the subproject. The test extracts PROG1 and then writes its member
 * info file on the host. It runs the delegate and answers Yes with the remember toggle checked. It
 * then checks the persistent properties and the override in the CARMA property group. A second run
 * must read changed info without any dialog. The finally block restores the preference, so other
 * tests get the question again.
 */
package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.action.RetrievePropertiesDelegate;
import com.ibm.carma.ui.ftt.job.RetrievePropertiesJob;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.properties.ICategoryInstance;
import com.ibm.ftt.properties.IProperty;
import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.properties.zos.ZOSPropertyGroupManager;

/**
 * Retrieve Properties: the carma_zos.* member info of the CARMA members becomes properties of the z/OS project
 * resources: plain keys persistent properties (numbered parts joined, %n and %% unescaped), category,property
 * keys overrides in the property group CARMA.
 */
public class RetrievePropertiesTest extends ZosTest {

	@Test
	public void memberInfoBecomesPropertiesOfTheMembersOfTheSubproject() throws Exception {
		// The category COBOL_SETTINGS with its property COMPILE_OPTIONS is created first. That way
		// the key "COBOL_SETTINGS,COMPILE_OPTIONS" has a category and property to become an
		// override of.
		ZOSPropertyGroupManager.getZOSPropertyGroupManager().createCategory("COBOL_SETTINGS", "COMPILE_OPTIONS");
		zos = new ZosProject(dir, "");
		CarmaHost host = zos.host;
		ILogicalResource logical = zos.extract(host.member("PROG1"))[0];
		// NOTE comes in two numbered parts, "FIRST%n" and "100%% DONE". They are joined in order
		// and unescaped, with %n as a newline and %% as a percent sign, giving "FIRST\n100% DONE".
		host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG1.properties", "carma_zos.LANGUAGE=COBOL\n"
				+ "carma_zos.0.NOTE=FIRST%n\ncarma_zos.1.NOTE=100%% DONE\n"
				+ "carma_zos.COBOL_SETTINGS,COMPILE_OPTIONS=LIB,APOST\n", StandardCharsets.ISO_8859_1);

		RetrievePropertiesDelegate delegate = new RetrievePropertiesDelegate();
		IAction action = new Action() {
		};
		Ui.Jobs jobs = new Ui.Jobs(RetrievePropertiesJob.class);
		// The label is compared without "&", so a mnemonic marker in the action text does not
		// matter.
		Ui.run(() -> {
			delegate.selectionChanged(action, new StructuredSelection(zos.subProject));
			assertTrue(action.isEnabled());
			assertEquals("Retrieve Properties from Sample RAM", action.getText().replace("&", ""));
		});
		Ui.start(() -> delegate.run(action));
		Shell question = Ui.awaitShell(RemoteProjectResources.retrieveDialog_title);
		Ui.run(() -> {
			// The toggle is checked and its Selection event sent by hand, so the Yes is remembered
			// for later runs.
			Button remember = Ui.find(question, Button.class, RemoteProjectResources.retrieveDialog_toggle);
			remember.setSelection(true);
			remember.notifyListeners(SWT.Selection, null);
		});
		Ui.press(question, "Yes");
		org.eclipse.core.runtime.IStatus status = jobs.join();
		assertTrue(status.isOK(), status.toString());

		assertEquals("COBOL", logical.getPersistentProperty("LANGUAGE"));
		assertEquals("FIRST\n100% DONE", logical.getPersistentProperty("NOTE"));
		IPropertyGroup group = logical.getCurrentPropertyGroup();
		assertEquals("CARMA", group.getName());
		ICategoryInstance settings = group.getCategoryInstances().get(0);
		assertEquals("COBOL_SETTINGS", settings.getCategory().getName());
		IProperty options = settings.getProperties().get(0);
		assertEquals("LIB,APOST", logical.getOverride(options));

		// the Yes remembered retrieves the members again without asking
		try {
			// The info now says PLI. The second run, started with no dialog handling, must still
			// overwrite LANGUAGE.
			host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG1.properties", "carma_zos.LANGUAGE=PLI\n",
					StandardCharsets.ISO_8859_1);
			jobs = new Ui.Jobs(RetrievePropertiesJob.class);
			Ui.run(() -> delegate.run(action));
			assertTrue(jobs.join().isOK());
			assertEquals("PLI", logical.getPersistentProperty("LANGUAGE"));
		} finally {
			// This restores the default of the preference that the remembered Yes changed.
			CarmaUtil.getPreferenceStore().setToDefault("com.ibm.carma.ui.ftt.ShowRetrieveDialog");
		}
	}
}
