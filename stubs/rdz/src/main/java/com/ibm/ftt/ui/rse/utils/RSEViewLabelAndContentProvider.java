/*
 * Stand-in for com.ibm.ftt.ui.rse.utils.RSEViewLabelAndContentProvider of IBM Developer for z/OS: shows
 * the data sets of a system (the input, see IOSImage.getSystemImplementation) and their members as
 * MVSFileResource elements.
 */
package com.ibm.ftt.ui.rse.utils;

import com.ibm.ftt.resources.core.physical.IPhysicalContainer;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImageImpl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Content and labels of a tree of data sets and members.
 */
public class RSEViewLabelAndContentProvider extends LabelProvider implements ITreeContentProvider {

	private final boolean showMembers;

	/**
	 * @param showMembers whether the members of partitioned data sets are shown
	 */
	public RSEViewLabelAndContentProvider(boolean showMembers) {
		this.showMembers = showMembers;
	}

	public Object[] getElements(Object input) {
		if (input instanceof ZOSSystemImageImpl) {
			return wrap(((ZOSSystemImageImpl) input).getDataSets());
		}
		return getChildren(input);
	}

	public Object[] getChildren(Object element) {
		if (showMembers && element instanceof MVSFileResource && ((MVSFileResource) element).getZOSResource() instanceof IPhysicalContainer) {
			return wrap(((IPhysicalContainer) ((MVSFileResource) element).getZOSResource()).getMembers());
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public String getText(Object element) {
		return element instanceof MVSFileResource ? ((MVSFileResource) element).getName() : super.getText(element);
	}

	private static Object[] wrap(List<?> resources) {
		List<MVSFileResource> elements = new ArrayList<MVSFileResource>(resources.size());
		for (Object resource : resources) {
			MVSFileResource element = new MVSFileResource();
			element.setName(((ZOSResource) resource).getName());
			element.setZOSResource((ZOSResource) resource, false);
			elements.add(element);
		}
		return elements.toArray();
	}
}
