/*
 * Edits a CARMA connection's settings: locale, remote code page, local encoding, trace level, and
 * bidirectional text conversion options. createContents builds the widgets, reads their starting
 * values from the CARMA object adapted from the page element, and attaches listeners. Those
 * listeners check each code page as it is typed and copy valid values into the bidi browse widget.
 * Three validity flags feed checkValid, which sets the error message and whether the page may be
 * committed. Bidi settings come either from a conversion table file or from manual attributes, and
 * the shared bidiOptions field holds the current choice until performOk writes everything back to
 * the connection.
 */
package com.ibm.carma.ui.property;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.util.CodePageHelper;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.internal.bidi.BidiProperties;
import com.ibm.carma.ui.internal.bidi.CARMABidiAttributes;
import com.ibm.carma.ui.internal.bidi.NewBCTDialog;
import com.ibm.carma.ui.internal.widget.CARMABidiBrowse;
import com.ibm.carma.ui.internal.widget.RadioButtonLine;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.editors.utils.BidiFlagSet;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.bidi.extensions.IBidiConversionFile;
import com.ibm.ftt.bidi.extensions.IBidiConversionSpec;
import com.ibm.ftt.bidi.extensions.IBidiOptions;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page for CARMA connection properties.
 */
public class CarmaConnectionPropertyPage extends PropertyPage implements IPropertyChangeListener, SelectionListener {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

    /**
     * Connection being edited; assigned in createContents and used by the defaults, OK and bidi
     * initialisation code.
     */
    protected CARMA carma = null;
    protected Combo localeCombo = null;
    protected Combo codepageCombo = null;
    protected Combo localEncodingCombo = null;
    /**
     * Current bidi settings shown in the viewer. initializeBidiOptions replaces it with a fresh
     * handler object, and resetBidiOptions replaces it with options loaded from a table file. It
     * stays null if no bidi handler ever supplied one.
     */
    protected IBidiOptions bidiOptions;

    protected RadioButtonLine bidiCTButton = null;
    protected RadioButtonLine bidiManualButton = null;
    protected Label remoteCpLabel;
    protected Label localCpLabel;

    protected Button newButton;
    protected Button editButton;
    protected Group bidiConvGroup;
    protected Group bidiViewerGroup;
    private CARMABidiBrowse bidiCTBrowse;
    protected Combo traceCombo = null;
    protected Composite composite;
    protected CARMABidiAttributes bidiViewer;

    /**
     * Each flag is cleared by its own failing check and set again on success; checkValid combines
     * all three into the page state.
     */
    boolean isRCPValid = true;
    boolean isLCPValid = true;
    boolean isFileValid = true;

