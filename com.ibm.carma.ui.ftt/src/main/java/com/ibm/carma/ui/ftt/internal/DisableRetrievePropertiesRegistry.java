package com.ibm.carma.ui.ftt.internal;

import com.ibm.carma.model.CARMAResource;

import java.util.HashSet;
import java.util.Iterator;

public class DisableRetrievePropertiesRegistry
{
    /**
     * Shared by the whole application, and every access locks this set. Duplicates are ignored, so
     * registering the same listener twice returns false.
     */
    private static HashSet<DisableRetrievePropertiesListener> disablers = new HashSet<DisableRetrievePropertiesListener>();
    

    public static boolean registerListener(DisableRetrievePropertiesListener drpl) {
        synchronized (disablers)
        {
            return disablers.add(drpl);
        }
    }
    
    public static boolean removeListener(DisableRetrievePropertiesListener drpl) {
        synchronized (disablers)
        {
            return disablers.remove(drpl);
        }
    }
    
    /**
     * Return whether retrieve properties should be disabled for the given CARMAResource.
     * 
     * @param cr
     * @return true if the disablers indicate it is not to be retrieved, false otherwise
     */
    public static boolean disableRetrieveProperties(CARMAResource cr)
    {
        synchronized (disablers)
        {
            // Listeners are asked while the lock is held. The first true answer wins and the rest
            // are not asked. With no listeners registered, retrieval stays enabled.
            for(Iterator<DisableRetrievePropertiesListener> iter = disablers.iterator(); iter.hasNext();)
            {
                DisableRetrievePropertiesListener drpl = iter.next();
                if(drpl.disableRetrieveProperties(cr)) return true;
            }
            
            return false;
        }
    }
}
