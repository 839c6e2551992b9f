/*
 * Lets the user pick one of several contributed connection wizards and hands control to it. Each
 * configuration element is wrapped in a node that reads its "name" and "icon" attributes and
 * creates the wizard only when first asked for it. The nodes are sorted by name, shown one per row
 * in a table, and each row keeps its node as data, so choosing a row makes that node the page's
 * selected node.
 */
package com.ibm.carma.ui.wizard;

import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.ui.CarmaHelpContexts;
import com.ibm.carma.ui.CarmaUIPlugin;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.jface.wizard.WizardSelectionPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class CarmaConnectionWizardSelectionWizardPage extends WizardSelectionPage
{
	public static final String COPYRIGHT = "(C) Copyright IBM Corp. 2005, 2006 AllRights Reserved";
	
	/**
	 * This is a wrapper for the eclipse extensions that contain information on
	 * the wizards.
	 */
	protected class CarmaConnectionWizardNode implements IWizardNode
	{
		protected IConfigurationElement element = null;
		protected IWizard wizard = null;
		private Image img = null;

		public CarmaConnectionWizardNode(IConfigurationElement element)
		{
			this.element = element;
		}

		public String getName()
		{
			return element.getAttribute("name");
		}

		public Image getIcon()
		{
			String icon = element.getAttribute("icon");

			if(!StringUtils.isEmpty(icon))
			{
				String pluginId = element.getContributor().getName();
				ImageDescriptor d = AbstractUIPlugin.imageDescriptorFromPlugin(pluginId,
						icon);
				if (d != null)
				{
					// A repeated call makes a fresh image, so the previous one is disposed first
					// to keep only one image alive per node.
					if (img != null)
						img.dispose();
					img = d.createImage();
					return img;
				}
			}
			// The fallback image belongs to the plug-in's shared registry and is never stored in
			// img, so dispose leaves it alone.
			return CarmaUIPlugin.getDefault().getImageRegistry().get("missing_desc");
		}

		public void dispose()
		{
			if(wizard != null)
				wizard.dispose();
			
			if(img != null)
				img.dispose();
		}

		public Point getExtent()
		{
			return new Point(-1, -1);
		}

		public IWizard getWizard()
		{
			// The wizard is built once from the element's "class" attribute. If that fails, the
			// trace is printed and null is returned, and a later call tries again because wizard
			// stays null.
			if(wizard == null)
			{
				try
				{
					wizard = (IWizard)element.createExecutableExtension("class");
				}
				catch (CoreException e)
				{
					e.printStackTrace();
				}
			}
			return wizard;
		}

		/**
		 * Reports true only after getWizard has built the wizard.
		 */
		public boolean isContentCreated()
		{
			if(wizard != null)
				return true;
			return false;
		}

	}

	protected CarmaConnectionWizardNode[] nodes = null;
	
	/**
	 * Constructor that sets up this wizard page
	 * @param name
	 * @param wizards
	 */
	protected CarmaConnectionWizardSelectionWizardPage(String name, IConfigurationElement[] wizards)
	{
		super(name);
		
		nodes = new CarmaConnectionWizardNode[wizards.length];
		// Wrappers are made in registry order, so the array is filled before it is sorted by name.
		for(int i = 0; i < wizards.length; i++)
			nodes[i] = new CarmaConnectionWizardNode(wizards[i]);
		
		//if there is only one node, select it by default
		if(nodes.length == 1)
			setSelectedNode(nodes[0]);
		
		//sort the nodes
		Arrays.sort(nodes, new Comparator<CarmaConnectionWizardNode>()
		{
			// Orders nodes by the plain String comparison of their "name" attributes, so "Beta"
			// sorts before "alpha".
			public int compare(CarmaConnectionWizardNode c1, CarmaConnectionWizardNode c2)
			{
				return c1.getName().compareTo(c2.getName());
			}
		});
	}

	/**
	 * Creates the wizard page and display the list of Connection Wizards
	 */
	public void createControl(Composite top)
	{
    	//create project selection control
    	Composite composite = new Composite(top, SWT.NONE);
    	composite.setLayout(new FillLayout());   		
    	
    	// SWT.SINGLE allows at most one row to be selected, so index 0 of the selection is the row
    	// just picked.
    	Table table = new Table(composite, SWT.SINGLE);		
    	
    	table.setLinesVisible(false);
    	table.setHeaderVisible(false);
		
		for(int i = 0; i < nodes.length; i++)
		{
			TableItem ti = new TableItem(table, SWT.DEFAULT);
			ti.setImage(nodes[i].getIcon());
			ti.setText(nodes[i].getName());
			ti.setData(nodes[i]);
		}
				
		table.addSelectionListener(
			new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent event)
				{						
					// Each row's data is its node, so the click is turned straight back into the
					// node to select.
					setSelectedNode((IWizardNode)((Table)event.getSource()).getSelection()[0].getData());										
				}
			}
		);
		
		setTitle(CarmaUIPlugin.getResourceString("newconn.wizard.p1.title"));
		setDescription(CarmaUIPlugin.getResourceString("newconn.wizard.p1.desc"));
		
		setControl(composite);
		
		// set the help context
		CarmaHelpContexts.recursiveAdd(composite, "com.ibm.carma.ui.CarmaConnectionWiz");
	}
}
