/*
 * Stand-in for com.ibm.editors.utils.BidiFlagSet of IBM Developer for z/OS: the five attributes of a
 * bidirectional text layout.
 */
package com.ibm.editors.utils;

/**
 * A bidi layout: one flag per attribute.
 */
public class BidiFlagSet {

	private final BidiFlag[] flags = { BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES,
			BidiFlag.TEXT_NOMINAL, BidiFlag.NUMERALS_NOMINAL };

	public BidiFlagSet() {
	}

	/**
	 * @param flags1 a flag of any attribute, as the other four
	 */
	public BidiFlagSet(BidiFlag flags1, BidiFlag flags2, BidiFlag flags3, BidiFlag flags4, BidiFlag flags5) {
		setOneFlag(flags1);
		setOneFlag(flags2);
		setOneFlag(flags3);
		setOneFlag(flags4);
		setOneFlag(flags5);
	}

	public BidiFlag getType() {
		return flags[BidiFlag.TYPE];
	}

	public BidiFlag getOrientation() {
		return flags[BidiFlag.ORIENTATION];
	}

	public BidiFlag getSwap() {
		return flags[BidiFlag.SWAP];
	}

	public BidiFlag getText() {
		return flags[BidiFlag.TEXT];
	}

	public BidiFlag getNumerals() {
		return flags[BidiFlag.NUMERALS];
	}

	/**
	 * @param flag the new value of its attribute
	 */
	public void setOneFlag(BidiFlag flag) {
		flags[flag.attribute] = flag;
	}

	/**
	 * @param set the layout to copy
	 */
	public void setAllFlags(BidiFlagSet set) {
		System.arraycopy(set.flags, 0, flags, 0, flags.length);
	}
}
