/*
 * Exposes every PersistenceServices operation to remote callers by forwarding it to a
 * PersistenceServicesBean instance that the EJB container supplies, with each call wrapped in the
 * container's pre- and post-invocation handling. Every method follows the same sequence: take a
 * per-call EJSDeployedSupport from the inherited container, pack the arguments only if the
 * container asks for them, call preInvoke with a fixed method index to obtain the bean, invoke the
 * matching bean method, then call postInvoke with the same index and hand the support object back.
 * Outcomes are recorded on the support object so postInvoke can act on them. An AlraNoException is
 * marked as checked and rethrown unchanged, while any Throwable not caught by an earlier clause is
 * marked as unchecked and rethrown wrapped in a RemoteException. The indexes run from 0 to 20 in
 * declaration order, one per method, so the two save overloads are told apart only by index, 12
 * and 15.
 */
package com.alvilin.server.ejb.persistence;

import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Holds no fields of its own. Every method reads the inherited container field and keeps its
 * per-call state in local variables and in the support object, so this class carries nothing from
 * one call to the next.
 */
public class EJSRemoteStatelessPersistenceServices_ccd74654 extends EJSWrapper implements PersistenceServices
{
    /**
     * Adds no setup beyond the superclass constructor; the only thing it declares is that
     * construction may throw RemoteException.
     */
    public EJSRemoteStatelessPersistenceServices_ccd74654() throws RemoteException
    {
        super();
    }

