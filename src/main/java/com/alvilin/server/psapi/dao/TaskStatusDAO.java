package com.alvilin.server.psapi.dao;

import java.util.List;

/**
 * The names of the task statuses a search can ask for.
 */
public interface TaskStatusDAO
{
    List<String> findTaskStatus() throws DAOException;
}
