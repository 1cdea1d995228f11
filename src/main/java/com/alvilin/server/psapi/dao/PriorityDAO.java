package com.alvilin.server.psapi.dao;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.Priority;

import java.util.Collection;

/**
 * The task priorities, by id or all of them by ranking.
 */
public interface PriorityDAO
{
    Priority findPriorityById(ID<POType.Priority> priorityId) throws DAOException, AlraNoException;

    Collection<Priority> findPriorities() throws DAOException, AlraNoException;
}
