/*
 * Broadcasts CARMA resource state changes (project configured, project deconfigured, resources
 * modified) to every registered IResourceStateChangeListener. Callers reach the single instance
 * through getListener, register with addListener, and fire through the three public notify
 * methods. Each of those methods builds a Notification whose notify calls the matching listener
 * method. fireNotification then runs it once per listener through SafeRunner.
 */
package com.ibm.carma.ui;

import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.SafeRunner;

public class ResourceStateChangeListener {
    
    public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved";
    
    /**
     * Static, so registrations are shared regardless of instance; every access synchronizes on
     * this list.
     */
    private static List<IResourceStateChangeListener> listeners = new ArrayList<IResourceStateChangeListener>();
    
    private static ResourceStateChangeListener instance;
    
    /**
     * Creates the single instance on first use; synchronizing on the class keeps two threads from
     * each creating one.
     */
    public static synchronized ResourceStateChangeListener getListener() {
        if (instance == null)
            instance = new ResourceStateChangeListener();
        return instance;
    }
    
    /**
     * Stores the current listener in a field and hands itself to SafeRunner, which calls run and
     * so notify. handleException is empty, so a listener that throws is passed over silently and
     * the remaining listeners are still notified.
     */
    private abstract class Notification implements ISafeRunnable {
        private IResourceStateChangeListener listener;
        public void handleException(Throwable exception) {    /*Do nothing*/    }
        public void run() throws Exception {
            notify(listener);
        }
        public void run(IResourceStateChangeListener listen) {
            listener = listen;
            SafeRunner.run(this);
        }
        protected abstract void notify(IResourceStateChangeListener listen);
    }
    
    /**
     * Copies the list under its lock so firing iterates a snapshot. Listeners added or removed
     * during a notification do not disturb the loop and take effect on the next one.
     */
    private IResourceStateChangeListener[] getListeners() {
        IResourceStateChangeListener[] listeners;
        synchronized(ResourceStateChangeListener.listeners) {
            listeners = (IResourceStateChangeListener[]) ResourceStateChangeListener.listeners.
                toArray(new IResourceStateChangeListener[ResourceStateChangeListener.listeners.size()]);
        }
        return listeners;
    }
    
    public void addListener(IResourceStateChangeListener listener) {
        synchronized(listeners) {
            listeners.add(listener);
        }
    }
    public void removeListener(IResourceStateChangeListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }
    
    /**
     * Listeners are called one after another on the calling thread, in the order they were added.
     */
    private void fireNotification(Notification notification) {
        IResourceStateChangeListener[] listening = getListeners();
        for (IResourceStateChangeListener listener : listening) {
            notification.run(listener);
        }
    }
    
    public void projectConfigured(final ICARMAResourceReference project) {
        fireNotification(new Notification(){
            protected void notify(IResourceStateChangeListener listen) {
                listen.projectConfigured(project);    
            }});
    }
    public void projectDeconfigured(final ICARMAResourceReference project) {
        fireNotification(new Notification(){
            protected void notify(IResourceStateChangeListener listen) {
                listen.projectDeconfigured(project);    
            }});
    }
    public void resourceModified(final ICARMAResourceReference[] references) {
        fireNotification(new Notification(){
            protected void notify(IResourceStateChangeListener listen) {
                listen.resourceModified(references);    
            }});
    }


}
