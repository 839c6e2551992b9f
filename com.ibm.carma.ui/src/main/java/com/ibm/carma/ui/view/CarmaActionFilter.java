package com.ibm.carma.ui.view;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.FilterContentImpl;

import org.eclipse.ui.IActionFilter;

/**
 * Answers the &lt;filter&gt; elements of the object contributions on CARMA
 * resources, repository managers and views:
 * <ul>
 * <li><code>ramUniqueId</code>: the unique id of the RAM</li>
 * <li><code>ramName</code>: the name of the RAM</li>
 * <li><code>connected</code>: "true" if the RAM is connected</li>
 * </ul>
 */
public class CarmaActionFilter implements IActionFilter {

	public boolean testAttribute(Object target, String name, String value) {
		if (target instanceof FilterContentImpl) {
			// A filter content is tested as the object that contains it.
			target = ((FilterContentImpl) target).eContainer();
		}
		RepositoryManager manager = null;
		if (target instanceof RepositoryManager) {
			manager = (RepositoryManager) target;
		} else if (target instanceof CARMAResource) {
			manager = ((CARMAResource) target).getRepositoryManager();
		}
		// Targets with no repository manager match no attribute.
		if (manager == null) {
			return false;
		}
		if ("ramUniqueId".equals(name)) { //$NON-NLS-1$
			return value.equals(manager.getUniqueId());
		} else if ("ramName".equals(name)) { //$NON-NLS-1$
			return value.equals(manager.getName());
		} else if ("connected".equals(name)) { //$NON-NLS-1$
			// Boolean.valueOf reads anything but "true" (any case) as false, so "false" matches a
			// disconnected RAM.
			return Boolean.valueOf(value).booleanValue() == manager.isConnected();
		}
		// Unknown attribute names never match.
		return false;
	}
}
