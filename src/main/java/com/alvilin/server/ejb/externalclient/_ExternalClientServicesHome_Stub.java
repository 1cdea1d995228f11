/*
 * Client-side proxy for the ExternalClientServicesHome EJB home, carrying each home call to the
 * bean container over CORBA IIOP. Every method checks first whether the target object lives in the
 * same process. If not, it marshals a request, sends it, unmarshals the reply or the exception and
 * releases the reply stream. If so, it calls the servant directly, copying values in and out so
 * the caller still gets pass-by-value behaviour. The interface classes the streams need are loaded
 * on first use and kept in static fields shared by all methods.
 */
package com.alvilin.server.ejb.externalclient;

import javax.ejb.EJBHome;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Extends javax.rmi.CORBA.Stub, whose delegate supplies the request, invoke, release and
 * local-servant calls used below.
 */
public class _ExternalClientServicesHome_Stub extends Stub implements ExternalClientServicesHome {



    /**
     * Repository ids of the interfaces this object supports, this home first and then EJBHome. The
     * ORB matches them against the remote object's type.
     */
    private static final java.lang.String[] _type_ids = {
            "RMI:com.alvilin.server.ejb.externalclient.ExternalClientServicesHome:0000000000000000",
            "RMI:javax.ejb.EJBHome:0000000000000000"
    };

    /**
     * Returns the shared array itself, not a copy.
     */
    public java.lang.String[] _ids() {
        return _type_ids;
    }

    /**
     * Class objects are resolved lazily by loadClass and cached here. Each method reads a field
     * and loads the class only while that field is still null.
     */
    static java.lang.Class removeExceptionClass;
    static java.lang.Class ejbHomeClass;
    static java.lang.Class ejbMetaDataClass;
    static java.lang.Class homeHandleClass;
    static java.lang.Class externalClientServicesClass;
    static java.lang.Class createExceptionClass;
    static java.lang.Class externalClientServicesHomeClass;



