package com.ibm.carma.ui.internal.team.sync;

import com.ibm.carma.internal.config.CompareConfiguration;
import com.ibm.carma.internal.config.CompareItem;
import com.ibm.carma.internal.config.FileCompare;
import com.ibm.carma.internal.config.MemberInfoCompareItem;
import com.ibm.carma.internal.config.util.VersionFallbackCompareItem;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.job.HashContentsJob;
import com.ibm.carma.ui.job.RefreshPropertiesJob;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.team.core.TeamException;

/**
 * This facility will allow clients to process the current criteria for compare
 * and get actual values for a {@link CARMAResource}.
 * 
 */
public class CompareCriteriaEvaluator {

   public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. " //$NON-NLS-1$
         + "All Rights Reserved"; //$NON-NLS-1$

   /**
    * Container ID used to indiate a resource that is a container.
    */
   private static final String CONTAINER_ID = "<CONT>"; //$NON-NLS-1$
   /**
    * Encoded value of a comma.
    */
   private static final String ENC_COMMA = "&com;"; //$NON-NLS-1$
   /**
    * Convenience constant for comma.
    */
   private static final String COMMA = ","; //$NON-NLS-1$
   
   /**
	 * The compare configuration used
	 */
	private final CompareConfiguration _config;

   /**
    * Convert the serialized bytes of a resource identifier back into the
    * unescaped identifier string.
    * 
    * @param bytes the serialized identifier
    * @return the unescaped identifier string
    */
   public static String convertBytesToResourceString(byte[] bytes) {
      if (bytes == null)
         return null;
      // Decodes with the platform default charset, as getBytes() encodes; both sides must use the
      // same charset for the string to round-trip.
      String representation = new String(bytes);
      // Only the escaping is reversed; the items stay joined by commas.
      return Encoder.unescape(representation, ENC_COMMA, COMMA);
   }

   /**
    * Construct a compare criteria evaluator.
    * 
    * @param config the compare configuration used to calculate name
    */
   public CompareCriteriaEvaluator(CompareConfiguration config) {
      _config = config;
   }
   
   /**
    * Check to see if the compare configuration contains a singular compare item
    * of the class passed in by the first argument.
    * 
    * @param clazz the class to compare
    */
   private boolean compareSingletonClass(Class clazz) {
		if (_config != null) {
			List<? extends CompareItem> items = _config.getCompareItems();
			// True only for exactly one item of that class. An empty list or several items give
			// false and lead to calculateCompareString.
			if (items != null && items.size() == 1 && clazz.isInstance(items.get(0))) {
				return true;
			}
		}
		return false;
	}
   
   /**
    * Check to see if the compare configuration contains a singular 
    * {@link FileCompare} object.
    * 
    * @return true if the configuration only contains a file hash.
    */
   private boolean isFileCompare() {
		return compareSingletonClass(FileCompare.class);
   }

   /**
    * Check to see if the compare configuration contains a singular 
    * {@link VersionFallbackCompareItem} object.
    * 
    * @return true if the configuration only contains a version fallback item.
    */
   private boolean isVersionCompare() {
		return compareSingletonClass(VersionFallbackCompareItem.class);
   }

   /**
    * Calculate the identifier bytes of a resource, using the local resource
    * where it helps.
    */
   public byte[] getInitialIdentiferBytes(CARMAResource resource, IResource iResource, IProgressMonitor monitor) throws TeamException {
      // The local resource is passed so that a file hash can be computed from local contents.
      return evaluateResourceIdentifierString(resource, iResource, monitor).getBytes();
   }

   /**
    * Calculate the identifier bytes of a resource.
    */
   public byte[] evaluateResourceIdentifierBytes(CARMAResource resource, IProgressMonitor monitor)
         throws TeamException {
      String identifier = evaluateResourceIdentifierString(resource, monitor);
      // Null when the version fallback cannot be worked out because the member is not
      // synchronized.
      return identifier == null ? null : identifier.getBytes();
   }

   /**
    * Calculate the identifier string of a resource without a local resource.
    */
   public String evaluateResourceIdentifierString(CARMAResource resource, IProgressMonitor monitor)
         throws TeamException {
      return evaluateResourceIdentifierString(resource, null, monitor);
   }
   
   /**
    * Calculate the identifier string of a resource according to the compare
    * configuration.
    */
	public String evaluateResourceIdentifierString(CARMAResource resource,
			IResource iResource, IProgressMonitor monitor) throws TeamException {
		// 100 of the 110 units go to the sub-monitor below; a container returns before any of them
		// are used.
		monitor.beginTask(
				NLS.bind(CarmaUIMessages.compareEval_calcuateTask,
						resource.getName()), 110);
		try {
			// Containers are handled before the cast, so every other resource must be a
			// CARMAMember.
			if (NavigationUtils.isContainer(resource)) {
				return CONTAINER_ID;
			}
			CARMAMember member = (CARMAMember) resource;
			IProgressMonitor subMonitor = new SubProgressMonitor(monitor, 100);
			// Both checks need exactly one item, so at most one of them matches; anything else
			// uses the full compare string.
			if (isVersionCompare()) {
				return calculateVersionFallbackString(member, iResource,
						subMonitor);
			} else if (isFileCompare()) {
				return calculateFileHash(member, iResource, subMonitor);
			} else {
				return calculateCompareString(member, subMonitor);
			}
		} finally {
			monitor.done();
		}
	}
	
