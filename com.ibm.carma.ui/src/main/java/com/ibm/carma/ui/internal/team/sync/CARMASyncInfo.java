package com.ibm.carma.ui.internal.team.sync;

import org.eclipse.core.resources.IResource;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.core.variants.IResourceVariant;
import org.eclipse.team.core.variants.IResourceVariantComparator;

/**
 * The synchronization state of a resource shared with CARMA. It can be made
 * non-directional: the change is then shown as a two-way difference between
 * the local and the remote resource, without the base.
 */
public class CARMASyncInfo extends SyncInfo {

	/**
	 * Directional by default, as in SyncInfo.
	 */
	private boolean directional = true;

	public CARMASyncInfo(IResource local, IResourceVariant base, IResourceVariant remote,
			IResourceVariantComparator comparator) {
		super(local, base, remote, comparator);
	}

	/**
	 * @param directional <code>false</code> to show the change without its
	 *            direction (incoming, outgoing or conflicting)
	 */
	public void setDirectional(boolean directional) {
		this.directional = directional;
	}

	public int getKind() {
		int kind = super.getKind();
		// CHANGE_MASK keeps only the addition, deletion or change bits and drops the direction
		// bits, so CONFLICTING | CHANGE is reported as CHANGE.
		return directional ? kind : kind & CHANGE_MASK;
	}
}
