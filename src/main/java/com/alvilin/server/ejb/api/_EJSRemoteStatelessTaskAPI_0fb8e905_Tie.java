/*
 * Receives incoming IIOP requests for a remote stateless task API bean. For each request it reads
 * the arguments, calls the matching method on the bean wrapper held in target, and writes back the
 * result or a declared exception. The ORB calls _invoke with an operation name, and _invoke picks
 * a private handler by the name's length and exact text. Each handler reads its arguments from the
 * request stream in a fixed order, makes one call on target, and writes a normal or exception
 * reply through the ResponseHandler. setTarget must run before any request arrives, and Class
 * objects used for value marshalling are looked up by name once and cached in static fields.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.ID;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJBObject;
import javax.ejb.Handle;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Serves as both the CORBA object (through ObjectImpl) and the RMI-IIOP tie, so the ORB connects
 * this instance directly and routes every request through _invoke.
 */
public class _EJSRemoteStatelessTaskAPI_0fb8e905_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie {

    /**
     * Bean wrapper that every request is forwarded to; it is null until setTarget runs, and a
     * handler that dereferences it then throws NullPointerException, which _invoke wraps in
     * UnknownException.
     */
    private EJSRemoteStatelessTaskAPI_0fb8e905 target = null;

    /**
     * ORB this tie is connected to, or null when it has no delegate; it is written only by
     * _set_delegate and read by deactivate to decide whether there is anything to disconnect.
     */
    private ORB orb = null;

    /**
     * Repository IDs returned by _ids, which the ORB uses to answer client type queries; the first
     * entry names the business interface and the rest name the other interfaces the object
     * presents.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.api.TaskAPIInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000",
    };

    /**
     * Does nothing; the tie cannot serve requests until setTarget supplies the bean and the ORB
     * connects it.
     */
    public _EJSRemoteStatelessTaskAPI_0fb8e905_Tie() {
    }

    public void setTarget(java.rmi.Remote target) {
        // The cast throws ClassCastException for any other Remote type; several handlers also cast
        // target to EJSWrapper, so the object passed in must satisfy both types.
        this.target = (EJSRemoteStatelessTaskAPI_0fb8e905) target;
    }

    /**
     * Returns whatever setTarget last stored, or null before that.
     */
    public java.rmi.Remote getTarget() {
        return target;
    }

    /**
     * The tie is itself the CORBA object, so it returns itself instead of a separate servant
     * reference.
     */
    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    public void deactivate() {
        // Skipping when orb is null means a repeated deactivate, or one before any connection,
        // does nothing.
        if (orb != null) {
            orb.disconnect(this);
            // Clearing the delegate also sets orb back to null through the _set_delegate override
            // below.
            _set_delegate(null);
        }
    }

    /**
     * Reads the ORB from the current delegate, not from the cached orb field.
     */
    public ORB orb() {
        return _orb();
    }

    public void orb(ORB orb) {
        // The orb field is not assigned here; it changes only when a delegate passes through
        // _set_delegate.
        orb.connect(this);
    }

    /**
     * Overrides the ObjectImpl setter so the cached orb always matches the delegate: a non-null
     * delegate yields its ORB, and null clears the field.
     */
    public void _set_delegate(Delegate delegate) {
        // The superclass must store the delegate first, because _orb() on the next lines reads it
        // back from there.
        super._set_delegate(delegate);
        if (delegate != null) {
            orb = _orb();
        } else {
            orb = null;
        }
    }

