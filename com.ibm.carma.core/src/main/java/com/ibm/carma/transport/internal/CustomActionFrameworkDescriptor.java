package com.ibm.carma.transport.internal;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.Field;

import java.util.List;

/**
 * This interface is used by the internal transport API as a container for the content of the returned Site/Application
 * descriptor from the Resource Access Manager. The content of the descriptor may be different for different
 * Repositories.
 * 
 */
public interface CustomActionFrameworkDescriptor {

	/**
	 * The action and field lists and the repository manager id all come from the descriptor
	 * returned by RAM, and may differ between repositories.
	 */
	String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

	/**
	 * Returns the list of custom actions returned from RAM.
	 * 
	 * @return list of currently available custom actions
	 */
	public List<Action> getCustomActions();

	/**
	 * Returns the list of custom fields returned from RAM.
	 * 
	 * @return list of custom fields for actions
	 */
	public List<Field> getFields();

	/**
	 * Returns the RAM id associated with this descriptor.
	 * 
	 * @return descriptor id
	 */
	public String getRepositoryManagerId();

}
