/*
 * Static helpers that link workspace resources to CARMA model objects and handle bidirectional
 * text. The deprecated methods keep two kinds of resource properties: session properties hold the
 * live model object, and persistent properties hold identifiers that survive a restart.
 * storeInformation writes both kinds. getCarmaResourceInfo reads them back into a map.
 * getCarmaResource returns the live object or rebuilds it by walking the registry from CARMA to
 * repository manager to repository instance to member. The bidi helpers find the codepage of the
 * enclosing CARMA and convert text between visual and logical order using two fixed flag sets.
 */
package com.ibm.carma.ui;

import com.ibm.bidiTools.bdlayout.BidiFlag;
import com.ibm.bidiTools.bdlayout.BidiFlagSet;
import com.ibm.bidiTools.bdlayout.BidiText;
import com.ibm.bidiTools.bdlayout.BidiTransform;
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

public class CarmaUtil {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All"
			+ "Rights Reserved"; //$NON-NLS-1$

	/**
	 * Get the CARMA plug-in preference store.
	 */
	public static CarmaPreferenceStore getPreferenceStore() {
		// The plugin's override already returns a CarmaPreferenceStore, so the cast branch is the
		// usual path. The fallback wraps any other store.
		IPreferenceStore store = CarmaUIPlugin.getDefault()
				.getPreferenceStore();
		if (store instanceof CarmaPreferenceStore) {
			return (CarmaPreferenceStore) store;
		}
		return new CarmaPreferenceStore(store);
	}

	/**
	 * Get meta information about the remote representation of this resource.
	 * 
	 * @param resource
	 * @return Map containing meta information about remote resource
	 * @throws CoreException
	 */
	@Deprecated
	public static Map getCarmaResourceInfo(IResource resource)
			throws CoreException {
		Map<QualifiedName, String> map = new HashMap<QualifiedName, String>();
		CARMAResource cResource = (CARMAResource) resource
				.getSessionProperty(CarmaUIPlugin.REMOTE_RESOURCE);
		// With no live object cached, the ids come from persistent properties. The first three
		// come from the owning project, and the remote resource id comes from the resource itself.
		if (cResource == null) {
			map.put(CarmaUIPlugin.CARMA_ID, (String) resource.getProject()
					.getPersistentProperty(CarmaUIPlugin.CARMA_ID));
			map.put(CarmaUIPlugin.REPOSITORY_MANAGER_TYPE,
					(String) resource.getProject().getPersistentProperty(
							CarmaUIPlugin.REPOSITORY_MANAGER_TYPE));
			map.put(CarmaUIPlugin.REPOSITORY_INSTANCE_ID,
					(String) resource.getProject().getPersistentProperty(
							CarmaUIPlugin.REPOSITORY_INSTANCE_ID));
			map.put(CarmaUIPlugin.REMOTE_RESOURCE_ID, (String) resource
					.getPersistentProperty(CarmaUIPlugin.REMOTE_RESOURCE_ID));
			// The type is chosen from the workspace kind: a project gives ResourceContainer,
			// another container gives CARMAContainer, and a file gives CARMAMember. The IProject
			// test must come first because a project is also an IContainer.
			if (resource instanceof IProject) {
				map.put(CarmaUIPlugin.REMOTE_RESOURCE_TYPE, ResourceContainer.class.getName());
			} else if (resource instanceof IContainer) {
				map.put(CarmaUIPlugin.REMOTE_RESOURCE_TYPE,
						CARMAContainer.class.getName());
			} else {
				map.put(CarmaUIPlugin.REMOTE_RESOURCE_TYPE, CARMAMember.class
						.getName());
			}
		} else {
			// With a live object, the type entry is the EMF classifier ID as a decimal string, not
			// a class name as in the other branch.
			map.put(CarmaUIPlugin.CARMA_ID, cResource.getCARMA()
					.getIdentifier());
			map.put(CarmaUIPlugin.REPOSITORY_MANAGER_TYPE, cResource
					.getRepositoryManager().getName());
			map.put(CarmaUIPlugin.REPOSITORY_INSTANCE_ID, cResource
					.getRepository().getName());
			map.put(CarmaUIPlugin.REMOTE_RESOURCE_ID, cResource.getMemberId());
			map.put(CarmaUIPlugin.REMOTE_RESOURCE_TYPE, Integer
					.toString(cResource.eClass().getClassifierID()));
		}

		return map;
	}

