/*
 * Exposes the authorization checks to remote clients by forwarding each call to the bean instance
 * the container supplies, with the same container bracket around every call. Each method takes a
 * per-call support object from the container and asks whether the container's JACC authorization
 * needs the call's arguments. If it does, the method packs those arguments into an Object array
 * for preInvoke. preInvoke returns the bean, the bean method computes the result, and then
 * postInvoke runs with the same method index before the support object is handed back. Application
 * exceptions pass through unchanged, while any other throwable reaches the caller as a
 * RemoteException.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Set;

// Remote wrapper that routes each call through the container to the AuthorizationAPIBean.
public class EJSRemoteStatelessAuthorizationAPI_4b14d53b extends EJSWrapper
    implements AuthorizationAPIInterface
{ 
    /**
     * Empty because the class declares no fields of its own; the container field used by every
     * method is inherited from EJSWrapper.
     */
    public EJSRemoteStatelessAuthorizationAPI_4b14d53b()
        throws RemoteException
    {
    }

    /**
     * Forwards to the bean's canExecuteAction under method index 0. The index is the only part of
     * the bracket that differs between methods here, so preInvoke and postInvoke must get the same
     * number. Each method in this class uses its own index, from 0 through 16 in file order.
     */
    public boolean canExecuteAction(int actionId, Object bo)
        throws RemoteException, AlraNoException, AlraNoException
    {
        // Taken before the try so that the finally block can always return it through
        // putEJSDeployedSupport. Exception outcomes are recorded on it before it is passed to
        // postInvoke.
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        // Stays null unless the container reports that JACC needs the EJB arguments, so the
        // arguments are boxed and packed only when authorization asks for them.
        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // The array length equals the parameter count and the slots follow the parameter
                // order, actionId then bo. The int is boxed because an Object array cannot hold a
                // primitive.
                args = new Object[2];
                args[0] = new Integer(actionId);
                args[1] = bo;
            }

            // preInvoke receives index 0 and either the packed arguments or null, and its return
            // value is cast to the bean class. The catch blocks handle an exception thrown here
            // the same way as one thrown by the bean method, and the finally block still runs.
            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 0, ejss, args);
            // The bean's answer is stored rather than returned at once, so that postInvoke and the
            // release of the support object run before the method returns.
            result = beanRef.canExecuteAction(actionId, bo);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            // The application exception is marked as checked and rethrown unchanged. Callers see
            // the AlraNoException itself, not a RemoteException.
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            // Records the throwable as unchecked on ejss before the finally block hands ejss to
            // postInvoke, then wraps it as the cause of a RemoteException. Runtime exceptions and
            // errors therefore reach the remote caller only in that form. For example, a
            // NullPointerException from the bean arrives as a RemoteException whose getCause() is
            // that NullPointerException.
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // The nested try makes putEJSDeployedSupport run even when postInvoke itself throws.
            // Without it, the support object taken at the start would not be given back to the
            // container on that path.
            try
            {
                // Uses index 0 again, matching the preInvoke call. postInvoke runs whether the
                // bean returned normally or threw.
                container.postInvoke(this, 0, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Same bracket as canExecuteAction but under index 1, with a collection of business objects in
     * place of a single one.
     */
    public boolean canExecutesAction(int actionId, Collection boList)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = new Integer(actionId);
                // Stores the caller's collection reference itself in the argument slot, so JACC
                // sees the same collection that the bean receives.
                args[1] = boList;
            }

            // Index 1 here must stay equal to the one passed to postInvoke below. Reusing another
            // method's number would give the container the wrong method for this call.
            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 1, ejss, args);
            result = beanRef.canExecutesAction(actionId, boList);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            // Marked checked and rethrown; the exception reaches the caller only after postInvoke
            // and putEJSDeployedSupport in the finally block have run.
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, ejss);
            }
            finally
            {
                // Runs last on every path, including when postInvoke throws, so each support
                // object taken at entry is put back exactly once.
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canReassignToRole under index 2. Both parameters are BigDecimal objects, so they go
     * into the argument array as they are, with no boxing.
     */
    public boolean canReassignToRole(BigDecimal itemId, BigDecimal newRoleId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = itemId;
                args[1] = newRoleId;
            }

            // The cast relies on the container returning an AuthorizationAPIBean for this wrapper.
            // If it returns another type, the ClassCastException falls into the Throwable catch
            // and becomes a RemoteException.
            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 2, ejss, args);
            result = beanRef.canReassignToRole(itemId, newRoleId);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            // Any failure that is neither a RemoteException nor an AlraNoException ends up here,
            // including errors thrown by preInvoke.
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canReassignToUser under index 3. It mirrors canReassignToRole, but slot 1 holds the
     * new user id instead of a role id.
     */
    public boolean canReassignToUser(BigDecimal itemId, BigDecimal newUserId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = itemId;
                args[1] = newUserId;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 3, ejss, args);
            // The bean answers for the item id and the new user id exactly as passed; the wrapper
            // neither checks nor converts them.
            result = beanRef.canReassignToUser(itemId, newUserId);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canReassignsToRole under index 4, with one item id and a collection of roles. The
     * collection is passed to JACC and to the bean by reference.
     */
    public boolean canReassignsToRole(BigDecimal itemId, Collection roleList)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = itemId;
                args[1] = roleList;
            }

            // Index 4 ties this call to canReassignsToRole, so it must match the postInvoke call
            // in the finally block.
            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 4, ejss, args);
            result = beanRef.canReassignsToRole(itemId, roleList);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 4, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canReassignsToUser under index 5. It takes the same shape as canReassignsToRole,
     * with a collection of user ids in place of roles.
     */
    public boolean canReassignsToUser(BigDecimal itemId, Collection userIds)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = itemId;
                args[1] = userIds;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 5, ejss, args);
            result = beanRef.canReassignsToUser(itemId, userIds);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            // The checked outcome is set on ejss before rethrowing, so the record is already there
            // when the finally block passes ejss to postInvoke.
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 5, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canSearchOnRole under index 6. It is the first of the single-argument methods, so
     * the argument array has length one when it is built.
     */
    public boolean canSearchOnRole(BigDecimal roleId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // One slot, because the method has one parameter. JACC gets the same BigDecimal
                // reference that the bean receives.
                args = new Object[1];
                args[0] = roleId;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 6, ejss, args);
            result = beanRef.canSearchOnRole(roleId);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 6, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canSearchOnRoles under index 7; the collection of role ids is the only argument.
     */
    public boolean canSearchOnRoles(Collection roleIds)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = roleIds;
            }

            // With only one argument, the array is either null or holds just the collection;
            // preInvoke gets index 7 either way.
            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 7, ejss, args);
            result = beanRef.canSearchOnRoles(roleIds);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 7, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canSearchOnUser under index 8, a single-id counterpart of canSearchOnRole.
     */
    public boolean canSearchOnUser(BigDecimal userId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = userId;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 8, ejss, args);
            result = beanRef.canSearchOnUser(userId);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // postInvoke must receive the same index, 8, that preInvoke received a few lines
                // above.
                container.postInvoke(this, 8, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canSearchOnUsers under index 9, with a collection of user ids as the only argument.
     */
    public boolean canSearchOnUsers(Collection userIds)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = userIds;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 9, ejss, args);
            result = beanRef.canSearchOnUsers(userIds);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            // Wraps the throwable so that the remote interface's RemoteException is the only
            // non-application exception a caller sees from canSearchOnUsers.
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 9, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canViewInstance under index 10, passing the instance key unchanged to both JACC and
     * the bean.
     */
    public boolean canViewInstance(BigDecimal instancePk)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = instancePk;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 10, ejss, args);
            result = beanRef.canViewInstance(instancePk);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Index 10 is repeated here. When a method is added or removed, every index in
                // both the preInvoke and postInvoke calls must be kept in step with the
                // container's numbering.
                container.postInvoke(this, 10, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canViewInstances under index 11, the collection form of canViewInstance.
     */
    public boolean canViewInstances(Collection instancePks)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = instancePks;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 11, ejss, args);
            result = beanRef.canViewInstances(instancePks);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            // Application failures from the bean's collection check reach the caller as
            // AlraNoException, not wrapped.
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 11, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canViewTask under index 12 with one task id.
     */
    public boolean canViewTask(BigDecimal taskId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = taskId;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 12, ejss, args);
            // The boolean from the bean is held until after the finally block, as in the other
            // methods.
            result = beanRef.canViewTask(taskId);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 12, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canViewTasks under index 13, the collection form of canViewTask.
     */
    public boolean canViewTasks(Collection taskIds)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = taskIds;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 13, ejss, args);
            result = beanRef.canViewTasks(taskIds);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 13, ejss);
            }
            finally
            {
                // The inner finally releases the support object even if postInvoke fails for index
                // 13.
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards processHelp_canEdit under index 14 with one BigDecimal id.
     */
    public boolean processHelp_canEdit(BigDecimal id)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = id;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 14, ejss, args);
            // The bean method with the same name decides the answer; the wrapper adds only the
            // container bracket around it.
            result = beanRef.processHelp_canEdit(id);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 14, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards processHelp_canView under index 15, with the same single-id shape as
     * processHelp_canEdit.
     */
    public boolean processHelp_canView(BigDecimal id)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        boolean result = false;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = id;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 15, ejss, args);
            result = beanRef.processHelp_canView(id);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Matches index 15 from preInvoke; postInvoke runs before any exception from the
                // bean propagates.
                container.postInvoke(this, 15, ejss);
            }
            finally
            {
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }

    /**
     * Forwards canExecuteActionBulk under index 16, the highest index in this class. Unlike every
     * other method it returns a Set rather than a boolean, so its result variable starts as null
     * instead of false.
     */
    public Set canExecuteActionBulk(int actionId, Collection bos)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport ejss = container.getEJSDeployedSupport(this);

        Object args[] = (Object[]) null;
        Set result = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                // Boxed into the argument array the same way as in canExecuteAction, with the
                // collection in slot 1.
                args[0] = new Integer(actionId);
                args[1] = bos;
            }

            AuthorizationAPIBean beanRef = (AuthorizationAPIBean)container.preInvoke(this, 16, ejss, args);
            // Stores the Set reference from the bean unchanged; the wrapper neither copies nor
            // inspects its contents.
            result = beanRef.canExecuteActionBulk(actionId, bos);
        }
        catch (java.rmi.RemoteException ex)
        {
            ejss.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            ejss.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            ejss.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 16, ejss);
            }
            finally
            {
                // Last step of the bracket for the bulk call, and it runs on every exit path.
                container.putEJSDeployedSupport(ejss);
            }
        }

        return result;
    }
}
