/*
 * Stand-in for com.ibm.ftt.ui.views.projects.mvs.wizards.PBMVSNewSubProjectResourceWizard of IBM
 * Developer for z/OS: the wizard that makes a subproject of a z/OS project on a system (one page: the
 * project, the system and the subproject name; project and system may be preset and locked).
 */
package com.ibm.ftt.ui.views.projects.mvs.wizards;

import com.ibm.ftt.projects.core.logicalfactory.LogicalProjectRegistryFactory;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSProject;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;

import org.eclipse.core.runtime.CoreException;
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
 * Makes a subproject of a z/OS project.
 */
public class PBMVSNewSubProjectResourceWizard extends Wizard implements INewWizard {

	private String presetProjectName = ""; //$NON-NLS-1$

	private boolean projectEditable = true;

	private String presetSystemName = ""; //$NON-NLS-1$

	private boolean systemEditable = true;

	private Text projectText;

	private Text systemText;

	private Text nameText;

	private String subProjectName;

	private WizardPage page;

	public PBMVSNewSubProjectResourceWizard() {
		setWindowTitle("New z/OS Subproject");
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// the subproject does not depend on the selection
	}

	public void setPresetProjectName(String name) {
		presetProjectName = name;
	}

	public void setPresetProjectComboState(boolean enabled) {
		projectEditable = enabled;
	}

	public void setPresetSystemName(String name) {
		presetSystemName = name;
	}

	public void setPresetSystemComboState(boolean enabled) {
		systemEditable = enabled;
	}

	public void addPages() {
		page = new WizardPage("subProjectPage") { //$NON-NLS-1$
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				projectText = field(composite, "Project:", presetProjectName, projectEditable);
				systemText = field(composite, "System:", presetSystemName, systemEditable);
				nameText = field(composite, "Subproject name:", "", true); //$NON-NLS-1$
				setControl(composite);
				validate();
			}

			private Text field(Composite composite, String label, String value, boolean editable) {
				new Label(composite, SWT.NONE).setText(label);
				Text text = new Text(composite, SWT.BORDER);
				text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				text.setText(value);
				text.setEditable(editable);
				text.addModifyListener(e -> validate());
				return text;
			}

			private void validate() {
				if (nameText == null) {
					return;
				}
				String error = null;
				if (!(LogicalProjectRegistryFactory.getSingleton().find(projectText.getText().trim()) instanceof LZOSProject)) {
					error = "Enter the name of a z/OS project.";
				} else if (PBResourceMvsUtils.findSystem(systemText.getText().trim()) == null) {
					error = "Enter the name of a system.";
				} else if (nameText.getText().trim().length() == 0) {
					error = "Enter a subproject name.";
				}
				setErrorMessage(error);
				setPageComplete(error == null);
			}
		};
		page.setTitle("z/OS Subproject");
		addPage(page);
	}

	public boolean performFinish() {
		ZOSSystemImage system = PBResourceMvsUtils.findSystem(systemText.getText().trim());
		LZOSProject project = (LZOSProject) LogicalProjectRegistryFactory.getSingleton().find(projectText.getText().trim());
		try {
			subProjectName = project.createSubProject(nameText.getText().trim(), system).getName();
		} catch (CoreException e) {
			page.setErrorMessage(e.getStatus().getMessage());
			return false;
		}
		return true;
	}

	/**
	 * @return the name of the subproject made, or <code>null</code>
	 */
	public String getSubProjectName() {
		return subProjectName;
	}
}
