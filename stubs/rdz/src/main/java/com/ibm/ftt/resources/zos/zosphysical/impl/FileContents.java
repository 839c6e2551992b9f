/*
 * Part of the stand-in for the z/OS resources of IBM Developer for z/OS: the contents of a member or of
 * a sequential data set, a file in the data set folder of its system (see ZOSSystemImageImpl). The file
 * holds the text in the host code page IBM-037; it is read and written in a workstation code page, as
 * RDz converts when it downloads and uploads.
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The contents of a remote file.
 */
class FileContents {

	private static final Charset HOST_CODE_PAGE = Charset.forName("IBM037"); //$NON-NLS-1$

	private final File file;

	FileContents(File file) {
		this.file = file;
	}

	/*
	 * The contents in the workbench encoding.
	 */
	synchronized InputStream get() {
		try {
			String text = new String(Files.readAllBytes(file.toPath()), HOST_CODE_PAGE);
			return new ByteArrayInputStream(text.getBytes(ResourcesPlugin.getEncoding()));
		} catch (IOException e) {
			return new ByteArrayInputStream(new byte[0]);
		}
	}

	/*
	 * Writes contents given in a workstation code page (the workbench encoding if null).
	 */
	void set(InputStream contents, String localCodePage, String name) throws CoreException {
		try {
			String text = new String(contents.readAllBytes(), localCodePage == null ? ResourcesPlugin.getEncoding() : localCodePage);
			synchronized (this) {
				long previous = file.lastModified();
				Files.write(file.toPath(), text.getBytes(HOST_CODE_PAGE));
				// a change within the resolution of the file time still shows as a change
				file.setLastModified(Math.max(System.currentTimeMillis(), previous + 1000));
			}
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.resources.zos", //$NON-NLS-1$
					"Could not write " + name, e)); //$NON-NLS-1$
		} finally {
			try {
				contents.close();
			} catch (IOException e) {
				// the contents were read
			}
		}
	}

	long length() {
		return file.length();
	}

	long lastModified() {
		return file.lastModified();
	}
}
