package com.ibm.carma.internal.config.util;

import com.ibm.carma.CARMAException;
import com.ibm.carma.internal.Policy;
import com.ibm.carma.internal.config.CompareConfiguration;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.CARMAImpl;
import com.ibm.carma.transport.NotConnectedException;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Loads the compare configurations from the host.
 */
public class ConfigurationLoader {

	private static final ConfigurationLoader loader = new ConfigurationLoader();

	private ConfigurationLoader() {
	}

	/**
	 * @return the shared loader
	 */
	public static ConfigurationLoader getLoader() {
		return loader;
	}

	/**
	 * Reads the compare configuration of the kind of a repository manager from its host.
	 * 
	 * @param monitor the progress monitor
	 * @param manager the repository manager
	 * @return its configuration; one comparing by version ({@link VersionFallbackCompareItem}) when
	 *         the host has none for it or cannot give it
	 * @throws NotConnectedException if the host is not connected
	 */
	public CompareConfiguration loadCompareConfig(IProgressMonitor monitor, RepositoryManager manager) throws NotConnectedException {
		try {
			// Assumes the manager's CARMA is a CARMAImpl. Any other implementation fails with an
			// uncaught ClassCastException.
			List<CompareConfiguration> configurations = ((CARMAImpl) manager.getCARMA()).getTransportService()
					.getConfigurationTransport(manager.getCARMA()).findCompareConfig(monitor);
			// A null list from the transport is treated as no configurations.
			if (configurations != null) {
				for (CompareConfiguration configuration : configurations) {
					String id = configuration.getRepositoryManagerId();
					// A configuration matches on either the manager id or the unique id. The first
					// match in list order wins.
					if (id != null && (id.equals(manager.getManagerId()) || id.equals(manager.getUniqueId()))) {
						return configuration;
					}
				}
			}
		} catch (CARMAException e) {
			// Transport failures are logged, not thrown, and the version fallback below is
			// returned.
			Policy.logError(e.getErrorCode(), e.getMessage(), e);
		} catch (CoreException e) {
			Policy.logError(e.getStatus().getCode(), e.getMessage(), e);
		}
		// Reached when nothing matches or loading failed. A new fallback is built on every call,
		// under the manager id.
		return new CompareConfiguration(manager.getManagerId(), Collections.singletonList(new VersionFallbackCompareItem()));
	}
}
