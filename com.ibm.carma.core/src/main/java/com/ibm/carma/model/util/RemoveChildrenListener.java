package com.ibm.carma.model.util;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EContentAdapter;

/**
 * Listens to a CARMA object and everything it contains, and hands on each child removed from its
 * parent. It is attached with {@link #addAdapter(org.eclipse.emf.common.notify.Notifier)} and
 * detached with {@link #removeAdapter(org.eclipse.emf.common.notify.Notifier)}.
 */
public class RemoveChildrenListener extends EContentAdapter {

	@Override
	public void notifyChanged(Notification notification) {
		// Call the superclass first, so the adapter is detached from removed children.
		super.notifyChanged(notification);
		// Only containment references count. An object removed from a non-containment reference
		// stays in its parent. Attribute changes are not EReferences and are skipped as well.
		if (!(notification.getFeature() instanceof EReference) || !((EReference) notification.getFeature()).isContainment()) {
			return;
		}
		Object parent = notification.getNotifier();
		switch (notification.getEventType()) {
			case Notification.REMOVE:
				removedItem(parent, notification.getOldValue());
				break;
			case Notification.REMOVE_MANY:
				for (Object item : (Collection<?>) notification.getOldValue()) {
					removedItem(parent, item);
				}
				break;
		}
	}

	/**
	 * A child was removed from its parent.
	 */
	public void removedItem(Object parent, Object item) {
	}
}
