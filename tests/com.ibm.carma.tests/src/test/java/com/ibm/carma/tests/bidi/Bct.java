package com.ibm.carma.tests.bidi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.editors.utils.BidiFlagSet;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.bidi.extensions.IBidiConversionSpec;
import com.ibm.ftt.bidi.extensions.IBidiOptions;

/** BCT files (the lines of the template bct.tpl) and bidi options for the tests. */
class Bct {

	/**
	 * One handler from the bidi extensions plug-in serves every test. Its conversion specs and
	 * files go into the CARMA objects under test.
	 */
	static final IBIDIHandler HANDLER = Activator.getBIDIHandler();

	/**
	 * Writes a BCT file: local implicit LTR text in UTF-8, host visual LTR text in 424, changed by the values.
	 */
	static File write(File file, String... keysAndValues) throws Exception {
		// A LinkedHashMap keeps the template order. A later put of an existing key replaces the
		// value in place, so an override stays on the default's line.
		Map<String, String> bct = new LinkedHashMap<>();
		for (String line : ("LocalCodePage=UTF-8,HostCodePage=424,LocalTextType=Implicit,HostTextType=Visual,"
				+ "LocalOrientation=LTR,HostOrientation=LTR,LocalSymmetricSwapping=Yes,HostSymmetricSwapping=No,"
				+ "LocalNumeralSwapping=Nominal,HostNumeralSwapping=Nominal,LocalShaping=Nominal,HostShaping=Shaped,"
				+ "LamAlef=Auto,SeenTail=Auto,YehHamza=Auto,Tashkeel=Auto,WordBreak=Off,RoundTrip=On").split(",")) {
			// Each entry splits at its first '=', e.g. "HostCodePage=424" gives key HostCodePage
			// and value 424.
			bct.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
		}
		// The arguments come in key, value pairs, and the last pair for a key wins. An odd count
		// throws ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			bct.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		StringBuilder text = new StringBuilder("# Bidi conversion table (BCT)\n");
		bct.forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Gives a CARMA a Hebrew locale and manual bidi options: logical text here, visual text on the host. */
	static void hebrew(CARMA carma) {
		carma.setLocale("he_IL");
		carma.setRemoteCodepage("424");
		carma.setLocalCodepage("UTF-8");
		IBidiConversionSpec spec = HANDLER.createConversionSpec();
		spec.setSrcFlagSet(new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES,
				BidiFlag.TEXT_NOMINAL, BidiFlag.NUMERALS_NOMINAL));
		spec.setDestFlagSet(new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO,
				BidiFlag.TEXT_SHAPED, BidiFlag.NUMERALS_NOMINAL));
		spec.setSourceCodePage("UTF-8");
		spec.setDestinationCodePage("424");
		carma.setBidiOptions(spec);
	}

	/**
	 * Chooses the value of an attribute in the bidi attribute tree of a page or dialog: a click on the value of the
	 * selected attribute, then a choice in the cell editor's list.
	 */
	static void choose(Composite composite, String group, String attribute, String value) throws Exception {
		// The attribute tree is the one whose first row is the host attributes group.
		TreeItem item = Ui.call(() -> {
			Tree tree = Ui.findAll(composite, Tree.class).stream().filter(
					t -> t.getItemCount() > 0 && t.getItem(0).getText(0).equals(CarmaUIMessages.bidiAttributes_hostAttsLabel))
					.findFirst().get();
			TreeItem parent = Arrays.stream(tree.getItems()).filter(i -> i.getText(0).equals(group)).findFirst().get();
			Event expand = new Event();
			expand.item = parent;
			// setExpanded sends no SWT.Expand event, so the Expand listeners are notified by hand,
			// as a user's expand would do.
			tree.notifyListeners(SWT.Expand, expand);
			parent.setExpanded(true);
			TreeItem found = Arrays.stream(parent.getItems()).filter(i -> i.getText(0).equals(attribute)).findFirst().get();
			tree.setSelection(found);
			return found;
		});
		Ui.run(() -> {
			Tree tree = item.getParent();
			Rectangle cell = item.getBounds(1);
			Event click = new Event();
			click.button = 1;
			// A left click 2 pixels inside the value column, halfway down the row, opens that
			// cell's editor.
			click.x = cell.x + 2;
			click.y = cell.y + cell.height / 2;
			tree.notifyListeners(SWT.MouseDown, click);
			// Only the visible CCombo is the editor just opened.
			CCombo values = Ui.findAll(tree, CCombo.class).stream().filter(CCombo::isVisible).findFirst().get();
			values.select(Arrays.asList(values.getItems()).indexOf(value));
			// select() sends no events, so Selection and then DefaultSelection are sent to make
			// the editor take the value.
			values.notifyListeners(SWT.Selection, new Event());
			values.notifyListeners(SWT.DefaultSelection, new Event());
		});
	}

	/**
	 * The host side of the options is the destination flag set.
	 */
	static BidiFlagSet host(IBidiOptions options) {
		return (BidiFlagSet) options.getDestFlagSet();
	}
}
