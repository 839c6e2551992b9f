/*
 * Stand-in for com.ibm.ftt.properties.zos.ZOSPropertyGroupManager of IBM Developer for z/OS: the
 * categories of the z/OS project properties and the property groups of each system, held in memory.
 * In RDz the categories come with the product; here they are defined by createCategory.
 */
package com.ibm.ftt.properties.zos;

import com.ibm.ftt.properties.DuplicateInstanceException;
import com.ibm.ftt.properties.DuplicatePropertyGroupException;
import com.ibm.ftt.properties.ICategory;
import com.ibm.ftt.properties.ICategoryInstance;
import com.ibm.ftt.properties.IProperty;
import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.properties.IPropertyGroupContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The categories and property groups of the z/OS projects.
 */
public class ZOSPropertyGroupManager {

	private static final ZOSPropertyGroupManager manager = new ZOSPropertyGroupManager();

	private final Map<String, ICategory> categories = new HashMap<String, ICategory>();

	private final Map<String, IPropertyGroupContainer> containers = new HashMap<String, IPropertyGroupContainer>();

	/**
	 * @return the manager
	 */
	public static ZOSPropertyGroupManager getZOSPropertyGroupManager() {
		return manager;
	}

	/**
	 * @param systemName a system name
	 * @return the property groups of the system
	 */
	public synchronized IPropertyGroupContainer getPropertyGroupContainer(String systemName) {
		IPropertyGroupContainer container = containers.get(systemName);
		if (container == null) {
			container = new PropertyGroupContainer();
			containers.put(systemName, container);
		}
		return container;
	}

	/**
	 * @param name a category name
	 * @return the category of that name, or <code>null</code>
	 */
	public synchronized ICategory getCategory(String name) {
		return categories.get(name);
	}

	/**
	 * Defines a category unless there is one of that name.
	 * 
	 * @param name the category name
	 * @param propertyNames the names of its properties
	 * @return the category of that name
	 */
	public synchronized ICategory createCategory(String name, String... propertyNames) {
		ICategory category = categories.get(name);
		if (category == null) {
			category = new Category(name, propertyNames);
			categories.put(name, category);
		}
		return category;
	}

	private static class Category implements ICategory {

		private final String name;

		private final List<IProperty> properties = new ArrayList<IProperty>();

		Category(String name, String[] propertyNames) {
			this.name = name;
			for (final String propertyName : propertyNames) {
				properties.add(new IProperty() {
					public String getName() {
						return propertyName;
					}
				});
			}
		}

		public String getName() {
			return name;
		}

		public List<IProperty> getProperties() {
			return Collections.unmodifiableList(properties);
		}

		public ICategoryInstance makeInstance() {
			return new ICategoryInstance() {
				public ICategory getCategory() {
					return Category.this;
				}

				public List<IProperty> getProperties() {
					return Category.this.getProperties();
				}
			};
		}
	}

	private static class PropertyGroup implements IPropertyGroup {

		private final String name;

		private final List<ICategoryInstance> instances = new ArrayList<ICategoryInstance>();

		PropertyGroup(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public synchronized List<ICategoryInstance> getCategoryInstances() {
			return new ArrayList<ICategoryInstance>(instances);
		}

		public synchronized void addCategoryInstance(ICategoryInstance instance) throws DuplicateInstanceException {
			for (ICategoryInstance existing : instances) {
				if (existing.getCategory() == instance.getCategory()) {
					throw new DuplicateInstanceException(name + " has an instance of " + instance.getCategory().getName()); //$NON-NLS-1$
				}
			}
			instances.add(instance);
		}
	}

	private static class PropertyGroupContainer implements IPropertyGroupContainer {

		private final List<IPropertyGroup> groups = new ArrayList<IPropertyGroup>();

		public synchronized IPropertyGroup createPropertyGroup(String name, String description) throws DuplicatePropertyGroupException {
			for (IPropertyGroup group : groups) {
				if (group.getName().equals(name)) {
					throw new DuplicatePropertyGroupException(name + " exists"); //$NON-NLS-1$
				}
			}
			IPropertyGroup group = new PropertyGroup(name);
			groups.add(group);
			return group;
		}

		public synchronized List<IPropertyGroup> getPropertyGroups() {
			return new ArrayList<IPropertyGroup>(groups);
		}
	}
}
