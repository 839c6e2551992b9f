/*
 * Stand-in for com.ibm.ftt.resources.zos.zosfactory.ZOSPhysicalResourceFinder of IBM Developer for z/OS:
 * finds the data sets and members of a system by their identifier. Looking in the model finds what the
 * system holds; asking the host needs the system to be connected.
 */
package com.ibm.ftt.resources.zos.zosfactory;

import com.ibm.ftt.resources.core.factory.IPhysicalResourceFinder;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImageImpl;

/**
 * Finds data sets and members.
 */
public class ZOSPhysicalResourceFinder implements IPhysicalResourceFinder {

	/**
	 * The finder.
	 */
	public static final ZOSPhysicalResourceFinder eINSTANCE = new ZOSPhysicalResourceFinder();

	/**
	 * Finds a resource on its system; the system must be connected.
	 * 
	 * @param identifier an <code>IZOSResourceIdentifier</code>
	 * @return the data set or member, or <code>null</code> if there is none or the system is not connected
	 */
	public IPhysicalResource findPhysicalResource(Object identifier) {
		ZOSSystemImage system = getSystem(identifier);
		if (system == null || !system.isConnected()) {
			return null;
		}
		return findPhysicalResourceInModel(identifier);
	}

	/**
	 * Finds a resource among those known of its system.
	 * 
	 * @param identifier an <code>IZOSResourceIdentifier</code>
	 * @return the data set or member, or <code>null</code> if there is none
	 */
	public IPhysicalResource findPhysicalResourceInModel(Object identifier) {
		ZOSSystemImage system = getSystem(identifier);
		IZOSResourceIdentifier id = (IZOSResourceIdentifier) identifier;
		if (system == null || id.getDataSetName() == null) {
			return null;
		}
		ZOSDataSet dataSet = ((ZOSSystemImageImpl) system).findDataSet(id.getDataSetName());
		String memberName = id.getMemberName();
		if (memberName == null || memberName.length() == 0) {
			return dataSet;
		}
		if (dataSet instanceof ZOSPartitionedDataSet) {
			return (IPhysicalResource) ((ZOSPartitionedDataSet) dataSet).findMember(memberName);
		}
		return null;
	}

	private static ZOSSystemImage getSystem(Object identifier) {
		if (!(identifier instanceof IZOSResourceIdentifier)) {
			return null;
		}
		String systemName = ((IZOSResourceIdentifier) identifier).getSystem();
		return systemName == null ? null : PBResourceMvsUtils.findSystem(systemName);
	}
}
