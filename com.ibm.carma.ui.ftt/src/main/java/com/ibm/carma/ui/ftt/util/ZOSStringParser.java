/*
 * Splits a "DATASET(MEMBER)" string into data-set and member names, stored through the inherited
 * identifier setters, and records flags describing how far the parentheses go.
 */
package com.ibm.carma.ui.ftt.util;

import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSResourceIdentifierImpl;

public class ZOSStringParser extends ZOSResourceIdentifierImpl{
	public static final String COPYRIGHT =
		"Copyright Acme Software 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

	private boolean memberStart;
	private boolean memberEnd;
	private boolean complete;
	private String identifier;
	
	/**
	 * With no identifier set, all three flags stay false, so isComplete is false.
	 */
	public ZOSStringParser(){}
	
	public ZOSStringParser(String identifier){

		setIdentifer(identifier);
	}
	
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * A null identifier is stored, but the earlier names and flags are left unchanged. Examples:
	 * "A.B(" is incomplete with a null member, "A.B(M" gives member "M" with memberEnd false,
	 * "A.B(M)" sets memberEnd, and "A.B" has no member.
	 */
	public void setIdentifer(String identifier) {
		this.identifier = identifier;
		if(identifier == null)
			return;
		
		memberEnd = false;
		memberStart = false;
		complete = true;
		
		int loc = identifier.indexOf('(');
		if (loc > -1) {
			memberStart = true;
			setDataSetName(identifier.substring(0, loc));
			if (loc == identifier.length()-1) {
				// member is not complete, as the last character is
				// the open parenthesis
				complete = false;
				setMemberName(null);
			} else {
				int last;

				if (identifier.endsWith(")")){ //$NON-NLS-1$
					last = identifier.length() - 1;
					memberEnd = true;
				} else 
					last = identifier.length();
				
				setMemberName(identifier.substring(loc+1, last));
			}
		} else {
			// no left parenthesis - could be a complete data set name
			setDataSetName(identifier);
			setMemberName(null);
		}	
		
	}

	public boolean isComplete() {
		return complete;
	}

	public boolean isMemberEnd() {
		return memberEnd;
	}

	public boolean isMemberStart() {
		return memberStart;
	}
	
	/**
	 * This is true for any non-null member, including the empty one parsed from "A.B()".
	 */
	public boolean isSetMemberName(){
		if (this.getMemberName() != null)
			return true;
		else 
			return false;
	}
	
	public boolean isSetDataSetName(){
		if (this.getDataSetName() != null)
			return true;
		else 
			return false;
	}
	
}
