/*
 * Remote home for the runtime-error API. It follows one fixed pattern: fetch a support object,
 * build an argument array only on the container's request, obtain the home bean from preInvoke,
 * and delegate. It then finishes with postInvoke and putEJSDeployedSupport, in that order, inside
 * nested finally blocks. create, getEJBMetaData, getHomeHandle, remove(Object) and remove(Handle)
 * use indexes 0 to 4, each passed identically to preInvoke and postInvoke. Only create and the two
 * remove methods have a catch for a declared checked exception. In every method, a Throwable that
 * is not declared and is not a RemoteException becomes a RemoteException.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

/**
 * Stateless session EJBHome wrapper.
 * Wrapper extends EJSWrapper class.
 */
public class EJSRemoteStatelessRuntimeErrorAPIHome_59a0bd84 extends EJSWrapper implements RuntimeErrorAPIHome
{

    /**
     * Stateless session EJBHome wrapper.
     * 
     * @exception java.rmi.RemoteException A system exception occurred
     */
    public EJSRemoteStatelessRuntimeErrorAPIHome_59a0bd84() throws RemoteException
    {
        // No fields are declared here; the container used below is inherited from EJSWrapper.
        super();
    } // EJSRemoteStatelessRuntimeErrorAPIHome_59a0bd84

    /**
     * Remote create().
     * 
     * @return <code>RuntimeErrorAPIInterface</code> EJBObject reference
     * @exception javax.ejb.CreateException   Indicates a failure to create an ejb instance.
     * @exception java.rmi.RemoteException A system exception occurred
     */
    public RuntimeErrorAPIInterface create() throws RemoteException, CreateException
    {
        // Null until the home bean produces a RuntimeErrorAPIInterface reference.
        RuntimeErrorAPIInterface result = null;
        EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84 ejs_ = null;
        // Fetched outside the try, so postInvoke and putEJSDeployedSupport in the finally block
        // always work on this same object.
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;

        try
        {
            // Without the container's request euo stays null; with it, create, having no
            // parameters, gets an empty array.
            if (container.doesJaccNeedsEJBArguments(this))
                euo = new Object[] {};

            // Index 0 stands for create in both preInvoke and postInvoke. The returned object is
            // the home bean the call is delegated to.
            ejs_ = (EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84) container.preInvoke(this, 0,
                    ejssupport, euo);

            result = ejs_.create();
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (javax.ejb.CreateException ex_)
        {
            // CreateException is declared on create, so it is flagged as checked and rethrown
            // without wrapping. It must be caught before Throwable.
            ejssupport.setCheckedException(ex_);
            throw ex_;
        }
        catch (Throwable ex_)
        {
            // Runtime exceptions and errors are turned into a RemoteException whose cause is the
            // original.
            ejssupport.setUncheckedException(ex_);
            throw new RemoteException("bean method raised unchecked exception", ex_);
        }
        finally
        {
            try
            {
                // Runs on every exit from the try, normal or exceptional.
                container.postInvoke(this, 0, ejssupport);
            }
            finally
            {
                // Kept in its own finally so the support object is returned even if postInvoke
                // throws.
                container.putEJSDeployedSupport(ejssupport);
            }
        }
        return result;
    }

    /**
     * Remote get EJBMetaData().
     * 
     * @return <code>javax.ejb.EJBMetaData</code> for this Home
     * @exception java.rmi.RemoteException A system exception occurred
     */
    public EJBMetaData getEJBMetaData() throws RemoteException
    {
        EJBMetaData result = null;
        EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84 ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
                euo = new Object[] {};

            // Index 1 is the getEJBMetaData slot.
            ejs_ = (EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84) container.preInvoke(this, 1,
                    ejssupport, euo);

            result = ejs_.getEJBMetaData();
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (Throwable ex_)
        {
            // With no declared application exception, any non-RemoteException failure from
            // getEJBMetaData is wrapped here.
            ejssupport.setUncheckedException(ex_);
            throw new RemoteException("bean method raised unchecked exception", ex_);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, ejssupport);
            }
            finally
            {
                container.putEJSDeployedSupport(ejssupport);
            }
        }
        return result;
    }

    /**
     * getHomeHandle.
     * 
     * @return <code>javax.ejb.HomeHandle</code>
     * @exception java.rmi.RemoteException A system exception occurred
     */
    public HomeHandle getHomeHandle() throws RemoteException
    {
        HomeHandle result = null;
        EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84 ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
                euo = new Object[] {};

            // Index 2 is the getHomeHandle slot, matched in postInvoke below.
            ejs_ = (EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84) container.preInvoke(this, 2,
                    ejssupport, euo);

            result = ejs_.getHomeHandle();
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (Throwable ex_)
        {
            // getHomeHandle likewise declares only RemoteException, so other failures end here.
            ejssupport.setUncheckedException(ex_);
            throw new RemoteException("bean method raised unchecked exception", ex_);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, ejssupport);
            }
            finally
            {
                container.putEJSDeployedSupport(ejssupport);
            }
        }
        return result;
    }

    /**
     * remove for Primary Key.
     * 
     * @param <code>java.lang.Object</code> primary key
     * @exception java.rmi.RemoteException A system exception occurred
     * @exception javax.ejb.RemoveException Indicates a failure to remove an ejb instance.
     */
    public void remove(Object primarykey) throws RemoteException, RemoveException
    {
        EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84 ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // The primary key is placed in a one-element array as received, for the
                // container's argument check.
                euo = new Object[1];
                euo[0] = primarykey;
            }

            // Index 3 is remove(Object); remove(Handle) uses 4, so the two overloads stay distinct
            // to the container.
            ejs_ = (EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84) container.preInvoke(this, 3,
                    ejssupport, euo);

            ejs_.remove(primarykey);
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (javax.ejb.RemoveException ex_)
        {
            // RemoveException is declared, so it is recorded as checked and reaches the caller
            // unchanged.
            ejssupport.setCheckedException(ex_);
            throw ex_;
        }
        catch (Throwable ex_)
        {
            ejssupport.setUncheckedException(ex_);
            // Other bean failures during removal come back as a RemoteException wrapping the
            // original.
            throw new RemoteException("bean method raised unchecked exception", ex_);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, ejssupport);
            }
            finally
            {
                container.putEJSDeployedSupport(ejssupport);
            }
        }
    }

    /**
     * remove for Handle.
     * 
     * @param <code>javax.ejb.Handle</code>
     * @exception java.rmi.RemoteException A system exception occurred
     * @exception javax.ejb.RemoveException Indicates a failure to remove an ejb instance.
     */
    public void remove(Handle handle) throws RemoteException, RemoveException
    {
        EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84 ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // Same packing as remove(Object), with the handle as the single element.
                euo = new Object[1];
                euo[0] = handle;
            }

            ejs_ = (EJSStatelessRuntimeErrorAPIHomeBean_59a0bd84) container.preInvoke(this, 4,
                    ejssupport, euo);

            // The handle goes to the home bean's remove(Handle) untouched.
            ejs_.remove(handle);
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (javax.ejb.RemoveException ex_)
        {
            ejssupport.setCheckedException(ex_);
            throw ex_;
        }
        catch (Throwable ex_)
        {
            ejssupport.setUncheckedException(ex_);
            throw new RemoteException("bean method raised unchecked exception", ex_);
        }
        finally
        {
            try
            {
                // Uses index 4, the same value given to preInvoke for this overload.
                container.postInvoke(this, 4, ejssupport);
            }
            finally
            {
                // Returns the support object even when postInvoke throws.
                container.putEJSDeployedSupport(ejssupport);
            }
        }
    }
}
