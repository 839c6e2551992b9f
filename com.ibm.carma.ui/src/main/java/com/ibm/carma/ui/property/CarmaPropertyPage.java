/*
 * Builds and drives a property page for a CARMA resource. createContents resolves the page element
 * to a resource and lays out label/value lines, the extension, transfer-type and codepage
 * controls, and a two-column key/value table of member info. It then either enables the refresh
 * button or starts a refresh job. Refresh and update jobs report back through UpdateTableListener,
 * which refills the table on the UI thread and re-enables refresh. Selecting a row puts a Text
 * editor over its value cell, and performOk compares the rows with the resource's member info map
 * and schedules an update job for changed keys. cResource, table, editor and refresh are shared
 * state, so createContents must run before any listener or performOk uses them.
 */
package com.ibm.carma.ui.property;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.adapter.ResourceUtils;
import com.ibm.carma.ui.dialog.NotSynchronizedDialog;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.widget.CARMACodepageGroup;
import com.ibm.carma.ui.internal.widget.CARMAExtensionCombo;
import com.ibm.carma.ui.internal.widget.CARMAExtensionGroup;
import com.ibm.carma.ui.internal.widget.ICARMAExtensionProvider;
import com.ibm.carma.ui.internal.widget.ITransferTypeProvider;
import com.ibm.carma.ui.internal.widget.TransferTypeCombo;
import com.ibm.carma.ui.internal.widget.TransferTypeGroup;
import com.ibm.carma.ui.job.RefreshPropertiesJob;
import com.ibm.carma.ui.job.UpdatePropertiesJob;
import com.ibm.carma.ui.mapper.ICARMAResourceReference;

import java.text.DateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page that shows and edits the properties of a CARMA resource
 * 
 *
 */
public class CarmaPropertyPage extends PropertyPage implements SelectionListener, Listener {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

    /**
     * Key/value table of member info: column 0 holds keys and column 1 holds values, and performOk
     * reads edited values back from these items.
     */
    private Table table;
	
	/**
	 * Null when lookup failed; createContents then builds no editing controls, table rows or cell
	 * editor.
	 */
	private CARMAResource cResource;
	/**
	 * Created only when the resource exists and the info-set action is enabled. That is also the
	 * only case in which the table gets this page as a selection listener, so the table branch of
	 * widgetSelected always has an editor.
	 */
	private TableEditor editor;

    /**
     * Returns the resolved resource, or null after putting the failure text in the page error
     * message. On NotSynchronizedException with allowSync set, the user is offered a synchronize
     * dialog; unless it is cancelled, the lookup is retried exactly once with allowSync false, so
     * a second failure reports the error instead of reopening the dialog.
     */
    protected CARMAResource findCARMAResource(ICARMAResourceReference ref, boolean allowSync) {
        try {
			return ref.getCarmaResource();
		} catch (CoreException e) {
			setErrorMessage(e.getLocalizedMessage());
		} catch (NotSynchronizedException e) {
		    if (allowSync) {
		        // 1 is the dialog's cancel return code
		        if (NotSynchronizedDialog.openNotSynchronizedDialog(Display.getDefault().getActiveShell(), getElement()) != 1) {
		            return findCARMAResource(ref, false);
		        }
		    }

			setErrorMessage(e.getLocalizedMessage());
		}

        return null;
    }

    /**
     * Shared by the refresh and update jobs. done runs on the job's thread, so widget work is
     * posted to the UI thread with asyncExec. Success refills the table and the extension
     * selection and clears the error. A cancelled result leaves the current message alone, and any
     * other failure shows its message.
     */
    private class UpdateTableListener extends JobChangeAdapter {

