package com.ibm.carma.ui.sync;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.dialog.CarmaConnectDialog;

import java.io.InputStream;

import org.eclipse.core.resources.IEncodedStorage;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.swt.widgets.Display;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.core.variants.CachedResourceVariant;
import org.eclipse.team.internal.core.ResourceVariantCache;
import org.eclipse.team.internal.core.ResourceVariantCacheEntry;

/**
 * This class wraps a CARMAMember. Its main function is to create a team Stream from the content of the member for version comparison
 * purposes
 */
public class CarmaRemoteResourceVariant extends CachedResourceVariant implements Adapter {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 " + //$NON-NLS-1$
	"AllRights Reserved"; //$NON-NLS-1$
	// wrapped resource
	private CARMAResource resource;

	// internal -- tracks connection state
	private boolean connected;

	/**
	 * Internal class to proxy the IStorage object returned by CachedResourceVariant. Resource variants are frequently used by the Team
	 * system to compare items (i.e., for difference views). Therefore, the storage reports the member's local codepage as its charset so
	 * that the differences are shown correctly.
	 */
	class CarmaResourceVariantStorage implements IEncodedStorage {
		private IStorage storage;


		public CarmaResourceVariantStorage(IStorage storage){
			this.storage = storage;
		}
		public String getCharset() throws CoreException {
			// The charset is always the member's local codepage, not the wrapped storage's, so
			// compare views decode with it.
			return ((CARMAMember) resource).getLocalCodepage();
		}
		public InputStream getContents() throws CoreException {
			return storage.getContents();
		}
		public IPath getFullPath() {
			return storage.getFullPath();
		}
		public String getName() {
			return storage.getName();
		}
		public boolean isReadOnly() {
			return storage.isReadOnly();
		}
		public Object getAdapter(Class adapter) {
			return storage.getAdapter(adapter);
		}
	}


	public CarmaRemoteResourceVariant(CARMAResource res) {
		resource = res;
		// Listening on both the resource and its CARMA lets a CARMA disconnect reach
		// notifyChanged. Both registrations are removed on REMOVE.
		resource.eAdapters().add(this);
		resource.getCARMA().eAdapters().add(this);
	}

	/**
	 * Fetches the member contents from the remote location in order to build an InputStream (resource.getMemberContents)
	 */
	protected void fetchContents(IProgressMonitor monitor) throws TeamException {
		// 400 ticks go to the fetch and 100 to caching. The retry paths use a 0-tick connect and a
		// 75/25 split. A resource that is not a CARMAMember fetches nothing.
		monitor.beginTask("", 500); //$NON-NLS-1$
		if (resource instanceof CARMAMember) {
			try {
				// Custom parameters are looked up again on every attempt.
				this.setContents(((CARMAMember) resource).getMemberContents(new SubProgressMonitor(monitor, 400),
						CustomActionUtil.getCustomParameters(resource, "carma.member.contents.get")), //$NON-NLS-1$
						new SubProgressMonitor(monitor, 100));
			}
			catch (CoreException e) {
				throw new TeamException(e.getStatus());
			}
			catch (UnsupportedCARMAOperationException e) {
				throw new TeamException(new Status(IStatus.ERROR, "com.ibm.carma", -6, //$NON-NLS-1$
						CarmaUIPlugin.getResourceString(
								"error.unsupportedoperation", //$NON-NLS-1$
								new Object[] { resource.getRepositoryManager().getName() }), e));
			}
			catch (NotConnectedException e) {
				// not connected, so prompt and force a connect
				if (!connect(resource.getRepositoryManager(), new SubProgressMonitor(monitor, 0))) {
					throw new TeamException(Status.CANCEL_STATUS);
				}
				try {
					this.setContents(((CARMAMember) resource).getMemberContents(new SubProgressMonitor(monitor, 75),
							CustomActionUtil.getCustomParameters(resource, "carma.member.contents.get")), //$NON-NLS-1$
							new SubProgressMonitor(monitor, 25));
				}
				catch (Exception e1) {
					if (CarmaUIPlugin.isDebugMode())
						CarmaUIPlugin.trace(this, "2nd level of exceptions in CRRV", e1); //$NON-NLS-1$
					throw new TeamException(e1.getMessage(), e1);
				}
			}
			catch (NotSynchronizedException e) {
				// A member that is not synchronized goes through the same connect-and-retry path
				// as a lost connection.
				if (!connect(resource.getRepositoryManager(), new SubProgressMonitor(monitor, 0))) {
					throw new TeamException(Status.CANCEL_STATUS);
				}
				try {
					// try again now that we've resynced
					this.setContents(((CARMAMember) resource).getMemberContents(new SubProgressMonitor(monitor, 75),
							CustomActionUtil.getCustomParameters(resource, "carma.member.contents.get")), //$NON-NLS-1$
							new SubProgressMonitor(monitor, 25));
				}
				catch (Exception e1) {
					if (CarmaUIPlugin.isDebugMode())
						CarmaUIPlugin.trace(this, "2nd level of exceptions in CRRV", e1); //$NON-NLS-1$
					throw new TeamException(e1.getMessage(), e1);
				}

			}

		}
	}

