/*
 * Defines the team synchronize participant for CARMA resources. Each instance is bound to the
 * CARMASubscriber singleton and gets its own secondary id. Its page configuration receives the
 * BIDI compare group, the commit and update move group and the update group. When a compare editor
 * opens for an element, three steps run in order: the base variant is prepared, the superclass
 * builds the compare input, and the left and right labels are replaced with CARMA text. Each step
 * reads the element's SyncInfo through the adapter mechanism.
 */
package com.ibm.carma.ui.internal.team.sync.ui;

import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.carma.ui.internal.team.sync.CARMASyncInfo;
import com.ibm.carma.ui.internal.team.sync.CarmaResourceVariant;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.internal.ui.synchronize.SyncInfoModelElement;
import org.eclipse.team.ui.TeamUI;
import org.eclipse.team.ui.synchronize.ISynchronizeModelElement;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.ISynchronizeScope;
import org.eclipse.team.ui.synchronize.SubscriberParticipant;

public class CarmaSynchronizeParticipant extends SubscriberParticipant {

	private static final String PARTICIPANT_ID = "com.ibm.carma.ui.sync.local"; //$NON-NLS-1$
	
	/**
	 * Constucts a CARMASynchronizeParticipant
	 * 
	 */
	public CarmaSynchronizeParticipant() {
		init();
	}
	
	/**
	 * Constructs a CARMASynchronizeParticipant and initializes it with the scope
	 * 
	 * @param scope Synchronization scope
	 */
	public CarmaSynchronizeParticipant(ISynchronizeScope scope) {
		super(scope);
		init();
	}
	
	/**
	 * Both constructors call this, and only after any scope has gone to the superclass. A
	 * CoreException while loading the registered participant descriptor is ignored, so the
	 * participant still gets its subscriber, just without that initialization data.
	 */
	private void init() {
		try {
			setInitializationData(TeamUI.getSynchronizeManager().getParticipantDescriptor(PARTICIPANT_ID));
		}
		catch ( CoreException e ) {
			// Ignore.
		}
		setSubscriber(CARMASubscriber.getInstance());
		
		// always create a new participant when launching from the team menu
		setSecondaryId(Long.toString(System.currentTimeMillis()));
	}
	
	/**
	 * Adds three action groups and enables all four view modes, combined as bit flags; the page
	 * opens in BOTH_MODE, which shows incoming and outgoing changes together.
	 */
	protected void initializeConfiguration(ISynchronizePageConfiguration configuration) {
		super.initializeConfiguration(configuration);
		configuration.addActionContribution(new BidiCompareActionGroup());
		configuration.addActionContribution(new SyncMoveActionGroup());
		configuration.addActionContribution(new SyncUpdateActionGroup());
		configuration.setSupportedModes(
				ISynchronizePageConfiguration.BOTH_MODE | 
				ISynchronizePageConfiguration.CONFLICTING_MODE |
				ISynchronizePageConfiguration.INCOMING_MODE | 
				ISynchronizePageConfiguration.OUTGOING_MODE);
		configuration.setMode(ISynchronizePageConfiguration.BOTH_MODE);
	}

    /**
     * Order matters: the base contents and the ancestor are adjusted before the superclass builds
     * the compare input from the element, and the labels are set last so they are the values left
     * in the configuration.
     */
    public void prepareCompareInput(ISynchronizeModelElement element, CompareConfiguration config, IProgressMonitor monitor) throws TeamException {
		locateBaseContents(element, config, monitor);
		super.prepareCompareInput(element, config, monitor);
		updateLabels(element, config);
	}
	

	/**
	 * Returns null when the element has no SyncInfo adapter; both callers check for that.
	 */
	private SyncInfo getSyncInfo(ISynchronizeModelElement element) {

        IAdaptable temp = (IAdaptable)element;
        SyncInfo test = (SyncInfo) temp.getAdapter(SyncInfo.class);
		
        return test;
	}

	
	private void locateBaseContents(ISynchronizeModelElement element, CompareConfiguration config,
			IProgressMonitor monitor) throws TeamException {
		
	      SyncInfo info = getSyncInfo(element);
	        
	        if(info != null) {
	            
	            IResource local = info.getLocal();
	             
	            CarmaResourceVariant variant = (CarmaResourceVariant) info.getBase();
	            
	            // Nothing is done when there is no base or its contents are already cached, so
	            // repeated compares of the same element skip the work below.
	            if(variant == null || variant.isContentsCached()) 
	                return;
				
	                // Only a local file whose base is not a container is handled. For a conflict,
	                // the element's ancestor is cleared and the sync info is marked
	                // non-directional, so the compare has no common ancestor.
	                if(local != null && variant.isContainer() == false && local.getType() == IResource.FILE) {

	                	int kind = info.getKind();
	                	
	    				if (SyncInfo.getDirection(kind) == SyncInfo.CONFLICTING
	    						&& element instanceof SyncInfoModelElement) {
	    					((SyncInfoModelElement) element).setAncestor(null);
	    					((CARMASyncInfo) info).setDirectional(false);
	    				}

	                	// For an incoming change, the base variant's contents are filled from the
	                	// local file. A CoreException is rethrown as a TeamException, so
	                	// prepareCompareInput reports it.
	                	if (SyncInfo.getDirection(kind) == SyncInfo.INCOMING) {
    					try {
    					    variant.setContents((IFile)local, monitor);
    					} catch(CoreException ce) {
    					    throw TeamException.asTeamException(ce);
    					}
	                	}
	                }
	        }
	}

	/**
	 * Leaves the labels untouched when there is no SyncInfo or the local resource has no CARMA
	 * reference.
	 */
	private void updateLabels(ISynchronizeModelElement element, CompareConfiguration config) throws TeamException {
		SyncInfo info = getSyncInfo(element);
		
		ICARMAResourceReference reference = info != null ? ResourceUtils.getCarmaResourceReference(info.getLocal()) : null;
		
        if(reference != null) {
            config.setLeftLabel(CarmaUIMessages.compareUI_localLabel);
            
            if(info != null) { 
                try {
                    // The right label format gets three arguments: the repository manager name,
                    // the local resource name, and the remote variant's content identifier, or an
                    // empty string when there is no remote.
                    config.setRightLabel(NLS.bind(CarmaUIMessages.compareUI_remoteLabel, new Object[]{reference.getRepositoryManagerName(), reference.getLocalResourceName(), (info.getRemote() != null ? info.getRemote().getContentIdentifier() : "")})); //$NON-NLS-1$
                } catch(CoreException ce) {
                    TeamException.asTeamException(ce);
                }
            }
        }			
	}
	
}
