/*
 * SWT composite that lets the user either inherit the connection's code pages or pick a
 * member-specific remote code page and local encoding, and writes that choice back to a
 * CARMAMember. The constructor finds or creates the plugin-wide BidiDataHandler and registers for
 * its property changes, then createContents builds two radio lines and two code page combos. Each
 * combo edit goes through handleCombo, which checks the text as a Java charset name, puts valid
 * values into the handler and reports the outcome to the single errorListener. propertyChange
 * copies values that other sources put in the handler into the combos. Callers apply the result
 * with setMemberProperties.
 */
package com.ibm.carma.ui.widget;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.util.CodePageHelper;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.bidi.BidiDataHandler;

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
 * The CARMACodepageGroup represents a grouping of the code page options for a transfer.
 * 
 *
 */
public class CARMACodepageGroup extends Composite implements Listener, IPropertyChangeListener
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2006 All Rights Reserved";
	
	private Group radioGroup = null;
	private RadioButtonLine defaultCP = null;
	private RadioButtonLine specificCP = null;
	private CodepageCombo localEncoding = null;
	private CodepageCombo remoteCodepages = null;
	/**
	 * Shared through the plugin, so code page values put here are seen by other listeners of the
	 * same handler.
	 */
	private BidiDataHandler bidiHandler;
	/**
	 * Kept as a field so propertyChange can detach it while it selects a combo value itself.
	 */
	private ModifyListener mList;
	private SelectionListener sList;
	/**
	 * Only one listener is held; addListener replaces it.
	 */
	private Listener errorListener;
	
	/**
	 * Constructor
	 * 
	 * @param parent The parent composite
	 * @param span
	 * @param member The member to be represented by this group
	 */
	public CARMACodepageGroup(Composite parent, int span, CARMAMember member)
	{
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		data.horizontalSpan = span;
		setLayoutData(data);
		
		// The existing handler is reused; a new one is created and stored in the plugin only when
		// none is set.
		bidiHandler = (BidiDataHandler)CarmaUIPlugin.getDefault().getBidiDataHandler();
		
		if (bidiHandler == null )
		{
			bidiHandler = new BidiDataHandler();
			CarmaUIPlugin.getDefault().setBidiDataHandler(bidiHandler);
		}
		// This registration is undone in dispose.
		bidiHandler.addPropertyChangeListener(this);
		createContents(member);
	}
	
	/**
	 * Creates the contents of the RadioGroup
	 * 
	 * @param member The member to be represented by this code page group
	 */
	protected void createContents(CARMAMember member)
	{
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		
		radioGroup = new Group(this, SWT.NONE);
		radioGroup.setText(CarmaUIPlugin.getResourceString("property.codepage.name"));
		radioGroup.setLayoutData(gd);
		radioGroup.setLayout(new GridLayout(3, false));
		
		defaultCP = new RadioButtonLine(radioGroup, this, getInheritText(member));
		specificCP = new RadioButtonLine(radioGroup, this);
		
		// Typing and picking from the list both run handleCombo, so every change is checked and
		// published.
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

		// create and set the drop down for remote codepage
		remoteCodepages = new CodepageCombo(codepageComposite,
				SWT.DROP_DOWN,
				CarmaUIPlugin.getResourceString("property.remote.codepage"),
				CodePageHelper.getCodepagesForLocale(member.getCARMA().getLocale().toString()));
		remoteCodepages.select(member.getRemoteCodepage());
		remoteCodepages.addModifyListener(mList);
		remoteCodepages.addSelectionListener(sList);
		
		localEncoding = new CodepageCombo(codepageComposite,
				SWT.DROP_DOWN,
				CarmaUIPlugin.getResourceString("property.local.encoding"),
				new String[] {
					"UTF-8",
					System.getProperty("file.encoding") });
		localEncoding.select(member.getLocalCodepage());
		localEncoding.addModifyListener(mList);
		localEncoding.addSelectionListener(sList);
		
		// The composite's setEnabled override switches both combos, so enabling or disabling this
		// control item toggles them together.
		specificCP.setControlItem(codepageComposite);
		
		// Exactly one radio line starts selected: default when the member has no remote code page
		// of its own, specific otherwise.
		defaultCP.setSelection(!member.isSetRemoteCodepage());
		specificCP.setSelection(member.isSetRemoteCodepage());

		if (member.isSetRemoteCodepage())
		{
			remoteCodepages.select(member.getRemoteCodepage());
			localEncoding.select(member.getLocalCodepage());
		}
		
		// For a binary member the whole group starts disabled.
		setEnabled(!member.isBinary());
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Widget#dispose()
	 */
	public void dispose()
	{
		bidiHandler.removePropertyChangeListener(this);
		// Clearing the plugin's handler makes the next group constructed create a fresh one.
		CarmaUIPlugin.getDefault().setBidiDataHandler(null);
		super.dispose();

	}
	/**
	 * @param member
	 * @return the display string for default codepage settings
	 */
	protected String getInheritText(CARMAMember member)
	{
		// Builds text of the form "<remote> / <local>" from the connection's settings for the
		// default line's label.
		String connectionName = member.getCARMA().getRemoteCodepage() +
			" / " + member.getCARMA().getLocalCodepage();
		return CarmaUIPlugin.getResourceString("property.remote.codepage.default", new Object[] {connectionName});	
	}
	
	/*
	 * Sets up contents of the codepage group
	 */
	protected Composite createCodepageComposite(Composite parent)
	{
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, true);
		gd.horizontalSpan = 2;
		
		// The override does not call super, so the composite itself stays enabled and only the two
		// combos change state; the combo fields are read when it runs, after they are assigned.
		Composite codepageComposite = new Composite(radioGroup, SWT.NONE) {
			public void setEnabled(boolean value)
			{
				remoteCodepages.setEnabled(value);
				localEncoding.setEnabled(value);
			}
		};
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		codepageComposite.setLayout(layout);
		codepageComposite.setLayoutData(gd);
		
		return codepageComposite;
	}
	
	/**
	 * Enables/Disables this code page group
	 * 
	 * @param value
	 */
	public void setEnabled(boolean value)
	{
		// Only the group and radio lines are toggled here.
		radioGroup.setEnabled(value);
		defaultCP.setEnabled(value);
		specificCP.setEnabled(value);
	}
	
	/**
	 * Updates the properties of the given member based on the selected options
	 * 
	 * @param member
	 */
	public void setMemberProperties(CARMAMember member)
	{
		// If neither line is selected the member is left unchanged.
		if (defaultCP.isSelected())
		{
			member.unsetRemoteCodepage();
		}
		else if (specificCP.isSelected())
		{
			member.setLocalCodepage(localEncoding.getSelectedCodepage());
			member.setRemoteCodepage(remoteCodepages.getSelectedCodepage());
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event)
	{
		// Radio line events are forwarded as Selection events to listeners registered on this
		// composite through the standard typed addListener.
		notifyListeners(SWT.Selection, event);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		// Ignore events sent by this control
		if (e.getSource() instanceof CARMACodepageGroup)
		{
			return;
		}
		
		// An outside change to either code page switches the group to the specific option and
		// enables both combos.
		if (e.getProperty().equals("hostCp") || e.getProperty().equals("localCp"))
		{
			defaultCP.setSelection(false);
			specificCP.setSelection(true);

			remoteCodepages.setEnabled(true);
			localEncoding.setEnabled(true);
			
			if (e.getProperty().equals("hostCp"))
			{
				// Detaching mList stops the programmatic select from running handleCombo and
				// putting the value back into the handler.
				remoteCodepages.removeModifyListener(mList);
				remoteCodepages.select((String)e.getNewValue());
				remoteCodepages.addModifyListener(mList);
			}
			else
			{
				localEncoding.removeModifyListener(mList);
				localEncoding.select((String)e.getNewValue());
				localEncoding.addModifyListener(mList);
			}
		}
	}
	
	//Here, data should be put in the bidi queue
	private void handleCombo(Combo combo)
	{
		//Analyze the semantic of the codepage
		boolean isOK = true;
		Event e = new Event();
		String result = "";
    	
    	try {
			// getBytes with an unknown or malformed charset name throws, which marks the typed
			// text invalid; the empty string itself never matters.
			new String("").getBytes(combo.getText()); 
		  
    	} catch (UnsupportedEncodingException ex) {
    		isOK = false;
    	} catch (IllegalArgumentException ex) {
    		isOK = false;
    	}
    	
    	if (isOK) {
    		if (combo == remoteCodepages.getControl())
			{
				// The value put is the combo's selected code page, not the raw text that was
				// checked.
				bidiHandler.put(this, "hostCp",remoteCodepages.getSelectedCodepage());
			}
			else
			{
				bidiHandler.put(this, "localCp",localEncoding.getSelectedCodepage());
			}
    		result = "OK";
    	}

    	// The event text is the property name with "OK" appended when valid, e.g. "hostCpOK" for a
    	// valid remote entry and "localCp" for an invalid local one.
    	if (combo == remoteCodepages.getControl())
		{
			e.text = "hostCp";
		}
		else
		{
			e.text = "localCp";
		}
    	
    	e.text+=result;
    	
		// Nothing is reported until addListener has been called.
		if(errorListener != null) {
			errorListener.handleEvent(e);
		}
	}
	
	/**
	 * @param listener The listener to be added
	 */
	public void addListener(Listener listener) {
		// This one-argument overload is separate from SWT's addListener(int, Listener) and keeps
		// only the latest listener.
		errorListener = listener;
	}
}
