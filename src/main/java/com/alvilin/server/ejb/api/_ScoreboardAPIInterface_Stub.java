/*
 * Client-side proxy for the scoreboard bean's remote interface over RMI-IIOP. Each method either
 * marshals its arguments into a CORBA request and unmarshals the reply, or, when the servant lives
 * in the same ORB, calls the servant directly on ORB-made copies of its arguments. All methods run
 * the same loop: Util.isLocal picks the path, and a RemarshalException or a null ServantObject
 * sends control round again until a result or an exception ends it. The static Class fields are
 * filled lazily through classForName and shared by every method and instance. The five EJBObject
 * methods and the five scoreboard methods share this shape and differ in operation name, argument
 * types and declared exceptions.
 */
package com.alvilin.server.ejb.api;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.portable.ServantObject;

/**
 * Extends javax.rmi.CORBA.Stub, whose ORB delegate supplies _request, _invoke, _releaseReply,
 * _servant_preinvoke, _servant_postinvoke and _orb; none of the methods below can work until that
 * delegate is set.
 */
public class _ScoreboardAPIInterface_Stub extends Stub
                                          implements ScoreboardAPIInterface {
    /**
     * Repository ids this stub answers to, most derived first: the scoreboard interface, then the
     * EJBObject interface it extends. The ORB matches against them when asked whether this
     * reference supports a given type.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.api.ScoreboardAPIInterface:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
    };

    /**
     * Hands the ORB the repository ids above for its type checks.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * This and the Class fields below stay null until a method first needs them; every use goes
     * through a null check that calls classForName once and stores the result for later calls.
     */
    static Class ejbHomeClass;

    static Class ejbObjectClass;

    static Class removeExceptionClass;

    static Class handleClass;

    static Class collectionClass;

    /**
     * Needed only when a server reply or a local servant reports AlraNoException, the checked
     * exception declared by all five scoreboard methods.
     */
    static Class alraNoExceptionClass;

    /**
     * Given to _servant_preinvoke by the scoreboard methods as the type the local servant must
     * have; the EJBObject methods pass ejbObjectClass instead.
     */
    static Class scoreboardAPIInterfaceClass;

    static Class idClass;

    static Class scoreboardClass;

    static Class httpRequestModelClass;

    /**
     * String results cross the wire as values, so read_value is given this class to unmarshal
     * them.
     */
    static Class stringClass;

    static Class versioningContextClass;

    static Class referenceClass;

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so the lazy lookups can
     * sit inside expressions in methods that do not declare ClassNotFoundException.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    public _ScoreboardAPIInterface_Stub() {
    }

    /**
     * Obtains the bean's home through the remote operation _get_EJBHome, the attribute-style wire
     * name for this getter.
     */
    public javax.ejb.EJBHome getEJBHome()
        throws java.rmi.RemoteException
    {
        // Each pass re-checks whether the servant is local, so a retry can move between the remote
        // path and the local path.
        while (true) {
            // Remote path: the call is marshalled into a request and sent through the ORB.
            if (!Util.isLocal(this)) {
                // Declared outside the inner try so the finally block can release whatever reply
                // stream was obtained, which is still null if the request failed before a reply
                // arrived.
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    try {
                        // The true flag asks for a response, since the caller waits for the home.
                        org.omg.CORBA.portable.OutputStream _out = _request("_get_EJBHome", true);
                        _in = _invoke(_out);
                        // The home is an object reference, not a value, so it is read with
                        // read_Object narrowed to the EJBHome class.
                        javax.ejb.EJBHome _result = (javax.ejb.EJBHome)_in.read_Object((ejbHomeClass == null ? (ejbHomeClass = classForName("javax.ejb.EJBHome")) : ejbHomeClass));
                        return _result;
                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                        // The servant threw; its reply stream begins with the exception's
                        // repository id. This method declares no checked exception besides
                        // RemoteException, so every id ends as UnexpectedException.
                        _in = _ex.getInputStream();
                        String _id = _in.read_string();
                        throw new java.rmi.UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        // the request has to be sent again
                        continue;
                    }
                } catch (org.omg.CORBA.SystemException _ex) {
                    // CORBA system errors, such as a lost connection, are mapped to the matching
                    // RemoteException subclass the signature allows.
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            }
            else {
                // Local path: asks the delegate for the in-process servant, checked against
                // EJBObject because getEJBHome belongs to that interface.
                ServantObject _so = _servant_preinvoke("_get_EJBHome", ejbObjectClass == null ? (ejbObjectClass = classForName("javax.ejb.EJBObject")) : ejbObjectClass);
                // Null means the local call cannot go ahead on this pass, so the loop starts over
                // and re-checks locality.
                if (_so == null) {
                    continue;
                }
                try {
                    javax.ejb.EJBHome _result = ((javax.ejb.EJBObject) _so.servant).getEJBHome();
                    // The result is copied through the ORB so the caller gets what a remote call
                    // would deliver rather than an object it shares with the servant.
                    return (javax.ejb.EJBHome) Util.copyObject(_result, _orb());
                } catch (Throwable _ex) {
                    // The exception is copied first, then wrapException turns it into the
                    // client-side form a remote caller would see.
                    Throwable _exception = (Throwable) Util.copyObject(_ex, _orb());
                    throw Util.wrapException(_exception);
                } finally {
                    // Runs after every local attempt that got a ServantObject, so each successful
                    // preinvoke is matched by exactly one postinvoke.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Fetches the bean's handle through _get_handle; CORBA_2_3 streams are used because a Handle
     * is read as an abstract interface.
     */
    public javax.ejb.Handle getHandle()
        throws java.rmi.RemoteException
    {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _out = _request("_get_handle", true);
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                        // read_abstract_interface accepts either an object reference or a value on
                        // the wire and returns it as a Handle.
                        javax.ejb.Handle _result = (javax.ejb.Handle)_in.read_abstract_interface((handleClass == null ? (handleClass = classForName("javax.ejb.Handle")) : handleClass));
                        return _result;
                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        throw new java.rmi.UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        continue;
                    }
                } catch (org.omg.CORBA.SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            }
            else {
                // Same local lookup as getEJBHome: the operation is declared by EJBObject, so that
                // is the type the servant is checked against.
                ServantObject _so = _servant_preinvoke("_get_handle", ejbObjectClass == null ? (ejbObjectClass = classForName("javax.ejb.EJBObject")) : ejbObjectClass);
                if (_so == null) {
                    continue;
                }
                try {
                    javax.ejb.Handle _result = ((javax.ejb.EJBObject) _so.servant).getHandle();
                    // The handle is copied before it leaves, keeping local and remote calls alike
                    // in what the caller holds.
                    return (javax.ejb.Handle) Util.copyObject(_result, _orb());
                } catch (Throwable _ex) {
                    Throwable _exception = (Throwable) Util.copyObject(_ex, _orb());
                    throw Util.wrapException(_exception);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * The primary key's type is not fixed by the signature, so the reply carries it as a CORBA
     * any.
     */
    public java.lang.Object getPrimaryKey()
        throws java.rmi.RemoteException
    {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _out = _request("_get_primaryKey", true);
                        _in = _invoke(_out);
                        // Util.readAny rebuilds the Java object from the any, whatever its
                        // concrete class.
                        java.lang.Object _result = Util.readAny(_in);
                        return _result;
                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                        _in = _ex.getInputStream();
                        String _id = _in.read_string();
                        throw new java.rmi.UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        continue;
                    }
                } catch (org.omg.CORBA.SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            }
            else {
                ServantObject _so = _servant_preinvoke("_get_primaryKey", ejbObjectClass == null ? (ejbObjectClass = classForName("javax.ejb.EJBObject")) : ejbObjectClass);
                if (_so == null) {
                    continue;
                }
                try {
                    java.lang.Object _result = ((javax.ejb.EJBObject) _so.servant).getPrimaryKey();
                    // No cast is needed here because the method returns Object.
                    return Util.copyObject(_result, _orb());
                } catch (Throwable _ex) {
                    Throwable _exception = (Throwable) Util.copyObject(_ex, _orb());
                    throw Util.wrapException(_exception);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Asks whether object refers to the same bean as this stub.
     */
    public boolean isIdentical(javax.ejb.EJBObject object)
        throws java.rmi.RemoteException
    {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _out = _request("isIdentical", true);
                        // The argument is written as a remote object reference through
                        // Util.writeRemoteObject, not as a value, so the server compares
                        // references.
                        Util.writeRemoteObject(_out,object);
                        _in = _invoke(_out);
                        // A plain boolean reply needs no class lookup to read.
                        boolean _result = _in.read_boolean();
                        return _result;
                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                        _in = _ex.getInputStream();
                        String _id = _in.read_string();
                        throw new java.rmi.UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        continue;
                    }
                } catch (org.omg.CORBA.SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            }
            else {
                ServantObject _so = _servant_preinvoke("isIdentical", ejbObjectClass == null ? (ejbObjectClass = classForName("javax.ejb.EJBObject")) : ejbObjectClass);
                if (_so == null) {
                    continue;
                }
                try {
                    // The argument is copied before the servant sees it, and the parameter is
                    // reassigned to the copy; the boolean result needs no copy.
                    object = (javax.ejb.EJBObject) Util.copyObject(object, _orb());
                    boolean _result = ((javax.ejb.EJBObject) _so.servant).isIdentical(object);
                    return _result;
                } catch (Throwable _ex) {
                    Throwable _exception = (Throwable) Util.copyObject(_ex, _orb());
                    throw Util.wrapException(_exception);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Removes the bean; a RemoveException from the server reaches the caller as that type.
     */
    public void remove()
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _out = _request("remove", true);
                        // No reply body is read; a normal return from _invoke means the removal
                        // completed.
                        _invoke(_out);
                        return;
                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        // RemoveException is the one checked exception declared here, so its id is
                        // matched and its value read; any other id becomes UnexpectedException.
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) throw (javax.ejb.RemoveException)_in.read_value((removeExceptionClass == null ? (removeExceptionClass = classForName("javax.ejb.RemoveException")) : removeExceptionClass));
                        else throw new java.rmi.UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        continue;
                    }
                } catch (org.omg.CORBA.SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            }
            else {
                ServantObject _so = _servant_preinvoke("remove", ejbObjectClass == null ? (ejbObjectClass = classForName("javax.ejb.EJBObject")) : ejbObjectClass);
                if (_so == null) {
                    continue;
                }
                try {
                    ((javax.ejb.EJBObject) _so.servant).remove();
                    return;
                } catch (Throwable _ex) {
                    Throwable _exception = (Throwable) Util.copyObject(_ex, _orb());
                    // Checked before wrapping so RemoveException reaches the caller with its
                    // declared type instead of inside a RemoteException.
                    if (_exception instanceof javax.ejb.RemoveException) throw (javax.ejb.RemoveException)_exception;
                    else throw Util.wrapException(_exception);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Looks up one scoreboard by a favorite's ID; both the ID and the Scoreboard cross the wire as
     * values.
     */
    public com.alvilin.client.persistence.Scoreboard getScoreboardByFavoriteId(com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        // Arguments are written into this stream in parameter order, the order the
                        // receiving side reads them back.
                        org.omg.CORBA.portable.OutputStream _out = _request("getScoreboardByFavoriteId", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(id,(idClass == null ? (idClass = classForName("com.alvilin.client.persistence.common.ID")) : idClass));
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                        // The Scoreboard value is read with its exact class so the unmarshalled
                        // object can be cast safely.
                        com.alvilin.client.persistence.Scoreboard _result = (com.alvilin.client.persistence.Scoreboard)_in.read_value((scoreboardClass == null ? (scoreboardClass = classForName("com.alvilin.client.persistence.Scoreboard")) : scoreboardClass));
                        return _result;
                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        // The id string must match exactly. If it does not, a AlraNoException
                        // from the server would surface as an UnexpectedException.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException)_in.read_value((alraNoExceptionClass == null ? (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")) : alraNoExceptionClass));
                        else throw new java.rmi.UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        continue;
                    }
                } catch (org.omg.CORBA.SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            }
            else {
                // Checked against ScoreboardAPIInterface because this operation is not part of
                // EJBObject.
                ServantObject _so = _servant_preinvoke("getScoreboardByFavoriteId", scoreboardAPIInterfaceClass == null ? (scoreboardAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.ScoreboardAPIInterface")) : scoreboardAPIInterfaceClass);
                if (_so == null) {
                    continue;
                }
                try {
                    // The copy goes into a new local, so the caller's id is never handed to the
                    // servant.
                    com.alvilin.client.persistence.common.ID copy = (com.alvilin.client.persistence.common.ID)Util.copyObject(id, _orb());
                    com.alvilin.client.persistence.Scoreboard _result = ((com.alvilin.server.ejb.api.ScoreboardAPIInterface) _so.servant).getScoreboardByFavoriteId(copy);
                    // The Scoreboard is copied too, so caller and servant never hold the same
                    // instance.
                    return (com.alvilin.client.persistence.Scoreboard) Util.copyObject(_result, _orb());
                } catch (Throwable _ex) {
                    Throwable _exception = (Throwable) Util.copyObject(_ex, _orb());
                    // AlraNoException is the only checked exception this method declares, so it
                    // alone is rethrown as is.
                    if (_exception instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException)_exception;
                    else throw Util.wrapException(_exception);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns the scoreboard favorites as one Collection value, so its elements arrive as part of
     * that value.
     */
    public java.util.Collection getScoreboardFavorites()
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _out = _request("getScoreboardFavorites", true);
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                        // read_value is given the Collection interface; the concrete collection
                        // class comes from the value on the wire.
                        java.util.Collection _result = (java.util.Collection)_in.read_value((collectionClass == null ? (collectionClass = classForName("java.util.Collection")) : collectionClass));
                        return _result;
                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException)_in.read_value((alraNoExceptionClass == null ? (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")) : alraNoExceptionClass));
                        else throw new java.rmi.UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        // Same retry as the other methods: the ORB asked for the request to be
                        // sent again.
                        continue;
                    }
                } catch (org.omg.CORBA.SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            }
            else {
                ServantObject _so = _servant_preinvoke("getScoreboardFavorites", scoreboardAPIInterfaceClass == null ? (scoreboardAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.ScoreboardAPIInterface")) : scoreboardAPIInterfaceClass);
                if (_so == null) {
                    continue;
                }
                try {
                    java.util.Collection _result = ((com.alvilin.server.ejb.api.ScoreboardAPIInterface) _so.servant).getScoreboardFavorites();
                    // The whole collection is copied before it is returned, elements included.
                    return (java.util.Collection) Util.copyObject(_result, _orb());
                } catch (Throwable _ex) {
                    Throwable _exception = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exception instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException)_exception;
                    else throw Util.wrapException(_exception);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Overloaded with the three-argument form below, so its wire name spells out both parameter
     * types to tell the overloads apart.
     */
    public String getScoreboardContent(com.alvilin.client.persistence.common.ID id, com.alvilin.data.HttpRequestModel model)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        // The mangled name carries the ID and HttpRequestModel types; if the
                        // parameter list changes, this name and the one used in the local branch
                        // must change with it.
                        org.omg.CORBA.portable.OutputStream _out = _request("getScoreboardContent__com_alvilin_client_persistence_common_ID__com_alvilin_data_HttpRequestModel", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(id,(idClass == null ? (idClass = classForName("com.alvilin.client.persistence.common.ID")) : idClass));
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(model,(httpRequestModelClass == null ? (httpRequestModelClass = classForName("com.alvilin.data.HttpRequestModel")) : httpRequestModelClass));
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                        // The String result is a value type here, so it is read with read_value
                        // rather than read_string.
                        String _result = (String)_in.read_value((stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass));
                        return _result;
                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException)_in.read_value((alraNoExceptionClass == null ? (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")) : alraNoExceptionClass));
                        else throw new java.rmi.UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        continue;
                    }
                } catch (org.omg.CORBA.SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            }
            else {
                // The local lookup uses the same mangled name as the remote request, so both paths
                // identify the same overload.
                ServantObject _so = _servant_preinvoke("getScoreboardContent__com_alvilin_client_persistence_common_ID__com_alvilin_data_HttpRequestModel", scoreboardAPIInterfaceClass == null ? (scoreboardAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.ScoreboardAPIInterface")) : scoreboardAPIInterfaceClass);
                if (_so == null) {
                    continue;
                }
                try {
                    // Util.copyObjects copies id and model in one pass, so objects shared between
                    // them stay shared in the copies, as after marshalling.
                    java.lang.Object copies[] = Util.copyObjects(new java.lang.Object[]{ id, model }, _orb());
                    id = (com.alvilin.client.persistence.common.ID)copies[0];
                    model = (com.alvilin.data.HttpRequestModel)copies[1];
                    // The copies replace the parameters before the servant is called.
                    String _result = ((com.alvilin.server.ejb.api.ScoreboardAPIInterface) _so.servant).getScoreboardContent(id, model);
                    return _result;
                } catch (Throwable _ex) {
                    Throwable _exception = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exception instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException)_exception;
                    else throw Util.wrapException(_exception);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Asks whether the scoreboard with id is exposed to the current user under the given
     * versioning context; no user is passed, so the servant decides that from its own side.
     */
    public boolean isScoreboardExposedToCurrentUser(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        // context is written before id, matching the parameter order.
                        org.omg.CORBA.portable.OutputStream _out = _request("isScoreboardExposedToCurrentUser", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(context,(versioningContextClass == null ? (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")) : versioningContextClass));
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(id,(idClass == null ? (idClass = classForName("com.alvilin.client.persistence.common.ID")) : idClass));
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                        // The answer is a plain boolean, so no class lookup is needed to read it.
                        boolean _result = _in.read_boolean();
                        return _result;
                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException)_in.read_value((alraNoExceptionClass == null ? (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")) : alraNoExceptionClass));
                        else throw new java.rmi.UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        continue;
                    }
                } catch (org.omg.CORBA.SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            }
            else {
                // Checked against ScoreboardAPIInterface, where this operation is declared.
                ServantObject _so = _servant_preinvoke("isScoreboardExposedToCurrentUser", scoreboardAPIInterfaceClass == null ? (scoreboardAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.ScoreboardAPIInterface")) : scoreboardAPIInterfaceClass);
                if (_so == null) {
                    continue;
                }
                try {
                    // context and id are copied together so any objects they share are still
                    // shared by the copies.
                    java.lang.Object copies[] = Util.copyObjects(new java.lang.Object[]{ context, id }, _orb());
                    context = (com.alvilin.client.persistence.common.versioning.VersioningContext)copies[0];
                    id = (com.alvilin.client.persistence.common.ID)copies[1];
                    boolean _result = ((com.alvilin.server.ejb.api.ScoreboardAPIInterface) _so.servant).isScoreboardExposedToCurrentUser(context, id);
                    return _result;
                } catch (Throwable _ex) {
                    Throwable _exception = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exception instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException)_exception;
                    else throw Util.wrapException(_exception);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Same as the two-argument overload plus a Reference, which is written first to match the
     * parameter order.
     */
    public String getScoreboardContent(com.alvilin.client.persistence.common.Reference reference, com.alvilin.client.persistence.common.ID id, com.alvilin.data.HttpRequestModel model)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        // This wire name adds the Reference type ahead of the ID and
                        // HttpRequestModel types, which keeps it distinct from the two-argument
                        // overload.
                        org.omg.CORBA.portable.OutputStream _out = _request("getScoreboardContent__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_common_ID__com_alvilin_data_HttpRequestModel", true);
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(reference,(referenceClass == null ? (referenceClass = classForName("com.alvilin.client.persistence.common.Reference")) : referenceClass));
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(id,(idClass == null ? (idClass = classForName("com.alvilin.client.persistence.common.ID")) : idClass));
                        ((org.omg.CORBA_2_3.portable.OutputStream) _out).write_value(model,(httpRequestModelClass == null ? (httpRequestModelClass = classForName("com.alvilin.data.HttpRequestModel")) : httpRequestModelClass));
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                        String _result = (String)_in.read_value((stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass));
                        return _result;
                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        // As in the other scoreboard methods, only the AlraNoException id is
                        // turned back into that exception.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException)_in.read_value((alraNoExceptionClass == null ? (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")) : alraNoExceptionClass));
                        else throw new java.rmi.UnexpectedException(_id);
                    } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                        continue;
                    }
                } catch (org.omg.CORBA.SystemException _ex) {
                    throw Util.mapSystemException(_ex);
                } finally {
                    _releaseReply(_in);
                }
            }
            else {
                ServantObject _so = _servant_preinvoke("getScoreboardContent__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_common_ID__com_alvilin_data_HttpRequestModel", scoreboardAPIInterfaceClass == null ? (scoreboardAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.ScoreboardAPIInterface")) : scoreboardAPIInterfaceClass);
                if (_so == null) {
                    continue;
                }
                try {
                    // All three arguments are copied in one pass so shared references among
                    // reference, id and model survive; the copies come back in the same order,
                    // index 0 to 2.
                    java.lang.Object copies[] = Util.copyObjects(new java.lang.Object[]{ reference, id, model }, _orb());
                    reference = (com.alvilin.client.persistence.common.Reference)copies[0];
                    id = (com.alvilin.client.persistence.common.ID)copies[1];
                    model = (com.alvilin.data.HttpRequestModel)copies[2];
                    // The servant sees only the copies, never the caller's objects.
                    String _result = ((com.alvilin.server.ejb.api.ScoreboardAPIInterface) _so.servant).getScoreboardContent(reference, id, model);
                    return _result;
                } catch (Throwable _ex) {
                    Throwable _exception = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exception instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException)_exception;
                    else throw Util.wrapException(_exception);
                } finally {
                    // Releases the servant whether the call returned or threw.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

}
