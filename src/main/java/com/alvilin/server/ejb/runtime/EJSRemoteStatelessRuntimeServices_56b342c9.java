/*
 * Forwards each remote RuntimeServices call to a RuntimeServicesBean instance that the EJB
 * container supplies, and wraps every call in the same container bracket. Each method borrows an
 * EJSDeployedSupport object and packs its arguments into an Object array when the container's JACC
 * check asks for them. It then calls preInvoke with a fixed method index to get the bean and
 * delegates to it. In a finally block it always runs postInvoke with that same index and hands the
 * support object back. AlraNoException passes through unchanged, a RemoteException is recorded on
 * the support object, and any other Throwable is recorded and wrapped in a new RemoteException.
 * The class declares no fields of its own; every call goes through the inherited container
 * reference.
 */
package com.alvilin.server.ejb.runtime;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;

import java.rmi.RemoteException;

/**
 * Remote wrapper for the stateless bean: it extends EJSWrapper, whose container field every method
 * here uses, and implements RuntimeServices by delegation. The indices 0 through 43 given to
 * preInvoke and postInvoke are each used by exactly one method, so the overloaded pairs are told
 * apart by index rather than by name. Inside a method both calls must carry the same index. Adding
 * a method means picking an index no other method uses and repeating it in both places.
 */
public class EJSRemoteStatelessRuntimeServices_56b342c9 extends EJSWrapper implements RuntimeServices
{
    /**
     * Declares RemoteException, so code that creates the wrapper must handle that checked
     * exception. The body adds nothing beyond the implicit superclass constructor call.
     */
    public EJSRemoteStatelessRuntimeServices_56b342c9()
                    throws RemoteException
    {
    }

