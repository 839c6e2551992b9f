/*
 * Converts bidirectional text conversion settings from an IBidiOptions object into a string-keyed
 * Properties map, using the key and value constants declared here so that every writer and reader
 * of the map spells entries the same way. setProperties maps the source flag set to the local*
 * keys, the destination flag set to the host* keys, then the Arabic option set and two boolean
 * switches. loadBidiOptions copies one options object into another through freshly created flag
 * and option sets. writeBidiSpec and setSL4File pass their work to the bidi handler obtained from
 * the extension Activator and do nothing when no handler is registered. isBidiLocale is a
 * standalone prefix test on a locale string.
 */
package com.ibm.carma.ui.internal.bidi;

import com.ibm.carma.model.CARMAMember;
import com.ibm.editors.utils.ArabicOption;
import com.ibm.editors.utils.ArabicOptionSet;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.editors.utils.BidiFlagSet;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.bidi.extensions.IBidiConversionSpec;
import com.ibm.ftt.bidi.extensions.IBidiOptions;

import java.util.Properties;

import org.eclipse.core.resources.IFile;

/**
 * Bidi properties reused in the Bidi control rule file.
 * 
 */
public class BidiProperties {
	
    public static final String COPYRIGHT = "(C) Copyright Sample Vendor 2006 All Rights Reserved"; //$NON-NLS-1$
	
    // Bidi control keys
    public static final String LOCAL_CP = "localCP"; //$NON-NLS-1$
    /**
     * Each host* key pairs with a local* key: setProperties fills the local* entries from the
     * source flag set and the host* entries from the destination flag set.
     */
    public static final String HOST_CP = "hostCP"; //$NON-NLS-1$
    public static final String LOCAL_TYPE = "localType"; //$NON-NLS-1$
    public static final String HOST_TYPE = "hostType"; //$NON-NLS-1$
    public static final String LOCAL_ORIENT = "localOrient"; //$NON-NLS-1$
    public static final String HOST_ORIENT = "hostOrient"; //$NON-NLS-1$
    public static final String LOCAL_SYMSWAP = "localSymSwap"; //$NON-NLS-1$
    public static final String HOST_SYMSWAP = "hostSymSwap"; //$NON-NLS-1$
    public static final String LOCAL_NUMSWAP = "localNumSwap"; //$NON-NLS-1$
    public static final String HOST_NUMSWAP = "hostNumSwap"; //$NON-NLS-1$
    public static final String LOCAL_SHAPING = "localShaping"; //$NON-NLS-1$
    public static final String HOST_SHAPING = "hostShaping"; //$NON-NLS-1$
    public static final String LAM_ALEF = "lamAlef"; //$NON-NLS-1$
    public static final String SEEN_TAIL = "seenTail"; //$NON-NLS-1$
    public static final String YEH_HAMZA = "yehHamza"; //$NON-NLS-1$
    public static final String TASHKEEL = "tashkeel"; //$NON-NLS-1$
    public static final String WORD_BREAK = "wordBreak"; //$NON-NLS-1$
    public static final String ROUND_TRIP = "roundTrip"; //$NON-NLS-1$

    /**
     * Value written under the type keys; setProperties writes Visual for any type other than
     * TYPE_IMPLICIT, so there is no third outcome.
     */
    public static final String IMPLICIT = "Implicit"; //$NON-NLS-1$
    
    public static final String VISUAL = "Visual"; //$NON-NLS-1$
    
    public static final String LTR = "LTR"; //$NON-NLS-1$
    public static final String RTL = "RTL"; //$NON-NLS-1$
    
    /**
     * Values written under the symmetric-swap keys; any swap flag other than SWAP_YES is written
     * as No.
     */
    public static final String SYM_SWAP_ON = "Yes";  //$NON-NLS-1$
    public static final String SYM_SWAP_OFF = "No"; //$NON-NLS-1$
    
    public static final String SHAPING_SHAPED = "Shaped"; //$NON-NLS-1$
    public static final String SHAPING_NOMINAL = "Nominal"; //$NON-NLS-1$
    public static final String SHAPING_FINAL = "Final"; //$NON-NLS-1$
    public static final String SHAPING_INITIAL = "Initial"; //$NON-NLS-1$
    public static final String SHAPING_MIDDLE = "Middle"; //$NON-NLS-1$
    public static final String SHAPING_ISOLATED = "Isolated"; //$NON-NLS-1$
    
