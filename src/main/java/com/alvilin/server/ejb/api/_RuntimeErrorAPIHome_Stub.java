/*
 * Client-side CORBA stub for the RuntimeErrorAPIHome remote home interface, which turns each home
 * call into either a direct in-process servant call or a remote request. Every method runs the
 * same loop. When Util reports the target as local, it borrows the servant, copies arguments,
 * results and exceptions through the ORB so both sides keep pass-by-value semantics, then hands
 * the servant back. Otherwise it marshals a request, reads the reply and turns declared
 * application exceptions back into Java exceptions. Class objects needed for marshalling are
 * loaded lazily through loadClass and cached in static fields shared by all instances.
 */
package com.alvilin.server.ejb.api;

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

/**
 * Stub, an ObjectImpl, supplies the ORB plumbing used below, such as _request, _invoke,
 * _releaseReply and the servant pre/post-invoke pair.
 */
public class _RuntimeErrorAPIHome_Stub extends Stub implements RuntimeErrorAPIHome {
    /**
     * Repository ids reported by _ids, ordered from the most derived interface to its EJBHome
     * base.
     */
    private static final String[] _type_ids;
    /**
     * These Class caches stay null until the first call that needs one, which fills it through
     * loadClass; later calls reuse the cached value.
     */
    static Class removeExceptionClass;
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    static Class runtimeErrorAPIInterfaceClass;
    static Class createExceptionClass;
    static Class runtimeErrorAPIHomeClass;

    public String[] _ids() {
        return _type_ids;
    }

