/*
 * Adds overlay icons to elements that map to a managed CARMA resource reference, and asks viewers
 * to redraw labels when references change. decorate skips elements when the team sync-state tester
 * reports state decoration as off. It unwraps ResourceMapping objects and looks up a reference
 * through ResourceUtils; if a reference is found and is managed, the controlled or uncontrolled
 * overlay is added and the reference then adds its own decorations. The constructor registers this
 * decorator with the shared ResourceStateChangeListener and dispose removes it. Configure,
 * deconfigure and modify callbacks gather the local resources involved and post a label-change
 * event to the UI thread.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.IResourceStateChangeListener;
import com.ibm.carma.ui.ResourceStateChangeListener;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.mapper.ICARMANavigable;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.mapper.IReferenceVisitor;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.ui.TeamImages;
import org.eclipse.team.ui.mapping.SynchronizationStateTester;

/**
 * Performs decoration for the CARMA Repositories view icons.
 */
public class CarmaDecorator extends LabelProvider implements
		ILightweightLabelDecorator, IResourceStateChangeListener {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	private static ImageDescriptor controlled = TeamImages
			.getImageDescriptor("ovr/version_controlled.gif"); //$NON-NLS-1$
	private static ImageDescriptor uncontrolled = TeamImages
			.getImageDescriptor("ovr/dirty_ov.gif"); //$NON-NLS-1$

	public CarmaDecorator() {
		ResourceStateChangeListener.getListener().addListener(this);
	}

	@Override
	public void decorate(Object element, IDecoration decoration) {
		// When the decoration context carries a sync-state tester that has state decoration turned
		// off, the element is left undecorated.
		Object testerProp = decoration
				.getDecorationContext()
				.getProperty("org.eclipse.team.ui.syncStateTester"); //$NON-NLS-1$
		if (testerProp instanceof SynchronizationStateTester) {
			SynchronizationStateTester tester = (SynchronizationStateTester) testerProp;
			if (!tester.isStateDecorationEnabled())
				return;
		}

		// A ResourceMapping is replaced by its model object before the reference lookup.
		if (element instanceof ResourceMapping) {
			element = ((ResourceMapping) element).getModelObject();
		}

		// Elements with no reference, unmanaged references and lookup failures are all left
		// undecorated; failures are traced only when debugging is on.
		try {
			ICARMAResourceReference reference = ResourceUtils
					.getCarmaResourceReference(element);
			if (reference == null) {
				return;
			}
			if (!reference.isManaged()) {
				return;
			}
			decorate(reference, decoration);
		} catch (Exception e) {
			if (Policy.DEBUG)
				TraceUtil.trace(this, "Could not load the CARMA Resource reference", //$NON-NLS-1$
						e);
		}

	}

	/**
	 * The uncontrolled overlay is used when there is no CARMA resource and the reference is not
	 * associated, or when reading the resource throws; otherwise the controlled overlay is used.
	 * The reference's own decorations are added in every case.
	 */
	protected void decorate(ICARMAResourceReference reference,
			IDecoration decoration) {
		try {
			CARMAResource resource = reference.getCarmaResource();
			if (resource == null && !reference.isAssociated()) {
				decoration.addOverlay(uncontrolled);
			} else {
				decoration.addOverlay(controlled);
			}
		} catch (Exception e) {
			decoration.addOverlay(uncontrolled);
		}
		reference.decorate(decoration);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Unregistering stops further state-change callbacks from reaching this decorator after
		// disposal.
		ResourceStateChangeListener.getListener().removeListener(this);
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		if (Policy.DEBUG)
			TraceUtil
					.trace(this,
							"Carma Decorator being queried about label property " + property //$NON-NLS-1$
									+ " on " + element, //$NON-NLS-1$
							null);
		// Returning false means a property change on an element never triggers a relabel; labels
		// change only through the events this class fires.
		return false;
	}

	public void projectConfigured(ICARMAResourceReference project) {
		refresh(project);
	}

	/**
	 * Fires a label change for every resource reachable from the given
	 * project reference.
	 */
	private void refresh(ICARMAResourceReference project) {
		// The visitor adds the local resource of each navigable it reaches and returns true so the
		// walk continues; all of them go into one label-change event. A failed walk is logged and
		// no event is fired.
		final List<Object> resources = new ArrayList<Object>();
		try {
			project.accept(new IReferenceVisitor() {

				public boolean visit(ICARMANavigable reference) {
					resources.add(reference.getLocalResource());
					return true;
				}

			});

			fireChangeEvent(new LabelProviderChangedEvent(this, resources
					.toArray()));
		} catch (CoreException ce) {
			LogUtil.log(ce.getStatus());
		}
	}

	public void projectDeconfigured(ICARMAResourceReference project) {
		refresh(project);
	}

	public void resourceModified(ICARMAResourceReference[] references) {
		// One local resource per modified reference, in the same order, for a single label-change
		// event.
		Object[] resources = new Object[references.length];
		for (int i = 0; i < references.length; i++) {
			resources[i] = references[i].getLocalResource();
		}
		fireChangeEvent(new LabelProviderChangedEvent(this, resources));
	}

	private void fireChangeEvent(final LabelProviderChangedEvent event) {
		// Firing through asyncExec runs label listeners on the UI thread even when the
		// state-change callback arrives on another thread.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				fireLabelProviderChanged(event);
			}
		});
	}

}
