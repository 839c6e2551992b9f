/*
 * Stand-in for org.eclipse.dstore.core.model.DataElement (Eclipse DataStore): a node of the DataStore tree,
 * with its attributes (see DE), nested elements, descriptor, and the reference and deleted states.
 */
package org.eclipse.dstore.core.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An element of a {@link DataStore}. Elements are made by the DataStore (createObject, createReference).
 */
public final class DataElement {

	/** Value of a deleted element */
	static final String DELETED = "deleted"; //$NON-NLS-1$

	static final String REFERENCE = "reference"; //$NON-NLS-1$

	private final DataStore dataStore;

	private final String[] attributes = new String[DE.A_SIZE + 1];

	private DataElement parent;

	private DataElement descriptor;

	private DataElement referencedObject;

	/** Created on the first nested element, as in RSE */
	private List<DataElement> nestedData;

	DataElement(DataStore dataStore, DataElement parent, String type, String id, String name, String value, String source) {
		this.dataStore = dataStore;
		this.parent = parent;
		attributes[DE.A_TYPE] = type;
		attributes[DE.A_ID] = id;
		attributes[DE.A_NAME] = name == null ? "" : name; //$NON-NLS-1$
		attributes[DE.A_VALUE] = value == null ? "" : value; //$NON-NLS-1$
		attributes[DE.A_SOURCE] = source == null ? "" : source; //$NON-NLS-1$
		attributes[DE.A_SOURCE_LOCATION] = ""; //$NON-NLS-1$
		attributes[DE.A_REF_TYPE] = "value"; //$NON-NLS-1$
		attributes[DE.A_DEPTH] = "1"; //$NON-NLS-1$
		attributes[DE.A_SIZE] = ""; //$NON-NLS-1$
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	public String getAttribute(int attributeIndex) {
		return attributes[attributeIndex];
	}

	public void setAttribute(int attributeIndex, String value) {
		attributes[attributeIndex] = value;
	}

	public String getType() {
		return attributes[DE.A_TYPE];
	}

	public String getId() {
		return attributes[DE.A_ID];
	}

	public String getName() {
		return attributes[DE.A_NAME];
	}

	public String getValue() {
		return attributes[DE.A_VALUE];
	}

	public String getSource() {
		return attributes[DE.A_SOURCE];
	}

	public DataElement getParent() {
		return parent;
	}

	/**
	 * @return the object descriptor of this element's type, or null if the schema has none
	 */
	public DataElement getDescriptor() {
		return descriptor;
	}

	void setDescriptor(DataElement descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * @return true if the element is of the type or of a type derived from it through abstract descriptors
	 */
	public boolean isOfType(String typeName) {
		if (typeName.equals(getType())) {
			return true;
		}
		return descriptor != null && isOfType(descriptor, typeName);
	}

	/**
	 * @return true if the element's descriptor is the given descriptor or derived from it
	 */
	public boolean isOfType(DataElement typeDescriptor) {
		return isOfType(typeDescriptor.getName());
	}

	private static boolean isOfType(DataElement descriptor, String typeName) {
		if (typeName.equals(descriptor.getName())) {
			return true;
		}
		List<DataElement> nested = descriptor.nestedData;
		if (nested != null) {
			for (DataElement relation : nested) {
				if (relation.isReference() && DE.T_ABSTRACTED_BY.equals(relation.getType())
						&& isOfType(relation.dereference(), typeName)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isDeleted() {
		return DELETED.equals(getValue());
	}

	public boolean isReference() {
		return REFERENCE.equals(attributes[DE.A_REF_TYPE]);
	}

	/**
	 * @return the referenced element for a reference, this element otherwise
	 */
	public DataElement dereference() {
		return isReference() ? referencedObject : this;
	}

	void setReferencedObject(DataElement referencedObject) {
		attributes[DE.A_REF_TYPE] = REFERENCE;
		this.referencedObject = referencedObject;
	}

	/**
	 * @return the nested element at the index (deleted ones count), or null if there is none
	 */
	public DataElement get(int index) {
		List<DataElement> nested = nestedData;
		if (nested == null || index < 0 || index >= nested.size()) {
			return null;
		}
		return nested.get(index);
	}

	public int getNestedSize() {
		List<DataElement> nested = nestedData;
		return nested == null ? 0 : nested.size();
	}

	/**
	 * @return the live list of nested elements (deleted ones included), or null if the element never had any
	 */
	@SuppressWarnings("rawtypes")
	public List getNestedData() {
		return nestedData;
	}

	void addNestedData(DataElement element) {
		if (nestedData == null) {
			nestedData = new CopyOnWriteArrayList<DataElement>();
		}
		nestedData.add(element);
		element.parent = this;
	}

	public String toString() {
		return getType() + ":" + getName() + ":" + getValue(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
