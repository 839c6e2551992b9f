package com.ibm.carma.ui;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.property.CarmaPreferenceStore;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.editors.utils.BidiFlagSet;
import com.ibm.editors.utils.BidiText;
import com.ibm.editors.utils.BidiTransform;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This class provides many of the services for the CARMA model and the CARMA UI. The
 * primary service is the un-persist of EMF objects from the eclipse workspace.
 */
public class CarmaUtil {

	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 20018 All" + //$NON-NLS-1$
			"Rights Reserved"; //$NON-NLS-1$

	/**
	 * The plugin's getPreferenceStore already returns a CarmaPreferenceStore, so the cast is the
	 * usual path. Any other store is wrapped.
	 */
	public static CarmaPreferenceStore getPreferenceStore() {
		IPreferenceStore store = CarmaUIPlugin.getDefault().getPreferenceStore();
		if (store instanceof CarmaPreferenceStore)
			return (CarmaPreferenceStore) store;
		else
			return new CarmaPreferenceStore(store);
	}

	/**
	 * Extracts information about the CarmaResource associated with the workspace
	 * object. This method will not resolve the carma resource object. Instead it
	 * will look up information about the carma resource and return it in a Map
	 * 
	 * @param resource the eclipse workspace resource
	 * @return a map of information about the carma resource, keyed by
	 *         QualifiedName
	 * @throws CoreException
	 * @deprecated
	 */
	public static Map getCarmaResourceInfo(IResource resource)
			throws CoreException {

		// Builds the lookup keys that getCarmaResource uses when no model object is cached in the
		// session.
		Map<QualifiedName, String> map = new HashMap<QualifiedName, String>();

		CARMAResource cResource = (CARMAResource) resource
				.getSessionProperty(CarmaUIPlugin.REMOTE_RESOURCE);
		if (cResource == null) {
			// With nothing cached, the ids come from persistent properties: CARMA, manager and
			// instance from the project, member id from the resource itself. Each value is null if
			// it was never stored.
			map.put(CarmaUIPlugin.CARMA_ID, resource.getProject().getPersistentProperty(CarmaUIPlugin.CARMA_ID));
			map.put(CarmaUIPlugin.REPOSITORY_MANAGER_TYPE, resource.getProject()
					.getPersistentProperty(CarmaUIPlugin.REPOSITORY_MANAGER_TYPE));
			map.put(CarmaUIPlugin.REPOSITORY_INSTANCE_ID, resource.getProject()
					.getPersistentProperty(CarmaUIPlugin.REPOSITORY_INSTANCE_ID));
			map.put(CarmaUIPlugin.REMOTE_RESOURCE_ID, resource
					.getPersistentProperty(CarmaUIPlugin.REMOTE_RESOURCE_ID));
			// Here the type is a class name taken from the workspace kind: project gives
			// ResourceContainer, any other container gives CARMAContainer, and a file gives
			// CARMAMember.
			if (resource instanceof IProject)
				map.put(CarmaUIPlugin.REMOTE_RESOURCE_TYPE, ResourceContainer.class.getName());
			else if (resource instanceof IContainer)
				map.put(CarmaUIPlugin.REMOTE_RESOURCE_TYPE, CARMAContainer.class.getName());
			else
				map.put(CarmaUIPlugin.REMOTE_RESOURCE_TYPE, CARMAMember.class.getName());
		} else {
			map.put(CarmaUIPlugin.CARMA_ID, cResource.getCARMA().getIdentifier());
			map.put(CarmaUIPlugin.REPOSITORY_MANAGER_TYPE, cResource.getRepositoryManager()
					.getName());
			map.put(CarmaUIPlugin.REPOSITORY_INSTANCE_ID, cResource.getRepository().getName());
			map.put(CarmaUIPlugin.REMOTE_RESOURCE_ID, cResource.getMemberId());
			// With a cached object, the type is instead the EMF classifier ID as a decimal string,
			// so the two branches fill REMOTE_RESOURCE_TYPE in different formats.
			map.put(CarmaUIPlugin.REMOTE_RESOURCE_TYPE, Integer.toString(cResource.eClass()
					.getClassifierID()));
		}

		return map;
	}

