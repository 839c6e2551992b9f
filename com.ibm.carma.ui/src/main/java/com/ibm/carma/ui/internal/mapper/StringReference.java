/*
 * Holds a reference as one newline-separated string and splits it into an ordered list of parts,
 * which property lookups read by position. The setCarmaResource overloads register an identity
 * reference, rebuild the string from live model objects and re-split it. Most other reference
 * operations do nothing or return null or false.
 */
package com.ibm.carma.ui.internal.mapper;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.ui.action.custom.CarmaTaskMemento;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.carma.ui.mapper.IReferenceVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.viewers.IDecoration;

@SuppressWarnings({ "restriction" })
public class StringReference extends PropertyReference {

	public static final String COPYRIGHT = "(C) Copyright Example Corp. 2009 All Rights Reserved"; //$NON-NLS-1$

	// Raw joined string, and the only input to initialize; after any change to it, initialize must
	// run again or values goes stale.
	public String localResource;

	// Parts of localResource in order: index 0 is the CARMA identifier, then the repository
	// manager, repository and member ids.
	public ArrayList<String> values;

	public StringReference(String reference) {
		localResource = reference;
		initialize();
	}

	/* Splits the reference into its newline-separated parts. */
	protected void initialize() {
		if (values == null) {
			values = new ArrayList<String>();
		}
		// Clearing before refilling lets this run on each reassignment without keeping parts from
		// an earlier string.
		values.clear();
		// StringTokenizer drops empty tokens, so "A\n\nB" yields [A, B] and B moves up into the
		// second position.
		StringTokenizer tokenizer = new StringTokenizer(localResource, "\n", false); //$NON-NLS-1$
		while (tokenizer.hasMoreTokens()) {
			values.add(tokenizer.nextToken());
		}

	}

	@Override
	public void decorate(IDecoration decoration) {
	}

	public Collection<ICARMAResourceReference> getChildren() {
		return null;
	}

	public ICARMAResourceReference getInstanceReference() {
		return null;
	}

	public boolean isAssociated() {
		return false;
	}

	public boolean isManaged() {
		return false;
	}

	// Project properties use the same positional lookup as resource properties.
	protected String getProjectProperty(QualifiedName name) throws CoreException {
		return getResourceProperty(name);
	}

	// Each known name maps to a fixed index; for "X\nY", CARMA_ID gives X, REPOSITORY_MANAGER_TYPE
	// gives Y, and the other two names give null.
	protected String getResourceProperty(QualifiedName name) throws CoreException {
		if (CARMA_ID.equals(name)) {
			return (values.size() >= 1 ? values.get(0) : null);
		} else if (REPOSITORY_MANAGER_TYPE.equals(name)) {
			return (values.size() >= 2 ? values.get(1) : null);
		} else if (REPOSITORY_INSTANCE_ID.equals(name)) {
			return (values.size() >= 3 ? values.get(2) : null);
		} else if (REMOTE_RESOURCE_ID.equals(name)) {
			return (values.size() >= 4 ? values.get(3) : null);
		}
		return null;
	}

	public void manage(IProgressMonitor monitor) throws CoreException {
	}

	public void setCarmaResource(CARMAResource resource) throws CoreException {
		setReference(new IdentityReference(resource));
		// A null resource leaves the string null and the parts empty, so every property lookup
		// returns null.
		if (resource == null) {
			this.localResource = null;
			if (this.values != null) {
				this.values.clear();
			}
		} else {
			// Builds four parts, e.g. "C\nRM\nR\nM", one for each index read by
			// getResourceProperty.
			String temp = resource.getCARMA().getIdentifier() + "\n" + resource.getRepositoryManager().getName() + "\n" +  //$NON-NLS-1$ //$NON-NLS-2$
			resource.getRepository().getMemberId() + "\n" + resource.getMemberId(); //$NON-NLS-1$
			this.localResource = temp;
			initialize();
		}
	}

	public void setCarmaResource(RepositoryManager rm) throws CoreException {
		setReference(new IdentityReference(rm));
		// Only two parts, so REPOSITORY_INSTANCE_ID and REMOTE_RESOURCE_ID resolve to null.
		this.localResource = rm.getCARMA().getIdentifier() + "\n" + rm.getName(); //$NON-NLS-1$
		initialize();
	}

	public void unmanage(IProgressMonitor monitor) throws CoreException {
	}

	public void accept(IReferenceVisitor visitor) throws CoreException {
	}

	public CARMAResource create(IProgressMonitor monitor, ResourceContainer parent, CarmaTaskMemento memento)
	        throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		return null;
	}

	public Object getLocalResource() {
		return localResource;
	}

	public String getLocalResourceName() {
		return localResource;
	}

	public boolean isContainer() {
		return false;
	}

	public boolean isMember() {
		return false;
	}

}
