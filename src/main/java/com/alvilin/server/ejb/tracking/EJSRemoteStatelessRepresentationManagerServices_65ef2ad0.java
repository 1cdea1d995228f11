/*
 * Forwards remote calls for the pending-action operations to a RepresentationManagerServicesBean
 * instance that the EJB container supplies. Each of the eight methods brackets its bean call with
 * preInvoke and postInvoke under its own fixed index, 0 through 7. Each also borrows an
 * EJSDeployedSupport and returns it in an inner finally. The list or script argument goes straight
 * to the bean, and it is also packed into the array given to preInvoke when the container requests
 * arguments. The three preview methods and createBatchScriptForPendingActions return the bean's
 * String; the prepare methods and processPendingActions return nothing.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

public class EJSRemoteStatelessRepresentationManagerServices_65ef2ad0 extends EJSWrapper implements RepresentationManagerServices
{
    public EJSRemoteStatelessRepresentationManagerServices_65ef2ad0() throws java.rmi.RemoteException
    {
    }

    /**
     * Index 0. There are no parameters, so the container gets an empty array when it asks for
     * arguments and null otherwise.
     */
    public java.lang.String createBatchScriptForPendingActions() throws java.rmi.RemoteException, AlraNoException, AlraNoException
    {
        // The support object belongs to this one call. It is taken here, receives any recorded
        // exception, and goes back to the container in the inner finally below.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.lang.String result = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{  };
            }
            // The cast assumes preInvoke returns the bean class behind this wrapper. A
            // ClassCastException would be thrown inside the try, land in the Throwable handler and
            // reach the caller as a RemoteException.
            RepresentationManagerServicesBean beanRef = (RepresentationManagerServicesBean) container.preInvoke(this, 0, s, args);
            result = beanRef.createBatchScriptForPendingActions();
        }
        catch (java.rmi.RemoteException ex18)
        {
            s.setUncheckedException(ex18);
        }
        catch (AlraNoException ex19)
        {
            // AlraNoException is recorded as checked and rethrown as is. The catch has to come
            // before the Throwable handler, otherwise callers would get it wrapped in a
            // RemoteException.
            s.setCheckedException(ex19);
            throw ex19;
        }
        catch (Throwable ex20)
        {
            // Every other exception or error is recorded as unchecked, then wrapped together with
            // its cause, because only RemoteException and AlraNoException may leave this
            // method.
            s.setUncheckedException(ex20);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex20);
        }
        finally
        {
            // postInvoke gets the same index and support object as preInvoke, so any exception
            // recorded above is on that object when it runs. putEJSDeployedSupport still runs if
            // postInvoke throws.
            try
            {
                container.postInvoke(this, 0, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 1. activityIds is forwarded unchanged, and the wrapper does not look at it, so a null
     * or empty list is handled, or not, by the bean.
     */
    public java.lang.String previewCleanActions(java.util.List activityIds) throws java.rmi.RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.lang.String result = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // The array holds the very list reference the bean receives, not a copy.
                args = new Object[]{ activityIds };
            }
            RepresentationManagerServicesBean beanRef = (RepresentationManagerServicesBean) container.preInvoke(this, 1, s, args);
            result = beanRef.previewCleanActions(activityIds);
        }
        catch (java.rmi.RemoteException ex21)
        {
            s.setUncheckedException(ex21);
        }
        catch (AlraNoException ex22)
        {
            s.setCheckedException(ex22);
            throw ex22;
        }
        catch (Throwable ex23)
        {
            s.setUncheckedException(ex23);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex23);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 2. Same shape as previewCleanActions, differing only in the index and the bean method
     * called.
     */
    public java.lang.String previewConsolidateActions(java.util.List activityIds) throws java.rmi.RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.lang.String result = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{ activityIds };
            }
            RepresentationManagerServicesBean beanRef = (RepresentationManagerServicesBean) container.preInvoke(this, 2, s, args);
            result = beanRef.previewConsolidateActions(activityIds);
        }
        catch (java.rmi.RemoteException ex24)
        {
            s.setUncheckedException(ex24);
        }
        catch (AlraNoException ex25)
        {
            s.setCheckedException(ex25);
            throw ex25;
        }
        catch (Throwable ex26)
        {
            s.setUncheckedException(ex26);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex26);
        }
        finally
        {
            try
            {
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
     * Index 3. Again the same pattern as the other preview methods, with its own index.
     */
    public java.lang.String previewUpgradeActions(java.util.List activityIds) throws java.rmi.RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        java.lang.String result = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{ activityIds };
            }
            RepresentationManagerServicesBean beanRef = (RepresentationManagerServicesBean) container.preInvoke(this, 3, s, args);
            result = beanRef.previewUpgradeActions(activityIds);
        }
        catch (java.rmi.RemoteException ex27)
        {
            s.setUncheckedException(ex27);
        }
        catch (AlraNoException ex28)
        {
            s.setCheckedException(ex28);
            throw ex28;
        }
        catch (Throwable ex29)
        {
            s.setUncheckedException(ex29);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex29);
        }
        finally
        {
            try
            {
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
     * Index 4. There is no result variable because nothing is returned, so the prepare methods
     * report problems to the caller only through exceptions.
     */
    public void prepareCleanActions(java.util.List activityIds) throws java.rmi.RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // A new array is built on every call, so no argument state is shared between calls
                // through it.
                args = new Object[]{ activityIds };
            }
            RepresentationManagerServicesBean beanRef = (RepresentationManagerServicesBean) container.preInvoke(this, 4, s, args);
            beanRef.prepareCleanActions(activityIds);
        }
        catch (java.rmi.RemoteException ex30)
        {
            s.setUncheckedException(ex30);
        }
        catch (AlraNoException ex31)
        {
            s.setCheckedException(ex31);
            throw ex31;
        }
        catch (Throwable ex32)
        {
            s.setUncheckedException(ex32);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex32);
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
    }

    /**
     * Index 5. Same handling as prepareCleanActions.
     */
    public void prepareConsolidateActions(java.util.List activityIds) throws java.rmi.RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{ activityIds };
            }
            RepresentationManagerServicesBean beanRef = (RepresentationManagerServicesBean) container.preInvoke(this, 5, s, args);
            beanRef.prepareConsolidateActions(activityIds);
        }
        catch (java.rmi.RemoteException ex33)
        {
            s.setUncheckedException(ex33);
        }
        catch (AlraNoException ex34)
        {
            s.setCheckedException(ex34);
            throw ex34;
        }
        catch (Throwable ex35)
        {
            s.setUncheckedException(ex35);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex35);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 5, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 6. Same handling as the other prepare methods.
     */
    public void prepareUpgradeActions(java.util.List activityIds) throws java.rmi.RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{ activityIds };
            }
            RepresentationManagerServicesBean beanRef = (RepresentationManagerServicesBean) container.preInvoke(this, 6, s, args);
            beanRef.prepareUpgradeActions(activityIds);
        }
        catch (java.rmi.RemoteException ex36)
        {
            s.setUncheckedException(ex36);
        }
        catch (AlraNoException ex37)
        {
            s.setCheckedException(ex37);
            throw ex37;
        }
        catch (Throwable ex38)
        {
            // Error subclasses such as OutOfMemoryError also end up here because the catch is on
            // Throwable, and they too reach the caller wrapped.
            s.setUncheckedException(ex38);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex38);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 6, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 7. The only method that takes a String rather than a list. The script is placed in the
     * argument array the same way the lists are.
     */
    public void processPendingActions(java.lang.String conflictedIdsScript) throws java.rmi.RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[]{ conflictedIdsScript };
            }
            RepresentationManagerServicesBean beanRef = (RepresentationManagerServicesBean) container.preInvoke(this, 7, s, args);
            beanRef.processPendingActions(conflictedIdsScript);
        }
        catch (java.rmi.RemoteException ex39)
        {
            s.setUncheckedException(ex39);
        }
        catch (AlraNoException ex40)
        {
            s.setCheckedException(ex40);
            throw ex40;
        }
        catch (Throwable ex41)
        {
            // Example: a NullPointerException thrown by processPendingActions is recorded as
            // unchecked and arrives at the caller as a RemoteException with that exception as its
            // cause.
            s.setUncheckedException(ex41);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex41);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 7, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }
}
