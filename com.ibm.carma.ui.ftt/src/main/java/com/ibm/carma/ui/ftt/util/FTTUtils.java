/*
 * Helpers that connect the FTT logical project registry to z/OS physical resources. Each project
 * lookup rebuilds a name-keyed map from the registry singleton. Sub-project lookups filter a
 * project's members by connection name, and the name-list variants return sorted arrays.
 * findPhysicalResource parses a "DATASET(MEMBER)" string with ZOSStringParser and queries the
 * resource finder, and addResourceToParent links the physical resource it finds into the logical
 * tree. getMemberName and formatTargetString normalise names into upper-case "PDS(MEMBER)"
 * targets.
 */
package com.ibm.carma.ui.ftt.util;

import com.ibm.ftt.projects.core.emf.logicalfactory.LogicalResourceFactory;
import com.ibm.ftt.projects.core.impl.logical.IRemoteProjectImpl;
import com.ibm.ftt.projects.core.logical.ILogicalContainer;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.core.logical.IRemoteProject;
import com.ibm.ftt.projects.core.logical.IRemoteSubProject;
import com.ibm.ftt.projects.core.logical.LogicalProjectRegistry;
import com.ibm.ftt.projects.core.logicalfactory.LogicalProjectRegistryFactory;
import com.ibm.ftt.projects.zos.zoslogical.LZOSPartitionedDataSet;
import com.ibm.ftt.projects.zos.zoslogical.LZOSProject;
import com.ibm.ftt.projects.zos.zoslogical.LZOSResource;
import com.ibm.ftt.projects.zos.zoslogical.LZOSSubProject;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosfactory.ZOSPhysicalResourceFinder;
import com.ibm.ftt.resources.zos.zosfactory.ZOSResourceIdentifier;
import com.ibm.ftt.resources.zos.zosfactory.ZosfactoryFactory;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;

public class FTTUtils {
	public static final String COPYRIGHT =
		"Copyright Acme Software 2005, 2013. All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Sorts a copy, so the caller's collection is left untouched. The order is natural String
	 * order, which is case-sensitive, so "B" sorts before "a".
	 */
	private static String[] sortNames(Collection<String> names) {
		List<String> namesList = new ArrayList<String>(names);
		Collections.sort(namesList);
		return (String[])namesList.toArray(new String[0]);
	}
	
	public static Collection<LZOSProject> getMVSProjects() {
		return getMVSProjectMap().values();
	}
	
	/**
	 * Builds a new map on every call and skips registry entries that are not LZOSProject. If two
	 * projects share a name, the later one replaces the earlier.
	 */
	public static Map<String, LZOSProject> getMVSProjectMap() {
		Map<String, LZOSProject> projectMap = new HashMap<String, LZOSProject>();
		
		LogicalProjectRegistry registry = LogicalProjectRegistryFactory.getSingleton();
		for (Object element : registry.getProjects()) {
			if (element instanceof LZOSProject){
				LZOSProject zProject = (LZOSProject) element;
				projectMap.put(zProject.getName(), zProject);
			}
		}
		return projectMap;
	}
	
	public static String[] getMVSProjectNames() {
		return sortNames(getMVSProjectMap().keySet());
	}
	
	public static String[] getNonHostMVSProjectNames() {
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, LZOSProject> entry : getMVSProjectMap().entrySet()) {
			if (!isHostBased(entry.getValue()))
				names.add(entry.getKey());
		}
		
