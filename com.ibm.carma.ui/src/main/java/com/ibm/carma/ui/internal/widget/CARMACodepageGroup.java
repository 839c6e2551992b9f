package com.ibm.carma.ui.internal.widget;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.util.CodePageHelper;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.bidi.BidiDataHandler;

import java.io.UnsupportedEncodingException;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

/**
 * This class defines a common implementation of a group wrapping up codepage widgets.
 * 
 * The widgets in this group are used to set codepages on CARMA members. The user has the choice
 * of having the member inherit the codepages of its CARMA connection or entering in a new remote
 * codepage and local encoding.
 */

public class CARMACodepageGroup extends Composite implements  Listener, IPropertyChangeListener {
	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
	private Group radioGroup = null;
	private RadioButtonLine defaultCP = null;
	private RadioButtonLine specificCP = null;
	private CodepageCombo localEncoding = null;
	private CodepageCombo remoteCodepages = null;
	
	private BidiDataHandler bidiHandler;
	private ModifyListener mList;
	private SelectionListener sList;
	
	private Listener errorListener;

	
	/**
	 * Creates an instance of the group.  The setMemberProperties method can be called to set the 
	 * attributes of the member.
	 * 
	 * 
	 * @param parent
	 * @param span
	 * @param member
	 */
	public CARMACodepageGroup(Composite parent, int span, CARMAMember member) {
		super(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		data.horizontalSpan = span;
		setLayoutData(data);
		
		bidiHandler = (BidiDataHandler) CarmaUIPlugin.getDefault().getBidiDataHandler();	
		if (bidiHandler == null) {
			bidiHandler = new BidiDataHandler();	
			CarmaUIPlugin.getDefault().setBidiDataHandler(bidiHandler);	
		}
		bidiHandler.addPropertyChangeListener(this);
		
		createContents(member);
	}

	protected void createContents(CARMAMember member) {
		// Create a group of radio buttons for choosing the codepages for the file.

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		radioGroup = new Group(this, SWT.NONE);
		radioGroup.setText(CarmaUIPlugin.getResourceString("property.codepage.name")); //$NON-NLS-1$
		radioGroup.setLayoutData(gd);
		radioGroup.setLayout(new GridLayout(3, false));

		defaultCP = new RadioButtonLine(radioGroup, this, getInheritText(member));
		specificCP = new RadioButtonLine(radioGroup, this);
		//add listeners to ensure that the Finish button is not enabled until the codepages are valid
		mList = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Combo combo = (Combo) e.getSource();
				handleCombo(combo);
			}
		};
		sList = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Combo combo = (Combo) e.getSource();
				handleCombo(combo);
			}
		}; 
		Composite codepageComposite = createCodepageComposite(radioGroup);

		// create the codepage comboboxes
		remoteCodepages = new CodepageCombo(codepageComposite, SWT.DROP_DOWN, 
				CarmaUIPlugin.getResourceString("property.remote.codepage"), CodePageHelper.getIBMCodepagesForLocale(member.getCARMA().getLocale().toString())); //$NON-NLS-1$
		remoteCodepages.select(member.getRemoteCodepage());
		remoteCodepages.addModifyListener(mList);
		remoteCodepages.addSelectionListener(sList);
		//local default for the dialog
		localEncoding = new CodepageCombo(codepageComposite, SWT.DROP_DOWN, 
				CarmaUIPlugin.getResourceString("property.local.encoding"), new String[] { "UTF-8", System.getProperty("file.encoding")}); //$NON-NLS-1$ //$NON-NLS-2$
		localEncoding.select(member.getLocalCodepage());
		localEncoding.addModifyListener(mList);
		localEncoding.addSelectionListener(sList);

		// Indicates the subordinate control displayed when the specificCP radio button is selected
		specificCP.setControlItem(codepageComposite);

		
		defaultCP.setSelection(!member.isSetRemoteCodepage());
		specificCP.setSelection(member.isSetRemoteCodepage());
		if (member.isSetRemoteCodepage()){
			remoteCodepages.select(member.getRemoteCodepage());
			localEncoding.select(member.getLocalCodepage());
		}
		
		// binary members have no codepages
		setEnabled(!member.isBinary());
	}
	
	public void dispose() {
		bidiHandler.removePropertyChangeListener(this);
		CarmaUIPlugin.getDefault().setBidiDataHandler(null);		
		super.dispose();
	}
	
	protected String getInheritText(CARMAMember member) {
		String connectionName = member.getCARMA().getRemoteCodepage() + " / " + member.getCARMA().getLocalCodepage(); //$NON-NLS-1$
		return CarmaUIPlugin.getResourceString("property.remote.codepage.default", new Object[] { connectionName }); //$NON-NLS-1$
	}
	
	protected Composite createCodepageComposite(Composite parent) {
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
		gd.horizontalSpan = 2;
		
		Composite codepageComposite = new Composite(radioGroup, SWT.NONE) {
			public void setEnabled(boolean enabled) {
				remoteCodepages.setEnabled(enabled);
				localEncoding.setEnabled(enabled);
			};
		};
		
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		codepageComposite.setLayout(layout);
		codepageComposite.setLayoutData(gd);
		return codepageComposite;
	}
	
	public void setEnabled(boolean enabled) {
		radioGroup.setEnabled(enabled);
		defaultCP.setEnabled(enabled);
		specificCP.setEnabled(enabled);
	}
	
	public void setMemberProperties(CARMAMember member) {
		if (defaultCP.isSelected()){
			member.unsetRemoteCodepage();
		} else if (specificCP.isSelected()){
			member.setLocalCodepage(localEncoding.getSelectedCodepage());
			member.setRemoteCodepage(remoteCodepages.getSelectedCodepage());
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		notifyListeners(SWT.Selection, event);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e) {
		//enable/disable controls appropriate - selecting specific radio button
		if (e.getSource() instanceof CARMACodepageGroup)
			return;
		if (e.getProperty().equals("hostCp") || e.getProperty().equals("localCp")) { //$NON-NLS-1$ //$NON-NLS-2$
			defaultCP.setSelection(false);
			specificCP.setSelection(true);
			remoteCodepages.setEnabled(true);
			localEncoding.setEnabled(true); 
			if (e.getProperty().equals("hostCp")) {
				remoteCodepages.removeModifyListener(mList);
				remoteCodepages.select((String) e.getNewValue());
				remoteCodepages.addModifyListener(mList);
			}
			else {
				localEncoding.removeModifyListener(mList);
				localEncoding.select((String) e.getNewValue());
				localEncoding.addModifyListener(mList);			
			}
		}
	}

	private void handleCombo(Combo combo) {
	boolean isOK = true;
	Event e = new Event();
	String result = ""; //$NON-NLS-1$
		try {
			new String("").getBytes(combo.getText()); //$NON-NLS-1$
		}
		catch (UnsupportedEncodingException ex) {
			isOK = false;
		}
		if (isOK) {
			//share the valid codepage with the bidi data handler
			if (combo.equals(remoteCodepages.getControl())){
				bidiHandler.put(this,"hostCp", remoteCodepages.getSelectedCodepage()); //$NON-NLS-1$
			}
			else{
				bidiHandler.put(this,"localCp", localEncoding.getSelectedCodepage()); //$NON-NLS-1$			
			}
			result = "OK"; //$NON-NLS-1$
		}
		
		//tag the event with the combo and whether its codepage is valid
		if (combo.equals(remoteCodepages.getControl())){
			e.text = "hostCp"; //$NON-NLS-1$
		}
		else{
			e.text = "localCp"; //$NON-NLS-1$
		}
		e.text += result;

		if (errorListener != null) {
			errorListener.handleEvent(e);
		}
	}
	
	public void addListener(Listener listener) {
		this.errorListener = listener;
	}
}
