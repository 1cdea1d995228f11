/*
 * Client-side RMI-IIOP proxy for the SecurityHome interface, covering its create call and the
 * inherited EJBHome operations. Each method first asks Util.isLocal whether the target lives in
 * this ORB. If not, it marshals a request under an IIOP operation name, invokes it, unmarshals the
 * reply and releases it. If so, it calls the servant directly between _servant_preinvoke and
 * _servant_postinvoke, copying arguments, results and exceptions to keep by-value semantics. Class
 * objects needed for unmarshalling are loaded lazily into the static fields and reused.
 */
package com.alvilin.server.ejb.security;

@SuppressWarnings("unchecked")
public class _SecurityHome_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.security.SecurityHome {
	
	/**
	 * Repository ids handed out by _ids; the array itself is returned, so callers must not modify
	 * it.
	 */
	private static final String[] typeIds = {
		"RMI:com.alvilin.server.ejb.security.SecurityHome:0000000000000000",
		"RMI:javax.ejb.EJBHome:0000000000000000"
	};

	public String[] _ids() { return typeIds; }

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, so a missing class
     * reaches the caller as an Error rather than a declared exception. Callers use the `field !=
     * null ? field : (field = loadClass(...))` idiom; two threads may both load on first use, and
     * both store the same Class.
     */
    static Class loadClass(String className) {
        Class clazz;
        try {
            clazz = Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return clazz;
    }

	public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
		// When the object is not in this ORB, the request goes over the wire; otherwise the else
		// branch calls the servant in-process.
		if ( !javax.rmi.CORBA.Util.isLocal(this)) {
			org.omg.CORBA_2_3.portable.InputStream in = null;
			try {
				try {
					// The second argument says a reply is expected.
					org.omg.CORBA.portable.OutputStream out = _request("_get_EJBMetaData",true);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
					// The class is passed so the ORB can unmarshal the value as EJBMetaData.
					return (javax.ejb.EJBMetaData) in.read_value(ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
				}
				catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					// An application exception stream starts with the repository id. This method
					// declares no application exceptions, so every id ends as UnexpectedException.
					String id = in.read_string();
					throw new java.rmi.UnexpectedException(id);
				}
				catch (org.omg.CORBA.portable.RemarshalException ex) {
					// The ORB asks for the request to be sent again, so the whole method is
					// re-entered; each repeated remarshal adds one level of recursion.
					return getEJBMetaData();
				}
				finally {
					// Runs on every exit path, including when in is still null because the failure
					// came before any reply.
					_releaseReply(in);
				}
			}
			catch (org.omg.CORBA.SystemException ex) {
				// Sits outside the inner try, so system exceptions raised while decoding a reply
				// are also mapped to RemoteException.
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		} else {
			// The expected type is EJBHome because this operation is declared there.
			org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_EJBMetaData",ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
			// A null result means the call cannot be made in-process, so the method is re-entered
			// and isLocal is checked again.
			if (so == null) {
				return getEJBMetaData();
			}
			try {
				// The result is copied so the caller cannot share mutable state with the servant,
				// matching what a remote call would give.
				return (javax.ejb.EJBMetaData)javax.rmi.CORBA.Util.copyObject(((javax.ejb.EJBHome)so.servant).getEJBMetaData(),_orb());
			}
			catch (java.lang.Throwable ex) {
				// The exception is copied for the same reason, then wrapException turns it into
				// the form a remote caller would see.
				java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
				throw javax.rmi.CORBA.Util.wrapException(exCopy);
			}
			finally {
				// Must pair with the successful preinvoke above, whatever the outcome.
				_servant_postinvoke(so);
			}
		}
	}
	public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
		if ( !javax.rmi.CORBA.Util.isLocal(this)) {
			org.omg.CORBA_2_3.portable.InputStream in = null;
			try {
				try {
					org.omg.CORBA.portable.OutputStream out = _request("_get_homeHandle",true);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
					// read_abstract_interface is used because HomeHandle is an abstract interface
					// that may arrive as an object reference or as a value.
					return (javax.ejb.HomeHandle) in.read_abstract_interface(homeHandleClass != null ? homeHandleClass : (homeHandleClass = loadClass("javax.ejb.HomeHandle")));
				}
				catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					String id = in.read_string();
					throw new java.rmi.UnexpectedException(id);
				}
				catch (org.omg.CORBA.portable.RemarshalException ex) {
					return getHomeHandle();
				}
				finally {
					_releaseReply(in);
				}
			}
			catch (org.omg.CORBA.SystemException ex) {
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		} else {
			org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_homeHandle",ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
			if (so == null) {
				return getHomeHandle();
			}
			try {
				return (javax.ejb.HomeHandle)javax.rmi.CORBA.Util.copyObject(((javax.ejb.EJBHome)so.servant).getHomeHandle(),_orb());
			}
			catch (java.lang.Throwable ex) {
				java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
				throw javax.rmi.CORBA.Util.wrapException(exCopy);
			}
			finally {
				_servant_postinvoke(so);
			}
		}
	}
	/**
	 * Lazily loaded RemoveException class, shared by both remove overloads.
	 */
	static Class removeExceptionClass;

