package com.ibm.carma.ui.dialog;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.ui.CarmaUIPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A modified <code>MessageDialog</code> that displays a message with a custom body. The
 * message to display appears as the first line in the message area. The second line of the
 * message is a label with a supplied error message, and the third is another label with a
 * prompt to force the operation or not. An optional image can be set to be shown with the
 * message and the label arrangements are taken into account but the image is not placed on
 * the label.
 * 
 * <pre>
 * ---------------------------------
 * |[dialog icon] Message Area      |
 * |     [optional image] |message  |
 * |						          |
 * |					  |quer   |m|
 * |  --------------------------    |
 * |                   | Yes | No | |
 * ----------------------------------
 * </pre>
 */
public class ConfirmForceMessageDialog extends MessageDialog {
	/** Copyright string */
	public static final String COPYRIGHT = 
	"Copyright IBM Corporation 2006, 2010. All Rights Reserved"; //$NON-NLS-1$
	
	private String queryKey;
	private String errorMessage;
	private CARMAResource resource;

	/**
	 * Creates a confirmation dialog with the following arguments.
	 * 
	 * @param parentShell
	 * @param errorMessage
	 * @param queryKey
	 * @param resource
	 */
	public ConfirmForceMessageDialog(Shell parentShell, String errorMessage, String queryKey, CARMAResource resource) {
		super(parentShell, CarmaUIPlugin.getResourceString("dialog.delete.confirm.title"), //$NON-NLS-1$
			null, CarmaUIPlugin.getResourceString("dlgDelete_confirmForceTitle"), //$NON-NLS-1$
			ERROR, 
			new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL},
			0); // 0 is yes and 1 is no

		this.errorMessage = errorMessage;
		this.queryKey = queryKey;
		this.resource = resource;	
	}
	
	/**
	 * Returns whether or not the resource is a container.
	 * 
	 * @param element The CARMAResource to check.
	 * @return 0 if not, 1 if so.
	 */
	protected int getResourceType(CARMAResource element) {
		if (element instanceof ResourceContainer) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Returns the query for whether to force the operation.
	 * 
	 * @return The query message.
	 */
	protected String getQueryMessage() {
		// The key's message gets {0} as getResourceType (0 or 1) and {1} as the resource name.
		// resource must not be null here.
		return CarmaUIPlugin.getResourceString(queryKey, new Object[] {
				Integer.valueOf(getResourceType(resource)), resource.getName() });
	}
	
	/**
	 * @param parent The parent to create this area in.
	 * @return The created area.
	 * 
	 * @see org.eclipse.jface.dialogs.MessageDialog#createCustomArea(Composite)
	 */
	protected Control createCustomArea(Composite parent) {
		// error message label
		Label errorLabel = new Label(parent, getMessageLabelStyle() | SWT.BORDER);
		errorLabel.setText(this.errorMessage);
		GridData errorData = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
		if(this.imageLabel != null) {
			// The error label is shifted right by the image width plus 10 pixels, so it lines up
			// with the message text instead of under the image. This applies only when an image
			// label exists.
			errorData.horizontalIndent = 
				getImage().getBounds().width + /* add in some arbitrary space */ 10;
		}
		errorLabel.setLayoutData(errorData);
		
		// query label
		Label queryLabel = new Label(parent, getMessageLabelStyle());
		queryLabel.setText(getQueryMessage());
		GridData queryData = new GridData(SWT.CENTER, SWT.BEGINNING, false, false);
		// This gap is twice the standard vertical spacing, converted from dialog units, and
		// separates the query from the error label.
		queryData.verticalIndent = 2 * convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);

		queryLabel.setLayoutData(queryData);
		
		// Both labels are added directly to parent, so parent itself is returned as the custom
		// area.
		return parent;
	}		
}
