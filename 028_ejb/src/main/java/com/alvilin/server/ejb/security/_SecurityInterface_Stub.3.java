package com.alvilin.server.ejb.security;
import com.alvilin.client.persistence.UserGroup;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

// Stub for com.alvilin.server.ejb.security.SecurityInterface
public class _SecurityInterface_Stub extends Stub implements SecurityInterface {

    /**
     * These fields cache Class objects that are looked up by name on first use and reused
     * afterwards. Each one stays null until the first call that needs that type.
     */
    static Class class$java$lang$String;
    static Class class$javax$ejb$EJBObject;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$client$persistence$UserGroup;
    static Class class$java$util$List;
    static Class class$javax$ejb$Handle;
    static Class class$com$alvilin$server$ejb$security$SecurityInterface;


    /**
     * Sends a list to getOrCreateUsersByNames and returns the list the servant produces. The call
     * goes over IIOP when the target is remote, or straight to the servant with copied values when
     * it is local.
     */
    public List getOrCreateUsersByNames(java.util.List p0)
            throws RemoteException, com.alvilin.core.AlraNoException {
        // retried when the request has to be remarshalled or no servant is available
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        // The second argument is true because the caller waits for a reply, which
                        // carries either the result or an exception.
                        OutputStream _out = (OutputStream) _request(
                                "getOrCreateUsersByNames",
                                true);
                        // write_value needs a Serializable, so the list and every element in it
                        // must be serializable, or marshalling fails.
                        _out.write_value((Serializable) p0, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        _in = (InputStream) _invoke(_out);
                        return (List) _in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException _ex) {
                        _in = (InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        // The reply carries a repository id string that names the thrown type.
                        // Only this exact id is unmarshalled as a AlraNoException. Any other id
                        // becomes an UnexpectedException holding that id, so the server side must
                        // write the same string.
                        if (_id.equals(
                                "IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) _in
                        .read_value(
                                class$com$alvilin$core$AlraNoException != null
                                ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException")));
                        else throw new UnexpectedException(_id);
                    } catch (RemarshalException _ex) {
                        // A RemarshalException means the ORB wants the request sent again. The
                        // loop restarts and builds a fresh request from p0.
                        continue;
                    }
                } catch (SystemException _ex) {
                    // CORBA system exceptions such as communication failures are mapped to
                    // RemoteException subclasses, which match the declared throws clause.
                    throw Util.mapSystemException(_ex);
                } finally {
                    // The reply stream is released on every exit from the remote path, both after
                    // a normal read and after an exception body was read.
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getOrCreateUsersByNames",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                // A null ServantObject means the call cannot be dispatched locally right now. The
                // loop retries, and the isLocal check may then take the remote path.
                if (_so == null) continue;
                try {
                    // The argument list is copied through the ORB before the local call, so the
                    // servant never gets the caller's own list. A change either side makes to the
                    // list stays invisible to the other, the same as when the call goes remote.
                    java.util.List p0_copy = (java.util.List) Util.copyObject(p0, _orb());
                    java.util.List $result = (java.util.List) Util.copyObject(
                            ((SecurityInterface) _so.servant).
                                    getOrCreateUsersByNames(p0_copy), _orb());
                    return $result;
                } catch (Throwable _ex) {
                    // The thrown exception is copied through the ORB, just as a remote reply would
                    // deliver it. A AlraNoException is rethrown as the declared checked
                    // exception. Any other Throwable is wrapped by Util.wrapException, so it
                    // reaches the caller as a RemoteException or an unchecked exception.
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    // Every successful _servant_preinvoke must be matched by this call. It sits in
                    // finally so it also runs on return and on throw.
                    _servant_postinvoke(_so);
                }
            }
        }
    }  // getOrCreateUsersByNames

    public List getOrCreateUsersByIdsOrNames(java.util.List p0)
            throws RemoteException, com.alvilin.core.AlraNoException {
        // retried when the request has to be remarshalled or no servant is available
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        OutputStream _out = (OutputStream) _request(
                                "getOrCreateUsersByIdsOrNames",
                                true);
                        _out.write_value((Serializable) p0, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        _in = (InputStream) _invoke(_out);
                        return (List) _in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException _ex) {
                        _in = (InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals(
                                "IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) _in
                        .read_value(
                                class$com$alvilin$core$AlraNoException != null
                                ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException")));
                        else throw new UnexpectedException(_id);
                    } catch (RemarshalException _ex) {
                        continue;
                    }
                } catch (SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke(
                        "getOrCreateUsersByIdsOrNames",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (_so == null) continue;
                try {
                    // The argument list is copied before the local call so that caller and servant
                    // never share the list, the same as across the wire.
                    java.util.List p0_copy = (java.util.List) Util.copyObject(p0, _orb());
                    java.util.List $result = (java.util.List) Util.copyObject(
                            ((SecurityInterface) _so.servant).
                                    getOrCreateUsersByIdsOrNames(p0_copy), _orb());
                    return $result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }  // getOrCreateUsersByIdsOrNames

    /**
     * Looks up a group by name, either remotely or through a local servant. The returned UserGroup
     * is always a copy.
     */
    public UserGroup getGroupByName(String p0)
            throws RemoteException, com.alvilin.core.AlraNoException {
        // retried when the request has to be remarshalled or no servant is available
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        OutputStream _out = (OutputStream) _request("getGroupByName",
                                true);
                        _out.write_value(p0, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        _in = (InputStream) _invoke(_out);
                        return (UserGroup) _in.read_value(class$com$alvilin$client$persistence$UserGroup != null ? class$com$alvilin$client$persistence$UserGroup : (class$com$alvilin$client$persistence$UserGroup = class$("com.alvilin.client.persistence.UserGroup")));
                    } catch (ApplicationException _ex) {
                        _in = (InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals(
                                "IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) _in
                        .read_value(
                                class$com$alvilin$core$AlraNoException != null
                                ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException")));
                        else throw new UnexpectedException(_id);
                    } catch (RemarshalException _ex) {
                        continue;
                    }
                } catch (SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getGroupByName",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (_so == null) continue;
                try {
                    // The String argument is passed without a copy because a String cannot be
                    // changed. Only the returned UserGroup is copied.
                    com.alvilin.client.persistence.UserGroup $result = (com.alvilin.client.persistence.UserGroup) Util.copyObject(
                            ((SecurityInterface) _so.servant).
                                    getGroupByName(p0), _orb());
                    return $result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }  // getGroupByName


    public Handle getHandle()
            throws RemoteException {
        // retried when the request has to be remarshalled or no servant is available
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        // getHandle is sent as the operation "_get_handle", the name used for the
                        // EJBObject attribute. It has no arguments, so nothing is written to the
                        // request.
                        _in = (InputStream) _invoke(_request("_get_handle", true));
                        // Handle is read as an abstract interface because the reply may carry
                        // either an object reference or a value.
                        return (Handle) _in.read_abstract_interface(class$javax$ejb$Handle != null ? class$javax$ejb$Handle : (class$javax$ejb$Handle = class$("javax.ejb.Handle")));
                    } catch (ApplicationException _ex) {
                        _in = (InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        // getHandle declares no application exception, so any exception id in the
                        // reply is reported as unexpected.
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException _ex) {
                        continue;
                    }
                } catch (SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                // The expected servant type is EJBObject, not SecurityInterface, because getHandle
                // is declared on EJBObject.
                ServantObject _so = _servant_preinvoke("_get_handle",
                        class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                if (_so == null) continue;
                try {
                    javax.ejb.Handle $result = (javax.ejb.Handle) Util.copyObject(
                            ((EJBObject) _so.servant).getHandle(), _orb());
                    return $result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    } // _get_handle

}
