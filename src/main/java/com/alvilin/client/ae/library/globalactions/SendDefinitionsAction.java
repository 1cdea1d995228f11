/*
 * Workbench action that checks that the library is connected and then starts a background job. The
 * job sends the tracking definitions of the repository's library versioning context to the server,
 * tagged with a freshly generated GUID as the synchronization id. The LoadResult is then reported
 * in an information or error dialog on the UI thread. The action keeps no state between runs.
 */
package com.alvilin.client.ae.library.globalactions;

import com.gartaro.annotation.UIThread;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.AlraNoLibraryUtils;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.core.GUID;
import com.alvilin.core.util.PerformanceServerMessageStore;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Sends the tracking definitions to the server.
 */
public class SendDefinitionsAction implements IWorkbenchWindowActionDelegate
{

    /**
     * The lifecycle and selection callbacks are empty, because the action depends on neither the
     * window nor the selection.
     */
    public void dispose()
    {
    }

    public void init(IWorkbenchWindow window)
    {
    }

    public void run(IAction action)
    {
        // Do nothing unless the library is connected
        if (!AlraNoLibraryUtils.checkLibraryConnected())
            return;
        
        Job job = new TWServerJob(Messages.SendDefinitionsAction_jobName)
        {
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception
            {
                // The amount of work is not known in advance, so the progress shown is
                // indeterminate.
                monitor.beginTask(Messages.SendDefinitionsAction_taskName, IProgressMonitor.UNKNOWN);

                // synchronization id
                String synchronizationId = GUID.generateGUID();

                ClientServicesDelegate csDelegate = ClientServicesDelegateFactory.getInstance().newInstance();

                return csDelegate.sendTrackingDefinitions(
                    AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
                    synchronizationId);
            }

            protected void doUpdateUI(final Object serverOperationObject)
            {
                // The dialogs are posted through asyncExec so that they open on the UI thread,
                // whichever thread delivers the result.
                Display.getDefault().asyncExec(new Runnable()
                {
                    @UIThread
                    public void run()
                    {
                        LoadResult result = (LoadResult) serverOperationObject;
                        // A null result also leads to the error dialog, with an empty detail text.
                        if (result != null)
                        {
                            if (result.isOK())
                            {
                                MessageDialog.openInformation(
                                    AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                                    Messages.SendDefinitionsAction_messageDialog_title_1,
                                    AEMessages.getString("sendDefinitions.success", null));
                            }
                            else
                            {
                                // The server's message is looked up by the result's message key
                                // and formatted with the result's arguments, message number
                                // included.
                                String msg = PerformanceServerMessageStore.getInstance()
                                    .getMessage(result.getMessageKey()).getMessageWithNumber(result.getArgs());
                                MessageDialog.openError(
                                    AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                                    Messages.SendDefinitionsAction_messageDialog_title_2,
                                    AEMessages.getString("sendDefinitions.error", new Object[] {msg}));
                            }
                        }
                        else
                        {
                            MessageDialog.openError(
                                AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                                Messages.SendDefinitionsAction_messageDialog_title_2,
                                AEMessages.getString("sendDefinitions.error", new Object[] {""}));
                        }
                    }
                });
            }
        };
        // Marked as a user job, so the workbench shows its progress to the user.
        job.setUser(true);
        job.schedule();
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
    }

}
