package com.ibm.carma.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>Variable Type</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @see com.ibm.carma.model.ModelPackage#getVariableType()
 * @model
 * @generated not
 */
public final class VariableType extends AbstractEnumerator {

	public static final String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$

	/**
	 * The '<em><b>Variable Type</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final int STRING = 0;

	/**
	 * The '<em><b>Variable Type</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final int INT = 1;

	/**
	 * The '<em><b>Variable Type</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final int FLOAT = 2;

	/**
	 * The '<em><b>Variable Type</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final int BYTE = 3;

	/**
	 * The '<em><b>Variable Type</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final int DOUBLE = 4;

	/**
	 * The '<em><b>Variable Type</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final int CHAR = 5;

	/**
	 * The '<em><b>Variable Type</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final int LONG = 6;

	/**
	 * The '<em><b>Variable Type</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final int BOOLEAN = 7;

	/**
	 * The '<em><b>Variable Type</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final VariableType STRING_LITERAL = new VariableType(
			STRING, "STRING", "STRING", String.class); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The '<em><b>Variable Type</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final VariableType INT_LITERAL = new VariableType(
			INT, "INT", "INT", Integer.class); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The '<em><b>Variable Type</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final VariableType FLOAT_LITERAL = new VariableType(
			FLOAT, "FLOAT", "FLOAT", Float.class); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The '<em><b>Variable Type</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final VariableType BYTE_LITERAL = new VariableType(
			BYTE, "BYTE", "BYTE", Byte.class); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The '<em><b>Variable Type</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final VariableType DOUBLE_LITERAL = new VariableType(
			DOUBLE, "DOUBLE", "DOUBLE", Double.class); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The '<em><b>Variable Type</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final VariableType CHAR_LITERAL = new VariableType(
			CHAR, "CHAR", "CHAR", Character.class); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The '<em><b>Variable Type</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final VariableType LONG_LITERAL = new VariableType(
			LONG, "LONG", "LONG", Long.class); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The '<em><b>Variable Type</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final VariableType BOOLEAN_LITERAL = new VariableType(
			BOOLEAN, "BOOLEAN", "BOOLEAN", Boolean.class); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * An array of all the '<em><b>Variable Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final VariableType VALUES_ARRAY[] = new VariableType[] {
			STRING_LITERAL,
			INT_LITERAL,
			FLOAT_LITERAL,
			BYTE_LITERAL,
			DOUBLE_LITERAL,
			CHAR_LITERAL,
			LONG_LITERAL,
			BOOLEAN_LITERAL
			};

	/**
	 * A public read-only list of all the '<em><b>Variable Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List VALUES = Collections
			.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Variable Type</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static VariableType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			VariableType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Variable Type</b></em>' literal with the specified name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static VariableType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			VariableType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Variable Type</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static VariableType get(int value) {
		switch (value) {
			case STRING: {
				return STRING_LITERAL;
			}
			case INT: {
				return INT_LITERAL;
			}
			case FLOAT: {
				return FLOAT_LITERAL;
			}
			case BYTE: {
				return BYTE_LITERAL;
			}
			case DOUBLE: {
				return DOUBLE_LITERAL;
			}
			case CHAR: {
				return CHAR_LITERAL;
			}
			case LONG: {
				return LONG_LITERAL;
			}
			case BOOLEAN: {
				return BOOLEAN_LITERAL;
			}
		}
		return null;
	}

	/**
	 * Private constructor for instances of this class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated not
	 */
	private VariableType(int value, String name, String literal, Class<?> clazz) {
		super(value, name, literal);
		this.classType = clazz;
	}

	/**
	 * The class of the values represented by this <code>VariableType</code>
	 * enum.
	 */
	private Class<?> classType;

	/**
	 * Return the class of the values represented by the <code>VariableType</code>
	 */
	public Class<?> getClassType() {
		return classType;
	}

	/**
	 * Returns the <code>VariableType</code> that uses the give <code>Object</code>
	 * to represent it.
	 * 
	 * @param value
	 * @return a VariableType or <code>null</code> if <code>Object</code> does
	 *                 not represent a possible value, or if <code>Object</code>
	 *                 is <code>null</code>
	 */
	public static VariableType get(Object value) {
		if (value == null) {
			return null;
		}
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			VariableType result = VALUES_ARRAY[i];
			if (result.getClassType().isInstance(value)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * This method takes a value and then converts it to the class that this
	 * <code>VariableType</code> represents. If the toConvert cannot be
	 * converted then <code>ConversionException</code> is thrown for this
	 * variable type.
	 * 
	 * @param toConvert
	 * @return the converted value as an <code>Object</code>.
	 * @throws ConversionException the variable type cannot be converted 
	 * @throws IllegalArgumentException if this variable type is not supported
	 */
	public Object convertToVaribableType(String toConvert) throws ConversionException {
		try {
			switch (this.getValue()) {
				case STRING:
					return toConvert;
				case INT:
					return new Integer(toConvert);
				case FLOAT:
					return new Float(toConvert);
				case BYTE:
					return new Byte(toConvert);
				case DOUBLE:
					return new Double(toConvert);
				case CHAR:
					// Only a single character can be converted
					if (toConvert.length() == 1)
						return toConvert.charAt(0);
					else
						throw new NumberFormatException();
				case LONG:
					return new Long(toConvert);
				case BOOLEAN:
					try {
						// A numeric value is true only when it is 1
						Boolean b = Integer.parseInt(toConvert) == 1;
						return b;
					} catch (NumberFormatException nfe) {
						Boolean b = Boolean.parseBoolean(toConvert);
						return b;
					}
			}
		} catch (NumberFormatException nfe) {
			throw new ConversionException(nfe);
		}

		throw new IllegalArgumentException(
				"Attempting to convert to an unsupported type"); //$NON-NLS-1$
	}

	/**
	 * This checks the type of the <code>Object</code> value and returns a
	 * boolean indicating whether the value given is valid for this
	 * <code>VariableType</code>.
	 * 
	 * @param value <code>Object</code> value of this <code>VariableType</code>
	 * @return <code>true</code> if the value matches this
	 * 				 <code>VariableType</code> or <code>false</code> if not.
	 */
	public boolean checkVariableValue(Object value) {
		boolean assignable = getClassType().isInstance(value);
		if (!assignable) {
			try {
				
				convertToVaribableType(value.toString());
				return true;
			} catch (ConversionException e) {
				return assignable;
			}
		}
		
		return assignable;
	}

	/**
	 * This checks the length of the <code>Object</code> value passed in and
	 * returns a boolean indicating whether variable length of the <code>Object</code>
	 * value is valid for this <code>VariableType</code>.
	 * 
	 * Only strings are limited by length; values of all other types pass.
	 * 
	 * @param value <code>Object</code> value of this <code>VariableType</code>
	 * @param length the maximum allowed length
	 * @return <code>true</code> if the length is valid for this
	 * 				 <code>VariableType</code> or <code>false</code> if not.
	 */
	public boolean checkVariableLength(Object value , int length) {
		try {
			switch (this.getValue()) {
			case STRING: 
				if (value.toString().length() <= length)
					return true;
				else 
					return false;					
			case INT:
				return true;
			case FLOAT:
				return true;
			case BYTE:
				return true;
			case DOUBLE:
				return true;
			case CHAR:
				return true;
			case LONG:
				return true;
			case BOOLEAN:
				return true;
			default:
				return false;
			}
		} catch (ClassCastException cce) {
			return false;
		}
	}

}