    /**
     * These share their text with some shaping values ("Nominal" is both SHAPING_NOMINAL and
     * NUMERALS_NOMINAL), so a stored value means something only together with its key. The same
     * holds for the repeated "Auto", "Near", "On" and "Off" values below.
     */
    public static final String NUMERALS_NOMINAL = "Nominal"; //$NON-NLS-1$
    public static final String NUMERALS_NATIONAL = "National"; //$NON-NLS-1$
    public static final String NUMERALS_CONTEXTUAL = "Contextual"; //$NON-NLS-1$
    
    // lam-alef
    public static final String LAMALEF_AUTO = "Auto"; //$NON-NLS-1$
    /**
     * The stored value contains a space ("At Begin"), so any code comparing against it must keep
     * the exact spelling.
     */
    public static final String LAMALEF_ATBEGIN = "At Begin"; //$NON-NLS-1$
    public static final String LAMALEF_ATEND = "At End"; //$NON-NLS-1$
    public static final String LAMALEF_NEAR = "Near"; //$NON-NLS-1$
    
    // seen tail
    public static final String SEENTAIL_AUTO = "Auto"; //$NON-NLS-1$
    public static final String SEENTAIL_NEAR = "Near"; //$NON-NLS-1$
    
    // yeh hamza
    public static final String YEHHAMZA_AUTO = "Auto"; //$NON-NLS-1$
    public static final String YEHHAMZA_NEAR = "Near"; //$NON-NLS-1$
    
    // tashkeel
    public static final String TASHKEEL_AUTO = "Auto"; //$NON-NLS-1$
    public static final String TASHKEEL_ATBEGIN = "At Begin"; //$NON-NLS-1$
    public static final String TASHKEEL_ATEND = "At End"; //$NON-NLS-1$
    public static final String TASHKEEL_KEEP = "Keep"; //$NON-NLS-1$
    
    // word break
    public static final String WORD_BREAK_ON = "On"; //$NON-NLS-1$
    public static final String WORD_BREAK_OFF = "Off"; //$NON-NLS-1$
    
    // round-trip
    public static final String ROUND_TRIP_ON = "On"; //$NON-NLS-1$
    public static final String ROUND_TRIP_OFF = "Off"; //$NON-NLS-1$
   
    // Special properties
    public static final String BROWSE_PROPERTY = "BROWSE"; //$NON-NLS-1$
    public static final String RESET_PROPERTY = "RESET"; //$NON-NLS-1$
    public static final String CREATE_PROPERTY = "NEW"; //$NON-NLS-1$
    
    /**
     * Held in filter form with a leading wildcard rather than as a bare extension.
     */
    public static final String BCT_EXTENSION = "*.bct"; //$NON-NLS-1$
    
    /**
     * Properties keys are case-sensitive, so "hostCp" here and "hostCP" in HOST_CP are two
     * distinct entries; the same applies to KEY_LOCAL_CP and LOCAL_CP.
     */
    public static final String KEY_HOST_CP = "hostCp"; //$NON-NLS-1$
    public static final String KEY_LOCAL_CP = "localCp"; //$NON-NLS-1$
    public static final String KEY_BINARY_MODE = "binaryMode"; //$NON-NLS-1$
    public static final String OK = "OK"; //$NON-NLS-1$
	