    /**
     * Uses Class.forName, so the class is resolved through the loader that loaded this stub.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            // A missing interface class is a deployment error, not a checked failure, so it
            // surfaces as NoClassDefFoundError carrying the original message.
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

    public com.alvilin.server.ejb.externalclient.ExternalClientServices create()
        throws java.rmi.RemoteException, javax.ejb.CreateException {
        // Util.isLocal is true only when the object's servant is in this process, and then the
        // cheaper direct path in the else branch is taken.
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = null;
                com.alvilin.server.ejb.externalclient.ExternalClientServices $result = null;
                // The true flag asks for a reply, which the call needs because it returns a value
                // or may throw.
                out = this._request("create", true);
                in = (InputStream) this._invoke(out);
                // read_Object unmarshals a remote reference narrowed to the ExternalClientServices
                // interface, so the caller gets a proxy for the bean, not the bean itself.
                $result = (com.alvilin.server.ejb.externalclient.ExternalClientServices) in.read_Object(externalClientServicesClass != null ? externalClientServicesClass : (externalClientServicesClass = loadClass("com.alvilin.server.ejb.externalclient.ExternalClientServices")));
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException app_ex) {
                in = (InputStream) app_ex.getInputStream();
                // A declared exception reply starts with the exception's repository id, which
                // picks the exception class before its value is read.
                java.lang.String id = in.read_string();
                // Only CreateException is declared for create. Any other id becomes
                // UnexpectedException with that id as message.
                if (id.equals("IDL:javax/ejb/CreateEx:1.0"))
                    throw (javax.ejb.CreateException) in.read_value(createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException")));
                else
                    throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException remarsh_ex) {
                // A RemarshalException means the request has to be sent again, for example after
                // the ORB has followed a forward, so the whole call starts over.
                return create();
            } catch (org.omg.CORBA.SystemException sys_ex) {
                // ORB system exceptions are turned into the matching java.rmi.RemoteException
                // subclass.
                throw Util.mapSystemException(sys_ex);
            } finally {
                // Runs after a return as well as after a throw, so the ORB can reclaim the reply
                // buffer.
                this._releaseReply(in);
            }
        } else {
            // Asks the delegate for the local servant, checked against the home interface that
            // declares create.
            ServantObject $so = _servant_preinvoke("create", externalClientServicesHomeClass != null ? externalClientServicesHomeClass : (externalClientServicesHomeClass = loadClass("com.alvilin.server.ejb.externalclient.ExternalClientServicesHome")));
            // A null result means the servant can't be used directly right now, so the call is
            // repeated and may then go through the remote path.
            if ($so == null)
                return create();

            try {
                // The returned reference is copied through the ORB, as marshalling would have done
                // on a remote call.
                return (com.alvilin.server.ejb.externalclient.ExternalClientServices)
                    Util.copyObject(((ExternalClientServicesHome)$so.servant).create(), _orb());
            } catch (javax.ejb.CreateException ex) {
                // The declared exception is copied and rethrown as itself, so callers catch the
                // same type as on the remote path.
                throw (javax.ejb.CreateException) Util.copyObject(ex, _orb());
            } catch (java.lang.Throwable ex) {
                // Any other throwable is copied first, then Util.wrapException converts it into
                // the form a remote caller would see.
                ex = (java.lang.Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(ex);
            } finally {
                // Always paired with the preinvoke above once a servant was obtained.
                _servant_postinvoke($so);
            }
        }
    }

    public javax.ejb.EJBMetaData getEJBMetaData()
        throws java.rmi.RemoteException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = null;
                javax.ejb.EJBMetaData $result = null;
                // EJBMetaData is mapped as a read-only attribute, hence the _get_ operation name.
                out = this._request("_get_EJBMetaData", true);
                in = (InputStream) this._invoke(out);
                // EJBMetaData comes back as a serialized value type, so read_value is used rather
                // than read_Object.
                $result = (javax.ejb.EJBMetaData) in.read_value(ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException app_ex) {
                in = (InputStream) app_ex.getInputStream();
                java.lang.String id = in.read_string();
                // getEJBMetaData declares no application exception, so any id from the server is
                // unexpected.
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException remarsh_ex) {
                return getEJBMetaData();
            } catch (org.omg.CORBA.SystemException sys_ex) {
                throw Util.mapSystemException(sys_ex);
            } finally {
                this._releaseReply(in);
            }
        } else {
            // Checked against EJBHome because that interface declares getEJBMetaData.
            ServantObject $so = _servant_preinvoke("_get_EJBMetaData", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if ($so == null)
                return getEJBMetaData();

            try {
                return (javax.ejb.EJBMetaData)
                    Util.copyObject(((EJBHome)$so.servant).getEJBMetaData(), _orb());
            } catch (java.lang.Throwable ex) {
                ex = (java.lang.Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke($so);
            }
        }
    }

    public javax.ejb.HomeHandle getHomeHandle()
        throws java.rmi.RemoteException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = null;
                javax.ejb.HomeHandle $result = null;
                // homeHandle is also an attribute getter on the wire.
                out = this._request("_get_homeHandle", true);
                in = (InputStream) this._invoke(out);
                // HomeHandle is an abstract interface, so the stream may hold either an object
                // reference or a value, and read_abstract_interface accepts both.
                $result = (javax.ejb.HomeHandle) in.read_abstract_interface(homeHandleClass != null ? homeHandleClass : (homeHandleClass = loadClass("javax.ejb.HomeHandle")));
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException app_ex) {
                in = (InputStream) app_ex.getInputStream();
                java.lang.String id = in.read_string();
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException remarsh_ex) {
                return getHomeHandle();
            } catch (org.omg.CORBA.SystemException sys_ex) {
                throw Util.mapSystemException(sys_ex);
            } finally {
                this._releaseReply(in);
            }
        } else {
            // Same local path as getEJBMetaData: an EJBHome servant, a copied result, and wrapped
            // exceptions.
            ServantObject $so = _servant_preinvoke("_get_homeHandle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if ($so == null)
                return getHomeHandle();

            try {
                return (javax.ejb.HomeHandle)
                    Util.copyObject(((EJBHome)$so.servant).getHomeHandle(), _orb());
            } catch (java.lang.Throwable ex) {
                ex = (java.lang.Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke($so);
            }
        }
    }

    public void remove(java.lang.Object arg0)
        throws java.rmi.RemoteException, javax.ejb.RemoveException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = null;
                // The two remove overloads are told apart on the wire by the parameter type
                // appended to the operation name.
                out = this._request("remove__java_lang_Object", true);
                // An Object argument has no fixed IDL type, so it travels as a CORBA any that
                // records its own type.
                Util.writeAny(out, arg0);
                this._invoke(out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException app_ex) {
                in = (InputStream) app_ex.getInputStream();
                java.lang.String id = in.read_string();
                if (id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                    throw (javax.ejb.RemoveException) in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                else
                    throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException remarsh_ex) {
                // Sends the request again, then returns normally because the method is void.
                remove(arg0);
                return;
            } catch (org.omg.CORBA.SystemException sys_ex) {
                throw Util.mapSystemException(sys_ex);
            } finally {
                this._releaseReply(in);
            }
        } else {
            // Local removal goes to the EJBHome servant under the same mangled operation name.
            ServantObject $so = _servant_preinvoke("remove__java_lang_Object", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if ($so == null) {
                remove(arg0);
                return;
            }

            try {
                java.lang.Object arg0Copy = null;
                // The argument is copied before the servant sees it, so changes the servant makes
                // don't reach the caller's object.
                arg0Copy = Util.copyObject(arg0, _orb());
                ((EJBHome)$so.servant).remove(arg0Copy);
                return;
            } catch (javax.ejb.RemoveException ex) {
                throw (javax.ejb.RemoveException) Util.copyObject(ex, _orb());
            } catch (java.lang.Throwable ex) {
                ex = (java.lang.Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke($so);
            }
        }
    }

    public void remove(javax.ejb.Handle arg0)
        throws java.rmi.RemoteException, javax.ejb.RemoveException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out = null;
                // Overload taking a bean handle, sent under its own mangled name.
                out = this._request("remove__javax_ejb_Handle", true);
                // Handle is written as an abstract interface, matching how HomeHandle is read
                // above.
                Util.writeAbstractObject(out, arg0);
                this._invoke(out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException app_ex) {
                in = (InputStream) app_ex.getInputStream();
                java.lang.String id = in.read_string();
                if (id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                    throw (javax.ejb.RemoveException) in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                else
                    throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException remarsh_ex) {
                remove(arg0);
                return;
            } catch (org.omg.CORBA.SystemException sys_ex) {
                throw Util.mapSystemException(sys_ex);
            } finally {
                this._releaseReply(in);
            }
        } else {
            ServantObject $so = _servant_preinvoke("remove__javax_ejb_Handle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if ($so == null) {
                remove(arg0);
                return;
            }

            try {
                javax.ejb.Handle arg0Copy = null;
                // The copy is cast back to Handle because copyObject returns Object.
                arg0Copy = (javax.ejb.Handle) Util.copyObject(arg0, _orb());
                ((EJBHome)$so.servant).remove(arg0Copy);
                return;
            } catch (javax.ejb.RemoveException ex) {
                // As in create, the declared RemoveException keeps its type after copying, and
                // anything else goes through wrapException below.
                throw (javax.ejb.RemoveException) Util.copyObject(ex, _orb());
            } catch (java.lang.Throwable ex) {
                ex = (java.lang.Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke($so);
            }
        }
    }

}
