package com.ibm.carma.model.impl;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.internal.model.util.ReferenceCountingEList;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The side of a <code>Filterable</code> that the model implementation works with: the list of all
 * the children found by the filters, and the loading of the children of one filter.
 */
public interface FilterableImplInternal extends Filterable {

	/**
	 * @return the children found by any filter, each counted once per filter that holds it
	 */
	ReferenceCountingEList getFilterableContents();

	boolean isSetFilterableContents();

	/**
	 * @return the model id of the action that lists the children
	 */
	String getRefreshActionIdentifier();

	/**
	 * @return the id of this object on the host
	 */
	String getIdentifier();

	/**
	 * Lists the children of a filter on the host and merges them into the model.
	 * 
	 * @param filter the filter
	 * @param getKeys <code>true</code> to list the member information of the children too
	 * @param keys the member information keys to list, <code>null</code> for all
	 * @param parameters the parameters of the listing action
	 * @return the return values of the listing action
	 */
	CARMAReturn loadContents(IProgressMonitor pm, String filter, boolean getKeys, String[] keys, Object[] parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException;

	/**
	 * @param memberId the id of a child on the host
	 * @param depth the levels below the children to search too, <code>-1</code> for all
	 * @return the child, or <code>null</code>
	 */
	CARMAResource findResource(String memberId, int depth) throws NotSynchronizedException, CoreException;
}
