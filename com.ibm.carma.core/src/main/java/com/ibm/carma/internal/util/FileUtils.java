package com.ibm.carma.internal.util;

/**
 * Class for file Name manipulation 
 *
 */
public class FileUtils {
	
	public final static String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$
	
	/**
	 * Escapes the supplied component id (derived from a CARMA member member id
	 * snippet) to avoid special characters that cause file name problems.  
	 *  
	 * @param id
	 * @return String - the escaped id with the same uniqe character mapping to each
	 * special but conforming to the default platforms file name conventions.
	 */
	public static String escapeMemberIdForFilename(String id) {
		// id must not be null.
		String newId = id.replaceAll("_","_;");		// escape the escape character first so the later escapes stay unambiguous	 //$NON-NLS-1$ //$NON-NLS-2$
		// Each pattern is a regular expression, hence the escaped backslash, bar and question
		// mark. Example: "a/b_c" becomes "a_b;b_;c".
		newId = newId.replaceAll("/","_b;"); //$NON-NLS-1$ //$NON-NLS-2$
		newId = newId.replaceAll("\\\\","_s;"); //$NON-NLS-1$ //$NON-NLS-2$
		newId = newId.replaceAll(":","_c;"); //$NON-NLS-1$ //$NON-NLS-2$
		newId = newId.replaceAll("\\|","_p;"); //$NON-NLS-1$ //$NON-NLS-2$
		newId = newId.replaceAll("<","_l;"); //$NON-NLS-1$ //$NON-NLS-2$
		newId = newId.replaceAll(">","_g;"); //$NON-NLS-1$ //$NON-NLS-2$
		newId = newId.replaceAll("\\?","_q;"); //$NON-NLS-1$ //$NON-NLS-2$
		return newId;
	}

}
