/*
 * The test opens the member bidi page of PROG1 on a Hebrew connection. It turns the page from
 * inherited options to the member's own, sets the host text type to logical in the attribute tree
 * with Bct.choose, and applies. Before the change, the member returns the connection's options
 * object itself, in the smart logical condition: implicit text here, visual text on the host.
 * After the change, the member holds its own spec with an implicit host type and the code page
 * 424. The connection keeps its visual host type.
 */
package com.ibm.carma.tests.bidi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.bidi.CARMABidiAttributes;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.ftt.bidi.extensions.IBidiConversionSpec;

/** The member bidi page gives a member its own bidi options, which take the place of the connection's. */
public class MemberBidiOptionsTest {

	@TempDir
	File dir;

	@Test
	@Timeout(120)
	public void aMembersOwnOptionsOverrideTheConnections() throws Exception {
		CarmaHost host = new CarmaHost(dir, "");
		Bct.hebrew(host.carma);
		CARMAMember member = host.member("PROG1");
		// assertSame shows that a member with no options of its own hands out the connection's
		// object, not a copy.
		assertSame(host.carma.getBidiOptions(), member.getBidiOptions());
		assertTrue(Bct.HANDLER.isSmartLogicalCondition(member.getBidiOptions()));

		Shell shell = Ui.call(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(Ui.display().getActiveShell(), member,
					"com.ibm.carma.ui.bidiPage", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			return dialog.getShell();
		});
		Ui.run(() -> {
			Button inherit = Ui.find(shell, Button.class, CarmaUIMessages.bidiMemberPage_memberInherit);
			Button own = Ui.find(shell, Button.class, CarmaUIMessages.bidiMemberPage_memberOwner);
			assertTrue(inherit.getSelection());
			inherit.setSelection(false);
			own.setSelection(true);
			// As on the connection page, the radio buttons are set by hand and a Selection event
			// is sent, since setSelection fires no listeners.
			own.notifyListeners(SWT.Selection, null);
			// The member's own options start on manual settings.
			assertTrue(Ui.find(shell, Button.class, CarmaUIMessages.propertyPage_manualSettings).getSelection());
		});
		// the host text type is set to logical in the attribute tree
		CARMABidiAttributes attributes = Ui.call(() -> Ui.find(shell, CARMABidiAttributes.class, null));
		// The tree starts from the inherited host type, Visual.
		assertSame(BidiFlag.TYPE_VISUAL, Bct.host(attributes.getBidiOptions()).getType());
		Bct.choose(shell, CarmaUIMessages.bidiAttributes_hostAttsLabel, CarmaUIMessages.bidiAttributes_textTypeLabel,
				CarmaUIMessages.bidiAttributes_typeLogical);
		// The widget's options change as soon as the cell editor's choice is made, before Apply.
		assertSame(BidiFlag.TYPE_IMPLICIT, Bct.host(attributes.getBidiOptions()).getType());
		Ui.press(shell, "Apply and Close");
		Ui.awaitClosed(shell);

		assertTrue(member.isSetBidiOptions());
		assertTrue(member.getBidiOptions() instanceof IBidiConversionSpec);
		assertSame(BidiFlag.TYPE_IMPLICIT, Bct.host(member.getBidiOptions()).getType());
		assertEquals("424", member.getBidiOptions().getDestinationCodePage());
		// The connection's host type is still Visual, so the member's edit went into a separate
		// spec.
		assertSame(BidiFlag.TYPE_VISUAL, Bct.host(host.carma.getBidiOptions()).getType());
		// With an implicit host type, the member is no longer in the smart logical condition.
		assertFalse(Bct.HANDLER.isSmartLogicalCondition(member.getBidiOptions()));
	}
}
