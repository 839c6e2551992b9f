/*
 * Stand-in for org.eclipse.rse.ui.view.AbstractSystemViewAdapter (Eclipse RSE): the base class of the adapters of
 * the Remote Systems view's elements.
 */
package org.eclipse.rse.ui.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.progress.IDeferredWorkbenchAdapter;
import org.eclipse.ui.progress.IElementCollector;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Base class of the view adapters. The properties of an element are its name and type, followed by the ones the
 * subclass gives; nothing can be deleted unless the subclass says so.
 */
public abstract class AbstractSystemViewAdapter implements ISystemViewElementAdapter, IPropertySource,
		ISystemPropertyConstants, IWorkbenchAdapter, IActionFilter, IDeferredWorkbenchAdapter {

	/** The element whose properties are given */
	protected Object propertySourceInput;

	public void setPropertySourceInput(Object propertySourceInput) {
		this.propertySourceInput = propertySourceInput;
	}

	public boolean canDelete(Object element) {
		return false;
	}

	public boolean doDelete(Shell shell, Object element, IProgressMonitor monitor) throws Exception {
		return false;
	}

	protected abstract IPropertyDescriptor[] internalGetPropertyDescriptors();

	protected abstract Object internalGetPropertyValue(Object key);

	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		descriptors.add(new PropertyDescriptor(P_TEXT, "Name")); //$NON-NLS-1$
		descriptors.add(new PropertyDescriptor(P_TYPE, "Type")); //$NON-NLS-1$
		IPropertyDescriptor[] own = internalGetPropertyDescriptors();
		if (own != null) {
			descriptors.addAll(Arrays.asList(own));
		}
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}

	public Object getPropertyValue(Object key) {
		if (P_TEXT.equals(key)) {
			return getText(propertySourceInput);
		}
		if (P_TYPE.equals(key)) {
			return getType(propertySourceInput);
		}
		return internalGetPropertyValue(key);
	}

	public boolean isPropertySet(Object key) {
		return false;
	}

	public void resetPropertyValue(Object key) {
	}

	public void setPropertyValue(Object key, Object value) {
	}

	public Object[] getChildren(Object element) {
		return getChildren((IAdaptable) element, new NullProgressMonitor());
	}

	public String getLabel(Object element) {
		return getText(element);
	}

	/**
	 * Every attribute test fails in this stub, so action filters never match. RSE's adapter
	 * instead compares attributes such as the element's name and type with the value.
	 */
	public boolean testAttribute(Object target, String name, String value) {
		return false;
	}

	public void fetchDeferredChildren(Object element, IElementCollector collector, IProgressMonitor monitor) {
		Object[] children = getChildren((IAdaptable) element, monitor);
		if (children != null) {
			collector.add(children, monitor);
		}
	}

	public boolean isContainer() {
		return true;
	}

	public ISchedulingRule getRule(Object element) {
		return null;
	}
}
