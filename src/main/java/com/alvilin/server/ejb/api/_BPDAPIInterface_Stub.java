/*
 * Acts as the client-side RMI-IIOP stub for BPDAPIInterface and for the EJBObject methods it
 * inherits. Each interface method picks one of two paths with Util.isLocal. The remote path
 * marshals the arguments into a CORBA request, sends it with _invoke, and reads back either the
 * result or a user exception from the reply. The collocated path asks _servant_preinvoke for the
 * servant in the same ORB and calls it directly on copies of the arguments, then copies back the
 * result and any exception. Both paths turn failures into RemoteExceptions and retry by calling
 * the same method again when the ORB asks for it. The static Class fields are a lazily filled
 * cache that all methods share, filled through classForName.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;

import java.rmi.UnexpectedException;

import javax.ejb.RemoveException;

import org.omg.CORBA.SystemException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Gets _request, _invoke, _releaseReply, _servant_preinvoke, _servant_postinvoke and _orb through
 * javax.rmi.CORBA.Stub, and implements BPDAPIInterface so it can be used wherever the remote
 * interface is expected.
 */
public class _BPDAPIInterface_Stub extends javax.rmi.CORBA.Stub implements BPDAPIInterface {
    
    /**
     * Repository ids of the interfaces this reference supports, with the most derived interface
     * first. They must match the ids the server side reports, so renaming the interface or its
     * package means changing the first entry as well.
     */
    private static final String[] _type_ids = {
            "RMI:com.alvilin.server.ejb.api.BPDAPIInterface:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000"};
    
    /**
     * Returns the shared static array itself rather than a copy, so every instance reports the
     * same ids and callers must not modify the array.
     */
    public String[] _ids() {
        return _type_ids;
    }
    
