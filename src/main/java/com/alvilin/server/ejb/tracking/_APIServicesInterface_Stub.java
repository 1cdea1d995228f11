/*
 * Acts as the client-side proxy for the tracking API bean over RMI-IIOP. Each business and
 * EJBObject method either calls a servant in the same ORB directly or sends a CORBA request to the
 * remote object. Each such method runs one loop. When Util.isLocal is true, it brackets the
 * servant call with _servant_preinvoke and _servant_postinvoke and copies arguments, results and
 * exceptions to keep pass-by-value semantics. Otherwise it marshals the arguments with _request,
 * sends them with _invoke and unmarshals the reply. Declared exceptions come back as copies or
 * from ApplicationException replies by repository ID, remarshal requests restart the loop, and
 * CORBA system exceptions become RemoteException. The static Class fields are a lazily filled
 * cache that all methods and instances share through classFor.
 */
package com.alvilin.server.ejb.tracking;

import java.io.Serializable;
import java.rmi.UnexpectedException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extends the ORB stub base, so _request, _invoke, _releaseReply, _orb and the servant pre/post
 * hooks come from the delegate bound to this stub. An instance can only make calls once the ORB
 * has connected it to an object reference. Implementing APIServicesInterface lets callers treat
 * the stub as the bean's remote interface.
 */
public class _APIServicesInterface_Stub extends Stub implements APIServicesInterface {

    /**
     * Repository IDs this stub reports through _ids: the tracking interface first, then
     * javax.ejb.EJBObject. The ORB compares them when checking whether the reference supports a
     * given type, for example during narrowing.
     */
    private static final String[] _type_ids = {
            "RMI:com.alvilin.server.ejb.tracking.APIServicesInterface:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000"};

    /**
     * Class objects looked up on first use through the pattern field != null ? field : (field =
     * classFor(name)). The fields are neither volatile nor synchronized, so two threads can both
     * miss and both call classFor. Each stores the Class that Class.forName returns for the same
     * name through the same loader, so the race costs only an extra lookup.
     */
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class trackingDataClass;
    static Class loadResultClass;
    static Class alraNoExceptionClass;
    static Class apiServicesInterfaceClass;
    static Class trackingDefinitionClass;
    static Class stringClass;
    static Class loadTraceClass;
    static Class idClass;
    static Class setClass;
    static Class dataTransferErrorsClass;
    static Class listClass;
    static Class collectionClass;
    static Class mapClass;

