/*
 * Supplies the text and icon shown for each CARMA model node in a JFace viewer, and tells the
 * viewer which model property changes require a label refresh. getText and getImage test the
 * element against model types in a fixed order, so an element matching several types gets the
 * first matching branch. Text for resources depends on three boolean preference keys, which are
 * read from the plugin's preference store on every call. Member icons are created from
 * editor-registry descriptors and cached per descriptor, and dispose releases only those cached
 * images.
 */
package com.ibm.carma.ui.view;

import com.ibm.carma.model.CARMA;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.widget.StatusDisplay;

import java.util.HashMap;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Used to generate labels from CARMA elements
 */
public class CarmaLabelProvider extends LabelProvider {

    public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 AllRights Reserved";

    /**
     * Resolved when the provider is constructed, so the workbench must already be running; used
     * only to look up member icons by file name.
     */
    private IEditorRegistry editorRegistry = PlatformUI.getWorkbench().getEditorRegistry();

    /**
     * Shared plugin image registry; the registry owns the images it hands out, which is why
     * dispose leaves them alone.
     */
    private ImageRegistry _imageRegistry = null;

    /**
     * Cache of images this provider created itself, keyed by editor image descriptor, so members
     * with the same file type share one Image.
     */
    private HashMap<ImageDescriptor, Image> memberImages = null;

    public CarmaLabelProvider() {
        super();
        _imageRegistry = CarmaUIPlugin.getDefault().getImageRegistry();
        memberImages = new HashMap<ImageDescriptor, Image>();
    }

    /**
     * Returns an empty string for null. Otherwise CARMA, filter content and Filterable are checked
     * before the general CARMAResource case, and anything unmatched, or a StatusDisplay with an
     * empty status string, falls back to toString.
     */
    public String getText(Object element) {
        if (element == null) {
            return "";
        }

        if (element instanceof CARMA) {
            return ((CARMA) element).getIdentifier();
        }

        if (element instanceof FilterContentImpl) {
            return ((FilterContentImpl) element).getTypedKey();
        }

        if (element instanceof Filterable) {
            String filterName = null;
            Filterable filterable = (Filterable) element;
            // A filter name is shown only when exactly one filter exists; with zero or several
            // filters the label is the bare name. For example, a container named SRC with the
            // single filter ABC* reads "SRC {ABC*}".
            if (filterable.getFilters().size() == 1) {
                // The filter list is cast element by element, so it must hold String values.
                filterName = (String) filterable.getFilters().get(0);
            }
            return getFilterableText(filterable, filterName);
        }

        if (element instanceof CARMAResource) {
            CarmaUIPlugin carmaUIPlugin = CarmaUIPlugin.getDefault();
            IPreferenceStore prefStore = carmaUIPlugin.getPreferenceStore();
            // With metadata_display off, the plain resource name is shown; with it on, a file name
            // including its extension is shown instead.
            if (prefStore.getBoolean("metadata_display")) {
                String fileName = "";

                if (element instanceof CARMAMember) {

                    // Only when both metadata_retrieve and metadata_container_only are on is the
                    // name built from the member name plus its container's local extension; for
                    // example, member PAYROLL in a container with extension cbl gives PAYROLL.cbl.
                    // Otherwise the member's own file name is used.
                    if (prefStore.getBoolean("metadata_retrieve")
                            && prefStore.getBoolean("metadata_container_only")) {
                        CARMAMember member = (CARMAMember) element;
                        String memberName = member.getName();

                        String extension = member.getContainer().getLocalExtension();
                        StringBuffer buffer = new StringBuffer(memberName);
                        buffer.append('.').append(extension);
                        fileName = buffer.toString();
                    } else {
                        fileName = ((CARMAResource) element).getFileName();
                    }
                } else {
                    fileName = ((CARMAResource) element).getFileName();
                }

                return fileName;
            } else {
                return ((CARMAResource) element).getName();
            }
        }

        if (element instanceof StatusDisplay) {
            StatusDisplay sd = (StatusDisplay) element;
            // Only a non-empty status string replaces the default; otherwise the StatusDisplay
            // drops through to toString.
            if (!StringUtils.isEmpty(sd.getStatusString())) {
                return sd.getStatusString();
            }
        }

        return element.toString();
    }

