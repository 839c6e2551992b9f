/*
 * Watches preference changes for the metadata-retrieve key. When both metadata display and
 * retrieval are on, it asks the user on the UI thread whether to fetch metadata extensions and
 * schedules a retrieval job if the answer is yes. The decision reads the current store values
 * rather than the event's new value.
 */
package com.ibm.carma.ui.property;

import com.ibm.carma.ui.CarmaUIPlugin;
import com.ibm.carma.ui.internal.job.CARMAMetadataExtensionRetrievalJob;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Display;

public class MemberInfoRetrieveListener implements IPropertyChangeListener {
    public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Changes to any other key are ignored.
        if (event.getProperty().equals(ICarmaPreferenceConstants.PREF_META_RETRIEVE))
            checkMetadataExtensions();
    }
    
    private void checkMetadataExtensions() {
        IPreferenceStore store = CarmaUIPlugin.getDefault().getPreferenceStore();
        final boolean showMeta = store.getBoolean(ICarmaPreferenceConstants.PREF_META_DISPLAY);
        final boolean autoUpdate = store.getBoolean(ICarmaPreferenceConstants.PREF_META_RETRIEVE);
        
        if (showMeta && autoUpdate) {
            // asyncExec puts the question dialog on the UI thread, whatever thread fired the
            // change, and returns without waiting for the answer.
            Display.getDefault().asyncExec(new Runnable() {

                public void run() {
                    boolean runJob = MessageDialog.openQuestion(Display.getDefault().getActiveShell(), CarmaUIPlugin.getResourceString("retrieveMeta_title"), CarmaUIPlugin.getResourceString("retrieveMeta_message"));
                    
                    if (runJob) {
                        CARMAMetadataExtensionRetrievalJob job = new CARMAMetadataExtensionRetrievalJob(CarmaUIPlugin.getResourceString("retrieveMeta_job"));
                        job.schedule();
                    }
                }
                
            });
        }
    }

}
