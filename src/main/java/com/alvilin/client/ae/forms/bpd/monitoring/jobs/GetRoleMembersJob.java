/*
 * Looks up the user names that belong to one group, identified by a numeric id, through the client
 * services of the debug server node. The job's result type is a list of strings, and its UI hook
 * does nothing with that list.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.jobs;

import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;

import java.math.BigDecimal;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A job to do a role membership lookup.
 * 
 */
public class GetRoleMembersJob
    extends TWServerJob<List<String>>
{
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
    private BigDecimal groupId;

    public GetRoleMembersJob(BigDecimal groupId)
    {
        super(messages.getString("GetRoleMembersJob_jobName"));
        this.groupId = groupId;
    }

    @Override
    protected List<String> doServerOperation(IProgressMonitor monitor) throws Exception
    {
        // The group id is passed through as given, and the returned list becomes the job result.
        return AlraNoLibraryModel.getDebugServerNode().getClientServices().getGroupMemberUserNames(groupId);
    }

    @Override
    protected void doUpdateUI(List<String> serverOperationObject)
    {
    }
}
