/*
 * Remote home for the report API. Each method takes a per-call support object from the inherited
 * container and, only if the container asks, packs the call's arguments into an array. preInvoke
 * then returns the home bean, the call is forwarded to it, and postInvoke plus
 * putEJSDeployedSupport close the call in nested finally blocks. Each method passes its own fixed
 * index, 0 through 4, to both preInvoke and postInvoke. A declared CreateException or
 * RemoveException is rethrown unchanged; a Throwable that is neither declared nor a
 * RemoteException is recorded as unchecked and wrapped in a RemoteException.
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
public class EJSRemoteStatelessReportAPIHome_60e92c6e extends EJSWrapper implements ReportAPIHome
{

    /**
     * Stateless session EJBHome wrapper.
     * 
     * @exception java.rmi.RemoteException A system exception occurred
     */
    public EJSRemoteStatelessReportAPIHome_60e92c6e() throws RemoteException
    {
        // The wrapper keeps no state of its own; the container field every method relies on comes
        // from EJSWrapper.
        super();
    } // EJSRemoteStatelessReportAPIHome_60e92c6e

    /**
     * Remote create().
     * 
     * @return <code>ReportAPIInterface</code> EJBObject reference
     * @exception javax.ejb.CreateException   Indicates a failure to create an ejb instance.
     * @exception java.rmi.RemoteException A system exception occurred
     */
    public ReportAPIInterface create() throws RemoteException, CreateException
    {
        // Stays null until the home bean's create call returns a reference.
        ReportAPIInterface result = null;
        EJSStatelessReportAPIHomeBean_60e92c6e ejs_ = null;
        // Taken before the try, so the finally block below always has this same object to give to
        // postInvoke and then hand back.
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;

        try
        {
            // The argument array exists only when the container reports that it needs it;
            // otherwise preInvoke receives null. Because create takes no parameters, the array it
            // gets in that case is empty, not null.
            if (container.doesJaccNeedsEJBArguments(this))
                euo = new Object[] {};

            // Index 0 identifies create to the container and is repeated in postInvoke below.
            // preInvoke returns the bean instance the call is forwarded to, cast to the home bean
            // type.
            ejs_ = (EJSStatelessReportAPIHomeBean_60e92c6e) container.preInvoke(this, 0,
                    ejssupport, euo);

            result = ejs_.create();
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (javax.ejb.CreateException ex_)
        {
            // CreateException is declared by create, so it is marked as checked and rethrown as
            // is. This catch must stay ahead of the Throwable catch, which would otherwise wrap
            // it.
            ejssupport.setCheckedException(ex_);
            throw ex_;
        }
        catch (Throwable ex_)
        {
            // Runtime exceptions and errors from the bean land here; the caller sees a
            // RemoteException that keeps the original as its cause.
            ejssupport.setUncheckedException(ex_);
            throw new RemoteException("bean method raised unchecked exception", ex_);
        }
        finally
        {
            try
            {
                // Reached on the normal path and on every exception path after the try began,
                // always with the same index that preInvoke used.
                container.postInvoke(this, 0, ejssupport);
            }
            finally
            {
                // The inner finally returns the support object even when postInvoke itself throws.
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
        EJSStatelessReportAPIHomeBean_60e92c6e ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
                euo = new Object[] {};

            // Index 1 ties this call to getEJBMetaData in both preInvoke and postInvoke.
            ejs_ = (EJSStatelessReportAPIHomeBean_60e92c6e) container.preInvoke(this, 1,
                    ejssupport, euo);

            result = ejs_.getEJBMetaData();
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (Throwable ex_)
        {
            // getEJBMetaData declares only RemoteException, so every other failure from the bean
            // takes this wrapping path.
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
        EJSStatelessReportAPIHomeBean_60e92c6e ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
                euo = new Object[] {};

            // Index 2 marks getHomeHandle; it must match the value given to postInvoke below.
            ejs_ = (EJSStatelessReportAPIHomeBean_60e92c6e) container.preInvoke(this, 2,
                    ejssupport, euo);

            result = ejs_.getHomeHandle();
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (Throwable ex_)
        {
            // As with getEJBMetaData, no application exception is declared, so anything else the
            // bean throws is wrapped here.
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
        EJSStatelessReportAPIHomeBean_60e92c6e ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            // The one-element array carries the primary key exactly as received, for the
            // container's argument check.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                euo = new Object[1];
                euo[0] = primarykey;
            }

            // Index 3 belongs to remove(Object).
            ejs_ = (EJSStatelessReportAPIHomeBean_60e92c6e) container.preInvoke(this, 3,
                    ejssupport, euo);

            // The key is passed straight through; the wrapper neither checks nor keeps it.
            ejs_.remove(primarykey);
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (javax.ejb.RemoveException ex_)
        {
            // A declared RemoveException is recorded as checked and reaches the caller unchanged.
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
        EJSStatelessReportAPIHomeBean_60e92c6e ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // The same packing as in remove(Object), with the handle as element 0.
                euo = new Object[1];
                euo[0] = handle;
            }

            // Index 4 keeps this overload apart from remove(Object) at index 3, since both share
            // the name remove.
            ejs_ = (EJSStatelessReportAPIHomeBean_60e92c6e) container.preInvoke(this, 4,
                    ejssupport, euo);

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
                container.postInvoke(this, 4, ejssupport);
            }
            finally
            {
                // Even if postInvoke fails, the support object still goes back to the container.
                container.putEJSDeployedSupport(ejssupport);
            }
        }
    }
}
