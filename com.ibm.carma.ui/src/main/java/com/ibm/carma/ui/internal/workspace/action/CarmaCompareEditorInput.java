/*
 * Feeds Eclipse's compare editor with two CARMA objects, each wrapped as a compare element that
 * loads its data on demand. prepareInput hands both wrappers to a custom differencer. That
 * differencer either refreshes a container through a refresh job or copies a member's bytes out of
 * a workspace file supplied by an edit enabler, and only then runs the standard structure compare.
 * Edits made in the compare viewer go into a wrapper's byte buffer and mark it dirty. save later
 * walks the resulting diff tree and writes each dirty wrapper back to its workspace file, while
 * pane labels are built once in the constructor from each member's container path.
 */
package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.util.CARMACommonObject;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.action.custom.CarmaTaskMemento;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.job.RefreshJob;
import com.ibm.carma.ui.local.CarmaRemoteEditEnabler;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Model object for compare view.
 */
public class CarmaCompareEditorInput extends CompareEditorInput {
	public static final String COPYRIGHT = "(C) Copyright Example Corp. 2009 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Differencer that loads each side's data before comparing. Failures are not thrown:
	 * findDifferences returns the Throwable, or a new InterruptedException on cancel, as its
	 * result, and prepareInput turns that back into a thrown exception.
	 */
	protected class CarmaDifferencer extends Differencer {
		/**
		 * Of the 100 ticks, each side gets 40 for loading and the base compare gets 10. Raw
		 * CARMACommonObjects are wrapped first so that loading and the later comparison use the
		 * same wrapper; an already wrapped side is used as it is.
		 */
		@Override
		public Object findDifferences(boolean threeWay,
				IProgressMonitor pm,
				Object data,
				Object ancestor,
				Object left,
				Object right) {
			
			pm.beginTask(CarmaUIMessages.compare_taskName, 100);
			
			if (left instanceof CARMACommonObject) {
				left = new CarmaCompareObject((CARMACommonObject) left);
			}
			if (right instanceof CARMACommonObject) {
				right = new CarmaCompareObject((CARMACommonObject) right);
			}
			
			try {
				if (left instanceof CarmaCompareObject) {
					CarmaCompareObject ccObj = (CarmaCompareObject) left;
					if (ccObj.isContainer()) {
						ccObj.prepareChildren(new SubProgressMonitor(pm, 40));
					} else {
						ccObj.prepareContents(new SubProgressMonitor(pm, 40));
					}
				}
				// Checked between the two sides so that a cancel during the left load skips
				// loading the right side.
				if (pm.isCanceled())
					return new InterruptedException();
				
				if (right instanceof CarmaCompareObject) {
					CarmaCompareObject ccObj = (CarmaCompareObject) right;
					if (ccObj.isContainer()) {
						ccObj.prepareChildren(new SubProgressMonitor(pm, 40));
					} else {
						ccObj.prepareContents(new SubProgressMonitor(pm, 40));
					} 
				}
				if (pm.isCanceled())
					return new InterruptedException();
			} catch (Throwable e) {
				// Any failure, including a RuntimeException from loading, cancels the monitor and
				// becomes the returned result instead of a diff tree.
				pm.setCanceled(true);
				return e;
			}
			// Reached only when both sides loaded; the base class then compares the wrappers
			// through their getChildren and getContents.
			return super.findDifferences(threeWay, new SubProgressMonitor(pm, 10), data, ancestor, left, right);
		}

		/**
		 * Update progress information for all the children of the node.
		 * 
		 * @param progressMonitor
		 * @param node
		 */
		@Override
		protected void updateProgress(IProgressMonitor progressMonitor, Object node) {
			try {
				progressMonitor.beginTask(CarmaUIPlugin.getResourceString("refresh.task.name"), 100); //$NON-NLS-1$
				
				// 90 of the 100 ticks go to loading this node and 10 to the base class. A raw
				// CARMACommonObject gets a fresh wrapper here that is used only for loading; the
				// base class still receives the original node.
				IProgressMonitor pm = new SubProgressMonitor(progressMonitor, 90);
				
				Object temp = node;
				if (temp instanceof CARMACommonObject) {
					temp = new CarmaCompareObject((CARMACommonObject) temp);
				}
				if (temp instanceof CarmaCompareObject) {
					CarmaCompareObject ccObj = (CarmaCompareObject) temp;
					try {
						if (ccObj.isContainer()) {
							ccObj.prepareChildren(pm);
						} else {
							ccObj.prepareContents(pm);
						}
					} catch (InterruptedException e) {
						// A failed load cancels the whole monitor and skips the base progress
						// update; the finally block still calls done.
						progressMonitor.setCanceled(true);
						return;
					} catch (InvocationTargetException e) {
						progressMonitor.setCanceled(true);
						return;
					}
				}
				super.updateProgress(new SubProgressMonitor(progressMonitor, 10), node);
			} finally {
				progressMonitor.done();
			}
		}
	};
	
