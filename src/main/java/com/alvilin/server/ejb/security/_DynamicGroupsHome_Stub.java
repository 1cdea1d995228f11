/*
 * A client-side proxy for the DynamicGroupsHome remote home interface. It turns each call either
 * into an IIOP request to the remote object or, when the ORB reports the object as colocated, into
 * a direct call on a local servant. Every method repeats one loop. The remote path opens a request
 * by operation name, writes arguments, invokes, reads the result and releases the reply. The local
 * path brackets the servant call with preinvoke and postinvoke and copies arguments, results and
 * exceptions through the ORB to keep pass-by-value semantics. A RemarshalException, or a null
 * servant, sends control back to the top of the loop.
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
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

public class _DynamicGroupsHome_Stub extends Stub implements DynamicGroupsHome {
    /**
     * Repository ids returned by _ids(), the most specific interface first, so the ORB can match
     * this proxy to DynamicGroupsHome and to its EJBHome parent.
     */
    private static final String[] _type_ids = {"RMI:com.alvilin.server.ejb.security.DynamicGroupsHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"};

    /**
     * Returns the shared static array itself, so callers must not modify it.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /* (non-Javadoc)
	 * @see com.alvilin.server.ejb.security.DynamicGroupsHome#create()
	 */
    public DynamicGroups create() throws RemoteException, CreateException {
        // retries until the call is made remotely or through a local servant
        while(true) {
            // Locality is checked on every pass, so a retry can switch between the remote and the
            // local path.
            if(!Util.isLocal(this)) {
                InputStream is = null;
                try {
                    try {
                        // The second argument asks for a reply; the operation name string is what
                        // the receiving side dispatches on.
                        OutputStream os = _request("create",true);
                        is = (InputStream)_invoke(os);
                        // The reply holds an object reference, read and narrowed to DynamicGroups
                        // rather than read as a value.
                        return (DynamicGroups)is.read_Object(DynamicGroups.class);
                    } catch(ApplicationException ex) {
                        is = (InputStream)ex.getInputStream();
                        // A user exception reply begins with its repository id string, which
                        // decides how the rest of the stream is read.
                        String id = is.read_string();
                        // CreateException is the only declared application exception; any other id
                        // becomes an UnexpectedException carrying that id.
                        if(id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            throw (CreateException)is.read_value(CreateException.class);
                        } else {
                            throw new UnexpectedException(id);
                        }
                    } catch(RemarshalException ex) {
                        // The ORB asks for the request to be sent again, for example after a
                        // location forward; the finally block still releases the reply first.
                        continue;
                    } finally {
                        // Runs on success, on exception and on retry; is may still be null here if
                        // no reply stream was obtained.
                        _releaseReply(is);
                    }
                } catch(SystemException ex) {
                    // CORBA system exceptions are mapped to RemoteException subclasses so callers
                    // only see the declared throws.
                    throw Util.mapSystemException(ex);
                }
            } else {
                // A null result means the servant cannot serve this call, and the loop then
                // rechecks locality and tries again.
                ServantObject so = _servant_preinvoke("create",DynamicGroupsHome.class);
                if(so != null) {
                    try {
                        // The result is copied through the ORB so the caller does not share state
                        // with the servant, matching the remote by-value behaviour.
                        Object copy = Util.copyObject(((DynamicGroupsHome)so.servant).create(), _orb());
                        return (DynamicGroups)copy;
                    } catch(Throwable ex) {
                        // The exception is copied before its type is checked, so a CreateException
                        // is rethrown as the declared type and anything else is wrapped.
                        Throwable copy = (Throwable)Util.copyObject(ex, _orb());
                        if(copy instanceof CreateException) {
                            throw (CreateException)copy;
                        } else {
                            throw Util.wrapException(copy);
                        }
                    } finally {
                        // Pairs with the successful preinvoke above and runs even when the servant
                        // call throws.
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    /* (non-Javadoc)
	 * @see javax.ejb.EJBHome#getEJBMetaData()
	 */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream is = null;
                try {
                    try {
                        OutputStream os = _request("_get_EJBMetaData",true);
                        is = (InputStream)_invoke(os);
                        // EJBMetaData arrives as a serialized value, unlike the object reference
                        // that create reads.
                        return (EJBMetaData)is.read_value(EJBMetaData.class);
                    } catch(ApplicationException ex) {
                        is = (InputStream)ex.getInputStream();
                        String id = is.read_string();
                        // No application exception is declared for this operation, so any user
                        // exception id is raised as UnexpectedException.
                        throw new UnexpectedException(id);
                    } catch(RemarshalException ex) {
                        continue;
                    } finally {
                        _releaseReply(is);
                    }
                } catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                // The servant is looked up against EJBHome because this operation belongs to that
                // parent interface.
                ServantObject so = _servant_preinvoke("_get_EJBMetaData",EJBHome.class);
                if(so != null) {
                    try {
                        Object copy = Util.copyObject(((EJBHome)so.servant).getEJBMetaData(), _orb());
                        return (EJBMetaData)copy;
                    } catch(Throwable ex) {
                        // With no declared exception, every servant exception is copied and then
                        // wrapped into a remote exception.
                        throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    /* (non-Javadoc)
	 * @see javax.ejb.EJBHome#getHomeHandle()
	 */
    public HomeHandle getHomeHandle() throws RemoteException {
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream is = null;
                try {
                    try {
                        OutputStream os = _request("_get_homeHandle",true);
                        is = (InputStream)_invoke(os);
                        // HomeHandle is read as an abstract interface, so the reply may carry
                        // either an object reference or a value.
                        Object copy = is.read_abstract_interface(HomeHandle.class);
                        return (HomeHandle)copy;
                    } catch(ApplicationException ex) {
                        is = (InputStream)ex.getInputStream();
                        String id = is.read_string();
                        throw new UnexpectedException(id);
                    } catch(RemarshalException ex) {
                        continue;
                    } finally {
                        _releaseReply(is);
                    }
                } catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("_get_homeHandle",EJBHome.class);
                if(so != null) {
                    try {
                        Object copy = Util.copyObject(((EJBHome)so.servant).getHomeHandle(), _orb());
                        return (HomeHandle)copy;
                    } catch(Throwable ex) {
                        throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    /* (non-Javadoc)
	 * @see javax.ejb.EJBHome#remove(java.lang.Object)
	 */
    public void remove(Object primaryKey) throws RemoteException, RemoveException {
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream is = null;
                try {
                    try {
                        // The overload is encoded in the operation name, which separates this call
                        // from remove(Handle) on the wire.
                        OutputStream os = _request("remove__java_lang_Object",true);
                        // The key is written as a CORBA any because its static type is only
                        // Object, so its actual type travels with it.
                        Util.writeAny(os,primaryKey);
                        // The void reply body is not read, so is stays null unless an
                        // ApplicationException supplies a stream.
                        _invoke(os);
                        return;
                    } catch(ApplicationException ex) {
                        is = (InputStream)ex.getInputStream();
                        String id = is.read_string();
                        // RemoveException is the only declared application exception for this
                        // operation.
                        if(id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (RemoveException)is.read_value(RemoveException.class);
                        } else {
                            throw new UnexpectedException(id);
                        }
                    } catch(RemarshalException ex) {
                        continue;
                    } finally {
                        _releaseReply(is);
                    }
                } catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("remove__java_lang_Object",EJBHome.class);
                if(so != null) {
                    try {
                        // The key is copied before the servant sees it, so the servant cannot
                        // change the caller's object.
                        Object pk = Util.copyObject(primaryKey, _orb());
                        ((EJBHome)so.servant).remove(pk);
                        return;
                    } catch(Throwable ex) {
                        Throwable copy = (Throwable)Util.copyObject(ex, _orb());
                        // A copied RemoveException is rethrown as declared; any other throwable,
                        // including a RuntimeException, goes through Util.wrapException.
                        if(copy instanceof RemoveException) {
                            throw (RemoveException)copy;
                        } else {
                            throw Util.wrapException(copy);
                        }
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    /* (non-Javadoc)
	 * @see javax.ejb.EJBHome#remove(javax.ejb.Handle)
	 */
    public void remove(Handle handle) throws RemoteException, RemoveException {
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream is = null;
                try {
                    try {
                        OutputStream os = _request("remove__javax_ejb_Handle",true);
                        // The handle is written as an abstract object, so either a reference or a
                        // value form can be sent.
                        Util.writeAbstractObject(os,handle);
                        _invoke(os);
                        return;
                    } catch(ApplicationException ex) {
                        is = (InputStream)ex.getInputStream();
                        String id = is.read_string();
                        if(id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (RemoveException)is.read_value(RemoveException.class);
                        } else {
                            throw new UnexpectedException(id);
                        }
                    } catch(RemarshalException ex) {
                        continue;
                    } finally {
                        _releaseReply(is);
                    }
                } catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("remove__javax_ejb_Handle",EJBHome.class);
                if(so != null) {
                    try {
                        // The copy is cast back to Handle so the EJBHome overload taking a Handle
                        // is chosen.
                        Handle h = (Handle)Util.copyObject(handle, _orb());
                        ((EJBHome)so.servant).remove(h);
                        return;
                    } catch(Throwable ex) {
                        Throwable copy = (Throwable)Util.copyObject(ex, _orb());
                        // Same split as in remove(Object): declared RemoveException passes
                        // through, everything else is wrapped.
                        if(copy instanceof RemoveException) {
                            throw (RemoveException)copy;
                        } else {
                            throw Util.wrapException(copy);
                        }
                    } finally {
                        // Releases the servant on every exit, matching the preinvoke that returned
                        // it.
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }
}
