package com.alvilin.server.psapi.dao;

import com.alvilin.server.core.pse.impl.ProcessSearchEngineImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The process instance statuses the search engine knows, by name.
 */
public class BPDInstanceStatusDAOImpl implements BPDInstanceStatusDAO
{
    public List<String> findBPDInstanceStatus()
    {
        return new ArrayList<String>(ProcessSearchEngineImpl.INSTANCE_STATUSES.keySet());
    }
}
