package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.RepositoryHistory;
import com.alvilin.client.persistence.RepositoryHistoryFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.List;

/** Reads one page of a project's history entries (LSW_REPOSITORY_HISTORY), newest first. */
public class RepositoryHistoryDAO
{
    /** At most numberOfEntries entries, skipping the rangeStart newest ones. */
    public List<RepositoryHistory> getHistoryRange(ID<POType.Project> projectId, int numberOfEntries, int rangeStart)
        throws AlraNoException
    {
        List<RepositoryHistory> all = RepositoryHistoryFactory.getInstance().findByProjectId(projectId);
        int from = Math.min(Math.max(rangeStart, 0), all.size());
        int to = Math.min(from + Math.max(numberOfEntries, 0), all.size());
        return new ArrayList<RepositoryHistory>(all.subList(from, to));
    }
}
