/*
 * Receives CORBA requests for a remote stateless document bean and turns each one into a local
 * call on a bean wrapper. The ORB calls _invoke with an operation name. _invoke picks a private
 * handler by the name's length and then by its exact text. The handler reads the arguments from
 * the request stream in wire order, calls the target, and writes either a normal reply or a typed
 * exception reply. EJB object operations go through the target cast to EJSWrapper, while document
 * operations call the target's own type; setTarget must run before any request arrives.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.List;
import java.util.Map;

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
 * Acts as the server-side tie: it is the CORBA object the ORB dispatches to, and it holds the bean
 * wrapper that does the actual work.
 */
public class _EJSRemoteStatelessBPDInstanceDocumentAPI_dfd8e988_Tie extends ObjectImpl implements Tie {

    /**
     * Wrapper that receives every dispatched call; it is null until setTarget runs, so a request
     * arriving earlier fails with a NullPointerException that _invoke wraps in UnknownException.
     */
    private EJSRemoteStatelessBPDInstanceDocumentAPI_dfd8e988 target = null;

    /**
     * Kept in step with the delegate by _set_delegate: set when a delegate is attached and cleared
     * when it is removed, which is how deactivate tells whether the object is still connected.
     */
    private ORB orb = null;

    /**
     * Repository IDs returned by _ids, naming the remote interfaces this object answers for when
     * the ORB or a client asks which types it supports.
     */
    private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    /**
     * Each of these static fields caches a Class looked up by name through class$ on first use, so
     * later marshalling calls reuse it instead of calling Class.forName again.
     */
    static Class class$javax$ejb$RemoveException;

    static Class class$javax$ejb$EJBObject;

    static Class class$com$alvilin$data$Document;

    static Class class$com$alvilin$core$AlraNoException;

    static Class class$Lcom$alvilin$data$DocumentShell;

    static Class class$java$util$List;

    static Class class$java$util$Map;

    /**
     * Asks the wrapper for its home and writes it as a remote object reference, so the client gets
     * a stub rather than a copy; the operation has no arguments, so the input stream is left
     * unread.
     */
    private OutputStream _get_EJBHome(InputStream in, ResponseHandler rh) throws Throwable {
        EJBHome retVal = ((EJSWrapper) target).getEJBHome();
        OutputStream out = rh.createReply();
        Util.writeRemoteObject(out, retVal);
        return out;
    }

    /**
     * The handle is written with writeAbstractObject, which lets the ORB send it either as a
     * reference or as a value depending on what the object is.
     */
    private OutputStream _get_handle(InputStream in, ResponseHandler rh) throws Throwable {
        Handle retVal = ((EJSWrapper) target).getHandle();
        OutputStream out = rh.createReply();
        Util.writeAbstractObject(out, retVal);
        return out;
    }

    /**
     * The primary key has no fixed type here, so it is written as a CORBA any that carries its own
     * type code.
     */
    private OutputStream _get_primaryKey(InputStream in, ResponseHandler rh) throws Throwable {
        Object retVal = ((EJSWrapper) target).getPrimaryKey();
        OutputStream out = rh.createReply();
        Util.writeAny(out, retVal);
        return out;
    }

    public String[] _ids() {
        return _type_ids;
    }