	/**
	 * Extracts a carma resource from the carma model that is associated with the
	 * eclipse workspace resource.
	 * 
	 * @param resource the workspace resource
	 * @return the corresponding carma resource
	 * @throws CoreException
	 * @throws NotSynchronizedException
	 * @deprecated
	 */
	public static CARMAResource getCarmaResource(IResource resource)
			throws CoreException, NotSynchronizedException {

		// A cached session object is returned directly. Otherwise the CARMA, repository manager,
		// repository instance and member are resolved in turn from the persisted ids. Any missing
		// step is logged and thrown as a CoreException.
		CARMAResource cResource = (CARMAResource) resource
				.getSessionProperty(CarmaUIPlugin.REMOTE_RESOURCE);
		if (cResource == null) {
			Map map = getCarmaResourceInfo(resource);

			String carmaId = (String) map.get(CarmaUIPlugin.CARMA_ID);
			CARMA carma = CarmaRegistry.getRegistry().getCarma(carmaId);
			if (carma == null) {
				IStatus status = new Status(
						Status.ERROR, 
						CarmaUIPlugin.TEAM_ID, 
						0, 
						CarmaUIPlugin.getResourceString(
							"error.unpersist.carma.notfound", //$NON-NLS-1$
							new Object[]{ carmaId }), 
						null);
				LogUtil.log(status);
				throw new CoreException(status);
			}
			String rmType = (String) map.get(CarmaUIPlugin.REPOSITORY_MANAGER_TYPE);
			Iterator it = carma.getRepositoryManagers().iterator();
			RepositoryManager rm = null;
			// Keeps the first manager whose name equals rmType. rm is reset to null on every
			// mismatch, so running out of managers leaves it null. A null rmType never matches.
			while (it.hasNext() && rm == null) {
				rm = (RepositoryManager) it.next();
				if (rm.getName().equals(rmType))
					break;
				else
					rm = null;
			}
			if (rm == null) {
				IStatus status = new Status(
						Status.ERROR, 
						CarmaUIPlugin.TEAM_ID, 
						0, 
						CarmaUIPlugin.getResourceString(
							"error.unpersist.reposman.notfound", //$NON-NLS-1$
							new Object[]{ rmType }), 
						null);
				LogUtil.log(status);
				throw new CoreException(status);
			}

			String riId = (String) map.get(CarmaUIPlugin.REPOSITORY_INSTANCE_ID);
			it = rm.getRepositoryInstances().iterator();
			RepositoryInstance ri = null;
			// Instances are matched by member id, which is what storeInformation writes under
			// REPOSITORY_INSTANCE_ID.
			while (it.hasNext() && ri == null) {
				ri = (RepositoryInstance) it.next();
				if (ri.getMemberId().equals(riId))
					break;
				else
					ri = null;
			}
			if (ri == null) {
				IStatus status = new Status(
						Status.ERROR, 
						CarmaUIPlugin.TEAM_ID, 
						0, 
						CarmaUIPlugin.getResourceString(
							"error.unpersist.repos.notfound", //$NON-NLS-1$
							new Object[]{ riId }), 
						null);
				LogUtil.log(status);
				throw new CoreException(status);
			}

			String resourceId = resource.getPersistentProperty(CarmaUIPlugin.REMOTE_RESOURCE_ID);

			if (resourceId == null) {
				IStatus status = new Status(
						Status.ERROR, 
						CarmaUIPlugin.TEAM_ID, 
						0, 
						CarmaUIPlugin.getResourceString(
							"error.unpersist.resource.null", //$NON-NLS-1$
							new Object[] { resource.getName() }), 
						null);
				LogUtil.log(status);
				throw new CoreException(status);
			} else {
				// The resolved member is not stored in the session property, so each call resolves
				// it again.
				CARMAContent member = ri.findResource(resourceId, -1);
				return member;
			}
		} else
			return cResource;
	}

	/**
	 * Persists information about carma resource to the eclipse workspace resource
	 * in session and persistent storage
	 * 
	 * @param resource
	 * @param cResource
	 * @throws CoreException
	 * @deprecated
	 */
	public static void storeInformation(IResource resource,
			CARMAResource cResource) throws CoreException {
		// A project receives the CARMA, manager and instance ids. Any container, including a
		// project, also receives the session object and member id. A CARMAMember is accepted only
		// on a file.
		if (cResource instanceof ResourceContainer) {
			ResourceContainer container = (ResourceContainer) cResource;

			if (resource instanceof IProject) {
				IProject project = (IProject) resource;

				project.setSessionProperty(CarmaUIPlugin.REPOSITORY_INSTANCE, container
						.getRepository());
				project.setPersistentProperty(CarmaUIPlugin.REPOSITORY_INSTANCE_ID, container
						.getRepository().getMemberId());
				project.setPersistentProperty(CarmaUIPlugin.REPOSITORY_MANAGER_TYPE, container
						.getRepositoryManager().getName());
				project.setPersistentProperty(CarmaUIPlugin.CARMA_ID, container.getCARMA()
						.getIdentifier());

			}

			if (resource instanceof IContainer) {
				IContainer con = (IContainer) resource;
				con.setSessionProperty(CarmaUIPlugin.REMOTE_RESOURCE, container);
				con
						.setPersistentProperty(CarmaUIPlugin.REMOTE_RESOURCE_ID, container
								.getMemberId());
				// This return, and the one for files, skip the error below. Any other pairing,
				// such as a ResourceContainer on a file, ends in the error.
				return;
			}
		} else if (cResource instanceof CARMAMember) {
			CARMAMember member = (CARMAMember) cResource;

			if (resource instanceof IFile) {
				IFile file = (IFile) resource;
				file.setSessionProperty(CarmaUIPlugin.REMOTE_RESOURCE, member);
				file.setPersistentProperty(CarmaUIPlugin.REMOTE_RESOURCE_ID, member
						.getMemberId());
				return;
			}
		}

		//If we get here we couldn't store properties
		IStatus status = new Status(
				Status.ERROR, 
				CarmaUIPlugin.TEAM_ID, 
				0, 
				CarmaUIPlugin.getResourceString(
					"error.metastore.type", //$NON-NLS-1$
					new Object[]{ cResource.getName(), resource.getName() }), 
				new Throwable());
		LogUtil.log(status);
		throw new CoreException(status);
	}
	