	@Deprecated
	public static CARMAResource getCarmaResource(IResource resource)
			throws CoreException, NotSynchronizedException {
		CARMAResource cResource = (CARMAResource) resource
				.getSessionProperty(CarmaUIPlugin.REMOTE_RESOURCE);

		// When no live object is cached, each level of the model is resolved from the stored ids.
		// Each failed level logs an error status and throws it as a CoreException.
		if (cResource == null) {
			Map map = getCarmaResourceInfo(resource);
			String carmaId = (String) map.get(CarmaUIPlugin.CARMA_ID);

			CARMA carma = CarmaRegistry.getRegistry().getCarma(carmaId);
			if (carma == null) {
				IStatus status = new Status(
						IStatus.ERROR,
						CarmaUIPlugin.TEAM_ID,
						0,
						CarmaUIPlugin
								.getResourceString(
										"error.unpersist.carma.notfound", new Object[] { carmaId }), null); //$NON-NLS-1$
				LogUtil.log(status);
				throw new CoreException(status);
			}

			String rmType = (String) map
					.get(CarmaUIPlugin.REPOSITORY_MANAGER_TYPE);
			// rm is reset to null after every non-matching element, so it is non-null only when
			// the loop breaks on a match. For example, with managers "A" and "B" and rmType "C",
			// the loop ends with null.
			Iterator it = carma.getRepositoryManagers().iterator();
			RepositoryManager rm = null;
			while (it.hasNext()) {
				rm = (RepositoryManager) it.next();
				if (rm.getName().equals(rmType)) {
					break;
				}
				rm = null;
			}

			if (rm == null) {
				IStatus status = new Status(
						IStatus.ERROR,
						CarmaUIPlugin.TEAM_ID,
						0,
						CarmaUIPlugin
								.getResourceString(
										"error.unpersist.reposman.notfound", new Object[] { rmType }), //$NON-NLS-1$
						null);
				LogUtil.log(status);
				throw new CoreException(status);
			}

			String riId = (String) map
					.get(CarmaUIPlugin.REPOSITORY_INSTANCE_ID);
			it = rm.getRepositoryInstances().iterator();
			RepositoryInstance ri = null;
			while (it.hasNext()) {
				ri = (RepositoryInstance) it.next();
				// Instances are matched by member id here, while the manager above is matched by
				// name.
				if (ri.getMemberId().equals(riId)) {
					break;
				}
				ri = null;
			}

			if (ri == null) {
				IStatus status = new Status(
						IStatus.ERROR,
						CarmaUIPlugin.TEAM_ID,
						0,
						CarmaUIPlugin
								.getResourceString(
										"error.unpersist.repos.notfound", new Object[] { riId }), //$NON-NLS-1$
						null);
				LogUtil.log(status);
				throw new CoreException(status);
			}

			// Read directly from the resource's persistent property, the same source the map used
			// in its no-session branch.
			String resourceId = resource
					.getPersistentProperty(CarmaUIPlugin.REMOTE_RESOURCE_ID);
			if (resourceId == null) {
				IStatus status = new Status(
						IStatus.ERROR,
						CarmaUIPlugin.TEAM_ID,
						0,
						CarmaUIPlugin
								.getResourceString(
										"error.unpersist.resource.null", new Object[] { resource.getName() }), //$NON-NLS-1$
						null);
				LogUtil.log(status);
				throw new CoreException(status);
			}

			// The result comes from the instance's own lookup with the stored id and -1 as its
			// second argument. It is not written back as a session property.
			CARMAContent member = ri.findResource(resourceId, -1);
			return member;
		}

		return cResource;
	}

	@Deprecated
	public static void storeInformation(IResource resource,
			CARMAResource cResource) throws CoreException {
		// A ResourceContainer paired with a project first writes the project-level ids, then
		// continues into the IContainer branch, because a project is also a container. A folder
		// gets only the remote resource entries. A CARMAMember needs an IFile. Every other pairing
		// logs and throws.
		if (cResource instanceof ResourceContainer) {
			ResourceContainer container = (ResourceContainer) cResource;
			if (resource instanceof IProject) {
				IProject project = (IProject) resource;
				project.setSessionProperty(CarmaUIPlugin.REPOSITORY_INSTANCE,
						container.getRepository());
				project.setPersistentProperty(
						CarmaUIPlugin.REPOSITORY_INSTANCE_ID, container
								.getRepository().getMemberId());
				project.setPersistentProperty(
						CarmaUIPlugin.REPOSITORY_MANAGER_TYPE, container
								.getRepositoryManager().getName());
				project.setPersistentProperty(CarmaUIPlugin.CARMA_ID,
						container.getCARMA().getIdentifier());
			}

			if (resource instanceof IContainer) {
				IContainer con = (IContainer) resource;
				con.setSessionProperty(CarmaUIPlugin.REMOTE_RESOURCE, container);
				con.setPersistentProperty(CarmaUIPlugin.REMOTE_RESOURCE_ID,
						container.getMemberId());
				return;
			}
		} else if (cResource instanceof CARMAMember) {
			CARMAMember member = (CARMAMember) cResource;
			if (resource instanceof IFile) {
				IFile file = (IFile) resource;
				file.setSessionProperty(CarmaUIPlugin.REMOTE_RESOURCE, member);
				file.setPersistentProperty(CarmaUIPlugin.REMOTE_RESOURCE_ID,
						member.getMemberId());
				return;
			}
		}

		IStatus status = new Status(
				IStatus.ERROR,
				CarmaUIPlugin.TEAM_ID,
				0,
				CarmaUIPlugin.getResourceString("error.metastore.type", new Object[] { cResource.getName(), resource.getName() }), new Throwable()); //$NON-NLS-1$
		LogUtil.log(status);
		throw new CoreException(status);
	}

