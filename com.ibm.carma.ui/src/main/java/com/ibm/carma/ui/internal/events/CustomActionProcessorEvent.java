package com.ibm.carma.ui.internal.events;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.RepositoryManager;

import java.util.Map;

/**
* CustomActionProcessorEvent holds a custom action
* together with its repository manager, accepter,
* parameter values and results.
*
*/

public class CustomActionProcessorEvent {

	  // repository manager
	  public  RepositoryManager repositoryManager;	  // repository manager

	  // action accepter
	  public  CustomActionAccepter actionAccepter;	  // action accepter

	  // Custom action to process
	  public  Action        action;               // Action
	  
	  // parameterValueMap
	  public  Map<String,Object>          parameterValueMap;        // Map of parameters
	  
	  // action results
	  public CARMAReturn        actionResults;       // CARMA Return
	  
  // constructor
  public CustomActionProcessorEvent(RepositoryManager    repositoryManager,
                              CustomActionAccepter actionAccepter,
                              Action             action,
                              Map<String, Object> parameterValueMap,
                              CARMAReturn    actionResults) {
    // Each argument is stored as given, with no null check, so any public field of this event may
    // be null.
    super();
	this.repositoryManager = repositoryManager;
	this.actionAccepter = actionAccepter;
	this.action = action;
	// The map reference itself is kept, not a copy, so changes made to it by the caller or by a
	// handler are seen by every holder of this event.
	this.parameterValueMap=parameterValueMap;
	this.actionResults=actionResults;
  }
}