    /**
     * Forwards a single-object lookup by ID under method index 0. The bean's result is returned as
     * the bean produced it.
     */
    public com.alvilin.client.persistence.common.AbstractPO findByPrimaryKey(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        // The support object carries this call's state from preInvoke through to postInvoke. It
        // must be handed back with putEJSDeployedSupport once the call ends, and the nested
        // finally below guarantees that.
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Stays null unless the container asks for the arguments, in which case preInvoke receives
        // null and no array is allocated.
        Object[] args = null;
        // Initialised to null so the variable is definitely assigned at the return statement after
        // the try and finally blocks.
        com.alvilin.client.persistence.common.AbstractPO result = null;

        try
        {
            // The two arguments are copied into an array, in parameter order, only when this check
            // is true. Nothing else in the method reads the array; it exists solely for preInvoke.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = context;
                args[1] = id;
            }
            // preInvoke returns the bean instance to call, which is cast here to the
            // implementation class. Index 0 names this method and must equal the index passed to
            // postInvoke below, because both calls describe the same invocation.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 0, s, args);
            // The bean is called on its implementation class rather than through the interface,
            // with the caller's arguments passed exactly as received.
            result = _EJB.findByPrimaryKey(context, id);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            // The exception is recorded on the support object before it is rethrown, because
            // postInvoke runs afterwards in the finally block and reads the outcome from there.
            // The caller receives the same AlraNoException instance.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            // Anything not matched by the earlier clauses lands here, for example a
            // RuntimeException or an Error raised inside the bean or by preInvoke. Java requires
            // this widest clause to come after the narrower ones.
            s.setUncheckedException(ex);
            // The original throwable is kept as the cause, so a caller can still reach it through
            // getCause on the RemoteException.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // postInvoke sits in a finally block, so it is reached after a normal return, after
            // the checked rethrow and after the wrapping throw alike.
            try
            {
                container.postInvoke(this, 0, s);
            }
            finally
            {
                // Placed in an inner finally so the support object goes back to the container even
                // when postInvoke itself throws.
                container.putEJSDeployedSupport(s);
            }
        }
        // Reached only when no exception has escaped the try and finally blocks above.
        return result;
    }

    /**
     * Takes the same two arguments as findByPrimaryKey but is dispatched under its own index, 1,
     * so the container records it as a separate method.
     */
    public com.alvilin.client.persistence.common.AbstractPO findQuietlyByPrimaryKey(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        com.alvilin.client.persistence.common.AbstractPO result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = context;
                args[1] = id;
            }
            // Index 1 in this call and in postInvoke below keeps this invocation's bookkeeping
            // apart from findByPrimaryKey, which passes identical argument types.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 1, s, args);
            result = _EJB.findQuietlyByPrimaryKey(context, id);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            // Records the failure as unchecked before wrapping it, so postInvoke sees the original
            // throwable rather than the RemoteException built on the next line.
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Must repeat index 1 from preInvoke; a mismatch would pair the end of this call
                // with a different method's start.
                container.postInvoke(this, 1, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        // Returns the bean's result unchanged.
        return result;
    }

    /**
     * Forwards a filtered single-result lookup under index 2, taking three arguments: the
     * versioning context, the PO type and the filter.
     */
    public com.alvilin.client.persistence.common.AbstractPO findSingleByFilter(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.POType type, Filter filter) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        com.alvilin.client.persistence.common.AbstractPO result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // The array length matches the parameter count, so element 0 is the context,
                // element 1 the type and element 2 the filter.
                args = new Object[3];
                args[0] = context;
                args[1] = type;
                args[2] = filter;
            }
            // Index 2 ties this preInvoke to the postInvoke in the finally block below.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 2, s, args);
            result = _EJB.findSingleByFilter(context, type, filter);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Runs whether the bean returned, threw AlraNoException or threw something that
                // was wrapped.
                container.postInvoke(this, 2, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Maps a numeric legacy identifier to an ID under index 3. It is the only lookup whose sole
     * argument is a primitive.
     */
    public com.alvilin.client.persistence.common.ID lookupLegacyID(long legacyId) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        com.alvilin.client.persistence.common.ID result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                // The long is boxed because the argument array holds only objects. For example, a
                // legacyId of 42 becomes a Long with value 42 in element 0.
                args[0] = new Long(legacyId);
            }
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 3, s, args);
            // The bean receives the original primitive, not the boxed copy; the boxed value is
            // used only by preInvoke.
            result = _EJB.lookupLegacyID(legacyId);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Uses the same index, 3, as the preInvoke call above.
                container.postInvoke(this, 3, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a version check for one ID under index 4. It carries four arguments, the most of
     * any method here, mixing a BigDecimal with a primitive long.
     */
    public com.alvilin.client.persistence.common.UpToDateCheckResult isLatestVersion(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id, java.math.BigDecimal decimalValue, long longValue) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        com.alvilin.client.persistence.common.UpToDateCheckResult result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[4];
                args[0] = context;
                args[1] = id;
                args[2] = decimalValue;
                // Only the primitive needs boxing; decimalValue is already an object and is stored
                // as passed, including when it is null.
                args[3] = new Long(longValue);
            }
            // Index 4 must match the postInvoke below.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 4, s, args);
            // The bean's UpToDateCheckResult is passed back to the caller without inspection.
            result = _EJB.isLatestVersion(context, id, decimalValue, longValue);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 4, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a summary-ID lookup for one versioned object under index 5, returning whatever
     * TWUUID the bean produces.
     */
    public com.alvilin.core.TWUUID getVersionSummaryId(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        com.alvilin.core.TWUUID result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = context;
                args[1] = id;
            }
            // Index 5 pairs with the postInvoke in this method's finally block.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 5, s, args);
            result = _EJB.getVersionSummaryId(context, id);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Closes the invocation opened with index 5 before the support object is released.
                container.postInvoke(this, 5, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a single-object query under index 6. The caller supplies a class, a query string
     * and positional parameters, and the bean's Object result is returned uncast.
     */
    public java.lang.Object findObject(java.lang.Class clazz, java.lang.String query, java.lang.Object[] params) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.lang.Object result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[3];
                args[0] = clazz;
                args[1] = query;
                // The params array is stored as one element rather than spread. A call with two
                // parameters therefore still yields an args array of length 3, whose last element
                // is itself an array.
                args[2] = params;
            }
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 6, s, args);
            // The same params reference goes to the bean; no copy is made here.
            result = _EJB.findObject(clazz, query, params);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Index 6, as in preInvoke.
                container.postInvoke(this, 6, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a request for a PO's name under index 7, with the PO itself as the only argument.
     */
    public java.lang.String getName(com.alvilin.client.persistence.common.AbstractPO po) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.lang.String result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = po;
            }
            // Index 7 identifies getName to the container.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 7, s, args);
            result = _EJB.getName(po);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Ends the index 7 invocation.
                container.postInvoke(this, 7, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a username-to-ID lookup under index 8, returning the BigDecimal the bean yields.
     */
    public java.math.BigDecimal getIdFromUsername(java.lang.String username) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.math.BigDecimal result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                // The username string is stored as given, so a null username reaches preInvoke as
                // a null element rather than causing an error here.
                args[0] = username;
            }
            // Index 8 must match the postInvoke below.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 8, s, args);
            result = _EJB.getIdFromUsername(username);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 8, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a request for every PO of one type under index 9, returning the bean's raw List.
     */
    public java.util.List findAll(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.POType type) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.util.List result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = context;
                args[1] = type;
            }
            // Index 9 identifies findAll.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 9, s, args);
            result = _EJB.findAll(context, type);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Closes the index 9 invocation.
                container.postInvoke(this, 9, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a filtered multi-result lookup under index 10. It takes the same three argument
     * types as findSingleByFilter but returns a List.
     */
    public java.util.List findByFilter(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.POType type, Filter filter) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.util.List result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[3];
                args[0] = context;
                args[1] = type;
                args[2] = filter;
            }
            // Index 10 keeps this apart from findSingleByFilter at index 2, despite the identical
            // parameter types.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 10, s, args);
            result = _EJB.findByFilter(context, type, filter);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Same index, 10, as preInvoke.
                container.postInvoke(this, 10, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a multi-result query under index 11. It is the list-returning counterpart of
     * findObject and takes the same class, query and parameter array.
     */
    public java.util.List findListOfObjects(java.lang.Class clazz, java.lang.String query, java.lang.Object[] params) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.util.List result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[3];
                args[0] = clazz;
                args[1] = query;
                args[2] = params;
            }
            // Index 11; the args array here has the same shape as in findObject, with the
            // parameter array nested as element 2.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 11, s, args);
            result = _EJB.findListOfObjects(clazz, query, params);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Ends the index 11 invocation.
                container.postInvoke(this, 11, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a batch save of a list of POs of one type under index 12 and returns the List the
     * bean produces.
     */
    public java.util.List save(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.POType type, java.util.List pos) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.util.List result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[3];
                args[0] = context;
                args[1] = type;
                args[2] = pos;
            }
            // Overloads of save are distinguished only by index: this list form uses 12, while the
            // single-PO form further down uses 15.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 12, s, args);
            result = _EJB.save(context, type, pos);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Must stay 12 to match this overload's preInvoke, not the 15 of the other save.
                container.postInvoke(this, 12, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a lookup of several IDs at once under index 13, returning the bean's Map.
     */
    public java.util.Map findByPrimaryKeys(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.util.Collection ids) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.util.Map result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = context;
                // The collection is stored as a single element, so the array length stays 2
                // however many IDs it holds.
                args[1] = ids;
            }
            // Index 13 identifies findByPrimaryKeys.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 13, s, args);
            result = _EJB.findByPrimaryKeys(context, ids);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 13, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a batch version check under index 14. Unlike isLatestVersion, it takes no
     * versioning context, only a type and a list.
     */
    public java.util.Map isLatestVersions(com.alvilin.client.persistence.common.POType type, java.util.List list) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.util.Map result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = type;
                args[1] = list;
            }
            // Index 14, the batch counterpart of index 4.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 14, s, args);
            result = _EJB.isLatestVersions(type, list);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Closes the index 14 invocation.
                container.postInvoke(this, 14, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards the save of one PO under index 15. Unlike the list overload, it returns a Map.
     */
    public java.util.Map save(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.AbstractPO po) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.util.Map result = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = context;
                args[1] = po;
            }
            // Index 15 separates this overload from the list form at index 12.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 15, s, args);
            result = _EJB.save(context, po);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Must stay 15 to match this overload's preInvoke.
                container.postInvoke(this, 15, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a request for an ID's numeric legacy identifier under index 16. It is the only
     * method here with a primitive return type.
     */
    public long getOrAllocateLegacyID(com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        // A primitive cannot be null, so 0 is used as the starting value that keeps result
        // definitely assigned at the return.
        long result = 0;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = id;
            }
            // Index 16 identifies getOrAllocateLegacyID.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 16, s, args);
            // The bean's long is assigned directly, with no boxing on the way out.
            result = _EJB.getOrAllocateLegacyID(id);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 16, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Forwards a filtered removal under index 17. It returns nothing, so there is no result
     * variable and the method simply ends after the finally block.
     */
    public void removeByFilter(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.POType type, Filter filter) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[3];
                args[0] = context;
                args[1] = type;
                args[2] = filter;
            }
            // Index 17; the cast result is used only for the single call below.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 17, s, args);
            // Any return value is discarded because the operation is void.
            _EJB.removeByFilter(context, type, filter);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Closes the index 17 invocation.
                container.postInvoke(this, 17, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Forwards removal of one PO identified by its ID under index 18.
     */
    public void removePO(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = context;
                args[1] = id;
            }
            // Index 18 must match the postInvoke below.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 18, s, args);
            _EJB.removePO(context, id);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Ends the index 18 invocation before the support object is released.
                container.postInvoke(this, 18, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Forwards removal of a list of POs of one type under index 19. It is the batch counterpart of
     * removePO.
     */
    public void removePOs(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.POType type, java.util.List pos) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[3];
                args[0] = context;
                args[1] = type;
                // The list is stored as one element, so the array length is 3 regardless of how
                // many POs it holds.
                args[2] = pos;
            }
            // Index 19 identifies removePOs.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 19, s, args);
            _EJB.removePOs(context, type, pos);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 19, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Forwards the storing of a named metadata map under index 20, the highest index in this
     * class.
     */
    public void saveMetadata(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.lang.String name, java.util.Map metadata) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;

        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[3];
                args[0] = context;
                args[1] = name;
                // The map is placed in the array as the same reference the caller passed.
                args[2] = metadata;
            }
            // Index 20 must match the postInvoke below.
            PersistenceServicesBean _EJB = (PersistenceServicesBean) container.preInvoke(this, 20, s, args);
            _EJB.saveMetadata(context, name, metadata);
        }
        catch (java.rmi.RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Closes the index 20 invocation, the last method in the sequence.
                container.postInvoke(this, 20, s);
            }
            finally
            {
                // Returns the support object to the container as the final step of the call, after
                // postInvoke has run.
                container.putEJSDeployedSupport(s);
            }
        }
    }
}
