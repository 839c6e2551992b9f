/*
 * Part of the stand-in for com.ibm.ftt.mvs.client.validation.IMVSNameValidator of IBM Developer for
 * z/OS: the z/OS naming rules. A data set name has at most 44 characters in qualifiers separated by
 * periods; a qualifier and a member name have 1 to 8 characters, the first a letter or a national
 * character (# @ $), the others letters, digits, national characters or (in qualifiers) hyphens.
 */
package com.ibm.ftt.mvs.client.validation;

/**
 * Checks MVS names.
 */
class MVSNameValidator implements IMVSNameValidator {

	private static final int TOO_LONG = 1;

	private static final int EMPTY_PART = 2;

	private static final int PART_TOO_LONG = 3;

	private static final int BAD_FIRST_CHARACTER = 4;

	private static final int BAD_CHARACTER = 5;

	private static final String[] MESSAGES = {
		"", //$NON-NLS-1$
		"A data set name cannot be longer than 44 characters.",
		"A name or qualifier cannot be empty.",
		"A qualifier or member name cannot be longer than 8 characters.",
		"A qualifier or member name must start with a letter or #, @ or $.",
		"A qualifier or member name can contain only letters, digits and #, @ or $ (and - in qualifiers)."
	};

	public int validateDataSetName(String name, String codePage) {
		if (name.length() > 44) {
			return TOO_LONG;
		}
		for (String qualifier : name.split("\\.", -1)) { //$NON-NLS-1$
			int rc = validatePart(qualifier, true);
			if (rc != 0) {
				return rc;
			}
		}
		return 0;
	}

	public int validateMemberName(String name, String codePage) {
		return validatePart(name, false);
	}

	public String getErrorMessage(int code) {
		return code > 0 && code < MESSAGES.length ? MESSAGES[code] : ""; //$NON-NLS-1$
	}

	private static int validatePart(String part, boolean qualifier) {
		if (part.length() == 0) {
			return EMPTY_PART;
		}
		if (part.length() > 8) {
			return PART_TOO_LONG;
		}
		char first = Character.toUpperCase(part.charAt(0));
		if (!(first >= 'A' && first <= 'Z' || isNational(first))) {
			return BAD_FIRST_CHARACTER;
		}
		for (int i = 1; i < part.length(); i++) {
			char c = Character.toUpperCase(part.charAt(i));
			if (!(c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || isNational(c) || qualifier && c == '-')) {
				return BAD_CHARACTER;
			}
		}
		return 0;
	}

	private static boolean isNational(char c) {
		return c == '#' || c == '@' || c == '$';
	}
}
