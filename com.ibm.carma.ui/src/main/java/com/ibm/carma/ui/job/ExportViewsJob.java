package com.ibm.carma.ui.job;

import com.ibm.carma.model.Filterable;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.impl.FilterContentImpl;
import com.ibm.carma.ui.internal.CarmaUIMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * ExportViewsJob is used to save a user defined view to a file. Views are made up of a collection of filter input terms.
 *
 */

public class ExportViewsJob extends AbstractCarmaJob {

    /**
     * The default extension to be used with the CARMA view that will be saved.
     */
    public static String CARMA_VIEW_FILE_EXT = ".cvf";   
    /**
     * The indicator of what was selected when the 'export CARMA view' was selected.
     */
    private ISelection currentSelection; 

    /**
     * The name of the file that will be generated when exporting the view.
     */
    private String fileName;
    /**
     * The path of the file that will be generated when exporting the view.
     */
    private String filePath;
    /**
     * Constructor for the job to export views from the filtered content.
     * @param name The name of the job.
     * @param selection The target selection of the view to be saved.
     */
    public ExportViewsJob(String name, ISelection selection) {
        super(name);
        currentSelection = selection;
    }

    /**
     * Builds an identifier from the unique id of the repository manager and the name of the given
     * RepositoryManager or ResourceContainer.
     * 
     * @param filterable
     *            The filter to be accessed.
     * @return The unique id and the name of the resource, or an empty string for other types.
     */
    static String getUniqueId(Filterable filterable) {
        // Other Filterable types yield an empty string, which is still written as the header
        // value.
        String toReturn = "";
        String name = "";
        if (filterable instanceof ResourceContainer) {
            ResourceContainer container = (ResourceContainer)filterable;
            String uniqueId = container.getRepositoryManager().getUniqueId();            
            name = container.getName();
            // Format is "<uniqueId>:<name>", e.g. id "R1" and name "Proj" give "R1:Proj".
            toReturn = uniqueId + ":" + name;
        } else   if (filterable instanceof RepositoryManager) {
            RepositoryManager repoMgr = (RepositoryManager)filterable;
            String uniqueId = repoMgr.getUniqueId();  
            name = repoMgr.getName();
            toReturn = uniqueId + ":" + name;
        }
        return toReturn;
    }
    
    /**
     * Saves the filters of the selection to a file chosen by the user.
     * @param monitor The monitor used to show progress.
     * @return The status of the export.
     */
    protected IStatus run(IProgressMonitor monitor) {
        monitor.beginTask(CarmaUIMessages.ExportViewDelegate_ExportViewsTaskName, 100);                
        int progress = 0;
        if (currentSelection instanceof IStructuredSelection) { 
            IStructuredSelection structuredSelection = (IStructuredSelection)currentSelection;            
            List<String> repoFilters = new LinkedList<String>();
            List<String> individiuallySelectedFilters = new LinkedList<String>();
            Iterator<Object> it = structuredSelection.iterator();
            // Overwritten for each selected element, so only the last element's identifier is
            // written to the file.
            String uniqueId = "";
            while (it.hasNext()) {  
                Object obj = it.next();
                // A single selected filter contributes its typed key and the identifier of its
                // parent.
                if (obj instanceof FilterContentImpl) {
                    FilterContentImpl filter = (FilterContentImpl)obj;
                    String filterString = filter.getTypedKey();
                    individiuallySelectedFilters.add(filterString);
                    Filterable filterable = filter.getFilterParent();
                    uniqueId = getUniqueId(filterable);                                    
                } else  if (obj instanceof Filterable) {
                    // A selected container contributes all of its filters; each entry is cast to
                    // String.
                    EList filters = ((Filterable)obj).getFilters();                     
                    for (Iterator rmgrIter = filters.iterator(); rmgrIter.hasNext();) {
                        Object nextObj = rmgrIter.next();                         
                        String repoFilter = (String)nextObj;
                        repoFilters.add(repoFilter);
                    }
                    uniqueId = getUniqueId((Filterable)obj);                    
                }                        
            }
            // The dialog must open on the UI thread; syncExec blocks this job until it closes, so
            // fileName and filePath are set before they are read below.
            Display.getDefault().syncExec(new Runnable() {
                public void run() {
                    FileDialog fileDialog = new FileDialog(Display.getCurrent().getActiveShell(), SWT.SAVE);
                    fileDialog.setOverwrite(true);
                    fileDialog.setText(CarmaUIMessages.ExportViewDelegate_FileDialog);
                    fileDialog.setFilterExtensions(new String[] {"*" + CARMA_VIEW_FILE_EXT, "*"});
                    fileDialog.open();
                    fileName = fileDialog.getFileName();                        
                    filePath = fileDialog.getFilterPath();                        
                }               
            });
            // Choosing the file accounts for half of the 100 ticks.
            progress =  50;
            int delta = 0;          
            monitor.worked(progress);
            // An empty file name means no file was chosen; the job then returns CANCEL_STATUS.
            if (!fileName.equals("")) {
                // The file goes in the directory chosen in the dialog, joined with the platform
                // separator.
                File outputFile = new File(filePath+System.getProperty("file.separator")+fileName);
                try { 
                    BufferedWriter outputWriter = new BufferedWriter(new FileWriter(outputFile));
                    // Whole-container filters take precedence; individually selected filters are
                    // written only when no container filters were collected.
                    if (repoFilters.size() > 0) { 
                        // Spreads the remaining 50 ticks over the filters, e.g. 4 filters give 12.
                        delta =  50 / (repoFilters.size() > 0 ?  repoFilters.size() : 1);
                        // Sorting makes the file contents independent of selection order.
                        Collections.sort(repoFilters);
                        // File layout: a header line with the encoded identifier, then one
                        // URL-encoded filter per line, so separators inside values cannot split a
                        // line.
                        outputWriter.write("Unique Identification:\t" + URLEncoder.encode(uniqueId,"UTF-8"));
                        outputWriter.newLine();
                        for (String filter : repoFilters) {                                                               
                            outputWriter.write(URLEncoder.encode(filter,"UTF-8"));
                            outputWriter.newLine();
                        }                            
                        progress =  progress + delta;
                        monitor.worked(progress);
                    } else if (individiuallySelectedFilters.size() > 0) {
                        delta =  50 / (individiuallySelectedFilters.size() > 0 ?  individiuallySelectedFilters.size() : 1);
                        Collections.sort(individiuallySelectedFilters);
                        outputWriter.write("Unique Identification:\t" + URLEncoder.encode(uniqueId,"UTF-8"));
                        outputWriter.newLine();
                        for (String filter : individiuallySelectedFilters) {                                                               
                            outputWriter.write(URLEncoder.encode(filter,"UTF-8"));
                            outputWriter.newLine();
                        }                            
                        progress =  progress + delta;
                        monitor.worked(progress);
                    }
                    outputWriter.flush();
                    outputWriter.close();
                    // A successful export is reported with INFO severity.
                    IStatus status = new Status(IStatus.INFO, "com.ibm.carma.ui", CarmaUIMessages.ExportViewDelegate_ExportMessage);
                    monitor.done();
                    return status;
                } catch (IOException e) {
                    IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIMessages.ExportViewsJob_ExportViewsError, e);
                    monitor.done();
                    return status;
                }                
            }       
            monitor.done();
            return Status.CANCEL_STATUS;           
        } else {
            // Selections that are not structured produce an error status with no exception
            // attached.
            IStatus status = new Status(IStatus.ERROR, "com.ibm.carma.ui", -1, CarmaUIMessages.ExportViewsJob_ExportViewsError, null);
            monitor.done();
            return status;
        }
    }    
}
