package com.alvilin.server.ejb.runtime;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * IIOP client stub for RuntimeServices. Each call goes over the ORB when the target is remote.
 * When it is colocated, the call goes straight to the servant, with arguments, results and
 * exceptions copied so callers see the same pass-by-value behaviour either way.
 */
public class _RuntimeServices_Stub extends Stub implements com.alvilin.server.ejb.runtime.RuntimeServices {
    public com.alvilin.client.persistence.common.versioning.VersioningContext getTestingVersioningContext() throws java.rmi.RemoteException, AlraNoException {
        try {
            // Retry after a remarshal, or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        // true means a reply is expected, so _invoke waits for it and can raise
                        // ApplicationException or RemarshalException.
                        org.omg.CORBA.portable.OutputStream out = this._request ("getTestingVersioningContext", true);
                        in = (InputStream) this._invoke(out);
                        // The result is read as a value type, so the declared class is passed to
                        // let the ORB pick the type. A null result comes back as null.
                        com.alvilin.client.persistence.common.versioning.VersioningContext result = (
                            (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value (
                                class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                                               : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));

                        return result;
                    } catch (ApplicationException exception) {
                        try {
                            in = (InputStream) exception.getInputStream();
                            // A user exception reply starts with its repository id. Only the
                            // AlraNoException id is unmarshalled into that type. Any other id
                            // becomes an UnexpectedException carrying the id text.
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value (
                                    (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                                                     : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } else {
                                throw new UnexpectedException(id);
                            }
                        } catch (SystemException systemException) {
                            // A failure while reading the exception body is also reported as a
                            // RemoteException, not as a raw CORBA exception.
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (RemarshalException exception) {
                        // The ORB asked for the request to be sent again, for example after a
                        // forward. The loop rebuilds and resends it from scratch.
                        continue;
                    } catch (SystemException exception) {
                        // CORBA system exceptions, such as communication or marshalling failures,
                        // are mapped to the matching java.rmi.RemoteException subclass.
                        throw Util.mapSystemException(exception);
                    } finally {
                        // This runs on every exit, including the retry. "in" is still null if the
                        // request failed before a reply arrived.
                        _releaseReply(in);
                    }
                } else {
                    ServantObject preinvok_so = _servant_preinvoke("getTestingVersioningContext",
                                                                   (class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                                                                                                 : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    // A null ServantObject means the servant cannot be used locally right now.
                    // Nothing is returned, and the loop runs again and rechecks isLocal.
                    if (preinvok_so != null)
                        try {
                            com.alvilin.client.persistence.common.versioning.VersioningContext retVal = (
                                (RuntimeServices) preinvok_so.servant).getTestingVersioningContext();
                            // The result is copied before returning so the caller cannot change
                            // state still held by the local servant, matching the remote path.
                            return (com.alvilin.client.persistence.common.versioning.VersioningContext) Util.copyObject(retVal, this._orb());
                        } catch (Throwable throwable) {
                            // Exceptions are copied too, so the caller never holds the servant's
                            // own instance. Only AlraNoException passes through as declared;
                            // anything else is wrapped by Util.wrapException.
                            Throwable copy = (Throwable) Util.copyObject(throwable, this._orb());
                            if (copy instanceof AlraNoException)
                                throw (AlraNoException) copy;
                            throw Util.wrapException(copy);
                        } finally {
                            // Every successful preinvoke must be paired with postinvoke, including
                            // when the servant throws.
                            _servant_postinvoke(preinvok_so);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            // Anything not already handled inside the loop, including unchecked exceptions from
            // marshalling, ends up here.
            throw rethrow$(undeclared$);
        }
    }

    public com.alvilin.client.persistence.common.versioning.VersioningContext getVersioningContextByName(String name) throws java.rmi.RemoteException, AlraNoException {
        try {
            // Retry after a remarshal, or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) this._request ("getVersioningContextByName", true);
                        // The name is marshalled as a value, not as a CORBA string.
                        out.write_value (name, (class$java$lang$String != null ? class$java$lang$String
                                                                    : (class$java$lang$String = class$("java.lang.String"))));
                        in = (InputStream) this._invoke(out);
                        com.alvilin.client.persistence.common.versioning.VersioningContext result = (
                            (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value (
                                (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                                                : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")))));

                        return result;
                    } catch (ApplicationException exception) {
                        try {
                            in = (InputStream) exception.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value (
                                    (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                                                     : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } else {
                                throw new UnexpectedException(id);
                            }
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (RemarshalException exception) {
                        continue;
                    } catch (SystemException exception) {
                        throw Util.mapSystemException(exception);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject preinvok_so = _servant_preinvoke("getVersioningContextByName",
                                                                   (class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                                                                                                 : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    if (preinvok_so != null)
                        try {
                            com.alvilin.client.persistence.common.versioning.VersioningContext retVal = (
                                (RuntimeServices) preinvok_so.servant).getVersioningContextByName(name);
                            return (com.alvilin.client.persistence.common.versioning.VersioningContext) Util.copyObject(retVal, this._orb());
                        } catch (Throwable throwable) {
                            Throwable copy = (Throwable) Util.copyObject(throwable, this._orb());
                            if (copy instanceof AlraNoException)
                                throw (AlraNoException) copy;
                            throw Util.wrapException(copy);
                        } finally {
                            _servant_postinvoke(preinvok_so);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void installSnapshot(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.util.List objects) throws java.rmi.RemoteException, AlraNoException {
        try {
            // Retry after a remarshal, or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) this._request ("installSnapshot", true);
                        out.write_value (context, (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                                                                  : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                        // write_value needs a Serializable. A List that is not Serializable fails
                        // here with ClassCastException before anything is sent.
                        out.write_value ((Serializable) objects, (class$java$util$List != null ? class$java$util$List
                                                                     : (class$java$util$List = class$("java.util.List"))));
                        // The call returns void, so nothing is read from the reply.
                        this._invoke(out);

                        return;
                    } catch (ApplicationException exception) {
                        try {
                            in = (InputStream) exception.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value (
                                    (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                                                     : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } else {
                                throw new UnexpectedException(id);
                            }
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (RemarshalException exception) {
                        continue;
                    } catch (SystemException exception) {
                        throw Util.mapSystemException(exception);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject preinvok_so = _servant_preinvoke("installSnapshot",
                                                                   (class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                                                                                                 : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    if (preinvok_so != null)
                        try {
                            // Both arguments are copied in one call so that objects shared between
                            // the context and the list stay shared in the copies, as they would
                            // after real marshalling.
                            Object _parms[] = Util.copyObjects(new Object[] {context, objects}, this._orb());
                            context = (com.alvilin.client.persistence.common.versioning.VersioningContext) _parms[0];
                            objects = (java.util.List) _parms[1];
                            ((RuntimeServices) preinvok_so.servant).installSnapshot(context, objects);
                            return;
                        } catch (Throwable throwable) {
                            Throwable copy = (Throwable) Util.copyObject(throwable, this._orb());
                            if (copy instanceof AlraNoException)
                                throw (AlraNoException) copy;
                            throw Util.wrapException(copy);
                        } finally {
                            _servant_postinvoke(preinvok_so);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public boolean isIdentical(javax.ejb.EJBObject o) throws java.rmi.RemoteException {
        try {
            // Retry after a remarshal, or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream out = this._request ("isIdentical", true);
                        // The EJBObject is sent as an object reference, not by value.
                        Util.writeRemoteObject(out, o);
                        in = _invoke(out);
                        boolean result = in.read_boolean();

                        return result;
                    } catch (ApplicationException exception) {
                        try {
                            in = exception.getInputStream();
                            String id = in.read_string();
                            // isIdentical declares no application exceptions, so any user
                            // exception reply is reported as unexpected.
                            throw new UnexpectedException(id);
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (RemarshalException exception) {
                        continue;
                    } catch (SystemException exception) {
                        throw Util.mapSystemException(exception);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    // The local servant is requested as javax.ejb.EJBObject because isIdentical
                    // belongs to that interface.
                    ServantObject preinvok_so = _servant_preinvoke("isIdentical",
                                                                   (class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject
                                                                                           : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject"))));
                    if (preinvok_so != null)
                        try {
                            // The argument is copied before the local call, as the remote path
                            // would deliver a fresh reference.
                            Object _parm = Util.copyObject(o, this._orb());
                            o = (javax.ejb.EJBObject) _parm;
                            boolean retVal = ((javax.ejb.EJBObject) preinvok_so.servant).isIdentical(o);
                            return retVal;
                        } catch (Throwable throwable) {
                            Throwable copy = (Throwable) Util.copyObject(throwable, this._orb());
                            throw Util.wrapException(copy);
                        } finally {
                            _servant_postinvoke(preinvok_so);
                        }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Cached Class objects, filled on first use by the inline null checks. A concurrent first use
     * only repeats the lookup and stores the same Class.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$java$lang$String;
    static Class class$java$util$List;
}
