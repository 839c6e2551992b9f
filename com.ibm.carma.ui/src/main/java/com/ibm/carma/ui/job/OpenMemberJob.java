package com.ibm.carma.ui.job;

import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaFileEditListener;
import com.ibm.carma.ui.CarmaMemberOpenListenerRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.events.CarmaMemberOpenEvent;
import com.ibm.carma.ui.events.ICarmaMemberOpenListener;
import com.ibm.carma.ui.local.CarmaRemoteEditEnabler;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

/**
 * A <code>Job</code> which opens a <code>CARMAMember</code> in an <code>IEditorPart</code>.
 * 
 * 
 */
public class OpenMemberJob extends AbstractCarmaJob {
	/** Internal PMT copyright information */
	public static final String COPYRIGHT = 
		"Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	/** Mask used to match both editor id and input in call to openEditor */
	private static final int MATCH_BOTH = IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT;

	/**
	 * Custom <code>IEditorInput</code> used when representing a CARMA member in an editor
	 */
	@SuppressWarnings("restriction")
	private class OpenMemberEditorInput extends FileEditorInput {
		/**
		 * Built on the first getToolTipText() call and reused afterwards.
		 */
		private String toolTip = null;
		public OpenMemberEditorInput(IFile file) {
			super(file);
		}
		/**
		 * @see org.eclipse.ui.IEditorInput#getPersistable()
		 * @return null
		 */
		public IPersistableElement getPersistable() {
			// With no persistable element, the editor is not restored when the workbench restarts.
			return null;
		}
		/**
		 * Returns the <code>String</code> to display in the toolTip for this <code>OpenMemberEditorInput</code>
		 * 
		 * @return the tooltip text
		 */
		public String getToolTipText() {
			// Once the tooltip is cached, later changes to the container chain are not reflected.
			if (toolTip != null) return toolTip;
			// get the member's qualified repository name which will be the base of our tooltip.
			toolTip = '/' + member.getFileName();
			// build the rest of the qualified name by walking the containers back to the repository
			ResourceContainer rc = member.getContainer();
			// Walks up nested containers, prefixing each name: member M in B in A gives "/A/B/M".
			while (rc instanceof CARMAContainer) {
				toolTip = '/' + rc.getFileName() + toolTip;
				rc = ((CARMAContainer)rc).getContainer();
			}
			// The CARMA, manager and repository prefix is added only when the chain ends at a
			// RepositoryInstance, for example "id/rm/repo/A/B/M". Otherwise the path keeps its
			// leading '/'.
			if (rc instanceof RepositoryInstance) {
				toolTip = rc.getCARMA().getIdentifier() + '/' +
					rc.getRepositoryManager().getName() + '/' + 
					rc.getFileName() + toolTip;
			}
			return toolTip;
		}
	}
	
	/**
	 * Class which knows how to open an editor on an <code>IFile</code>.
	 */
	public class EditorOpener implements Runnable {		
		protected IFile input;
		public IStatus status;

		/**
		 * Create a new <code>EditorOpener</code>
		 * 
		 * @param input The <code>IFile</code> to be opened.
		 */
		public EditorOpener(IFile input) {
			this.input = input;
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			try {
				// The editor comes from the file's editor descriptor, and the open activates it.
				IEditorPart editorPart = page.openEditor(new OpenMemberEditorInput(input), 
						IDE.getEditorDescriptor(input).getId(), true);
				status = Status.OK_STATUS;
				// Listeners are notified only after a successful open; a PartInitException skips
				// the event.
				CarmaMemberOpenEvent event = new CarmaMemberOpenEvent(editorPart, input, member);
				fireCarmaMemberOpenEvent(event);
			}
			catch (PartInitException e) {
				status = e.getStatus();
			}		
		}	
		
		protected void fireCarmaMemberOpenEvent(CarmaMemberOpenEvent event) {
			// First, notify the file edit listener
			CarmaFileEditListener.carmaFileEditOpened(event);
			// Next, initiate processing by the registered listeners
			// Get the UniqueId for the repository
			if (member.getRepositoryManager().getUniqueId() != null) {
				// Registered listeners are looked up only when the repository manager has a unique
				// id. A null list means there is nothing to notify.
				List<ICarmaMemberOpenListener> listeners = 
					CarmaMemberOpenListenerRegistry.getRegistry().getCarmaMemberOpenListeners(member.getRepositoryManager().getUniqueId());
				if (listeners != null) {
					// Additional member open notification calls
					for (ICarmaMemberOpenListener listener : listeners) {
						listener.carmaMemberOpened(event);
					}
				}
			}
		}
	}

	private class DefaultEditorOpener extends EditorOpener {
		public DefaultEditorOpener(IFile input) {
			super(input);
		}
		
