/*
 * Receives remote CORBA calls for the runtime-error bean interface and turns each into a Java call
 * on the bound target. _invoke picks a private handler from the operation name. Each handler reads
 * its arguments from the request stream in declared order, calls the target, and then writes a
 * normal reply. For a declared exception it writes an exception reply instead, made of a
 * repository id followed by the exception value. The target must be bound through setTarget before
 * any request arrives, and the cached ORB reference follows whatever delegate _set_delegate
 * installs or clears.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.data.RuntimeError;

import java.io.Serializable;
import java.rmi.Remote;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie extends ObjectImpl implements Tie
{
    /**
     * Bound by setTarget. The EJBObject handlers also cast it to EJSWrapper, so it must be both
     * types. It is null until set, so a request before then fails with a NullPointerException,
     * which _invoke reports as UnknownException.
     */
    private EJSRemoteStatelessRuntimeErrorAPI_59a0bd84 target = null;
    /**
     * Cached ORB, written only by _set_delegate; deactivate uses it to tell whether the tie is
     * still connected.
     */
    private org.omg.CORBA.ORB orb = null;

    /**
     * Repository ids this object answers to; the first names the remote business interface and the
     * rest its inherited interfaces.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.api.RuntimeErrorAPIInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    public String[] _ids()
    {
        // Returns the shared static array itself, not a copy.
        return _type_ids;
    }

    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply) throws org.omg.CORBA.SystemException
    {
        try
        {
            // The cast needs a CORBA 2.3 stream because the handlers read value types with
            // read_value.
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
            // Dispatch on the sixth character of the operation name
            switch (method.charAt(5))
            {
                // Several names share a character, for example remove and deleteError both have
                // 'e' at index 5, so each case still compares whole names in turn.
                case 'E':
                {
                    if (method.equals("_get_EJBHome"))
                    {
                        return _get_EJBHome(in, reply);
                    }
                    break;
                }
                case 'e':
                {
                    if (method.equals("remove"))
                    {
                        return remove(in, reply);
                    }
                    else if (method.equals("deleteError"))
                    {
                        return deleteError(in, reply);
                    }
                    break;
                }
                case 'h':
                {
                    if (method.equals("_get_handle"))
                    {
                        return _get_handle(in, reply);
                    }
                    break;
                }
                case 'l':
                {
                    if (method.equals("findAllErrors"))
                    {
                        return findAllErrors(in, reply);
                    }
                    break;
                }
                case 'n':
                {
                    if (method.equals("isIdentical"))
                    {
                        return isIdentical(in, reply);
                    }
                    break;
                }
                case 'p':
                {
                    if (method.equals("_get_primaryKey"))
                    {
                        return _get_primaryKey(in, reply);
                    }
                    break;
                }
                case 'r':
                {
                    if (method.equals("findErrorById"))
                    {
                        return findErrorById(in, reply);
                    }
                    else if (method.equals("findErrorByInstanceId"))
                    {
                        return findErrorByInstanceId(in, reply);
                    }
                    break;
                }
                case 't':
                {
                    if (method.equals("insertError"))
                    {
                        return insertError(in, reply);
                    }
                    else if (method.equals("formatMessage"))
                    {
                        return formatMessage(in, reply);
                    }
                    break;
                }
            }
            // Reached for any name no case matched, including one whose sixth character fits a
            // case but whose full name does not, such as "removeX".
            throw new BAD_OPERATION();
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            // System exceptions, including the BAD_OPERATION above, pass through unchanged.
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            // Any other throwable is wrapped so the client sees an UnknownException. This covers
            // an undeclared exception from the target, a failed cast or a NoClassDefFoundError
            // from loadClass. A name shorter than six characters also lands here, because charAt
            // throws.
            throw new UnknownException(ex);
        }
    }

    private OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        // EJBObject operations go to the container wrapper rather than the business interface, so
        // the target is cast to EJSWrapper here.
        EJBHome $result = ((EJSWrapper) target).getEJBHome();

        OutputStream out = reply.createReply();
        // The home is written as a remote object reference, so the client receives a stub rather
        // than a copy.
        javax.rmi.CORBA.Util.writeRemoteObject(out, $result);

        return out;
    }

    private OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        Handle $result = ((EJSWrapper) target).getHandle();

        OutputStream out = reply.createReply();
        // A handle is an abstract interface, so it is written as either a reference or a value
        // depending on the object.
        javax.rmi.CORBA.Util.writeAbstractObject(out, $result);

        return out;
    }

    private OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        Object $result = ((EJSWrapper) target).getPrimaryKey();

        OutputStream out = reply.createReply();
        // The primary key has no fixed type, so it goes out as a CORBA any.
        javax.rmi.CORBA.Util.writeAny(out,$result);

        return out;
    }

    private OutputStream remove(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        try
        {

            ((EJSWrapper) target).remove();

            OutputStream out = reply.createReply();

            return out;
        }
        catch (RemoveException $ex)
        {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            // The client reads this repository id first to choose the exception class, then reads
            // the value, so id and value must stay in this order.
            out.write_string(id);
            // The class is loaded on first use and kept in the static field, so later replies skip
            // Class.forName.
            out.write_value($ex, classRemoveException!=null ? classRemoveException : (classRemoveException=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("javax.ejb.RemoveException")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
    }

    private OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        // The argument is read as an object reference narrowed to EJBObject before the comparison.
        EJBObject obj = (EJBObject) in.read_Object(classEJBObject!=null ? classEJBObject : (classEJBObject=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("javax.ejb.EJBObject")));

        boolean $result = ((EJSWrapper) target).isIdentical(obj);

        OutputStream out = reply.createReply();
        out.write_boolean($result);

        return out;
    }

    private OutputStream findAllErrors(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        try
        {

            // Only AlraNoException becomes a declared exception reply. Other failures from the
            // target fall through to _invoke.
            RuntimeError[] $result = target.findAllErrors();
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            // write_value is given the RuntimeError[] class, so the whole array is marshalled as
            // one value of that type.
            out.write_value(toSerializable($result), arrayOfRuntimeError!=null ? arrayOfRuntimeError : (arrayOfRuntimeError=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("[Lcom.alvilin.data.RuntimeError;")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
        catch (com.alvilin.core.AlraNoException $ex)
        {
            // This uses the same id-then-value layout as the RemoveException reply in remove.
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value($ex, classAlraNoException!=null ? classAlraNoException : (classAlraNoException=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("com.alvilin.core.AlraNoException")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
    }

    private OutputStream findErrorById(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        // The id arrives as a 64-bit long. Arguments are read before the try, so a failure while
        // unmarshalling never becomes a AlraNoException reply.
        Long arg0 = Long.valueOf(in.read_longlong());
        try
        {

            RuntimeError $result = target.findErrorById(arg0.longValue());
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            // The Serializable cast is checked only at run time. If it fails, the
            // ClassCastException reaches _invoke and the client gets UnknownException.
            out.write_value((Serializable) $result, classRuntimeError!=null ? classRuntimeError : (classRuntimeError=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("com.alvilin.data.RuntimeError")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
        catch (com.alvilin.core.AlraNoException $ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value($ex, classAlraNoException!=null ? classAlraNoException : (classAlraNoException=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("com.alvilin.core.AlraNoException")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
    }

    private OutputStream findErrorByInstanceId(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        // The ID argument is unmarshalled as a value of its class outside the try, as in
        // findErrorById.
        ID arg0 = (com.alvilin.client.persistence.common.ID) in.read_value(classID!=null ? classID : (classID=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("com.alvilin.client.persistence.common.ID")));
        try
        {

            RuntimeError $result = target.findErrorByInstanceId(arg0);
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            out.write_value((Serializable) $result, classRuntimeError!=null ? classRuntimeError : (classRuntimeError=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("com.alvilin.data.RuntimeError")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
        catch (com.alvilin.core.AlraNoException $ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value($ex, classAlraNoException!=null ? classAlraNoException : (classAlraNoException=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("com.alvilin.core.AlraNoException")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
    }

    private OutputStream insertError(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        // This is read before the try, so an unmarshalling failure reaches the client as
        // UnknownException and never as an AlraNoException reply.
        RuntimeError arg0 = (com.alvilin.data.RuntimeError) in.read_value(classRuntimeError!=null ? classRuntimeError : (classRuntimeError=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("com.alvilin.data.RuntimeError")));
        try
        {

            target.insertError(arg0);

            // A void operation answers with an empty normal reply.
            OutputStream out = reply.createReply();

            return out;
        }
        catch (com.alvilin.core.AlraNoException $ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value($ex, classAlraNoException!=null ? classAlraNoException : (classAlraNoException=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("com.alvilin.core.AlraNoException")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
    }

    private OutputStream deleteError(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        // Reads the same 64-bit id as findErrorById.
        Long arg0 = Long.valueOf(in.read_longlong());
        try
        {

            target.deleteError(arg0.longValue());

            OutputStream out = reply.createReply();

            return out;
        }
        catch (com.alvilin.core.AlraNoException $ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value($ex, classAlraNoException!=null ? classAlraNoException : (classAlraNoException=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("com.alvilin.core.AlraNoException")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
    }

    private OutputStream formatMessage(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        // The first string is read before the array, and this order must match the order in which
        // the client writes the two arguments.
        String arg0 = (java.lang.String) in.read_value(classString!=null ? classString : (classString=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("java.lang.String")));
        String[] arg1 = (java.lang.String[]) in.read_value(arrayOfString!=null ? arrayOfString : (arrayOfString=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("[Ljava.lang.String;")));
        try
        {

            String $result = target.formatMessage(arg0, arg1);
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
            // The String result goes out as a value type, the same way the first argument came in.
            out.write_value((Serializable) $result, classString!=null ? classString : (classString=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("java.lang.String")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
        catch (com.alvilin.core.AlraNoException $ex)
        {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value($ex, classAlraNoException!=null ? classAlraNoException : (classAlraNoException=_EJSRemoteStatelessRuntimeErrorAPI_59a0bd84_Tie.loadClass("com.alvilin.core.AlraNoException")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
    }

    /**
     * Disconnects from the ORB and clears the delegate. Clearing runs through _set_delegate, which
     * nulls orb, so a second call does nothing.
     */
    public void deactivate()
    {
        if (orb != null)
        {
            orb.disconnect((org.omg.CORBA.Object) this);
            _set_delegate(null);
        }
    }

    public org.omg.CORBA.ORB orb()
    {
        // This asks the delegate rather than the cached field, so it reflects the current
        // connection.
        return this._orb();
    }

    /**
     * The parameter shadows the orb field, which this method never writes; that field changes only
     * when _set_delegate runs.
     */
    public void orb(org.omg.CORBA.ORB orb)
    {
        orb.connect(this);
    }

    @Override
    public void _set_delegate(Delegate delegate)
    {
        // The superclass stores the delegate first, so the _orb() call below can read it.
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

    private Serializable toSerializable(Object object)
    {
        // Only casts, so findAllErrors can pass its array to write_value; an argument that is not
        // Serializable throws ClassCastException.
        return (Serializable) object;
    }

    // Lazily loaded classes used for value marshalling
    static Class classRemoveException;
    static Class classEJBObject;
    static Class classAlraNoException;
    static Class arrayOfRuntimeError;
    static Class classRuntimeError;
    static Class classID;
    static Class classString;
    static Class arrayOfString;

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, which _invoke then reports as
     * UnknownException.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public Remote getTarget()
    {
        // Returns the bound target, or null before setTarget.
        return (Remote)target;
    }

    public org.omg.CORBA.Object thisObject()
    {
        // The tie itself is the CORBA object that the ORB dispatches to.
        return this;
    }

    public void setTarget(Remote target)
    {
        // The cast throws ClassCastException for any Remote of another type, and the previous
        // target then stays in place.
        this.target = (EJSRemoteStatelessRuntimeErrorAPI_59a0bd84)target;
    }
}