	public static boolean isCarmaBidi(EObject o)
	{
		// Walks up the eContainer chain, and the first CARMA ancestor decides the result. A chain
		// with no CARMA gives false. The codepage test is a substring match, so any codepage
		// string containing one of the three numbers counts.
		EObject ci = o;
		while (ci != null)
		{
			if (ci instanceof CARMA)
			{
				String codepage = ((CARMA) ci).getRemoteCodepage();
				
					if (codepage.contains("424") || codepage.contains("420") || codepage.contains("803"))
						return true; 
					else
						return false;
			}
			ci = ci.eContainer();
		}
		return false;
	}
	
	/**
	 * The two flag sets describe the two text forms. flagsVis is visual, left to right, unswapped
	 * and shaped. flagsLog is implicit, left to right, swapped and nominal. The conversions below
	 * use one set for the input and the other as the target.
	 */
	static private BidiFlagSet flagsVis = new BidiFlagSet(
			BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO,
			BidiFlag.TEXT_SHAPED,BidiFlag.NUMERALS_NOMINAL);

	static private BidiFlagSet flagsLog = new BidiFlagSet(
			BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES,
			BidiFlag.TEXT_NOMINAL, BidiFlag.NUMERALS_NOMINAL);
	
	/**
	 * Converts text from visual order to logical order.
	 * 
	 * @param rtext
	 *            Input text to be converted
	 * 
	 * @return Converted text.
	 */
	public static String Visual2Logical(String rtext) {

		if (rtext == null) {
			return rtext; // trivial return for null
		}
		if (rtext.length() < 2) {
			return rtext; // trivial return for empty or single character string
		}

		// The input is tagged with the visual flags, and the transform targets the logical flags.
		// A new transform object is built on each call.
		BidiText textIn = new BidiText(flagsVis, rtext);
		BidiTransform bdx = new BidiTransform();
		bdx.flags = flagsLog;
		bdx.winCompatible = true;
		BidiText textOut = textIn.transform(bdx);
		String result = textOut.toString();
		return result;
	}

	/**
	 * Converts text from logical order to visual order.
	 * 
	 * @param rtext
	 *            Input text to be converted
	 * 
	 * @return Converted text.
	 */
	public static String Logical2Visual(String rtext) {
		if (rtext == null) {
			return rtext; // trivial return for null
		}
		if (rtext.length() < 2) {
			return rtext; // trivial return for empty or single character string
		}

		// This is the reverse pairing of Visual2Logical: logical flags on the input and visual
		// flags as the target.
		BidiText textIn = new BidiText(flagsLog, rtext);
		BidiTransform bdx = new BidiTransform();
		bdx.flags = flagsVis;
		bdx.winCompatible = true;
		BidiText textOut = textIn.transform(bdx);
		String result = textOut.toString();
		return result;
	}

	/**
	 * Wraps the text in left-to-right override and pop directional formatting
	 * controls so that it is rendered in the given (visual) order.
	 * 
	 * @param lrtext
	 *            Input text to be wrapped
	 * 
	 * @return Wrapped text.
	 */
	public static String RenderVisualText(String lrtext) {
		if (lrtext == null)
			return lrtext; // trivial return for null
		if (lrtext.length() < 2)
			return lrtext; // trivial return for empty or single character string

		// The result is always two characters longer than the input. For example, "ab" becomes the
		// override control, 'a', 'b', then the pop control. Inputs shorter than two characters
		// come back unwrapped.
		StringBuffer result = new StringBuffer();
		result.append((char) 0x202D);
		result.append(lrtext);
		result.append((char) 0x202C);
		return result.toString();
	}
	

}
