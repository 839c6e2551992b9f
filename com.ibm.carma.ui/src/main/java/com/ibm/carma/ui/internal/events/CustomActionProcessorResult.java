package com.ibm.carma.ui.internal.events;

/**
* CustomActionProcessorResult holds the
* severity, message and display flag of a
* processed custom action.
*
*/

public class CustomActionProcessorResult {
	
	  // severity
	  public static final int INFO    = 0x00; // INFO - everything went ok.
	  public static final int WARNING = 0x01; // WARNING - unexpected things or need user intervention
	  public static final int ERROR   = 0x02; // ERROR - serious problem encountered.
	  /**
	   * Expected to hold INFO, WARNING or ERROR. An unset result defaults to 0, which equals INFO.
	   */
	  public int severity;
	  
	  // message
	  public  String        message;           // optional or translated information.
	  
	  // displayResults
	  public boolean displayResults;
	  
}
