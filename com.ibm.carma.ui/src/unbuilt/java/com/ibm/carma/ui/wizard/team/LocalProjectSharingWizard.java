/*
 * Sharing wizard for a local project: it keeps the project, starts the base wizard with that
 * project's CARMA resource reference, and offers every registered CARMA connection.
 */
package com.ibm.carma.ui.wizard.team;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.adapter.ResourceUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.team.ui.IConfigurationWizard;
import org.eclipse.ui.IWorkbench;

public class LocalProjectSharingWizard extends BaseCarmaTeamSharingWizard implements IConfigurationWizard
{
   public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$

   protected IProject project;
   
   public void init(IWorkbench workbench, IProject proj)
   {
      // The project is stored first, so the field is already set while the base init call runs.
      project = proj;
      
      super.init(ResourceUtils.getCarmaResourceReference(proj));
   }

   @Override
   protected CARMA[] getConnections()
   {
      // Returns every CARMA in the global registry, not only the ones linked to this project.
      return CarmaRegistry.getRegistry().getCarmas();
   }
}
