/*
 * Adds a connection to the registry, checks it is written to carma.model in the plug-in's state
 * location, restarts the bundle to see it loaded again, then removes both copies and checks the
 * file no longer names its alias.
 */
package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;

/** The plug-in keeps the CARMA connections in carma.model in its state location. */
public class PluginStartTest {

	@Test
	public void aChangeSavesTheConnectionsAndStartLoadsThem() throws Exception {
		CarmaRegistry registry = CarmaRegistry.getRegistry();
		CARMA carma = ModelFactory.eINSTANCE.createCARMA("saved", "com.ibm.carma.client.rse.datastore", Map.of("aliasName", "savedHost"));
		Ui.run(() -> registry.addCarma(carma));
		File model = CarmaUIPlugin.getDefault().getStateLocation().append("carma.model").toFile();
		assertTrue(Files.readString(model.toPath()).contains("savedHost"));

		Bundle bundle = CarmaUIPlugin.getDefault().getBundle();
		// Restarting the bundle runs the plug-in's start again while the registry still holds the
		// first object, so afterwards it lists that one and the copy read from the file.
		bundle.stop();
		bundle.start();
		CARMA[] saved = Arrays.stream(registry.getCarmas()).filter(c -> "saved".equals(c.getIdentifier())).toArray(CARMA[]::new);
		assertEquals(2, saved.length, "the connection kept plus the one loaded at start");
		// saved[1] is taken as the loaded copy, relying on the registry listing it after the one
		// it kept.
		assertEquals("savedHost", saved[1].getConnectionProperties().get("aliasName"));

		for (CARMA c : saved) {
			Ui.run(() -> registry.removeCarma(c));
		}
		// Removing every copy must rewrite the file, so the alias disappears from it.
		assertFalse(Files.readString(model.toPath()).contains("savedHost"));
	}
}
