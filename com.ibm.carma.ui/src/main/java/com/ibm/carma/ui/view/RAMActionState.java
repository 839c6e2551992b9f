package com.ibm.carma.ui.view;

/**
 * The state a RAM gives an action of the CARMA views.
 */
public enum RAMActionState {
	/** the action is shown and enabled as usual */
	ENABLED,
	/** the action is shown disabled */
	DISABLED,
	/** the action is not shown */
	HIDDEN
}
