/*
 * Base for workbench actions that work on the CARMA resources in the current selection. The
 * workbench supplies the shell and part through setActivePart or init, and the selection through
 * selectionChanged. Subclasses marked with the CarmaAction annotation are enabled or disabled
 * there by looking up that action id on the selected resources. When run, subclasses turn the
 * selection into CARMAResource objects or references: ResourceMapping elements are unwrapped, and
 * the user is asked through NotSynchronizedDialog about entries whose server information is not
 * synchronized.
 */
package com.ibm.carma.ui.action;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.dialog.NotSynchronizedDialog;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.property.CarmaPreferenceStore;
import com.ibm.ftt.common.logging.LogUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

public abstract class CarmaObjectActionDelegate extends ActionDelegate implements IObjectActionDelegate,IViewActionDelegate {
	
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2009 All Rights Reserved"; //$NON-NLS-1$
	
	/**
	 * The last selection passed to selectionChanged; every selection helper reads it, so before
	 * the first call they all give an empty list.
	 */
	protected ISelection currentSelection = null;
	protected Shell shell = null;
	protected IWorkbenchPart targetPart;
	
	/**
	 * Runtime retention is required because selectionChanged reads the annotation by reflection
	 * from the concrete class. The value is the action id looked up on each selected resource.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ElementType.TYPE})
	public @interface CarmaAction {
		String value();
	};
	
	protected CarmaObjectActionDelegate() {
		
	}
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		shell= targetPart.getSite().getShell();
		this.targetPart = targetPart;
	}
	
	/**
	 * Are the selected CARMA resources unsupported for the specified action
	 * @param actionId
	 * @return boolean true if one or more selected CARMA resources are not supported for the action
	 */
	public boolean isUnsupported(String actionId) {
		
		// Walks the selected resources in order. A resource without a matching action ends the
		// check with false, even if a later resource has the action disabled. A disabled action
		// ends it with true, as does an unsupported one while the preference hides unsupported
		// actions.
		try{
			Collection<CARMAResource> cResources = getBasicSelectedCarmaResources();
			CarmaPreferenceStore cStore = CarmaUtil.getPreferenceStore();
			for (CARMAResource resource : cResources) {
				 Action action = resource.findActionFor(actionId);
				 if (action==null) return false;
				 if (action.isDisabled()) return true;
				 if (action.isUnsupported() && !cStore.displayUnsupportedActions()) return true;
			}
		} catch (Exception e) {
			// Any failure, including a selection that is not synchronized, leaves the answer
			// false, so the action stays enabled.
			if (Policy.DEBUG)
				TraceUtil.trace(this, "Could not determine if the action <"+actionId+"> is supported", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return false;
	}
	
	/**
	 * Is the action unsupported for the given CARMA resource.
	 * @param resource
	 * @param actionId
	 * @return
	 */
	public boolean isUnsupported(CARMAResource resource,String actionId) {

		// A null resource, such as a missing parent container, counts as unsupported.
		try{
			if (resource==null) return true;
			CarmaPreferenceStore cStore = CarmaUtil.getPreferenceStore();
			Action action = resource.findActionFor(actionId);
			if (action==null) return false;
			if (action.isDisabled()) return true;
			if (action.isUnsupported()) return !cStore.displayUnsupportedActions();
		
		} catch (NotSynchronizedException nse) {
			if (Policy.DEBUG)
				TraceUtil.trace(this, "Could not determine if the action <"+actionId+"> is unsupported", nse); //$NON-NLS-1$ //$NON-NLS-2$
			// Without up to date info from the server the action is assumed to be supported.
			return false;
		} catch (Exception e) {
			// Other failures are logged with code 3000 and count as unsupported, which disables
			// the action.
			LogUtil.log(new Status( IStatus.ERROR, "com.ibm.carma.ui", 3000, CarmaUIPlugin.getResourceString("carmaJob_unknownError"), e)); //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
		
		return false;
	}
	
	public void init(IViewPart view) {
		if (view != null) {
			shell= view.getSite().getShell();
			targetPart = view;
		}
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		currentSelection = selection;
		// Only delegates that carry the annotation are enabled or disabled here; others keep
		// whatever state they already have.
		CarmaAction note = getClass().getAnnotation(CarmaAction.class);
		if (note != null)
			action.setEnabled(!isUnsupported(note.value()));
	}
	
	public ISelection getSelection()
	{
		return currentSelection;
	}
	
	public Shell getShell()
	{
		return shell;
	}
	
	public IWorkbenchPart getTargetPart()
	{
		return targetPart;
	}
	
	/**
	 * Resolves the reference. A CoreException or a null resource adds nothing, while
	 * NotSynchronizedException propagates so callers can collect the entry.
	 */
	protected void addResourceToList(ICARMAResourceReference reference, Collection<CARMAResource> items) throws NotSynchronizedException
	{
		try {
			final CARMAResource r = reference.getCarmaResource();
			if (r != null) {
				items.add(r);
			}
		}
		catch (final CoreException e) {}
	}

	/**
	 * get the basic selected CARMA resources
	 * 
	 * @return Collection<CARMAResource> 
	 * @throws NotSynchronizedException
	 */
	public Collection<CARMAResource> getBasicSelectedCarmaResources() throws NotSynchronizedException {
		final Collection<CARMAResource> temp = new ArrayList<CARMAResource>();
		
		final ISelection selection = getSelection();
		if (selection instanceof IStructuredSelection) {
			// Shows no dialog: a NotSynchronizedException from any element aborts the whole call,
			// unlike getSelectedCarmaResources.
			for (Object obj : ((IStructuredSelection)selection).toList()) {
				if ( obj instanceof ResourceMapping ) {
					obj = ((ResourceMapping)obj).getModelObject();
				}
			
				final ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(obj);
			
				if (reference != null) {
					addResourceToList(reference, temp);
				}
			}
		}
		
		return temp;
	}
	
	/**
	 * get a list of CARMAResource objects for the current workbench selection
	 * @return List<CARMAResource>
	 */
	public Collection<CARMAResource> getSelectedCarmaResources()
	{
		// Returns null when the not-synchronized dialog returns 1, so callers must check for null.
		// The raw list is returned unchecked as a collection of CARMAResource.
		return getSelectedCarmaResources(false);
	}
	
	/**
	 * get a list of ICARMAResourceReferences for the current selection.
	 * @return
	 */
	public List<ICARMAResourceReference> getSelectedCarmaReferences() {
		// Follows the same null rule as getSelectedCarmaResources; the references are returned
		// without being resolved to resources.
		return getSelectedCarmaResources(true);
	}
	
	/*
	 * Retrieve the set of selected objects.  If parm (boolean returnReference) is true, return a list of 
	 * ICARMAResourceReferences for the current selection.  Otherwise, return a list of
	 * CARMAResource objects for the current selection.
	 */
	private List getSelectedCarmaResources(boolean returnReference)
	{
		// Raw list because it holds either references or resources, depending on returnReference.
		List temp = new ArrayList();
		ISelection selection = getSelection();
		if (selection instanceof IStructuredSelection) {
			// Holds elements with no CARMA reference that still adapt to IResource, and elements
			// that threw NotSynchronizedException, so they can be shown in the dialog.
			Collection nseResources = new ArrayList();

			for (Object obj : ((IStructuredSelection)selection).toList()) {
				try {
					
					if ( obj instanceof ResourceMapping ) {
						obj = ((ResourceMapping)obj).getModelObject();
					}
					final ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(obj);
					if (reference != null) {
						if (returnReference) {
							temp.add(reference);
						}
						else {
							addResourceToList(reference, temp);
						}
					}
					else if ( obj instanceof IAdaptable && ((IAdaptable)obj).getAdapter(IResource.class)!=null ) {
						nseResources.add(obj);
					}
				}
				catch (NotSynchronizedException e) {
					nseResources.add(obj);
				}
			}

			// Any held element brings up the dialog. A result of 1 returns null and drops
			// everything already collected; otherwise each held element is looked up again, and
			// one still not synchronized is skipped silently. For example, three selected members
			// with one unsynchronized give two entries before the dialog and three after a
			// successful retry.
			if ( nseResources.size() > 0 ) {
				if (NotSynchronizedDialog.openNotSynchronizedDialog(Display.getDefault().getActiveShell(), nseResources) == 1)
					return null;
				else
					for (Object obj : nseResources) {
						try {
							final ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(obj);
							if (reference != null) {
								if (returnReference) {
									temp.add(reference);
								}
								else {
									addResourceToList(reference, temp);
								}
							}
						}
						catch (NotSynchronizedException e) {}
					}
			}
		}
		return temp;
	}
}
