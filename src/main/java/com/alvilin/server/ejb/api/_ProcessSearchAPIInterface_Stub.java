/*
 * Client-side RMI-IIOP proxy for ProcessSearchAPIInterface. Each business method and each
 * EJBObject method either writes its arguments onto a CORBA request and reads the reply, or, when
 * the target is in the same ORB, calls the servant directly on copies of the arguments. Remote
 * calls go through _request, _invoke and _releaseReply. User exceptions are turned by repository
 * id into AlraNoException, RemoveException or UnexpectedException, and CORBA system exceptions are
 * turned into RemoteExceptions with Util.mapSystemException. A RemarshalException, or a null from
 * _servant_preinvoke, makes a method call itself again with the same arguments, and the static
 * Class fields shared by all methods are filled on first use through loadClass.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.psapi.data.Query;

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
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

public class _ProcessSearchAPIInterface_Stub
        extends Stub
        implements ProcessSearchAPIInterface {

    /**
     * Repository ids of the interfaces this stub answers for, the search interface first and
     * EJBObject second; the ORB reads them through _ids.
     */
    private static final String[] _type_ids = {
            "RMI:com.alvilin.server.ejb.api.ProcessSearchAPIInterface:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Returns the shared static array itself, so a caller that writes into it changes it for every
     * instance of the stub.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * On the remote path the six arguments are written in declaration order (Query, ID, two ints,
     * UserPreference, boolean), and the receiving side must read them in that same order; the
     * reply holds one QueryResultWithCount value.
     */
    public QueryResultWithCount executeQuery(Query p0, ID p1, int p2, int p3, UserPreference p4, boolean p5)
            throws RemoteException, AlraNoException {
        // Util.isLocal is false when the reference points outside this ORB, so the call has to be
        // marshalled and sent.
        if (!Util.isLocal(this)) {
            OutputStream _out = null;
            InputStream _in = null;
            // system exceptions raised while reading a user exception are mapped as well
            try {
                try {
                    // The true argument asks for a reply; the stream is cast to the CORBA 2.3 type
                    // because write_value and read_value with a class are declared there.
                    _out = (OutputStream) _request("executeQuery", true);
                    // Each class argument uses the same pattern: the static field is read, and
                    // only while it is still null is the class loaded by name and stored for later
                    // calls.
                    _out.write_value(p0,
                            queryClass != null ? queryClass : (queryClass = _ProcessSearchAPIInterface_Stub.loadClass("com.alvilin.psapi.data.Query")));
                    _out.write_value(p1,
                            idClass != null ? idClass : (idClass = _ProcessSearchAPIInterface_Stub.loadClass("com.alvilin.client.persistence.common.ID")));
                    // p2 and p3 are Java ints and an IDL long is 32 bits, so write_long carries
                    // them without loss.
                    _out.write_long(p2);
                    _out.write_long(p3);
                    _out.write_value(p4,
                            userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = _ProcessSearchAPIInterface_Stub.loadClass("com.alvilin.core.UserPreference")));
                    _out.write_boolean(p5);
                    // _invoke sends the request and waits for the reply; it throws
                    // ApplicationException for a user exception and RemarshalException when the
                    // ORB wants the request sent again.
                    _in = (InputStream) _invoke(_out);
                    return (QueryResultWithCount) _in.read_value(queryResultWithCountClass != null ? queryResultWithCountClass : (queryResultWithCountClass = _ProcessSearchAPIInterface_Stub.loadClass("com.alvilin.data.api.QueryResultWithCount")));
                } catch (ApplicationException _ex) {
                    // The exception's stream is stored in _in so that the finally block releases
                    // this reply too.
                    _in = (InputStream) _ex.getInputStream();
                    // A user exception's stream starts with its repository id. Only the AlraNo
                    // id is read back as a AlraNoException. Any other id becomes an
                    // UnexpectedException carrying that id.
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _ProcessSearchAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
            } catch (RemarshalException _ex) {
                // the request is sent again below
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                // Runs on every exit, return or throw, and hands back whichever reply stream was
                // last stored in _in.
                _releaseReply(_in);
            }
            // Reached only after a RemarshalException, since every other path through the try
            // returns or throws; the whole method runs again with the same arguments, local check
            // included, for as long as the ORB keeps asking.
            return executeQuery(p0, p1, p2, p3, p4, p5);
        }
        // _servant_preinvoke asks the ORB for the local servant of this operation, checked against
        // the search interface; whatever it returns must be given back to _servant_postinvoke,
        // which the finally below does.
        ServantObject _so = _servant_preinvoke("executeQuery", processSearchAPIInterfaceClass != null ? processSearchAPIInterfaceClass : (processSearchAPIInterfaceClass = _ProcessSearchAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.ProcessSearchAPIInterface")));
        // A null means the servant cannot be used locally right now, so the method starts over and
        // may then take the remote path.
        if (_so == null) {
            return executeQuery(p0, p1, p2, p3, p4, p5);
        }
        try {
            // Only the three object arguments go through copyObjects, in a single call; the ints
            // and the boolean are passed as they are, so _args[2] holds the copy of p4, not p2.
            Object[] _args = Util.copyObjects(new Object[]{
                    p0, p1, p4
            }, _orb());
            Query q0 = (Query) _args[0];
            ID q1 = (ID) _args[1];
            UserPreference q4 = (UserPreference) _args[2];
            // The result also goes through copyObject, giving the caller the same pass-by-value
            // result the remote path gives.
            return (QueryResultWithCount) Util.copyObject(((ProcessSearchAPIInterface) _so.servant).executeQuery(q0, q1, p2, p3, q4, p5), _orb());
        } catch (Throwable _ex) {
            // The exception is copied before its type is tested. Even a AlraNoException reaches
            // the caller as a copy.
            Object _ex_copy = Util.copyObject(_ex, _orb());
            if (_ex_copy instanceof AlraNoException) {
                throw (AlraNoException) _ex_copy;
            }
            // Every other Throwable is handed to Util.wrapException and the exception it returns
            // is thrown, so callers see a RemoteException in place of a raw servant error.
            throw Util.wrapException((Throwable) _ex_copy);
        } finally {
            // Pairs with the _servant_preinvoke above, also when the servant or a copy step
            // throws.
            _servant_postinvoke(_so);
        }
    }

    /**
     * The home is read as an object reference with read_Object; no user exception is declared, so
     * every application exception id becomes an UnexpectedException.
     */
    public EJBHome getEJBHome()
            throws RemoteException {
        if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream _in = null;
            try {
                try {
                    // The operation name is the attribute-read form of the EJBHome property, which
                    // the receiving side dispatches on.
                    _in = _invoke(_request("_get_EJBHome", true));
                    return (EJBHome) _in.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = _ProcessSearchAPIInterface_Stub.loadClass("javax.ejb.EJBHome")));
                } catch (ApplicationException _ex) {
                    _in = _ex.getInputStream();
                    String _id = _in.read_string();
                    throw new UnexpectedException(_id);
                }
            } catch (RemarshalException _ex) {
                // the request is sent again below
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
            return getEJBHome();
        }
        // The local check uses EJBObject rather than the search interface, since this method
        // belongs to EJBObject.
        ServantObject _so = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _ProcessSearchAPIInterface_Stub.loadClass("javax.ejb.EJBObject")));
        if (_so == null) {
            return getEJBHome();
        }
        try {
            return (EJBHome) Util.copyObject(((EJBObject) _so.servant).getEJBHome(), _orb());
        } catch (Throwable _ex) {
            throw Util.wrapException((Throwable) Util.copyObject(_ex, _orb()));
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Handle is read with read_abstract_interface because it may arrive either as an object
     * reference or as a value.
     */
    public Handle getHandle()
            throws RemoteException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                try {
                    _in = (InputStream) _invoke(_request("_get_handle", true));
                    return (Handle) _in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = _ProcessSearchAPIInterface_Stub.loadClass("javax.ejb.Handle")));
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    throw new UnexpectedException(_id);
                }
            } catch (RemarshalException _ex) {
                // the request is sent again below
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
            return getHandle();
        }
        ServantObject _so = _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _ProcessSearchAPIInterface_Stub.loadClass("javax.ejb.EJBObject")));
        if (_so == null) {
            return getHandle();
        }
        try {
            return (Handle) Util.copyObject(((EJBObject) _so.servant).getHandle(), _orb());
        } catch (Throwable _ex) {
            throw Util.wrapException((Throwable) Util.copyObject(_ex, _orb()));
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * The key is typed Object, so it travels as a CORBA any and is read with Util.readAny whatever
     * its actual class.
     */
    public Object getPrimaryKey()
            throws RemoteException {
        if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream _in = null;
            try {
                try {
                    _in = _invoke(_request("_get_primaryKey", true));
                    return Util.readAny(_in);
                } catch (ApplicationException _ex) {
                    _in = _ex.getInputStream();
                    String _id = _in.read_string();
                    throw new UnexpectedException(_id);
                }
            } catch (RemarshalException _ex) {
                // the request is sent again below
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
            return getPrimaryKey();
        }
        ServantObject _so = _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _ProcessSearchAPIInterface_Stub.loadClass("javax.ejb.EJBObject")));
        if (_so == null) {
            return getPrimaryKey();
        }
        try {
            return Util.copyObject(((EJBObject) _so.servant).getPrimaryKey(), _orb());
        } catch (Throwable _ex) {
            throw Util.wrapException((Throwable) Util.copyObject(_ex, _orb()));
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Same shape as executeQuery with one String argument, which is written with write_value as a
     * value type, not as a plain IDL string.
     */
    public Query getQueryForSavedSearch(String p0)
            throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            OutputStream _out = null;
            InputStream _in = null;
            try {
                try {
                    _out = (OutputStream) _request("getQueryForSavedSearch", true);
                    _out.write_value(p0,
                            stringClass != null ? stringClass : (stringClass = _ProcessSearchAPIInterface_Stub.loadClass("java.lang.String")));
                    _in = (InputStream) _invoke(_out);
                    return (Query) _in.read_value(queryClass != null ? queryClass : (queryClass = _ProcessSearchAPIInterface_Stub.loadClass("com.alvilin.psapi.data.Query")));
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _ProcessSearchAPIInterface_Stub.loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                }
            } catch (RemarshalException _ex) {
                // the request is sent again below
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
            return getQueryForSavedSearch(p0);
        }
        ServantObject _so = _servant_preinvoke("getQueryForSavedSearch", processSearchAPIInterfaceClass != null ? processSearchAPIInterfaceClass : (processSearchAPIInterfaceClass = _ProcessSearchAPIInterface_Stub.loadClass("com.alvilin.server.ejb.api.ProcessSearchAPIInterface")));
        if (_so == null) {
            return getQueryForSavedSearch(p0);
        }
        try {
            // p0 is passed to the servant without copyObject; a String cannot be changed, so the
            // servant cannot alter the caller's value.
            return (Query) Util.copyObject(((ProcessSearchAPIInterface) _so.servant).getQueryForSavedSearch(p0), _orb());
        } catch (Throwable _ex) {
            Object _ex_copy = Util.copyObject(_ex, _orb());
            if (_ex_copy instanceof AlraNoException) {
                throw (AlraNoException) _ex_copy;
            }
            throw Util.wrapException((Throwable) _ex_copy);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * p0 is written with Util.writeRemoteObject, so an EJBObject travels as a reference; the reply
     * is a single boolean.
     */
    public boolean isIdentical(EJBObject p0)
            throws RemoteException {
        if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.OutputStream _out = null;
            org.omg.CORBA.portable.InputStream _in = null;
            try {
                try {
                    _out = _request("isIdentical", true);
                    Util.writeRemoteObject(_out, p0);
                    _in = _invoke(_out);
                    return _in.read_boolean();
                } catch (ApplicationException _ex) {
                    _in = _ex.getInputStream();
                    String _id = _in.read_string();
                    throw new UnexpectedException(_id);
                }
            } catch (RemarshalException _ex) {
                // the request is sent again below
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
            return isIdentical(p0);
        }
        ServantObject _so = _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _ProcessSearchAPIInterface_Stub.loadClass("javax.ejb.EJBObject")));
        if (_so == null) {
            return isIdentical(p0);
        }
        try {
            // Only the argument is copied here; the boolean result is a primitive and needs no
            // copy.
            EJBObject p0_copy = (EJBObject) Util.copyObject(p0, _orb());
            return ((EJBObject) _so.servant).isIdentical(p0_copy);
        } catch (Throwable _ex) {
            throw Util.wrapException((Throwable) Util.copyObject(_ex, _orb()));
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Having no result to return, the method keeps a RemarshalException in _exception and retries
     * only after the finally block has released the reply; the local branch sits in an else so
     * that a remote call never falls through into it.
     */
    public void remove()
            throws RemoteException, RemoveException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            RemarshalException _exception = null;
            try {
                try {
                    _invoke(_request("remove", true));
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    // Only this repository id is read back as a RemoveException; any other id
                    // becomes an UnexpectedException carrying that id.
                    if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                        throw (RemoveException) _in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = _ProcessSearchAPIInterface_Stub.loadClass("javax.ejb.RemoveException")));
                    }
                    throw new UnexpectedException(_id);
                }
            } catch (RemarshalException _ex) {
                _exception = _ex;
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
            // Non-null only after a remarshal; when _invoke returns normally the field stays null
            // and the method simply ends.
            if (_exception != null) {
                remove();
            }
        } else {
            ServantObject _so = _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _ProcessSearchAPIInterface_Stub.loadClass("javax.ejb.EJBObject")));
            if (_so == null) {
                remove();
            } else {
                try {
                    ((EJBObject) _so.servant).remove();
                } catch (Throwable _ex) {
                    // As in executeQuery, the copy is made before the type test, so a
                    // RemoveException also reaches the caller as a copy.
                    Object _ex_copy = Util.copyObject(_ex, _orb());
                    if (_ex_copy instanceof RemoveException) {
                        throw (RemoveException) _ex_copy;
                    }
                    throw Util.wrapException((Throwable) _ex_copy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Looks up a class by name with Class.forName and turns a missing class into
     * NoClassDefFoundError, an Error, so the stub methods need no extra checked exception for it.
     */
    static Class loadClass(String name) {
        Class theClass = null;
        try {
            theClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return theClass;
    }

    /**
     * Cached Class objects used for marshalling and for the local servant checks; each starts null
     * and is set by the first method that needs it. They are neither volatile nor synchronized, so
     * threads calling at the same time may each load the class before the field is set, and each
     * gets the same class.
     */
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class stringClass;
    static Class queryClass;
    static Class alraNoExceptionClass;
    static Class processSearchAPIInterfaceClass;
    static Class idClass;
    static Class userPreferenceClass;
    static Class queryResultWithCountClass;
}
