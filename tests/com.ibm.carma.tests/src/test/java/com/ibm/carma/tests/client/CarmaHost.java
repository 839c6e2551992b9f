package com.ibm.carma.tests.client;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.RSECorePlugin;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.impl.CARMAContainerImpl;
import com.ibm.carma.model.impl.CARMAMemberImpl;
import com.ibm.carma.model.impl.RepositoryInstanceImpl;
import com.ibm.carma.model.impl.RepositoryManagerImpl;

/**
 * A CARMA host folder made by a test, its RSE host and the CARMA the program creates for it. RAM1 holds the
 * instances DEV (container SRC with members PROG1 and PROG2) and TEST (empty); member data is in codepage 037.
 */
public class CarmaHost {

	public static final NullProgressMonitor PM = new NullProgressMonitor();

	public static final Charset HOST = Charset.forName("IBM037");

	/**
	 * Shared by all hosts in the JVM, so aliases run host1, host2 and so on. There is no guard
	 * against threads.
	 */
	private static int hosts;

	public final File folder;

	public final String alias;

	public final CARMA carma;

	/**
	 * @param dir an empty folder
	 * @param ramProperties lines added to RAM1's ram.properties
	 */
	public CarmaHost(File dir, String ramProperties) throws Exception {
		folder = dir;
		// A field line reads name|prompt|type|length|default|key. Here that is Owner, 8
		// characters, default NOBODY, key OWNER. An empty ramProperties adds only a blank line.
		text("rams/RAM1/ram.properties", "name=Sample RAM\nversion=1.0\nlevel=2\ndescription=A test RAM\nuniqueId=U1\n"
				+ "field.000=Owner|The owner|STRING|8|NOBODY|OWNER\n" + ramProperties + '\n', StandardCharsets.UTF_8);
		write("DEV/SRC/PROG1", "HELLO WORLD\nSECOND LINE\n");
		write("DEV/SRC/PROG2", "GOODBYE\n");
		// Member text is in 037, but the .carma property files are written in UTF-8.
		text("rams/RAM1/instances/DEV/SRC/.carma/PROG1.properties", "OWNER=ALICE\nTYPE=COBOL\n", StandardCharsets.UTF_8);
		text("rams/RAM1/instances/.carma/DEV.properties", "OWNER=TEAM\nSTAGE=1\n", StandardCharsets.UTF_8);
		// TEST gets no file, so its folder is made empty.
		new File(folder, "rams/RAM1/instances/TEST").mkdirs();
		alias = "host" + ++hosts;
		// The RSE host is named by the alias, with the folder path as its host name.
		RSECorePlugin.getTheSystemRegistry().createHost(alias, folder.getPath(), "");
		carma = ModelFactory.eINSTANCE.createCARMA(alias, "com.ibm.carma.client.rse.datastore", Map.of("aliasName", alias));
	}

	/** @return RAM1, connected, with its actions read */
	public RepositoryManagerImpl ram() throws Exception {
		// The CARMA is connected only when it is not connected yet, but the RAM is connected on
		// every call.
		if (!carma.isConnected()) {
			carma.connect(PM);
		}
		RepositoryManagerImpl ram = (RepositoryManagerImpl) carma.getRepositoryManagers().get(0);
		ram.connect(PM, null);
		return ram;
	}

	/** @return the instance, listed by the filter "*" */
	public RepositoryInstanceImpl instance(String name) throws Exception {
		RepositoryManagerImpl ram = ram();
		// The refresh comes before resolveFilter, so the instances are listed.
		ram.refresh(PM, "*", 0, false, null);
		return (RepositoryInstanceImpl) find(ram.resolveFilter("*"), name);
	}

	/** @return DEV's container SRC, its contents listed */
	public CARMAContainerImpl src() throws Exception {
		RepositoryInstanceImpl dev = instance("DEV");
		dev.refresh(PM, "*", 1, false, null);
		return (CARMAContainerImpl) find(dev.resolveFilter("*"), "SRC");
	}

	public CARMAMemberImpl member(String name) throws Exception {
		return (CARMAMemberImpl) find(src().resolveFilter("*"), name);
	}

	/**
	 * Gives null when no element has the name. An element that is not a CARMAResource throws
	 * ClassCastException.
	 */
	public static CARMAResource find(Iterable<?> contents, String name) {
		for (Object o : contents) {
			if (name.equals(((CARMAResource) o).getName())) {
				return (CARMAResource) o;
			}
		}
		return null;
	}

	/** @return the file of an instance's resource, e.g. "DEV/SRC/PROG1" */
	public File file(String path) {
		// The path is relative to RAM1's instances folder.
		return new File(folder, "rams/RAM1/instances/" + path);
	}

	public String read(String path) throws Exception {
		return new String(Files.readAllBytes(file(path).toPath()), HOST);
	}

	public void write(String path, String text) throws Exception {
		text("rams/RAM1/instances/" + path, text, HOST);
	}

	public void text(String path, String text, Charset charset) throws Exception {
		File file = new File(folder, path);
		// Missing parent folders are made first. Files.write then replaces any existing file.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(charset));
	}
}