		public void run() {
			try {
				// After a successful open, editorId becomes this file's default editor. If the
				// open fails, the default stays cleared.
				IDE.setDefaultEditor(input, null);
				// An existing editor is reused only if both its id and its input match, so the
				// same file open in another editor gets a new one.
				IEditorPart editorPart = page.openEditor(
						new OpenMemberEditorInput(input),
						editorId, 
						true, 
						MATCH_BOTH);
				IDE.setDefaultEditor(input, editorId);
				status = Status.OK_STATUS;
				CarmaMemberOpenEvent event = new CarmaMemberOpenEvent(editorPart, input, member);
				fireCarmaMemberOpenEvent(event);
			} catch (PartInitException pe) {
				status = pe.getStatus();
			}
		}
	}

	/**
	 * The <code>CARMAMember</code> to be opened in an <code>IEditorPart</code>
	 */
	protected CARMAMember member;
	
	/**
	 * The <code>IWorkbenchPage</code> to contain the <code>IEditorPart</code>
	 */
	private IWorkbenchPage page;

	/**
	 * The id of the editor to open
	 */
	private String editorId;

	/**
	 * forceReadOnly
	 */
	protected boolean forceReadOnly = false;
	
	/**
	 * Create a new <code>OpenMemberJob</code>.
	 * 
	 * @param name The name of the <code>Job</code>
	 * @param member The <code>CARMAMember</code> to be opened in an <code>IEditorPart</code>
	 * @param page The <code>IWorkbenchPage</code> to contain the <code>IEditorPart</code>
	 */
	public OpenMemberJob(String name, CARMAMember member, IWorkbenchPage page) {
		super(name);
		getTaskMemento().customActionAccepterCount = 1;
		this.member = member;
		this.page = page;
		// A null editorId makes createEditorOpener choose the plain EditorOpener.
		editorId = null;
	}

	public OpenMemberJob(String name, CARMAMember member, IWorkbenchPage page, boolean forceReadOnly) {
		this(name, member, page);
		this.forceReadOnly = forceReadOnly;
	}
	
	/**
	 * @see com.ibm.carma.ui.job.AbstractCarmaJob#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@SuppressWarnings("restriction")
	protected IStatus run(IProgressMonitor monitor) {
		// Of 100 ticks, 75 go to fetching the local IFile.
		monitor.beginTask(CarmaUIPlugin.getResourceString("openJob_taskName",  //$NON-NLS-1$
				new Object[] { member.getName() }), 100);
		try {
			CarmaRemoteEditEnabler enabler = new CarmaRemoteEditEnabler(member);
			enabler.forceReadOnly(forceReadOnly);
			
			IFile input = null;
			try {
				// Get the IFile first; its properties are set only after that is done.
				input = enabler.getIFile(new SubProgressMonitor(monitor, 75), true);				
			} catch (CoreException ce) {
				// If the file cannot be fetched, its status is returned and no editor is opened.
				return ce.getStatus();
			}

			// Set the IFile encodings from the member's codepages
			SystemIFileProperties properties = new SystemIFileProperties(input);
			// Binary members use the CARMA remote codepage for both encodings, so local and remote
			// are the same. Text members take each encoding from the member.
			if (member.isBinary()) {
				properties.setLocalEncoding(member.getCARMA().getRemoteCodepage());
				properties.setEncoding(member.getCARMA().getRemoteCodepage());
			} else {
				properties.setLocalEncoding(member.getLocalCodepage());
				properties.setEncoding(member.getRemoteCodepage());
			}

			// Now we're ready to open the IFile in an editor.
			final EditorOpener opener = createEditorOpener(input);
			// open synchronously on the UI thread
			Display.getDefault().syncExec(new Runnable() {
				// syncExec blocks this job until the opener has finished on the UI thread, so
				// opener.status is set when it is read below.
				public void run() {
					BusyIndicator.showWhile(Display.getCurrent(), opener);
				}
			});

			return opener.status;
			
		} finally {
			monitor.done();
		}		
	}
	
	/**
	 * Creates an <code>EditorOpener</code> capable of opening the 
	 * given <code>IFile</code>
	 * 
	 * @param input Input for editor
	 * @return Editor opener
	 */
	protected EditorOpener createEditorOpener(IFile input) {
		// An explicit editor id opens through DefaultEditorOpener, which matches on both id and
		// input.
		if (editorId != null) {
			return new DefaultEditorOpener(input);
		}
		return new EditorOpener(input);
	}

	/**
	 * Sets the id of the editor to open the member in.
	 */
	public void setEditorId(String editorId) {
		// Read only when run() creates the opener, so it must be set before the job runs.
		this.editorId = editorId;
	}
}
