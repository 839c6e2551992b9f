/*
 * A workbench view that shows the version history of a single member as a multi-column tree.
 * createViewer builds the tree with a HistoryViewer, the history content, label and ordering
 * providers, and adds header, reset and preferences entries to the view menu; createActions
 * installs the HistoryActionGroup. The view starts with no input and no frame list, and setInput
 * with a non-null member updates the description line and the action bars.
 */
package com.ibm.carma.ui.internal.history;

import com.ibm.carma.ui.CarmaHelpContexts;
import com.ibm.carma.ui.action.PreferencesAction;
import com.ibm.carma.ui.internal.util.ViewUtils;
import com.ibm.carma.ui.view.BaseCarmaBrowser;
import com.ibm.carma.ui.view.fields.HeaderAction;
import com.ibm.carma.ui.view.fields.ResetAction;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.views.framelist.FrameList;

public class HistoryBrowser extends BaseCarmaBrowser {
  
  public static final String COPYRIGHT = "Copyright Northwind Software 2005, 2010. All Rights Reserved";
  
  public HistoryBrowser() {
    super();
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.BaseCarmaBrowser#createFrameList()
   */
  protected FrameList createFrameList() {
    // Returning null means this browser has no frame list.
    return null;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.BaseCarmaBrowser#createViewer(Composite)
   */
  protected StructuredViewer createViewer(Composite parent) {
    // FULL_SELECTION highlights a row across every column and MULTI allows several versions to be
    // selected at once; headers are shown because the columns come from the viewer's header
    // definitions.
    Tree tree = new Tree(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.HIDE_SELECTION | SWT.FULL_SELECTION);
    tree.setLinesVisible(true);
    tree.setHeaderVisible(true);
    
    TreeViewer tViewer = new HistoryViewer(tree);
    tViewer.setContentProvider(new HistoryContentProvider());
    // updateContentDescription casts the viewer's label provider to ILabelProvider, so whatever
    // wraps HistoryLabelProvider here must remain an ILabelProvider.
    tViewer.setLabelProvider(ViewUtils.createDecoratingLabelProvider(new HistoryLabelProvider()));
    tViewer.setComparator(new HistoryComparator());
    IActionBars bars = getViewSite().getActionBars();
    // These casts hold because tViewer was constructed as a HistoryViewer just above.
    bars.getMenuManager().add(new HeaderAction((HistoryViewer)tViewer));
    bars.getMenuManager().add(new ResetAction((HistoryViewer)tViewer));
    bars.getMenuManager().add(new PreferencesAction(getSite().getShell()));
    return tViewer;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.BaseCarmaBrowser#createActions()
   */
  protected void createActions() {
    setActionGroup(new HistoryActionGroup(this));
  }
  
  /**
   * @see com.ibm.carma.ui.view.BaseCarmaBrowser#setInput(Object)
   */
  public void setInput(Object input) {
    super.setInput(input);
    // A null input skips both updates, so clearing the view leaves the previous description and
    // action state in place.
    if (input != null) {
      updateContentDescription();
      updateActionBars(new StructuredSelection(input));
    }
  }
  
  /**
   * @see com.ibm.carma.ui.view.BaseCarmaBrowser#getInitialInput
   */
  protected Object getInitialInput() {
    // The view opens empty; a member is supplied later through setInput.
    return null;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.BaseCarmaBrowser#createPartControl(Composite)
   */
  public void createPartControl(Composite parent) {
    super.createPartControl(parent);
    // associated help context with the viewer
    CarmaHelpContexts.recursiveAdd(parent, "com.ibm.carma.ui.Carma_Version_History_View"); //$NON-NLS-1$
  }
  
  /**
   * @see BaseCarmaBrowser#updateContentDescription()
   */
  protected void updateContentDescription() {
    // The description is the label provider's text for the input member itself, not for any
    // version row.
    Object element = getViewer().getInput();
    setContentDescription(((ILabelProvider)getViewer().getLabelProvider())
      .getText(element));
  }
  
}
