/*
 * Stand-in for the logical file system of IBM Developer for z/OS (com.ibm.ftt.projects.core.impl.filesystem):
 * the EFS file system "zosproject" that shows the data sets and members of a z/OS subproject as folders
 * and files. zosproject:/<project>/<subproject> is the data sets of the subproject; below it
 * <data set>/<member>.<extension> for members and <data set> for sequential data sets. Declared to
 * org.eclipse.core.filesystem.filesystems with the scheme "zosproject".
 */
package com.ibm.ftt.projects.core.impl.filesystem;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.provider.FileSystem;
import org.eclipse.core.runtime.Path;

/**
 * The file system of the z/OS subprojects.
 */
public class LogicalFileSystem extends FileSystem {

	static final String SCHEME = "zosproject"; //$NON-NLS-1$

	/**
	 * @param projectName a z/OS project name
	 * @param subProjectName a subproject name
	 * @return the location of the data sets of the subproject
	 */
	public static URI getURI(String projectName, String subProjectName) {
		return toURI(Path.ROOT.append(projectName).append(subProjectName).toString());
	}

	static URI toURI(String path) {
		try {
			return new URI(SCHEME, null, path, null);
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public IFileStore getStore(URI uri) {
		return new LogicalFileStore(new Path(uri.getPath()));
	}

	public boolean canDelete() {
		return true;
	}

	public boolean canWrite() {
		return true;
	}
}
