/*
 * Deletes a batch of BPD instances on the debug server after the user confirms. doServerOperation
 * first reads a preference. Unless it already holds ALWAYS, the job thread blocks while a JFace
 * OK/Cancel dialog with a remember-my-choice toggle runs on the UI thread, and that toggle is
 * bound to the same preference key. Deletion goes ahead only when the shared return code is 0. It
 * then removes each instance in array order, reports one unit of progress per instance and stops
 * early on cancel.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.Workbench;

/**
 * A job to delete multiple BPD instances.
 * 
 */
public class MultiDeleteInstanceJob extends TWServerJob
{
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
    /**
     * The confirmation dialog shares this preference key, and once the key holds ALWAYS the dialog
     * is skipped on later runs.
     */
    public static final String DELETE_INSTANCE_PREF_KEY = "tw.bpd.delete.instance.pref";
    
    private BPDInstanceSearchResult[] instances;

    
    public MultiDeleteInstanceJob(BPDInstanceSearchResult[] instances)
    {
        super(messages.getString("MultiDeleteInstanceJob_jobName"));
        
        this.instances = instances;
    }

    @Override
    protected Object doServerOperation(IProgressMonitor monitor) throws Exception
    {
        IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
        String key = AEPlugin.getAEPlugin().getPreferenceStore().getString(DELETE_INSTANCE_PREF_KEY);
        // A one-element array lets the anonymous Runnable hand the dialog result back to this
        // thread. It starts at 0, so the deletion goes ahead when the dialog is skipped.
        final int[] returnCode = {0};
        if (!key.equals(MessageDialogWithToggle.ALWAYS))
        {
            // This must run in UI thread
            Display.getDefault().syncExec(
                    new Runnable()
                    {
                        @Override
                        @UIThread
                        public void run()
                        {
                            MessageDialogWithToggle md = MessageDialogWithToggle.openOkCancelConfirm(Workbench.getInstance()
                                            .getActiveWorkbenchWindow().getShell(),
                                    messages.getString("MultiDeleteInstanceJob_confirmationTitle"),
                                    messages.getString("MultiDeleteInstanceJob_confirmationMessage"),
                                    messages.getString("MultiDeleteInstanceJob_confirmationOption"), false,
                                    store, DELETE_INSTANCE_PREF_KEY);

                            returnCode[0] = md.getReturnCode();
                        }
                    });
        }

        // In JFace, 0 is the OK button id, so pressing Cancel or closing the dialog leaves every
        // instance untouched.
        if (returnCode[0] == 0)
        {

            BPDEngineServicesDelegate delegate = AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices();
    
            int instancesCount = instances.length;
            monitor.beginTask(getName(), instancesCount);
    
            for (int i = 0; i < instancesCount && !monitor.isCanceled(); ++i)
            {
                // Each deletion is a separate server call. If one throws, the exception leaves the
                // loop, and the later instances are not deleted.
                delegate.deleteInstance(instances[i].getInstanceId());
    
                monitor.worked(1);
            }
        }

        return null;
    }

    @Override
    protected void doUpdateUI(Object serverOperationObject)
    {
    }

}
