package com.ibm.carma.ui.internal.team.sync;

import com.ibm.carma.internal.config.CompareConfiguration;
import com.ibm.carma.internal.config.util.ConfigurationLoader;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.util.NavigationUtils;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.job.GetContentsJob;
import com.ibm.carma.ui.job.RefreshPropertiesJob;

import java.io.InputStream;

import org.eclipse.core.resources.IEncodedStorage;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.core.variants.CachedResourceVariant;

/**
 * Implement a ResourceVariant backed by CARMA content.
 */
public class CarmaResourceVariant extends CachedResourceVariant {
   public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. " //$NON-NLS-1$
         + "All Rights Reserved"; //$NON-NLS-1$

   private CARMAResource _resource;
   private IResource _ires;
   private byte[] _bytes;

   /**
    * Storage wrapper that reports the member's local codepage as its charset. All other calls go
    * to the wrapped storage.
    */
   class CarmaResourceVariantStorage implements IEncodedStorage {
      private IStorage storage;

      public CarmaResourceVariantStorage(IStorage storage) {
         this.storage = storage;
      }

      public String getCharset() throws CoreException {
         // The cast assumes the wrapped resource is a CARMAMember. Any other resource type fails
         // here with a ClassCastException.
         return ((CARMAMember) _resource).getLocalCodepage();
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

   /**
    * Create a resource variant for a CARMA Resource.
    * 
    * @param resource the CARMAResource object to wrap
    * @param ires the local counterpart of this resource. This can be null, but
    *        should be non-null for a live sync
    * @param bytes the serialized form of the resource identifier
    */
   public CarmaResourceVariant(CARMAResource resource, IResource ires, byte[] bytes) {
      _resource = resource;
      _ires = ires;
      _bytes = bytes;
   }

   /**
    * Ensure the contents of this variant are available locally. The contents
    * are only fetched from the server if the current resource identifier
    * still matches the identifier this variant was created with.
    * 
    * @param monitor the progress monitor
    * @throws TeamException if refreshing or fetching the contents fails
    */
   protected void fetchContents(IProgressMonitor monitor) throws TeamException {
      // 600 units in all. The sub-monitors below take 90, 400 and 100 of them.
      monitor.beginTask("", 600); //$NON-NLS-1$
      try {
         // Containers have no contents to fetch. The finally block still calls done on the
         // monitor.
         if (isContainer()) {
            return;
         }

         /*
          * Note that this is a best effort process only because we are looking
          * at compare values from the time of the calculation. If the user
          * makes a change after a compare value has been calculated, this logic
          * will not be able to see it. Therefore the resource's data should be
          * refreshed so the latest data is being used.
          */
         RefreshPropertiesJob refreshJob = new RefreshPropertiesJob("", new CARMAResource[] { _resource }); //$NON-NLS-1$
         IStatus status = refreshJob.run(new SubProgressMonitor(monitor, 90));
         Policy.checkStatus(status);

         // The config stays null when the repository manager is not connected, and the evaluator
         // is then built with a null config.
         CompareConfiguration config = null;
         try {
        	 config = ConfigurationLoader.getLoader().loadCompareConfig(new NullProgressMonitor(), _resource.getRepositoryManager());
         } catch (NotConnectedException e) {
         }
			
         CompareCriteriaEvaluator evaluator = new CompareCriteriaEvaluator(config);
         // Recomputes the identifier from the freshly refreshed properties, so it can be compared
         // with the identifier this variant was created with.
         byte[] currentBytes = evaluator.evaluateResourceIdentifierBytes(_resource, monitor);
         String currentId = CompareCriteriaEvaluator.convertBytesToResourceString(currentBytes);
         String previousId = CompareCriteriaEvaluator.convertBytesToResourceString(_bytes);
         // Contents are fetched only when both identifiers match. On a mismatch, or when the
         // current identifier is null, nothing is set and the method returns normally.
         if (currentId != null && currentId.equals(previousId)) {
            /*
             * fetch the contents
             */
            GetContentsJob job = new GetContentsJob("", (CARMAMember) _resource); //$NON-NLS-1$
            status = job.run(new SubProgressMonitor(monitor, 400));
            Policy.checkStatus(status);

            setContents(job.getStream(), new SubProgressMonitor(monitor, 100));
         }
      } catch (CoreException ce) {
         // Callers of fetchContents only see TeamException, so CoreException from the body is
         // wrapped.
         throw TeamException.asTeamException(ce);
      } finally {
         monitor.done();
      }
   }

   public IStorage getStorage(IProgressMonitor monitor) throws TeamException {
      // Wrapping the superclass storage makes the charset come from the member's codepage.
      return new CarmaResourceVariantStorage(super.getStorage(monitor));
   }

   @Override
   protected String getCacheId() {
      return "com.ibm.carma"; //$NON-NLS-1$                                                                                                                                                         
   }

   @Override
   protected String getCachePath() {
      // The cache key chains CARMA id, repository manager name, repository member id, member id
      // and content identifier. Each distinct identifier of the same member therefore gets its own
      // cache entry.
      IPath path = new Path(_resource.getCARMA().getIdentifier());
      path = path.append(_resource.getRepositoryManager().getName());
      path = path.append(_resource.getRepository().getMemberId());
      path = path.append(_resource.getMemberId());
      path = path.append(getContentIdentifier());
      return path.toString();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * org.eclipse.team.core.variants.IResourceVariant#asBytes()
    */
   public byte[] asBytes() {
      // This returns the same array passed to the constructor, not a copy.
      return _bytes;
   }

   /**
    * Get the resource identified for this compare.
    * 
    * @return the resource identifier for this compare
    */
   public String getContentIdentifier() {
      return CompareCriteriaEvaluator.convertBytesToResourceString(_bytes);
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.team.core.variants.IResourceVariant#getName()
    */
   public String getName() {
      // The local resource name is preferred when one was supplied. Otherwise the remote file name
      // is used.
      if (_ires != null) {
         return _ires.getName();
      }
      return _resource.getFileName();
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.team.core.variants.IResourceVariant#isContainer()
    */
   public boolean isContainer() {
      return NavigationUtils.isContainer(_resource);
   }

   public CARMAResource getResource() {
      return _resource;
   }

   public IResource getIResource() {
      return _ires;
   }

   public void setContents(IFile contents, IProgressMonitor monitor) throws TeamException, CoreException {
      setContents(contents.getContents(), monitor);
   }

   @Override
   public String toString() {
      return _resource.getName() + " - " + getContentIdentifier(); //$NON-NLS-1$
   }
}
