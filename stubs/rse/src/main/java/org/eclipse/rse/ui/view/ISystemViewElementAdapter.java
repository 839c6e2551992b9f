/*
 * Stand-in for org.eclipse.rse.ui.view.ISystemViewElementAdapter (Eclipse RSE): the adapter through which the
 * Remote Systems view shows an element: its label, children, properties, pop-up actions and delete.
 */
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * What the Remote Systems view asks of the elements it shows. The view gets it with
 * <code>getAdapter(ISystemViewElementAdapter.class)</code>; the adapter factory sets the element whose
 * properties the adapter gives.
 */
public interface ISystemViewElementAdapter extends IPropertySource {

	public void setPropertySourceInput(Object propertySourceInput);

	public void addActions(SystemMenuManager menu, IStructuredSelection selection, Shell parent, String menuGroup);

	public ImageDescriptor getImageDescriptor(Object element);

	public String getText(Object element);

	public String getAbsoluteName(Object object);

	public String getType(Object element);

	public Object getParent(Object element);

	public boolean hasChildren(IAdaptable element);

	public Object[] getChildren(IAdaptable element, IProgressMonitor monitor);

	public boolean canDelete(Object element);

	public boolean doDelete(Shell shell, Object element, IProgressMonitor monitor) throws Exception;
}
