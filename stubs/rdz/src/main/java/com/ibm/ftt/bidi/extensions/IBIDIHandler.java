/*
 * Stand-in for com.ibm.ftt.bidi.extensions.IBIDIHandler of IBM Developer for z/OS: the service that
 * knows the bidi options model and the bidi conversion table (BCT) files.
 */
package com.ibm.ftt.bidi.extensions;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.team.core.synchronize.SyncInfo;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.ISynchronizeParticipant;

import com.ibm.ftt.bidi.extensions.ui.IBidiOpenInCompareAction;

/**
 * The bidirectional conversion support.
 */
public interface IBIDIHandler {

	/**
	 * @return the data type of a bidi conversion table file
	 */
	EDataType getBCTFile();

	/**
	 * @return the class of the bidi conversion options
	 */
	EClass getBidiConversionOptions();

	/**
	 * @param options bidi options
	 * @return the conversion table file the options were read from, or <code>null</code>
	 */
	File getConversionFile(IBidiOptions options);

	/**
	 * @param file a bidi conversion table file
	 * @return the options read from the file
	 */
	IBidiOptions createConversionFile(File file);

	/**
	 * @param options bidi options
	 * @return <code>true</code> if the options come from a conversion table file
	 */
	boolean isConversionFile(IBidiOptions options);

	/**
	 * @param options bidi options
	 * @return <code>true</code> if the options ask for smart logical text
	 */
	boolean isSmartLogicalCondition(IBidiOptions options);

	/**
	 * @param options bidi options
	 * @param extension the local file extension
	 * @return <code>true</code> if smart logical text of this extension is handled by a parser
	 */
	boolean isSLWithParser(IBidiOptions options, String extension);

	/**
	 * Inserts the smart logical markers into a downloaded file.
	 * 
	 * @param file the local file
	 * @param encoding its encoding
	 * @param extension its extension
	 */
	void insertMarkers(File file, String encoding, String extension);

	/**
	 * @return <code>true</code> if compare editors show bidi text
	 */
	boolean isBidiCompareEnabled();

	/**
	 * Marks a local file as holding smart logical text.
	 * 
	 * @param file the local file
	 */
	void setSmartLogical(IFile file);

	/**
	 * @param file the local file
	 */
	void removeSmartLogical(IFile file);

	/**
	 * @param resource a local resource
	 * @return <code>true</code> if the resource holds smart logical text
	 */
	boolean isSmartLogical(IResource resource);

	/**
	 * @param resource a local resource
	 * @param codepage the code page of its remote copy
	 */
	void setRemoteFileCp(IResource resource, String codepage);

	/**
	 * @param participant the synchronize participant
	 * @param info the synchronization state to compare
	 * @return a compare editor input (a <code>CompareEditorInput</code>) that shows bidi text
	 */
	Object createBidiSyncInfoCompareInput(ISynchronizeParticipant participant, SyncInfo info);

	/**
	 * @param text the label of the action
	 * @param configuration the synchronize page the action works in
	 * @return the action that opens the selection in the bidi compare editor
	 */
	IBidiOpenInCompareAction createBidiOpenInCompareAction(String text, ISynchronizePageConfiguration configuration);

	/**
	 * @return new default bidi options
	 */
	IBidiOptions createBidiOptions();

	/**
	 * @return new default Arabic options (a <code>com.ibm.editors.utils.ArabicOptionSet</code>)
	 */
	Object createArabicOptions();

	/**
	 * @return new options to be kept in a conversion table file
	 */
	IBidiConversionFile createConversionFile();

	/**
	 * @return new options given attribute by attribute
	 */
	IBidiConversionSpec createConversionSpec();

	/**
	 * @param path the path of a bidi conversion table file
	 * @return the options the file holds
	 */
	IBidiOptions loadBidiOptions(String path);

	/**
	 * @param key a message key of the bidi support
	 * @param args the message arguments
	 * @return the message
	 */
	String getFormattedString(String key, String[] args);

	/**
	 * Copies bidi options into a conversion specification.
	 * 
	 * @param options the options
	 * @param spec the specification
	 */
	void writeBidiSpec(IBidiOptions options, IBidiConversionSpec spec);
}
