/*
 * Remote object for the runtime-error API. It forwards six calls (look-up by id, by instance id,
 * fetch all, format a message, delete and insert) to a RuntimeErrorAPIBean obtained from the
 * inherited container's preInvoke. Each call first takes a support object and builds an argument
 * array only when the container asks for one. After the bean returns or throws, postInvoke runs
 * with the same index, 0 to 5, and the support object is handed back in an inner finally. A
 * declared AlraNoException is rethrown unchanged; a Throwable that is neither declared nor a
 * RemoteException reaches the caller wrapped in a RemoteException.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;

import java.rmi.RemoteException;

/**
 * Stateless session EJBObject wrapper.
 * Wrapper extends EJSWrapper class.
 */
public class EJSRemoteStatelessRuntimeErrorAPI_59a0bd84 extends EJSWrapper implements RuntimeErrorAPIInterface
{

    /**
     * Stateless session EJBObject wrapper.
     * 
     * @exception java.rmi.RemoteException A system exception occurred
     */
    public EJSRemoteStatelessRuntimeErrorAPI_59a0bd84() throws RemoteException
    {
        // Nothing is set up here; every method relies on the container field inherited from
        // EJSWrapper.
        super();
    } // EJSRemoteStatelessRuntimeErrorAPI_59a0bd84

    /**
     * Remote method extracted from RuntimeErrorAPIInterface.
     * 
     * @param <code>long</code> errId
     * @return com.alvilin.data.RuntimeError
     * @exception java.rmi.RemoteException A system exception occurred
     * @exception com.alvilin.core.AlraNoException
     * @exception com.alvilin.core.AlraNoException
     */
    public RuntimeError findErrorById(long errId) throws RemoteException, AlraNoException,
            AlraNoException
    {
        // Null until the bean returns the matching error.
        RuntimeError result_ = null;
        RuntimeErrorAPIBean ejs_ = null;
        // Obtained before the try, so the finally block has this same object for postInvoke and
        // for putEJSDeployedSupport.
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            // When the container does not ask for arguments, euo stays null and preInvoke is
            // called with null.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                euo = new Object[1];
                // The primitive long must be boxed to go into an Object array; errId = 42 is
                // stored as a Long holding 42, while the bean still receives the primitive.
                euo[0] = new Long(errId);
            }
            // Index 0 marks findErrorById and is repeated in postInvoke below; preInvoke returns
            // the bean the call goes to.
            ejs_ = (RuntimeErrorAPIBean) container.preInvoke(this, 0, ejssupport, euo);

