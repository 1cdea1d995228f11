/*
 * Exposes four remote document operations by passing each call through the container to a
 * RemoteDocumentAPIBean instance. Every method runs the same sequence. It takes an
 * EJSDeployedSupport from the container and builds an argument array only when asked to. It then
 * calls preInvoke with the method's fixed index to get the bean, and delegates to it. Any
 * exception is recorded on the support object. Last, it calls postInvoke and hands the support
 * object back. The index, 0 to 3, ties each method's preInvoke and postInvoke calls together.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Declares no fields of its own. The container used in every method comes from EJSWrapper, and all
 * per-call state lives in the EJSDeployedSupport taken at the start of each method.
 */
public class EJSRemoteStatelessRemoteDocumentAPI_43c9d611 extends EJSWrapper implements RemoteDocumentAPIInterface
{
    public EJSRemoteStatelessRemoteDocumentAPI_43c9d611() throws RemoteException
    {
    }

    public com.alvilin.data.RemoteDocument retrieveDocument(com.alvilin.data.ICIConnectionInfo icii, com.alvilin.data.RemoteDocumentHandle rdh, com.alvilin.client.persistence.common.versioning.VersioningContext vc, com.alvilin.client.persistence.common.BasedReference br) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        // The support object taken here belongs to this one call. It must be returned through
        // putEJSDeployedSupport in the innermost finally block, whatever happens in between.
        EJSDeployedSupport ejsds = container.getEJSDeployedSupport(this);
        // Stays null unless the container reports that JACC authorization needs the EJB arguments,
        // so the array is not built on calls that do not need it.
        Object[] parms = null;
        com.alvilin.data.RemoteDocument resultValue = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                parms = new java.lang.Object[] { icii, rdh, vc, br };
            }
            // Index 0 identifies retrieveDocument, and the same value goes to postInvoke below.
            // The cast expects the object returned by preInvoke to be a RemoteDocumentAPIBean.
            RemoteDocumentAPIBean beanRef = (RemoteDocumentAPIBean)container.preInvoke(this, 0, ejsds, parms);
            resultValue = beanRef.retrieveDocument(icii, rdh, vc, br);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejsds.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            // The application exception is recorded as checked on the support object, then
            // rethrown to the caller unchanged.
            ejsds.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            // Any other throwable, including runtime errors from the bean, is recorded as
            // unchecked and reaches the caller wrapped in a RemoteException that keeps it as the
            // cause.
            ejsds.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // The nested finally returns the support object to the container even if postInvoke
            // itself throws.
            try
            {
                container.postInvoke(this, 0, ejsds);
            }
            finally
            {
                container.putEJSDeployedSupport(ejsds);
            }
        }
        return resultValue;
    }

    public com.alvilin.data.RemoteDocumentHandle uploadDocument(com.alvilin.data.ICIConnectionInfo icii, java.lang.String s, java.lang.String s1, java.util.Map map, byte bytes[], java.lang.String s2, java.lang.String s3, com.alvilin.client.persistence.common.versioning.VersioningContext vc, com.alvilin.client.persistence.common.BasedReference br) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport ejsds = container.getEJSDeployedSupport(this);
        Object[] parms = null;
        com.alvilin.data.RemoteDocumentHandle resultValue = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // Lists all nine parameters in the same order as the bean call on the next line.
                parms = new java.lang.Object[] { icii, s, s1, map, bytes, s2, s3, vc, br };
            }
            // Index 1 marks uploadDocument, and postInvoke below must use the same value.
            RemoteDocumentAPIBean beanRef = (RemoteDocumentAPIBean)container.preInvoke(this, 1, ejsds, parms);
            resultValue = beanRef.uploadDocument(icii, s, s1, map, bytes, s2, s3, vc, br);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejsds.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            ejsds.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejsds.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, ejsds);
            }
            finally
            {
                container.putEJSDeployedSupport(ejsds);
            }
        }
        return resultValue;
    }

    public java.util.List executeQuery(com.alvilin.data.ICIConnectionInfo icii, java.lang.String s, java.lang.String s1, java.lang.String s2, com.alvilin.client.persistence.common.versioning.VersioningContext vc, com.alvilin.client.persistence.common.BasedReference br, int i) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport ejsds = container.getEJSDeployedSupport(this);
        Object[] parms = null;
        java.util.List resultValue = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // The int parameter is boxed because the array holds only objects. For i = 5 the
                // last element is an Integer with value 5.
                parms = new java.lang.Object[] { icii, s, s1, s2, vc, br, new Integer(i) };
            }
            // Index 2 marks executeQuery, and postInvoke below must use the same value.
            RemoteDocumentAPIBean beanRef = (RemoteDocumentAPIBean)container.preInvoke(this, 2, ejsds, parms);
            resultValue = beanRef.executeQuery(icii, s, s1, s2, vc, br, i);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejsds.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            ejsds.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejsds.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, ejsds);
            }
            finally
            {
                container.putEJSDeployedSupport(ejsds);
            }
        }
        return resultValue;
    }

    public java.util.List getClassProperties(com.alvilin.data.ICIConnectionInfo icii, java.lang.String s, com.alvilin.client.persistence.common.versioning.VersioningContext vc, com.alvilin.client.persistence.common.BasedReference br) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport ejsds = container.getEJSDeployedSupport(this);
        Object[] parms = null;
        java.util.List resultValue = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                parms = new java.lang.Object[] { icii, s, vc, br };
            }
            // Index 3 marks getClassProperties and must stay distinct from the indices 0, 1 and 2
            // used by the other three methods.
            RemoteDocumentAPIBean beanRef = (RemoteDocumentAPIBean)container.preInvoke(this, 3, ejsds, parms);
            resultValue = beanRef.getClassProperties(icii, s, vc, br);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejsds.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            ejsds.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejsds.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Must use the same index 3 that was passed to preInvoke above.
                container.postInvoke(this, 3, ejsds);
            }
            finally
            {
                container.putEJSDeployedSupport(ejsds);
            }
        }
        return resultValue;
    }
}
