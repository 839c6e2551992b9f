package com.ibm.carma.ui;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Holds the known CARMA models and loads them from or saves them to a URL.
 */

public class CarmaRegistry {

	public static final String COPYRIGHT =
		"(C) Copyright IBM Corp. 2005, 2006 AllRights Reserved"; //$NON-NLS-1$

	private static final String MODEL_EXTENSION = "model"; //$NON-NLS-1$
	/**
	 * Created on the first call to getRegistry and kept for the rest of the session.
	 */
	private static CarmaRegistry registry = null;

	protected List<CARMA> carmas;
    protected Set<CarmaRegistryListener> listeners;

	/**
	 * Starts with no models and no listeners. Callers get the shared instance through getRegistry.
	 */
	protected CarmaRegistry() {
		super();
		carmas = new ArrayList<CARMA>();
        listeners = new HashSet<CarmaRegistryListener>();
	}
    
    /**
     * Listeners are kept in a set, so adding the same listener twice registers it only once.
     */
    public void addCarmaRegistryListener( CarmaRegistryListener listener ) {
        synchronized(listeners) {
            listeners.add( listener );
        }
    }
    
    public void removeCarmaRegistryListener( CarmaRegistryListener listener ) {
        synchronized(listeners) {
            listeners.remove( listener );
        }
    }
    

	public static CarmaRegistry getRegistry() {
		if (registry == null) {
			registry = new CarmaRegistry();
		}
		return registry;
	}

	/**
	 * Adds the given CARMA model.
	 */
	public void addCarma(CARMA carma) {
        if( Policy.DEBUG )
            TraceUtil.trace( this, "Adding CARMA " + carma, null );
		// The model is added before listeners are told, so a listener already sees it in
		// getCarmas. The list allows the same model to be added twice.
		carmas.add(carma);
        
        //fire event
        for( CarmaRegistryListener listener : listeners ) {
            listener.carmaAdded( this, carma );
        }
	}

	/**
	 * Removes the given CARMA model
	 */
	public void removeCarma(CARMA carma) {
        if( Policy.DEBUG )
            TraceUtil.trace( this, "Removing CARMA " + carma, null );
		// Only the first occurrence is removed. Listeners are told even when the model was not
		// held.
		carmas.remove(carma);
        
        //fire event
        for( CarmaRegistryListener listener : listeners ) {
            listener.carmaRemoved( this, carma );
        }
	}

	/**
	 * Loads this registry from the given URL
	 */
	public void load(URL url) throws IOException {
		// Register the XMI resource factory for the .model extension
		Resource.Factory.Registry reg = Resource.Factory.Registry.INSTANCE;
		Map regMap = reg.getExtensionToFactoryMap();
		// This registers the XMI factory for the "model" extension globally, replacing any factory
		// registered there before.
		regMap.put(MODEL_EXTENSION, new XMIResourceFactoryImpl());
		ResourceSet resources = new ResourceSetImpl();
		URI uri = URI.createURI(url.toString());
		Resource carmaResource = null;
		
		try {
			carmaResource = resources.getResource(uri, true);
		} catch( WrappedException e ) {
			// Find the first wrapped IOException
			Exception current = e;
			// Walks down nested wrappers and rethrows the first IOException at any depth
			// unchanged, so callers see the I/O failure rather than the EMF wrapper.
			while( current instanceof WrappedException ) {
				if( ((WrappedException)current).exception() instanceof IOException ) {
					throw (IOException)((WrappedException)current).exception();
				}
				current = ((WrappedException)current).exception();
			}
			// If we get here, unexpected exception was found - re-throw it
			throw e;
		}

		// Gets the persistable model
		List persistedCarmas = new ArrayList(carmaResource.getContents());
		// Loaded models are appended to the ones already held, each with a carmaAdded event; the
		// registry is not cleared first.
		for (int i = 0; i < persistedCarmas.size(); i++) {
			addCarma((CARMA) persistedCarmas.get(i));
		}
	}

	/**
	 * Saves this registry to the given URL.
	 */
	public void save(URL url) throws IOException {
		// Register the XMI resource factory for the .model extension
		Resource.Factory.Registry reg = Resource.Factory.Registry.INSTANCE;
		Map regMap = reg.getExtensionToFactoryMap();
		regMap.put(MODEL_EXTENSION, new XMIResourceFactoryImpl());
        
		ResourceSet resources = new ResourceSetImpl();
		URI uri = URI.createURI(url.toString());
		Resource carmaResource = null;
        
        try {
            // On a missing file, nothing is written and no file is created while the registry is
            // empty. Otherwise an empty file is created and loaded.
            carmaResource = resources.createResource(uri);
        } catch (WrappedException e) {
            //file not found
            if( e.exception() instanceof FileNotFoundException ) {
                //if we have no CARMAs, don't save
                if( carmas.size() <= 0)
                    return;
                
                //file not found, so create it
                File file = new File( url.getFile() );
                file.createNewFile();
                
                //reload resource
                carmaResource = resources.getResource(uri, true);
            } else {
                // Else, unexpected exception was found - re-throw it
                if( e.exception() instanceof IOException ) {
                    throw (IOException)e.exception();
                } else {
                    throw e;
                }
            }
		}
		
		// Saves the model to the resource
		List persistedCarmas = carmaResource.getContents();
		// Every held model is written, in registry order.
		for (int i = 0; i < carmas.size(); i++) {
			persistedCarmas.add((CARMA) carmas.get(i));
		}

		// Save with UTF-8 encoding
		Map<String,String> options = new HashMap<String,String>();
		options.put("ENCODING", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		carmaResource.save(options);
	}

	/**
	 * Returns the list of CARMAs this manager knows about.
	 */
	public CARMA[] getCarmas() {
		// Returns a new array, so changes to it leave the registry untouched.
		return carmas.toArray(new CARMA[0]);
	}

	/**
	 * Finds and returns the CARMA with the given name
	 */
	public CARMA getCarma(String name) {
		Iterator iterator = carmas.iterator();
		while (iterator.hasNext()) {
			CARMA c = (CARMA) iterator.next();
			// The first model whose identifier equals the name wins. A null name matches nothing
			// and gives null.
			if (c.getIdentifier().equals(name)) {
				return c;
			}
		}
		return null;
	}

	public int size() {
		return carmas.size();
	}

}
