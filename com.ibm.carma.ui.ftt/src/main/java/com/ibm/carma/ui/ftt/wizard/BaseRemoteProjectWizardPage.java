/*
 * Holds the CARMA instance a remote-project wizard page is built with, and gives subclass pages a
 * step that turns it into a connected z/OS system image. connectSystem looks up the system by the
 * connection alias from getConnectionName, shows an error if none exists, and asks the user to
 * connect when it is disconnected; it returns null on any failure or refusal.
 */
package com.ibm.carma.ui.ftt.wizard;

import com.ibm.carma.client.util.CARMADatastoreUtils;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.dialog.CarmaConnectDialog;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.ftt.util.FTTUtils;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;

/**
 * Base-class for the project/subproject selection pages in the
 * remote-project wizards
 *
 */
public abstract class BaseRemoteProjectWizardPage extends WizardPage {
	public static final String COPYRIGHT = "Copyright Example Corp 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	/**
	 * Set once in the constructor; both the alias lookup and the connect dialog use it.
	 */
	private CARMA _carma;

	public BaseRemoteProjectWizardPage(String pageName, String title, ImageDescriptor titleImage, CARMA carma) {
		super(pageName, title, titleImage);
		_carma = carma;
	}


	protected String getConnectionName()
	{
		return CARMADatastoreUtils.getConnectionAlias(_carma);
	}

	// check if system is connected - if not, prompt to connect
	protected IOSImage connectSystem()
	{
		String systemName = getConnectionName();

		ZOSSystemImage system = FTTUtils.getMVSSystem(systemName);

		// Null means no system is registered under this alias, so callers get null and skip their
		// action.
		if(system == null)
		{
			MessageDialog.openError(getShell(), RemoteProjectResources.mvsSystem_sysTitle,
					NLS.bind(RemoteProjectResources.mvsSystem_sysError, systemName));
			return null;
		}

		// prompt to connect
		if(!system.isConnected())
		{
			if(MessageDialog.openConfirm(
					getShell(),
					RemoteProjectResources.mvsSystem_connTitle,
					NLS.bind(RemoteProjectResources.mvsSystem_connQuery, system.getName())) == true) {

				// On success it falls through and returns the system found earlier, without
				// looking it up again.
				if (CarmaConnectDialog.connectCarma(getShell(), _carma) == false)
					return null;
			}
			else
			{
				return null; // no connection
			}
		}

		return system;
	}

	protected CARMA getCarma()
	{
		return _carma;
	}
}
