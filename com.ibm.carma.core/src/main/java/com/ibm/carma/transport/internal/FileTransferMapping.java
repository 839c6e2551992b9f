package com.ibm.carma.transport.internal;

import com.ibm.ftt.bidi.extensions.IBidiOptions;

/**
 * Class to encapsulate mapping information between host and client used to transfer a file from one to the other.
 * 
 */

public class FileTransferMapping {

	/**
	 * Instance field rather than static, unlike the other copies, so it is reached through an
	 * object and not through the class name.
	 */
	public final String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

	/**
	 * boolean attribute that determines whether or not the content transfer will be for binary data.
	 * Transfers not for binary data will have conversion applied.
	 */
	private boolean binary;

	/**
	 * The encoding scheme to be used for encoding host content.
	 */
	private String hostEncoding;

	/**
	 * The encoding scheme to be used for encoding client content.
	 */
	private String clientEncoding;

	/**
	 * The IBidiOptions object detailing the bidi attributes to be used to process content.
	 */
	private IBidiOptions bidiOptions;
	
	/**
	 * Used to indicate if object is to be downloaded (false) or uploaded (true)
	 */
	private boolean upload;

	/**
	 * Default constructor for a FileTransferMapping, sets the transfer type to binary.
	 */
	public FileTransferMapping() {
		// binary is true here; both encodings and the bidi options stay null, and upload stays
		// false (download).
		this(true);
	}

	/**
	 * Constructor for a FileTransferMapping.
	 * 
	 * @param binary Indicates if the content of the file being transferred should have conversion applied, if this is to
	 *        be set by caller then caller has to set it to false.
	 */
	public FileTransferMapping(boolean binary) {
		// Only the binary flag is set; encodings, bidi options and upload direction keep their
		// defaults (null, null, false).
		setBinary(binary);
	}

	/**
	 * Constructor for a FileTransferMapping. Sets transfer type to text.
	 * 
	 * @param hostEncoding Encoding scheme to be used for encoding host content.
	 * @param clientEncoding Encoding scheme to be used for encoding client content.
	 */
	public FileTransferMapping(String hostEncoding, String clientEncoding) {
		setHostEncoding(hostEncoding);
		setClientEncoding(clientEncoding);
		// Text transfer: binary is false because conversion between the two encodings is expected.
		setBinary(false);
	}

	/**
	 * Constructor for a FileTransferMapping. Sets transfer type to text (not binary).
	 * 
	 * @param hostEncoding Encoding scheme to be used for encoding host content.
	 * @param clientEncoding Encoding scheme to be used for encoding client content.
	 * @param options IBidiOptions object specifying the bidi attributes to be used to process content.
	 */
	public FileTransferMapping(String hostEncoding, String clientEncoding, IBidiOptions options) {
		// Delegates to the two-encoding constructor, so binary is false before the bidi options
		// are added.
		this(hostEncoding, clientEncoding);
		setBidiOptions(options);
	}

	/**
	 * Constructor for a FileTransferMapping. Sets transfer type to text (not binary).
	 * 
	 * @param hostEncoding Encoding scheme to be used for encoding host content.
	 * @param clientEncoding Encoding scheme to be used for encoding client content.
	 * @param options IBidiOptions object specifying the bidi attributes to be used to process content.
	 * @param forUpload transfer is for an upload to the host
	 */
	public FileTransferMapping(String hostEncoding, String clientEncoding, IBidiOptions options, boolean forUpload) {
		this(hostEncoding, clientEncoding);
		setBidiOptions(options);
		// Set directly rather than through setForUpload; the effect is the same.
		this.upload = forUpload;
	}

	/**
	 * Gets the encoding scheme being used for encoding client content.
	 * 
	 * @return The encoding scheme being used for encoding client content.
	 */
	public String getClientEncoding() {
		return clientEncoding;
	}

	/**
	 * Sets the encoding scheme for encoding client content.
	 * 
	 * @param clientEncoding The encoding scheme to be used for encoding client content.
	 */
	public void setClientEncoding(String clientEncoding) {
		this.clientEncoding = clientEncoding;
	}

	/**
	 * Gets the encoding scheme being used for encoding host content.
	 * 
	 * @return The encoding scheme being used for encoding host content.
	 */
	public String getHostEncoding() {
		return hostEncoding;
	}

	/**
	 * Sets the encoding scheme for encoding host content.
	 * 
	 * @param hostEncoding The encoding scheme to be used for encoding host content.
	 */
	public void setHostEncoding(String hostEncoding) {
		this.hostEncoding = hostEncoding;
	}

	/**
	 * Gets the IBidiOptions object detailing the bidi attributes to be used to process content.
	 * 
	 * @return The IBidiOptions object detailing the bidi attributes to be used to process content.
	 */
	public IBidiOptions getBidiOptions() {
		return bidiOptions;
	}

	/**
	 * Sets the IBidiOptions object detailing the bidi attributes to be used to process content.
	 * 
	 * @param bidiOptions The IBidiOptions object detailing the bidi attributes to be used to process content.
	 */
	public void setBidiOptions(IBidiOptions bidiOptions) {
		this.bidiOptions = bidiOptions;
	}

	/**
	 * Indicates if the content of the file being transferred should have conversion applied.
	 * 
	 * @return True if method does not need to apply content conversions, false if it does.
	 */
	public boolean isBinary() {
		// true means no content conversion is applied; false means host and client encodings are
		// used to convert.
		return binary;
	}

	/**
	 * Indicates if the content of the file being transferred should have conversion applied.
	 * 
	 * @param binary True if method does not need to apply content conversions, false if it does.
	 */
	public void setBinary(boolean binary) {
		this.binary = binary;
	}
	
	/**
	 * Sets if the mapping relates to an upload (true) or download (false) version
	 * @param forUpload true for an upload, false for a download
	 */
	public void setForUpload(boolean forUpload) {
		upload = forUpload;
	}
	
	/**
	 * Returns if the mapping relates to an upload (true) or download (false) version
	 * @return true for an upload, false for a download
	 */
	public boolean isForUpload() {
		return upload;
	}
}
