/*
 * Shared helper that links CARMA resources to logical data set members and asks the remote side
 * for dependency and SYSLIB data. registerResource and unregisterResource act only on data set
 * members whose repository manager name matches ENDEVOR_IDENTIFIER_ID, ignoring case. getSYSLIB
 * and getDependencies follow one path: resolve the CARMA resource from the team info, connect its
 * repository manager if needed, run an action and keep the last String return value. Caught CARMA
 * failures are traced in debug mode and give null; a cancelled connection propagates as
 * OperationCanceledException.
 */
package com.ibm.carma.ui.internal.endevor;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.ReturnItemImpl;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.job.AbstractCarmaJob;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.common.team.integration.IModelProxy;
import com.ibm.ftt.common.team.integration.IModelResourceInfo;
import com.ibm.ftt.common.team.integration.ITeamResourceInfo;
import com.ibm.ftt.common.team.integration.ModelProxyFactory;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.LZOSDataSetMember;

import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.util.EMap;

public class EndevorUtil extends AbstractCarmaJob {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static EndevorUtil endevorUtil = null;
	public static final String ENDEVOR_IDENTIFIER_ID = "CA Endevor SCM"; //$NON-NLS-1$
	/**
	 * Action ids passed to performAction: 101 and 103 by getDependencies, 102 by getSYSLIB.
	 */
	private static final String EXTRACT_DEPENDENCIES_ACTION_ID = "101"; //$NON-NLS-1$
	private static final String SYSLIB_ACTION_ID = "102"; //$NON-NLS-1$
	private static final String GET_DEPENDENCIES_LIST_ACTION_ID = "103";
	public static final String PRINT_ELEMENT_ACTION_ID = "118";
	
	public EndevorUtil(String name) {
		super(name);
	}
	
	public static EndevorUtil getInstance() {
		if (endevorUtil == null) {
			endevorUtil = new EndevorUtil(""); //$NON-NLS-1$
		}
 		return endevorUtil;
	}
	
	
	
	/**
	 * associate a resource
	 * @param provider
	 * @param resource
	 * @throws CoreException
	 */
	public void registerResource(CARMAResource provider, ILogicalResource resource)throws CoreException{
		// Any resource that is not a data set member, or whose provider has a non-matching manager
		// name, is ignored.
		if (resource instanceof LZOSDataSetMember) {
			if (isEndevorResource(provider)) {
				IModelProxy modelProxy = ModelProxyFactory.getSingleton().getModelProxy(
						"com.ibm.carma.proxy.repositoryId"); //$NON-NLS-1$
				IModelResourceInfo logicalResourceInfo = modelProxy.getResourceInfo(resource);
				// A member that already has a shared resource keeps it, so repeated calls never
				// replace an existing association.
				ITeamResourceInfo teamResourceInfo = null;
				//Only associate if *not* currently associated.
				if(logicalResourceInfo.getSharedResource() == null){
						teamResourceInfo = new CarmaTeamResourceInfo(provider);
					modelProxy.registerResource(logicalResourceInfo, teamResourceInfo);
				}
			}
		}
				
	}
	/**
	 * Use the repository manager name of the CARMAResource in order to determine if
	 * this is a Endevor resource.
	 * @param resource
	 */
	public boolean isEndevorResource(CARMAResource resource) {
		// The name match ignores case.
		String endevorIdentifierId = resource.getRepositoryManager().getName();
		return endevorIdentifierId.equalsIgnoreCase(ENDEVOR_IDENTIFIER_ID);
	}
	
