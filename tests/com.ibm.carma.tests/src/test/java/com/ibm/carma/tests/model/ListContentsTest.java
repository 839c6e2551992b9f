/*
 * Simulates a refresh of a repository instance. The old listing holds container SRC (which has
 * child PROG1) and member GONE. A new listing holds a fresh SRC carrying new member information,
 * plus a new container LOAD, and MergeUtil.merge folds it into the old state. The assertions show
 * that the existing SRC object is kept with its updated information and its child, and that GONE
 * is removed and detached.
 */
package com.ibm.carma.tests.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.carma.internal.model.util.MergeUtil;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.impl.FilterableImplInternal;
import com.ibm.carma.model.util.NavigationUtils;

/** Merging a new listing of a view into the contents already loaded, as a refresh does. */
public class ListContentsTest {

	@Test
	public void refreshKeepsExistingObjectsAndTheirChildren() throws Exception {
		ModelFactory f = ModelFactory.eINSTANCE;
		RepositoryInstance ri = f.createRepositoryInstance("RI1", "Instance");
		CARMAContainer src = f.createCARMAContainer("C1", "SRC", ri);
		CARMAMember old = f.createCARMAMember("M9", "GONE", ri);
		ri.getFilterContent().put("*", List.of(src, old));
		CARMAMember child = f.createCARMAMember("M1", "PROG1", src, Map.of("carma.type", "COB"));
		src.getFilterContent().put("*", List.of(child));

		// the host lists SRC again (without children) with new member information, and a new container
		List<CARMAContent> listed = new ArrayList<CARMAContent>();
		// Same id C1 as the loaded container, but with no parent and no children. Its carma.type
		// of PDS should end up on the existing src object.
		listed.add(f.createCARMAContainer("C1", "SRC", null, Map.of("carma.type", "PDS")));
		listed.add(f.createCARMAContainer("C2", "LOAD", null));

		FilterableImplInternal internal = (FilterableImplInternal) ri;
		// The filterable contents are initialised from the current filter map before the merge,
		// which works on them.
		internal.getFilterableContents().init(ri.getFilterContent());
		// A copy taken before the listing replaces the filter's content, so the merge still sees
		// the old objects, GONE among them.
		List<CARMAContent> before = new ArrayList<CARMAContent>(ri.resolveFilter("*"));
		// Only the member-info keys named in this array are carried over; here carma.type goes
		// from the listed SRC to the existing one.
		MergeUtil.merge(internal.getFilterableContents(), before, listed, new String[] { "carma.type" });
		// After the merge, the listing holds the existing src in place of the fresh C1 object,
		// since the view resolves to src at index 0.
		ri.getFilterContent().put("*", listed);

		List<?> view = ri.resolveFilter("*");
		assertEquals(2, view.size());
		assertSame(src, view.get(0));
		assertEquals("LOAD", ((CARMAContainer) view.get(1)).getName());
		assertEquals("PDS", src.getMemberInfoMap().get("carma.type"));
		assertSame(child, src.getContainerContents().get(0));
		assertSame(child, src.resolveFilter("*").get(0));
		assertFalse(ri.getContainerContents().contains(old));
		// A member dropped by the merge is also detached from its container, not just left out of
		// the view.
		assertNull(old.eContainer());
		assertTrue(NavigationUtils.getCommonObject(src).isContentsReady());
	}
}