        public void done(IJobChangeEvent event) {
            if (!table.isDisposed()) {
				final IStatus status = event.getResult();
				Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
						try {
                            if (status.isOK()) {
								fillTable(table, cResource);
						        extensions.updateSelection(cResource);
								setErrorMessage(null);
							} else if (!status.matches(IStatus.CANCEL)) {
							    setErrorMessage(status.getMessage());
							}

						} finally {
							// Runs whatever the outcome, so the refresh button is re-enabled if
							// the action allows and its label is restored after
							// scheduleMemberInfoRefresh changed it.
							determineRefreshEnablement(true);
							refresh.setText(CarmaUIPlugin.getResourceString("refresh.props.button.label")); //$NON-NLS-1$
						}
					}

				});
			}
		}

	}
	
	/**
	 * Each column gets its own instance, so the direction cycles per column: the first click gives
	 * DOWN, the second UP, the third NONE, then DOWN again. Each click sets the table's sort
	 * direction and sort column.
	 */
	class ColumnSorter extends SelectionAdapter {
		protected int direction = SWT.NONE;

		public void widgetSelected(SelectionEvent e) {
			if (direction == SWT.NONE)
				direction = SWT.DOWN;
			else if (direction == SWT.DOWN)
				direction = SWT.UP;
			else
				direction = SWT.NONE;

			table.setSortDirection(direction);

			table.setSortColumn((TableColumn) e.getSource());
		}
	}

    /**
     * These are combos for a RepositoryInstance and groups otherwise. Both stay null when the
     * resource is null, and performOk uses them only when it is not.
     */
    private ICARMAExtensionProvider extensions = null;
    private ITransferTypeProvider transferType = null;
    private Button refresh = null;
    /**
     * Created only for a CARMAMember and null otherwise, which the transfer-type listener checks
     * before use.
     */
    private CARMACodepageGroup codepages;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
    protected Control createContents(Composite parent) {
        // Values are saved only through OK, because the Defaults and Apply buttons are removed.
        noDefaultAndApplyButton();

		Composite composite = new Composite(parent, SWT.NONE);
		// Each display line puts its label in the first column and its value in the second; the
		// groups created below span both columns.
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        ICARMAResourceReference ref = getResourceReference();

        // Without a reference the page gets no content.
        if (ref == null) {
            return null;
        }

		cResource = getCarmaResource(ref);

        
		/* put resource name and id here */
		try {
            // The CoreException is thrown while the argument is evaluated, before
            // createDisplayLine runs, so a failed getter leaves out both the label and the value
            // for that line.
            PropertyPageUtils.createDisplayLine(composite, CarmaUIPlugin.getResourceString("property.carma.name"), //$NON-NLS-1$
                    ref.getCARMAID());
        } catch (CoreException e1) {
            // do nothing
        }

        try {
            PropertyPageUtils.createDisplayLine(composite, CarmaUIPlugin.getResourceString("property.repos.name"), //$NON-NLS-1$
                    ref.getRepositoryInstanceID());
        } catch (CoreException e1) {
            // do nothing
        }

        try {
            PropertyPageUtils.createDisplayLine(composite, CarmaUIPlugin.getResourceString("property.repos.type.name"), //$NON-NLS-1$
                    ref.getRepositoryManagerName());
        } catch (CoreException e) {
            // Nothing
        }

		// Unlike the lines around it, this line is always added; with no resource its value label
		// stays blank.
		PropertyPageUtils.createDisplayLine(composite, CarmaUIPlugin.getResourceString("property.remote.name"), //$NON-NLS-1$
				cResource != null ? cResource.getName() : null);
		
		try {
            PropertyPageUtils.createDisplayLine(composite, CarmaUIPlugin.getResourceString("property.remote.id"), //$NON-NLS-1$
            		ref.getRemoteResourceID());
        } catch (CoreException e1) {
            // do nothing
        }
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		Label label = new Label(composite, SWT.NONE);
		label.setText(CarmaUIPlugin.getResourceString("property.refresh.name")); //$NON-NLS-1$
		label.setLayoutData(gd);
		
		label = new Label(composite, SWT.NONE);
		// Long date with medium time in the default locale.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,
                DateFormat.MEDIUM, Locale.getDefault());

		// prevent access if resource is null
		if (cResource != null) {
		    label.setText(df.format(cResource.getLastRefreshTime()));

            // A RepositoryInstance gets single-column combos beside their labels, while other
            // resources get groups spanning both columns.
            if (cResource instanceof RepositoryInstance) {
                label = new Label(composite, SWT.NONE);
                label.setText(CarmaUIPlugin.getResourceString("property.extension.name")); //$NON-NLS-1$
                this.extensions = new CARMAExtensionCombo(composite, 1, cResource.getLocalExtension());

                label = new Label(composite, SWT.NONE);
                label.setText(CarmaUIPlugin.getResourceString("carmaProps_transferType")); //$NON-NLS-1$
                this.transferType = new TransferTypeCombo(composite, 1, cResource.isBinary());
            } else {
    		    this.extensions = new CARMAExtensionGroup(composite, 2, cResource);

    		    TransferTypeGroup ttg = new TransferTypeGroup(composite, 2, cResource);
    		    // Keeps the codepage group enabled only while the selected transfer type is not
    		    // binary.
    		    ttg.addListener(SWT.Selection, new Listener() {

                    @Override
                    public void handleEvent(Event e) {
                        if (codepages != null) {
                            codepages.setEnabled(!transferType.getSelectedTransfer().isBinary());
                        }
                    }
    		        
    		    });
                this.transferType = ttg;
            }
            if (cResource instanceof CARMAMember) {
                codepages = new CARMACodepageGroup(composite, 2, (CARMAMember) cResource);
                // The page is registered twice: for SWT.Selection events and through the group's
                // own addListener. handleEvent treats events carrying a widget as button-state
                // updates and events with only text as codepage validity reports.
                codepages.addListener(SWT.Selection, this);
                codepages.addListener(this);
            }
		}
		
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		label = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setLayoutData(gd);

		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;

		table = new Table(composite, SWT.SINGLE | SWT.V_SCROLL
				| SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(gd);

		TableColumn column1 = new TableColumn(table, SWT.LEFT);
		column1.setText(CarmaUIPlugin.getResourceString("property.key.header")); //$NON-NLS-1$
		column1.setResizable(true);
		column1.addSelectionListener(new ColumnSorter());

		TableColumn column2 = new TableColumn(table, SWT.LEFT);
		column2.setText(CarmaUIPlugin.getResourceString("property.value.header")); //$NON-NLS-1$
		column2.setResizable(true);
		column2.addSelectionListener(new ColumnSorter());

		// prevent access if resource is null
		if (cResource != null) {
			fillTable(table, cResource);
		}
		
		sizeColumn(column1);
		sizeColumn(column2);
			
		// The cell editor is set up only when the action for setting info is enabled; otherwise
		// the table stays read-only.
		if (cResource != null && isActionEnabled("carma.resource.info.set")) { //$NON-NLS-1$
			editor = new TableEditor(table);
			editor.horizontalAlignment = SWT.LEFT;
			editor.grabHorizontal = true;
	
			table.addSelectionListener(this);
		}
		
		// Added to the parent rather than the two-column composite, with three equal-width
		// columns.
		Composite buttonArea = new Composite(parent, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		buttonArea.setLayoutData(gd);
		buttonArea.setLayout(new GridLayout(3, true));
		
		gd = new GridData(3);
		refresh = new Button(buttonArea, SWT.PUSH);
		refresh.setText(CarmaUIPlugin.getResourceString("refresh.props.button.label")); //$NON-NLS-1$
		refresh.addSelectionListener(this);
		// Starts disabled. The branches below either enable it or start a refresh whose listener
		// enables it when the job is done.
		refresh.setEnabled(false);
		
		if (cResource != null) {
			if (isActionEnabled("carma.resource.info.all")) { //$NON-NLS-1$
			    
			    // Member info that is already loaded, or a disconnected host, means no automatic
			    // fetch and just enables the button; otherwise member info is fetched right away.
			    if (cResource.isSetMemberInfoMap() || !cResource.getCARMA().isConnected()) {
			        determineRefreshEnablement(true);
			    } else {
			        scheduleMemberInfoRefresh();
			    }
			}

        }

		return composite;
	}

    /**
     * Get the CARMA resource reference for the element of this page
     * @return The CARMA resource reference
     */
    protected ICARMAResourceReference getResourceReference() {
        return ResourceUtils.getCarmaResourceReference(getElement());
    }
	
	/**
	 * A missing action or an unsynchronized resource counts as enabled. A disabled action counts
	 * as off, and an unsupported one follows the preference for showing unsupported actions.
	 * cResource must be non-null.
	 */
	private boolean isActionEnabled(String actionMapID) {
		Action a = null;
		try {
			a = cResource.findActionFor(actionMapID);
		} catch (NotSynchronizedException e) {
			// err on the side of enabling
            return true;
        }
        if (a == null)  // err on the side of enabling
            return true;        
        else if (a.isDisabled())
            return false;        
        else if (a.isUnsupported()) {
            return CarmaUtil.getPreferenceStore().displayUnsupportedActions();
        }
            
        return true;
    }
	
	/**
	 * Passing false forces the button off; passing true still applies the action check.
	 */
	private void determineRefreshEnablement(boolean on) {
		refresh.setEnabled(isActionEnabled("carma.resource.info.all") && on); //$NON-NLS-1$
    }
	
	protected CARMAResource getCarmaResource(ICARMAResourceReference ref) {
	    return findCARMAResource(ref, true);
	}

	/**
	 * Compares table rows with the member info map. A row is skipped when its key is absent and
	 * its value is empty; otherwise it is sent when the key is absent or the value differs.
	 * Example: map {A=x} and rows A=y and B="" give {A=y}. If the resource is not synchronized,
	 * every row is sent. Extension, transfer type and codepages are written to the resource
	 * directly; only table changes go through UpdatePropertiesJob. Returns true without waiting
	 * for the job, so the dialog closes while it runs.
	 */
	public boolean performOk() {
		if (cResource != null) {
			TableItem[] items = table.getItems();
			HashMap<String, String> toChange = new HashMap<String, String>();
			try {
                Map props = cResource.getMemberInfoMap().map();
    			for (int i = 0; i < items.length; i++) {
    				Object obj = props.get(items[i].getText(0));
    				String newProp = items[i].getText(1);
    				if (obj == null && newProp.equals("")) //$NON-NLS-1$
    				    continue;
    				if (obj == null || !obj.equals(newProp))
    					toChange.put(items[i].getText(0), items[i].getText(1));
    			}
            } catch (NotSynchronizedException e) {
                for (int i = 0; i < items.length; i++) {
                    toChange.put(items[i].getText(0), items[i].getText(1));
                }
            }
			
			String extension = this.extensions.getSelectedExtension();
			if (extension == null) {
				cResource.unsetLocalExtension();
			}
			else {
				cResource.setLocalExtension(extension);
			}

			this.transferType.setResourceProperties(cResource);
			
			if (cResource instanceof CARMAMember) {
			    codepages.setMemberProperties((CARMAMember) cResource);
			}

			if (toChange.size() > 0) {
				Job job = new UpdatePropertiesJob(CarmaUIPlugin.getResourceString("props.job.name"), cResource, toChange); //$NON-NLS-1$
				job.setUser(true);
				job.schedule();
				job.addJobChangeListener(new UpdateTableListener());				
			}
		}
        // Cleared on both OK and cancel, so no bidi handler stays set after the dialog closes.
        CarmaUIPlugin.getDefault().setBidiDataHandler(null);
		return true;
	}

    public boolean performCancel() {
        CarmaUIPlugin.getDefault().setBidiDataHandler(null);
        return super.performCancel();
    }

	/**
	 * Packs the column to its content but keeps it at least 100 pixels wide, so an empty table
	 * still shows usable headers.
	 */
	private void sizeColumn(TableColumn col) {
		col.pack();
		if (col.getWidth() < 100)
			col.setWidth(100);
	}

	/**
	 * Rebuilds the rows from the resource's member info entries. Elements that are not Map.Entry
	 * are skipped, and values of bidi resources go through CarmaUtil.RenderVisualText. Rows are
	 * cleared first, so a NotSynchronizedException or an unset map leaves the table empty.
	 */
	private void fillTable(Table table, CARMAResource resource) {

		if (resource == null) {
			return;
		}

		table.removeAll();
		boolean isBidi = CarmaUtil.isCarmaBidi(resource);
	    try{
            if (resource.isSetMemberInfoMap()) {
                Collection props = resource.getMemberInfoMap();

                if (props != null) {
                    Iterator it = props.iterator();
		        
                    while (it.hasNext()) {
                        Object obj = it.next();
                        if (obj instanceof Map.Entry) {
                            Map.Entry entry = (Map.Entry) obj;
                            TableItem item = new TableItem(table, SWT.DEFAULT);
                            String key = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            if(isBidi){
                                value = CarmaUtil.RenderVisualText(value);                        
                            }
                            item.setText(new String[] { key, value });
                        }
                    }
                }
            }
        }catch (NotSynchronizedException e) {
            // just return
            return;
        }
	}

    /**
     * Events with a widget only refresh the dialog buttons. Text events report codepage validity:
     * a hostCp or localCp prefix picks the flag, and an OK suffix sets it true. Example: text
     * starting with localCp and not ending in OK sets isLCpValid false, shows the unsupported
     * local codepage message and marks the page invalid. An invalid host codepage message takes
     * precedence over the local one.
     */
    @Override
    public void handleEvent(Event event) {
        if (event.widget != null) {
            this.getContainer().updateButtons();
        } else if (event.text != null) {
            boolean host = event.text.startsWith("hostCp");
            boolean local = event.text.startsWith("localCp");
            boolean ok = event.text.endsWith("OK");
            
            if (host) {
                this.isRCpValid = ok;
            } if (local) {
                this.isLCpValid = ok;
            }

            if (!isRCpValid) {
                setErrorMessage(CarmaUIMessages.propertyPage_unsupportedHostCP);
            } else if (!isLCpValid) {
                setErrorMessage(CarmaUIMessages.propertyPage_unsupportedLocalCP);
            } else {
                setErrorMessage(null);
            }

            boolean bValid = isRCpValid && isLCpValid;
            setValid(bValid);
        }
    }
    /**
     * Both flags start true, so the page is valid until the codepage group reports otherwise; each
     * flag keeps its last reported value.
     */
    boolean isRCpValid = true;
    boolean isLCpValid = true;

    /**
     * The listener is attached before scheduling, so it cannot miss the job finishing. The button
     * shows the job name and stays disabled until UpdateTableListener restores it.
     */
    private void scheduleMemberInfoRefresh() {
        Job job = new RefreshPropertiesJob(CarmaUIPlugin.getResourceString("refresh.props.job.name"), new CARMAResource[] { cResource }); //$NON-NLS-1$
        job.addJobChangeListener(new UpdateTableListener());
        job.setUser(true);
        job.schedule();
        
        refresh.setText(CarmaUIPlugin.getResourceString("refresh.props.job.name")); //$NON-NLS-1$
        refresh.setEnabled(false);
    }
    
    public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
    }

    /**
     * Any button click returns after handling, whether or not the button is refresh. For a table
     * selection, the previous Text editor is disposed, and a new one is placed over column 1 of
     * the selected row with its text selected.
     */
    public void widgetSelected(SelectionEvent e) {
        Object obj = e.getSource();
        if (obj instanceof Button) {
            if (obj.equals(refresh))
                scheduleMemberInfoRefresh();
			return;
        }

        if (!(obj instanceof Table))
            return;

        // cancel current edit
		Control old = editor.getEditor();
		if (old != null)
			old.dispose();

		// make sure the current one selected is something we can edit
		TableItem item = (TableItem) e.item;
		if (item == null)
			return;

		Text newEditor = new Text(table, SWT.NONE);
		newEditor.setText(item.getText(1));
		
        // Copies each change into the row's value cell, which is where performOk reads edited
        // values; the Text itself is disposed on the next selection.
        newEditor.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent me) {
				// update the real value whenever the edit field changes
				Text text = (Text) editor.getEditor();
				editor.getItem().setText(1, text.getText());
			}

		});
		newEditor.selectAll();
		newEditor.setFocus();
		editor.setEditor(newEditor, item, 1);
	}
	
}