    /**
     * Fills a Properties object using the specified BidiOptions object
     * @param properties The Properties object to fill.
     * @param bo BidiOptions object.
     * @return true if the Properties object is filled.
     */
    public static boolean setProperties(Properties properties, IBidiOptions bo) {
        // With null options the map is left untouched and false signals that nothing was written.
        if (bo == null) {
        	return false;
        }
        // Properties inherits Hashtable.put, which throws NullPointerException for a null value,
        // so both code pages must be set on the options before this call.
        properties.put(LOCAL_CP, bo.getSourceCodePage());
        properties.put(HOST_CP, bo.getDestinationCodePage());
        
        // The cast requires the concrete BidiFlagSet class; any other implementation of the
        // returned type throws ClassCastException here.
        BidiFlagSet srcFlagSet = (BidiFlagSet)bo.getSrcFlagSet();
        if (srcFlagSet.getType() == BidiFlag.TYPE_IMPLICIT) {
        	properties.put(LOCAL_TYPE, BidiProperties.IMPLICIT);
        } else {
        	properties.put(LOCAL_TYPE, BidiProperties.VISUAL);
        }
        
        // Orientation is written as RTL only for ORIENTATION_RTL; every other value falls through
        // to LTR.
        if (srcFlagSet.getOrientation() == BidiFlag.ORIENTATION_RTL) {
        	properties.put(LOCAL_ORIENT, BidiProperties.RTL);
        } else {
        	properties.put(LOCAL_ORIENT, BidiProperties.LTR);
        }
        if (srcFlagSet.getSwap() == BidiFlag.SWAP_YES) {
        	properties.put(LOCAL_SYMSWAP, BidiProperties.SYM_SWAP_ON);
        } else {
        	properties.put(LOCAL_SYMSWAP, BidiProperties.SYM_SWAP_OFF);
        }
        // Unlike type, orientation and swap, this chain has no final else. A text flag outside the
        // six listed values writes no LOCAL_SHAPING entry, and any value already in the map under
        // that key stays.
        if (srcFlagSet.getText() == BidiFlag.TEXT_SHAPED) {
        	properties.put(LOCAL_SHAPING, BidiProperties.SHAPING_SHAPED);
        } else if (srcFlagSet.getText() == BidiFlag.TEXT_NOMINAL) {
        	properties.put(LOCAL_SHAPING, BidiProperties.SHAPING_NOMINAL);
        } else if (srcFlagSet.getText() == BidiFlag.TEXT_MIDDLE) {
        	properties.put(LOCAL_SHAPING, BidiProperties.SHAPING_MIDDLE);
        } else if (srcFlagSet.getText() == BidiFlag.TEXT_ISOLATED) {
        	properties.put(LOCAL_SHAPING, BidiProperties.SHAPING_ISOLATED);
        } else if (srcFlagSet.getText() == BidiFlag.TEXT_INITIAL) {
        	properties.put(LOCAL_SHAPING, BidiProperties.SHAPING_INITIAL);
        } else if (srcFlagSet.getText() == BidiFlag.TEXT_FINAL) {
        	properties.put(LOCAL_SHAPING, BidiProperties.SHAPING_FINAL);
        }
        // As with shaping, an unlisted numerals flag leaves LOCAL_NUMSWAP unwritten, or leaves an
        // earlier value in place.
        if (srcFlagSet.getNumerals() == BidiFlag.NUMERALS_NOMINAL) {
        	properties.put(LOCAL_NUMSWAP, BidiProperties.NUMERALS_NOMINAL);
        } else if (srcFlagSet.getNumerals() == BidiFlag.NUMERALS_NATIONAL) {
        	properties.put(LOCAL_NUMSWAP, BidiProperties.NUMERALS_NATIONAL);
        } else if (srcFlagSet.getNumerals() == BidiFlag.NUMERALS_CONTEXTUAL) {
        	properties.put(LOCAL_NUMSWAP, BidiProperties.NUMERALS_CONTEXTUAL);
        }
        
        // The variable is reused for the destination flag set; the mapping below repeats the
        // source rules but writes the host* keys.
        srcFlagSet = (BidiFlagSet)bo.getDestFlagSet();
        if (srcFlagSet.getType() == BidiFlag.TYPE_IMPLICIT) {
        	properties.put(HOST_TYPE, BidiProperties.IMPLICIT);
        } else {
        	properties.put(HOST_TYPE, BidiProperties.VISUAL);
        }
        
        if (srcFlagSet.getOrientation() == BidiFlag.ORIENTATION_RTL) {
        	properties.put(HOST_ORIENT, BidiProperties.RTL);
        } else {
        	properties.put(HOST_ORIENT, BidiProperties.LTR);
        }
        if (srcFlagSet.getSwap() == BidiFlag.SWAP_YES) {
        	properties.put(HOST_SYMSWAP, BidiProperties.SYM_SWAP_ON);
        } else {
        	properties.put(HOST_SYMSWAP, BidiProperties.SYM_SWAP_OFF);
        }
        if (srcFlagSet.getText() == BidiFlag.TEXT_SHAPED) {
        	properties.put(HOST_SHAPING, BidiProperties.SHAPING_SHAPED);
        } else if (srcFlagSet.getText() == BidiFlag.TEXT_NOMINAL) {
        	properties.put(HOST_SHAPING, BidiProperties.SHAPING_NOMINAL);
        } else if (srcFlagSet.getText() == BidiFlag.TEXT_MIDDLE) {
        	properties.put(HOST_SHAPING, BidiProperties.SHAPING_MIDDLE);
        } else if (srcFlagSet.getText() == BidiFlag.TEXT_ISOLATED) {
        	properties.put(HOST_SHAPING, BidiProperties.SHAPING_ISOLATED);
        } else if (srcFlagSet.getText() == BidiFlag.TEXT_INITIAL) {
        	properties.put(HOST_SHAPING, BidiProperties.SHAPING_INITIAL);
        } else if (srcFlagSet.getText() == BidiFlag.TEXT_FINAL) {
        	properties.put(HOST_SHAPING, BidiProperties.SHAPING_FINAL);
        }
        if (srcFlagSet.getNumerals() == BidiFlag.NUMERALS_NOMINAL) {
        	properties.put(HOST_NUMSWAP, BidiProperties.NUMERALS_NOMINAL);
        } else if (srcFlagSet.getNumerals() == BidiFlag.NUMERALS_NATIONAL) {
        	properties.put(HOST_NUMSWAP, BidiProperties.NUMERALS_NATIONAL);
        } else if (srcFlagSet.getNumerals() == BidiFlag.NUMERALS_CONTEXTUAL) {
        	properties.put(HOST_NUMSWAP, BidiProperties.NUMERALS_CONTEXTUAL);
        }
        
        // Each of the four Arabic chains writes its key only for the listed modes; an unlisted
        // mode leaves that key absent or unchanged.
        ArabicOptionSet arabicSet = (ArabicOptionSet)bo.getArabicOptionSet();
        if (arabicSet.getLamAlefMode() == ArabicOption.LAMALEF_AUTO) {
        	properties.put(LAM_ALEF, BidiProperties.LAMALEF_AUTO);
        } else if (arabicSet.getLamAlefMode() == ArabicOption.LAMALEF_ATBEGIN) {
        	properties.put(LAM_ALEF, BidiProperties.LAMALEF_ATBEGIN);
        } else if (arabicSet.getLamAlefMode() == ArabicOption.LAMALEF_ATEND) {
        	properties.put(LAM_ALEF, BidiProperties.LAMALEF_ATEND);
        } else if (arabicSet.getLamAlefMode() == ArabicOption.LAMALEF_NEAR) {
        	properties.put(LAM_ALEF, BidiProperties.LAMALEF_NEAR);
        } 
        if (arabicSet.getSeenMode() == ArabicOption.SEEN_AUTO) {
        	properties.put(SEEN_TAIL, BidiProperties.SEENTAIL_AUTO);
        } else if (arabicSet.getSeenMode() == ArabicOption.SEEN_NEAR) {
        	properties.put(SEEN_TAIL, BidiProperties.SEENTAIL_NEAR);
        } 
        if (arabicSet.getYehHamzaMode() == ArabicOption.YEHHAMZA_AUTO) {
        	properties.put(YEH_HAMZA, BidiProperties.YEHHAMZA_AUTO);
        } else if (arabicSet.getYehHamzaMode() == ArabicOption.YEHHAMZA_TWO_CELL_NEAR) {
        	properties.put(YEH_HAMZA, BidiProperties.YEHHAMZA_NEAR);
        } 
        if (arabicSet.getTashkeelMode() == ArabicOption.TASHKEEL_AUTO) {
        	properties.put(TASHKEEL, BidiProperties.TASHKEEL_AUTO);
        } else if (arabicSet.getTashkeelMode() == ArabicOption.TASHKEEL_CUSTOMIZED_ATBEGIN) {
        	properties.put(TASHKEEL, BidiProperties.TASHKEEL_ATBEGIN);
        } else if (arabicSet.getTashkeelMode() == ArabicOption.TASHKEEL_CUSTOMIZED_ATEND) {
        	properties.put(TASHKEEL, BidiProperties.TASHKEEL_ATEND);
        } else if (arabicSet.getTashkeelMode() == ArabicOption.TASHKEEL_KEEP) {
        	properties.put(TASHKEEL, BidiProperties.TASHKEEL_KEEP);
        }      
        
        // Word break and round trip come from booleans, so these two keys are written on every
        // non-null call.
        if (bo.isWordBreak()) {
        	properties.put(WORD_BREAK, BidiProperties.WORD_BREAK_ON);
        } else {
        	properties.put(WORD_BREAK, BidiProperties.WORD_BREAK_OFF);
        }
        
        if (bo.isRoundTrip()) {
        	properties.put(ROUND_TRIP, BidiProperties.ROUND_TRIP_ON);
        } else {
        	properties.put(ROUND_TRIP, BidiProperties.ROUND_TRIP_OFF);
        }
       
        // A true result means only that options were supplied; it does not show whether every
        // shaping, numerals or Arabic key was written.
        return true;
    }
    
