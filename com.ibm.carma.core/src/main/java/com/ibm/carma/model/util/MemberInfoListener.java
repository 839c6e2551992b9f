package com.ibm.carma.model.util;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ModelPackage;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;

/**
 * Listens to a CARMA object and everything it contains, and hands on each change of the member
 * information of a resource.
 */
public class MemberInfoListener extends EContentAdapter {

	@Override
	public void notifyChanged(Notification notification) {
		// Call the superclass first, so added map entries get this adapter. Their value changes
		// below only arrive because of that.
		super.notifyChanged(notification);
		Object notifier = notification.getNotifier();
		// Only changes to the member information map of a resource are reported. Changes to the
		// resource's other features are ignored.
		if (notifier instanceof CARMAResource && notification.getFeature() == ModelPackage.Literals.CARMA_RESOURCE__MEMBER_INFO_MAP) {
			CARMAResource resource = (CARMAResource) notifier;
			switch (notification.getEventType()) {
				case Notification.ADD:
					added(resource, notification.getNewValue());
					break;
				case Notification.ADD_MANY:
					// Each added item is a Map.Entry and is reported as its own set.
					for (Object entry : (Collection<?>) notification.getNewValue()) {
						added(resource, entry);
					}
					break;
				case Notification.REMOVE:
					removed(resource, notification.getOldValue());
					break;
				case Notification.REMOVE_MANY:
					for (Object entry : (Collection<?>) notification.getOldValue()) {
						removed(resource, entry);
					}
					break;
			}
		} else if (notifier instanceof Map.Entry && notification.getFeature() == ModelPackage.Literals.KEY_VALUE_PAIR__VALUE
				&& ((EObject) notifier).eContainer() instanceof CARMAResource) {
			// A value change is raised by the entry itself. The entry's container is the resource
			// that owns the map.
			CARMAResource resource = (CARMAResource) ((EObject) notifier).eContainer();
			String key = (String) ((Map.Entry<?, ?>) notifier).getKey();
			switch (notification.getEventType()) {
				case Notification.SET:
					// SET reports isSet true and UNSET reports false. Both pass the old and new
					// values the notification carries.
					memberInfoUpdated(resource, key, notification.getNewValue(), notification.getOldValue(), true);
					break;
				case Notification.UNSET:
					memberInfoUpdated(resource, key, notification.getNewValue(), notification.getOldValue(), false);
					break;
			}
		}
	}

	private void added(CARMAResource resource, Object entry) {
		Map.Entry<?, ?> pair = (Map.Entry<?, ?>) entry;
		// A newly added entry has no old value.
		memberInfoUpdated(resource, (String) pair.getKey(), pair.getValue(), null, true);
	}

	private void removed(CARMAResource resource, Object entry) {
		Map.Entry<?, ?> pair = (Map.Entry<?, ?>) entry;
		// A removed entry is reported with no new value and isSet false.
		memberInfoUpdated(resource, (String) pair.getKey(), null, pair.getValue(), false);
	}

	/**
	 * A member information value of a resource was set, changed or removed.
	 * 
	 * @param resource the resource
	 * @param key the key of the value
	 * @param newValue the new value
	 * @param oldValue the old value
	 * @param isSet <code>false</code> if the value was removed
	 */
	public void memberInfoUpdated(CARMAResource resource, String key, Object newValue, Object oldValue, boolean isSet) {
	}
}
