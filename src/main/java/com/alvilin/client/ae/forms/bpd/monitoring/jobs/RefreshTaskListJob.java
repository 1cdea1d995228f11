/*
 * Retrieves the tasks of one BPD instance from the debug server's task services. doServerOperation
 * builds a TaskFilter restricted to that instance id and returns whatever findTasks yields as an
 * untyped Object. The UI hook does nothing with it.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.TaskServicesDelegate;
import com.alvilin.server.ejb.taskservices.TaskFilter;

import java.math.BigDecimal;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Job to retrieve the task statuses for a bpd instance.
 */
public class RefreshTaskListJob extends TWServerJob
{
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    private BigDecimal instanceId;

    public RefreshTaskListJob(BigDecimal instanceId)
    {
        super(messages.getString("RefreshTaskListJob_jobName"));

        this.instanceId = instanceId;
    }

    @Override
    protected Object doServerOperation(IProgressMonitor monitor) throws Exception
    {
        TaskFilter filter = new TaskFilter();
        // Only the instance id is set on the filter, and the raw BigDecimal is wrapped in a
        // BPDInstanceId for the filter's setter.
        filter.setBpdInstanceId(new BPDInstanceId(instanceId));

        // The task services are looked up again on every run rather than kept in a field.
        TaskServicesDelegate taskServices = AlraNoLibraryModel.getDebugServerNode()
                        .getTaskServices();

        return taskServices.findTasks(filter);

    }

    @Override
    protected void doUpdateUI(Object serverOperationObject)
    {
    }

}
