/*
 * Stand-in for com.ibm.editors.utils.ArabicOptionSet of IBM Developer for z/OS: the four Arabic shaping
 * options of a bidirectional conversion.
 */
package com.ibm.editors.utils;

/**
 * The Arabic shaping options: one value per option.
 */
public class ArabicOptionSet {

	private final ArabicOption[] options = { ArabicOption.LAMALEF_AUTO, ArabicOption.SEEN_AUTO,
			ArabicOption.YEHHAMZA_AUTO, ArabicOption.TASHKEEL_AUTO };

	public ArabicOption getLamAlefMode() {
		return options[ArabicOption.LAMALEF];
	}

	public ArabicOption getSeenMode() {
		return options[ArabicOption.SEEN];
	}

	public ArabicOption getYehHamzaMode() {
		return options[ArabicOption.YEHHAMZA];
	}

	public ArabicOption getTashkeelMode() {
		return options[ArabicOption.TASHKEEL];
	}

	/**
	 * @param option the new value of its option
	 */
	public void setOneOption(ArabicOption option) {
		options[option.option] = option;
	}

	/**
	 * @param set the options to copy
	 */
	public void setAllOptions(ArabicOptionSet set) {
		System.arraycopy(set.options, 0, options, 0, options.length);
	}
}
