/*
 * Holds one parent element so Eclipse jobs can be scheduled against it. Two of these rules
 * conflict, and each contains the other, exactly when both hold the same parent object by
 * reference, so jobs for one parent run one after another.
 */
package com.ibm.carma.ui.widget;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class CarmaRefreshJobRule implements ISchedulingRule {

    public static final String COPYRIGHT = "(C) Copyright Example Corp. 2011 All Rights Reserved"; //$NON-NLS-1$

    private Object _parentElement = null;

    public CarmaRefreshJobRule(Object parentElement) {
        _parentElement = parentElement;
    }

    @Override
    public boolean isConflicting(ISchedulingRule rule) {
        // A rule of another type counts as having a null parent, so it matches only when this
        // rule's parent is also null.
        Object ruleParentElement = null;
        if (rule instanceof CarmaRefreshJobRule) {
            ruleParentElement = ((CarmaRefreshJobRule)rule).getParentElement();
        }
        //Check to see if the parent element matches
        if (ruleParentElement == getParentElement()) {
            return true;
        }
        return false;

    }

    /**
     * Uses the same identity test as isConflicting, so two rules for one parent always contain
     * each other.
     */
    @Override
    public boolean contains(ISchedulingRule rule) {
        Object ruleParentElement = null;
        if (rule instanceof CarmaRefreshJobRule) {
            ruleParentElement = ((CarmaRefreshJobRule)rule).getParentElement();
        }
        //Check to see if the parent element matches
        if (ruleParentElement == getParentElement()) {
            return true;
        }
        return false;
    }

    private Object getParentElement() {
        return _parentElement;
    }

}
