package com.ibm.carma.ui.internal.team.sync;

import com.ibm.carma.internal.config.CompareConfiguration;
import com.ibm.carma.internal.config.util.ConfigurationLoader;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.CarmaUIMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.core.variants.IResourceVariant;
import org.eclipse.team.core.variants.ThreeWayRemoteTree;
import org.eclipse.team.core.variants.ThreeWaySubscriber;
import org.eclipse.team.core.variants.ThreeWaySynchronizer;

/**
 * The team subscriber of the projects shared with CARMA. The base of a mapped
 * resource is the compare criteria string (see {@link CompareCriteriaEvaluator})
 * of its CARMA resource when it was last downloaded or uploaded; the remote is
 * the string the CARMA resource gives now.
 */
public class CARMASubscriber extends ThreeWaySubscriber {

	/**
	 * Created lazily and only through the synchronized getInstance().
	 */
	private static CARMASubscriber instance;

	/**
	 * The remote state of the mapped resources, read from their CARMA
	 * resources.
	 */
	private static class CarmaRemoteTree extends ThreeWayRemoteTree {

		CarmaRemoteTree(ThreeWaySubscriber subscriber) {
			super(subscriber);
		}

		protected IResourceVariant[] fetchMembers(IResourceVariant variant, IProgressMonitor progress)
				throws TeamException {
			IResource local = ((CarmaResourceVariant) variant).getIResource();
			List<IResourceVariant> members = new ArrayList<IResourceVariant>();
			// Inaccessible resources and files have no members.
			if (local instanceof IContainer && local.isAccessible()) {
				// the local members and the deleted ones that have a base
				for (IResource child : getSubscriber().members(local)) {
					// Each member is fetched on its own, with depth 0.
					IResourceVariant member = fetchVariant(child, 0, progress);
					if (member != null) {
						members.add(member);
					}
				}
			}
			return members.toArray(new IResourceVariant[members.size()]);
		}

		protected IResourceVariant fetchVariant(IResource resource, int depth, IProgressMonitor progress)
				throws TeamException {
			CARMAResource cResource = ResourceUtils.getCarmaResource(resource);
			// Resources not mapped to CARMA have no remote variant.
			if (cResource == null) {
				return null;
			}
			// No local resource is passed, so a file hash for the remote state comes from the
			// member rather than from the local file.
			byte[] bytes = new CompareCriteriaEvaluator(loadCompareConfig(cResource, progress))
					.evaluateResourceIdentifierBytes(cResource, progress);
			return new CarmaResourceVariant(cResource, resource, bytes);
		}
	}

	/**
	 * @return the subscriber
	 */
	public static synchronized CARMASubscriber getInstance() {
		if (instance == null) {
			instance = new CARMASubscriber();
		}
		return instance;
	}

	private CARMASubscriber() {
		// The bases are stored under this qualified name; changing it loses every stored base.
		super(new ThreeWaySynchronizer(new QualifiedName(CarmaUIPlugin.TEAM_ID, "carma-sync"))); //$NON-NLS-1$
	}

	private static CompareConfiguration loadCompareConfig(CARMAResource cResource, IProgressMonitor monitor)
			throws TeamException {
		try {
			return ConfigurationLoader.getLoader().loadCompareConfig(monitor, cResource.getRepositoryManager());
		} catch (NotConnectedException e) {
			throw new TeamException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Records the state of a CARMA resource as the base of its local
	 * counterpart, after the two were made equal (download, upload, extract).
	 * 
	 * @param resource the local resource
	 * @param cResource the CARMA resource it is mapped to
	 * @param monitor the progress monitor
	 * @throws TeamException if the state of the CARMA resource cannot be read
	 */
	public void setVersionBytes(IResource resource, CARMAResource cResource, IProgressMonitor monitor)
			throws TeamException {
		// The local resource is passed, so a file hash for the base is computed from the local
		// contents when the resource is a file.
		byte[] bytes = new CompareCriteriaEvaluator(loadCompareConfig(cResource, monitor))
				.getInitialIdentiferBytes(cResource, resource, monitor);
		getSynchronizer().setBaseBytes(resource, bytes);
		// a base set on its own (after an upload) is reported by a build of its own, not with the next
		// change of the file; inside a rule (a download, a batch) it goes with the contents written there
		if (Job.getJobManager().currentRule() == null) {
			Job.getJobManager().wakeUp(ResourcesPlugin.FAMILY_AUTO_BUILD);
			try {
				Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
			} catch (InterruptedException e) {
				// the base is reported with the next build
			}
		}
	}

	public String getName() {
		return CarmaUIMessages.localSync_name;
	}

	public IResource[] roots() {
		List<IResource> roots = new ArrayList<IResource>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			// Only accessible projects shared with the CARMA team provider are roots.
			if (project.isAccessible() && RepositoryProvider.getProvider(project, CarmaUIPlugin.TEAM_ID) != null) {
				roots.add(project);
			}
		}
		return roots.toArray(new IResource[roots.size()]);
	}

	public IResourceVariant getResourceVariant(IResource resource, byte[] bytes) throws TeamException {
		// Null bytes mean there is no base or remote, so there is no variant.
		if (bytes == null) {
			return null;
		}
		CARMAResource cResource = ResourceUtils.getCarmaResource(resource);
		return cResource == null ? null : new CarmaResourceVariant(cResource, resource, bytes);
	}

	protected ThreeWayRemoteTree createRemoteTree() {
		return new CarmaRemoteTree(this);
	}

	protected SyncInfo getSyncInfo(IResource local, IResourceVariant base, IResourceVariant remote)
			throws TeamException {
		SyncInfo info = new CARMASyncInfo(local, base, remote, getResourceComparator());
		// init() computes the kind, so it must run before getKind() is used.
		info.init();
		return info;
	}
}
