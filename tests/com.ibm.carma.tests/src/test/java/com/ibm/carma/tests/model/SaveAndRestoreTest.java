/*
 * Builds a CARMA tree that holds one object of each kind: manager, action with parameter, field,
 * instance, container and member. It saves the tree to an XMI file through one resource set and
 * loads it through a second, new set. The loaded copy is a separate object graph. The checks cover
 * attribute values, connection properties, containment back-references (getCARMA, getRepository,
 * getContainer) and the filter entries, which must resolve to the contained objects rather than to
 * copies.
 */
package com.ibm.carma.tests.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.Field;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.VariableType;

/** Saving the CARMA tree (as the UI's registry does, XMI in a file) and loading it in a new resource set. */
public class SaveAndRestoreTest {

	/**
	 * JUnit creates this directory for each test and removes it afterwards, so the saved file
	 * never outlives the test.
	 */
	@TempDir
	File folder;

	@Test
	public void treeSurvivesSaveAndLoad() throws Exception {
		ModelFactory f = ModelFactory.eINSTANCE;
		CARMA carma = f.createCARMA();
		carma.setIdentifier("host1");
		carma.setLocale("de_DE");
		carma.setRemoteCodepage("1141");
		// Connection properties are map entries; the aliasName entry is read back after loading.
		carma.getConnectionProperties().put("aliasName", "host1");

		RepositoryManager rm = f.createRepositoryManager("RAM1", "Sample RAM", "1", "2", "a sample");
		CustomParameter param = f.createCustomParameter("001", "target", "", VariableType.STRING_LITERAL, 8, "Target", "T1", false);
		Action action = f.createAction("100", "Build", false, "builds", List.of(param), null);
		// The last argument comes back from getMemberInfoKey after the load.
		Field field = f.createField("001", "Type", "", VariableType.STRING_LITERAL, 8, null, "carma.type");
		rm.eSet(ModelPackage.Literals.REPOSITORY_MANAGER__ACTIONS, List.of(action));
		rm.eSet(ModelPackage.Literals.REPOSITORY_MANAGER__FIELDS, List.of(field));
		// The manager must be contained in the CARMA, as the action and field are in the manager,
		// for all of them to be saved with the root in the same resource.
		carma.eSet(ModelPackage.Literals.CARMA__REPOSITORY_MANAGERS, List.of(rm));

		RepositoryInstance ri = f.createRepositoryInstance("RI1", "Instance");
		rm.eSet(ModelPackage.Literals.REPOSITORY_MANAGER__REPOSITORY_INSTANCES, List.of(ri));
		// The instance is also put under the "*" filter of the manager, because the loaded tree is
		// walked through resolveFilter("*").
		rm.getFilterContent().put("*", List.of(ri));
		CARMAContainer container = f.createCARMAContainer("C1", "SRC", ri);
		ri.getFilterContent().put("*", List.of(container));
		CARMAMember member = f.createCARMAMember("M1", "PROG1", container, Map.of("carma.file-extension", "cbl"));
		// Only "S*" is registered on the container, so after loading getFilters lists exactly that
		// one pattern.
		container.getFilterContent().put("S*", List.of(member));

		// The "model" extension must match the one registered in newResourceSet; otherwise the set
		// has no factory for the file.
		URI uri = URI.createFileURI(new File(folder, "carma.model").getAbsolutePath());
		Resource saved = newResourceSet().createResource(uri);
		saved.getContents().add(carma);
		saved.save(Collections.emptyMap());

		// A second resource set, because getResource on the saving set would return the resource
		// already in memory instead of reading the file.
		Resource loaded = newResourceSet().getResource(uri, true);
		CARMA carma2 = (CARMA) loaded.getContents().get(0);
		assertNotSame(carma, carma2);
		assertEquals("host1", carma2.getIdentifier());
		// The locale was set as a string, but it is read back as an object whose string form is
		// compared.
		assertEquals("de_DE", carma2.getLocale().toString());
		assertEquals("1141", carma2.getRemoteCodepage());
		assertEquals("host1", carma2.getConnectionProperties().get("aliasName"));

		RepositoryManager rm2 = (RepositoryManager) carma2.getRepositoryManagers().get(0);
		assertEquals("Sample RAM", rm2.getName());
		assertSame(carma2, rm2.getCARMA());
		Action action2 = rm2.findActionFor("100");
		assertEquals("Build", action2.getName());
		assertEquals("T1", ((CustomParameter) action2.getParameters().get(0)).getDefaultValue());
		assertEquals("carma.type", ((Field) rm2.getFields().get(0)).getMemberInfoKey());

		RepositoryInstance ri2 = (RepositoryInstance) rm2.resolveFilter("*").get(0);
		assertEquals("RI1", ri2.getMemberId());
		assertSame(rm2, ri2.getRepositoryManager());
		CARMAContainer container2 = (CARMAContainer) ri2.resolveFilter("*").get(0);
		assertSame(ri2, container2.getContainer());
		assertEquals(List.of("S*"), container2.getFilters());
		CARMAMember member2 = (CARMAMember) container2.resolveFilter("S*").get(0);
		// The member reached through the "S*" filter is the same object as the container's first
		// child, so filter entries point into the containment.
		assertSame(member2, container2.getContainerContents().get(0));
		assertEquals("PROG1", member2.getName());
		assertEquals("cbl", member2.getMemberInfoMap().get("carma.file-extension"));
		// Besides the map entry itself, the member's local extension is expected to come from the
		// carma.file-extension member info.
		assertEquals("cbl", member2.getLocalExtension());
		assertSame(ri2, member2.getRepository());
		assertSame(carma2, member2.getCARMA());
	}

	/**
	 * Registers the XMI factory on this set only, so the global registry is left untouched.
	 */
	private static ResourceSet newResourceSet() {
		ResourceSet set = new ResourceSetImpl();
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("model", new XMIResourceFactoryImpl());
		return set;
	}
}
