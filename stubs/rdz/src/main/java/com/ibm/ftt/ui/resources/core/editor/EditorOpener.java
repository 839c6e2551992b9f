/*
 * Stand-in for com.ibm.ftt.ui.resources.core.editor.EditorOpener of IBM Developer for z/OS: opens a
 * remote member or sequential data set in an editor, on its local copy in the cache (see MVSResource).
 */
package com.ibm.ftt.ui.resources.core.editor;

import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResourceImpl;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Opens remote files in editors. To be called on the UI thread.
 */
public class EditorOpener {

	private static final String TEXT_EDITOR_ID = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$

	private static final EditorOpener instance = new EditorOpener();

	/**
	 * @return the editor opener
	 */
	public static EditorOpener getInstance() {
		return instance;
	}

	/**
	 * Opens a remote member or sequential data set in a text editor of the active workbench page.
	 * 
	 * @param resource a member or sequential data set
	 * @return the editor
	 * @throws CoreException if the resource has no contents or the editor cannot be opened
	 */
	public IEditorPart open(IPhysicalResource resource) throws CoreException {
		if (!(resource instanceof IPhysicalFile)) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.ui.resources.core", //$NON-NLS-1$
					resource.getName() + " has no contents to edit")); //$NON-NLS-1$
		}
		return IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
				((ZOSResourceImpl) resource).getMvsResource().download(), TEXT_EDITOR_ID);
	}
}
