/*
 * Checks that the CARMA registry follows changes made directly in the RSE system registry:
 * creating, renaming and deleting hosts. The reactions come from the com.ibm.carma.ui.rse plug-in,
 * so startedEarly first waits for that plug-in to be active. following finds the CARMAs matched to
 * an RSE alias, and host finds the RSE connection by its alias. SystemsViewAdapterTest and
 * ExistingConnectionWizardTest reuse both helpers. The asserts come right after each RSE call, so
 * these tests expect the registry to be up to date when the call returns.
 */
package com.ibm.carma.tests.rse;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

import com.ibm.carma.client.util.CARMADatastoreUtils;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.internal.mapper.PropertyReference;
import com.ibm.carma.ui.rse.CarmaRSEUIMessages;

/**
 * The CARMA connections follow the RSE connections: a new RSE connection with a CARMA subsystem gets a CARMA
 * connection of its name, renaming and removing the RSE connection rename and remove it.
 */
public class FollowRseConnectionsTest {

	/**
	 * One system registry shared by every test and helper here.
	 */
	static final ISystemRegistry RSE = RSECorePlugin.getTheSystemRegistry();

	@TempDir
	File dir;

	/** Waits for the workbench to start the plug-in early (nothing here loads its classes, which would start it). */
	@BeforeAll
	static void startedEarly() throws Exception {
		Bundle bundle = Platform.getBundle("com.ibm.carma.ui.rse");
		// Polls up to 600 times at 50 ms intervals, about 30 s. The assert after the loop then
		// fails plainly if the bundle never becomes active.
		for (int i = 0; i < 600 && bundle.getState() != Bundle.ACTIVE; i++) {
			Thread.sleep(50);
		}
		assertEquals(Bundle.ACTIVE, bundle.getState());
	}

	/**
	 * Returns the CARMAs matched to the given alias; the tests expect an empty array once the host
	 * is gone.
	 */
	static CARMA[] following(String alias) {
		return CARMADatastoreUtils.findMatchingCarmas(CarmaRegistry.getRegistry().getCarmas(), alias);
	}

	/**
	 * Linear search by exact, case-sensitive alias. Returns null when no host matches, and callers
	 * pass the result straight to deleteHost or renameHost.
	 */
	static IHost host(String alias) {
		for (IHost host : RSE.getHosts()) {
			if (host.getAliasName().equals(alias)) {
				return host;
			}
		}
		return null;
	}

	@Test
	public void aNewRseConnectionGetsACarmaThatConnectsThroughIt() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// The CARMA is expected to exist under the alias as soon as the host constructor returns.
		CARMA carma = CarmaRegistry.getRegistry().getCarma(host.alias);
		assertNotNull(carma);
		assertEquals("com.ibm.carma.client.rse.datastore", carma.getBackendId());
		assertEquals(host.alias, carma.getConnectionProperties().get("aliasName"));
		carma.connect(PM);
		assertEquals("Sample RAM", ((RepositoryManager) carma.getRepositoryManagers().get(0)).getName());
		carma.disconnect(PM);
		RSE.deleteHost(host(host.alias));

		// a connection that has a CARMA already gets no second one
		CARMA kept = ModelFactory.eINSTANCE.createCARMA("kept", "com.ibm.carma.client.rse.datastore", Map.of("aliasName", "keptHost"));
		Ui.run(() -> CarmaRegistry.getRegistry().addCarma(kept));
		IHost keptHost = RSE.createHost("keptHost", dir.getPath(), "");
		assertArrayEquals(new CARMA[] { kept }, following("keptHost"));
		RSE.deleteHost(keptHost);
	}

	@Test
	public void renamingTheRseConnectionRenamesItsCarmaAndTheProjectsBoundToIt() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMA carma = CarmaRegistry.getRegistry().getCarma(host.alias);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("boundTo" + host.alias);
		project.create(PM);
		project.open(PM);
		// Binds the project to the CARMA through a persistent property, which the rename is
		// expected to rewrite.
		project.setPersistentProperty(PropertyReference.CARMA_ID, host.alias);

		String renamed = host.alias + "renamed";
		RSE.renameHost(host(host.alias), renamed);
		// Identifier, aliasName property and project property all take the new name.
		assertEquals(renamed, carma.getIdentifier());
		assertEquals(renamed, carma.getConnectionProperties().get("aliasName"));
		assertEquals(renamed, project.getPersistentProperty(PropertyReference.CARMA_ID));
		carma.connect(PM);
		assertTrue(carma.isConnected());
		carma.disconnect(PM);

		project.delete(true, PM);
		// Looked up under the new name, since the old alias no longer matches.
		RSE.deleteHost(host(renamed));
	}

	@Test
	@Timeout(60)
	public void aRenameToTheNameOfAnotherCarmaKeepsTheNameAndWarns() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		CARMA carma = CarmaRegistry.getRegistry().getCarma(host.alias);
		CARMA other = ModelFactory.eINSTANCE.createCARMA("taken", "com.ibm.carma.client.rse.datastore", Map.of("aliasName", "elsewhere"));
		Ui.run(() -> CarmaRegistry.getRegistry().addCarma(other));

		RSE.renameHost(host(host.alias), "taken");
		Shell warning = Ui.awaitShell("");
		// The message template's placeholders are filled as {0} with the old name and {1} with the
		// refused one before searching the dialog's labels.
		assertTrue(Ui.call(() -> Ui.labels(warning)).contains(CarmaRSEUIMessages.rse_rename_error.replace("{0}", host.alias).replace("{1}", "taken")));
		Ui.press(warning, "OK");
		Ui.awaitClosed(warning);
		// The CARMA keeps its old identifier, but its aliasName follows the RSE connection to
		// "taken".
		assertEquals(host.alias, carma.getIdentifier());
		assertEquals("taken", carma.getConnectionProperties().get("aliasName"));

		// Deleted under the new alias, then the clashing CARMA is removed on the UI thread.
		RSE.deleteHost(host("taken"));
		Ui.run(() -> CarmaRegistry.getRegistry().removeCarma(other));
	}

	@Test
	public void removingTheRseConnectionRemovesItsCarma() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// Exactly one CARMA follows a new host, and none remains after the host is deleted.
		assertEquals(1, following(host.alias).length);
		RSE.deleteHost(host(host.alias));
		assertEquals(0, following(host.alias).length);
		assertNull(CarmaRegistry.getRegistry().getCarma(host.alias));
	}
}