    public OutputStream _invoke(String m, org.omg.CORBA.portable.InputStream _in, ResponseHandler rh) throws SystemException {
        try {
            // The ORB passes the base stream type, and the cast to the CORBA 2.3 stream is needed
            // for the read_value calls with a class argument that the handlers use.
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
            // The switch narrows by name length and the equals tests then pick the handler; for
            // example "getDocumentById" has 15 characters and lands in case 15. Cases have no
            // break, so a name whose length matches but whose text does not falls through the
            // later cases, where every equals test fails, and reaches BAD_OPERATION; a length with
            // no case goes there directly.
            switch(m.length()) {
                case 6:
                    if (m.equals("remove")) return remove(in, rh);
                case 11:
                    if (m.equals("_get_handle")) return _get_handle(in, rh);
                    if (m.equals("isIdentical")) return isIdentical(in, rh);
                case 12:
                    if (m.equals("_get_EJBHome")) return _get_EJBHome(in, rh);
                case 14:
                    if (m.equals("createDocument")) return createDocument(in, rh);
                    if (m.equals("updateDocument")) return updateDocument(in, rh);
                    if (m.equals("deleteDocument")) return deleteDocument(in, rh);
                case 15:
                    if (m.equals("_get_primaryKey")) return _get_primaryKey(in, rh);
                    if (m.equals("getDocumentById")) return getDocumentById(in, rh);
                case 19:
                    if (m.equals("getDocumentVersions")) return getDocumentVersions(in, rh);
                case 21:
                    if (m.equals("createDocumentVersion")) return createDocumentVersion(in, rh);
                case 24:
                    if (m.equals("getDocumentsByProperties")) return getDocumentsByProperties(in, rh);
                case 27:
                    if (m.equals("getDocumentsByBPDInstanceId")) return getDocumentsByBPDInstanceId(in, rh);
                case 33:
                    // The suffix separates the two overloads of getDocumentsByInstance, which
                    // share one Java name but need distinct operation names on the wire; this one
                    // (33 characters) takes a single long.
                    if (m.equals("getDocumentsByInstance__long_long")) return getDocumentsByInstance__long_long(in, rh);
                case 34:
                    if (m.equals("getDocumentVersionsByBPDInstanceId")) return getDocumentVersionsByBPDInstanceId(in, rh);
                case 42:
                    // This overload takes a long and a boolean; its operation name has 42
                    // characters.
                    if (m.equals("getDocumentsByInstance__long_long__boolean")) return getDocumentsByInstance__long_long__boolean(in, rh);
            }
            // Reached for any name that no handler matched; BAD_OPERATION is a SystemException, so
            // the catch below passes it on unchanged.
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            // System exceptions from the handlers or from the ORB streams go back to the ORB as
            // they are.
            throw ex;
        } catch (Throwable ex) {
            // Any other throwable, such as a runtime exception from the bean or a cast failure
            // while reading arguments, is wrapped so that the client receives a CORBA system
            // exception. Checked exceptions that the handlers catch themselves never reach here.
            throw new UnknownException(ex);
        }
    }

