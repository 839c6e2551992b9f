package com.ibm.carma.model.util;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.Field;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.transport.NotSynchronizedException;

import java.util.List;

/**
 * Helpers for the custom action framework (CAF) configuration of a repository manager.
 */
public class CAFUtils {

	private CAFUtils() {
	}

	/**
	 * @param object a repository manager, a resource or a filter of one of them
	 * @return the fields of the repository manager of the object; none when they are not loaded
	 */
	public static Field[] getFields(Object object) {
		RepositoryManager manager = getRepositoryManager(object);
		// getFields is only called once isSetFields says the fields are loaded. If it throws
		// anyway, the empty array below is returned.
		if (manager != null && manager.isSetFields()) {
			try {
				List<?> fields = manager.getFields();
				return fields.toArray(new Field[fields.size()]);
			} catch (NotSynchronizedException e) {
				// checked above
			}
		}
		// A new empty array rather than null, so callers can loop without checking.
		return new Field[0];
	}

	/**
	 * @param object a repository manager, a resource or a filter of one of them
	 * @return the member information keys of the fields of the repository manager of the object
	 */
	public static String[] getFieldKeys(Object object) {
		Field[] fields = getFields(object);
		// The keys come out in the same order as the fields.
		String[] keys = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			keys[i] = fields[i].getMemberInfoKey();
		}
		return keys;
	}

	private static RepositoryManager getRepositoryManager(Object object) {
		// A filter is swapped for the object it filters, so it yields that object's fields.
		if (object instanceof FilterContentImpl) {
			object = ((FilterContentImpl) object).getFilterParent();
		}
		if (object instanceof RepositoryManager) {
			return (RepositoryManager) object;
		} else if (object instanceof CARMAResource) {
			// A resource that is not in a repository manager throws IllegalStateException here.
			// That is treated as having no manager and no fields.
			try {
				return ((CARMAResource) object).getRepositoryManager();
			} catch (IllegalStateException e) {
				// not in a repository manager
			}
		}
		return null;
	}
}
