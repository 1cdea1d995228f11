package com.alvilin.server.ejb.security;

/**
 * Client stub for SecurityInterface over RMI-IIOP. Each call either marshals over IIOP or, when
 * the target lives in the same ORB, calls the servant directly while keeping pass-by-value
 * semantics.
 */
public class _SecurityInterface_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.security.SecurityInterface {
    
	/**
	 * Class objects cached on first use by the ternary at each call site, so each name is resolved
	 * through class$ at most once once the field is set.
	 */
	static java.lang.Class class$java$lang$String;
	static java.lang.Class class$com$alvilin$client$persistence$common$ID;
	static java.lang.Class class$com$alvilin$client$persistence$UserGroup;
	static java.lang.Class class$com$alvilin$core$UserPreference;
	static java.lang.Class class$com$alvilin$server$ejb$security$SecurityInterface;
	static java.lang.Class class$com$alvilin$core$AlraNoException;
	static java.lang.Class class$javax$ejb$EJBHome;
	static java.lang.Class class$javax$ejb$EJBObject;
	
	/**
	 * getCurrentUserId
	 */
	public com.alvilin.client.persistence.common.ID getCurrentUserId(com.alvilin.core.UserPreference arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
		try {
			// The local path skips marshalling completely.
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					try {
						// true marks a two-way request, so a reply is expected.
						org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getCurrentUserId",true);
						out.write_value(arg0,(class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference"))));
						in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
						return (com.alvilin.client.persistence.common.ID)in.read_value((class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
					}
					
					catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
						// The reply starts with the repository id, and only after it comes the
						// exception value. The string must match the id the server writes exactly,
						// or a AlraNoException arrives as an UnexpectedException.
						String id = in.read_string();
						if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (com.alvilin.core.AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
						}
						// Any id other than the declared exception becomes an UnexpectedException
						// carrying that id.
						throw new java.rmi.UnexpectedException(id);
					}
					
					catch (org.omg.CORBA.portable.RemarshalException ex_) {
						// The ORB asked for the request to be sent again, so the whole call is
						// repeated with the same argument. This code sets no limit on how many
						// times that happens.
						return getCurrentUserId(arg0);
					}
				}
				
				catch (org.omg.CORBA.SystemException ex) {
					// CORBA system exceptions are mapped to RemoteException subtypes for the
					// caller.
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
				
				finally {
					// in is still null if the call failed before a reply arrived.
					this._releaseReply(in);
				}
				
			}
			else {
				org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getCurrentUserId",(class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
				if (so == null) {
					// A null servant means the direct call is not available right now, so the call
					// starts over. isLocal is checked again and may now pick the remote path.
					return getCurrentUserId(arg0);
				}
				try {
					// The argument is copied so the servant cannot change the caller's object, the
					// same as it would be across the wire.
					com.alvilin.core.UserPreference arg0_copy = (com.alvilin.core.UserPreference)javax.rmi.CORBA.Util.copyObject(arg0,_orb());
					com.alvilin.client.persistence.common.ID _result = ((com.alvilin.server.ejb.security.SecurityInterface)so.servant).getCurrentUserId(arg0_copy);
					// The result is copied so the caller does not share state with the servant.
					return (com.alvilin.client.persistence.common.ID)javax.rmi.CORBA.Util.copyObject(_result,_orb());
				}
				
				catch (java.lang.Throwable ex) {
					// The exception is copied before its type is checked. The declared
					// AlraNoException is rethrown as is, and anything else is turned into a
					// client-side exception by wrapException.
					java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException)
						throw (com.alvilin.core.AlraNoException)exCopy;
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				
				finally {
					// Runs whenever preinvoke returned a servant, on success or failure, to pair
					// with that call.
					_servant_postinvoke(so);
				}
				
			}
		}
		catch (java.lang.Throwable undeclared$) {
			// Every Throwable from either path, the declared ones included, leaves through
			// rethrow$.
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * getCurrentUserName
	 */
	public java.lang.String getCurrentUserName(com.alvilin.core.UserPreference arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
		try {
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					try {
						org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getCurrentUserName",true);
						out.write_value(arg0,(class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference"))));
						in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
						return (java.lang.String)in.read_value((class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
					}
					
					catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
						String id = in.read_string();
						if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (com.alvilin.core.AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
						}
						throw new java.rmi.UnexpectedException(id);
					}
					
					catch (org.omg.CORBA.portable.RemarshalException ex_) {
						return getCurrentUserName(arg0);
					}
				}
				
				catch (org.omg.CORBA.SystemException ex) {
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
				
				finally {
					this._releaseReply(in);
				}
				
			}
			else {
				org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getCurrentUserName",(class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
				if (so == null) {
					return getCurrentUserName(arg0);
				}
				try {
					com.alvilin.core.UserPreference arg0_copy = (com.alvilin.core.UserPreference)javax.rmi.CORBA.Util.copyObject(arg0,_orb());
					java.lang.String _result = ((com.alvilin.server.ejb.security.SecurityInterface)so.servant).getCurrentUserName(arg0_copy);
					// The String result is returned without a copy, unlike the other results here.
					return _result;
				}
				
				catch (java.lang.Throwable ex) {
					java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException)
						throw (com.alvilin.core.AlraNoException)exCopy;
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				
				finally {
					_servant_postinvoke(so);
				}
				
			}
		}
		catch (java.lang.Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * getEJBHome
	 */
	public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException {
		try {
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				// Plain CORBA streams are enough here because no value type is written. The home
				// is read back as an object reference.
				org.omg.CORBA.portable.InputStream in = null;
				try {
					try {
						// The operation name for the getter uses the _get_ attribute form. The
						// method declares no AlraNoException, so no application exception is
						// unmarshalled as a value.
						org.omg.CORBA.portable.OutputStream out = (org.omg.CORBA.portable.OutputStream)_request("_get_EJBHome",true);
						in = (org.omg.CORBA.portable.InputStream)_invoke(out);
						return (javax.ejb.EJBHome)in.read_Object((class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome"))));
					}
					
					catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = ex.getInputStream();
						String id = in.read_string();
						// Every application exception here is unexpected, since only
						// RemoteException is declared.
						throw new java.rmi.UnexpectedException(id);
					}
					
					catch (org.omg.CORBA.portable.RemarshalException ex_) {
						return getEJBHome();
					}
				}
				
				catch (org.omg.CORBA.SystemException ex) {
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
				
				finally {
					this._releaseReply(in);
				}
				
			}
			else {
				// The expected type is EJBObject because getEJBHome is declared there, matching
				// the cast below.
				org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("_get_EJBHome",(class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject"))));
				if (so == null) {
					// Same retry as above when direct dispatch is unavailable.
					return getEJBHome();
				}
				try {
					javax.ejb.EJBHome _result = ((javax.ejb.EJBObject)so.servant).getEJBHome();
					// The returned home is copied like other local results.
					return (javax.ejb.EJBHome)javax.rmi.CORBA.Util.copyObject(_result,_orb());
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
		catch (java.lang.Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * getGroup
	 */
	public com.alvilin.client.persistence.UserGroup getGroup(com.alvilin.client.persistence.common.ID arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
		try {
			if (!javax.rmi.CORBA.Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					try {
						org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getGroup",true);
						out.write_value(arg0,(class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
						in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
						return (com.alvilin.client.persistence.UserGroup)in.read_value((class$com$alvilin$client$persistence$UserGroup != null ? class$com$alvilin$client$persistence$UserGroup : (class$com$alvilin$client$persistence$UserGroup = class$("com.alvilin.client.persistence.UserGroup"))));
					}
					
					catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
						String id = in.read_string();
						if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
							throw (com.alvilin.core.AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
						}
						throw new java.rmi.UnexpectedException(id);
					}
					
					catch (org.omg.CORBA.portable.RemarshalException ex_) {
						return getGroup(arg0);
					}
				}
				
				catch (org.omg.CORBA.SystemException ex) {
					throw javax.rmi.CORBA.Util.mapSystemException(ex);
				}
				
				finally {
					this._releaseReply(in);
				}
				
			}
			else {
				org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getGroup",(class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))));
				if (so == null) {
					return getGroup(arg0);
				}
				try {
					com.alvilin.client.persistence.common.ID arg0_copy = (com.alvilin.client.persistence.common.ID)javax.rmi.CORBA.Util.copyObject(arg0,_orb());
					com.alvilin.client.persistence.UserGroup _result = ((com.alvilin.server.ejb.security.SecurityInterface)so.servant).getGroup(arg0_copy);
					return (com.alvilin.client.persistence.UserGroup)javax.rmi.CORBA.Util.copyObject(_result,_orb());
				}
				
				catch (java.lang.Throwable ex) {
					java.lang.Throwable exCopy = (java.lang.Throwable)javax.rmi.CORBA.Util.copyObject(ex,_orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException)
						throw (com.alvilin.core.AlraNoException)exCopy;
					throw javax.rmi.CORBA.Util.wrapException(exCopy);
				}
				
				finally {
					_servant_postinvoke(so);
				}
				
			}
		}
		catch (java.lang.Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
}
