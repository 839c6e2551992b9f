package com.ibm.carma.ui.dialog;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.ftt.common.logging.LogUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

/**
 * Utilities for dialogs prompting the user to connect to a CARMA server
 *
 * @deprecated Instead of using this class, consider using {@link com.ibm.carma.model.CARMA#connect(org.eclipse.core.runtime.IProgressMonitor)} directly and
 *  handling any failures. There is no need to prompt the user for credentials as credentials will automatically be prompted for
 *  in all cases that can actually be handled by entering credentials.
 */
@Deprecated
public class CarmaConnectDialog extends ProgressMonitorDialog {
	/** copyright information for this file */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Connects the specified CARMA. Upon success, it returns <code>true</code>.
	 * If unsuccessful, an error dialog is displayed and <code>false</code> is
	 * returned. If already connected, this method returns <code>true</code>
	 * immediately without notifying the user.
	 * 
	 * @param parentShell The parent for the prompt dialog.
	 * @param carma The CARMA to connect.
	 * @return Return if the connect was successful.
	 */
	static public boolean connectCarma(final Shell parentShell, final CARMA carma) {
		// Returning here avoids opening a progress dialog when there is nothing to do.
		if (carma.isConnected()) return true;
		
		IRunnableWithProgress operation = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				try {
					carma.connect(monitor);
				} catch (CoreException ce) {
					// A cancelled connect becomes an InterruptedException, so the caller returns
					// false without showing an error dialog.
					if (!ce.getStatus().matches(IStatus.CANCEL)) throw new InvocationTargetException(ce);
					else
						throw new InterruptedException();
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				}
			}							
		};
		CarmaConnectDialog dialog = new CarmaConnectDialog(parentShell);
		try {
			// Both arguments are true: the connect runs in a forked thread and the user can cancel
			// it. Reaching the next line means connect finished without throwing.
			dialog.run(true, true, operation);
			return true;
		} catch (InvocationTargetException e) {
			Throwable et = e.getTargetException();
			IStatus errStatus = null;
			// If there is no target exception, the wrapper itself is reported, so et is never null
			// below.
			if (et == null) et = e;
			
			if (et instanceof CoreException) {
				errStatus = ((CoreException)et).getStatus();
			}
			else {
				errStatus = new Status(IStatus.ERROR, "com.ibm.carma.ui", 0, et.getMessage(), et); //$NON-NLS-1$
			}
			
			ErrorDialog.openError(parentShell, CarmaUIPlugin.getResourceString("error.carma.conn.title"), //$NON-NLS-1$
					CarmaUIPlugin.getResourceString("error.carma.conn"), //$NON-NLS-1$
					errStatus);
			// openError blocks until the user closes the dialog, so the status is logged after
			// that.
			LogUtil.log(errStatus);
			
			return false;
		} catch (InterruptedException e) {
			return false;
		}
	}
	

	/**
	 * Creates a CarmaConnectDialog with the given parameters
	 * @param parentShell The parent window of the dialog
	 */
	protected CarmaConnectDialog(Shell parentShell) {
		super(parentShell);
	}

}
