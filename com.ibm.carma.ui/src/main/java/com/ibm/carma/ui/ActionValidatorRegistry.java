/*
 * Builds, once, a lookup of action validator contributions from the Eclipse extension registry and
 * creates validator objects on request. The private constructor reads every configuration element
 * of the extension point and files each well-formed actionValidator element under its uniqueId and
 * then its actionId. getActionValidators later walks that two-level map and instantiates the class
 * named by each matching element. Loading happens only when getRegistry is first called, so this
 * instance sees only the extensions present at that moment.
 */
package com.ibm.carma.ui;

import com.ibm.carma.ui.events.IActionValidator;
import com.ibm.carma.ui.internal.util.TraceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Registry to track action validator extenders.  These extenders must be registered against
 * the com.ibm.carma.ui.actionValidators extension point.  Each extension must specify a 
 * uniqueId value, an actionId and a com.ibm.carma.ui.events.IActionValidator class.
 */
public class ActionValidatorRegistry
{
    public static final String COPYRIGHT =
        "(C) Copyright IBM Corp. 2010 All Rights Reserved";
    
    private static final String ACTIONVALIDATORS_EXTENSION_POINT =
        "com.ibm.carma.ui.actionValidators";
    private static final String ACTIONVALIDATOR_ELEMENT = "actionValidator";
    private static final String ACTION_ID_ATT = "actionId";
    private static final String UNIQUE_ID_ATT = "uniqueId";
    private static final String CLASS_ATT = "class";
    
    /**
     * Lazily created shared instance; it stays null until the first getRegistry call.
     */
    private static ActionValidatorRegistry registry = null;
    
    // Ram Unique ID -> action id -> configuration elements
    private Map<String, Map<String, Set<IConfigurationElement>>> actionValidators;
    
    /**
     * Returns the shared instance, building it the first time, which also reads all extensions.
     * Later calls return the same object.
     */
    public static ActionValidatorRegistry getRegistry()
    {
        if (registry == null)
        {
            registry = new ActionValidatorRegistry();
        }
        
        return registry;
    }
    
    private ActionValidatorRegistry()
    {
        // The map must exist before loading, because loadActionValidatorExtensions writes straight
        // into it.
        actionValidators = new HashMap<String, Map<String,Set<IConfigurationElement>>>();
        loadActionValidatorExtensions();
    }
    
    private void loadActionValidatorExtensions()
    {
        // Holds the elements of all extensions to the point; elements with other names are
        // filtered out below.
        IConfigurationElement[] actionValidatorElements =
            getConfigurationElements();
        
        for (IConfigurationElement actionValidatorElement : actionValidatorElements)
        {
            // Only elements named actionValidator are considered; any other element kind is
            // ignored.
            if (ACTIONVALIDATOR_ELEMENT.equals(actionValidatorElement.getName()))
            {
                String ramUniqueId = actionValidatorElement.getAttribute(UNIQUE_ID_ATT);
                String actionId = actionValidatorElement.getAttribute(ACTION_ID_ATT);
                String className = actionValidatorElement.getAttribute(CLASS_ATT);
                
                // An element with any of the three attributes missing or empty is skipped without
                // a trace, so it never appears in a lookup.
                if ((ramUniqueId == null) || ramUniqueId.isEmpty() ||
                    (actionId == null) || actionId.isEmpty() ||
                    (className == null) || className.isEmpty())
                {
                    // Invalid extension
                    continue;
                }
                
                // Inner maps are created on demand. For example, elements (a, x), (a, x) and (a,
                // y) give one outer entry "a" whose inner map has x holding two elements and y
                // holding one.
                Map<String, Set<IConfigurationElement>> actionToElement =
                    actionValidators.get(ramUniqueId);
                if (actionToElement == null)
                {
                    actionToElement = new HashMap<String, Set<IConfigurationElement>>();
                    actionValidators.put(ramUniqueId, actionToElement);
                }
                
                Set<IConfigurationElement> configElements =
                    actionToElement.get(actionId);
                if (configElements == null)
                {
                    configElements = new HashSet<IConfigurationElement>();
                    actionToElement.put(actionId, configElements);
                }
                
                // The set is a HashSet, so adding the same element object again still leaves one
                // entry.
                configElements.add(actionValidatorElement);
            }
        }
    }
    
    private IConfigurationElement[] getConfigurationElements()
    {
        IExtensionRegistry extensionReg = Platform.getExtensionRegistry();
        IExtensionPoint extensionPoint = extensionReg.getExtensionPoint(
                ACTIONVALIDATORS_EXTENSION_POINT);
        
        return extensionPoint.getConfigurationElements();
    }
    
    /**
     * Returns new validator instances for a uniqueId and actionId pair. An id unknown at either
     * level gives an empty array, never null. Each call creates fresh objects, so two callers
     * never share a validator.
     */
    public IActionValidator[] getActionValidators(String ramUniqueId, String actionId)
    {
        Map<String, Set<IConfigurationElement>> actionToElement =
            actionValidators.get(ramUniqueId);
        if (actionToElement == null)
        {
            return new IActionValidator[0];
        }
        
        Set<IConfigurationElement> configElements =
            actionToElement.get(actionId);
        
        if (configElements == null)
        {
            return new IActionValidator[0];
        }
        
        // Copies the set into an array so the loop below works on a fixed snapshot.
        IConfigurationElement[] elements = configElements.toArray(
                new IConfigurationElement[0]);
        
        List<IActionValidator> validators = new ArrayList<IActionValidator>();
        for (int i = 0; i < elements.length; i++)
        {
            try
            {
                // Instantiates the class named in the class attribute. A class that cannot be
                // loaded, whose constructor throws, or that is not an IActionValidator
                // (ClassCastException) is caught below.
                validators.add((IActionValidator) elements[i].createExecutableExtension(
                        CLASS_ATT));
            }
            catch (Throwable t)
            {
                // The failure is traced and that element is skipped, so the result can be shorter
                // than the number of registered elements.
                TraceUtil.trace(this, "Creation of action validator failed", t);
            }
        }
        
        // The array size equals the number of validators that were created successfully.
        return validators.toArray(new IActionValidator[0]);
    }
}
