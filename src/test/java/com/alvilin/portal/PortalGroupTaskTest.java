package com.alvilin.portal;

import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.runtime.engine.TaskRoutingTest;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.delegate.SearchAPIFacadeDelegate;
import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.expimp.TestPackages;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.server.core.UserCore;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * A task waiting in a participant's group: the inbox of a member of one of its member groups lists it
 * under the participant's name (a saved search showing the task's group), and the process details page names the participant as its owner.
 */
public class PortalGroupTaskTest
{
    @Test
    public void groupTaskIsNamedByItsParticipantInTheInboxAndOnTheProcessDetailsPage() throws Exception
    {
        TaskRoutingTest.setUp();
        Task task = TaskRoutingTest.start(TaskRoutingTest.bpd(TaskRoutingTest.approvers, t -> {})[0], null);
        BigDecimal instance = ID.getBigDecimal(task.getBpdInstanceId());

        String user = "lead" + TaskRoutingTest.RUN;
        final long[] search = new long[1];
        TestPackages.asUser(user, () -> {
            SearchAPIFacadeDelegate searches = SearchAPIFacadeDelegateFactory.getInstance().newInstance();
            Query query = Query.createEmpty();
            query.addTaskResult("taskId");
            query.addTaskResult("assignedToRole");
            searches.saveSavedSearch("Group tasks", query.toXmlString(), UserCore.getOrCreateUserId(user).longValue(), false);
            for (SavedSearch saved : searches.getSavedSearches())
                search[0] = "Group tasks".equals(saved.getName()) ? saved.getSearchID() : search[0];
        });
        PortalSession lead = new PortalSession(user, "secret");
        String inbox = lead.get("displaySavedSearch.do?search=" + search[0], 200);
        assertTrue(inbox, inbox.contains(">" + ID.getBigDecimal(task.getId()) + "</a>") && inbox.contains("<td>Approvers</td>"));
        String details = lead.get("processDetails.do?bpdInstanceId=" + instance, 200);
        assertTrue(details, details.contains("<td>Approvers</td>"));
    }
}
