/*
 * Copies a repository member's contents to an external data set location, or from one, with a
 * fallback. The member's own external-copy operation runs first, wrapped in custom-action
 * pre-processing and post-processing for the matching action id. If that path throws
 * UnsupportedCARMAOperationException, CustomActionProcessorException, or a CoreException with
 * status code 2109, the contents are moved by hand instead: findFile resolves the location to a
 * physical file, which is then read from or written to through the member. Each public method
 * reports 1000 units of work and closes the monitor in a finally block.
 */
package com.ibm.carma.ui.ftt.util;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.client.util.CARMADatastoreUtils;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.FileReturn;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.CustomActionAccepterImpl;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.action.custom.CarmaTaskMemento;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.ftt.Policy;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.internal.action.custom.CustomActionProcessorException;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

public class CopyUtil {
	public static final String COPYRIGHT =
		"Copyright Acme Software 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Resolves externalLocation on the system named by the member's connection alias. It throws a
	 * CoreException with code 5400 when FTTUtils.findPhysicalResource returns null, which it does
	 * when the system is null or not connected, or when no ZOSResource matches. The cast requires
	 * the match to be a file.
	 */
	private static IPhysicalFile findFile(CARMAMember member,
						String externalLocation) throws CoreException {
		String alias = CARMADatastoreUtils.getConnectionAlias(member);
		IOSImage system = FTTUtils.getMVSSystem(alias);
		ZOSResource resource = FTTUtils.findPhysicalResource(system, externalLocation);
		if (resource == null)
			throw new CoreException(Policy.newErrorStatus(5400, RemoteProjectResources.copyUtil_findError, null, true)); 
		return (IPhysicalFile)resource;
	}

	
	/**
	 * Returns the copy result only when postProcessAction asks for custom returns to be displayed,
	 * and null otherwise. After a fallback it returns the FileReturn that was read from the
	 * member.
	 */
	public static CARMAReturn copyToWithFallback(CarmaTaskMemento memento, CARMAMember member, 
				String externalLocation, IProgressMonitor monitor) 
				throws NotConnectedException, CoreException, NotSynchronizedException, 
				UnsupportedCARMAOperationException {
		monitor.beginTask("", 1000);	   //$NON-NLS-1$
		try {
			Object[] parms = new Object[0];
			// parmMap stays null when there are no custom parameters, and that null is passed to
			// both pre-processing and post-processing.
			Map<String,?> parmMap = null;

			try {
				RepositoryManager rm = member.getRepositoryManager();
				parms = CustomActionUtil.getCustomParametersForTask(memento, member, "carma.member.contents.set.external"); //$NON-NLS-1$
				// Only a non-empty parameter array is converted into a map, and the cast requires
				// the member to be a CustomActionAccepterImpl.
				if (parms != null && parms.length > 0)
					parmMap = ((CustomActionAccepterImpl) member).processCustomActionArray(
							new SubProgressMonitor(monitor, 10), "carma.member.contents.set.external", parms); //$NON-NLS-1$
				
				CustomActionUtil.preProcessAction(rm, member, parmMap, "carma.member.contents.set.external", new SubProgressMonitor(monitor, 10)); //$NON-NLS-1$
				
				// Pre-processing runs before the copy and post-processing after it, because
				// post-processing needs returnVal. On this path the ticks total 10+10+500+10 = 530
				// of the 1000.
				CARMAReturn returnVal = member.copyToExternal(new SubProgressMonitor(monitor, 500), externalLocation, parms);
				
		    	boolean displayCustomReturns = CustomActionUtil.postProcessAction(rm, member, 
		    				parmMap, "carma.member.contents.set.external", returnVal,  //$NON-NLS-1$
		    				new SubProgressMonitor(monitor, 10));
		        
		    	return displayCustomReturns ? returnVal : null;

			} catch (CoreException ce) {
				// Only status code 2109 falls through to the fallback, and every other
				// CoreException is rethrown. The two empty catches below also fall through.
				if (ce.getStatus().getCode() != 2109)
					throw ce;
			} catch (UnsupportedCARMAOperationException e) {
			} catch (CustomActionProcessorException cape) {
			}
			
			// back-up plans go here
			monitor.subTask(RemoteProjectResources.copyUtil_backupTask); 
			// In the fallback the member is read with the "carma.member.contents.get" parameters,
			// and the result is written into the physical file in the member's local codepage.
			// Each step is worth 250 ticks.
			IPhysicalFile file = findFile(member, externalLocation);
			FileReturn returnContents = member.getMemberContents(new SubProgressMonitor(monitor, 250), 
					CustomActionUtil.getCustomParametersForTask(memento, member, 
					"carma.member.contents.get")); //$NON-NLS-1$
			file.setContents(returnContents, false, member.getLocalCodepage(),
						new SubProgressMonitor(monitor, 250));
			return returnContents;
		} finally {
			// Runs on return and on throw alike, so the monitor is always finished.
			monitor.done();
		}
	}
	
	
	/**
	 * Mirrors copyToWithFallback in the other direction. The fallback reads the physical file and
	 * writes it into the member using the "carma.member.contents.set" parameters, and it returns
	 * that call's result with no post-processing.
	 */
	public static CARMAReturn copyFromWithFallback(CarmaTaskMemento memento, CARMAMember member, 
				String externalLocation, IProgressMonitor monitor) 
				throws NotConnectedException, CoreException, NotSynchronizedException, 
				UnsupportedCARMAOperationException {
		monitor.beginTask("", 1000);	   //$NON-NLS-1$
		try {
			Object[] parms = new Object[0];
			Map<String,?> parmMap = null;

			try {
				RepositoryManager rm = member.getRepositoryManager();
				parms = CustomActionUtil.getCustomParametersForTask(memento, member, "carma.member.contents.get.external"); //$NON-NLS-1$
				if (parms != null && parms.length > 0)
					parmMap = ((CustomActionAccepterImpl) member).processCustomActionArray(
						new SubProgressMonitor(monitor, 10), "carma.member.contents.get.external", parms); //$NON-NLS-1$
				
				CustomActionUtil.preProcessAction(rm, member, parmMap, "carma.member.contents.get.external", new SubProgressMonitor(monitor, 10)); //$NON-NLS-1$
				
				CARMAReturn returnVal = member.copyFromExternal(new SubProgressMonitor(monitor, 500), externalLocation, parms);
    	
				boolean displayCustomReturns = CustomActionUtil.postProcessAction(rm, member, 
	    				parmMap, "carma.member.contents.get.external", returnVal,  //$NON-NLS-1$
	    				new SubProgressMonitor(monitor, 10));
				
				return displayCustomReturns ? returnVal : null;
			} catch (CoreException ce) {
				if (ce.getStatus().getCode() != 2109)
					throw ce;
			} catch (UnsupportedCARMAOperationException e) {
			} catch (CustomActionProcessorException cape) {
			}
			
			// back-up plans go here
			monitor.subTask(RemoteProjectResources.copyUtil_backupTask); 
			IPhysicalFile file = findFile(member, externalLocation);
			return member.setMemberContents(new SubProgressMonitor(monitor, 250), 
							CustomActionUtil.getCustomParametersForTask(memento, member, 
							"carma.member.contents.set"), //$NON-NLS-1$
							file.getContents());
		} finally {
			monitor.done();
		}
	}
}
