/*
 * Stand-in for the bidi options model of IBM Developer for z/OS (the EMF package behind IBidiOptions,
 * IBidiConversionSpec and IBidiConversionFile): options given attribute by attribute, and options kept in a
 * bidi conversion table (BCT) file, which are read from the file. The package is registered under its
 * namespace so that the CARMA model that contains these options saves and loads them.
 */
package com.ibm.ftt.bidi.extensions;

import java.io.File;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import com.ibm.editors.utils.ArabicOption;
import com.ibm.editors.utils.ArabicOptionSet;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.editors.utils.BidiFlagSet;

/**
 * Bidi options: the code pages, layouts and Arabic options of both sides.
 */
class BidiOptionsImpl extends DynamicEObjectImpl implements IBidiOptions {

	static final String NS_URI = "http:///com/ibm/ftt/bidi/extensions.ecore"; //$NON-NLS-1$

	static final EPackage PACKAGE = EcoreFactory.eINSTANCE.createEPackage();

	static final EDataType FLAG_SET = dataType("BidiFlagSet", BidiFlagSet.class); //$NON-NLS-1$

	static final EDataType ARABIC_SET = dataType("ArabicOptionSet", ArabicOptionSet.class); //$NON-NLS-1$

	static final EDataType BCT_FILE = dataType("BCTFile", File.class); //$NON-NLS-1$

	static final EClass OPTIONS = eClass("BidiOptions", null); //$NON-NLS-1$

	static final EClass SPEC = eClass("BidiConversionSpec", OPTIONS); //$NON-NLS-1$

	static final EClass CONVERSION_FILE = eClass("BidiConversionFile", OPTIONS); //$NON-NLS-1$

	static final EAttribute SOURCE_CP = attribute(OPTIONS, "sourceCodePage", EcorePackage.Literals.ESTRING); //$NON-NLS-1$

	static final EAttribute DEST_CP = attribute(OPTIONS, "destinationCodePage", EcorePackage.Literals.ESTRING); //$NON-NLS-1$

	static final EAttribute SRC_FLAGS = attribute(OPTIONS, "srcFlagSet", FLAG_SET); //$NON-NLS-1$

	static final EAttribute DEST_FLAGS = attribute(OPTIONS, "destFlagSet", FLAG_SET); //$NON-NLS-1$

	static final EAttribute ARABIC = attribute(OPTIONS, "arabicOptionSet", ARABIC_SET); //$NON-NLS-1$

	static final EAttribute WORD_BREAK = attribute(OPTIONS, "wordBreak", EcorePackage.Literals.EBOOLEAN); //$NON-NLS-1$

	static final EAttribute ROUND_TRIP = attribute(OPTIONS, "roundTrip", EcorePackage.Literals.EBOOLEAN); //$NON-NLS-1$

	static final EAttribute TABLE_FILE = attribute(OPTIONS, "bidiConversionTableFile", EcorePackage.Literals.ESTRING); //$NON-NLS-1$

	static final EAttribute OPTIONS_FILE = attribute(CONVERSION_FILE, "optionsFile", EcorePackage.Literals.ESTRING); //$NON-NLS-1$

	static {
		PACKAGE.setName("bidi"); //$NON-NLS-1$
		PACKAGE.setNsPrefix("bidi"); //$NON-NLS-1$
		PACKAGE.setNsURI(NS_URI);
		PACKAGE.setEFactoryInstance(new EFactoryImpl() {
			public EObject create(EClass eClass) {
				return eClass == CONVERSION_FILE ? new ConversionFile() : eClass == SPEC ? new Spec() : new BidiOptionsImpl(eClass);
			}

			public Object createFromString(EDataType type, String value) {
				if (type == BCT_FILE) {
					return new File(value);
				}
				String[] names = value.split(" "); //$NON-NLS-1$
				try {
					if (type == FLAG_SET) {
						BidiFlagSet set = new BidiFlagSet();
						for (String name : names) {
							set.setOneFlag((BidiFlag) BidiFlag.class.getField(name).get(null));
						}
						return set;
					}
					ArabicOptionSet set = new ArabicOptionSet();
					for (String name : names) {
						set.setOneOption((ArabicOption) ArabicOption.class.getField(name).get(null));
					}
					return set;
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException(value, e);
				}
			}

			public String convertToString(EDataType type, Object value) {
				if (value instanceof BidiFlagSet) {
					BidiFlagSet set = (BidiFlagSet) value;
					return set.getType() + " " + set.getOrientation() + " " + set.getSwap() + " " + set.getText() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							+ set.getNumerals();
				}
				if (value instanceof ArabicOptionSet) {
					ArabicOptionSet set = (ArabicOptionSet) value;
					return set.getLamAlefMode() + " " + set.getSeenMode() + " " + set.getYehHamzaMode() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							+ set.getTashkeelMode();
				}
				return value == null ? null : value instanceof File ? ((File) value).getPath() : value.toString();
			}
		});
		EPackage.Registry.INSTANCE.put(NS_URI, PACKAGE);
	}

