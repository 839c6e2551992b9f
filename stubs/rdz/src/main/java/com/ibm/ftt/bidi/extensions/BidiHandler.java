/*
 * Stand-in for the bidi handler of IBM Developer for z/OS (the IBIDIHandler its bidi feature installs):
 * bidi options and bidi conversion table (BCT) files, and the smart logical marking and conversion of
 * downloaded files, done with ICU4J. A BCT file holds the lines of the CARMA template bct.tpl
 * (key=value: LocalCodePage, HostCodePage, LocalTextType, ...). RDz's bidi compare editor is not stood in:
 * bidi compare is reported as disabled.
 */
package com.ibm.ftt.bidi.extensions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.ISynchronizeParticipant;

import com.ibm.editors.utils.ArabicOption;
import com.ibm.editors.utils.ArabicOptionSet;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.editors.utils.BidiFlagSet;
import com.ibm.ftt.bidi.extensions.ui.IBidiOpenInCompareAction;
import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.icu.text.Bidi;

/**
 * The bidirectional conversion support.
 */
class BidiHandler implements IBIDIHandler {

	private static final String PLUGIN_ID = "com.ibm.ftt.bidi.extensions"; //$NON-NLS-1$

	/** Marks a local file that holds smart logical text. */
	static final QualifiedName SMART_LOGICAL = new QualifiedName(PLUGIN_ID, "smartLogical"); //$NON-NLS-1$

	/** The code page of the remote copy of a local file. */
	static final QualifiedName REMOTE_CP = new QualifiedName(PLUGIN_ID, "remoteCodepage"); //$NON-NLS-1$

	// the values of a BCT file, by attribute
	private static final Object[] TYPES = { "Implicit", BidiFlag.TYPE_IMPLICIT, "Visual", BidiFlag.TYPE_VISUAL }; //$NON-NLS-1$ //$NON-NLS-2$

	private static final Object[] ORIENTATIONS = { "LTR", BidiFlag.ORIENTATION_LTR, "RTL", BidiFlag.ORIENTATION_RTL }; //$NON-NLS-1$ //$NON-NLS-2$

	private static final Object[] SWAPS = { "Yes", BidiFlag.SWAP_YES, "No", BidiFlag.SWAP_NO }; //$NON-NLS-1$ //$NON-NLS-2$

	private static final Object[] NUMERALS = { "Nominal", BidiFlag.NUMERALS_NOMINAL, "National", BidiFlag.NUMERALS_NATIONAL, //$NON-NLS-1$ //$NON-NLS-2$
			"Contextual", BidiFlag.NUMERALS_CONTEXTUAL }; //$NON-NLS-1$

