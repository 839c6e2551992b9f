/*
 * Stand-in for com.ibm.ftt.ui.views.projects.mvs.wizards.PBMVSNewProjectResourceWizard of IBM Developer
 * for z/OS: the wizard that makes a z/OS project (one page: the project name).
 */
package com.ibm.ftt.ui.views.projects.mvs.wizards;

import com.ibm.ftt.projects.core.logicalfactory.LogicalProjectRegistryFactory;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSProject;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Makes a z/OS project.
 */
public class PBMVSNewProjectResourceWizard extends Wizard implements INewWizard {

	private WizardPage page;

	private Text nameText;

	private String projectName;

	public PBMVSNewProjectResourceWizard() {
		setWindowTitle("New z/OS Project");
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// the project does not depend on the selection
	}

	public void addPages() {
		page = new WizardPage("projectPage") { //$NON-NLS-1$
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				new Label(composite, SWT.NONE).setText("Project name:");
				nameText = new Text(composite, SWT.BORDER);
				nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				nameText.addModifyListener(e -> validate());
				setControl(composite);
				validate();
			}

			private void validate() {
				String name = nameText.getText().trim();
				String error = name.length() == 0 ? "Enter a project name."
						: LogicalProjectRegistryFactory.getSingleton().find(name) != null ? "A project of that name exists." : null;
				setErrorMessage(error);
				setPageComplete(error == null);
			}
		};
		page.setTitle("z/OS Project");
		addPage(page);
	}

	public boolean performFinish() {
		projectName = nameText.getText().trim();
		LZOSProject.create(projectName);
		return true;
	}

	/**
	 * @return the name of the project made, or <code>null</code>
	 */
	public String getProjectName() {
		return projectName;
	}
}
