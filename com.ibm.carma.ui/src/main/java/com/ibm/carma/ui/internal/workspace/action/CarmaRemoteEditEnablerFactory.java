package com.ibm.carma.ui.internal.workspace.action;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.ui.local.CarmaRemoteEditEnabler;

/**
 * Extensions can implement this interface and be registered with the RemoteEditEnablerFactoryRegistry
 * in order to supply their own instance of CarmaRemoteEditEnabler.
 */
public interface CarmaRemoteEditEnablerFactory {
	
	/**
	 * Create the edit enabler for the given remote member.
	 */
	public CarmaRemoteEditEnabler createCarmaRemoteEditEnabler(CARMAMember remoteMember);
	
	
	/**
	 * Create the fetcher of temporary contents for the given remote member.
	 * 
	 * @param remoteMember
	 * @return the fetcher
	 */
	public CarmaTempContentsFetcher createTempContentsFetcher(CARMAMember remoteMember);
}
