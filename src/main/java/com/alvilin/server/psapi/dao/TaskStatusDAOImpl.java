package com.alvilin.server.psapi.dao;

import com.alvilin.server.core.pse.impl.ProcessSearchEngineImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The task statuses the search engine knows, by name.
 */
public class TaskStatusDAOImpl implements TaskStatusDAO
{
    public List<String> findTaskStatus()
    {
        return new ArrayList<String>(ProcessSearchEngineImpl.TASK_STATUSES.keySet());
    }
}
