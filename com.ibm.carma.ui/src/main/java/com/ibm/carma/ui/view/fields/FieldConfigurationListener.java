package com.ibm.carma.ui.view.fields;

import com.ibm.carma.model.Field;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.transport.NotSynchronizedException;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.swt.widgets.Display;

/**
 * Detect changes in the field configuration. The field list in the
 * RepositoryManager is the "superlist" in the sense that it includes all
 * fields, which may be displayed or not.
 *
 * The makeup of the list and the order may change any time. In order to
 * detect these changes, we have to track the list as an attribute of the
 * respository manager, and the elements as attributes of the objects
 * itself.
 *
 * Since the number and order of columns, as well as the visibility columns
 * can change, we have to redraw the table (header and body) on any change
 * to the field objects.
 *
 * The code below ensures that the field list for the appropriate manager
 * and the fields themselves are available. It uses the EContentAdapter to
 * track all fields.
 *
 * Although the table layout is done elsewhere, the event response function
 * is here.
 */
public class FieldConfigurationListener extends EContentAdapter
{
    public static final String COPYRIGHT = "Copyright Example Corporation 2005, 2010. All Rights Reserved"; //$NON-NLS-1$
    
    /**
     * The reference holding a manager's field list; notifications on it are the ones that add,
     * remove or reorder fields.
     */
    public static final EReference FIELDS_LIST = ModelPackage.Literals.REPOSITORY_MANAGER__FIELDS;

    private FieldsTableViewer _viewer;

    // / Constructor
    // /////////////////////////////////////////////////////////////////////////

    /**
     * Create a new Listener instance associated with the argument
     * viewer.
     *
     * @param viewer
     *            the viewer, a 'FieldsTableViewer'
     */
    public FieldConfigurationListener(FieldsTableViewer viewer)
    {
	_viewer = viewer;
    }

    // / Adapter
    // /////////////////////////////////////////////////////////////////////

    /**
     * When the target is a RepositoryManager, attach the adapter to all
     * fields in the management list.
     *
     * @see org.eclipse.emf.ecore.util.EContentAdapter#setTarget(org.eclipse.emf.ecore.EObject)
     */
    protected void setTarget(EObject newTarget)
    {
	// ensure the listener relationships are maintained
	basicSetTarget(newTarget);

	// attach this listener to all fields in the list if available
	if (newTarget instanceof RepositoryManager)
	{
	    // This override does not walk all contents as EContentAdapter normally does; only the
	    // manager's fields get this adapter.
	    RepositoryManager manager = (RepositoryManager) newTarget;

	    // With no field list set there is nothing to watch yet; fields added later arrive as ADD
	    // notifications and are attached in notifyChanged.
	    if (!manager.isSetFields())
		return;

	    try
	    {
		List<Field> fields = manager.getFields();

		for (Field field : fields)
		{
		    addAdapter(field);
		}
	    }
	    catch (NotSynchronizedException e)
	    {
		// ignore - fields not available
	    }
	}

    }

    /**
     * When the target is removed, clean up ourselves. Whenever the
     * Manager is removed, remove the adapter from the individual fields
     * in the manager's field list.
     *
     * @see org.eclipse.emf.ecore.util.EContentAdapter#unsetTarget(org.eclipse.emf.ecore.EObject)
     */
    protected void unsetTarget(EObject oldTarget)
    {
	// ensure the listener relationships are invalidated
	basicUnsetTarget(oldTarget);

	// remove the listener from the fields
	if (oldTarget instanceof RepositoryManager)
	{
	    // Mirrors setTarget, so each field loses the adapter its manager gave it.
	    RepositoryManager manager = (RepositoryManager) oldTarget;

	    if (!manager.isSetFields())
		return;

	    try
	    {
		List<Field> fields = manager.getFields();

		for (Field field : fields)
		{
		    removeAdapter(field);
		}
	    }
	    catch (NotSynchronizedException e)
	    {
		// ignore - fields not available
	    }
	}
    }

    // / Implementation Handling the Detected Events
    // /////////////////////////

    /**
     * We are interested in all relevant events in the field layout. A
     * rebuild is relevant whenever the column count or labels can have
     * changed. Relevant events include:
     * <ol>
     * <li>field added to a field list</li>
     * <li>field removed from the field list</li>
     * <li>a field already in the list has changed</li>
     * </ol>
     * <p>
     * After a change the order of the attributes may be altered - the
     * viewer's {@link FieldsTableViewer#computeColumns()} is called to
     * recompute the columns.
     * </p>
     *
     * @see org.eclipse.emf.ecore.util.EContentAdapter#notifyChanged(org.eclipse.emf.common.notify.Notification)
     */
    public void notifyChanged(Notification notification)
    {
	// call the superclass method only for additions to and removals
	// from the field list
	if (notification.getFeature()==FIELDS_LIST)
	{
	    // Only adds and removals reach the superclass, which attaches the adapter to new fields
	    // and detaches it from removed ones; other events on the list, such as moves, skip that
	    // step but still rebuild the columns below.
	    switch (notification.getEventType())
	    {
	    case Notification.ADD:
	    case Notification.ADD_MANY:
	    case Notification.REMOVE:
	    case Notification.REMOVE_MANY:
		super.notifyChanged(notification);
		break;
	    }
	}

	// check if this is our situation
	if (notification.getFeature()==FIELDS_LIST)
	{
	    // changed the field definition
	    fieldsChanged();
	}
	else if (notification.getNotifier() instanceof Field)
	{
	    // changed a field under our watchful eyes
	    fieldsChanged();
	}
    }

    /**
     * Action routine to be executed in the UI thread.
     *
     */
    protected void fieldsChanged()
    {
	// syncExec runs computeColumns on the UI thread and blocks the notifying thread until it has
	// finished, so the columns are rebuilt before this notification returns.
	Display.getDefault().syncExec(new Runnable()
	    {
		public void run()
		{
		    _viewer.computeColumns();
		}
	    });
    }

}