            result_ = ejs_.findErrorById(errId);
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (com.alvilin.core.AlraNoException ex_)
        {
            // AlraNoException is declared by the interface, so it is recorded as checked and
            // reaches the caller unchanged.
            ejssupport.setCheckedException(ex_);
            throw ex_;
        }
        catch (Throwable ex_)
        {
            // Runtime exceptions and errors from the bean are recorded as unchecked and wrapped,
            // keeping the original as the cause.
            ejssupport.setUncheckedException(ex_);
            throw new RemoteException("bean method raised unchecked exception", ex_);
        }
        finally
        {
            try
            {
                // Runs whether the bean returned normally or threw.
                container.postInvoke(this, 0, ejssupport);
            }
            finally
            {
                // Nested so the support object is returned even if postInvoke throws.
                container.putEJSDeployedSupport(ejssupport);
            }
        }
        return result_;
    } // findErrorById

    /**
     * Remote method extracted from RuntimeErrorAPIInterface.
     * 
     * @param <code>com.alvilin.client.persistence.common.ID</code> instanceId
     * @return com.alvilin.data.RuntimeError
     * @exception java.rmi.RemoteException A system exception occurred
     * @exception com.alvilin.core.AlraNoException
     * @exception com.alvilin.core.AlraNoException
     */
    public RuntimeError findErrorByInstanceId(ID instanceId) throws RemoteException,
            AlraNoException, AlraNoException
    {
        RuntimeError result_ = null;
        RuntimeErrorAPIBean ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                euo = new Object[1];
                // The instance id is passed through as a single element, exactly as received.
                euo[0] = instanceId;
            }
            // Index 1 stands for findErrorByInstanceId.
            ejs_ = (RuntimeErrorAPIBean) container.preInvoke(this, 1, ejssupport, euo);

            result_ = ejs_.findErrorByInstanceId(instanceId);
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (com.alvilin.core.AlraNoException ex_)
        {
            // A declared AlraNoException from the lookup is flagged as checked and rethrown as is.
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
                container.postInvoke(this, 1, ejssupport);
            }
            finally
            {
                container.putEJSDeployedSupport(ejssupport);
            }
        }
        return result_;
    } // findErrorByInstanceId

    /**
     * Remote method extracted from RuntimeErrorAPIInterface.
     * 
     * @return com.alvilin.data.RuntimeError[]
     * @exception java.rmi.RemoteException A system exception occurred
     * @exception com.alvilin.core.AlraNoException
     * @exception com.alvilin.core.AlraNoException
     */
    public RuntimeError[] findAllErrors() throws RemoteException, AlraNoException,
            AlraNoException
    {
        RuntimeError[] result_ = null;
        RuntimeErrorAPIBean ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            // findAllErrors has no parameters, so when arguments are requested the container gets
            // an empty array, not null.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                euo = new Object[] {};
            }
            // Index 2 is the findAllErrors slot.
            ejs_ = (RuntimeErrorAPIBean) container.preInvoke(this, 2, ejssupport, euo);

            // The returned array is handed to the caller exactly as the bean produced it.
            result_ = ejs_.findAllErrors();
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (com.alvilin.core.AlraNoException ex_)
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
                // Closes the call with the same index 2.
                container.postInvoke(this, 2, ejssupport);
            }
            finally
            {
                container.putEJSDeployedSupport(ejssupport);
            }
        }
        return result_;
    } // findAllErrors

    /**
     * Remote method extracted from RuntimeErrorAPIInterface.
     * 
     * @param <code>java.lang.String</code> message
     * @param <code>[Ljava.lang.String;</code> messageParams
     * @return java.lang.String
     * @exception java.rmi.RemoteException A system exception occurred
     * @exception com.alvilin.core.AlraNoException
     * @exception com.alvilin.core.AlraNoException
     */
    public String formatMessage(String message, String[] messageParams) throws RemoteException,
            AlraNoException, AlraNoException
    {
        String result_ = null;
        RuntimeErrorAPIBean ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                euo = new Object[2];
                euo[0] = message;
                // messageParams goes in as one element, the whole array, not spread into separate
                // entries, so euo always has exactly two elements.
                euo[1] = messageParams;
            }
            // Index 3 is formatMessage.
            ejs_ = (RuntimeErrorAPIBean) container.preInvoke(this, 3, ejssupport, euo);

            // Both arguments are forwarded unchanged; the formatted String comes from the bean.
            result_ = ejs_.formatMessage(message, messageParams);
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (com.alvilin.core.AlraNoException ex_)
        {
            ejssupport.setCheckedException(ex_);
            throw ex_;
        }
        catch (Throwable ex_)
        {
            ejssupport.setUncheckedException(ex_);
            // Any formatting failure other than an AlraNoException or a RemoteException ends up
            // wrapped here.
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
        return result_;
    } // formatMessage

    /**
     * Remote method extracted from RuntimeErrorAPIInterface.
     * 
     * @param <code>long</code> errId
     * @exception java.rmi.RemoteException A system exception occurred
     * @exception com.alvilin.core.AlraNoException
     * @exception com.alvilin.core.AlraNoException
     */
    public void deleteError(long errId) throws RemoteException, AlraNoException,
            AlraNoException
    {
        RuntimeErrorAPIBean ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                euo = new Object[1];
                // As in findErrorById, the long id is boxed only for the argument array; the bean
                // gets the primitive.
                euo[0] = new Long(errId);
            }
            // Index 4 is deleteError and must match the value given to postInvoke below.
            ejs_ = (RuntimeErrorAPIBean) container.preInvoke(this, 4, ejssupport, euo);

            // No result is returned; success shows only as the absence of an exception.
            ejs_.deleteError(errId);
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (com.alvilin.core.AlraNoException ex_)
        {
            // A declared AlraNoException from the delete is recorded as checked and reaches the
            // caller unchanged.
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
                // Returned to the container on every path, including when postInvoke fails.
                container.putEJSDeployedSupport(ejssupport);
            }
        }
    } // deleteError

    /**
     * Remote method extracted from RuntimeErrorAPIInterface.
     * 
     * @param <code>com.alvilin.data.RuntimeError</code> errorDTO
     * @exception java.rmi.RemoteException A system exception occurred
     * @exception com.alvilin.core.AlraNoException
     * @exception com.alvilin.core.AlraNoException
     */
    public void insertError(RuntimeError errorDTO) throws RemoteException, AlraNoException,
            AlraNoException
    {
        RuntimeErrorAPIBean ejs_ = null;
        EJSDeployedSupport ejssupport = container.getEJSDeployedSupport(this);
        Object[] euo = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                euo = new Object[1];
                // The error object passed in is the single element, as received.
                euo[0] = errorDTO;
            }
            // Index 5 is insertError, the last slot.
            ejs_ = (RuntimeErrorAPIBean) container.preInvoke(this, 5, ejssupport, euo);

            // The bean receives errorDTO itself; the wrapper does not change or inspect it.
            ejs_.insertError(errorDTO);
        }
        catch (java.rmi.RemoteException ex_)
        {
            ejssupport.setUncheckedException(ex_);
        }
        catch (com.alvilin.core.AlraNoException ex_)
        {
            // Handled like the other methods: recorded as checked, rethrown unchanged.
            ejssupport.setCheckedException(ex_);
            throw ex_;
        }
        catch (Throwable ex_)
        {
            ejssupport.setUncheckedException(ex_);
            // Other failures during the insert come back as a RemoteException holding the original
            // as its cause.
            throw new RemoteException("bean method raised unchecked exception", ex_);
        }
        finally
        {
            try
            {
                // Uses index 5, matching preInvoke, on both normal and exceptional exits.
                container.postInvoke(this, 5, ejssupport);
            }
            finally
            {
                container.putEJSDeployedSupport(ejssupport);
            }
        }
    } // insertError
}