    /**
     * On the remote path both arguments travel by value and a BusinessData value comes back. On
     * the local path the servant works on copies, so neither side sees later changes that the
     * other makes to these objects.
     */
    public com.alvilin.data.api.BusinessData getBusinessData(com.alvilin.client.persistence.common.versioning.VersioningContext p0, com.alvilin.client.persistence.common.ID p1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // isLocal is true only when the target servant lives in this process, and this choice
        // decides between marshalling over the wire and a direct call.
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            // Declared outside the try so that the finally block can release whichever reply
            // stream was obtained, the normal reply or the exception body. It stays null if the
            // request fails before any reply arrives.
            InputStream in = null;
            try {
                try {
                    // The operation name must equal the one the server dispatches on. Because
                    // getBusinessData is overloaded, the name carries the argument type names so
                    // that the two overloads map to different operations. The true flag asks for a
                    // reply.
                    OutputStream out = (OutputStream) _request("getBusinessData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID", true);
                    // Each argument is written with its declared class, which is resolved once
                    // into the static cache and reused by later calls. The order of these writes
                    // must match the order in which the server reads them.
                    out.write_value(p0,(versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                    out.write_value(p1,(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID"))));
                    in = (InputStream) _invoke(out);
                    // read_value rebuilds the returned object from the reply stream. The cast
                    // fails with ClassCastException if the value read is not a BusinessData.
                    com.alvilin.data.api.BusinessData __result = (com.alvilin.data.api.BusinessData) in.read_value((businessDataClass != null ? businessDataClass : (businessDataClass = classForName("com.alvilin.data.api.BusinessData"))));
                    return __result;
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    in = (InputStream) __ex.getInputStream();
                    // The body of a user exception starts with its repository id. It is read
                    // before the exception state so that the stub can choose which Java type to
                    // rebuild.
                    String __id = in.read_string();
                    // Only the id declared for AlraNoException is unmarshalled as that type.
                    // Any other id becomes an UnexpectedException carrying the id, so the caller
                    // still gets a RemoteException.
                    if (__id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) in.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))));
                    else
                        throw new UnexpectedException(__id);
                } catch (org.omg.CORBA.portable.RemarshalException __rm) {
                    // the request has to be sent again
                    return getBusinessData(p0, p1);
                }
            } catch (SystemException __se) {
                // CORBA system exceptions, such as communication or marshalling failures, are
                // mapped to RemoteException subclasses, which is the form the interface declares.
                throw javax.rmi.CORBA.Util.mapSystemException(__se);
            } finally {
                // Runs on every exit, including normal returns, thrown exceptions and retries, and
                // hands the reply stream back to the ORB.
                _releaseReply(in);
            }
        } else {
            // Asks the ORB for the local servant for this operation, checked against the expected
            // interface class. A null result means the servant cannot be used directly.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getBusinessData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID", (bpdApiInterfaceClass != null ? bpdApiInterfaceClass : (bpdApiInterfaceClass = classForName("com.alvilin.server.ejb.api.BPDAPIInterface"))));
            // With no usable servant, the call re-enters this method from the top. There isLocal
            // is checked again, and the remote path may be taken instead.
            if (_so == null)
                return getBusinessData(p0, p1);
            try {
                // copyObjects copies all arguments in one pass, which keeps sharing between them:
                // if p0 and p1 were the same object, the copies are also one object. This gives
                // the servant the same by-value view that a remote call would.
                Object[] __args = javax.rmi.CORBA.Util.copyObjects(new Object[] { p0, p1},_orb());
                p0 = (com.alvilin.client.persistence.common.versioning.VersioningContext) __args[0];
                p1 = (com.alvilin.client.persistence.common.ID) __args[1];
                // The servant is cast to the remote interface and called with no marshalling,
                // receiving the copies rather than the caller's objects.
                BusinessData __result = ((BPDAPIInterface)_so.servant).getBusinessData(p0, p1);
                // The result is copied before it is returned, so the caller cannot alter objects
                // that the servant may still reference.
                return (BusinessData)javax.rmi.CORBA.Util.copyObject(__result,_orb());
            } catch (Throwable ex) {
                // Exceptions are copied for the same by-value reason before their type is
                // examined.
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex,_orb());
                // AlraNoException is declared by this method and passes through unchanged.
                // Everything else is wrapped.
                if (exCopy instanceof AlraNoException)
                    throw (AlraNoException) exCopy;
                // wrapException converts the throwable into the client-side exception, which is a
                // RemoteException subclass in the checked cases. The throw keyword is needed
                // because the helper returns that exception rather than throwing it.
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                // Paired with the _servant_preinvoke that returned a servant, and runs even when
                // the servant throws, so the ORB can end the local invocation.
                _servant_postinvoke(_so);
            }
        }
    }
    
    /**
     * Bulk overload that sends a whole Collection and receives a Collection back, so the
     * collection and its elements must be serializable on either path.
     */
    public java.util.Collection getBusinessData(java.util.Collection p0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = (OutputStream) _request("getBusinessData__java_util_Collection", true);
                    // The cast is needed because write_value takes a Serializable. A Collection
                    // implementation that is not Serializable fails here with ClassCastException,
                    // which none of the catch blocks below handle, so it reaches the caller
                    // unchanged.
                    out.write_value((java.io.Serializable) p0,(collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection"))));
                    in = (InputStream) _invoke(out);
                    // The result is read with the Collection interface class as the expected type;
                    // its concrete class comes from what the server wrote.
                    java.util.Collection __result = (java.util.Collection)in.read_value((collectionClass != null ? collectionClass : (collectionClass = classForName("java.util.Collection"))));
                    return __result;
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    in = (InputStream) __ex.getInputStream();
                    String __id = in.read_string();
                    if (__id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) in.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))));
                    else
                        throw new UnexpectedException(__id);
                } catch (org.omg.CORBA.portable.RemarshalException __rm) {
                    // Retries by building a new request from the start with the same argument.
                    return getBusinessData(p0);
                }
            } catch (SystemException __se) {
                throw javax.rmi.CORBA.Util.mapSystemException(__se);
            } finally {
                _releaseReply(in);
            }
        } else {
            // Uses the same argument-suffixed operation name as the remote path above, so both
            // paths name the same overload.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getBusinessData__java_util_Collection", (bpdApiInterfaceClass != null ? bpdApiInterfaceClass : (bpdApiInterfaceClass = classForName("com.alvilin.server.ejb.api.BPDAPIInterface"))));
            if (_so == null)
                return getBusinessData(p0);
            try {
                // With a single argument, copyObject takes the place of copyObjects. Changes the
                // servant makes to its copy reach the caller only through the returned copy.
                java.util.Collection p0Copy = (java.util.Collection)javax.rmi.CORBA.Util.copyObject(p0,_orb());
                java.util.Collection __result = ((BPDAPIInterface)_so.servant).getBusinessData(p0Copy);
                return (java.util.Collection)javax.rmi.CORBA.Util.copyObject(__result,_orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex,_orb());
                if (exCopy instanceof AlraNoException)
                    throw (AlraNoException) exCopy;
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    /**
     * The diagram overloads of getBusinessDataFromDiagram; the diagram travels by value.
     */
    public com.alvilin.data.api.BusinessData getBusinessDataFromDiagram(com.alvilin.client.persistence.common.versioning.VersioningContext p0, com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram p1, com.alvilin.client.persistence.common.ID p2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // Three objects go over the wire in this order: the versioning context, the diagram, then
        // the ID. The local path copies them in the same order.
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = (OutputStream) _request("getBusinessDataFromDiagram__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_bpd_model_runtime_BPDBusinessProcessDiagram__com_alvilin_client_persistence_common_ID", true);
                    out.write_value(p0,(versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                    // The diagram is cast to Serializable and written as a value, so its whole
                    // object graph is copied into the request.
                    out.write_value((java.io.Serializable) p1,(bpdDiagramClass != null ? bpdDiagramClass : (bpdDiagramClass = classForName("com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram"))));
                    out.write_value(p2,(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID"))));
                    in = (InputStream) _invoke(out);
                    com.alvilin.data.api.BusinessData __result = (com.alvilin.data.api.BusinessData) in.read_value((businessDataClass != null ? businessDataClass : (businessDataClass = classForName("com.alvilin.data.api.BusinessData"))));
                    return __result;
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    in = (InputStream) __ex.getInputStream();
                    String __id = in.read_string();
                    if (__id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) in.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))));
                    else
                        throw new UnexpectedException(__id);
                } catch (org.omg.CORBA.portable.RemarshalException __rm) {
                    return getBusinessDataFromDiagram(p0, p1, p2);
                }
            } catch (SystemException __se) {
                throw javax.rmi.CORBA.Util.mapSystemException(__se);
            } finally {
                _releaseReply(in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getBusinessDataFromDiagram__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_bpd_model_runtime_BPDBusinessProcessDiagram__com_alvilin_client_persistence_common_ID", (bpdApiInterfaceClass != null ? bpdApiInterfaceClass : (bpdApiInterfaceClass = classForName("com.alvilin.server.ejb.api.BPDAPIInterface"))));
            if (_so == null)
                return getBusinessDataFromDiagram(p0, p1, p2);
            try {
                Object[] __args = javax.rmi.CORBA.Util.copyObjects(new Object[] { p0, p1, p2},_orb());
                p0 = (com.alvilin.client.persistence.common.versioning.VersioningContext) __args[0];
                p1 = (com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram) __args[1];
                p2 = (com.alvilin.client.persistence.common.ID) __args[2];
                BusinessData __result = ((BPDAPIInterface)_so.servant).getBusinessDataFromDiagram(p0, p1, p2);
                return (BusinessData)javax.rmi.CORBA.Util.copyObject(__result,_orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex,_orb());
                if (exCopy instanceof AlraNoException)
                    throw (AlraNoException) exCopy;
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    /**
     * The diagram overloads of getBusinessDataFromDiagram; the diagram travels by value.
     */
    public com.alvilin.data.api.BusinessData getBusinessDataFromDiagram(com.alvilin.client.persistence.common.versioning.VersioningContext p0, com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram p1, com.alvilin.client.persistence.common.ID p2, boolean p3) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        // Behaves like the three-argument overload except that a boolean follows the ID. The
        // operation name has a boolean suffix to tell the two overloads apart.
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = (OutputStream) _request("getBusinessDataFromDiagram__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_bpd_model_runtime_BPDBusinessProcessDiagram__com_alvilin_client_persistence_common_ID__boolean", true);
                    out.write_value(p0,(versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                    out.write_value((java.io.Serializable) p1,(bpdDiagramClass != null ? bpdDiagramClass : (bpdDiagramClass = classForName("com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram"))));
                    out.write_value(p2,(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID"))));
                    // Primitives are written directly with no class information. This write must
                    // stay last to match the server's read order.
                    out.write_boolean(p3);
                    in = (InputStream) _invoke(out);
                    // The flag has no effect on how the reply is read here; it is only passed on
                    // to the server.
                    com.alvilin.data.api.BusinessData __result = (com.alvilin.data.api.BusinessData) in.read_value((businessDataClass != null ? businessDataClass : (businessDataClass = classForName("com.alvilin.data.api.BusinessData"))));
                    return __result;
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    in = (InputStream) __ex.getInputStream();
                    String __id = in.read_string();
                    if (__id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) in.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))));
                    else
                        throw new UnexpectedException(__id);
                } catch (org.omg.CORBA.portable.RemarshalException __rm) {
                    return getBusinessDataFromDiagram(p0, p1, p2, p3);
                }
            } catch (SystemException __se) {
                throw javax.rmi.CORBA.Util.mapSystemException(__se);
            } finally {
                _releaseReply(in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getBusinessDataFromDiagram__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_bpd_model_runtime_BPDBusinessProcessDiagram__com_alvilin_client_persistence_common_ID__boolean", (bpdApiInterfaceClass != null ? bpdApiInterfaceClass : (bpdApiInterfaceClass = classForName("com.alvilin.server.ejb.api.BPDAPIInterface"))));
            if (_so == null)
                return getBusinessDataFromDiagram(p0, p1, p2, p3);
            try {
                // Only the three object arguments are copied, because the boolean is a primitive
                // and is already passed by value.
                Object[] __args = javax.rmi.CORBA.Util.copyObjects(new Object[] { p0, p1, p2},_orb());
                p0 = (com.alvilin.client.persistence.common.versioning.VersioningContext) __args[0];
                p1 = (com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram) __args[1];
                p2 = (com.alvilin.client.persistence.common.ID) __args[2];
                BusinessData __result = ((BPDAPIInterface)_so.servant).getBusinessDataFromDiagram(p0, p1, p2, p3);
                return (BusinessData)javax.rmi.CORBA.Util.copyObject(__result,_orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex,_orb());
                if (exCopy instanceof AlraNoException)
                    throw (AlraNoException) exCopy;
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    /**
     * getEJBHome maps to an attribute getter, so its operation is named _get_EJBHome instead of
     * after the method.
     */
    public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                try {
                    in = _invoke(_request("_get_EJBHome", true));
                    // The home is read with read_Object as an object reference rather than as a
                    // value, narrowed to the EJBHome class, so the caller receives a remote
                    // reference.
                    javax.ejb.EJBHome __result = (javax.ejb.EJBHome) in.read_Object((ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome"))));
                    return __result;
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    in = __ex.getInputStream();
                    String __id = in.read_string();
                    // This method declares no application exception, so any user exception id in
                    // the reply becomes an UnexpectedException.
                    throw new UnexpectedException(__id);
                } catch (org.omg.CORBA.portable.RemarshalException __rm) {
                    return getEJBHome();
                }
            } catch (SystemException __se) {
                throw javax.rmi.CORBA.Util.mapSystemException(__se);
            } finally {
                _releaseReply(in);
            }
        } else {
            // The servant check uses the EJBObject class, because this method and the other
            // EJBObject methods below come from EJBObject rather than from BPDAPIInterface.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_EJBHome", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))));
            if (_so == null)
                return getEJBHome();
            try {
                // There are no arguments to copy, so only the result is copied before it is
                // returned.
                javax.ejb.EJBHome __result = ((javax.ejb.EJBObject)_so.servant).getEJBHome();
                return (javax.ejb.EJBHome)javax.rmi.CORBA.Util.copyObject(__result,_orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex,_orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    /**
     * Maps to the attribute getter _get_handle and declares no application exception, so any user
     * exception id becomes an UnexpectedException.
     */
    public javax.ejb.Handle getHandle() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    in = (InputStream) _invoke(_request("_get_handle", true));
                    // The Handle is read as an abstract interface, so read_abstract_interface
                    // accepts it whether the server wrote it as a value or as an object reference.
                    javax.ejb.Handle __result = (javax.ejb.Handle) in.read_abstract_interface((handleClass != null ? handleClass : (handleClass = classForName("javax.ejb.Handle"))));
                    return __result;
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    in = (InputStream)__ex.getInputStream();
                    String __id = in.read_string();
                    throw new UnexpectedException(__id);
                } catch (org.omg.CORBA.portable.RemarshalException __rm) {
                    return getHandle();
                }
            } catch (SystemException __se) {
                throw javax.rmi.CORBA.Util.mapSystemException(__se);
            } finally {
                _releaseReply(in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_handle", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))));
            if (_so == null)
                return getHandle();
            try {
                javax.ejb.Handle __result = ((javax.ejb.EJBObject)_so.servant).getHandle();
                return (javax.ejb.Handle)javax.rmi.CORBA.Util.copyObject(__result,_orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex,_orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    /**
     * Maps to the attribute getter _get_primaryKey. Because the key's type is not fixed by the
     * signature, it travels as a CORBA any.
     */
    public java.lang.Object getPrimaryKey() throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                try {
                    in = _invoke(_request("_get_primaryKey", true));
                    // readAny rebuilds the key from the type information the server sent with it,
                    // so no expected class is supplied.
                    java.lang.Object __result = javax.rmi.CORBA.Util.readAny(in);
                    return __result;
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    in = __ex.getInputStream();
                    String __id = in.read_string();
                    throw new UnexpectedException(__id);
                } catch (org.omg.CORBA.portable.RemarshalException __rm) {
                    return getPrimaryKey();
                }
            } catch (SystemException __se) {
                throw javax.rmi.CORBA.Util.mapSystemException(__se);
            } finally {
                _releaseReply(in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_primaryKey", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))));
            if (_so == null)
                return getPrimaryKey();
            try {
                java.lang.Object __result = ((javax.ejb.EJBObject)_so.servant).getPrimaryKey();
                // The key is copied and returned as an Object with no cast, because the interface
                // does not fix its type.
                return javax.rmi.CORBA.Util.copyObject(__result,_orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex,_orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    /**
     * getTaskActivityName is not overloaded, so its operation name is the plain method name with
     * no argument suffix.
     */
    public java.lang.String getTaskActivityName(com.alvilin.client.persistence.common.versioning.VersioningContext p0, com.alvilin.client.persistence.common.ID p1, java.lang.String p2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = (OutputStream) _request("getTaskActivityName", true);
                    out.write_value(p0,(versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                    out.write_value(p1,(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID"))));
                    // The String argument is written with write_value and its class, the same way
                    // as the other object arguments, rather than with write_string.
                    out.write_value(p2,(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))));
                    in = (InputStream) _invoke(out);
                    java.lang.String __result = (java.lang.String) in.read_value((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))));
                    return __result;
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    in = (InputStream) __ex.getInputStream();
                    String __id = in.read_string();
                    if (__id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) in.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))));
                    else
                        throw new UnexpectedException(__id);
                } catch (org.omg.CORBA.portable.RemarshalException __rm) {
                    return getTaskActivityName(p0, p1, p2);
                }
            } catch (SystemException __se) {
                throw javax.rmi.CORBA.Util.mapSystemException(__se);
            } finally {
                _releaseReply(in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getTaskActivityName", (bpdApiInterfaceClass != null ? bpdApiInterfaceClass : (bpdApiInterfaceClass = classForName("com.alvilin.server.ejb.api.BPDAPIInterface"))));
            if (_so == null)
                return getTaskActivityName(p0, p1, p2);
            try {
                Object[] __args = javax.rmi.CORBA.Util.copyObjects(new Object[] { p0, p1, p2},_orb());
                p0 = (com.alvilin.client.persistence.common.versioning.VersioningContext) __args[0];
                p1 = (com.alvilin.client.persistence.common.ID) __args[1];
                p2 = (java.lang.String) __args[2];
                java.lang.String __result = ((BPDAPIInterface)_so.servant).getTaskActivityName(p0, p1, p2);
                // The result is returned without a copy, unlike the other business methods; a
                // String cannot be changed by either side.
                return __result;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex,_orb());
                if (exCopy instanceof AlraNoException)
                    throw (AlraNoException) exCopy;
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    
    /**
     * Map overload that takes a HashMap and returns a HashMap, each marshalled as one serializable
     * value against the HashMap class.
     */
    public java.util.HashMap getTaskActivityNames(java.util.HashMap p0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = (OutputStream) _request("getTaskActivityNames", true);
                    // Because HashMap implements Serializable, this cast cannot fail for the
                    // declared parameter type.
                    out.write_value((java.io.Serializable) p0,(hashMapClass != null ? hashMapClass : (hashMapClass = classForName("java.util.HashMap"))));
                    in = (InputStream) _invoke(out);
                    java.util.HashMap __result = (java.util.HashMap)in.read_value((hashMapClass != null ? hashMapClass : (hashMapClass = classForName("java.util.HashMap"))));
                    return __result;
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    in = (InputStream) __ex.getInputStream();
                    String __id = in.read_string();
                    if (__id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException) in.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException"))));
                    else
                        throw new UnexpectedException(__id);
                } catch (org.omg.CORBA.portable.RemarshalException __rm) {
                    return getTaskActivityNames(p0);
                }
            } catch (SystemException __se) {
                throw javax.rmi.CORBA.Util.mapSystemException(__se);
            } finally {
                _releaseReply(in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getTaskActivityNames", (bpdApiInterfaceClass != null ? bpdApiInterfaceClass : (bpdApiInterfaceClass = classForName("com.alvilin.server.ejb.api.BPDAPIInterface"))));
            if (_so == null)
                return getTaskActivityNames(p0);
            try {
                // The servant works on a copy, so entries it puts into or removes from the map
                // reach the caller only through the returned copy.
                java.util.HashMap p0Copy = (java.util.HashMap)javax.rmi.CORBA.Util.copyObject(p0,_orb());
                java.util.HashMap __result = ((BPDAPIInterface)_so.servant).getTaskActivityNames(p0Copy);
                return (java.util.HashMap)javax.rmi.CORBA.Util.copyObject(__result,_orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex,_orb());
                if (exCopy instanceof AlraNoException)
                    throw (AlraNoException) exCopy;
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    /**
     * Sends another EJB object to be compared with this one; that argument travels as an object
     * reference rather than as a value.
     */
    public boolean isIdentical(javax.ejb.EJBObject p0) throws java.rmi.RemoteException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
                    // writeRemoteObject writes p0 as a CORBA object reference, so the server
                    // compares references rather than object contents.
                    javax.rmi.CORBA.Util.writeRemoteObject(out, p0);
                    in = _invoke(out);
                    // The reply body is a single boolean with no class information.
                    boolean __result = in.read_boolean();
                    return __result;
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    in = __ex.getInputStream();
                    String __id = in.read_string();
                    throw new UnexpectedException(__id);
                } catch (org.omg.CORBA.portable.RemarshalException __rm) {
                    return isIdentical(p0);
                }
            } catch (SystemException __se) {
                throw javax.rmi.CORBA.Util.mapSystemException(__se);
            } finally {
                _releaseReply(in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("isIdentical", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))));
            if (_so == null)
                return isIdentical(p0);
            try {
                javax.ejb.EJBObject p0Copy = (javax.ejb.EJBObject)javax.rmi.CORBA.Util.copyObject(p0,_orb());
                boolean __result = ((javax.ejb.EJBObject)_so.servant).isIdentical(p0Copy);
                return __result;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex,_orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    /**
     * The only application exception declared is RemoveException, and both paths pass it to the
     * caller unwrapped.
     */
    public void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException {
        if (!javax.rmi.CORBA.Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    // There is no result to read, so the reply stream returned by _invoke is not
                    // kept. The variable in stays null unless an exception body arrives.
                    _invoke(_request("remove", true));
                } catch (org.omg.CORBA.portable.ApplicationException __ex) {
                    in = (InputStream) __ex.getInputStream();
                    String __id = in.read_string();
                    // RemoveException is recognized by its own repository id, in the same way that
                    // AlraNoException is recognized in the business methods.
                    if (__id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        throw (javax.ejb.RemoveException) in.read_value((removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException"))));
                    else
                        throw new UnexpectedException(__id);
                } catch (org.omg.CORBA.portable.RemarshalException __rm) {
                    // Because the method returns void, the retry simply runs to completion, and
                    // control then falls through to the finally block.
                    remove();
                }
            } catch (SystemException __se) {
                throw javax.rmi.CORBA.Util.mapSystemException(__se);
            } finally {
                _releaseReply(in);
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("remove", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject"))));
            // The explicit return is needed because otherwise a void method would carry on and use
            // the null servant below.
            if (_so == null) {
                remove();
                return;
            }
            try {
                ((javax.ejb.EJBObject)_so.servant).remove();
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) javax.rmi.CORBA.Util.copyObject(ex,_orb());
                // RemoveException passes through unchanged; every other throwable, including
                // runtime exceptions, goes through wrapException.
                if (exCopy instanceof RemoveException)
                    throw (RemoveException) exCopy;
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }
    /**
     * Class objects for the types this stub reads, writes or checks. Each starts null, is filled
     * the first time a method needs it, and is then reused by all instances.
     */
    static Class versioningContextClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class idClass;
    static Class stringClass;
    static Class alraNoExceptionClass;
    static Class bpdApiInterfaceClass;
    static Class hashMapClass;
    static Class collectionClass;
    static Class businessDataClass;
    static Class bpdDiagramClass;
    static Class ejbHomeClass;
    
    // Lazily resolves the class objects cached in the fields above.
    static Class classForName(String className) {
        try {
            // The one-argument Class.forName resolves names with the class loader of this stub
            // class, so every listed type must be visible to that loader.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A missing class surfaces as NoClassDefFoundError, which is not a SystemException, so
            // the stub's catch blocks pass it to the caller unchanged.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
}
