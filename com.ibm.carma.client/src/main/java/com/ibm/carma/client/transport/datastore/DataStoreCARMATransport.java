package com.ibm.carma.client.transport.datastore;

import com.ibm.carma.CARMAException;
import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.client.ClientPlugin;
import com.ibm.carma.client.subsystem.CARMASubSystem;
import com.ibm.carma.client.subsystem.CommandReturn;
import com.ibm.carma.client.transport.datastore.model.DataStoreCARMARepresentation;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.RepositoryManagerImpl;
import com.ibm.carma.rse.util.SourceProcessor;
import com.ibm.carma.transport.CARMANotConnectedException;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.internal.CARMATransport;
import com.ibm.cic.install.info.ILocation;
import com.ibm.cic.install.info.IPackage;
import com.ibm.cic.install.info.InstallInfoUtils;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.osgi.framework.Version;

/**
 * DataStoreCARMATransport is the main object used for interaction with CARMA-enabled
 * servers in the DSTORE-based Remote Systems Explorer environment.
 * 
 */
public class DataStoreCARMATransport extends DataStoreConnectionExecutor implements CARMATransport {

   public static final String COPYRIGHT =
      "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

   private int _level;
   
   /**
    * Assigned only when a matching offering is found. Otherwise it keeps its earlier value, which
    * is null at first. It is sent only when rdzInstallation is true.
    */
   private Version clientVersion; // client version of RD/z or Enterprise etc..
   
   private boolean rdzInstallation = false;
   
   public static final String OFFERING_IDENTIFIER_EXTENSIONID = "offeringIdentifier"; //$NON-NLS-1$
   
   public static final String OFFERING = "offering"; //$NON-NLS-1$
   
   public static final String IDENTIFIER = "identifier"; //$NON-NLS-1$
   
   public static final String ENTERPRISE_IDENTIFIER = "com.ibm.rational.enterprise.developer.systemz.product.ide";  //$NON-NLS-1$
   
   public static final String SYSTEMZ_IDENTIFIER = "com.ibm.rational.systemz.developer.systemz.product.ide"; //$NON-NLS-1$

   /**
    * Keyed by package id, so a repeated id replaces the earlier package.
    */
   private static Map<String, IPackage> INSTALLED_OFFERINGS = new HashMap<String, IPackage>(); 
   
   // Package Ids
   private static String PACKAGE_ID_RDP = "com.ibm.rational.developer.aixlinux"; //$NON-NLS-1$
   
   public static String PACKAGE_ID_DATASTUDIO = "com.ibm.datastudio"; //$NON-NLS-1$
   
   public static String PACKAGE_ID_TEAMZ = "com.ibm.teamz.rdz.ext"; //$NON-NLS-1$

   private static boolean IS_SHELL_SHARED_WITH_RDP = false;
   
   private static boolean IS_SHELL_SHARED_WITH_DATASTUDIO = false;
   
   private static boolean IS_SHELL_SHARED_WITH_TEAMZ = false;
   
   private static Boolean IS_SHELL_SHARED_WITH_TEAMZ_REMOTE_PROJECTS = null;
   
   private static String PACKAGE_ID_SYSTEMZ = "com.ibm.rational.developer.systemz";   //$NON-NLS-1$
   
   private static String PACKAGE_ID_ZENTERPRISE = "com.ibm.rational.developer.zenterprise"; //$NON-NLS-1$

   
   /**
    * Constructor for DataStoreCARMATransport
    * @param system The associated CARMASubSystem
    * @param traceLevel The trace level for communications
    */
   public DataStoreCARMATransport(CARMASubSystem system, int traceLevel) {
      super(system);
      _level = traceLevel;
   }

