package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.VariableType;

/**
 * Converts parameter values between their string form and the Java type named by a VariableType.
 */
public class CarmaCustomActionUtil {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Converts a String into an object class that will be used depending on the VariableType. May return 
	 * null depending on if string and VariableType can be converted. 
	 * 
	 * @param string
	 * @param type
	 * @return Object that is the string value converted to the data type of the VariableType
	 */
	public static Object convertStringToObject(String string, VariableType type) {
		// Only NullPointerException is mapped to null. For a null string, BOOLEAN gives FALSE and
		// CHAR, DOUBLE and FLOAT give null, while BYTE, INT and LONG throw NumberFormatException.
		// Unparsable text also throws NumberFormatException to the caller. A null or unknown type
		// gives null.
		try {
			if(VariableType.BOOLEAN_LITERAL.equals(type)) {
				// Any text other than "true", ignoring case, gives false; for example "yes" gives
				// false.
				return Boolean.valueOf(string);
			} else if(VariableType.BYTE_LITERAL.equals(type)) {
				return Byte.valueOf(string);
			} else if(VariableType.CHAR_LITERAL.equals(type)) {
				// A CHAR value needs exactly one character. For example, "ab" or "" throws
				// ClassCastException, which is not caught here.
				if(string.length() != 1) {
					throw new ClassCastException();
				}
				return new Character(string.charAt(0));
			} else if(VariableType.DOUBLE_LITERAL.equals(type)) {
				return Double.valueOf(string);
			} else if(VariableType.FLOAT_LITERAL.equals(type)) {
				return Float.valueOf(string);
			} else if(VariableType.INT_LITERAL.equals(type)) {
				return Integer.valueOf(string);
			} else if(VariableType.LONG_LITERAL.equals(type)) {
				return Long.valueOf(string);
			} else if(VariableType.STRING_LITERAL.equals(type)) {
				return string;
			} else {
				return null;
			}
		} catch(NullPointerException e) {
			return null;
		}
	}
	
	/**
	 * Converts an object passed in into a string 
	 * 
	 * @param o The Object to be converted the the String. Will be 
	 * handled based on the VariableType passed in
	 * @param type The VariableType of the Object o
	 * @return A String representation of the passed in object. Will return null if
	 * the object is null or the VariableType is not supported
	 */
	public static String convertObjectToString(Object o, VariableType type) {
		// A null object returns null. An object of the wrong class for the type throws
		// ClassCastException to the caller.
		try {
			if(VariableType.BOOLEAN_LITERAL.equals(type)) {
				return ((Boolean)o).toString();
			} else if(VariableType.BYTE_LITERAL.equals(type)) {
				return ((Byte)o).toString();
			} else if(VariableType.CHAR_LITERAL.equals(type)) {
				return ((Character)o).toString();
			} else if(VariableType.DOUBLE_LITERAL.equals(type)) {
				return ((Double)o).toString();
			} else if(VariableType.FLOAT_LITERAL.equals(type)) {
				return ((Float)o).toString();
			} else if(VariableType.INT_LITERAL.equals(type)) {
				return ((Integer)o).toString();
			} else if(VariableType.LONG_LITERAL.equals(type)) {
				return ((Long)o).toString();
			} else if(VariableType.STRING_LITERAL.equals(type)) {
				return (String)o;
			} else {
				return null;
			}
		} catch(NullPointerException e) {
			return null;
		}
	}
	
}
