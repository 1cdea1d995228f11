/*
 * Client-side proxy for the remote home interface: each method either sends a CORBA request to a
 * remote object or, when the servant lives in the same ORB, calls it directly. Every method loops,
 * first asking Util.isLocal whether the target is collocated. The remote branch sends a named
 * operation through _request and _invoke, reads the reply and always releases it. The local branch
 * brackets a direct call with _servant_preinvoke and _servant_postinvoke and copies arguments,
 * results and exceptions through the ORB to keep pass-by-value behaviour. Class objects needed for
 * unmarshalling are resolved on first use and cached in static fields.
 */
package com.alvilin.server.ejb.tracking;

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

public class _TraceHome_Stub extends Stub implements TraceHome {
    /**
     * Repository IDs reported by _ids, most derived interface first and then EJBHome; the ORB
     * matches these against the remote object's type.
     */
    private static final String[] typeIds = {"RMI:com.alvilin.server.ejb.tracking.TraceHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"};
    /**
     * Each of these Class caches stays null until a method first needs it, then is filled by the
     * inline ternary that calls classForName.
     */
    static Class removeExceptionClass;
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    static Class traceClass;
    static Class createExceptionClass;
    static Class traceHomeClass;

    /**
     * Returns the shared static array itself, so callers must not modify it.
     */
    public String[] _ids() {
        return typeIds;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the cache ternaries
     * can call this inline without declaring or catching a checked exception.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public Trace create() throws RemoteException, CreateException {
        // The loop restarts the call in two cases: a RemarshalException on the remote path, or a
        // null ServantObject on the local path, after which isLocal is checked again.
        while (true) {
            if (!Util.isLocal(this)) {
                try {
                    InputStream inputStream = null;
                    try {
                        // The true flag marks the request as expecting a reply, which _invoke then
                        // returns as an input stream.
                        OutputStream outputStream = super._request("create", true);
                        inputStream = (InputStream)super._invoke(outputStream);
                        // The reply carries an object reference, so read_Object is given the Trace
                        // class to narrow it to the expected interface.
                        Trace _result = (Trace)inputStream.read_Object(traceClass == null ? (traceClass = _TraceHome_Stub.classForName("com.alvilin.server.ejb.tracking.Trace")) : traceClass);
                        return _result;
                    }
                    catch (ApplicationException e) {
                        // For a declared exception the reply body begins with the exception's
                        // repository ID string, which must be read before the exception value
                        // itself.
                        inputStream = (InputStream)e.getInputStream();
                        String id = inputStream.read_string();
                        // Only the CreateException ID maps to a declared exception; any other ID
                        // becomes an UnexpectedException whose message is that ID.
                        if (id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            throw (CreateException)inputStream.read_value(createExceptionClass == null ? (createExceptionClass = _TraceHome_Stub.classForName("javax.ejb.CreateException")) : createExceptionClass);
                        }
                        throw new UnexpectedException(id);
                    }
                    catch (RemarshalException e) {
                        // retry the request
                        continue;
                    }
                    finally {
                        // Runs on return, throw and continue alike; inputStream is still null when
                        // _invoke fails before any reply arrives.
                        super._releaseReply(inputStream);
                    }
                }
                catch (SystemException e) {
                    // CORBA system exceptions from either the request or the reply handling are
                    // converted into the RemoteException form the interface declares.
                    throw Util.mapSystemException(e);
                }
            }
            // collocated servant: call it directly
            ServantObject servantObject = super._servant_preinvoke("create", traceHomeClass == null ? (traceHomeClass = _TraceHome_Stub.classForName("com.alvilin.server.ejb.tracking.TraceHome")) : traceHomeClass);
            // Null means the servant cannot be used locally right now, so control falls through to
            // the top of the loop instead of returning.
            if (servantObject != null) {
                try {
                    // The returned reference is copied through the ORB so the caller gets the same
                    // value semantics as on the remote path.
                    Trace _result = (Trace)Util.copyObject(((TraceHome)servantObject.servant).create(), super._orb());
                    return _result;
                }
                catch (Throwable _ex) {
                    // The exception is copied first, then a CreateException is rethrown as
                    // declared and every other throwable goes through Util.wrapException to
                    // produce the exception the caller sees.
                    Throwable throwable = (Throwable)Util.copyObject(_ex, super._orb());
                    if (throwable instanceof CreateException) {
                        throw (CreateException)throwable;
                    }
                    throw Util.wrapException(throwable);
                }
                finally {
                    // Must pair with every successful _servant_preinvoke, whether the call
                    // returned or threw.
                    super._servant_postinvoke(servantObject);
                }
            }
        }
    }

    public EJBMetaData getEJBMetaData() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                try {
                    InputStream inputStream = null;
                    try {
                        // The operation name follows the attribute-accessor form, so the server
                        // dispatches it as a read of the EJBMetaData property.
                        OutputStream outputStream = super._request("_get_EJBMetaData", true);
                        inputStream = (InputStream)super._invoke(outputStream);
                        // Metadata travels as a value type, hence read_value rather than
                        // read_Object.
                        EJBMetaData _result = (EJBMetaData)inputStream.read_value(ejbMetaDataClass == null ? (ejbMetaDataClass = _TraceHome_Stub.classForName("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
                        return _result;
                    }
                    catch (ApplicationException e) {
                        inputStream = (InputStream)e.getInputStream();
                        String id = inputStream.read_string();
                        // getEJBMetaData declares no application exceptions, so any ID reported
                        // here is unexpected.
                        throw new UnexpectedException(id);
                    }
                    catch (RemarshalException e) {
                        continue;
                    }
                    finally {
                        super._releaseReply(inputStream);
                    }
                }
                catch (SystemException e) {
                    throw Util.mapSystemException(e);
                }
            }
            // The servant is looked up against EJBHome because this operation is inherited from
            // EJBHome rather than declared on the more specific home.
            ServantObject servantObject = super._servant_preinvoke("_get_EJBMetaData", ejbHomeClass == null ? (ejbHomeClass = _TraceHome_Stub.classForName("javax.ejb.EJBHome")) : ejbHomeClass);
            if (servantObject != null) {
                try {
                    EJBMetaData _result = (EJBMetaData)Util.copyObject(((EJBHome)servantObject.servant).getEJBMetaData(), super._orb());
                    return _result;
                }
                catch (Throwable _ex) {
                    throw Util.wrapException((Throwable)Util.copyObject(_ex, super._orb()));
                }
                finally {
                    super._servant_postinvoke(servantObject);
                }
            }
        }
    }

    public HomeHandle getHomeHandle() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                try {
                    InputStream inputStream = null;
                    try {
                        // Same accessor naming as the metadata call, here for the homeHandle
                        // property.
                        OutputStream outputStream = super._request("_get_homeHandle", true);
                        inputStream = (InputStream)super._invoke(outputStream);
                        // A HomeHandle is read as an abstract interface, since the stream may
                        // carry it either as an object reference or as a value.
                        HomeHandle _result = (HomeHandle)inputStream.read_abstract_interface(homeHandleClass == null ? (homeHandleClass = _TraceHome_Stub.classForName("javax.ejb.HomeHandle")) : homeHandleClass);
                        return _result;
                    }
                    catch (ApplicationException e) {
                        inputStream = (InputStream)e.getInputStream();
                        String id = inputStream.read_string();
                        // No application exceptions are declared for this accessor, so every ID is
                        // wrapped as unexpected.
                        throw new UnexpectedException(id);
                    }
                    catch (RemarshalException e) {
                        continue;
                    }
                    finally {
                        super._releaseReply(inputStream);
                    }
                }
                catch (SystemException e) {
                    throw Util.mapSystemException(e);
                }
            }
            ServantObject servantObject = super._servant_preinvoke("_get_homeHandle", ejbHomeClass == null ? (ejbHomeClass = _TraceHome_Stub.classForName("javax.ejb.EJBHome")) : ejbHomeClass);
            if (servantObject != null) {
                try {
                    // The handle is copied through the ORB before being returned, matching the
                    // copy made on the remote path.
                    HomeHandle _result = (HomeHandle)Util.copyObject(((EJBHome)servantObject.servant).getHomeHandle(), super._orb());
                    return _result;
                }
                catch (Throwable _ex) {
                    throw Util.wrapException((Throwable)Util.copyObject(_ex, super._orb()));
                }
                finally {
                    super._servant_postinvoke(servantObject);
                }
            }
        }
    }

    public void remove(Object object) throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                try {
                    InputStream inputStream = null;
                    try {
                        // The two remove overloads are told apart by a suffix naming the parameter
                        // type; the local branch below must pass the same name to
                        // _servant_preinvoke.
                        OutputStream outputStream = super._request("remove__java_lang_Object", true);
                        // The parameter's static type is Object, so it is marshalled as a CORBA
                        // any that carries its own type information.
                        Util.writeAny(outputStream, object);
                        // The reply of this void operation is not read; only exceptions it raises
                        // matter.
                        super._invoke(outputStream);
                        return;
                    }
                    catch (ApplicationException e) {
                        inputStream = (InputStream)e.getInputStream();
                        String id = inputStream.read_string();
                        // A RemoveException ID is unmarshalled and rethrown as declared, and other
                        // IDs become UnexpectedException.
                        if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (RemoveException)inputStream.read_value(removeExceptionClass == null ? (removeExceptionClass = _TraceHome_Stub.classForName("javax.ejb.RemoveException")) : removeExceptionClass);
                        }
                        throw new UnexpectedException(id);
                    }
                    catch (RemarshalException e) {
                        continue;
                    }
                    finally {
                        super._releaseReply(inputStream);
                    }
                }
                catch (SystemException e) {
                    throw Util.mapSystemException(e);
                }
            }
            ServantObject servantObject = super._servant_preinvoke("remove__java_lang_Object", ejbHomeClass == null ? (ejbHomeClass = _TraceHome_Stub.classForName("javax.ejb.EJBHome")) : ejbHomeClass);
            if (servantObject != null) {
                try {
                    // The argument is copied before the direct call so the servant cannot change
                    // the caller's object, as it could not over the wire.
                    Object object2 = Util.copyObject(object, super._orb());
                    ((EJBHome)servantObject.servant).remove(object2);
                    return;
                }
                catch (Throwable _ex) {
                    // The copied exception keeps its declared RemoveException type when it is one;
                    // anything else is passed through Util.wrapException.
                    Throwable throwable = (Throwable)Util.copyObject(_ex, super._orb());
                    if (throwable instanceof RemoveException) {
                        throw (RemoveException)throwable;
                    }
                    throw Util.wrapException(throwable);
                }
                finally {
                    super._servant_postinvoke(servantObject);
                }
            }
        }
    }

    public void remove(Handle handle) throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                try {
                    InputStream inputStream = null;
                    try {
                        OutputStream outputStream = super._request("remove__javax_ejb_Handle", true);
                        // Handles are written as abstract objects, the counterpart of
                        // read_abstract_interface, letting the stream pick reference or value
                        // encoding.
                        Util.writeAbstractObject(outputStream, handle);
                        // As with the other remove, a normal reply means success and nothing is
                        // read from it.
                        super._invoke(outputStream);
                        return;
                    }
                    catch (ApplicationException e) {
                        inputStream = (InputStream)e.getInputStream();
                        String id = inputStream.read_string();
                        // A RemarshalException below restarts the whole request, for example after
                        // a location forward, so a second pass through the loop sends the handle
                        // again.
                        if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (RemoveException)inputStream.read_value(removeExceptionClass == null ? (removeExceptionClass = _TraceHome_Stub.classForName("javax.ejb.RemoveException")) : removeExceptionClass);
                        }
                        throw new UnexpectedException(id);
                    }
                    catch (RemarshalException e) {
                        continue;
                    }
                    finally {
                        super._releaseReply(inputStream);
                    }
                }
                catch (SystemException e) {
                    throw Util.mapSystemException(e);
                }
            }
            ServantObject servantObject = super._servant_preinvoke("remove__javax_ejb_Handle", ejbHomeClass == null ? (ejbHomeClass = _TraceHome_Stub.classForName("javax.ejb.EJBHome")) : ejbHomeClass);
            if (servantObject != null) {
                try {
                    // The handle is copied through the ORB and cast back to Handle before being
                    // handed to the servant.
                    Handle handle2 = (Handle)Util.copyObject(handle, super._orb());
                    ((EJBHome)servantObject.servant).remove(handle2);
                    return;
                }
                catch (Throwable _ex) {
                    // Exceptions are copied before being classified so the caller never holds the
                    // servant's own exception object.
                    Throwable throwable = (Throwable)Util.copyObject(_ex, super._orb());
                    if (throwable instanceof RemoveException) {
                        throw (RemoveException)throwable;
                    }
                    throw Util.wrapException(throwable);
                }
                finally {
                    // Releases the servant obtained above on every exit from the local call,
                    // including the throws just before it.
                    super._servant_postinvoke(servantObject);
                }
            }
        }
    }
}
