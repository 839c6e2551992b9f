package com.ibm.carma.tests.ftt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.jupiter.api.Test;

import com.ibm.carma.ui.internal.team.sync.CARMASubscriber;
import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.zos.zoslogical.impl.LZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResourceImpl;

/**
 * Saving the local copy of a member opened from the z/OS system (in the z/OS cache) marks the z/OS project file
 * mapped to that member as changed, so that the CARMA synchronization shows an outgoing change.
 */
public class ZOSCacheListenerTest extends ZosTest {

	@Test
	public void savingTheCachedCopyMarksTheMappedFileChanged() throws Exception {
		zos = new ZosProject(dir, "");
		ILogicalResource logical = zos.extract(zos.host.member("PROG1"))[0];
		IResource mapped = ((LZOSResource) logical).getEFSResource();
		assertFalse(CARMASubscriber.getInstance().getSynchronizer().isLocallyModified(mapped));

		// no refresh of the workspace on access finds the new contents of the member first
		IEclipsePreferences resources = InstanceScope.INSTANCE.getNode(ResourcesPlugin.PI_RESOURCES);
		// The current value is saved and restored in finally, so the change stays within this
		// test.
		boolean lightweight = Platform.getPreferencesService().getBoolean(ResourcesPlugin.PI_RESOURCES, ResourcesPlugin.PREF_LIGHTWEIGHT_AUTO_REFRESH, false, null);
		resources.putBoolean(ResourcesPlugin.PREF_LIGHTWEIGHT_AUTO_REFRESH, false);
		try {
			// download gives the local copy in the z/OS cache, and saving that copy is what gets
			// noticed.
			IFile cached = ((ZOSResourceImpl) logical.getPhysicalResource()).getMvsResource().download();
			cached.setContents(new ByteArrayInputStream("EDITED\n".getBytes(cached.getCharset())), true, false, null);
			// The mark arrives asynchronously, so this polls up to 200 times at 50 ms, about 10
			// seconds.
			for (int i = 0; i < 200 && !CARMASubscriber.getInstance().getSynchronizer().isLocallyModified(mapped); i++) {
				Thread.sleep(50);
			}
			assertTrue(CARMASubscriber.getInstance().getSynchronizer().isLocallyModified(mapped));
			// Saving the cached copy also writes the member on the system.
			assertEquals("EDITED\n", zos.external("USER.COBOL", "PROG1"));
		} finally {
			resources.putBoolean(ResourcesPlugin.PREF_LIGHTWEIGHT_AUTO_REFRESH, lightweight);
		}
	}
}
