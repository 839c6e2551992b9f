package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.RepositoryManager;

/**
 * Label provider interface for extensions to com.ibm.carma.ui.customActionParameters.
 * Allows the label text to be determined at run time.
 */
public interface ICustomActionParameterLabelProvider {
	
	/**
	 * @param manager the RepositoryManager
	 * @param parameter the parameter associated with this item
	 * @param action the action the parameter is a part of
	 * @param resource the resource to process the action on
	 * @param saveResourceId whether the full path to the resource should be kept, what ends up saved in the configuration file
	 * @return the label string to be used
	 */
	public String getLabel(RepositoryManager manager, Parameter parameter, Action action, CustomActionAccepter resource, String saveResourceId);
}
