/*
 * Declares one callback that receives a CarmaMemberOpenEvent carrying the editor, the file and the
 * member.
 */
package com.ibm.carma.ui.events;

public interface ICarmaMemberOpenListener {

	public void carmaMemberOpened(CarmaMemberOpenEvent evt);
	
}
