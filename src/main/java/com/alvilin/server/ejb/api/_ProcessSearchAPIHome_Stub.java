/*
 * A client-side RMI-IIOP stub for the ProcessSearchAPIHome remote home. When Util.isLocal reports
 * a remote target, each method marshals a CORBA request under an operation name, invokes it and
 * unmarshals the reply. Otherwise it calls the colocated servant between _servant_preinvoke and
 * _servant_postinvoke. Both paths sit in an endless loop that is left only by a return or a throw.
 * Application exceptions in a reply are matched by repository id against the method's declared
 * checked exception. The static Class fields are lazily filled caches shared by all methods.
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

public class _ProcessSearchAPIHome_Stub extends Stub implements ProcessSearchAPIHome {
    /**
     * Repository ids handed to the ORB through _ids: the most-derived home interface first, then
     * its EJBHome base.
     */
    private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.api.ProcessSearchAPIHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000" };

    /**
     * Each cache starts null and is set on first use by loadClass inside a ternary. There is no
     * synchronization, so concurrent first calls may each load the class and store it.
     */
    static Class removeExceptionClass;
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    static Class processSearchAPIInterfaceClass;
    static Class createExceptionClass;
    static Class processSearchAPIHomeClass;

    /**
     * Returns the shared static array itself, so a caller that changes it changes it for every
     * instance.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so the ternary
     * initializers need no try blocks. Only the message is kept; the original exception is not
     * chained as a cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public ProcessSearchAPIInterface create() throws RemoteException, CreateException {
        // Retries until the call goes out remotely or a local servant is obtained.
        while(true) {
            // Remote path; when the target is colocated this block is skipped and the servant path
            // below runs instead.
            if (!Util.isLocal(this)) {
                // Declared outside the try so the finally can release whichever reply stream was
                // read, normal or exception. It stays null if _invoke throws before assigning.
                InputStream in = null;

                try {
                    try {
                        // The true flag marks the request as expecting a response.
                        OutputStream out = this._request("create", true);
                        in = (InputStream)this._invoke(out);
                        // Reading with the component interface class yields a typed reference to
                        // the created bean.
                        ProcessSearchAPIInterface result = (ProcessSearchAPIInterface)in.read_Object(processSearchAPIInterfaceClass != null ? processSearchAPIInterfaceClass : (processSearchAPIInterfaceClass = loadClass("com.alvilin.server.ejb.api.ProcessSearchAPIInterface")));
                        return result;
                    } catch (ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        // The body of an application exception reply begins with the repository id
                        // of the thrown exception.
                        String _id = in.read_string();
                        // Only the CreateException id is rebuilt as a checked exception; any other
                        // id becomes an UnexpectedException carrying that id string.
                        if (!_id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            throw new UnexpectedException(_id);
                        } else {
                            throw (CreateException)in.read_value(createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException")));
                        }
                    } catch (RemarshalException ex) {
                        // The ORB asks for the request to be sent again. The finally still
                        // releases the stream before the loop restarts and rechecks isLocal.
                        continue;
                    }
                } catch (SystemException ex) {
                    // Converts the CORBA system exception into the RemoteException form that the
                    // declared signature allows.
                    throw Util.mapSystemException(ex);
                } finally {
                    // Runs on return, on throw and on continue alike, so no reply stream is left
                    // held between retries.
                    this._releaseReply(in);
                }
            }

            // Asks the ORB for a local servant of the type declaring this operation. A null result
            // means none is usable now, and the loop goes round again.
            ServantObject so = this._servant_preinvoke("create", processSearchAPIHomeClass != null ? processSearchAPIHomeClass : (processSearchAPIHomeClass = loadClass("com.alvilin.server.ejb.api.ProcessSearchAPIHome")));
            if (so != null) {
                try {
                    // The result passes through Util.copyObject, so the caller does not share
                    // objects with the servant, as with a remote call.
                    return (ProcessSearchAPIInterface)Util.copyObject(((ProcessSearchAPIHome)so.servant).create(), this._orb());
                } catch (Throwable ex) {
                    // The thrown value is copied too. A CreateException is rethrown as is;
                    // anything else goes through Util.wrapException into its client-side form.
                    Throwable e = (Throwable)Util.copyObject(ex, this._orb());
                    if (!(e instanceof CreateException)) {
                        throw Util.wrapException(e);
                    } else {
                        throw (CreateException)e;
                    }
                } finally {
                    // Pairs with _servant_preinvoke on every outcome so the servant is released.
                    this._servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Declares no application exception, so any exception reply ends in an UnexpectedException.
     */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        while(true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;

                try {
                    try {
                        // The EJBMetaData getter is sent as the attribute operation
                        // "_get_EJBMetaData".
                        OutputStream out = this._request("_get_EJBMetaData", true);
                        in = (InputStream)this._invoke(out);
                        // Metadata arrives as a value type and is read with read_value against the
                        // cached EJBMetaData class.
                        EJBMetaData result = (EJBMetaData)in.read_value(ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
                        return result;
                    } catch (ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String _id = in.read_string();
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException ex) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(in);
                }
            }

            // EJBHome is passed as the expected servant type because that interface declares the
            // operation.
            ServantObject so = this._servant_preinvoke("_get_EJBMetaData", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if (so != null) {
                try {
                    return (EJBMetaData)Util.copyObject(((EJBHome)so.servant).getEJBMetaData(), this._orb());
                } catch (Throwable e) {
                    throw Util.wrapException((Throwable)Util.copyObject(e, this._orb()));
                } finally {
                    this._servant_postinvoke(so);
                }
            }
        }
    }

    public HomeHandle getHomeHandle() throws RemoteException {
        while(true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;

                try {
                    try {
                        OutputStream out = this._request("_get_homeHandle", true);
                        in = (InputStream)this._invoke(out);
                        // Read as an abstract interface, since a HomeHandle may arrive either as a
                        // value or as an object reference.
                        HomeHandle result = (HomeHandle)in.read_abstract_interface(homeHandleClass != null ? homeHandleClass : (homeHandleClass = loadClass("javax.ejb.HomeHandle")));
                        return result;
                    } catch (ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String _id = in.read_string();
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException ex) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(in);
                }
            }

            ServantObject so = this._servant_preinvoke("_get_homeHandle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if (so != null) {
                try {
                    return (HomeHandle)Util.copyObject(((EJBHome)so.servant).getHomeHandle(), this._orb());
                } catch (Throwable e) {
                    throw Util.wrapException((Throwable)Util.copyObject(e, this._orb()));
                } finally {
                    this._servant_postinvoke(so);
                }
            }
        }
    }

    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        while(true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;

                try {
                    try {
                        // The operation name carries the parameter type so the server can tell the
                        // two remove overloads apart.
                        OutputStream out = this._request("remove__java_lang_Object", true);
                        // The primary key may be of any type, so it is written as a CORBA any.
                        Util.writeAny(out, primaryKey);
                        // No reply value is read, so the stream stays null unless an exception
                        // reply arrives.
                        this._invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String _id = in.read_string();
                        if (!_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw new UnexpectedException(_id);
                        }

                        // Rebuilds the server's RemoveException from the value that follows its
                        // repository id.
                        throw (RemoveException)in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    } catch (RemarshalException ex) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(in);
                }
            }

            ServantObject so = this._servant_preinvoke("remove__java_lang_Object", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if (so != null) {
                try {
                    // The key is copied before reaching the servant, so changes the servant makes
                    // are not seen in the caller's object.
                    Object primaryKey_copy = Util.copyObject(primaryKey, this._orb());
                    ((EJBHome)so.servant).remove(primaryKey_copy);
                } catch (Throwable ex) {
                    // Only a RemoveException passes through unchanged; other throwables are
                    // wrapped as in create.
                    Throwable e = (Throwable)Util.copyObject(ex, this._orb());
                    if (!(e instanceof RemoveException)) {
                        throw Util.wrapException(e);
                    }

                    throw (RemoveException)e;
                } finally {
                    this._servant_postinvoke(so);
                }

                // Leaves after a successful local call; without this the loop would run the
                // removal again.
                return;
            }
        }
    }

    public void remove(Handle handle) throws RemoteException, RemoveException {
        while(true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;

                try {
                    try {
                        OutputStream out = this._request("remove__javax_ejb_Handle", true);
                        // A Handle may be a value or a reference, so it is marshalled as an
                        // abstract object.
                        Util.writeAbstractObject(out, handle);
                        this._invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String _id = in.read_string();
                        if (!_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw new UnexpectedException(_id);
                        }

                        // As in the other remove, only the RemoveException id is turned back into
                        // its checked exception.
                        throw (RemoveException)in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    } catch (RemarshalException ex) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(in);
                }
            }

            ServantObject so = this._servant_preinvoke("remove__javax_ejb_Handle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if (so != null) {
                try {
                    // The handle is copied before reaching the servant, so the caller's handle is
                    // not shared with it.
                    Handle handle_copy = (Handle)Util.copyObject(handle, this._orb());
                    ((EJBHome)so.servant).remove(handle_copy);
                } catch (Throwable ex) {
                    Throwable e = (Throwable)Util.copyObject(ex, this._orb());
                    if (!(e instanceof RemoveException)) {
                        throw Util.wrapException(e);
                    }

                    throw (RemoveException)e;
                } finally {
                    this._servant_postinvoke(so);
                }

                // Ends the method after the local removal instead of looping back into another
                // attempt.
                return;
            }
        }
    }
}
