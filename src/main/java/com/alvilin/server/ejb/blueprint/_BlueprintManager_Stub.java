/*
 * Forwards each BlueprintManager and EJBObject call either over IIOP to a remote bean or directly
 * to a servant in the same ORB. Every method runs one loop, and Util.isLocal picks the path on
 * each pass. The remote path marshals the arguments into a request, invokes it, then unmarshals
 * either the reply or a declared exception. The local path borrows the servant through
 * _servant_preinvoke, hands it copies of the arguments and returns a copy of the result. The loop
 * repeats only when the ORB asks for remarshalling or the servant cannot be borrowed; the static
 * Class fields are filled lazily by loadClass and shared by every stub instance.
 */
package com.alvilin.server.ejb.blueprint;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintSession;

import java.io.Serializable;
import java.net.URL;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Map;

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

/**
 * RMI-IIOP client stub for BlueprintManager. Remote calls go through the ORB and are sent again
 * when the ORB asks for remarshalling; calls to a co-located servant pass copies of the arguments.
 */
public class _BlueprintManager_Stub extends Stub implements BlueprintManager {
    /**
     * Repository ids returned by _ids(), with the most derived interface first and EJBObject
     * second. The ORB compares against these when the reference is narrowed or tested with _is_a.
     */
    private static final String[] _type_ids = {"RMI:com.alvilin.server.ejb.blueprint.BlueprintManager:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"};
    /**
     * Class objects handed to the stream value methods and to _servant_preinvoke. Each starts null
     * and is set the first time a method needs it. After that the same Class is reused by every
     * stub instance.
     */
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class urlClass;
    static Class stringClass;
    static Class blueprintSessionClass;
    static Class alraNoExceptionClass;
    static Class blueprintManagerClass;
    static Class listClass;
    static Class versioningContextClass;
    static Class mapClass;
    static Class idClass;

