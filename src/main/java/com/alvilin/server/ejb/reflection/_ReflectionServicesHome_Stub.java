/*
 * A client-side RMI-IIOP stub for a bean home interface that can create a ReflectionServices
 * object, return the home's metadata and handle, and remove beans by primary key or by Handle.
 * Every method loops and, on each pass, asks Util.isLocal whether the target is in the same ORB.
 * Remote calls marshal the arguments into a request stream, invoke it, and unmarshal either the
 * result or an exception. Local calls reach the servant through
 * _servant_preinvoke/_servant_postinvoke and pass arguments, results and exceptions through
 * Util.copyObject. The only shared state is the set of static Class caches, filled lazily through
 * classForName.
 */
package com.alvilin.server.ejb.reflection;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/** stub for ReflectionServicesHome, classes are loaded lazily with the classForName function */
public class _ReflectionServicesHome_Stub extends Stub implements ReflectionServicesHome {
    /**
     * The first entry is this home interface and the second is its EJBHome supertype. The ORB
     * compares these repository IDs against an object's type when it checks or narrows a reference
     * to this stub.
     */
    private static final String[] _type_ids =
            {"RMI:com.alvilin.server.ejb.reflection.ReflectionServicesHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"};

    public String[] _ids() {
        // This returns the shared static array itself, so a caller that changes an element changes
        // it for every instance of the stub.
        return _type_ids;
    }

    /**
     * Each field stays null until the first call that needs it, and each use site fills it through
     * a conditional expression. If two threads race on first use, both run Class.forName for the
     * same name and store the same Class.
     */
    static Class removeExceptionClass, ejbHomeClass, ejbMetaDataClass, homeHandleClass, reflectionServicesClass, createExceptionClass, reflectionServicesHomeClass;

