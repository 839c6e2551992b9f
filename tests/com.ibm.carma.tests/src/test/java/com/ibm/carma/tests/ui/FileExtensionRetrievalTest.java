/*
 * Checks that switching on the "metadata_retrieve" preference asks the user whether to fetch
 * extensions now, and that answering Yes runs a CARMAMetadataExtensionRetrievalJob which gives a
 * registered member the extension its host properties name. The test registers its connection in
 * the CarmaRegistry and changes the preference, and the AfterEach method undoes both so later
 * tests in the same workbench see neither.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.job.CARMAMetadataExtensionRetrievalJob;

/**
 * Switching on the retrieval of file extensions offers to fetch them at once; the job asks the host for the
 * extension of every resource the connections know.
 */
@Timeout(60)
public class FileExtensionRetrievalTest {

	@TempDir
	File dir;

	CarmaHost host;

	IPreferenceStore store = CarmaUIPlugin.getDefault().getPreferenceStore();

	@AfterEach
	void close() throws Exception {
		// Resetting to the default keeps the true value from reaching other tests that share this
		// preference store.
		store.setToDefault("metadata_retrieve");
		Ui.run(() -> CarmaRegistry.getRegistry().removeCarma(host.carma));
	}

	@Test
	public void switchingTheRetrievalOnFetchesTheExtensionsOfTheMembers() throws Exception {
		host = new CarmaHost(dir, "");
		// The properties file beside PROG1 carries the extension the host reports for it.
		host.text("rams/RAM1/instances/DEV/SRC/.carma/PROG1.properties", "carma.file-extension=cbl\n", StandardCharsets.UTF_8);
		CARMAMember prog1 = host.member("PROG1");
		Ui.run(() -> CarmaRegistry.getRegistry().addCarma(host.carma));
		// The name has no extension before retrieval, so the final assertion shows a change and
		// not a starting state.
		assertEquals("PROG1", prog1.getFileName());

		// Created before the preference changes, because Ui.Jobs only records jobs scheduled after
		// it is built.
		Ui.Jobs jobs = new Ui.Jobs(CARMAMetadataExtensionRetrievalJob.class);
		Ui.run(() -> store.setValue("metadata_retrieve", true));
		Shell question = Ui.awaitShell(CarmaUIPlugin.getResourceString("retrieveMeta_title"));
		Ui.press(question, "Yes");
		assertTrue(jobs.join().isOK());
		assertEquals("cbl", prog1.getRamExtension());
		assertEquals("PROG1.cbl", prog1.getFileName());
	}
}
