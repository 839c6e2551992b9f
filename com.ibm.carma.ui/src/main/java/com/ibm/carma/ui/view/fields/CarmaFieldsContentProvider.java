package com.ibm.carma.ui.view.fields;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.job.RefreshWithFieldsJob;
import com.ibm.carma.ui.view.CarmaTreeContentProvider;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;

/**
 * Content provider matching the special modifications in the CARMA Field
 * Display Viewer
 */
public class CarmaFieldsContentProvider extends CarmaTreeContentProvider {
    public static final String COPYRIGHT = "Copyright Example Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
    private Object _input;

    /**
     * Get the elements which are the immediate children of the tree.
     * 
     * @param inputElement
     *            the input
     * 
     * @return the CARMA connections if the input is the registry,
     *         otherwise the children of the input
     */
    public Object[] getElements(Object inputElement)
    {

	// When the registry is the input, its CARMA connections form the top level; any other input
	// shows its own children.
	if (inputElement instanceof CarmaRegistry)
	{
	    CarmaRegistry reg = (CarmaRegistry) inputElement;
	    return reg.getCarmas();
	}

	// Calls the superclass directly, so the flat-tree rule in getChildren below does not empty the
	// top level when a CARMA is the input.
	return super.getChildren(inputElement);
    }

    /**
     * Does this element have any children?
     *
     * @param element
     *            the parent element
     *
     * @return <code>false</code> if the input is the registry or a CARMA,
     *         otherwise the answer of the superclass
     */
    public boolean hasChildren(Object element)
    {
	// Tests the viewer input, not the element: with a registry or CARMA input every row is a leaf,
	// so the view stays one level deep.
	if ((_input instanceof CarmaRegistry) || (_input instanceof CARMA))
	    return false;

	return super.hasChildren(element);
    }

    /**
     * This content provider breaks the tree below the level of the
     * CARMA Server level : CARMA -&gt; repositoryManager -&gt;
     * fieldsAttributes...
     *
     * @param parent
     *            the parent element
     * @return non-<code>null</code> Array of children
     * @see com.ibm.carma.ui.view.CarmaTreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object parent)
    {
	if ((_input instanceof CarmaRegistry) || (_input instanceof CARMA))
	    return (new Object[] {});
	return super.getChildren(parent);
    }

    /**
     * Get the parent of an element.
     *
     * @param element
     *            the object
     * @return the registry if <code>element</code> is a CARMA, otherwise
     *         the parent found by the superclass
     *
     * @see com.ibm.carma.ui.view.CarmaTreeContentProvider#getParent(java.lang.Object)
     */
    public Object getParent(Object element)
    {
	// CARMA connections sit directly under the registry in this view, matching what getElements
	// returns for a registry input.
	if (element instanceof CARMA)
	    return CarmaRegistry.getRegistry();

	return super.getParent(element);
    }

    /**
     * Type of input changed (CarmaRegistry or CARMA?)
     * 
     * @param viewer
     *            the viewer
     * @param oldInput
     *            the old input
     * @param newInput
     *            the new input
     * @see ITreeContentProvider
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
	super.inputChanged(viewer, oldInput, newInput);
	// The old input's listener is removed before the new one is added, so at most one input is
	// watched; inputs that are not EObjects, such as the registry, get no listener.
	if (oldInput instanceof EObject)
	    removeChangeListener((EObject) oldInput);
	if (newInput instanceof EObject)
	    addChangelistener((EObject) newInput);

	// Recorded last, after the listeners are switched; hasChildren and getChildren read it on
	// every call.
	_input = newInput;
    }

    /**
     * Create an appropriate job to refresh the elements. This job will
     * expand the indicated element
     *
     * @param elementName
     *            name to be used for the job
     * @param parentElement
     *            element to be expanded
     *
     * @return job
     *
     * @see com.ibm.carma.ui.view.CarmaTreeContentProvider#createRefreshJob(java.lang.String,
     *      java.lang.Object)
     */
    protected Job createRefreshJob(String elementName, Object parentElement)
    {
	return new RefreshWithFieldsJob(NLS.bind(
                CarmaUIMessages.expandFieldsJob_name, elementName),
		new Object[] {parentElement});
    }
}
