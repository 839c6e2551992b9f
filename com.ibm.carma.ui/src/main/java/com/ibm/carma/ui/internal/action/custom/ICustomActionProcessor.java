/*
 * Contract for a custom action processor: two hooks, each given the action's event and a progress
 * monitor and each returning a result object.
 */
package com.ibm.carma.ui.internal.action.custom;

import com.ibm.carma.ui.internal.events.CustomActionProcessorEvent;
import com.ibm.carma.ui.internal.events.CustomActionProcessorResult;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ICustomActionProcessor {

	public CustomActionProcessorResult preProcess(CustomActionProcessorEvent evt, IProgressMonitor monitor);

	public CustomActionProcessorResult postProcess(CustomActionProcessorEvent evt, IProgressMonitor monitor);
}
