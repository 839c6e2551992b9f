/*
 * Builds the shared SWT layout for wizard pages: a composite that fills its parent with a
 * one-column GridLayout, and bordered, scrollable single-selection tables wrapped in a JFace
 * TableViewer that sorts rows and labels them with CarmaLabelProvider. The table's GridData needs
 * a parent that uses GridLayout, such as the composite that createComposite returns.
 */
package com.ibm.carma.ui.wizard.team;

import com.ibm.carma.ui.view.CarmaLabelProvider;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public abstract class CarmaTeamBaseWizardPage extends WizardPage
{
   public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved"; //$NON-NLS-1$

   private static final int DEFAULT_WIDTH = 320;
   private static final int DEFAULT_HEIGHT = 150;
   
   public CarmaTeamBaseWizardPage(String pageName)
   {
      super(pageName);
   }
   
   protected Composite createComposite(Composite parent)
   {
      Composite composite = new Composite(parent, SWT.NONE);
      
      composite.setLayout(new GridLayout());
      
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      
      return composite;
   }
   
   protected TableViewer createTable(Composite parent)
   {
      // Uses the default height hint of 150 pixels, and createTable gives every table the same
      // 320-pixel width hint.
      return createTable(parent, DEFAULT_HEIGHT);
   }
   
   protected TableViewer createTable(Composite parent, int height)
   {
      Table table = new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
      
      GridData tdata = new GridData(SWT.FILL, SWT.FILL, true, true);
      tdata.widthHint = DEFAULT_WIDTH;
      // The hints only set the preferred size, and the grid can still stretch the table because
      // both grab flags above are true.
      tdata.heightHint = height;
      table.setLayoutData(tdata);
      table.setLinesVisible(false);
      table.setHeaderVisible(false);

      // create the table viewer
      TableViewer viewer = new TableViewer(table);
      // The default ViewerSorter compares the text that the label provider returns, so rows come
      // out ordered by the CarmaLabelProvider labels.
      viewer.setSorter(new ViewerSorter());
      viewer.setLabelProvider(new CarmaLabelProvider());
      
      return viewer;
   }
}
