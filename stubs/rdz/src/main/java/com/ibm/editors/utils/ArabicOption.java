/*
 * Stand-in for com.ibm.editors.utils.ArabicOption of IBM Developer for z/OS: one value of one Arabic
 * shaping option (lam-alef, seen tail, yeh-hamza or tashkeel).
 */
package com.ibm.editors.utils;

/**
 * An Arabic shaping option value. The constants are compared by identity.
 */
public final class ArabicOption {

	static final int LAMALEF = 0;
	static final int SEEN = 1;
	static final int YEHHAMZA = 2;
	static final int TASHKEEL = 3;

	public static final ArabicOption LAMALEF_AUTO = new ArabicOption(LAMALEF, "LAMALEF_AUTO"); //$NON-NLS-1$
	public static final ArabicOption LAMALEF_ATBEGIN = new ArabicOption(LAMALEF, "LAMALEF_ATBEGIN"); //$NON-NLS-1$
	public static final ArabicOption LAMALEF_ATEND = new ArabicOption(LAMALEF, "LAMALEF_ATEND"); //$NON-NLS-1$
	public static final ArabicOption LAMALEF_NEAR = new ArabicOption(LAMALEF, "LAMALEF_NEAR"); //$NON-NLS-1$
	public static final ArabicOption SEEN_AUTO = new ArabicOption(SEEN, "SEEN_AUTO"); //$NON-NLS-1$
	public static final ArabicOption SEEN_NEAR = new ArabicOption(SEEN, "SEEN_NEAR"); //$NON-NLS-1$
	public static final ArabicOption YEHHAMZA_AUTO = new ArabicOption(YEHHAMZA, "YEHHAMZA_AUTO"); //$NON-NLS-1$
	public static final ArabicOption YEHHAMZA_TWO_CELL_NEAR = new ArabicOption(YEHHAMZA, "YEHHAMZA_TWO_CELL_NEAR"); //$NON-NLS-1$
	public static final ArabicOption TASHKEEL_AUTO = new ArabicOption(TASHKEEL, "TASHKEEL_AUTO"); //$NON-NLS-1$
	public static final ArabicOption TASHKEEL_CUSTOMIZED_ATBEGIN = new ArabicOption(TASHKEEL, "TASHKEEL_CUSTOMIZED_ATBEGIN"); //$NON-NLS-1$
	public static final ArabicOption TASHKEEL_CUSTOMIZED_ATEND = new ArabicOption(TASHKEEL, "TASHKEEL_CUSTOMIZED_ATEND"); //$NON-NLS-1$
	public static final ArabicOption TASHKEEL_KEEP = new ArabicOption(TASHKEEL, "TASHKEEL_KEEP"); //$NON-NLS-1$

	final int option;

	private final String name;

	private ArabicOption(int option, String name) {
		this.option = option;
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