   /**
    * Connect to the CARMA daemon, this method will be invoked by the
    * CARMASubSystem which the transport is associated with.
    * 
    * The connection is established and initialized for communication.
    * The transport is setup to work with the given locale.
    * 
    * @param pm A progress monitor for displaying progress to the end-user.
    * @param locale The default locale for reading/writing textual information to the daemon
    * such as application names, descriptions, etc.
    * @param codepage The codepage for communicating with the daemon.
    * 
    * @throws CoreException if the initialization of communication failed due to communications issue, or
    * CARMA daemon error causing communication issues.
    */
   public void connect(IProgressMonitor pm, Locale locale, String codepage) throws CoreException {
      // The 1000-tick budget splits as 500 for the system connect, 400 for CARMA initialization
      // and 100 for the cleanup disconnect in the finally block.
      int ticksLeft = 1000;
      pm.beginTask(ClientPlugin.getResourceString("DataStoreCARMATransport.task.connect"), ticksLeft); //$NON-NLS-1$
               
      try {
         try
         {
           _system.connect(pm, false);
         }
         catch (Exception e)
         {
            // Cancellation is reported with CANCEL severity and anything else as ERROR. The
            // exception's localized message is appended after a blank line when it has one.
            IStatus s = new Status((e instanceof OperationCanceledException)? IStatus.CANCEL : IStatus.ERROR, ClientPlugin.PLUGIN_ID, 
                  2116, 
                  ClientPlugin.getResourceString(
                        "DataStoreCARMATransport.error.connect") + //$NON-NLS-1$
                        ((e.getLocalizedMessage() != null) ? ("\n\n " + e.getLocalizedMessage()) : ""), //$NON-NLS-1$ //$NON-NLS-2$
                  e);
            LogUtil.log(s);
            throw new CoreException(s);
         }
         
         // make a sanity check to ensure that if connect completed without an exception, then we really are connected
         if (!_system.isConnected())
         {
            // This exception is not handled by the NotConnectedException catch below and
            // propagates to the caller. The finally block still runs the cleanup disconnect.
            throw new IllegalStateException(ClientPlugin.getResourceString(
                  "DataStoreCARMATransport.error.connect.state")); //$NON-NLS-1$
         }
         
         pm.worked(500);
         ticksLeft -= 500;
         
         initializeCARMAConnection(new SubProgressMonitor(pm, 400), locale, codepage);
         ticksLeft -= 400;
         
         // Set only after initialization succeeds. Any earlier exception leaves the flag false, so
         // the finally block disconnects.
         setConnected(true);
         
      } catch (NotConnectedException nce) {
         // really shouldn't happen...
         throw new RuntimeException(new CARMAException(
               ClientPlugin.getResourceString("DataStoreCARMATransport.error.carma.init"), //$NON-NLS-1$
               2113));
      } finally {
         if (!isConnected()) {
            // cleanup the active objects
            disconnect(new SubProgressMonitor(pm, 100));
         }
         pm.done();
      }
   }
   
   /**
    * Perform actual initialization of the communication between CARMA applications and the
    * daemon on the server side.  This method assumes that a successful connection has already
    * been made through which communication can take place.
    * 
    * @param pm The progress monitor for the activities
    * @param locale The default locale for reading/writing textual information to the daemon
    * such as application names, descriptions, etc.
    * @param codepage The default codepage for communicating with the daemon.
    * 
    * @throws CoreException An error occurred while running the CARMA initialization process
    * @throws NotConnectedException A transport-layer communication was encountered
    */
   private void initializeCARMAConnection(IProgressMonitor pm, Locale locale, String codepage) throws CoreException, NotConnectedException {
      String connectionName = ""; //$NON-NLS-1$
      //  RDz specific value
      getInstalledOfferings();
      Map<String, Object> params = new HashMap<String, Object>(3);
      params.put("TRACELEVEL", _level); //$NON-NLS-1$
      params.put("LOCALE", locale); //$NON-NLS-1$
      params.put("CODEPAGE", codepage); //$NON-NLS-1$
      
      // Connection name and version are only sent for RD/z, not for any other offering
      if(rdzInstallation) {
         connectionName = getConnectionName();
         params.put("CLIENTVERSION", clientVersion); //$NON-NLS-1$
         params.put("NAME", connectionName); //$NON-NLS-1$
      }
      try {
         // Every CARMA command in this class targets the root element, which getAssociatedElement
         // always supplies.
         executeCommand(pm, new DataStoreCARMARepresentation("carma.root"), "C_INIT_CARMA", params); //$NON-NLS-1$ //$NON-NLS-2$
      } catch (UnsupportedCARMAOperationException ucoe) {
         // shouldn't happen
         throw new RuntimeException(new CARMAException(
               ClientPlugin.getResourceString("DataStoreCARMATransport.error.carma.init.unsupported"), //$NON-NLS-1$
               2201));
      }
   }

