/*
 * Declares what a search engine offers: access to its context, two query executions returning
 * results together with a count, and a count-only execution. Every execution takes the query, the
 * user, an offset and count, user preferences and a distinct flag, and may throw AlraNoException.
 */
package com.alvilin.server.core.pse;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.data.query.Constraint;
import com.alvilin.psapi.data.Query;

import java.util.List;

public interface ProcessSearchEngine {

    ProcessSearchEngineContext getContext();
    
    QueryResultWithCount executeQuery(Query query,
                                      ID<POType.User> user,
                                      int offset,
                                      int count,
                                      UserPreference userPref,
                                      boolean distinct)
            throws AlraNoException;
    
    /**
     * Same inputs as the first form plus a list of Constraint objects, so callers can pass extra
     * conditions without changing the Query itself.
     */
    QueryResultWithCount executeQuery(Query query,
                                      List<Constraint> additionalConstraints,
                                      ID<POType.User> user,
                                      int offset,
                                      int count,
                                      UserPreference userPref,
                                      boolean distinct)
            throws AlraNoException;

    /**
     * Accepts the same offset and count arguments as the row-returning forms, yet yields a single
     * int instead of a QueryResultWithCount.
     */
    int executeCountQuery(Query query,
                          List<Constraint> additionalConstraints,
                          ID<POType.User> user,
                          int offset,
                          int count,
                          UserPreference userPref,
                          boolean distinct)
            throws AlraNoException;

}
