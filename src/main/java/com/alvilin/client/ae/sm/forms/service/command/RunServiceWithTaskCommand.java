/*
 * Runs a service through a newly created task in a background server job. The job logs in over
 * HTTP to the debug server with the default user's credentials and creates a task with the given
 * subject for the service. It then opens that task in a browser, in debug mode when the flag is
 * set. Any failure is passed to the plugin's exception handler.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWHttpClient;

import java.math.BigDecimal;

import org.eclipse.core.runtime.IProgressMonitor;

public class RunServiceWithTaskCommand {
    
    private final boolean debug;
    private final String taskSubject;
    private final VersioningContext context;
    private final ID<POType.TWProcess> serviceId;
    
    public RunServiceWithTaskCommand(String taskSubject, VersioningContext context, ID<POType.TWProcess> serviceId, boolean debug) {
       this.taskSubject = taskSubject;
       this.context = context;
       this.serviceId = serviceId;
       this.debug=debug;
    }
 
    public void execute() {
        TWServerJob serverJob = new TWServerJob(Messages.RunServiceWithTaskCommand_jobName) {

            protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                try {
                    // The debug server's images prefix serves as the base address for the HTTP
                    // client.
                    String server = AlraNoLibraryModel.getDebugServerNode().getTWConfiguration().getAuthoringEnvironment().getImagesPrefix();
                    TWHttpClient client = new TWHttpClient(server, ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword());
                    client.login();
                    String taskId = client.createTask(context, taskSubject, ServiceLocator.getDefaultUser(), serviceId);
                    // The returned task id is parsed as a BigDecimal; text that is not numeric
                    // throws, and the catch block below handles it.
                    BrowserControl.startTask(new BigDecimal(taskId), ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword(), debug);
                } catch (Exception e) {
                    AEPlugin.getAEPlugin().handleException(e);
                }
                // The result is always null and doUpdateUI does nothing, so the job produces no UI
                // update.
                return null;
            }

            protected void doUpdateUI(Object serverOperationObject) {
            }
        };
        // schedule returns at once; the server work runs later on a background job.
        serverJob.schedule();
    }
}
