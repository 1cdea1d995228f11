package com.alvilin.server.psapi.dao;

import java.util.List;

/**
 * The names of the process instance statuses a search can ask for.
 */
public interface BPDInstanceStatusDAO
{
    List<String> findBPDInstanceStatus() throws DAOException;
}
