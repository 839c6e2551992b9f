package com.ibm.carma.tests.ftt;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** A test on a z/OS project (made by the test in zos) over a CARMA host folder. */
@Timeout(value = 120, unit = TimeUnit.SECONDS)
abstract class ZosTest {

	@TempDir
	File dir;

	ZosProject zos;

	@AfterEach
	void dispose() throws Exception {
		// A test can fail before it creates its project, so zos may still be null here.
		if (zos != null) {
			zos.dispose();
		}
	}
}
