package com.ibm.carma.transport;

import com.ibm.carma.CARMAException;
import com.ibm.carma.CarmaModelPlugin;
import com.ibm.carma.Messages;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * The TransportServiceFactory is the first class that has to be used to
 * communicate with a CARMA backend. The factory itself is a singleton
 * and is used to get a TransportService instance.
 */
public class TransportServiceFactory {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	private final static String EXTENSION_POINT_ID = "com.ibm.carma.core.transport"; //$NON-NLS-1$

	private final static String ID = "id"; //$NON-NLS-1$

	private final static String CLASS = "class"; //$NON-NLS-1$

	private final static String DEFAULT = "isDefault"; //$NON-NLS-1$

	private final static String PRIORITY = "priority"; //$NON-NLS-1$

	/**
	 * Keyed by the extension's id attribute. A later extension with the same id replaces the
	 * earlier element, but the default id chosen before stays in place.
	 */
	private final static HashMap<String, IConfigurationElement> transports = new HashMap<String, IConfigurationElement>();

	private String defaultId = ""; //$NON-NLS-1$

	/**
	 * Starts above any priority storeEntry can compute, so the first stored entry always becomes
	 * the default until a lower value arrives.
	 */
	private int defaultPriority = Integer.MAX_VALUE;

	// singleton
	static private TransportServiceFactory systemFactory = null;

	/**
	 * Initializes the TransportServiceFactory by analyzing the extensionpoints.
	 */
	private TransportServiceFactory() {
		// The registry is read once, when the singleton is created. Extensions are not read again
		// afterwards.
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry
				.getExtensionPoint(EXTENSION_POINT_ID);
		IConfigurationElement[] elements = extensionPoint
				.getConfigurationElements();
		for (int i = 0; i < elements.length; i++) {
			IConfigurationElement element = elements[i];
			storeEntry(element);
		}
	}

	/**
	 * Retrieves an instance of the TransportServiceFactory, creating it if
	 * necessary.
	 * 
	 * @return an instance of TransportServiceFactory
	 */
	public static TransportServiceFactory getInstance() {
		// Created lazily on the first call. Later calls return the same instance.
		if (systemFactory == null) {
			systemFactory = new TransportServiceFactory();
		}
		return systemFactory;
	}

	/**
	 * Retrieves a TransportService instance for the default backend.
	 * 
	 * @param connectionProperties
	 *            properties needed to connect to the backend
	 * @return a TransportService instance for the default backend
	 * @throws Exception
	 *             if no default backend was found
	 */
	public TransportService getTransportServiceInstance(
			Map<String, ?> connectionProperties) throws Exception {
		return getTransportServiceInstance(null, connectionProperties);
	}

	/**
	 * Retrieves a TransportService instance for the specified backend.
	 * 
	 * @param backendId
	 *            the ID of the backend to connect to, or <code>null</code>
	 *            for the default backend
	 * @param connectionProperties
	 *            properties needed to connect to the backend
	 * @return a TransportService instance for the specified backend
	 * @throws CARMAException
	 *             if backend specified by backendId is not found, cannot be
	 *             loaded or the connection properties are invalid
	 */
	public TransportService getTransportServiceInstance(String backendId,
			Map<String, ?> connectionProperties) throws CARMAException {
		try {
			// A null id selects the default chosen by storeEntry.
			if (backendId == null)
				backendId = this.defaultId;
			if (transports.containsKey(backendId)) {
				IConfigurationElement ce = transports.get(backendId);
				// A new TransportService is created on every call, and nothing is cached between
				// calls.
				TransportService ts = (TransportService) ce
						.createExecutableExtension(CLASS);
				// A CARMAException from validation reaches the caller without being logged, unlike
				// the CoreException path below.
				ts.setConnectionProperties(connectionProperties);
				return ts;
			} else {
				// An unregistered id is reported with code 1501. A failure to load the class is
				// reported with code 1502.
				throw new CARMAException(Messages.getString(
						"error.transport.notlocated", //$NON-NLS-1$
						new Object[] { backendId }),
						1501);
			}
		} catch (CoreException ce) {
			// Developer problem: Error executing class extension
			String message = Messages
					.getString("error.transport.extension.load"); //$NON-NLS-1$
			// The load failure is logged and also rethrown, with the CoreException kept as the
			// cause.
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.core", //$NON-NLS-1$
					0, message, ce);
			CarmaModelPlugin.getDefault().getLog().log(errorStatus);
			throw new CARMAException(message,
					1502, ce);
		}
	}

	/**
	 * Retrieves a list of the IDs of backends available.
	 * 
	 * @return a list of available TransportService backends
	 */
	public String[] getBackendIds() {
		// The order follows HashMap iteration, not registration order or priority.
		return transports.keySet().toArray(new String[0]);
	}

	/**
	 * Retrieves the ID of the default TransportService backend.
	 * 
	 * @return the ID of the default TransportService backend
	 */
	public String getDefaultBackendId() {
		return this.defaultId;
	}

	/**
	 * Stores an object representing a TransportService extension for later use.
	 * Entries with a non-positive priority are logged and skipped; the entry
	 * with the lowest priority becomes the default, with entries flagged as
	 * default taking precedence.
	 * 
	 * @param element
	 *            the extension
	 */
	private void storeEntry(IConfigurationElement element) {
		String id = element.getAttribute(ID);
		boolean def = Boolean.valueOf(element.getAttribute(DEFAULT))
				.booleanValue();
		String priorityString = element.getAttribute(PRIORITY);

		// A missing or empty priority gets Integer.MAX_VALUE - 1. That ranks after every explicit
		// priority but is still below the initial defaultPriority.
		int priority = 0x7ffffffe;
		if (priorityString != null && !priorityString.equals("")) //$NON-NLS-1$
		{
			try {
				// A non-numeric value leaves the fallback in place, so it is treated like a
				// missing priority rather than rejected.
				priority = Integer.valueOf(priorityString).intValue();
			} catch (NumberFormatException e) {
				/* nop */
			}
			// Only an explicit number can reach zero or below. Such an extension is logged and
			// never registered.
			if (priority <= 0) {
				String message = Messages.getString(
						"error.transport.extension.priority", //$NON-NLS-1$
						new Object[] { id, new Integer(priority) });
				IStatus errorStatus = new Status(IStatus.ERROR,
						"com.ibm.carma.core", 0, message, null); //$NON-NLS-1$
				CarmaModelPlugin.getDefault().getLog().log(errorStatus);
				return;
			}
		}
		transports.put(id, element);
		// A flagged entry with priority 5 becomes 5 + Integer.MIN_VALUE = -2147483643, below every
		// unflagged value of at least 1. Stored priorities of 1 to 0x7ffffffe map to -2147483647
		// to -2, so the addition never overflows.
		if (def)
			priority += Integer.MIN_VALUE;
		// The comparison is strict, so on a tie the entry met first stays the default.
		if (priority < this.defaultPriority) {
			this.defaultPriority = priority;
			this.defaultId = id;
		}
	}
}
