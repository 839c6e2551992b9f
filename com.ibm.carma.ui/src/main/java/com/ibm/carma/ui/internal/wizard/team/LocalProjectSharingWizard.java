/*
 * Shares an existing workspace project with a server. init remembers the project and hands the
 * project's resource reference to the base wizard, and getConnections offers every connection in
 * the registry as a choice.
 */
package com.ibm.carma.ui.internal.wizard.team;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.adapter.ResourceUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.team.ui.IConfigurationWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The wizard for sharing an existing project with a carma server
 * 
 */
public class LocalProjectSharingWizard extends BaseCarmaTeamSharingWizard implements IConfigurationWizard {
  /**
   * Copyright Notice.
   */
  public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved";

  /**
   * Project passed to init; null until init runs.
   */
  protected IProject project;

  public void init(IWorkbench workbench, IProject proj) {
    project = proj;
    super.init(ResourceUtils.getCarmaResourceReference(proj));
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.internal.wizard.team.BaseCarmaTeamSharingWizard#getConnections()
   */
  @Override
  protected CARMA[] getConnections() {
    return CarmaRegistry.getRegistry().getCarmas();
  }
}