    /**
     * Returns the same static array on every call.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Entry point the ORB calls once per request; method is the operation name as sent on the
     * wire, and the returned stream is the reply the ORB sends back.
     */
    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply) throws SystemException {
        try {
            // The cast to the CORBA 2.3 stream type gives access to read_value, which the handlers
            // need for objects passed by value.
            InputStream in = (InputStream)_in;
            // dispatch on the length of the operation name first, then on the name itself
switch (method.length())
{
// A name of a given length is compared only with the operation names of that length; for example
// "reassignTask" has 12 characters and is checked only against itself and "_get_EJBHome".
case 6:
 {
if (method.equals("remove"))
 {
return remove(in, reply);
}

}

// A name of the right length that matches nothing ends here with BAD_OPERATION instead of falling
// into the next case.
throw new BAD_OPERATION();

// Names beginning with _get_ are the attribute-style getters of the EJB object (getHandle,
// getEJBHome, getPrimaryKey), and the wrapper answers them rather than the business methods.
case 11:
 {
if (method.equals("_get_handle"))
 {
return _get_handle(in, reply);
}
else if (method.equals("isIdentical"))
 {
return isIdentical(in, reply);
}

}

throw new BAD_OPERATION();

case 12:
 {
if (method.equals("reassignTask"))
 {
return reassignTask(in, reply);
}
else if (method.equals("_get_EJBHome"))
 {
return _get_EJBHome(in, reply);
}

}

throw new BAD_OPERATION();

case 13:
 {
if (method.equals("reassignTasks"))
 {
return reassignTasks(in, reply);
}

}

throw new BAD_OPERATION();

case 15:
 {
if (method.equals("_get_primaryKey"))
 {
return _get_primaryKey(in, reply);
}

}

throw new BAD_OPERATION();

case 16:
 {
if (method.equals("dueDateOkForTask"))
 {
return dueDateOkForTask(in, reply);
}

}

throw new BAD_OPERATION();

case 17:
 {
if (method.equals("changeTaskDueDate"))
 {
return changeTaskDueDate(in, reply);
}

}

throw new BAD_OPERATION();

// Four operations share length 18, so they are tried in turn; their order does not matter because
// the names are distinct.
case 18:
 {
if (method.equals("reassignTaskToUser"))
 {
return reassignTaskToUser(in, reply);
}
else if (method.equals("reassignTaskToRole"))
 {
return reassignTaskToRole(in, reply);
}
else if (method.equals("changeTasksDueDate"))
 {
return changeTasksDueDate(in, reply);
}
else if (method.equals("changeTaskPriority"))
 {
return changeTaskPriority(in, reply);
}

}

throw new BAD_OPERATION();

case 19:
 {
if (method.equals("reassignTasksToUser"))
 {
return reassignTasksToUser(in, reply);
}
else if (method.equals("reassignTasksToRole"))
 {
return reassignTasksToRole(in, reply);
}
else if (method.equals("changeTasksPriority"))
 {
return changeTasksPriority(in, reply);
}

}

throw new BAD_OPERATION();

// Overloaded Java methods arrive with their parameter types appended after a double underscore: 10
// characters for assignTask plus 22 for __java_math_BigDecimal gives this 32-character name.
case 32:
 {
if (method.equals("assignTask__java_math_BigDecimal"))
 {
return assignTask__java_math_BigDecimal(in, reply);
}

}

throw new BAD_OPERATION();

// assignTasks(Collection) arrives here as 33 characters: 11 for assignTasks plus 22 for
// __java_util_Collection.
case 33:
 {
if (method.equals("assignTasks__java_util_Collection"))
 {
return assignTasks__java_util_Collection(in, reply);
}

}

throw new BAD_OPERATION();

// 10 characters for assignTask plus 22 for each of the two __java_math_BigDecimal suffixes gives
// 54, which keeps this overload apart from the one-argument form.
case 54:
 {
if (method.equals("assignTask__java_math_BigDecimal__java_math_BigDecimal"))
 {
return assignTask__java_math_BigDecimal__java_math_BigDecimal(in, reply);
}

}

throw new BAD_OPERATION();

case 55:
 {
if (method.equals("assignTasks__java_util_Collection__java_math_BigDecimal"))
 {
return assignTasks__java_util_Collection__java_math_BigDecimal(in, reply);
}

}

throw new BAD_OPERATION();

// A length with no listed operation, such as 14, is rejected without any string comparison.
default:
{
throw new BAD_OPERATION();
}
}
        } catch (SystemException ex) {
            // CORBA system exceptions, including the BAD_OPERATION thrown above, pass through
            // unchanged so the client sees the original exception.
            throw ex;
        } catch (Throwable ex) {
            // Any other throwable, such as a RuntimeException or Error from the target or from a
            // failed cast, is wrapped in UnknownException so the ORB can report it as a system
            // exception.
            throw new UnknownException(ex);
        }
    }

    /**
     * Answers getEJBHome from the wrapper; the operation has no arguments, so in is never read.
     */
    private OutputStream _get_EJBHome(InputStream in, ResponseHandler reply) throws Throwable {
        javax.ejb.EJBHome __result = null;
        __result = ((EJSWrapper)target).getEJBHome();
        OutputStream out = reply.createReply();
        // The home is a remote object, so it is written as an object reference rather than by
        // value.
        javax.rmi.CORBA.Util.writeRemoteObject(out, __result);
        return out;
    }

    /**
     * Answers getHandle from the wrapper and reads no arguments.
     */
    private OutputStream _get_handle(InputStream in, ResponseHandler reply) throws Throwable {
        Handle __result = null;
        __result = ((EJSWrapper)target).getHandle();
        OutputStream out = reply.createReply();
        // A Handle is written as an abstract interface, so the stream can send it either as a
        // reference or as a value, depending on the runtime object.
        javax.rmi.CORBA.Util.writeAbstractObject(out, __result);
        return out;
    }

    /**
     * Answers getPrimaryKey from the wrapper and reads no arguments.
     */
    private OutputStream _get_primaryKey(InputStream in, ResponseHandler reply) throws Throwable {
        Object __result = null;
        __result = ((EJSWrapper)target).getPrimaryKey();
        OutputStream out = reply.createReply();
        // The primary key has static type Object, so writeAny encodes it together with a type code
        // for its runtime type.
        javax.rmi.CORBA.Util.writeAny(out, __result);
        return out;
    }

    /**
     * Reads one BigDecimal, calls the one-argument assignTask, and replies with its boolean
     * result.
     */
    private OutputStream assignTask__java_math_BigDecimal(InputStream in, ResponseHandler reply) throws Throwable {
        BigDecimal arg0 = null;
        // The Class for BigDecimal is looked up by class$ on first use, cached in bigDecimalClass,
        // and then reused by every other handler that reads a BigDecimal.
        arg0 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        boolean __result = false;
        try {
            // Only AlraNoException is turned into a user exception reply; any other throwable
            // escapes to _invoke.
            __result = target.assignTask(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            // The repository ID is written before the exception value because the client reads the
            // ID first to decide which exception class to unmarshal.
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            // The exception reply is returned at once, so no normal reply is created for this
            // request.
            return out;
        }
        // createReply is reached only after the call returns, so a success reply is never started
        // once the exception path has begun.
        OutputStream out = reply.createReply();
        out.write_boolean(__result);
        return out;
    }

    /**
     * Reads the two BigDecimal arguments in the order the client wrote them; swapping the reads
     * would pass each value into the other parameter.
     */
    private OutputStream assignTask__java_math_BigDecimal__java_math_BigDecimal(InputStream in, ResponseHandler reply) throws Throwable {
        BigDecimal arg0 = null;
        arg0 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        BigDecimal arg1 = null;
        arg1 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        boolean __result = false;
        try {
            // Calls the two-argument overload of assignTask.
            __result = target.assignTask(arg0, arg1);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_boolean(__result);
        return out;
    }

    /**
     * Reads a Collection passed by value and replies with the int that assignTasks returns.
     */
    private OutputStream assignTasks__java_util_Collection(InputStream in, ResponseHandler reply) throws Throwable {
        Collection arg0 = null;
        arg0 = (java.util.Collection)in.read_value((collectionClass != null)
                                                ? collectionClass
                                                : (collectionClass = class$("java.util.Collection")));
        int __result = 0;
        try {
            __result = target.assignTasks(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        // write_long writes a 32-bit CORBA long, the IDL mapping of a Java int, so the whole int
        // range is carried.
        out.write_long(__result);
        return out;
    }

    /**
     * The Collection is read before the BigDecimal, matching the parameter order of
     * assignTasks(Collection, BigDecimal).
     */
    private OutputStream assignTasks__java_util_Collection__java_math_BigDecimal(InputStream in, ResponseHandler reply) throws Throwable {
        Collection arg0 = null;
        arg0 = (java.util.Collection)in.read_value((collectionClass != null)
                                                ? collectionClass
                                                : (collectionClass = class$("java.util.Collection")));
        BigDecimal arg1 = null;
        arg1 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        int __result = 0;
        try {
            __result = target.assignTasks(arg0, arg1);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_long(__result);
        return out;
    }

    /**
     * Reads a BigDecimal, a Date and two booleans, in that order, and replies with the boolean
     * from changeTaskDueDate.
     */
    private OutputStream changeTaskDueDate(InputStream in, ResponseHandler reply) throws Throwable {
        BigDecimal arg0 = null;
        arg0 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        Date arg1 = null;
        arg1 = (java.util.Date)in.read_value((dateClass != null)
                                                ? dateClass
                                                : (dateClass = class$("java.util.Date")));
        boolean arg2 = false;
        // Primitive booleans are read with read_boolean rather than read_value, because they are
        // not sent as objects.
        arg2 = in.read_boolean();
        boolean arg3 = false;
        arg3 = in.read_boolean();
        boolean __result = false;
        try {
            __result = target.changeTaskDueDate(arg0, arg1, arg2, arg3);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_boolean(__result);
        return out;
    }

    /**
     * Reads a BigDecimal, an ID value object and a boolean; the ID is read by value using its own
     * cached Class.
     */
    private OutputStream changeTaskPriority(InputStream in, ResponseHandler reply) throws Throwable {
        BigDecimal arg0 = null;
        arg0 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        ID arg1 = null;
        arg1 = (com.alvilin.client.persistence.common.ID)in.read_value((idClass != null)
                                                ? idClass
                                                : (idClass = class$("com.alvilin.client.persistence.common.ID")));
        boolean arg2 = false;
        arg2 = in.read_boolean();
        boolean __result = false;
        try {
            __result = target.changeTaskPriority(arg0, arg1, arg2);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_boolean(__result);
        return out;
    }

    /**
     * Batch form of changeTaskDueDate: it reads a Collection, a Date and one boolean, and replies
     * with an int.
     */
    private OutputStream changeTasksDueDate(InputStream in, ResponseHandler reply) throws Throwable {
        Collection arg0 = null;
        arg0 = (java.util.Collection)in.read_value((collectionClass != null)
                                                ? collectionClass
                                                : (collectionClass = class$("java.util.Collection")));
        Date arg1 = null;
        arg1 = (java.util.Date)in.read_value((dateClass != null)
                                                ? dateClass
                                                : (dateClass = class$("java.util.Date")));
        boolean arg2 = false;
        arg2 = in.read_boolean();
        int __result = 0;
        try {
            __result = target.changeTasksDueDate(arg0, arg1, arg2);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_long(__result);
        return out;
    }

    /**
     * Reads a Collection and an ID and replies with the int that changeTasksPriority returns.
     */
    private OutputStream changeTasksPriority(InputStream in, ResponseHandler reply) throws Throwable {
        Collection arg0 = null;
        arg0 = (java.util.Collection)in.read_value((collectionClass != null)
                                                ? collectionClass
                                                : (collectionClass = class$("java.util.Collection")));
        ID arg1 = null;
        arg1 = (com.alvilin.client.persistence.common.ID)in.read_value((idClass != null)
                                                ? idClass
                                                : (idClass = class$("com.alvilin.client.persistence.common.ID")));
        int __result = 0;
        try {
            __result = target.changeTasksPriority(arg0, arg1);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_long(__result);
        return out;
    }

    /**
     * Reads a BigDecimal and a Date and replies with the boolean from dueDateOkForTask.
     */
    private OutputStream dueDateOkForTask(InputStream in, ResponseHandler reply) throws Throwable {
        BigDecimal arg0 = null;
        arg0 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        Date arg1 = null;
        arg1 = (java.util.Date)in.read_value((dateClass != null)
                                                ? dateClass
                                                : (dateClass = class$("java.util.Date")));
        boolean __result = false;
        try {
            __result = target.dueDateOkForTask(arg0, arg1);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_boolean(__result);
        return out;
    }

    /**
     * Compares the target with another EJB object through the wrapper; the argument arrives as a
     * remote reference, not as a value.
     */
    private OutputStream isIdentical(InputStream in, ResponseHandler reply) throws Throwable {
        EJBObject arg0 = null;
        // read_Object with a class reads an object reference and returns it as that type, unlike
        // the read_value calls used for value types in the other handlers.
        arg0 = (javax.ejb.EJBObject)in.read_Object((ejbObjectClass != null)
                                                ? ejbObjectClass
                                                : (ejbObjectClass = class$("javax.ejb.EJBObject")));
        boolean __result = false;
        // No application exception is caught here, so nothing is mapped to an exception reply.
        __result = ((EJSWrapper)target).isIdentical(arg0);
        OutputStream out = reply.createReply();
        out.write_boolean(__result);
        return out;
    }

    /**
     * Reads a BigDecimal and then a boolean, and replies with the boolean from reassignTask.
     */
    private OutputStream reassignTask(InputStream in, ResponseHandler reply) throws Throwable {
        BigDecimal arg0 = null;
        arg0 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        boolean arg1 = false;
        arg1 = in.read_boolean();
        boolean __result = false;
        try {
            __result = target.reassignTask(arg0, arg1);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_boolean(__result);
        return out;
    }

    /**
     * Both BigDecimal arguments use the cached bigDecimalClass, and the boolean follows them on
     * the wire.
     */
    private OutputStream reassignTaskToRole(InputStream in, ResponseHandler reply) throws Throwable {
        BigDecimal arg0 = null;
        arg0 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        BigDecimal arg1 = null;
        arg1 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        boolean arg2 = false;
        arg2 = in.read_boolean();
        boolean __result = false;
        try {
            __result = target.reassignTaskToRole(arg0, arg1, arg2);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_boolean(__result);
        return out;
    }

    /**
     * Uses the same wire layout as reassignTaskToRole but forwards the call to reassignTaskToUser.
     */
    private OutputStream reassignTaskToUser(InputStream in, ResponseHandler reply) throws Throwable {
        BigDecimal arg0 = null;
        arg0 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        BigDecimal arg1 = null;
        arg1 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        boolean arg2 = false;
        arg2 = in.read_boolean();
        boolean __result = false;
        try {
            __result = target.reassignTaskToUser(arg0, arg1, arg2);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_boolean(__result);
        return out;
    }

    /**
     * Reads one Collection and replies with the int from reassignTasks.
     */
    private OutputStream reassignTasks(InputStream in, ResponseHandler reply) throws Throwable {
        Collection arg0 = null;
        arg0 = (java.util.Collection)in.read_value((collectionClass != null)
                                                ? collectionClass
                                                : (collectionClass = class$("java.util.Collection")));
        int __result = 0;
        try {
            __result = target.reassignTasks(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_long(__result);
        return out;
    }

    /**
     * Reads a Collection and then a BigDecimal, and replies with the int from reassignTasksToRole.
     */
    private OutputStream reassignTasksToRole(InputStream in, ResponseHandler reply) throws Throwable {
        Collection arg0 = null;
        arg0 = (java.util.Collection)in.read_value((collectionClass != null)
                                                ? collectionClass
                                                : (collectionClass = class$("java.util.Collection")));
        BigDecimal arg1 = null;
        arg1 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        int __result = 0;
        try {
            __result = target.reassignTasksToRole(arg0, arg1);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_long(__result);
        return out;
    }

    /**
     * Uses the same wire layout as reassignTasksToRole but forwards the call to
     * reassignTasksToUser.
     */
    private OutputStream reassignTasksToUser(InputStream in, ResponseHandler reply) throws Throwable {
        Collection arg0 = null;
        arg0 = (java.util.Collection)in.read_value((collectionClass != null)
                                                ? collectionClass
                                                : (collectionClass = class$("java.util.Collection")));
        BigDecimal arg1 = null;
        arg1 = (java.math.BigDecimal)in.read_value((bigDecimalClass != null)
                                                ? bigDecimalClass
                                                : (bigDecimalClass = class$("java.math.BigDecimal")));
        int __result = 0;
        try {
            __result = target.reassignTasksToUser(arg0, arg1);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (alraNoExceptionClass != null)
                    ? alraNoExceptionClass
                    : (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_long(__result);
        return out;
    }

    /**
     * Removes the bean through the wrapper and replies with an empty body, since remove returns
     * nothing.
     */
    private OutputStream remove(InputStream in, ResponseHandler reply) throws Throwable {
        try {
            ((EJSWrapper)target).remove();
        } catch (javax.ejb.RemoveException ex) {
            // RemoveException is the only exception caught here, and it is sent with its own
            // repository ID in the same ID-then-value order the task handlers use.
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                    (removeExceptionClass != null)
                    ? removeExceptionClass
                    : (removeExceptionClass = class$("javax.ejb.RemoveException")));
            return out;
        }
        // The reply carries no payload, but creating it is what completes the request normally.
        OutputStream out = reply.createReply();
        return out;
    }
    /**
     * Class caches used for marshalling; each field stays null until the first handler that needs
     * it runs class$.
     */
    static Class removeExceptionClass;
    static Class ejbObjectClass;
    static Class bigDecimalClass;
    static Class alraNoExceptionClass;
    static Class collectionClass;
    static Class dateClass;
    static Class idClass;

    /**
     * Looks a class up with Class.forName and turns ClassNotFoundException into the unchecked
     * NoClassDefFoundError, so callers need no try block; inside _invoke that error becomes an
     * UnknownException.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Only the message of the ClassNotFoundException is carried into the error.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
