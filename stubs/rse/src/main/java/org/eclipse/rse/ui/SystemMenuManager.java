/*
 * Stand-in for org.eclipse.rse.ui.SystemMenuManager (Eclipse RSE): the pop-up menu of the Remote Systems view,
 * to which the view adapters add their actions.
 */
package org.eclipse.rse.ui;

/**
 * The pop-up menu of the Remote Systems view.
 */
public class SystemMenuManager {
}
