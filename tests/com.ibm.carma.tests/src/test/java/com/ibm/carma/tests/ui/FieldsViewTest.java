/*
 * Drives the CARMA Fields view against a local sample host whose RAM declares an extra Type field.
 * One test sets a repository instance as input, checks the columns, labels and sorting, then
 * removes the Type column through Customize Table; the other goes from the registry down to a
 * container's members with Go Into and a double click, then comes back with Back and Up. goInto,
 * awaitRows and rows work on the tree on the UI thread, and close hides the view and removes the
 * connection from the registry after each test.
 */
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
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.eclipse.ui.views.framelist.BackAction;
import org.eclipse.ui.views.framelist.UpAction;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.job.RefreshJob;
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

	/**
	 * Kept so close can remove this host's connection from the registry.
	 */
	CarmaHost host;

	/**
	 * The view opened by each test and hidden in close.
	 */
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
		// The field.001 entry gives the RAM a second field, which appears as the column Type after
		// Owner.
		host = new CarmaHost(dir, "field.001=Type|The type|STRING|8||TYPE");
		Ui.run(() -> CarmaRegistry.getRegistry().addCarma(host.carma));
		RepositoryInstance dev = host.instance("DEV");
		view = Ui.call(() -> (FieldsTableBrowser) OpenMemberTest.page().showView(CarmaViewUtils.CARMA_FIELDS_TABLE_VIEW_ID));
		TreeViewer viewer = (TreeViewer) view.getViewer();
		Ui.run(() -> view.setInput(dev));
		// The first column holds the names, so it is skipped to list only the field columns.
		assertEquals(List.of("Owner", "Type"), Ui.call(() -> Arrays.stream(viewer.getTree().getColumns()).skip(1)
				.map(TreeColumn::getText).toList()));

		ITreeContentProvider provider = (ITreeContentProvider) viewer.getContentProvider();
		Object src = BrowseTest.expand(provider, dev)[0];
		Object[] members = BrowseTest.expand(provider, src);
		CARMAResource prog1 = CarmaHost.find(Arrays.asList(members), "PROG1");
		ITableLabelProvider labels = (ITableLabelProvider) viewer.getLabelProvider();
		// Column 0 is the name, 1 is Owner and 2 is Type, filled from the member info the host
		// keeps for PROG1.
		assertEquals(List.of("PROG1", "ALICE", "COBOL"), Ui.call(() -> List.of(labels.getColumnText(prog1, 0),
				labels.getColumnText(prog1, 1), labels.getColumnText(prog1, 2))));

		// Expanding src one level creates the member rows that rows reads under the first
		// top-level item.
		Ui.run(() -> viewer.expandToLevel(src, 1));
		assertEquals(List.of("PROG1", "PROG2"), rows(viewer));
		// PROG2 has no type
		Ui.run(() -> viewer.getTree().getColumn(2).notifyListeners(SWT.Selection, new Event()));
		assertEquals(List.of("PROG2", "PROG1"), rows(viewer));

		// Customize Table: the column Type is taken off the displayed ones
		IAction customize = Ui.call(() -> Arrays.stream(view.getViewSite().getActionBars().getMenuManager().getItems())
				.filter(i -> i instanceof ActionContributionItem).map(i -> ((ActionContributionItem) i).getAction())
				.filter(a -> a instanceof HeaderAction).findFirst().get());
		// The dialog is modal, so the action is started and the dialog awaited apart from it.
		Ui.start(customize::run);
		Shell dialog = Ui.awaitShell(CarmaUIMessages.fieldsCustomizeTable_Title);
		Ui.run(() -> {
			// The dialog's second list holds the displayed columns.
			org.eclipse.swt.widgets.List displayed = Ui.findAll(dialog, org.eclipse.swt.widgets.List.class).get(1);
			assertEquals(List.of("Owner", "Type"), List.of(displayed.getItems()));
			displayed.select(1);
			// Selecting by code fires no event, so Selection is sent for the dialog to react to
			// the chosen column.
			displayed.notifyListeners(SWT.Selection, new Event());
		});
		// The button is matched by its label with the mnemonic ampersand taken out.
		Ui.press(dialog, CarmaUIMessages.fieldsCustomizeTable_Remove.replace("&", ""));
		Ui.press(dialog, "OK");
		// The hidden column keeps its place in the tree but has width 0.
		assertEquals(0, (int) Ui.call(() -> viewer.getTree().getColumn(2).getWidth()));
	}

	@Test
	public void goIntoGoesFromAConnectionDownToTheFieldsOfAContainersMembersAndBackAndUpReturn() throws Exception {
		host = new CarmaHost(dir, "field.001=Type|The type|STRING|8||TYPE");
		Ui.run(() -> CarmaRegistry.getRegistry().addCarma(host.carma));
		view = Ui.call(() -> (FieldsTableBrowser) OpenMemberTest.page().showView(CarmaViewUtils.CARMA_FIELDS_TABLE_VIEW_ID));
		TreeViewer viewer = (TreeViewer) view.getViewer();
		// the RDz licence is refused: the view shows no connection
		assertEquals(0, (int) Ui.call(() -> viewer.getTree().getItemCount()));
		// With the registry as input the added connection is listed and can be gone into.
		Ui.run(() -> view.setInput(CarmaRegistry.getRegistry()));

		goInto(viewer, host.carma);
		assertEquals(List.of("Sample RAM"), awaitRows(viewer, 1));
		// The only top row is the RAM; going into it lists its instances.
		goInto(viewer, Ui.call(() -> viewer.getTree().getItem(0).getData()));
		assertEquals(List.of("DEV", "TEST"), awaitRows(viewer, 2));
		Object dev = Ui.call(() -> viewer.getTree().getItem(0).getData());
		goInto(viewer, dev);
		assertEquals(List.of("SRC"), awaitRows(viewer, 1));
		// a double click goes into the container
		Ui.Jobs jobs = new Ui.Jobs(RefreshJob.class);
		Ui.run(() -> {
			TreeItem src = viewer.getTree().getItem(0);
			viewer.getTree().setSelection(src);
			Event event = new Event();
			event.item = src;
			// DefaultSelection is the event a double click sends to the tree.
			viewer.getTree().notifyListeners(SWT.DefaultSelection, event);
		});
		assertTrue(jobs.join().isOK());
		assertEquals(List.of("PROG1", "PROG2"), awaitRows(viewer, 2));
		assertEquals(List.of("PROG1", "ALICE", "COBOL"), Ui.call(() -> List.of(viewer.getTree().getItem(0).getText(0),
				viewer.getTree().getItem(0).getText(1), viewer.getTree().getItem(0).getText(2))));

		// the container's filter is named once its listing has come
		assertTrue(Ui.call(view::getContentDescription).startsWith("DEV {*} \\ SRC"));
		// Up is enabled since the input now has a parent to go up to.
		assertTrue(Ui.call(() -> toolBarAction(UpAction.class).isEnabled()));

		// Back returns to the previous input, DEV, and Up from DEV then goes to its RAM.
		click(BackAction.class);
		assertSame(dev, Ui.call(viewer::getInput));
		click(UpAction.class);
		assertSame(host.ram(), Ui.call(viewer::getInput));
	}

	/** Runs an action of the view's toolbar as a click does: only while it is enabled. */
	void click(Class<?> type) throws Exception {
		// Checks enablement and runs the action in one UI task, so nothing changes between the
		// two.
		Ui.run(() -> {
			IAction action = toolBarAction(type);
			assertTrue(action.isEnabled(), action.getToolTipText());
			action.run();
		});
	}

	/** Runs Go Into from the view's context menu on an element and waits for the listing it asks for. */
	static void goInto(TreeViewer viewer, Object element) throws Exception {
		// Made before the menu is used, so the RefreshJob that Go Into starts is caught.
		Ui.Jobs jobs = new Ui.Jobs(RefreshJob.class);
		Ui.run(() -> {
			viewer.setSelection(new StructuredSelection(element));
			Menu menu = viewer.getControl().getMenu();
			// Show and Hide bracket the selection as a real opening and closing of the context
			// menu would.
			menu.notifyListeners(SWT.Show, new Event());
			// The label is matched by prefix, so any text after it does not matter.
			MenuItem goInto = Arrays.stream(menu.getItems()).filter(i -> i.getText().startsWith("Go &Into")).findFirst().get();
			assertTrue(goInto.isEnabled());
			goInto.notifyListeners(SWT.Selection, new Event());
			menu.notifyListeners(SWT.Hide, new Event());
		});
		// The input changes at once; the listing of its children arrives later through the job.
		assertSame(element, Ui.call(viewer::getInput));
		assertTrue(jobs.join().isOK());
	}

	/** @return the sorted names of the top rows, once there are as many as expected */
	static List<String> awaitRows(TreeViewer viewer, int count) throws Exception {
		// Polls up to 200 times at 50 ms, about ten seconds, and then reads the rows whether or
		// not the count was reached, so a wrong count shows as a failed assertion.
		for (int i = 0; i < 200 && Ui.call(() -> viewer.getTree().getItemCount()) != count; i++) {
			Thread.sleep(50);
		}
		// Names are sorted so the check does not depend on the order the rows arrive in.
		return Ui.call(() -> Arrays.stream(viewer.getTree().getItems()).map(item -> item.getText(0)).sorted().toList());
	}

	/**
	 * Throws NoSuchElementException if the toolbar has no action of the given type.
	 */
	IAction toolBarAction(Class<?> type) {
		return Arrays.stream(view.getViewSite().getActionBars().getToolBarManager().getItems())
				.filter(i -> i instanceof ActionContributionItem).map(i -> ((ActionContributionItem) i).getAction())
				.filter(type::isInstance).findFirst().get();
	}

	/** @return the names in the rows below the first one */
	static List<String> rows(TreeViewer viewer) throws Exception {
		return Ui.call(() -> {
			List<String> names = new ArrayList<>();
			// Reads the children of the first top-level item, the expanded container, not the top
			// rows themselves.
			for (TreeItem item : viewer.getTree().getItem(0).getItems()) {
				names.add(item.getText(0));
			}
			return names;
		});
	}
}