    public RuntimeErrorAPIInterface create() throws RemoteException, CreateException {
        // A remarshal request, or a local call without a servant, starts the call over.
        while (true) {
            if (Util.isLocal(this)) {
                // The operation name must match what the servant side dispatches, and the class is
                // the type the servant is expected to implement. A null result means the servant
                // cannot be used in-process right now, so the loop re-checks isLocal and may fall
                // through to the remote path.
                ServantObject _so = _servant_preinvoke("create", (runtimeErrorAPIHomeClass != null ? runtimeErrorAPIHomeClass : (runtimeErrorAPIHomeClass = _RuntimeErrorAPIHome_Stub.loadClass("com.alvilin.server.ejb.api.RuntimeErrorAPIHome"))));
                if (_so == null) {
                    continue;
                }
                try {
                    // The result is copied through the ORB so the caller gets the same value
                    // semantics a remote call would give.
                    RuntimeErrorAPIInterface _result = (RuntimeErrorAPIInterface) Util.copyObject(((RuntimeErrorAPIHome) _so.servant).create(), _orb());
                    return _result;
                } catch (Throwable ex) {
                    // The exception is copied before the type test, so a CreateException reaches
                    // the caller as its own declared type and anything else goes through
                    // Util.wrapException.
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof CreateException) {
                        throw (CreateException) exCopy;
                    }

                    throw Util.wrapException(exCopy);
                } finally {
                    // This runs on return and on throw alike, so the servant borrowed by
                    // _servant_preinvoke is always handed back.
                    _servant_postinvoke(_so);
                }
            }

            // The stream starts as null so the finally block can call _releaseReply even when
            // _request or _invoke fails before any reply exists.
            org.omg.CORBA_2_3.portable.InputStream _in = null;

            try {
                try {
                    // Passing true asks for a response; create takes no arguments, so nothing is
                    // written before invoking.
                    OutputStream _out = _request("create", true);
                    _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                    // The reply holds an object reference, read and narrowed to the bean's remote
                    // interface class.
                    RuntimeErrorAPIInterface _result = (RuntimeErrorAPIInterface) _in.read_Object(runtimeErrorAPIInterfaceClass != null ? runtimeErrorAPIInterfaceClass : (runtimeErrorAPIInterfaceClass = _RuntimeErrorAPIHome_Stub.loadClass("com.alvilin.server.ejb.api.RuntimeErrorAPIInterface")));
                    return _result;
                } catch (ApplicationException appEx) {
                    // The exception's stream is positioned at the repository id of the user
                    // exception; assigning it to _in lets the finally block release this stream
                    // too.
                    _in = (org.omg.CORBA_2_3.portable.InputStream) appEx.getInputStream();
                    String _id = _in.read_string();
                    // CreateException is the only application exception create declares, and its
                    // value follows the id in the stream.
                    if (_id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                        throw (CreateException) _in.read_value(createExceptionClass != null ? createExceptionClass : (createExceptionClass = _RuntimeErrorAPIHome_Stub.loadClass("javax.ejb.CreateException")));
                    }

                    // Any other id belongs to an exception this interface does not declare, so it
                    // is reported with the id as the message.
                    throw new UnexpectedException(_id);
                } catch (RemarshalException remarshalEx) {
                    continue;
                }
            } catch (SystemException sysEx) {
                // CORBA system exceptions, such as communication failures, are mapped by Util to
                // RemoteException subclasses.
                throw Util.mapSystemException(sysEx);
            } finally {
                // This runs on every exit, including the continue after a remarshal, so each
                // attempt releases its own reply before the next one.
                _releaseReply(_in);
            }
        }
    }

    public EJBMetaData getEJBMetaData() throws RemoteException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("_get_EJBMetaData", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = _RuntimeErrorAPIHome_Stub.loadClass("javax.ejb.EJBHome"))));
                if (_so == null) {
                    continue;
                }
                try {
                    EJBMetaData _result = (EJBMetaData) Util.copyObject(((EJBHome) _so.servant).getEJBMetaData(), _orb());
                    return _result;
                } catch (Throwable ex) {
                    throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
                } finally {
                    _servant_postinvoke(_so);
                }
            }

            org.omg.CORBA_2_3.portable.InputStream _in = null;

            try {
                try {
                    OutputStream _out = _request("_get_EJBMetaData", true);
                    _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                    // Metadata travels as a value type, so it is read with read_value rather than
                    // as an object reference like the result of create.
                    EJBMetaData _result = (EJBMetaData) _in.read_value(ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = _RuntimeErrorAPIHome_Stub.loadClass("javax.ejb.EJBMetaData")));
                    return _result;
                } catch (ApplicationException appEx) {
                    _in = (org.omg.CORBA_2_3.portable.InputStream) appEx.getInputStream();
                    String _id = _in.read_string();
                    // getEJBMetaData declares no application exceptions, so every
                    // ApplicationException is unexpected here.
                    throw new UnexpectedException(_id);
                } catch (RemarshalException remarshalEx) {
                    continue;
                }
            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    public HomeHandle getHomeHandle() throws RemoteException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("_get_homeHandle", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = _RuntimeErrorAPIHome_Stub.loadClass("javax.ejb.EJBHome"))));
                if (_so == null) {
                    continue;
                }
                try {
                    HomeHandle _result = (HomeHandle) Util.copyObject(((EJBHome) _so.servant).getHomeHandle(), _orb());
                    return _result;
                } catch (Throwable ex) {
                    throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
                } finally {
                    _servant_postinvoke(_so);
                }
            }

            org.omg.CORBA_2_3.portable.InputStream _in = null;

            try {
                try {
                    OutputStream _out = _request("_get_homeHandle", true);
                    _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                    // HomeHandle is read as an abstract interface, where the stream itself says
                    // whether a reference or a value follows.
                    HomeHandle _result = (HomeHandle) _in.read_abstract_interface(homeHandleClass != null ? homeHandleClass : (homeHandleClass = _RuntimeErrorAPIHome_Stub.loadClass("javax.ejb.HomeHandle")));
                    return _result;
                } catch (ApplicationException appEx) {
                    _in = (org.omg.CORBA_2_3.portable.InputStream) appEx.getInputStream();
                    String _id = _in.read_string();
                    throw new UnexpectedException(_id);
                } catch (RemarshalException remarshalEx) {
                    continue;
                }
            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * The two remove overloads send distinct operation names that carry the parameter type,
     * remove__java_lang_Object here and remove__javax_ejb_Handle below, so the servant can tell
     * them apart.
     */
    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("remove__java_lang_Object", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = _RuntimeErrorAPIHome_Stub.loadClass("javax.ejb.EJBHome"))));
                if (_so == null) {
                    continue;
                }
                try {
                    // The key is copied before it reaches the servant, so changes made on the bean
                    // side never reach the caller's object, just as with a remote call.
                    Object primaryKeyCopy = Util.copyObject(primaryKey, _orb());
                    ((EJBHome) _so.servant).remove(primaryKeyCopy);
                    return;
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof RemoveException) {
                        throw (RemoveException) exCopy;
                    } else {
                        throw Util.wrapException(exCopy);
                    }
                } finally {
                    _servant_postinvoke(_so);
                }
            }

            org.omg.CORBA_2_3.portable.InputStream _in = null;

            try {
                try {
                    OutputStream _out = _request("remove__java_lang_Object", true);
                    // writeAny is used because the key's static type is Object, so its runtime
                    // type must be encoded along with its value.
                    Util.writeAny(_out, primaryKey);
                    // A void operation's reply has no body, so the returned stream is not kept and
                    // _in stays null unless an ApplicationException arrives.
                    _invoke(_out);
                    return;
                } catch (ApplicationException appEx) {
                    _in = (org.omg.CORBA_2_3.portable.InputStream) appEx.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                        // A RemoveException sent by the server is rebuilt from the value that
                        // follows its id and rethrown as a checked exception.
                        throw (RemoveException) _in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = _RuntimeErrorAPIHome_Stub.loadClass("javax.ejb.RemoveException")));
                    }

                    throw new UnexpectedException(_id);
                } catch (RemarshalException remarshalEx) {
                    continue;
                }
            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    public void remove(Handle handle) throws RemoteException, RemoveException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("remove__javax_ejb_Handle", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = _RuntimeErrorAPIHome_Stub.loadClass("javax.ejb.EJBHome"))));
                if (_so == null) {
                    continue;
                }
                try {
                    // The handle is copied for the same pass-by-value reason as the primary key in
                    // the other overload.
                    Handle handleCopy = (Handle) Util.copyObject(handle, _orb());
                    ((EJBHome) _so.servant).remove(handleCopy);
                    return;
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof RemoveException) {
                        throw (RemoveException) exCopy;
                    } else {
                        throw Util.wrapException(exCopy);
                    }
                } finally {
                    _servant_postinvoke(_so);
                }
            }

            org.omg.CORBA_2_3.portable.InputStream _in = null;

            try {
                try {
                    OutputStream _out = _request("remove__javax_ejb_Handle", true);
                    // Handle is an abstract interface, so it is written in a form that can carry
                    // either an object reference or a serialized value.
                    Util.writeAbstractObject(_out, handle);
                    _invoke(_out);
                    return;
                } catch (ApplicationException appEx) {
                    _in = (org.omg.CORBA_2_3.portable.InputStream) appEx.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                        throw (RemoveException) _in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = _RuntimeErrorAPIHome_Stub.loadClass("javax.ejb.RemoveException")));
                    }

                    throw new UnexpectedException(_id);
                } catch (RemarshalException remarshalEx) {
                    continue;
                }
            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * A missing class becomes NoClassDefFoundError. Being an Error, it is not caught by the
     * SystemException or ApplicationException handlers and escapes to the caller unchanged.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static {
        // This is set once during class initialisation, before any instance can answer _ids.
        _type_ids = new String[]{"RMI:com.alvilin.server.ejb.api.RuntimeErrorAPIHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"};
    }
}
