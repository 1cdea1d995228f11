package com.alvilin.server.ejb.clientservices;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;

import java.io.Serializable;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Map;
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

/**
 * Client stub for ClientServices over RMI-IIOP. Each call is marshalled over IIOP when the object
 * is remote, or made straight on the servant when it lives in this ORB. In the local case,
 * arguments, results and exceptions are copied so both sides keep pass-by-value semantics.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {
    /**
     * Class objects are looked up by name on first use and cached in these fields; null means not
     * yet looked up.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$Handle;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$util$List;
    static Class class$java$util$Map;
    static Class class$java$math$BigDecimal;
    static Class class$com$alvilin$core$UserPreference;

    public Map getFavoriteDetailsList(List list) throws RemoteException, AlraNoException {
        try {
            // The loop ends only by return or throw. A RemarshalException sends the request again,
            // and a null servant from _servant_preinvoke goes round and checks isLocal again.
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        // The operation name must equal the method name the server side dispatches
                        // on. True means a reply is expected.
                        OutputStream out = (OutputStream) ((ObjectImpl) this)._request("getFavoriteDetailsList", true);
                        // The list is sent as a value, so its elements must be serializable as
                        // well.
                        out.write_value((Serializable) list, class$java$util$List == null ? (class$java$util$List = _ClientServices_Stub.class$("java.util.List")) : class$java$util$List);
                        in = (InputStream) ((ObjectImpl) this)._invoke(out);
                        return (Map) in.read_value(class$java$util$Map == null ? (class$java$util$Map = _ClientServices_Stub.class$("java.util.Map")) : class$java$util$Map);
                    }
                    catch (ApplicationException appException) {
                        try {
                            in = (InputStream) appException.getInputStream();
                            // A user exception reply starts with its repository id, which must be
                            // read before the exception body.
                            String id = in.read_string();
                            // This id must match the one the server writes for AlraNoException.
                            // Any other id, even for a subclass written under its own id, surfaces
                            // as UnexpectedException carrying that id.
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = _ClientServices_Stub.class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(id);
                        }
                        catch (SystemException systemException) {
                            // Turns a CORBA system exception raised while reading the reply into
                            // the matching RemoteException.
                            throw Util.mapSystemException(systemException);
                        }
                    }
                    catch (RemarshalException remarshal) {
                        // the ORB asks for the request to be sent again
                        continue;
                    }
                    catch (SystemException systemException) {
                        // Transport or ORB failures reach the caller as RemoteException
                        // subclasses, never as CORBA exceptions.
                        throw Util.mapSystemException(systemException);
                    }
                    finally {
                        ((ObjectImpl) this)._releaseReply(in);
                    }
                }
                // The type passed here is the interface the servant must implement. A null return
                // means the call cannot be made locally right now, so the loop retries.
                ServantObject servantObject = ((ObjectImpl) this)._servant_preinvoke("getFavoriteDetailsList", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = _ClientServices_Stub.class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                if (servantObject != null) {
                    try {
                        // The argument is copied before the servant sees it, and the result after
                        // it returns. Then neither side can change an object the other still
                        // holds, just as if the call had crossed the wire.
                        List listCopy = (List) Util.copyObject(list, ((ObjectImpl) this)._orb());
                        return (Map) Util.copyObject(((ClientServices) servantObject.servant).getFavoriteDetailsList(listCopy), ((ObjectImpl) this)._orb());
                    }
                    catch (Throwable thrown) {
                        // The exception is copied too. Only AlraNoException leaves as itself;
                        // anything else goes through wrapException, so callers see it as the
                        // declared RemoteException or an unchecked throwable.
                        Throwable copied = (Throwable) Util.copyObject(thrown, ((ObjectImpl) this)._orb());
                        if (copied instanceof AlraNoException) {
                            throw (AlraNoException) copied;
                        }
                        throw Util.wrapException(copied);
                    }
                    finally {
                        ((ObjectImpl) this)._servant_postinvoke(servantObject);
                    }
                }
            }
        }
        catch (Throwable undeclared) {
            // Every throwable from the body, declared or not, leaves through rethrow$.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Same remote/local pattern as getFavoriteDetailsList; the UserPreference goes out as a value
     * type.
     */
    public List getFavoritesByUser(UserPreference preference) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) ((ObjectImpl) this)._request("getFavoritesByUser", true);
                        out.write_value(preference, class$com$alvilin$core$UserPreference == null ? (class$com$alvilin$core$UserPreference = _ClientServices_Stub.class$("com.alvilin.core.UserPreference")) : class$com$alvilin$core$UserPreference);
                        in = (InputStream) ((ObjectImpl) this)._invoke(out);
                        return (List) in.read_value(class$java$util$List == null ? (class$java$util$List = _ClientServices_Stub.class$("java.util.List")) : class$java$util$List);
                    }
                    catch (ApplicationException appException) {
                        try {
                            in = (InputStream) appException.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = _ClientServices_Stub.class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(id);
                        }
                        catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    }
                    catch (RemarshalException remarshal) {
                        // the ORB asks for the request to be sent again
                        continue;
                    }
                    catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                    finally {
                        ((ObjectImpl) this)._releaseReply(in);
                    }
                }
                ServantObject servantObject = ((ObjectImpl) this)._servant_preinvoke("getFavoritesByUser", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = _ClientServices_Stub.class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                if (servantObject != null) {
                    try {
                        // Copying keeps the servant from changing the caller's preference object.
                        UserPreference preferenceCopy = (UserPreference) Util.copyObject(preference, ((ObjectImpl) this)._orb());
                        return (List) Util.copyObject(((ClientServices) servantObject.servant).getFavoritesByUser(preferenceCopy), ((ObjectImpl) this)._orb());
                    }
                    catch (Throwable thrown) {
                        Throwable copied = (Throwable) Util.copyObject(thrown, ((ObjectImpl) this)._orb());
                        if (copied instanceof AlraNoException) {
                            throw (AlraNoException) copied;
                        }
                        throw Util.wrapException(copied);
                    }
                    finally {
                        ((ObjectImpl) this)._servant_postinvoke(servantObject);
                    }
                }
            }
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Same pattern again; the BigDecimal is written as a value, and a null argument is sent as a
     * null value.
     */
    public List getGroupMemberUserNames(BigDecimal decimal) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) ((ObjectImpl) this)._request("getGroupMemberUserNames", true);
                        out.write_value(decimal, class$java$math$BigDecimal == null ? (class$java$math$BigDecimal = _ClientServices_Stub.class$("java.math.BigDecimal")) : class$java$math$BigDecimal);
                        in = (InputStream) ((ObjectImpl) this)._invoke(out);
                        return (List) in.read_value(class$java$util$List == null ? (class$java$util$List = _ClientServices_Stub.class$("java.util.List")) : class$java$util$List);
                    }
                    catch (ApplicationException appException) {
                        try {
                            in = (InputStream) appException.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = _ClientServices_Stub.class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(id);
                        }
                        catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    }
                    catch (RemarshalException remarshal) {
                        // the ORB asks for the request to be sent again
                        continue;
                    }
                    catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                    finally {
                        ((ObjectImpl) this)._releaseReply(in);
                    }
                }
                ServantObject servantObject = ((ObjectImpl) this)._servant_preinvoke("getGroupMemberUserNames", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = _ClientServices_Stub.class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                if (servantObject != null) {
                    try {
                        BigDecimal decimalCopy = (BigDecimal) Util.copyObject(decimal, ((ObjectImpl) this)._orb());
                        return (List) Util.copyObject(((ClientServices) servantObject.servant).getGroupMemberUserNames(decimalCopy), ((ObjectImpl) this)._orb());
                    }
                    catch (Throwable thrown) {
                        Throwable copied = (Throwable) Util.copyObject(thrown, ((ObjectImpl) this)._orb());
                        if (copied instanceof AlraNoException) {
                            throw (AlraNoException) copied;
                        }
                        throw Util.wrapException(copied);
                    }
                    finally {
                        ((ObjectImpl) this)._servant_postinvoke(servantObject);
                    }
                }
            }
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * getHandle comes from EJBObject and declares no user exception, so every application
     * exception reply becomes UnexpectedException.
     */
    public Handle getHandle() throws RemoteException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        in = (InputStream) ((ObjectImpl) this)._invoke(((ObjectImpl) this)._request("_get_handle", true));
                        // A Handle is read as an abstract interface, so the reply may carry either
                        // an object reference or a value.
                        return (Handle) in.read_abstract_interface(class$javax$ejb$Handle == null ? (class$javax$ejb$Handle = _ClientServices_Stub.class$("javax.ejb.Handle")) : class$javax$ejb$Handle);
                    }
                    catch (ApplicationException appException) {
                        try {
                            in = (InputStream) appException.getInputStream();
                            String id = in.read_string();
                            throw new UnexpectedException(id);
                        }
                        catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    }
                    catch (RemarshalException remarshal) {
                        // the ORB asks for the request to be sent again
                        continue;
                    }
                    catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                    finally {
                        ((ObjectImpl) this)._releaseReply(in);
                    }
                }
                // The servant is checked against EJBObject, not ClientServices, because getHandle
                // is declared there.
                ServantObject servantObject = ((ObjectImpl) this)._servant_preinvoke("_get_handle", class$javax$ejb$EJBObject == null ? (class$javax$ejb$EJBObject = _ClientServices_Stub.class$("javax.ejb.EJBObject")) : class$javax$ejb$EJBObject);
                if (servantObject != null) {
                    try {
                        return (Handle) Util.copyObject(((EJBObject) servantObject.servant).getHandle(), ((ObjectImpl) this)._orb());
                    }
                    catch (Throwable thrown) {
                        // With no checked exception but RemoteException declared, every copied
                        // throwable goes through wrapException.
                        throw Util.wrapException((Throwable) Util.copyObject(thrown, ((ObjectImpl) this)._orb()));
                    }
                    finally {
                        ((ObjectImpl) this)._servant_postinvoke(servantObject);
                    }
                }
            }
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }
}
