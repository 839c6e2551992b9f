package com.ibm.carma.ui.action.custom;

/**
 * Label provider interface for extensions to com.ibm.carma.ui.customActionParameters.
 * Allows the label text to be determined at run time.
 */
public interface ICustomParameterControlWithLabelProvider extends ICustomParameterControl {

	/**
	 * Use this method to indicate you would like to use the default layout.
	 * The default layout places the control below or to the right of the label.
	 * If you want some other layout (e.g. a group of checkboxes to have their
	 *   labels vertically) use true for this
	 *   
	 * @return whether to use the default layout
	 */
	public boolean isUsingDefaultLayout();
	
	/**
	 * Use this method to indicate you would like to use the default control.
	 * The default control is based on the Parameter type.
	 * Using a defaultType in the extension indicates the extension is not providing
	 *   the control.
	 *   
	 * @return whether to use the default control
	 */
	public boolean isUsingDefaultControl();
	
	/**
	 * The label provider is used when a default label isn't supplied and the label
	 *   can't just be returned in getLabel().
	 * Many additional substitutions are available in the message itself. 
	 *   Example: {pathname} {itemname} {pathname2}
	 *   
	 * @return the label provider to get the label
	 */
	public ICustomActionParameterLabelProvider getLabelProvider();
}
