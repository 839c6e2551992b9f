/*
 * Feeds the history viewer a flat list of one member's versions and keeps it current as the model
 * changes. inputChanged moves a single listener from the old member's adapter list to the new one,
 * and that listener turns added, removed and changed versions into viewer updates run on the
 * display thread. The tree methods report no children and no parent, so every version appears as a
 * top-level row.
 */
package com.ibm.carma.ui.internal.history;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.carma.model.util.BaseListener;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.internal.Policy;
import com.ibm.carma.ui.internal.util.TraceUtil;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

/**
 * The HistoryContentProvider supplies the versions of a CARMAMember to the history viewer.
 */
public class HistoryContentProvider implements ITreeContentProvider {
  public static final String COPYRIGHT = "Copyright Northwind Software 2005, 2010. All Rights Reserved";
  
  /**
   * Set by inputChanged; the listener's callbacks use it, so they rely on inputChanged having run
   * before any notification arrives.
   */
  private Viewer _historyView;
  
  /**
   * Each change is posted with asyncExec because SWT widgets may only be touched on the display
   * thread, whichever thread delivers the notification.
   */
  class HistoryChangeListener extends BaseListener {
    protected void add(final Object parent, final Object child) {
      // Children that are not versions are ignored.
      if (child instanceof CARMAMemberVersion) {
        Display.getDefault().asyncExec(new Runnable() {
          public void run() {
            // A TreeViewer takes an incremental add; any other viewer falls back to a full
            // refresh.
            if (_historyView instanceof TreeViewer) {
              ((TreeViewer)_historyView).add(parent, child);
            } else {
              _historyView.refresh();
            }
          }
        });
      }
    }
    
    protected void remove(final Object parent, final Object child) {
      if (child instanceof CARMAMemberVersion) {
        Display.getDefault().asyncExec(new Runnable() {
          public void run() {
            if (_historyView instanceof TreeViewer) {
              ((TreeViewer)_historyView).remove(child);
            } else {
              _historyView.refresh();
            }
          }
        });
      }
    }
    
    protected void refresh(final Notification notification) {
      final Object notifier = notification.getNotifier();
      // Only attribute changes on a version are handled; other notifiers and reference changes are
      // ignored.
      if ((notifier instanceof CARMAMemberVersion) && (notification.getFeature() instanceof EAttribute)) {
        Display.getDefault().asyncExec(new Runnable() {
          public void run() {
            if (_historyView instanceof StructuredViewer) {
              ((StructuredViewer)_historyView).update(notifier, new String[] { ((EAttribute)notification.getFeature()).getName() });
            } else {
              _historyView.refresh();
            }
          }
        });
      }
    }
  }
  
  /**
   * One shared listener instance lets the exact object added to the new input be removed later
   * from the old input.
   */
  private HistoryChangeListener _listener = new HistoryChangeListener();
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IContentProvider#dispose()
   */
  public void dispose() {
    // nothing to dispose
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(Object)
   */
  public Object[] getElements(Object inputElement) {
    if (inputElement instanceof CARMAMember) {
      CARMAMember version = (CARMAMember)inputElement;
      try {
        // A null history list yields no rows rather than an error.
        List versions = version.getVersionHistory();
        return versions == null ? new Object[0]: versions.toArray();
      } catch (NotSynchronizedException nse) {
        // An unsynchronized member is traced only in debug mode and then falls through to an empty
        // result.
        if (Policy.DEBUG) {
          TraceUtil.trace(this, "NotSynchronizedException Caught during version display", nse); //$NON-NLS-1$
        }
      }
    }
    return new Object[0];
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(Viewer,Object,Object)
   */
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    // The viewer is recorded before the adapters change, so callbacks from the new input already
    // have a viewer to update.
    _historyView = viewer;
    if (oldInput instanceof CARMAMember) {
      ((CARMAMember)oldInput).eAdapters().remove(_listener);
    }
    if (newInput instanceof CARMAMember) {
      ((CARMAMember)newInput).eAdapters().add(_listener);
    }
  }
  
  /*
   * @see ITreeContentProvider#getChildren (Object)
   */
  public Object[] getChildren(Object parentElement) {
    return new Object[0];
  }
  
  /*
   * @see ITreeContentProvider#getParent (Object)
   */
  public Object getParent(Object element) {
    return null;
  }
  
  /*
   * @see ITreeContentProvider#hasChildren (Object)
   */
  public boolean hasChildren(Object element) {
    return false;
  }
  
}
