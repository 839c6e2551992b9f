package com.ibm.carma.ui.internal.history;

import com.ibm.carma.model.impl.CARMAMemberVersionImpl;
import com.ibm.carma.model.util.CARMAMemberVersionComparator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * This comparator sorts versions by their index so the history view will have a logical order.
 */
public class HistoryComparator extends ViewerComparator {
  public static final String COPYRIGHT = "Copyright Northwind Software 2005, 2010. All Rights Reserved";
  
  public HistoryComparator() {
    super(new CARMAMemberVersionComparator());
  }
  
  /**
   * Sorts by ascending version index, e.g. index 2 before index 5. Every element must be a
   * CARMAMemberVersionImpl, or the cast throws ClassCastException.
   */
  public int compare(Viewer viewer, Object e1, Object e2) {
    CARMAMemberVersionImpl impl1 = (CARMAMemberVersionImpl)e1;
    CARMAMemberVersionImpl impl2 = (CARMAMemberVersionImpl)e2;
    return impl1.getIndex() - impl2.getIndex();
  }
}
