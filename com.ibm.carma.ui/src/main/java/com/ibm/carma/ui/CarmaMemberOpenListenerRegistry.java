/*
 * Keeps member open listeners in lists keyed by uniqueId, behind one shared, lazily created
 * instance. Registering adds a listener at most once per id, and unregistering removes it if it is
 * there. A lookup returns the stored list itself, or null for an id that was never registered.
 */
package com.ibm.carma.ui;

import com.ibm.carma.ui.events.ICarmaMemberOpenListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the member open listeners registered for each RAM unique id.
 */
public class CarmaMemberOpenListenerRegistry
{
    private static CarmaMemberOpenListenerRegistry registry = null;
    
    private Map<String, List<ICarmaMemberOpenListener>> listeners;
    
    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static CarmaMemberOpenListenerRegistry getRegistry()
    {
        if (registry == null)
        {
            registry = new CarmaMemberOpenListenerRegistry();
        }
        
        return registry;
    }
    
    private CarmaMemberOpenListenerRegistry()
    {
        listeners = new HashMap<String, List<ICarmaMemberOpenListener>>();
    }
    
    public void registerCarmaMemberOpenListener(String ramUniqueId, ICarmaMemberOpenListener listener)
    {
        List<ICarmaMemberOpenListener> listenerList = listeners.get(ramUniqueId);
        if (listenerList == null)
        {
            listenerList = new ArrayList<ICarmaMemberOpenListener>();
            listeners.put(ramUniqueId, listenerList);
        }
        
        // contains uses equals, so registering an equal listener twice under one id has no effect.
        // The same listener under two ids is kept in both lists.
        if (!listenerList.contains(listener))
        {
            listenerList.add(listener);
        }
    }
    
    public void unregisterCarmaMemberOpenListener(String ramUniqueId, ICarmaMemberOpenListener listener)
    {
        List<ICarmaMemberOpenListener> listenerList = listeners.get(ramUniqueId);
        // An unknown id is ignored, and no list is created for it.
        if (listenerList != null)
        {
            listenerList.remove(listener);
        }
    }
    
    public List<ICarmaMemberOpenListener> getCarmaMemberOpenListeners(String ramUniqueId)
    {
        // Gives the caller the registry's own list, so changes made to it change the registry.
        // After every listener for an id is removed, an empty list is returned rather than null.
        return listeners.get(ramUniqueId);
    }
}