	public void remove(java.lang.Object p0) throws java.rmi.RemoteException, javax.ejb.RemoveException {
		if ( !javax.rmi.CORBA.Util.isLocal(this)) {
			org.omg.CORBA_2_3.portable.InputStream in = null;
			try {
				try {
					org.omg.CORBA.portable.OutputStream out = _request("remove__java_lang_Object",true);
					// The argument's static type is Object, so it is written as a CORBA any.
					javax.rmi.CORBA.Util.writeAny(out,p0);
					_invoke(out);
				}
				catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					String id = in.read_string();
					// Only this repository id is decoded as the declared RemoveException; any
					// other id becomes UnexpectedException.
					if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
						throw (javax.ejb.RemoveException) in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
					}
					throw new java.rmi.UnexpectedException(id);
				}
				catch (org.omg.CORBA.portable.RemarshalException ex) {
					// A void retry: after it returns, control passes through finally and the
					// method ends normally.
					remove(p0);
				}
				finally {
					_releaseReply(in);
				}
			}
			catch (org.omg.CORBA.SystemException ex) {
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		} else {
			org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("remove__java_lang_Object",ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
			if (so == null) {
				remove(p0);
				// Returns so the in-process path below is not also run after the retry.
				return ;
			}
			try {
				// The argument is copied before the servant sees it, so the servant cannot change
				// the caller's object.
				java.lang.Object copy0 = javax.rmi.CORBA.Util.copyObject(p0,_orb());
				((javax.ejb.EJBHome)so.servant).remove(copy0);
			}
			catch (java.lang.Throwable ex) {
				java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
				// The declared exception is rethrown as is; everything else goes through
				// wrapException.
				if (exCopy instanceof javax.ejb.RemoveException) {
					throw (javax.ejb.RemoveException)exCopy;
				}
				throw javax.rmi.CORBA.Util.wrapException(exCopy);
			}
			finally {
				_servant_postinvoke(so);
			}
		}
	}
	public void remove(javax.ejb.Handle p0) throws java.rmi.RemoteException, javax.ejb.RemoveException {
		if ( !javax.rmi.CORBA.Util.isLocal(this)) {
			org.omg.CORBA_2_3.portable.InputStream in = null;
			try {
				try {
					org.omg.CORBA.portable.OutputStream out = _request("remove__javax_ejb_Handle",true);
					// Handle is written as an abstract interface, matching how the reply side of
					// getHomeHandle reads HomeHandle.
					javax.rmi.CORBA.Util.writeAbstractObject(out,p0);
					_invoke(out);
				}
				catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					String id = in.read_string();
					if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
						throw (javax.ejb.RemoveException) in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
					}
					throw new java.rmi.UnexpectedException(id);
				}
				catch (org.omg.CORBA.portable.RemarshalException ex) {
					remove(p0);
				}
				finally {
					_releaseReply(in);
				}
			}
			catch (org.omg.CORBA.SystemException ex) {
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		} else {
			org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("remove__javax_ejb_Handle",ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
			if (so == null) {
				remove(p0);
				return ;
			}
			try {
				javax.ejb.Handle copy0 = (javax.ejb.Handle)javax.rmi.CORBA.Util.copyObject(p0,_orb());
				((javax.ejb.EJBHome)so.servant).remove(copy0);
			}
			catch (java.lang.Throwable ex) {
				java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
				if (exCopy instanceof javax.ejb.RemoveException) {
					throw (javax.ejb.RemoveException)exCopy;
				}
				throw javax.rmi.CORBA.Util.wrapException(exCopy);
			}
			finally {
				_servant_postinvoke(so);
			}
		}
	}
	/**
	 * Lazily loaded Class objects for unmarshalling and preinvoke type checks; each stays null
	 * until its first use.
	 */
	static Class ejbHomeClass;
	static Class ejbMetaDataClass;
	static Class homeHandleClass;
    static Class securityInterfaceClass;
    static Class createExceptionClass;
    static Class securityHomeClass;

