/*
 * Client-side RMI-IIOP proxy for the authorization service's EJB home: each method forwards one
 * home operation either over the ORB or straight to a servant in the same process. Every method
 * loops: when Util.isLocal reports a remote target, it marshals a request, reads the reply, maps
 * CORBA failures to RemoteException and retries on RemarshalException. Otherwise it asks for a
 * local servant, calls it and passes results and exceptions through Util.copyObject. A null
 * servant from _servant_preinvoke sends control back round the loop to re-check locality. All
 * methods share the lazily filled class$ fields as a cache of the Class objects needed for reading
 * replies.
 */
package com.alvilin.server.ejb.security;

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
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

public class _AuthorizationServiceHome_Stub extends Stub implements AuthorizationServiceHome {
    /**
     * Repository IDs returned by _ids, listing this home interface before the EJBHome interface it
     * extends; the ORB uses them to tell which remote types this reference supports.
     */
    private static final String[] _type_ids = new String[]{"RMI:com.alvilin.server.ejb.security.AuthorizationServiceHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"};

    // Lazily resolved class objects used for marshalling
    static Class class$javax$ejb$RemoveException;
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBMetaData;
    static Class class$javax$ejb$HomeHandle;
    static Class class$com$alvilin$server$ejb$security$AuthorizationService;
    static Class class$javax$ejb$CreateException;
    static Class class$com$alvilin$server$ejb$security$AuthorizationServiceHome;