   /**
    * Disconnect from the CARMA daemon, freeing any resources currently in use.
    * 
    * Connections may be disconnected at any time, either through connection loss 
    * or use of this method.
    * 
    * @param pm A progress monitor for displaying progress to the end-user
    * 
    * @throws CoreException An error occurred while disconnecting
    */
   public void disconnect(IProgressMonitor pm) throws CoreException
   {
    // 150 of the 200 ticks go to the termination command. The rest is completed by done().
    pm.beginTask(ClientPlugin.getResourceString("DataStoreCARMATransport.task.disconnect"),200); //$NON-NLS-1$
    try {
       try {
          executeCommand(new SubProgressMonitor(pm, 150), 
                new DataStoreCARMARepresentation("carma.root"), "C_TERM_CARMA", null); //$NON-NLS-1$ //$NON-NLS-2$
       } catch (Exception e) {
          // A failed termination command is only logged as a warning, so that _system.disconnect
          // still runs.
          IStatus s = new Status(IStatus.WARNING, ClientPlugin.PLUGIN_ID, 2118, 
                ClientPlugin.getResourceString("DataStoreCARMATransport.error.disconnect.exec"), e); //$NON-NLS-1$
          LogUtil.log(s);
       }
       _system.disconnect();
    } 
    catch (InterruptedException ie)
    {
       // Interruption and cancellation both surface as the plain cancel status and are not logged.
       throw new CoreException(Status.CANCEL_STATUS);
    }
    catch (OperationCanceledException oe)
    {
       throw new CoreException(Status.CANCEL_STATUS);
    }
    catch (Exception e)
    {
       // Any other failure is logged with CANCEL severity before being rethrown.
       IStatus s = new Status(IStatus.CANCEL, ClientPlugin.PLUGIN_ID, 2119, ClientPlugin.getResourceString("DataStoreCARMATransport.error.disconnect"), e); //$NON-NLS-1$
       LogUtil.log(s);
       throw new CoreException(s);
    }
    finally
    {
       // The connected flag is cleared even when disconnecting fails or is cancelled.
       setConnected(false);
       pm.done();
    }
   }

   /**
    * Find all of the repository managers which are available for use on the target
    * system (i.e. on the daemon).  
    * 
    * This method is used to enumerate the repository managers which clients may 
    * query for use in subsequent requests to obtain projects, branching, etc to/from
    * the a given repository management system.
    * 
    * @param pm A progress monitor for displaying progress to the end-user
    * @return the list of managers available on the server (never null)
    * 
    * @throws CoreException If the daemon was unable to process the request, a communication
    * error occurred, etc
    * @throws NotConnectedException If the daemon is not in a connected state with the client
    */
   public List<RepositoryManager> findRepositoryManagers(IProgressMonitor pm) 
   throws CoreException, NotConnectedException
   {
      // Checked before beginTask, so the monitor is never started when not connected.
      if (!isConnected()) {
         throw new CARMANotConnectedException(
               ClientPlugin.getResourceString("DataStoreCARMATransport.error.rm.find.connected")); //$NON-NLS-1$
      }
      
      pm.beginTask(ClientPlugin.getResourceString("DataStoreCARMATransport.task.rm.find"), 1200); //$NON-NLS-1$
      
      try {
         // 1000 of the 1200 ticks go to the daemon request and 200 to converting its reply.
         CommandReturn cr = executeCommand(new SubProgressMonitor(pm, 1000), new DataStoreCARMARepresentation("carma.root"), "C_GET_REPOSITORY_MANAGERS", null); //$NON-NLS-1$ //$NON-NLS-2$
         return processRepositoryManagers(new SubProgressMonitor(pm, 200), cr.getMember());
      } catch (UnsupportedCARMAOperationException ucoe) {
         
         //Log a warning and return an empty list
         ClientPlugin.logWarning(
               ClientPlugin.getResourceString("DataStoreCARMATransport.log.managers.load.unsupported"), //$NON-NLS-1$
               ucoe);
         // A daemon that lacks this operation yields an empty list rather than an error.
         return new ArrayList<RepositoryManager>(0);
         
      } finally {
         pm.done();
      }
         
   }

