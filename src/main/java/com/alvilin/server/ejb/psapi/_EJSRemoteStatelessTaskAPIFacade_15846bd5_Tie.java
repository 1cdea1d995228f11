/*
 * Serves as the CORBA server-side entry point for a task-management remote bean: it receives IIOP
 * requests by operation name, reads their arguments from the request stream, calls the matching
 * method on the target object and writes the result or a declared exception into the reply.
 * _invoke is the single dispatcher, and each private handler repeats one pattern: read arguments
 * in declared order, call the target, and build either a normal reply or an exception reply. The
 * target must be set with setTarget before any request arrives. The ORB reference is tracked
 * through _set_delegate and used by deactivate. Class objects needed for value marshalling are
 * loaded lazily into shared static fields.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSWrapper;

import javax.ejb.EJBHome;
import javax.ejb.Handle;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessTaskAPIFacade_15846bd5_Tie extends ObjectImpl implements javax.rmi.CORBA.Tie
{
    /**
     * Object that receives every business call and, as an EJSWrapper, the EJB attribute and remove
     * calls. It stays null until setTarget runs, so a request before that fails inside a handler
     * and reaches the client as UnknownException.
     */
    private EJSRemoteStatelessTaskAPIFacade_15846bd5 target = null;
    /**
     * ORB this servant is bound to; only _set_delegate writes it, so it is non-null exactly while
     * a delegate is installed.
     */
    private ORB orb = null;

    /**
     * Repository ids this servant reports as implementing, with the business interface listed
     * first; _ids returns this same array on every call.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.psapi.TaskAPIFacadeInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Routes one incoming request by operation name to its handler and returns the stream that
     * handler filled. A name that matches nothing raises BAD_OPERATION. A handler's CORBA system
     * exception passes through unchanged, while any other Throwable, such as a runtime exception
     * from the target or a failed cast, is wrapped in UnknownException so that only CORBA
     * exceptions leave this method.
     */
    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply) throws SystemException
    {
        try
        {
            InputStream in = (InputStream) _in;
            // pre-select candidates by operation name length, then match the exact name
            int method_hash = method.length();

            // For example, "reassignTaskToRole" has 18 characters, so only the four names in case
            // 18 are compared. An unknown name such as "cancel" has length 6, fails the single
            // comparison in case 6 and falls through to BAD_OPERATION.
            switch (method_hash)
            {
            case 6:
                if (method.equals("remove"))
                    return remove(in, reply);
                break;
            case 10:
                if (method.equals("assignTask"))
                    return assignTask(in, reply);
                break;
            case 11:
                if (method.equals("_get_handle"))
                    return _get_handle(in, reply);
                if (method.equals("assignTasks"))
                    return assignTasks(in, reply);
                if (method.equals("isIdentical"))
                    return isIdentical(in, reply);
                break;
            case 12:
                // EJB attribute reads arrive as "_get_" operations and share length buckets with
                // business methods, so each bucket compares every candidate in turn.
                if (method.equals("_get_EJBHome"))
                    return _get_EJBHome(in, reply);
                if (method.equals("reassignTask"))
                    return reassignTask(in, reply);
                break;
            case 13:
                if (method.equals("reassignTasks"))
                    return reassignTasks(in, reply);
                break;
            case 15:
                if (method.equals("_get_primaryKey"))
                    return _get_primaryKey(in, reply);
                if (method.equals("getTaskStatuses"))
                    return getTaskStatuses(in, reply);
                break;
            case 16:
                if (method.equals("dueDateOkForTask"))
                    return dueDateOkForTask(in, reply);
                break;
            case 17:
                if (method.equals("changeTaskDueDate"))
                    return changeTaskDueDate(in, reply);
                if (method.equals("getTaskPriorities"))
                    return getTaskPriorities(in, reply);
                break;
            case 18:
                if (method.equals("reassignTaskToUser"))
                    return reassignTaskToUser(in, reply);
                if (method.equals("reassignTaskToRole"))
                    return reassignTaskToRole(in, reply);
                if (method.equals("changeTasksDueDate"))
                    return changeTasksDueDate(in, reply);
                if (method.equals("changeTaskPriority"))
                    return changeTaskPriority(in, reply);
                break;
            case 19:
                if (method.equals("reassignTasksToUser"))
                    return reassignTasksToUser(in, reply);
                if (method.equals("reassignTasksToRole"))
                    return reassignTasksToRole(in, reply);
                if (method.equals("changeTasksPriority"))
                    return changeTasksPriority(in, reply);
                break;
            case 20:
                if (method.equals("findTaskPriorityById"))
                    return findTaskPriorityById(in, reply);
                break;
            }

            // Reached both when no length bucket exists and when a bucket's names all fail to
            // match.
            throw new BAD_OPERATION();
        }
        catch (SystemException ex)
        {
            // Rethrown as is so its completion status and minor code reach the client unchanged,
            // rather than being wrapped by the catch-all below.
            throw ex;
        }
        catch (Throwable ex)
        {
            // Any non-CORBA failure, including a NoClassDefFoundError from classForName, is turned
            // into a CORBA system exception that carries the original Throwable.
            throw new UnknownException(ex);
        }
    }

    public org.omg.CORBA.Object thisObject()
    {
        return this;
    }

    /**
     * Unbinds this servant from its ORB and clears the delegate, which also clears the orb field
     * through _set_delegate. It does nothing when no delegate is installed.
     */
    public void deactivate()
    {
        if (orb != null)
        {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    /**
     * Reads the ORB from the installed delegate instead of the cached field.
     */
    public ORB orb()
    {
        return _orb();
    }

    /**
     * Binds this servant to the given ORB. The orb field is not set here directly; it changes only
     * when a delegate is installed through _set_delegate.
     */
    public void orb(ORB orb)
    {
        orb.connect(this);
    }

    /**
     * The cast requires the concrete remote class, so any other Remote throws ClassCastException
     * at this point instead of during a later request.
     */
    public void setTarget(java.rmi.Remote target)
    {
        this.target = (EJSRemoteStatelessTaskAPIFacade_15846bd5)target;
    }

    public java.rmi.Remote getTarget()
    {
        return target;
    }

    /**
     * Reads one BigDecimal value argument, calls the void target method and returns an empty
     * normal reply. A declared AlraNoException becomes an exception reply, and any other failure
     * propagates to _invoke.
     */
    private OutputStream assignTask(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        // The class passed to read_value is cached in a static field on first use, so
        // Class.forName runs only while that field is still null.
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classBigDecimal != null ? classBigDecimal : (classBigDecimal = classForName("java.math.BigDecimal")));

        try
        {
             target.assignTask((java.math.BigDecimal)_arg0);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            // An exception reply starts with the exception's repository id string, followed by the
            // exception itself as a value, so the client can pick the exception type before it
            // reads the body.
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        // A void call still needs a normal reply with an empty body so the client learns that the
        // call completed.
        return reply.createReply();
    }

    /**
     * Reads a Collection argument and returns the target's int result to the client.
     */
    private OutputStream assignTasks(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classCollection != null ? classCollection : (classCollection = classForName("java.util.Collection")));

        // This initial value never reaches the client, because the exception branch returns its
        // own stream before the normal reply is built.
        int __result = -1;
        try
        {
             __result = target.assignTasks((java.util.Collection)_arg0);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = reply.createReply();
        // A CORBA long is 32 bits wide, which matches the Java int returned by the target.
        out.write_long(__result);
        return out;
    }

    /**
     * Reads a BigDecimal, then a Date, then a boolean, in that order. The client must write them
     * in the same sequence, or each later read takes the wrong bytes.
     */
    private OutputStream changeTaskDueDate(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classBigDecimal != null ? classBigDecimal : (classBigDecimal = classForName("java.math.BigDecimal")));
        java.lang.Object _arg1 = (java.lang.Object)in.read_value(classDate != null ? classDate : (classDate = classForName("java.util.Date")));
        // The boolean is a primitive, so it is read directly rather than as a value with a class.
        boolean _arg2 = in.read_boolean();

        try
        {
             target.changeTaskDueDate((java.math.BigDecimal)_arg0, (java.util.Date)_arg1, _arg2);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        return reply.createReply();
    }

    /**
     * Reads a BigDecimal followed by an ID value and calls the void priority change on the target.
     */
    private OutputStream changeTaskPriority(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classBigDecimal != null ? classBigDecimal : (classBigDecimal = classForName("java.math.BigDecimal")));
        java.lang.Object _arg1 = (java.lang.Object)in.read_value(classID != null ? classID : (classID = classForName("com.alvilin.client.persistence.common.ID")));

        try
        {
             target.changeTaskPriority((java.math.BigDecimal)_arg0, (com.alvilin.client.persistence.common.ID)_arg1);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        return reply.createReply();
    }

    /**
     * Collection form of the due-date change: it reads a Collection, a Date and a boolean, and it
     * returns the target's int result as a CORBA long.
     */
    private OutputStream changeTasksDueDate(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classCollection != null ? classCollection : (classCollection = classForName("java.util.Collection")));
        java.lang.Object _arg1 = (java.lang.Object)in.read_value(classDate != null ? classDate : (classDate = classForName("java.util.Date")));
        boolean _arg2 = in.read_boolean();

        int __result = -1;
        try
        {
             __result = target.changeTasksDueDate((java.util.Collection)_arg0, (java.util.Date)_arg1, _arg2);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = reply.createReply();
        out.write_long(__result);
        return out;
    }

    /**
     * Collection form of the priority change: it reads a Collection and an ID, and it returns the
     * target's int result.
     */
    private OutputStream changeTasksPriority(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classCollection != null ? classCollection : (classCollection = classForName("java.util.Collection")));
        java.lang.Object _arg1 = (java.lang.Object)in.read_value(classID != null ? classID : (classID = classForName("com.alvilin.client.persistence.common.ID")));

        int __result = -1;
        try
        {
             __result = target.changeTasksPriority((java.util.Collection)_arg0, (com.alvilin.client.persistence.common.ID)_arg1);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = reply.createReply();
        out.write_long(__result);
        return out;
    }

    /**
     * Reads a BigDecimal and a Date and writes the target's boolean answer into the reply body.
     */
    private OutputStream dueDateOkForTask(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classBigDecimal != null ? classBigDecimal : (classBigDecimal = classForName("java.math.BigDecimal")));
        java.lang.Object _arg1 = (java.lang.Object)in.read_value(classDate != null ? classDate : (classDate = classForName("java.util.Date")));

        boolean __result = false;
        try
        {
             __result = target.dueDateOkForTask((java.math.BigDecimal)_arg0, (java.util.Date)_arg1);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = reply.createReply();
        out.write_boolean(__result);
        return out;
    }

    /**
     * Looks up by an ID argument and writes the result as a value marshalled with the Priority
     * class.
     */
    private OutputStream findTaskPriorityById(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classID != null ? classID : (classID = classForName("com.alvilin.client.persistence.common.ID")));

        java.lang.Object __result = null;
        try
        {
             __result = (java.lang.Object)target.findTaskPriorityById((com.alvilin.client.persistence.common.ID)_arg0);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // The result is cast to Serializable to satisfy write_value, so a result that is not
        // Serializable fails with ClassCastException and reaches the client as UnknownException.
        out.write_value((java.io.Serializable)__result, classPriority != null ? classPriority : (classPriority = classForName("com.alvilin.psapi.data.Priority")));
        return out;
    }

    /**
     * Takes no arguments, so nothing is read from the input stream. The Collection result is
     * written as a value using the shared cached Collection class.
     */
    private OutputStream getTaskPriorities(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object __result = null;
        try
        {
             __result = (java.lang.Object)target.getTaskPriorities();
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value((java.io.Serializable)__result, classCollection != null ? classCollection : (classCollection = classForName("java.util.Collection")));
        return out;
    }

    /**
     * Uses the same no-argument, Collection-result shape as getTaskPriorities.
     */
    private OutputStream getTaskStatuses(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object __result = null;
        try
        {
             __result = (java.lang.Object)target.getTaskStatuses();
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value((java.io.Serializable)__result, classCollection != null ? classCollection : (classCollection = classForName("java.util.Collection")));
        return out;
    }

    /**
     * Single BigDecimal argument and a void call, with the same reply handling as assignTask.
     */
    private OutputStream reassignTask(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classBigDecimal != null ? classBigDecimal : (classBigDecimal = classForName("java.math.BigDecimal")));

        try
        {
             target.reassignTask((java.math.BigDecimal)_arg0);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        return reply.createReply();
    }

    /**
     * Reads two BigDecimal values in order and passes them as the first and second arguments.
     * Swapping the read order on either side would swap their meaning.
     */
    private OutputStream reassignTaskToRole(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classBigDecimal != null ? classBigDecimal : (classBigDecimal = classForName("java.math.BigDecimal")));
        java.lang.Object _arg1 = (java.lang.Object)in.read_value(classBigDecimal != null ? classBigDecimal : (classBigDecimal = classForName("java.math.BigDecimal")));

        try
        {
             target.reassignTaskToRole((java.math.BigDecimal)_arg0, (java.math.BigDecimal)_arg1);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        return reply.createReply();
    }

    /**
     * Uses the same two-BigDecimal shape as reassignTaskToRole and calls the user variant of the
     * method.
     */
    private OutputStream reassignTaskToUser(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classBigDecimal != null ? classBigDecimal : (classBigDecimal = classForName("java.math.BigDecimal")));
        java.lang.Object _arg1 = (java.lang.Object)in.read_value(classBigDecimal != null ? classBigDecimal : (classBigDecimal = classForName("java.math.BigDecimal")));

        try
        {
             target.reassignTaskToUser((java.math.BigDecimal)_arg0, (java.math.BigDecimal)_arg1);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        return reply.createReply();
    }

    /**
     * Collection argument and an int result, handled in the same way as assignTasks.
     */
    private OutputStream reassignTasks(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classCollection != null ? classCollection : (classCollection = classForName("java.util.Collection")));

        int __result = -1;
        try
        {
             __result = target.reassignTasks((java.util.Collection)_arg0);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = reply.createReply();
        out.write_long(__result);
        return out;
    }

    /**
     * Reads a Collection and then a BigDecimal, and returns the target's int result as a CORBA
     * long.
     */
    private OutputStream reassignTasksToRole(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classCollection != null ? classCollection : (classCollection = classForName("java.util.Collection")));
        java.lang.Object _arg1 = (java.lang.Object)in.read_value(classBigDecimal != null ? classBigDecimal : (classBigDecimal = classForName("java.math.BigDecimal")));

        int __result = -1;
        try
        {
             __result = target.reassignTasksToRole((java.util.Collection)_arg0, (java.math.BigDecimal)_arg1);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = reply.createReply();
        out.write_long(__result);
        return out;
    }

    /**
     * Uses the same argument order and result handling as reassignTasksToRole, but calls the user
     * variant.
     */
    private OutputStream reassignTasksToUser(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_value(classCollection != null ? classCollection : (classCollection = classForName("java.util.Collection")));
        java.lang.Object _arg1 = (java.lang.Object)in.read_value(classBigDecimal != null ? classBigDecimal : (classBigDecimal = classForName("java.math.BigDecimal")));

        int __result = -1;
        try
        {
             __result = target.reassignTasksToUser((java.util.Collection)_arg0, (java.math.BigDecimal)_arg1);
        }
        catch (com.alvilin.core.AlraNoException ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }

        OutputStream out = reply.createReply();
        out.write_long(__result);
        return out;
    }

    /**
     * Handles the EJBHome attribute read. It has no try block, so every failure, including the
     * cast of the target to EJSWrapper, goes to _invoke's catch blocks. The home is written as a
     * remote object reference rather than as a value.
     */
    private OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        EJSWrapper wrapper = (EJSWrapper) target;
        EJBHome g = wrapper.getEJBHome();
        OutputStream out = reply.createReply();
        javax.rmi.CORBA.Util.writeRemoteObject(out, g);
        return out;
    }

    /**
     * Writes the handle as an abstract interface, so it is marshalled either as an object
     * reference or as a value, depending on its runtime type.
     */
    private OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        EJSWrapper wrapper = (EJSWrapper) target;
        Handle g = wrapper.getHandle();
        OutputStream out = reply.createReply();
        javax.rmi.CORBA.Util.writeAbstractObject(out, g);
        return out;
    }

    /**
     * The primary key has no fixed static type here, so it is written as a CORBA any, which
     * carries its own type description.
     */
    private OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        EJSWrapper wrapper = (EJSWrapper) target;
        java.lang.Object g = wrapper.getPrimaryKey();
        OutputStream out = reply.createReply();
        javax.rmi.CORBA.Util.writeAny(out, g);
        return out;
    }

    /**
     * Reads the other EJBObject as an object reference and asks the wrapper whether it denotes the
     * same bean. The boolean result is written directly into the reply body.
     */
    private OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        java.lang.Object _arg0 = (java.lang.Object)in.read_Object(classEJBObject != null ? classEJBObject : (classEJBObject = classForName("javax.ejb.EJBObject")));

        EJSWrapper wrapper = (EJSWrapper) target;
        boolean result = wrapper.isIdentical((javax.ejb.EJBObject)_arg0);

        OutputStream out = reply.createReply();
        out.write_boolean(result);
        return out;
    }

    /**
     * Asks the wrapper to remove the bean. Only RemoveException is turned into an exception reply,
     * and any other failure propagates to _invoke and becomes UnknownException.
     */
    private OutputStream remove(org.omg.CORBA_2_3.portable.InputStream in,   ResponseHandler reply) throws Throwable
    {
        try
        {
            EJSWrapper wrapper = (EJSWrapper) target;
            wrapper.remove();
        }
        catch (javax.ejb.RemoveException ex)
        {
            // This repository id goes ahead of the exception value so the client can recognise the
            // RemoveException.
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, classRemoveException != null ? classRemoveException : (classRemoveException = classForName("javax.ejb.RemoveException")));
            return out;
        }

        return reply.createReply();
    }

    /**
     * Loads a class through Class.forName for the lazily filled static fields below.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            // A missing class becomes an Error, so it skips every handler's AlraNoException catch
            // and is wrapped as UnknownException in _invoke.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Keeps the cached orb field consistent with the delegate: installing a delegate records its
     * ORB, and clearing it nulls the field. deactivate depends on this to decide whether a
     * disconnect is needed.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
    {
        // The superclass must store the delegate first, because _orb() below reads the ORB through
        // that delegate.
        super._set_delegate(delegate);

        if (delegate != null)
        {
            orb = this._orb();
        }
        else
        {
            orb = null;
        }
    }

    /**
     * Class caches shared by all handlers and instances; each starts null and is filled by the
     * first handler that needs it through classForName.
     */
    static Class classRemoveException;
    static Class classEJBObject;
    static Class classBigDecimal;
    static Class classAlraNoException;
    static Class classCollection;
    static Class classDate;
    static Class classID;
    static Class classPriority;
}
