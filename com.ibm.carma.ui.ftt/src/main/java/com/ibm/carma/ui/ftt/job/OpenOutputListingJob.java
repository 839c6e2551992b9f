/*
 * Runs custom action 118 as a background job on the given CARMA content, then opens the resulting
 * output listing data set. When returns arrive, displayCustomReturns takes the first accepter and
 * the first return, and scans that return's values for strings. For each string, it builds a z/OS
 * resource identifier from the accepter's aliasName connection property and that data set name. A
 * resource that is found is opened in an editor asynchronously on the UI thread. A resource that
 * is not found produces an error dialog shown synchronously, which blocks the job thread until the
 * dialog closes.
 */
package com.ibm.carma.ui.ftt.job;

import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.impl.ReturnItemImpl;
import com.ibm.carma.ui.ftt.Policy;
import com.ibm.carma.ui.ftt.RemoteProjectResources;
import com.ibm.carma.ui.job.CustomActionJob;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.zosfactory.ZOSPhysicalResourceFinder;
import com.ibm.ftt.resources.zos.zosfactory.ZOSResourceIdentifier;
import com.ibm.ftt.resources.zos.zosfactory.ZosfactoryFactory;
import com.ibm.ftt.ui.resources.core.editor.EditorOpener;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class OpenOutputListingJob extends CustomActionJob<CARMAContent>
{
	public static final String COPYRIGHT = "(C) Copyright Sample Vendor 2009 All Rights Reserved";

	public OpenOutputListingJob(String name, CARMAContent[] content)
	{
		// "118" is the ID of the open output custom action
		super(name, "118", content); 
		// Marks the job as user-initiated, so the Eclipse job framework can show its progress to
		// the user.
		setUser(true);
	}

	/**
	 * @param actionID ID of the custom action
	 * @param returnMap Map of CustomActionAccepters and CaRMAReturns 
	 * returned by the custom action
	 */
	public void displayCustomReturns(String actionID, Map<? extends CustomActionAccepter, ? extends CARMAReturn> returnMap)
	{
		/*
		 * Only the first accepter and the first return are used.
		 */
		final CustomActionAccepter accepter = (CustomActionAccepter)returnMap.keySet().toArray(new CustomActionAccepter[returnMap.keySet().size()])[0];
		// Keys and values are read as separate arrays. With a single-entry map, the two index-0
		// items belong to the same entry.
		CARMAReturn result = (CARMAReturn)returnMap.values().toArray(new CARMAReturn[returnMap.entrySet().size()])[0];
		//Look for the output listing data set name among the return values
	    EMap<?, ?> retVals = result.getReturnValues();
	    String seqdataset = null;
	    // Every String value is treated as a data set name. If there are several, each is looked
	    // up and handled in turn. Non-String values are only logged.
	    for (Iterator<?> itr = retVals.iterator(); itr.hasNext();)
	    {
	    	ReturnItemImpl rItem = (ReturnItemImpl)itr.next();
	    	Policy.debug(this, "Key = " + rItem.getTypedKey().getName(), null);
	    	Policy.debug(this, "Value = " + rItem.getTypedValue(), null);
	    	if (rItem.getTypedValue() instanceof String)
	    	{
	    		seqdataset = (String)rItem.getTypedValue();
	    		if (accepter instanceof CARMAMember)
				{
	    			// The aliasName connection property names the system used for the resource
	    			// lookup.
	    			EMap<String,String> connection = ((CARMAMember)accepter).getCARMA().getConnectionProperties();
	    			String aliasName = (String)connection.get("aliasName");
					ZOSResourceIdentifier resId = ZosfactoryFactory.eINSTANCE.createZOSResourceIdentifier();
					resId.setSystem(aliasName);
					resId.setDataSetName(seqdataset);
					final ZOSPhysicalResourceFinder finder = ZOSPhysicalResourceFinder.eINSTANCE;
					// The lookup uses the system alias and the data set name; a null result means
					// no matching physical resource was found.
					final IPhysicalResource resource = finder.findPhysicalResource(resId);
					if (resource != null)
					{
						Display display = PlatformUI.getWorkbench().getDisplay();
				        // asyncExec lets the job thread continue without waiting. Any exception
				        // from opening the editor is printed and then dropped.
				        display.asyncExec(
				                new Runnable() {
				                    public void run() {
				                        try {
				                            EditorOpener.getInstance().open(resource);
				                        } catch (Exception e) {
				                            e.printStackTrace();
				                            return;
				                        }
				                    }
				                }
				            );
					}
					else
					{
						// A final copy is needed because the anonymous Runnable can only capture
						// final locals, and seqdataset is reassigned on each loop pass.
						final String seqdataset2 = seqdataset;
						// syncExec waits until the dialog is dismissed, so any later return values
						// are processed only after the user closes it.
						Display.getDefault().syncExec(new Runnable()
						{
							public void run()
							{
								Shell shell = Display.getDefault().getActiveShell();
							    MessageDialog dialog = new MessageDialog(shell,
							        RemoteProjectResources.openOutput_error_title, null,
							        NLS.bind(RemoteProjectResources.openOutput_error_message, seqdataset2),
							        MessageDialog.ERROR,
							        new String[]
							        {
							          IDialogConstants.OK_LABEL 
							        },
							        0);
							    dialog.open();
							}
						});
					}
				}
	    	}
	    }
	}
}
