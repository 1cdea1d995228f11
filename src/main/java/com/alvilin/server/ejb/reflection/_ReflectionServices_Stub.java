/*
 * Client-side RMI-IIOP stub that carries ReflectionServices and EJBObject calls either over the
 * ORB to a remote object or directly to a servant in the same ORB. Each public method except _ids
 * runs the same loop, asking Util.isLocal on every pass which path to take. The remote path writes
 * the arguments into a request, invokes it and reads the reply, turning a user-exception reply
 * back into the declared checked exception. The local path borrows the servant through
 * _servant_preinvoke, passes it copies of the arguments and returns a copy of the result, so
 * caller and servant never share mutable objects. The static Class fields are a lazily filled
 * lookup cache shared by all methods.
 */
package com.alvilin.server.ejb.reflection;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Extends javax.rmi.CORBA.Stub, whose ObjectImpl base supplies _request, _invoke, _releaseReply,
 * _servant_preinvoke, _servant_postinvoke and _orb. These all go through the stub's delegate, so
 * the stub has to be connected to an ORB before any business method is called.
 */
public class _ReflectionServices_Stub extends Stub implements ReflectionServices {
    /**
     * Repository ids returned by _ids, the ReflectionServices interface first and its EJBObject
     * base second; ObjectImpl._is_a checks a requested id against this list, so the strings must
     * match the ids of the remote interfaces.
     */
    private static final String[] typeIds = {
            "RMI:com.alvilin.server.ejb.reflection.ReflectionServices:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Each Class field starts null and is filled the first time a method needs it, through the
     * ternary at the point of use, then reused by every later call on any instance.
     */
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class versioningContextClass;
    /**
     * Expected type for every String argument and for the String result of getClassMetaData.
     */
    static Class stringClass;
    /**
     * Expected type used only when a reply carries the AlraNoException repository id and the
     * exception value has to be read.
     */
    static Class alraNoExceptionClass;
    /**
     * Type handed to _servant_preinvoke for the ReflectionServices operations; the EJBObject
     * operations pass ejbObjectClass instead.
     */
    static Class reflectionServicesClass;
    /**
     * Holds the runtime class of Class[], looked up by its binary array name, so the paramTypes
     * argument of invoke is written as a value of that array type.
     */
    static Class classArrayClass;
    /**
     * Holds the runtime class of Object[], used as the expected type when the paramValues argument
     * of invoke is written.
     */
    static Class objectArrayClass;
    /**
     * Expected type for reading the getJarsAndClasses result; the concrete Map class comes from
     * the value's own type information in the stream.
     */
    static Class mapClass;

    /**
     * Returns the shared static array itself, so a caller that changes an element changes the ids
     * every instance of this stub reports.
     */
    public String[] _ids() {
        return typeIds;
    }


    /**
     * Gives the array arguments of invoke the Serializable type expected by write_value. Arrays
     * are always Serializable and null passes any cast, so the cast cannot fail for the arguments
     * it is given.
     */
    private Serializable castArray(Object objects) {
        return (Serializable)objects;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the lookups
     * can sit inside expressions with no try block; only the message of the original exception is
     * kept.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Remote path writes context then className and reads a String back; local path copies both
     * arguments together and returns the servant's String as is, since Strings are immutable.
     * Declared AlraNoException survives both paths, every other failure reaches the caller as a
     * RemoteException.
     */
    public String getClassMetaData(VersioningContext context, String className) throws RemoteException, AlraNoException {
        // The loop is left only by a return or a throw; a remarshal or a missing local servant
        // falls through to the next pass.
        while (true) {
            // Checked again on each pass, so a retry can switch from the remote path to the local
            // one or back.
            if (!Util.isLocal(this)) {
                final String result;
                InputStream _is = null;
                try {
                    // The true flag asks for a reply; the operation name must match what the
                    // receiving skeleton dispatches on.
                    org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("getClassMetaData", true);
                    // Arguments are written in parameter order and the server reads them in that
                    // same order, so reordering these writes would hand it the wrong values.
                    _os.write_value(context, versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    _os.write_value(className, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                    // Sends the request and waits for the reply; a user-exception reply arrives as
                    // ApplicationException and a location forward as RemarshalException instead of
                    // a stream.
                    _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                    result = (String)_is.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                    return result;
                }
                catch (ApplicationException _ex) {
                    // Reading the exception body can itself fail, so this inner try sends such a
                    // SystemException through the same mapping as the outer handler.
                    try {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        // The reply body begins with the exception's repository id, which must be
                        // read before the value. Only the id matched below turns back into
                        // AlraNoException. Any other id reaches the caller as
                        // UnexpectedException carrying that id.
                        String _id = _is.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException)_is.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                        }
                        else {
                            throw new UnexpectedException(_id);
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                }
                catch (RemarshalException _rm) {
                    // retry the request
                }
                catch (SystemException ex) {
                    // mapSystemException converts the CORBA system exception into the matching
                    // RemoteException type, for example OBJECT_NOT_EXIST into
                    // NoSuchObjectException, so callers only see what the interface declares.
                    throw Util.mapSystemException(ex);
                }
                finally {
                    // Runs on the return path as well, so the reply stream is released only after
                    // the result has been read from it; in the exception path _is is the stream
                    // taken from the ApplicationException.
                    _releaseReply(_is);
                }
            }
            else {
                // Asks the ORB for the local servant, naming the operation and the type the
                // servant must have; a null answer sends the loop round again, where Util.isLocal
                // is asked afresh.
                ServantObject so = _servant_preinvoke("getClassMetaData", reflectionServicesClass != null ? reflectionServicesClass : (reflectionServicesClass = classForName("com.alvilin.server.ejb.reflection.ReflectionServices")));
                if (so == null) {
                    // no local servant; retry
                    continue;
                }
                try {
                    // Copying the arguments as one group keeps the RMI pass-by-value rule while
                    // preserving any sharing between them, so the servant cannot change the
                    // caller's VersioningContext.
                    Object[] objects = new Object[]{context, className};
                    objects = Util.copyObjects(objects, _orb());
                    VersioningContext context_copy = (VersioningContext)objects[0];
                    String className_copy = (String)objects[1];
                    String _result = ((ReflectionServices)so.servant).getClassMetaData(context_copy, className_copy);
                    return _result;
                }
                catch (Throwable ex) {
                    // The exception is copied so the caller never holds the servant's own
                    // instance. A declared AlraNoException is rethrown as-is. Anything else is
                    // mapped by wrapException to the client-side exception that RMI would raise
                    // for it.
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                    } else {
                        throw Util.wrapException(exCopy);
                    }
                }
                finally {
                    // Must follow every preinvoke that returned a servant, and runs whether the
                    // call returned or threw.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * EJBObject accessor with no arguments and no declared application exception, so any
     * user-exception reply becomes UnexpectedException carrying the reply's id.
     */
    public EJBHome getEJBHome() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                final EJBHome result;
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    // Java-to-IDL maps a getter to an IDL attribute, so the operation is named in
                    // the _get_ accessor form rather than after the method.
                    _is = _invoke(_request("_get_EJBHome", true));
                    // read_Object with a class reads an object reference and returns it as a stub
                    // of that class, so the caller gets a remote home, not a value.
                    result = (EJBHome)_is.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
                    return result;
                }
                catch (ApplicationException _ex) {
                    try {
                        _is = _ex.getInputStream();
                        String _id = _is.read_string();
                        throw new UnexpectedException(_id);
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                }
                catch (RemarshalException _rm) {
                    // retry the request
                }
                catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(_is);
                }
            }
            else {
                // These accessors belong to the EJBObject base interface, so the servant is
                // requested as an EJBObject.
                ServantObject so = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
                if (so == null) {
                    // no local servant; retry
                    continue;
                }
                try {
                    EJBHome _result = ((EJBObject)so.servant).getEJBHome();
                    // The home returned by the servant is copied, which for a remote object
                    // connects it rather than serializing it, before it reaches the caller.
                    _result = (EJBHome)Util.copyObject(_result, _orb());
                    return _result;
                }
                catch (Throwable ex) {
                    // Even undeclared exceptions are copied first; wrapException then turns the
                    // copy into the RemoteException the remote path would have produced.
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    throw Util.wrapException(exCopy);
                }
                finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * The Handle is unmarshalled as an abstract interface, so the reply may carry it either as an
     * object reference or as a serialized value.
     */
    public Handle getHandle() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                final Handle result;
                InputStream _is = null;
                try {
                    _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_request("_get_handle", true));
                    // read_abstract_interface reads a discriminator first and then either a
                    // reference or a value of the given class.
                    result = (Handle)_is.read_abstract_interface(handleClass != null ? handleClass : (handleClass = classForName("javax.ejb.Handle")));
                    return result;
                }
                catch (ApplicationException _ex) {
                    try {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        throw new UnexpectedException(_id);
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                }
                catch (RemarshalException _rm) {
                    // retry the request
                }
                catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(_is);
                }
            }
            else {
                // The servant is requested as EJBObject because getHandle is declared there, not
                // on ReflectionServices.
                ServantObject so = _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
                if (so == null) {
                    // no local servant; retry
                    continue;
                }
                try {
                    Handle _result = ((EJBObject)so.servant).getHandle();
                    // The servant's Handle is copied so the caller cannot change the servant's
                    // instance.
                    _result = (Handle)Util.copyObject(_result, _orb());
                    return _result;
                }
                catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    throw Util.wrapException(exCopy);
                }
                finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Takes a single argument, so the local path uses copyObject rather than copyObjects, and
     * copies the returned Map too, so caller and servant each hold their own map.
     */
    public Map getJarsAndClasses(VersioningContext context) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                final Map result;
                InputStream _is = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("getJarsAndClasses", true);
                    // Only the context is sent; a null context is written as a null value of the
                    // expected type.
                    _os.write_value(context, versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                    // The Map comes back as a serialized value, so the caller receives its own
                    // copy even on the remote path.
                    result = (Map)_is.read_value(mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
                    return result;
                }
                catch (ApplicationException _ex) {
                    try {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException)_is.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                        }
                        else {
                            throw new UnexpectedException(_id);
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                }
                catch (RemarshalException _rm) {
                    // retry the request
                }
                catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(_is);
                }
            }
            else {
                ServantObject so = _servant_preinvoke("getJarsAndClasses", reflectionServicesClass != null ? reflectionServicesClass : (reflectionServicesClass = classForName("com.alvilin.server.ejb.reflection.ReflectionServices")));
                if (so == null) {
                    // no local servant; retry
                    continue;
                }
                try {
                    // Copied before the call so the servant works on a separate context.
                    VersioningContext context_copy = (VersioningContext)Util.copyObject(context, _orb());
                    Map _result = ((ReflectionServices)so.servant).getJarsAndClasses(context_copy);
                    // The result map is copied before return; without this the caller would share
                    // the servant's map and any later change to it.
                    _result = (Map)Util.copyObject(_result, _orb());
                    return _result;
                }
                catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                    } else {
                        throw Util.wrapException(exCopy);
                    }
                }
                finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * The primary key is declared as Object, so the remote reply carries a CORBA any whose type
     * code tells readAny what to build.
     */
    public Object getPrimaryKey() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                final Object result;
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    // The operation name is the attribute accessor form of getPrimaryKey.
                    _is = _invoke(_request("_get_primaryKey", true));
                    result = Util.readAny(_is);
                    return result;
                }
                catch (ApplicationException _ex) {
                    try {
                        _is = _ex.getInputStream();
                        String _id = _is.read_string();
                        throw new UnexpectedException(_id);
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                }
                catch (RemarshalException _rm) {
                    // retry the request
                }
                catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(_is);
                }
            }
            else {
                // The servant is requested as EJBObject because getPrimaryKey belongs to that base
                // interface.
                ServantObject so = _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
                if (so == null) {
                    // no local servant; retry
                    continue;
                }
                try {
                    Object _result = ((EJBObject)so.servant).getPrimaryKey();
                    // The key is copied so the caller cannot change the servant's own key object.
                    _result = Util.copyObject(_result, _orb());
                    return _result;
                }
                catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    throw Util.wrapException(exCopy);
                }
                finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Sends five arguments in parameter order and reads an Object result as an any. Both array
     * arguments go through castArray; on the local path all five are copied in one group, so an
     * object that sits in two slots of paramValues still sits in two slots of the copy as one
     * object.
     */
    public Object invoke(VersioningContext context, String className, String methodName, Class[] paramTypes, Object[] paramValues) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                final Object result;
                InputStream _is = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("invoke", true);
                    _os.write_value(context, versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    _os.write_value(className, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                    _os.write_value(methodName, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                    // Written as a value of runtime type Class[]; each element is itself
                    // marshalled as a class description.
                    _os.write_value(castArray(paramTypes), classArrayClass != null ? classArrayClass : (classArrayClass = classForName("[Ljava.lang.Class;")));
                    // Each element of paramValues is marshalled with its own runtime type, so
                    // every element has to be serializable or remote.
                    _os.write_value(castArray(paramValues), objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;")));
                    _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                    // The result type is unknown until the reply arrives, so it is read as an any,
                    // as in getPrimaryKey.
                    result = Util.readAny(_is);
                    return result;
                }
                catch (ApplicationException _ex) {
                    try {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException)_is.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                        }
                        else {
                            throw new UnexpectedException(_id);
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                }
                catch (RemarshalException _rm) {
                    // retry the request
                }
                catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(_is);
                }
            }
            else {
                ServantObject so = _servant_preinvoke("invoke", reflectionServicesClass != null ? reflectionServicesClass : (reflectionServicesClass = classForName("com.alvilin.server.ejb.reflection.ReflectionServices")));
                if (so == null) {
                    // no local servant; retry
                    continue;
                }
                try {
                    // All five arguments go into one array so copyObjects can keep shared
                    // references across them, for example the same object passed as two elements
                    // of paramValues.
                    Object[] objects = new Object[]{context, className, methodName, paramTypes, paramValues};
                    objects = Util.copyObjects(objects, _orb());
                    VersioningContext context_copy = (VersioningContext)objects[0];
                    String className_copy = (String)objects[1];
                    String methodName_copy = (String)objects[2];
                    Class[] paramTypes_copy = (Class[])objects[3];
                    Object[] paramValues_copy = (Object[])objects[4];
                    Object _result = ((ReflectionServices)so.servant).invoke(context_copy, className_copy, methodName_copy, paramTypes_copy, paramValues_copy);
                    // The result is copied as well, so a mutable return value is not shared with
                    // the servant.
                    _result = Util.copyObject(_result, _orb());
                    return _result;
                }
                catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                    } else {
                        throw Util.wrapException(exCopy);
                    }
                }
                finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * The result is a primitive boolean read with read_boolean, so neither path needs to copy it.
     */
    public boolean isArray(VersioningContext context, String className) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                final boolean result;
                InputStream _is = null;
                try {
                    // Same argument shape as getClassMetaData: context first, then className.
                    org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("isArray", true);
                    _os.write_value(context, versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    _os.write_value(className, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                    _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                    result = _is.read_boolean();
                    return result;
                }
                catch (ApplicationException _ex) {
                    try {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException)_is.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                        }
                        else {
                            throw new UnexpectedException(_id);
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                }
                catch (RemarshalException _rm) {
                    // retry the request
                }
                catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(_is);
                }
            }
            else {
                ServantObject so = _servant_preinvoke("isArray", reflectionServicesClass != null ? reflectionServicesClass : (reflectionServicesClass = classForName("com.alvilin.server.ejb.reflection.ReflectionServices")));
                if (so == null) {
                    // no local servant; retry
                    continue;
                }
                try {
                    Object[] objects = new Object[]{context, className};
                    objects = Util.copyObjects(objects, _orb());
                    VersioningContext context_copy = (VersioningContext)objects[0];
                    String className_copy = (String)objects[1];
                    // The boolean result needs no copy before it is returned.
                    boolean _result = ((ReflectionServices)so.servant).isArray(context_copy, className_copy);
                    return _result;
                }
                catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                    } else {
                        throw Util.wrapException(exCopy);
                    }
                }
                finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Sends context, className1 and className2 in that order and returns a primitive boolean, so
     * only the arguments are copied on the local path.
     */
    public boolean isAssignableFrom(VersioningContext context, String className1, String className2) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                final boolean result;
                InputStream _is = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("isAssignableFrom", true);
                    _os.write_value(context, versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // The server reads the two names in this order, so swapping these writes would
                    // swap the arguments it receives.
                    _os.write_value(className1, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                    _os.write_value(className2, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                    _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_os);
                    result = _is.read_boolean();
                    return result;
                }
                catch (ApplicationException _ex) {
                    try {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException)_is.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                        }
                        else {
                            throw new UnexpectedException(_id);
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                }
                catch (RemarshalException _rm) {
                    // retry the request
                }
                catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(_is);
                }
            }
            else {
                ServantObject so = _servant_preinvoke("isAssignableFrom", reflectionServicesClass != null ? reflectionServicesClass : (reflectionServicesClass = classForName("com.alvilin.server.ejb.reflection.ReflectionServices")));
                if (so == null) {
                    // no local servant; retry
                    continue;
                }
                try {
                    // Both names and the context are copied as one group before the call.
                    Object[] objects = new Object[]{context, className1, className2};
                    objects = Util.copyObjects(objects, _orb());
                    VersioningContext context_copy = (VersioningContext)objects[0];
                    String className1_copy = (String)objects[1];
                    String className2_copy = (String)objects[2];
                    boolean _result = ((ReflectionServices)so.servant).isAssignableFrom(context_copy, className1_copy, className2_copy);
                    return _result;
                }
                catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                    } else {
                        throw Util.wrapException(exCopy);
                    }
                }
                finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Takes another EJBObject, which travels as a remote reference, so plain CORBA streams suffice
     * and no value types are involved.
     */
    public boolean isIdentical(EJBObject object) throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                final boolean result;
                org.omg.CORBA.portable.InputStream _is = null;
                try {
                    org.omg.CORBA.portable.OutputStream _os = _request("isIdentical", true);
                    // writeRemoteObject marshals the argument as an object reference (a remote
                    // object is exported first if needed), not as a serialized value.
                    Util.writeRemoteObject(_os, object);
                    _is = _invoke(_os);
                    result = _is.read_boolean();
                    return result;
                }
                catch (ApplicationException _ex) {
                    try {
                        _is = _ex.getInputStream();
                        String _id = _is.read_string();
                        throw new UnexpectedException(_id);
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                }
                catch (RemarshalException _rm) {
                    // retry the request
                }
                catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(_is);
                }
            }
            else {
                // isIdentical is declared on EJBObject, so the servant is requested as that type.
                ServantObject so = _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
                if (so == null) {
                    // no local servant; retry
                    continue;
                }
                try {
                    // For a remote object copyObject yields a connected reference rather than a
                    // serialized copy.
                    EJBObject object_copy = (EJBObject)Util.copyObject(object, _orb());
                    boolean _result = ((EJBObject)so.servant).isIdentical(object_copy);
                    return _result;
                }
                catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    throw Util.wrapException(exCopy);
                }
                finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Has no arguments and no result; its declared checked exception is RemoveException, so that
     * is the only repository id turned back into a typed exception.
     */
    public void remove() throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    // The reply carries no data, so its stream is not kept and _is is set only
                    // when a user exception is read.
                    _invoke(_request("remove", true));
                    return;
                }
                catch (ApplicationException _ex) {
                    try {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        // Matches the repository id of javax.ejb.RemoveException; any other id
                        // becomes UnexpectedException.
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (RemoveException)_is.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
                        }
                        else {
                            throw new UnexpectedException(_id);
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                }
                catch (RemarshalException _rm) {
                    // retry the request
                }
                catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(_is);
                }
            }
            else {
                ServantObject so = _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
                if (so == null) {
                    // no local servant; retry
                    continue;
                }
                // No arguments to copy, so the servant is called directly.
                try {
                    ((EJBObject)so.servant).remove();
                    return;
                }
                catch (Throwable ex) {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    // A declared RemoveException copy is rethrown unchanged; everything else goes
                    // through wrapException.
                    if (exCopy instanceof RemoveException) {
                        throw (RemoveException)exCopy;
                    } else {
                        throw Util.wrapException(exCopy);
                    }
                }
                finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Sends the context and a String and expects no result; the only declared application
     * exception is AlraNoException, handled as in the other ReflectionServices methods.
     */
    public void testManagedAssetURL(VersioningContext context, String url) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _is = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_request("testManagedAssetURL", true);
                    _os.write_value(context, versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    _os.write_value(url, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                    // Only success or an exception matters here, so the reply stream is not read.
                    _invoke(_os);
                    return;
                }
                catch (ApplicationException _ex) {
                    try {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _is.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException)_is.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                        }
                        else {
                            throw new UnexpectedException(_id);
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                }
                catch (RemarshalException _rm) {
                    // retry the request
                }
                catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(_is);
                }
            } else {
                ServantObject so = _servant_preinvoke("testManagedAssetURL", reflectionServicesClass != null ? reflectionServicesClass : (reflectionServicesClass = classForName("com.alvilin.server.ejb.reflection.ReflectionServices")));
                if (so == null) {
                    // no local servant; retry
                    continue;
                }
                try {
                    // Both arguments are copied together before the servant sees them, so it
                    // cannot change the caller's context.
                    Object[] objects = new Object[]{context, url};
                    objects = Util.copyObjects(objects, _orb());
                    VersioningContext context_copy = (VersioningContext)objects[0];
                    String url_copy = (String)objects[1];
                    ((ReflectionServices)so.servant).testManagedAssetURL(context_copy, url_copy);
                    return;
                }
                catch (Throwable ex) {
                    // The exception is copied before its type is tested, so the caller never
                    // receives the servant's own instance.
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                    } else {
                        throw Util.wrapException(exCopy);
                    }
                }
                finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }
}
