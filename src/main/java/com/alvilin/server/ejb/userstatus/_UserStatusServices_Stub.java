/*
 * A client-side RMI-IIOP proxy for the UserStatusServices bean: each call runs against the bean's
 * own methods and the EJBObject methods it inherits. Each method first asks Util.isLocal whether
 * the target lives in this ORB. If it does not, the method marshals its arguments into a request,
 * invokes it and unmarshals the reply or a declared exception. If it does, the method calls the
 * servant directly, copying arguments, results and exceptions so that callers see pass-by-value
 * behaviour. Class objects needed for marshalling are looked up once by loadClass and cached in
 * static fields.
 */
package com.alvilin.server.ejb.userstatus;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

public class _UserStatusServices_Stub extends Stub implements UserStatusServices {
    /**
     * Repository IDs returned by _ids, most derived interface first, so the ORB can check that a
     * reference supports both UserStatusServices and EJBObject.
     */
    private static final String[] _type_ids = {"RMI:com.alvilin.server.ejb.userstatus.UserStatusServices:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"};
    /**
     * Each of these Class fields starts null and is filled the first time a method needs that type
     * for marshalling or local dispatch; later calls reuse the cached value instead of calling
     * Class.forName again.
     */
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class stringClass;
    static Class idClass;
    static Class setClass;
    static Class pairClass;
    static Class alraNoExceptionClass;
    static Class userStatusServicesClass;
    static Class branchActivitySummaryClass;

