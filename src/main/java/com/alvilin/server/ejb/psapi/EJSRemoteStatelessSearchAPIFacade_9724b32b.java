/*
 * Exposes a remote search facade in which every method forwards to a SearchAPIFacadeBean through
 * the container field inherited from EJSWrapper. Each method runs the same sequence. It borrows an
 * EJSDeployedSupport from the container and builds an argument array only when the container
 * reports that JACC needs the EJB arguments. It then calls preInvoke with the method's own index
 * to get the bean, invokes the bean method of the same name, and records any exception on the
 * support object. Finally it calls postInvoke with the same index and hands the support object
 * back. The per-call support object is the only state these steps share, since the class declares
 * no fields of its own.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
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

/**
 * Implements SearchAPIFacadeInterface purely by delegation; the indices 0 to 11 passed to the
 * container give each of the twelve methods a distinct number, so adding or reordering methods
 * means keeping each index paired with its method in both preInvoke and postInvoke.
 */
public class EJSRemoteStatelessSearchAPIFacade_9724b32b
       extends EJSWrapper
       implements SearchAPIFacadeInterface
{

    /**
     * Does no setup; the container field every method reads is inherited from EJSWrapper and used
     * at call time, so the wrapper cannot serve calls until that field is in place.
     */
    public EJSRemoteStatelessSearchAPIFacade_9724b32b()
           throws RemoteException
    {
    }

    /**
     * Forwards iBpdInstId unchanged to the bean and returns its BPD; the wrapper itself checks
     * nothing about the id, so null or unknown ids are left to the bean.
     */
    public BPD findBPDByBPDInstanceId(BigDecimal iBpdInstId)
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        com.alvilin.psapi.data.BPD _primretval = null;
        // Taken before the try block, so a failure here is recorded on no support object and
        // postInvoke is not reached; every later step runs inside the try, whose finally block
        // returns this object.
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            // The argument array stays null unless the container asks for it; when it does, it
            // holds the parameters in declaration order, here the single id at position 0.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = iBpdInstId;
            }
            // Index 0 names this method to the container and is repeated in postInvoke below; if
            // the container returned some other type, the cast would throw a ClassCastException,
            // which the Throwable handler wraps in a RemoteException.
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 0, _EJS_s, args);
            _primretval = _bean.findBPDByBPDInstanceId(iBpdInstId);
        }
        catch(RemoteException _ex)
        {
            _EJS_s.setUncheckedException(_ex);
        }
        catch(AlraNoException _ex)
        {
            // AlraNoException is recorded as a checked exception and rethrown unchanged, so the
            // caller sees the bean's own exception.
            _EJS_s.setCheckedException(_ex);
            throw _ex;
        }
        catch(Throwable _ex)
        {
            // Anything else thrown by preInvoke or the bean, such as a NullPointerException, is
            // recorded as unchecked and rethrown inside a RemoteException that keeps it as the
            // cause; the earlier catch clauses keep RemoteException and AlraNoException out of
            // this branch.
            _EJS_s.setUncheckedException(_ex);
            throw new RemoteException("bean method raised unchecked exception", _ex);
        }
        finally
        {
            // The nested try/finally makes putEJSDeployedSupport run even when postInvoke throws,
            // so the support object is handed back on every path out of the try block, after
            // postInvoke has seen whatever exception was recorded above.
            try
            {
                container.postInvoke(this, 0, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Same forwarding sequence as findBPDByBPDInstanceId, under index 1; the instance id is passed
     * unchanged and the bean's BPDInstance is returned as is.
     */
    public com.alvilin.psapi.data.BPDInstance findBPDInstanceById(BigDecimal iBpdInstanceId)
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        com.alvilin.psapi.data.BPDInstance _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = iBpdInstanceId;
            }
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 1, _EJS_s, args);
            _primretval = _bean.findBPDInstanceById(iBpdInstanceId);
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

    /**
     * Forwards the saved-search name under index 2 and returns the bean's Query; the name is
     * neither trimmed nor checked here.
     */
    public com.alvilin.psapi.data.Query findSavedSearchByName(String s)
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        com.alvilin.psapi.data.Query _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = s;
            }
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 2, _EJS_s, args);
            _primretval = _bean.findSavedSearchByName(s);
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
                container.postInvoke(this, 2, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Runs a Query through the bean under index 3; the same Query reference goes into the argument
     * array and to the bean.
     */
    public com.alvilin.psapi.data.QueryResult executeSearch(com.alvilin.psapi.data.Query _query)
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        com.alvilin.psapi.data.QueryResult _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = _query;
            }
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 3, _EJS_s, args);
            _primretval = _bean.executeSearch(_query);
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
                container.postInvoke(this, 3, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Index 4 keeps this call distinct from executeSearch for the container even though both take
     * one Query and return a QueryResult; any difference in filtering lies in the bean method it
     * calls.
     */
    public com.alvilin.psapi.data.QueryResult executeSearchUnfiltered(com.alvilin.psapi.data.Query _query)
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        com.alvilin.psapi.data.QueryResult _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = _query;
            }
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 4, _EJS_s, args);
            _primretval = _bean.executeSearchUnfiltered(_query);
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
                container.postInvoke(this, 4, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Fetches a Task by id under index 5, placing the id at args[0] when the container asks for
     * arguments.
     */
    public com.alvilin.psapi.data.Task findTaskById(BigDecimal iTaskId)
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        com.alvilin.psapi.data.Task _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = iTaskId;
            }
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 5, _EJS_s, args);
            _primretval = _bean.findTaskById(iTaskId);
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
                container.postInvoke(this, 5, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Passes the Collection of ids to the bean under index 6 as one argument; the wrapper does not
     * iterate it, so an empty or null collection goes to the bean as given.
     */
    public Collection findBusinessDataByBPDId(Collection tempBpdIds)
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        Collection _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = tempBpdIds;
            }
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 6, _EJS_s, args);
            _primretval = _bean.findBusinessDataByBPDId(tempBpdIds);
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
                container.postInvoke(this, 6, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Runs a saved search by name under index 7 and returns the bean's List; the raw List type
     * gives callers no element type from this signature.
     */
    public List executeSavedSearch(String s)
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        List _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = s;
            }
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 7, _EJS_s, args);
            _primretval = _bean.executeSavedSearch(s);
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
                container.postInvoke(this, 7, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Two parameters under index 8, stored in args in declaration order.
     */
    public List findSearchableBusinessDataAliases(String s, int i)
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        List _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = s;
                // The int is boxed because args is an Object array: for i = 5, args becomes {s,
                // Integer 5}, while the bean still receives the primitive 5.
                args[1] = new Integer(i);
            }
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 8, _EJS_s, args);
            _primretval = _bean.findSearchableBusinessDataAliases(s, i);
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
                container.postInvoke(this, 8, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Index 9; both the instance id and the ColumnSorter go to the bean as given, so sorting is
     * decided there and a null sorter is not rejected here.
     */
    public List findTasksByBPDInstanceId(BigDecimal iBpdInstId, ColumnSorter _colSorter)
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        List _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = iBpdInstId;
                args[1] = _colSorter;
            }
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 9, _EJS_s, args);
            _primretval = _bean.findTasksByBPDInstanceId(iBpdInstId, _colSorter);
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
                container.postInvoke(this, 9, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Lists saved searches under index 10 and returns the bean's List.
     */
    public List getSavedSearches()
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        List _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            // For this parameterless method the container gets a zero-length array when it asks
            // for arguments; otherwise args stays null, so the two cases stay distinguishable.
            if(container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 10, _EJS_s, args);
            _primretval = _bean.getSavedSearches();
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
                container.postInvoke(this, 10, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }

    /**
     * Stores a saved search under index 11 with two strings, a long and a boolean; as a void
     * method it returns nothing, so only an exception tells the caller that the save failed.
     */
    public void saveSavedSearch(String s, String s1, long l, boolean flag)
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[4];
                args[0] = s;
                args[1] = s1;
                // The long and boolean are boxed for the Object array: l = 300 and flag = true
                // give args[2] = Long 300 and args[3] = Boolean true, while the bean call below
                // gets the primitives.
                args[2] = new Long(l);
                args[3] = new Boolean(flag);
            }
            SearchAPIFacadeBean _bean = (SearchAPIFacadeBean)container.preInvoke(this, 11, _EJS_s, args);
            _bean.saveSavedSearch(s, s1, l, flag);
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
                // Index 11 again, matching the preInvoke above so both container calls name the
                // same method.
                container.postInvoke(this, 11, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
    }
}
