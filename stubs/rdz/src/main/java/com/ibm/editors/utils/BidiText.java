/*
 * Stand-in for com.ibm.editors.utils.BidiText of IBM Developer for z/OS: a text in a bidi layout, and its
 * transformation to another layout (reordering, symmetric swapping, Arabic shaping, numerals), done with
 * ICU4J's Bidi and ArabicShaping.
 */
package com.ibm.editors.utils;

import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;
import com.ibm.icu.text.Bidi;

/**
 * A text in a bidi layout.
 */
public class BidiText {

	private final BidiFlagSet flags;

	private final String text;

	public BidiText(BidiFlagSet flags, String text) {
		this.flags = flags;
		this.text = text;
	}

	/**
	 * @param newFlags the target layout
	 * @return the text in the target layout
	 */
	public BidiText transform(BidiFlagSet newFlags) {
		String result = text;
		boolean fromVisual = flags.getType() == BidiFlag.TYPE_VISUAL;
		boolean toVisual = newFlags.getType() == BidiFlag.TYPE_VISUAL;
		try {
			// letters are unshaped and shaped in visual order
			if (flags.getText() != newFlags.getText() && flags.getText() != BidiFlag.TEXT_NOMINAL) {
				result = new ArabicShaping(ArabicShaping.LETTERS_UNSHAPE | direction(flags)).shape(result);
			}
			if (fromVisual && flags.getOrientation() == BidiFlag.ORIENTATION_RTL) {
				result = new StringBuilder(result).reverse().toString();
			}
			if (fromVisual != toVisual) {
				Bidi bidi = new Bidi();
				if (fromVisual) {
					bidi.setReorderingMode(Bidi.REORDER_INVERSE_LIKE_DIRECT);
				}
				bidi.setPara(result, level(fromVisual ? newFlags : flags), null);
				result = bidi.writeReordered(flags.getSwap() != newFlags.getSwap() ? Bidi.DO_MIRRORING : 0);
			}
			if (toVisual && newFlags.getOrientation() == BidiFlag.ORIENTATION_RTL) {
				result = new StringBuilder(result).reverse().toString();
			}
			if (flags.getText() != newFlags.getText() && newFlags.getText() != BidiFlag.TEXT_NOMINAL) {
				result = new ArabicShaping(ArabicShaping.LETTERS_SHAPE | direction(newFlags)).shape(result);
			}
			if (flags.getNumerals() != newFlags.getNumerals()) {
				int digits = newFlags.getNumerals() == BidiFlag.NUMERALS_NATIONAL ? ArabicShaping.DIGITS_EN2AN
						: newFlags.getNumerals() == BidiFlag.NUMERALS_CONTEXTUAL ? ArabicShaping.DIGITS_EN2AN_INIT_LR
						: ArabicShaping.DIGITS_AN2EN;
				result = new ArabicShaping(digits | ArabicShaping.DIGIT_TYPE_AN | direction(newFlags)).shape(result);
			}
		} catch (ArabicShapingException e) {
			throw new IllegalArgumentException(e);
		}
		return new BidiText(newFlags, result);
	}

	private static byte level(BidiFlagSet flags) {
		return flags.getOrientation() == BidiFlag.ORIENTATION_RTL ? Bidi.RTL : Bidi.LTR;
	}

	private static int direction(BidiFlagSet flags) {
		if (flags.getType() != BidiFlag.TYPE_VISUAL) {
			return ArabicShaping.TEXT_DIRECTION_LOGICAL;
		}
		return flags.getOrientation() == BidiFlag.ORIENTATION_RTL ? ArabicShaping.TEXT_DIRECTION_VISUAL_RTL
				: ArabicShaping.TEXT_DIRECTION_VISUAL_LTR;
	}

	public String toString() {
		return text;
	}
}
