package com.ibm.carma.ui.internal.bidi;

import com.ibm.carma.ui.CarmaUIPlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * This is a helper class to handle BIDI transformations.
 * 
 * Class loads a file template resource from inside plugin directory.
 * 
 * The file template contains certain placeholders that called variables:
 * %VAR_NAME%.
 * 
 * This class reads original template and detects variables in the text. Then it
 * substitute variables with actual values. When variable is not present in the
 * hash table, it will not be modifed in the output file.
 * 
 */
public class BCTTemplate extends Hashtable {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$
	static final long serialVersionUID = 19560818L;

	private static final String VAR_ = "%"; //$NON-NLS-1$

	/**
	 * Template is stored in memory as a set of strings for each textual line in
	 * the template file instead of file system.
	 */
	private String[] contents;

	/**
	 * contents stays null when the template cannot be located or read, and save then returns
	 * false.
	 */
	public BCTTemplate(String templateName) {
		super();
		contents = getTemplate(templateName);
	}

	public String[] getTemplate(String templateName) {
		// load template from inside bundle
		String[] result = new String[0];
		URL url = null;

		try {
			// The template name is resolved relative to the bundle's root entry.
			url = new URL(CarmaUIPlugin.getDefault().getBundle().getEntry("/"), templateName); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			return null;
		}
		BufferedReader reader;
		try {
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			int counter = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				String[] tmp = result;
				result = new String[++counter];
				System.arraycopy(tmp, 0, result, 0, tmp.length);
				// Lines are stored without terminators, and save writes a newline after each one.
				result[counter - 1] = line;
			}
			return result;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Values taken from the table are cast to String, so a non-String value throws
	 * ClassCastException. The target file is overwritten, and any write failure returns false.
	 */
	public boolean save(Hashtable hashTable, File file) {
		if (contents == null) {
			// something wrong with input
			return false;
		}
		// serialise template to file
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));

			// iterate variables
			for (int i = 0; i < contents.length; i++) {
				int start = 0;
				int end = 0;
				int pos = 0;

				// An empty line still passes through the loop once and is written as an empty
				// line.
				StringBuffer tmp = new StringBuffer(""); //$NON-NLS-1$
				// check, if any of the variables present in the line
				do {
					// check next variable
					if (contents[i].indexOf(VAR_, start) < 0) {
						// no more variables in this line: get the suffix and
						// exit loop
						tmp.append(contents[i].substring(start));
						break;
					}

					// found the leading variable separator in this string
					pos = contents[i].indexOf(VAR_, start);

					if (contents[i].indexOf(VAR_, pos + 1) < 1) {
						// variable is not closed with % so we have to use it as
						// is
						tmp.append(contents[i].substring(start));
						break;
					}

					// find the rest of the variable marker to get the variable
					// name
					end = contents[i].indexOf(VAR_, pos + 1);

					// The text between two percent signs is the key. For example, "a %X% b" with X
					// mapped to "1" gives "a 1 b".
					String key = contents[i].substring(pos + 1, end);
					String value = (String) hashTable.get(key);

					if (value != null) {
						// if this variable exists in the hash table, then add
						// prefix and substitute var
						tmp.append(contents[i].substring(start, pos));
						tmp.append(value);
					} else {
						// leave prefix and variable as they are
						tmp.append(contents[i].substring(start, end + 1));
					}

					// Scanning resumes after the closing percent sign, so it is never reused as an
					// opening one. For example, "%A%B%" looks up A and then copies "B%" unchanged.
					start = end + 1;
				} while (start < contents[i].length());

				writer.write(tmp.toString());
				writer.newLine();
			}
			writer.flush();
			writer.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
