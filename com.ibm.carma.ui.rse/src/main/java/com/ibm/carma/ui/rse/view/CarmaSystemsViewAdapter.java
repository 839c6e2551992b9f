/*
 * Shows CARMA subsystems and their contents in the Remote System Explorer view by delegating to
 * the CARMA label and content providers. Before image, child and has-children queries, a
 * CARMASubSystem is translated to the first registered CARMA matching its host alias. getText and
 * getParent handle RSE subsystems directly. Deletion is delegated to DeleteAction, and only when
 * it is enabled. No menu actions or properties are contributed, and the absolute name and type are
 * null.
 */
package com.ibm.carma.ui.rse.view;

import com.ibm.carma.client.subsystem.CARMASubSystem;
import com.ibm.carma.client.util.CARMADatastoreUtils;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.action.DeleteAction;
import com.ibm.carma.ui.view.CarmaLabelProvider;
import com.ibm.carma.ui.view.CarmaTreeContentProvider;
import com.ibm.carma.ui.widget.StatusDisplay;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.view.AbstractSystemViewAdapter;
import org.eclipse.rse.ui.view.ISystemPropertyConstants;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.actions.BaseSelectionListenerAction;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.progress.IDeferredWorkbenchAdapter;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 *	Adapter for the CARMA Systems objects - subsystem/host/root.
 *
 */
public class CarmaSystemsViewAdapter extends AbstractSystemViewAdapter 
    implements ISystemViewElementAdapter, IPropertySource, ISystemPropertyConstants, IWorkbenchAdapter, IActionFilter, IDeferredWorkbenchAdapter {
 
    /**
     * Constant for the copyright statement
     */
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$
    
    /**
     * The label provider is static and created by the first constructor call, so all instances
     * share it; each adapter gets its own content provider.
     */
    private static CarmaLabelProvider labelProvider = null;
    private ITreeContentProvider contentProvider = null;

	/**
	 * Constructor
	 */
	public CarmaSystemsViewAdapter() {
		super();
        if (labelProvider == null) {
            labelProvider = new CarmaLabelProvider();
        }
        contentProvider = new CarmaTreeContentProvider();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#addActions(org.eclipse.rse.ui.SystemMenuManager, org.eclipse.jface.viewers.IStructuredSelection, org.eclipse.swt.widgets.Shell, java.lang.String)
	 */
	public void addActions(SystemMenuManager menu, IStructuredSelection selection,
			Shell parent, String menuGroup) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getImageDescriptor(java.lang.Object)
	 */
	public ImageDescriptor getImageDescriptor(Object element) {
	    // The element is translated right away, but image data is built only when requested. When
	    // no CARMA matches, temp is null and the descriptor yields null image data.
	    final Object temp = translateCarmaSybSystem(element);
	    return new ImageDescriptor(){
	        public ImageData getImageData() {
	            if (temp == null) {
	                return null;
	            }
	            return labelProvider.getImage(temp).getImageData();
	        }};
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getText(java.lang.Object)
	 */
	public String getText(Object element) {
	    if (element instanceof SubSystem) {
	        // Subsystems are labelled with their own name rather than the label of the CARMA they
	        // map to.
	        return ((SubSystem) element).getName();
	    }
	    return labelProvider.getText(element);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getAbsoluteName(java.lang.Object)
	 */
	public String getAbsoluteName(Object element) {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getType(java.lang.Object)
	 */
	public String getType(Object element) {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
	    if (element instanceof SubSystem) {
	        // A subsystem's parent is its host; any other element's parent comes from the content
	        // provider.
	        return ((SubSystem) element).getHost();
	    }
	    return contentProvider.getParent(element);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#hasChildren(org.eclipse.core.runtime.IAdaptable)
	 */
	public boolean hasChildren(IAdaptable element) {
	    // The subsystem is translated first, so children are judged on the matching CARMA rather
	    // than on the subsystem itself.
	    return contentProvider.hasChildren(translateCarmaSybSystem(element));
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#getChildren(org.eclipse.core.runtime.IAdaptable, org.eclipse.core.runtime.IProgressMonitor)
	 */
	public Object[] getChildren(IAdaptable element, IProgressMonitor monitor) {
	    Object[] temp = contentProvider.getChildren(translateCarmaSybSystem(element));
		// A StatusDisplay in the first slot marks a placeholder rather than real content. For
		// example, a result of [StatusDisplay] becomes null, so the view shows no children.
		if (temp != null && temp.length > 0 && temp[0] instanceof StatusDisplay) {
		    return null;
		}
		return temp;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#canDelete(java.lang.Object)
	 */
	public boolean canDelete(Object obj) {
        // A fresh DeleteAction is given a one-element selection, and its enabled state is the
        // answer, so this check and doDelete apply the same rule.
        BaseSelectionListenerAction delAction = new DeleteAction();
        delAction.selectionChanged(new StructuredSelection(obj));
        return delAction.isEnabled();
    }
	
	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#doDelete(org.eclipse.swt.widgets.Shell, java.lang.Object, org.eclipse.core.runtime.IProgressMonitor)
	 */
	public boolean doDelete(Shell shell, Object element, IProgressMonitor monitor) throws Exception {
        BaseSelectionListenerAction delAction = new DeleteAction();
        delAction.selectionChanged(new StructuredSelection(element));
        // When DeleteAction accepts the element it does the deletion and true is returned;
        // otherwise the superclass handles the request.
        if (delAction.isEnabled()){
            delAction.run();
            return true;
        }
        return super.doDelete(shell,element,monitor);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#internalGetPropertyDescriptors()
	 */
	protected IPropertyDescriptor[] internalGetPropertyDescriptors() {
		// No property descriptors are contributed for these elements.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.view.AbstractSystemViewAdapter#internalGetPropertyValue(java.lang.Object)
	 */
	protected Object internalGetPropertyValue(Object key) {
		// With no descriptors, no property values are ever supplied.
		return null;
	}
	
    // Maps a CARMA subsystem to the first registered CARMA for its host
    private Object translateCarmaSybSystem(Object obj) {
        if (obj instanceof CARMASubSystem) { 
            // For a subsystem on host "dev" with two matching CARMAs, the first one is returned.
            // With none, null is returned, and other objects pass through unchanged.
            CARMA[] carmas = CARMADatastoreUtils.findMatchingCarmas(CarmaRegistry.getRegistry().getCarmas(),((CARMASubSystem) obj).getHostAliasName());
            if (carmas.length < 1) {
                return null;
            }
            return carmas[0];
        }
        return obj;
    }
}