    /**
     * Builds the name of a RepositoryManager or ResourceContainer, followed by " {filterName}"
     * when a filter name is given. For any other Filterable the name part is empty, so the result
     * is either empty or only the braces suffix.
     */
    public String getFilterableText(Filterable element, String filterName) {
        StringBuffer name = new StringBuffer();
        if (element instanceof RepositoryManager) {
            name.append(((RepositoryManager) element).getName());
        } else if (element instanceof ResourceContainer) {
            name.append(((ResourceContainer) element).getName());
        }

        if (filterName != null) {
            name.append(" {").append(filterName).append("}");
        }

        return name.toString();
    }

    /**
     * Picks an icon by the first matching model type. Connected CARMA and repository-manager nodes
     * get a separate icon, so the tree shows connection state. Returns null, meaning no icon, for
     * unmatched elements.
     */
    public Image getImage(Object element) {
        if (element instanceof CARMA) {
            if (((CARMA) element).isConnected()) {
                return _imageRegistry.get("obj/carma_conn.gif");
            } else {
                return _imageRegistry.get("obj/carma.gif");
            }
        }

        if (element instanceof RepositoryManager) {
            if (((RepositoryManager) element).isConnected()) {
                return _imageRegistry.get("obj/reposman_conn.gif");
            } else {
                return _imageRegistry.get("obj/reposman.gif");
            }
        }

        if (element instanceof RepositoryInstance) {
            return _imageRegistry.get("obj/repos.gif");
        }

        if (element instanceof FilterContentImpl) {
            return _imageRegistry.get("elcl16/filter_ps.gif");
        }

        // Containers not matched above use the workbench shared folder image, which the workbench
        // owns and this class never disposes.
        if (element instanceof ResourceContainer) {
            return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
        }

        if (element instanceof CARMAMember) {
            // Looks up the icon the editor registry associates with the member's file name and
            // reuses the cached Image for that descriptor. A new Image is created only on the
            // first request for each descriptor, and it is cached only if creation returned an
            // image.
            ImageDescriptor id = editorRegistry.getImageDescriptor(((CARMAMember) element).getFileName());
            Image img = memberImages.get(id);
            if (img == null) {
                img = id.createImage();
                if (img != null) {
                    memberImages.put(id, img);
                }
            }
            return img;
        }

        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.BaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
     */
    public boolean isLabelProperty(Object element, String property) {
        // Each block covers a feature that getText or getImage reads: connection state drives the
        // icons, identifiers and names drive the text, and filter content drives the braces
        // suffix. The checks are cumulative, so one element can match several blocks.
        if (element instanceof CARMA) {
            if (ModelPackage.Literals.CARMA__CONNECTED.getName().equals(property)) {
                return true;
            }
            if (ModelPackage.Literals.CARMA__IDENTIFIER.getName().equals(property)) {
                return true;
            }
        }

        if (element instanceof Filterable) { // could be RepositoryManager or ResourceContainer
            if (ModelPackage.Literals.FILTERABLE__FILTER_CONTENT.getName().equals(property))
                return true;
        }

        if (element instanceof RepositoryManager) {
            if (ModelPackage.Literals.REPOSITORY_MANAGER__CONNECTED.getName().equals(property)) {
                return true;
            }
            if (ModelPackage.Literals.REPOSITORY_MANAGER__NAME.getName().equals(property)) {
                return true;
            }
        }

        if (element instanceof CARMAMember) {
            CarmaUIPlugin carmaUIPlugin = CarmaUIPlugin.getDefault();
            IPreferenceStore prefStore = carmaUIPlugin.getPreferenceStore();
            // The local extension matters only when metadata display is on, because only then can
            // it appear in a member's text. The preference is read on each call, so toggling it
            // takes effect at the next check.
            if (prefStore.getBoolean("metadata_display")) {
                if (ModelPackage.Literals.CARMA_RESOURCE__LOCAL_EXTENSION.getName().equals(property)) {
                    return true;
                }
            }
        }

        if (element instanceof CARMAResource) {
            if (ModelPackage.Literals.CARMA_RESOURCE__NAME.getName().equals(property)) {
                return true;
            }
        }

        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.BaseLabelProvider#dispose()
     */
    public void dispose() {
        // SWT images hold native resources and are not reclaimed by garbage collection, so each
        // cached member image is released here before the base class cleanup.
        for (Image img : memberImages.values()) {
            img.dispose();
        }
        super.dispose();
    }
}
