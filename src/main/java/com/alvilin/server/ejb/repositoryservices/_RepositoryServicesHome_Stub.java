/*
 * Client-side RMI-IIOP proxy for the RepositoryServicesHome remote interface. Each method first
 * asks Util.isLocal whether the target servant runs in the same ORB process. If it does not, the
 * method sends the call through a marshalled request, reads the reply, and turns an exception
 * reply into the declared checked exception or an UnexpectedException. If it does, the method
 * calls the servant directly between _servant_preinvoke and _servant_postinvoke, copying values
 * with Util.copyObject to keep pass-by-value semantics. A RemarshalException, or a null servant
 * from preinvoke, makes the method call itself again, and the static Class fields cache classes
 * loaded on demand for all methods.
 */
package com.alvilin.server.ejb.repositoryservices;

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

public class _RepositoryServicesHome_Stub extends Stub implements RepositoryServicesHome {

    /**
     * Repository ids for this remote interface and for its EJBHome supertype, most derived first;
     * the ORB matches a remote object's type against these.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.repositoryservices.RepositoryServicesHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000"
    };

    /**
     * Returns the shared static array itself rather than a new one on each call.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the cache-or-load
     * expressions in every method need no try/catch of their own.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Overload of EJBHome.remove taking a primary key; its operation name carries the parameter
     * type so the server can tell it apart from remove(Handle).
     */
    public void remove(Object _arg0) throws RemoteException, RemoveException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                OutputStream _out = _request("remove__java_lang_Object", true);
                // The argument is declared as Object, so writeAny sends it with its type
                // information and the receiver can rebuild the concrete key type.
                Util.writeAny(_out, _arg0);
                _invoke(_out);
                return;
            } catch (ApplicationException _aex) {
                try {
                    _in = (org.omg.CORBA_2_3.portable.InputStream) _aex.getInputStream();
                    // The reply starts with the repository id of the thrown exception
                    String _id = _in.read_string();
                    // RemoveException is the only declared application exception here; a reply
                    // carrying any other id becomes an UnexpectedException that names that id.
                    if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        throw (RemoveException) _in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    throw new UnexpectedException(_id);
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } catch (RemarshalException _rm) {
                // The ORB asks for the request to be marshalled again; calling the method anew
                // retries with the same argument and repeats the local-or-remote decision.
                remove(_arg0);
                return;
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                // _in stays null on a normal return because this call reads no reply body; it is
                // set only when an exception reply was opened.
                _releaseReply(_in);
            }
        } else {
            // The servant is looked up against EJBHome because remove is declared there rather
            // than on the bean's own home interface.
            ServantObject _so = _servant_preinvoke("remove__java_lang_Object", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            // A null ServantObject means the local shortcut cannot be used for this call; the
            // recursive call checks isLocal again and may go remote.
            if (_so == null) {
                remove(_arg0);
                return;
            }
            try {
                // The servant gets a copy of the argument, so it cannot change an object the
                // caller still holds.
                Object _arg0_copy = Util.copyObject(_arg0, _orb());
                ((EJBHome) _so.servant).remove(_arg0_copy);
            } catch (Throwable ex) {
                // The exception is copied as well, so the caller receives its own instance; only
                // RemoveException keeps its type, and anything else is thrown in the form
                // Util.wrapException returns.
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof RemoveException)
                    throw (RemoveException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                // Runs after each successful preinvoke, whether the servant call returned or
                // threw, so every preinvoke is paired with a postinvoke.
                _servant_postinvoke(_so);
            }
            return;
        }
    }

    /**
     * Same flow as remove(Object), but the argument is a Handle.
     */
    public void remove(Handle _arg0) throws RemoteException, RemoveException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                OutputStream _out = _request("remove__javax_ejb_Handle", true);
                // Handle travels as an abstract interface, so writeAbstractObject may send it
                // either as an object reference or as a value.
                Util.writeAbstractObject(_out, _arg0);
                _invoke(_out);
                return;
            } catch (ApplicationException _aex) {
                try {
                    _in = (org.omg.CORBA_2_3.portable.InputStream) _aex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        throw (RemoveException) _in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    throw new UnexpectedException(_id);
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } catch (RemarshalException _rm) {
                remove(_arg0);
                return;
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(_in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("remove__javax_ejb_Handle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if (_so == null) {
                remove(_arg0);
                return;
            }
            try {
                Object _arg0_copy = Util.copyObject(_arg0, _orb());
                ((EJBHome) _so.servant).remove((Handle) _arg0_copy);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof RemoveException)
                    throw (RemoveException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
            return;
        }
    }

    /**
     * Read-only EJBHome property, sent to the server as the attribute getter _get_EJBMetaData.
     */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                OutputStream _out = _request("_get_EJBMetaData", true);
                _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                // The metadata arrives as a value type and is read with the EJBMetaData class,
                // loaded on first use.
                EJBMetaData _result = (EJBMetaData) _in.read_value(ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
                return _result;
            } catch (ApplicationException _aex) {
                try {
                    _in = (org.omg.CORBA_2_3.portable.InputStream) _aex.getInputStream();
                    String _id = _in.read_string();
                    // No application exception is declared for this call, so any exception id in
                    // the reply ends as UnexpectedException.
                    throw new UnexpectedException(_id);
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } catch (RemarshalException _rm) {
                return getEJBMetaData();
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(_in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("_get_EJBMetaData", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if (_so == null) return getEJBMetaData();
            try {
                EJBMetaData _result = ((EJBHome) _so.servant).getEJBMetaData();
                // On the local path the servant's result is copied before it is returned, matching
                // what a remote caller would receive.
                return (EJBMetaData) Util.copyObject(_result, _orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Same pattern as getEJBMetaData, for the home handle attribute.
     */
    public HomeHandle getHomeHandle() throws RemoteException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                OutputStream _out = _request("_get_homeHandle", true);
                _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                // Read as an abstract interface, matching how handles are written in
                // remove(Handle).
                HomeHandle _result = (HomeHandle) _in.read_abstract_interface(homeHandleClass != null ? homeHandleClass : (homeHandleClass = loadClass("javax.ejb.HomeHandle")));
                return _result;
            } catch (ApplicationException _aex) {
                try {
                    _in = (org.omg.CORBA_2_3.portable.InputStream) _aex.getInputStream();
                    String _id = _in.read_string();
                    throw new UnexpectedException(_id);
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } catch (RemarshalException _rm) {
                return getHomeHandle();
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(_in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("_get_homeHandle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if (_so == null) return getHomeHandle();
            try {
                HomeHandle _result = ((EJBHome) _so.servant).getHomeHandle();
                return (HomeHandle) Util.copyObject(_result, _orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Asks the home for a bean instance and returns a reference to its RepositoryServices remote
     * interface.
     */
    public RepositoryServices create() throws RemoteException, CreateException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                OutputStream _out = _request("create", true);
                _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                // The reply carries an object reference, not a value, so read_Object returns a
                // stub narrowed to RepositoryServices.
                RepositoryServices _result = (RepositoryServices) _in.read_Object(repositoryServicesClass != null ? repositoryServicesClass : (repositoryServicesClass = loadClass("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                return _result;
            } catch (ApplicationException _aex) {
                try {
                    _in = (org.omg.CORBA_2_3.portable.InputStream) _aex.getInputStream();
                    String _id = _in.read_string();
                    // A reply with the CreateException id is turned back into that checked
                    // exception; every other id becomes UnexpectedException.
                    if (_id.equals("IDL:javax/ejb/CreateEx:1.0"))
                        throw (CreateException) _in.read_value(createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException")));
                    throw new UnexpectedException(_id);
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } catch (RemarshalException _rm) {
                return create();
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(_in);
            }
        } else {
            // Unlike the inherited EJBHome operations, create is declared on
            // RepositoryServicesHome, so preinvoke uses that interface's class.
            ServantObject _so = _servant_preinvoke("create", repositoryServicesHomeClass != null ? repositoryServicesHomeClass : (repositoryServicesHomeClass = loadClass("com.alvilin.server.ejb.repositoryservices.RepositoryServicesHome")));
            if (_so == null) return create();
            try {
                RepositoryServices _result = ((RepositoryServicesHome) _so.servant).create();
                return (RepositoryServices) Util.copyObject(_result, _orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                // CreateException is the only checked type rethrown unchanged from the local
                // servant; anything else goes through Util.wrapException.
                if (exCopy instanceof CreateException)
                    throw (CreateException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Each of these Class fields is null until the first method that needs it loads the class
     * through loadClass, and is reused after that.
     */
    static Class removeExceptionClass;
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    static Class repositoryServicesClass;
    static Class createExceptionClass;
    static Class repositoryServicesHomeClass;
}
