package com.ibm.carma.ui.dialog;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaHelpContexts;
import com.ibm.carma.ui.CarmaRegistry;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Utilities for dialogs prompting the user to bring resources to a synchronized 
 * state.
 *
 */
public class NotSynchronizedDialog extends MessageDialog {
	/** copyright information for this file */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Opens a dialog prompting the user to synchronize the set of resources that
	 * are currently in the CARMA not synchronized state.
	 * 
	 * @param parentShell The parent for the prompt dialog.
	 * @param resources A <code>Collection</code> of object that can be mapped to
	 *  resources.
	 * @return <code>IDialogConstants.OK_ID</code> if they chose to fix the problem. 
	 */
	static public int openNotSynchronizedDialog(Shell parentShell, Collection resources) {
		NotSynchronizedDialog dialog = new NotSynchronizedDialog(parentShell, resources);
		dialog.open();
		int returnCode = dialog.getReturnCode();
		return (returnCode);
	}

	/**
	 * Opens a dialog prompting the user to synchronize the resource that
	 * is currently in the CARMA not synchronized state.
	 * 
	 * @param parentShell The parent for the prompt dialog.
	 * @param resource An object that can be mapped to a resource.
	 * @return <code>IDialogConstants.OK_ID</code> if they chose to fix the problem. 
	 */
	static public int openNotSynchronizedDialog(Shell parentShell, Object resource) {
		ArrayList wrapper = new ArrayList(1);
		wrapper.add(resource);
		NotSynchronizedDialog dialog = new NotSynchronizedDialog(parentShell, wrapper);
		dialog.open();
		int returnCode = dialog.getReturnCode();
		return (returnCode);
	}
	
	/** collection of resources that need to be synchronized */
	protected Collection resources = null;

	/** opinion as to whether or not a CARMA server is connected or not */
	protected boolean connected = true;

	/**
	 * Creates a not synchronized dialog with the given parameters
	 * @param parentShell The parent for the prompt dialog
	 * @param resources Collection of resources to synchronize
	 */
	protected NotSynchronizedDialog(Shell parentShell, Collection resources) {
		super(parentShell, CarmaUIPlugin.getResourceString("notsync.dialog.title"), null, CarmaUIPlugin.getResourceString("notsync.dialog.message"), ERROR, new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 0); //$NON-NLS-1$ //$NON-NLS-2$
		this.resources = resources;
	}

	/**
	 * Sets help context IDs on the dialog controls
	 * @param parent The parent composite of this dialog
	 * @return The control this dialog creates
	 */
	@Override
	protected Control createContents(Composite parent) {
		CarmaHelpContexts.recursiveAdd(parent, "com.ibm.carma.ui.CarmaNotSync"); //$NON-NLS-1$
		return super.createContents(parent);
	}
	
