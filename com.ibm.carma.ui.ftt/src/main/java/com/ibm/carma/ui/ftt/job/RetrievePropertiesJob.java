/*
 * Refreshes CARMA member info for a set of resource references in a background job, then copies
 * each resource's carma_zos.* member info entries onto the matching local z/OS resource. The
 * constructor fixes the reference list, optionally expanding containers through a visitor. run
 * walks that list: it connects the repository manager when needed, refreshes member info, and
 * hands each resource to migrateProjectProperties. That method groups the keys by property name
 * and optional category, orders the numbered pieces, and joins them through unescapeZString. It
 * writes them either as persistent properties or as overrides in a property group. Failures for
 * each reference collect into one MultiStatus, while cancellation and unsupported operations stop
 * the loop.
 */
package com.ibm.carma.ui.ftt.job;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.ftt.Policy;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.job.AbstractCarmaJob;
import com.ibm.carma.ui.mapper.ICARMANavigable;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.mapper.IReferenceVisitor;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.properties.DuplicateInstanceException;
import com.ibm.ftt.properties.DuplicatePropertyGroupException;
import com.ibm.ftt.properties.ICategory;
import com.ibm.ftt.properties.ICategoryInstance;
import com.ibm.ftt.properties.IProperty;
import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.properties.IPropertyGroupContainer;
import com.ibm.ftt.properties.IllegalPropertyException;
import com.ibm.ftt.properties.impl.DefaultPropertyValues;
import com.ibm.ftt.properties.zos.ZOSPropertyGroupManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.osgi.util.NLS;

/**
 * Executed a retrieve member info job from FTT
 * 
 *  
 */
public class RetrievePropertiesJob extends AbstractCarmaJob {
	
	/**
	 * The copyright notice
	 */
	public static final String COPYRIGHT = 
		"Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	
    /**
     * References that run walks: either the collection passed in, or the expanded list built by
     * the constructor when members are requested.
     */
    private Collection<ICARMAResourceReference> _references;

   /**
    * Combines the given resources in a retrieve info job
    * 
    * @param name the name of the job
    * @param references the resources from which to retrieve the member info data
    * @param retrieveMembers if all of the memebers of the resources in the list should be retrieved as well
    */
   public RetrievePropertiesJob(final String name, final Collection<ICARMAResourceReference> references, boolean retrieveMembers) {
     super(name);

     if(retrieveMembers) {
    	 // The doubled size is only a starting capacity; the list grows as the visitor adds items.
    	 final List<ICARMAResourceReference> newReferences = new ArrayList<ICARMAResourceReference> (references.size() * 2);
         for(ICARMAResourceReference reference : references) {
             // For a container, the visitor adds every navigable item the reference hands it and
             // returns true so nested contents are visited too; the cast assumes each item is an
             // ICARMAResourceReference.
             if(reference.isContainer()) {
                 try {
	                 reference.accept(
	                	 new IReferenceVisitor() {
	                		 public boolean visit (ICARMANavigable item) {
	                			 newReferences.add((ICARMAResourceReference) item);
	                			 return true; // always retrieve any sub contents even if its we don't want its members
	                		 }
	                	 });
                 } catch (CoreException ce) {
                 //should not happen
                 }
             } else {
                 newReferences.add(reference);
             }
         }
         
         _references = newReferences;
     } else {
         _references = references;
     }
     
     // The count comes from the collection passed in, not from the expanded list, so it counts the
     // references given to the job.
     getTaskMemento ().customActionAccepterCount = references.size();     
   }

