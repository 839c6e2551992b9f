package com.ibm.carma.ui.property;

import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.CarmaUtil;
import com.ibm.carma.ui.internal.util.TraceUtil;
import com.ibm.carma.ui.job.RefreshPropertiesJob;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * An adapter to display members of a CARMA document in the properties view.
 */
public class CARMAResourcePropertySource implements IPropertySource {

	private CARMAResource carmaResource;
	private Job refreshJob;
	/**
	 * set to true if carmaResource is bidi resource
	 */
	private boolean isBidi = false;
	/**
	 * Initializes the properties view for the specified document. If the MemberInfoMap has not 
	 * yet been initialized, this constructor will schedule a job to fill in the content.
	 * 
	 * @param carmaResource - the resource that the properties view should display.
	 */
	public CARMAResourcePropertySource(CARMAResource carmaResource) {
		this.carmaResource = carmaResource;
		// The job is created only when the map is unset, so refreshJob stays null otherwise.
		if (!carmaResource.isSetMemberInfoMap()) {
			refreshJob = new RefreshPropertiesJob(CarmaUIPlugin.getResourceString("refresh.props.job.name"), //$NON-NLS-1$
					new CARMAResource[] { carmaResource });
			// Runs as a system job rather than a user-initiated one.
			refreshJob.setUser(false);
			refreshJob.schedule();
		}
		//set isBidi to be true if carmaResource is bidi resource
		isBidi = CarmaUtil.isCarmaBidi(carmaResource);
	}

	public Object getEditableValue() {
		// Null here, together with the empty setters below, keeps every property read-only.
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		
		List<IPropertyDescriptor> pds = new ArrayList<IPropertyDescriptor>();
		
		try {
			// Ensure the refresh job has completed before returning.
			if (refreshJob != null && refreshJob.getState() != Job.NONE) {
				refreshJob.join();
			}
			
			if (carmaResource.isSetMemberInfoMap()) {
				Collection properties = carmaResource.getMemberInfoMap();
				if(properties != null) {
					Iterator it = properties.iterator();
					while(it.hasNext()) {
						Object obj = it.next();
						// Only Map.Entry elements become descriptors, and the key serves as both
						// the property id and the display name.
						if(obj instanceof Map.Entry) {
							Map.Entry entry = (Map.Entry) obj;
							PropertyDescriptor pd = new PropertyDescriptor(entry.getKey(), entry.getKey().toString());
							pds.add(pd);
						}
					}
				}
			}
		}
		catch(InterruptedException e) {
			TraceUtil.trace(this, "Refresh of properties failed", e); //$NON-NLS-1$
		}
		catch(NotSynchronizedException e) {
			TraceUtil.trace(this, "Retrieval of properties failed", e); //$NON-NLS-1$
		}
		
		// On any failure this yields an empty array, never null.
		return pds.toArray(new IPropertyDescriptor[0]);
	}

	public Object getPropertyValue(Object id) {
		Object value = null;
		
		try {
			if(carmaResource.isSetMemberInfoMap()) {
				value = carmaResource.getMemberInfoMap().get(id);
				//handle bidi if isBidi is true;
				if(isBidi)
				{
					// Only String values get visual bidi rendering; other types are returned
					// unchanged.
					if(value instanceof String){
						value = CarmaUtil.RenderVisualText((String)value);
					}
				}
			}
		}
		catch(NotSynchronizedException e) {
			TraceUtil.trace(this, "Retrieval of properties failed", e); //$NON-NLS-1$
		}
		
		return value;
	}

	public boolean isPropertySet(Object id) {
		boolean rc = false;
		
		try {
			if(carmaResource.isSetMemberInfoMap()) {
				// A key whose value is null counts as not set.
				rc = carmaResource.getMemberInfoMap().get(id) != null;
			}
		}
		catch(NotSynchronizedException e) {
			TraceUtil.trace(this, "Retrieval of properties failed", e); //$NON-NLS-1$
		}
		
		return rc;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
		
	}

}
