/*
 * Serves remote CORBA requests for a document service bean by turning each incoming operation name
 * into a Java call on a target object. `_invoke` picks a private handler from the operation name,
 * and the handler reads the arguments from the request stream and calls `target`. It then writes
 * either a normal reply with the result or an exception reply holding a repository id followed by
 * the exception value. `setTarget` must be called before any request arrives. The ORB reference is
 * cached only through `_set_delegate`, and the static `Class` fields are loaded on first use and
 * shared by all instances.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.data.BpdDocument;

import java.io.Serializable;
import java.rmi.Remote;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessBPDDocumentAPI_649dc43e_Tie extends ObjectImpl implements Tie {

    /**
     * Narrowed to the concrete bean wrapper in `setTarget`; the handlers for `_get_EJBHome`,
     * `_get_handle`, `_get_primaryKey`, `remove` and `isIdentical` also cast it to `EJSWrapper`,
     * so the object passed in must be both.
     */
    private EJSRemoteStatelessBPDDocumentAPI_649dc43e target = null;

    /**
     * Cached by `_set_delegate` and cleared when the delegate is set to null; `deactivate` uses it
     * to know whether this object is connected.
     */
    private ORB orb = null;

    /**
     * Repository ids reported to the ORB as the interfaces this object supports.
     */
    private static final String[] _type_ids = {
     "RMI:com.alvilin.server.ejb.api.BPDDocumentAPIInterface:0000000000000000",
     "RMI:javax.ejb.EJBObject:0000000000000000",
     "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
     "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    public _EJSRemoteStatelessBPDDocumentAPI_649dc43e_Tie() {
    }

    /**
     * Returns the shared static array itself, so callers that change it change it for every
     * instance.
     */
    public String[] _ids() {
        return _type_ids;
    }

    public Remote getTarget() {
        return target;
    }

    /**
     * A `Remote` of any other type fails here with a `ClassCastException`.
     */
    public void setTarget(Remote target) {
        this.target = (EJSRemoteStatelessBPDDocumentAPI_649dc43e) target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Does nothing unless a delegate was set earlier, because only `_set_delegate` fills `orb`;
     * after disconnecting, clearing the delegate also resets `orb` to null, so a second call has
     * no effect.
     */
    public void deactivate() {
        if(orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public ORB orb() {
        return _orb();
    }

    /**
     * The argument is only used to connect this object; the field is filled when the ORB sets the
     * delegate.
     */
    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * Keeps `orb` in step with the delegate, so that `deactivate` always disconnects from the ORB
     * this object is attached to.
     */
    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        if(delegate != null) {
            this.orb = _orb();
        } else {
            this.orb = null;
        }
    }

    /**
     * Dispatches one request; each handler both reads the arguments and builds the reply stream,
     * so the returned stream is the complete response.
     */
    public OutputStream _invoke(String method,
                                org.omg.CORBA.portable.InputStream _in,
                                ResponseHandler reply) throws org.omg.CORBA.SystemException
    {
        try {
            org.omg.CORBA_2_3.portable.InputStream in =
                (org.omg.CORBA_2_3.portable.InputStream) _in;
            // Grouping by name length means each request makes at most two string comparisons;
            // names of equal length share a case, for example "isIdentical" and "_get_handle" at
            // 11 characters, or "_get_primaryKey" and "getDocumentById" at 15.
            switch(method.length()) {
                case 6:
                    if(method.equals("remove"))
                        return remove(in, reply);
                  break;
                case 11:
                    if(method.equals("isIdentical"))
                        return isIdentical(in, reply);
                    else if(method.equals("_get_handle"))
                        return _get_handle(in, reply);
                  break;
                case 12:
                    if(method.equals("_get_EJBHome"))
                        return _get_EJBHome(in, reply);
                  break;
                case 14:
                    if(method.equals("createDocument"))
                        return createDocument(in, reply);
                  break;
                case 15:
                    if(method.equals("_get_primaryKey"))
                        return _get_primaryKey(in, reply);
                    else if(method.equals("getDocumentById"))
                        return getDocumentById(in, reply);
                  break;
                case 18:
                    if(method.equals("deleteDocumentById"))
                        return deleteDocumentById(in, reply);
                  break;
                case 19:
                    if(method.equals("getDocumentsByBPDId"))
                        return getDocumentsByBPDId(in, reply);
                  break;
                case 21:
                    if(method.equals("createDocumentVersion"))
                        return createDocumentVersion(in, reply);
                  break;
                case 26:
                    if(method.equals("getDocumentVersionsByBPDId"))
                        return getDocumentVersionsByBPDId(in, reply);
                  break;
            }
            // Reached by a name with no matching case, or a length that matches but a name that
            // does not.
            throw new BAD_OPERATION();
        } catch(org.omg.CORBA.SystemException _ex) {
            // CORBA system exceptions, including the `BAD_OPERATION` above, are passed to the ORB
            // unchanged.
            throw _ex;
        } catch(Throwable _ex) {
            // Any other failure, such as an unmarshalling error, a `ClassCastException` from a
            // cast on `target`, or a `NoClassDefFoundError` from `loadClass`, reaches the client
            // as `UnknownException`.
            throw new UnknownException(_ex);
        }
    }

    /**
     * Arrays implement `Serializable`, so this cast always succeeds and lets a `BpdDocument[]` be
     * passed to `write_value`; a null array passes through as null.
     */
    private Serializable cast_array(Object obj) {
        return (Serializable) obj;
    }

    /**
     * Class objects used for value marshalling, each loaded by name the first time a handler needs
     * it and then reused.
     */
    static Class removeExceptionClass;
    static Class ejbObjectClass;
    static Class bpdDocumentClass;
    static Class alraNoExceptionClass;
    static Class bpdDocumentArrayClass;

    /**
     * Turns a missing class into an `Error`, which the `Throwable` catch in `_invoke` then reports
     * as `UnknownException`.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException _ex)
        {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }

    private OutputStream _get_EJBHome(InputStream _in, ResponseHandler reply) throws Throwable {
        EJBHome theEJBHome = ((EJSWrapper) target).getEJBHome();
        OutputStream _out = reply.createReply();
        Util.writeRemoteObject(_out, theEJBHome);
        return _out;
    }

    private OutputStream _get_handle(InputStream _in, ResponseHandler reply) throws Throwable {
        Handle theHandle = ((EJSWrapper) target).getHandle();
        OutputStream _out = reply.createReply();
        // A `Handle` is marshalled as an abstract interface, so it travels either by value or as a
        // remote reference, depending on what the object is.
        Util.writeAbstractObject(_out, theHandle);
        return _out;
    }

    private OutputStream _get_primaryKey(InputStream _in, ResponseHandler reply) throws Throwable {
        Object theObject = ((EJSWrapper) target).getPrimaryKey();
        OutputStream _out = reply.createReply();
        // The primary key may be of any type, so it is written with its type information as a
        // CORBA any.
        Util.writeAny(_out, theObject);
        return _out;
    }

    private OutputStream remove(InputStream _in, ResponseHandler reply) throws Throwable {
        try {
            ((EJSWrapper) target).remove();
            return reply.createReply();
        } catch (RemoveException ex) {
            // On every exception reply the repository id string comes first, and the client reads
            // it to decide which exception value follows.
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, removeExceptionClass != null ? removeExceptionClass: (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
            return _out;
        }
    }

    private OutputStream isIdentical(InputStream _in, ResponseHandler reply) throws Throwable {
        // Reads the other bean as a remote object reference narrowed to `EJBObject`, then asks the
        // wrapper whether both refer to the same bean.
        EJBObject arg0 = (EJBObject) _in.read_Object(ejbObjectClass != null ? ejbObjectClass: (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
        boolean result = ((EJSWrapper) target).isIdentical(arg0);
        OutputStream _out = reply.createReply();
        _out.write_boolean(result);
        return _out;
    }

    private OutputStream createDocument(InputStream _in, ResponseHandler reply) throws Throwable {
        // The argument is read outside the try. Unmarshalling failures therefore go to _invoke,
        // and only AlraNoException becomes a typed reply.
        BpdDocument arg0 = (BpdDocument) _in.read_value(bpdDocumentClass != null ? bpdDocumentClass: (bpdDocumentClass = loadClass("com.alvilin.data.BpdDocument")));
        try {
            target.createDocument(arg0);
            return reply.createReply();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
    }

    /**
     * Follows the same flow as `createDocument`: the document is read before the call, and only
     * `AlraNoException` becomes a typed exception reply.
     */
    private OutputStream createDocumentVersion(InputStream _in, ResponseHandler reply) throws Throwable {
        BpdDocument arg0 = (BpdDocument) _in.read_value(bpdDocumentClass != null ? bpdDocumentClass: (bpdDocumentClass = loadClass("com.alvilin.data.BpdDocument")));
        try {
            target.createDocumentVersion(arg0);
            return reply.createReply();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
    }

    private OutputStream deleteDocumentById(InputStream _in, ResponseHandler reply) throws Throwable {
        // The id is sent as a 64-bit CORBA long long, which matches a Java `long`.
        long arg0 = _in.read_longlong();
        try {
            target.deleteDocumentById(arg0);
            return reply.createReply();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
    }

    /**
     * The normal reply stream is created only after the call returns; creating it earlier would
     * leave no way to send an exception reply if the call failed.
     */
    private OutputStream getDocumentById(InputStream _in, ResponseHandler reply) throws Throwable {
        long arg0 = _in.read_longlong();
        BpdDocument result;
        try {
            result = target.getDocumentById(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, bpdDocumentClass != null ? bpdDocumentClass: (bpdDocumentClass = loadClass("com.alvilin.data.BpdDocument")));
        return _out;
    }

    private OutputStream getDocumentVersionsByBPDId(InputStream _in, ResponseHandler reply) throws Throwable {
        long arg0 = _in.read_longlong();
        BpdDocument result[];
        try {
            result = target.getDocumentVersionsByBPDId(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // Marshalled using the array class, so the client receives the whole `BpdDocument[]` as
        // one value.
        _out.write_value(cast_array(result), bpdDocumentArrayClass != null ? bpdDocumentArrayClass: (bpdDocumentArrayClass = loadClass("[Lcom.alvilin.data.BpdDocument;")));
        return _out;
    }

    /**
     * Works like `getDocumentVersionsByBPDId`, but calls `getDocumentsByBPDId` on the target.
     */
    private OutputStream getDocumentsByBPDId(InputStream _in, ResponseHandler reply) throws Throwable {
        long arg0 = _in.read_longlong();
        BpdDocument result[];
        try {
            result = target.getDocumentsByBPDId(arg0);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(cast_array(result), bpdDocumentArrayClass != null ? bpdDocumentArrayClass: (bpdDocumentArrayClass = loadClass("[Lcom.alvilin.data.BpdDocument;")));
        return _out;
    }
}
