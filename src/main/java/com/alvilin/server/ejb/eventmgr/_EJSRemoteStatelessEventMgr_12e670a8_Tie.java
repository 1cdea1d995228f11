/*
 * Receives remote calls for the event manager bean over IIOP, routes each one by operation name to
 * a private handler, and returns that handler's reply stream to the ORB. _invoke picks the
 * handler; each handler reads its arguments from the request stream in a fixed order, calls the
 * shared target, and writes either the result or a typed exception reply. The lifecycle methods
 * orb, _set_delegate and deactivate keep the orb field in step with the current delegate.
 * setTarget must run before any request arrives, since every handler uses target.
 */
package com.alvilin.server.ejb.eventmgr;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.ScheduledTask;

import java.rmi.Remote;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

/**
 * Server-side IIOP tie for the event manager: it reads each request's arguments, calls target, and
 * writes either a normal reply or an exception reply. Only AlraNoException and RemoveException
 * become typed exception replies; any other failure reaches the client as a CORBA system
 * exception.
 */
public class _EJSRemoteStatelessEventMgr_12e670a8_Tie
        extends ObjectImpl
        implements Tie
{
    /**
     * Null until setTarget runs, and every handler dereferences it, so a request that arrives
     * earlier fails with NullPointerException, which _invoke wraps in UnknownException. The
     * EJBObject operations (home, handle, primary key, remove, isIdentical) reach it through a
     * cast to EJSWrapper; the event operations call it directly.
     */
    private EJSRemoteStatelessEventMgr_12e670a8 target = null;
    /**
     * Mirrors the ORB of the current delegate: _set_delegate sets it and clears it, and deactivate
     * tests it to decide whether there is anything to disconnect.
     */
    private ORB orb = null;
    /**
     * Repository IDs that _ids reports, naming the remote interfaces this servant answers for.
     */
    private static final String _type_ids[] = {"RMI:com.alvilin.server.ejb.eventmgr.EventMgrInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};
    /**
     * Class objects are filled in by class$ the first time a handler needs them and reused
     * afterwards; each use checks for null and assigns in the same expression.
     */
    static Class class$java$util$List;
    static Class class$java$util$Date;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$java$lang$String;
    static Class class$javax$ejb$EJBObject;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$server$scheduler$ScheduledTask;
    static Class class$javax$ejb$RemoveException;

    public _EJSRemoteStatelessEventMgr_12e670a8_Tie()
    {
    }

    /**
     * The tie extends ObjectImpl, so it is its own CORBA object.
     */
    public org.omg.CORBA.Object thisObject()
    {
        return this;
    }

    public void deactivate()
    {
        // Only a tie with a delegate has a non-null orb. Clearing the delegate afterwards also
        // resets orb to null through _set_delegate, so a second deactivate does nothing.
        if(orb != null)
        {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public ORB orb()
    {
        return _orb();
    }

    /**
     * Connects this tie to the given ORB; this method does not assign the orb field itself, which
     * changes only in _set_delegate.
     */
    public void orb(ORB orb)
    {
        orb.connect(this);
    }

    public void _set_delegate(Delegate delegate)
    {
        super._set_delegate(delegate);
        // Caches the delegate's ORB so that deactivate can disconnect from it later; a null
        // delegate means the tie is no longer connected.
        if(delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    public Remote getTarget()
    {
        return target;
    }

    public void setTarget(Remote target)
    {
        // Throws ClassCastException if the Remote passed in is not this bean's wrapper type.
        this.target = (EJSRemoteStatelessEventMgr_12e670a8)target;
    }

    /**
     * Returns the reply stream built by the chosen handler. Example: "scheduleTasks" has 13
     * characters, so only case 13 is checked and one equals call matches it. A name with no
     * matching length, such as "foo" with 3 characters, or a length that matches but no name, ends
     * in BAD_OPERATION.
     */
    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply)
            throws SystemException
    {
        try
        {
            // The CORBA 2.3 stream provides the read_value calls the handlers use to read objects.
            // A stream of another type fails this cast, and that failure is wrapped like any other
            // non-system error.
            InputStream in = (InputStream)_in;
            // Dispatch on the operation name's length first, then on the name itself
            switch(method.length())
            {
                case 6: // '\006'
                    if(method.equals("remove"))
                        return remove(in, reply);
                    if(method.equals("reload"))
                        return reload(in, reply);
                    break;

                case 11: // '\013'
                    if(method.equals("_get_handle"))
                        return _get_handle(in, reply);
                    if(method.equals("isIdentical"))
                        return isIdentical(in, reply);
                    if(method.equals("cancelTasks"))
                        return cancelTasks(in, reply);
                    break;

                case 12: // '\f'
                    if(method.equals("scheduleTask"))
                        return scheduleTask(in, reply);
                    if(method.equals("_get_EJBHome"))
                        return _get_EJBHome(in, reply);
                    break;

                case 13: // '\r'
                    if(method.equals("scheduleTasks"))
                        return scheduleTasks(in, reply);
                    break;

                // Four operations share the length 15, so up to four string comparisons run here.
                case 15: // '\017'
                    if(method.equals("_get_primaryKey"))
                        return _get_primaryKey(in, reply);
                    if(method.equals("rescheduleTasks"))
                        return rescheduleTasks(in, reply);
                    if(method.equals("resumeScheduler"))
                        return resumeScheduler(in, reply);
                    if(method.equals("getStatusReport"))
                        return getStatusReport(in, reply);
                    break;

                case 23: // '\027'
                    if(method.equals("updateBlackoutCalendars"))
                        return updateBlackoutCalendars(in, reply);
                    break;

                case 10: // '\n'
                    if(method.equals("executeUCA"))
                        return executeUCA(in, reply);
                    break;

                // The scheduler operations and the status report, added with the bean's
                // interface after this tie was generated.
                case 14:
                    if(method.equals("pauseScheduler"))
                        return pauseScheduler(in, reply);
                    break;

                case 18:
                    if(method.equals("pauseAllSchedulers"))
                        return pauseAllSchedulers(in, reply);
                    break;

                case 19:
                    if(method.equals("resumeAllSchedulers"))
                        return resumeAllSchedulers(in, reply);
                    break;
            }
            // Reached when no case or name matches. As a SystemException, it passes through the
            // first catch unchanged.
            throw new BAD_OPERATION();
        }
        catch(SystemException ex)
        {
            // System exceptions, including BAD_OPERATION and marshalling errors raised by the
            // streams, go back to the client as they are.
            throw ex;
        }
        catch(Throwable ex)
        {
            // Any other Throwable, such as a runtime exception from target, a failed cast or a
            // NoClassDefFoundError from class$, is wrapped in UnknownException, a system exception
            // that carries the original.
            throw new UnknownException(ex);
        }
    }

    public String[] _ids()
    {
        return _type_ids;
    }

    private OutputStream _get_EJBHome(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        // The home is written as a remote object reference, not copied by value.
        EJBHome result = ((EJSWrapper)target).getEJBHome();
        OutputStream out = reply.createReply();
        Util.writeRemoteObject(out, result);
        return out;
    }

    private OutputStream _get_handle(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        Handle result = ((EJSWrapper)target).getHandle();
        OutputStream out = reply.createReply();
        // The handle is written as an abstract interface, which lets the stream send it as a
        // reference or as a value depending on its runtime type.
        Util.writeAbstractObject(out, result);
        return out;
    }

    private OutputStream _get_primaryKey(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        Object result = ((EJSWrapper)target).getPrimaryKey();
        OutputStream out = reply.createReply();
        // The primary key can be of any type, so it is written as an any that carries its own type
        // code.
        Util.writeAny(out, result);
        return out;
    }

    /**
     * Sends an empty normal reply on success. Only RemoveException becomes a typed exception
     * reply; anything else propagates to _invoke.
     */
    private OutputStream remove(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        try
        {
            ((EJSWrapper)target).remove();
        }
        catch(RemoveException ex)
        {
            // An exception reply starts with this repository ID string and is followed by the
            // exception as a value. The client reads the ID to decide which exception to rebuild,
            // so the two must be written in this order.
            String _id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    private OutputStream cancelTasks(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        // Arguments must be read in exactly the order the client wrote them. Here that is a single
        // list, read as a value.
        List tasks = (List)in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
        int result;
        try
        {
            result = target.cancelTasks(tasks);
        }
        catch(AlraNoException ex)
        {
            // Same reply shape as in remove: the ID string first, then the exception value. Every
            // AlraNoException handler below repeats this pattern.
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        // The int count is written as an IDL long, which is 32 bits, so it matches the Java int
        // without narrowing.
        out.write_long(result);
        return out;
    }

    private OutputStream rescheduleTasks(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        // The arguments are read in the order list, date, boolean, matching the parameter order of
        // rescheduleTasks. Reading them in any other order would misalign the stream against what
        // the client sent.
        List tasks = (List)in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
        Date when = (Date)in.read_value(class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")));
        boolean autoSchedule = in.read_boolean();
        int result;
        try
        {
            result = target.rescheduleTasks(tasks, when, autoSchedule);
        }
        catch(AlraNoException ex)
        {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_long(result);
        return out;
    }

    /**
     * Takes no arguments, so nothing is read from the stream before target is called. A success
     * gives an empty reply.
     */
    private OutputStream reload(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        try
        {
            target.reload();
        }
        catch(AlraNoException ex)
        {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    private OutputStream pauseScheduler(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        // read_long yields a 32-bit int, which matches the int instance id passed to target.
        int instanceId = in.read_long();
        try
        {
            target.pauseScheduler(instanceId);
        }
        catch(AlraNoException ex)
        {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    /**
     * Takes no arguments and returns nothing, so the request body is ignored and a success
     * produces an empty reply.
     */
    private OutputStream pauseAllSchedulers(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        try
        {
            target.pauseAllSchedulers();
        }
        catch(AlraNoException ex)
        {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    private OutputStream resumeScheduler(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        // Reads the same single int argument as pauseScheduler.
        int instanceId = in.read_long();
        try
        {
            target.resumeScheduler(instanceId);
        }
        catch(AlraNoException ex)
        {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    private OutputStream resumeAllSchedulers(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        try
        {
            // Mirrors pauseAllSchedulers: no arguments and an empty reply.
            target.resumeAllSchedulers();
        }
        catch(AlraNoException ex)
        {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    private OutputStream getStatusReport(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        org.jdom.Element result;
        try
        {
            result = target.getStatusReport();
        }
        catch(AlraNoException ex)
        {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        // Unlike the other normal replies, this one writes an object as a value, which needs the
        // CORBA 2.3 stream, so the reply stream is cast.
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // The report is written against the Element class itself rather than a lazily cached Class
        // field.
        out.write_value((java.io.Serializable)result, org.jdom.Element.class);
        return out;
    }

    private OutputStream executeUCA(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        // wipRef is read first and uca second. The String is read as a value rather than as a
        // plain CORBA string, so the client must write it the same way.
        ID wipRef = (ID)in.read_value(class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
        String uca = (String)in.read_value(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
        try
        {
            target.executeUCA(wipRef, uca);
        }
        catch(AlraNoException ex)
        {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    private OutputStream isIdentical(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        // The other bean arrives as an object reference narrowed to EJBObject, and the container
        // wrapper decides whether the two are identical.
        EJBObject ejbObject = (EJBObject)in.read_Object(class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
        boolean result = ((EJSWrapper)target).isIdentical(ejbObject);
        OutputStream out = reply.createReply();
        // The comparison result is written as a single IDL boolean.
        out.write_boolean(result);
        return out;
    }

    private OutputStream scheduleTask(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        // The task is read as a value, then the nodup flag; this order must match what the client
        // wrote.
        ScheduledTask task = (ScheduledTask)in.read_value(class$com$alvilin$server$scheduler$ScheduledTask != null ? class$com$alvilin$server$scheduler$ScheduledTask : (class$com$alvilin$server$scheduler$ScheduledTask = class$("com.alvilin.server.scheduler.ScheduledTask")));
        boolean nodup = in.read_boolean();
        boolean result;
        try
        {
            result = target.scheduleTask(task, nodup);
        }
        catch(AlraNoException ex)
        {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        // The boolean result from target is sent back as one IDL boolean.
        out.write_boolean(result);
        return out;
    }

    private OutputStream updateBlackoutCalendars(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        try
        {
            // No arguments are read, and a success gives an empty reply, as with reload.
            target.updateBlackoutCalendars();
        }
        catch(AlraNoException ex)
        {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    private OutputStream scheduleTasks(InputStream in, ResponseHandler reply)
            throws Throwable
    {
        // Reads the list and then the nodup flag, the same order as scheduleTask but with a list
        // of tasks in place of one task.
        List tasks = (List)in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
        boolean nodup = in.read_boolean();
        int result;
        try
        {
            result = target.scheduleTasks(tasks, nodup);
        }
        catch(AlraNoException ex)
        {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            return out;
        }
        OutputStream out = reply.createReply();
        // The int returned by target is written as an IDL long.
        out.write_long(result);
        return out;
    }

    /**
     * Resolves a class by name for the lazily filled Class fields. A missing class becomes
     * NoClassDefFoundError, an Error, which _invoke's Throwable catch turns into UnknownException.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
