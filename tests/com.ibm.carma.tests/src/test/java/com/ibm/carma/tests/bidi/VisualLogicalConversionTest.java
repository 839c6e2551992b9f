package com.ibm.carma.tests.bidi;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.ibm.carma.ui.CarmaUtil;

/** Field texts of bidi connections are turned from the host's visual order into logical order and back. */
public class VisualLogicalConversionTest {

	@Test
	public void hebrewAndArabicTextsGoFromVisualToLogicalAndBack() {
		// "Hello" and the Hebrew words for "peace world" as the host keeps them: right-to-left words stored reversed
		String visual = "HELLO \u05dd\u05dc\u05d5\u05e2 \u05dd\u05d5\u05dc\u05e9";
		String logical = CarmaUtil.Visual2Logical(visual);
		assertEquals("HELLO \u05e9\u05dc\u05d5\u05dd \u05e2\u05d5\u05dc\u05dd", logical);
		// Visual to logical and back must give exactly the starting text.
		assertEquals(visual, CarmaUtil.Logical2Visual(logical));

		// Arabic is shaped on the host: presentation forms, in visual order
		String arabic = "ID \u0645\u0631\u062d\u0628\u0627";
		String shaped = CarmaUtil.Logical2Visual(arabic);
		assertNotEquals(arabic, shaped);
		// U+FE70 to U+FEFF is the Arabic Presentation Forms-B block of shaped letters.
		assertTrue(shaped.chars().anyMatch(c -> c >= 0xfe70 && c <= 0xfeff), shaped);
		assertEquals(arabic, CarmaUtil.Visual2Logical(shaped));
	}
}
