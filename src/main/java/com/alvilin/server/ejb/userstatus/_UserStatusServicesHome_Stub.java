/*
 * Acts as the client-side RMI-IIOP stub for the UserStatusServicesHome remote interface. Each
 * method either sends a CORBA request to a remote object or, when Util.isLocal reports that the
 * target lives in this ORB, calls the servant directly. Remote calls build the request with
 * _request, read the reply from the stream that _invoke returns, and turn ApplicationException
 * replies into the declared EJB exceptions by matching the repository id read first from that
 * reply. Local calls wrap the servant call in _servant_preinvoke and _servant_postinvoke and pass
 * values and exceptions through Util.copyObject. The static Class fields are shared by all methods
 * and filled on first use through loadClass.
 */
package com.alvilin.server.ejb.userstatus;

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

public class _UserStatusServicesHome_Stub extends Stub
        implements UserStatusServicesHome {

    /**
     * Repository ids of the interfaces this object reference supports, most derived first; the ORB
     * uses them to check type compatibility when narrowing or unmarshalling the reference.
     */
    private static final String[] _type_ids = {
            "RMI:com.alvilin.server.ejb.userstatus.UserStatusServicesHome:0000000000000000",
            "RMI:javax.ejb.EJBHome:0000000000000000"
    };

    /**
     * Returns the shared array itself rather than a copy, so callers must not modify it.
     */
    @Override
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Each field caches a Class looked up by name on first use, through the "field != null ? field
     * : (field = loadClass(...))" pattern in the methods below. If two threads race, both simply
     * load and store the same class.
     */
    static Class removeExceptionClass;
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    static Class userStatusServicesClass;
    static Class createExceptionClass;
    static Class userStatusServicesHomeClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so a missing class
     * surfaces as an Error that the methods' throws clauses don't have to declare.
     */
    static java.lang.Class loadClass(String pClass) {
        try {
            return Class.forName(pClass);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // Each call is retried until it completes: on a remarshal request, or when
    // the collocated servant is not available, the loop starts over.
    @Override
    public UserStatusServices create() throws RemoteException, CreateException {
        while (true) {
            // Remote path: the argument true to _request asks for a reply, which _invoke returns
            // as an input stream.
            if (!Util.isLocal(this)) {
                InputStream stream = null;
                try {
                    try {
                        stream = (InputStream) this._invoke(_request("create", true));
                        // read_Object with the expected class lets the ORB produce a stub narrowed
                        // to UserStatusServices for the returned reference.
                        return (UserStatusServices) stream.read_Object(
                                userStatusServicesClass != null
                        ? userStatusServicesClass
                        : (userStatusServicesClass = loadClass("com.alvilin.server.ejb.userstatus.UserStatusServices")));
                    } catch (ApplicationException ex) {
                        // The reply body of a user exception begins with the exception's
                        // repository id string, followed by the marshalled exception value.
                        stream = (InputStream) ex.getInputStream();
                        String remex = stream.read_string();
                        // Only CreateException is declared by create, so only its id is
                        // unmarshalled and rethrown; any other id becomes an UnexpectedException
                        // carrying that id.
                        if (remex.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            throw (javax.ejb.CreateException) stream.read_value(createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException")));
                        }
                        throw new UnexpectedException(remex);
                    }
                } catch (RemarshalException ex) {
                    // The ORB signalled that the request must be sent again, so the loop rebuilds
                    // it from scratch.
                    continue;
                } catch (SystemException ex) {
                    // Converts CORBA system exceptions such as COMM_FAILURE into the matching
                    // java.rmi RemoteException subclass.
                    throw Util.mapSystemException(ex);
                } finally {
                    // Runs on every exit, including the continue; the stream may still be null if
                    // _invoke itself threw.
                    this._releaseReply(stream);
                }
            } else {
                // Local path: asks the ORB for the collocated servant, passing the interface that
                // declares create so the ORB can check the servant type.
                ServantObject servantObject = this._servant_preinvoke("create",
                        userStatusServicesHomeClass != null
                        ? userStatusServicesHomeClass
                        : (userStatusServicesHomeClass = loadClass("com.alvilin.server.ejb.userstatus.UserStatusServicesHome")));
                // A null result means the servant can't be used directly right now; looping again
                // rechecks isLocal and may take the remote path.
                if (servantObject == null) {
                    continue;
                }
                try {
                    UserStatusServicesHome servantObjects = (UserStatusServicesHome) servantObject.servant;
                    // The result is copied through the ORB so the caller gets by-value semantics,
                    // as it would from a remote call.
                    return (UserStatusServices) Util.copyObject(servantObjects.create(), this._orb());
                } catch (Throwable ex) {
                    // The thrown exception is copied too, then rethrown as a CreateException when
                    // it is one.
                    Throwable ex2 = (Throwable) Util.copyObject(ex, this._orb());
                    if (ex2 instanceof javax.ejb.CreateException) {
                        throw (javax.ejb.CreateException) ex2;
                    }
                    // Any other Throwable is wrapped by Util.wrapException, which maps it to a
                    // RemoteException or rethrows unchecked exceptions and errors.
                    throw Util.wrapException(ex2);
                } finally {
                    // Must pair with every successful _servant_preinvoke; reaching here with a
                    // null servantObject is impossible because of the continue above.
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }

    @Override
    public EJBMetaData getEJBMetaData() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream stream = null;
                try {
                    try {
                        // Read-only attribute getters travel under the operation name "_get_" plus
                        // the attribute name.
                        stream = (InputStream) this._invoke(_request("_get_EJBMetaData", true));
                        // EJBMetaData is read with read_value, as a serializable value rather than
                        // an object reference.
                        return (EJBMetaData) stream.read_value(ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
                    } catch (ApplicationException ex) {
                        stream = (InputStream) ex.getInputStream();
                        String remex = stream.read_string();

                        // getEJBMetaData declares no application exceptions, so every user
                        // exception reply becomes an UnexpectedException.
                        throw new UnexpectedException(remex);
                    }
                } catch (RemarshalException ex) {
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(stream);
                }
            } else {
                // EJBHome is the interface checked here because getEJBMetaData is declared there
                // rather than on UserStatusServicesHome.
                ServantObject servantObject = this._servant_preinvoke("_get_EJBMetaData",
                        ejbHomeClass != null ? ejbHomeClass
                        : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (servantObject == null) {
                    continue;
                }
                try {
                    EJBHome servantObjects = (EJBHome) servantObject.servant;
                    return (EJBMetaData) Util.copyObject(servantObjects.getEJBMetaData(), this._orb());
                } catch (Throwable ex) {
                    Throwable ex2 = (Throwable) Util.copyObject(ex, this._orb());

                    throw Util.wrapException(ex2);
                } finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }

    @Override
    public javax.ejb.HomeHandle getHomeHandle() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream stream = null;
                try {
                    try {
                        stream = (InputStream) this._invoke(_request("_get_homeHandle", true));
                        // HomeHandle is unmarshalled as an abstract interface, so the reply may
                        // carry either an object reference or a value.
                        return (javax.ejb.HomeHandle) stream.read_abstract_interface(homeHandleClass != null
                                ? homeHandleClass
                                : (homeHandleClass = loadClass("javax.ejb.HomeHandle")));
                    } catch (ApplicationException ex) {
                        stream = (InputStream) ex.getInputStream();
                        String remex = stream.read_string();

                        // As with getEJBMetaData, no user exception is declared, so the id is
                        // reported as an UnexpectedException.
                        throw new UnexpectedException(remex);
                    }
                } catch (RemarshalException ex) {
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(stream);
                }
            } else {
                ServantObject servantObject = this._servant_preinvoke("_get_homeHandle",
                        ejbHomeClass != null ? ejbHomeClass
                        : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (servantObject == null) {
                    continue;
                }
                try {
                    EJBHome servantObjects = (EJBHome) servantObject.servant;
                    return (javax.ejb.HomeHandle) Util.copyObject(servantObjects.getHomeHandle(), this._orb());
                } catch (Throwable ex) {
                    Throwable ex2 = (Throwable) Util.copyObject(ex, this._orb());

                    throw Util.wrapException(ex2);
                } finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }

    @Override
    public void remove(Handle object) throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream stream = null;
                try {
                    try {
                        // The overloaded remove methods are sent under distinct operation names
                        // formed from the method name and the parameter type.
                        OutputStream _o = this._request("remove__javax_ejb_Handle", true);
                        // Handle is written as an abstract interface, matching
                        // read_abstract_interface on the receiving side.
                        Util.writeAbstractObject(_o, object);
                        this._invoke(_o);
                        // No return value is read; stream stays null, so the finally block
                        // releases a null reply.
                        return;
                    } catch (ApplicationException ex) {
                        stream = (InputStream) ex.getInputStream();
                        String remex = stream.read_string();
                        if (remex.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (javax.ejb.RemoveException) stream.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                        }
                        throw new UnexpectedException(remex);
                    }
                } catch (RemarshalException ex) {
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(stream);
                }
            } else {
                ServantObject servantObject = this._servant_preinvoke("remove__javax_ejb_Handle",
                        ejbHomeClass != null ? ejbHomeClass
                        : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (servantObject == null) {
                    continue;
                }
                try {
                    EJBHome servantObjects = (EJBHome) servantObject.servant;
                    // The argument is copied before the servant sees it, so the servant can't
                    // change the caller's Handle object.
                    Handle tmpObject = (Handle) Util.copyObject(object, this._orb());
                    servantObjects.remove(tmpObject);
                    return;
                } catch (Throwable ex) {
                    Throwable ex2 = (Throwable) Util.copyObject(ex, this._orb());
                    // RemoveException is passed through unchanged; every other Throwable is
                    // wrapped as in create.
                    if (ex2 instanceof RemoveException) {
                        throw (RemoveException) ex2;
                    }
                    throw Util.wrapException(ex2);
                } finally {
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }

    @Override
    public void remove(Object object) throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream stream = null;
                try {
                    try {
                        OutputStream _o = this._request("remove__java_lang_Object", true);
                        // The Object parameter is written as a CORBA any, which carries a type
                        // code along with the value so that any serializable key or reference can
                        // be sent.
                        Util.writeAny(_o, object);
                        this._invoke(_o);
                        return;
                    } catch (ApplicationException ex) {
                        stream = (InputStream) ex.getInputStream();
                        String remex = stream.read_string();
                        // Both remove overloads declare RemoveException and decode it in the same
                        // way.
                        if (remex.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (javax.ejb.RemoveException) stream.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                        }
                        throw new UnexpectedException(remex);
                    }
                } catch (RemarshalException ex) {
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(stream);
                }
            } else {
                ServantObject servantObject = this._servant_preinvoke("remove__java_lang_Object",
                        ejbHomeClass != null ? ejbHomeClass
                        : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (servantObject == null) {
                    continue;
                }
                try {
                    EJBHome servantObjects = (EJBHome) servantObject.servant;
                    // The primary key argument is copied through the ORB before the local servant
                    // call, just as the handle is in the other overload.
                    Object tmpObject = Util.copyObject(object, this._orb());
                    servantObjects.remove(tmpObject);
                    return;
                } catch (Throwable ex) {
                    Throwable ex2 = (Throwable) Util.copyObject(ex, this._orb());
                    if (ex2 instanceof RemoveException) {
                        throw (RemoveException) ex2;
                    }
                    throw Util.wrapException(ex2);
                } finally {
                    // Runs after the return, so the servant is released even when remove completes
                    // normally.
                    this._servant_postinvoke(servantObject);
                }
            }
        }
    }

}
