package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.view.CarmaViewUtils;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.view.fields.FieldsTableBrowser;
import com.ibm.carma.ui.view.fields.HeaderAction;

/**
 * The CARMA Fields view shows the resources it goes into with a column per field of their RAM, filled with the
 * member info the host has; a click on a column header sorts the rows by it, Customize Table hides columns.
 */
@Timeout(60)
public class FieldsViewTest {

	@TempDir
	File dir;

	CarmaHost host;

	FieldsTableBrowser view;

	@AfterEach
	void close() throws Exception {
		Ui.run(() -> {
			OpenMemberTest.page().hideView(view);
			CarmaRegistry.getRegistry().removeCarma(host.carma);
		});
	}

	@Test
	public void theMembersShowTheFieldsOfTheirRepositoryManagerSortByAColumnAndHideOne() throws Exception {
		host = new CarmaHost(dir, "field.001=Type|The type|STRING|8||TYPE");
		Ui.run(() -> CarmaRegistry.getRegistry().addCarma(host.carma));
		RepositoryInstance dev = host.instance("DEV");
		view = Ui.call(() -> (FieldsTableBrowser) OpenMemberTest.page().showView(CarmaViewUtils.CARMA_FIELDS_TABLE_VIEW_ID));
		TreeViewer viewer = (TreeViewer) view.getViewer();
		Ui.run(() -> view.setInput(dev));
		assertEquals(List.of("Owner", "Type"), Ui.call(() -> Arrays.stream(viewer.getTree().getColumns()).skip(1)
				.map(TreeColumn::getText).toList()));

		ITreeContentProvider provider = (ITreeContentProvider) viewer.getContentProvider();
		Object src = BrowseTest.expand(provider, dev)[0];
		Object[] members = BrowseTest.expand(provider, src);
		CARMAResource prog1 = CarmaHost.find(Arrays.asList(members), "PROG1");
		ITableLabelProvider labels = (ITableLabelProvider) viewer.getLabelProvider();
		assertEquals(List.of("PROG1", "ALICE", "COBOL"), Ui.call(() -> List.of(labels.getColumnText(prog1, 0),
				labels.getColumnText(prog1, 1), labels.getColumnText(prog1, 2))));

		Ui.run(() -> viewer.expandToLevel(src, 1));
		assertEquals(List.of("PROG1", "PROG2"), rows(viewer));
		// PROG2 has no type
		Ui.run(() -> viewer.getTree().getColumn(2).notifyListeners(SWT.Selection, new Event()));
		assertEquals(List.of("PROG2", "PROG1"), rows(viewer));

		// Customize Table: the column Type is taken off the displayed ones
		IAction customize = Ui.call(() -> Arrays.stream(view.getViewSite().getActionBars().getMenuManager().getItems())
				.filter(i -> i instanceof ActionContributionItem).map(i -> ((ActionContributionItem) i).getAction())
				.filter(a -> a instanceof HeaderAction).findFirst().get());
		Ui.start(customize::run);
		Shell dialog = Ui.awaitShell(CarmaUIMessages.fieldsCustomizeTable_Title);
		Ui.run(() -> {
			org.eclipse.swt.widgets.List displayed = Ui.findAll(dialog, org.eclipse.swt.widgets.List.class).get(1);
			assertEquals(List.of("Owner", "Type"), List.of(displayed.getItems()));
			displayed.select(1);
			displayed.notifyListeners(SWT.Selection, new Event());
		});
		Ui.press(dialog, CarmaUIMessages.fieldsCustomizeTable_Remove.replace("&", ""));
		Ui.press(dialog, "OK");
		assertEquals(0, (int) Ui.call(() -> viewer.getTree().getColumn(2).getWidth()));
	}

	/** @return the names in the rows below the first one */
	static List<String> rows(TreeViewer viewer) throws Exception {
		return Ui.call(() -> {
			List<String> names = new ArrayList<>();
			for (TreeItem item : viewer.getTree().getItem(0).getItems()) {
				names.add(item.getText(0));
			}
			return names;
		});
	}
}
