package com.ibm.carma.tests.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ibm.carma.CARMAException;
import com.ibm.carma.CARMASystemFactory;

/** Creating the CARMA object of a host, which loads the transport its backend id names. */
public class CreateCarmaTest {

	@Test
	public void unknownBackendIsRefused() {
		CARMAException e = assertThrows(CARMAException.class,
				() -> CARMASystemFactory.getInstance().getCARMAInstance("host1", "no.such.backend", Map.of("aliasName", "host1")));
		assertEquals(1501, e.getErrorCode());
		// The refusal must name the backend id it could not load; the message is also the failure
		// text.
		assertTrue(e.getMessage().contains("no.such.backend"), e.getMessage());
	}
}
