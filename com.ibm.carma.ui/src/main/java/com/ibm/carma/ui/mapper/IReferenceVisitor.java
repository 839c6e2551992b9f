package com.ibm.carma.ui.mapper;

/**
 * Traversal visitor interface for traversing the ICARMANavigable hierarchy.
 */
public interface IReferenceVisitor {
  
  /**
   * Implicitly public static final; the NON-NLS marker exempts the literal from Eclipse
   * externalization checks.
   */
  public final static String COPYRIGHT = "Copyright Example Software Ltd 2006, 2010. All Rights Reserved"; //$NON-NLS-1$
  
  /**
   * Visit a navigable element.
   * @param n the element to visit
   * @return <code>true</code> if the visitation is to be done for the children too 
   */
  public boolean visit(ICARMANavigable n);
}
