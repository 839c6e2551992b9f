/*
 * Maps a single logical z/OS resource to a CARMA member. create makes a member under a given
 * container and copies the host content into it. manage copies the member's code pages, bidi
 * settings, extension and binary flag into an MVS file mapping override on the logical resource.
 * isManaged checks the owning subproject for the CARMA nature. Registry notifications are sent
 * when the CARMA resource is set or cleared.
 */
package com.ibm.carma.ui.ftt.mapper;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.action.custom.CarmaTaskMemento;
import com.ibm.carma.ui.action.custom.CustomActionUtil;
import com.ibm.carma.ui.ftt.internal.LogicalResourceReferenceListenerRegistery;
import com.ibm.carma.ui.ftt.util.CopyUtil;
import com.ibm.carma.ui.ftt.util.FTTUtils;
import com.ibm.carma.ui.internal.bidi.BidiProperties;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.bidi.extensions.IBIDIOptionsSpec;
import com.ibm.ftt.bidi.extensions.IBidiOptions;
import com.ibm.ftt.projects.zos.zoslogical.ILZOSResource;
import com.ibm.ftt.resources.core.physical.IMVSFileMapping;
import com.ibm.ftt.resources.zos.mapping.impl.MVSFileMapping;
import com.ibm.ftt.resources.zos.mapping.impl.MappingUtility;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * A reference to an <code>ILZOSResource</code>
 */
public class LogicalResourceReference extends BaseLogicalResourceReference<ILZOSResource> {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$

    /**
     * Create a reference
     * @param resource the underlying logical program model object
     * not <code>null</code>
     */
    public LogicalResourceReference(ILZOSResource resource) {
        super(resource);
    }

    public ICARMAResourceReference getInstanceReference() {
        // A new LogicalSubprojectReference is built on each call, so callers get distinct objects
        // for the same subproject.
        return new LogicalSubprojectReference(getLocalResource().getSubProject());
    }

    public CARMAResource create(IProgressMonitor monitor, ResourceContainer parentContainer, CarmaTaskMemento memento) throws CoreException,
            NotConnectedException, UnsupportedCARMAOperationException {
        // The 200 work units are split evenly: 100 go to member creation and 100 to the content
        // copy.
        monitor.beginTask("", 200)
        ;
        CARMAResource result = null;
        
		try {  
            // The member takes the physical resource's name, but the copy reads from the logical
            // resource's host name. Custom parameters come from the memento for the create-member
            // task id.
            result = parentContainer.createMember(
		    new SubProgressMonitor(monitor, 100), 
		    getLocalResource().getPhysicalResource().getName(), 
		    CustomActionUtil.getCustomParametersForTask(memento, parentContainer, "carma.container.create.member")); //$NON-NLS-1$
            // The cast assumes that createMember returned a CARMAMember.
            CopyUtil.copyFromWithFallback(memento, (CARMAMember)result, FTTUtils.getHostName(getLocalResource()),
			    new SubProgressMonitor(monitor, 100));			
		}
		catch (NotSynchronizedException nse) {
			// A NotSynchronizedException from either step returns null instead of propagating. The
			// finally block still calls done on the monitor.
			return null;
		}
		finally {
			monitor.done();
		}
		return result;
    }

    /**
     * Null and empty input are returned unchanged. Otherwise, if the trimmed value starts with a
     * digit, the prefix is added to the trimmed value, so " 500" becomes "IBM-500". Any other
     * value, such as "IBM-500", is returned untrimmed and unchanged.
     */
    protected String formatRemoteCodepage(String codepage){    	
        if(codepage == null || codepage.length() == 0){
        	return codepage;
        }else {
        	char startChar = codepage.trim().charAt(0);
			if(Character.isDigit(startChar)){
				return "IBM-" + codepage.trim(); //$NON-NLS-1$
			}else {
				return codepage;
			}
        }
    }
    
    
    public void manage(IProgressMonitor monitor) throws CoreException  {
    	CARMAResource resource = null;
		try {
			// If the reference is not yet synchronized, manage does nothing. It also does nothing
			// unless the CARMA resource is a member.
			resource = getCarmaResource();
		} catch (NotSynchronizedException e) {
			return;
		} 
		if (resource instanceof CARMAMember) {
			CARMAMember member = (CARMAMember)resource;
			IMVSFileMapping mapping = MappingUtility.createMapping();
			mapping.setLocalCodePage(member.getLocalCodepage());
			mapping.setHostCodePage(formatRemoteCodepage(member.getRemoteCodepage()));
			IBIDIHandler bidiHandler = com.ibm.ftt.bidi.extensions.Activator.getDefault().getBIDIHandler();
			// A bidi conversion file reported by the handler takes precedence. Only without one,
			// and only for an MVSFileMapping, are the member's bidi options loaded and turned into
			// an options spec. With no handler, neither bidi step runs.
			if (bidiHandler!=null && bidiHandler.isConversionFile(member.getBidiOptions()))
				mapping.setBCTFileName(bidiHandler.getConversionFile(member.getBidiOptions()).getAbsolutePath());
			else if (mapping instanceof MVSFileMapping && bidiHandler!=null) {
					IBidiOptions bo = bidiHandler.createBidiOptions();
					BidiProperties.loadBidiOptions(member.getBidiOptions(), bo);
					IBIDIOptionsSpec spec = com.ibm.ftt.bidi.extensions.Activator.getDefault().getBIDIOptionsSpec();
					if (spec!=null) 
						((MVSFileMapping)mapping).setBidiOptionsSpec(spec.createSpecFromOptions(bo));
			}	
			String ext = member.getLocalExtension();
			// An empty extension or the "<No Extension>" placeholder leaves the mapping's
			// extension unset.
			if (!StringUtils.isEmpty(ext)  && !ext.equals("<No Extension>")) //$NON-NLS-1$
				mapping.setLocalFileExtension(ext);
			mapping.setBinary(member.isBinary());
			// The finished mapping is stored as an override on the logical resource.
			getLocalResource().setMVSFileMappingOverride(mapping);
		}
    }
	
	/**
	 * Unmanaging a single resource does nothing, because managed state is the nature on the owning
	 * subproject.
	 */
	public void unmanage(IProgressMonitor monitor) {
	}

	public boolean isManaged() {
		try {
            return getLocalResource().getSubProject().hasNature(
		            "com.ibm.carma.ui.ftt.carmaNature"); //$NON-NLS-1$
        } catch (CoreException e) {
        	// Any failure while reading the nature counts as unmanaged.
        	return false;
        }
	}

	public void setCarmaResource(CARMAResource resource) throws CoreException {
		// Listeners hear about removal before the resource is cleared and about addition after it
		// is set. This way, each listener sees the reference while it is still attached.
		if (resource == null) {
			LogicalResourceReferenceListenerRegistery.notifyPreRemove(this);
		}
		
		super.setCarmaResource(resource);
		
		if (resource != null) {
			LogicalResourceReferenceListenerRegistery.notifyPostAdd(this);
		}
	}
    
    public void setCarmaResource(RepositoryManager rm)
        throws CoreException {
        // Binding this reference to a repository manager is not supported, and this always throws.
        throw new UnsupportedOperationException();
    }
}
