package com.ibm.carma.transport;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * This class holds an input stream with some associated attributes describing
 * the CARMA document this input stream contains the data of.
 */
public class CARMAInputStream extends FilterInputStream {

	/**
	 * LRecl holds -1 when the stream is built without document attributes, so check for that value
	 * before using it as a record length.
	 */
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	private int LRecl;

	private String recFM;

	private FileTransferMapping mapping;

	private Map<String, ?> returnValues;

	/**
	 * Constructs a CARMAInputStream.
	 * 
	 * @param in
	 *            the input stream to contain
	 * @param LRecl
	 *            the LRECL attribute of the document for which the content
	 *            represented by <code>in</code>
	 * @param recFM
	 *            the RECFM attribute of the document for which the content
	 *            represented by <code>in</code>
	 * @param mapping
	 *            the FileTransferMapping that was used to map the stream from
	 *            host to client encoding
	 * @param returnMap
	 *            a map that contains any return values provided by the
	 *            transport.
	 */
	public CARMAInputStream(InputStream in, int LRecl, String recFM,
			FileTransferMapping mapping, Map<String, ?> returnMap) {
		// FilterInputStream keeps in and passes reads, skips and close on to it, so closing this
		// object also closes the wrapped stream.
		super(in);
		// The setters are protected and can be overridden. An override in a subclass runs here,
		// before that subclass's own field initialisers have run.
		setLRecl(LRecl);
		setRecFM(recFM);
		setMapping(mapping);
		setReturnValues(returnMap);
	}

	/**
	 * Constructs a CARMAInputStream with no mapping and no returnValues.
	 * 
	 * @param in
	 *            the input stream to contain
	 * @param LRecl
	 *            the LRECL attribute of the document for which the content
	 *            represented by <code>in</code>
	 * @param recFM
	 *            the RECFM attribute of the document for which the content
	 *            represented by <code>in</code>
	 */
	public CARMAInputStream(InputStream in, int LRecl, String recFM) {
		// Mapping and return values stay null, so getMapping() and getReturnValues() both return
		// null for streams built this way.
		this(in, LRecl, recFM, null, null);
	}

	/**
	 * Constructs a CARMAInputStream with no associated document attribute
	 * information. The LRECL is set to <code>-1</code>.
	 * 
	 * @param in
	 *            the input stream to contain
	 * @param returnMap
	 *            a map that contains any return values provided by the
	 *            transport.
	 */
	public CARMAInputStream(InputStream in, Map<String, ?> returnMap) {
		// An LRECL of -1 and a null RECFM mean the document attributes are absent.
		this(in, -1, null, null, returnMap);
	}

	/**
	 * Returns the LRECL specification for the document the contained InputStream
	 * is based on.
	 * 
	 * @return the LRECL specification for the document the contained
	 *         InputStream is based on.
	 */
	public int getLRecl() {
		return LRecl;
	}

	/**
	 * Sets the LRECL specification for the document the contained InputStream
	 * is based on.
	 */
	protected void setLRecl(int recl) {
		LRecl = recl;
	}

	/**
	 * Returns the RECFM specification for the document the contained
	 * InputStream is based on.
	 * 
	 * @return the RECFM specification for the document the contained
	 *         InputStream is based on.
	 */
	public String getRecFM() {
		return recFM;
	}

	/**
	 * Sets the RECFM specification for the document the contained InputStream
	 * is based on.
	 */
	protected void setRecFM(String recFM) {
		this.recFM = recFM;
	}

	/**
	 * Returns the FileTransferMapping that was used to map the stream from host
	 * to client encoding. Returns <code>null</code> if no mapping was
	 * applied.
	 * 
	 * @return the FileTransferMapping that was used to map the stream from host
	 *         to client encoding (or null if no mapping was applied)
	 */
	public FileTransferMapping getMapping() {
		return mapping;
	}

	/**
	 * A null mapping means no host-to-client mapping was applied. It is stored as given and never
	 * checked.
	 */
	protected void setMapping(FileTransferMapping mapping) {
		this.mapping = mapping;
	}

	/**
	 * This is null for streams built with the three-argument constructor. The map is returned as
	 * stored, not copied.
	 */
	public Map<String, ?> getReturnValues() {
		return returnValues;
	}

	protected void setReturnValues(Map<String, ?> returnValues) {
		this.returnValues = returnValues;
	}
}
