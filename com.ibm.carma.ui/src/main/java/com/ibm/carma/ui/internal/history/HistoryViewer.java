package com.ibm.carma.ui.internal.history;

import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.carma.ui.view.fields.FieldsTableViewer;

import org.eclipse.swt.widgets.Tree;

/**
 * The viewer for the history browser is a tree configured to show a version column and comment column
 * along with the basic field information on the CARMAMember head version.
 */
public class HistoryViewer extends FieldsTableViewer {
  public static final String COPYRIGHT = "Copyright Northwind Software 2005, 2010. All Rights Reserved";
  
  /**
   * Prefix used to distinguish column IDs for this browser from other browsers.
   */
  protected static final String HISTORY_PREFIX = "HISTORY_"; //$NON-NLS-1$
  
  public HistoryViewer(Tree tree) {
    super(tree);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.fields.FieldsTableViewer#calculateHeaders(Object)
   */
  protected HeaderDefinition[] calculateHeaders(Object input) {
    // Any input other than a member gets no columns. For a member, version and comments come first
    // and then the field headers, e.g. 4 fields give 6 columns, with the fields at indexes 2 to 5.
    HeaderDefinition[] headers = new HeaderDefinition[0];
    if (input instanceof CARMAMember) {
      HeaderDefinition[] fields = calculateFieldHeaders(input);
      headers = new HeaderDefinition[fields.length + 2];
      headers[0] = new HeaderDefinition(CarmaUIMessages.property_versionLabel);
      headers[1] = new HeaderDefinition(CarmaUIMessages.property_commentsLabel);
      System.arraycopy(fields, 0, headers, 2, fields.length);
    }
    return headers;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.fields.FieldsTableViewer#columnSizeKeyPrefix(Object)
   */
  protected String columnSizeKeyPrefix(Object input) {
    // The prefix keeps saved column sizes for this view apart from other browsers that show the
    // same input.
    return HISTORY_PREFIX + super.columnSizeKeyPrefix(input);
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.carma.ui.view.fields.FieldsTableViewer#columnOrderKey(Object)
   */
  protected String columnOrderKey(Object input) {
    // The same prefix keeps the saved column order apart from other browsers.
    return HISTORY_PREFIX + super.columnOrderKey(input);
  }
}
