/*
 * Supplies the text and icons for CARMA model elements in a viewer. getText picks a branch by
 * element type, and the order of its checks decides which branch wins. Member icons come from the
 * workbench editor registry's descriptor for the file name. They are created once per descriptor,
 * cached in memberImages and disposed in dispose. Other icons come from the plugin's image
 * registry or the workbench shared images and are not disposed here. isLabelProperty lists the
 * model features whose change requires a relabel.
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

public class CarmaLabelProvider extends LabelProvider
{

  public final static String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 AllRights Reserved"; //$NON-NLS-1$
  
  /**
   * These fields are initialised at construction, so the workbench and the plugin must already be
   * running when a provider is created.
   */
  private IEditorRegistry editorRegistry = PlatformUI.getWorkbench().getEditorRegistry();
  private ImageRegistry _imageRegistry = CarmaUIPlugin.getDefault().getImageRegistry();
  /**
   * Owns the images it creates. Keying by descriptor lets members whose files map to the same
   * editor icon share one Image.
   */
  private HashMap<ImageDescriptor,Image> memberImages = new HashMap<ImageDescriptor,Image>();

  public String getText(Object element)
  {
    // A null element gets an empty label rather than an exception.
    if (element == null)
      return ""; //$NON-NLS-1$
    if (element instanceof CARMA)
        return ((CARMA)element).getIdentifier();
    else if (element instanceof FilterContentImpl) {
        return ((FilterContentImpl) element).getTypedKey();
    } else if (element instanceof Filterable) {
        Filterable filterable = (Filterable) element;
        String filterName = null;
        // The filter name is shown only when there is exactly one filter; zero or several filters
        // give the bare name.
        if (filterable.getFilters().size() == 1) {
            filterName = (String) filterable.getFilters().get(0);
        }
        return getFilterableText(filterable, filterName);
    }
    else if (element instanceof CARMAResource)
    {
      CARMAResource resource = (CARMAResource)element;
      IPreferenceStore store = CarmaUIPlugin.getDefault().getPreferenceStore();
      // With metadata_display on, the label is a file name; with it off, it is the plain resource
      // name.
      if (store.getBoolean("metadata_display")) //$NON-NLS-1$
      {
        String fileName="";
        if ((resource instanceof CARMAMember)) {
            // Both metadata_retrieve and metadata_container_only must be on. Then the member name
            // is joined with its container's local extension, for example "PROG1" and "cbl" give
            // "PROG1.cbl".
            if (store.getBoolean("metadata_retrieve") && store.getBoolean("metadata_container_only")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                CARMAMember member = (CARMAMember)resource;
                String memberName = member.getName();
                String extension = member.getContainer().getLocalExtension();
                StringBuffer buffer = new StringBuffer(memberName);
                buffer.append('.').append(extension);
                fileName = buffer.toString();
            }
            else {
              fileName=resource.getFileName();
            }
        } else fileName=resource.getFileName();
        return fileName;
      }
      else
      {
        return resource.getName();
      }
    }
    else if (element instanceof StatusDisplay) {
        StatusDisplay sd = (StatusDisplay) element;
        // A status display uses its status string only when it is non-empty; otherwise it falls
        // through to toString.
        if (!StringUtils.isEmpty(sd.getStatusString())) {
            return sd.getStatusString();
        }
    }
    return element.toString();
  }
  
  
  /**
   * The prefix is the name of a RepositoryManager or ResourceContainer and is empty for any other
   * type. For example, container "SRC" with filter "*.cbl" gives "SRC {*.cbl}", and a null
   * filterName leaves just "SRC".
   */
  public String getFilterableText(Filterable element, String filterName) {
    StringBuffer name = new StringBuffer();
    if (element instanceof RepositoryManager) {
        name.append(((RepositoryManager) element).getName());
    } else if (element instanceof ResourceContainer) {
        name.append(((ResourceContainer) element).getName());
    }
    if (filterName != null) {
        name.append(" {").append(filterName).append("}"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return name.toString();
}

  /**
   * CARMA and repository manager icons depend on the connected state. These registry images belong
   * to the plugin and are not disposed by this provider.
   */
  public Image getImage(Object element)
  {
      if (element instanceof CARMA) {
          if (((CARMA) element).isConnected())
              return _imageRegistry.get("obj/carma_conn.gif"); //$NON-NLS-1$
          return _imageRegistry.get("obj/carma.gif"); //$NON-NLS-1$
      } else if (element instanceof RepositoryManager) {
          if (((RepositoryManager) element).isConnected())
              return _imageRegistry.get("obj/reposman_conn.gif"); //$NON-NLS-1$
          return _imageRegistry.get("obj/reposman.gif"); //$NON-NLS-1$
      } else if (element instanceof RepositoryInstance) {
          return _imageRegistry.get("obj/repos.gif"); //$NON-NLS-1$
      } else if (element instanceof FilterContentImpl) {
          return _imageRegistry.get("elcl16/filter_ps.gif"); //$NON-NLS-1$
      } else if (element instanceof ResourceContainer) {
          return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
      } else if (element instanceof CARMAMember) {
          // The descriptor is the icon of the editor associated with the member's file name.
          ImageDescriptor id = editorRegistry.getImageDescriptor(((CARMAMember) element).getFileName());
          Image img = (Image) memberImages.get(id);
          // A null Image is not cached, so creation is tried again on the next call.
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


  /**
   * Returns true only for a property name that changes what getText or getImage shows for that
   * element type. Local extension counts only while metadata_display is on, because only then does
   * the extension appear in member labels.
   */
  public boolean isLabelProperty(Object element, String property)
  {
    if (element instanceof CARMA && 
            (ModelPackage.Literals.CARMA__CONNECTED.getName().equals(property) ||
            ModelPackage.Literals.CARMA__IDENTIFIER.getName().equals(property)))  
       return true;
    if (element instanceof Filterable && ModelPackage.Literals.FILTERABLE__FILTER_CONTENT.getName().equals(property))  
        return true;
    if (element instanceof RepositoryManager && 
       (ModelPackage.Literals.REPOSITORY_MANAGER__CONNECTED.getName().equals(property) ||
         ModelPackage.Literals.REPOSITORY_MANAGER__NAME.getName().equals(property)))
       return true;
    if (element instanceof CARMAMember && 
        CarmaUIPlugin.getDefault().getPreferenceStore().getBoolean("metadata_display") &&  //$NON-NLS-1$
        ModelPackage.Literals.CARMA_RESOURCE__LOCAL_EXTENSION.getName().equals(property))
       return true;
    if (element instanceof CARMAResource && ModelPackage.Literals.CARMA_RESOURCE__NAME.getName().equals(property))
       return true;
    return false;
  }

    /**
     * Disposes only the member images this provider created, then lets the superclass clean up;
     * the shared and registry images are left alone.
     */
    public void dispose() {
        for (Image img : memberImages.values()) {
            img.dispose();
        }
        super.dispose();
    }

}
