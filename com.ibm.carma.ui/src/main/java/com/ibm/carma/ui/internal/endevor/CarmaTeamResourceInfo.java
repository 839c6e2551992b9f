/*
 * Team resource handle that stores a string or a CARMA resource through its StringReference base
 * and implements only part of ITeamResourceInfo.
 */
package com.ibm.carma.ui.internal.endevor;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.ui.internal.mapper.StringReference;
import com.ibm.ftt.common.team.integration.IResourceInfo;
import com.ibm.ftt.common.team.integration.ITeamResourceInfo;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class CarmaTeamResourceInfo extends StringReference implements ITeamResourceInfo {
	public CarmaTeamResourceInfo(String provider) {
		super(provider);
	}
	/**
	 * Starts from an empty string and then attaches the CARMA resource; if attaching throws, the
	 * trace is printed and construction still completes.
	 */
	public CarmaTeamResourceInfo(CARMAResource provider) {
		super("");
		try {
			this.setCarmaResource(provider);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	/**
	 * not supported for CarmaTeamResourceInfo
	 */
	public IPath getLocalSandboxPath() {
		return null;
	}
	public IPath getRemoteSandboxPath() {
		return null;
	}
	/**
	 * Returns this object itself, so callers of getResource receive the reference rather than a
	 * separate resource.
	 */
	public Object getResource() {
		return this;
	}
	public void setRemoteSandboxPath(IPath remoteSandboxName) {}

	/**
	 * Assumes the stored local resource is a String.
	 */
	public String getIdentifier() {
		return(String) this.getLocalResource();
	}
    /**
     * Code pages and transfer mode are unsupported: each of their getters and setters throws
     * UnsupportedOperationException.
     */
    public String getLocalCodePage(){
    	throw new UnsupportedOperationException();
    }
    public String getRemoteCodePage(){
    	throw new UnsupportedOperationException();
    }
	/**
	 * Carma does not implement!!!!
	 */
    public IResourceInfo.TRANSFER_MODE getTransferMode(){
    	throw new UnsupportedOperationException();
    }
    public void setLocalCodePage(String aCodePage){
    	throw new UnsupportedOperationException();
    }
    public void setRemoteCodePage(String aCodePage){
    	throw new UnsupportedOperationException();

    }
    public void setTransferMode(IResourceInfo.TRANSFER_MODE aTransferMode){
    	throw new UnsupportedOperationException();

    }
}
