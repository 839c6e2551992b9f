/*
 * Lets a wizard user pick a repository instance in two linked steps: a table of repository
 * managers and a tree of the chosen manager's instances or filters. setConnection fills the table
 * and selects its first row. That fires the table listener, which fills the tree. The tree
 * listener then marks the page complete only when a RepositoryInstance is chosen. Because the
 * table listener reads riViewer, createControl calls setConnection last, after both viewers exist.
 */
package com.ibm.carma.ui.internal.wizard.team;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.widget.BasicCARMATreeContentProvider;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class CarmaRepositoryChooserPage extends CarmaTeamBaseWizardPage {
  
  /**
   * Copyright Notice.
   */
  public static final String COPYRIGHT = "Copyright IBM Corporation 2006, 2010. All Rights Reserved";

  /**
   * Height hint in pixels for both viewers, replacing the base page's default of 150.
   */
  private static final int DISPLAY_HEIGHT = 110;

  protected TableViewer ramViewer;

  protected TreeViewer riViewer;

  /**
   * Connection given at construction; createControl applies it through setConnection once the
   * viewers exist.
   */
  protected final CARMA initialConnection;

  /**
   * Constructor
   */
  public CarmaRepositoryChooserPage(String pageName, CARMA carma) {
    super(pageName);
    initialConnection = carma;
    setTitle(CarmaUIPlugin.getResourceString("repositoryPage_title"));
    setDescription(CarmaUIPlugin.getResourceString("repositoryPage_desc"));
  }

  @Override
  public void createControl(Composite parent) {
    Composite composite = createComposite(parent);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.carma.ui.TeamRespositoryPage");

    Label label = new Label(composite, SWT.WRAP);
    label.setText(CarmaUIPlugin.getResourceString("repositoryPage_ramLabel")); //$NON-NLS-1$
    ramViewer = createTable(composite, DISPLAY_HEIGHT);
    ramViewer.setContentProvider(new ArrayContentProvider());
    // Rebuilds the tree for the chosen manager; when the manager has no repository instances set,
    // the tree is cleared and disabled and an error is shown.
    ramViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        StructuredSelection sel = (StructuredSelection)event.getSelection();
        RepositoryManager ram = (RepositoryManager)sel.getFirstElement();
        // Returns early when the first selected element is the same object as the tree input,
        // including an empty selection while the tree input is null.
        if (ram == riViewer.getInput()) {
          return;
        } else if (ram != null && ram.isSetRepositoryInstances()) {
          setErrorMessage(null);
          riViewer.getTree().setEnabled(true);
          try {
            // With no filters or a single filter, the instances are listed flat and the first is
            // preselected, which can complete the page. With two or more filters, the filter
            // content is shown with nothing selected, so the page waits for an instance to be
            // picked.
            if (ram.getFilters() == null || ram.getFilters().isEmpty() || ram.getFilters().size() == 1) {
              riViewer.setInput(ram.getRepositoryInstances());
              riViewer.setSelection(new StructuredSelection(ram.getRepositoryInstances().get(0)));
            } else {
              riViewer.setInput((List<?>) ram.eGet(ModelPackage.Literals.FILTERABLE__FILTER_CONTENT));
              riViewer.setSelection(new StructuredSelection());
            }
          } catch (NotSynchronizedException e) {
            // An unsynchronized manager leaves the tree enabled but shows a connect prompt naming
            // the manager.
            setErrorMessage(CarmaUIPlugin.getResourceString("repositoryPage_connectLabel", new Object[] {ram.getName()}));
          }
        } else {
          riViewer.getTree().setEnabled(false);
          riViewer.setInput(null);
          StringBuffer err = new StringBuffer(CarmaUIPlugin.getResourceString("repositoryPage_instanceConnError"));
          if (ram != null) {
            err.append(CarmaUIPlugin.getResourceString("repositoryPage_connectLabel", new Object[] {ram.getName()}));
          }
          setErrorMessage(err.toString());
          setPageComplete(false);
        }
      }
    });

    label = new Label(composite, SWT.NONE);
    label.setText("");

    label = new Label(composite, SWT.WRAP);
    label.setText(CarmaUIPlugin.getResourceString("repositoryPage_instanceLabel")); //$NON-NLS-1$
    riViewer = createTree(composite, DISPLAY_HEIGHT);
    riViewer.setContentProvider(new BasicCARMATreeContentProvider() {
      @Override
      protected int getChildCount(Object element) throws NotSynchronizedException {
        if (element instanceof RepositoryInstance) {
          return 0;
        } else {
          return super.getChildCount(element);
        }
      }

      @Override
      public Object[] getElements(Object inputElement) {
        if (inputElement instanceof List<?>) {
          @SuppressWarnings("unchecked")
          List<RepositoryInstance> l = (List<RepositoryInstance>) inputElement;
          return l.toArray();
        } else if (inputElement instanceof Object[]) {
          return (Object[])inputElement;
        } else if (inputElement != null) {
          return new Object[] {inputElement};
        } else {
          return new Object[] {};
        }
      }

    });
    riViewer.addDoubleClickListener(new IDoubleClickListener() {
      // Double-clicking advances the wizard under the same single-instance check as the Next
      // button.
      public void doubleClick(DoubleClickEvent event) {
        if (canFlipToNextPage()) {
          getContainer().showPage(getNextPage());
        }
      }
    });

    riViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        boolean complete = false;
        if (event.getSelection() instanceof IStructuredSelection) {
          IStructuredSelection selection = (IStructuredSelection) event.getSelection();
          if (!selection.isEmpty() && selection.getFirstElement() instanceof RepositoryInstance) {
            complete = true;
          }
        }
        setPageComplete(complete);
      }
    });
    // Resets messages and completion first, so setConnection or the table listener it triggers can
    // set them afresh.
    setMessage(null);
    setErrorMessage(null);
    setPageComplete(false);
    setConnection(initialConnection);

    setControl(composite);
  }

  /**
   * @return the selected repository
   */
  public RepositoryInstance getRepository() {
    return (RepositoryInstance) ((IStructuredSelection) riViewer.getSelection()).getFirstElement();
  }

  /**
   * @param r
   *          the repository to select
   */
  public void setRepository(RepositoryInstance r) {
    // Ignored when r is null or the tree is disabled, that is when no manager with instances is
    // shown.
    if (riViewer.getTree().isEnabled() && r != null) {
      riViewer.setSelection(new StructuredSelection(r));
    }
  }

  /**
   * @return whether exactly one repository instance is selected
   */
  public boolean canFlipToNextPage() {
    // Returns false before createControl has built the tree, and when the selection is empty, is a
    // filter, or has more than one item.
    if (riViewer != null) {
      ISelection selection = riViewer.getSelection();
      if (selection instanceof IStructuredSelection) {
        IStructuredSelection iss = (IStructuredSelection) selection;
        if (iss.size() == 1 && iss.getFirstElement() instanceof RepositoryInstance) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * @param c
   *          the connection
   */
  public void setConnection(CARMA c) {
    // A null connection, or one without managers, disables and clears both viewers; the error
    // names the connection when there is one.
    if (c == null || !c.isSetRepositoryManagers()) {
      ramViewer.setInput(null);
      riViewer.setInput(null);
      ramViewer.getTable().setEnabled(false);
      riViewer.getTree().setEnabled(false);
      if (c != null) {
        setErrorMessage(CarmaUIPlugin.getResourceString("repositoryPage_ramConnError", new Object[] {c.getIdentifier()}));
      } else {
        setErrorMessage(CarmaUIPlugin.getResourceString("repositoryPage_connExistsError"));
      }
      setPageComplete(false);
    } else {
      setErrorMessage(null);
      ramViewer.getTable().setEnabled(true);
      try {
        // If the managers cannot be read, the table keeps its previous input and the error stays
        // shown.
        ramViewer.setInput(c.getRepositoryManagers());
      } catch (NotSynchronizedException e) {
        setErrorMessage(CarmaUIPlugin.getResourceString("repositoryPage_ramConnError", new Object[] {c.getIdentifier()}));
      }
      // Selects the first row in sorted order, which fires the table listener and fills the tree;
      // an empty table selects nothing.
      Object element = ramViewer.getElementAt(0);
      if (element != null) {
        ramViewer.setSelection(new StructuredSelection(element));
      }
    }
  }

  @Override
  public void performHelp() {
    // Sends a Help event to the page control, which the help listener that setHelp registered in
    // createControl answers with the page's context help.
    getControl().notifyListeners(SWT.Help, new Event());
  }
}
