/*
 * Client-side RMI-IIOP proxy for DataTransferInterface beans: each of the six EJBObject and
 * business methods either calls the servant directly when the ORB reports it as co-located, or
 * marshals a request and unmarshals the reply. The local path brackets the call with
 * _servant_preinvoke and _servant_postinvoke and passes results and exceptions through
 * Util.copyObject, so the caller gets the same by-value behaviour as a remote call. The remote
 * path writes the operation name and any argument, invokes, reads the typed result, and maps
 * exception replies, remarshal requests and CORBA system exceptions to Java exceptions. The static
 * Class fields are filled on first use by class$ and shared by all instances.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _DataTransferInterface_Stub extends Stub implements DataTransferInterface {
    /**
     * Repository ids returned by _ids, naming the interfaces this object reference supports, most
     * derived first.
     */
    private static final String[] _type_ids = new String[] {
        "RMI:com.alvilin.server.ejb.tracking.DataTransferInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Cached Class objects; each stays null until a method first needs that class, then holds the
     * result of class$.
     */
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$RemoveException;
    static Class class$javax$ejb$Handle;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$tracking$DataTransferInterface;

    public String[] _ids() {
        return _type_ids;
    }

    // Resolves a class by name for the lazily cached class fields above.
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an error carrying the lookup message, since the
            // methods declare no checked exception for it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public EJBHome getEJBHome() throws RemoteException {
        Class ejbHome;
        InputStream in = null;
        ServantObject so;
        // Util.isLocal asks the ORB whether the servant lives in this JVM; if so the call skips
        // marshalling entirely.
        if (Util.isLocal(this)) {
            so = _servant_preinvoke("_get_EJBHome",
                    class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
            // A null ServantObject means the servant cannot be used locally now, so the method
            // calls itself again and takes whichever path applies then.
            if (so == null)
                return getEJBHome();
            try {
                EJBHome servantResult = ((EJBObject)so.servant)
                        .getEJBHome();
                // The result is copied so the caller shares no state with the servant, matching
                // what a remote call would return.
                return (EJBHome)Util.copyObject(servantResult, _orb());
            } catch (Throwable servantException) {
                // The servant's exception is copied, then handed to Util.wrapException, whose
                // result is what the caller sees.
                throw Util.wrapException((Throwable)Util.copyObject(servantException, _orb()));
            } finally {
                // Runs on every exit of the local call, releasing what _servant_preinvoke
                // obtained.
                _servant_postinvoke(so);
            }
        }
        try {
            // The getter is sent under the IDL attribute name _get_EJBHome; true asks the ORB to
            // wait for a reply.
            OutputStream out = _request("_get_EJBHome", true);
            in = _invoke(out);
            // The home comes back as an object reference and is read against the cached EJBHome
            // class.
            ejbHome = _DataTransferInterface_Stub.class$javax$ejb$EJBHome != null ? _DataTransferInterface_Stub.class$javax$ejb$EJBHome : (_DataTransferInterface_Stub.class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome")); return (EJBHome)in.read_Object(ejbHome);
        } catch (ApplicationException ex) {
            in = ex.getInputStream();
            // getEJBHome declares no application exceptions, so any exception id in the reply is
            // reported as UnexpectedException.
            String _id = in.read_string();
            throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            // The ORB asked for the request to be rebuilt, so the whole call is retried from the
            // start.
            return getEJBHome();
        } catch (SystemException ex) {
            // CORBA system exceptions are turned into the matching RemoteException.
            throw Util.mapSystemException(ex);
        } finally {
            // Releases the reply stream; in is still null when no reply was read.
            _releaseReply(in);
        }
    }

    public Handle getHandle() throws RemoteException {
        Class handle;
        // The CORBA_2_3 stream type is needed for read_abstract_interface below.
        org.omg.CORBA_2_3.portable.InputStream in = null;
        ServantObject so;
        if (Util.isLocal(this)) {
            so = _servant_preinvoke("_get_handle",
                    class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
            if (so == null)
                return getHandle();
            try {
                Handle servantResult = ((EJBObject)so.servant)
                        .getHandle();
                return (Handle)Util.copyObject(servantResult, _orb());
            } catch (Throwable servantException) {
                throw Util.wrapException((Throwable)Util.copyObject(servantException, _orb()));
            } finally {
                _servant_postinvoke(so);
            }
        }
        try {
            OutputStream out = _request("_get_handle", true);
            in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
            // Handle is read as an abstract interface, so the reply may carry either an object
            // reference or a value.
            handle = _DataTransferInterface_Stub.class$javax$ejb$Handle != null ? _DataTransferInterface_Stub.class$javax$ejb$Handle : (_DataTransferInterface_Stub.class$javax$ejb$Handle = class$("javax.ejb.Handle")); return (Handle)in.read_abstract_interface(handle);
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return getHandle();
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        } finally {
            _releaseReply(in);
        }
    }

    public Object getPrimaryKey() throws RemoteException {
        InputStream in = null;
        ServantObject so;
        Object arg_result;
        if (Util.isLocal(this)) {
            so = _servant_preinvoke("_get_primaryKey",
                    class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
            if (so == null)
                return getPrimaryKey();
            try {
                Object servantResult = ((EJBObject)so.servant)
                        .getPrimaryKey();
                return Util.copyObject(servantResult, _orb());
            } catch (Throwable servantException) {
                throw Util.wrapException((Throwable)Util.copyObject(servantException, _orb()));
            } finally {
                _servant_postinvoke(so);
            }
        }
        try {
            OutputStream out = _request("_get_primaryKey", true);
            in = _invoke(out);
            // The primary key's type is not fixed by the interface, so it is read as a CORBA any.
            arg_result = Util.readAny(in); return arg_result;
        } catch (ApplicationException ex) {
            in = ex.getInputStream();
            String _id = in.read_string();
            throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return getPrimaryKey();
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        } finally {
            _releaseReply(in);
        }
    }

    public boolean isIdentical(EJBObject arg0) throws RemoteException {
        InputStream in = null;
        ServantObject so;
        boolean arg_result;
        if (Util.isLocal(this)) {
            so = _servant_preinvoke("isIdentical",
                    class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
            if (so == null)
                return isIdentical(arg0);
            try {
                // The argument is copied before the local call, as remote marshalling would pass
                // it by value; the boolean result needs no copy.
                EJBObject arg0_copy = (EJBObject)Util.copyObject(arg0, _orb());
                boolean servantResult = ((EJBObject)so.servant)
                        .isIdentical(arg0_copy);
                return servantResult;
            } catch (Throwable servantException) {
                throw Util.wrapException((Throwable)Util.copyObject(servantException, _orb()));
            } finally {
                _servant_postinvoke(so);
            }
        }
        try {
            OutputStream out = _request("isIdentical", true);
            // arg0 is written as a remote object reference, the only argument this request
            // carries.
            Util.writeRemoteObject(out, arg0);
            in = _invoke(out);
            arg_result = in.read_boolean(); return arg_result;
        } catch (ApplicationException ex) {
            in = ex.getInputStream();
            String _id = in.read_string();
            throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            return isIdentical(arg0);
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        } finally {
            _releaseReply(in);
        }
    }

    public void remove() throws RemoteException, RemoveException {
        // The CORBA_2_3 stream type is needed for read_value when a RemoveException comes back.
        org.omg.CORBA_2_3.portable.InputStream in = null;
        ServantObject so;
        if (Util.isLocal(this)) {
            so = _servant_preinvoke("remove", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
            if (so == null) {
                remove();
                return;
            }
            try {
                ((EJBObject)so.servant)
                    .remove();
            } catch (Throwable servantException) {
                servantException = (Throwable)Util.copyObject(servantException, _orb());
                // RemoveException is declared by remove, so it reaches the caller as itself; any
                // other throwable is wrapped.
                if (servantException instanceof RemoveException)
                    throw (RemoveException)servantException;
                throw Util.wrapException(servantException);
            } finally {
                _servant_postinvoke(so);
            }
            return;
        }
        try {
            OutputStream out = _request("remove", true);
            // The void reply has no body, so the stream from _invoke is not kept and in stays null
            // on success.
            _invoke(out); return;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            // Only this exact id is unmarshalled as a RemoveException value; every other id
            // becomes UnexpectedException.
            if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                throw (RemoveException)in.read_value(_DataTransferInterface_Stub.class$javax$ejb$RemoveException != null ? _DataTransferInterface_Stub.class$javax$ejb$RemoveException : (_DataTransferInterface_Stub.class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")));
            throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            // After the retry the method falls through the finally block and returns normally.
            remove();
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        } finally {
            _releaseReply(in);
        }
    }

    public boolean transferData() throws RemoteException, AlraNoException {
        org.omg.CORBA_2_3.portable.InputStream in = null;
        ServantObject so;
        boolean arg_result;
        if (Util.isLocal(this)) {
            // The preinvoke names DataTransferInterface rather than EJBObject, because
            // transferData is declared there and the servant is cast to it.
            so = _servant_preinvoke("transferData", class$com$alvilin$server$ejb$tracking$DataTransferInterface != null ? class$com$alvilin$server$ejb$tracking$DataTransferInterface : (class$com$alvilin$server$ejb$tracking$DataTransferInterface = class$("com.alvilin.server.ejb.tracking.DataTransferInterface")));
            if (so == null)
                return transferData();
            try {
                boolean servantResult = ((DataTransferInterface)so.servant)
                        .transferData();
                return servantResult;
            } catch (Throwable servantException) {
                // A AlraNoException is rethrown as its own type, since callers declare it.
                // Other throwables are wrapped as RemoteException.
                servantException = (Throwable)Util.copyObject(servantException, _orb());
                if (servantException instanceof AlraNoException)
                    throw (AlraNoException)servantException;
                throw Util.wrapException(servantException);
            } finally {
                _servant_postinvoke(so);
            }
        }
        try {
            OutputStream out = _request("transferData", true);
            in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
            // The reply body holds just the boolean result of transferData.
            arg_result = in.read_boolean(); return arg_result;
        } catch (ApplicationException ex) {
            in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
            String _id = in.read_string();
            // The reply is read as a AlraNoException only when its id matches exactly.
            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                throw (AlraNoException)in.read_value(_DataTransferInterface_Stub.class$com$alvilin$core$AlraNoException != null ? _DataTransferInterface_Stub.class$com$alvilin$core$AlraNoException : (_DataTransferInterface_Stub.class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
            throw new UnexpectedException(_id);
        } catch (RemarshalException ex) {
            // Retries the whole call when the ORB requests remarshalling, which also repeats the
            // local-or-remote check.
            return transferData();
        } catch (SystemException ex) {
            throw Util.mapSystemException(ex);
        } finally {
            _releaseReply(in);
        }
    }
}
