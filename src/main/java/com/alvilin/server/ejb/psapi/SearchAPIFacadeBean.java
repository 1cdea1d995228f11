/*
 * Exposes a set of search and lookup operations as a session bean, and does none of the searching
 * itself. Every public business method follows the same path. It opens an instrumentation period
 * labelled with the matching core method's name. It then wraps a one-line forwarding call in an
 * anonymous EjbCallExecutor and hands that executor to handleEjbCall. Inside the executor,
 * Registry resolves the core from the SearchAPIFacadeCore and SearchAPIFacadeDelegate class pair,
 * and the caller's arguments are passed on unchanged. The shared state is the static logger and
 * the container-supplied sessionContext, which handleEjbCall passes to EjbServerUtils on every
 * call; the finally block closes the period whether the call returns or throws.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.SearchAPIFacadeDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.query.Constraint;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.Task;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.server.ejb.EjbServerUtils.EjbCallExecutor;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

public class SearchAPIFacadeBean implements SessionBean {
    /**
     * Static, so every bean instance writes to the same log category; handleEjbCall passes it to
     * EjbServerUtils on each call.
     */
    protected static final Category logger = Category.getInstance(SearchAPIFacadeBean.class.getName());

    /**
     * Stays null until the container calls setSessionContext, and handleEjbCall forwards whatever
     * value it holds at call time.
     */
    protected SessionContext sessionContext = null;

    /**
     * Stores the container's context so that later business calls can hand it to EjbServerUtils
     * through handleEjbCall.
     */
    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException {
        this.sessionContext = sessionContext;
    }

    /**
     * The bean keeps no per-instance resources beyond the session context, so creation, removal,
     * activation and passivation have nothing to set up or release.
     */
    public void ejbCreate() throws CreateException {}

    public void ejbRemove() throws EJBException {}

    public void ejbActivate() throws EJBException, RemoteException {}

    public void ejbPassivate() throws EJBException, RemoteException {}

    /**
     * Every business method funnels through here, so the logger and session context are supplied
     * in one place instead of being repeated in each method. Its result type T follows the
     * executor's type parameter, so each caller gets back exactly what its execute method returns.
     */
    protected <T> T handleEjbCall(EjbCallExecutor<T> executor) throws AlraNoException {
        return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
    }

    public List<SavedSearch> getSavedSearches() throws RemoteException, AlraNoException, AlraNoException {
        // The int returned by begin identifies this timing period and must be passed back to end.
        // The label names the core method rather than this bean's method, so timings line up with
        // the core operation.
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.getSavedSearches");
        try {
            // The anonymous executor captures its surroundings and runs later, which is why each
            // captured parameter in the other methods is declared final.
            return handleEjbCall(new EjbCallExecutor<List<SavedSearch>>() {
                public List<SavedSearch> execute() throws Exception {
                    // The core is looked up inside execute rather than once per bean. The lookup
                    // therefore runs only when the executor is run, and any exception it throws
                    // leaves through the same execute method as the forwarded call.
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).getSavedSearches();
                }
            });
        } finally {
            // Sitting in finally, this closes the period on the success path and also when
            // handleEjbCall throws, so no period is left open.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Passes the saved-search name straight through without checking it here, and returns the
     * core's list of row maps as is.
     */
    public List<Map<String,Object>> executeSavedSearch(final String name) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.executeSavedSearch");
        try {
            return handleEjbCall(new EjbCallExecutor<List<Map<String,Object>>>() {
                public List<Map<String,Object>> execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).executeSavedSearch(name);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Same forwarding pattern as above; this method only forwards the name and returns the core's
     * Query, so any handling of a missing name is left to the core.
     */
    public Query findSavedSearchByName(final String name) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.findSavedSearchByName");
        try {
            return handleEjbCall(new EjbCallExecutor<Query>() {
                public Query execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).findSavedSearchByName(name);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Differs from executeSearchUnfiltered only in which core method it calls and in the
     * instrumentation label. Both take the same Query and return a QueryResult.
     */
    public QueryResult executeSearch(final Query query) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.executeSearch");
        try {
            return handleEjbCall(new EjbCallExecutor<QueryResult>() {
                public QueryResult execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).executeSearch(query);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Kept as a separate entry point with its own label, so its timings are recorded apart from
     * executeSearch even though the argument and result types match.
     */
    public QueryResult executeSearchUnfiltered(final Query query) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.executeSearchUnfiltered");
        try {
            return handleEjbCall(new EjbCallExecutor<QueryResult>() {
                public QueryResult execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).executeSearchUnfiltered(query);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * The BigDecimal id is forwarded unchanged; no range or null check happens in this bean.
     */
    public BPDInstance findBPDInstanceById(final BigDecimal instanceId) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.findBPDInstanceById");
        try {
            return handleEjbCall(new EjbCallExecutor<BPDInstance>() {
                public BPDInstance execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).findBPDInstanceById(instanceId);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Takes an instance id but returns the core's BPD for it, so the caller passes the same kind
     * of id as findBPDInstanceById.
     */
    public BPD findBPDByBPDInstanceId(final BigDecimal instanceId) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.findBPDByBPDInstanceId");
        try {
            return handleEjbCall(new EjbCallExecutor<BPD>() {
                public BPD execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).findBPDByBPDInstanceId(instanceId);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Forwards the task id to the core and returns its Task directly.
     */
    public Task findTaskById(final BigDecimal taskId) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.findTaskById");
        try {
            return handleEjbCall(new EjbCallExecutor<Task>() {
                public Task execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).findTaskById(taskId);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Two-argument overload. The sorter is passed through untouched, so ordering of the returned
     * tasks is whatever the core applies for that sorter.
     */
    public List<Task> findTasksByBPDInstanceId(final BigDecimal bpdInstanceId, final ColumnSorter taskSorter) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.findTasksByBPDInstanceId");
        try {
            return handleEjbCall(new EjbCallExecutor<List<Task>>() {
                public List<Task> execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).findTasksByBPDInstanceId(bpdInstanceId, taskSorter);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }
    
    /**
     * Four-argument overload adding filterType and verbosity, both forwarded as given. It opens
     * its period under the same label as the two-argument form, so timings for the two overloads
     * are recorded under one name.
     */
    public List<Task> findTasksByBPDInstanceId(BigDecimal bpdInstanceId, ColumnSorter taskSorter, int filterType, int verbosity) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.findTasksByBPDInstanceId");
        try {
            return handleEjbCall(new EjbCallExecutor<List<Task>>() {
                public List<Task> execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).findTasksByBPDInstanceId(bpdInstanceId, taskSorter, filterType, verbosity);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Takes a raw Collection, so no element type is enforced at this layer; the collection is
     * handed to the core exactly as received.
     */
    public Collection<BusinessData> findBusinessDataByBPDId(final Collection bpdIds) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.findBusinessDataByBPDId");
        try {
            return handleEjbCall(new EjbCallExecutor<Collection<BusinessData>>() {
                public Collection<BusinessData> execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).findBusinessDataByBPDId(bpdIds);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * The user id and shared flag travel with the name and query text to the core; this bean adds
     * no ownership or sharing logic of its own.
     */
    public void saveSavedSearch(final String searchName, final String searchQuery, final long userId, final boolean shared) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.saveSavedSearch");
        try {
            // The executor is typed Void because it must return a value, and the result of
            // handleEjbCall is simply dropped.
            handleEjbCall(new EjbCallExecutor<Void>() {
                public Void execute() throws Exception {
                    Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).saveSavedSearch(searchName, searchQuery, userId, shared);
                    // The only value a Void can hold, returned to satisfy the executor signature
                    // after the save call completes.
                    return null;
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * The filter text and maxCount reach the core unchanged, so any limit on result size is
     * enforced there, not here.
     */
    public List<BusinessDataAlias> findSearchableBusinessDataAliases(final String aliasFilter, final int maxCount) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.findSearchableBusinessDataAliases");
        try {
            return handleEjbCall(new EjbCallExecutor<List<BusinessDataAlias>>() {
                public List<BusinessDataAlias> execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).findSearchableBusinessDataAliases(aliasFilter, maxCount);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Takes no arguments and uses its own instrumentation label, separate from the filtered alias
     * lookup above.
     */
    public List<BusinessDataAlias> findSearchableBusinessDataAliasesForProcessInstances() throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.findSearchableBusinessDataAliasesForProcessInstances");
        try {
            return handleEjbCall(new EjbCallExecutor<List<BusinessDataAlias>>() {
                public List<BusinessDataAlias> execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).findSearchableBusinessDataAliasesForProcessInstances();
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Resolves a type name through the core and returns the core's BusinessDataType directly.
     */
    public BusinessDataType resolveBusinessDataType(final String typeName) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.resolveBusinessDataType");
        try {
            return handleEjbCall(new EjbCallExecutor<BusinessDataType>() {
                public BusinessDataType execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).resolveBusinessDataType(typeName);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Returns a raw List, so callers get no element type from this signature. The diagram id,
     * instance id and preview data are all forwarded together in one call.
     */
    public List findActivitiesByMilestone(final String diagramId, final BigDecimal instanceId, final CPPreviewData previewData) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.findActivitiesByMilestone");
        try {
            return handleEjbCall(new EjbCallExecutor<List>() {
                public List execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).findActivitiesByMilestone(diagramId, instanceId, previewData);
                }
            });
        } finally {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    /**
     * Passes the query, the list of Constraint filter options and the typed user id on to the core
     * together, so any restriction based on the given user is applied by the core.
     */
    public QueryResult executeSearchOnBehalfOfUser(final Query query, final List<Constraint> filterOptions, final ID<POType.User> userId) throws RemoteException, AlraNoException, AlraNoException {
        int _period = CommonServerInstrumentations.ejbCall.begin("SearchAPIFacadeCore.executeSearchOnBehalfOfUser");
        try {
            return handleEjbCall(new EjbCallExecutor<QueryResult>() {
                public QueryResult execute() throws Exception {
                    return Registry.getInstance().<SearchAPIFacadeCore, SearchAPIFacadeDelegate>getEjbCore(
                            SearchAPIFacadeCore.class,
                            SearchAPIFacadeDelegate.class).executeSearchOnBehalfOfUser(query, filterOptions, userId);
                }
            });
        } finally {
            // The last period close in the bean, with the same guarantee as the others: end runs
            // even when the forwarded search fails.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }
}
