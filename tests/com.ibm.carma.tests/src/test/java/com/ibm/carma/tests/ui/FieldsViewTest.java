package com.ibm.carma.tests.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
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
import com.ibm.carma.ui.view.fields.FieldsTableBrowser;

/**
 * The CARMA Fields view shows the resources it goes into with a column per field of their RAM, filled with the
 * member info the host has; a click on a column header sorts the rows by it.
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
	public void theMembersShowTheFieldsOfTheirRepositoryManagerAndSortByAColumn() throws Exception {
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
