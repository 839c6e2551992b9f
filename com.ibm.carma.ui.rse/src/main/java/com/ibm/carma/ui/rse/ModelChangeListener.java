/*
 * Keeps the shared CarmaRegistry in step with Remote System Explorer model events;
 * CarmaUIRsePlugin registers it with the system registry on start. When a CARMA subsystem is
 * added, a CARMA instance is created and registered for its host alias unless one already matches.
 * When one is removed, every CARMA matching the alias is unregistered. When a host is renamed,
 * matching CARMAs get the new alias, and the CARMA named after the old alias is renamed along with
 * the workspace projects that store that name, or the rename is refused with a warning if the new
 * name is taken.
 */
package com.ibm.carma.ui.rse;

import com.ibm.carma.CARMASystemFactory;
import com.ibm.carma.client.subsystem.CARMASubSystem;
import com.ibm.carma.client.util.CARMADatastoreUtils;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.ResourceStateChangeListener;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.mapper.PropertyReference;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.events.ISystemModelChangeEvent;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.widgets.Display;

/**
 *	Keeps the CARMA registry in step with added, removed and renamed RSE connections.
 */
public class ModelChangeListener implements ISystemModelChangeListener {
    
    /**
     * Constant for the copyright statement
     */
    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2009 All Rights Reserved"; //$NON-NLS-1$
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.rse.core.events.ISystemModelChangeListener#systemModelResourceChanged(org.eclipse.rse.core.events.ISystemModelChangeEvent)
     */
    public void systemModelResourceChanged(ISystemModelChangeEvent event) {
        // Add and remove events carry the subsystem itself, while rename events carry the IHost,
        // so renames reach the else branch below.
        if (event.getResource() instanceof CARMASubSystem)
        {
            // 1: resource added
            if (event.getEventType() == 1) {
                
                CARMASubSystem css = (CARMASubSystem) event.getResource();
                CARMA[] carmas = CARMADatastoreUtils.findMatchingCarmas(CarmaRegistry.getRegistry().getCarmas(),css.getHostAliasName());
                // Nothing is created if any registered CARMA matches the alias or if one is
                // already registered under the alias as its identifier. For example, re-adding a
                // subsystem on host "dev" while "dev" is registered leaves the registry unchanged.
                if ((carmas == null || carmas.length == 0) && CarmaRegistry.getRegistry().getCarma(css.getHostAliasName()) == null) {
                    try {
                        Map<String,String> map = new HashMap<String,String>();
                        // The alias is stored under the "aliasName" key, the same key the rename
                        // branch rewrites, so a later host rename keeps this property current.
                        map.put("aliasName", css.getHostAliasName()); //$NON-NLS-1$
                    
                        CARMA carma = CARMASystemFactory.getInstance()
                            .getCARMAInstance(css.getHostAliasName(),"com.ibm.carma.client.rse.datastore",map);  //$NON-NLS-1$
                        CarmaRegistry.getRegistry().addCarma(carma);
                    }
                    catch (Exception e) {
                        // On any failure the event is only logged with status code 2600, and no
                        // CARMA is registered for the subsystem.
                        CarmaUIRsePlugin.logError(2600,"Could not create CARMA connection object",e);  //$NON-NLS-1$
                    }
                }
            }
            // 2: resource removed
            else if (event.getEventType() == 2) {
                CARMASubSystem css = (CARMASubSystem) event.getResource();
                String connectionName = css.getHostAliasName();
                CARMA[] carmas = CARMADatastoreUtils.findMatchingCarmas(CarmaRegistry.getRegistry().getCarmas(),connectionName);
                // Every CARMA matching the removed subsystem's alias is unregistered, not just the
                // first.
                for (CARMA carma : carmas) {
                    CarmaRegistry.getRegistry().removeCarma(carma);
                }
            }
        }
        // 8: resource renamed
        else if (event.getEventType() == 8 
            && event.getResource() instanceof IHost) {
            
            String oldName = event.getOldName();
            String newName = ((IHost) event.getResource()).getAliasName();

            CARMA[] carmas = CARMADatastoreUtils.findMatchingCarmas(CarmaRegistry.getRegistry().getCarmas(),oldName);
            // This lookup happens once, before the loop changes any identifier, so it reflects
            // only the names registered before this rename.
            CARMA existingCarma = CarmaRegistry.getRegistry().getCarma(newName);
            for (CARMA carma : carmas) {
                // The alias property is updated on every matching CARMA, including ones whose
                // identifier differs from the old name and the case where the rename is refused.
                carma.getConnectionProperties().put("aliasName", newName); //$NON-NLS-1$
                // Only a CARMA whose identifier equals the old alias is renamed; CARMAs matched by
                // alias alone keep their identifier.
                if (carma.getIdentifier().equals(oldName)) {
                    if (existingCarma == null) {
                        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
                        IProject[] myProjects = root.getProjects();
                        ArrayList<IProject> projListHVConn = new ArrayList<IProject>();
                        for (IProject proj : myProjects)
                        {
                            String connectionID;
                            try {
                                connectionID = proj.getPersistentProperty(PropertyReference.CARMA_ID);
                                // A project belongs to the renamed connection when its stored
                                // CARMA id equals the old name; a project whose property cannot be
                                // read is skipped after printing the stack trace.
                                if(oldName.equals(connectionID))
                                {
                                    projListHVConn.add(proj);
                                }
                            } catch (CoreException e) {
                                e.printStackTrace();
                            }
                        }
                        carma.setIdentifier(newName);
                        
                        for (IProject proj : projListHVConn)
                        {
                            try {
                                // Each collected project is re-pointed to the new name. If it
                                // still resolves to a CARMA resource reference, listeners are told
                                // it is configured again. A CoreException abandons only that
                                // project.
                                proj.setPersistentProperty(PropertyReference.CARMA_ID, newName);
                                ICARMAResourceReference ref = ResourceUtils.getCarmaResourceReference(proj);
                                if (ref != null)
                                {
                                    ResourceStateChangeListener.getListener().projectConfigured(ref);
                                }
                            } catch (CoreException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A CARMA already holds the new name, so identifiers and projects are left
                        // alone. asyncExec shows the warning on the display thread, and the same
                        // text is logged.
                        final String warningMessage = NLS.bind(CarmaRSEUIMessages.rse_rename_error, new Object[]{oldName,newName});
                        Display.getDefault().asyncExec(new Runnable(){
                            public void run()
                            {
                                MessageDialog.openWarning(
                                    Display.getCurrent().getActiveShell(),
                                    null, 
                                    warningMessage);
                            }
                        });
                        LogUtil.log(IStatus.WARNING,warningMessage,CarmaUIRsePlugin.PLUGIN_ID);
                    }
                }
            }
        }
    }
}