    /**
     * Removes the bean through the wrapper. A RemoveException becomes an exception reply so the
     * client can rethrow it with its own type, and success sends an empty normal reply.
     */
    private OutputStream remove(InputStream in, ResponseHandler rh) throws Throwable {
        try {
            ((EJSWrapper) target).remove();
        } catch (RemoveException ex) {
            // The ID string is written first and the exception value after it, which is the order
            // in which the client reads an exception reply to choose the exception class.
            String _id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value(ex, (class$javax$ejb$RemoveException == null ? (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")) : class$javax$ejb$RemoveException));
            return out;
        }
        OutputStream out = rh.createReply();
        return out;
    }

    /**
     * Reads the other EJB object as a remote reference typed as EJBObject, asks the wrapper
     * whether both refer to the same bean, and returns the answer as a single boolean.
     */
    private OutputStream isIdentical(InputStream in, ResponseHandler rh) throws Throwable {
        EJBObject arg0 = (EJBObject) in.read_Object((class$javax$ejb$EJBObject == null ? (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")) : class$javax$ejb$EJBObject));
        boolean retVal = ((EJSWrapper) target).isIdentical(arg0);
        OutputStream out = rh.createReply();
        out.write_boolean(retVal);
        return out;
    }

    /**
     * The Document is read as a value, so the target works on the unmarshalled copy. Success sends
     * an empty reply, and AlraNoException is sent as a typed exception reply.
     */
    private OutputStream createDocument(InputStream in, ResponseHandler rh) throws Throwable {
        Document arg0 = (Document) in.read_value((class$com$alvilin$data$Document == null ? (class$com$alvilin$data$Document = class$("com.alvilin.data.Document")) : class$com$alvilin$data$Document));
        try {
            target.createDocument(arg0);
        } catch (AlraNoException ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value((Serializable) ex, (class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException));
            return out;
        }
        OutputStream out = rh.createReply();
        return out;
    }

    /**
     * Follows the same shape as createDocument: the Document arrives as a value, the call returns
     * nothing, and AlraNoException becomes an exception reply instead of a normal one.
     */
    private OutputStream updateDocument(InputStream in, ResponseHandler rh) throws Throwable {
        Document arg0 = (Document) in.read_value((class$com$alvilin$data$Document == null ? (class$com$alvilin$data$Document = class$("com.alvilin.data.Document")) : class$com$alvilin$data$Document));
        try {
            target.updateDocument(arg0);
        } catch (AlraNoException ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value((Serializable) ex, (class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException));
            return out;
        }
        OutputStream out = rh.createReply();
        return out;
    }

    /**
     * The document is identified by a long read with read_longlong, the 64-bit CORBA integer that
     * matches a Java long.
     */
    private OutputStream deleteDocument(InputStream in, ResponseHandler rh) throws Throwable {
        long arg0 = in.read_longlong();
        try {
            target.deleteDocument(arg0);
        } catch (AlraNoException ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value((Serializable) ex, (class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException));
            return out;
        }
        OutputStream out = rh.createReply();
        return out;
    }

    private OutputStream getDocumentById(InputStream in, ResponseHandler rh) throws Throwable {
        long arg0 = in.read_longlong();
        // retVal starts as null only so that the declaration sits outside the try. The exception
        // branch returns before retVal is used, so the value written is always what the target
        // returned, which may itself be null.
        Document retVal = null;
        try {
            retVal = target.getDocumentById(arg0);
        } catch (AlraNoException ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value((Serializable) ex, (class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException));
            return out;
        }
        // The Document is written as a value, so the client receives a copy, not a remote
        // reference.
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        out.write_value(retVal, (class$com$alvilin$data$Document == null ? (class$com$alvilin$data$Document = class$("com.alvilin.data.Document")) : class$com$alvilin$data$Document));
        return out;
    }

    /**
     * Arguments are read in the order long, Map, boolean, boolean, which must match the order in
     * which the client writes them; reading them in any other order would misparse the stream.
     */
    private OutputStream getDocumentsByProperties(InputStream in, ResponseHandler rh) throws Throwable {
        long arg0 = in.read_longlong();
        // The Map is read as a value with its keys and values unmarshalled, so the bean works on a
        // copy of the client's map.
        Map arg1 = (Map) in.read_value((class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map));
        boolean arg2 = in.read_boolean();
        boolean arg3 = in.read_boolean();
        List retVal = null;
        try {
            retVal = target.getDocumentsByProperties(arg0, arg1, arg2, arg3);
        } catch (AlraNoException ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value((Serializable) ex, (class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        // The List is cast to Serializable for write_value; a result list that is not serializable
        // fails here with a ClassCastException, which _invoke wraps as UnknownException.
        out.write_value((Serializable) retVal, (class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List));
        return out;
    }

    /**
     * Reads one long and returns the target's list as a value, with the same reply layout as
     * getDocumentsByProperties and getDocumentVersions.
     */
    private OutputStream getDocumentsByInstance__long_long(InputStream in, ResponseHandler rh) throws Throwable {
        long arg0 = in.read_longlong();
        List retVal = null;
        try {
            retVal = target.getDocumentsByInstance(arg0);
        } catch (AlraNoException ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value((Serializable) ex, (class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        out.write_value((Serializable) retVal, (class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List));
        return out;
    }

    /**
     * Reads the long and then the boolean, in that order, and passes both to the two-argument
     * overload on the target.
     */
    private OutputStream getDocumentsByInstance__long_long__boolean(InputStream in, ResponseHandler rh) throws Throwable {
        long arg0 = in.read_longlong();
        boolean arg1 = in.read_boolean();
        List retVal = null;
        try {
            retVal = target.getDocumentsByInstance(arg0, arg1);
        } catch (AlraNoException ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value((Serializable) ex, (class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        out.write_value((Serializable) retVal, (class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List));
        return out;
    }

    /**
     * The result is a DocumentShell array, written as a value with the array class so the client
     * can rebuild an array with the right element type.
     */
    private OutputStream getDocumentsByBPDInstanceId(InputStream in, ResponseHandler rh) throws Throwable {
        long arg0 = in.read_longlong();
        DocumentShell[] retVal = null;
        try {
            retVal = target.getDocumentsByBPDInstanceId(arg0);
        } catch (AlraNoException ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value((Serializable) ex, (class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        // The class name uses the JVM array form "[L...;" because Class.forName needs that form to
        // load an array class.
        out.write_value(cast_array(retVal), (class$Lcom$alvilin$data$DocumentShell == null ? (class$Lcom$alvilin$data$DocumentShell = class$("[Lcom.alvilin.data.DocumentShell;")) : class$Lcom$alvilin$data$DocumentShell));
        return out;
    }

    /**
     * Follows the same steps as getDocumentsByBPDInstanceId, but calls the target's version
     * lookup; the reply carries a DocumentShell array in the same array form.
     */
    private OutputStream getDocumentVersionsByBPDInstanceId(InputStream in, ResponseHandler rh) throws Throwable {
        long arg0 = in.read_longlong();
        DocumentShell[] retVal = null;
        try {
            retVal = target.getDocumentVersionsByBPDInstanceId(arg0);
        } catch (AlraNoException ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value((Serializable) ex, (class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        out.write_value(cast_array(retVal), (class$Lcom$alvilin$data$DocumentShell == null ? (class$Lcom$alvilin$data$DocumentShell = class$("[Lcom.alvilin.data.DocumentShell;")) : class$Lcom$alvilin$data$DocumentShell));
        return out;
    }

    /**
     * Reads a document id and returns the target's version list as a value. An AlraNoException
     * goes back as an exception reply and no list is written.
     */
    private OutputStream getDocumentVersions(InputStream in, ResponseHandler rh) throws Throwable {
        long arg0 = in.read_longlong();
        List retVal = null;
        try {
            retVal = target.getDocumentVersions(arg0);
        } catch (AlraNoException ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value((Serializable) ex, (class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        out.write_value((Serializable) retVal, (class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List));
        return out;
    }

    /**
     * Reads a Document value and passes it to createDocumentVersion; nothing is returned on
     * success, so the reply body is empty.
     */
    private OutputStream createDocumentVersion(InputStream in, ResponseHandler rh) throws Throwable {
        Document arg0 = (Document) in.read_value((class$com$alvilin$data$Document == null ? (class$com$alvilin$data$Document = class$("com.alvilin.data.Document")) : class$com$alvilin$data$Document));
        try {
            target.createDocumentVersion(arg0);
        } catch (AlraNoException ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            out.write_string(_id);
            out.write_value((Serializable) ex, (class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException));
            return out;
        }
        OutputStream out = rh.createReply();
        return out;
    }

    /**
     * Disconnects only while connected. Clearing the delegate then sets orb to null through
     * _set_delegate, so a second call finds orb null and does nothing.
     */
    public void deactivate() {
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public Remote getTarget() {
        return target;
    }

    public ORB orb() {
        return _orb();
    }

    /**
     * Connecting registers this object with the given ORB; the orb field is not set here but only
     * through _set_delegate.
     */
    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * The cast means only that one wrapper type is accepted; any other Remote throws
     * ClassCastException before the field changes, so the previous target stays in place.
     */
    public void setTarget(Remote target) {
        this.target = (EJSRemoteStatelessBPDInstanceDocumentAPI_dfd8e988) target;
    }

    /**
     * The tie is its own CORBA object, so it returns itself.
     */
    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Overridden so that the orb field always matches the delegate: a non-null delegate stores its
     * ORB, and null clears the field.
     */
    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        if (delegate != null) orb = _orb(); else orb = null;
    }

    /**
     * Arrays implement Serializable, so this cast succeeds for any array and for null; it lets an
     * array be passed to write_value, which takes a Serializable.
     */
    private Serializable cast_array(Object obj) {
        return (Serializable) obj;
    }

    /**
     * Loads a class by name for the cached fields. A missing class becomes NoClassDefFoundError,
     * an Error, which _invoke still wraps in UnknownException because it catches Throwable.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