	/**
	 * unassociate resource
	 * @param carmaResourceReference
	 * @throws CoreException
	 */
	public void unregisterResource(ICARMAResourceReference carmaResourceReference) throws CoreException {
		//need to disconnect
		Object localResource = carmaResourceReference.getLocalResource();
		try {
			if(Policy.DEBUG){TraceUtil.trace(this,carmaResourceReference.getLocalResourceName() + " is associated: " + carmaResourceReference.isAssociated(), null);}
			// Nothing is disconnected unless the reference reports an association, and then only
			// for data set members with a matching manager.
			if (carmaResourceReference.isAssociated()) {
				CARMAResource resource = carmaResourceReference.getCarmaResource();
				// Only worry about data set members whose repository manager
				// is Endevor
				if (localResource instanceof LZOSDataSetMember) {
					String endevorIdentifierId = resource.getRepositoryManager().getName();
					if (endevorIdentifierId.equalsIgnoreCase(ENDEVOR_IDENTIFIER_ID)) {
						// Uses the same model proxy id as registerResource, so it undoes the
						// association made there.
						IModelProxy modelProxy = ModelProxyFactory.getSingleton().getModelProxy("com.ibm.carma.proxy.repositoryId"); //$NON-NLS-1$
						IModelResourceInfo modelResourceInfo = modelProxy.getResourceInfo(localResource);
						modelProxy.disconnectResource(modelResourceInfo);
					}
				}
			}
		} catch (NotSynchronizedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs the SYSLIB action with no parameters and returns its String result with commas turned
	 * into spaces, so "A.LIB,B.LIB" becomes "A.LIB B.LIB". Returns null when the resource cannot
	 * be resolved, the action returns nothing, or a caught CARMA exception occurs.
	 */
	public String getSYSLIB(ITeamResourceInfo sharedResource){
		CARMAResource carmaResource = null;
		CARMAReturn carmaReturn = null;
		String dependsonString = null;
		try {
			// The team info's resource must be an ICARMAResourceReference; any other object fails
			// the cast, and that exception is not caught here.
			carmaResource = ((ICARMAResourceReference)sharedResource.getResource()).getCarmaResource();

			if (carmaResource == null){
				if(Policy.DEBUG){TraceUtil.trace(this, "unable to get carmaResource in getSYSLIB from ITeamResourceInfo: " + sharedResource, null);}
				return null;
			}
			// Connection must come before performAction; a failed or cancelled connect leaves this
			// method as OperationCanceledException.
			ensureConnected(carmaResource);
			carmaReturn = carmaResource.performAction(new NullProgressMonitor(), SYSLIB_ACTION_ID, new String[] {});

			if (carmaReturn == null) {
				if(Policy.DEBUG){TraceUtil.trace(this, "carmaReturn is null in getSYSLIB " + sharedResource + " carmaResource " + carmaResource, null);}
				return null;
			} else {
				// get return results
				EMap returnValues = carmaReturn.getReturnValues();

				// If several return items hold Strings, the last one iterated wins; non-String
				// values are skipped.
				for (Iterator iter = returnValues.iterator(); iter.hasNext();) {
					ReturnItemImpl returnItem = (ReturnItemImpl) iter.next();
					if(Policy.DEBUG){TraceUtil.trace(this, "Key = " + returnItem.getTypedKey().getName(), null);}
					if(Policy.DEBUG){TraceUtil.trace(this, "Value = " + returnItem.getTypedValue(), null);}
					Object okValue = returnItem.getTypedValue();
					if (okValue instanceof String) {
						dependsonString = (String) okValue;
					}
				}
			}
		} catch (CoreException e) {
			if(Policy.DEBUG){TraceUtil.trace(this, "In getSYSLIB for resource " + sharedResource + " carmaResource " + carmaResource, e);}

		} catch (NotConnectedException e) {
			if(Policy.DEBUG){TraceUtil.trace(this, "In getSYSLIB for resource " + sharedResource + " carmaResource " + carmaResource, e);}

		} catch (UnsupportedCARMAOperationException e) {
			if(Policy.DEBUG){TraceUtil.trace(this, "In getSYSLIB for resource " + sharedResource + " carmaResource " + carmaResource, e);}

		} catch (NotSynchronizedException e) {
			if(Policy.DEBUG){TraceUtil.trace(this, "In getSYSLIB for resource " + sharedResource + " carmaResource " + carmaResource, e);}

		}
		if (dependsonString != null) {
			dependsonString = dependsonString.replace(',',' ');
		}
		
		return dependsonString;

	}
	/**
	 * justListThem picks the action: false sends the extract action with parameters N,N, true
	 * sends the list action with a single N. The result keeps its commas so CarmaTeamProxy can
	 * split it.
	 */
	public String getDependencies(ITeamResourceInfo sharedResource, boolean justListThem) {
		CARMAResource carmaResource = null;
		CARMAReturn carmaReturn = null;
		String dependsonString = null;
		String actionId = EXTRACT_DEPENDENCIES_ACTION_ID;
		String[] parameterValues = new String[] { "N", "N" };
		if(justListThem){
			parameterValues =  new String[] { "N" };
			actionId = GET_DEPENDENCIES_LIST_ACTION_ID;
		}
		try {	
			// Same resolution and connect steps as getSYSLIB, with the same cast requirement.
			carmaResource = ((ICARMAResourceReference)sharedResource.getResource()).getCarmaResource();

			if (carmaResource == null){
				if(Policy.DEBUG){TraceUtil.trace(this, "unable to get carmaResource in getDependencies from ITeamResourceInfo: " + sharedResource, null);}
				return null;
			}
			ensureConnected(carmaResource);
			carmaReturn = carmaResource.performAction(new NullProgressMonitor(), actionId, parameterValues);

			if(carmaReturn == null){
				if(Policy.DEBUG){TraceUtil.trace(this, "carmaReturn is null in getDependencies " + sharedResource + " carmaResource " + carmaResource, null);}
				return null;
			} else {
				// get return results
				EMap returnValues = carmaReturn.getReturnValues();
				if(Policy.DEBUG){TraceUtil.trace(this, "Action ID = " + actionId, null); }

				// As in getSYSLIB, the last String value among the return items becomes the
				// result.
				for (Iterator iter = returnValues.iterator(); iter.hasNext();) {
					ReturnItemImpl returnItem = (ReturnItemImpl) iter.next();
					if(Policy.DEBUG){TraceUtil.trace(this, "Key = " + returnItem.getTypedKey().getName(), null);}
					if(Policy.DEBUG){TraceUtil.trace(this, "Value = " + returnItem.getTypedValue(), null);}

					Object okValue = returnItem.getTypedValue();
					if (okValue instanceof String) {
						dependsonString = (String) okValue;
					}
				}
				return dependsonString;
			}
		} catch (CoreException e) {
			if(Policy.DEBUG){TraceUtil.trace(this, "In getDependencies for resource " + sharedResource + " carmaResource " + carmaResource, e);}

		} catch (NotConnectedException e) {
			if(Policy.DEBUG){TraceUtil.trace(this, "In getDependencies for resource " + sharedResource + " carmaResource " + carmaResource, e);}

		} catch (UnsupportedCARMAOperationException e) {
			if(Policy.DEBUG){TraceUtil.trace(this, "In getDependencies for resource " + sharedResource + " carmaResource " + carmaResource, e);}

		} catch (NotSynchronizedException e) {
			if(Policy.DEBUG){TraceUtil.trace(this, "In getDependencies for resource " + sharedResource + " carmaResource " + carmaResource, e);}

		}
		// Reached only after one of the caught exceptions above.
		return dependsonString;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		return null;
	}
	/**
	 * Connects the resource's repository manager when it is not connected; a null resource or null
	 * manager is left alone.
	 */
	private void ensureConnected(CARMAResource resource) {
		if (resource != null) {
			RepositoryManager cManager = resource.getRepositoryManager();
			if (cManager == null) {
				return;
			}
			// Locking on the manager makes concurrent callers for the same manager check and
			// connect one at a time.
			synchronized (cManager) {
				if (!cManager.isConnected()) {
					IProgressMonitor monitor = new NullProgressMonitor();
					// Delegates to the inherited two-argument ensureConnected; a false result or a
					// cancelled monitor aborts with OperationCanceledException.
					if (!ensureConnected(cManager, monitor) || monitor.isCanceled()) {
						throw new OperationCanceledException();
					}
				}
			}
		}
	}

}
