/*
 * The test opens NewBCTDialog without blocking, sets the host orientation to RTL and the seen tail
 * to Near in its attribute tree, and presses OK. It then builds a CARMABidiBrowse on a throwaway
 * shell and calls saveNewBCT with a folder and a file name, in place of the system file dialog, so
 * the file is written from the dialog's options. The written lines are checked, including that no
 * % character is left. Then the file is loaded back through the bidi handler, and its orientation,
 * seen mode and host code page are compared.
 */
package com.ibm.carma.tests.bidi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.util.CodePageHelper;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.bidi.CARMABidiAttributes;
import com.ibm.carma.ui.internal.bidi.NewBCTDialog;
import com.ibm.carma.ui.internal.widget.CARMABidiBrowse;
import com.ibm.editors.utils.ArabicOption;
import com.ibm.editors.utils.ArabicOptionSet;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.ftt.bidi.extensions.IBidiOptions;

/**
 * The New BCT dialog takes the attributes of a new bidi conversion table, which the page's BCT browser writes from
 * the template bct.tpl (the file name comes from a system file dialog, which the test replaces by its folder).
 */
public class NewBCTTest {

	@TempDir
	File dir;

	@Test
	@Timeout(120)
	public void aNewBctFileIsMadeFromTheTemplateWithTheChosenAttributes() throws Exception {
		NewBCTDialog dialog = Ui.call(() -> {
			NewBCTDialog d = new NewBCTDialog(Ui.display().getActiveShell(), null);
			d.setBlockOnOpen(false);
			d.open();
			return d;
		});
		// open() returned at once, so the test waits for the dialog's shell by its title.
		Shell shell = Ui.awaitShell(CarmaUIMessages.bctDialog_title);
		IBidiOptions options = Ui.call(() -> Ui.find(shell, CARMABidiAttributes.class, null).getBidiOptions());
		// The dialog starts with a visual host type, which must still be written to the file
		// because it was not changed.
		assertSame(BidiFlag.TYPE_VISUAL, Bct.host(options).getType());
		Bct.choose(shell, CarmaUIMessages.bidiAttributes_hostAttsLabel, CarmaUIMessages.bidiAttributes_orientLabel,
				CarmaUIMessages.bidiAttributes_orientRTL);
		Bct.choose(shell, CarmaUIMessages.bidiAttributes_arabicAttsLabel, CarmaUIMessages.bidiAttributes_seenLabel,
				CarmaUIMessages.bidiAttributes_near);
		Ui.press(shell, "OK");
		// Window.OK shows that the press accepted the dialog; its options are still read after it
		// has closed.
		assertEquals(Window.OK, Ui.call(dialog::getReturnCode));

		File bct = new File(dir, "new.bct");
		String path = Ui.call(() -> {
			// This shell exists only to hold the widget and is disposed at once.
			Shell page = new Shell(Ui.display());
			CARMABidiBrowse browse = new CARMABidiBrowse(page, 1);
			browse.saveNewBCT(dir.getPath(), bct.getName(), dialog.getBidiOptions());
			// The widget shows the absolute path of the file it wrote.
			String shown = browse.getBidiFile().getPath();
			page.dispose();
			return shown;
		});
		assertEquals(bct.getAbsolutePath(), path);
		List<String> lines = Files.readAllLines(bct.toPath(), StandardCharsets.UTF_8);
		// The expected host code page is the first one CodePageHelper lists for the JVM's default
		// locale, so it varies with the machine and is not a fixed value.
		String hostCp = CodePageHelper.getCodepagesForLocale(Locale.getDefault().toString())[0];
		// containsAll checks that the lines are present, not their order; LamAlef=Auto shows that
		// an attribute left alone keeps its value.
		assertTrue(lines.containsAll(List.of("HostCodePage=" + hostCp, "HostTextType=Visual", "HostOrientation=RTL",
				"LocalTextType=Implicit", "LocalOrientation=LTR", "SeenTail=Near", "LamAlef=Auto")), lines.toString());
		// No % character may remain anywhere in the written file.
		assertFalse(String.join("\n", lines).contains("%"), lines.toString());

		IBidiOptions read = Bct.HANDLER.loadBidiOptions(bct.getPath());
		assertSame(BidiFlag.ORIENTATION_RTL, Bct.host(read).getOrientation());
		// The Near choice in the Arabic group reads back as SEEN_NEAR.
		assertSame(ArabicOption.SEEN_NEAR, ((ArabicOptionSet) read.getArabicOptionSet()).getSeenMode());
		assertEquals(hostCp, read.getDestinationCodePage());
	}
}