   /**
    * Calculate the compare value used with the version fall back compare item.
    * This method will return null if there is no information available to 
    * determine the version.
    * 
    * @param member the member to evaluate
    * @param iResource the local IResource (nullable)
    * @param monitor the progress monitor used to evaluate the compare value
    * @return the compare string
    */
   private String calculateVersionFallbackString(CARMAMember member, IResource iResource, IProgressMonitor monitor)
   throws TeamException {
	   try {
		   // The version string is computed first, so a NotSynchronizedException gives null. It is
		   // used only when the member info carries "carma.version"; otherwise the file hash is
		   // used.
		   String compareString = calcuateCompare(member, MemberInfoCompareItem.createVersionCompareItem(), monitor);
		   if (member.isSetMemberInfoMap() && member.getMemberInfoMap().containsKey( "carma.version")) {  //$NON-NLS-1$
			   return compareString;
		   }
		   return calculateFileHash(member, iResource, monitor);
	   } catch (NotSynchronizedException e) {
		   return null;
	   } catch (CoreException ce) {
		   throw TeamException.asTeamException(ce);
	   }
   }
   
   /**
    * Calculate the hash for a file. The local file will be used if it exists 
    * and that result will be locally calculated. If there is no local file
    * then the server hash is retrieved from the server.
    * 
    * @param member the member that has the enabled compare item
    * @param iResource the IResource for the file (nullable)
    * @param monitor the progress monitor used to calculate a string
    * @return the hash of the file
    */
   private String calculateFileHash(CARMAMember member, IResource iResource, IProgressMonitor monitor) 
   throws TeamException {
	   try {
		   // A local file with a non-empty hash is hashed locally. Both paths use the same prefix,
		   // so local and member hashes are compared as like values.
		   if (iResource instanceof IFile) {
			   String hashCode = HashContentsJob.HashFile((IFile) iResource);
			   if (hashCode != null && !hashCode.isEmpty()) {
				   StringBuffer buff = new StringBuffer(CarmaUIMessages.compareEval_fileHashPrefix);
				   buff.append(hashCode);
				   return buff.toString();
			   }
		   }
		   // The job runs on the calling thread through run(monitor), not scheduled. A failing
		   // status is turned into a CoreException by checkStatus and then into a TeamException.
		   HashContentsJob job = new HashContentsJob("", member); //$NON-NLS-1$
		   IStatus status = job.run(monitor);
		   Policy.checkStatus(status);
		   StringBuffer buff = new StringBuffer(CarmaUIMessages.compareEval_fileHashPrefix);
		   buff.append(job.getHash());
		   return buff.toString();
	   } catch (CoreException ce) {
		   throw TeamException.asTeamException(ce);
	   }
   }
	
   /**
    * Calculate the compare result for all the compare criteria strings and
    * return a concatenated set of results. The result is escaped so the
    * commas are removed from the strings. This allows for accurate
    * parsing, but may make the resulting compare strings unreadable.
    * 
    * @param member the member to generate the compare strings for
    * @param monitor the progress monitor used to do the compare calculation.
    */
   private String calculateCompareString(CARMAMember member, IProgressMonitor monitor) throws TeamException {

      List<? extends CompareItem> compareCriteria = _config.getCompareItems();
      
      StringBuffer buffer = new StringBuffer();
      // 10 units per item plus 50 for the refresh; for example, 3 items give 80 units.
      monitor.beginTask(NLS.bind(CarmaUIMessages.compareEval_gatherTask, member.getName()), (compareCriteria
            .size() * 10) + 50);
      try {
         /*
          * Note that this is a best effort process only because we are looking
          * at compare values from the time of the calculation. If the user
          * makes a change after a compare value has been calculated, this logic
          * will not be able to see it. Therefore the resource's data should be
          * refreshed so the latest data is being used.
          */
         RefreshPropertiesJob refreshJob = new RefreshPropertiesJob("", new CARMAResource[] { member }); //$NON-NLS-1$
         // The properties are refreshed before any item is read so that the values are current; a
         // failed refresh stops the calculation.
         IStatus status = refreshJob.run(new SubProgressMonitor(monitor, 50));
         Policy.checkStatus(status);
         for (CompareItem item : compareCriteria) {
            // A comma goes before every item but the first. For example, items giving "A" and
            // "B,C" produce "A,B&com;C".
            if (item != compareCriteria.get(0)) {
               buffer.append(COMMA);
            }
            buffer.append(calcuateCompare(member, item, monitor));
         }
      } catch (CoreException ce) {
         throw TeamException.asTeamException(ce);
      } finally{
         monitor.done();
      }
      return buffer.toString();
   }

   /**
    * Calculate the compare result an escape any commas so that there is no
    * possibility of confusion with the compare list.
    * 
    * @param resource
    *           the resource to calculate
    * @param item
    *           the compare criterion
    * @param monitor
    *           the progress monitor
    * @return the encoded compare string
    * @throws TeamException
    *            thrown if the compare string cannot be created
    */
   private String calcuateCompare(CARMAMember resource, CompareItem item, IProgressMonitor monitor)
         throws TeamException {
	   // Each item takes 10 units of the monitor.
	   return Encoder.escape(item.createCompareString(new SubProgressMonitor(monitor, 10), resource), COMMA,
               ENC_COMMA);
   }
}
