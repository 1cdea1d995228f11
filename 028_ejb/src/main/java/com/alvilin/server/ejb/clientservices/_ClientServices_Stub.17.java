package com.alvilin.server.ejb.clientservices;

import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Client-side RMI-IIOP stub for ClientServices. Each method tries an in-process call on the
 * servant when the target lives in this ORB, and otherwise marshals a request. Parameters are sent
 * and read in the declared order.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {
    /**
     * Class objects are looked up by name on first use and cached in these fields. Each call site
     * checks for null and fills in its field before handing it to the ORB.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$java$util$Collection;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$delegate$common$LibraryDependencyException;

    public boolean isIdentical(javax.ejb.EJBObject object) throws java.rmi.RemoteException {
        try {
            if (Util.isLocal(this)) {
                // The servant is requested as EJBObject because isIdentical is declared there, not
                // on ClientServices.
                ServantObject so = _servant_preinvoke("isIdentical",
                        class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject
                        : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                // A null servant means the local call cannot go ahead. The method restarts from
                // the top, and the isLocal check can then send it down the remote path.
                if (so == null) {
                   return isIdentical(object);
                }
                try {
                    // The argument is copied so the servant cannot see or change the caller's
                    // object, which keeps pass-by-value semantics for in-process calls.
                    javax.ejb.EJBObject copy0 = (javax.ejb.EJBObject)Util.copyObject(object, _orb());
                    return ((javax.ejb.EJBObject)so.servant).isIdentical(copy0);
                } catch (Throwable ex) {
                    // The thrown exception is copied as well, so the caller never shares an
                    // instance with the servant. Undeclared exceptions are wrapped by
                    // Util.wrapException.
                    java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                    throw Util.wrapException(exCopy);
                } finally {
                    // This must pair with every successful _servant_preinvoke, including when the
                    // servant throws.
                    _servant_postinvoke(so);
                }
            }
            org.omg.CORBA.portable.InputStream in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
                    // The argument is written as a remote object reference rather than as a value.
                    Util.writeRemoteObject(out,object);
                    in = _invoke(out);
                    boolean ret = in.read_boolean();                     
                    return ret;
                } catch (ApplicationException ex) {
                    in = ex.getInputStream();
                    String id = in.read_string();
                    // isIdentical declares no application exceptions, so any repository id becomes
                    // an UnexpectedException.
                    throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // The ORB asked for the request to be sent again, so the whole method is
                    // called afresh, including the local check.
                    return isIdentical(object);
                }
            } catch (SystemException ex) {
                // CORBA system exceptions are turned into RemoteException subclasses for RMI
                // callers.
                throw Util.mapSystemException(ex);
            } finally {
                // Runs on every exit. in stays null if no reply or exception stream was obtained.
                _releaseReply(in);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public boolean isOrgManagementSKUEnabled() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        try {
            if (Util.isLocal(this)) {
                ServantObject so = _servant_preinvoke("isOrgManagementSKUEnabled",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null
                        ? class$com$alvilin$server$ejb$clientservices$ClientServices
                        : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                   return isOrgManagementSKUEnabled();
                }
                try {
                    return ((com.alvilin.server.ejb.clientservices.ClientServices)so.servant).isOrgManagementSKUEnabled();
                } catch (Throwable ex) {
                    java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                    // Only the declared AlraNoException reaches the caller unwrapped.
                    // Everything else goes through Util.wrapException.
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream out = _request("isOrgManagementSKUEnabled", true);
                    in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
                    boolean ret = in.read_boolean();                     
                    return ret;
                } catch (ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
                    String id = in.read_string();
                    // The repository id is read before the exception value and must match the id
                    // the server writes exactly. An unknown id becomes an UnexpectedException.
                    if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException
                                != null ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    else throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    return isOrgManagementSKUEnabled();
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public java.util.Collection libraryCopy(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.util.List list) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        try {
            if (Util.isLocal(this)) {
                ServantObject so = _servant_preinvoke("libraryCopy",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null
                        ? class$com$alvilin$server$ejb$clientservices$ClientServices
                        : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                   return libraryCopy(context, list);
                }
                try {
                    // Both arguments are copied in one call rather than separately, so that a
                    // reference shared between context and list stays shared in the copies.
                    Object[] copies = Util.copyObjects(new Object[]{context, list}, _orb());
                    com.alvilin.client.persistence.common.versioning.VersioningContext copy0 = (com.alvilin.client.persistence.common.versioning.VersioningContext)copies[0];
                    java.util.List copy1 = (java.util.List)copies[1];
                    java.util.Collection result = ((com.alvilin.server.ejb.clientservices.ClientServices)so.servant).libraryCopy(copy0, copy1);
                    // The result is copied too, so the caller cannot alter state held by the
                    // servant.
                    return (java.util.Collection)Util.copyObject(result, _orb());
                } catch (Throwable ex) {
                    java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("libraryCopy", true);
                    // The write order (context, then list) must match the order the server reads.
                    // Reordering these calls corrupts the request.
                    out.write_value(context,
                            class$com$alvilin$client$persistence$common$versioning$VersioningContext != null
                            ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                            : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // write_value takes a Serializable, so a List that does not implement it fails
                    // here with ClassCastException before anything is sent.
                    out.write_value((java.io.Serializable)list,
                            class$java$util$List != null ? class$java$util$List
                            : (class$java$util$List = class$("java.util.List")));
                    in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
                    // The reply holds a single Collection value, read with the declared return
                    // type.
                    java.util.Collection ret = (java.util.Collection)in.read_value(class$java$util$Collection
                            != null ? class$java$util$Collection
                            : (class$java$util$Collection = class$("java.util.Collection")));                     
                    return ret;
                } catch (ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException
                                != null ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    else throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    return libraryCopy(context,list);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public java.util.Collection libraryDelete(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.util.List list, boolean flag) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.client.delegate.common.LibraryDependencyException {
        try {
            if (Util.isLocal(this)) {
                ServantObject so = _servant_preinvoke("libraryDelete",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null
                        ? class$com$alvilin$server$ejb$clientservices$ClientServices
                        : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                   return libraryDelete(context, list, flag);
                }
                try {
                    // As in libraryCopy, both objects are copied together. flag is a primitive and
                    // is passed as is.
                    Object[] copies = Util.copyObjects(new Object[]{context, list}, _orb());
                    com.alvilin.client.persistence.common.versioning.VersioningContext copy0 = (com.alvilin.client.persistence.common.versioning.VersioningContext)copies[0];
                    java.util.List copy1 = (java.util.List)copies[1];
                    java.util.Collection result = ((com.alvilin.server.ejb.clientservices.ClientServices)so.servant).libraryDelete(copy0, copy1, flag);
                    return (java.util.Collection)Util.copyObject(result, _orb());
                } catch (Throwable ex) {
                    java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    // LibraryDependencyException is the second declared exception and is also
                    // passed through unwrapped.
                    if (exCopy instanceof com.alvilin.client.delegate.common.LibraryDependencyException)
                        throw (com.alvilin.client.delegate.common.LibraryDependencyException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("libraryDelete", true);
                    out.write_value(context,
                            class$com$alvilin$client$persistence$common$versioning$VersioningContext != null
                            ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                            : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    out.write_value((java.io.Serializable)list,
                            class$java$util$List != null ? class$java$util$List
                            : (class$java$util$List = class$("java.util.List")));
                    // flag is written last, as a plain boolean after the two values. The server
                    // must read it in the same position.
                    out.write_boolean(flag);
                    in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
                    java.util.Collection ret = (java.util.Collection)in.read_value(class$java$util$Collection
                            != null ? class$java$util$Collection
                            : (class$java$util$Collection = class$("java.util.Collection")));                     
                    return ret;
                } catch (ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException
                                != null ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    // Checked only when the id is not the AlraNoException id. If neither id
                    // matches, the result is an UnexpectedException.
                    if (id.equals("IDL:com/alvilin/client/delegate/common/LibraryDependencyEx:1.0"))
                        throw (com.alvilin.client.delegate.common.LibraryDependencyException)in.read_value(class$com$alvilin$client$delegate$common$LibraryDependencyException
                                != null
                                ? class$com$alvilin$client$delegate$common$LibraryDependencyException
                                : (class$com$alvilin$client$delegate$common$LibraryDependencyException = class$("com.alvilin.client.delegate.common.LibraryDependencyException")));
                    else throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // The resend retries with the original, uncopied arguments.
                    return libraryDelete(context,list,flag);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
