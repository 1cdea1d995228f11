/*
 * Exposes the server-info facade remotely through a single method that forwards getDatabaseDate to
 * a ServerInfoAPIFacadeBean via the inherited container. It uses index 0 for both preInvoke and
 * postInvoke and hands the EJSDeployedSupport back in a nested finally block.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Date;

public class EJSRemoteStatelessServerInfoAPIFacade_73aa1861
       extends EJSWrapper
       implements ServerInfoAPIFacadeInterface
{

    public EJSRemoteStatelessServerInfoAPIFacade_73aa1861()
           throws RemoteException
    {
    }

    /**
     * Returns the Date reported by the bean. AlraNoException is rethrown unchanged, and other
     * failures reach the caller as a RemoteException.
     */
    public Date getDatabaseDate()
           throws RemoteException, AlraNoException, AlraNoException
    {
        Object args[] = null;
        Date _primretval = null;
        EJSDeployedSupport _EJS_s = container.getEJSDeployedSupport(this);
        try
        {
            // With no parameters, the JACC argument array is empty when requested and null
            // otherwise.
            if(container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            ServerInfoAPIFacadeBean _bean = (ServerInfoAPIFacadeBean)container.preInvoke(this, 0, _EJS_s, args);
            _primretval = _bean.getDatabaseDate();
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
                // The inner try keeps putEJSDeployedSupport running even if postInvoke fails.
                container.postInvoke(this, 0, _EJS_s);
            }
            finally
            {
                container.putEJSDeployedSupport(_EJS_s);
            }
        }
        return _primretval;
    }
}