    /**
     * Required by the ORB object base; returning _type_ids makes the reference advertise both the
     * tracking interface and EJBObject.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Sends one ID to the bean's archiveSnapshot operation and returns nothing. The only
     * application exception it rethrows as itself is AlraNoException; other failures reach the
     * caller through Util.wrapException, UnexpectedException or Util.mapSystemException.
     */
    public void archiveSnapshot(com.alvilin.client.persistence.common.ID id)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // The loop repeats only when _servant_preinvoke yields null or the ORB raises
        // RemarshalException; every other path returns or throws. A retry therefore reruns the
        // local check and marshals the argument again from scratch.
        while (true) {
            // Asked again on every pass of the loop, so a retry can take the remote branch instead
            // of the local one.
            if (Util.isLocal(this)) {
                // The operation name and the expected servant class let the ORB check that the
                // servant implements APIServicesInterface before handing it over. A ServantObject
                // obtained here must be released by _servant_postinvoke, which the finally block
                // below does.
                ServantObject _so = _servant_preinvoke("archiveSnapshot", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                // A null ServantObject means no local servant can serve this call, so the loop
                // starts over instead of casting a null servant.
                if (_so == null)
                    continue;
                try {
                    // The ID is copied through the ORB before the servant sees it, so changes the
                    // servant makes to its argument do not leak back into the caller's object,
                    // just as with a remote call.
                    com.alvilin.client.persistence.common.ID _id0 = (com.alvilin.client.persistence.common.ID) Util.copyObject(id, _orb());
                    ((APIServicesInterface) _so.servant).archiveSnapshot(_id0);
                    // The servant's own return ends the call, but the finally block still runs
                    // _servant_postinvoke before control leaves.
                    return;
                } catch (Throwable _ex) {
                    // The exception is copied as well, so the caller never shares an instance with
                    // the servant. Only the declared AlraNoException is rethrown as it stands.
                    // Anything else goes through Util.wrapException and surfaces in the form a
                    // remote caller would get.
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    // Runs on success and on every exception, so each successful preinvoke is
                    // matched by exactly one release of the servant.
                    _servant_postinvoke(_so);
                }
            }
            // Declared outside the inner try so the finally block can release it. It stays null on
            // a normal return because this void operation never reads the reply; in that case
            // _releaseReply receives null.
            InputStream _in = null;
            try {
                try {
                    // The second argument asks for a response, so _invoke waits for the reply even
                    // though there is no return value, and application exceptions can still come
                    // back. The cast to the CORBA 2.3 stream is what makes write_value available.
                    OutputStream _out = (OutputStream) _request("archiveSnapshot", true);
                    // Marshals the ID as a value type of the named class. The order of the write
                    // calls is the order in which the server reads the parameters, so it must
                    // follow the method signature.
                    _out.write_value(id, idClass != null ? idClass : (idClass = classFor("com.alvilin.client.persistence.common.ID")));
                    // Sends the request and blocks for the reply. The returned stream is not kept,
                    // so nothing is read from a successful reply.
                    _invoke(_out);
                    return;
                } catch (ApplicationException _ex) {
                    // The reply stream of an application exception starts with the exception's
                    // repository ID, followed by the exception value itself. The ID is read first
                    // to decide which class to unmarshal.
                    _in = (InputStream) _ex.getInputStream();
                    // read_string consumes the ID, so the read_value below starts exactly at the
                    // exception body.
                    String _id = _in.read_string();
                    // Exception classes whose names end in Exception get an Ex suffix in their
                    // repository ID, and this is the ID of AlraNoException. Any other ID
                    // becomes an UnexpectedException carrying that ID.
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    // An ID that matches no declared exception still reaches the caller as a
                    // checked RemoteException subclass, with the ID as its message, rather than
                    // being dropped.
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                // CORBA system exceptions, such as a communication failure or a missing object,
                // are turned by the ORB utility into a java.rmi.RemoteException that is thrown in
                // their place.
                throw Util.mapSystemException(_ex);
            } finally {
                // Returns the reply stream to the ORB on every exit from the remote branch,
                // including a remarshal retry, so each pass of the loop starts with a fresh
                // request.
                _releaseReply(_in);
            }
        }
    }

    /**
     * Takes no arguments, so the remote request carries only the operation name and the reply
     * carries only the boolean.
     */
    public boolean areRepresentationActionsPending()
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("areRepresentationActionsPending", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    // A primitive result needs no copy, so the boolean is returned as it stands,
                    // unlike the object results of other methods that go through Util.copyObject.
                    boolean result = ((APIServicesInterface) _so.servant).areRepresentationActionsPending();
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    // With no argument to write as a value, the plain portable OutputStream type
                    // is enough and no cast to the CORBA 2.3 stream is made.
                    org.omg.CORBA.portable.OutputStream _out = _request("areRepresentationActionsPending", true);
                    // This time the reply stream is kept, because the result is read from it;
                    // holding it in _in also lets the finally block release it after the read.
                    _in = (InputStream) _invoke(_out);
                    // IDL boolean maps one to one onto the Java boolean, so the value needs no
                    // conversion.
                    boolean result = _in.read_boolean();
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Loads a class by name with Class.forName, which uses this stub's class loader. A
     * ClassNotFoundException becomes a NoClassDefFoundError with the same message, an unchecked
     * Error, so the lazy lookups need no throws clause for it. In the remote branches the Error is
     * not caught, because those catches cover only CORBA exceptions.
     */
    static Class classFor(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Triggers deleteAllErrors on the bean and returns the int it reports, unchanged by the stub.
     */
    public int deleteAllErrors()
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("deleteAllErrors", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    // There is no argument to copy and the int result is returned as it stands, so
                    // in this branch only a servant exception is copied.
                    int result = ((APIServicesInterface) _so.servant).deleteAllErrors();
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("deleteAllErrors", true);
                    _in = (InputStream) _invoke(_out);
                    // IDL long is 32 bits and maps to Java int, so read_long yields exactly the
                    // servant's int. For example, a result of 42 is written as a 32-bit long and
                    // read back as 42, with no widening to a Java long.
                    int result = _in.read_long();
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Sends a List to deleteErrors and returns the int the servant reports.
     */
    public int deleteErrors(List list)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("deleteErrors", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    // The whole List is copied, elements included, so the servant gets its own
                    // list. Changes it makes to the list or its elements do not reach the caller's
                    // objects.
                    List _list0 = (List) Util.copyObject(list, _orb());
                    int result = ((APIServicesInterface) _so.servant).deleteErrors(_list0);
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    OutputStream _out = (OutputStream) _request("deleteErrors", true);
                    // write_value takes a Serializable, so the List is cast first. A null list
                    // passes the cast, while a list whose class is not Serializable fails here
                    // with ClassCastException before the request is invoked.
                    _out.write_value((Serializable) list, listClass != null ? listClass : (listClass = classFor("java.util.List")));
                    _in = (InputStream) _invoke(_out);
                    int result = _in.read_long();
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Fetches a DataTransferErrors object for the given index pair. The stub checks neither index,
     * so any pair, including a start above the end, goes to the servant as given.
     */
    public com.alvilin.server.core.DataTransferErrors getDataTransferErrors(int startIndex, int endIndex)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("getDataTransferErrors", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    // The servant's result is copied before being returned, so the caller never
                    // holds the servant's own object. The copy happens inside the try, so a
                    // failure while copying is handled like a servant exception.
                    com.alvilin.server.core.DataTransferErrors result = (com.alvilin.server.core.DataTransferErrors) Util.copyObject(((APIServicesInterface) _so.servant).getDataTransferErrors(startIndex, endIndex), _orb());
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("getDataTransferErrors", true);
                    // The two ints go out as IDL longs in signature order, startIndex and then
                    // endIndex. Swapping the writes would swap the arguments on the server side
                    // without raising any error.
                    _out.write_long(startIndex);
                    _out.write_long(endIndex);
                    _in = (InputStream) _invoke(_out);
                    // read_value with the expected class unmarshals the value type and the cast
                    // narrows it; a null value sent by the server reads back as null.
                    com.alvilin.server.core.DataTransferErrors result = (com.alvilin.server.core.DataTransferErrors) _in.read_value(dataTransferErrorsClass != null ? dataTransferErrorsClass : (dataTransferErrorsClass = classFor("com.alvilin.server.core.DataTransferErrors")));
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Both branches hand the caller its own Set: the local one through Util.copyObject and the
     * remote one by unmarshalling.
     */
    public Set getDatabaseReservedWords()
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("getDatabaseReservedWords", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    // Copying the Set also copies its elements, so the caller can change the
                    // returned set freely without touching the servant's state.
                    Set result = (Set) Util.copyObject(((APIServicesInterface) _so.servant).getDatabaseReservedWords(), _orb());
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("getDatabaseReservedWords", true);
                    _in = (InputStream) _invoke(_out);
                    // The Set is read against the declared interface type, while the concrete
                    // class comes from the marshalled data, so the caller receives whatever Set
                    // implementation the server sent.
                    Set result = (Set) _in.read_value(setClass != null ? setClass : (setClass = classFor("java.util.Set")));
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Under the Java-to-IDL mapping, the getter getEJBHome becomes the attribute accessor
     * _get_EJBHome, which is the operation name both branches use.
     */
    public EJBHome getEJBHome()
            throws java.rmi.RemoteException {
        while (true) {
            if (Util.isLocal(this)) {
                // Local dispatch for this method checks the servant against javax.ejb.EJBObject,
                // the interface that declares it, and not against APIServicesInterface.
                ServantObject _so = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classFor("javax.ejb.EJBObject")));
                if (_so == null)
                    continue;
                try {
                    EJBHome result = (EJBHome) Util.copyObject(((EJBObject) _so.servant).getEJBHome(), _orb());
                    return result;
                } catch (Throwable _ex) {
                    // getEJBHome declares no application exception, so every servant failure, once
                    // copied, goes straight through Util.wrapException.
                    throw Util.wrapException((Throwable) Util.copyObject(_ex, _orb()));
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            // Only portable stream methods are needed here, so the plain portable InputStream type
            // is used and no cast is made.
            org.omg.CORBA.portable.InputStream _in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("_get_EJBHome", true);
                    _in = _invoke(_out);
                    // The home is read as a CORBA object reference through read_Object with a
                    // class, so the caller gets a stub for the home rather than a copied value.
                    EJBHome result = (EJBHome) _in.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classFor("javax.ejb.EJBHome")));
                    return result;
                } catch (ApplicationException _ex) {
                    _in = _ex.getInputStream();
                    String _id = _in.read_string();
                    // With no declared exceptions, any application exception ID counts as
                    // unexpected.
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Maps to the attribute accessor _get_handle. The mapping lowers the first letter of the
     * property name, so getHandle yields handle, while getEJBHome keeps EJBHome because its first
     * two letters are both upper case.
     */
    public Handle getHandle()
            throws java.rmi.RemoteException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classFor("javax.ejb.EJBObject")));
                if (_so == null)
                    continue;
                try {
                    // The Handle returned by the servant is passed through Util.copyObject before
                    // return, like every object result in this class.
                    Handle result = (Handle) Util.copyObject(((EJBObject) _so.servant).getHandle(), _orb());
                    return result;
                } catch (Throwable _ex) {
                    throw Util.wrapException((Throwable) Util.copyObject(_ex, _orb()));
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("_get_handle", true);
                    _in = (InputStream) _invoke(_out);
                    // Handle is read as an abstract interface: the stream says whether the server
                    // sent an object reference or a value, and read_abstract_interface returns
                    // whichever arrived, narrowed to Handle.
                    Handle result = (Handle) _in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = classFor("javax.ejb.Handle")));
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * First of the two getLoadStatus overloads, taking an ID. Overloaded methods get operation
     * names mangled with their parameter types, so this one travels as
     * getLoadStatus__com_alvilin_client_persistence_common_ID and the server can tell the
     * overloads apart.
     */
    public com.alvilin.client.persistence.tracking.LoadTrace getLoadStatus(com.alvilin.client.persistence.common.ID euid)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                // The preinvoke uses the same mangled name as the remote request, so local and
                // remote dispatch agree on which overload is meant.
                ServantObject _so = _servant_preinvoke("getLoadStatus__com_alvilin_client_persistence_common_ID", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    // Both the ID going in and the LoadTrace coming out are copied, so caller and
                    // servant never share either object.
                    com.alvilin.client.persistence.common.ID _id0 = (com.alvilin.client.persistence.common.ID) Util.copyObject(euid, _orb());
                    com.alvilin.client.persistence.tracking.LoadTrace result = (com.alvilin.client.persistence.tracking.LoadTrace) Util.copyObject(((APIServicesInterface) _so.servant).getLoadStatus(_id0), _orb());
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    OutputStream _out = (OutputStream) _request("getLoadStatus__com_alvilin_client_persistence_common_ID", true);
                    _out.write_value(euid, idClass != null ? idClass : (idClass = classFor("com.alvilin.client.persistence.common.ID")));
                    _in = (InputStream) _invoke(_out);
                    com.alvilin.client.persistence.tracking.LoadTrace result = (com.alvilin.client.persistence.tracking.LoadTrace) _in.read_value(loadTraceClass != null ? loadTraceClass : (loadTraceClass = classFor("com.alvilin.client.persistence.tracking.LoadTrace")));
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * String overload of getLoadStatus. A Java String parameter maps to the IDL boxed value
     * CORBA::WStringValue, which gives the mangled operation name
     * getLoadStatus__CORBA_WStringValue.
     */
    public com.alvilin.client.persistence.tracking.LoadTrace getLoadStatus(String processingTrackingRepresentationEuid)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("getLoadStatus__CORBA_WStringValue", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    // The String argument reaches the servant without Util.copyObject, and sharing
                    // it is harmless because Java strings are immutable; only the LoadTrace result
                    // is copied.
                    com.alvilin.client.persistence.tracking.LoadTrace result = (com.alvilin.client.persistence.tracking.LoadTrace) Util.copyObject(((APIServicesInterface) _so.servant).getLoadStatus(processingTrackingRepresentationEuid), _orb());
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    OutputStream _out = (OutputStream) _request("getLoadStatus__CORBA_WStringValue", true);
                    // The String is written as a boxed value rather than a plain wstring, matching
                    // the WStringValue in the operation name; a value box can also carry null.
                    _out.write_value(processingTrackingRepresentationEuid, stringClass != null ? stringClass : (stringClass = classFor("java.lang.String")));
                    _in = (InputStream) _invoke(_out);
                    com.alvilin.client.persistence.tracking.LoadTrace result = (com.alvilin.client.persistence.tracking.LoadTrace) _in.read_value(loadTraceClass != null ? loadTraceClass : (loadTraceClass = classFor("com.alvilin.client.persistence.tracking.LoadTrace")));
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Sends a type signature string and returns the int the servant computes for it.
     */
    public int getMaxColumnsForType(String typeSignature)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("getMaxColumnsForType", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    // Neither the immutable String argument nor the primitive int result needs
                    // copying, so this branch calls Util.copyObject only for an exception.
                    int result = ((APIServicesInterface) _so.servant).getMaxColumnsForType(typeSignature);
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    OutputStream _out = (OutputStream) _request("getMaxColumnsForType", true);
                    // Uses the same boxed-value encoding of String as the String overload of
                    // getLoadStatus, so a null typeSignature travels as a null value.
                    _out.write_value(typeSignature, stringClass != null ? stringClass : (stringClass = classFor("java.lang.String")));
                    _in = (InputStream) _invoke(_out);
                    int result = _in.read_long();
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Maps to the attribute accessor _get_primaryKey. Its result type is Object, so the key can be
     * of any type the servant returns.
     */
    public Object getPrimaryKey()
            throws java.rmi.RemoteException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classFor("javax.ejb.EJBObject")));
                if (_so == null)
                    continue;
                try {
                    // The key is copied whatever its type, so a mutable key object from the
                    // servant is never shared with the caller.
                    Object result = Util.copyObject(((EJBObject) _so.servant).getPrimaryKey(), _orb());
                    return result;
                } catch (Throwable _ex) {
                    throw Util.wrapException((Throwable) Util.copyObject(_ex, _orb()));
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            org.omg.CORBA.portable.InputStream _in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("_get_primaryKey", true);
                    _in = _invoke(_out);
                    // A result typed Object travels as a CORBA any, so Util.readAny reads the type
                    // information and then the value it describes, and returns that as a Java
                    // object.
                    Object result = Util.readAny(_in);
                    return result;
                } catch (ApplicationException _ex) {
                    _in = _ex.getInputStream();
                    String _id = _in.read_string();
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Decides identity by asking the target servant through isIdentical; the stub itself makes no
     * comparison.
     */
    public boolean isIdentical(EJBObject obj)
            throws java.rmi.RemoteException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classFor("javax.ejb.EJBObject")));
                if (_so == null)
                    continue;
                try {
                    // The other EJBObject goes through Util.copyObject like any argument. For a
                    // remote object this connects a reference rather than cloning the object, so
                    // the servant can still compare identity.
                    EJBObject _obj0 = (EJBObject) Util.copyObject(obj, _orb());
                    boolean result = ((EJBObject) _so.servant).isIdentical(_obj0);
                    return result;
                } catch (Throwable _ex) {
                    throw Util.wrapException((Throwable) Util.copyObject(_ex, _orb()));
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            org.omg.CORBA.portable.InputStream _in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("isIdentical", true);
                    // The argument is an object reference, so it is written with
                    // Util.writeRemoteObject, which sends a reference to the object instead of a
                    // serialized copy.
                    Util.writeRemoteObject(_out, obj);
                    _in = _invoke(_out);
                    boolean result = _in.read_boolean();
                    return result;
                } catch (ApplicationException _ex) {
                    _in = _ex.getInputStream();
                    String _id = _in.read_string();
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Sends an ID and a Collection and returns the servant's Map; all three cross the boundary by
     * value.
     */
    public Map loadTasksByEuid(com.alvilin.client.persistence.common.ID euid, Collection eventTrackingRepresentationEuids)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("loadTasksByEuid", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    // Both arguments are copied in one Util.copyObjects call, which keeps any
                    // object reachable from both shared between the two copies, as it was between
                    // the caller's objects. Two separate copyObject calls would produce unrelated
                    // copies.
                    Object _args[] = Util.copyObjects(new Object[]{euid, eventTrackingRepresentationEuids}, _orb());
                    com.alvilin.client.persistence.common.ID _id0 = (com.alvilin.client.persistence.common.ID) _args[0];
                    Collection _eventTrackingRepresentationEuids1 = (Collection) _args[1];
                    Map result = (Map) Util.copyObject(((APIServicesInterface) _so.servant).loadTasksByEuid(_id0, _eventTrackingRepresentationEuids1), _orb());
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    OutputStream _out = (OutputStream) _request("loadTasksByEuid", true);
                    _out.write_value(euid, idClass != null ? idClass : (idClass = classFor("com.alvilin.client.persistence.common.ID")));
                    // Written after the ID to match the parameter order, with the same
                    // Serializable cast and ClassCastException rule as the List arguments. Because
                    // both values go into one request stream, an object reachable from both is
                    // marshalled once and referenced the second time.
                    _out.write_value((Serializable) eventTrackingRepresentationEuids, collectionClass != null ? collectionClass : (collectionClass = classFor("java.util.Collection")));
                    _in = (InputStream) _invoke(_out);
                    // The Map is read as a value, and its concrete class comes from the reply
                    // data.
                    Map result = (Map) _in.read_value(mapClass != null ? mapClass : (mapClass = classFor("java.util.Map")));
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Passes a TrackingData value to loadTrackingData and returns the LoadResult the servant
     * builds for it.
     */
    public com.alvilin.api.tracking.LoadResult loadTrackingData(com.alvilin.api.tracking.data.TrackingData trackingData)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("loadTrackingData", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    // The whole TrackingData graph is copied before the servant runs, so the
                    // servant works on its own objects and any changes it makes are not seen by
                    // the caller.
                    com.alvilin.api.tracking.data.TrackingData _trackingData0 = (com.alvilin.api.tracking.data.TrackingData) Util.copyObject(trackingData, _orb());
                    com.alvilin.api.tracking.LoadResult result = (com.alvilin.api.tracking.LoadResult) Util.copyObject(((APIServicesInterface) _so.servant).loadTrackingData(_trackingData0), _orb());
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    OutputStream _out = (OutputStream) _request("loadTrackingData", true);
                    _out.write_value(trackingData, trackingDataClass != null ? trackingDataClass : (trackingDataClass = classFor("com.alvilin.api.tracking.data.TrackingData")));
                    _in = (InputStream) _invoke(_out);
                    // loadTrackingDefinition caches the LoadResult class in the same field, so
                    // whichever of the two methods runs first fills it for both.
                    com.alvilin.api.tracking.LoadResult result = (com.alvilin.api.tracking.LoadResult) _in.read_value(loadResultClass != null ? loadResultClass : (loadResultClass = classFor("com.alvilin.api.tracking.LoadResult")));
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Has the same shape as loadTrackingData but takes a TrackingDefinition, whose class is cached
     * in its own field, trackingDefinitionClass.
     */
    public com.alvilin.api.tracking.LoadResult loadTrackingDefinition(com.alvilin.api.tracking.definition.TrackingDefinition trackingDefinition)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("loadTrackingDefinition", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    com.alvilin.api.tracking.definition.TrackingDefinition _trackingDefinition0 = (com.alvilin.api.tracking.definition.TrackingDefinition) Util.copyObject(trackingDefinition, _orb());
                    com.alvilin.api.tracking.LoadResult result = (com.alvilin.api.tracking.LoadResult) Util.copyObject(((APIServicesInterface) _so.servant).loadTrackingDefinition(_trackingDefinition0), _orb());
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    OutputStream _out = (OutputStream) _request("loadTrackingDefinition", true);
                    _out.write_value(trackingDefinition, trackingDefinitionClass != null ? trackingDefinitionClass : (trackingDefinitionClass = classFor("com.alvilin.api.tracking.definition.TrackingDefinition")));
                    _in = (InputStream) _invoke(_out);
                    com.alvilin.api.tracking.LoadResult result = (com.alvilin.api.tracking.LoadResult) _in.read_value(loadResultClass != null ? loadResultClass : (loadResultClass = classFor("com.alvilin.api.tracking.LoadResult")));
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * EJBObject remove, whose declared checked exception is javax.ejb.RemoveException rather than
     * AlraNoException, so both branches test for that class instead.
     */
    public void remove()
            throws java.rmi.RemoteException, javax.ejb.RemoveException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classFor("javax.ejb.EJBObject")));
                if (_so == null)
                    continue;
                try {
                    ((EJBObject) _so.servant).remove();
                    return;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    // A copied RemoveException is rethrown as it stands. Any other throwable,
                    // including a runtime exception from the servant, goes through
                    // Util.wrapException.
                    if (_exCopy instanceof javax.ejb.RemoveException)
                        throw (javax.ejb.RemoveException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("remove", true);
                    // As in the other void operations, the reply is not read, so _in is set only
                    // on the application-exception path.
                    _invoke(_out);
                    return;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    // Matches the repository ID of javax.ejb.RemoveException, the only exception
                    // this operation declares besides RemoteException; the value that follows is
                    // unmarshalled as that class.
                    if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        throw (javax.ejb.RemoveException) _in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classFor("javax.ejb.RemoveException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Counterpart of archiveSnapshot with the same handling of the ID, sent as the restoreSnapshot
     * operation. It returns nothing and reads no reply data on success.
     */
    public void restoreSnapshot(com.alvilin.client.persistence.common.ID id)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("restoreSnapshot", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    com.alvilin.client.persistence.common.ID _id0 = (com.alvilin.client.persistence.common.ID) Util.copyObject(id, _orb());
                    ((APIServicesInterface) _so.servant).restoreSnapshot(_id0);
                    return;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    OutputStream _out = (OutputStream) _request("restoreSnapshot", true);
                    _out.write_value(id, idClass != null ? idClass : (idClass = classFor("com.alvilin.client.persistence.common.ID")));
                    _invoke(_out);
                    return;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Sends a Set of users and an ID to saveUserMappings, the Set first and the ID second in both
     * branches.
     */
    public void saveUserMappings(Set users, com.alvilin.client.persistence.common.ID euid)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("saveUserMappings", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    // The two arguments are copied together in Util.copyObjects, so if the ID
                    // object is also reachable from the Set, the servant's copies keep that link.
                    Object _args[] = Util.copyObjects(new Object[]{users, euid}, _orb());
                    Set _users0 = (Set) _args[0];
                    com.alvilin.client.persistence.common.ID _id1 = (com.alvilin.client.persistence.common.ID) _args[1];
                    ((APIServicesInterface) _so.servant).saveUserMappings(_users0, _id1);
                    return;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    OutputStream _out = (OutputStream) _request("saveUserMappings", true);
                    // The Set is written before the ID, in signature order. Reversing the writes
                    // would no longer match the order in which the server reads the parameters.
                    _out.write_value((Serializable) users, setClass != null ? setClass : (setClass = classFor("java.util.Set")));
                    _out.write_value(euid, idClass != null ? idClass : (idClass = classFor("com.alvilin.client.persistence.common.ID")));
                    _invoke(_out);
                    return;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Calls scheduleAllErrorsForReprocessing with no arguments and returns its int. Apart from the
     * operation name, it follows deleteAllErrors step for step.
     */
    public int scheduleAllErrorsForReprocessing()
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("scheduleAllErrorsForReprocessing", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    int result = ((APIServicesInterface) _so.servant).scheduleAllErrorsForReprocessing();
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _out = _request("scheduleAllErrorsForReprocessing", true);
                    _in = (InputStream) _invoke(_out);
                    int result = _in.read_long();
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }

    /**
     * Follows deleteErrors step for step under the operation name scheduleErrorsForReprocessing.
     * Locally the List is copied with its elements; remotely it is cast to Serializable, and the
     * int comes back through read_long.
     */
    public int scheduleErrorsForReprocessing(List list)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject _so = _servant_preinvoke("scheduleErrorsForReprocessing", apiServicesInterfaceClass != null ? apiServicesInterfaceClass : (apiServicesInterfaceClass = classFor("com.alvilin.server.ejb.tracking.APIServicesInterface")));
                if (_so == null)
                    continue;
                try {
                    List _list0 = (List) Util.copyObject(list, _orb());
                    int result = ((APIServicesInterface) _so.servant).scheduleErrorsForReprocessing(_list0);
                    return result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
            InputStream _in = null;
            try {
                try {
                    OutputStream _out = (OutputStream) _request("scheduleErrorsForReprocessing", true);
                    // A null list is written as a null value, so the servant receives null; the
                    // stub substitutes no empty list.
                    _out.write_value((Serializable) list, listClass != null ? listClass : (listClass = classFor("java.util.List")));
                    _in = (InputStream) _invoke(_out);
                    int result = _in.read_long();
                    return result;
                } catch (ApplicationException _ex) {
                    _in = (InputStream) _ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) _in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classFor("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rm) {
                    // the request is sent again
                }
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        }
    }
}
