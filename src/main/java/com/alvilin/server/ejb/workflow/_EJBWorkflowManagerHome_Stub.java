/*
 * Acts as the client-side RMI-IIOP proxy for the workflow manager home interface and the EJBHome
 * methods it inherits. Each method runs one of two paths. If the target is remote, it marshals a
 * named operation into a CORBA request and unmarshals the reply. If the servant lives in the same
 * ORB, it calls the servant directly between a servant preinvoke/postinvoke pair. Both paths sit
 * in an endless loop that starts over when the ORB asks for a remarshal or when the local servant
 * lookup yields null. The static Class fields are filled on first use and shared by every method
 * and instance.
 */
package com.alvilin.server.ejb.workflow;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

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
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

public class _EJBWorkflowManagerHome_Stub
        extends Stub
        implements EJBWorkflowManagerHome {

    /**
     * Repository IDs this proxy claims, most derived interface first; the ORB checks them through
     * _ids when a reference is narrowed to this type.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.workflow.EJBWorkflowManagerHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000"
    };

    public String[] _ids() {
        return _type_ids;
    }
    // Lazily loaded class objects used for marshalling and servant lookup
    static Class removeExceptionClass;
    /**
     * Each cached Class below is filled by the inline ternary at its first use, through loadClass,
     * and then reused; the fields are not synchronized, so a race only repeats the lookup.
     */
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    static Class workflowManagerInterfaceClass;
    static Class createExceptionClass;
    static Class workflowManagerHomeClass;
    static Class versioningContextClass;
    static Class basedReferenceClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the inline
     * caching expressions need no try/catch and a missing class fails at first use.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * No-argument create: returns a reference to a new workflow manager bean or throws
     * CreateException; any other failure comes back as a RemoteException subtype.
     */
    public com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface create()
            throws RemoteException, CreateException {
        while (true) {
            // Util.isLocal is checked again on every pass, so a retry after remarshal or a null
            // servant may switch between the remote and the local path.
            if (!Util.isLocal((Stub) this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // The operation name separates this overload from the two-argument create;
                        // the true flag asks for a reply, which _invoke waits for.
                        org.omg.CORBA.portable.OutputStream outputstream = _request("create__", true);
                        inputstream = (InputStream) _invoke(outputstream);
                        // read_Object with the interface class yields an object of that interface
                        // type for the new bean, which the caller then uses like any remote bean
                        // reference.
                        EJBWorkflowManagerInterface ejbimpl0 = (EJBWorkflowManagerInterface) inputstream.read_Object((workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface"))));
                        return ejbimpl0;
                    } catch (ApplicationException applicationexception) {
                        // A declared exception thrown on the server arrives as
                        // ApplicationException; its stream starts with the exception's repository
                        // ID string, followed by the exception value.
                        inputstream = (InputStream) applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // Only a reply whose ID equals this exact string is decoded as
                        // CreateException; any other ID is reported as UnexpectedException with
                        // the ID as its message.
                        if (!s.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            throw new UnexpectedException(s);
                        }
                        throw (CreateException) inputstream.read_value((createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException"))));
                    } catch (RemarshalException remarshalexception) {
                        // RemarshalException asks the stub to send the request again, so the loop
                        // builds a fresh request from scratch instead of reusing the old stream.
                        continue;
                    }
                } catch (SystemException ex) {
                    // CORBA system exceptions are not declared by the interface;
                    // mapSystemException turns them into the matching RemoteException subtype,
                    // which is thrown.
                    throw Util.mapSystemException(ex);
                } finally {
                    // Runs on every exit from the remote path, including return, throw and the
                    // continue for a retry, so each reply stream is handed back to the ORB.
                    _releaseReply(inputstream);
                }
            } else {
                // The expected type passed here is the home interface that declares create; a null
                // result means the servant cannot serve this call locally, and the loop tries
                // again.
                ServantObject servantobject1 = _servant_preinvoke("create__", (workflowManagerHomeClass != null ? workflowManagerHomeClass : (workflowManagerHomeClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerHome"))));
                if (servantobject1 == null) {
                    continue;
                }
                try {
                    // The result is copied through the ORB so the caller gets the same by-value
                    // behaviour a remote call would give and cannot share state with the servant.
                    EJBWorkflowManagerInterface ejbimpl1 = (EJBWorkflowManagerInterface) Util.copyObject(((EJBWorkflowManagerHome) servantobject1.servant).create(), _orb());
                    return ejbimpl1;
                } catch (Throwable throwable) {
                    // Whatever the servant throws is copied as well; CreateException is rethrown
                    // as declared, and anything else goes through wrapException to reach the form
                    // a remote caller would see.
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof CreateException) {
                        throw (CreateException) throwable1;
                    }
                    throw Util.wrapException(throwable1);
                } finally {
                    // Every non-null preinvoke is paired with this postinvoke, whether the call
                    // returns or throws.
                    _servant_postinvoke(servantobject1);
                }
            }
        }
    }

    /**
     * Two-argument create: sends the versioning context and based reference by value and returns
     * the new bean reference, with the same exception rules as the no-argument form.
     */
    public EJBWorkflowManagerInterface create(VersioningContext versioningcontext, BasedReference basedreference)
            throws RemoteException, CreateException {
        while (true) {
            if (!Util.isLocal((Stub) this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // The operation name carries both parameter types so the server can tell
                        // this overload apart from create__.
                        OutputStream outputstream = (OutputStream) _request("create__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_BasedReference", true);
                        // Arguments are written as value types in declaration order; the server
                        // must read them in the same order, so changing this order breaks the
                        // call.
                        outputstream.write_value(versioningcontext, (versioningContextClass != null ? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                        outputstream.write_value(basedreference, (basedReferenceClass != null ? basedReferenceClass : (basedReferenceClass = loadClass("com.alvilin.client.persistence.common.BasedReference"))));
                        inputstream = (InputStream) _invoke(outputstream);
                        EJBWorkflowManagerInterface ejbimpl0 = (EJBWorkflowManagerInterface) inputstream.read_Object((workflowManagerInterfaceClass != null ? workflowManagerInterfaceClass : (workflowManagerInterfaceClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface"))));
                        return ejbimpl0;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if (!s.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            throw new UnexpectedException(s);
                        }
                        throw (CreateException) inputstream.read_value((createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException"))));
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(inputstream);
                }
            } else {
                // Same local lookup as the no-argument create, keyed by this overload's operation
                // name.
                ServantObject servantobject1 = _servant_preinvoke("create__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_BasedReference", (workflowManagerHomeClass != null ? workflowManagerHomeClass : (workflowManagerHomeClass = loadClass("com.alvilin.server.ejb.workflow.EJBWorkflowManagerHome"))));
                if (servantobject1 == null) {
                    continue;
                }
                try {
                    // copyObjects copies both arguments in one call, so an object reachable from
                    // both stays shared between the two copies, as it would after marshalling.
                    Object aobj0[] = Util.copyObjects(new Object[]{versioningcontext, basedreference}, _orb());
                    // The copies replace the parameters, so the servant never sees the caller's
                    // own objects and cannot change them.
                    versioningcontext = (VersioningContext) aobj0[0];
                    basedreference = (BasedReference) aobj0[1];
                    EJBWorkflowManagerInterface ejbimpl1 = (EJBWorkflowManagerInterface) Util.copyObject(((EJBWorkflowManagerHome) servantobject1.servant).create(versioningcontext, basedreference), _orb());
                    return ejbimpl1;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof CreateException) {
                        throw (CreateException) throwable1;
                    }
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject1);
                }
            }
        }
    }

    /**
     * Reads the bean's metadata; it declares no checked exception beyond RemoteException, so every
     * application exception in the reply becomes UnexpectedException.
     */
    public EJBMetaData getEJBMetaData()
            throws RemoteException {
        while (true) {
            if (!Util.isLocal((Stub) this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // The _get_ prefix is the getter naming form for the EJBMetaData property;
                        // the request has no arguments.
                        org.omg.CORBA.portable.OutputStream outputstream = _request("_get_EJBMetaData", true);
                        inputstream = (InputStream) _invoke(outputstream);
                        // EJBMetaData is read as a value type, so the client receives a local copy
                        // of the metadata object.
                        EJBMetaData ejbmetadata0 = (EJBMetaData) inputstream.read_value((ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData"))));
                        return ejbmetadata0;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        throw new UnexpectedException(s);
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(inputstream);
                }
            } else {
                // The expected type is EJBHome here because this method is declared there, not on
                // the workflow home interface.
                ServantObject servantobject1 = _servant_preinvoke("_get_EJBMetaData", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
                if (servantobject1 == null) {
                    continue;
                }
                try {
                    EJBMetaData ejbmetadata1 = (EJBMetaData) Util.copyObject(((EJBHome) servantobject1.servant).getEJBMetaData(), _orb());
                    return ejbmetadata1;
                } catch (Throwable throwable) {
                    throw Util.wrapException((Throwable) Util.copyObject(throwable, _orb()));
                } finally {
                    _servant_postinvoke(servantobject1);
                }
            }
        }
    }

    /**
     * Fetches a handle that can later be used to reach this home again; like getEJBMetaData, it
     * maps every application exception to UnexpectedException.
     */
    public HomeHandle getHomeHandle()
            throws RemoteException {
        while (true) {
            if (!Util.isLocal((Stub) this)) {
                InputStream inputstream = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream outputstream = _request("_get_homeHandle", true);
                        inputstream = (InputStream) _invoke(outputstream);
                        // HomeHandle is read as an abstract interface, which lets the reply hold
                        // either an object reference or a value.
                        HomeHandle homehandle0 = (HomeHandle) inputstream.read_abstract_interface((homeHandleClass != null ? homeHandleClass : (homeHandleClass = loadClass("javax.ejb.HomeHandle"))));
                        return homehandle0;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        throw new UnexpectedException(s);
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(inputstream);
                }
            } else {
                ServantObject servantobject1 = _servant_preinvoke("_get_homeHandle", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
                if (servantobject1 == null) {
                    continue;
                }
                try {
                    HomeHandle homehandle1 = (HomeHandle) Util.copyObject(((EJBHome) servantobject1.servant).getHomeHandle(), _orb());
                    return homehandle1;
                } catch (Throwable throwable) {
                    throw Util.wrapException((Throwable) Util.copyObject(throwable, _orb()));
                } finally {
                    _servant_postinvoke(servantobject1);
                }
            }
        }
    }

    /**
     * Removes a bean by primary key; only RemoveException is decoded from an application
     * exception, and any other ID becomes UnexpectedException.
     */
    public void remove(Object obj)
            throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal((Stub) this)) {
                InputStream inputstream = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream outputstream = _request("remove__java_lang_Object", true);
                        // The key's static type is Object, so writeAny sends it as a CORBA any,
                        // with its runtime type recorded in the stream for the server to read
                        // back.
                        Util.writeAny(outputstream, obj);
                        // The reply body is ignored because remove returns nothing; reaching the
                        // return means the server finished without an exception.
                        _invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if (!s.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw new UnexpectedException(s);
                        }
                        throw (RemoveException) inputstream.read_value((removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException"))));
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(inputstream);
                }
            } else {
                ServantObject servantobject1 = _servant_preinvoke("remove__java_lang_Object", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
                if (servantobject1 == null) {
                    continue;
                }
                try {
                    // The key is copied before the servant sees it, matching the by-value
                    // semantics of the remote path.
                    Object obj1 = Util.copyObject(obj, _orb());
                    ((EJBHome) servantobject1.servant).remove(obj1);
                    return;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof RemoveException) {
                        throw (RemoveException) throwable1;
                    }
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject1);
                }
            }
        }
    }

    /**
     * Removes a bean through its handle, with the same exception decoding as remove by key.
     */
    public void remove(Handle handle)
            throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal((Stub) this)) {
                InputStream inputstream = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream outputstream = _request("remove__javax_ejb_Handle", true);
                        // Handle is an abstract interface, so writeAbstractObject writes it either
                        // as an object reference or as a value, depending on the runtime object.
                        Util.writeAbstractObject(outputstream, handle);
                        _invoke(outputstream);
                        return;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if (!s.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw new UnexpectedException(s);
                        }
                        throw (RemoveException) inputstream.read_value((removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException"))));
                    } catch (RemarshalException remarshalexception) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(inputstream);
                }
            } else {
                ServantObject servantobject1 = _servant_preinvoke("remove__javax_ejb_Handle", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
                if (servantobject1 == null) {
                    continue;
                }
                try {
                    // The handle is copied through the ORB so the servant gets its own instance,
                    // not the caller's.
                    Handle handle1 = (Handle) Util.copyObject(handle, _orb());
                    ((EJBHome) servantobject1.servant).remove(handle1);
                    return;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof RemoveException) {
                        throw (RemoveException) throwable1;
                    }
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject1);
                }
            }
        }
    }
}
