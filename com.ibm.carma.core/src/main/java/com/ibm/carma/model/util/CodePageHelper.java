package com.ibm.carma.model.util;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The host (EBCDIC) code pages of each locale; the first code page of a locale is its default.
 */
public class CodePageHelper {

	/**
	 * Used when the locale is null, has no entry, or cannot be parsed.
	 */
	private static final String DEFAULT_CODEPAGE = "037"; //$NON-NLS-1$

	private static final String IBM_PREFIX = "IBM-"; //$NON-NLS-1$

	/**
	 * A LinkedHashMap keeps the order of the puts below, so getLocales lists the locales in that
	 * order. The first code page in each array is that locale's default.
	 */
	private static final Map<String, String[]> CODEPAGES = new LinkedHashMap<String, String[]>();

	static {
		// Language and country entries sit beside plain language entries. A lookup tries
		// "language_country" first, so en_GB gets 285 while en_AU falls back to en and gets 037.
		CODEPAGES.put("en_US", new String[] { "037", "1140" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("en_CA", new String[] { "037", "1140" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("en_GB", new String[] { "285", "1146" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("en", new String[] { "037", "1140" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("nl", new String[] { "037", "1140" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("pt", new String[] { "037", "1140" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("de_CH", new String[] { "500", "1148" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("de", new String[] { "273", "1141" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("da", new String[] { "277", "1142" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("no", new String[] { "277", "1142" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("fi", new String[] { "278", "1143" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("sv", new String[] { "278", "1143" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("it_CH", new String[] { "500", "1148" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("it", new String[] { "280", "1144" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("es", new String[] { "284", "1145" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("fr_CH", new String[] { "500", "1148" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("fr_BE", new String[] { "500", "1148" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("fr", new String[] { "297", "1147" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("is", new String[] { "871", "1149" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("cs", new String[] { "870", "1153" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("hr", new String[] { "870", "1153" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("hu", new String[] { "870", "1153" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("pl", new String[] { "870", "1153" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("ro", new String[] { "870", "1153" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("sk", new String[] { "870", "1153" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("sl", new String[] { "870", "1153" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("ru", new String[] { "1025", "1154" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("el", new String[] { "875" }); //$NON-NLS-1$ //$NON-NLS-2$
		CODEPAGES.put("tr", new String[] { "1026", "1155" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("ar", new String[] { "420" }); //$NON-NLS-1$ //$NON-NLS-2$
		CODEPAGES.put("iw", new String[] { "424" }); //$NON-NLS-1$ //$NON-NLS-2$
		CODEPAGES.put("he", new String[] { "424" }); //$NON-NLS-1$ //$NON-NLS-2$
		CODEPAGES.put("th", new String[] { "838", "1160" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("ja", new String[] { "930", "939", "1390", "1399" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		CODEPAGES.put("ko", new String[] { "933", "1364" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("zh_TW", new String[] { "937", "1371" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		CODEPAGES.put("zh", new String[] { "935", "1388" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private CodePageHelper() {
	}

	/**
	 * @return the host code pages of the locale (most specific match first: language and country,
	 *         then language), <code>037</code> when the locale is not known
	 */
	public static String[] getCodepagesForLocale(Locale locale) {
		String[] codepages = null;
		if (locale != null) {
			// The key is built like Locale.toString for language and country, and the variant is
			// ignored. Locale("de", "CH") gives "de_CH", which yields {"500", "1148"}.
			// Locale("de", "AT") finds nothing, falls back to "de" and yields {"273", "1141"}. A
			// locale with no country gives "de_", which never matches, so it also falls back.
			codepages = CODEPAGES.get(locale.getLanguage() + '_' + locale.getCountry());
			if (codepages == null) {
				codepages = CODEPAGES.get(locale.getLanguage());
			}
		}
		// Returns a copy, so callers that write into the result, like getIBMCodepagesForLocale,
		// leave the table unchanged.
		return codepages != null ? codepages.clone() : new String[] { DEFAULT_CODEPAGE };
	}

	/**
	 * @param locale a locale as written by <code>Locale.toString()</code>
	 * @return the host code pages of the locale, <code>037</code> when it is not known
	 */
	public static String[] getCodepagesForLocale(String locale) {
		try {
			return getCodepagesForLocale(convertStringToLocale(locale));
		} catch (IllegalArgumentException e) {
			// A string that is not a locale gets the default code page instead of an exception.
			return new String[] { DEFAULT_CODEPAGE };
		}
	}

	/**
	 * @param locale a locale as written by <code>Locale.toString()</code>
	 * @return the host code pages of the locale with their IBM names (<code>IBM-037</code>)
	 */
	public static String[] getIBMCodepagesForLocale(String locale) {
		// The array is a fresh copy, so it is prefixed in place. For example "fr" gives
		// {"IBM-297", "IBM-1147"}.
		String[] codepages = getCodepagesForLocale(locale);
		for (int i = 0; i < codepages.length; i++) {
			codepages[i] = IBM_PREFIX + codepages[i];
		}
		return codepages;
	}

	/**
	 * @return the locales that have known host code pages
	 */
	public static String[] getLocales() {
		// In insertion order, starting with en_US.
		return CODEPAGES.keySet().toArray(new String[CODEPAGES.size()]);
	}

	/**
	 * @param value a locale as written by <code>Locale.toString()</code> (language[_country[_variant]])
	 * @return the locale
	 * @throws IllegalArgumentException if the string is not a locale
	 */
	public static Locale convertStringToLocale(String value) throws IllegalArgumentException {
		if (value == null) {
			throw new IllegalArgumentException();
		}
		// The limit of 3 keeps any further underscores inside the variant. For example "ja_JP_a_b"
		// gives ["ja", "JP", "a_b"].
		String[] parts = value.trim().split("_", 3); //$NON-NLS-1$
		// Only the language is checked, as 2 to 8 ASCII letters. The country and variant are
		// passed on as they are. Locale lowercases the language and uppercases the country, so
		// "EN_us" becomes en_US.
		if (!parts[0].matches("[a-zA-Z]{2,8}")) { //$NON-NLS-1$
			throw new IllegalArgumentException(value);
		}
		switch (parts.length) {
			case 1:
				return new Locale(parts[0]);
			case 2:
				return new Locale(parts[0], parts[1]);
			default:
				return new Locale(parts[0], parts[1], parts[2]);
		}
	}
}
