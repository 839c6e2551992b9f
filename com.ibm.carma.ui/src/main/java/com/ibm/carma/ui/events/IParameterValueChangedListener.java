/*
 * Declares one callback that gets the parameter plus its previous and new values, both typed as
 * Object.
 */
package com.ibm.carma.ui.events;

import com.ibm.carma.model.Parameter;

public interface IParameterValueChangedListener {

	public void parameterValueChanged(Parameter parm, Object previousValue, Object newValue);
	
}
