/*
 * Exposes the authorization checks of AuthorizationAPIFacadeBean to remote callers by routing each
 * call through the container inherited from EJSWrapper. Every method follows one order: borrow an
 * EJSDeployedSupport, build an argument array only when doesJaccNeedsEJBArguments says so, call
 * preInvoke with the method's fixed index to get the bean instance, delegate to the bean, then
 * call postInvoke and hand the support object back. AlraNoException reaches the caller unchanged.
 * Any other Throwable except RemoteException is wrapped in a new RemoteException with the original
 * as cause. The only shared state is the inherited container field, and nothing is kept between
 * calls.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Set;

/**
 * Holds no fields of its own and every method dereferences the inherited container field, so that
 * field has to be set before any call is made.
 */
public class EJSRemoteStatelessAuthorizationAPIFacade_55951ae2 extends EJSWrapper implements AuthorizationAPIFacadeInterface {

    /**
     * Does nothing beyond the implicit super() call; all per-call state is obtained from the
     * container inside each method.
     */
    public EJSRemoteStatelessAuthorizationAPIFacade_55951ae2()
        throws RemoteException {
    }

    /**
     * Asks the bean whether action i may be executed on object, passing index 0 to both preInvoke
     * and postInvoke; every method in this class pairs the two calls with the same index, 0
     * through 16 in declaration order.
     */
    public boolean canExecuteAction(int i, Object object)
        throws AlraNoException, RemoteException
    {
        // The support object is borrowed here and handed back in the inner finally, so each call
        // takes exactly one and returns exactly one whatever the outcome.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Stays null unless the container reports that JACC needs the EJB arguments, in which case
        // preInvoke receives null and no array is allocated.
        Object param[] = null;
        // Defaults to FALSE so the unboxing at the end has a non-null value even when no bean
        // result is stored and no exception leaves the method.
        Object result = Boolean.FALSE;
        try {
            // Asked on every call rather than once, so the arguments are packed only for
            // invocations where the container says they are needed.
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[2];
                // The int is boxed because the array holds objects; for example
                // canExecuteAction(5, obj) yields param = {Integer 5, obj} in parameter order.
                param[0] = new Integer(i);
                param[1] = object;
            }
            // preInvoke supplies the bean instance for this call; if the cast fails, the
            // ClassCastException falls into the Throwable handler below and the caller sees a
            // RemoteException.
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 0, s, param);
            // The primitive result is mapped to the shared Boolean constants so one Object
            // variable can carry the value out of the try block.
            result = bean.canExecuteAction(i, object) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            // A RemoteException from preInvoke or the bean is recorded as unchecked on the support
            // object, which postInvoke then receives in the finally block.
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            // The bean's declared exception is recorded as a checked exception and then rethrown
            // unchanged, so the caller sees the same AlraNoException instance.
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            // Runtime exceptions and errors from the container or the bean are recorded first so
            // postInvoke sees the failure, then wrapped with the original kept as the cause.
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            // postInvoke runs on every path, including the rethrow of AlraNoException and the
            // wrapped RemoteException, so each preInvoke is matched by exactly one postInvoke.
            try {
                container.postInvoke(this, 0, s);
            } finally {
                // The nested finally returns the support object to the container even if
                // postInvoke itself throws.
                container.putEJSDeployedSupport(s);
            }
        }
        // The cast always holds here because result is only ever assigned Boolean.TRUE or
        // Boolean.FALSE in this method.
        return ((Boolean)result).booleanValue();
    }

    /**
     * Same flow as canExecuteAction but with index 1, handing a whole collection to the bean's
     * plural check instead of a single object.
     */
    public boolean canExecutesAction(int i, Collection collection)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[2];
                param[0] = new Integer(i);
                param[1] = collection;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 1, s, param);
            // The collection reference goes to the bean exactly as received; how null or empty
            // collections are treated is decided by the bean, not here.
            result = bean.canExecutesAction(i, collection) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 1, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Takes two BigDecimal values under index 2; since BigDecimal is already an object, param
     * holds both references in call order with no boxing.
     */
    public boolean canReassignToRole(BigDecimal bigdecimal, BigDecimal bigdecimal1)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[2];
                param[0] = bigdecimal;
                param[1] = bigdecimal1;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 2, s, param);
            result = bean.canReassignToRole(bigdecimal, bigdecimal1) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 2, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Identical in structure to canReassignToRole; only the index 3 and the bean method called
     * differ, so the argument packing and exception handling must be kept in step between them.
     */
    public boolean canReassignToUser(BigDecimal bigdecimal, BigDecimal bigdecimal1)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[2];
                param[0] = bigdecimal;
                param[1] = bigdecimal1;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 3, s, param);
            result = bean.canReassignToUser(bigdecimal, bigdecimal1) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 3, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Index 4; a single BigDecimal is paired with a collection, stored in param as {bigdecimal,
     * collection} when JACC needs the arguments.
     */
    public boolean canReassignsToRole(BigDecimal bigdecimal, Collection collection)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[2];
                param[0] = bigdecimal;
                param[1] = collection;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 4, s, param);
            result = bean.canReassignsToRole(bigdecimal, collection) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 4, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Index 5; same argument shape as canReassignsToRole, delegating to the user variant of the
     * bean check.
     */
    public boolean canReassignsToUser(BigDecimal bigdecimal, Collection collection)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[2];
                param[0] = bigdecimal;
                param[1] = collection;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 5, s, param);
            result = bean.canReassignsToUser(bigdecimal, collection) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 5, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Single-argument check under index 6, so the JACC argument array has length 1.
     */
    public boolean canSearchOnRole(BigDecimal bigdecimal)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[1];
                param[0] = bigdecimal;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 6, s, param);
            result = bean.canSearchOnRole(bigdecimal) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 6, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Index 7; the collection form of canSearchOnRole, passing the collection straight to the
     * bean.
     */
    public boolean canSearchOnRoles(Collection collection)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[1];
                param[0] = collection;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 7, s, param);
            result = bean.canSearchOnRoles(collection) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 7, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Index 8; one BigDecimal argument, packed into a one-element array only when JACC needs it.
     */
    public boolean canSearchOnUser(BigDecimal bigdecimal)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[1];
                param[0] = bigdecimal;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 8, s, param);
            result = bean.canSearchOnUser(bigdecimal) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 8, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Index 9; the collection form of canSearchOnUser.
     */
    public boolean canSearchOnUsers(Collection collection)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[1];
                param[0] = collection;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 9, s, param);
            result = bean.canSearchOnUsers(collection) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 9, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Index 10; one BigDecimal argument delegated to the bean's instance view check.
     */
    public boolean canViewInstance(BigDecimal bigdecimal)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[1];
                param[0] = bigdecimal;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 10, s, param);
            result = bean.canViewInstance(bigdecimal) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 10, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Index 11; the collection form of canViewInstance.
     */
    public boolean canViewInstances(Collection collection)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[1];
                param[0] = collection;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 11, s, param);
            result = bean.canViewInstances(collection) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 11, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Index 12; one BigDecimal argument delegated to the bean's task view check.
     */
    public boolean canViewTask(BigDecimal bigdecimal)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[1];
                param[0] = bigdecimal;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 12, s, param);
            result = bean.canViewTask(bigdecimal) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 12, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Index 13; the collection form of canViewTask.
     */
    public boolean canViewTasks(Collection collection)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[1];
                param[0] = collection;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 13, s, param);
            result = bean.canViewTasks(collection) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 13, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Index 14; one BigDecimal argument with the same FALSE default and exception handling as the
     * other boolean checks.
     */
    public boolean processHelp_canEdit(BigDecimal bigdecimal)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[1];
                param[0] = bigdecimal;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 14, s, param);
            result = bean.processHelp_canEdit(bigdecimal) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 14, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * Index 15, the last of the boolean checks; structure matches processHelp_canEdit apart from
     * the index and the bean method called.
     */
    public boolean processHelp_canView(BigDecimal bigdecimal)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = Boolean.FALSE;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[1];
                param[0] = bigdecimal;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 15, s, param);
            result = bean.processHelp_canView(bigdecimal) ? Boolean.TRUE : Boolean.FALSE;
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 15, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return ((Boolean)result).booleanValue();
    }

    /**
     * The only method returning an object rather than a boolean, using index 16; result starts as
     * null instead of FALSE, so the caller gets null when no bean result is stored and no
     * exception escapes.
     */
    public Set canExecuteActionBulk(int i, Collection collection)
        throws AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object param[] = null;
        Object result = null;
        try {
            if(container.doesJaccNeedsEJBArguments(this)) {
                param = new Object[2];
                // As in canExecuteAction, the int is boxed for the array; canExecuteActionBulk(3,
                // ids) gives param = {Integer 3, ids}.
                param[0] = new Integer(i);
                param[1] = collection;
            }
            AuthorizationAPIFacadeBean bean = (AuthorizationAPIFacadeBean)container.preInvoke(this, 16, s, param);
            // The bean's return value is stored directly, with no boxing or conversion in this
            // method.
            result = bean.canExecuteActionBulk(i, collection);
        } catch(RemoteException e) {
            s.setUncheckedException(e);
        } catch(AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        } catch(Throwable e) {
            s.setUncheckedException(e);
            throw new RemoteException("bean method raised unchecked exception", e);
        } finally {
            try {
                container.postInvoke(this, 16, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        // Casting null to Set yields null, so an absent result reaches the caller as null rather
        // than raising an error here.
        return (Set)result;
    }
}
