/*
 * Unit checks, needing no host, of Version parsing and ordering and of SourceProcessor's escaping
 * of the source separator.
 */
package com.ibm.carma.tests.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.ibm.carma.rse.util.SourceProcessor;
import com.ibm.carma.rse.util.Version;

/** The rules the DataStore transport rests on: miner versions and the source separator. */
public class TransportRulesTest {

	@Test
	public void versionParsesAndCompares() {
		Version v = Version.parseVersion("7.1.2");
		assertEquals(7, v.getVersion());
		assertEquals(1, v.getMajor());
		assertEquals(2, v.getMinor());
		// 7.1.2 sorts below 7.2.0 because the second parts give 1 < 2, and above 7.0.9 because 1 >
		// 0 decides before the third part is compared.
		assertTrue(v.compareTo(new int[] { 7, 2, 0 }) < 0);
		assertTrue(v.compareTo(new int[] { 7, 0, 9 }) > 0);
		assertEquals(0, v.compareTo(Version.parseVersion("7.1.2")));
		// An empty string yields the shared default instance itself, not a new equal one.
		assertSame(Version.DEFUALT_VERSION, Version.parseVersion(""));
	}

	@Test
	public void badVersionGivesTheBundleMessage() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Version.parseVersion("7.x"));
		assertEquals("The version string \"7.x\" is not a dot-separated list of numbers.", e.getMessage());
	}

	@Test
	public void separatorRoundTrip() {
		// The input mixes a real pipe, ampersands and the literal text &pipe;, so the round trip
		// passes only if escaped separators stay distinct from text that merely looks escaped.
		String source = "C|C++ &pipe; A&B";
		String escaped = SourceProcessor.escapeSeperator(source);
		assertFalse(escaped.contains("|"));
		assertEquals(source, SourceProcessor.unescapeSeperator(escaped));
		assertEquals("", SourceProcessor.escapeSeperator(null));
	}
}