	/**
	 * Called during fetchContents to potentially connect if needed
	 * @param repMan	the RepositoryManager to connect
	 * @param monitor	the progress monitor for the connect
	 * @return true if the CARMA and the RepositoryManager are connected
	 */
	private boolean connect(final RepositoryManager repMan, final IProgressMonitor monitor) {
		// The dialog must run on the UI thread. Its result comes back through the connected field,
		// which each call overwrites.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				connected = true;
				// CARMA is connected first, and a declined dialog ends with false before the
				// repository manager is tried.
				if (!repMan.getCARMA().isConnected() && !CarmaConnectDialog.connectCarma(Display.getDefault().getActiveShell(), repMan.getCARMA())) {
					connected = false;
					return;
				}
				if (!repMan.isConnected()) {
					try {
						// Any failure while connecting the repository manager yields false.
						repMan.connect(monitor, CustomActionUtil.getCustomParameters(repMan, "carma.ram.connect")); //$NON-NLS-1$
					}
					catch (Exception ex) {
						connected = false;
						return;
					}
				}
			}
		});
		return connected;
	}

	/**
	 * Necessary implementation for CachedResourceVariant -- a path into the disk cache under which a stream for this resource variant will
	 * be cached
	 */
	protected String getCachePath() {
		// Segments are the CARMA id, manager name, repository member id and member id.
		// notifyChanged finds the entry to dispose through this same path.
		return new Path(resource.getCARMA().getIdentifier()).append(resource.getRepositoryManager().getName()).append(
				resource.getRepository().getMemberId()).append(resource.getMemberId()).toString();
	}

	/**
	 * Necessary for CachedResourceVariant -- the qualifier for caching.
	 */
	protected String getCacheId() {
		// Also the id that notifyChanged uses to find this variant's cache.
		return "com.ibm.carma"; //$NON-NLS-1$
	}

	/**
	 * Gets the name of the resource.
	 * 
	 * @return The name of the resource.
	 */
	public String getName() {
		return resource.getFileName();
	}

	/**
	 * 
	 * @return true if the wrapped resource is a ResourceContainer
	 */
	public boolean isContainer() {
		return resource instanceof ResourceContainer;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.team.core.variants.IResourceVariant#getContentIdentifier()
	 */
	public String getContentIdentifier() {
		// The identity of this resource is the CARMA id, RM name, repository member id and member id, concatenated
		return new StringBuilder(String.valueOf(resource.getCARMA().getIdentifier())).append(resource.getRepositoryManager().getName()).append(
				resource.getRepository().getMemberId()).append(resource.getMemberId()).toString();
	}

	/**
	 * @return The wrapped resource.
	 */
	public CARMAResource getResource() {
		return resource;
	}

	public IStorage getStorage(IProgressMonitor monitor) throws TeamException {
		// Wrapped so that readers get the member's codepage as the charset.
		return new CarmaResourceVariantStorage(super.getStorage(monitor));
	}

	public byte[] asBytes() {
		return null;
	}

	/**
	 * Upon change, checks to see if it is a feature that needs the cache invalidated. If so, invalidates cache. A change to
	 * "isConnected" only invalidates the cache when the new value is false.
	 */
	public void notifyChanged(Notification notification) {

		// Disposing the entry forces the next getStorage to fetch the contents again.
		switch (notification.getEventType()) {

		case Notification.SET:
			// invalidate the cache on codepage, bidi option or content changes, and on a disconnect
			if ((ModelPackage.Literals.CONVERTABLE__LOCAL_CODEPAGE.equals(notification.getFeature()))
					|| (ModelPackage.Literals.CONVERTABLE__REMOTE_CODEPAGE.equals(notification.getFeature()))
					|| (ModelPackage.Literals.CONVERTABLE__BIDI_OPTIONS_FILE.equals(notification.getFeature()))
					|| (ModelPackage.Literals.CARMA__CONNECTED.equals(notification.getFeature()) && !notification.getNewBooleanValue())
					|| (ModelPackage.Literals.CARMA_MEMBER__MEMBER_CONTENTS.equals(notification.getFeature()))) {
				ResourceVariantCacheEntry entry = ResourceVariantCache.getCache(getCacheId()).getCacheEntry(getCachePath());
				// The entry is null when nothing has been cached yet.
				if (entry != null)
					entry.dispose();
			}
			break;
		case Notification.REMOVE:
			// REMOVE from either notifier detaches this adapter from both.
			resource.eAdapters().remove(this);
			resource.getCARMA().eAdapters().remove(this);

			break;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.common.notify.Adapter#getTarget()
	 */
	public Notifier getTarget() {
		return resource;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.common.notify.Adapter#setTarget(org.eclipse.emf.common.notify.Notifier)
	 */
	public void setTarget(Notifier newTarget) {
		// unsupported
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.common.notify.Adapter#isAdapterForType(java.lang.Object)
	 */
	public boolean isAdapterForType(Object type) {
		// Never claims an adapter type.
		return false;
	}
}
