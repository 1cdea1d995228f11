/*
 * Routes remote home calls for the ParticipantGroups bean through the EJB container to an
 * EJSStatelessParticipantGroupsHomeBean_2a53e4ad instance, using the container field inherited
 * from EJSWrapper. Every method follows the same sequence. It borrows an EJSDeployedSupport, calls
 * preInvoke with the method's fixed index to get the home bean, and calls the same-named method on
 * it. It then runs postInvoke with that same index and returns the support object to the
 * container. Failures are recorded on the support object before the method leaves, so the
 * container sees them during postInvoke.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

/**
 * Works only by delegation: the class declares no fields, so each call depends only on its
 * arguments and the inherited container.
 */
public class EJSRemoteStatelessParticipantGroupsHome_2a53e4ad
                extends EJSWrapper
                implements ParticipantGroupsHome
{
    public EJSRemoteStatelessParticipantGroupsHome_2a53e4ad() throws java.rmi.RemoteException {
        super();
    }

    public ParticipantGroups create()
                    throws java.rmi.RemoteException, javax.ejb.CreateException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        com.alvilin.server.ejb.security.ParticipantGroups result = null;
        // The support object is borrowed before the try block so the finally clause can always
        // hand it back, even when preInvoke itself fails.
        support = container.getEJSDeployedSupport(this);
        try
        {
            // The argument array is built only when the container reports that JACC authorization
            // needs the call arguments; otherwise preInvoke receives null. create has no
            // parameters, so here the array is empty rather than null.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[0] ;
            }
            // Index 0 identifies create to the container, and postInvoke below must use the same
            // index. preInvoke returns the home bean, which is cast before the call.
            result = ((EJSStatelessParticipantGroupsHomeBean_2a53e4ad)container.preInvoke(this, 0, support, args)).create();
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (javax.ejb.CreateException ex)
        {
            // CreateException is the declared failure, so it is marked as checked and rethrown
            // unchanged to the remote caller.
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            // Any other throwable is marked unchecked and wrapped in a RemoteException with the
            // original kept as its cause, since a remote method may throw only what its signature
            // declares.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 0, support);
            }
            finally
            {
                // The nested finally returns the support object to the container even if
                // postInvoke throws.
                container.putEJSDeployedSupport(support);
            }
        }
        return result;
    }

    public javax.ejb.EJBMetaData getEJBMetaData()
                    throws java.rmi.RemoteException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        javax.ejb.EJBMetaData result = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[0] ;
            }
            // Index 1 identifies getEJBMetaData. This method declares no checked bean exception,
            // so only the unchecked paths exist.
            result = ((EJSStatelessParticipantGroupsHomeBean_2a53e4ad)container.preInvoke(this, 1, support, args)).getEJBMetaData();
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, support);
            }
            finally
            {
                container.putEJSDeployedSupport(support);
            }
        }
        return result;
    }

    public javax.ejb.HomeHandle getHomeHandle()
                    throws java.rmi.RemoteException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        javax.ejb.HomeHandle result = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[0] ;
            }
            // Index 2 identifies getHomeHandle, again paired with the same index in postInvoke.
            result = ((EJSStatelessParticipantGroupsHomeBean_2a53e4ad)container.preInvoke(this, 2, support, args)).getHomeHandle();
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, support);
            }
            finally
            {
                container.putEJSDeployedSupport(support);
            }
        }
        return result;
    }

    public void remove(Object primaryKey)
                    throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // The key goes into the array so authorization can inspect it; the same value is
                // then passed on to the bean.
                args = new Object[1] ;
                args[0] = primaryKey;
            }
            ((EJSStatelessParticipantGroupsHomeBean_2a53e4ad)container.preInvoke(this, 3, support, args)).remove(primaryKey);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (javax.ejb.RemoveException ex)
        {
            // RemoveException is this method's declared failure and passes through unchanged after
            // being marked as checked.
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, support);
            }
            finally
            {
                container.putEJSDeployedSupport(support);
            }
        }
    }

    public void remove(javax.ejb.Handle handle)
                    throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        EJSDeployedSupport support = null;
        Object[] args = null;
        support = container.getEJSDeployedSupport(this);
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // The Handle overload uses index 4, distinct from index 3 for the primary-key
                // overload, so the container can tell the two remove methods apart.
                args = new Object[1] ;
                args[0] = handle;
            }
            ((EJSStatelessParticipantGroupsHomeBean_2a53e4ad)container.preInvoke(this, 4, support, args)).remove(handle);
        }
        catch (java.rmi.RemoteException e)
        {
            support.setUncheckedException(e);
        }
        catch (javax.ejb.RemoveException ex)
        {
            support.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable e)
        {
            support.setUncheckedException(e);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", e);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 4, support);
            }
            finally
            {
                // The support object goes back to the container on every exit path, including the
                // rethrows above.
                container.putEJSDeployedSupport(support);
            }
        }
    }
}
