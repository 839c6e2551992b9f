/*
 * Feeds a JFace tree from a CarmaRegistry, whose CARMA entries form the top level, and keeps the
 * tree in step as entries are added or removed. When a registry becomes the viewer input, the
 * provider attaches its change adapter to each existing CARMA and registers itself as a registry
 * listener. When the input moves away or the provider is disposed, it reverses both steps.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaRegistryListener;
import com.ibm.carma.ui.widget.BasicCARMATreeContentProvider;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CarmaTreeContentProvider extends BasicCARMATreeContentProvider implements ITreeContentProvider, CarmaRegistryListener {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved";

	protected CarmaRegistry carmaRegistry = null;

	/**
	 * One shared adapter instance is attached to every CARMA, so eAdapters().remove finds the same
	 * object that was added.
	 */
	protected CarmaListener listener = new CarmaListener();

	public Object[] getElements(Object inputElement) {
		return carmaRegistry.getCarmas();
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof CARMA) {
			return carmaRegistry;
		}
		return super.getParent(element);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		super.inputChanged(viewer, oldInput, newInput);
		// The old registry is detached before the new one is attached, so listeners and adapters
		// from the previous input do not linger.
		if (oldInput instanceof CarmaRegistry) {
			cleanupListener((CarmaRegistry)oldInput);
			viewer.refresh();
		}
		
		if (newInput instanceof CarmaRegistry) {
			carmaRegistry = (CarmaRegistry) newInput;
			// Existing CARMAs are replayed through carmaAdded before the provider registers as a
			// listener, so each one gets the change adapter and a tree node.
			for (CARMA carma: carmaRegistry.getCarmas()) {
				carmaAdded(carmaRegistry, carma);
			}
			carmaRegistry.addCarmaRegistryListener(this);
		} else {
			return;
		}
	}

	public void cleanupListener(CarmaRegistry registry) {
		registry.removeCarmaRegistryListener(this);
		for (CARMA carma : registry.getCarmas()) {
			carmaRemoved(registry, carma);
		}
	}
	
	public void carmaAdded(CarmaRegistry registry, CARMA carma) {
		addChangelistener(carma);
		// Tree viewers get an incremental add under the registry node; other viewers are fully
		// refreshed.
		if (carmaViewer instanceof AbstractTreeViewer) {
				((AbstractTreeViewer)carmaViewer).add(registry, carma);
		} else {
			carmaViewer.refresh();
		}
	}

	public void carmaRemoved(CarmaRegistry registry, CARMA carma) {
		removeChangeListener(carma);
		// If the viewer's input is no longer a registry, only the adapter is detached and the
		// viewer is not touched.
		if(!(carmaViewer.getInput() instanceof CarmaRegistry)) return; 
		if(carmaViewer instanceof AbstractTreeViewer){
			((AbstractTreeViewer)carmaViewer).remove(carma);
		}
		else{
			carmaViewer.refresh();
		}
	}

	protected void addChangelistener(EObject obj) {
		obj.eAdapters().add(listener);
	}
	
	protected void removeChangeListener(EObject obj) {
		obj.eAdapters().remove(listener);
	}

	/**
	 * Detaches from the current registry and clears the reference, so a second dispose does
	 * nothing.
	 */
	public void dispose() {
		if (carmaRegistry!=null) {
			cleanupListener(carmaRegistry);
		}
		carmaRegistry = null;
	}
}
