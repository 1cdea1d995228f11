/*
 * Remote wrapper that routes TemporaryGroups calls through the EJB container to a
 * TemporaryGroupsBean. Each method borrows an EJSDeployedSupport and asks preInvoke for the bean
 * under the method's ordinal. It then calls the bean, records any exception on the support object,
 * and finally runs postInvoke and returns the support object. The ordinal given to preInvoke must
 * equal the one given to postInvoke in the same method.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

public class EJSRemoteStatelessTemporaryGroups_05173567 extends EJSWrapper implements com.alvilin.server.ejb.security.TemporaryGroups
{
    public EJSRemoteStatelessTemporaryGroups_05173567() throws java.rmi.RemoteException
    {
        super();
    }

    public com.alvilin.client.persistence.UserGroup createTemporaryGroup(com.alvilin.client.persistence.UserGroup arg0, java.util.List arg1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport s = null;
        com.alvilin.client.persistence.UserGroup _EJS_result = null;
        com.alvilin.server.ejb.security.TemporaryGroupsBean beanRef = null;
        Object [] ivObjectArray = null;
        // The support object is taken before the try so that every path through the try reaches
        // the finally that hands it back.
        s = container.getEJSDeployedSupport(this);
        try
        {
            // Arguments are packed only when the container says the JACC check needs them;
            // otherwise preInvoke receives null.
            if(container.doesJaccNeedsEJBArguments(this))
            {
               ivObjectArray = new Object[2];
               ivObjectArray[0]=arg0;
               ivObjectArray[1]=arg1;
            }

            // Ordinal 0 names createTemporaryGroup to the container, and preInvoke returns the
            // bean instance to call.
            beanRef = (TemporaryGroupsBean)container.preInvoke(this,0/* method ordinal */, s, ivObjectArray);

            _EJS_result = beanRef.createTemporaryGroup(arg0, arg1);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            // AlraNoException is recorded as checked and rethrown unchanged, so callers see the
            // application exception itself.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            // Any other throwable, runtime errors included, is recorded as unchecked and reaches
            // the caller inside a RemoteException that carries it as the cause.
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // The inner finally returns the support object even if postInvoke throws.
            try {
                container.postInvoke(this,0, s);
            }
            finally {
               container.putEJSDeployedSupport(s);
            }
        }

        return _EJS_result;
    }

    public void deleteTemporaryGroup(com.alvilin.client.persistence.common.ID arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        EJSDeployedSupport s = null;
        com.alvilin.server.ejb.security.TemporaryGroupsBean beanRef = null;
        Object [] ivObjectArray = null;
        s = container.getEJSDeployedSupport(this);
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
               ivObjectArray = new Object[1];
               ivObjectArray[0]=arg0;
            }

            // Ordinal 1 names deleteTemporaryGroup and must match the value passed to postInvoke
            // below.
            beanRef = (TemporaryGroupsBean)container.preInvoke(this,1/* method ordinal */, s, ivObjectArray);

            beanRef.deleteTemporaryGroup(arg0);
        }
        catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try {
                container.postInvoke(this,1, s);
            }
            finally {
               container.putEJSDeployedSupport(s);
            }
        }
    }
}
