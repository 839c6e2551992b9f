package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.Parameter;
import com.ibm.carma.model.RepositoryManager;

/**
 * Default value provider interface for extensions to com.ibm.carma.ui.customActionParameters.
 * Allows the value to be determined at run time.
 */
public interface ICustomDefaultValue {
	
	/**
	 * @param rm the RepositoryManager
	 * @param parameter the parameter associated with this default value
	 * @param action the action the parameter is a part of
	 * @param resource the resource to process the action on
	 * @param currentDefault the current default being used
	 * @return the new default to be displayed for the parameter
	 */
	public Object getDefaultValue(RepositoryManager rm, Parameter parameter, Action action, CustomActionAccepter resource, Object currentDefault);
}
