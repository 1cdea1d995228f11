/*
 * Client-side proxy that lets code call a SecurityProviderHome over RMI-IIOP as if it were local.
 * Each method first asks Util.isLocal whether the target shares this process. If not, it writes a
 * named request, sends it, reads the reply, and turns CORBA failures into Java exceptions. If so,
 * it borrows the servant with _servant_preinvoke, passes copies of arguments, results and
 * exceptions through Util.copyObject so callers see pass-by-value behaviour, and gives the servant
 * back with _servant_postinvoke. Class objects used in unmarshalling are cached in static fields
 * and filled in on first use through loadClass.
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

public class _SecurityProviderHome_Stub extends Stub implements SecurityProviderHome
{
    /**
     * Returns the shared static array, not a copy; the ORB compares these repository ids when
     * checking whether a remote object supports this interface.
     */
    public String[] _ids() {
        return _type_ids;
    }
    
    /**
     * Ordered from the most derived interface to its EJBHome base, so the home's own id is checked
     * first.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.security.SecurityProviderHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"
    };
    
    /**
     * Either path returns a SecurityProvider reference or throws; only CreateException or a
     * RemoteException form reaches the caller.
     */
    public SecurityProvider create() throws RemoteException, CreateException {
        if (!Util.isLocal((Stub)this)) {
            InputStream $in = null;
            try {
                // "create" is the operation name the server dispatches on; true asks for a reply,
                // which is needed to carry back the result.
                final OutputStream $out = this._request("create", true);
                $in = (InputStream)this._invoke($out);
                // Passing the class lets the ORB hand back an object already narrowed to
                // SecurityProvider, so the plain cast succeeds; the class is looked up once and
                // then reused from the static field.
                final SecurityProvider $result = (SecurityProvider)$in.read_Object((_SecurityProviderHome_Stub.securityProviderClass == null) ? (_SecurityProviderHome_Stub.securityProviderClass = loadClass("com.alvilin.server.ejb.security.SecurityProvider")) : _SecurityProviderHome_Stub.securityProviderClass);
                return $result;
            }
            catch (ApplicationException $ex) {
                // Reassigning $in to the exception's reply stream lets the finally block release
                // that stream as well.
                $in = (InputStream)$ex.getInputStream();
                final String $_id = $in.read_string();
                // Only the CreateException repository id is unmarshalled and rethrown as declared;
                // any other id is reported as UnexpectedException carrying that id text.
                if ($_id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                    throw (CreateException)$in.read_value((_SecurityProviderHome_Stub.createExceptionClass == null) ? (_SecurityProviderHome_Stub.createExceptionClass = loadClass("javax.ejb.CreateException")) : _SecurityProviderHome_Stub.createExceptionClass);
                }
                throw new UnexpectedException($_id);
            }
            catch (RemarshalException $rm) {
                // the ORB asked for the request to be sent again
                return this.create();
            }
            catch (SystemException $sysEx) {
                // Converts the CORBA system exception into the matching RemoteException, which
                // this method declares.
                throw Util.mapSystemException($sysEx);
            }
            finally {
                // On success $in holds the reply stream once the result has been read; if the
                // request failed before a reply arrived, $in is still null here.
                this._releaseReply($in);
            }
        }
        // Asks the ORB for the colocated servant, giving the interface that declares the method so
        // the ORB can check the servant's type.
        final ServantObject $so = this._servant_preinvoke("create", (_SecurityProviderHome_Stub.securityProviderHomeClass == null) ? (_SecurityProviderHome_Stub.securityProviderHomeClass = loadClass("com.alvilin.server.ejb.security.SecurityProviderHome")) : _SecurityProviderHome_Stub.securityProviderHomeClass);
        if ($so == null) {
            // A null servant object means the local call cannot go ahead; calling again repeats
            // the isLocal check, which may now send the call remotely.
            return this.create();
        }
        try {
            // Copying the result through the ORB gives the caller its own instance, matching what
            // a remote call would return.
            final SecurityProvider $localResult = (SecurityProvider)Util.copyObject(((SecurityProviderHome)$so.servant).create(), this._orb());
            return $localResult;
        }
        catch (Throwable $thrown) {
            // The exception is copied for the same reason; a copied CreateException keeps its
            // declared type, and anything else is converted by wrapException into its client-side
            // form.
            final Throwable $exCopy = (Throwable)Util.copyObject($thrown, this._orb());
            if ($exCopy instanceof CreateException) {
                throw (CreateException)$exCopy;
            }
            throw Util.wrapException($exCopy);
        }
        finally {
            // Every non-null result of _servant_preinvoke has to be handed back here, whether the
            // call returned or threw.
            this._servant_postinvoke($so);
        }
    }
    
    /**
     * Remote reads use read_value because the metadata comes back as a serialized value, not an
     * object reference; no application exception is declared, so every returned id becomes
     * UnexpectedException.
     */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        if (!Util.isLocal((Stub)this)) {
            InputStream $in = null;
            try {
                final OutputStream $out = this._request("_get_EJBMetaData", true);
                $in = (InputStream)this._invoke($out);
                final EJBMetaData $result = (EJBMetaData)$in.read_value((_SecurityProviderHome_Stub.ejbMetaDataClass == null) ? (_SecurityProviderHome_Stub.ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")) : _SecurityProviderHome_Stub.ejbMetaDataClass);
                return $result;
            }
            catch (ApplicationException $ex) {
                $in = (InputStream)$ex.getInputStream();
                final String $_id = $in.read_string();
                throw new UnexpectedException($_id);
            }
            catch (RemarshalException $rm) {
                return this.getEJBMetaData();
            }
            catch (SystemException $sysEx) {
                throw Util.mapSystemException($sysEx);
            }
            finally {
                this._releaseReply($in);
            }
        }
        // Uses the EJBHome class, not SecurityProviderHome, because getEJBMetaData is declared on
        // EJBHome.
        final ServantObject $so = this._servant_preinvoke("_get_EJBMetaData", (_SecurityProviderHome_Stub.ejbHomeClass == null) ? (_SecurityProviderHome_Stub.ejbHomeClass = loadClass("javax.ejb.EJBHome")) : _SecurityProviderHome_Stub.ejbHomeClass);
        if ($so == null) {
            return this.getEJBMetaData();
        }
        try {
            final EJBMetaData $localResult = (EJBMetaData)Util.copyObject(((EJBHome)$so.servant).getEJBMetaData(), this._orb());
            return $localResult;
        }
        catch (Throwable $thrown) {
            final Throwable $exCopy = (Throwable)Util.copyObject($thrown, this._orb());
            throw Util.wrapException($exCopy);
        }
        finally {
            this._servant_postinvoke($so);
        }
    }
    
    public HomeHandle getHomeHandle() throws RemoteException {
        if (!Util.isLocal((Stub)this)) {
            InputStream $in = null;
            try {
                final OutputStream $out = this._request("_get_homeHandle", true);
                $in = (InputStream)this._invoke($out);
                // read_abstract_interface accepts the handle whether the server sends it as an
                // object reference or as a value.
                final HomeHandle $result = (HomeHandle)$in.read_abstract_interface((_SecurityProviderHome_Stub.homeHandleClass == null) ? (_SecurityProviderHome_Stub.homeHandleClass = loadClass("javax.ejb.HomeHandle")) : _SecurityProviderHome_Stub.homeHandleClass);
                return $result;
            }
            catch (ApplicationException $ex) {
                $in = (InputStream)$ex.getInputStream();
                final String $_id = $in.read_string();
                throw new UnexpectedException($_id);
            }
            catch (RemarshalException $rm) {
                return this.getHomeHandle();
            }
            catch (SystemException $sysEx) {
                throw Util.mapSystemException($sysEx);
            }
            finally {
                this._releaseReply($in);
            }
        }
        final ServantObject $so = this._servant_preinvoke("_get_homeHandle", (_SecurityProviderHome_Stub.ejbHomeClass == null) ? (_SecurityProviderHome_Stub.ejbHomeClass = loadClass("javax.ejb.EJBHome")) : _SecurityProviderHome_Stub.ejbHomeClass);
        if ($so == null) {
            return this.getHomeHandle();
        }
        try {
            final HomeHandle $localResult = (HomeHandle)Util.copyObject(((EJBHome)$so.servant).getHomeHandle(), this._orb());
            return $localResult;
        }
        catch (Throwable $thrown) {
            final Throwable $exCopy = (Throwable)Util.copyObject($thrown, this._orb());
            throw Util.wrapException($exCopy);
        }
        finally {
            this._servant_postinvoke($so);
        }
    }
    
    /**
     * The operation name carries the parameter type so the server can tell this overload apart
     * from remove(Handle).
     */
    public void remove(final Object primaryKey) throws RemoteException, RemoveException {
        if (!Util.isLocal((Stub)this)) {
            InputStream $in = null;
            try {
                final OutputStream $out = this._request("remove__java_lang_Object", true);
                // writeAny encodes the key with its runtime type, so any serializable or remote
                // key can be sent.
                Util.writeAny($out, primaryKey);
                this._invoke($out);
                return;
            }
            catch (ApplicationException $ex) {
                $in = (InputStream)$ex.getInputStream();
                final String $_id = $in.read_string();
                if ($_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                    throw (RemoveException)$in.read_value((_SecurityProviderHome_Stub.removeExceptionClass == null) ? (_SecurityProviderHome_Stub.removeExceptionClass = loadClass("javax.ejb.RemoveException")) : _SecurityProviderHome_Stub.removeExceptionClass);
                }
                throw new UnexpectedException($_id);
            }
            catch (RemarshalException $rm) {
                // The retry resends the same primary key; a successful retry ends this call
                // normally.
                this.remove(primaryKey);
                return;
            }
            catch (SystemException $sysEx) {
                throw Util.mapSystemException($sysEx);
            }
            finally {
                this._releaseReply($in);
            }
        }
        final ServantObject $so = this._servant_preinvoke("remove__java_lang_Object", (_SecurityProviderHome_Stub.ejbHomeClass == null) ? (_SecurityProviderHome_Stub.ejbHomeClass = loadClass("javax.ejb.EJBHome")) : _SecurityProviderHome_Stub.ejbHomeClass);
        if ($so == null) {
            this.remove(primaryKey);
            return;
        }
        try {
            // The key is copied before the servant sees it, so changes made on the servant side
            // cannot reach the caller's object.
            final Object primaryKeyCopy = Util.copyObject(primaryKey, this._orb());
            ((EJBHome)$so.servant).remove(primaryKeyCopy);
        }
        catch (Throwable $thrown) {
            final Throwable $exCopy = (Throwable)Util.copyObject($thrown, this._orb());
            if ($exCopy instanceof RemoveException) {
                throw (RemoveException)$exCopy;
            }
            throw Util.wrapException($exCopy);
        }
        finally {
            this._servant_postinvoke($so);
        }
    }
    
    /**
     * Follows the same remote and local paths as remove(Object), but the handle is written as an
     * abstract interface instead of an any.
     */
    public void remove(final Handle handle) throws RemoteException, RemoveException {
        if (!Util.isLocal((Stub)this)) {
            InputStream $in = null;
            try {
                final OutputStream $out = this._request("remove__javax_ejb_Handle", true);
                Util.writeAbstractObject($out, handle);
                this._invoke($out);
                return;
            }
            catch (ApplicationException $ex) {
                $in = (InputStream)$ex.getInputStream();
                final String $_id = $in.read_string();
                if ($_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                    throw (RemoveException)$in.read_value((_SecurityProviderHome_Stub.removeExceptionClass == null) ? (_SecurityProviderHome_Stub.removeExceptionClass = loadClass("javax.ejb.RemoveException")) : _SecurityProviderHome_Stub.removeExceptionClass);
                }
                throw new UnexpectedException($_id);
            }
            catch (RemarshalException $rm) {
                this.remove(handle);
                return;
            }
            catch (SystemException $sysEx) {
                throw Util.mapSystemException($sysEx);
            }
            finally {
                this._releaseReply($in);
            }
        }
        final ServantObject $so = this._servant_preinvoke("remove__javax_ejb_Handle", (_SecurityProviderHome_Stub.ejbHomeClass == null) ? (_SecurityProviderHome_Stub.ejbHomeClass = loadClass("javax.ejb.EJBHome")) : _SecurityProviderHome_Stub.ejbHomeClass);
        if ($so == null) {
            this.remove(handle);
            return;
        }
        try {
            // Like the primary key above, the handle is copied so the servant never holds the
            // caller's instance.
            final Handle handleCopy = (Handle)Util.copyObject(handle, this._orb());
            ((EJBHome)$so.servant).remove(handleCopy);
        }
        catch (Throwable $thrown) {
            final Throwable $exCopy = (Throwable)Util.copyObject($thrown, this._orb());
            if ($exCopy instanceof RemoveException) {
                throw (RemoveException)$exCopy;
            }
            throw Util.wrapException($exCopy);
        }
        finally {
            this._servant_postinvoke($so);
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lazy lookups can
     * sit inside expressions without a throws clause; for example, loadClass("javax.ejb.EJBHome")
     * returns that interface's Class.
     */
    static Class loadClass(final String $className) {
        try {
            return Class.forName($className);
        }
        catch (ClassNotFoundException $ex) {
            throw new NoClassDefFoundError($ex.getMessage());
        }
    }
    
    // class references resolved lazily on first use
    static Class removeExceptionClass;
    /**
     * Shared by the four methods declared on EJBHome: getEJBMetaData, getHomeHandle and both
     * remove overloads.
     */
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    /**
     * Used only to narrow the object reference that the remote create call returns.
     */
    static Class securityProviderClass;
    static Class createExceptionClass;
    /**
     * Used only by the local path of create, since create is the only method declared on
     * SecurityProviderHome itself.
     */
    static Class securityProviderHomeClass;
}