	/**
	 * The only operation declared by SecurityHome itself; it may fail with CreateException as well
	 * as RemoteException.
	 */
	public com.alvilin.server.ejb.security.SecurityInterface create() throws javax.ejb.CreateException, java.rmi.RemoteException {
		if ( !javax.rmi.CORBA.Util.isLocal(this)) {
			org.omg.CORBA_2_3.portable.InputStream in = null;
			try {
				try {
					org.omg.CORBA.portable.OutputStream out = _request("create",true);
					in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
					// read_Object with the interface class yields a reference usable as
					// SecurityInterface.
					return (com.alvilin.server.ejb.security.SecurityInterface) in.read_Object(securityInterfaceClass != null ? securityInterfaceClass : (securityInterfaceClass = loadClass("com.alvilin.server.ejb.security.SecurityInterface")));
				}
				catch (org.omg.CORBA.portable.ApplicationException ex) {
					in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
					String id = in.read_string();
					// A CreateException from the server is rebuilt from the stream; any other id
					// becomes UnexpectedException.
					if (id.equals("IDL:javax/ejb/CreateEx:1.0")) {
						throw (javax.ejb.CreateException) in.read_value(createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException")));
					}
					throw new java.rmi.UnexpectedException(id);
				}
				catch (org.omg.CORBA.portable.RemarshalException ex) {
					return create();
				}
				finally {
					_releaseReply(in);
				}
			}
			catch (org.omg.CORBA.SystemException ex) {
				throw javax.rmi.CORBA.Util.mapSystemException(ex);
			}
		} else {
			// Unlike the inherited operations, the expected servant type here is SecurityHome,
			// since create is declared there.
			org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("create",securityHomeClass != null ? securityHomeClass : (securityHomeClass = loadClass("com.alvilin.server.ejb.security.SecurityHome")));
			if (so == null) {
				return create();
			}
			try {
				// The returned SecurityInterface is copied into this ORB before it is handed back.
				return (com.alvilin.server.ejb.security.SecurityInterface)javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.security.SecurityHome)so.servant).create(),_orb());
			}
			catch (java.lang.Throwable ex) {
				java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
				// A CreateException is rethrown unchanged so callers can catch the declared type.
				if (exCopy instanceof javax.ejb.CreateException) {
					throw (javax.ejb.CreateException)exCopy;
				}
				throw javax.rmi.CORBA.Util.wrapException(exCopy);
			}
			finally {
				_servant_postinvoke(so);
			}
		}
	}
}
