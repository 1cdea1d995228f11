package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.ejb.EJBObject;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side IIOP stub for SecurityInterface. Each call is either marshalled to a remote object
 * or, when the servant is in the same ORB, dispatched straight to it. In the local case arguments,
 * results and exceptions are copied so callers see the same by-value behaviour as a remote call.
 */
public class _SecurityInterface_Stub extends Stub implements SecurityInterface
{
    // Lazily resolved class references, filled through class$(String)
    static Class class$javax$ejb$EJBObject;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$security$SecurityInterface;
    static Class class$java$lang$String;
    static Class class$com$alvilin$client$persistence$UserAttributeDefinition;

    public Object getPrimaryKey() throws RemoteException
    {
        try {
            // The loop repeats the whole call after a RemarshalException or when local dispatch is
            // refused. It leaves only by returning or throwing.
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream inputstream = null;
                    try {
                        try {
                            inputstream = _invoke(_request("_get_primaryKey", true));
                            return Util.readAny(inputstream);
                        } catch (ApplicationException applicationexception) {
                            inputstream = applicationexception.getInputStream();
                            // An application exception reply begins with the repository id of the
                            // thrown exception.
                            String s = inputstream.read_string();
                            // This method declares no application exceptions, so any repository id
                            // becomes an UnexpectedException.
                            throw new UnexpectedException(s);
                        }
                    } catch (RemarshalException remarshalexception) {
                        // the ORB asked for the request to be sent again
                        continue;
                    } catch (SystemException systemexception) {
                        // CORBA system exceptions are mapped to their RemoteException equivalents.
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        // Runs on every path. inputstream is still null if the request failed
                        // before a reply arrived.
                        _releaseReply(inputstream);
                    }
                }
                // getPrimaryKey is declared on EJBObject, so that type is passed here rather than
                // SecurityInterface.
                ServantObject servantobject = _servant_preinvoke("_get_primaryKey",
                        class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject
                        : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                // A null servant means local dispatch is not possible right now. Looping re-tests
                // isLocal, so the retry may go over the wire instead.
                if (servantobject == null) {
                    continue;
                }
                try {
                    // The result is copied through the ORB so the caller cannot share or mutate
                    // the servant's object.
                    return Util.copyObject(((EJBObject) servantobject.servant).getPrimaryKey(), _orb());
                } catch (Throwable throwable) {
                    // The exception is copied before it is wrapped, for the same isolation as
                    // results.
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    throw Util.wrapException(throwable1);
                } finally {
                    // Paired with the successful preinvoke above, including when the servant
                    // throws.
                    _servant_postinvoke(servantobject);
                }
            }
        } catch (Throwable undeclared$) {
            // Every throwable that escapes the loop is passed through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public ID getRealUserId() throws RemoteException, AlraNoException
    {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputstream = null;
                    try {
                        try {
                            // The CORBA_2_3 stream type is needed for read_value with a Class
                            // argument.
                            inputstream = (InputStream) _invoke(_request("getRealUserId", true));
                            return (ID) inputstream.read_value(class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        } catch (ApplicationException applicationexception) {
                            inputstream = (InputStream) applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            // Only an exact repository id match is read back as a
                            // AlraNoException. Any other id surfaces as UnexpectedException.
                            if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException) inputstream.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(s);
                        }
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } catch (SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(inputstream);
                    }
                }
                ServantObject servantobject = _servant_preinvoke("getRealUserId",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null
                        ? class$com$alvilin$server$ejb$security$SecurityInterface
                        : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject == null) {
                    continue;
                }
                try {
                    return (ID) Util.copyObject(((SecurityInterface) servantobject.servant).getRealUserId(), _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    // AlraNoException is declared, so it is rethrown unchanged. Everything else
                    // is wrapped as a client-side exception.
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    else
                        throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public String getRealUserName() throws RemoteException, AlraNoException
    {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputstream = null;
                    try {
                        try {
                            inputstream = (InputStream) _invoke(_request("getRealUserName", true));
                            return (String) inputstream.read_value(class$java$lang$String != null
                                    ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")));
                        } catch (ApplicationException applicationexception) {
                            inputstream = (InputStream) applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException) inputstream.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(s);
                        }
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } catch (SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(inputstream);
                    }
                }
                ServantObject servantobject = _servant_preinvoke("getRealUserName",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null
                        ? class$com$alvilin$server$ejb$security$SecurityInterface
                        : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject == null) {
                    continue;
                }
                try {
                    // The String result is returned without a copy. Strings are immutable, so
                    // sharing it cannot expose servant state.
                    return ((SecurityInterface) servantobject.servant).getRealUserName();
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    else
                        throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public UserAttributeDefinition getUserAttributeDefinition(ID id) throws RemoteException, AlraNoException
    {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputstream = null;
                    try {
                        try {
                            OutputStream outputstream = (OutputStream) _request("getUserAttributeDefinition", true);
                            // The argument must be written before _invoke, in the order the
                            // receiving side reads it.
                            outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            inputstream = (InputStream) _invoke(outputstream);
                            return (UserAttributeDefinition) inputstream.read_value(class$com$alvilin$client$persistence$UserAttributeDefinition != null
                                    ? class$com$alvilin$client$persistence$UserAttributeDefinition
                                    : (class$com$alvilin$client$persistence$UserAttributeDefinition = class$("com.alvilin.client.persistence.UserAttributeDefinition")));
                        } catch (ApplicationException applicationexception) {
                            inputstream = (InputStream) applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException) inputstream.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(s);
                        }
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    } catch (SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    } finally {
                        _releaseReply(inputstream);
                    }
                }
                ServantObject servantobject = _servant_preinvoke("getUserAttributeDefinition",
                        class$com$alvilin$server$ejb$security$SecurityInterface != null
                        ? class$com$alvilin$server$ejb$security$SecurityInterface
                        : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject == null) {
                    continue;
                }
                try {
                    // The argument is copied before the servant sees it, so the servant cannot
                    // alter the caller's ID. A failure while copying is handled by the catch below
                    // like a servant exception.
                    ID id1 = (ID) Util.copyObject(id, _orb());
                    return (UserAttributeDefinition) Util.copyObject(((SecurityInterface) servantobject.servant).getUserAttributeDefinition(id1), _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    else
                        throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
