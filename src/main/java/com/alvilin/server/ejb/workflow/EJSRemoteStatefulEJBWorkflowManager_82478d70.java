/*
 * Exposes the workflow manager bean to remote callers by running each method here through the
 * container around a call on the bean instance. Each method follows the same sequence: it takes an
 * EJSDeployedSupport from the container and passes preInvoke the method's fixed index, plus the
 * method's arguments when the container asks for them. It then calls the same-named method on the
 * EJBWorkflowManagerBean that preInvoke returns, and finally calls postInvoke with the same index
 * and hands the support object back. The support object is the per-call state shared by those
 * steps, and exceptions are recorded on it as checked or unchecked before they leave the method.
 * Indices run from 0 to 14 in the order the methods appear, one per method, so overloads with the
 * same name are still told apart by index.
 */
package com.alvilin.server.ejb.workflow;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;

/**
 * Declares no fields of its own; the container field that each method uses is inherited rather
 * than declared here.
 */
public class EJSRemoteStatefulEJBWorkflowManager_82478d70 extends EJSWrapper implements EJBWorkflowManagerInterface {
    /**
     * Empty constructor that declares RemoteException, so any code creating this wrapper has to
     * handle it.
     */
    public EJSRemoteStatefulEJBWorkflowManager_82478d70() throws RemoteException {
    }