    /**
     * Returns the shared _type_ids array itself rather than a copy, so writing into the returned
     * array would change the ids every stub reports.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Resolves a class by name with Class.forName. A missing class becomes NoClassDefFoundError,
     * which is unchecked, so the lazy ternary initialisers below need no try block. The error
     * message keeps the ClassNotFoundException text.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Returns the servant's list for a session and project namespace. The loop exits only by
     * return or throw. A repeat pass rebuilds the request, or the argument copies, from scratch,
     * so nothing from a failed attempt is reused.
     */
    public List getBlueprintProcesses(BlueprintSession session, String projectNamespace) throws RemoteException, AlraNoException {
while(true) {
        // True when this reference points at a servant in the same ORB. The check runs again on
        // each pass, so a reference that is no longer local after a failed preinvoke falls through
        // to the remote path.
        if(!Util.isLocal(this)) {
            // Stays null until a reply or exception stream is obtained, so the finally block gets
            // null when the request fails before any reply arrives.
            InputStream in = null;
            try {
                try {
                    // The true argument asks for a reply. The operation name is what the server
                    // dispatches on; this method is not overloaded, so the plain Java name is
                    // used.
                    OutputStream out = (OutputStream)_request("getBlueprintProcesses", true);
                    // Arguments are written as value types in parameter order, and the server
                    // reads them back in that same order. The Class gives the stream the declared
                    // type of each value.
                    out.write_value(session, blueprintSessionClass == null ? blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession") : blueprintSessionClass);
                    out.write_value(projectNamespace, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
                    in = (InputStream)_invoke(out);
                    // The reply body holds only the return value, read as a value of declared type
                    // List.
                    List _result = (List)in.read_value(listClass == null ? listClass = loadClass("java.util.List") : listClass);
                    return _result;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    // A declared exception's reply starts with that exception's repository id,
                    // which is read before the exception body.
                    String _id = in.read_string();
                    // AlraNoException is the only declared exception, so it is the only id
                    // decoded. The id uses the shortened Ex form of the Java name.
                    if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass == null ? alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException") : alraNoExceptionClass);
                    } else {
                    // Any other id becomes UnexpectedException, itself a RemoteException, with the
                    // id as its message.
                    throw new UnexpectedException(_id);
                    }
                } catch(RemarshalException ex) {
                    // The ORB asked for the request to be sent again, for example after a location
                    // forward. continue restarts the loop, so the arguments are marshalled into a
                    // fresh request.
                    continue;
                }
            } catch(SystemException ex) {
                // A CORBA system exception is turned into a RemoteException subclass, so callers
                // see the Java RMI exception types rather than CORBA ones.
                throw Util.mapSystemException(ex);
            } finally {
                // Runs on every exit from the remote path, continue included, so each attempt
                // gives back its reply stream before the next attempt starts.
                _releaseReply(in);
            }
        } else {
            // Asks the ORB for the co-located servant, naming the operation and the interface the
            // servant must implement. Each non-null result is matched by _servant_postinvoke in
            // the finally block.
            ServantObject so = _servant_preinvoke("getBlueprintProcesses", blueprintManagerClass == null ? blueprintManagerClass = loadClass("com.alvilin.server.ejb.blueprint.BlueprintManager") : blueprintManagerClass);
            if(so == null) {
               // Null means the servant cannot be called directly right now. The loop tries again
               // and re-checks isLocal, which may send the call down the remote path.
               continue;
            }
            try {
                // Copying both arguments in one copyObjects call keeps any object shared between
                // them shared in the copies. It also gives the servant the same by-value view a
                // remote call would, so changes it makes do not reach the caller's objects.
                Object[] args = Util.copyObjects(new Object[] {session, projectNamespace}, _orb());
                BlueprintSession sessionCopy = (BlueprintSession)args[0];
                String projectNamespaceCopy = (String)args[1];
                List _result = ((BlueprintManager)so.servant).getBlueprintProcesses(sessionCopy, projectNamespaceCopy);
                // The list is copied back through the ORB, so the caller holds no reference into
                // the servant's result.
                return (List)Util.copyObject(_result, _orb());
            } catch(Throwable ex) {
                // The servant's exception is copied as well. The instanceof test runs on the copy,
                // so a declared AlraNoException reaches the caller as that type.
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                // Any other throwable, such as a RemoteException or an unchecked exception, is
                // wrapped into the form a remote client would receive.
                throw Util.wrapException(exCopy);
            } finally {
                // Gives back the servant borrowed by _servant_preinvoke on every exit from the
                // local path, whether it returns or throws.
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Same flow as getBlueprintProcesses, with a session as the only argument and a List result.
     */
    public List getBlueprintProjects(BlueprintSession session) throws RemoteException, AlraNoException {
while(true) {
        if(!Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    // Only the session is marshalled; no other arguments follow it on the stream.
                    OutputStream out = (OutputStream)_request("getBlueprintProjects", true);
                    out.write_value(session, blueprintSessionClass == null ? blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession") : blueprintSessionClass);
                    in = (InputStream)_invoke(out);
                    // The List is read as a value, so the caller gets its own deserialized list.
                    List _result = (List)in.read_value(listClass == null ? listClass = loadClass("java.util.List") : listClass);
                    return _result;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass == null ? alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException") : alraNoExceptionClass);
                    } else {
                    throw new UnexpectedException(_id);
                    }
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                // System exceptions are mapped here exactly as in the other business methods.
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Borrows the servant against the BlueprintManager class, as all the business methods
            // do.
            ServantObject so = _servant_preinvoke("getBlueprintProjects", blueprintManagerClass == null ? blueprintManagerClass = loadClass("com.alvilin.server.ejb.blueprint.BlueprintManager") : blueprintManagerClass);
            if(so == null) {
               continue;
            }
            try {
                // With one argument, copyObject is used instead of copyObjects, since no other
                // argument could share references with it.
                BlueprintSession sessionCopy = (BlueprintSession)Util.copyObject(session, _orb());
                List _result = ((BlueprintManager)so.servant).getBlueprintProjects(sessionCopy);
                // The result list is copied before it is returned, for the same by-value reason as
                // the argument.
                return (List)Util.copyObject(_result, _orb());
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                // Non-declared throwables are wrapped, so a servant failure reaches the caller as
                // it would over the wire.
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Returns the bean's home. getEJBHome maps to a read-only attribute, so the operation is named
     * _get_EJBHome. EJBHome keeps its case because its first two letters are upper case.
     */
    public EJBHome getEJBHome() throws RemoteException {
while(true) {
        if(!Util.isLocal(this)) {
            // The base CORBA stream type is enough here, because only an object reference is read
            // back, not a value type.
            org.omg.CORBA.portable.InputStream in = null;
            try {
                try {
                    in = _invoke(_request("_get_EJBHome", true));
                    // The home is a remote object, so it arrives as an object reference.
                    // read_Object with the EJBHome class yields a stub for that interface rather
                    // than a copied value.
                    EJBHome _result = (EJBHome)in.read_Object(ejbHomeClass == null ? ejbHomeClass = loadClass("javax.ejb.EJBHome") : ejbHomeClass);
                    return _result;
                } catch(ApplicationException ex) {
                    in = ex.getInputStream();
                    String _id = in.read_string();
                    // Nothing is declared beyond RemoteException, so every application exception
                    // id becomes UnexpectedException.
                    throw new UnexpectedException(_id);
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            // The EJBObject methods borrow the servant against the EJBObject class instead of
            // BlueprintManager.
            ServantObject so = _servant_preinvoke("_get_EJBHome", ejbObjectClass == null ? ejbObjectClass = loadClass("javax.ejb.EJBObject") : ejbObjectClass);
            if(so == null) {
               continue;
            }
            try {
                EJBHome _result = ((EJBObject)so.servant).getEJBHome();
                // The returned home goes through copyObject like the business results, which for a
                // remote object connects a reference rather than copying state.
                return (EJBHome)Util.copyObject(_result, _orb());
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Fetches the bean's handle through the _get_handle attribute operation. The property name is
     * lower-cased because only the first letter of Handle is upper case.
     */
    public Handle getHandle() throws RemoteException {
while(true) {
        if(!Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    in = (InputStream)_invoke(_request("_get_handle", true));
                    // Handle is an abstract interface, so it can arrive either as an object
                    // reference or as a value. read_abstract_interface handles both cases, where
                    // read_value would not.
                    Handle _result = (Handle)in.read_abstract_interface(handleClass == null ? handleClass = loadClass("javax.ejb.Handle") : handleClass);
                    return _result;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    // No declared exceptions, so any application exception id is reported as
                    // UnexpectedException.
                    throw new UnexpectedException(_id);
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            // The handle is read from the EJBObject side of the servant.
            ServantObject so = _servant_preinvoke("_get_handle", ejbObjectClass == null ? ejbObjectClass = loadClass("javax.ejb.EJBObject") : ejbObjectClass);
            if(so == null) {
               continue;
            }
            try {
                Handle _result = ((EJBObject)so.servant).getHandle();
                // The handle is copied so the caller does not share the servant's instance.
                return (Handle)Util.copyObject(_result, _orb());
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Fetches the primary key, declared as Object. A Java Object is carried as a CORBA any that
     * records its own type, so it is read with Util.readAny.
     */
    public Object getPrimaryKey() throws RemoteException {
while(true) {
        if(!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                try {
                    in = _invoke(_request("_get_primaryKey", true));
                    // readAny restores whatever concrete type the server wrote, so no Class is
                    // supplied.
                    Object _result = Util.readAny(in);
                    return _result;
                } catch(ApplicationException ex) {
                    in = ex.getInputStream();
                    String _id = in.read_string();
                    throw new UnexpectedException(_id);
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            // The primary key comes from the EJBObject side of the servant.
            ServantObject so = _servant_preinvoke("_get_primaryKey", ejbObjectClass == null ? ejbObjectClass = loadClass("javax.ejb.EJBObject") : ejbObjectClass);
            if(so == null) {
               continue;
            }
            try {
                Object _result = ((EJBObject)so.servant).getPrimaryKey();
                // No cast is needed, because the declared result is Object.
                return Util.copyObject(_result, _orb());
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Asks whether another EJBObject reference denotes the same bean as this one.
     */
    public boolean isIdentical(EJBObject other) throws RemoteException {
while(true) {
        if(!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
                    // Util.writeRemoteObject sends the other bean as an object reference, so the
                    // server compares references rather than copies.
                    Util.writeRemoteObject(out, other);
                    in = _invoke(out);
                    // The reply carries a primitive boolean, read directly without a Class.
                    boolean _result = in.read_boolean();
                    return _result;
                } catch(ApplicationException ex) {
                    in = ex.getInputStream();
                    String _id = in.read_string();
                    throw new UnexpectedException(_id);
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so = _servant_preinvoke("isIdentical", ejbObjectClass == null ? ejbObjectClass = loadClass("javax.ejb.EJBObject") : ejbObjectClass);
            if(so == null) {
               continue;
            }
            try {
                // copyObject connects a remote object instead of copying its state, so the servant
                // still compares against a reference to the same bean.
                EJBObject otherCopy = (EJBObject)Util.copyObject(other, _orb());
                boolean _result = ((EJBObject)so.servant).isIdentical(otherCopy);
                // A primitive boolean needs no copy, so it is returned as is.
                return _result;
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Logs in with a server URL, user name and password, and returns the session the servant
     * creates. AlraNoException is the only checked failure besides RemoteException.
     */
    public BlueprintSession login(URL serverUrl, String username, String password) throws RemoteException, AlraNoException {
while(true) {
        if(!Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    // login is overloaded, so the operation name appends each parameter's IDL type
                    // after a double underscore. URL keeps its package path, and each String maps
                    // to CORBA WStringValue. The server dispatches on this exact string, which is
                    // what separates this overload from the four-argument form.
                    OutputStream out = (OutputStream)_request("login__java_net_URL__CORBA_WStringValue__CORBA_WStringValue", true);
                    out.write_value(serverUrl, urlClass == null ? urlClass = loadClass("java.net.URL") : urlClass);
                    out.write_value(username, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
                    // The password is written as a String value like the other two arguments,
                    // after username and in parameter order.
                    out.write_value(password, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
                    in = (InputStream)_invoke(out);
                    // The new session arrives as a value, so the caller receives its own
                    // BlueprintSession object.
                    BlueprintSession _result = (BlueprintSession)in.read_value(blueprintSessionClass == null ? blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession") : blueprintSessionClass);
                    return _result;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass == null ? alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException") : alraNoExceptionClass);
                    } else {
                    throw new UnexpectedException(_id);
                    }
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so = _servant_preinvoke("login__java_net_URL__CORBA_WStringValue__CORBA_WStringValue", blueprintManagerClass == null ? blueprintManagerClass = loadClass("com.alvilin.server.ejb.blueprint.BlueprintManager") : blueprintManagerClass);
            if(so == null) {
               continue;
            }
            try {
                // All three arguments are copied together, matching the by-value semantics of the
                // remote path.
                Object[] args = Util.copyObjects(new Object[] {serverUrl, username, password}, _orb());
                URL serverUrlCopy = (URL)args[0];
                String usernameCopy = (String)args[1];
                String passwordCopy = (String)args[2];
                BlueprintSession _result = ((BlueprintManager)so.servant).login(serverUrlCopy, usernameCopy, passwordCopy);
                // The session is copied so that state held by the servant is not shared with the
                // caller.
                return (BlueprintSession)Util.copyObject(_result, _orb());
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Same as the three-argument login, with a domain string added as the last parameter.
     */
    public BlueprintSession login(URL serverUrl, String username, String password, String domain) throws RemoteException, AlraNoException {
while(true) {
        if(!Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    // The extra __CORBA_WStringValue suffix compared with the three-argument name
                    // is what lets the server pick this overload.
                    OutputStream out = (OutputStream)_request("login__java_net_URL__CORBA_WStringValue__CORBA_WStringValue__CORBA_WStringValue", true);
                    out.write_value(serverUrl, urlClass == null ? urlClass = loadClass("java.net.URL") : urlClass);
                    out.write_value(username, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
                    out.write_value(password, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
                    // domain is written last, after password, matching its position in the
                    // parameter list.
                    out.write_value(domain, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
                    in = (InputStream)_invoke(out);
                    BlueprintSession _result = (BlueprintSession)in.read_value(blueprintSessionClass == null ? blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession") : blueprintSessionClass);
                    return _result;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass == null ? alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException") : alraNoExceptionClass);
                    } else {
                    throw new UnexpectedException(_id);
                    }
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so = _servant_preinvoke("login__java_net_URL__CORBA_WStringValue__CORBA_WStringValue__CORBA_WStringValue", blueprintManagerClass == null ? blueprintManagerClass = loadClass("com.alvilin.server.ejb.blueprint.BlueprintManager") : blueprintManagerClass);
            if(so == null) {
               continue;
            }
            try {
                // The four arguments are copied in one call, so strings or objects shared among
                // them stay shared in the copies.
                Object[] args = Util.copyObjects(new Object[] {serverUrl, username, password, domain}, _orb());
                URL serverUrlCopy = (URL)args[0];
                String usernameCopy = (String)args[1];
                String passwordCopy = (String)args[2];
                String domainCopy = (String)args[3];
                BlueprintSession _result = ((BlueprintManager)so.servant).login(serverUrlCopy, usernameCopy, passwordCopy, domainCopy);
                return (BlueprintSession)Util.copyObject(_result, _orb());
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Publishes a project to a destination server and returns the servant's String result.
     */
    public String publish(BlueprintSession session, VersioningContext versioningContext, ID projectId, String destinationServerUrl, boolean relativeFormat) throws RemoteException, AlraNoException {
while(true) {
        if(!Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = (OutputStream)_request("publish", true);
                    out.write_value(session, blueprintSessionClass == null ? blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession") : blueprintSessionClass);
                    out.write_value(versioningContext, versioningContextClass == null ? versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext") : versioningContextClass);
                    out.write_value(projectId, idClass == null ? idClass = loadClass("com.alvilin.client.persistence.common.ID") : idClass);
                    out.write_value(destinationServerUrl, stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
                    // The primitive boolean goes on the stream with write_boolean rather than as a
                    // value, so it needs no Class and cannot be null.
                    out.write_boolean(relativeFormat);
                    in = (InputStream)_invoke(out);
                    // The result is read as a value of class String, so a null result can be
                    // returned.
                    String _result = (String)in.read_value(stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass);
                    return _result;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass == null ? alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException") : alraNoExceptionClass);
                    } else {
                    throw new UnexpectedException(_id);
                    }
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so = _servant_preinvoke("publish", blueprintManagerClass == null ? blueprintManagerClass = loadClass("com.alvilin.server.ejb.blueprint.BlueprintManager") : blueprintManagerClass);
            if(so == null) {
               continue;
            }
            try {
                // relativeFormat is left out of the copied array because a primitive is already
                // passed by value.
                Object[] args = Util.copyObjects(new Object[] {session, versioningContext, projectId, destinationServerUrl}, _orb());
                BlueprintSession sessionCopy = (BlueprintSession)args[0];
                VersioningContext versioningContextCopy = (VersioningContext)args[1];
                ID projectIdCopy = (ID)args[2];
                String destinationServerUrlCopy = (String)args[3];
                String _result = ((BlueprintManager)so.servant).publish(sessionCopy, versioningContextCopy, projectIdCopy, destinationServerUrlCopy, relativeFormat);
                // The String result is returned without copyObject; strings are immutable, so the
                // caller cannot alter the servant's instance.
                return _result;
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Removes the bean. RemoveException is the declared failure and is decoded from its repository
     * id, just as AlraNoException is in the business methods.
     */
    public void remove() throws RemoteException, RemoveException {
while(true) {
        if(!Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    // There are no arguments and no result. The reply stream is not kept, so in is
                    // set only when an application exception arrives.
                    _invoke(_request("remove", true));
                    return;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    // Only this id is decoded into RemoveException; any other id becomes
                    // UnexpectedException.
                    if(_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                        throw (RemoveException)in.read_value(removeExceptionClass == null ? removeExceptionClass = loadClass("javax.ejb.RemoveException") : removeExceptionClass);
                    } else {
                    throw new UnexpectedException(_id);
                    }
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            // remove is an EJBObject method, so the servant is borrowed against the EJBObject
            // class.
            ServantObject so = _servant_preinvoke("remove", ejbObjectClass == null ? ejbObjectClass = loadClass("javax.ejb.EJBObject") : ejbObjectClass);
            if(so == null) {
               continue;
            }
            try {
                ((EJBObject)so.servant).remove();
                return;
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                // RemoveException is rethrown as its own type, and other throwables are wrapped.
                if(exCopy instanceof RemoveException)
                    throw (RemoveException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Sends a session, a versioning context and a project id map to the servant, and returns
     * nothing. Success is simply a reply without an exception.
     */
    public void subscribe(BlueprintSession session, VersioningContext context, Map projectIdMapping) throws RemoteException, AlraNoException {
while(true) {
        if(!Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = (OutputStream)_request("subscribe", true);
                    out.write_value(session, blueprintSessionClass == null ? blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession") : blueprintSessionClass);
                    out.write_value(context, versioningContextClass == null ? versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext") : versioningContextClass);
                    // write_value takes a Serializable, and Map does not extend it, so the map is
                    // cast. A map whose class is not Serializable fails here with
                    // ClassCastException before the request is sent.
                    out.write_value((Serializable)projectIdMapping, mapClass == null ? mapClass = loadClass("java.util.Map") : mapClass);
                    // The reply carries no value, so the stream returned by _invoke is not kept.
                    _invoke(out);
                    return;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass == null ? alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException") : alraNoExceptionClass);
                    } else {
                    throw new UnexpectedException(_id);
                    }
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so = _servant_preinvoke("subscribe", blueprintManagerClass == null ? blueprintManagerClass = loadClass("com.alvilin.server.ejb.blueprint.BlueprintManager") : blueprintManagerClass);
            if(so == null) {
               continue;
            }
            try {
                // The map is copied along with the other arguments, so entries the servant adds or
                // removes do not show up in the caller's map.
                Object[] args = Util.copyObjects(new Object[] {session, context, projectIdMapping}, _orb());
                BlueprintSession sessionCopy = (BlueprintSession)args[0];
                VersioningContext contextCopy = (VersioningContext)args[1];
                Map projectIdMappingCopy = (Map)args[2];
                ((BlueprintManager)so.servant).subscribe(sessionCopy, contextCopy, projectIdMappingCopy);
                return;
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Sends session, versioning context and project id, with no result; the flow matches update.
     */
    public void unsubscribe(BlueprintSession session, VersioningContext versioningContext, ID projectId) throws RemoteException, AlraNoException {
while(true) {
        if(!Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = (OutputStream)_request("unsubscribe", true);
                    out.write_value(session, blueprintSessionClass == null ? blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession") : blueprintSessionClass);
                    out.write_value(versioningContext, versioningContextClass == null ? versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext") : versioningContextClass);
                    // projectId is written as a value of its declared class, idClass.
                    out.write_value(projectId, idClass == null ? idClass = loadClass("com.alvilin.client.persistence.common.ID") : idClass);
                    // A reply without an exception means success, and nothing is read from it.
                    _invoke(out);
                    return;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass == null ? alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException") : alraNoExceptionClass);
                    } else {
                    throw new UnexpectedException(_id);
                    }
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so = _servant_preinvoke("unsubscribe", blueprintManagerClass == null ? blueprintManagerClass = loadClass("com.alvilin.server.ejb.blueprint.BlueprintManager") : blueprintManagerClass);
            if(so == null) {
               continue;
            }
            try {
                // The three arguments are copied together before the servant sees them.
                Object[] args = Util.copyObjects(new Object[] {session, versioningContext, projectId}, _orb());
                BlueprintSession sessionCopy = (BlueprintSession)args[0];
                VersioningContext versioningContextCopy = (VersioningContext)args[1];
                ID projectIdCopy = (ID)args[2];
                ((BlueprintManager)so.servant).unsubscribe(sessionCopy, versioningContextCopy, projectIdCopy);
                return;
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
}
    }

    /**
     * Sends session, versioning context and project id, with no result. The remote path returns as
     * soon as _invoke completes without an exception.
     */
    public void update(BlueprintSession session, VersioningContext versioningContext, ID projectId) throws RemoteException, AlraNoException {
while(true) {
        if(!Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = (OutputStream)_request("update", true);
                    out.write_value(session, blueprintSessionClass == null ? blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession") : blueprintSessionClass);
                    out.write_value(versioningContext, versioningContextClass == null ? versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext") : versioningContextClass);
                    out.write_value(projectId, idClass == null ? idClass = loadClass("com.alvilin.client.persistence.common.ID") : idClass);
                    // No return value is read; an error arrives only as ApplicationException or
                    // SystemException.
                    _invoke(out);
                    return;
                } catch(ApplicationException ex) {
                    in = (InputStream)ex.getInputStream();
                    String _id = in.read_string();
                    if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)in.read_value(alraNoExceptionClass == null ? alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException") : alraNoExceptionClass);
                    } else {
                    throw new UnexpectedException(_id);
                    }
                } catch(RemarshalException ex) {
                    continue;
                }
            } catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so = _servant_preinvoke("update", blueprintManagerClass == null ? blueprintManagerClass = loadClass("com.alvilin.server.ejb.blueprint.BlueprintManager") : blueprintManagerClass);
            if(so == null) {
               continue;
            }
            try {
                // Copying the three arguments in one call keeps any object reachable from more
                // than one of them shared in the copies.
                Object[] args = Util.copyObjects(new Object[] {session, versioningContext, projectId}, _orb());
                BlueprintSession sessionCopy = (BlueprintSession)args[0];
                VersioningContext versioningContextCopy = (VersioningContext)args[1];
                ID projectIdCopy = (ID)args[2];
                ((BlueprintManager)so.servant).update(sessionCopy, versioningContextCopy, projectIdCopy);
                return;
            } catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                // Gives back the borrowed servant whether update returns or throws.
                _servant_postinvoke(so);
            }
        }
}
    }

}
