/*
 * Stand-in for com.ibm.editors.utils.BidiFlag of IBM Developer for z/OS: one value of one attribute of a
 * bidirectional text layout (type, orientation, symmetric swapping, shaping or numerals).
 */
package com.ibm.editors.utils;

/**
 * A bidi layout attribute value. The constants are compared by identity.
 */
public final class BidiFlag {

	static final int TYPE = 0;
	static final int ORIENTATION = 1;
	static final int SWAP = 2;
	static final int TEXT = 3;
	static final int NUMERALS = 4;

	public static final BidiFlag TYPE_IMPLICIT = new BidiFlag(TYPE, "TYPE_IMPLICIT"); //$NON-NLS-1$
	public static final BidiFlag TYPE_VISUAL = new BidiFlag(TYPE, "TYPE_VISUAL"); //$NON-NLS-1$
	public static final BidiFlag ORIENTATION_LTR = new BidiFlag(ORIENTATION, "ORIENTATION_LTR"); //$NON-NLS-1$
	public static final BidiFlag ORIENTATION_RTL = new BidiFlag(ORIENTATION, "ORIENTATION_RTL"); //$NON-NLS-1$
	public static final BidiFlag SWAP_YES = new BidiFlag(SWAP, "SWAP_YES"); //$NON-NLS-1$
	public static final BidiFlag SWAP_NO = new BidiFlag(SWAP, "SWAP_NO"); //$NON-NLS-1$
	public static final BidiFlag TEXT_SHAPED = new BidiFlag(TEXT, "TEXT_SHAPED"); //$NON-NLS-1$
	public static final BidiFlag TEXT_NOMINAL = new BidiFlag(TEXT, "TEXT_NOMINAL"); //$NON-NLS-1$
	public static final BidiFlag TEXT_INITIAL = new BidiFlag(TEXT, "TEXT_INITIAL"); //$NON-NLS-1$
	public static final BidiFlag TEXT_MIDDLE = new BidiFlag(TEXT, "TEXT_MIDDLE"); //$NON-NLS-1$
	public static final BidiFlag TEXT_FINAL = new BidiFlag(TEXT, "TEXT_FINAL"); //$NON-NLS-1$
	public static final BidiFlag TEXT_ISOLATED = new BidiFlag(TEXT, "TEXT_ISOLATED"); //$NON-NLS-1$
	public static final BidiFlag NUMERALS_NOMINAL = new BidiFlag(NUMERALS, "NUMERALS_NOMINAL"); //$NON-NLS-1$
	public static final BidiFlag NUMERALS_NATIONAL = new BidiFlag(NUMERALS, "NUMERALS_NATIONAL"); //$NON-NLS-1$
	public static final BidiFlag NUMERALS_CONTEXTUAL = new BidiFlag(NUMERALS, "NUMERALS_CONTEXTUAL"); //$NON-NLS-1$

	final int attribute;

	private final String name;

	private BidiFlag(int attribute, String name) {
		this.attribute = attribute;
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
