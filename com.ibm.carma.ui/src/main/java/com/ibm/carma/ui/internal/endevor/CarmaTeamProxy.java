/*
 * Adapts Endevor data from EndevorUtil to the team-integration proxy API. Comma-separated
 * dependency strings become path arrays, and space-separated SYSLIB data set lists become DD
 * statements. Resources of several types are wrapped as CarmaTeamResourceInfo, and the class
 * reports which operations it supports.
 */
package com.ibm.carma.ui.internal.endevor;

import com.ibm.carma.model.CARMAResource;
import com.ibm.ftt.common.team.integration.DDElement;
import com.ibm.ftt.common.team.integration.DDStatement;
import com.ibm.ftt.common.team.integration.DefaultTeamProxy;
import com.ibm.ftt.common.team.integration.IResourcePropertiesConstants;
import com.ibm.ftt.common.team.integration.ITeamProxy;
import com.ibm.ftt.common.team.integration.ITeamResourceInfo;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Proxy for ITeamProxy Interface implementation Class for Endevor
 */
public class CarmaTeamProxy extends DefaultTeamProxy {

	/**
	 * DD name given to every statement that getDDStatements builds.
	 */
	private static final String SYSLIB = "SYSLIB"; //$NON-NLS-1$

	/**
	 * Splits the dependency string on commas, one Path per token. StringTokenizer drops empty
	 * tokens, so "A,,B" gives two paths, and a null string gives an empty array. It differs from
	 * getDependencyList only in passing false to getDependencies.
	 */
	public IPath[] extractDependencies(ITeamResourceInfo sharedResource) {
		String dependsonString = EndevorUtil.getInstance().getDependencies(sharedResource, false);

		Vector<IPath> _dependencies = new Vector<IPath>();
		if (dependsonString != null) {

			StringTokenizer st = new StringTokenizer(dependsonString, ","); //$NON-NLS-1$

			while (st.hasMoreTokens()) {
				IPath path = new Path(st.nextToken());
				_dependencies.add(path);
			}
		}
		return _dependencies .toArray(new Path[_dependencies.size()]);
	}

	/**
	 * Each space-separated data set becomes its own SYSLIB statement holding exactly one
	 * DDElement, so "A.MAC B.MAC" yields two statements. A null SYSLIB string yields an empty
	 * array.
	 */
	public DDStatement[] getDDStatements(ITeamResourceInfo sharedResource, IResourcePropertiesConstants.LANGUAGE_TYPE_ENUMERATION languageType) {
		String dependsonString = EndevorUtil.getInstance().getSYSLIB(sharedResource);
		
		Vector<DDStatement> _ddservice = new Vector<DDStatement>();
		if (dependsonString != null) {
			// getSYSLIB separates the data sets by spaces
			StringTokenizer st = new StringTokenizer(dependsonString, " "); //$NON-NLS-1$

			while (st.hasMoreTokens()) {
				DDStatement statement = new DDStatement();
				statement.setDDName(SYSLIB);
				
				Vector<DDElement> ddelements = new Vector<DDElement>();
				DDElement singledataset = new DDElement();
				singledataset.setDSN(st.nextToken());
				ddelements.add(singledataset);
				statement.setDatasets(ddelements.toArray(new DDElement[ddelements.size()]));
				_ddservice.add(statement);
			}

		}
		return _ddservice.toArray(new DDStatement[_ddservice.size()]);
	}

	/**
	 * Same parsing as extractDependencies, but it passes true to getDependencies.
	 */
	public IPath[] getDependencyList(ITeamResourceInfo sharedResource) {
		String dependsonString = EndevorUtil.getInstance().getDependencies(sharedResource, true);

		Vector<IPath> _dependencies = new Vector<IPath>();
		if (dependsonString != null) {

			StringTokenizer st = new StringTokenizer(dependsonString, ","); //$NON-NLS-1$

			while (st.hasMoreTokens()) {
				IPath path = new Path(st.nextToken());
				_dependencies.add(path);
			}
		}
		return _dependencies.toArray(new Path[_dependencies.size()]);
	}
	public ITeamResourceInfo getResourceInfo(String resource)
	{
		CarmaTeamResourceInfo ctri = new CarmaTeamResourceInfo(resource);
		return ctri;
	}
	/**
	 * A CARMAResource or String is wrapped in a new info object, and an existing
	 * CarmaTeamResourceInfo is returned unchanged. Any other type, including null, returns null.
	 */
	public ITeamResourceInfo getResourceInfo(Object resource)
	{
		if(resource instanceof CARMAResource){
			CarmaTeamResourceInfo ctri = new CarmaTeamResourceInfo((CARMAResource)resource);
			return ctri;
		}
		else if (resource instanceof String){
			CarmaTeamResourceInfo ctri = new CarmaTeamResourceInfo((String)resource);
			return ctri;
		}
		else if(resource instanceof CarmaTeamResourceInfo){
			return (CarmaTeamResourceInfo)resource;
		}
		return null;
	}
	public String getProxyName()
	{
		return "com.ibm.carma.ui.team.proxy.id";
	}
	/**
	 * Only SYNTAX_CHECK_LOCAL_OF_REMOTE is reported as MODEL. Every other operation falls to NONE.
	 */
	public ITeamProxy.OPERATION_SUPPORT_TYPE_ENUMERATION getOperationSupportType(ITeamProxy.OPERATION_NAME_ENUMERATION name){
		switch (name) {
			case SYNTAX_CHECK_LOCAL_OF_REMOTE:
				return ITeamProxy.OPERATION_SUPPORT_TYPE_ENUMERATION.MODEL;
			default:
				return ITeamProxy.OPERATION_SUPPORT_TYPE_ENUMERATION.NONE;
		}
	}

}
