package com.ibm.carma.ui.action.custom;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;

/**
 * Registry for {@link CarmaCustomAction}s. Under normal circumstances
 * there will only be one instance of a CarmaCustomActionRegistry. 
 * This instance is used to maintain the lists of custom {@link Action}s
 * contributed by each {@link RepositoryManager}. The cached lists are
 * cleared when the locale, the remote codepage or the actions of a
 * repository manager change, and are rebuilt when next requested.
 */
public class CarmaCustomActionRegistry implements Adapter {

	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$
	
	private static CarmaCustomActionRegistry registry;
	
	/**
	 * Lazily built cache of custom actions per repository manager. An entry is removed by
	 * notifyChanged and rebuilt on the next getCustomActions.
	 */
	protected Map<RepositoryManager, Set<CarmaCustomAction>> actions = new HashMap<RepositoryManager, Set<CarmaCustomAction>>();
	
	/**
	 * @param repMan
	 * @return The list of {@link CarmaCustomAction}s for a given {@link RepositoryManager}
	 */
	public IAction[] getCustomActions(RepositoryManager repMan){
		Set<CarmaCustomAction> returnedActionsSet = actions.get(repMan);
		
		if(returnedActionsSet == null){
			EList actionList = null;
			try {
				actionList = repMan.getActions();
			} catch (NotSynchronizedException e) {
				// Nothing is cached on this path, so a later call retries once the manager is
				// synchronized.
				return new IAction[0];
			}
			
			Iterator it = actionList.iterator();
			// The set is ordered by menu text. Two actions with equal text count as duplicates,
			// and only the first one added is kept.
			returnedActionsSet = new TreeSet<CarmaCustomAction>(new Comparator<CarmaCustomAction>(){

				public int compare(CarmaCustomAction a1, CarmaCustomAction a2) {
					return a1.getText().compareTo(a2.getText());
				}
			});
			
			while(it.hasNext()){
				Action action = (Action) it.next();
				// Only actions flagged custom belong in this menu.
				if(action.isCustom()){
					returnedActionsSet.add(new CarmaCustomAction(action));
				}
			}
			
			actions.put(repMan, returnedActionsSet);
			// Listens on the CARMA for locale and codepage changes and on the manager for changes
			// to its action list. Either change invalidates this entry.
			repMan.getCARMA().eAdapters().add(this);
			repMan.eAdapters().add(this);
		}
		
		return returnedActionsSet.toArray(new IAction[0]);
		
	}
	
	/**
	 * @return this {@link CarmaCustomActionRegistry} instance.
	 */
	public static CarmaCustomActionRegistry getRegistry(){
		// Created on first use, and the same instance is returned afterwards.
		if(registry == null){
			registry = new CarmaCustomActionRegistry();
		}
		return registry;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.common.notify.Adapter#getTarget()
	 */
	public Notifier getTarget() {
		// One registry adapts many notifiers, so it reports no single target and ignores
		// setTarget.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.common.notify.Adapter#isAdapterForType(java.lang.Object)
	 */
	public boolean isAdapterForType(Object type) {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.common.notify.Adapter#notifyChanged(org.eclipse.emf.common.notify.Notification)
	 */
	public void notifyChanged(Notification notification) {
		// A locale or codepage change drops the entries of every manager under that CARMA. An
		// action list change drops only the notifying manager's entry. In both cases the adapter
		// detaches and is re-added when the entry is rebuilt.
		if(ModelPackage.Literals.CARMA__LOCALE.equals(notification.getFeature())
				|| ModelPackage.Literals.CONVERTABLE__REMOTE_CODEPAGE.equals(notification.getFeature())){
			// Locale or codepage change, clear any stored actions for this CARMA
			try {
				Iterator rms = ((CARMA)notification.getNotifier()).getRepositoryManagers().iterator();
				while(rms.hasNext()){
					actions.remove(rms.next());
				}
			} catch (NotSynchronizedException e) {
				// If the manager list cannot be read, the cached entries stay, but the adapter is
				// still removed from the CARMA.
				if(Policy.DEBUG){
					TraceUtil.trace(this, "NSE while trying to clear out custom action cache for CARMA " + notification.getNotifier(), e); //$NON-NLS-1$
				}
			}
			((EObject)notification.getNotifier()).eAdapters().remove(this);
		}else if(ModelPackage.Literals.REPOSITORY_MANAGER__ACTIONS.equals(notification.getFeature())){
			// the list of actions changed, clear the cached actions of this repository manager so that they are regenerated when needed again
			actions.remove((RepositoryManager)notification.getNotifier());
			((EObject)notification.getNotifier()).eAdapters().remove(this);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.common.notify.Adapter#setTarget(org.eclipse.emf.common.notify.Notifier)
	 */
	public void setTarget(Notifier newTarget) {
		//doNothing
	}
}