   /**
    * Retrieves the member info data for this job's resources
    * 
    * @param monitor monitor for progress and cancellation
    * @return a status indicating the success/failure of the operation
    */
   @Override
   protected IStatus run(IProgressMonitor monitor) {
     // Each reference gets a budget of 100 ticks, which run splits between connecting and
     // refreshing.
     monitor.beginTask(RemoteProjectResources.retrieveJob_taskName, _references != null ? _references.size()*100: 0);
     MultiStatus status = Policy.newMultiStatus(5200, RemoteProjectResources.retrieveJob_multiErr);
     CARMAResource resource = null;
     
     try {
       // statusIfRiHasProps holds a warning built once from the first repository instance whose
       // member info has a carma_zos. key. addIfRiHasPropsStatus records that some reference had
       // no CARMA resource but did have a repository manager; the warning is reported only when
       // both are set.
       IStatus statusIfRiHasProps= null;
       boolean addIfRiHasPropsStatus= false;
		RepositoryInstance ri = null;
       for (ICARMAResourceReference reference : _references) {
         monitor.subTask(reference.getLocalResourceName());
         // Whatever stays in ticksLeft is reported in the finally block, so each reference
         // accounts for exactly 100 ticks, even on continue, cancel or an exception.
         int ticksLeft = 100;
         try {
           // Cancellation is checked once per reference, before any remote work for it starts.
           if (monitor.isCanceled()) {return Status.CANCEL_STATUS; }

           int ticksToUse = 0;

           resource = reference.getCarmaResource();
           // A reference with no CARMA resource is skipped; it is an error only when it also has
           // no repository manager.
           if (resource == null) {
        	   if ( reference.getRepositoryManager() != null) {
        		   // Project does not have a CARMA link as far as we can tell
        		   // but it belongs to a repository.
        		   addIfRiHasPropsStatus = true;
        	   } else {
        		   status.add(Policy.newErrorStatus(5201, NLS.bind(RemoteProjectResources.retrieveJob_referenceErr, reference.getLocalResourceName()), null, true));
        	   }
        	   continue;
           }
           
           // Only the first repository instance met is refreshed and scanned. Its refresh uses a
           // zero-tick sub-monitor, so it takes nothing from this reference's budget. The key scan
           // stops at the first carma_zos. key.
           if (ri==null && resource.getRepository()!=null){
        	   ri = resource.getRepository();
        	   ri.refreshMemberInfo(new SubProgressMonitor(monitor, 0), true, getCustomParametersForTask (resource, getActionIdentifier ()));
        	   Set<String> keys=ri.getMemberInfoMap().keySet();
      			for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
      				String key = (String) iterator.next();
      				if (key.startsWith("carma_zos.")){ //$NON-NLS-1$
      					statusIfRiHasProps = Policy.newStatus(Status.WARNING,5305, NLS.bind(RemoteProjectResources.retrieveJob_projram,new Object[]{ri.getFileName(),ri.getRepositoryManager().getName()}),null);
      					break;
      				}
      			}    		   
           }
           
           // The connection step takes a quarter of the budget only when the manager is not
           // already connected.
           if (!resource.getRepositoryManager ().isConnected()) {

             ticksToUse = ticksLeft / 4;
             ticksLeft -= ticksToUse;

             // A false result cancels the whole job rather than skipping this reference; the
             // finally blocks still report the ticks and call done.
             if (!ensureConnected(resource.getRepositoryManager(), new SubProgressMonitor (monitor, ticksToUse))) {
               return Status.CANCEL_STATUS;
             }
           }

           // Worked numbers: with a connect, 25 ticks are used, then 75*3/4 = 56 for the refresh,
           // and 19 are left for finally. Without a connect, 75 go to the refresh and 25 are left.
           ticksToUse = (ticksLeft * 3) / 4;
           ticksLeft -= ticksToUse;

           resource.refreshMemberInfo(new SubProgressMonitor (monitor, ticksToUse), true, getCustomParametersForTask (resource, getActionIdentifier ()));
           // Migration runs after the refresh so it reads the member info map just updated.
           migrateProjectProperties(resource, reference.getLocalResource());
         } catch (NotSynchronizedException nse) {
           status.add(Policy.newErrorStatus(5202, NLS.bind(RemoteProjectResources.retrieveJob_nseErr, reference.getLocalResourceName()), nse, true));
         } catch (NotConnectedException nce) {
           status.add(Policy.newErrorStatus(5303, NLS.bind(RemoteProjectResources.retrieveJob_nceErr, reference.getLocalResourceName()), nce, true));
         } catch (CoreException ce) {
           Policy.debug(this,ce);
           // The CoreException's own status is added unchanged, so its code and message reach the
           // result.
           status.add(ce.getStatus());
         } catch (UnsupportedCARMAOperationException uco) {
           Policy.debug(this, "Member Info operation unsupported: " + getActionIdentifier (), uco); //$NON-NLS-1$
           // After the handler runs, break skips all remaining references, but the statuses
           // already collected are still returned.
           handleUnsupportedCARMAOperationException (uco, resource, getActionIdentifier ());
           break;
         } finally {
           monitor.worked(ticksLeft);
         }
       }
       if (addIfRiHasPropsStatus && statusIfRiHasProps!=null){
    	   status.add(statusIfRiHasProps);
       }
     } finally {
       monitor.done();
     }
     // A single failure is returned on its own rather than wrapped, and two or more come back as
     // the MultiStatus.
     if (status.isOK()) {return Status.OK_STATUS;} else {
       if (status.getChildren().length == 1) { return status.getChildren()[0]; } else { return status; }
     }
   }

   /**
    * Returns the identifier of the action to perform based on the state of this job
    * @return the identifier
    */
   protected String getActionIdentifier ()
   {
	 // The same identifier selects the custom parameters for both member info refreshes and
	 // appears in the unsupported-operation debug message; subclasses can return another.
	 return "carma.resource.info.all"; //$NON-NLS-1$
   }

   /*
    * Copies the carma_zos.* member info entries of the resource into the
    * properties of the matching local z/OS resource.
    */
   private void migrateProjectProperties(CARMAResource resource, Object oResource) throws NotSynchronizedException {
       // check that the local resource is a local resource.
       ILogicalResource zOSResource = null;
       // The local resource is used directly when it is a logical resource; otherwise it is looked
       // up through its adapter.
       if (oResource instanceof ILogicalResource) {
           zOSResource = (ILogicalResource) oResource;
       } else {
           if (oResource instanceof IAdaptable) {
               zOSResource = (ILogicalResource) ((IAdaptable)oResource).getAdapter (ILogicalResource.class);  
           }
       }
       if (zOSResource == null) {
           // With no logical resource, nothing is migrated and no error is reported.
           return; // local resource could be deleted in which case, we can ignore the properties
       }
       
       EMap memberInfo = resource.getMemberInfoMap();
       // basicMap maps property name to pieces keyed by sequence number. categoryMap adds an outer
       // level keyed by category name.
       HashMap<String, TreeMap<Integer, String>> basicMap = new HashMap<String, TreeMap<Integer,String>> ();
       HashMap<String, HashMap<String, TreeMap<Integer, String>>> categoryMap = new HashMap<String, HashMap<String,TreeMap<Integer,String>>> ();
       Iterator<String> i = memberInfo.keySet().iterator();
       while (i.hasNext()) {
           String key = (String) i.next();
           if (key.startsWith("carma_zos.")){ //$NON-NLS-1$
               // 10 is the length of the "carma_zos." prefix being stripped.
               String subkey = key.substring(10);
               Integer value;
               // Examples: "carma_zos.2.FOO" gives number 2 and name "FOO"; "carma_zos.FOO" gives
               // -1 and "FOO". "carma_zos.abc.FOO" fails to parse, giving -1 with the name left as
               // "abc.FOO", because subkey is only reassigned after a successful parse.
               int index = subkey.indexOf('.');
               if (index == -1) {
                   value = new Integer(-1);
               } else {
                   try {
                       value = new Integer(subkey.substring(0,index));
                       subkey = subkey.substring(index+1);
                   } catch (NumberFormatException nfe) {
                       value = new Integer (-1);
                   }
               }
               
               // property has a category.
               if (subkey.contains(",")) { //$NON-NLS-1$
                   // Only the first comma splits the name: the subkey "COBOL,OPTS" gives category
                   // "COBOL" and property "OPTS"; any later commas stay in the property name.
                   int loc = subkey.indexOf(',');
                   String category = subkey.substring(0,loc);
                   String propKey = subkey.substring(loc+1);
                   HashMap<String, TreeMap<Integer, String>> hMap = categoryMap.get(category);
                   if (hMap == null) {
                       hMap = new HashMap<String, TreeMap<Integer,String>> ();
                       categoryMap.put(category, hMap);
                   }
                   TreeMap<Integer, String> tMap = hMap.get(propKey);
                   if (tMap == null) {
                       tMap = new TreeMap<Integer, String> ();
                       hMap.put(propKey, tMap);
                   }
                   // The TreeMap returns pieces in ascending number order. Two keys that parse to
                   // the same number, such as "2" and "02", keep only the value seen last.
                   tMap.put(value, (String)memberInfo.get(key));
               } else {
                   TreeMap<Integer, String> tMap = basicMap.get(subkey);
                   if (tMap == null) {
                       tMap = new TreeMap<Integer, String> ();
                       basicMap.put(subkey, tMap);
                   }
                   tMap.put(value, (String)memberInfo.get(key));
               }
           }
       }
       
       // put the basic properties into the project.
       Iterator<String> zosKeys = basicMap.keySet().iterator();
       // Each property's pieces are unescaped and joined in number order, with unnumbered (-1)
       // pieces first. For example, {1:"AB", 2:"C%nD"} becomes "ABC" plus a newline plus "D".
       while(zosKeys.hasNext()){
           String zOSKey =zosKeys.next();
           TreeMap<Integer,String> propStrings = basicMap.get(zOSKey);
           String zProperty = "";
           for(String subProp:propStrings.values()){
               zProperty = zProperty + unescapeZString(subProp);
           }
           zOSResource.setPersistentProperty(zOSKey, zProperty);            
       }
       
       // now all the properties with categories
       if (!categoryMap.isEmpty()) {
    		
        // Get the property group and create a new one if necessary
        IPropertyGroup propSet = zOSResource.getCurrentPropertyGroup();
        // With no current group, a group named "CARMA" is created in the container for the
        // subproject's first system. If one already exists, the existing group of that name is
        // found and used instead.
        if (propSet==null){
            
            IPropertyGroupContainer propSetContainer = 
        		ZOSPropertyGroupManager.getZOSPropertyGroupManager().getPropertyGroupContainer(zOSResource.getSubProject().getSystems()[0].getName());
            try {                
                propSet = propSetContainer.createPropertyGroup("CARMA", RemoteProjectResources.mvsProp_defaultPropertyGroup); //$NON-NLS-1$
            } catch (DuplicatePropertyGroupException e) {
                // Use the existing property group
                List<IPropertyGroup> propList = propSetContainer.getPropertyGroups();
                for (IPropertyGroup tempPropSet:propList){
                    if (tempPropSet.getName().equals("CARMA")){ //$NON-NLS-1$
                        propSet=tempPropSet;
                        break;
                    }
                }
            } 
            // The found or created group becomes current, so later migrations for this resource
            // reuse it.
            zOSResource.setCurrentPropertyGroup(propSet); 
        }
        
        Iterator<String> catKeys = categoryMap.keySet().iterator();
        while(catKeys.hasNext()) {
        	String category = catKeys.next();
            // An existing category instance is matched by its category name.
            List<ICategoryInstance> zCats = propSet.getCategoryInstances();
            ICategoryInstance zCat = null;
            Iterator<ICategoryInstance> it2 = zCats.iterator();
            while (it2.hasNext()) {
                ICategoryInstance catInstance = it2.next();
                if (catInstance.getCategory().getName().equals(category)) {
                    zCat = catInstance;
                    break;
                }
            }
            // create the new category if it is not there
            if (zCat == null) {
                // A category the manager does not know is skipped, so none of its properties are
                // written.
                ICategory baseCat = ZOSPropertyGroupManager.getZOSPropertyGroupManager().getCategory(category);
                if (baseCat == null) {
                    continue;
                }
                
                zCat = baseCat.makeInstance();
                if (zCat == null) {
                    continue;
                }
                // A new instance is filled with the default values for the first system before it
                // is added to the group.
                DefaultPropertyValues dpv = new DefaultPropertyValues();
                dpv.setDefaultValues(zCat, zOSResource.getSubProject().getSystems()[0].getName());
                try {
                    // A duplicate instance is only printed; zCat is still used for the overrides
                    // below.
                    propSet.addCategoryInstance(zCat);
                } catch (DuplicateInstanceException e) {
                    e.printStackTrace();
                }
            }
        	HashMap<String, TreeMap<Integer, String>> hMap = categoryMap.get(category);
        	Iterator<String> keys = hMap.keySet().iterator();
        	while(keys.hasNext()) {
        		String propKey = keys.next();
                // Only names already defined in the category instance receive values; other
                // property keys from member info are dropped.
                List<IProperty> props = zCat.getProperties();
                for (IProperty prop : props) {
                	if (prop.getName().equals(propKey)) {
                		TreeMap<Integer,String> propStrings = hMap.get(propKey);
                		String zProperty = "";
                		for(String subProp: propStrings.values()){
                			zProperty = zProperty + unescapeZString(subProp);
                		}
                		try {
                			// Each value is stored as an override on the local resource. Failures
                			// are printed and the loop continues with the next property.
                			zOSResource.setOverride(prop, zProperty);
                		} catch (UnsupportedOperationException uoe) {
                			uoe.printStackTrace();
                		} catch (IllegalPropertyException ipe) {
                			ipe.printStackTrace();
                		}
                	}
                }
        	}       
        }
       }
   }

   /**
    * Reverses the escaping in member info values: "%%" becomes "%", "%n" or "%N" becomes a
    * newline, and any other "%x" is kept as both characters. A null value gives an empty string.
    * For example, "50%%%nX%t" becomes "50%", a newline, then "X%t".
    */
   private String unescapeZString(String zString){
       if(zString == null)
           return ""; //$NON-NLS-1$
       StringBuffer str = new StringBuffer(zString.length());
       for (int i = 0; i < zString.length(); i++)
       {
           char c = zString.charAt(i);
           // The bounds check makes a trailing lone '%' fall through to the plain append, so it is
           // kept as is.
           if (c == '%' && i + 1 < zString.length())
           {   
               // get the next character and evaluate
               c = zString.charAt(++i);
               if (c == '%')
               {
                   str.append(c);
               } else if(c=='n' || c=='N'){
                   //newline
                   str.append('\n');
               } else
               {
                   // do nothing with this character - not escaping characters at the
                   // CARMA level
                   str.append('%').append(c);
               }
           } else
           {
               str.append(c);
           }
       }
       return str.toString();
   }
   
  }