	private static EDataType dataType(String name, Class<?> type) {
		EDataType result = EcoreFactory.eINSTANCE.createEDataType();
		result.setName(name);
		result.setInstanceClass(type);
		PACKAGE.getEClassifiers().add(result);
		return result;
	}

	private static EClass eClass(String name, EClass superType) {
		EClass result = EcoreFactory.eINSTANCE.createEClass();
		result.setName(name);
		if (superType != null) {
			result.getESuperTypes().add(superType);
		}
		PACKAGE.getEClassifiers().add(result);
		return result;
	}

	private static EAttribute attribute(EClass owner, String name, EDataType type) {
		EAttribute result = EcoreFactory.eINSTANCE.createEAttribute();
		result.setName(name);
		result.setEType(type);
		owner.getEStructuralFeatures().add(result);
		return result;
	}

	/**
	 * New options: implicit LTR text on both sides, default Arabic options.
	 */
	BidiOptionsImpl() {
		this(OPTIONS);
		setSrcFlagSet(new BidiFlagSet());
		setDestFlagSet(new BidiFlagSet());
		setArabicOptionSet(new ArabicOptionSet());
	}

	BidiOptionsImpl(EClass eClass) {
		super(eClass);
	}

	/**
	 * @param attribute an option
	 * @return its value
	 */
	Object value(EAttribute attribute) {
		return eGet(attribute);
	}

	public String getSourceCodePage() {
		return (String) value(SOURCE_CP);
	}

	public String getDestinationCodePage() {
		return (String) value(DEST_CP);
	}

	public void setSourceCodePage(String codePage) {
		eSet(SOURCE_CP, codePage);
	}

	public void setDestinationCodePage(String codePage) {
		eSet(DEST_CP, codePage);
	}

	public Object getSrcFlagSet() {
		return value(SRC_FLAGS);
	}

	public void setSrcFlagSet(Object flagSet) {
		eSet(SRC_FLAGS, flagSet);
	}

	public Object getDestFlagSet() {
		return value(DEST_FLAGS);
	}

	public void setDestFlagSet(Object flagSet) {
		eSet(DEST_FLAGS, flagSet);
	}

	public Object getArabicOptionSet() {
		return value(ARABIC);
	}

	public void setArabicOptionSet(Object optionSet) {
		eSet(ARABIC, optionSet);
	}

	public boolean isWordBreak() {
		return Boolean.TRUE.equals(value(WORD_BREAK));
	}

	public void setWordBreak(boolean wordBreak) {
		eSet(WORD_BREAK, Boolean.valueOf(wordBreak));
	}

	public boolean isRoundTrip() {
		return Boolean.TRUE.equals(value(ROUND_TRIP));
	}

	public void setRoundTrip(boolean roundTrip) {
		eSet(ROUND_TRIP, Boolean.valueOf(roundTrip));
	}

	public String getBidiConversionTableFile() {
		return (String) eGet(TABLE_FILE);
	}

	public void setBidiConversionTableFile(String path) {
		eSet(TABLE_FILE, path);
	}

	/**
	 * Options given attribute by attribute.
	 */
	static class Spec extends BidiOptionsImpl implements IBidiConversionSpec {

		Spec() {
			super(SPEC);
			setSrcFlagSet(new BidiFlagSet());
			setDestFlagSet(new BidiFlagSet());
			setArabicOptionSet(new ArabicOptionSet());
		}

		public void setArabicOptions(Object options) {
			setArabicOptionSet(options);
		}
	}

	/**
	 * Options kept in a conversion table file: only the file is kept here, the options are read from it
	 * (again when it changes).
	 */
	static class ConversionFile extends BidiOptionsImpl implements IBidiConversionFile {

		private BidiOptionsImpl read;

		private long readTime;

		ConversionFile() {
			super(CONVERSION_FILE);
		}

		public File getOptionsFile() {
			String path = (String) eGet(OPTIONS_FILE);
			return path == null ? null : new File(path);
		}

		public void setOptionsFile(File file) {
			eSet(OPTIONS_FILE, file == null ? null : file.getPath());
			read = null;
		}

		/**
		 * The options of the file; the defaults while the file cannot be read.
		 */
		Object value(EAttribute attribute) {
			File file = getOptionsFile();
			if (read == null || file.lastModified() != readTime) {
				readTime = file.lastModified();
				read = BidiHandler.read(file);
				if (read == null) {
					read = new BidiOptionsImpl();
				}
			}
			return read.eGet(attribute);
		}
	}
}
