package com.ibm.carma.ui.internal.util;

import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.mapping.ResourceMapping;

/**
 * This class is a property tester for Eclipse expressions, that may be used to determine enablement of menu items or popup commands.
 * CARMA contributes the following properties: managed, associated and content
 * - managed returns true if the objects in the selection are managed by CARMA
 * - associated returns true if the objects in the selection are associated
 * - content returns true if the objects in the selection are CARMA content
 */

public class CarmaWorkspacePropertyTester extends PropertyTester {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	protected static final String MANAGED_PROPERTY = "managed"; //$NON-NLS-1$
	protected static final String ASSOCIATED_PROPERTY = "associated"; //$NON-NLS-1$
	protected static final String CONTENT_PROPERTY = "content"; //$NON-NLS-1$


	
	public CarmaWorkspacePropertyTester(){
		super();
	}
	
	/*
	 * The CarmaWorkspacePropertyTester is only interested in ResourceMapping objects.
	 * 
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// we are only interested in ResourceMapping objects
		if (!(receiver instanceof ResourceMapping))
			return false;
		
		// The mapping's model object is resolved to a CARMA reference. Anything that does not
		// resolve answers false for every property.
		ICARMAResourceReference reference = ResourceUtils.getCarmaResourceReference(((ResourceMapping)receiver).getModelObject());
		if (reference == null)
			return false;
			
		// Property names must match exactly, and an unknown property falls through to false. args
		// and expectedValue are never consulted, so the raw boolean is returned.
		if(MANAGED_PROPERTY.equals(property))
			return reference.isManaged();
		else if(ASSOCIATED_PROPERTY.equals(property))
			return reference.isAssociated();
		else if(CONTENT_PROPERTY.equals(property)) {
			// Looking up the remote resource can throw. Any exception counts as "not content" and
			// is traced only when debugging is on.
			try {
				return (reference.getCarmaResource() instanceof CARMAContent);
			} catch (Exception e) {
				if (Policy.DEBUG)
					TraceUtil.trace(this, "Could not locate the resource associated with " + reference.getLocalResourceName(), e); //$NON-NLS-1$
				// cannot locate the resource associated with the element.
				return false;
			}
		}
		return false;
	}

}
