package com.ibm.carma.tests.ftt;

import java.io.File;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSProject;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSSubProject;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImageImpl;

/**
 * A CARMA host folder (see CarmaHost) whose CARMA is registered, the z/OS system of its connection (connected;
 * its data sets are the host's external locations, so what the host copies out the system sees) and a z/OS
 * project with a subproject S on that system.
 */
public class ZosProject {

	public final CarmaHost host;

	public final ZOSSystemImage system;

	public final LZOSProject project;

	public final LZOSSubProject subProject;

	public ZosProject(File dir, String ramProperties) throws Exception {
		host = new CarmaHost(dir, ramProperties);
		System.setProperty(ZOSSystemImageImpl.DATA_SET_FOLDER_SETTING + host.alias, new File(dir, "external").getPath());
		system = PBResourceMvsUtils.createSystem(host.alias);
		system.connect();
		project = LZOSProject.create("P" + host.alias);
		subProject = project.createSubProject("S", system);
		Ui.run(() -> CarmaRegistry.getRegistry().addCarma(host.carma));
	}

	public void dispose() throws Exception {
		Ui.run(() -> CarmaRegistry.getRegistry().removeCarma(host.carma));
	}
}
