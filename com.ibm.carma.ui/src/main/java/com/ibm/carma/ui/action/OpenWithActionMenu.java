/*
 * A dynamic menu contribution listing Open With items for the member remembered from the last
 * selection. fill runs each time the menu is built, collects the editors the workbench registry
 * associates with the member's file name and appends the default text editor if it is not already
 * among them. Each item schedules an OpenMemberJob with its editor's id. The RAM action state
 * hides the menu or disables its items, and item images belong to a resource manager released in
 * dispose.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.ui.job.OpenMemberJob;
import com.ibm.carma.ui.view.RAMActionState;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.PlatformUI;

/**
 * The items of the Open With menu of a member: one per editor registered for
 * the member's file name, plus the default text editor; choosing one opens the
 * member in that editor.
 */
public class OpenWithActionMenu extends ContributionItem {

	public static final String ID = "com.ibm.carma.action.openWith"; //$NON-NLS-1$

	/**
	 * Id of the workbench default text editor, added so a member can still be opened as text when
	 * the registry offers it for no other reason.
	 */
	private static final String TEXT_EDITOR_ID = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$

	/**
	 * Null when the first selected element is not a member; fill then adds no items.
	 */
	private CARMAMember member;

	/**
	 * Stays ENABLED until the RAM sets another state.
	 */
	private RAMActionState state = RAMActionState.ENABLED;

	/**
	 * Created on the first fill and kept until dispose, so the images it creates stay valid while
	 * items use them.
	 */
	private LocalResourceManager images;

	public OpenWithActionMenu() {
		super(ID);
	}

	/**
	 * @param selection the selection; the menu offers editors for its first
	 *            element when that is a member
	 */
	public void updateSelection(IStructuredSelection selection) {
		Object first = selection.getFirstElement();
		member = first instanceof CARMAMember ? (CARMAMember) first : null;
	}

	/**
	 * @param state the state the RAM gives the menu
	 */
	public void setActionState(RAMActionState state) {
		this.state = state;
	}

	public boolean isVisible() {
		return state != RAMActionState.HIDDEN;
	}

	public boolean isDynamic() {
		return true;
	}

	public void dispose() {
		if (images != null) {
			images.dispose();
			images = null;
		}
		super.dispose();
	}

	public void fill(Menu menu, int index) {
		if (member == null) {
			return;
		}
		IEditorRegistry registry = PlatformUI.getWorkbench().getEditorRegistry();
		// Editors are matched on the member's file name when it has one, otherwise on its name.
		String fileName = member.getFileName() != null ? member.getFileName() : member.getName();
		List<IEditorDescriptor> editors = new ArrayList<IEditorDescriptor>();
		for (IEditorDescriptor editor : registry.getEditors(fileName)) {
			editors.add(editor);
		}
		IEditorDescriptor textEditor = registry.findEditor(TEXT_EDITOR_ID);
		// The contains check avoids a second text editor entry when the registry already lists it
		// for the file name.
		if (textEditor != null && !editors.contains(textEditor)) {
			editors.add(textEditor);
		}
		if (images == null) {
			images = new LocalResourceManager(JFaceResources.getResources());
		}
		for (final IEditorDescriptor editor : editors) {
			// index is incremented so the items keep their order, starting at the slot the menu
			// manager passed in.
			MenuItem item = new MenuItem(menu, SWT.PUSH, index++);
			item.setText(editor.getLabel());
			ImageDescriptor image = editor.getImageDescriptor();
			if (image != null) {
				item.setImage(images.createImage(image));
			}
			// Items still appear when the state is neither ENABLED nor HIDDEN, but they cannot be
			// chosen.
			item.setEnabled(state == RAMActionState.ENABLED);
			// The member is copied into a local so a later updateSelection does not change which
			// member an already built item opens.
			final CARMAMember target = member;
			item.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					// The active page is looked up when the item is chosen, not when the menu was
					// built.
					OpenMemberJob job = new OpenMemberJob(target.getName(), target,
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage());
					job.setEditorId(editor.getId());
					job.setUser(true);
					job.schedule();
				}
			});
		}
	}
}
