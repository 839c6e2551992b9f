/*
 * Stand-in for org.eclipse.rse.core.subsystems.ISystemDragDropAdapter (Eclipse RSE): the adapter through which
 * the RSE views drag remote objects and drop them onto other remote objects (also copy and paste).
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.ISystemResourceSet;
import org.eclipse.rse.core.model.SystemRemoteResourceSet;

/**
 * Drag and drop of remote objects, as asked by the RSE views.
 */
public interface ISystemDragDropAdapter {

	public boolean canDrag(Object element);

	public boolean canDrag(SystemRemoteResourceSet elements);

	public Object doDrag(Object element, boolean sameSystemType, IProgressMonitor monitor);

	public ISystemResourceSet doDrag(SystemRemoteResourceSet set, IProgressMonitor monitor);

	public boolean canDrop(Object element);

	public Object doDrop(Object from, Object target, boolean sameSystemType, boolean sameSystem, int srcType,
			IProgressMonitor monitor);

	public ISystemResourceSet doDrop(ISystemResourceSet fromSet, Object target, boolean sameSystemType,
			boolean sameSystem, int srcType, IProgressMonitor monitor);

	public boolean validateDrop(Object src, Object target, boolean sameSystem);

	public boolean validateDrop(ISystemResourceSet set, Object target, boolean sameSystem);

	public ISubSystem getSubSystem(Object element);

	public String getAbsoluteName(Object object);
}
