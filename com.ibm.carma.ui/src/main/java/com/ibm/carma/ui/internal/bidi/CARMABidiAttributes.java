/*
 * Builds an SWT composite holding a two-column tree (attribute name, value) that shows and edits a
 * bidirectional-text options model: a host and a local text flag set, an Arabic option set, and
 * the word break and round trip booleans. The constructor turns the model into a tree of
 * AttributesTreeObject nodes through AttributesTreeObjectWrapper, and each leaf holds a
 * BidiAttribute. The content provider walks those nodes. The label provider turns a leaf value
 * into a combo index with getActualSelection and looks up its text in getItems, and the cell
 * modifier maps a chosen index back to a flag, option or Boolean and writes it into the model.
 * Inside each text group, the type and orientation leaves push their values to the swap, numerals
 * and shaping leaves, which lock and reset themselves unless the text is visual and right-to-left.
 * setBidiOptions rebuilds the whole tree for a new model.
 */
package com.ibm.carma.ui.internal.bidi;

import com.ibm.carma.ui.internal.CarmaUIMessages;
import com.ibm.editors.utils.ArabicOption;
import com.ibm.editors.utils.ArabicOptionSet;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.editors.utils.BidiFlagSet;
import com.ibm.ftt.bidi.extensions.IBidiOptions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class CARMABidiAttributes extends Composite {
	public static final String COPYRIGHT = "(C) Copyright Example Corp. 2006 All Rights Reserved"; //$NON-NLS-1$

    /**
     * The model being edited; modify and resetSwapValue write straight into its flag sets, Arabic
     * option set and word break and round trip settings.
     */
    IBidiOptions bidiOptions;
	
	/**
	 * Wrapper built by the latest getWrapperFromObject call; updateFromModel on any node goes
	 * through whichever wrapper is current here.
	 */
	protected AttributesTreeObjectWrapper objectWrapper;
	BidiTreeViewer viewer;
	/**
	 * When true, all nodes are expanded after each new input and the tree is resized with this
	 * composite.
	 */
	boolean expandTree;
	/**
	 * Read by canModify; turning it off blocks every cell edit but leaves the values visible.
	 */
	boolean editable = true;
	/**
	 * When false the label provider returns empty text for every cell.
	 */
	boolean viewable = true;
	
	/**
	 * Serve both as column headers and as the viewer's column properties; getColumnNumber maps a
	 * property back to a column by matching these strings, so their order must match COL_ITEMS and
	 * COL_VALUES.
	 */
	String[] columnTitles = 
	    {
			CarmaUIMessages.bidiAttributes_attrsColumn, 
			CarmaUIMessages.bidiAttributes_valuesColumn
	    };
	
	/**
	 * Relative widths for TableLayout: the name column gets 35 parts and the value column 25 of
	 * every 60, so a 600 pixel tree splits about 350 and 250.
	 */
	int[] columnWeights = 
	    {
	    		35,
	    		25
	    };

	
	/**
	 * Column indices into columnTitles and the viewer's cell editor array.
	 */
	public static final int COL_ITEMS = 0;
	public static final int COL_VALUES = 1;
	/**
	 * Bit values ORed into OtherOptionsSet.otherOptions.
	 */
	public static final int ROUND_TRIP = 1;
	public static final int WORD_BREAK = 2;
	
	// four parent items in the tree
	public static final int OPTIONS_GROUP_NUM = 4;
	/**
	 * Group ids double as the index of each group node under the root and as BidiAttribute.group;
	 * the label provider treats any group below 2 as a text group.
	 */
	public static final int TEXT_HOST_ATTRS_GROUP = 0;
	public static final int TEXT_LOCAL_ATTRS_GROUP = 1;
	public static final int ARABIC_OPTIONS_GROUP = 2;
	public static final int OTHER_ATTRS_GROUP = 3;

	public static final int FLAG = 0;
	public static final int OPTION = 1;
    public static final int OTHER = 2;
	
	/**
	 * Indexed by BidiAttribute type 0 to 4 in both text groups; the order must match the types
	 * given out in wrapObject(TextAttributesSet) and the cases in getActualSelection, getItems and
	 * modify.
	 */
	String[] textAttrNames = 
		{
			CarmaUIMessages.bidiAttributes_textTypeLabel,
			CarmaUIMessages.bidiAttributes_orientLabel,
			CarmaUIMessages.bidiAttributes_symSwapLabel,
			CarmaUIMessages.bidiAttributes_numSwapLabel,
			CarmaUIMessages.bidiAttributes_shapeLabel
		};
	
	/**
	 * Indexed by type 0 to 3 in the Arabic group, in the order wrapObject(ArabicOptionSet) creates
	 * the leaves.
	 */
	String[] arabicAttrNames =
		{
			CarmaUIMessages.bidiAttributes_lamAlefLabel,
			CarmaUIMessages.bidiAttributes_seenLabel,
			CarmaUIMessages.bidiAttributes_yehhamzaLabel,
			CarmaUIMessages.bidiAttributes_tashkeelLabel
		};
	
	/**
	 * Index 0 is word break and index 1 round trip, matching the types set in
	 * wrapObject(OtherOptionsSet).
	 */
	String[] otherAttrNames =
		{
			CarmaUIMessages.bidiAttributes_wordBreakLabel,
			CarmaUIMessages.bidiAttributes_roundTripLabel
		};
	
	/**
	 * Constructor.
	 * The composite is to be used within another layout in a composite.
	 * 
	 * @param parent		The parent composite
	 * @param bo			The IBidiOptions object model
	 */
	public CARMABidiAttributes(Composite parent, IBidiOptions bo) {
		// Delegates with expand false, so the tree starts collapsed and is not resized with this
		// composite.
		this (parent, bo, false);
	}
	
	/**
	 * Constructor.
	 * The composite is to be used within another layout in a composite.
	 * 
	 * @param parent		The parent composite
	 * @param bo			The IBidiOptions object model
	 * @param expand		if true, expand the parent elements
	 */
	public CARMABidiAttributes(Composite parent, IBidiOptions bo, boolean expand) {
		super (parent, SWT.NONE);
		bidiOptions = bo;
		expandTree = expand;
		// The tree is created on parent, not on this composite, so it is a sibling whose bounds
		// the resize listener below sets by hand.
		Tree tree = createTableTree(parent);
		viewer = new BidiTreeViewer (tree);
		
		// set up this composite's layout
		GridData data = new GridData (GridData.VERTICAL_ALIGN_BEGINNING);
		data.horizontalSpan = 1;
		// A negative indent shifts this composite left of its grid cell.
		data.horizontalIndent = -15;
		setLayoutData (data);
		setLayout (new GridLayout (1, false));
		
		// set up the tree's data/layout
		data = new GridData (GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		tree.setLayoutData (data);
		
		// modify the tree columns
		viewer.setColumnProperties (columnTitles);
		// Slot 0 stays null so the name column never gets an editor; slot 1 starts as a
		// placeholder combo with two empty items that canModify replaces with a combo holding the
		// items of the row being edited.
		CellEditor[] editors = new CellEditor[2];
		editors[1] = new ComboBoxCellEditor (tree, new String[] { "", "" }, SWT.READ_ONLY); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.setCellEditors (editors);
		// The modifier also registers itself as a selection listener on the viewer.
		viewer.setCellModifier (new AttributesTreeModifier (viewer));
		viewer.setContentProvider (new AttributesContentProvider ());
		viewer.setLabelProvider (new AttributesLabelProvider (viewer));
		
		// A fresh wrapper has no root, so this builds the full tree from bidiOptions and returns
		// its root node as the viewer input.
		AttributesTreeObject object = (AttributesTreeObject) this.getWrapperFromObject (bidiOptions);
		viewer.setInput (object);
		
		if (expandTree) {
			viewer.expandAll ();
			// Only added when expanding; each resize of this composite refits the tree to the
			// parent's client area.
			addControlListener (new ControlListener () {
				public void controlMoved (ControlEvent e) {
					
				}
				public void controlResized (ControlEvent e) {
					Rectangle r = CARMABidiAttributes.this.getParent().getClientArea ();
					// Moves the top down 6 pixels and shrinks the height by 10, so a client area
					// at y 0 with height 400 gives the tree y 6 and height 390.
					r.y+=6;
					r.height-=10;
					tree.setBounds (r);
				}
			});
		}
	}
	
	/**
	 * createTableTree
     * This method initializes the Tree
     *
     * @return org.eclipse.swt.widgets.Tree
     */
	private Tree createTableTree (Composite parent) {
		Tree tableTree;
		
		// Full-row selection, both scroll bars and a border; lines and headers are turned on next.
		tableTree = new Tree (parent, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		tableTree.setLinesVisible(true);
		tableTree.setHeaderVisible(true);
		// TableLayout sizes the columns from the ColumnWeightData added in the loop, one entry per
		// column in the same order.
		TableLayout layout = new TableLayout ();
        tableTree.setLayout (layout);
		
		for (int i=0; i<columnTitles.length; i++) {
	        TreeColumn treeColumn;
			treeColumn = new TreeColumn (tableTree, SWT.NONE, i);
			treeColumn.setText (columnTitles[i]);
			treeColumn.setToolTipText (columnTitles[i]);
	        treeColumn.setAlignment(SWT.CENTER);
	        // Only the name column can be resized by the user.
	        treeColumn.setResizable (i==0);
	        ColumnWeightData data = new ColumnWeightData (columnWeights[i], true);
	        ((TableLayout) tableTree.getLayout()).addColumnData (data);
	    }
		
		return tableTree;
	}
	
	/**
	 * Returns the wrapper object that contains the passed object
	 * @param	object
	 *
	 * @return	the wrapper object, or null if not found
	 */
	public Object getWrapperFromObject (Object object) {
		// Each call replaces objectWrapper with a new one whose root is null, so getWrapper always
		// takes the build branch and returns a new root for object, or null when object is none of
		// the types wrapObject(Object, Object) handles.
		objectWrapper = new AttributesTreeObjectWrapper ();
		return objectWrapper.getWrapper (object);
	}
	
	/**
	 * This method returns the selection menu index of the values in the Bidi dialog.
	 * For example, if ORIENTATION_LTR is selected,
	 * the method returns the index of ORIENTATION_LTR in the orientation item list.
	 * The list index and the actual value index in the list can be different.
	 */
	public int getActualSelection (BidiAttribute data) {
		// Gives the position of the leaf's current value in the list getItems returns for the same
		// group and type, so the label provider and combo show the matching entry; a value that
		// matches none of the tested constants maps to the last index. Example: a numerals value
		// of NUMERALS_CONTEXTUAL gives 2, and getItems()[2] is the contextual label.
		int group = data.getGroup ();
		int type = data.getType ();
		
		switch (group) {
		case TEXT_HOST_ATTRS_GROUP:
		case TEXT_LOCAL_ATTRS_GROUP: {
	    	BidiFlag flag = (BidiFlag) data.getValue ();
	        switch (type) {
		        case 0: {
					// Any type flag other than TYPE_VISUAL counts as the second entry, which
					// modify writes back as TYPE_IMPLICIT.
					if (flag == BidiFlag.TYPE_VISUAL) {
					    return 0;
					} else {
					    return 1;
					}
				}
				case 1:
		        	if (flag == BidiFlag.ORIENTATION_LTR) {
					    return 0;
					} else {
					    return 1;
					}
				case 2: 
					if (flag == BidiFlag.SWAP_NO) {
					    return 0;
					} else {
					    return 1;
					}
				case 3:
					if (flag == BidiFlag.NUMERALS_NOMINAL) {
						return 0;
					} else if (flag == BidiFlag.NUMERALS_NATIONAL) {
						return 1;
					} else {
						// BidiFlag.NUMERALS_CONTEXTUAL
						return 2;
					}
				case 4:										
			    	if (flag == BidiFlag.TEXT_SHAPED) {
					    return 0;
					} else if (flag == BidiFlag.TEXT_NOMINAL) {
					    return 1;
					} else if (flag == BidiFlag.TEXT_MIDDLE) {
					    return 2;
					} else if (flag == BidiFlag.TEXT_ISOLATED) {
					    return 3;
					} else if (flag == BidiFlag.TEXT_INITIAL) {
					    return 4;
					} else {
						// BidiFlag.TEXT_FINAL
					    return 5;
					}
	            // Types outside 0 to 4 fall back to the first entry.
	            default:
	    			return 0;
	        }
		}
		case ARABIC_OPTIONS_GROUP: {
	    	// In this group the value must be an ArabicOption, as wrapObject(ArabicOptionSet)
	    	// stores it.
	    	ArabicOption option = (ArabicOption) data.getValue ();
	        switch (type) {
	    		case 0:
				    if (option == ArabicOption.LAMALEF_ATBEGIN) {
					    return 0;
					} else if (option == ArabicOption.LAMALEF_ATEND) {
					    return 1;
					} else if (option == ArabicOption.LAMALEF_AUTO) {
					    return 2;
					} else {
						// ArabicOption.LAMALEF_NEAR
					    return 3;
					}
	            case 1:
	            	if (option == ArabicOption.SEEN_AUTO) {
					    return 0;
					} else {
						// ArabicOption.SEEN_NEAR
					    return 1;					    
					}
	            case 2:  
	            	if (option == ArabicOption.YEHHAMZA_AUTO) {
					    return 0;
					} else {
						// ArabicOption.YEHHAMZA_TWO_CELL_NEAR
					    return 1;					    
					}
	            case 3: 
			    	if (option == ArabicOption.TASHKEEL_AUTO) {
					    return 0;
					} else if (option == ArabicOption.TASHKEEL_CUSTOMIZED_ATBEGIN) {
					    return 1;
					} else if (option == ArabicOption.TASHKEEL_CUSTOMIZED_ATEND) {
					    return 2;
					} else {
						// ArabicOption.TASHKEEL_KEEP
					    return 3;
					}	            	
				default: 
					return 0;
	        }
		}
		case OTHER_ATTRS_GROUP: {
	    	// Leaves in this group hold Boolean values, so the cast fails for anything else.
	    	boolean isOn = ((Boolean) data.getValue ()).booleanValue();
	        // Shifting by the group count turns type 0 into 4 (word break) and type 1 into 5
	        // (round trip).
	        int realType = type + OPTIONS_GROUP_NUM;
	    	switch (realType) {
				case 4: // word break
	    		case 5: // round trip
	        		if (!isOn) {
	    				// off
	    			    return 0;
	    			} else {
	    				// on
	    			    return 1;
	    			}
				default:
					return 0;
	           }
	        }
		// Group ids outside 0 to 3 fall back to the first entry.
		default:
			return 0;
		}
	}
	
	/**
	 * A single leaf value: group and type pick its row and its list of choices, value holds a
	 * BidiFlag, ArabicOption or Boolean depending on the group, locked stops editing, and
	 * listeners are the dependent leaves told about every setValue.
	 */
	public class BidiAttribute {
		int group; // the group identifier
		int type; // type id within group
		Object value;
		boolean locked;
		/**
		 * Index 0 records whether the type is visual and index 1 whether the orientation is
		 * right-to-left; both start true so a leaf is unlocked until the first notification.
		 */
		boolean[] checked = { true, true };
		ArrayList<BidiAttribute> listeners = new ArrayList<BidiAttribute>();
		
		public BidiAttribute (int group, int type, Object value) {
			this.group = group;
			this.type = type;
			this.value = value;
		}

		public int getGroup() {
			return group;
		}

		public int getType() {
			return type;
		}

		public Object getValue() {
			return value;
		}

		/**
		 * Stores the value and pushes it, tagged with this leaf's type, to each listener; in the
		 * tree built here only the type and orientation leaves have listeners.
		 */
		public void setValue(Object value) {
			this.value = value;
			if (!listeners.isEmpty ()) {
				for (int i=0; i<listeners.size(); i++) {
					listeners.get (i).resetSwapValue (value, type);	
				}
			}
		}
		
		/**
		 * Called on a dependent leaf when the type (sender type 0) or orientation (sender type 1)
		 * leaf changes; the sender type is used as an index into checked. Only the swap, numerals
		 * and shaping leaves react, and only to BidiFlag values.
		 */
		public void resetSwapValue (Object value, int type) {
			if (this.type != 3 && this.type != 2 && this.type != 4) {
				return;
			}
			
			if (!(value instanceof BidiFlag)) {
				return;
			}
				
			BidiFlag flag = (BidiFlag) value;
			// Example: the orientation leaf sends ORIENTATION_LTR, so checked[1] becomes false and
			// this leaf locks below.
			if ((type == 0 && flag == BidiFlag.TYPE_VISUAL) || (type == 1 && flag == BidiFlag.ORIENTATION_RTL)) {
				this.checked[type] = true;	
			} else {
				this.checked[type] = false;
			}
			
			// Unlocked only when the type is visual and the orientation right-to-left; any other
			// mix locks the leaf and forces a fixed value.
			if (this.checked[0] && this.checked[1] == true) {
				this.locked = false;
			} else {
				this.locked = true;
				// Locked numerals always become NUMERALS_NOMINAL; locked swap becomes SWAP_NO when
				// the type is visual and SWAP_YES otherwise; locked shaping becomes TEXT_SHAPED
				// when visual and TEXT_NOMINAL otherwise.
				if (this.type == 3) {
					this.setValue (BidiFlag.NUMERALS_NOMINAL);
				} else if (this.type == 2) {
					if (!this.checked[0])
						this.setValue (BidiFlag.SWAP_YES);
					else
						this.setValue (BidiFlag.SWAP_NO);
				} else {
					if (this.checked[0])
						this.setValue (BidiFlag.TEXT_SHAPED);
					else
						this.setValue (BidiFlag.TEXT_NOMINAL);
				}
			}
			// The host group writes to the model's destination flag set and the local group to its
			// source set; the current value is written whether or not it was just forced.
			BidiFlagSet flagSet;
			if (group == TEXT_HOST_ATTRS_GROUP) {
				flagSet = (BidiFlagSet) bidiOptions.getDestFlagSet();
		    	} else {
				// TEXT_LOCAL_ATTRS_GROUP
				flagSet = (BidiFlagSet) bidiOptions.getSrcFlagSet();
			}			
			flagSet.setOneFlag (((BidiFlag) this.getValue ()));

		}
		
		public boolean isLocked () {
			return locked;
		}
		
		public void setLocked (boolean locked) {
			this.locked = locked;
		}
		
		/**
		 * Registers the dependent (null is skipped) and then resends this leaf's current value, so
		 * the dependent's checked and locked state catch up at once and it writes its value into
		 * the model.
		 */
		public void addValueListener (BidiAttribute listener) {
			if (listener != null) {
				listeners.add (listener);
			}
			setValue (value);
		}
		
		/**
		 * The combo entries for this leaf; their order must match the indices from
		 * getActualSelection and the index-to-value mapping in modify. Unknown groups or types
		 * give null.
		 */
		public String[] getItems () {
	        switch (group) {
	             case TEXT_HOST_ATTRS_GROUP:
	             case TEXT_LOCAL_ATTRS_GROUP: {
	            	 switch (type) {
	            	 	case 0: return new String[] { CarmaUIMessages.bidiAttributes_typeVisual, CarmaUIMessages.bidiAttributes_typeLogical };
	            	 	case 1: return new String[] { CarmaUIMessages.bidiAttributes_orientLTR, CarmaUIMessages.bidiAttributes_orientRTL };
	            	 	case 2: return new String[] { CarmaUIMessages.bidiAttributes_off, CarmaUIMessages.bidiAttributes_on };
	            	 	case 3: return new String[] { CarmaUIMessages.bidiAttributes_nominal, CarmaUIMessages.bidiAttributes_numeralsNational, CarmaUIMessages.bidiAttributes_numeralsContextual };
	            	 	case 4: return new String[] { CarmaUIMessages.bidiAttributes_shapeShaped, 
	                	 								 CarmaUIMessages.bidiAttributes_nominal, CarmaUIMessages.bidiAttributes_shapeMiddle, 
	                	 								 CarmaUIMessages.bidiAttributes_shapeIsolated, CarmaUIMessages.bidiAttributes_shapeInitial, 
	                	 								 CarmaUIMessages.bidiAttributes_shapeFinal };
	            	 	default: return null;
	            	 }
	             }
	             case ARABIC_OPTIONS_GROUP: {
	            	 switch (type) {
	            	 	case 0: return new String [] { 
	            	 									CarmaUIMessages.bidiAttributes_atBegin,
	            	 									CarmaUIMessages.bidiAttributes_atEnd, 
	            	 									CarmaUIMessages.bidiAttributes_auto, 
	            	 									CarmaUIMessages.bidiAttributes_near	 
	            	 								  };
	            	 	case 1: return new String [] { CarmaUIMessages.bidiAttributes_auto, CarmaUIMessages.bidiAttributes_near };
	            	 	case 2: return new String [] { CarmaUIMessages.bidiAttributes_auto, CarmaUIMessages.bidiAttributes_near };
	            	 	case 3: return new String [] {
	            	 									CarmaUIMessages.bidiAttributes_auto, 
	            	 									CarmaUIMessages.bidiAttributes_atBegin, 
	            	 									CarmaUIMessages.bidiAttributes_atEnd, 
	            	 									CarmaUIMessages.bidiAttributes_keep 
	            	 								  };
	            	 	default: return null;
	            	 }
	             }
	             case OTHER_ATTRS_GROUP:
	            	 // Same shift as in getActualSelection: type 0 becomes 4 and type 1 becomes 5.
	            	 int realType = type + OPTIONS_GROUP_NUM;
	            	 switch (realType) {
	            	 	case 4 : // word break
	                	case 5 : // round trip
	                		return new String [] { CarmaUIMessages.bidiAttributes_off, CarmaUIMessages.bidiAttributes_on };
	                	default:			return null;
	            	 }
	             default: return null;  
	        }
		}
	}
	
	/**
	 * This is the label provider for the table. 
	 * Returns "" for every column when the attributes are not viewable.
	 *
	 */
	public class AttributesLabelProvider extends LabelProvider implements ITableLabelProvider {
		/**
		 * Stored on construction but not read by the methods shown here.
		 */
		BidiTreeViewer viewer;
				
		public AttributesLabelProvider (BidiTreeViewer viewer) {
			this.viewer= viewer;
		}
		
	    /*
	     * (non-Javadoc)
	     *
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(Object, int)
		 */
		public Image getColumnImage (Object obj, int col) {
			return null;
		}
		/*
		 * (non-Javadoc)
		 *
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText (Object, int)
		 */
		public String getColumnText (Object obj, int col) {
			// Hides every cell, group headings included, while the composite is not viewable.
			if (!isViewable()) {
				return "";
			}
			
			// Each element is an AttributesTreeObject; the text depends on the kind of model piece
			// it wraps, and the IBidiOptions root never reaches here because getElements lists
			// only its children.
			Object element = ((AttributesTreeObject) obj).getData ();
			if (element instanceof List) {
			    return null;
			}else if (element instanceof TextAttributesSet) {
				// Host and local sets share a class, so the flag picks the heading.
				boolean isHostAttrs = ((TextAttributesSet) element).isHostAttributesSet();
				if (col == 0) {
					if (isHostAttrs) {
						return CarmaUIMessages.bidiAttributes_hostAttsLabel;
					} else {
						return CarmaUIMessages.bidiAttributes_localAttsLabel;
					}
				} else {
					//col==1
					return ""; //$NON-NLS-1$
				}
			}else if (element instanceof ArabicOptionSet) {
				if (col == 0) {
					return CarmaUIMessages.bidiAttributes_arabicAttsLabel;
				} else {
					// col==1
					return ""; //$NON-NLS-1$
				}
			}else if (element instanceof OtherOptionsSet) {
				if (col == 0) {
					return CarmaUIMessages.bidiAttributes_otherAttsLabel;
				} else {
					// col==1
					return ""; //$NON-NLS-1$
				}
			}else if (element instanceof BidiAttribute) {
				BidiAttribute  data = (BidiAttribute) element;
				if (col == 0) {
	                // Groups 0 and 1 share the text name list; type indexes the list for its
	                // group.
	                if (data.getGroup () < 2) {
		                return textAttrNames [data.getType()];
		            } else if (data.getGroup() == 2) {
		            	return arabicAttrNames [data.getType()];
		            } else {
		            	return otherAttrNames [data.getType()];
		            }
				} else {
				    //col == 1
					return data.getItems() [getActualSelection(data)];
				}
			}
			// Any other data type gets no text.
			return null;
		}
	}
	
	
	/**
	 * Reads the AttributesTreeObject tree; the viewer input is the root node, whose four group
	 * nodes become the top-level rows.
	 */
	public class AttributesContentProvider implements ITreeContentProvider {
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements (Object input) {
			// Top-level rows are the root's children, so the root itself is never shown.
			return getChildren (input);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose () {
			// Nothing to dispose
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
		 *      java.lang.Object, java.lang.Object)
		 */
		public void inputChanged (Viewer viewer, Object oldInput, Object newInput) {
			// Nothing to change
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren (java.lang.Object)
		 */
		public boolean hasChildren (Object parent) {
	        // True only when the children array is non-null and non-empty; leaves are built with
	        // an empty array, so they show no expander.
	        if (((AttributesTreeObject) parent).getChildren() != null) {
			    if (((AttributesTreeObject) parent).getChildren().length > 0) {
				    return true;
				} else {
				    return false;
				}
			} else {
			    return false;
			}
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
		 */
		public Object[] getChildren (Object parent) {
			return ((AttributesTreeObject) parent).getChildren ();
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
		 */
		public Object getParent (Object child) {
			// Group nodes return the root and leaves return their group node; the root returns
			// null.
			return ((AttributesTreeObject) child).getParent ();
		}
	}
	/**
	 * This is the Bidi tree modifier.
	 */
	public class AttributesTreeModifier implements ICellModifier, ISelectionChangedListener {
		BidiTreeViewer viewer;
		AttributesTreeObject oldObject;
		
		public AttributesTreeModifier (BidiTreeViewer viewer) {
			this.viewer = viewer;
			viewer.addSelectionChangedListener (this);
		}
		
		/**
		 * Matches a column property against columnTitles; an unknown property falls back to column
		 * 0, which the int form of canModify always rejects.
		 */
		public int getColumnNumber (String property) {
			for (int i=0; i<columnTitles.length; i++) {
				if (property.equals (columnTitles[i])) {
					return i;
				}
			}
			
			return 0;
		}

		public boolean canModify (Object object, String property) {
			if (!editable) {
				return false;
			}
			
			if (property.startsWith ("@")) { //$NON-NLS-1$
				int idx = Integer.parseInt (property.substring (1));
				return this.canModify (object, idx);
			} else {
				int colNumber = getColumnNumber (property);
				
				// Find out if the object is modifiable
				boolean result = this.canModify (object, colNumber);
				
				if (result) {
					CellEditor[] editors = viewer.getCellEditors ();
					editors[colNumber] = getCellEditor ((AttributesTreeObject) object, colNumber);
					viewer.setCellEditors (editors);
				}
				
				return result;
			}
		}
		
		/**
		 * Only unlocked attributes can be modified, and only in the values column (column 1).
		 * @param object
		 * @param colNum
		 * @return true if the object can be modified in the given column
		 */
		public boolean canModify (Object object, int colNum) {
			Object data = ((AttributesTreeObject) object).getData ();

	        if (!(data instanceof BidiAttribute)) {
			    return false;
			}

			switch (colNum) {
				case 1: {
	                if (((BidiAttribute) data).isLocked()) {
	                    return false;
	                } else {
	                    return true;
	                }
				}
	            default: {
	            	return false;
	            }
			}
		}
		
		/**
		 * ComboBoxCellEditor works with Integer indices, so the current value is sent as its list
		 * position; only rows that canModify accepted reach here, so data is always a
		 * BidiAttribute.
		 */
		public Object getValue (Object element, String property) {
			AttributesTreeObject obj = (AttributesTreeObject) element;
			BidiAttribute data = (BidiAttribute) obj.getData ();
			return Integer.valueOf (getActualSelection(data));
		}
		
		public void modify(Object element, String property, Object value) {
			// The viewer passes the TreeItem, whose data is the AttributesTreeObject for the row.
			AttributesTreeObject object = (AttributesTreeObject)((TreeItem)element).getData();
			BidiAttribute data = (BidiAttribute) object.getData();
	    	int newValue = ((Integer)value).intValue();
	    	
	    	int group = data.getGroup ();
	    	int type = data.getType();
	    	BidiFlagSet flagSet;
	        
	    	// Group 0 writes to the destination flag set and every other group to the source set;
	    	// only groups 0 and 1 use flagSet below.
	    	if (group == 0) {
	    		flagSet = (BidiFlagSet) bidiOptions.getDestFlagSet();
	    	} else {
	    		flagSet = (BidiFlagSet) bidiOptions.getSrcFlagSet();
	    	}
	    	
	    	ArabicOptionSet arabicSet = (ArabicOptionSet) bidiOptions.getArabicOptionSet();
	    	
	    	switch (group) {
	    		case 0:
	    		case 1: {
	    			switch (type) {
						// setValue on a type or orientation leaf first notifies its dependents,
						// which may lock and reset themselves and write their own flags, before
						// this leaf's flag is written below.
						case 0: {
							if (newValue == 0) {
			    				data.setValue (BidiFlag.TYPE_VISUAL);
						    } else {
						    	data.setValue (BidiFlag.TYPE_IMPLICIT);
						    }
							break;	
						}
						case 1: {
			            	if (newValue == 0) {
							    data.setValue(BidiFlag.ORIENTATION_LTR);	
						    } else {
						    	data.setValue(BidiFlag.ORIENTATION_RTL);
						    }
							break;
						}
						case 2: {
							if (newValue == 0) {
			    				data.setValue (BidiFlag.SWAP_NO);
						    } else {
						    	data.setValue (BidiFlag.SWAP_YES);
						    }
							break;
						}
						case 3: {
							if (newValue == 0) {
			    				data.setValue (BidiFlag.NUMERALS_NOMINAL);
						    } else if (newValue == 1) {
						    	data.setValue (BidiFlag.NUMERALS_NATIONAL);
						    } else {
						    	data.setValue (BidiFlag.NUMERALS_CONTEXTUAL);
						    }
							break;
						}
						case 4: {
							if (newValue == 0) {
			    				data.setValue (BidiFlag.TEXT_SHAPED);
						    } else if (newValue == 1) {
		                		data.setValue (BidiFlag.TEXT_NOMINAL);
		                	} else if (newValue == 2) {
	                    		data.setValue (BidiFlag.TEXT_MIDDLE);
	                    	} else if (newValue == 3) {
	                    		data.setValue (BidiFlag.TEXT_ISOLATED);
			                } else if (newValue == 4) {
								data.setValue (BidiFlag.TEXT_INITIAL);
			                } else {
			                	// newValue == 5
								data.setValue (BidiFlag.TEXT_FINAL);
							}
	                    	break;
	                    }
	                }
	    			// Writes the chosen flag into the model for both text groups.
	    			flagSet.setOneFlag (((BidiFlag) data.getValue ()));

	                break;
	    		}
	    		case 2: {
	    			switch (type) {
			           	case 0: {
		                	if (newValue == 0) {
	                    		data.setValue (ArabicOption.LAMALEF_ATBEGIN);
	                    	} else if (newValue == 1) {
	                    		data.setValue (ArabicOption.LAMALEF_ATEND);
	                    	} else if (newValue == 2) {
	                    		data.setValue (ArabicOption.LAMALEF_AUTO);
			                } else {
			                	// newValue == 3
								data.setValue (ArabicOption.LAMALEF_NEAR);
							}
			                break;
			           	}
			            case 1: {
			            	if (newValue == 0) {
			            		data.setValue (ArabicOption.SEEN_AUTO); 
			            	} else {
			            		data.setValue (ArabicOption.SEEN_NEAR);
			            	}
			            	break;
			            }
						case 2: {
			            	if (newValue == 0) {
			            		data.setValue (ArabicOption.YEHHAMZA_AUTO); 
			            	} else {
			            		data.setValue (ArabicOption.YEHHAMZA_TWO_CELL_NEAR);
			            	}
			            	break;
			            }
					    case 3: {
			            	if (newValue == 0) {
			            		data.setValue (ArabicOption.TASHKEEL_AUTO);
			            	} else if (newValue == 1) {
			            		data.setValue (ArabicOption.TASHKEEL_CUSTOMIZED_ATBEGIN);
			            	} else if (newValue == 2) {
			            		data.setValue (ArabicOption.TASHKEEL_CUSTOMIZED_ATEND);
			            	} else {
			            		data.setValue (ArabicOption.TASHKEEL_KEEP);
			            	}
			            	break;
			            }	            	
				    }
	    			// Arabic choices go into the model's Arabic option set.
	    			arabicSet.setOneOption(((ArabicOption) data.getValue ()));
	    			break;
	    		}
	    		case 3: {
	    			// Same shift as elsewhere: word break is type 0 (4) and round trip type 1 (5).
	    			int realType = type + OPTIONS_GROUP_NUM;
			    	
	    			switch (realType) {
			    		case 4: // word break
	    				case 5: // round trip
		            		if (newValue==0) {
			    				data.setValue (new Boolean (false));
			    			} else {
			    				data.setValue (new Boolean (true));
			    			}
		                    // Each branch writes its Boolean to the model and refreshes before
		                    // returning, so the refresh after the switch is reached only by groups
		                    // 0 to 2.
		                    if ( realType == 4) {
			                    bidiOptions.setWordBreak(((Boolean)data.getValue()).booleanValue());
			                    viewer.refresh ();
			                    return;
			    			} else {
			                    bidiOptions.setRoundTrip(((Boolean)data.getValue()).booleanValue());
			                    viewer.refresh ();
			                    return;
			                }
		                default:
		                	viewer.refresh ();
		                	return;
		            }
	    		}
	    	}
			// Refreshing makes every label reread its leaf, so dependents reset by a type or
			// orientation change show their new values.
			viewer.refresh ();
	    }
		
		/**
		 * A new read-only combo on the viewer's tree holding this row's items, so only listed
		 * values can be picked; group rows get null.
		 */
		public CellEditor getCellEditor (AttributesTreeObject obj, int colNumber) {
			Object data = obj.getData ();
			BidiAttribute attr;
			if (data instanceof BidiAttribute) {
				attr = (BidiAttribute) data;
			} else {
			  return null;
			}
			
			return new ComboBoxCellEditor (viewer.getTree (), attr.getItems(), SWT.READ_ONLY);
		}
		
		
		public void selectionChanged (SelectionChangedEvent event) {
			// Nothing to do
		}
	}
	
	/**
	 * This is the base class for all tree objects.
	 * It can represent a tree table item.
	 */
	public class AttributesTreeObject {
		/**
		 * The model piece this node stands for: the options model, a set wrapper, or a
		 * BidiAttribute.
		 */
		Object data;
		Object parent;
		Object parentMessage;
		/**
		 * Never null for nodes built by the wrapper; leaves hold an empty array.
		 */
		Object[] children;
		boolean isDirty;
        int numb;
		
		public AttributesTreeObject (Object data, Object parent, Object[] children) {
			this.data = data;
			this.parent = parent;
			this.children = children;
		}
				
		public AttributesTreeObject (Object data, Object parent) {
			// Leaves get an empty array, so hasChildren and the tree walks see no children.
			this (data, parent, new Object[0]);
		}
		
		public Object getParent () {
			return parent;
		}
		
		public void setParent (Object parent) {
			this.parent = parent;
		}
		
		public Object getData () {
			return data;
		}
		
		public void setData (Object data) {
			this.data = data;
		}
		
		public Object[] getChildren () {
			return children;
		}
		
		public void setChildren (Object[] children) {
			this.children = children;
		}

		/**
		 * Removes every entry equal to child in two passes, count and then copy; example: children
		 * [a, b, a] and child a give a count of 2 and a new array [b]. A null array is left as is.
		 */
		public void removeChild (Object child) {
			if (children == null) {
			    return;
			}

            // Count the number of instances of the child
            int instances = 0;
            for (int i = 0; i < children.length; i++) {
	            if (children[i].equals(child)) {
	                instances++;
	            }
			}
			
            // Reallocate the children array
            Object[] newChildren = new Object[children.length - instances];
            
            // Populate the array
			int j = 0;
			for (int i = 0; i < children.length; i++) {
			    if (!children[i].equals(child)) {
				    newChildren[j] = children[i];
					j++;
				}
			}
			
			// Reassign the data member
			children = newChildren;
		}
		
		/**
		 * Copies the array into one slot longer and appends child; a null child is ignored, and
		 * the children array must be non-null.
		 */
		public void addChild (Object child) {
			if (child == null) {
			    return;
			}
			
			// Reallocate the children array
			Object[] newChildren = new Object[children.length + 1];
			
            // Populate the new array with current children objects
			for (int i = 0; i < children.length; i++) {
			    newChildren[i] = children[i];
			}
			
			// Add the newly added child
			newChildren[children.length] = child;
			
			// Reassign the data member
			children = newChildren;
		}
		
		/**
		 * Wraps this object's data again from the model
		 */
		public void updateFromModel () {
			// Goes through the composite's current objectWrapper, which dispatches on the runtime
			// type of data.
			objectWrapper.wrapObject (data, parent);
		}
		
		public String toString () {
			return data.toString ();
		}
		
		public boolean isDirty () {
			return isDirty;
		}
	}

	/**
	 * This is the Bidi object wrapper.
	 */
	public class AttributesTreeObjectWrapper {		
		/**
		 * Built on the first getWrapper call; isDirty walks from here, so it needs getWrapper to
		 * have run first.
		 */
		AttributesTreeObject root = null;
		
		public AttributesTreeObjectWrapper () {
			root = null;
		}
		
		/**
		 * The first call builds the tree from object; later calls search it.
		 */
		public Object getWrapper (Object object) {
			return findWrapper (root, object);
		}
		
		/**
		 * With no root, wraps object and makes the result the root. Otherwise searches
		 * depth-first, matching data by reference rather than equals, and returns the first
		 * matching node or null.
		 */
		private Object findWrapper (AttributesTreeObject node, Object object) {
			Object rc = null;
			int i = 0;
			
			if (root == null) {
				rc = wrapObject (object, null);
				root = (AttributesTreeObject)rc;
				return rc;
			}
			
			if (node.getData() == object) {
				rc = node;
				return rc;
			}

			Object[] children = node.getChildren ();
			for (i = 0; i < children.length; i++) {
				rc = findWrapper ((AttributesTreeObject)children[i], object);
				if (rc != null) {
					return rc;
				}
			}

			return rc;
		}
		
		/**
		 * Builds the root node, whose parent is always null whatever parent is passed, and its
		 * four group nodes in the order of the group constants. The text sets wrap the model's own
		 * flag set objects, so leaf changes go back into the model.
		 */
		public AttributesTreeObject wrapObject (IBidiOptions model, Object parent) {
			AttributesTreeObject rootObj = new AttributesTreeObject (model, null);
			rootObj.setData (model);
			
			AttributesTreeObject[] children = new AttributesTreeObject [OPTIONS_GROUP_NUM];
			for (int i=0; i<OPTIONS_GROUP_NUM; i++) {
				switch (i) {
					case TEXT_HOST_ATTRS_GROUP: {
						TextAttributesSet hset = new TextAttributesSet ((BidiFlagSet) model.getDestFlagSet(), true);
						children[i] = wrapObject (hset, rootObj);
						break;
					}
					case TEXT_LOCAL_ATTRS_GROUP: {
						TextAttributesSet lset = new TextAttributesSet ((BidiFlagSet) model.getSrcFlagSet(), false);
						children[i] = wrapObject (lset, rootObj);
						break;
					}
					case ARABIC_OPTIONS_GROUP:
						// The casts send the Arabic set through the dispatching overload, which
						// picks the ArabicOptionSet builder.
						children[i] = wrapObject ((Object) model.getArabicOptionSet(), (Object) rootObj);
						break;
					case OTHER_ATTRS_GROUP: {
						// Copies the current round trip and word break values; these Booleans
						// become the leaf values.
						OtherOptionsSet oset = new OtherOptionsSet (model.isRoundTrip(), model.isWordBreak());
						children[i] = wrapObject (oset, rootObj);
						break;
					}
					default:
						return null;
				}
			}
			rootObj.setChildren (children);
			return rootObj;
		}
		
		/**
		 * Builds five leaves, types 0 to 4, from the flag set's type, orientation, swap, numerals
		 * and text getters. The swap, numerals and shaping leaves subscribe to the type and
		 * orientation leaves, which cases 0 and 1 must create first.
		 */
		public AttributesTreeObject wrapObject (TextAttributesSet set, Object parent) {
			AttributesTreeObject treeParent = (AttributesTreeObject) parent;
			AttributesTreeObject treeObject = new AttributesTreeObject (set, treeParent);
			
			AttributesTreeObject[] children = new AttributesTreeObject[5];
			int group = set.isHostAttributesSet()?TEXT_HOST_ATTRS_GROUP:TEXT_LOCAL_ATTRS_GROUP;
			BidiAttribute typeAttr = null, orAttr = null;
			
			for (int i=0; i<5; i++) {
				switch (i) {
					case 0: 
						typeAttr = new BidiAttribute (group, i, set.getBidiFlagSet().getType());
						children[i] = wrapObject (typeAttr, treeObject);
						break;
					case 1:
						orAttr = new BidiAttribute (group, i, set.getBidiFlagSet().getOrientation());
						children[i] = wrapObject (orAttr, treeObject);
						break;
					case 2: {
						BidiAttribute symAttr = new BidiAttribute (group, i, set.getBidiFlagSet().getSwap ());
						children[i] = wrapObject (symAttr, treeObject);
						// Subscribing resends the sender's value at once, so building the tree can
						// already lock a dependent and write its forced flag into the model;
						// example: a logical type makes the numerals leaf lock and store
						// NUMERALS_NOMINAL.
						typeAttr.addValueListener (symAttr);
						orAttr.addValueListener (symAttr);
						break;
					}	
					case 3: {
						BidiAttribute numAttr = new BidiAttribute (group, i, set.getBidiFlagSet().getNumerals ());
						children[i] = wrapObject (numAttr, treeObject);
						typeAttr.addValueListener (numAttr);
						orAttr.addValueListener (numAttr);
						break;
					}
					case 4:	{
						BidiAttribute shapeAttr = new BidiAttribute (group, i, set.getBidiFlagSet().getText());
						children[i] = wrapObject (shapeAttr, treeObject);
						typeAttr.addValueListener (shapeAttr);
						orAttr.addValueListener (shapeAttr);
						break;
					}
					default:
						return null;
				}
			}
			
			treeObject.setChildren (children);
			return treeObject;
		}
		
		/**
		 * Four Arabic leaves in group 2, types 0 to 3, read from the set's lam-alef, seen,
		 * yeh-hamza and tashkeel modes; they have no listeners and are never locked.
		 */
		public AttributesTreeObject wrapObject (ArabicOptionSet set, Object parent) {
			AttributesTreeObject treeParent = (AttributesTreeObject) parent;
			AttributesTreeObject treeObject = new AttributesTreeObject (set, treeParent);
			
			AttributesTreeObject[] children = new AttributesTreeObject [4];
			for (int i = 0; i < 4; i++) {
				switch (i) {
					case 0: {
						BidiAttribute lamAttr = new BidiAttribute (2, i, set.getLamAlefMode());
						children[i] = wrapObject (lamAttr, treeObject);
						break;
					}
					case 1: {
						BidiAttribute seenAttr = new BidiAttribute (2, i, set.getSeenMode());
						children[i] = wrapObject (seenAttr, treeObject);
						break;
					}
					case 2: {
						BidiAttribute yehAttr = new BidiAttribute (2, i, set.getYehHamzaMode());
						children[i] = wrapObject (yehAttr, treeObject);
						break;
					}
					case 3: {
						BidiAttribute tashAttr = new BidiAttribute (2, i, set.getTashkeelMode());
						children[i] = wrapObject (tashAttr, treeObject);
						break;
					}
					default:
						return null;
				}
			}
			treeObject.setChildren (children);
			return treeObject;
		}
		
		public AttributesTreeObject wrapObject (OtherOptionsSet set, Object parent) {
			AttributesTreeObject treeParent = (AttributesTreeObject) parent;
			AttributesTreeObject treeObject = new AttributesTreeObject (set, treeParent);
			
			AttributesTreeObject[] children = new AttributesTreeObject [2];
			for (int i=0; i<2; i++) {
				// Adding the group count maps loop index 0 to word break and 1 to round trip,
				// while the leaf type stays 0 or 1.
				switch (i+OPTIONS_GROUP_NUM) {
					case 4: { // word break
						BidiAttribute wbAttr = new BidiAttribute (3, i, set.getWordBreak());
						children[i] = wrapObject (wbAttr, treeObject);
						break;
					}
					case 5: { // round trip
						BidiAttribute rtAttr = new BidiAttribute (3, i, set.getRoundTrip());
						children[i] = wrapObject (rtAttr, treeObject);
						break;
					}
					default:
						return null;
				}
			}
			treeObject.setChildren (children);
			return treeObject;
		}
		/**
		 * Leaves get no children.
		 */
		public AttributesTreeObject wrapObject (BidiAttribute field, Object parent) {
			AttributesTreeObject treeParent = (AttributesTreeObject) parent;
			AttributesTreeObject treeObject = new AttributesTreeObject (field, treeParent);
			return treeObject;
		}
		
		/**
		 * Picks the builder by runtime type, testing IBidiOptions first; null or any other type
		 * gives null.
		 */
		public AttributesTreeObject wrapObject (Object data, Object parent) {
			if (data instanceof IBidiOptions) {
				return wrapObject ((IBidiOptions) data, parent);
			} else if (data instanceof TextAttributesSet) {
				return wrapObject ((TextAttributesSet) data, parent);
			} else if (data instanceof ArabicOptionSet) {
				return wrapObject ((ArabicOptionSet) data, parent);
			} else if (data instanceof OtherOptionsSet) {
				return wrapObject ((OtherOptionsSet) data, parent);
			} else if (data instanceof BidiAttribute) {
				return wrapObject ((BidiAttribute) data, parent);
			}
			
			return null;
		}
		
		/**
		 * Reports whether any node in the tree has its dirty flag set.
		 */
		public boolean isDirty () {
			boolean result = false;
			
			result = checkNodes (root);
			return result;
		}

		/**
		 * Depth-first, stopping at the first dirty node; nodes with a null or empty children array
		 * end the branch.
		 */
		private boolean checkNodes (AttributesTreeObject object) {
			if (object.isDirty ()) {
				return true;
			}
			
			Object[] children = object.getChildren ();
			if ((children == null) || (children.length < 1)) {
				return false;
			}

			for (int i = 0; i < children.length; i++) {
				if (checkNodes ((AttributesTreeObject)children[i])) {
					return true;
				}
			}
			
			return false;
		}

		public void saveData () {
			
		}
	}
	
	/**
	 * Pairs a flag set with which side it belongs to: true for host (the model's destination set),
	 * false for local (its source set); the wrapper and label provider read the flag to choose the
	 * group and heading.
	 */
	public class TextAttributesSet {
		BidiFlagSet set;
		boolean isHostAttributesSet;
		
		public TextAttributesSet (BidiFlagSet set, boolean isHostAttributesSet) {
			this.set = set;
			this.isHostAttributesSet = isHostAttributesSet;
		}
		
		public BidiFlagSet getBidiFlagSet() {
			return set;
		}
		
		public boolean isHostAttributesSet () {
			return isHostAttributesSet;
		}
	}	
	
	public class OtherOptionsSet {
		/**
		 * Bit mask of ROUND_TRIP and WORD_BREAK; both true gives 1 | 2 = 3, both false leaves 0.
		 */
		int otherOptions;
		Boolean bRoundTrip;
		Boolean bWordBreak;
				
		public OtherOptionsSet (boolean roundTrip, boolean wordBreak) {
			bRoundTrip = new Boolean (roundTrip);
			bWordBreak = new Boolean (wordBreak);
			
			if (roundTrip) {
				otherOptions |= ROUND_TRIP;
			}
			
			if (wordBreak) {
				otherOptions |= WORD_BREAK;
			}
		}
		
		public int getOptions () {
			return otherOptions;
		}
		
		public Boolean getWordBreak () {
			return bWordBreak;
		}
		
		public Boolean getRoundTrip () {
			return bRoundTrip;
		}
	}

	/**
	 * Sets the bidi options
	 */
	public void setBidiOptions (IBidiOptions bo) {
		// Swaps in a new model and builds a new tree for it through a new wrapper; building it can
		// already write forced dependent flags into the new model's flag sets.
		bidiOptions = bo;
		
		AttributesTreeObject object = (AttributesTreeObject) this.getWrapperFromObject (bidiOptions);
		viewer.setInput (object);
		// The new input starts collapsed, so the nodes are expanded again when expandTree is set.
		viewer.refresh ();
		
		if (expandTree) {
			viewer.expandAll ();
		}
	}
	
	/**
	 * Returns the bidi options
	 * 
	 * @return	the bidi options
	 */
	public IBidiOptions getBidiOptions () {
		return bidiOptions;
	}	
	
	/**
	 * Sets whether or not the attributes can be edited
	 * 
	 * @param	canEdit
	 */
	public void setEditable (boolean canEdit) {
		// Checked on each later canModify call; an edit already in progress is not cancelled.
		editable = canEdit;
	}
	
	/**
	 * Sets whether or not the attributes should be viewable
	 * 
	 * @param	canView
	 */
	public void setViewable (boolean canView) {
		// Takes effect on the next label refresh; this setter does not refresh the viewer itself.
		viewable = canView;
	}
	
	/**
	 * Returns whether or not the attributes are viewable
	 * 
	 * @return	true if attributes are viewable, false if not
	 */
	public boolean isViewable () {
		return viewable;
	}
	
	/**
	 * Returns the tree table viewer.
	 * 
	 * @return	The tree viewer that is used to display the attributes
	 */
	public TreeViewer getViewer () {
		// The same viewer holds the cell editors, modifier and providers set up in the
		// constructor.
		return viewer;
	}
}
