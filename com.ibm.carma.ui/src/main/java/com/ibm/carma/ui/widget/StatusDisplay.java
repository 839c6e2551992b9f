package com.ibm.carma.ui.widget;

import com.ibm.carma.ui.CarmaUIPlugin;

/**
 * Determines the localized String to display to the user for a given status
 * Constant.
 * 
 */
public class StatusDisplay {
	private int status = 0;

	/**
	 * Values are compared exactly, so a combined value such as 3 has no string.
	 */
	public static final int OK = 0;
	public static final int PENDING = 1;
	public static final int FAILED = 2;
	public static final int CANCELLED = 4;

	public StatusDisplay(int newStatus) {
		status = newStatus;
	}

	/**
	 * @return localized String representing status
	 * @nls
	 */
	public String getStatusString() {

		switch (status) {
		case PENDING:

			return CarmaUIPlugin
					.getResourceString("status.pending");
		case FAILED:

			return CarmaUIPlugin
					.getResourceString("status.failed");
		case CANCELLED:

			return CarmaUIPlugin
					.getResourceString("status.cancelled");
		case OK:

		// OK and any unknown value fall through here, and callers get null rather than text.
		default:

			return null;
		}
	}
}