	/**
	 * Check the remote codepage to see if it is an BiDi codepage
	 * 
	 * @param o the CARMAResource to check
	 * @return true if the CARMAResource has a BiDi codepage
	 */
	public static boolean isCarmaBidi(EObject o) {
		// Walks up eContainer to the first CARMA ancestor and decides there. Without such an
		// ancestor the answer is false.
		EObject ci = o;
		while (ci != null) {
			if (ci instanceof CARMA) {
				String codepage = ((CARMA)ci).getRemoteCodepage();
				// This is a substring test, so any codepage string containing one of these digit
				// groups counts.
				if (codepage.contains("424") || codepage.contains("420") || codepage.contains("803") )
					return true;  //$NON-NLS-1$ 
				else 
					return false;
			}
			ci = ci.eContainer();
		}
		return false;

	}
	
	/** Get the remote codepage of this CARMAResource
	 * 
	 * @param o the CARMAResource 
	 * @return the codepage string or null for not found
	 */
	public static String getRemoteCodepage(EObject o) {
		// Returns null when no CARMA is found among o and its containers. getLocalCodepage below
		// follows the same rule.
		EObject ci = o;
		while (ci != null) {
			if (ci instanceof CARMA)
				return ((CARMA)ci).getRemoteCodepage();
			ci = ci.eContainer();
		}
		return null;
	}
	
	/** Get the local codepage of this CARMAResource
	 * 
	 * @param o the CARMAResource 
	 * @return the codepage string or null for not found
	 */
	public static String getLocalCodepage(EObject o) {
		EObject ci = o;
		while (ci != null) {
			if (ci instanceof CARMA)
				return ((CARMA)ci).getLocalCodepage();
			ci = ci.eContainer();
		}
		return null;
	}
	
	/**
	 * Visual form: left-to-right, shaped, no swapping. The logical form below is implicit with
	 * swapping. Both flag sets are shared, and only Visual2Logical and Logical2Visual use them.
	 */
	private static BidiFlagSet flagsVis = new BidiFlagSet(
			BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO, BidiFlag.TEXT_SHAPED,
			BidiFlag.NUMERALS_NOMINAL);

	private static BidiFlagSet flagsLog = new BidiFlagSet(
			BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES, BidiFlag.TEXT_NOMINAL,
			BidiFlag.NUMERALS_NOMINAL);
	
	public static String Visual2Logical(String text) {
		if (text == null)
			return text;
		// Null and strings shorter than two characters are returned as given, since one character
		// has no order to change.
		if (text.length() < 2)
			return text;
		
		BidiText textIn = new BidiText(flagsVis, text);
		BidiTransform bdx = new BidiTransform();
		bdx.flags = flagsLog;
		bdx.winCompatible = true;
		BidiText textOut = textIn.transform(bdx.flags);
		String result = textOut.toString();
		return result;
	}
	
	public static String Logical2Visual(String text) {
		if (text == null)
			return text;
		
		// Same short-text rule as Visual2Logical, so null or one-character text passes through
		// unchanged.
		if (text.length() < 2)
			return text;
				
		BidiText textIn = new BidiText(flagsLog, text);
		BidiTransform bdx = new BidiTransform();
		bdx.flags = flagsVis;
		bdx.winCompatible = true;
		BidiText textOut = textIn.transform(bdx.flags);
		String result = textOut.toString();
		return result;
	}

	public static String RenderVisualText(String text) {

		if (text == null)
			return text;
		
		// Returns null and one-character text unchanged, matching the two conversions above.
		if (text.length() < 2)
			return text;		

		StringBuffer result = new StringBuffer();
		// Wraps the text in LEFT-TO-RIGHT OVERRIDE and POP DIRECTIONAL FORMATTING, so it displays
		// in stored order whatever the characters' direction. For example, "ab" becomes a
		// four-character string.
		result.append('\u202d');
		result.append(text);
		result.append('\u202c');

		return result.toString();
	}


}
