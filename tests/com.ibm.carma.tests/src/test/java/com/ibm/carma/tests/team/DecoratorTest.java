/*
 * Checks the CARMA label decorator by asking it for a decoration directly instead of reading a
 * rendered tree. Decoration records only the prefix, the suffix and the overlay, and ignores
 * colors and fonts. The decorate helper looks the decorator up by its id and calls it on the UI
 * thread. The test decorates an extracted project and its file before and after a local change,
 * and then a plain project with no provider.
 */
package com.ibm.carma.tests.team;

import static org.junit.jupiter.api.Assertions.*;


import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

import com.ibm.carma.tests.client.CarmaHost;
import com.ibm.carma.tests.ui.Ui;

/**
 * The CARMA decorator marks the resources of CARMA projects: the project with its connection and instance, a
 * locally changed file with ">"; other projects are left alone.
 */
public class DecoratorTest extends Projects {

	/** The decoration a decorator gives. */
	static class Decoration implements org.eclipse.jface.viewers.IDecoration {
		/**
		 * Starts empty, so an empty prefix after decoration means the decorator added none;
		 * addPrefix appends, so two prefixes concatenate.
		 */
		String prefix = "";

		String suffix = "";

		/**
		 * Stays null unless the decorator adds an overlay; the quadrant is ignored, so the last
		 * image added wins.
		 */
		ImageDescriptor overlay;

		public void addPrefix(String text) {
			prefix += text;
		}

		public void addSuffix(String text) {
			suffix += text;
		}

		public void addOverlay(ImageDescriptor image) {
			overlay = image;
		}

		public void addOverlay(ImageDescriptor image, int quadrant) {
			overlay = image;
		}

		/**
		 * Colors and font are dropped because the test checks only the text and the overlay.
		 */
		public void setForegroundColor(Color color) {
		}

		public void setBackgroundColor(Color color) {
		}

		public void setFont(Font font) {
		}

		public IDecorationContext getDecorationContext() {
			return DecorationContext.DEFAULT_CONTEXT;
		}
	}

	/**
	 * Runs on the UI thread; the cast assumes the decorator registered under this id is a
	 * lightweight one.
	 */
	static Decoration decorate(Object element) throws Exception {
		return Ui.call(() -> {
			ILightweightLabelDecorator decorator = (ILightweightLabelDecorator) PlatformUI.getWorkbench()
					.getDecoratorManager().getBaseLabelProvider("com.ibm.carma.ui.decorator");
			Decoration decoration = new Decoration();
			decorator.decorate(element, decoration);
			return decoration;
		});
	}

	@Test
	public void decoratesTheResourcesOfACarmaProject() throws Exception {
		CarmaHost host = host();
		IProject project = extract(host.src(), "Decorated");
		IFile prog1 = project.getFile("PROG1");

		Decoration decoration = decorate(project);
		// The suffix is two spaces and then the alias and the repository's member id in brackets,
		// e.g. alias A and id R give "  [A:R]".
		assertEquals("  [" + host.alias + ":" + host.src().getRepository().getMemberId() + "]", decoration.suffix);
		assertNotNull(decoration.overlay);
		// A freshly extracted file matches its base, so it gets no prefix; after change() it gets
		// ">".
		assertEquals("", decorate(prog1).prefix);
		change(prog1, "CHANGED\n");
		assertEquals(">", decorate(prog1).prefix);

		// This project never goes through extraction, so it has no CARMA provider or mapping; it
		// must be created and opened before it can be decorated.
		IProject other = ResourcesPlugin.getWorkspace().getRoot().getProject("Other");
		other.create(CarmaHost.PM);
		other.open(CarmaHost.PM);
		decoration = decorate(other);
		assertEquals("", decoration.suffix);
		assertNull(decoration.overlay);
	}
}