    @Override
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Resolves a class for the lazy class$ caches; a missing class is rethrown as
     * NoClassDefFoundError, an unchecked Error, so the call sites inside marshalling expressions
     * need no checked handler.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    @Override
    public AuthorizationService create() throws RemoteException, CreateException {
        // The loop repeats only through continue, after a RemarshalException on the remote path or
        // a null servant on the local path; every other exit returns or throws.
        while (true) {
            // Locality is checked again on every pass, so a retry can switch between the remote
            // and local paths.
            if (!Util.isLocal((Stub)this)) {
                InputStream $in = null;
                try {
                    try {
                        // The true flag asks for a reply; _invoke sends the request and returns
                        // the reply stream the result is read from.
                        OutputStream $out = this._request("create", true);
                        $in = (InputStream)this._invoke($out);
                        // The reply carries an object reference, read as an AuthorizationService
                        // through the cached class, which is resolved on first use.
                        return (AuthorizationService)$in.read_Object((_AuthorizationServiceHome_Stub.class$com$alvilin$server$ejb$security$AuthorizationService == null ? (_AuthorizationServiceHome_Stub.class$com$alvilin$server$ejb$security$AuthorizationService = _AuthorizationServiceHome_Stub.classForName("com.alvilin.server.ejb.security.AuthorizationService")) : _AuthorizationServiceHome_Stub.class$com$alvilin$server$ejb$security$AuthorizationService));
                    }
                    catch (ApplicationException $ex) {
                        // A user exception arrives as an ApplicationException whose stream starts
                        // with the exception's repository ID, and that ID decides how the rest is
                        // read.
                        $in = (InputStream)$ex.getInputStream();
                        String _id = $in.read_string();
                        // CreateException is the only declared exception besides RemoteException,
                        // so only its ID is read back as a value and rethrown; any other ID
                        // becomes an UnexpectedException carrying that ID.
                        if (_id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            throw (CreateException)$in.read_value((_AuthorizationServiceHome_Stub.class$javax$ejb$CreateException == null ? (_AuthorizationServiceHome_Stub.class$javax$ejb$CreateException = _AuthorizationServiceHome_Stub.classForName("javax.ejb.CreateException")) : _AuthorizationServiceHome_Stub.class$javax$ejb$CreateException));
                        }
                        throw new UnexpectedException(_id);
                    }
                    catch (RemarshalException remarshalException) {
                        // The ORB asked for the request to be sent again; the finally block still
                        // releases the reply before the next pass.
                        continue;
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                catch (SystemException $ex) {
                    // CORBA system exceptions raised while sending the request or decoding the
                    // reply are converted to the matching RemoteException subtype.
                    throw Util.mapSystemException($ex);
                }
            }
            // The operation name and expected type let the ORB hand back the co-located servant;
            // the type is AuthorizationServiceHome because create is declared there.
            ServantObject so = this._servant_preinvoke("create", _AuthorizationServiceHome_Stub.class$com$alvilin$server$ejb$security$AuthorizationServiceHome == null ? (_AuthorizationServiceHome_Stub.class$com$alvilin$server$ejb$security$AuthorizationServiceHome = _AuthorizationServiceHome_Stub.classForName("com.alvilin.server.ejb.security.AuthorizationServiceHome")) : _AuthorizationServiceHome_Stub.class$com$alvilin$server$ejb$security$AuthorizationServiceHome);
            // No servant was handed out, so the loop starts over and re-checks locality.
            if (so == null) continue;
            try {
                Object result = ((AuthorizationServiceHome)so.servant).create();
                // The result goes through Util.copyObject with this stub's ORB, so the caller gets
                // what a remote call would have delivered.
                return (AuthorizationService)Util.copyObject(result, this._orb());
            }
            catch (Throwable throwable) {
                // The thrown object is copied the same way before it is examined: a declared
                // CreateException reaches the caller as is, and anything else is handed to
                // Util.wrapException, which produces the RemoteException the method may throw.
                Throwable ex = (Throwable)Util.copyObject(throwable, this._orb());
                if (ex instanceof CreateException) {
                    throw (CreateException)ex;
                }
                throw Util.wrapException(ex);
            }
            finally {
                // Pairs with _servant_preinvoke on every exit from the try, including returns and
                // throws.
                this._servant_postinvoke(so);
            }
        }
    }

    @Override
    public EJBMetaData getEJBMetaData() throws RemoteException {
        while (true) {
            if (!Util.isLocal((Stub)this)) {
                InputStream $in = null;
                try {
                    try {
                        // Getter of the metaData attribute under its IDL operation name, which is
                        // why the name starts with _get_.
                        OutputStream $out = this._request("_get_EJBMetaData", true);
                        $in = (InputStream)this._invoke($out);
                        // EJBMetaData travels as a serializable value, so it is read with
                        // read_value rather than read_Object.
                        EJBMetaData metaData = (EJBMetaData)$in.read_value((_AuthorizationServiceHome_Stub.class$javax$ejb$EJBMetaData == null ? (_AuthorizationServiceHome_Stub.class$javax$ejb$EJBMetaData = _AuthorizationServiceHome_Stub.classForName("javax.ejb.EJBMetaData")) : _AuthorizationServiceHome_Stub.class$javax$ejb$EJBMetaData));
                        return metaData;
                    }
                    catch (ApplicationException $ex) {
                        $in = (InputStream)$ex.getInputStream();
                        String _id = $in.read_string();
                        // No application exception is declared here, so any ID in the reply is
                        // reported as an UnexpectedException.
                        throw new UnexpectedException(_id);
                    }
                    catch (RemarshalException remarshalException) {
                        continue;
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                catch (SystemException $ex) {
                    throw Util.mapSystemException($ex);
                }
            }
            // The expected type is EJBHome because getEJBMetaData is inherited from that
            // interface; the same holds for getHomeHandle and both remove methods.
            ServantObject so = this._servant_preinvoke("_get_EJBMetaData", _AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome == null ? (_AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome = _AuthorizationServiceHome_Stub.classForName("javax.ejb.EJBHome")) : _AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome);
            if (so == null) continue;
            try {
                Object result = ((EJBHome)so.servant).getEJBMetaData();
                return (EJBMetaData)Util.copyObject(result, this._orb());
            }
            catch (Throwable throwable) {
                // Besides RemoteException no checked exception is declared, so every servant
                // failure is copied and then wrapped.
                throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
            }
            finally {
                this._servant_postinvoke(so);
            }
        }
    }

    @Override
    public HomeHandle getHomeHandle() throws RemoteException {
        while (true) {
            if (!Util.isLocal((Stub)this)) {
                InputStream $in = null;
                try {
                    try {
                        OutputStream $out = this._request("_get_homeHandle", true);
                        $in = (InputStream)this._invoke($out);
                        // HomeHandle is read as an abstract interface, which accepts either an
                        // object reference or a value in the reply.
                        HomeHandle homeHandle = (HomeHandle)$in.read_abstract_interface((_AuthorizationServiceHome_Stub.class$javax$ejb$HomeHandle == null ? (_AuthorizationServiceHome_Stub.class$javax$ejb$HomeHandle = _AuthorizationServiceHome_Stub.classForName("javax.ejb.HomeHandle")) : _AuthorizationServiceHome_Stub.class$javax$ejb$HomeHandle));
                        return homeHandle;
                    }
                    catch (ApplicationException $ex) {
                        $in = (InputStream)$ex.getInputStream();
                        String _id = $in.read_string();
                        throw new UnexpectedException(_id);
                    }
                    catch (RemarshalException remarshalException) {
                        continue;
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                catch (SystemException $ex) {
                    throw Util.mapSystemException($ex);
                }
            }
            ServantObject so = this._servant_preinvoke("_get_homeHandle", _AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome == null ? (_AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome = _AuthorizationServiceHome_Stub.classForName("javax.ejb.EJBHome")) : _AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome);
            if (so == null) continue;
            try {
                Object result = ((EJBHome)so.servant).getHomeHandle();
                return (HomeHandle)Util.copyObject(result, this._orb());
            }
            catch (Throwable throwable) {
                throw Util.wrapException((Throwable)Util.copyObject(throwable, this._orb()));
            }
            finally {
                this._servant_postinvoke(so);
            }
        }
    }

    @Override
    public void remove(Object obj) throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal((Stub)this)) {
                InputStream $in = null;
                try {
                    try {
                        // The operation name carries the parameter type, so the two remove
                        // overloads map to distinct IDL operations.
                        OutputStream $out = this._request("remove__java_lang_Object", true);
                        // The key is written as a CORBA any, which carries its runtime type with
                        // it because the declared type is only Object.
                        Util.writeAny($out, obj);
                        // The void reply needs no reading; a normal return from _invoke means the
                        // removal succeeded.
                        this._invoke($out);
                        return;
                    }
                    catch (ApplicationException $ex) {
                        $in = (InputStream)$ex.getInputStream();
                        String _id = $in.read_string();
                        // A RemoveException reply is rebuilt and rethrown; any other ID is treated
                        // as unexpected.
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (RemoveException)$in.read_value((_AuthorizationServiceHome_Stub.class$javax$ejb$RemoveException == null ? (_AuthorizationServiceHome_Stub.class$javax$ejb$RemoveException = _AuthorizationServiceHome_Stub.classForName("javax.ejb.RemoveException")) : _AuthorizationServiceHome_Stub.class$javax$ejb$RemoveException));
                        }
                        throw new UnexpectedException(_id);
                    }
                    catch (RemarshalException remarshalException) {
                        continue;
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                catch (SystemException $ex) {
                    throw Util.mapSystemException($ex);
                }
            }
            ServantObject so = this._servant_preinvoke("remove__java_lang_Object", _AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome == null ? (_AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome = _AuthorizationServiceHome_Stub.classForName("javax.ejb.EJBHome")) : _AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome);
            if (so == null) continue;
            try {
                // The key passes through Util.copyObject before the servant sees it, matching the
                // by-value argument passing of the remote path.
                Object objCopy = Util.copyObject(obj, this._orb());
                ((EJBHome)so.servant).remove(objCopy);
                return;
            }
            catch (Throwable throwable) {
                Throwable ex = (Throwable)Util.copyObject(throwable, this._orb());
                // RemoveException is the only checked exception passed through without wrapping.
                if (ex instanceof RemoveException) {
                    throw (RemoveException)ex;
                }
                throw Util.wrapException(ex);
            }
            finally {
                this._servant_postinvoke(so);
            }
        }
    }

    @Override
    public void remove(Handle handle) throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal((Stub)this)) {
                InputStream $in = null;
                try {
                    try {
                        // Overload that identifies the bean by a Handle rather than by a key
                        // object.
                        OutputStream $out = this._request("remove__javax_ejb_Handle", true);
                        // A Handle may be a reference or a serializable value, so it is written as
                        // an abstract interface, mirroring how getHomeHandle reads its result.
                        Util.writeAbstractObject($out, handle);
                        this._invoke($out);
                        return;
                    }
                    catch (ApplicationException $ex) {
                        $in = (InputStream)$ex.getInputStream();
                        String _id = $in.read_string();
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (RemoveException)$in.read_value((_AuthorizationServiceHome_Stub.class$javax$ejb$RemoveException == null ? (_AuthorizationServiceHome_Stub.class$javax$ejb$RemoveException = _AuthorizationServiceHome_Stub.classForName("javax.ejb.RemoveException")) : _AuthorizationServiceHome_Stub.class$javax$ejb$RemoveException));
                        }
                        throw new UnexpectedException(_id);
                    }
                    catch (RemarshalException remarshalException) {
                        continue;
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                catch (SystemException $ex) {
                    throw Util.mapSystemException($ex);
                }
            }
            ServantObject so = this._servant_preinvoke("remove__javax_ejb_Handle", _AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome == null ? (_AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome = _AuthorizationServiceHome_Stub.classForName("javax.ejb.EJBHome")) : _AuthorizationServiceHome_Stub.class$javax$ejb$EJBHome);
            if (so == null) continue;
            try {
                // The handle is copied with the ORB before the call, for the same reason as the
                // key in the other remove.
                Handle handleCopy = (Handle)Util.copyObject(handle, this._orb());
                ((EJBHome)so.servant).remove(handleCopy);
                return;
            }
            catch (Throwable throwable) {
                Throwable ex = (Throwable)Util.copyObject(throwable, this._orb());
                if (ex instanceof RemoveException) {
                    throw (RemoveException)ex;
                }
                throw Util.wrapException(ex);
            }
            finally {
                this._servant_postinvoke(so);
            }
        }
    }

}