    /**
     * This turns the checked ClassNotFoundException into an Error so it can be called inside the
     * conditional expressions without a throws clause. Only the message is carried over; the
     * original exception is not attached as the cause.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public ReflectionServices create() throws RemoteException, CreateException {
        // The loop runs again when the ORB raises RemarshalException and asks for the request to
        // be sent again, or when no local servant can be obtained. Each pass checks isLocal
        // afresh, so a retry can take the other path.
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                // system exceptions are mapped also while an application exception is read
                try {
                    try {
                        // The true argument marks the call as two-way, so _invoke waits for a
                        // reply stream.
                        OutputStream _out = _request("create", true);
                        _in = (InputStream)_invoke(_out);
                        // The reply carries an object reference, and passing the interface class
                        // lets the ORB return a stub typed as ReflectionServices.
                        ReflectionServices __result = (ReflectionServices)_in.read_Object(reflectionServicesClass == null ? (reflectionServicesClass = classForName("com.alvilin.server.ejb.reflection.ReflectionServices")) : reflectionServicesClass);
                        return __result;
                    } catch (ApplicationException _ex) {
                        // A user-exception reply begins with the exception's repository ID string.
                        // Only the ID declared for CreateException is decoded as a value; any
                        // other ID becomes an UnexpectedException.
                        _in = (InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:javax/ejb/CreateEx:1.0"))
                            throw (CreateException)_in.read_value(createExceptionClass == null ? (createExceptionClass = classForName("javax.ejb.CreateException")) : createExceptionClass);
                        else
                            throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException _rx) {
                    continue;
                } catch (SystemException _sysEx) {
                    // This converts the CORBA system exception into the matching java.rmi
                    // exception before it reaches the caller.
                    throw Util.mapSystemException(_sysEx);
                } finally {
                    // This runs on every way out of the remote branch, including return, throw and
                    // continue. _in is still null when no reply stream was obtained.
                    _releaseReply(_in);
                }
            } else {
                // The expected type passed here is the home interface because create is declared
                // on it. The other methods pass EJBHome because they come from that supertype.
                ServantObject _so = _servant_preinvoke("create", reflectionServicesHomeClass == null ? (reflectionServicesHomeClass = classForName("com.alvilin.server.ejb.reflection.ReflectionServicesHome")) : reflectionServicesHomeClass);
                // A null result means the servant cannot be called in-process right now, so the
                // loop goes back and re-evaluates isLocal.
                if (_so == null)
                    continue;
                try {
                    // The result is passed through copyObject so that the caller and the servant
                    // never share a mutable object, which keeps remote by-value semantics for
                    // local calls.
                    ReflectionServices __result = (ReflectionServices)Util.copyObject(((ReflectionServicesHome)_so.servant).create(), _orb());
                    return __result;
                } catch (Throwable ex) {
                    // The thrown exception is copied too. Only a CreateException is rethrown as
                    // declared; anything else goes through Util.wrapException to fit the
                    // RemoteException contract.
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if (exCopy instanceof CreateException)
                        throw (CreateException)exCopy;
                    else
                        throw Util.wrapException(exCopy);
                } finally {
                    // This pairs with the successful _servant_preinvoke above and runs whether the
                    // servant returned or threw.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public EJBMetaData getEJBMetaData() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        // The operation name uses the _get_ attribute form. The reply body is a
                        // valuetype, so it is read with read_value rather than read_Object.
                        OutputStream _out = _request("_get_EJBMetaData", true);
                        _in = (InputStream)_invoke(_out);
                        EJBMetaData __result = (EJBMetaData)_in.read_value(ejbMetaDataClass == null ? (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
                        return __result;
                    } catch (ApplicationException _ex) {
                        _in = (InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        // getEJBMetaData declares no application exception, so any user-exception
                        // reply surfaces as UnexpectedException carrying its repository ID.
                        throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException _rx) {
                    continue;
                } catch (SystemException _sysEx) {
                    throw Util.mapSystemException(_sysEx);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("_get_EJBMetaData", ejbHomeClass == null ? (ejbHomeClass = classForName("javax.ejb.EJBHome")) : ejbHomeClass);
                if (_so == null)
                    continue;
                try {
                    EJBMetaData __result = (EJBMetaData)Util.copyObject(((EJBHome)_so.servant).getEJBMetaData(), _orb());
                    return __result;
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public HomeHandle getHomeHandle() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        OutputStream _out = _request("_get_homeHandle", true);
                        _in = (InputStream)_invoke(_out);
                        // HomeHandle is unmarshalled as an abstract interface, so the reply may
                        // hold either a value or an object reference.
                        HomeHandle __result = (HomeHandle)_in.read_abstract_interface(homeHandleClass == null ? (homeHandleClass = classForName("javax.ejb.HomeHandle")) : homeHandleClass);
                        return __result;
                    } catch (ApplicationException _ex) {
                        _in = (InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        // As with the metadata getter, no application exception is declared, so
                        // any reply ID becomes UnexpectedException.
                        throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException _rx) {
                    continue;
                } catch (SystemException _sysEx) {
                    throw Util.mapSystemException(_sysEx);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("_get_homeHandle", ejbHomeClass == null ? (ejbHomeClass = classForName("javax.ejb.EJBHome")) : ejbHomeClass);
                if (_so == null)
                    continue;
                try {
                    HomeHandle __result = (HomeHandle)Util.copyObject(((EJBHome)_so.servant).getHomeHandle(), _orb());
                    return __result;
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public void remove(Object o1) throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        // The two remove overloads get different operation names, formed from the
                        // parameter type, so the server can tell them apart.
                        OutputStream _out = _request("remove__java_lang_Object", true);
                        // The primary key is declared as Object, so it is written as a CORBA any
                        // that carries its own type information.
                        Util.writeAny(_out, o1);
                        // A successful remove has no reply body to read, so _in stays null on this
                        // path.
                        _invoke(_out);
                        return;
                    } catch (ApplicationException _ex) {
                        _in = (InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        // Only the RemoveException repository ID is decoded into the declared
                        // exception; every other ID is reported as UnexpectedException.
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (RemoveException)_in.read_value(removeExceptionClass == null ? (removeExceptionClass = classForName("javax.ejb.RemoveException")) : removeExceptionClass);
                        else
                            throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException _rx) {
                    continue;
                } catch (SystemException _sysEx) {
                    throw Util.mapSystemException(_sysEx);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("remove__java_lang_Object", ejbHomeClass == null ? (ejbHomeClass = classForName("javax.ejb.EJBHome")) : ejbHomeClass);
                if (_so == null)
                    continue;
                try {
                    // The key is copied before the servant sees it, so the servant cannot alter
                    // the caller's object.
                    Object o1Copy = Util.copyObject(o1, _orb());
                    ((EJBHome)_so.servant).remove(o1Copy);
                    return;
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    // A copied RemoveException is rethrown unchanged; all other throwables are
                    // wrapped.
                    if (exCopy instanceof RemoveException)
                        throw (RemoveException)exCopy;
                    else
                        throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public void remove(Handle handle) throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        OutputStream _out = _request("remove__javax_ejb_Handle", true);
                        // Handle is written as an abstract interface, which lets the ORB send it
                        // either by value or as a reference.
                        Util.writeAbstractObject(_out, handle);
                        _invoke(_out);
                        return;
                    } catch (ApplicationException _ex) {
                        _in = (InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (RemoveException)_in.read_value(removeExceptionClass == null ? (removeExceptionClass = classForName("javax.ejb.RemoveException")) : removeExceptionClass);
                        else
                            throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException _rx) {
                    continue;
                } catch (SystemException _sysEx) {
                    throw Util.mapSystemException(_sysEx);
                } finally {
                    _releaseReply(_in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("remove__javax_ejb_Handle", ejbHomeClass == null ? (ejbHomeClass = classForName("javax.ejb.EJBHome")) : ejbHomeClass);
                if (_so == null)
                    continue;
                try {
                    // The handle is copied for the same reason as the key in the other overload:
                    // the servant must not share the caller's instance.
                    Handle handleCopy = (Handle)Util.copyObject(handle, _orb());
                    ((EJBHome)_so.servant).remove(handleCopy);
                    return;
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    // This uses the same exception mapping as the primary-key overload:
                    // RemoveException passes through, and anything else is wrapped.
                    if (exCopy instanceof RemoveException)
                        throw (RemoveException)exCopy;
                    else
                        throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
}
