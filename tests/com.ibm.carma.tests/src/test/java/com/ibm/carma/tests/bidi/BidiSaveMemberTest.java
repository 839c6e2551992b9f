package com.ibm.carma.tests.bidi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.OpenMemberTest;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.job.UploadRemoteJob;

/**
 * A member of a bidi connection, opened and saved: its text goes from the host's bidi layout to the workstation's
 * and back, so that the host gets its own layout again.
 */
@Timeout(120)
public class BidiSaveMemberTest {

	/**
	 * IBM424 is the EBCDIC Hebrew charset, matching the host codepage 424 that Bct.hebrew sets.
	 */
	static final Charset HEBREW = Charset.forName("IBM424");

	@TempDir
	File dir;

	/**
	 * Set by each test, so that close can shut the member after every test.
	 */
	CarmaHost host;

	@AfterEach
	void close() throws Exception {
		OpenMemberTest.close(host);
	}

	/** Opens PROG1 holding the host text, checks what the editor shows, saves the new text; returns the host's. */
	String openAndSave(String hostText, String shown, String saved) throws Exception {
		host.text("rams/RAM1/instances/DEV/SRC/PROG1", hostText, HEBREW);
		Ui.run(() -> CarmaRegistry.getRegistry().addCarma(host.carma));
		ITextEditor editor = (ITextEditor) OpenMemberTest.open(host.member("PROG1"));
		IDocument document = Ui.call(() -> editor.getDocumentProvider().getDocument(editor.getEditorInput()));
		assertEquals(shown, Ui.call(document::get));
		Ui.run(() -> document.set(saved));
		// The watcher is made before the save, so it catches the upload job that the save starts.
		Ui.Jobs upload = new Ui.Jobs(UploadRemoteJob.class);
		Ui.run(() -> editor.doSave(null));
		// The save asks for confirmation in a shell titled with the upload job's name. The upload
		// goes ahead only after OK.
		Ui.press(Ui.awaitShell(CarmaUIPlugin.getResourceString("uploadRemote_jobName")), "OK");
		assertTrue(upload.join().isOK());
		// This is the host file as the host keeps it, decoded with 424.
		return new String(Files.readAllBytes(host.file("DEV/SRC/PROG1").toPath()), HEBREW);
	}

	@Test
	public void aSmartLogicalLineSavedBackIsTheHostsVisualLineWithoutTheMark() throws Exception {
		host = new CarmaHost(dir, "");
		Bct.hebrew(host.carma);
		// the LRM keeps 12 after the Hebrew word, where the host shows it; brackets inside a Hebrew run are mirrored
		String brackets = "\u05dd\u05d5\u05dc\u05e9 [\u05d0\u05d1] 7\n";
		String shown = "\u05e9\u05dc\u05d5\u05dd \u200e12\n\u05d1\u05d0] \u05e9\u05dc\u05d5\u05dd] \u200e7\n";
		// Only the changed last line differs. The mark U+200E that the editor shows is gone from
		// the host text, and the bracket line comes back in host order.
		assertEquals("\u05dd\u05d5\u05dc\u05e9 12\n" + brackets + "NEW\n", openAndSave("\u05dd\u05d5\u05dc\u05e9 12\n"
				+ brackets + "OLD\n", shown + "OLD\n", shown + "NEW\n"));
	}

	@Test
	public void aBctWithRightToLeftSidesOrientsTheTextBothWays() throws Exception {
		host = new CarmaHost(dir, "");
		Bct.hebrew(host.carma);
		// RTL on both sides. Host "OLLEH" is shown as "HELLO", and a saved "WORLD" reaches the
		// host as "DLROW".
		File bct = Bct.write(new File(dir, "rtl.bct"), "LocalOrientation", "RTL", "HostOrientation", "RTL");
		host.carma.setBidiOptions(Bct.HANDLER.createConversionFile(bct));
		assertEquals("\u05e9\u05dc\u05d5\u05dd DLROW\n", openAndSave("\u05e9\u05dc\u05d5\u05dd OLLEH\n",
				"\u05e9\u05dc\u05d5\u05dd HELLO\n", "\u05e9\u05dc\u05d5\u05dd WORLD\n"));
	}
}
