/*
 * Stand-in for com.ibm.ftt.common.team.integration.ModelProxyFactory of IBM Developer for z/OS: hands out
 * the model proxy of each team repository id. A model proxy keeps which resources are shared as which
 * team resources (in memory) and makes the team proxy declared for its repository id to the extension
 * point com.ibm.ftt.common.team.integration.teamProxies (element teamProxy, attributes repositoryId and
 * class).
 */
package com.ibm.ftt.common.team.integration;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Hands out the model proxies.
 */
public class ModelProxyFactory {

	private static final String TEAM_PROXIES_POINT = "com.ibm.ftt.common.team.integration.teamProxies"; //$NON-NLS-1$

	private static final ModelProxyFactory factory = new ModelProxyFactory();

	private final Map<String, IModelProxy> proxies = new HashMap<String, IModelProxy>();

	/**
	 * @return the factory
	 */
	public static ModelProxyFactory getSingleton() {
		return factory;
	}

	/**
	 * @param repositoryId the id of a team repository
	 * @return the model proxy of the repository
	 */
	public synchronized IModelProxy getModelProxy(String repositoryId) {
		IModelProxy proxy = proxies.get(repositoryId);
		if (proxy == null) {
			proxy = new ModelProxy(repositoryId);
			proxies.put(repositoryId, proxy);
		}
		return proxy;
	}

	private static class ModelProxy implements IModelProxy {

		private final String repositoryId;

		private final Map<Object, ITeamResourceInfo> shared = new HashMap<Object, ITeamResourceInfo>();

		private ITeamProxy teamProxy;

		ModelProxy(String repositoryId) {
			this.repositoryId = repositoryId;
		}

		public IModelResourceInfo getResourceInfo(final Object resource) {
			return new IModelResourceInfo() {
				public Object getResource() {
					return resource;
				}

				public ITeamResourceInfo getSharedResource() {
					synchronized (shared) {
						return shared.get(resource);
					}
				}
			};
		}

		public void registerResource(IModelResourceInfo modelResource, ITeamResourceInfo sharedResource) {
			synchronized (shared) {
				shared.put(modelResource.getResource(), sharedResource);
			}
		}

		public void disconnectResource(IModelResourceInfo modelResource) {
			synchronized (shared) {
				shared.remove(modelResource.getResource());
			}
		}

		public synchronized ITeamProxy getTeamProxy() {
			if (teamProxy == null) {
				for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(TEAM_PROXIES_POINT)) {
					if (repositoryId.equals(element.getAttribute("repositoryId"))) { //$NON-NLS-1$
						try {
							teamProxy = (ITeamProxy) element.createExecutableExtension("class"); //$NON-NLS-1$
						} catch (CoreException e) {
							Platform.getLog(ModelProxyFactory.class).log(e.getStatus());
						}
						break;
					}
				}
			}
			return teamProxy;
		}
	}
}