    /**
     * Returns the home of the bean, read as a CORBA object reference on the remote path or copied
     * from the servant's answer on the local path.
     */
    @Override // javax.ejb.EJBObject
    public EJBHome getEJBHome() throws RemoteException {
        // Retries until the call completes, on remarshalling or when no local servant is available.
        while (true) {
            // Locality is checked again on every pass of the loop, so a retry after remarshalling
            // may take the other branch.
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    try {
                        // The true flag asks for a reply; _invoke blocks until one arrives or
                        // throws one of the exceptions handled below.
                        inputStream = _invoke(_request("_get_EJBHome", true));
                        EJBHome result = (EJBHome) inputStream.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                        return result;
                    } catch (ApplicationException ex2) {
                        // The exception reply begins with the repository ID of the thrown
                        // exception, so the string must be read before anything else; getEJBHome
                        // declares no application exceptions, so every ID becomes an
                        // UnexpectedException carrying that ID as its message.
                        inputStream = ex2.getInputStream();
                        String name = inputStream.read_string();
                        throw new UnexpectedException(name);
                    } catch (RemarshalException e) {
                        // RemarshalException means the ORB wants the request sent again, for
                        // example after a forward, so the loop restarts and builds a fresh
                        // request.
                        continue;
                    } finally {
                        // Runs on return, throw and continue alike, handing the reply stream back
                        // to the ORB; inputStream stays null when _invoke itself failed.
                        _releaseReply(inputStream);
                    }
                } catch (SystemException ex) {
                    // CORBA system exceptions are turned into java.rmi RemoteException subclasses
                    // so callers only deal with the declared RemoteException.
                    throw Util.mapSystemException(ex);
                }
            } else {
                // Passing the expected type lets the ORB refuse a servant that does not implement
                // EJBObject; a null result sends control back to the top of the loop.
                ServantObject so = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (so != null) {
                    EJBHome copyResult = null;
                    try {
                        // The result is copied through the ORB so the caller never shares a
                        // mutable object with the servant, as it would not across a real remote
                        // call.
                        copyResult = (EJBHome) Util.copyObject(((EJBObject) so.servant).getEJBHome(), _orb());
                        return copyResult;
                    } catch (Throwable ex3) {
                        // Any Throwable from the servant is copied for the same reason;
                        // wrapException then turns it into a RemoteException or rethrows it if it
                        // is unchecked.
                        Throwable copyEx = (Throwable) Util.copyObject(ex3, _orb());
                        throw Util.wrapException(copyEx);
                    } finally {
                        // Every successful _servant_preinvoke is paired with this release, whether
                        // the servant call returned or threw.
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    @Override // javax.ejb.EJBObject
    public Handle getHandle() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputStream = null;
                try {
                    try {
                        inputStream = (InputStream) _invoke(_request("_get_handle", true));
                        // A Handle is marshalled as an abstract interface, so it may arrive either
                        // as an object reference or as a value.
                        Handle result = (Handle) inputStream.read_abstract_interface(handleClass != null ? handleClass : (handleClass = loadClass("javax.ejb.Handle")));
                        return result;
                    } catch (ApplicationException ex2) {
                        inputStream = (InputStream) ex2.getInputStream();
                        String name = inputStream.read_string();
                        throw new UnexpectedException(name);
                    } catch (RemarshalException e) {
                        continue;
                    } finally {
                        _releaseReply(inputStream);
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (so != null) {
                    Handle copyResult = null;
                    try {
                        copyResult = (Handle) Util.copyObject(((EJBObject) so.servant).getHandle(), _orb());
                        return copyResult;
                    } catch (Throwable ex3) {
                        Throwable copyEx = (Throwable) Util.copyObject(ex3, _orb());
                        throw Util.wrapException(copyEx);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    @Override // javax.ejb.EJBObject
    public Object getPrimaryKey() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    try {
                        inputStream = _invoke(_request("_get_primaryKey", true));
                        // The primary key is typed as Object, so it travels as a CORBA any and
                        // readAny recovers whatever concrete type was sent.
                        Object result = Util.readAny(inputStream);
                        return result;
                    } catch (ApplicationException ex2) {
                        inputStream = ex2.getInputStream();
                        String name = inputStream.read_string();
                        throw new UnexpectedException(name);
                    } catch (RemarshalException e) {
                        continue;
                    } finally {
                        _releaseReply(inputStream);
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (so != null) {
                    Object copyResult = null;
                    try {
                        copyResult = Util.copyObject(((EJBObject) so.servant).getPrimaryKey(), _orb());
                        return copyResult;
                    } catch (Throwable ex3) {
                        Throwable copyEx = (Throwable) Util.copyObject(ex3, _orb());
                        throw Util.wrapException(copyEx);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    @Override // javax.ejb.EJBObject
    public boolean isIdentical(EJBObject obj) throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream inputStream = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
                        // The argument is written as a remote object reference rather than a
                        // value, so the server compares object identities, not copies.
                        Util.writeRemoteObject(out, obj);
                        inputStream = _invoke(out);
                        boolean result = inputStream.read_boolean();
                        return result;
                    } catch (ApplicationException ex2) {
                        inputStream = ex2.getInputStream();
                        String name = inputStream.read_string();
                        throw new UnexpectedException(name);
                    } catch (RemarshalException e) {
                        continue;
                    } finally {
                        _releaseReply(inputStream);
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (so != null) {
                    boolean copyResult = false;
                    try {
                        // The argument is copied before the local servant sees it, keeping the
                        // same isolation as the remote path.
                        EJBObject obj2 = (EJBObject) Util.copyObject(obj, _orb());
                        copyResult = ((EJBObject) so.servant).isIdentical(obj2);
                        return copyResult;
                    } catch (Throwable ex3) {
                        Throwable copyEx = (Throwable) Util.copyObject(ex3, _orb());
                        throw Util.wrapException(copyEx);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    @Override // javax.ejb.EJBObject
    public void remove() throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputStream = null;
                try {
                    try {
                        // The reply carries no result, so the stream from _invoke is not kept and
                        // the finally block releases a null stream.
                        _invoke(_request("remove", true));
                        return;
                    } catch (ApplicationException ex2) {
                        inputStream = (InputStream) ex2.getInputStream();
                        String name = inputStream.read_string();
                        // Only the RemoveException ID is unmarshalled as the declared exception;
                        // for example, any other ID in the reply leaves this method as an
                        // UnexpectedException whose message is that ID.
                        if (name.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            RemoveException ex3 = (RemoveException) inputStream.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                            throw ex3;
                        }
                        throw new UnexpectedException(name);
                    } catch (RemarshalException e) {
                        continue;
                    } finally {
                        _releaseReply(inputStream);
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (so != null) {
                    try {
                        ((EJBObject) so.servant).remove();
                        return;
                    } catch (Throwable ex4) {
                        Throwable copyEx = (Throwable) Util.copyObject(ex4, _orb());
                        // The copied exception is tested rather than the original, so the
                        // RemoveException the caller receives is the ORB's copy.
                        if (copyEx instanceof RemoveException) {
                            throw ((RemoveException) copyEx);
                        }
                        throw Util.wrapException(copyEx);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    /**
     * Reports whether a client is active for a user together with two session sets, and returns
     * the Pair built by the bean; AlraNoException from the bean reaches the caller unchanged in
     * type on both paths.
     */
    @Override // com.alvilin.server.ejb.userstatus.UserStatusServices
    public Pair setClientActivityStatus(String clientId, ID userId, boolean isActive, Set activeSessions, Set closedSessions) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputStream = null;
                try {
                    try {
                        // Arguments are written in the declared parameter order and must be read
                        // back by the server in that same order; changing the order on one side
                        // alone corrupts every call.
                        OutputStream out = (OutputStream) _request("setClientActivityStatus", true);
                        out.write_value(clientId, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                        out.write_value(userId, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        out.write_boolean(isActive);
                        // Both sets are cast to Serializable to be written as values, so a Set
                        // implementation that is not Serializable fails here with
                        // ClassCastException before the request is sent.
                        out.write_value((Serializable) activeSessions, setClass != null ? setClass : (setClass = loadClass("java.util.Set")));
                        out.write_value((Serializable) closedSessions, setClass != null ? setClass : (setClass = loadClass("java.util.Set")));
                        inputStream = (InputStream) _invoke(out);
                        // The Pair comes back as a serialized value, so the caller gets its own
                        // copy rather than a reference to server state.
                        Pair result = (Pair) inputStream.read_value(pairClass != null ? pairClass : (pairClass = loadClass("com.gartaro.langutil.collections.Pair")));
                        return result;
                    } catch (ApplicationException ex2) {
                        inputStream = (InputStream) ex2.getInputStream();
                        String name = inputStream.read_string();
                        // Only AlraNoException is unmarshalled and rethrown. Any other
                        // application exception ID becomes UnexpectedException.
                        if (name.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            AlraNoException ex3 = (AlraNoException) inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            throw ex3;
                        }
                        throw new UnexpectedException(name);
                    } catch (RemarshalException e) {
                        continue;
                    } finally {
                        _releaseReply(inputStream);
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("setClientActivityStatus", userStatusServicesClass != null ? userStatusServicesClass : (userStatusServicesClass = loadClass("com.alvilin.server.ejb.userstatus.UserStatusServices")));
                if (so != null) {
                    Pair copyResult = null;
                    try {
                        // The four object arguments are copied in one call so that sharing between
                        // them is kept; if the same set is passed as both activeSessions and
                        // closedSessions, the servant also receives one set, not two.
                        Object[] arguments = Util.copyObjects(new Object[]{clientId, userId, activeSessions, closedSessions}, _orb());
                        // The copies come back in the order they were put into the array: index 0
                        // is clientId and index 3 is closedSessions.
                        String clientId2 = (String) arguments[0];
                        ID userId2 = (ID) arguments[1];
                        Set activeSessions2 = (Set) arguments[2];
                        Set closedSessions2 = (Set) arguments[3];
                        // isActive is a primitive and already passed by value, so it goes to the
                        // servant without copying.
                        copyResult = (Pair) Util.copyObject(((UserStatusServices) so.servant).setClientActivityStatus(clientId2, userId2, isActive, activeSessions2, closedSessions2), _orb());
                        return copyResult;
                    } catch (Throwable ex4) {
                        Throwable copyEx = (Throwable) Util.copyObject(ex4, _orb());
                        // The checked AlraNoException declared by the interface is rethrown as is;
                        // anything else is wrapped as a RemoteException, or rethrown if unchecked,
                        // by Util.wrapException.
                        if (copyEx instanceof AlraNoException) {
                            throw ((AlraNoException) copyEx);
                        }
                        throw Util.wrapException(copyEx);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    /**
     * Looks up a BranchActivitySummary for the given user, following the same remote and local
     * call pattern and the same AlraNoException handling as setClientActivityStatus.
     */
    @Override // com.alvilin.server.ejb.userstatus.UserStatusServices
    public BranchActivitySummary getBranchActivitySummary(ID userId) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputStream = null;
                try {
                    try {
                        OutputStream out = (OutputStream) _request("getBranchActivitySummary", true);
                        // The single ID argument is written as a value, so it must be serializable
                        // for the request to be marshalled.
                        out.write_value(userId, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        inputStream = (InputStream) _invoke(out);
                        BranchActivitySummary result = (BranchActivitySummary) inputStream.read_value(branchActivitySummaryClass != null ? branchActivitySummaryClass : (branchActivitySummaryClass = loadClass("com.alvilin.server.ejb.userstatus.BranchActivitySummary")));
                        return result;
                    } catch (ApplicationException ex2) {
                        inputStream = (InputStream) ex2.getInputStream();
                        String name = inputStream.read_string();
                        // The reply's repository ID decides the outcome: the AlraNoException ID is
                        // read back as that exception and thrown, and any other ID is reported as
                        // an UnexpectedException.
                        if (name.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            AlraNoException ex3 = (AlraNoException) inputStream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            throw ex3;
                        }
                        throw new UnexpectedException(name);
                    } catch (RemarshalException e) {
                        continue;
                    } finally {
                        _releaseReply(inputStream);
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("getBranchActivitySummary", userStatusServicesClass != null ? userStatusServicesClass : (userStatusServicesClass = loadClass("com.alvilin.server.ejb.userstatus.UserStatusServices")));
                if (so != null) {
                    BranchActivitySummary copyResult = null;
                    try {
                        // The ID is copied before the call so the servant cannot change the
                        // caller's instance.
                        ID userId2 = (ID) Util.copyObject(userId, _orb());
                        // The summary returned by the servant is copied as well, giving the local
                        // caller the same detached result that a remote reply would give.
                        copyResult = (BranchActivitySummary) Util.copyObject(((UserStatusServices) so.servant).getBranchActivitySummary(userId2), _orb());
                        return copyResult;
                    } catch (Throwable ex4) {
                        Throwable copyEx = (Throwable) Util.copyObject(ex4, _orb());
                        if (copyEx instanceof AlraNoException) {
                            throw ((AlraNoException) copyEx);
                        }
                        throw Util.wrapException(copyEx);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    /**
     * The ORB uses these IDs to answer type queries on this reference without a round trip.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Resolves a type by name for the lazily filled Class fields, using Class.forName.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is reported as NoClassDefFoundError, an Error, so it passes through
            // the stub methods without being declared or caught by their RemoteException handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
