/*
 * Tests connecting a CARMA to a host kept in a temporary folder. A working host lists both of its
 * repository managers in order, with their attributes. An unknown alias, a deleted host folder or
 * a RAM whose properties cannot be read each make connect throw a CoreException, and the CARMA
 * stays disconnected.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.CARMAException;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.RepositoryManager;

/** Connecting a CARMA to its host lists the repository managers of the host. */
public class ConnectTest {

	@TempDir
	File dir;

	@Test
	public void connectListsTheRepositoryManagers() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// The version holds a "|", and the last assertion checks that it comes back whole as
		// "2|b".
		host.text("rams/RAM2/ram.properties", "name=Other\nversion=2|b\n", StandardCharsets.UTF_8);
		host.carma.connect(PM);
		assertTrue(host.carma.isConnected());
		assertEquals(2, host.carma.getRepositoryManagers().size());
		// RAM1 comes first and RAM2, written above, comes second.
		RepositoryManager ram = (RepositoryManager) host.carma.getRepositoryManagers().get(0);
		assertEquals("RAM1", ram.getManagerId());
		assertEquals("Sample RAM", ram.getName());
		assertEquals("1.0", ram.getVersion());
		assertEquals("A test RAM", ram.getDescription());
		assertEquals("U1", ram.getUniqueId());
		assertEquals("2|b", ((RepositoryManager) host.carma.getRepositoryManagers().get(1)).getVersion());
	}

	@Test
	public void unknownAliasIsRefused() throws Exception {
		// The CARMA is built without a CarmaHost, so its alias matches no host. Both the status
		// code and the error code of the wrapped CARMAException are checked.
		CARMA carma = ModelFactory.eINSTANCE.createCARMA("x", "com.ibm.carma.client.rse.datastore", Map.of("aliasName", "no such host"));
		CoreException e = assertThrows(CoreException.class, () -> carma.connect(PM));
		assertEquals(1403, e.getStatus().getCode());
		assertEquals(2302, ((CARMAException) e.getStatus().getException()).getErrorCode());
		assertFalse(carma.isConnected());
	}

	@Test
	public void missingHostFolderIsNotConnected() throws Exception {
		// The host is built first so that its CARMA exists, and then its folder is removed so that
		// connect finds no host folder.
		CARMA carma = new CarmaHost(new File(dir, "gone"), "").carma;
		deleteAll(new File(dir, "gone"));
		CoreException e = assertThrows(CoreException.class, () -> carma.connect(PM));
		assertEquals(2116, e.getStatus().getCode());
		assertFalse(carma.isConnected());
	}

	@Test
	public void aHostThatFailsToListItsRepositoryManagersIsNotConnected() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// a RAM whose properties the host cannot read
		host.text("rams/RAM2/ram.properties", "name=\\uZZZZ\n", StandardCharsets.UTF_8);
		assertThrows(CoreException.class, () -> host.carma.connect(PM));
		assertFalse(host.carma.isConnected());
	}

	/**
	 * listFiles returns null for a plain file or a missing path, which ends the recursion.
	 * Children go first because File.delete fails on a directory that is not empty.
	 */
	static void deleteAll(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		file.delete();
	}
}