    public VersioningContext getCurrentVersioningContext() throws AlraNoException, RemoteException {
        // Starts as null so the return statement compiles on every path; it is replaced only when
        // the bean call returns normally.
        VersioningContext _EJS_result = null;
        // Taken before the try so that the finally block can pass this same object to postInvoke
        // and then return it with putEJSDeployedSupport.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            // The argument array is built only when the container reports that JACC authorization
            // needs the call's arguments; otherwise preInvoke receives null. With no parameters
            // the container receives a zero-length array rather than null.
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_s = new java.lang.Object[]{};
            }
            // preInvoke receives this method's index 0 with the support object and returns the
            // bean instance the call runs on. If the cast failed, the resulting ClassCastException
            // would be caught by the Throwable handler and rethrown as a RemoteException.
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 0, s, _EJS_s);
            _EJS_result = beanRef.getCurrentVersioningContext();
        }
        catch (AlraNoException e) {
            // AlraNoException is the declared application exception. It is recorded as checked
            // and rethrown unchanged, so the caller receives it as is.
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            // Any other exception or error, including a runtime failure inside the bean, is
            // recorded as unchecked and rethrown wrapped in a RemoteException whose cause is the
            // original. Failures from this block therefore reach the caller as one of the two
            // declared types.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally {
            // postInvoke gets the same index that preInvoke got, and it runs both after success
            // and after each handled exception.
            try {
                container.postInvoke(this, 0, s);
            }
            finally {
                // The nested finally returns the support object to the container even if
                // postInvoke itself throws.
                container.putEJSDeployedSupport(s);
            }
        }
        return _EJS_result;
    }

    /**
     * Same sequence as getCurrentVersioningContext, with index 1; only the bean method called
     * differs.
     */
    public VersioningContext getRootVersioningContext() throws AlraNoException, RemoteException {
        VersioningContext _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_s = new java.lang.Object[]{};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 1, s, _EJS_s);
            _EJS_result = beanRef.getRootVersioningContext();
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
            s.setUncheckedException(ex);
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
     * The Collection overload uses index 2. A HashMap argument binds to the index-3 overload
     * instead, because HashMap is a Map and not a Collection, and Java picks the overload from the
     * argument's static type.
     */
    public EJBWorkflowManagerResult executeProcessByUCA(Collection processRefs) throws AlraNoException, RemoteException {
        EJBWorkflowManagerResult _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The array holds the caller's collection reference itself, not its elements one
                // by one.
                _EJS_s = new java.lang.Object[]{processRefs};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 2, s, _EJS_s);
            _EJS_result = beanRef.executeProcessByUCA(processRefs);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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

    public EJBWorkflowManagerResult executeProcessByUCA(HashMap processRefs) throws AlraNoException, RemoteException {
        EJBWorkflowManagerResult _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_s = new java.lang.Object[]{processRefs};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 3, s, _EJS_s);
            _EJS_result = beanRef.executeProcessByUCA(processRefs);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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

    public EJBWorkflowManagerResult resumeProcess(java.lang.Object task, HashMap data, UserPreference up, boolean blah) throws AlraNoException, RemoteException {
        EJBWorkflowManagerResult _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Primitive parameters are boxed because the array holds objects; for example, a
                // call with blah set to true yields {task, data, up, Boolean(true)} in parameter
                // order.
                _EJS_s = new java.lang.Object[]{task, data, up, new java.lang.Boolean(blah)};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 4, s, _EJS_s);
            // The arguments reach the bean unchanged and in the same order, whether or not the
            // array was built.
            _EJS_result = beanRef.resumeProcess(task, data, up, blah);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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
     * Index 5: this resumeProcess form adds an int type and a DebugContext to the arguments passed
     * on.
     */
    public EJBWorkflowManagerResult resumeProcess(java.lang.Object task, HashMap transitionInfo, int type, DebugContext debugContext, UserPreference up, boolean blah) throws AlraNoException, RemoteException {
        EJBWorkflowManagerResult _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Both primitives are boxed in place, so type 2 with blah false gives {task,
                // transitionInfo, Integer(2), debugContext, up, Boolean(false)}.
                _EJS_s = new java.lang.Object[]{task, transitionInfo, new java.lang.Integer(type), debugContext, up, new java.lang.Boolean(blah)};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 5, s, _EJS_s);
            _EJS_result = beanRef.resumeProcess(task, transitionInfo, type, debugContext, up, blah);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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
     * Index 6: the Throwable here is an ordinary argument forwarded to the bean as data; only
     * exceptions thrown by the bean call go through the catch blocks below.
     */
    public EJBWorkflowManagerResult resumeProcess(Throwable taskException, int type, DebugContext debugContext, UserPreference up, boolean blah) throws AlraNoException, RemoteException {
        EJBWorkflowManagerResult _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_s = new java.lang.Object[]{taskException, new java.lang.Integer(type), debugContext, up, new java.lang.Boolean(blah)};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 6, s, _EJS_s);
            _EJS_result = beanRef.resumeProcess(taskException, type, debugContext, up, blah);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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
     * Index 7: the BigDecimal task id leads the argument list and is forwarded to resumeTask as it
     * is.
     */
    public EJBWorkflowManagerResult resumeTask(BigDecimal taskId, java.lang.Object taskOutputData, HashMap runtimeParams, UserPreference up, boolean blah) throws AlraNoException, RemoteException {
        EJBWorkflowManagerResult _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_s = new java.lang.Object[]{taskId, taskOutputData, runtimeParams, up, new java.lang.Boolean(blah)};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 7, s, _EJS_s);
            _EJS_result = beanRef.resumeTask(taskId, taskOutputData, runtimeParams, up, blah);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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
     * Index 8 has the longest argument list: its array has seven entries, with type boxed at the
     * fourth position and blah at the seventh.
     */
    public EJBWorkflowManagerResult resumeTask(BigDecimal taskId, java.lang.Object taskOutputData, HashMap transitionInfo, int type, DebugContext debugContext, UserPreference up, boolean blah) throws AlraNoException, RemoteException {
        EJBWorkflowManagerResult _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Boxing keeps the positions of the parameter list, so the array indices line up
                // with the parameters one to one.
                _EJS_s = new java.lang.Object[]{taskId, taskOutputData, transitionInfo, new java.lang.Integer(type), debugContext, up, new java.lang.Boolean(blah)};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 8, s, _EJS_s);
            _EJS_result = beanRef.resumeTask(taskId, taskOutputData, transitionInfo, type, debugContext, up, blah);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
        }
        catch (Throwable ex) {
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
     * Index 9: follows the Throwable form of resumeProcess but puts a task id in front.
     */
    public EJBWorkflowManagerResult resumeTask(BigDecimal taskId, Throwable taskException, int type, DebugContext debugContext, UserPreference up, boolean blah) throws AlraNoException, RemoteException {
        EJBWorkflowManagerResult _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_s = new java.lang.Object[]{taskId, taskException, new java.lang.Integer(type), debugContext, up, new java.lang.Boolean(blah)};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 9, s, _EJS_s);
            _EJS_result = beanRef.resumeTask(taskId, taskException, type, debugContext, up, blah);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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
     * Index 10 for runProcess; the HashMap of process references is forwarded by reference, in the
     * array and to the bean alike.
     */
    public EJBWorkflowManagerResult runProcess(HashMap processRefs, UserPreference up, boolean blah) throws AlraNoException, RemoteException {
        EJBWorkflowManagerResult _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_s = new java.lang.Object[]{processRefs, up, new java.lang.Boolean(blah)};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 10, s, _EJS_s);
            _EJS_result = beanRef.runProcess(processRefs, up, blah);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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
     * Index 11: loopExistingTokens is boxed into the argument array and also passed unchanged to
     * runProcessInTX.
     */
    public EJBWorkflowManagerResult runProcessInTX(HashMap processRef, UserPreference up, boolean loopExistingTokens) throws AlraNoException, RemoteException {
        EJBWorkflowManagerResult _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_s = new java.lang.Object[]{processRef, up, new java.lang.Boolean(loopExistingTokens)};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 11, s, _EJS_s);
            _EJS_result = beanRef.runProcessInTX(processRef, up, loopExistingTokens);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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
     * Index 12: the expression string goes to the bean, and the bean's String result is what this
     * method returns.
     */
    public String evaluateExpression(String expression) throws AlraNoException, RemoteException {
        String _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_s = new java.lang.Object[]{expression};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 12, s, _EJS_s);
            _EJS_result = beanRef.evaluateExpression(expression);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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
     * Index 13: it takes no parameters, so the JACC array is empty, as in the two
     * versioning-context getters.
     */
    public String getExecutionContextGUID() throws AlraNoException, RemoteException {
        String _EJS_result = null;
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_s = new java.lang.Object[]{};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 13, s, _EJS_s);
            _EJS_result = beanRef.getExecutionContextGUID();
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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
     * Index 14 is the one void method: it keeps the same container sequence but has no result
     * variable, so a normal call returns right after postInvoke and putEJSDeployedSupport.
     */
    public void setupTaskExecutionContext(BigDecimal taskId, HashMap processRefs) throws AlraNoException, RemoteException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        java.lang.Object[] _EJS_s = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                _EJS_s = new java.lang.Object[]{taskId, processRefs};
            }
            EJBWorkflowManagerBean beanRef = (EJBWorkflowManagerBean) container.preInvoke(this, 14, s, _EJS_s);
            beanRef.setupTaskExecutionContext(taskId, processRefs);
        }
        catch (AlraNoException e) {
            s.setCheckedException(e);
            throw e;
        }
        catch (RemoteException ex) {
            s.setUncheckedException(ex);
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
                // As in the other methods, this runs even when postInvoke throws.
                container.putEJSDeployedSupport(s);
            }
        }
    }
}
