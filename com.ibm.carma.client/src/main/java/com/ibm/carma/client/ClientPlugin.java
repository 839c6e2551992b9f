package com.ibm.carma.client;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.common.tracing.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class ClientPlugin extends SystemBasePlugin {
   
   public static final String COPYRIGHT =
      "5724-T07 Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
   
   //The shared instance.
   private static ClientPlugin plugin;
   //Resource bundle.
   private ResourceBundle resourceBundle;

   public static final String PLUGIN_ID = "com.ibm.carma.client"; //$NON-NLS-1$

   /**
    * Read once when the class is initialized, so changing the Debug option later affects neither
    * isTraceEnabled nor start. Boolean.valueOf turns a missing option (null) into false.
    */
   private static final boolean DEBUG_MODE = 
      Boolean.valueOf(Platform.getDebugOption(PLUGIN_ID + "/Debug")).booleanValue(); //$NON-NLS-1$
   private static PrintWriter traceWriter = null;
   
   protected static String TRACE_ID = PLUGIN_ID;

   
   /**
    * The constructor.
    */
   public ClientPlugin() {
      super();
      // Only the first instance becomes the shared plugin and loads the bundle. Any later instance
      // leaves the shared reference alone and keeps its own resourceBundle null.
      if (plugin == null) 
      {
         plugin = this;
         try {
            resourceBundle = ResourceBundle.getBundle(PLUGIN_ID + ".ClientPluginMessages"); //$NON-NLS-1$
         } catch (MissingResourceException ex) {
            resourceBundle = null;
         }
      }
   }

   /* (non-Javadoc)
    * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
    */
   public void start(BundleContext context)
     throws Exception
   {
     super.start(context);
     
     // A trace file is opened only when both the Debug and Debug.file options are "true".
     // Debug.file alone does nothing.
     if (DEBUG_MODE && Boolean.valueOf(Platform.getDebugOption(PLUGIN_ID +"/Debug.file")).booleanValue()) { //$NON-NLS-1$
        // The millisecond timestamp gives each start its own file in the plugin state location,
        // for example carma.client.trace_12345.txt.
        File traceFile = getStateLocation().append( "carma.client.trace_" + System.currentTimeMillis() + ".txt").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
        if (!traceFile.exists()) {
           traceFile.createNewFile();
        }
        traceWriter = new PrintWriter(new FileOutputStream(traceFile));
     }
   }
   
   /**
    * Extends stop to remove the project holding temporary files.
    * 
    * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
    */
   public void stop(BundleContext context) throws Exception {
      super.stop(context);
      //Remove the project
      IWorkspace workspace= ResourcesPlugin.getWorkspace();
      workspace.getRoot().getProject("CARMATempFiles").delete(true, null); //$NON-NLS-1$
      
   }

   /**
    * Returns the singleton instance of the Eclipse plugin.
    * 
    * @return the singleton instance of the Eclipse plugin
    */
   public static ClientPlugin getDefault() {
      return plugin;
   }

   /**
    * Returns the string from the resource bundle for the given key. 
    * This string is not validated.
    * Returns the key surrounded by "!" if a resource bundle value cannot be found.
    * 
    * @param key the key for the string
    * @return the string
    */
   public static String getResourceString(String key) {
      ResourceBundle bundle = getDefault().getResourceBundle();
      try {
         // Without a bundle the bare key comes back unmarked. With a bundle, a missing key comes
         // back as "!key!" (see the catch below).
         return (bundle != null) ? bundle.getString(key) : key;
      } catch (MissingResourceException ex) {
         return '!' + key + '!';
      }
   }

   /**
    * Returns the message string from the resource bundle for the given key. 
    * This string is validated using the given substitution.
    * Returns the key surrounded by "!" if a resource bundle value cannot be found.
    * 
    * @param key the key for the string
    * @param substitution the substitution value
    * @return the message string.
    */
   public static String getResourceString(String key, Object substitution) {
      // A null substitution becomes a one-element array holding null, which MessageFormat prints
      // as "null".
      return getResourceString(key, new Object[]{substitution});
   }
   
   /**
    * Returns the message string from the resource bundle for the given key. 
    * This string is validated using the given substitutions.
    * Returns the key surrounded by "!" if a resource bundle value cannot be found.
    * 
    * @param key the key for the string
    * @param substitution1 the first substitution value
    * @param substitution2 the second substitution value
    * @return the message string.
    */
   public static String getResourceString(String key, Object substitution1, Object substitution2) {
      return getResourceString(key, new Object[]{substitution1, substitution2});
   }
   
   /**
    * Returns the message string from the resource bundle for the given key. 
    * This string is validated using the given substitutions.
    * Returns the key surrounded by "!" if a resource bundle value cannot be found.
    * 
    * @param key the key for the string
    * @param substitution1 the first substitution value
    * @param substitution2 the second substitution value
    * @param substitution3 the third substitution value
    * @return the message string.
    */
   public static String getResourceString(String key, Object substitution1, Object substitution2, Object substitution3) {
      return getResourceString(key, new Object[]{substitution1, substitution2, substitution3});
   }
   
   /**
    * Returns the message string from the resource bundle for the given key. 
    * This string is validated using the given substitutions.
    * Returns the key surrounded by "!" if a resource bundle value cannot be found.
    * 
    * @param key the key for the string
    * @param substitutions the substitution values
    * @return the message string.
    */
   public static String getResourceString(String key, Object[] substitutions) {
      try {
         String message = getResourceString(key);
         // The looked-up text is a MessageFormat pattern, so "Found {0} items" with 3 gives "Found
         // 3 items". A single quote in the bundle text must be doubled or it starts a quoted
         // section. A malformed pattern throws, and the catch turns that into "!key!".
         return MessageFormat.format(message, substitutions);
      } catch (Exception ex) {
         return '!' + key + '!';
      }
   }

   /**
    * Returns the plugin's resource bundle.
    * 
    * @return the plugin's resource bundle
    */
   public ResourceBundle getResourceBundle() {
      return resourceBundle;
   }

   /**
    * Initialize the image registry with the standard tagged images.
    */
   @Override
   protected void initializeImageRegistry() {
   }

   /**
    * Logs a warning message.
    * 
    * @param msg the warning message
    */
   public static void logWarning(String msg, Throwable ex) {
      LogUtil.log(IStatus.WARNING, msg, PLUGIN_ID, ex);
   }
   
   /**
    * Logs a warning message.
    * 
    * @param msg the warning message
    */
   public static void logWarning(String msg) {
      LogUtil.log(IStatus.WARNING, msg, PLUGIN_ID);
   }
   
   /**
    * Logs an error message.
    * 
    * @param msg the error message
    */
   public static void logError(String msg, Throwable ex) {
      LogUtil.log(IStatus.ERROR, msg, PLUGIN_ID, ex);
   }
   
   /**
    * Logs an error message.
    * 
    * @param msg the error message
    */
   public static void logError(String msg) {
      LogUtil.log(IStatus.ERROR, msg, PLUGIN_ID);
   }
   
   /**
    * Logs an info message.
    * 
    * @param msg the info message
    */
   public static void logInfo(String msg) {
      LogUtil.log(IStatus.INFO, msg, PLUGIN_ID);
   }
   
   /**
    * Returns whether tracing is enabled.
    * @return Returns true if the debug option is set to true.
    */
   public static boolean isTraceEnabled() {
      // This reflects only the Debug option; Debug.file controls just the trace file.
      return DEBUG_MODE;
   }
   
   /**
    * Writes a trace message to the tracer.
    * @param object The object that the trace message pertains to
    * @param message The trace message to write
    * @param ex The associated exception
    */
   public static void traceMessage(Object object, String message, Throwable ex) {
      if (ex != null) {
         // Every message is traced at level 1. The throwable is passed only when present, so the
         // overload without it is used otherwise.
         Trace.trace(object, TRACE_ID, 1, message, ex);
      } else {
         Trace.trace(object, TRACE_ID, 1, message);
      }
   }
}