		return sortNames(names);
	}
	
	public static LZOSProject getMVSProject(String projectName) {
		return (LZOSProject)LogicalProjectRegistryFactory.getSingleton().find(projectName);
	}
	
	/**
	 * A null connectionName matches every system, but sub-projects with no system are skipped even
	 * then. An unknown project or null members gives an empty map, never null.
	 */
	public static Map<String, LZOSSubProject> getMVSSubProjectMap(String projectName, String connectionName) {
		Map<String, LZOSSubProject> subProjectMap = new HashMap<String, LZOSSubProject>();

		LZOSProject project = getMVSProject(projectName);
		if (project == null) return subProjectMap;
		if (project.members() == null) return subProjectMap;

		for (Object element : project.members()) {
			if (element instanceof LZOSSubProject){
				LZOSSubProject subProject = (LZOSSubProject) element;
				if (subProject.getSystem() != null) {
					String sysName = subProject.getSystem().getName();
					if (connectionName == null || connectionName.equals(sysName))
						subProjectMap.put(subProject.getName(), subProject);
				}
			}
		}		
		return subProjectMap;
	}
	
	public static Collection<LZOSSubProject> getMVSSubProjects(String projectName, String connectionName) {
		return getMVSSubProjectMap(projectName, connectionName).values();
	}
	
	public static String[] getMVSSubProjectNames(String projectName, String connectionName) {
		return sortNames(getMVSSubProjectMap(projectName, connectionName).keySet());
	}
	
	public static String[] getNonHostMVSSubProjectNames(String projectName, String connectionName) {
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, LZOSSubProject> entry : getMVSSubProjectMap(projectName, connectionName).entrySet()) {
			if (!isHostBased(entry.getValue()))
				names.add(entry.getKey());
		}
		
		return sortNames(names);
	}
	
	/**
	 * Returns null when no sub-project of that name exists on the given connection.
	 */
	public static LZOSSubProject getMVSSubProject(String projectName, String connectionName, String subProjectName) {
		return getMVSSubProjectMap(projectName, connectionName).get(subProjectName);
	}
	
	public static boolean isHostBased(IRemoteProject project) {
		return((IRemoteProjectImpl)project).isHostBased();
	}
	
	/**
	 * A sub-project counts as host based exactly when its owning project does.
	 */
	public static boolean isHostBased(IRemoteSubProject subProject) {
		return isHostBased((IRemoteProject)subProject.getProject());
	}
	
	public static ZOSSystemImage getMVSSystem(String systemName) {
		return PBResourceMvsUtils.findSystem(systemName);
	}
	
	/**
	 * Returns null when the resource is not a data set, for example when the name denotes a
	 * member.
	 */
	public static ZOSDataSet findPhysicalDataset(IOSImage system, String datasetName) {
		IPhysicalResource pResource = findPhysicalResource(system, datasetName);
		if (pResource instanceof ZOSDataSet)
			return (ZOSDataSet)pResource;
		return null;
	}
	
	/**
	 * Returns null without any lookup when the system is null or disconnected. For example,
	 * "A.B.C(MEM)" is looked up as data set "A.B.C" with member "MEM". The in-model lookup runs
	 * first, and findPhysicalResource is used only when it returns null.
	 */
	public static ZOSResource findPhysicalResource(IOSImage system, String resourceName) {
		if (system == null) return null;
		if (system.isConnected()) {
			ZOSResourceIdentifier identifier;
			ZOSStringParser parser = new ZOSStringParser(resourceName);
			identifier  = ZosfactoryFactory.eINSTANCE.createZOSResourceIdentifier();
			identifier.setSystem(system.getName());
			identifier.setDataSetName(parser.getDataSetName());
			if (parser.isSetMemberName()){
				identifier.setMemberName(parser.getMemberName());
			}	
			IPhysicalResource pResource = ZOSPhysicalResourceFinder.eINSTANCE.findPhysicalResourceInModel(identifier);
			if (pResource == null)
				pResource = ZOSPhysicalResourceFinder.eINSTANCE.findPhysicalResource(identifier);
			if (pResource instanceof ZOSResource)
				return (ZOSResource)pResource;
		}
		return null;
	}
	
	public static ILogicalResource addResourceToProject(String projectName, 
									String subProjectName, String resourceName) {
		
		// Passing a null connection matches the sub-project on any system.
		LZOSSubProject subproject = getMVSSubProject(projectName, null,
						subProjectName);

		if (subproject == null) return null;
		
		return addResourceToParent(subproject, resourceName);
	}
	
	
	/**
	 * The system comes from the parent, so parents that are neither LZOSResource nor
	 * LZOSSubProject always yield null.
	 */
	public static ILogicalResource addResourceToParent(ILogicalContainer parent, String resourceName) {
		IPhysicalResource resource = null;
		if (parent instanceof LZOSResource)
			resource = findPhysicalResource(((LZOSResource)parent).getSystem(), resourceName);
		else if (parent instanceof LZOSSubProject)
			resource = findPhysicalResource(((LZOSSubProject)parent).getSystem(), resourceName);
		
		if (resource == null) return null;
		
		return addResourceToParent(parent, resource);
	}
	
	
	/**
	 * The name match against existing logical PDS children uses String.equals, so it is
	 * case-sensitive. An OperationFailedException is printed and turns into a null result.
	 */
	public static ILogicalResource addResourceToParent(ILogicalContainer parent, IPhysicalResource resource) {

		try {
			//We must return a file in a logical PDS container if we are adding a member to a logical subproject or logical resource and that logical PDS is already in the parent.
			if (resource.getParent() instanceof ZOSPartitionedDataSet) {
				ZOSPartitionedDataSet pds = (ZOSPartitionedDataSet)resource.getParent();
				for (IAdaptable child : parent.getChildren()) {
					if (child instanceof LZOSPartitionedDataSet) {
						LZOSPartitionedDataSet lpds = (LZOSPartitionedDataSet)child;
						if (lpds.getName().equals(pds.getName())) {
							return LogicalResourceFactory.eINSTANCE.getLogicalResource(lpds, resource);
						}
					}
				}
			}
			return LogicalResourceFactory.eINSTANCE.getLogicalResource(parent, resource);			
		} catch (OperationFailedException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String getHostName(ILogicalResource res) {
		return getHostName(res.getPhysicalResource());
	}
	
	/**
	 * A data set member yields an upper-case "PDS(MEMBER)" string. Other files yield their name
	 * without extension, falling back to getName when that is null, and a null resource yields
	 * null.
	 */
	public static String getHostName(IPhysicalResource resource) {
		
		if(resource instanceof IPhysicalFile){
			IPhysicalFile file = (IPhysicalFile)resource;
			if(file instanceof ZOSDataSetMember){
				ZOSDataSetMember member = (ZOSDataSetMember)file;
				return formatTargetString(member.getDataset().getName(), member.getNameWithoutExtension());
			}else{
				String name = file.getNameWithoutExtension();
				if(name != null)
					return name;
			}
		}
			
		if (resource == null) return null;
		return resource.getName();
	}
	
	/**
	 * Worked example: "  1abc_def9xyz x" is trimmed, then its first space-separated token is kept
	 * as "1abc_def9xyz". Disallowed characters are removed to give "1abcdef9xyz", and leading
	 * digits are stripped to give "abcdef9xyz". Finally it is cut to 8 characters, "abcdef9x". An
	 * all-digit name becomes empty.
	 */
	public static String getMemberName(String member){
		
 		String tempMemberName = member;
		if(tempMemberName != null){
			tempMemberName = tempMemberName.trim();
			if(tempMemberName.contains(" ")){
				String[] strComp = tempMemberName.split(" ");
				if(strComp.length > 0)
					tempMemberName= strComp[0];
			}
			member = tempMemberName;
		}
		
		//Strip out special characters
		member = member.replaceAll( "[^a-zA-Z0-9#&$@]", "" );
		
		//Strip out leading numbers
		while(member.matches("^\\d.*")){
			member = member.substring(1);
		}

		//Member names can not be greater than 8 characters
		if(member.length() > 8){
			member = member.substring(0, 8);
		}
		
		return member;
	}
	
	/**
	 * The whole result is upper-cased, including the data set part. For example ("my.pds", "abc")
	 * gives "MY.PDS(ABC)", and a null member gives just "MY.PDS".
	 */
	public static String formatTargetString(String pdsName, String member) {
		StringBuffer resourceName = new StringBuffer(pdsName);
		if (member != null) {
			resourceName.append('(');
			resourceName.append(getMemberName(member));
			resourceName.append(')');
		}
		
		return resourceName.toString().toUpperCase();
	}
}
