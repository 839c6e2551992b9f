package com.ibm.carma.ui.action.custom;

/**
 * Label provider interface for extensions to com.ibm.carma.ui.customActionParameters.
 * Allows the label text to be determined at run time.
 */
public interface ICustomParameterControlWithLabelProviderAndTaskName extends ICustomParameterControlWithLabelProvider {
	
	/** 
	 * @param taskName the name of the task being edited. If not being edited, will be same as action ID
	 */
	public void setTaskName(String taskName);
}