   /**
    * Process a response from the daemon which contains a set of repository managers
    * and transform them into a java.util.List<RepositoryManager> to be returned to
    * the client application.
    * 
    * @param pm The progress monitor
    * @param carmaElement The element returned from the daemon
    * @return The list of repository managers that has been processed
    */
   private List<RepositoryManager> processRepositoryManagers(IProgressMonitor pm, DataElement carmaElement) {
      // One tick per nested element, deleted ones included, so the total always matches the work
      // reported.
      pm.beginTask(ClientPlugin.getResourceString("DataStoreCARMATransport.task.rm.create"), carmaElement.getNestedSize()); //$NON-NLS-1$
      ArrayList<RepositoryManager> converted = new ArrayList<RepositoryManager>(carmaElement.getNestedSize());
            
      try {
         if (carmaElement.getNestedSize() == 0) {
            return converted;
         } else {
            Iterator i = carmaElement.getNestedData().iterator();
            while (i.hasNext()) {
               DataElement de = (DataElement)i.next();
               
               // Only convert non-deleted elements
               if (!de.isDeleted()) {
                  converted.add(processRepositoryManager(new SubProgressMonitor(pm, 1), de));
               } else {
                  pm.worked(1);
               }
            }
            
            return converted;
         }
      } finally {
         pm.done();
      }
   }

   /**
    * Process a repository manager element returned from the daemon.
    *  
    * @param pm The progress monitor
    * @param rm The managed object returned from the daemon
    * @return The created RepositoryManager object
    */
   private RepositoryManager processRepositoryManager(IProgressMonitor pm, DataElement rm) {
      pm.beginTask(ClientPlugin.getResourceString("DataStoreCARMATransport.task.rm.process"), 6); //$NON-NLS-1$
            
      try {                  
         String managerId = rm.getAttribute(DE.A_VALUE);
         String name = rm.getAttribute(DE.A_NAME);
         
         pm.worked(2);
         
         // Defaults are wrapped in '!' to mark them as placeholders. If the key itself is missing,
         // the result is doubled, as in "!!key!!".
         String version = "!" + ClientPlugin.getResourceString("DataStoreCARMATransport.rm.version.default") + '!'; //$NON-NLS-1$ //$NON-NLS-2$
         String level = "!" + ClientPlugin.getResourceString("DataStoreCARMATransport.rm.level.default") + '!'; //$NON-NLS-1$ //$NON-NLS-2$
         String description = ""; //$NON-NLS-1$
         String uniqueId = ""; //$NON-NLS-1$
         
         // source holds version|level|description[|uniqueId]
         String[] source = rm.getSource().split("\\|", -1); //$NON-NLS-1$
         if (source.length >= 3) {
            version = SourceProcessor.unescapeSeperator(source[0]);
            level = SourceProcessor.unescapeSeperator(source[1]);
            description = SourceProcessor.unescapeSeperator(source[2]);
            
            if (source.length >= 4) {
               uniqueId = SourceProcessor.unescapeSeperator(source[3]);
            }
         }
         
         // 2 + 3 of the 6 ticks are reported explicitly; done() completes the rest.
         pm.worked(3);
         
         // create manager
         RepositoryManager repManager = 
            ModelFactory.eINSTANCE.createRepositoryManager(managerId, name, version, level, description);
         
         // uniqueId is kept only when the factory returns RepositoryManagerImpl; any other
         // implementation drops it.
         if (repManager instanceof RepositoryManagerImpl) {
            ((RepositoryManagerImpl)repManager).setUniqueId(uniqueId);
         }
         
         return repManager;
      } finally {
         pm.done();
      }
   }

