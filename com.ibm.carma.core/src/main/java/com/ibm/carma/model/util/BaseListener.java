package com.ibm.carma.model.util;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;

/**
 * Listens to a CARMA object and everything it contains, and hands each change on as an added
 * child, a removed child or a changed value.
 */
public class BaseListener extends EContentAdapter {

	@Override
	public void notifyChanged(Notification notification) {
		// Call the superclass first. It attaches this adapter to newly added children and detaches
		// it from removed ones, so later changes deep in the tree still reach this listener.
		super.notifyChanged(notification);
		Object parent = notification.getNotifier();
		switch (notification.getEventType()) {
			case Notification.ADD:
				add(parent, notification.getNewValue());
				break;
			case Notification.ADD_MANY:
				// The new value of an ADD_MANY is the collection of added objects. Each one is
				// reported as a single add.
				for (Object child : (Collection<?>) notification.getNewValue()) {
					add(parent, child);
				}
				break;
			case Notification.REMOVE:
				remove(parent, notification.getOldValue());
				break;
			case Notification.REMOVE_MANY:
				for (Object child : (Collection<?>) notification.getOldValue()) {
					remove(parent, child);
				}
				break;
			case Notification.SET:
			case Notification.UNSET:
				// A touch is a set that left the value unchanged, so refresh is not called for it.
				if (!notification.isTouch()) {
					refresh(notification);
				}
				break;
		}
	}

	/**
	 * A child was added.
	 */
	protected void add(Object parent, Object child) {
	}

	/**
	 * A child was removed.
	 */
	protected void remove(Object parent, Object child) {
	}

	/**
	 * A value was changed.
	 */
	protected void refresh(Notification notification) {
	}
}
