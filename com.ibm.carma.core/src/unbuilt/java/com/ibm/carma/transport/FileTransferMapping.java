package com.ibm.carma.transport;

import com.ibm.etools.wdz.bidi.IBidiOptions;

/**
 * This class contains the settings for the charset mapping to be applied during
 * a file transfer.
 */
public class FileTransferMapping {

	public final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 All Rights Reserved"; //$NON-NLS-1$

	/**
	 * Every constructor sets this flag explicitly. The setters do not keep binary and the
	 * encodings consistent, so encodings may be set while binary is still true.
	 */
	private boolean binary;

	private String hostEncoding;

	private String clientEncoding;

	private IBidiOptions bidiOptions;

	/**
	 * Creates the default FileTransferMapping. The returned mapping is set to
	 * binary='true' with no encoding mapping settings.
	 */
	public FileTransferMapping() {
		// The default is binary with null host and client encodings and no Bidi options.
		this(true);
	}

	/**
	 * Creates a FileTransferMapping for binary data or data with no encoding
	 * settings.
	 * 
	 * @param binary
	 *            whether the stream is binary and should not be encoded
	 */
	public FileTransferMapping(boolean binary) {
		// Encodings and Bidi options stay null here, even when binary is false.
		setBinary(binary);
	}

	/**
	 * Creates a mapping with the given host and client encoding and without any
	 * Bidi re-shaping settings.
	 * 
	 * @param hostEncoding
	 *            the encoding of the data as it comes from the host
	 * @param clientEncoding
	 *            the encoding of the data and the final file on the client
	 *            platform
	 */
	public FileTransferMapping(String hostEncoding, String clientEncoding) {
		// Passing two encodings always makes the mapping non-binary. Neither encoding is checked
		// for null or validity at this point.
		setHostEncoding(hostEncoding);
		setClientEncoding(clientEncoding);
		setBinary(false);
	}

	/**
	 * @param hostEncoding
	 *            the encoding of the data as it comes from the host
	 * @param clientEncoding
	 *            the encoding of the data and the final file
	 * @param options
	 *            the options for Bidi re-shaping
	 */
	public FileTransferMapping(String hostEncoding, String clientEncoding,
			IBidiOptions options) {
		// Delegating first sets binary to false. Bidi options are only ever set here or through
		// setBidiOptions, so other mappings carry null.
		this(hostEncoding, clientEncoding);
		setBidiOptions(options);
	}

	/**
	 * Returns the client encoding. The client encoding is the encoding of the
	 * stream as it finally stored in the file on the client. This may be
	 * <code>null</code> for binary streams.
	 * 
	 * @return the client encoding
	 */
	public String getClientEncoding() {
		return clientEncoding;
	}

	/**
	 * Sets the client encoding.
	 * 
	 * @param clientEncoding
	 *            the new client encoding
	 */
	public void setClientEncoding(String clientEncoding) {
		this.clientEncoding = clientEncoding;
	}

	/**
	 * Returns the host encoding. The host encoding is the encoding with which
	 * the data is read from the host. This may be <code>null</code> for
	 * binary streams.
	 * 
	 * @return the host encoding
	 */
	public String getHostEncoding() {
		return hostEncoding;
	}

	/**
	 * Sets the host encoding.
	 * 
	 * @param hostEncoding
	 *            the new host encoding
	 */
	public void setHostEncoding(String hostEncoding) {
		this.hostEncoding = hostEncoding;
	}

	/**
	 * Returns the BiDi configuration options. Configuration options specify
	 * BiDi behaviors such as mirroring, reordering, and shaping.
	 * 
	 * @return the BiDi configuration options
	 */
	public IBidiOptions getBidiOptions() {
		return bidiOptions;
	}

	/**
	 * Sets the BiDi configuration options. Configuration options specify BiDi
	 * behaviors such as mirroring, reordering, and shaping.
	 * 
	 * @param bidiOptions
	 *            the new BiDi configuration options
	 */
	public void setBidiOptions(IBidiOptions bidiOptions) {
		this.bidiOptions = bidiOptions;
	}

	/**
	 * Returns true for binary data or data with no encoding settings.
	 * 
	 * @return true for binary data or data with no encoding settings
	 */
	public boolean isBinary() {
		return binary;
	}

	/**
	 * Sets whether binary data or data with no encoding settings.
	 * 
	 * @param binary
	 *            binary data or data with no encoding settings
	 */
	public void setBinary(boolean binary) {
		this.binary = binary;
	}

}