    /**
     * Checks if the specified locale is Bidi.
     * @param locale String locale.
     * @return boolean
     *          - true if Bidi locale.
     *          - false if not.
     */
    public static boolean isBidiLocale(String locale) {
    	// The test is a case-sensitive prefix check. "ar_EG" and "iw_IL" return true, while
    	// "en_US" and "HE" return false. "iw" and "he" are the older and current language codes
    	// for Hebrew. A null locale throws NullPointerException.
    	if ((!locale.startsWith("iw")) && //$NON-NLS-1$
                (!locale.startsWith("he")) && //$NON-NLS-1$
                (!locale.startsWith("ar"))) { //$NON-NLS-1$
        	return false;
        }
        return true;
    }
    
    /**
     * Loads the BidiOptions object to the specified object. 
     * @param options options object
     * @param clone clone object
     */
    public static void loadBidiOptions(IBidiOptions options,
    		IBidiOptions clone) {
    	// With null options the clone is left as it was; clone itself must be non-null when
    	// options is not.
    	if (options == null) {
    		return;
    	}
    	
    	clone.setSourceCodePage(options.getSourceCodePage());
    	clone.setDestinationCodePage(options.getDestinationCodePage());
    	
    	// New set objects are created and filled through setAllFlags instead of handing over the
    	// source's own instances, so the clone never shares set objects with options.
    	BidiFlagSet srcSet = new BidiFlagSet();
    	srcSet.setAllFlags((BidiFlagSet)options.getSrcFlagSet());
    	clone.setSrcFlagSet(srcSet);
    	BidiFlagSet destSet = new BidiFlagSet();
    	destSet.setAllFlags((BidiFlagSet)options.getDestFlagSet());
    	clone.setDestFlagSet(destSet);
    	
    	// Arabic options are handled in the same way as the flag sets, with a fresh
    	// ArabicOptionSet filled through setAllOptions.
    	ArabicOptionSet arSet = new ArabicOptionSet();
    	arSet.setAllOptions((ArabicOptionSet)options.getArabicOptionSet());
    	clone.setArabicOptionSet(arSet);
    	
    	clone.setWordBreak(options.isWordBreak());
    	clone.setRoundTrip(options.isRoundTrip());
	}
    
