package com.ibm.carma.model;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/**
 * An object whose children are listed through filters ("views"); the children found by each filter
 * are kept under the filter.
 * 
 * @model abstract="true"
 */
public interface Filterable extends CustomActionAccepter {

	/**
	 * @return the filters loaded so far
	 * @model transient="true" volatile="true" changeable="false"
	 */
	EList<String> getFilters();

	/**
	 * @return the children of each filter (filter to list of children)
	 * @model mapType="FilterContent"
	 */
	EMap getFilterContent();

	/**
	 * Reloads the children of every filter loaded so far, or of the filter <code>*</code> when none is.
	 * 
	 * @param depth the levels of children to reload below this one, <code>-1</code> for all
	 * @model
	 */
	CARMAReturn refresh(IProgressMonitor pm, int depth, boolean sendNotification, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException;

	/**
	 * Loads the children of a filter.
	 * 
	 * @param depth the levels of children to reload below this one, <code>-1</code> for all
	 * @model
	 */
	CARMAReturn refresh(IProgressMonitor pm, String filter, int depth, boolean sendNotification, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException;

	/**
	 * Loads the children of a filter with the given member information of each.
	 * 
	 * @model
	 */
	CARMAReturn refreshWithMemberInfo(IProgressMonitor pm, String filter, int depth, boolean sendNotification, String[] keys, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException;

	/**
	 * Loads the children of a filter with all the member information of each.
	 * 
	 * @model
	 */
	CARMAReturn refreshWithAllMemberInfo(IProgressMonitor pm, String filter, int depth, boolean sendNotification, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException;

	/**
	 * @return the children of a filter
	 * @throws NotSynchronizedException if the filter has not been loaded
	 * @model type="CARMAResource"
	 */
	EList resolveFilter(String filter) throws NotSynchronizedException;

	/**
	 * @return <code>true</code> if the filter has been loaded
	 * @model
	 */
	boolean isFilterReady(String filter);

	/**
	 * Forgets a filter, and the children no other filter holds.
	 * 
	 * @model
	 */
	void removeFilter(String filter);
}
