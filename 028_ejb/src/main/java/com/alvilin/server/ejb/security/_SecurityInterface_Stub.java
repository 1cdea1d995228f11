package com.alvilin.server.ejb.security;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Date;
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
 * Client-side proxy for SecurityInterface. Each call goes over IIOP when the target lives in
 * another ORB, or straight to the servant when it is local. Both paths sit in a loop that ends
 * only by returning or throwing.
 */
public class _SecurityInterface_Stub extends Stub implements SecurityInterface {

    /**
     * Repository ids this stub claims, most specific interface first, as returned by _ids.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.security.SecurityInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Each of these caches a Class object. It stays null until its first lookup through class$,
     * and is filled in on demand at each use.
     */
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$RemoveException;
    static Class class$javax$ejb$Handle;
    static Class class$com$alvilin$core$UserPreference;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$security$SecurityInterface;
    static Class class$java$lang$String;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$persistence$UserGroup;
    static Class class$com$alvilin$core$UserInfo;
    static Class class$com$alvilin$client$persistence$UserAttributeDefinition;
    static Class class$java$util$Map;
    static Class class$java$util$Date;

    public String[] _ids() {
        return _type_ids;
    }

    public void addAssumeUser(String arg0, Date arg1, Date arg2, UserPreference arg3) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream _input = null;
                    try {
                        try {
                            // The true flag means a reply is expected. _invoke then blocks until
                            // the reply arrives or an exception is raised.
                            OutputStream _output = (OutputStream) this._request("addAssumeUser", true);
                            // Arguments must be written in the same order and with the same types
                            // the server reads them. Both Date arguments share the one cached Date
                            // class.
                            _output.write_value(arg0, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            _output.write_value(arg1, class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")));
                            _output.write_value(arg2, class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")));
                            _output.write_value(arg3, class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
                            this._invoke(_output);
                            return;
                        } catch(ApplicationException _exception) {
                            _input = (InputStream) _exception.getInputStream();
                            String _exception_id = _input.read_string();
                            // Remote application exceptions arrive as a repository id followed by
                            // the value. The Java-to-IDL mapping shortens a trailing "Exception"
                            // in the id, so AlraNoException travels as "AlraNoEx". This
                            // string must match exactly, or the declared exception is lost.
                            if(_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _input.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            // Any other id has no declared Java type here, so the caller gets an
                            // UnexpectedException carrying the raw id.
                            throw new UnexpectedException(_exception_id);
                        }
                    } catch(RemarshalException _exception) {
                        // the ORB asks for the request to be sent again
                        continue;
                    } catch(SystemException _exception) {
                        // CORBA system exceptions are turned into RemoteException subclasses, so
                        // callers only see the declared checked types.
                        throw Util.mapSystemException(_exception);
                    } finally {
                        // Runs on every exit from the remote path. On a normal return or a system
                        // exception, _input is still null here.
                        this._releaseReply(_input);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("addAssumeUser", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                    // A null ServantObject means the local servant cannot take this call now. The
                    // loop runs again and re-checks isLocal, so the call may fall back to the
                    // remote path.
                    if(_so == null) {
                        continue;
                    }
                    try {
                        // Arguments are copied through the ORB to keep pass-by-value semantics on
                        // the local path. Without the copy, the servant could change the caller's
                        // Date or UserPreference objects in place.
                        Object[] _args = Util.copyObjects(new Object[]{arg0, arg1, arg2, arg3}, this._orb());
                        String arg0_copy = (String) _args[0];
                        Date arg1_copy = (Date) _args[1];
                        Date arg2_copy = (Date) _args[2];
                        UserPreference arg3_copy = (UserPreference) _args[3];
                        ((SecurityInterface) _so.servant).addAssumeUser(arg0_copy, arg1_copy, arg2_copy, arg3_copy);
                        return;
                    } catch(Throwable _exception) {
                        // The thrown object is copied for the same reason. Only AlraNoException
                        // is rethrown as itself; everything else is wrapped.
                        Throwable userException = (Throwable) Util.copyObject(_exception, this._orb());
                        if(userException instanceof AlraNoException) {
                            throw (AlraNoException) userException;
                        }
                        throw Util.wrapException(userException);
                    } finally {
                        // Every successful _servant_preinvoke must be matched here, including when
                        // the servant throws.
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void assumeUser(String arg0, UserPreference arg1) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream _input = null;
                    try {
                        try {
                            // Same flow as addAssumeUser, with two arguments written in
                            // declaration order.
                            OutputStream _output = (OutputStream) this._request("assumeUser", true);
                            _output.write_value(arg0, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            _output.write_value(arg1, class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
                            this._invoke(_output);
                            return;
                        } catch(ApplicationException _exception) {
                            _input = (InputStream) _exception.getInputStream();
                            String _exception_id = _input.read_string();
                            // Same id check: only AlraNoException is decoded as its own type.
                            if(_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _input.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        }
                    } catch(RemarshalException _exception) {
                        // the ORB asks for the request to be sent again
                        continue;
                    } catch(SystemException _exception) {
                        throw Util.mapSystemException(_exception);
                    } finally {
                        this._releaseReply(_input);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("assumeUser", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                    if(_so == null) {
                        continue;
                    }
                    try {
                        // Copies both arguments so the local servant cannot alter the caller's
                        // objects.
                        Object[] _args = Util.copyObjects(new Object[]{arg0, arg1}, this._orb());
                        String arg0_copy = (String) _args[0];
                        UserPreference arg1_copy = (UserPreference) _args[1];
                        ((SecurityInterface) _so.servant).assumeUser(arg0_copy, arg1_copy);
                        return;
                    } catch(Throwable _exception) {
                        Throwable userException = (Throwable) Util.copyObject(_exception, this._orb());
                        if(userException instanceof AlraNoException) {
                            throw (AlraNoException) userException;
                        }
                        throw Util.wrapException(userException);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Resolves a class by name for the caches above. A missing class surfaces as
     * NoClassDefFoundError carrying the original message.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void deleteAssumeUser(String arg0, UserPreference arg1) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream _input = null;
                    try {
                        try {
                            // Same flow as assumeUser. The operation name must match the one the
                            // server dispatches on.
                            OutputStream _output = (OutputStream) this._request("deleteAssumeUser", true);
                            _output.write_value(arg0, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            _output.write_value(arg1, class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
                            this._invoke(_output);
                            return;
                        } catch(ApplicationException _exception) {
                            _input = (InputStream) _exception.getInputStream();
                            String _exception_id = _input.read_string();
                            if(_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _input.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        }
                    } catch(RemarshalException _exception) {
                        // the ORB asks for the request to be sent again
                        continue;
                    } catch(SystemException _exception) {
                        throw Util.mapSystemException(_exception);
                    } finally {
                        this._releaseReply(_input);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("deleteAssumeUser", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                    // Null means the local servant is unavailable right now; loop back and decide
                    // again between local and remote.
                    if(_so == null) {
                        continue;
                    }
                    try {
                        Object[] _args = Util.copyObjects(new Object[]{arg0, arg1}, this._orb());
                        String arg0_copy = (String) _args[0];
                        UserPreference arg1_copy = (UserPreference) _args[1];
                        ((SecurityInterface) _so.servant).deleteAssumeUser(arg0_copy, arg1_copy);
                        return;
                    } catch(Throwable _exception) {
                        Throwable userException = (Throwable) Util.copyObject(_exception, this._orb());
                        if(userException instanceof AlraNoException) {
                            throw (AlraNoException) userException;
                        }
                        throw Util.wrapException(userException);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
