/*
 * Base for the team wizard pages. It builds a grid composite that fills its parent, plus
 * single-selection table or tree viewers that share sizing, a ViewerSorter and CarmaLabelProvider.
 * Subclasses choose the height and add content providers and listeners.
 */
package com.ibm.carma.ui.internal.wizard.team;

import com.ibm.carma.ui.view.CarmaLabelProvider;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

public abstract class CarmaTeamBaseWizardPage extends WizardPage {
  /**
   * Copyright Notice.
   */
  public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved";

  /**
   * Width hint in pixels for every table and tree these helpers build.
   */
  private static final int DEFAULT_WIDTH = 320;

  /**
   * Height hint used when createTable is called without an explicit height.
   */
  private static final int DEFAULT_HEIGHT = 150;

  /**
   * Constructor
   */
  public CarmaTeamBaseWizardPage(String pageName) {
    super(pageName);
  }

  /**
   * The default GridLayout has one column; the layout data lets the composite grab extra space in
   * both directions.
   */
  protected Composite createComposite(Composite parent) {
    final Composite c = new Composite(parent, SWT.NULL);
    c.setLayout(new GridLayout());
    c.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
    return c;
  }

  protected TableViewer createTable(Composite parent) {
    return createTable(parent, DEFAULT_HEIGHT);
  }
  
  protected TreeViewer createTree(Composite parent, int height) {
    // SWT.SINGLE allows one selected item at a time, and the fill data grows the tree with the
    // window beyond its height hint.
    final Tree tree = new Tree(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
    final GridData tdata = new GridData(GridData.FILL, GridData.FILL, true, true);
    tdata.widthHint = DEFAULT_WIDTH;
    tdata.heightHint = height;
    tree.setLayoutData(tdata);
    tree.setLinesVisible(false);
    tree.setHeaderVisible(false);
    final TreeViewer treeViewer = new TreeViewer(tree);
    // The default ViewerSorter orders items by their label text.
    treeViewer.setSorter(new ViewerSorter());
    treeViewer.setLabelProvider(new CarmaLabelProvider());
    return treeViewer;
  }
  
  protected TableViewer createTable(Composite parent, int height) {
    final Table table = new Table(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
    final GridData tdata = new GridData(GridData.FILL, GridData.FILL, true, true);
    tdata.widthHint = DEFAULT_WIDTH;
    tdata.heightHint = height;
    table.setLayoutData(tdata);
    table.setLinesVisible(false);
    table.setHeaderVisible(false);
    final TableViewer tableViewer = new TableViewer(table);
    tableViewer.setSorter(new ViewerSorter());
    tableViewer.setLabelProvider(new CarmaLabelProvider());
    return tableViewer;
  }
  
}
