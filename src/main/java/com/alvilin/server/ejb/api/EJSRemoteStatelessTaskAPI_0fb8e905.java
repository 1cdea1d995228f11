/*
 * Forwards remote task operations (assign, reassign to a user or role, change due date or
 * priority, check a due date, for one BigDecimal-identified task or a Collection of them) to a
 * TaskAPIBean obtained from the inherited container. Every method runs the same sequence: borrow
 * an EJSDeployedSupport, build an argument array only when the container asks, call preInvoke with
 * a fixed method index to get the bean, delegate, record any exception on the support object, then
 * call postInvoke with the same index and return the support object. The container field is the
 * only shared state, and the index ties each preInvoke to its postInvoke.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.ID;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * Declares no fields of its own, so each TaskAPIInterface method is a pass-through: the business
 * logic lives in TaskAPIBean, and this class adds only the container call order and the exception
 * mapping.
 */
public class EJSRemoteStatelessTaskAPI_0fb8e905 extends EJSWrapper implements TaskAPIInterface {

    /**
     * Declares RemoteException so that a failure in the superclass constructor reaches whoever
     * instantiates the wrapper.
     */
    public EJSRemoteStatelessTaskAPI_0fb8e905() throws java.rmi.RemoteException {
        super();
    }

    /**
     * Uses method index 0; the two-argument overload below uses 1, so the container tells the
     * overloads apart by index, not by name.
     */
    public boolean assignTask(BigDecimal string1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        // Fetched before the try so the finally block always has a support object to return; if
        // this call itself throws, there is nothing to give back.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Stays null unless the container asks for the arguments, so calls that need no argument
        // inspection allocate no array.
        Object[] args = (Object[]) null;
        // Starts as false so the variable has a value on every path that reaches the return.
        boolean result = false;
        try {
            // When the container asks, the array mirrors the parameter list in declaration order,
            // here a single slot holding the BigDecimal.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = string1;
            }
            // preInvoke runs before the bean is touched and returns the instance to call; the cast
            // holds only if the container is bound to a TaskAPIBean.
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 0, s, args);
            result = beanRef.assignTask(string1);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            // The checked exception is recorded on s, which postInvoke receives in the finally
            // block, and is then rethrown unchanged to the remote caller.
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            // Runtime exceptions and errors are recorded on s as unchecked before being wrapped.
            s.setUncheckedException(ex);
            // Wrapping keeps the original as the cause while the caller sees only a type this
            // method declares.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                // Must use the same index as the preInvoke above (0) so the container closes the
                // call it opened.
                container.postInvoke(this, 0, s);
            } finally {
                // The nested finally returns the support object even when postInvoke throws, so no
                // borrowed object is left outstanding.
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 1; the array has two slots in parameter order, for example {string1, string2}.
     */
    public boolean assignTask(BigDecimal string1, BigDecimal string2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        boolean result = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = string1;
                args[1] = string2;
            }
            // The 1 here and the 1 in postInvoke must change together if this method's index is
            // ever renumbered.
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 1, s, args);
            result = beanRef.assignTask(string1, string2);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 1, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 2; the two primitive flags cannot go into an Object array directly and are boxed
     * first.
     */
    public boolean changeTaskDueDate(BigDecimal string1, Date date1, boolean boolean1, boolean boolean2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        boolean result = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[4];
                args[0] = string1;
                args[1] = date1;
                // For boolean1 = true and boolean2 = false the array becomes {string1, date1,
                // Boolean.TRUE, Boolean.FALSE}.
                args[2] = new Boolean(boolean1);
                args[3] = new Boolean(boolean2);
            }
            // The bean receives the primitive values directly; the boxed copies exist only for the
            // container.
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 2, s, args);
            result = beanRef.changeTaskDueDate(string1, date1, boolean1, boolean2);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 2, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 3; the ID is stored as-is in slot 1, and only the trailing boolean is boxed.
     */
    public boolean changeTaskPriority(BigDecimal string1, ID id2, boolean boolean1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        boolean result = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[3];
                args[0] = string1;
                args[1] = id2;
                args[2] = new Boolean(boolean1);
            }
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 3, s, args);
            // Whatever boolean the bean returns is passed through unchanged, unless an exception
            // path intervenes.
            result = beanRef.changeTaskPriority(string1, id2, boolean1);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 3, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 4; the BigDecimal and Date fill slots 0 and 1 with no conversion.
     */
    public boolean dueDateOkForTask(BigDecimal string1, Date date2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        boolean result = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = string1;
                args[1] = date2;
            }
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 4, s, args);
            result = beanRef.dueDateOkForTask(string1, date2);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 4, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 5; the array has two slots, the BigDecimal followed by the boxed flag.
     */
    public boolean reassignTask(BigDecimal string1, boolean boolean1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        boolean result = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = string1;
                args[1] = new Boolean(boolean1);
            }
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 5, s, args);
            result = beanRef.reassignTask(string1, boolean1);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 5, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 6; it has the same parameter types as reassignTaskToUser (index 7), so the index is
     * all that tells the container which of the two is running.
     */
    public boolean reassignTaskToRole(BigDecimal string1, BigDecimal string2, boolean boolean1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        boolean result = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[3];
                args[0] = string1;
                args[1] = string2;
                args[2] = new Boolean(boolean1);
            }
            // preInvoke and postInvoke both use 6; they must stay equal and distinct from the user
            // variant's 7.
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 6, s, args);
            result = beanRef.reassignTaskToRole(string1, string2, boolean1);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 6, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 7; the array is laid out like reassignTaskToRole's, three slots with the flag boxed
     * last.
     */
    public boolean reassignTaskToUser(BigDecimal string1, BigDecimal string2, boolean boolean1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        boolean result = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[3];
                args[0] = string1;
                args[1] = string2;
                args[2] = new Boolean(boolean1);
            }
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 7, s, args);
            result = beanRef.reassignTaskToUser(string1, string2, boolean1);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 7, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 8 begins the collection-based methods, which return an int instead of a boolean.
     */
    public int assignTasks(Collection coll1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        // Starts at 0 so the int result has a value on every path that reaches the return.
        int result = 0;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                // The same Collection reference is placed in the array; no copy is made here
                // before preInvoke.
                args[0] = coll1;
            }
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 8, s, args);
            result = beanRef.assignTasks(coll1);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 8, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 9; the Collection fills slot 0 and the BigDecimal slot 1.
     */
    public int assignTasks(Collection coll1, BigDecimal string2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        int result = 0;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = coll1;
                args[1] = string2;
            }
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 9, s, args);
            result = beanRef.assignTasks(coll1, string2);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 9, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 10; three slots, with the primitive flag boxed into slot 2.
     */
    public int changeTasksDueDate(Collection coll1, Date date2, boolean boolean1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        int result = 0;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[3];
                args[0] = coll1;
                args[1] = date2;
                args[2] = new Boolean(boolean1);
            }
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 10, s, args);
            result = beanRef.changeTasksDueDate(coll1, date2, boolean1);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 10, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 11; both arguments are objects, so nothing is boxed.
     */
    public int changeTasksPriority(Collection coll1, ID id2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        int result = 0;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = coll1;
                args[1] = id2;
            }
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 11, s, args);
            result = beanRef.changeTasksPriority(coll1, id2);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 11, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 12; the array has a single slot holding the Collection.
     */
    public int reassignTasks(Collection coll1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        int result = 0;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = coll1;
            }
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 12, s, args);
            result = beanRef.reassignTasks(coll1);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 12, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 13; the collection counterpart of reassignTaskToRole, with the same two-slot layout as
     * reassignTasksToUser.
     */
    public int reassignTasksToRole(Collection coll1, BigDecimal string2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        int result = 0;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = coll1;
                args[1] = string2;
            }
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 13, s, args);
            result = beanRef.reassignTasksToRole(coll1, string2);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 13, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    /**
     * Index 14 is the highest used; indices 0 through 14 give each of the 15 methods its own
     * number.
     */
    public int reassignTasksToUser(Collection coll1, BigDecimal string2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = (Object[]) null;
        int result = 0;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = coll1;
                args[1] = string2;
            }
            TaskAPIBean beanRef = (TaskAPIBean) container.preInvoke(this, 14, s, args);
            result = beanRef.reassignTasksToUser(coll1, string2);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                // Closes the call opened with index 14, the last pairing in the class.
                container.postInvoke(this, 14, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }
}
