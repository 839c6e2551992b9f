package com.ibm.carma.internal.config;

import com.ibm.carma.model.CARMAMember;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Compares members by a date of their member information, written in the format the host names.
 * The date is compared as a point in time, so that two ways of writing the same time are equal.
 */
public class MemberInfoDateCompareItem extends MemberInfoCompareItem {

	private final String format;

	/**
	 * @param key the member information key
	 * @param format the <code>SimpleDateFormat</code> pattern of the value
	 */
	public MemberInfoDateCompareItem(String key, String format) {
		super(key, "DATE"); //$NON-NLS-1$
		this.format = format;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * @return the time of the date in milliseconds, or the value as it is when it is no date of the format
	 */
	@Override
	public String createCompareString(IProgressMonitor monitor, CARMAMember member) {
		Object value = getValue(member);
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		// Without a pattern, the value is compared as written.
		if (format == null) {
			return value.toString();
		}
		try {
			// A new formatter per call, since SimpleDateFormat is not thread-safe. Parsing uses
			// the default time zone and locale.
			return Long.toString(new SimpleDateFormat(format).parse(value.toString()).getTime());
		} catch (ParseException e) {
			return value.toString();
		} catch (IllegalArgumentException e) {
			return value.toString();
		}
	}
}
