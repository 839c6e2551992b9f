/*
 * Stand-in for com.ibm.editors.utils.BidiText of IBM Developer for z/OS: a text in a bidi layout.
 * The transformation between layouts is not done yet by this stand-in: it keeps the characters.
 */
package com.ibm.editors.utils;

/**
 * A text in a bidi layout.
 */
public class BidiText {

	private final String text;

	public BidiText(BidiFlagSet flags, String text) {
		this.text = text;
	}

	/**
	 * @param newFlags the target layout
	 * @return the text in the target layout
	 */
	public BidiText transform(BidiFlagSet newFlags) {
		return new BidiText(newFlags, text);
	}

	public String toString() {
		return text;
	}
}