    @Override
    protected Control createContents(Composite parent) {
        composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        composite.setLayout(layout);

        // When the element cannot be adapted to CARMA, the page returns no contents at all.
        carma = (CARMA) getElement().getAdapter(CARMA.class);
        if (carma == null) {
            return null;
        }

        PropertyPageUtils.createDisplayLine(composite, CarmaUIMessages.property_nameLabel, carma.getIdentifier());

        // Locale choice
        Label label = new Label(composite, SWT.NONE);
        label.setText(CarmaUIMessages.property_remoteLocaleLabel);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        label.setLayoutData(gd);
        localeCombo = new Combo(composite, SWT.DROP_DOWN);
        localeCombo.setItems(CodePageHelper.getLocales());
        localeCombo.setText(carma.getLocale().toString());
        localeCombo.setLayoutData(new GridData());

        // Code page Choice
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.horizontalSpan = 2;

        Group codePageGroup = new Group(composite, SWT.NONE);
        codePageGroup.setLayoutData(gd);
        codePageGroup.setText(CarmaUIPlugin.getResourceString("property.codepage.name")); //$NON-NLS-1$
        codePageGroup.setLayout(new GridLayout(2, false));

        remoteCpLabel = new Label(codePageGroup, SWT.NONE);
        remoteCpLabel.setText(CarmaUIPlugin.getResourceString("property.remote.codepage")); //$NON-NLS-1$
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        remoteCpLabel.setLayoutData(gd);

        codepageCombo = new Combo(codePageGroup, SWT.DROP_DOWN);
        // Five characters allows a prefixed name such as "Cp037", which the listener strips back
        // to "037".
        codepageCombo.setTextLimit(5);
        codepageCombo.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                try {
                    // setText fires this listener again with the stripped text, so "Cp037" is
                    // revalidated as "037" before the outer call continues.
                    if (codepageCombo.getText().startsWith("Cp")) { //$NON-NLS-1$
                        codepageCombo.setText(codepageCombo.getText().substring(2));
                    }
                    // The parsed value is discarded; this call only rejects text that is not a
                    // whole number by throwing NumberFormatException.
                    Integer.valueOf(codepageCombo.getText());
                    // Encoding nothing with the typed text as a charset name throws
                    // UnsupportedEncodingException when the JVM does not recognise that name.
                    new String("").getBytes(codepageCombo.getText()); //$NON-NLS-1$
                    isRCPValid = true;
                    checkValid();

                    // Only a valid code page reaches the browse widget. The widget is still null
                    // while initializeCodepages fills this combo, because it is created further
                    // down.
                    if (bidiCTBrowse != null)
                        bidiCTBrowse.setRemoteCodePage(codepageCombo.getText());
                }
                catch (NumberFormatException ex) {
                    isRCPValid = false;
                    checkValid();
                }
                catch (UnsupportedEncodingException ex) {
                    isRCPValid = false;
                    checkValid();
                }
            }

        });
        gd = new GridData();
        gd.widthHint = convertWidthInCharsToPixels(8);

        codepageCombo.setLayoutData(gd);

        localCpLabel = new Label(codePageGroup, SWT.NONE);
        localCpLabel.setText(CarmaUIPlugin.getResourceString("property.local.encoding")); //$NON-NLS-1$
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        localCpLabel.setLayoutData(gd);

        localEncodingCombo = new Combo(codePageGroup, SWT.DROP_DOWN);
        localEncodingCombo.setTextLimit(6);
        localEncodingCombo.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                try {
                    // Same charset-name check as the remote code page, but with no numeric
                    // requirement, so names like "UTF-8" pass.
                    new String("").getBytes(localEncodingCombo.getText()); //$NON-NLS-1$
                    isLCPValid = true;
                    checkValid();

                    if (bidiCTBrowse != null)
                        bidiCTBrowse.setLocalCodePage(localEncodingCombo.getText());
                }
                catch (UnsupportedEncodingException ex) {
                    isLCPValid = false;
                    checkValid();
                }
            }

        });
        gd = new GridData();
        gd.widthHint = convertWidthInCharsToPixels(8);
        localEncodingCombo.setLayoutData(gd);

        // Runs before the bidi groups exist, so the visibility branch in initializeCodepages is
        // skipped on this first call.
        initializeCodepages();

        // Trace level
        label = new Label(composite, SWT.NONE);
        label.setText(CarmaUIPlugin.getResourceString("property.conn.tracelevel.name")); //$NON-NLS-1$
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        traceCombo = new Combo(composite, SWT.READ_ONLY);
        // Item order matches trace levels -1 to 3, so an item's index is the level plus one; a
        // stored level of 2 selects index 3.
        traceCombo.setItems(new String[] {
                CarmaUIPlugin.getResourceString("property.conn.tracelevel.-1"),
                CarmaUIPlugin.getResourceString("property.conn.tracelevel.0"),
                CarmaUIPlugin.getResourceString("property.conn.tracelevel.1"),
                CarmaUIPlugin.getResourceString("property.conn.tracelevel.2"),
                CarmaUIPlugin.getResourceString("property.conn.tracelevel.3"), });

        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.horizontalSpan = 2;

        bidiConvGroup = new Group(composite, SWT.NONE);
        bidiConvGroup.setLayoutData(gd);
        bidiConvGroup.setText(CarmaUIMessages.propertyPage_conversionName);
        bidiConvGroup.setLayout(new GridLayout(2, false));

        // Shared by both radio lines. Deselection events are ignored, so only the newly selected
        // button acts. The table-file button is recognised by its label text.
        Listener radioListener = new Listener() {

            public void handleEvent(Event event) {
                Button button = (Button) event.widget;
                if (!button.getSelection())
                    return;

                if (button.getText().equals(CarmaUIMessages.propertyPage_bidiCT)) {
                    boolean isFileSet = false;
                    editButton.setEnabled(false);
                    // The table-file mode is valid only when the browse widget holds a file that
                    // exists on disk. Otherwise the table path is cleared and the page is marked
                    // invalid until a file is chosen.
                    if (bidiCTBrowse.isFileSet()) {
                        File file = bidiCTBrowse.getBidiFile();
                        if (file != null && file.exists()) {
                            resetBidiOptions(file.getAbsolutePath());
                            isFileSet = true;
                            isFileValid = true;
                            checkValid();
                        }
                    }
                    if (!isFileSet) {
                        resetBidiOptions(null);
                        isFileValid = false;
                        checkValid();
                    }
                    bidiViewer.setEditable(false);
                } else {
                    // Manual mode drops any table file and lets the user edit attributes directly,
                    // so the file flag is reset to valid.
                    resetBidiOptions(null);
                    isFileValid = true;
                    checkValid();
                    bidiViewer.setEditable(true);
                    editButton.setEnabled(true);
                }
            }
        };

        bidiCTButton = new RadioButtonLine(bidiConvGroup, radioListener, CarmaUIMessages.propertyPage_bidiCT);

        bidiCTBrowse = new CARMABidiBrowse(bidiConvGroup, 2);
        // Starts the browse widget with the code pages the combos hold at this point; later
        // changes arrive through the modify listeners.
        bidiCTBrowse.setRemoteCodePage(codepageCombo.getText());
        bidiCTBrowse.setLocalCodePage(localEncodingCombo.getText());
        bidiCTBrowse.addPropertyChangeListener(this);

        bidiCTButton.setControlItem(bidiCTBrowse);
        bidiManualButton =
                new RadioButtonLine(bidiConvGroup, radioListener, 1, CarmaUIMessages.propertyPage_manualSettings,
                        SWT.NONE);

        // Called before the viewer and the New/Edit buttons exist. Its button-enabling step is
        // skipped here, and the options are handed to the viewer just below.
        initializeBidiOptions();

        bidiViewerGroup = new Group(composite, SWT.NONE);
        bidiViewerGroup.setText(CarmaUIMessages.propertyPage_conversionAttributes);

        GridLayout vLayout = new GridLayout();
        vLayout.numColumns = 3;
        vLayout.marginRight = 0;
        vLayout.horizontalSpacing = 5;

        bidiViewerGroup.setLayout(vLayout);
        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.horizontalSpan = 2;
        bidiViewerGroup.setLayoutData(gd);

        bidiViewer = new CARMABidiAttributes(bidiViewerGroup, bidiOptions);
        // Options that came from a table file are shown read-only; only manual settings are
        // editable in the viewer.
        if (bidiOptions != null && bidiOptions.getBidiConversionTableFile() != null) {
            bidiViewer.setEditable(false);
        }

        Composite tComp = new Composite(bidiViewerGroup, SWT.NONE);
        GridLayout tLayout = new GridLayout(1, false);
        tLayout.marginTop = 0;
        tLayout.marginWidth = 0;
        tComp.setLayout(tLayout);

        GridData tData = new GridData();
        tData.horizontalAlignment = GridData.END;
        tData.verticalAlignment = SWT.TOP;
        // The negative indent lifts the button column up to line up with the top of the attribute
        // viewer.
        tData.verticalIndent = -5;

        tComp.setLayoutData(tData);

        editButton = createBidiButton(tComp, CarmaUIMessages.bctBrowser_editButton);
        newButton = createBidiButton(tComp, CarmaUIMessages.bctBrowser_newButton);

        // Bidi groups are only shown for locales that BidiProperties treats as bidirectional.
        if (!BidiProperties.isBidiLocale(localeCombo.getText())) {
            bidiConvGroup.setVisible(false);
            bidiViewerGroup.setVisible(false);
        }

        // Registered for both Selection and Modify, so every keystroke in the locale combo resets
        // the code page lists and rebuilds the bidi options for the new locale. This discards
        // unsaved bidi edits.
        Listener listener = new Listener() {

            public void handleEvent(Event event) {
                initializeCodepages();
                initializeBidiOptions();
                if (bidiOptions != null) {
                    bidiViewer.setBidiOptions(bidiOptions);
                }

            }
        };
        localeCombo.addListener(SWT.Selection, listener);
        localeCombo.addListener(SWT.Modify, listener);

        // Restores table-file mode for a saved table and reloads its options from disk. If the
        // file cannot be read, resetBidiOptions reports the error and marks the page invalid.
        bidiCTButton.setSelection(bidiOptions != null && bidiOptions.getBidiConversionTableFile() != null);
        if (bidiOptions != null && bidiOptions.getBidiConversionTableFile() != null) {
            bidiCTBrowse.setBidiFilePath(bidiOptions.getBidiConversionTableFile());
            resetBidiOptions(bidiOptions.getBidiConversionTableFile());
        }

        // Saved values are applied after initializeCodepages so they override that method's locale
        // defaults. Setting the text also runs the validation listeners.
        if (carma.isSetRemoteCodepage()) {
            codepageCombo.setText(carma.getRemoteCodepage());
        }
        else {
            codepageCombo.select(0);
        }

        if (carma.getLocalCodepage() != null) {
            localEncodingCombo.setText(carma.getLocalCodepage());
        }
        else {
            localEncodingCombo.select(0);
        }

        try {
            // A missing property reaches Integer.valueOf as null, which throws
            // NumberFormatException, so the combo falls back to index 1, trace level 0. SWT
            // ignores an out-of-range index such as 8 for a stored level of 7.
            Integer trace = Integer.valueOf((String) carma.getConnectionProperties().get("traceLevel")); //$NON-NLS-1$
            traceCombo.select(trace.intValue() + 1);
        }
        catch (NumberFormatException e) {
            traceCombo.select(1);
        }

        // While the connection is connected, its settings are locked. The attribute viewer also
        // becomes read-only, but creating a new table file stays available.
        traceCombo.setEnabled(!carma.isConnected());
        localeCombo.setEnabled(!carma.isConnected());
        codepageCombo.setEnabled(!carma.isConnected());
        // Clears the highlighted text range left by setText, not the combo's value.
        codepageCombo.clearSelection();
        localEncodingCombo.setEnabled(!carma.isConnected());
        bidiCTButton.setEnabled(!carma.isConnected());
        bidiManualButton.setEnabled(!carma.isConnected());
        editButton.setEnabled(bidiManualButton.isSelected());
        newButton.setEnabled(true);
        bidiViewer.setEditable(!carma.isConnected());

        return composite;
    }

    /**
     * Initializes the codepages combos.
     */
    protected void initializeCodepages() {
        // Remote choices depend on the typed locale, and the first one becomes the default. Local
        // choices are always UTF-8 followed by the JVM's file.encoding.
        String[] codepages = CodePageHelper.getCodepagesForLocale(localeCombo.getText());
        codepageCombo.setItems(codepages);
        codepageCombo.setText(codepages[0]);
        String[] localEncodings =
                new String[] { "UTF-8", System.getProperty("file.encoding") }; //$NON-NLS-1$ //$NON-NLS-2$
        localEncodingCombo.setItems(localEncodings);
        localEncodingCombo.setText(localEncodings[0]);
        // bidiConvGroup is null during the first call from createContents; afterwards each locale
        // change switches the bidi groups on or off.
        if (bidiConvGroup != null) {
            if (!BidiProperties.isBidiLocale(localeCombo.getText())) {
                bidiConvGroup.setVisible(false);
                bidiViewerGroup.setVisible(false);
                // Leaving a bidi locale also drops any selected table file and clears the file
                // error, since no table is needed.
                bidiCTButton.setSelection(false);
                resetBidiOptions(null);
                isFileValid = true;
                checkValid();
            } else {
                bidiConvGroup.setVisible(true);
                bidiViewerGroup.setVisible(true);
                bidiViewer.setEditable(true);
            }
        }
    }


    /**
     * Restores the JVM default locale with that locale's first code pages. Bidi options are
     * rebuilt from the connection's stored settings, and the trace level goes back to 0 at index
     * 1.
     */
    @Override
    protected void performDefaults() {
        super.performDefaults();
        localeCombo.setText(Locale.getDefault().toString());
        initializeCodepages();
        initializeBidiOptions();
        bidiCTButton.setEnabled(!carma.isConnected());
        bidiManualButton.setEnabled(!carma.isConnected());
        isFileValid = true;
        if (BidiProperties.isBidiLocale(localeCombo.getText())) {
            bidiCTButton.setSelection(bidiOptions != null && bidiOptions.getBidiConversionTableFile() != null);

            if (bidiOptions!= null && bidiOptions.getBidiConversionTableFile() != null) {
                bidiCTBrowse.setBidiFilePath(bidiOptions.getBidiConversionTableFile());
                // The file flag follows whether the stored table file can still be read.
                isFileValid = resetBidiOptions(bidiOptions.getBidiConversionTableFile());
            }

            bidiManualButton.setSelection(bidiOptions == null || bidiOptions.getBidiConversionTableFile() == null);
            editButton.setEnabled(bidiManualButton.isSelected());
        }

        // Code page flags are forced valid; the setText calls above already ran the listeners, and
        // this overrides their results.
        isLCPValid = true;
        isRCPValid = true;
        checkValid();
        traceCombo.select(1);
    }

    @Override
    public boolean performOk() {
        // Refuses to commit while any of the three validity flags is false.
        if (!isValid())
            return false;
        
        carma.setRemoteCodepage(codepageCombo.getText());
        carma.setLocale(localeCombo.getText());
        carma.setLocalCodepage(localEncodingCombo.getText());

        Activator.getDefault();
        IBIDIHandler bidiHandler = Activator.getBIDIHandler();
        // One of three outcomes: a non-bidi locale removes bidi options, a table file stores a
        // conversion file for the browsed path, and otherwise the manual attributes are written
        // into a new conversion spec. With no bidi handler, the last two leave the connection's
        // bidi options unchanged.
        if(! (BidiProperties.isBidiLocale(localeCombo.getText()))) {
            carma.unsetBidiOptions();
        } else if (bidiOptions != null && bidiOptions.getBidiConversionTableFile() != null) {
            if(bidiHandler != null) {               
                IBidiConversionFile file = bidiHandler.createConversionFile();
                file.setOptionsFile(bidiCTBrowse.getBidiFile());
                carma.setBidiOptions(file);
            }
        } else {
            if(bidiHandler != null) {
                IBidiConversionSpec spec = bidiHandler.createConversionSpec();
                BidiProperties.writeBidiSpec(bidiOptions, spec);
                carma.setBidiOptions(spec);
            }
        }

        // Converts the combo index back to a level by subtracting one; index 0 is stored as "-1".
        carma.getConnectionProperties().put("traceLevel", Integer.toString(traceCombo.getSelectionIndex() - 1)); //$NON-NLS-1$
        return true;
    }

    /**
     * Initializes the BidiOptions.
     */
    protected void initializeBidiOptions() {
        Activator.getDefault();
        IBIDIHandler bidiHandler = Activator.getBIDIHandler();
        
        if (bidiHandler != null) {
            bidiOptions = bidiHandler.createBidiOptions();
        }
        
        if (!BidiProperties.isBidiLocale(localeCombo.getText())) {
            return;
        }
        IBidiOptions bs = carma.getBidiOptions();

        // With no stored bidi options, the defaults describe implicit left-to-right source text
        // converted to visual left-to-right text. The local encoding is the source code page and
        // the remote code page is the destination.
        if (bs == null) {
            IBidiConversionSpec spec = null;
            
            if (bidiHandler != null) {
                spec = bidiHandler.createConversionSpec();
            }
            
            BidiFlagSet srcSet =
                    new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO,
                            BidiFlag.NUMERALS_NOMINAL, BidiFlag.TEXT_SHAPED);
            BidiFlagSet destSet =
                    new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO,
                            BidiFlag.NUMERALS_NOMINAL, BidiFlag.TEXT_SHAPED);

            BidiFlagSet srcSet1 =
                    new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO,
                            BidiFlag.NUMERALS_NOMINAL, BidiFlag.TEXT_SHAPED);
            BidiFlagSet destSet1 =
                    new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO,
                            BidiFlag.NUMERALS_NOMINAL, BidiFlag.TEXT_SHAPED);

            if (spec != null) {
                spec.setSrcFlagSet(srcSet);
                spec.setDestFlagSet(destSet);
                spec.setDestinationCodePage(codepageCombo.getText());
                spec.setSourceCodePage(localEncodingCombo.getText());
                Object arOptions = null;
                
                if (bidiHandler != null) {
                    arOptions = bidiHandler.createArabicOptions();
                    spec.setArabicOptions(arOptions);
                }
            }

            if (bidiOptions != null) {
                bidiOptions.setSrcFlagSet(srcSet1);
                bidiOptions.setDestFlagSet(destSet1);
                bidiOptions.setDestinationCodePage(codepageCombo.getText());
                bidiOptions.setSourceCodePage(localEncodingCombo.getText());
            }
            bidiManualButton.setSelection(true);
            bidiCTButton.setSelection(false);
        } else {
            // Stored options are copied into the fresh object. A stored conversion file also
            // records its absolute path and switches the page to table-file mode.
            BidiProperties.loadBidiOptions(bs, bidiOptions);

            if (bs instanceof IBidiConversionFile) {
                String filePath = ((IBidiConversionFile) bs).getOptionsFile().getAbsolutePath();
                bidiOptions.setBidiConversionTableFile(filePath);
                bidiCTButton.setSelection(true);
                bidiCTBrowse.setBidiFilePath(filePath);
                bidiManualButton.setSelection(false);
            } else {
                bidiManualButton.setSelection(true);
                bidiCTButton.setSelection(false);
            }

        }

        // newButton is null during the call from createContents, before the buttons are built.
        if (newButton != null) {
            newButton.setEnabled(true);
            editButton.setEnabled(bidiManualButton.isSelected());
        }
    }

    /**
     * Loads the bidi options from the given BCT file, or clears the table file
     * when none is given. Returns false if the file could not be read.
     */
    protected boolean resetBidiOptions(String bctFile) {
        IBidiOptions bo = null;
        if (bctFile != null) {
            try {
                Activator.getDefault();
                IBIDIHandler bidiHandler = Activator.getBIDIHandler();
                
                if (bidiHandler != null) {
                    bo = bidiHandler.loadBidiOptions(bctFile);
                }
            }
            catch (Exception e) {
            }
            if (bo == null) {
                MessageBox box = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
                box.setMessage(NLS.bind(CarmaUIMessages.bidiLoader_readError, bctFile));
                bidiOptions.setBidiConversionTableFile(""); //$NON-NLS-1$
                bidiCTBrowse.setBidiFilePath(null);
                box.open();
                isFileValid = false;
                checkValid();
                return false;
            }
            bidiOptions = bo;
            bidiOptions.setBidiConversionTableFile(bctFile);
            bidiViewer.setBidiOptions(bo);
            return true;
        }
        if (bidiOptions != null) {
            bidiOptions.setBidiConversionTableFile(null);
            bidiCTBrowse.setBidiFilePath(null);
        }
        
        return true;
    }

    /**
     * Handles events fired by the browse widget. BROWSE and NEW mean a table file was picked or
     * created; RESET copies the code pages in the current options back into the combos, which
     * revalidates them.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getProperty().equals("BROWSE") || e.getProperty().equals("NEW")) {
            boolean isFileSet = false;
            if (bidiCTBrowse.isFileSet()) {
                File file = bidiCTBrowse.getBidiFile();
                if (file != null && file.exists()) {
                    // With a readable file, the edit button is disabled because table options are
                    // not edited in place. With no usable file, the table path is cleared, the
                    // page is marked invalid, and editing is re-enabled.
                    isFileSet = resetBidiOptions(file.getAbsolutePath());
                    isFileValid = true;
                    checkValid();
                    editButton.setEnabled(false);
                }
            }

            if (!isFileSet) {
                resetBidiOptions(null);
                isFileValid = false;
                checkValid();
                editButton.setEnabled(true);
            }

        } else if (e.getProperty().equals("RESET")) {
            localEncodingCombo.setText(bidiOptions.getSourceCodePage());
            codepageCombo.setText(bidiOptions.getDestinationCodePage());
        }
    }

    /**
     * Checks if the remote and local code pages and the BCT file are valid. If
     * not, it outputs an error message.
     */
    public void checkValid() {
        // Only the first failing check is reported, in the order remote code page, local encoding,
        // table file. The page is valid only when all three pass.
        if (!isRCPValid) {
            setErrorMessage(CarmaUIMessages.propertyPage_unsupportedHostCP);
        } else if (!isLCPValid) {
            setErrorMessage(CarmaUIMessages.propertyPage_unsupportedLocalCP);
        } else if (!isFileValid) {
            setErrorMessage(CarmaUIMessages.propertyPage_bctError);
        } else {
            setErrorMessage(null);
        }

        setValid(isRCPValid && isLCPValid && isFileValid);
    }

    /**
     * Fixed 65-pixel buttons, right-aligned, whose clicks go to widgetSelected on this page.
     */
    private Button createBidiButton(Composite parent, String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        GridData gd = new GridData();

        gd.widthHint = 65;
        gd.horizontalAlignment = GridData.END;

        button.setLayoutData(gd);
        button.addSelectionListener(this);

        return button;
    }

    /**
     * Default selection, such as pressing Enter on a focused button, is handled the same as a
     * click.
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
    }

    /**
     * Opens the dialogs for creating a new BCT file or editing the bidi
     * attributes.
     */
    public void widgetSelected(SelectionEvent e) {
        if (e.widget instanceof Button) {
            Button button = (Button) e.widget;
            // New opens a dialog seeded with the viewer's current options. Only if that dialog and
            // the save dialog are both confirmed does the page switch to table-file mode and have
            // the browse widget write the .bct file at the chosen folder and name.
            if (button == newButton) {

                NewBCTDialog dialog = new NewBCTDialog(getShell(), bidiViewer.getBidiOptions());

                if (dialog.open() == Window.OK) {
                    FileDialog fileDialog = new FileDialog(getShell(), SWT.SAVE | SWT.SINGLE);
                    fileDialog.setFilterExtensions(new String[] { "*.bct" }); //$NON-NLS-1$
                    if (fileDialog.open() != null) {
                        bidiCTButton.setSelection(true);
                        bidiManualButton.setSelection(false);
                        bidiCTBrowse.saveNewBCT(fileDialog.getFilterPath(), fileDialog.getFileName(),
                                dialog.getBidiOptions());
                    }
                }

            } else if (button == editButton) {
                // Edit opens the same dialog with an extra true argument, and on OK replaces the
                // viewer's options with the dialog's result.
                NewBCTDialog dialog = new NewBCTDialog(getShell(), bidiViewer.getBidiOptions(), true);
                if (dialog.open() == Window.OK) {
                    bidiViewer.setBidiOptions(dialog.getBidiOptions());
                }
            }
        }
    }
}
