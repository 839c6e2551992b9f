package com.ibm.carma.ui;

import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;

import org.eclipse.team.core.RepositoryProviderType;
import org.eclipse.team.core.subscribers.Subscriber;

/**
 * The factory for creating providers for RepositoryTypes. This factory is
 * responsible for providing a subscriber for the CARMA. The subscriber manages
 * all projects for a given CARMA.
 */
public class CarmaRepositoryProviderType extends RepositoryProviderType {
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Creates the instance.
	 */
	public CarmaRepositoryProviderType() {
		//Do nothing
	}

	/**
	 * Every CARMA project gets the same subscriber instance, so synchronization covers all of them
	 * together.
	 */
	@Override
	public Subscriber getSubscriber() {
		return CARMASubscriber.getInstance();
	}

}
