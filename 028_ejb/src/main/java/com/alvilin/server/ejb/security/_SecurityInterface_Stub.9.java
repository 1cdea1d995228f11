package com.alvilin.server.ejb.security;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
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

/**
 * Client stub for SecurityInterface. Each method either sends a request over IIOP or, when the
 * target lives in this process, calls the servant directly, copying values so both paths behave as
 * pass-by-value.
 */
public class _SecurityInterface_Stub extends Stub implements SecurityInterface {
    /**
     * Class objects are looked up on first use and cached here. All methods share the same fields,
     * so the same lookup serves every call.
     */
    static Class class$com$alvilin$core$UserPreference;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$security$SecurityInterface;
    static Class class$java$util$List;

    /**
     * Returns the group descendants of the given ID. The three other methods follow this same
     * template and differ only in operation name, argument type and servant method.
     */
    public List listGroupDescendantsByGroup(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                // The check runs on every loop pass, so a retry can switch between the remote and
                // in-process paths.
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        // The operation name must match the name the server dispatches on exactly.
                        // Passing true asks for a reply.
                        OutputStream $out = (OutputStream) _request("listGroupDescendantsByGroup", true);
                        // The argument is marshalled as a value of the declared ID type, so its
                        // class must be serializable for IIOP.
                        $out.write_value(id, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        $in = (InputStream) _invoke($out);
                        // The reply is read as a List value. The element types inside it must also
                        // be loadable on this side.
                        return (List) $in.read_value(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException applicationException) {
                        try {
                            $in = (InputStream) applicationException.getInputStream();
                            // An application exception reply starts with the repository ID of the
                            // exception that was raised.
                            String $result = $in.read_string();
                            // This is an exact string comparison. Only this ID is turned back into
                            // the declared AlraNoException; every other ID falls through.
                            if ($result.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) $in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            // Any exception the interface does not declare reaches the caller as
                            // an UnexpectedException whose message is the repository ID.
                            throw new UnexpectedException($result);
                        } catch (SystemException systemException) {
                            // A failure while unmarshalling the exception itself is mapped the
                            // same way as a failed call.
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (SystemException systemException) {
                        // CORBA system exceptions are turned into RemoteException subclasses for
                        // RMI callers.
                        throw Util.mapSystemException(systemException);
                    } catch (RemarshalException remarshalException) {
                        // retry the call
                        continue;
                    } finally {
                        // This sits in finally so the reply stream is released on every path:
                        // return, throw and retry. $in is still null if the failure happened
                        // before any reply arrived.
                        this._releaseReply($in);
                    }
                } else {
                    // Asks the ORB for a local servant that supports SecurityInterface.
                    ServantObject $so = this._servant_preinvoke("listGroupDescendantsByGroup", class$com$alvilin$server$ejb$security$SecurityInterface != null?class$com$alvilin$server$ejb$security$SecurityInterface:(class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                    if ($so == null) {
                        // A null servant means a local call is not possible right now, so the loop
                        // starts over and decides again between the remote and local paths.
                        continue;
                    } else {
                        try {
                            // The argument is copied so the servant cannot see or change the
                            // caller's object, just as if it had been marshalled.
                            ID idCopy = (ID) Util.copyObject(id, this._orb());
                            // The result is copied too, so the caller never shares state with the
                            // servant.
                            return (List) Util.copyObject(((SecurityInterface) $so.servant).listGroupDescendantsByGroup(idCopy), this._orb());
                        } catch (Throwable throwable) {
                            // The exception is copied before it is inspected, so the caller gets
                            // its own instance and not the servant's.
                            Throwable $ex = (Throwable) Util.copyObject(throwable, this._orb());
                            if ($ex instanceof AlraNoException) {
                                throw (AlraNoException) $ex;
                            } else {
                                // Anything other than the declared exception is wrapped into the
                                // matching client-side exception.
                                throw Util.wrapException($ex);
                            }
                        } finally {
                            // Runs on every exit from the servant call so each preinvoke is paired
                            // with a postinvoke.
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Every throwable from the loop passes through rethrow$, including the declared
            // AlraNoException and RemoteException. What callers see depends on what it does.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same template as listGroupDescendantsByGroup, using the operation name
     * "listGroupChildrenByGroup".
     */
    public List listGroupChildrenByGroup(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        OutputStream $out = (OutputStream) _request("listGroupChildrenByGroup", true);
                        $out.write_value(id, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        $in = (InputStream) _invoke($out);
                        return (List) $in.read_value(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException applicationException) {
                        try {
                            $in = (InputStream) applicationException.getInputStream();
                            String $result = $in.read_string();
                            if ($result.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) $in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException($result);
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    } catch (RemarshalException remarshalException) {
                        // retry the call
                        continue;
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = this._servant_preinvoke("listGroupChildrenByGroup", class$com$alvilin$server$ejb$security$SecurityInterface != null?class$com$alvilin$server$ejb$security$SecurityInterface:(class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                    if ($so == null) {
                        continue;
                    } else {
                        try {
                            ID idCopy = (ID) Util.copyObject(id, this._orb());
                            return (List) Util.copyObject(((SecurityInterface) $so.servant).listGroupChildrenByGroup(idCopy), this._orb());
                        } catch (Throwable throwable) {
                            Throwable $ex = (Throwable) Util.copyObject(throwable, this._orb());
                            if ($ex instanceof AlraNoException) {
                                throw (AlraNoException) $ex;
                            } else {
                                throw Util.wrapException($ex);
                            }
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same template as listGroupDescendantsByGroup, using the operation name
     * "listGroupAncestorsByGroup".
     */
    public List listGroupAncestorsByGroup(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        OutputStream $out = (OutputStream) _request("listGroupAncestorsByGroup", true);
                        $out.write_value(id, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        $in = (InputStream) _invoke($out);
                        return (List) $in.read_value(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException applicationException) {
                        try {
                            $in = (InputStream) applicationException.getInputStream();
                            String $result = $in.read_string();
                            if ($result.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) $in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException($result);
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    } catch (RemarshalException remarshalException) {
                        // retry the call
                        continue;
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = this._servant_preinvoke("listGroupAncestorsByGroup", class$com$alvilin$server$ejb$security$SecurityInterface != null?class$com$alvilin$server$ejb$security$SecurityInterface:(class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                    if ($so == null) {
                        continue;
                    } else {
                        try {
                            ID idCopy = (ID) Util.copyObject(id, this._orb());
                            return (List) Util.copyObject(((SecurityInterface) $so.servant).listGroupAncestorsByGroup(idCopy), this._orb());
                        } catch (Throwable throwable) {
                            Throwable $ex = (Throwable) Util.copyObject(throwable, this._orb());
                            if ($ex instanceof AlraNoException) {
                                throw (AlraNoException) $ex;
                            } else {
                                throw Util.wrapException($ex);
                            }
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same template, but the argument is a UserPreference marshalled under its own Class object.
     */
    public List listGrantAccessUsers(UserPreference preference) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        OutputStream $out = (OutputStream) _request("listGrantAccessUsers", true);
                        $out.write_value(preference, class$com$alvilin$core$UserPreference != null?class$com$alvilin$core$UserPreference:(class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
                        $in = (InputStream) _invoke($out);
                        return (List) $in.read_value(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException applicationException) {
                        try {
                            $in = (InputStream) applicationException.getInputStream();
                            String $result = $in.read_string();
                            if ($result.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) $in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException($result);
                        } catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    } catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    } catch (RemarshalException remarshalException) {
                        // retry the call
                        continue;
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = this._servant_preinvoke("listGrantAccessUsers", class$com$alvilin$server$ejb$security$SecurityInterface != null?class$com$alvilin$server$ejb$security$SecurityInterface:(class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
                    if ($so == null) {
                        continue;
                    } else {
                        try {
                            // The preference is copied before the servant sees it, which keeps any
                            // changes the servant makes away from the caller.
                            UserPreference preferenceCopy = (UserPreference) Util.copyObject(preference, this._orb());
                            return (List) Util.copyObject(((SecurityInterface) $so.servant).listGrantAccessUsers(preferenceCopy), this._orb());
                        } catch (Throwable throwable) {
                            Throwable $ex = (Throwable) Util.copyObject(throwable, this._orb());
                            if ($ex instanceof AlraNoException) {
                                throw (AlraNoException) $ex;
                            } else {
                                throw Util.wrapException($ex);
                            }
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