	/**
	 * Interface to make it easier to do structure and stream compare with a local copy.
	 * Also enables Compare and Replace.
	 */
	protected class CarmaCompareObject implements ITypedElement, IStreamContentAccessor,
		IStructureComparator, IEditableContent {
		/**
		 * Wrapped model object; getName, getType, getChildren and both loaders dereference it.
		 */
		protected CARMACommonObject obj = null;
		/**
		 * Workspace file set by prepareContents; it stays null for containers and until contents
		 * are loaded, so isEditable skips its read-only check and commit writes nothing.
		 */
		protected IFile file = null;
		/**
		 * Member bytes: first the copy read from file, then whatever the compare viewer passes to
		 * setContent.
		 */
		protected byte[] contents = null;
		/**
		 * Set by setContent and cleared only by a successful commit; save uses it to pick what to
		 * write.
		 */
		protected boolean dirty = false;
		
		public CarmaCompareObject(CARMACommonObject obj) {
			this.obj = obj;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.compare.ITypedElement#getImage()
		 */
		public Image getImage() {
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.compare.ITypedElement#getName()
		 */
		public String getName() {
			// Members get their local extension appended, e.g. a member named PROG whose local
			// extension is cbl is shown as PROG.cbl.
			if (!obj.isContainer() && obj.getCARMAObject() instanceof CARMAResource) 
			{
				return obj.getName()+"."+((CARMAResource) obj.getCARMAObject()).getLocalExtension(); //$NON-NLS-1$
			} else {
				return obj.getName();
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.compare.ITypedElement#getType()
		 */
		public String getType() {
			// The compare framework picks content viewers by this type, so members report their
			// local extension and containers the folder type.
			return obj.isContainer() ? "FOLDER" : ((CARMAResource) obj.getCARMAObject()).getLocalExtension(); //$NON-NLS-1$
		}

		/* (non-Javadoc)
		 * @see org.eclipse.compare.IStreamContentAccessor#getContents()
		 */
		public InputStream getContents() throws CoreException {
			// Null for containers and until prepareContents has filled contents; each call returns
			// a fresh stream over the current buffer.
			if (!obj.isContainer() && contents != null) {
				return new ByteArrayInputStream(contents);
			} else {
				return null;
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.compare.IStructureComparator#getChildren()
		 */
		public Object[] getChildren() {
			// Each call builds new wrappers, so dirty state lives on the wrappers the differencer
			// stored in its diff nodes, not on the model children.
			if (obj.isContainer()) {
				Collection<CARMACommonObject> children = obj.getChildren();
				if (children == null)
					return null;
				else {
					Iterator<CARMACommonObject> it = children.iterator();
					List<CarmaCompareObject> list = new ArrayList<CarmaCompareObject>();
					while (it.hasNext()) {
						list.add(new CarmaCompareObject(it.next()));
					}
					return list.toArray();
				}
			} else {
				return null;
			}
		}
		
		/**
		 * Refreshes a container whose contents are not ready yet by calling the RefreshJob's run
		 * directly on the calling thread with the given monitor. Members and ready containers
		 * return at once. A non-OK status cancels the monitor and throws InterruptedException, so
		 * callers see a failed refresh as a cancel. The monitor is always marked done.
		 */
		public void prepareChildren(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
			try {
				if (!obj.isContainer() || obj.isContentsReady()) {
					return; // bale out
				}
				IStatus status = new RefreshJob(CarmaUIPlugin.getResourceString("refresh.job.name"), //$NON-NLS-1$
								 new Object[] { obj.getCARMAObject() }).run(monitor);
				if (!status.isOK()) {
					monitor.setCanceled(true);
					throw new InterruptedException();
				}
			} finally {
				monitor.done();
			}
		}
		
		/**
		 * Loads a member's bytes from the workspace file supplied by its edit enabler. A factory
		 * registered for the member's repository manager id may supply the enabler; if there is no
		 * factory, or it returns null, the default enabler is used. Containers return at once, and
		 * any other object must be a CARMAMember. A CoreException cancels the monitor and surfaces
		 * as InterruptedException, while a read failure surfaces as InvocationTargetException.
		 */
		public void prepareContents(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
			try {
				if (obj.isContainer()) {
					return; // bale out;
				}
				CarmaRemoteEditEnabler enabler = null;
				CarmaRemoteEditEnablerFactory editEnablerFactory = 
						
						RemoteEditEnablerFactoryRegistry.getFactory(((CARMAMember)obj.getCARMAObject()).getRepositoryManager().getUniqueId());
					
				if(editEnablerFactory != null){
					enabler = editEnablerFactory.createCarmaRemoteEditEnabler((CARMAMember)obj.getCARMAObject());
				}
				if(enabler == null){
					enabler = new CarmaRemoteEditEnabler((CARMAMember) obj.getCARMAObject());
				}
				// Kept in file so that isEditable and commit use the same workspace file the bytes
				// came from.
				file = enabler.getIFile(monitor, true);
				
				// copy from the workspace object
				InputStream is = file.getContents();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int c = -1;
				try {
					while ((c = is.read()) != -1) {
						bos.write(c);
					}
				} catch (IOException ex) {
					throw new InvocationTargetException(ex);
				} finally {
					// Both streams are closed even when reading fails; close errors are ignored so
					// they cannot replace the read error.
					try {
						is.close();
					} catch (IOException e) {
					}
					try {
						bos.close();
					} catch (IOException e) {
					}
				}
				// contents is replaced only after a complete read, so a failed read leaves the
				// previous buffer.
				contents = bos.toByteArray();
			} catch (CoreException e) {
				monitor.setCanceled(true);
				throw new InterruptedException();
			} finally {
				monitor.done();
			}
		}
		
		public boolean isContainer() {
			return obj.isContainer();
		}
		
		// IEditable compare interface
		public boolean isEditable() {
			// Editing is refused when the action found by findActionFor is disabled, or is
			// unsupported while the preference hides unsupported actions. If no action is found,
			// this check passes.
			if (obj.getCARMAObject() instanceof CustomActionAccepter){
				Action action = null;
				try{
					action = ((CustomActionAccepter)obj.getCARMAObject()).findActionFor("carma.member.contents.set"); //$NON-NLS-1$
					if(action != null && (action.isDisabled() || (action.isUnsupported() && !CarmaUtil.getPreferenceStore().displayUnsupportedActions()))){
						return false;
					}
					
					if(obj.getCARMAObject() instanceof CARMAMember){
						CARMAMember member = (CARMAMember)obj.getCARMAObject();
						EMap memberInfoMap = null;
						try {
							// An unsynchronized member yields no info map here and skips the
							// read-only check.
							memberInfoMap = member.getMemberInfoMap();
						} catch (NotSynchronizedException e) {
							//ignore
						}
						if(memberInfoMap != null){
							if(memberInfoMap.containsKey("carma.read-only")){ //$NON-NLS-1$
								Object value = memberInfoMap.get("carma.read-only"); //$NON-NLS-1$
								String valStr = null;
								if(value instanceof String){
									valStr = (String)value;
								}else{
									valStr = value == null ? "" : value.toString(); //$NON-NLS-1$
								}
								// The flag counts as set for Y, YES or TRUE in any case, e.g. yes
								// or True return false, while N or an empty value fall through.
								if(valStr.equalsIgnoreCase("Y") || valStr.equalsIgnoreCase("YES") || valStr.equalsIgnoreCase("TRUE")){ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
									return false;
								}
							}
						}
					}					
				}catch(NotSynchronizedException nse){
					//ignore
				}
			}		
			// Last check, on the workspace file; while contents are not loaded, file is null and
			// the element counts as editable.
			if (file != null && file.isReadOnly()) {
				return false;
			} else {
				return true;
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.compare.IEditableContent#replace(org.eclipse.compare.ITypedElement, org.eclipse.compare.ITypedElement)
		 */
		public ITypedElement replace(ITypedElement dest, ITypedElement src) {
			// Leaves both elements untouched and returns dest.
			return dest; // do nothing
		}

		/* (non-Javadoc)
		 * @see org.eclipse.compare.IEditableContent#setContents(byte[])
		 */
		public void setContent(byte[] content) {
			// Only the buffer changes; nothing reaches the workspace until commit.
			dirty = true;
			contents = content;
		}
		
		public boolean isDirty() {
			return dirty;
		}
		
		/**
		 * Writes the buffer back to the workspace file with no update flags, but only when dirty
		 * and the file still exists, then clears dirty. A CoreException cancels the monitor and is
		 * rethrown unchecked, so save stops at the first failing element.
		 */
		public void commit(IProgressMonitor monitor) {
			try {
				if (dirty && file != null && file.exists()) {
					file.setContents(new ByteArrayInputStream(contents), 0, monitor);
					dirty = false;
				}
			} catch (CoreException e) {
				monitor.setCanceled(true);
				throw new RuntimeException(e);
			} finally {
				monitor.done();
			}
		}
	}
	/**
	 * Wrappers for the two sides; prepareInput passes them to the differencer, which loads them.
	 */
	protected CarmaCompareObject left;
	protected CarmaCompareObject right;
	/**
	 * Created lazily by getTaskMemento.
	 */
	protected CarmaTaskMemento memento = null;
	/**
	 * Result of the last prepareInput: a diff tree that save walks, or the Throwable the
	 * differencer returned.
	 */
	protected Object root;

	/**
	 * May be null; findContentViewer checks it before use.
	 */
	private IBIDIHandler _bidiHandler = null;

	public CarmaCompareEditorInput(CompareConfiguration configuration, CARMAResource left, CARMAResource right) {
		// Resolves both resources to their common objects and delegates to the other constructor.
		this(configuration, NavigationUtils.getCommonObject(left), NavigationUtils.getCommonObject(right));
	}
	
	public CarmaCompareEditorInput(CompareConfiguration configuration, CARMACommonObject left, CARMACommonObject right) {
		super(configuration);
		this.left = new CarmaCompareObject(left);
		this.right = new CarmaCompareObject(right);

		Boolean sameSystems = false;
		if (left.getCARMAObject() instanceof CARMAMember && right.getCARMAObject() instanceof CARMAMember) {
			// Systems match when both members' containers report the same CARMA identifier; only
			// then is the system left out of the labels.
			if (getSystemString((CARMAMember) left.getCARMAObject()).equals(getSystemString((CARMAMember) right.getCARMAObject()))) {
				sameSystems = true;
			}
			configuration.setLeftLabel(this.left.getName() + " " + getComparisonWindowText((CARMAMember) left.getCARMAObject(), sameSystems)); //$NON-NLS-1$
			configuration.setRightLabel(this.right.getName() + " " + getComparisonWindowText((CARMAMember) right.getCARMAObject(), sameSystems)); //$NON-NLS-1$
		} else {
			configuration.setLeftLabel(this.left.getName());
			configuration.setRightLabel(this.right.getName());
		}
		_bidiHandler = com.ibm.ftt.bidi.extensions.Activator.getBIDIHandler();
	}

	/**
	 * Return the label text for this member: its path below the repository instance,
	 * prefixed with the system when the compared members are on different systems.
	 * @param member The member to build the text for.
	 * @param sameSystems Do both of the two members being compared share the same system
	 * @return A String representing the location of this member
	 */
	public String getComparisonWindowText(CARMAMember member, Boolean sameSystems) {
		// Builds the path upward: the file name of each enclosing CARMAContainer is prefixed until
		// a non-container is reached. E.g. member M in container C2 inside C1 under repository
		// instance R gives /C1/C2/M, then R -/C1/C2/M, and with differing systems SYS/R -/C1/C2/M.
		// If the chain ends in anything other than a RepositoryInstance, only the slash path is
		// returned.
		String comparisonWindowText="/"+member.getFileName(); //$NON-NLS-1$
		ResourceContainer rc;
		for (rc=member.getContainer(); rc instanceof CARMAContainer; rc=((CARMAContainer)rc).getContainer()) {
		   comparisonWindowText="/"+rc.getFileName()+comparisonWindowText; //$NON-NLS-1$
		}
		if (rc instanceof RepositoryInstance) {
			comparisonWindowText = rc.getFileName() + " -" + comparisonWindowText; //$NON-NLS-1$
			if(!sameSystems) {
				comparisonWindowText = getSystemString(member) + "/" + comparisonWindowText; //$NON-NLS-1$
			}
		}
		return comparisonWindowText;
	}
	
	/**
	 * Return the CARMA system info for this member.
	 * @param member
	 * @return The string representing the CARMA system.
	 */
	public String getSystemString(CARMAMember member) {
		// Identifier of the object returned by getCARMA on the member's direct container.
		ResourceContainer rc=member.getContainer();
		return rc.getCARMA().getIdentifier();
	}

	/** 
	 * @see org.eclipse.compare.CompareEditorInput#prepareInput(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	protected Object prepareInput(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// Two-way compare with no ancestor. Because the differencer returns failures as values,
		// each kind is mapped back to the exceptions this method declares: interrupts and
		// invocation errors are rethrown as they are, and anything else is wrapped in
		// InvocationTargetException.
		CarmaDifferencer diff = new CarmaDifferencer();
		root = diff.findDifferences(false, monitor, null, null, left, right);
		if (root instanceof InterruptedException) {
			throw (InterruptedException) root;
		} else if (root instanceof InvocationTargetException) {
			throw (InvocationTargetException) root;
		} else if (root instanceof Throwable) {
			throw new InvocationTargetException((Throwable) root);
		}
		// A cancel that did not surface as a returned exception still aborts here.
		if (monitor.isCanceled())
			throw new InterruptedException();
		
		return root;
	}

	@Override
	public Viewer findContentViewer(Viewer oldViewer, ICompareInput input, Composite parent) {
		// tell the viewer whether bidi visual compare is enabled
		if(_bidiHandler != null){
			// Set on each viewer lookup so that the viewer sees the current bidi compare setting.
			getCompareConfiguration().setProperty("VISUAL", _bidiHandler.isBidiCompareEnabled()); //$NON-NLS-1$
		}
		return super.findContentViewer(oldViewer, input, parent);
	}

	protected CarmaTaskMemento getTaskMemento() {
		if (memento == null)
			memento = new CarmaTaskMemento();
		return memento;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.compare.CompareEditorInput#save(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void save(IProgressMonitor monitor) {
		try {
			// root is a DiffNode only after a successful compare; otherwise nothing is saved. Each
			// dirty element gets 10 ticks, e.g. three dirty elements make a 30-tick task.
			if (root instanceof DiffNode) {
				List<CarmaCompareObject> toSave = getItemsToSave((DiffNode) root);
				monitor.beginTask(CarmaUIMessages.compare_save, 10 * toSave.size());
				for (int i = 0; i < toSave.size(); i++) {
					toSave.get(i).commit(new SubProgressMonitor(monitor, 10));
				}
			}
		} finally {
			monitor.done();
		}
	}

	/**
	 * Get the object that need to be saved 
	 */
	protected List<CarmaCompareObject> getItemsToSave(DiffNode node) {
		// Collects dirty wrappers depth-first: this node's left side, then its right side, then
		// each child DiffNode's results in order. Sides that are not wrappers and children that
		// are not DiffNodes are skipped.
		List<CarmaCompareObject> toSave = new ArrayList<CarmaCompareObject>();
		Object left = node.getLeft();
		if (left instanceof CarmaCompareObject && ((CarmaCompareObject)left).isDirty()) {
			toSave.add((CarmaCompareObject) left);
		}
		Object right = node.getRight();
		if (right instanceof CarmaCompareObject && ((CarmaCompareObject)right).isDirty()) {
			toSave.add((CarmaCompareObject) right);
		}
		if (node.hasChildren()) {
			for (int i = 0; i < node.getChildren().length; i++) {
				if (node.getChildren()[i] instanceof DiffNode) {
					toSave.addAll(getItemsToSave((DiffNode) node.getChildren()[i]));
				}
			}
			return toSave;
		} else {
			return toSave;
		}	
	}
}