    /**
     * Shows the bracket that every method below repeats, under index 0. It delegates snapshotId
     * and workflowUcaId to the bean and returns the bean's boolean answer.
     */
    public boolean isUCAFavoriteEnabled(com.alvilin.client.persistence.common.ID snapshotId, com.alvilin.client.persistence.common.ID workflowUcaId)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        // Borrowed from the container for this one invocation and handed back in the innermost
        // finally block. preInvoke, the catch blocks and postInvoke all read or write this object,
        // so the same instance must flow through all of them.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Stays null unless the container asks for the arguments. In that case preInvoke receives
        // null instead of an array.
        Object[] objArray = null;
        // Starts as false and changes only when the bean call returns. If the RemoteException
        // branch completes without throwing and postInvoke returns normally, this initial false is
        // what the caller gets.
        boolean _EJS_result = false;
        try {
            // The array carries values by position only, so the packing order must follow the
            // parameter order: snapshotId at 0, workflowUcaId at 1.
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=snapshotId;
                objArray[1]=workflowUcaId;
            }
            // preInvoke returns the bean instance typed as Object, hence the cast. Because
            // preInvoke sits in the same try as the bean call, a failure from either one goes
            // through the same catch blocks. If preInvoke fails, the bean method is never reached.
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 0, s, objArray));
            // The result is a primitive boolean, so there is no null case to handle.
            _EJS_result = beanRef.isUCAFavoriteEnabled(snapshotId, workflowUcaId);
        }
        catch (RemoteException ex) {
            // Records the exception on s as unchecked but does not rethrow it in this block.
            // Control then passes through the finally block to the return statement unless
            // postInvoke throws.
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            // Only this branch records the exception as checked. It is then rethrown unchanged, so
            // the caller receives the bean's own AlraNoException.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            // Catches everything the two branches above do not, including runtime exceptions and
            // Errors from the bean or from preInvoke, and records it as unchecked before wrapping.
            s.setUncheckedException(ex);
            // The original exception is kept as the cause. The caller only ever sees
            // AlraNoException or RemoteException.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // The nested try makes the support object go back to the container even when
            // postInvoke throws. By Java's finally rules, an exception from postInvoke replaces
            // any exception already on its way out of the try or catch blocks.
            try {
                container.postInvoke(this, 0, s);
            }
            finally {
                // Runs on every path, normal or exceptional, as the last container call of the
                // invocation.
                container.putEJSDeployedSupport(s);
            }
        }
        // Reached only when no catch block threw and postInvoke returned normally.
        return _EJS_result;
    }

    /**
     * Same bracket under index 1. snapshotId and workflowWebServiceId go to the bean unchanged and
     * in parameter order.
     */
    public boolean isWebServiceFavoriteEnabled(com.alvilin.client.persistence.common.ID snapshotId, com.alvilin.client.persistence.common.ID workflowWebServiceId)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        // A fresh support object per call; nothing is shared with the previous method's
        // invocation.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        boolean _EJS_result = false;
        try {
            // Two elements in parameter order, so the container sees snapshotId at 0 and
            // workflowWebServiceId at 1.
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=snapshotId;
                objArray[1]=workflowWebServiceId;
            }
            // Index 1 must match the postInvoke call in this method's finally block.
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 1, s, objArray));
            _EJS_result = beanRef.isWebServiceFavoriteEnabled(snapshotId, workflowWebServiceId);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            // The bean's own AlraNoException is marked as checked and rethrown as is, so callers
            // can catch that type directly instead of unwrapping a RemoteException.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            // The message text is the same in every method, so the wrapped cause is what separates
            // one failure from another.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 1, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Three-argument delegation under index 2. item0, user1 and context2 go to the bean unchanged,
     * in the same order in which they are packed for the container.
     */
    public boolean itemIsExposedToUser(com.alvilin.client.persistence.common.Reference item0, com.alvilin.client.persistence.common.ID user1, com.alvilin.client.persistence.common.versioning.VersioningContext context2)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        boolean _EJS_result = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The array length equals the parameter count, here 3, with context2 last at
                // position 2.
                objArray = new Object[3];
                objArray[0]=item0;
                objArray[1]=user1;
                objArray[2]=context2;
            }
            // The cast to RuntimeServicesBean is the same in every method. All 44 indices resolve
            // to an instance of that one bean type.
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 2, s, objArray));
            _EJS_result = beanRef.itemIsExposedToUser(item0, user1, context2);
        }
        catch (RemoteException ex) {
            // As in every method, this branch records the exception without rethrowing it. The
            // boolean result then stays at its initial false unless postInvoke throws.
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 2, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * First method without parameters, under index 3. Its result is an object reference, so the
     * default returned is null rather than false.
     */
    public com.alvilin.client.persistence.HolidaySchedule getDefaultHolidaySchedule()
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        // Null unless the bean call completes and assigns a value.
        com.alvilin.client.persistence.HolidaySchedule _EJS_result = null;
        try {
            // With no parameters, the array is created empty rather than left null. Whenever the
            // container asks for arguments it therefore gets an array, even one of length 0, while
            // null still means the arguments were not requested.
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[0];
            }
            // Index 3 is unique to this method and reappears only in this method's postInvoke
            // call.
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 3, s, objArray));
            _EJS_result = beanRef.getDefaultHolidaySchedule();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 3, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 4. The single VersioningContext argument is packed at position 0 when the container
     * asks for arguments, and it is forwarded to the bean unchanged.
     */
    public com.alvilin.client.persistence.InstallationStatus getInstallationStatus(com.alvilin.client.persistence.common.versioning.VersioningContext context0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        com.alvilin.client.persistence.InstallationStatus _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=context0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 4, s, objArray));
            // The bean's InstallationStatus is returned as is. No null check or conversion happens
            // in this wrapper.
            _EJS_result = beanRef.getInstallationStatus(context0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            // Only a checked AlraNoException is rethrown untouched. Every other failure type
            // leaves this method as a RemoteException or, in the RemoteException branch, is only
            // recorded.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 4, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 5, no parameters. Same shape as getDefaultHolidaySchedule, including the empty array
     * when arguments are requested and the null default.
     */
    public com.alvilin.client.persistence.TimeSchedule getDefaultTimeSchedule()
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        com.alvilin.client.persistence.TimeSchedule _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[0];
            }
            // The bean is fetched anew from preInvoke on every call. This wrapper holds no
            // reference to it between invocations.
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 5, s, objArray));
            _EJS_result = beanRef.getDefaultTimeSchedule();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 5, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Indices 6 to 9 belong to four methods that take no parameters and each return a
     * VersioningContext; this one is index 6. They differ only in the index and in the bean method
     * they call.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getLegacyAdhocVersioningContext()
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        com.alvilin.client.persistence.common.versioning.VersioningContext _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[0];
            }
            // The index here and in the finally block must stay 6. If only one were changed, the
            // preInvoke and postInvoke calls of this method would name different methods.
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 6, s, objArray));
            _EJS_result = beanRef.getLegacyAdhocVersioningContext();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 6, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 7 of the four parameterless VersioningContext methods. It returns whatever the bean's
     * getLegacyDefaultVersioningContext returns, or null if the RemoteException branch completes
     * without throwing.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getLegacyDefaultVersioningContext()
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        com.alvilin.client.persistence.common.versioning.VersioningContext _EJS_result = null;
        try {
            // An empty array, not null, whenever the container asks for arguments.
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[0];
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 7, s, objArray));
            _EJS_result = beanRef.getLegacyDefaultVersioningContext();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 7, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 8 of the parameterless VersioningContext methods, delegating to
     * getLegacyPortalVersioningContext on the bean.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getLegacyPortalVersioningContext()
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        com.alvilin.client.persistence.common.versioning.VersioningContext _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[0];
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 8, s, objArray));
            _EJS_result = beanRef.getLegacyPortalVersioningContext();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            // Recording before wrapping leaves the original Throwable on s as well as in the cause
            // of the new RemoteException.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 8, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 9, the last of the four parameterless VersioningContext methods, delegating to
     * getTestingVersioningContext.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getTestingVersioningContext()
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        com.alvilin.client.persistence.common.versioning.VersioningContext _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[0];
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 9, s, objArray));
            _EJS_result = beanRef.getTestingVersioningContext();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 9, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 10. name0 is forwarded to the bean unchanged; this wrapper does not check it for null
     * or empty, so any such case is left to the bean.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getVersioningContextByName(String name0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        com.alvilin.client.persistence.common.versioning.VersioningContext _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                // The String is placed in the array as the same reference the bean receives.
                objArray[0]=name0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 10, s, objArray));
            _EJS_result = beanRef.getVersioningContextByName(name0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 10, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 11. A single VersioningContext goes in, and the bean's EJBWorkflowManagerResult comes
     * back without change.
     */
    public com.alvilin.component.common.workflow.EJBWorkflowManagerResult executeSingleInstallationService(com.alvilin.client.persistence.common.versioning.VersioningContext context0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        com.alvilin.component.common.workflow.EJBWorkflowManagerResult _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=context0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 11, s, objArray));
            // Any result object from the bean is returned to the remote caller as is, after
            // postInvoke has run.
            _EJS_result = beanRef.executeSingleInstallationService(context0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 11, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 12. id0 and id1 keep the same order in the array and in the bean call; swapping them
     * in only one place would give the container and the bean different argument orders.
     */
    public com.alvilin.data.SyncSnapshotPreview getSyncSnapshotPreview(com.alvilin.client.persistence.common.ID id0, com.alvilin.client.persistence.common.ID id1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        com.alvilin.data.SyncSnapshotPreview _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=id0;
                objArray[1]=id1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 12, s, objArray));
            // The result is held in _EJS_result and returned only after the finally block
            // completes.
            _EJS_result = beanRef.getSyncSnapshotPreview(id0, id1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 12, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 13. The Handle and the expression text are forwarded unchanged; this wrapper neither
     * evaluates nor checks the expression.
     */
    public String evaluateExpression(javax.ejb.Handle handle0, String expression1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        String _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                // The Handle is stored by reference at position 0 and the expression String at
                // position 1.
                objArray[0]=handle0;
                objArray[1]=expression1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 13, s, objArray));
            _EJS_result = beanRef.evaluateExpression(handle0, expression1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 13, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 14, no parameters. The String result starts as null and is replaced by the bean's
     * return value.
     */
    public String getDefaultTimeZone()
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        String _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Length 0 because the method has no parameters.
                objArray = new Object[0];
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 14, s, objArray));
            _EJS_result = beanRef.getDefaultTimeZone();
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 14, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 15. The raw List returned by the bean is handed back as the same reference, with no
     * element typing or copying in this wrapper.
     */
    public java.util.List executeInstallationService(com.alvilin.client.persistence.common.versioning.VersioningContext context0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=context0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 15, s, objArray));
            // The bean receives context0 exactly as the caller passed it.
            _EJS_result = beanRef.executeInstallationService(context0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 15, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * First of two overloads, under index 16 with one parameter; the two-parameter form uses index
     * 17. Because both share a name, the distinct index is what separates them in the preInvoke
     * and postInvoke calls.
     */
    public java.util.List getActiveFavoriteOfServiceExposeType(com.alvilin.client.persistence.TWProcess.ExposedType type0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=type0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 16, s, objArray));
            // Java selects the one-argument bean overload here from the single ExposedType
            // argument.
            _EJS_result = beanRef.getActiveFavoriteOfServiceExposeType(type0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 16, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 17, the two-parameter overload. The extra environmentVariableDefinitionId1 is packed
     * at position 1 and passed as the second bean argument.
     */
    public java.util.List getActiveFavoriteOfServiceExposeType(com.alvilin.client.persistence.TWProcess.ExposedType type0, com.alvilin.client.persistence.common.ID environmentVariableDefinitionId1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=type0;
                objArray[1]=environmentVariableDefinitionId1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 17, s, objArray));
            // Java selects the two-argument bean overload from the two arguments given.
            _EJS_result = beanRef.getActiveFavoriteOfServiceExposeType(type0, environmentVariableDefinitionId1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 17, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 18. condition0 is a UnaryPredicate passed to the bean as the same object. The wrapper
     * never applies the predicate itself.
     */
    public java.util.List getActiveFavoritesWithFilter(com.gartaro.langutil.templates.UnaryPredicate condition0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=condition0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 18, s, objArray));
            // Whatever list the bean builds with the predicate is returned unchanged.
            _EJS_result = beanRef.getActiveFavoritesWithFilter(condition0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 18, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 19, the two-parameter overload of getActiveFavoritesWithFilter. It adds
     * environmentVariableDefinitionId1 at position 1.
     */
    public java.util.List getActiveFavoritesWithFilter(com.gartaro.langutil.templates.UnaryPredicate condition0, com.alvilin.client.persistence.common.ID environmentVariableDefinitionId1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=condition0;
                objArray[1]=environmentVariableDefinitionId1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 19, s, objArray));
            _EJS_result = beanRef.getActiveFavoritesWithFilter(condition0, environmentVariableDefinitionId1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 19, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 20. Takes a primitive flag alongside the ID, so the flag has to be boxed before it can
     * go into the argument array.
     */
    public java.util.List getExposedItems(com.alvilin.client.persistence.common.ID id0, boolean processesOnly1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=id0;
                // An Object array cannot hold a primitive, so the flag is wrapped in a Boolean.
                // For example, processesOnly1 = true becomes a Boolean holding true at position 1,
                // while the bean call below still receives the primitive.
                objArray[1]=new Boolean(processesOnly1);
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 20, s, objArray));
            // The primitive processesOnly1 is passed directly, not the boxed copy from the array.
            _EJS_result = beanRef.getExposedItems(id0, processesOnly1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 20, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 21, the one-parameter form. The two-parameter overload that follows uses index 22.
     */
    public java.util.List getFavoriteOfServiceExposeType(com.alvilin.client.persistence.TWProcess.ExposedType type0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=type0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 21, s, objArray));
            // Delegates to the bean's one-argument getFavoriteOfServiceExposeType.
            _EJS_result = beanRef.getFavoriteOfServiceExposeType(type0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 21, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 22. Mirrors getActiveFavoriteOfServiceExposeType with two parameters but calls the
     * bean's getFavoriteOfServiceExposeType.
     */
    public java.util.List getFavoriteOfServiceExposeType(com.alvilin.client.persistence.TWProcess.ExposedType type0, com.alvilin.client.persistence.common.ID environmentVariableDefinitionId1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=type0;
                objArray[1]=environmentVariableDefinitionId1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 22, s, objArray));
            // The two arguments keep the order they have in the array.
            _EJS_result = beanRef.getFavoriteOfServiceExposeType(type0, environmentVariableDefinitionId1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 22, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 23, the one-parameter form of getFavoritesWithFilter. The predicate is forwarded
     * unchanged.
     */
    public java.util.List getFavoritesWithFilter(com.gartaro.langutil.templates.UnaryPredicate condition0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=condition0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 23, s, objArray));
            // The raw List from the bean is the return value, or null if the RemoteException
            // branch completes without throwing.
            _EJS_result = beanRef.getFavoritesWithFilter(condition0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 23, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 24, the two-parameter overload of getFavoritesWithFilter, adding
     * environmentVariableDefinitionId1 at position 1.
     */
    public java.util.List getFavoritesWithFilter(com.gartaro.langutil.templates.UnaryPredicate condition0, com.alvilin.client.persistence.common.ID environmentVariableDefinitionId1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=condition0;
                objArray[1]=environmentVariableDefinitionId1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 24, s, objArray));
            // Delegates to the bean's two-argument getFavoritesWithFilter.
            _EJS_result = beanRef.getFavoritesWithFilter(condition0, environmentVariableDefinitionId1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 24, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 25. Combines a SortedFilter with a primitive flag, so the array holds the filter
     * reference at 0 and a boxed Boolean at 1.
     */
    public java.util.List getInstalledSnapshots(com.alvilin.server.ejb.persistence.SortedFilter filter0, boolean activeSnapshotsOnly1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=filter0;
                // Boxed only for the container's argument array. For example, activeSnapshotsOnly1
                // = false is stored as a Boolean holding false.
                objArray[1]=new Boolean(activeSnapshotsOnly1);
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 25, s, objArray));
            // The bean call takes the primitive directly, so the boxing above has no effect on
            // what the bean sees.
            _EJS_result = beanRef.getInstalledSnapshots(filter0, activeSnapshotsOnly1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 25, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 26. instanceId0 alone is forwarded, and a List comes back.
     */
    public java.util.List getInstanceRunningInSnapshot(com.alvilin.client.persistence.common.ID instanceId0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=instanceId0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 26, s, objArray));
            // The bean's list is returned as the same reference.
            _EJS_result = beanRef.getInstanceRunningInSnapshot(instanceId0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 26, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 27, with three parameters. The boolean is last and therefore sits boxed at position 2,
     * after the filter at 0 and exposedSnapshotId1 at 1.
     */
    public java.util.List getSpecificInstalledSnapshot(com.alvilin.server.ejb.persistence.SortedFilter filter0, com.alvilin.client.persistence.common.ID exposedSnapshotId1, boolean activeSnapshotsOnly2)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[3];
                objArray[0]=filter0;
                objArray[1]=exposedSnapshotId1;
                // Boxed for the array only; the bean call below receives the primitive
                // activeSnapshotsOnly2.
                objArray[2]=new Boolean(activeSnapshotsOnly2);
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 27, s, objArray));
            // The argument order matches the array: filter0, exposedSnapshotId1,
            // activeSnapshotsOnly2.
            _EJS_result = beanRef.getSpecificInstalledSnapshot(filter0, exposedSnapshotId1, activeSnapshotsOnly2);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 27, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 28. timeScheduleId0 is the only argument, packed at position 0.
     */
    public java.util.List listTimePeriod(com.alvilin.client.persistence.common.ID timeScheduleId0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.List _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=timeScheduleId0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 28, s, objArray));
            // The List comes straight from the bean's listTimePeriod.
            _EJS_result = beanRef.listTimePeriod(timeScheduleId0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 28, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 29, the only method returning a Map. candidates0 is stored in the array and passed to
     * the bean as the same list reference, so both see one object.
     */
    public java.util.Map resolveAmbiguousNames(java.util.List candidates0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.Map _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=candidates0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 29, s, objArray));
            // The raw Map from the bean is returned unchanged after postInvoke completes.
            _EJS_result = beanRef.resolveAmbiguousNames(candidates0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 29, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Index 30, the only method returning a Set. context0 is forwarded unchanged.
     */
    public java.util.Set getSnapshotsMigratingInstances(com.alvilin.client.persistence.common.versioning.VersioningContext context0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        java.util.Set _EJS_result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=context0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 30, s, objArray));
            // The Set is returned as the bean produced it.
            _EJS_result = beanRef.getSnapshotsMigratingInstances(context0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 30, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * First method with a void result, under index 31. There is no result variable, so a
     * successful call simply ends after the finally block; the exception handling is the same as
     * in the methods above.
     */
    public void activateScheduledUCAs(com.alvilin.client.persistence.common.ID snapshotId)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=snapshotId;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 31, s, objArray));
            beanRef.activateScheduledUCAs(snapshotId);
        }
        catch (RemoteException ex) {
            // In a void method this branch leaves nothing to return. If postInvoke returns
            // normally, the caller sees an ordinary completion.
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 31, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 32. Passes timeScheduleId0 and timePeriodId1 to the bean in that order. Nothing is
     * returned.
     */
    public void addTimePeriodToTimeSchedule(com.alvilin.client.persistence.common.ID timeScheduleId0, com.alvilin.client.persistence.common.ID timePeriodId1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=timeScheduleId0;
                objArray[1]=timePeriodId1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 32, s, objArray));
            // Any result the bean call produces is limited to its side effects, since the method
            // returns nothing.
            beanRef.addTimePeriodToTimeSchedule(timeScheduleId0, timePeriodId1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 32, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 33. context0 at position 0 and status1 at position 1, then the same pair in the same
     * order to the bean.
     */
    public void changeInstallationStatus(com.alvilin.client.persistence.common.versioning.VersioningContext context0, com.alvilin.client.persistence.InstallationStatus status1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=context0;
                objArray[1]=status1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 33, s, objArray));
            // The InstallationStatus object is passed as the caller gave it, without validation
            // here.
            beanRef.changeInstallationStatus(context0, status1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 33, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 34. A single instanceId0 is forwarded to the bean's deleteInstance.
     */
    public void deleteInstance(com.alvilin.client.persistence.common.ID instanceId0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=instanceId0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 34, s, objArray));
            // A failure from the bean follows the same routes as in every other method:
            // AlraNoException rethrown as is, anything else recorded and, except for a
            // RemoteException, wrapped.
            beanRef.deleteInstance(instanceId0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 34, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 35. context0 is the only argument, packed at position 0 when requested.
     */
    public void expose(com.alvilin.client.persistence.common.versioning.VersioningContext context0)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[1];
                objArray[0]=context0;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 35, s, objArray));
            // The call returns nothing. The outcome is observable only through the bean's side
            // effects or an exception.
            beanRef.expose(context0);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 35, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 36. context0 and the raw toBeInstalled1 list go to the bean; the list is the same
     * reference in both the array and the bean call.
     */
    public void installSnapshot(com.alvilin.client.persistence.common.versioning.VersioningContext context0, java.util.List toBeInstalled1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=context0;
                objArray[1]=toBeInstalled1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 36, s, objArray));
            // The list is not copied by this wrapper.
            beanRef.installSnapshot(context0, toBeInstalled1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 36, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 37. sourceSnapshotExposedId0 and migrationStrategyId1 are forwarded in that order.
     */
    public void migrate(com.alvilin.client.persistence.common.ID sourceSnapshotExposedId0, com.alvilin.client.persistence.common.ID migrationStrategyId1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=sourceSnapshotExposedId0;
                objArray[1]=migrationStrategyId1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 37, s, objArray));
            // The order must match the packing order above, source snapshot first and strategy
            // second.
            beanRef.migrate(sourceSnapshotExposedId0, migrationStrategyId1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 37, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 38. targetContext0 at position 0 and the raw ambiguousData1 list at position 1, both
     * forwarded unchanged.
     */
    public void migrateGlobalData(com.alvilin.client.persistence.common.versioning.VersioningContext targetContext0, java.util.List ambiguousData1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=targetContext0;
                objArray[1]=ambiguousData1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 38, s, objArray));
            // The same list reference that went into the array reaches the bean.
            beanRef.migrateGlobalData(targetContext0, ambiguousData1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 38, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 39. Here the strategy ID comes first and the instance list second, the reverse of
     * migrate, where the strategy is the second argument.
     */
    public void migrateInstances(com.alvilin.client.persistence.common.ID migrationStrategyId0, java.util.List instanceIds1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=migrationStrategyId0;
                objArray[1]=instanceIds1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 39, s, objArray));
            // The argument order follows this method's own parameter list: migrationStrategyId0,
            // then instanceIds1.
            beanRef.migrateInstances(migrationStrategyId0, instanceIds1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 39, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 40. Same parameter shape as addTimePeriodToTimeSchedule but delegates to the bean's
     * removeTimePeriod.
     */
    public void removeTimePeriod(com.alvilin.client.persistence.common.ID timeScheduleId0, com.alvilin.client.persistence.common.ID timePeriodId1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=timeScheduleId0;
                objArray[1]=timePeriodId1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 40, s, objArray));
            // Both IDs go to the bean in the same order as in the array.
            beanRef.removeTimePeriod(timeScheduleId0, timePeriodId1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 40, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 41, first of two setActiveStatus overloads; the VersioningContext form that follows
     * uses index 42. This form boxes its boolean at position 1.
     */
    public void setActiveStatus(com.alvilin.client.persistence.common.ID installedSnapshotId0, boolean activationStatus1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=installedSnapshotId0;
                // For example, activationStatus1 = true becomes a Boolean holding true in the
                // array, while the bean receives the primitive below.
                objArray[1]=new Boolean(activationStatus1);
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 41, s, objArray));
            // Java picks the (ID, boolean) bean overload from the argument types.
            beanRef.setActiveStatus(installedSnapshotId0, activationStatus1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 41, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 42, the second setActiveStatus overload. It takes a VersioningContext and a Reference
     * instead of an ID and a flag, so nothing needs boxing.
     */
    public void setActiveStatus(com.alvilin.client.persistence.common.versioning.VersioningContext allInstancesOfContext0, com.alvilin.client.persistence.common.Reference runningSnapshot1)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                objArray = new Object[2];
                objArray[0]=allInstancesOfContext0;
                objArray[1]=runningSnapshot1;
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 42, s, objArray));
            // Java picks the (VersioningContext, Reference) bean overload from the argument types.
            beanRef.setActiveStatus(allInstancesOfContext0, runningSnapshot1);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                container.postInvoke(this, 42, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 43, the last index in use and the widest argument list. It forwards two IDs and three
     * primitive flags.
     */
    public void syncSnapshotSettings(com.alvilin.client.persistence.common.ID source0, com.alvilin.client.persistence.common.ID target1, boolean forceOverwriteTwWorksAdminSettings2, boolean forceOverwriteSecuritySettings3, boolean forceOverwriteTimeZoneSetting4)
                    throws com.alvilin.core.AlraNoException, RemoteException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] objArray = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Five elements: source0 at 0, target1 at 1, then the three flags boxed at
                // positions 2, 3 and 4 in parameter order.
                objArray = new Object[5];
                objArray[0]=source0;
                objArray[1]=target1;
                // Each flag is boxed separately. For example, true, false, true become three
                // Boolean objects holding those values at positions 2, 3 and 4.
                objArray[2]=new Boolean(forceOverwriteTwWorksAdminSettings2);
                objArray[3]=new Boolean(forceOverwriteSecuritySettings3);
                objArray[4]=new Boolean(forceOverwriteTimeZoneSetting4);
            }
            RuntimeServicesBean beanRef = (RuntimeServicesBean)(container.preInvoke(this, 43, s, objArray));
            // The bean receives the primitives in the same order as the array holds their boxed
            // copies.
            beanRef.syncSnapshotSettings(source0, target1, forceOverwriteTwWorksAdminSettings2, forceOverwriteSecuritySettings3, forceOverwriteTimeZoneSetting4);
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            try {
                // As in every method, the postInvoke index must equal the preInvoke index, here
                // 43.
                container.postInvoke(this, 43, s);
            }
            finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }
}