   /**
    * Set the tracelevel to a new value for the daemon to run with.
    * 
    * @param traceLevel The new level of tracing to use.
    */
   public void setTraceLevel(int traceLevel) {
      ClientPlugin.logInfo(ClientPlugin.getResourceString("info.trace.set", Integer.valueOf(traceLevel))); //$NON-NLS-1$
      // _level is read only in initializeCARMAConnection, so the new level reaches the daemon at
      // the next connect.
      _level = traceLevel;
   }

   /**
    * Get the associated DataElement for the transport.
    * 
    * @return The root element of the CARMA system associated with the transport
    * 
    * @throws NotConnectedException if the host system is not connected
    */
   @Override
   protected DataElement getAssociatedElement() throws NotConnectedException {
      // There is only one element associated with the CARMA transport
      return _system.getRootElement();
   }

   /**
    * Nothing is stored because getAssociatedElement always returns the system's root element.
    */
   @Override
   protected void setAssociatedElement(DataElement element) {
      /* nothing to store, the root element is always used */
   }
   
   /**
    * Get products that are installed via IMA
    * 
    */
   
   private void getInstalledOfferings() {
  
      try {

         ILocation location = InstallInfoUtils.getCurrentLocation();

         // Check to see what is installed or at least where the new product is installed

         ClientPlugin.traceMessage(this, "Location info for the currently running product:" //$NON-NLS-1$
               , null);
         ClientPlugin.traceMessage(this, "     Id: " + location.getId() //$NON-NLS-1$
               , null);
         ClientPlugin.traceMessage(this, "     Path: " + location.getPath() //$NON-NLS-1$
               , null);

         IPackage[] pkgs = location.getPackages();
         int offeringPkgCount = 0;
         String packageId = ""; //$NON-NLS-1$
         // Reset on every call. INSTALLED_OFFERINGS and the IS_SHELL_SHARED flags are static and
         // are never reset here, so they accumulate across transports.
         rdzInstallation = false;

         for (IPackage pkg : pkgs) {
            if (OFFERING.equals(pkg.getKind())) {

               offeringPkgCount++;

               // Store package identifier
               packageId = pkg.getId();
               INSTALLED_OFFERINGS.put(packageId, pkg);

               // Prefix matching also accepts package ids with suffixes. If several matching
               // offerings are installed, clientVersion ends up as the last one's version.
               if(packageId.startsWith(PACKAGE_ID_SYSTEMZ)
                     || packageId.startsWith(PACKAGE_ID_ZENTERPRISE)) {
                  rdzInstallation = true;                  
                  // Get client version for ZRD or Enterprise
                  clientVersion = pkg.getVersion();
                  ClientPlugin.traceMessage(this, "     Package Id " + offeringPkgCount + ": " + packageId   //$NON-NLS-1$//$NON-NLS-2$
                        , null);
                  ClientPlugin.traceMessage(this, "     Version " + clientVersion.toString()   //$NON-NLS-1$
                        , null);
               } else if(packageId.startsWith(PACKAGE_ID_RDP)) {
                     IS_SHELL_SHARED_WITH_RDP = true;
               } else if(packageId.startsWith(PACKAGE_ID_DATASTUDIO)) {
                  IS_SHELL_SHARED_WITH_DATASTUDIO = true;
               } else if(packageId.startsWith(PACKAGE_ID_TEAMZ)) {
                  IS_SHELL_SHARED_WITH_TEAMZ = true;
               }
            }
         }
      } catch (CoreException e) {
         // The exception is only traced. If lookup fails before the loop, rdzInstallation stays
         // false and no version or name is sent.
         ClientPlugin.traceMessage(this, "Exception thrown when obtaining Installation Manager data: " + e.getMessage(), e);  //$NON-NLS-1$
      }
   }

}
