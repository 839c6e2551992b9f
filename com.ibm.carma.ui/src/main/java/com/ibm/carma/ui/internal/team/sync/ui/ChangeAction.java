package com.ibm.carma.ui.internal.team.sync.ui;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.adapter.ResourceUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.team.ui.synchronize.ISynchronizeModelElement;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.SynchronizeModelAction;

/**
 * Action for commit and update operations. Uses a RAM-specific text when all
 * selected projects belong to the same RAM.
 */
public abstract class ChangeAction extends SynchronizeModelAction {
	public static final String COPYRIGHT = "Copyright Example Corp. 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	private final String defaultText;

	private final String singleRAMText;

	/**
	 * Creates a new instance of a commit or update action.
	 * 
	 * @param defaultText
	 *            the default text for the action
	 * @param singleRAMText
	 *            the format string used for the action when only one RAM is
	 *            involved
	 * @param configuration
	 *            the configuration for the action
	 */
	public ChangeAction(String defaultText, String singleRAMText,
			ISynchronizePageConfiguration configuration) {
		super(defaultText, configuration);
		this.defaultText = defaultText;
		this.singleRAMText = singleRAMText;
	}

	/**
	 * The text is recomputed on every selection change, before the superclass decides whether the
	 * action is enabled.
	 */
	protected boolean updateSelection(IStructuredSelection selection) {
		setText(calculateActionText(getSelectedProjects(selection)));
		return super.updateSelection(selection);
	}

	/**
	 * Collects the distinct projects of the selected sync elements. Other selected objects and
	 * elements without a resource are ignored, and an empty selection gives an empty array.
	 */
	private IProject[] getSelectedProjects(IStructuredSelection selection) {

		Set<IProject> projects = new HashSet<IProject>();

		for (Iterator i = selection.iterator(); i.hasNext();) {
			Object obj = i.next();
			if (obj instanceof ISynchronizeModelElement) {
				IResource resource = ((ISynchronizeModelElement) obj)
						.getResource();
				if (resource == null)
					continue;

				IProject project = resource.getProject();
				if (project != null)
					projects.add(project);
			}
		}

		return (IProject[]) projects.toArray(new IProject[projects.size()]);
	}

	/**
	 * Returns singleRAMText bound to the RAM name only when every project maps to a CARMA resource
	 * of the same RAM. Otherwise, including for an empty array, it returns defaultText. Example:
	 * projects in RAMs "A" and "A" give singleRAMText with "A"; "A" and "B" give defaultText.
	 */
	private String calculateActionText(IProject[] projects) {
		String ramName = null;
		for (IProject resource : projects) {
			CARMAResource cResource = ResourceUtils.getCarmaResource(resource);
			if (cResource == null) {
				// no CARMA resource
				ramName = null;
				break;
			} else if (ramName == null) {
				// first project - get RAM name
				ramName = cResource.getRepositoryManager().getName();
			} else if (!ramName.equals(cResource.getRepositoryManager().getName())) {
				// name doesn't match - multiple RAMs in selection
				ramName = null;
				break;
			}
		}
		if (ramName == null)
			return defaultText;
		return NLS.bind(singleRAMText, ramName);
	}

}
