/*
 * Holds a process-wide set of CARMAResourceReferenceListener callbacks and passes
 * LogicalResourceReference removal and creation events to each of them. Registering returns false
 * for a listener already present, and removing returns false for one that is absent. Every access
 * locks the set, and notification calls the listeners while that lock is held. A callback that
 * registers or removes a listener would therefore change the set in the middle of iteration.
 */
package com.ibm.carma.ui.ftt.internal;

import com.ibm.carma.ui.ftt.mapper.LogicalResourceReference;

import java.util.HashSet;

public class LogicalResourceReferenceListenerRegistery
{
    private static HashSet<CARMAResourceReferenceListener> listeners = new HashSet<CARMAResourceReferenceListener>();
    

    public static boolean registerListener(CARMAResourceReferenceListener lrrl) {
        synchronized (listeners)
        {
            return listeners.add(lrrl);
        }
    }
    
    public static boolean removeListener(CARMAResourceReferenceListener lrrl) {
        synchronized (listeners)
        {
            return listeners.remove(lrrl);
        }
    }
    
    public static void notifyPreRemove(LogicalResourceReference lrr){
        synchronized (listeners) {
            for (CARMAResourceReferenceListener lrrl : listeners) {
                lrrl.preRemove(lrr);
            }
        }
    }
    
    public static void notifyPostAdd(LogicalResourceReference lrr){
        synchronized (listeners) {
            for (CARMAResourceReferenceListener lrrl : listeners) {
                lrrl.postCreate(lrr);
            }
        }
    }
}
