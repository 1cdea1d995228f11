/*
 * Declares the remote search calls. Saved searches are listed, looked up by name, run by name and
 * stored, while ad hoc searches take a Query and return a QueryResult. The other calls fetch
 * single BPD instances, BPDs and tasks by BigDecimal id, business data for a collection of BPD
 * ids, and the searchable business data aliases.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.Task;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote interface of the SearchAPIFacade session bean: the methods its generated stub, tie and
 * wrapper carry.
 */
public interface SearchAPIFacadeInterface extends EJBObject
{
    List getSavedSearches() throws RemoteException, AlraNoException;

    /**
     * A saved search is run by its name and yields a List, unlike executeSearch, which yields a
     * QueryResult.
     */
    List executeSavedSearch(String savedSearchName) throws RemoteException, AlraNoException;

    Query findSavedSearchByName(String savedSearchName) throws RemoteException, AlraNoException;

    QueryResult executeSearch(Query query) throws RemoteException, AlraNoException;

    QueryResult executeSearchUnfiltered(Query query) throws RemoteException, AlraNoException;

    BPDInstance findBPDInstanceById(BigDecimal bpdInstanceId) throws RemoteException, AlraNoException;

    BPD findBPDByBPDInstanceId(BigDecimal bpdInstanceId) throws RemoteException, AlraNoException;

    Task findTaskById(BigDecimal taskId) throws RemoteException, AlraNoException;

    List findTasksByBPDInstanceId(BigDecimal bpdInstanceId, ColumnSorter columnSorter) throws RemoteException, AlraNoException;

    Collection findBusinessDataByBPDId(Collection bpdIds) throws RemoteException, AlraNoException;

    /**
     * The query is stored as a String here, while findSavedSearchByName hands back a Query object.
     */
    void saveSavedSearch(String name, String query, long userId, boolean shared) throws RemoteException, AlraNoException;

    List findSearchableBusinessDataAliases(String aliasFilter, int maxCount) throws RemoteException, AlraNoException;
}
