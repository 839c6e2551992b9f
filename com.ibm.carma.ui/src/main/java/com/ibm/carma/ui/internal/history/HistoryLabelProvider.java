/*
 * Labels each version row: column 0 shows the version's image and version text, column 1 its
 * comments, and later columns are delegated to the field label provider with the column index
 * lowered by one, so column 2 is requested from the superclass as column 1. Non-version elements
 * get no image and empty text.
 */
package com.ibm.carma.ui.internal.history;

import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.carma.ui.view.fields.CarmaFieldsLabelProvider;

import org.eclipse.swt.graphics.Image;

/**
 * HistoryLabelProvider defines how to format and decorate the labels shown
 * in the history view.
 */
public class HistoryLabelProvider extends CarmaFieldsLabelProvider {
  public static final String COPYRIGHT = "Copyright Northwind Software 2005, 2010. All Rights Reserved";
  
  /**
   * @see ITableLabelProvider#getColumnImage(Object, int)
   */
  public Image getColumnImage(Object element, int columnIndex) {
    if (columnIndex == 0 && element instanceof CARMAMemberVersion) return getImage(element);
    return null;
  }
  
  /**
   * @see ITableLabelProvider#getColumnText(Object, int)
   */
  public String getColumnText(Object element, int columnIndex) {
    if (!(element instanceof CARMAMemberVersion)) return "";
    CARMAMemberVersion version = (CARMAMemberVersion)element;
    switch (columnIndex) {
      case 0:
        return version.getVersion();
      case 1:
        return version.getComments();
      default:
        return super.getColumnText(element, columnIndex - 1);
    }
  }
  
}