	private static final Object[] SHAPINGS = { "Shaped", BidiFlag.TEXT_SHAPED, "Nominal", BidiFlag.TEXT_NOMINAL, //$NON-NLS-1$ //$NON-NLS-2$
			"Initial", BidiFlag.TEXT_INITIAL, "Middle", BidiFlag.TEXT_MIDDLE, "Final", BidiFlag.TEXT_FINAL, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Isolated", BidiFlag.TEXT_ISOLATED }; //$NON-NLS-1$

	private static final Object[] LAMALEFS = { "Auto", ArabicOption.LAMALEF_AUTO, "At Begin", ArabicOption.LAMALEF_ATBEGIN, //$NON-NLS-1$ //$NON-NLS-2$
			"At End", ArabicOption.LAMALEF_ATEND, "Near", ArabicOption.LAMALEF_NEAR }; //$NON-NLS-1$ //$NON-NLS-2$

	private static final Object[] SEENS = { "Auto", ArabicOption.SEEN_AUTO, "Near", ArabicOption.SEEN_NEAR }; //$NON-NLS-1$ //$NON-NLS-2$

	private static final Object[] YEHHAMZAS = { "Auto", ArabicOption.YEHHAMZA_AUTO, "Near", ArabicOption.YEHHAMZA_TWO_CELL_NEAR }; //$NON-NLS-1$ //$NON-NLS-2$

	private static final Object[] TASHKEELS = { "Auto", ArabicOption.TASHKEEL_AUTO, "At Begin", //$NON-NLS-1$ //$NON-NLS-2$
			ArabicOption.TASHKEEL_CUSTOMIZED_ATBEGIN, "At End", ArabicOption.TASHKEEL_CUSTOMIZED_ATEND, "Keep", //$NON-NLS-1$ //$NON-NLS-2$
			ArabicOption.TASHKEEL_KEEP };

	private static final Object[] SWITCHES = { "On", Boolean.TRUE, "Off", Boolean.FALSE }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Reads a BCT file.
	 * 
	 * @param file the file
	 * @return its options, or <code>null</code> if the file cannot be read or is no BCT file
	 */
	static BidiOptionsImpl read(File file) {
		Properties bct = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			bct.load(in);
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
		try {
			BidiOptionsImpl options = new BidiOptionsImpl();
			options.setSourceCodePage((String) value(bct, "LocalCodePage", null)); //$NON-NLS-1$
			options.setDestinationCodePage((String) value(bct, "HostCodePage", null)); //$NON-NLS-1$
			options.setSrcFlagSet(flags(bct, "Local")); //$NON-NLS-1$
			options.setDestFlagSet(flags(bct, "Host")); //$NON-NLS-1$
			ArabicOptionSet arabic = new ArabicOptionSet();
			arabic.setOneOption((ArabicOption) value(bct, "LamAlef", LAMALEFS)); //$NON-NLS-1$
			arabic.setOneOption((ArabicOption) value(bct, "SeenTail", SEENS)); //$NON-NLS-1$
			arabic.setOneOption((ArabicOption) value(bct, "YehHamza", YEHHAMZAS)); //$NON-NLS-1$
			arabic.setOneOption((ArabicOption) value(bct, "Tashkeel", TASHKEELS)); //$NON-NLS-1$
			options.setArabicOptionSet(arabic);
			options.setWordBreak((Boolean) value(bct, "WordBreak", SWITCHES)); //$NON-NLS-1$
			options.setRoundTrip((Boolean) value(bct, "RoundTrip", SWITCHES)); //$NON-NLS-1$
			return options;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static BidiFlagSet flags(Properties bct, String side) {
		return new BidiFlagSet((BidiFlag) value(bct, side + "TextType", TYPES), //$NON-NLS-1$
				(BidiFlag) value(bct, side + "Orientation", ORIENTATIONS), //$NON-NLS-1$
				(BidiFlag) value(bct, side + "SymmetricSwapping", SWAPS), //$NON-NLS-1$
				(BidiFlag) value(bct, side + "NumeralSwapping", NUMERALS), //$NON-NLS-1$
				(BidiFlag) value(bct, side + "Shaping", SHAPINGS)); //$NON-NLS-1$
	}

	/**
	 * @param values the names and values the key may have, or <code>null</code> for any text
	 * @return the value of the key
	 * @throws IllegalArgumentException if the key is missing or has another value
	 */
	private static Object value(Properties bct, String key, Object[] values) {
		String name = bct.getProperty(key);
		if (name != null && values == null && name.length() > 0) {
			return name.trim();
		}
		for (int i = 0; name != null && values != null && i < values.length; i += 2) {
			if (values[i].equals(name.trim())) {
				return values[i + 1];
			}
		}
		throw new IllegalArgumentException(key);
	}

	public EDataType getBCTFile() {
		return BidiOptionsImpl.BCT_FILE;
	}

	public EClass getBidiConversionOptions() {
		return BidiOptionsImpl.OPTIONS;
	}

	public File getConversionFile(IBidiOptions options) {
		return options instanceof IBidiConversionFile ? ((IBidiConversionFile) options).getOptionsFile() : null;
	}

	public IBidiOptions createConversionFile(File file) {
		IBidiConversionFile options = createConversionFile();
		options.setOptionsFile(file);
		return options;
	}

	public boolean isConversionFile(IBidiOptions options) {
		return options instanceof IBidiConversionFile;
	}

	/**
	 * Smart logical: the host keeps visual text and the workstation logical (implicit) text.
	 */
	public boolean isSmartLogicalCondition(IBidiOptions options) {
		return options != null && ((BidiFlagSet) options.getDestFlagSet()).getType() == BidiFlag.TYPE_VISUAL
				&& ((BidiFlagSet) options.getSrcFlagSet()).getType() == BidiFlag.TYPE_IMPLICIT;
	}

	/**
	 * Every extension is handled by the one processor of this stand-in, {@link #insertMarkers}, which makes
	 * left-to-right logical text.
	 */
	public boolean isSLWithParser(IBidiOptions options, String extension) {
		return isSmartLogicalCondition(options) && ((BidiFlagSet) options.getSrcFlagSet()).getOrientation() == BidiFlag.ORIENTATION_LTR;
	}

	/**
	 * Turns the visual lines of a downloaded file into logical ones, with the LRM and RLM marks that keep
	 * their display as it was on the host, and the brackets of right-to-left runs mirrored, as the workstation's
	 * symmetric swapping shows them.
	 */
	public void insertMarkers(File file, String encoding, String extension) {
		try {
			Charset charset = Charset.forName(encoding);
			String[] lines = new String(Files.readAllBytes(file.toPath()), charset).split("\n", -1); //$NON-NLS-1$
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < lines.length; i++) {
				Bidi bidi = new Bidi();
				bidi.setReorderingMode(Bidi.REORDER_INVERSE_LIKE_DIRECT);
				bidi.setReorderingOptions(Bidi.OPTION_INSERT_MARKS);
				bidi.setPara(lines[i], Bidi.LTR, null);
				text.append(i == 0 ? "" : "\n").append(bidi.writeReordered(Bidi.KEEP_BASE_COMBINING | Bidi.DO_MIRRORING)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			Files.write(file.toPath(), text.toString().getBytes(charset));
		} catch (IOException | RuntimeException e) {
			LogUtil.log(IStatus.ERROR, e.getMessage(), PLUGIN_ID, e);
		}
	}

	public boolean isBidiCompareEnabled() {
		return false;
	}

	public void setSmartLogical(IFile file) {
		setProperty(file, SMART_LOGICAL, Boolean.TRUE.toString());
	}

	public void removeSmartLogical(IFile file) {
		setProperty(file, SMART_LOGICAL, null);
	}

	public boolean isSmartLogical(IResource resource) {
		try {
			return resource.getPersistentProperty(SMART_LOGICAL) != null;
		} catch (CoreException e) {
			return false;
		}
	}

	public void setRemoteFileCp(IResource resource, String codepage) {
		setProperty(resource, REMOTE_CP, codepage);
	}

	private static void setProperty(IResource resource, QualifiedName key, String value) {
		try {
			resource.setPersistentProperty(key, value);
		} catch (CoreException e) {
			LogUtil.log(e.getStatus());
		}
	}

	/**
	 * Not reached: bidi compare is disabled.
	 */
	public Object createBidiSyncInfoCompareInput(ISynchronizeParticipant participant, SyncInfo info) {
		return null;
	}

	/**
	 * Not reached: bidi compare is disabled.
	 */
	public IBidiOpenInCompareAction createBidiOpenInCompareAction(String text, ISynchronizePageConfiguration configuration) {
		return null;
	}

	public IBidiOptions createBidiOptions() {
		return new BidiOptionsImpl();
	}

	public Object createArabicOptions() {
		return new ArabicOptionSet();
	}

	public IBidiConversionFile createConversionFile() {
		return new BidiOptionsImpl.ConversionFile();
	}

	public IBidiConversionSpec createConversionSpec() {
		return new BidiOptionsImpl.Spec();
	}

	public IBidiOptions loadBidiOptions(String path) {
		return read(new File(path));
	}

	public String getFormattedString(String key, String[] args) {
		return MessageFormat.format(ResourceBundle.getBundle("com.ibm.ftt.bidi.extensions.messages").getString(key), //$NON-NLS-1$
				(Object[]) args);
	}

	public void writeBidiSpec(IBidiOptions options, IBidiConversionSpec spec) {
		spec.setSourceCodePage(options.getSourceCodePage());
		spec.setDestinationCodePage(options.getDestinationCodePage());
		BidiFlagSet src = new BidiFlagSet();
		src.setAllFlags((BidiFlagSet) options.getSrcFlagSet());
		spec.setSrcFlagSet(src);
		BidiFlagSet dest = new BidiFlagSet();
		dest.setAllFlags((BidiFlagSet) options.getDestFlagSet());
		spec.setDestFlagSet(dest);
		ArabicOptionSet arabic = new ArabicOptionSet();
		arabic.setAllOptions((ArabicOptionSet) options.getArabicOptionSet());
		spec.setArabicOptions(arabic);
		spec.setWordBreak(options.isWordBreak());
		spec.setRoundTrip(options.isRoundTrip());
	}
}
