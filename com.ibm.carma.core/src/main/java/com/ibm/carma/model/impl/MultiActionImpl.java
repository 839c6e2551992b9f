package com.ibm.carma.model.impl;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.Parameter;

import java.util.Iterator;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

/**
 * A multi action implementation
 */
public class MultiActionImpl extends ActionImpl {

  public static final String COPYRIGHT = "Copyright Sample Vendor 2005, 2010." + " All Rights Reserved"; //$NON-NLS-1$ //$NON-NLS-2$
 
  public static String SEPERATION_CHAR = "_"; //$NON-NLS-1$
  
  private EList /*<Action>*/ children;
  
  private boolean custom;

  /**
   * @see ActionImpl#isMultiAction()
   */
  @Override
  public boolean isMultiAction() {
    return true;
  }
  
  /**
   * @see ActionImpl#getSubActions()
   */
  @Override
  public EList getSubActions() {
    // Never returns null, even before any child is added.
    return children != null ? children : ECollections.EMPTY_ELIST;
  }
  
  /**
   * Adds a child action into this multi action
   * @param actionPart
   */
  public void addAction(Action actionPart){
    // Null children are ignored and not counted.
    if(actionPart == null) return;
    
    // The first child sets the attributes directly, so no leading separator appears.
    if(children == null){
      children = new BasicEList();
      children.add(actionPart);
      
      setActionId(actionPart.getActionId());
      setName(actionPart.getName());
      setDescription(actionPart.getDescription());
      setDisabled(actionPart.isDisabled());
      setUnsupported(actionPart.isUnsupported());
      // Once any child is custom, this stays true.
      custom |= actionPart.isCustom();
      addParameters(actionPart);
      return;
    }
    
    children.add(actionPart);
    // Later children are appended with SEPERATION_CHAR, so ids "a", "b", "c" give "a_b_c". The
    // same applies to name and description.
    setActionId(formatActionString(getActionId(), actionPart.getActionId()));
    setName(formatActionString(getName(), actionPart.getName()));
    setDescription(formatActionString(getDescription(), actionPart.getDescription()));
    // The multi action is disabled or unsupported as soon as any child is.
    setDisabled(isDisabled() || actionPart.isDisabled());
    setUnsupported(isUnsupported() || actionPart.isUnsupported());
    custom |= actionPart.isCustom();
    
    addParameters(actionPart);    
  }
  
  /**
   * Formats an action descriptor string
   * @param pre string to prepend before separation char
   * @param post string to append after separation char
   * @return the joined string
   */
  private String formatActionString(String pre, String post){
    // StringBuffer appends a null part as the text "null", so pre null and post "b" give "null_b".
    return new StringBuffer().append(pre).append(SEPERATION_CHAR).append(post).toString();
  }
  
  /**
   * Add parameters from the child action to this action
   * @param actionPart
   */
  private void addParameters(Action actionPart){
    // Entries are appended in child order. Parameters with the same name from different children
    // are kept separately, never merged.
    processParameterArray(getParametersInternal(), actionPart.getParameters(), false);
    processParameterArray(getReturnValuesInternal(), actionPart.getReturnValues(), true);
  }

  /**
   * For each Parameter in newParameters, create and add a corresponding
   * CustomParameter or ReturnValue and add it to parameterList
   * Used by addParameters
   * 
   * @param parameterList
   * @param newParameters
   * @param isReturn
   */
  private void processParameterArray(EList parameterList, EList newParameters, boolean isReturn) {
      Iterator i = newParameters.iterator();    
      while(i.hasNext()){

        Parameter param = (Parameter)i.next();
        
        if (isReturn){
          parameterList.add(ModelFactory.eINSTANCE.createReturnValue(param));
          
        }else{        
          // Each child parameter must be a CustomParameter, or this cast throws
          // ClassCastException.
          parameterList.add(ModelFactory.eINSTANCE.createCustomParameter((CustomParameter)param));           
        }
      }
  }
  
  /**
   * @see ActionImpl#isCustom()
   */
  @Override
  public boolean isCustom() {
    return custom;
  }
  
  /**
   * Returns the number of child actions
   */
  public int getChildrenSize(){
    return children != null ? children.size() : 0;
  }
}
