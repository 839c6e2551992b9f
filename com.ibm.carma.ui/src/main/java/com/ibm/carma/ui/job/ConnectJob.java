package com.ibm.carma.ui.job;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.DefineCarmaFiltersRegistry;
import com.ibm.ftt.common.logging.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * Connects every CARMA and repository manager in the collection, giving each one TICKS units of
 * progress.
 */
public class ConnectJob extends AbstractCarmaJob {
	public static final String COPYRIGHT = "Copyright Example Corporation 2005, 2010. All Rights Reserved";

	/**
	* The number of work ticks per resource
	*/
	private static final int TICKS = 100;

	/**
	 * The contextually specific collection of CARMAContent
	 * on which to perform the connect
	 */
	protected Collection resources;

	/**
	 * Constructor initializes fields
	 */
	public ConnectJob(String name, Collection resources) {
		super(name);
		this.resources = resources;
	}

	/**
	 * Method run is invoked when this job does its work.
	 *
	 * @param monitor IProgressMonitor
	 */
	protected IStatus run(IProgressMonitor monitor) {

		// total work = number of resources times number of ticks per resource
		monitor.beginTask(CarmaUIPlugin.getResourceString("connectJob_taskName"), resources.size() * TICKS);
		MultiStatus status = new MultiStatus(
									"com.ibm.carma.ui", //$NON-NLS-1$
									IStatus.ERROR,
									CarmaUIPlugin.getResourceString("connectJob_errMulti"),
									null);

		// Repository managers are held back so that every CARMA in the collection is connected
		// before any of them.
		Collection<RepositoryManager> rms = new ArrayList<RepositoryManager>();
		try {
			// Filter and execute a connect on the carmas.  Save the Repositorymanagers.
			Iterator i = resources.iterator();
			while (i.hasNext()) {
				Object obj = i.next();
				if (obj instanceof CARMA) {
					CARMA carma = (CARMA) obj;
					// provide feedback to user
					monitor.subTask(carma.getIdentifier());
					// Each connected resource uses its own TICKS share; for example, three
					// resources give a total of 300, with 100 each.
					ensureConnected(carma, new SubProgressMonitor(monitor, TICKS));
				}else if (obj instanceof RepositoryManager) {
					rms.add((RepositoryManager)obj);
				}
			}

			// We have a good connection to all required carmas, lets see if any RAMs were selected...
			for (RepositoryManager rm : rms) {
				String singleFilter = "*";
				Collection<String> currentFilters = null;
				String defaultFilter = null;

				if (defaultFilter != null) {
					singleFilter = defaultFilter;
				} else if (rm instanceof FilterContentImpl) {
					FilterContentImpl filterItem = (FilterContentImpl) rm;
					// A filter node stands for its containing repository manager, so the container
					// is connected and the node's typed key becomes the filter.
					rm = (RepositoryManager) filterItem.eContainer();
					singleFilter = filterItem.getTypedKey();
				} else if (rm instanceof Filterable) {
					currentFilters = ((Filterable) rm).getFilters();
				}
				// The filter comes first from the registry, then from the manager's own filters,
				// then from "*" or the typed key.
				if (currentFilters == null || currentFilters.isEmpty()) {
					DefineCarmaFiltersRegistry defineCarmaFiltersRegistry = DefineCarmaFiltersRegistry.getRegistry();
					String newFilter = defineCarmaFiltersRegistry.getFilter(rm);
					if (newFilter != null && !newFilter.isEmpty()) {
						currentFilters = Collections.singleton(newFilter);
					} else {
						// fall back to the repository manager's own filters
						if (rm instanceof Filterable) {
							currentFilters = ((Filterable) rm).getFilters();
						}
						if (currentFilters == null || currentFilters.isEmpty()) {
							currentFilters = Collections.singleton(singleFilter);
						}
					}
				}
				
				monitor.subTask(rm.getName());
				ensureConnected(rm, new SubProgressMonitor(monitor, TICKS));
			}

			// A single child status is returned unwrapped, several are logged and returned
			// together, and none gives OK.
			if (status.getChildren().length == 1) {
				return status.getChildren()[0];
			} else if (status.getChildren().length > 1) {
				LogUtil.log(status);
				return status;
			}
		} finally {
			// This runs in finally so the monitor is closed even if a connect throws.
			monitor.done();
		}

		return Status.OK_STATUS;
	}


}
