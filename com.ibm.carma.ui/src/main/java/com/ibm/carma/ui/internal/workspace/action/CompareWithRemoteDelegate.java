/*
 * Opens a compare editor between a selected workspace file and its remote CARMA counterpart.
 * execute refreshes the file locally and in the CARMA subscriber under a busy cursor. It then
 * reads the subscriber's sync info and opens either a bidi-aware or a standard sync-info compare
 * input. The selection helpers accept exactly one resource mapping in the com.ibm.carma model, and
 * isEnabled further requires that mapping to resolve to a CARMAMember.
 */
package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.impl.CARMAMemberImpl;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.internal.team.sync.CarmaResourceVariant;
import com.ibm.carma.ui.internal.team.sync.ui.CarmaSynchronizeParticipant;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.common.logging.LogUtil;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.CompareUI;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.internal.ui.Utils;
import org.eclipse.team.ui.synchronize.SyncInfoCompareInput;
import org.eclipse.ui.PlatformUI;

/**
 * Run a compare between the local resource and the remote CARMA resource on the two windows.
 */
public class CompareWithRemoteDelegate
extends WorkspaceDelegate 
{

	/**
	 * The bidi setting is read once, before the refresh, and decides which compare input is built.
	 * Without a single selected file nothing happens. Interrupts end silently, while refresh and
	 * sync failures are logged with the file named in the message.
	 */
	@Override
	public void execute(IAction action)
	{

		// Create BIDI Handler
		IBIDIHandler bidiHandler = com.ibm.ftt.bidi.extensions.Activator.getDefault().getBIDIHandler();
		boolean isBidiCompareEnabled = false;
		if(bidiHandler != null){
			isBidiCompareEnabled =bidiHandler.isBidiCompareEnabled();
		}
		final IFile member = getSelectedFile();
		if (member == null)
		{
			return;
		}

		try 
		{
			final CARMASubscriber subscriber = CARMASubscriber.getInstance();

			PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					try {
						// in case the file doesn't exist locally refresh
						try
						{
							// Out-of-sync local state is refreshed first; a failure here is
							// ignored so that the subscriber refresh still runs.
							if (!member.isSynchronized(IResource.DEPTH_INFINITE))
							{
								member.refreshLocal(IResource.DEPTH_INFINITE, monitor);
							}
						} catch(CoreException e){
							// ignore and keep going
						}
						// Depth zero refreshes only this file; a TeamException becomes an
						// InvocationTargetException, which the outer catch logs.
						subscriber.refresh(new IResource[] { member }, IResource.DEPTH_ZERO,  monitor);
					} catch (TeamException te) {
						throw new InvocationTargetException(te);
					}	
				}
			});
			// Read after busyCursorWhile returns, so it reflects the refresh just made.
			SyncInfo info = subscriber.getSyncInfo(member);
			if (isBidiCompareEnabled) {
				// The remote codepage is handed to the bidi handler only when the remote variant
				// wraps a CARMAMemberImpl; other variants get the bidi input without it.
				if(info.getRemote() instanceof CarmaResourceVariant){
					CARMAResource carmaResource = ((CarmaResourceVariant)info.getRemote()).getResource();
					if(carmaResource instanceof CARMAMemberImpl){
						//set remote codepage for ITypedElement of remote
						String remoteCp =((CARMAMemberImpl)carmaResource).getLocalCodepage() ;
						bidiHandler.setRemoteFileCp(info.getLocal(), remoteCp);
					}
				}
				CompareEditorInput input = (CompareEditorInput) bidiHandler.createBidiSyncInfoCompareInput(new CarmaSynchronizeParticipant(), info);
				CompareUI.openCompareEditor(input);
			} else {
				CompareEditorInput input = new SyncInfoCompareInput(new CarmaSynchronizeParticipant(), info);
				CompareUI.openCompareEditor(input);
			}
		} catch (InterruptedException e) {
		} 
		catch (InvocationTargetException ite) 
		{
			// Codes 2950 and 2951 keep the two failure kinds apart in the log.
			LogUtil.log(new Status(IStatus.ERROR, "com.ibm.carma.ui", 2950, //$NON-NLS-1$
					CarmaUIPlugin.getResourceString("compareRemote.error.ite", new Object[] { member }), ite)); //$NON-NLS-1$
		} 
		catch (TeamException te) 
		{
			LogUtil.log(new Status(IStatus.ERROR, "com.ibm.carma.ui", 2951, //$NON-NLS-1$
					CarmaUIPlugin.getResourceString("compareRemote.error.team", new Object[] { member }), te)); //$NON-NLS-1$
		}
	}

	/**
	 * Return the selected file in the workspace.
	 * @return the selected file, or null if not exactly one file is selected
	 */
	public IFile getSelectedFile()
	{
		// Returns a file only when there is exactly one mapping that contributes exactly one
		// resource of file type; folders, projects and multiple selections give null.
		ResourceMapping[] mappings = getSelectedResourceMappings("com.ibm.carma"); //$NON-NLS-1$
		if (mappings.length == 1)
		{
			IResource[] resources =  Utils.getContributedResources(new Object[] { mappings[0] });
			if (resources.length == 1 && resources[0].getType() == IResource.FILE)
			{
				return (IFile)resources[0];
			}
		}
		return null;
	}

	/**
	 * Only enable the action if a single CARMA member is selected.
	 */
	public boolean isEnabled()
	{
		ResourceMapping[] mappings = getSelectedResourceMappings("com.ibm.carma"); //$NON-NLS-1$
		if (mappings.length == 1)
		{
			CARMAResource selectedResource = getCarmaResource(mappings[0]);
			return selectedResource instanceof CARMAMember;
		}
		return false;
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		// Relabels the action on every selection change through calculateActionText.
		action.setText(calculateActionText());
	}
}
