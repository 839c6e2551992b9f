package com.ibm.carma.transport.internal;

import com.ibm.carma.CARMAException;
import com.ibm.carma.internal.Messages;
import com.ibm.carma.internal.Policy;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * 
 * Factory class for obtaining a CARMATransportService and it's underlying Transports.
 * 
 */
public class TransportServiceFactory {

	public static final String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

	/**
	 * Must match the extension point id that transport plugins contribute to; contributions are
	 * read only once, when the factory is built.
	 */
	private static final String EXTENSION_POINT_ID = "com.ibm.carma.core.transport"; //$NON-NLS-1$

	private static final String CLASS = "class";

	private static final String ID = "id";

	/**
	 * Attribute parsed with Boolean.valueOf, so only a case-insensitive "true" marks a
	 * contribution as default; missing or other values mean false.
	 */
	private static final String DEFAULT = "isDefault";

	private static final String PRIORITY = "priority";

	/**
	 * Static, keyed by contribution id; a later contribution with the same id replaces the earlier
	 * element in the map.
	 */
	private static final HashMap<String, IConfigurationElement> transports = new HashMap<String, IConfigurationElement>();

	/**
	 * Keeps its initial value when no contribution is accepted. A null backendId then resolves to
	 * an id that is normally absent from the map, giving error 1501.
	 */
	private String defaultId = "";

	/**
	 * Lower numbers win. Starting at Integer.MAX_VALUE lets any accepted contribution below it
	 * become the default; a non-default contribution with an explicit priority of exactly
	 * Integer.MAX_VALUE never does.
	 */
	private int defaultPriority = Integer.MAX_VALUE;

	private static TransportServiceFactory systemFactory;

	/**
	 * Scans every contribution once, in registry order. Ties go to the first one seen, because
	 * storeEntry only replaces the default on a strictly lower priority.
	 */
	private TransportServiceFactory() {

		// Use the registry to initialize a hash map of the configuration
		// elements
		// indexed by backend plug in id
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// The result is used without a null check, so the extension point must be present in the
		// registry.
		IExtensionPoint extensionPoint = registry.getExtensionPoint(EXTENSION_POINT_ID);
		IConfigurationElement[] elements = extensionPoint.getConfigurationElements();

		for (int j = 0; j < elements.length; j++) {
			IConfigurationElement element = elements[j];
			storeEntry(element);
		}
	}

	/**
	 * Builds the factory on the first call and returns the same instance after that.
	 */
	public static TransportServiceFactory getInstance() {
		if (systemFactory == null) {
			systemFactory = new TransportServiceFactory();
		}
		return systemFactory;
	}

	/**
	 * method for obtaining a TransportService using the default service.
	 * 
	 * @see #getTransportServiceInstance(String, Map)
	 * 
	 * @param connectionProperties Properties used to create the TransportService.
	 * 
	 * @return A TransportService using the default service.
	 * 
	 * @throws CARMAException Thrown if a TransportService cannot be created or if any parameters are invalid.
	 */
	public TransportService getTransportServiceInstance(Map<String, ?> connectionProperties) throws Exception {
		// null selects the default backend chosen from contribution priorities.
		return getTransportServiceInstance(null, connectionProperties);
	}

	/**
	 * Obtains a new TransportService object with the specified properties. If no plugin has an id that matches the
	 * supplied <code>backendId</code> an exception will be thrown.
	 * 
	 * @param backendId The id of the desired backend plugin. Callers may pass in null to use the default service, as passing in
	 *        null is represents that no specific backend id was chosen.
	 * 
	 * @param connectionProperties Properties used to initialize the TransportService.
	 * 
	 * @return TransportService created using the specified plugin.
	 * 
	 * @throws CARMAException Thrown if there is no plugin provider with the specified id or if there is any problem
	 *         loading the specified TransportService.
	 */
	public TransportService getTransportServiceInstance(String backendId, Map<String, ?> connectionProperties)
			throws CARMAException {

		try {
			if (backendId == null) {
				backendId = defaultId;
			}

			// An id with no stored contribution fails with error 1501 instead of falling back to
			// the default.
			if (!transports.containsKey(backendId)) {
				throw new CARMAException(Messages.getString("error.transport.notlocated", new Object[] { backendId }), 1501); //$NON-NLS-1$
			}

			IConfigurationElement ce = transports.get(backendId);
			// Each call creates a new service instance from the contribution's class. A class that
			// does not implement TransportService raises ClassCastException, which is not caught
			// here.
			TransportService ts = (TransportService) ce.createExecutableExtension(CLASS);

			// Properties are applied before the service is returned. A CARMAException from this
			// call propagates as is; only CoreException is wrapped below.
			ts.setConnectionProperties(connectionProperties);

			return ts;

		} catch (CoreException ce) {
			// Extension loading failures are logged with code 1502 and rethrown with the
			// CoreException as cause.
			String message = Messages.getString("error.transport.extension.load"); //$NON-NLS-1$
			Policy.logError(1502, message, ce);
			throw new CARMAException(message, 1502, ce);
		}
	}

	public String[] getBackendIds() {
		// Copy of the registered ids; HashMap gives no guaranteed order.
		return transports.keySet().toArray(new String[0]);
	}

	public String getDefaultBackendId() {
		return defaultId;
	}

	/**
	 * Registers one contribution and updates the default. Rejected priorities leave the
	 * contribution out of both the map and the default choice.
	 */
	private void storeEntry(IConfigurationElement element) {
		// Get the id of the extension
		String id = element.getAttribute(ID);

		// See if the id is default
		boolean def = Boolean.valueOf(element.getAttribute(DEFAULT));

		// Get the priority if it exists, otherwise set it to the lowest priority
		String priorityString = element.getAttribute(PRIORITY);
		// Default when the attribute is missing, empty or not a number. It is one below
		// Integer.MAX_VALUE so that an unranked contribution can still beat the initial
		// defaultPriority.
		int priority = Integer.MAX_VALUE - 1;
		if (priorityString != null && !priorityString.equals("")) {
			try {
				// On NumberFormatException the assignment never happens, so priority keeps
				// Integer.MAX_VALUE - 1.
				priority = Integer.valueOf(priorityString);
			} catch (NumberFormatException e) {
				// if exception thrown priority will remain at lowest priority amount.
			}

			// Zero and negative explicit priorities are reserved for the shifted default range
			// below, so such contributions are logged and dropped entirely.
			if (priority <= 0) {
				String message = Messages.getString("error.transport.extension.priority", new Object[] { id, priority }); //$NON-NLS-1$
				Policy.logWarning(message, null);
				return;
			}
		}

		// Store this config element based on its id
		transports.put(id, element);

		// if default, shift priority below every non-default provider so it takes precedence.
		if (def) {
			// Moves any positive priority into the negative range without overflow. For example, 5
			// becomes -2147483643 and Integer.MAX_VALUE - 1 becomes -2. Every default-flagged
			// contribution therefore outranks every non-default one, and among defaults the lower
			// priority still wins.
			priority += Integer.MIN_VALUE;
		}

		// check if highest priority provider & cache it.
		if (priority < defaultPriority) {
			// Strict comparison: on equal priority the contribution seen first stays the default.
			defaultPriority = priority;
			defaultId = id;
		}
	}

}
