package com.alvilin.server.ejb.security;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.rmi.CORBA.Stub;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for SecurityInterface. Each call takes the IIOP path when the target is remote, or
 * calls the servant directly when it is local. On the local path, arguments, results and
 * exceptions are copied with Util.copyObject so the caller sees the same by-value behaviour as
 * over the wire.
 */
public class _SecurityInterface_Stub extends Stub implements SecurityInterface {

    /**
     * These Class references are cached on first use. A null field means the class has not been
     * looked up yet.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$RemoveException;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$security$SecurityInterface;
    static Class class$java$lang$String;
    static Class class$java$util$List;

    public List listUserDescendantsByGroup(com.alvilin.client.persistence.common.ID groupID)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // Retried after a remarshal request or when no local servant is available
        while (true) {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    try {
                        // The true flag means a reply is expected, which the method needs for its
                        // return value or exception.
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("listUserDescendantsByGroup", true);
                        $out.write_value(groupID,
                                         com.alvilin.client.persistence.common.ID.class);
                        $in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke($out);
                        return (java.util.List) $in.read_value(java.util.List.class);
                    } catch (ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        // An application exception reply starts with the repository ID. Under the
                        // Java-to-IDL name mapping, AlraNoException is sent as "AlraNoEx".
                        // Any other ID becomes UnexpectedException rather than being decoded.
                        String _id = $in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) $in.read_value(com.alvilin.core.AlraNoException.class);
                        else
                            throw new UnexpectedException(_id);
                    } catch (RemarshalException $rm) {
                        // The ORB asked for the request to be sent again. The loop restarts and
                        // checks isLocal again, so the retry may take the local path.
                        continue;
                    }
                } catch (SystemException $ex) {
                    // CORBA system exceptions reach the caller only as RemoteException subclasses,
                    // as the throws clause requires.
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                } finally {
                    // $in stays null until a reply or exception stream exists. The reply is
                    // released on every exit, including return and rethrow.
                    this._releaseReply($in);
                }

            } else {
                ServantObject $so =
                    _servant_preinvoke("listUserDescendantsByGroup", com.alvilin.server.ejb.security.SecurityInterface.class);
                // No servant is available locally right now. Retrying re-evaluates isLocal instead
                // of failing.
                if ($so == null)
                    continue;

                try {
                    // The ID is copied before the servant sees it, so the servant cannot change
                    // the caller's object. The String filter in the other methods is passed as is
                    // because strings are immutable.
                    com.alvilin.client.persistence.common.ID groupID_copy = (com.alvilin.client.persistence.common.ID) javax.rmi.CORBA.Util.copyObject(groupID, _orb());
                    java.util.List $result = ((com.alvilin.server.ejb.security.SecurityInterface)$so.servant).listUserDescendantsByGroup(groupID_copy);
                    return (java.util.List) javax.rmi.CORBA.Util.copyObject($result, _orb());
                } catch (Throwable ex) {
                    // The exception is copied so the caller never holds the servant's own
                    // instance. Only AlraNoException is rethrown as itself. Anything else,
                    // runtime errors included, goes through wrapException, which turns it into a
                    // RemoteException.
                    Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    // Runs only after a non-null preinvoke, so each servant acquisition is paired
                    // with exactly one release.
                    _servant_postinvoke($so);
                }

            }
        }
    }

    public List listUserNamesWithFilter(String filter)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // Retried after a remarshal request or when no local servant is available
        while (true) {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("listUserNamesWithFilter", true);
                        $out.write_value(filter,
                                         java.lang.String.class);
                        $in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke($out);
                        return (java.util.List) $in.read_value(java.util.List.class);
                    } catch (ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        String _id = $in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) $in.read_value(com.alvilin.core.AlraNoException.class);
                        else
                            throw new UnexpectedException(_id);
                    } catch (RemarshalException $rm) {
                        continue;
                    }
                } catch (SystemException $ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                } finally {
                    this._releaseReply($in);
                }

            } else {
                ServantObject $so =
                    _servant_preinvoke("listUserNamesWithFilter", com.alvilin.server.ejb.security.SecurityInterface.class);
                if ($so == null)
                    continue;

                try {
                    java.util.List $result = ((com.alvilin.server.ejb.security.SecurityInterface)$so.servant).listUserNamesWithFilter(filter);
                    return (java.util.List) javax.rmi.CORBA.Util.copyObject($result, _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }

            }
        }
    }

    public List listUsersWithFilter(String filter)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // Retried after a remarshal request or when no local servant is available
        while (true) {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream $out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("listUsersWithFilter", true);
                        $out.write_value(filter,
                                         java.lang.String.class);
                        $in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke($out);
                        return (java.util.List) $in.read_value(java.util.List.class);
                    } catch (ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        String _id = $in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) $in.read_value(com.alvilin.core.AlraNoException.class);
                        else
                            throw new UnexpectedException(_id);
                    } catch (RemarshalException $rm) {
                        continue;
                    }
                } catch (SystemException $ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                } finally {
                    this._releaseReply($in);
                }

            } else {
                ServantObject $so =
                    _servant_preinvoke("listUsersWithFilter", com.alvilin.server.ejb.security.SecurityInterface.class);
                if ($so == null)
                    continue;

                try {
                    java.util.List $result = ((com.alvilin.server.ejb.security.SecurityInterface)$so.servant).listUsersWithFilter(filter);
                    return (java.util.List) javax.rmi.CORBA.Util.copyObject($result, _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }

            }
        }
    }

    public void remove()
            throws java.rmi.RemoteException, javax.ejb.RemoveException {
        // Retried after a remarshal request or when no local servant is available
        while (true) {
            if (!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream $in = null;
                try {
                    try {
                        // remove sends no arguments. A normal reply carries nothing to read, so
                        // the result of _invoke is discarded.
                        this._invoke(this._request("remove", true));
                        return;
                    } catch (ApplicationException $ex) {
                        $in = (org.omg.CORBA_2_3.portable.InputStream) $ex.getInputStream();
                        String _id = $in.read_string();
                        // Only RemoveException is declared, so it is the only application
                        // exception rebuilt. Any other ID becomes UnexpectedException.
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (javax.ejb.RemoveException) $in.read_value(class$javax$ejb$RemoveException == null ?
                                                                             (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")) : class$javax$ejb$RemoveException);
                        else
                            throw new UnexpectedException(_id);
                    } catch (RemarshalException $rm) {
                        continue;
                    }
                } catch (SystemException $ex) {
                    throw javax.rmi.CORBA.Util.mapSystemException($ex);
                } finally {
                    this._releaseReply($in);
                }

            } else {
                // remove is declared on EJBObject, so the servant is looked up and cast against
                // that type rather than SecurityInterface.
                ServantObject $so =
                    _servant_preinvoke("remove", class$javax$ejb$EJBObject == null ?
                                       (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")) : class$javax$ejb$EJBObject);
                if ($so == null)
                    continue;

                try {
                    ((javax.ejb.EJBObject)$so.servant).remove();
                    return;
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                    // RemoveException passes through unchanged, matching the remote path. Other
                    // throwables are wrapped as remote exceptions.
                    if (exCopy instanceof javax.ejb.RemoveException)
                        throw (javax.ejb.RemoveException)exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }

            }
        }
    }

}
