package com.alvilin.server.ejb.security;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserPreference;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

// RMI-IIOP stub for SecurityInterface. Each method sends a remote request when the target is not
// local and otherwise calls the co-located servant, copying arguments and results.
public class _SecurityInterface_Stub extends Stub implements SecurityInterface {

    /**
     * Class objects for marshalling, each filled on first use by the ternaries below and reused
     * afterwards.
     */
    static Class class$com$alvilin$core$UserPreference;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$security$SecurityInterface;
    static Class class$java$util$List;
    static Class class$com$alvilin$core$UserInfo;

    /**
     * Sends the id and preference and returns the UserInfo. A remote AlraNoException is
     * rethrown as itself, and any other user exception becomes UnexpectedException.
     */
    public UserInfo getUserInformation(ID id, UserPreference userPreference) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream)_request("getUserInformation", true);
                        // Arguments are written in declaration order, id then userPreference. The
                        // server reads them in that order, so the two writes must not be swapped.
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID == null
                                ? (class$com$alvilin$client$persistence$common$ID =
                                class$("com.alvilin.client.persistence.common.ID"))
                                : class$com$alvilin$client$persistence$common$ID);
                        out.write_value(userPreference, class$com$alvilin$core$UserPreference == null
                                ? (class$com$alvilin$core$UserPreference =
                                class$("com.alvilin.core.UserPreference"))
                                : class$com$alvilin$core$UserPreference);
                        in = (InputStream)_invoke(out);
                        UserInfo _result = (UserInfo)in.read_value(class$com$alvilin$core$UserInfo == null
                                ? (class$com$alvilin$core$UserInfo = class$("com.alvilin.core.UserInfo"))
                                : class$com$alvilin$core$UserInfo);
                        return _result;
                    } catch(ApplicationException applicationexception) {
                        in = (InputStream)applicationexception.getInputStream();
                        // The reply body of a user exception begins with its repository id, so
                        // this read must come before the exception value is read.
                        String s = in.read_string();
                        // The repository id must match the one the server writes for
                        // AlraNoException. RMI-IIOP shortens a trailing "Exception" to "Ex" in
                        // these ids, so this string is not the Java class name.
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null
                                    ? (class$com$alvilin$core$AlraNoException =
                                    class$("com.alvilin.core.AlraNoException"))
                                    : class$com$alvilin$core$AlraNoException);
                        // Any other user exception id is reported by its id string alone, and its
                        // body is left unread.
                        throw new UnexpectedException(s);
                    } catch(RemarshalException remarshalexception) {
                        // The ORB asked for the request to be sent again. Looping rebuilds the
                        // request from the start and re-checks whether the target is now local.
                        continue;
                    } catch(SystemException systemexception) {
                        // CORBA system exceptions are turned into RemoteException subclasses by
                        // the standard mapping.
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        // in is still null when the request fails before a reply arrives, and
                        // _releaseReply is called with that null value.
                        _releaseReply(in);
                    }
                }
                ServantObject servantobject = _servant_preinvoke("getUserInformation",
                        class$com$alvilin$server$ejb$security$SecurityInterface == null
                        ? (class$com$alvilin$server$ejb$security$SecurityInterface =
                        class$("com.alvilin.server.ejb.security.SecurityInterface"))
                        : class$com$alvilin$server$ejb$security$SecurityInterface);
                // The local servant could not be obtained, so the loop starts over and may take
                // the remote path instead.
                if(servantobject == null)
                    continue;
                try {
                    // Both arguments are copied in one call so that an object reachable from both
                    // keeps a single copy, as it would after remote marshalling. The servant never
                    // sees the caller's own instances.
                    Object[] copies = Util.copyObjects(new Object[]{id, userPreference}, _orb());
                    ID id1 = (ID)copies[0];
                    UserPreference userpreference1 = (UserPreference)copies[1];
                    UserInfo _result1 = ((SecurityInterface)servantobject.servant).getUserInformation(id1, userpreference1);
                    // The result is copied so the caller and the servant never hold the same
                    // object.
                    return (UserInfo)Util.copyObject(_result1, _orb());
                } catch(Throwable throwable) {
                    // The exception is copied like a return value so the caller cannot share state
                    // with the servant through it.
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    // Anything other than the declared application exception reaches the caller
                    // through Util.wrapException.
                    throw Util.wrapException(throwable1);
                } finally {
                    // This runs on every exit from the local call, including the exception paths,
                    // so each preinvoke is paired with a postinvoke.
                    _servant_postinvoke(servantobject);
                }
            }
        } catch(Throwable undeclared$) {
            // Every throwable leaving the loop, declared or not, is passed through rethrow$ before
            // it reaches the caller.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same request, retry and copy rules as getUserInformation, with a single List argument.
     */
    public List getUsersByIds(List ids) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream)_request("getUsersByIds", true);
                        // write_value takes a Serializable, so a List that does not implement
                        // Serializable fails here with ClassCastException.
                        out.write_value((Serializable)ids, class$java$util$List == null
                                ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                        in = (InputStream)_invoke(out);
                        // The reply is read back as a List. Element types come from the stream,
                        // not from this declared type.
                        List _result = (List)in.read_value(class$java$util$List == null
                                ? (class$java$util$List = class$("java.util.List"))
                                : class$java$util$List);
                        return _result;
                    } catch(ApplicationException applicationexception) {
                        in = (InputStream)applicationexception.getInputStream();
                        String s = in.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null
                                    ? (class$com$alvilin$core$AlraNoException =
                                    class$("com.alvilin.core.AlraNoException"))
                                    : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    } catch(RemarshalException remarshalexception) {
                        continue;
                    } catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(in);
                    }
                }
                ServantObject servantobject = _servant_preinvoke("getUsersByIds",
                        class$com$alvilin$server$ejb$security$SecurityInterface == null
                        ? (class$com$alvilin$server$ejb$security$SecurityInterface =
                        class$("com.alvilin.server.ejb.security.SecurityInterface"))
                        : class$com$alvilin$server$ejb$security$SecurityInterface);
                if(servantobject == null)
                    continue;
                try {
                    // With a single argument, copyObject gives the same aliasing guarantee that
                    // copyObjects gives for several.
                    List list1 = (List)Util.copyObject(ids, _orb());
                    List _result1 = ((SecurityInterface)servantobject.servant).getUsersByIds(list1);
                    return (List)Util.copyObject(_result1, _orb());
                } catch(Throwable throwable) {
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same request, retry and copy rules as getUserInformation, taking only a UserPreference and
     * returning a List.
     */
    public List initializeNewLogin(UserPreference userPreference) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream)_request("initializeNewLogin", true);
                        out.write_value(userPreference, class$com$alvilin$core$UserPreference == null
                                ? (class$com$alvilin$core$UserPreference =
                                class$("com.alvilin.core.UserPreference"))
                                : class$com$alvilin$core$UserPreference);
                        in = (InputStream)_invoke(out);
                        List _result = (List)in.read_value(class$java$util$List == null
                                ? (class$java$util$List = class$("java.util.List"))
                                : class$java$util$List);
                        return _result;
                    } catch(ApplicationException applicationexception) {
                        in = (InputStream)applicationexception.getInputStream();
                        String s = in.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null
                                    ? (class$com$alvilin$core$AlraNoException =
                                    class$("com.alvilin.core.AlraNoException"))
                                    : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    } catch(RemarshalException remarshalexception) {
                        continue;
                    } catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(in);
                    }
                }
                ServantObject servantobject = _servant_preinvoke("initializeNewLogin",
                        class$com$alvilin$server$ejb$security$SecurityInterface == null
                        ? (class$com$alvilin$server$ejb$security$SecurityInterface =
                        class$("com.alvilin.server.ejb.security.SecurityInterface"))
                        : class$com$alvilin$server$ejb$security$SecurityInterface);
                if(servantobject == null)
                    continue;
                try {
                    UserPreference userpreference1 = (UserPreference)Util.copyObject(userPreference, _orb());
                    List _result1 = ((SecurityInterface)servantobject.servant).initializeNewLogin(userpreference1);
                    return (List)Util.copyObject(_result1, _orb());
                } catch(Throwable throwable) {
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same request, retry and copy rules as getUserInformation, returning a primitive boolean.
     */
    public boolean isAdminUser(ID id) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream)_request("isAdminUser", true);
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID == null
                                ? (class$com$alvilin$client$persistence$common$ID =
                                class$("com.alvilin.client.persistence.common.ID"))
                                : class$com$alvilin$client$persistence$common$ID);
                        in = (InputStream)_invoke(out);
                        // A boolean result is read directly as a primitive, not as a value type,
                        // so no Class lookup is needed.
                        boolean _result = in.read_boolean();
                        return _result;
                    } catch(ApplicationException applicationexception) {
                        in = (InputStream)applicationexception.getInputStream();
                        String s = in.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null
                                    ? (class$com$alvilin$core$AlraNoException =
                                    class$("com.alvilin.core.AlraNoException"))
                                    : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    } catch(RemarshalException remarshalexception) {
                        continue;
                    } catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(in);
                    }
                }
                ServantObject servantobject = _servant_preinvoke("isAdminUser",
                        class$com$alvilin$server$ejb$security$SecurityInterface == null
                        ? (class$com$alvilin$server$ejb$security$SecurityInterface =
                        class$("com.alvilin.server.ejb.security.SecurityInterface"))
                        : class$com$alvilin$server$ejb$security$SecurityInterface);
                if(servantobject == null)
                    continue;
                try {
                    ID id1 = (ID)Util.copyObject(id, _orb());
                    boolean _result1 = ((SecurityInterface)servantobject.servant).isAdminUser(id1);
                    // A primitive result is returned without copying because it cannot be shared.
                    return _result1;
                } catch(Throwable throwable) {
                    Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                    if(throwable1 instanceof AlraNoException)
                        throw (AlraNoException)throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
