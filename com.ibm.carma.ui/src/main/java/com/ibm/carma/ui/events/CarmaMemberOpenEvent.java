/*
 * Holds the editor, the workspace file and the CARMA member in public, mutable fields; the
 * constructor assigns each argument as given, null included.
 */
package com.ibm.carma.ui.events;

import com.ibm.carma.model.CARMAMember;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;

public class CarmaMemberOpenEvent {

	public IEditorPart editorPart;
	
	public IFile file;

	public CARMAMember member;

	public CarmaMemberOpenEvent(IEditorPart editorPart, IFile file, CARMAMember member) {
		this.editorPart = editorPart;
		this.file = file;
		this.member = member;
	}

}