    /**
     * Writes specified options in the specified specification file.
     * @param options Options.
     * @param spec Specification file.
     */
    public static void writeBidiSpec(IBidiOptions options,
    		IBidiConversionSpec spec) {
    	// When no bidi handler is registered, the call returns without writing anything and
    	// without reporting it.
    	IBIDIHandler bidiHandler = Activator.getDefault().getBIDIHandler();
        if (bidiHandler != null) {
        	bidiHandler.writeBidiSpec(options, spec);
        }
    }
    
    /**
     * Adds or remove the Smart Logical condition to the specified file
     * depending on which Bidi Options are specified
     * @param carmaMember Member providing the Bidi Options.
     * @param file File.
     */
    public static void setSL4File(CARMAMember carmaMember,
    		IFile file) {
    	// The member's options are fetched before the handler check, so carmaMember must be
    	// non-null even when no handler exists.
    	IBIDIHandler bidiHandler = Activator.getDefault().getBIDIHandler();
    	IBidiOptions options = carmaMember.getBidiOptions();
    	// If either the handler or the member's options is missing, the file's smart-logical state
    	// is left unchanged.
    	if ((bidiHandler != null) && (options != null)) {
    		// The handler decides from the options whether the condition holds, and the file is
    		// then marked or unmarked to match.
    		if (bidiHandler.isSmartLogicalCondition(options)) {
    			bidiHandler.setSmartLogical(file);
    		} else {
    			bidiHandler.removeSmartLogical(file);
    		}
    	}
    }

}
