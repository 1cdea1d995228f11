package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.SearchConstants;

/**
 * This interface should be implemented through a Proxy class that
 * calls another class that implements this interface. The delegate that
 * implements this interface is targeted for client side calls, so it should
 * be implemented in a manner suitable for a caller in a client machine.
 * This proxy can make EJB calls with the purpose of serving up these
 * methods or it can serve up the methods locally.
 */
@DelegateBean(
		jndiConstant="EJB_PROCESS_SEARCH_API", 
		remoteInterfaceName = "com.alvilin.server.ejb.api.ProcessSearchAPIInterface")
public interface ProcessSearchAPIDelegate extends AbstractDelegate,SearchConstants {


    /**
     * Retrieves a Query object representing the saved search object in the
     * database, which matches the provided id.
     *
     * @param savedSearchId the id of the :SavedSearch object for which to
     * select a Query object.
     *
     * @return the Query object, which matches the constraints defined by the
     * SavedSearch.query for the SavedSearch matching the given savedSearchId.
     * @throws AlraNoException if an error occurs when executing the query.
     */
    public Query getQueryForSavedSearch( String savedSearchId )
        throws AlraNoException;
    
    /**
     * Executes the query throwing a security exception if the user is
     * not allowed to access the process instances specified in the
     * additionalConstraints.
     */
    public QueryResultWithCount executeQuery( Query query,
                                       ID<POType.User> userId,
                                       int start,
                                       int length,
                                       UserPreference userPreference,
                                       boolean includeCount )
      throws AlraNoException;

    
}