	/**
	 * Attempts to sync the resources.
	 */
	protected void okPressed() {
		IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				monitor.beginTask(CarmaUIPlugin.getResourceString("notsync.dialog.task.name"), resources.size() * 1100); //$NON-NLS-1$

				for (Iterator i = resources.iterator(); i.hasNext(); ) {
					if (monitor.isCanceled()) throw new InterruptedException();
					
					try {
						ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(i.next());
						monitor.subTask(reference.getLocalResourceName());
						try {
							reference.getCarmaResource();
							monitor.worked(1100);
						} catch (NotSynchronizedException nse) {
							CARMA carma = CarmaRegistry.getRegistry().getCarma(reference.getCARMAID());
							if (carma != null) {
								RepositoryManager man = null;
								RepositoryInstance ri = null;
								List mans = null;
								List ris = null;

								// get the repository managers for the CARMA: if this fails
								// refresh the CARMA to refresh the managers
								try {
									mans = carma.getRepositoryManagers();
									monitor.worked(50);
								} catch (NotSynchronizedException e) {
									try {
										// this will download the list of repository managers
										// from the server
										carma.refresh(new SubProgressMonitor(monitor, 50));
										mans = carma.getRepositoryManagers();
									} catch (NotSynchronizedException ex) {
										// should not occur
										if (Policy.DEBUG) TraceUtil.trace(this, "Double not synchronized.... Shouldn't happen", ex); //$NON-NLS-1$
									} catch (NotConnectedException ee) {
										// this block is needed to let the user connect to the host
										connected = true;
										try {
											carma.connect(new SubProgressMonitor(monitor, 50));
										} catch (CoreException ce) {
											if (!ce.getStatus().matches(IStatus.CANCEL)) {
												// display an error message
                                                final IStatus status = ce.getStatus(); 
                                                Display.getDefault().asyncExec(new Runnable(){

                                                    public void run()
                                                    {
                                                        ErrorDialog.openError(Display.getCurrent().getActiveShell(), CarmaUIPlugin.getResourceString("error.carma.conn.title"), //$NON-NLS-1$
                                                            CarmaUIPlugin.getResourceString("error.carma.conn"), status); //$NON-NLS-1$                                                       
                                                    }
                                                    
                                                });
												
												CarmaUIPlugin.getDefault().getLog().log(status);
												connected = false;
											} else {
												connected = false;
											}
										}
				
										if (!connected) throw new InterruptedException();
										// try again - should not fail
										try {
											mans = carma.getRepositoryManagers();
										} catch (NotSynchronizedException ex) {
											// should not occur
											if (Policy.DEBUG) TraceUtil.trace(this, "Triple not synchronized.... Shouldn't happen", ex); //$NON-NLS-1$
										}
									}
								}
	
								if (monitor.isCanceled()) throw new InterruptedException();

								for (Iterator j = mans.iterator(); j.hasNext(); ) {
									man = (RepositoryManager)j.next();
									if (man.getName().equals(reference.getRepositoryManagerName())) {
										break;
									} else
										man = null;
								}

								// stop if no matching manager was found
								if (man == null) return;
								
								// do upkeep on the repository manager and get its list of instances
								try {
									ris = man.getRepositoryInstances();
									monitor.worked(50);
								} catch (NotSynchronizedException ex) {
									try {
										if(!man.isConfigurationValid())
											man.refreshConfiguration(new SubProgressMonitor(monitor, 0), true);
										man.refresh(new SubProgressMonitor(monitor, 50),
											2, true,
											CustomActionUtil.getCustomParameters(man, "carma.ram.instances")); //$NON-NLS-1$
										ris = man.getRepositoryInstances();
									} catch (NotSynchronizedException e) {
										if (Policy.DEBUG) TraceUtil.trace(this, "Double not synchronized.... Shouldn't happen", e); //$NON-NLS-1$
									} catch (NotConnectedException e) {
										try {
											// should not fail
											if(!man.isConfigurationValid())
												man.refreshConfiguration(new SubProgressMonitor(monitor, 0), true);
											man.connect(new SubProgressMonitor(monitor, 0),
													CustomActionUtil.getCustomParameters(man, "carma.ram.connect")); //$NON-NLS-1$
											man.refresh(new SubProgressMonitor(monitor, 0), 2, true,
												CustomActionUtil.getCustomParameters(man, "carma.ram.instances")); //$NON-NLS-1$
											ris = man.getRepositoryInstances();
										} catch (NotConnectedException ee) {
											if (Policy.DEBUG) TraceUtil.trace(this, "Not connected after connect.... Shouldn't happen", ee); //$NON-NLS-1$
										} catch (NotSynchronizedException ee) {
											if (Policy.DEBUG) TraceUtil.trace(this, "Triple not synchronized.... Shouldn't happen", ee); //$NON-NLS-1$
										} catch (UnsupportedCARMAOperationException ee) {
											// as below: the manager has no instances
											ris = Collections.EMPTY_LIST;
										}
									} catch (UnsupportedCARMAOperationException ee) {
										// can't do anything about this, but can assume the manager has no instances
										ris = Collections.EMPTY_LIST;
									}
								}
	
								if (monitor.isCanceled()) throw new InterruptedException();

								for (Iterator j = ris.iterator(); j.hasNext(); ) {
									ri = (RepositoryInstance)j.next();
									if (ri.getMemberId().equals(reference.getRepositoryInstanceID())) {
										break;
									} else
										ri = null;
								}

								if (ri == null) return;
								
								try {
									ri.refresh(new SubProgressMonitor(monitor, 100),
										-1, true,
										CustomActionUtil.getCustomParameters(ri, "carma.container.contents")); //$NON-NLS-1$
								} catch (UnsupportedCARMAOperationException ex) {
									// should not fail
								} catch (NotConnectedException ex) {
									if (Policy.DEBUG) TraceUtil.trace(this, "Not connected after connect.... Shouldn't happen", ex); //$NON-NLS-1$
								} catch (NotSynchronizedException ex) {
									if (Policy.DEBUG) TraceUtil.trace(this, "Not sync'd after connect.... Shouldn't happen", ex); //$NON-NLS-1$
								}
							} else {
								// no CARMA registered for this resource: stop processing
								break;
							}
						}
					} catch (CoreException e) {
						throw new InvocationTargetException(e);
					}
				}
			}
		};

		// keep closing if we don't have a real failure
		try {
			new ProgressMonitorDialog(getShell()).run(true, true, runnable);
		} catch (InvocationTargetException e) {
			IStatus status = null;

			// show an error
			if (e.getTargetException() instanceof CoreException) {
				status = ((CoreException)e.getTargetException()).getStatus();
			}
			
			ErrorDialog.openError(getShell(), CarmaUIPlugin.getResourceString("notsyncDialog_errorTitle"), e.getMessage(), status); //$NON-NLS-1$
			e.printStackTrace();
		} catch (InterruptedException e) {
			setReturnCode(IDialogConstants.CANCEL_ID);
		}
	}
	
	/**
	 * Handler for the OK button
	 * @param buttonId The id of the button that was pressed
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID)
			okPressed();
		else
			cancelPressed();
			
		// a sync that was canceled or failed keeps its cancel return code
		super.buttonPressed(getReturnCode() == IDialogConstants.CANCEL_ID ? IDialogConstants.CANCEL_ID : buttonId);
	}
	
}
