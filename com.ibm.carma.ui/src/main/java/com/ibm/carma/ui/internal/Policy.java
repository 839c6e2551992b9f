/*
 * Holds shared debug switches, progress-monitor defaults and a check that turns a failed IStatus
 * into an exception.
 */
package com.ibm.carma.ui.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;

public final class Policy {
    
	public static final String COPYRIGHT = "Copyright Example Vendor 2006, 2010. All Rights Reserved"; //$NON-NLS-1$

	public static boolean DEBUG = false;
	
	public static boolean DEBUG_PERSIST = false;
    
    public static final int DEFAULT_TICKS_PER_TASK = 1000;
    
    public static final String DEFAULT_TASK_NAME = ""; //$NON-NLS-1$
    
    /**
     * OK statuses return silently; a status matching CANCEL raises the unchecked
     * OperationCanceledException, and any other non-OK status raises a CoreException carrying it.
     */
    public final static void checkStatus(IStatus status) throws CoreException {
        if (!status.isOK()) {
            if (status.matches(IStatus.CANCEL)){
                throw new OperationCanceledException();
            }
            throw new CoreException(status);
        }
    }
    
}
