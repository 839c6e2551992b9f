/*
 * The tests drive the property page of a CARMA connection through SWT events. open() gives the
 * connection Hebrew manual options with Bct.hebrew and switches the page to a BCT file; browse()
 * puts a file into the page's CARMABidiBrowse widget and sends the page the "BROWSE" property
 * change. The first test applies a readable file, checks that the connection's options come from
 * it, then saves a copy of the CARMA as XMI, rewrites the file and loads the copy again, to show
 * that the options are read from the file at load time. The second test gives the page a file that
 * cannot be loaded. It checks that the page shows an error and keeps no file, and that Cancel
 * leaves the connection without file options.
 */
package com.ibm.carma.tests.bidi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.widget.CARMABidiBrowse;
import com.ibm.carma.ui.property.CarmaConnectionPropertyPage;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.ftt.bidi.extensions.IBidiConversionFile;

/**
 * The connection property page takes the bidi options of a connection from a BCT file; the saved connection reads
 * them back from the file.
 */
public class ConnectionBidiOptionsTest {

	@TempDir
	File dir;

	/** Opens the connection page of a Hebrew connection and chooses "Bidi conversion" (a BCT file). */
	private PreferenceDialog open(CARMA carma) throws Exception {
		// The Hebrew options are a conversion spec, so the page opens on manual settings, as the
		// assertion below requires.
		Bct.hebrew(carma);
		PreferenceDialog dialog = Ui.call(() -> {
			PreferenceDialog d = PreferencesUtil.createPropertyDialogOn(Ui.display().getActiveShell(), carma,
					"com.ibm.carma.ui.connectionPage", null, null);
			// Without this, open() would run the dialog's event loop on the UI thread and not
			// return until the dialog closed.
			d.setBlockOnOpen(false);
			d.open();
			return d;
		});
		Ui.run(() -> {
			Button manual = Ui.find(dialog.getShell(), Button.class, CarmaUIMessages.propertyPage_manualSettings);
			Button table = Ui.find(dialog.getShell(), Button.class, CarmaUIMessages.propertyPage_bidiCT);
			assertTrue(manual.getSelection());
			// SWT radio buttons do not clear each other when set from code, so both selections are
			// set here.
			manual.setSelection(false);
			table.setSelection(true);
			// setSelection sends no event, so the Selection event is sent by hand; the page only
			// switches to the BCT part when it gets the event.
			table.notifyListeners(SWT.Selection, null);
		});
		return dialog;
	}

	/** Does what the Browse button does once the file dialog returned the file. */
	private static void browse(PreferenceDialog dialog, File bct) {
		CARMABidiBrowse browse = Ui.find(dialog.getShell(), CARMABidiBrowse.class, null);
		browse.setBidiFilePath(bct.getPath());
		((CarmaConnectionPropertyPage) dialog.getSelectedPage()).propertyChange(new PropertyChangeEvent(browse, "BROWSE", null, null));
	}

	@Test
	@Timeout(120)
	public void theOptionsOfABctFileAreSavedWithTheConnectionAndReadBackFromTheFile() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		// Only HostOrientation differs from the defaults of Bct.write, so the host text type stays
		// Visual until the file is rewritten below.
		File bct = Bct.write(new File(dir, "hebrew.bct"), "HostOrientation", "RTL");
		PreferenceDialog dialog = open(host.carma);
		Ui.run(() -> browse(dialog, bct));
		Shell shell = dialog.getShell();
		Ui.press(shell, "Apply and Close");
		// Waiting for the shell to close makes sure Apply and Close has stored the options in the
		// CARMA before they are checked.
		Ui.awaitClosed(shell);

		IBidiConversionFile options = (IBidiConversionFile) host.carma.getBidiOptions();
		assertEquals(bct.getAbsoluteFile(), options.getOptionsFile().getAbsoluteFile());
		assertSame(BidiFlag.ORIENTATION_RTL, Bct.host(options).getOrientation());
		assertTrue(host.carma.isSetBidiOptionsFile());

		// the registry's XMI keeps the file; the options come from it
		ResourceSet resources = new ResourceSetImpl();
		// The key "*" maps every file extension, so carma.model is written and read as XMI.
		resources.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		URI uri = URI.createFileURI(new File(dir, "carma.model").getPath());
		Resource saved = resources.createResource(uri);
		// A copy is saved, because adding host.carma itself would move it out of any resource that
		// holds it.
		saved.getContents().add(EcoreUtil.copy(host.carma));
		saved.save(Collections.emptyMap());
		Bct.write(bct, "HostOrientation", "RTL", "HostTextType", "Implicit");
		// The file's time is moved 2000 ms forward, so it differs from the time of the first read
		// even where the file system keeps times only to a second or two.
		bct.setLastModified(bct.lastModified() + 2000);
		// A new resource set is used, so the load reads carma.model from disk instead of returning
		// the resource that is already held in resources.
		ResourceSet other = new ResourceSetImpl();
		other.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		CARMA restored = (CARMA) other.getResource(uri, true).getContents().get(0);
		IBidiConversionFile read = (IBidiConversionFile) restored.getBidiOptions();
		assertEquals(bct.getAbsoluteFile(), read.getOptionsFile().getAbsoluteFile());
		assertSame(BidiFlag.ORIENTATION_RTL, Bct.host(read).getOrientation());
		// Implicit is found only in the rewritten file, so this shows that the options came from
		// the file and not from the XMI.
		assertSame(BidiFlag.TYPE_IMPLICIT, Bct.host(read).getType());
		assertEquals("424", restored.getRemoteCodepage());
	}

	@Test
	@Timeout(120)
	public void aBctFileThatCannotBeReadIsReportedAndNotKept() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		File bct = new File(dir, "broken.bct");
		// Sideways is not one of the text types used in bct.tpl, which are Implicit and Visual, so
		// the file cannot be loaded as a BCT.
		Files.writeString(bct.toPath(), "LocalCodePage=UTF-8\nHostTextType=Sideways\n");
		PreferenceDialog dialog = open(host.carma);
		AtomicBoolean reported = new AtomicBoolean();
		// the page reports the file in a system message box, answered with Enter as a native dialog
		Ui.answerFileDialog(bct.getPath(), () -> Ui.start(() -> {
			browse(dialog, bct);
			// The flag is set only after browse returns, and browse returns only once the message
			// box has been answered.
			reported.set(true);
		}), reported::get);
		assertTrue(reported.get());
		Ui.run(() -> {
			CARMABidiBrowse browse = Ui.find(dialog.getShell(), CARMABidiBrowse.class, null);
			// The widget drops a file that failed to load.
			assertFalse(browse.isFileSet());
			CarmaConnectionPropertyPage page = (CarmaConnectionPropertyPage) dialog.getSelectedPage();
			assertEquals(CarmaUIMessages.propertyPage_bctError, page.getErrorMessage());
			assertFalse(page.isValid());
		});
		Shell shell = dialog.getShell();
		Ui.press(shell, "Cancel");
		Ui.awaitClosed(shell);
		// Cancel must not store the broken file; the connection keeps the spec that Bct.hebrew
		// gave it.
		assertFalse(host.carma.getBidiOptions() instanceof IBidiConversionFile);
	}
}
