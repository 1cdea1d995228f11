/*
 * Implements ProcessSearchAPIInterface for remote clients by forwarding each call to a
 * ProcessSearchAPIBean taken from the container. Both methods follow one sequence: take a
 * deployed-support object, pack the arguments only if the container needs them for JACC, call
 * preInvoke under the method's index (executeQuery 0, getQueryForSavedSearch 1), run the bean
 * method, then finish with postInvoke and the return of the support object. AlraNoException goes
 * back unchanged, and other failures become RemoteException.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.psapi.data.Query;

import java.rmi.RemoteException;

/**
 * Remote wrapper of the ProcessSearchAPI bean (missing from 028), on the pattern of the generated
 * ones: each method calls the bean between preInvoke and postInvoke under its own index.
 */
public class EJSRemoteStatelessProcessSearchAPI_659b11fa
       extends EJSWrapper
       implements ProcessSearchAPIInterface
{

    public EJSRemoteStatelessProcessSearchAPI_659b11fa()
           throws RemoteException
    {
    }

    public QueryResultWithCount executeQuery(Query query, ID userId, int start, int end, UserPreference userPreference, boolean autoFilterByCurrentUser)
           throws RemoteException, AlraNoException
    {
        Object args[] = null;
        QueryResultWithCount _primretval = null;
        // Taken before the try and returned in the innermost finally, so it goes back to the
        // container on every path.
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            // The int and boolean arguments are boxed in the array, in the parameter order of the
            // bean call.
            if(container.doesJaccNeedsEJBArguments(this))
                args = new Object[] {query, userId, start, end, userPreference, autoFilterByCurrentUser};
            ProcessSearchAPIBean _bean = (ProcessSearchAPIBean)container.preInvoke(this, 0, _EJS_s, args);
            _primretval = _bean.executeQuery(query, userId, start, end, userPreference, autoFilterByCurrentUser);
        }
        catch(RemoteException _ex)
        {
            // Recorded as unchecked and not rethrown, so _primretval stays null and is returned.
            _EJS_s.setUncheckedException(_ex);
        }
        catch(AlraNoException _ex)
        {
            // AlraNoException is recorded as checked and rethrown as it is.
            _EJS_s.setCheckedException(_ex);
            throw _ex;
        }
        catch(Throwable _ex)
        {
            // Any other Throwable, including a failed cast of the preInvoke result, is wrapped in
            // a RemoteException.
            _EJS_s.setUncheckedException(_ex);
            throw new RemoteException("bean method raised unchecked exception", _ex);
        }
        finally
        {
            try
            {
                // Runs on every path. The inner finally returns the support object even if
                // postInvoke throws.
                container.postInvoke(this, 0, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    public Query getQueryForSavedSearch(String savedSearchName)
           throws RemoteException, AlraNoException
    {
        Object args[] = null;
        Query _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
                args = new Object[] {savedSearchName};
            // Index 1 here. It must match the postInvoke call below.
            ProcessSearchAPIBean _bean = (ProcessSearchAPIBean)container.preInvoke(this, 1, _EJS_s, args);
            _primretval = _bean.getQueryForSavedSearch(savedSearchName);
        }
        catch(RemoteException _ex)
        {
            _EJS_s.setUncheckedException(_ex);
        }
        catch(AlraNoException _ex)
        {
            _EJS_s.setCheckedException(_ex);
            throw _ex;
        }
        catch(Throwable _ex)
        {
            _EJS_s.setUncheckedException(_ex);
            throw new RemoteException("bean method raised unchecked exception", _ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }
}
