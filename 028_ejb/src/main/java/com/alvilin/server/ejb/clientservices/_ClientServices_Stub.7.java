package com.alvilin.server.ejb.clientservices;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client stub for ClientServices. Each method calls a servant in the same ORB directly when one is
 * available, and otherwise marshals a request over IIOP.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {


    public String getBuildId() throws RemoteException, AlraNoException {
        try {
        // retried after a remarshal request or when no local servant is available
        while (true) {
        if (Util.isLocal(this)) {
            // A null servant means the call cannot be made locally right now, so the loop goes
            // round and checks again.
            ServantObject var$servant = _servant_preinvoke("getBuildId", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
            if (var$servant == null)
                continue;
            try {
                // A String result is returned without copying because String is immutable.
                String var$ret = ((ClientServices)var$servant.servant).getBuildId();
                return var$ret;
            } catch(java.lang.Throwable var$ex) {
                // The thrown exception is copied too, so the caller never holds an object the
                // servant can still reach.
                java.lang.Throwable var$exCopy = (java.lang.Throwable)Util.copyObject(var$ex, _orb());
                // AlraNoException is the only declared application exception. Any other
                // throwable is wrapped by Util.wrapException.
                if(var$exCopy instanceof AlraNoException)
                    throw (AlraNoException)var$exCopy;
                throw Util.wrapException(var$exCopy);
            } finally {
                // Every successful _servant_preinvoke is paired with this postinvoke, even when
                // the servant call throws.
                _servant_postinvoke(var$servant);
            }
            
        } else {
            InputStream var$in = null;
            try {
            try {
                // The true flag asks for a reply, which is needed because the method returns a
                // value.
                var$in = (InputStream)_invoke(_request("getBuildId", true));
                String var$ret = (java.lang.String)var$in.read_value(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                return var$ret;
            } catch(ApplicationException var$ex) {
                var$in = (org.omg.CORBA_2_3.portable.InputStream)var$ex.getInputStream();
                String var$id = var$in.read_string();
                // The reply carries the exception's repository id before its value. Only the
                // AlraNoEx id is read back as a AlraNoException, and any other id becomes an
                // UnexpectedException.
                if(var$id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (com.alvilin.core.AlraNoException)var$in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                throw new UnexpectedException(var$id);
            } catch(RemarshalException var$rm) {
                // The server asked for the request to be sent again, so it is rebuilt from the
                // start.
                continue;
            }
            } catch(org.omg.CORBA.SystemException var$ex) {
                // A CORBA system exception is turned into a RemoteException subtype for the
                // caller.
                throw Util.mapSystemException(var$ex);
            } finally {
                // Runs on every exit from the remote path. var$in is still null if the request
                // failed before a reply arrived.
                _releaseReply(var$in);
            }
            
        }
        }
        } catch (java.lang.Throwable undeclared$) {
            // Every throwable from the loop ends up here, including AlraNoException and
            // RemoteException thrown above.
            throw rethrow$(undeclared$);
        }
    }

    public TWConfiguration getConfiguration(String name) throws RemoteException, AlraNoException {
        try {
        // retried after a remarshal request or when no local servant is available
        while (true) {
        if (Util.isLocal(this)) {
            ServantObject var$servant = _servant_preinvoke("getConfiguration", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
            if (var$servant == null)
                continue;
            try {
                // The result is copied because a colocated servant would otherwise hand back its
                // own instance instead of a value copy.
                TWConfiguration var$ret = (com.alvilin.core.config.TWConfiguration)Util.copyObject(((ClientServices)var$servant.servant).getConfiguration(name), _orb());
                return var$ret;
            } catch(java.lang.Throwable var$ex) {
                java.lang.Throwable var$exCopy = (java.lang.Throwable)Util.copyObject(var$ex, _orb());
                if(var$exCopy instanceof AlraNoException)
                    throw (AlraNoException)var$exCopy;
                throw Util.wrapException(var$exCopy);
            } finally {
                _servant_postinvoke(var$servant);
            }
            
        } else {
            InputStream var$in = null;
            try {
            try {
                OutputStream var$out = (OutputStream)_request("getConfiguration", true);
                var$out.write_value(name, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                var$in = (InputStream)_invoke(var$out);
                TWConfiguration var$ret = (com.alvilin.core.config.TWConfiguration)var$in.read_value(class$com$alvilin$core$config$TWConfiguration != null ? class$com$alvilin$core$config$TWConfiguration : (class$com$alvilin$core$config$TWConfiguration = class$("com.alvilin.core.config.TWConfiguration")));
                return var$ret;
            } catch(ApplicationException var$ex) {
                var$in = (org.omg.CORBA_2_3.portable.InputStream)var$ex.getInputStream();
                String var$id = var$in.read_string();
                if(var$id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (com.alvilin.core.AlraNoException)var$in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                throw new UnexpectedException(var$id);
            } catch(RemarshalException var$rm) {
                continue;
            }
            } catch(org.omg.CORBA.SystemException var$ex) {
                throw Util.mapSystemException(var$ex);
            } finally {
                _releaseReply(var$in);
            }
            
        }
        }
        } catch (java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public ID getDBIdByNameAndType(com.alvilin.client.persistence.common.versioning.VersioningContext context, String name, String type) throws RemoteException, AlraNoException {
        try {
        // retried after a remarshal request or when no local servant is available
        while (true) {
        if (Util.isLocal(this)) {
            ServantObject var$servant = _servant_preinvoke("getDBIdByNameAndType", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
            if (var$servant == null)
                continue;
            try {
                // Copying all three arguments in one call keeps any sharing between them, so the
                // servant sees the same aliasing as a remote callee would and cannot change the
                // caller's objects.
                Object var$args[] = Util.copyObjects(new Object[] {
                    context, name, type
                }, _orb());
                VersioningContext var$copy0 = (VersioningContext)var$args[0];
                String var$copy1 = (String)var$args[1];
                String var$copy2 = (String)var$args[2];
                ID var$ret = (ID)Util.copyObject(((ClientServices)var$servant.servant).getDBIdByNameAndType(var$copy0, var$copy1, var$copy2), _orb());
                return var$ret;
            } catch(java.lang.Throwable var$ex) {
                java.lang.Throwable var$exCopy = (java.lang.Throwable)Util.copyObject(var$ex, _orb());
                if(var$exCopy instanceof AlraNoException)
                    throw (AlraNoException)var$exCopy;
                throw Util.wrapException(var$exCopy);
            } finally {
                _servant_postinvoke(var$servant);
            }
            
        } else {
            InputStream var$in = null;
            try {
            try {
                OutputStream var$out = (OutputStream)_request("getDBIdByNameAndType", true);
                // Arguments are written in the order the method declares them, and the receiving
                // side reads them in that same order.
                var$out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                var$out.write_value(name, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                var$out.write_value(type, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                var$in = (InputStream)_invoke(var$out);
                ID var$ret = (com.alvilin.client.persistence.common.ID)var$in.read_value(class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                return var$ret;
            } catch(ApplicationException var$ex) {
                var$in = (org.omg.CORBA_2_3.portable.InputStream)var$ex.getInputStream();
                String var$id = var$in.read_string();
                if(var$id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (com.alvilin.core.AlraNoException)var$in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                throw new UnexpectedException(var$id);
            } catch(RemarshalException var$rm) {
                continue;
            }
            } catch(org.omg.CORBA.SystemException var$ex) {
                throw Util.mapSystemException(var$ex);
            } finally {
                _releaseReply(var$in);
            }
            
        }
        }
        } catch (java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public EJBHome getEJBHome() throws RemoteException {
        try {
        // retried after a remarshal request or when no local servant is available
        while (true) {
        if (Util.isLocal(this)) {
            // getEJBHome belongs to EJBObject, so the servant is looked up against that interface
            // and the IDL attribute getter name is used.
            ServantObject var$servant = _servant_preinvoke("_get_EJBHome", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
            if (var$servant == null)
                continue;
            try {
                EJBHome var$ret = (EJBHome)Util.copyObject(((EJBObject)var$servant.servant).getEJBHome(), _orb());
                return var$ret;
            } catch(java.lang.Throwable var$ex) {
                // No application exceptions are declared here, so every servant failure is copied
                // and wrapped.
                throw Util.wrapException((java.lang.Throwable)Util.copyObject(var$ex, _orb()));
            } finally {
                _servant_postinvoke(var$servant);
            }
            
        } else {
            org.omg.CORBA.portable.InputStream var$in = null;
            try {
            try {
                var$in = _invoke(_request("_get_EJBHome", true));
                // The home is a remote reference, so it is read with read_Object rather than by
                // value.
                EJBHome var$ret = (EJBHome)var$in.read_Object(class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome")));
                return var$ret;
            } catch(ApplicationException var$ex) {
                var$in = var$ex.getInputStream();
                String var$id = var$in.read_string();
                // No ApplicationException is expected for this operation, so whatever id arrives
                // is reported as unexpected.
                throw new UnexpectedException(var$id);
            } catch(RemarshalException var$rm) {
                continue;
            }
            } catch(org.omg.CORBA.SystemException var$ex) {
                throw Util.mapSystemException(var$ex);
            } finally {
                _releaseReply(var$in);
            }
            
        }
        }
        } catch (java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Class objects are resolved through class$ the first time they are needed and then kept in
     * these fields. Every use checks for null before resolving.
     */
    static Class class$javax$ejb$EJBHome;

    static Class class$javax$ejb$EJBObject;

    static Class class$com$alvilin$core$AlraNoException;

    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;

    static Class class$java$lang$String;

    static Class class$com$alvilin$core$config$TWConfiguration;

    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;

    static Class class$com$alvilin$client$persistence$common$ID;
}
