/*
 * Declares the two remote search operations of the ProcessSearchAPI bean: turning a saved search
 * name into a Query, and running a Query for a user over a start-to-end window, with optional
 * filtering by the current user.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.psapi.data.Query;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ProcessSearchAPI session bean: the methods its generated stub carries.
 */
public interface ProcessSearchAPIInterface extends EJBObject
{
    Query getQueryForSavedSearch(String savedSearchName) throws RemoteException, AlraNoException;

    /**
     * The wrapper passes these arguments to ProcessSearchAPIBean.executeQuery in this same order.
     */
    QueryResultWithCount executeQuery(Query query, ID userId, int start, int end, UserPreference userPreference,
                                      boolean autoFilterByCurrentUser) throws RemoteException, AlraNoException;
}
