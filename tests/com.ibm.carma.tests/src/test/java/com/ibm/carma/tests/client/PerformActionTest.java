/*
 * Runs custom action 100 with a search text on an instance, a member and the RAM, and compares its
 * return values by parameter id. values turns the returned entries into an id-to-text map.
 */
package com.ibm.carma.tests.client;

import static com.ibm.carma.tests.client.CarmaHost.PM;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.Parameter;

/** Performing a custom action with parameters and reading its return values. */
public class PerformActionTest {

	@TempDir
	File dir;

	@Test
	public void searchCountsMatchingLines() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// With O, DEV's lines HELLO WORLD, SECOND LINE and GOODBYE match, spread over both
		// members, giving 3 and 2. LINE matches only PROG1's second line, giving 1 and 1.
		assertEquals(Map.of("000", "3", "001", "2"), values(host.instance("DEV").performAction(PM, "100", new Object[] { "O" })));
		assertEquals(Map.of("000", "1", "001", "1"), values(host.member("PROG1").performAction(PM, "100", new Object[] { "LINE" })));
		assertEquals(Map.of("000", "0", "001", "0"), values(host.ram().performAction(PM, "100", new Object[] { "NOWHERE" })));
	}

	static Map<String, String> values(CARMAReturn r) {
		// A TreeMap keyed by parameter id, with values made text by String.valueOf, can be
		// compared directly with Map.of.
		Map<String, String> values = new TreeMap<String, String>();
		for (Object o : r.getReturnValues()) {
			Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
			values.put(((Parameter) e.getKey()).getParameterId(), String.valueOf(e.getValue()));
		}
		return values;
	}
}
