/*
 * Acts as the client-side proxy for a remote bean that creates, updates, deletes and looks up
 * documents and document versions by long ids, and that also carries the EJBObject operations.
 * Each operation asks Util.isLocal whether the target shares this ORB. If not, it marshals the
 * arguments into a CORBA request and unmarshals the reply; if so, it calls the servant directly,
 * passing object arguments, results and exceptions through Util.copyObject. Each operation loops
 * until it returns or throws, so a RemarshalException or a declined local call restarts it.
 * Classes needed for marshalling are resolved lazily by loadClass into static caches shared by all
 * instances.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.EJBObject;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Gets _request, _invoke, _releaseReply, _orb and the servant pre- and post-invoke hooks through
 * javax.rmi.CORBA.Stub. This class adds the repository ids and one marshalling routine per
 * interface method. It declares no instance fields, so per-call state lives in locals and the only
 * shared state is the static class caches at the end.
 */
public class _BPDInstanceDocumentAPIInterface_Stub extends Stub implements
        BPDInstanceDocumentAPIInterface {
    /**
     * Repository ids reported for objects of this stub: the document API interface itself, then
     * javax.ejb.EJBObject, whose methods this stub also implements.
     */
    private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", };

    /**
     * Returns the static array itself rather than a copy, so every stub instance hands out the
     * same array object.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Resolves a class by name with Class.forName, which uses this class's own loader, so repeated
     * calls for one name yield the same Class. Callers store the result in a static cache field.
     * Concurrent first calls may each perform the lookup, and each stores that same Class.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // ClassNotFoundException is checked and is not declared by the marshalling methods, so
            // it is turned into an unchecked NoClassDefFoundError. Only the message is carried
            // over; the original exception is not attached as a cause.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Sends a Document by value to be created on the server. Success returns normally. A
     * AlraNoException raised by the server is rethrown as itself. Any other application
     * exception surfaces as UnexpectedException, and CORBA system exceptions surface as the
     * matching RemoteException.
     */
    public void createDocument(com.alvilin.data.Document a0)
            throws RemoteException, AlraNoException {
        // The loop repeats through only two paths: a RemarshalException on the remote branch,
        // which is caught and ignored, and a null ServantObject on the local branch. Every other
        // outcome returns or throws, so a call repeats for as long as either condition recurs.
        while (true) {
            // Util.isLocal is checked again on every pass, so a retry can take the other branch
            // from the one the previous pass took.
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        // The operation name is the string the server dispatches on, and the true
                        // argument asks for a reply. The call therefore waits for the server's
                        // answer even though this method returns void.
                        OutputStream _os = (OutputStream) _request("createDocument",
                                true);
                        // The Document is sent as a CORBA value type, and its Class is passed to
                        // the stream. The ternary fills the shared documentClass cache on first
                        // use and reuses it afterwards.
                        _os.write_value(
                                a0,
                                documentClass != null ? documentClass
                                        : (documentClass = loadClass("com.alvilin.data.Document")));
                        // A normal reply to a void operation carries no payload, so the returned
                        // stream is ignored and _is stays null for the finally block. _invoke
                        // signals a declared exception with ApplicationException, a needed resend
                        // with RemarshalException, and ORB failures with a SystemException.
                        _invoke(_os);
                        return;
                    } catch (ApplicationException ax) {
                        // The exception reply begins with the repository id string, which must be
                        // read first. The exception's own value follows it and is read only once
                        // the id is recognised. Storing the stream in _is lets the finally block
                        // release it.
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        // This is the IDL id of AlraNoException, with the "Exception" suffix
                        // shortened to "Ex" as the Java-to-IDL mapping does. It must match the
                        // server's id exactly, or the declared exception arrives as
                        // UnexpectedException instead.
                        if (_id
                                .equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _is
                                    .read_value(alraNoExceptionClass != null ? alraNoExceptionClass
                                            : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            // UnexpectedException is a RemoteException, not a CORBA
                            // SystemException, so the outer catch does not remap it. It reaches
                            // the caller as thrown, with the unrecognised repository id as its
                            // message.
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    // Catches ORB-level failures raised by _request, _invoke or the stream reads.
                    // Util.mapSystemException converts them to the corresponding java.rmi
                    // exception, so callers see only RemoteException subtypes besides the declared
                    // application exception.
                    throw Util.mapSystemException(ex);
                } finally {
                    // Runs on every exit from the remote branch, including the RemarshalException
                    // retry, so a reply stream is handed back before the next attempt begins. _is
                    // is still null when no reply stream was obtained.
                    _releaseReply(_is);
                }
            } else {
                // Asks the ORB for the in-process servant, passing the operation name and the
                // interface the servant must implement. The interface Class comes from the shared
                // bpdInstanceDocumentAPIClass cache.
                final ServantObject _so = _servant_preinvoke(
                        "createDocument",
                        bpdInstanceDocumentAPIClass != null ? bpdInstanceDocumentAPIClass
                                : (bpdInstanceDocumentAPIClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")));
                // A null result means the local servant may not be used for this call, and
                // continue restarts the loop so Util.isLocal is checked again. _servant_postinvoke
                // is not called on this path, because it sits in the try that follows and no
                // preinvoke succeeded.
                if (_so == null) {
                    continue;
                }
                try {
                    // The servant receives the object that Util.copyObject returns rather than the
                    // caller's Document. This matches the by-value argument the remote branch
                    // delivers by marshalling.
                    final java.lang.Object _arg_copy = Util.copyObject(a0,
                            _orb());
                    ((BPDInstanceDocumentAPIInterface) _so.servant)
                            .createDocument((com.alvilin.data.Document) _arg_copy);
                } catch (Throwable _aex) {
                    // The thrown object also passes through Util.copyObject, so the caller gets
                    // the exception by value, as it would after unmarshalling. The copy is what
                    // gets tested and rethrown.
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    // Only the declared AlraNoException passes through unchanged. Every other
                    // throwable goes through Util.wrapException to its client-side form.
                    if (_ex instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    // Pairs with the successful _servant_preinvoke above, whether the servant
                    // returned or threw, and runs before any exception leaves the method.
                    _servant_postinvoke(_so);
                }
                // Reached only when the servant call completed without throwing. It leaves the
                // retry loop, which would otherwise invoke the servant a second time.
                return;
            }
        }
    }

    /**
     * Follows the same request, reply and local-call sequence as createDocument, differing only in
     * the operation name and the servant method called. AlraNoException is rebuilt from its
     * repository id, other application exceptions become UnexpectedException, and CORBA system
     * exceptions are mapped to RemoteException.
     */
    public void createDocumentVersion(com.alvilin.data.Document a0)
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        OutputStream _os = (OutputStream) _request(
                                "createDocumentVersion", true);
                        _os.write_value(
                                a0,
                                documentClass != null ? documentClass
                                        : (documentClass = loadClass("com.alvilin.data.Document")));
                        _invoke(_os);
                        return;
                    } catch (ApplicationException ax) {
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        if (_id
                                .equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _is
                                    .read_value(alraNoExceptionClass != null ? alraNoExceptionClass
                                            : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                // The name passed to _servant_preinvoke matches the one sent on the remote branch,
                // so both branches name the same operation.
                final ServantObject _so = _servant_preinvoke(
                        "createDocumentVersion",
                        bpdInstanceDocumentAPIClass != null ? bpdInstanceDocumentAPIClass
                                : (bpdInstanceDocumentAPIClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")));
                if (_so == null) {
                    continue;
                }
                try {
                    final java.lang.Object _arg_copy = Util.copyObject(a0,
                            _orb());
                    ((BPDInstanceDocumentAPIInterface) _so.servant)
                            .createDocumentVersion((com.alvilin.data.Document) _arg_copy);
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
                return;
            }
        }
    }

    /**
     * Takes only a primitive id, so it needs no value class on the remote branch and no argument
     * copy on the local branch.
     */
    public void deleteDocument(long a0) throws RemoteException,
            AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _os = _request(
                                "deleteDocument", true);
                        // A Java long is written as an IDL long long, a 64-bit type, so the full
                        // range survives. For example, an id of 9000000000, which does not fit in
                        // 32 bits, arrives unchanged.
                        _os.write_longlong(a0);
                        _invoke(_os);
                        return;
                    } catch (ApplicationException ax) {
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        if (_id
                                .equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _is
                                    .read_value(alraNoExceptionClass != null ? alraNoExceptionClass
                                            : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "deleteDocument",
                        bpdInstanceDocumentAPIClass != null ? bpdInstanceDocumentAPIClass
                                : (bpdInstanceDocumentAPIClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")));
                if (_so == null) {
                    continue;
                }
                // The id goes straight to the servant, because a primitive is already passed by
                // value.
                try {
                    ((BPDInstanceDocumentAPIInterface) _so.servant)
                            .deleteDocument(a0);
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
                return;
            }
        }
    }

    /**
     * Returns the Document the server produces for the id. On the local branch the caller receives
     * what Util.copyObject returns rather than the servant's own result.
     */
    public com.alvilin.data.Document getDocumentById(long a0)
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _os = _request(
                                "getDocumentById", true);
                        _os.write_longlong(a0);
                        // The reply stream is stored in _is before it is read, so the finally
                        // block releases it after the Document has been unmarshalled.
                        _is = (InputStream) _invoke(_os);
                        // The return expression, including read_value, is evaluated before the
                        // finally block runs, so the stream is still held while the Document is
                        // read.
                        return (com.alvilin.data.Document) _is
                                .read_value(documentClass != null ? documentClass
                                        : (documentClass = loadClass("com.alvilin.data.Document")));
                    } catch (ApplicationException ax) {
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        if (_id
                                .equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _is
                                    .read_value(alraNoExceptionClass != null ? alraNoExceptionClass
                                            : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "getDocumentById",
                        bpdInstanceDocumentAPIClass != null ? bpdInstanceDocumentAPIClass
                                : (bpdInstanceDocumentAPIClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")));
                if (_so == null) {
                    continue;
                }
                try {
                    final java.lang.Object _result = ((BPDInstanceDocumentAPIInterface) _so.servant)
                            .getDocumentById(a0);
                    // Util.copyObject runs inside the try, so a failure while copying the result
                    // is caught by the Throwable handler below and is converted like a servant
                    // failure.
                    return (com.alvilin.data.Document) Util.copyObject(
                            _result, _orb());
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns a java.util.List read as a value. This method does not check the element types; they
     * are whatever the reply contains.
     */
    public java.util.List getDocumentVersions(long a0) throws RemoteException,
            AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _os = _request(
                                "getDocumentVersions", true);
                        _os.write_longlong(a0);
                        _is = (InputStream) _invoke(_os);
                        // Reading with the interface type java.util.List works because the value's
                        // actual class is described in the stream. The listClass cache is shared
                        // with the other List-returning operations.
                        return (java.util.List) _is
                                .read_value(listClass != null ? listClass
                                        : (listClass = loadClass("java.util.List")));
                    } catch (ApplicationException ax) {
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        if (_id
                                .equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _is
                                    .read_value(alraNoExceptionClass != null ? alraNoExceptionClass
                                            : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "getDocumentVersions",
                        bpdInstanceDocumentAPIClass != null ? bpdInstanceDocumentAPIClass
                                : (bpdInstanceDocumentAPIClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")));
                if (_so == null) {
                    continue;
                }
                try {
                    final java.lang.Object _result = ((BPDInstanceDocumentAPIInterface) _so.servant)
                            .getDocumentVersions(a0);
                    // The result list is copied before return, so the local branch hands back a
                    // value, just as the remote branch does.
                    return (java.util.List) Util.copyObject(_result, _orb());
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns an array of DocumentShell values for the id. The whole array is marshalled as one
     * value whose Class is the array type.
     */
    public com.alvilin.data.DocumentShell[] getDocumentVersionsByBPDInstanceId(
            long a0) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _os = _request(
                                "getDocumentVersionsByBPDInstanceId", true);
                        _os.write_longlong(a0);
                        _is = (InputStream) _invoke(_os);
                        return (com.alvilin.data.DocumentShell[]) _is
                                .read_value(documentShellArrayClass != null ? documentShellArrayClass
                                        : (documentShellArrayClass = loadClass("[Lcom.alvilin.data.DocumentShell;")));
                    } catch (ApplicationException ax) {
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        if (_id
                                .equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _is
                                    .read_value(alraNoExceptionClass != null ? alraNoExceptionClass
                                            : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "getDocumentVersionsByBPDInstanceId",
                        bpdInstanceDocumentAPIClass != null ? bpdInstanceDocumentAPIClass
                                : (bpdInstanceDocumentAPIClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")));
                if (_so == null) {
                    continue;
                }
                try {
                    final java.lang.Object _result = ((BPDInstanceDocumentAPIInterface) _so.servant)
                            .getDocumentVersionsByBPDInstanceId(a0);
                    // On the local branch the array reaches the caller through Util.copyObject,
                    // just as it arrives freshly unmarshalled on the remote branch.
                    return (com.alvilin.data.DocumentShell[]) Util
                            .copyObject(_result, _orb());
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Has the same flow and result type as getDocumentVersionsByBPDInstanceId under a different
     * operation name. The two share the documentShellArrayClass cache, so whichever runs first
     * fills it.
     */
    public com.alvilin.data.DocumentShell[] getDocumentsByBPDInstanceId(
            long a0) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _os = _request(
                                "getDocumentsByBPDInstanceId", true);
                        _os.write_longlong(a0);
                        _is = (InputStream) _invoke(_os);
                        return (com.alvilin.data.DocumentShell[]) _is
                                .read_value(documentShellArrayClass != null ? documentShellArrayClass
                                        : (documentShellArrayClass = loadClass("[Lcom.alvilin.data.DocumentShell;")));
                    } catch (ApplicationException ax) {
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        if (_id
                                .equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _is
                                    .read_value(alraNoExceptionClass != null ? alraNoExceptionClass
                                            : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "getDocumentsByBPDInstanceId",
                        bpdInstanceDocumentAPIClass != null ? bpdInstanceDocumentAPIClass
                                : (bpdInstanceDocumentAPIClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")));
                if (_so == null) {
                    continue;
                }
                try {
                    final java.lang.Object _result = ((BPDInstanceDocumentAPIInterface) _so.servant)
                            .getDocumentsByBPDInstanceId(a0);
                    return (com.alvilin.data.DocumentShell[]) Util
                            .copyObject(_result, _orb());
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * This overload and the two-argument one share a Java name, so each sends its own distinct
     * operation name to the server.
     */
    public java.util.List getDocumentsByInstance(long a0)
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        // An overloaded method is named as the method name, then two underscores,
                        // then each parameter's IDL type with spaces turned into underscores. The
                        // single long maps to IDL long long, giving the suffix __long_long.
                        // Without it the server could not tell the two overloads apart.
                        org.omg.CORBA.portable.OutputStream _os = _request(
                                "getDocumentsByInstance__long_long", true);
                        _os.write_longlong(a0);
                        _is = (InputStream) _invoke(_os);
                        return (java.util.List) _is
                                .read_value(listClass != null ? listClass
                                        : (listClass = loadClass("java.util.List")));
                    } catch (ApplicationException ax) {
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        if (_id
                                .equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _is
                                    .read_value(alraNoExceptionClass != null ? alraNoExceptionClass
                                            : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "getDocumentsByInstance__long_long",
                        bpdInstanceDocumentAPIClass != null ? bpdInstanceDocumentAPIClass
                                : (bpdInstanceDocumentAPIClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")));
                if (_so == null) {
                    continue;
                }
                try {
                    final java.lang.Object _result = ((BPDInstanceDocumentAPIInterface) _so.servant)
                            .getDocumentsByInstance(a0);
                    return (java.util.List) Util.copyObject(_result, _orb());
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public java.util.List getDocumentsByInstance(long a0, boolean a1)
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _os = _request(
                                "getDocumentsByInstance__long_long__boolean", true);
                        _os.write_longlong(a0);
                        // The arguments are written in parameter order, id first and then flag.
                        // The receiving side reads them in that same order, so reordering these
                        // writes would misread the request.
                        _os.write_boolean(a1);
                        _is = (InputStream) _invoke(_os);
                        return (java.util.List) _is
                                .read_value(listClass != null ? listClass
                                        : (listClass = loadClass("java.util.List")));
                    } catch (ApplicationException ax) {
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        if (_id
                                .equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _is
                                    .read_value(alraNoExceptionClass != null ? alraNoExceptionClass
                                            : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                // The local branch passes the same suffixed name to _servant_preinvoke, while the
                // servant itself is called through the ordinary two-argument Java overload.
                final ServantObject _so = _servant_preinvoke(
                        "getDocumentsByInstance__long_long__boolean",
                        bpdInstanceDocumentAPIClass != null ? bpdInstanceDocumentAPIClass
                                : (bpdInstanceDocumentAPIClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")));
                if (_so == null) {
                    continue;
                }
                try {
                    final java.lang.Object _result = ((BPDInstanceDocumentAPIInterface) _so.servant)
                            .getDocumentsByInstance(a0, a1);
                    return (java.util.List) Util.copyObject(_result, _orb());
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Sends an id, a Map of properties and two flags, and returns the List the server builds from
     * them.
     */
    public java.util.List getDocumentsByProperties(long a0,
            java.util.Map a1, boolean a2, boolean a3)
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        OutputStream _os = (OutputStream) _request(
                                "getDocumentsByProperties", true);
                        _os.write_longlong(a0);
                        // write_value takes a Serializable, so the Map is cast first. A Map
                        // implementation that is not Serializable fails here with
                        // ClassCastException before anything is sent.
                        _os.write_value(
                                (Serializable) a1,
                                mapClass != null ? mapClass
                                        : (mapClass = loadClass("java.util.Map")));
                        // The four arguments go out in declaration order: long, Map, boolean,
                        // boolean. That is the order in which the receiving side reads them.
                        _os.write_boolean(a2);
                        _os.write_boolean(a3);
                        _is = (InputStream) _invoke(_os);
                        return (java.util.List) _is
                                .read_value(listClass != null ? listClass
                                        : (listClass = loadClass("java.util.List")));
                    } catch (ApplicationException ax) {
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        if (_id
                                .equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _is
                                    .read_value(alraNoExceptionClass != null ? alraNoExceptionClass
                                            : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "getDocumentsByProperties",
                        bpdInstanceDocumentAPIClass != null ? bpdInstanceDocumentAPIClass
                                : (bpdInstanceDocumentAPIClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")));
                if (_so == null) {
                    continue;
                }
                try {
                    // Only the Map is copied; the id and the two booleans are primitives and reach
                    // the servant unchanged.
                    final java.lang.Object _arg_copy = Util.copyObject(a1,
                            _orb());
                    final java.lang.Object _result = ((BPDInstanceDocumentAPIInterface) _so.servant)
                            .getDocumentsByProperties(a0, (java.util.Map) _arg_copy, a2, a3);
                    return (java.util.List) Util.copyObject(_result, _orb());
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns the home interface of this bean. EJBObject operations declare no application
     * exception, so any application exception id becomes UnexpectedException.
     */
    public javax.ejb.EJBHome getEJBHome() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    try {
                        // A getter becomes an IDL attribute read named _get_ followed by the
                        // property name. EJBHome starts with two capitals and is kept as is,
                        // giving _get_EJBHome, whereas getHandle lowers its first letter and gives
                        // _get_handle.
                        _is = _invoke(_request("_get_EJBHome", true));
                        // The home arrives as a CORBA object reference, not a value, so it is read
                        // with read_Object, which is given the EJBHome class as the expected type.
                        return (javax.ejb.EJBHome) _is
                                .read_Object(ejbHomeClass != null ? ejbHomeClass
                                        : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                    } catch (org.omg.CORBA.portable.ApplicationException _ax) {
                        _is = _ax.getInputStream();
                        final String _id = _is.read_string();
                        throw new UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _rx) {
                        // retry the request
                    }
                } catch (org.omg.CORBA.SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                // Unlike the document operations, this asks for the servant as
                // javax.ejb.EJBObject, the interface that declares the method. The Class comes
                // from the ejbObjectClass cache shared by all EJBObject operations.
                final ServantObject _so = _servant_preinvoke(
                        "_get_EJBHome",
                        ejbObjectClass != null ? ejbObjectClass
                                : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (_so == null) {
                    continue;
                }
                try {
                    final java.lang.Object _result = ((EJBObject) _so.servant)
                            .getEJBHome();
                    return (javax.ejb.EJBHome) Util.copyObject(_result, _orb());
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    // Every throwable goes through Util.wrapException, because this method
                    // declares no exception type other than RemoteException.
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns a Handle for this bean. Its flow matches getEJBHome except for how the result is
     * read.
     */
    public javax.ejb.Handle getHandle() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        _is = (InputStream) _invoke(_request("_get_handle", true));
                        // Handle is read as an abstract interface, so the reply may carry either
                        // an object reference or a value, and read_abstract_interface reads
                        // whichever one was sent.
                        return (javax.ejb.Handle) _is
                                .read_abstract_interface(handleClass != null ? handleClass
                                        : (handleClass = loadClass("javax.ejb.Handle")));
                    } catch (ApplicationException _ax) {
                        _is = (InputStream) _ax.getInputStream();
                        final String _id = _is.read_string();
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "_get_handle",
                        ejbObjectClass != null ? ejbObjectClass
                                : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (_so == null) {
                    continue;
                }
                try {
                    final java.lang.Object _result = ((EJBObject) _so.servant)
                            .getHandle();
                    return (javax.ejb.Handle) Util.copyObject(_result, _orb());
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns the primary key as a plain Object whose concrete type is known only from the reply.
     */
    public java.lang.Object getPrimaryKey() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    try {
                        _is = _invoke(_request("_get_primaryKey", true));
                        // A java.lang.Object result travels as an IDL any, so Util.readAny reads
                        // the type description together with the value and returns the matching
                        // Java object.
                        return Util.readAny(_is);
                    } catch (org.omg.CORBA.portable.ApplicationException _ax) {
                        _is = _ax.getInputStream();
                        final String _id = _is.read_string();
                        throw new UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _rx) {
                        // retry the request
                    }
                } catch (org.omg.CORBA.SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "_get_primaryKey",
                        ejbObjectClass != null ? ejbObjectClass
                                : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (_so == null) {
                    continue;
                }
                try {
                    final java.lang.Object _result = ((EJBObject) _so.servant)
                            .getPrimaryKey();
                    // On the local branch the key is copied before return, so the caller gets a
                    // value, as it would over the wire.
                    return Util.copyObject(_result, _orb());
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Compares this bean with another EJBObject by sending the other reference to the server and
     * reading back a boolean.
     */
    public boolean isIdentical(javax.ejb.EJBObject a0)
            throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _os = _request(
                                "isIdentical", true);
                        // The argument is written as a remote reference with
                        // Util.writeRemoteObject rather than as a value, because an EJBObject is a
                        // remote object.
                        Util.writeRemoteObject(_os, a0);
                        _is = _invoke(_os);
                        // The boolean result is read directly from the reply, with no class cache
                        // involved.
                        return _is.read_boolean();
                    } catch (org.omg.CORBA.portable.ApplicationException _ax) {
                        _is = _ax.getInputStream();
                        final String _id = _is.read_string();
                        throw new UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _rx) {
                        // retry the request
                    }
                } catch (org.omg.CORBA.SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "isIdentical",
                        ejbObjectClass != null ? ejbObjectClass
                                : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (_so == null) {
                    continue;
                }
                try {
                    // The EJBObject argument passes through Util.copyObject before the servant
                    // sees it, as object arguments do on the other local branches.
                    final java.lang.Object _arg_copy = Util.copyObject(a0,
                            _orb());
                    final boolean _result = ((EJBObject) _so.servant)
                            .isIdentical((javax.ejb.EJBObject) _arg_copy);
                    return _result;
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Removes the bean. Its only declared application exception, javax.ejb.RemoveException, is
     * handled on both branches the way the document operations handle AlraNoException.
     */
    public void remove() throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        _invoke(_request("remove", true));
                        return;
                    } catch (ApplicationException ax) {
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        // Checks the reply against the RemoveException repository id; a reply with
                        // any other id becomes UnexpectedException.
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (javax.ejb.RemoveException) _is
                                    .read_value(removeExceptionClass != null ? removeExceptionClass
                                            : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "remove",
                        ejbObjectClass != null ? ejbObjectClass
                                : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (_so == null) {
                    continue;
                }
                try {
                    ((EJBObject) _so.servant).remove();
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    // A RemoveException from the servant is rethrown as its copy. Any other
                    // throwable is converted by Util.wrapException.
                    if (_ex instanceof javax.ejb.RemoveException) {
                        throw (javax.ejb.RemoveException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
                // Returns only after the servant's remove completed without throwing, which leaves
                // the retry loop.
                return;
            }
        }
    }

    /**
     * Sends a full Document for the server to update. The request and exception handling match
     * createDocument, with updateDocument as the operation name.
     */
    public void updateDocument(com.alvilin.data.Document a0)
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    try {
                        OutputStream _os = (OutputStream) _request(
                                "updateDocument", true);
                        // Shares the documentClass cache with the other operations that carry a
                        // Document, so the class is resolved once for all of them.
                        _os.write_value(
                                a0,
                                documentClass != null ? documentClass
                                        : (documentClass = loadClass("com.alvilin.data.Document")));
                        _invoke(_os);
                        return;
                    } catch (ApplicationException ax) {
                        _is = (InputStream) ax.getInputStream();
                        String _id = _is.read_string();
                        if (_id
                                .equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _is
                                    .read_value(alraNoExceptionClass != null ? alraNoExceptionClass
                                            : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // retry the request
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            } else {
                final ServantObject _so = _servant_preinvoke(
                        "updateDocument",
                        bpdInstanceDocumentAPIClass != null ? bpdInstanceDocumentAPIClass
                                : (bpdInstanceDocumentAPIClass = loadClass("com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface")));
                if (_so == null) {
                    continue;
                }
                try {
                    // The servant gets the result of Util.copyObject, as on the other local
                    // branches, so it works on the same kind of by-value argument the remote
                    // branch would deliver.
                    final java.lang.Object _arg_copy = Util.copyObject(a0,
                            _orb());
                    ((BPDInstanceDocumentAPIInterface) _so.servant)
                            .updateDocument((com.alvilin.data.Document) _arg_copy);
                } catch (Throwable _aex) {
                    final Throwable _ex = (Throwable) Util
                            .copyObject(_aex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _ex;
                    }
                    throw Util.wrapException(_ex);
                } finally {
                    _servant_postinvoke(_so);
                }
                return;
            }
        }
    }

    /**
     * Cache for the Document class, used to write Document arguments and to read Document results.
     * Like the other caches below, it starts as null, is filled on first use and then kept; all of
     * them are static and package-private.
     */
    static Class documentClass = null;

    /**
     * Interface Class that the local branch of every document operation passes to
     * _servant_preinvoke.
     */
    static Class bpdInstanceDocumentAPIClass = null;

    /**
     * Class used to read AlraNoException values from exception replies in the document operations.
     */
    static Class alraNoExceptionClass = null;

    /**
     * Shared by the four operations that return java.util.List.
     */
    static Class listClass = null;

    /**
     * Holds DocumentShell[].class for the two operations that return DocumentShell arrays.
     */
    static Class documentShellArrayClass = null;

    /**
     * Used only by getDocumentsByProperties to write its Map argument.
     */
    static Class mapClass = null;

    /**
     * Expected type for the object reference read by getEJBHome.
     */
    static Class ejbHomeClass = null;

    /**
     * Interface Class passed to _servant_preinvoke by getEJBHome, getHandle, getPrimaryKey,
     * isIdentical and remove.
     */
    static Class ejbObjectClass = null;

    /**
     * Expected type passed to read_abstract_interface in getHandle.
     */
    static Class handleClass = null;

    /**
     * Class used to read RemoveException values in remove.
     */
    static Class removeExceptionClass = null;

}
