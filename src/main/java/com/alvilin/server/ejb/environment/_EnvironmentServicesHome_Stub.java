/*
 * Client-side proxy for EnvironmentServicesHome that forwards every home operation either over
 * IIOP or straight to a servant in the same ORB. Each method loops: when Util.isLocal reports a
 * remote target, it marshals a request under an operation name, invokes it, and unmarshals the
 * result or a declared exception from the reply. Otherwise it obtains the local servant through
 * _servant_preinvoke, calls it with copied arguments and returns a copied result. A
 * RemarshalException, or a null servant, sends control round the loop again so locality is
 * re-checked. The static Class fields are shared by all instances and filled lazily through
 * loadClass.
 */
package com.alvilin.server.ejb.environment;

import java.rmi.UnexpectedException;

import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.portable.ServantObject;

public class _EnvironmentServicesHome_Stub extends Stub implements EnvironmentServicesHome {
	/**
	 * Repository ids reported by _ids, the most-derived interface first, telling the ORB which
	 * remote interfaces this proxy can stand for.
	 */
	private static final String _type_ids[] = {
			"RMI:com.alvilin.server.ejb.environment.EnvironmentServicesHome:0000000000000000",
			"RMI:javax.ejb.EJBHome:0000000000000000" };

	// Lazily resolved classes, filled in on first use
	static Class removeExceptionClass;
	static Class ejbHomeClass;
	static Class ejbMetaDataClass;
	static Class homeHandleClass;
	static Class environmentServicesClass;
	static Class createExceptionClass;
	/**
	 * Only create's local path passes this class to _servant_preinvoke; the other operations are
	 * declared on EJBHome, so they pass ejbHomeClass instead.
	 */
	static Class environmentServicesHomeClass;
	
	public String[] _ids() {
		return _type_ids;
	}

	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
	 * call can sit inside the lazy-initialising conditional expressions; the cache fields are not
	 * synchronized, so concurrent first calls may each perform the lookup.
	 */
	static Class loadClass(String name) {
		Class result;
		try {
			result = Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return result;
	}

	/**
	 * The remote reply carries an object reference, narrowed with read_Object to
	 * EnvironmentServices; CreateException is the only declared application exception, so any
	 * other repository id becomes an UnexpectedException carrying that id.
	 */
	public EnvironmentServices create() throws javax.ejb.CreateException, java.rmi.RemoteException {
		do {
			if (!Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					try {
						// The true argument marks the request as expecting a reply, which _invoke
						// then returns as an input stream.
						org.omg.CORBA.portable.OutputStream out = _request(
								"create", true);
						in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
						Object copy = in
								.read_Object(environmentServicesClass != null ? environmentServicesClass
										: (environmentServicesClass = loadClass(
												"com.alvilin.server.ejb.environment.EnvironmentServices")));
						return ((EnvironmentServices) copy);
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = (org.omg.CORBA_2_3.portable.InputStream) ex
								.getInputStream();
						// An application-exception reply starts with the exception's repository
						// id, which must be read before the exception body.
						String id = in.read_string();
						if (id.equals("IDL:javax/ejb/CreateEx:1.0")) {
							throw (javax.ejb.CreateException) in
									.read_value(createExceptionClass != null ? createExceptionClass
											: (createExceptionClass = loadClass("javax.ejb.CreateException")));
						} else {
							throw new UnexpectedException(id);
						}
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						// retry the request
						continue;
					}
				} catch (org.omg.CORBA.SystemException ex) {
					// CORBA system exceptions are mapped to java.rmi.RemoteException subclasses so
					// callers see only the declared RMI exception types.
					throw Util.mapSystemException(ex);
				} finally {
					// Runs on success, on a thrown exception and before a remarshal retry, so
					// every reply stream is released before the method leaves or loops.
					_releaseReply(in);
				}
			} else {
				ServantObject so = _servant_preinvoke(
						"create",
						environmentServicesHomeClass != null ? environmentServicesHomeClass
								: (environmentServicesHomeClass = loadClass("com.alvilin.server.ejb.environment.EnvironmentServicesHome")));
				// A null servant means the call cannot be served locally this time; the loop
				// repeats and re-evaluates Util.isLocal.
				if (so != null) {
					try {
						// The result is copied through the ORB so the caller keeps pass-by-value
						// semantics and shares no mutable state with the servant.
						Object copy = Util.copyObject(
								((EnvironmentServicesHome) so.servant)
										.create(), _orb());
						return ((EnvironmentServices) copy);
					} catch (Throwable ex) {
						// The thrown exception is copied as well; a declared CreateException is
						// rethrown as such, while anything else goes through Util.wrapException.
						Object copy = Util.copyObject(ex, _orb());
						if (copy instanceof javax.ejb.CreateException)
							throw (javax.ejb.CreateException) copy;
						throw Util.wrapException((Throwable) copy);
					} finally {
						// Every successful _servant_preinvoke must be paired with
						// _servant_postinvoke, hence the finally block.
						_servant_postinvoke(so);
					}
				}
			}
		} while (true);
	}

	/**
	 * The operation is named "_get_EJBMetaData" because the getter maps to an attribute read, and
	 * the metadata travels as a value read with read_value. No application exception is declared,
	 * so every ApplicationException becomes UnexpectedException.
	 */
	public javax.ejb.EJBMetaData getEJBMetaData()
			throws java.rmi.RemoteException {
		do {
			if (!Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					try {
						org.omg.CORBA.portable.OutputStream out = _request(
								"_get_EJBMetaData", true);
						in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
						Object copy = in
								.read_value(ejbMetaDataClass != null ? ejbMetaDataClass
										: (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
						return ((javax.ejb.EJBMetaData) copy);
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = (org.omg.CORBA_2_3.portable.InputStream) ex
								.getInputStream();
						String id = in.read_string();
						throw new UnexpectedException(id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						// retry the request
						continue;
					}
				} catch (org.omg.CORBA.SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					_releaseReply(in);
				}
			} else {
				ServantObject so = _servant_preinvoke(
						"_get_EJBMetaData",
						ejbHomeClass != null ? ejbHomeClass
								: (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
				if (so != null) {
					try {
						Object copy = Util.copyObject(((javax.ejb.EJBHome) so.servant).getEJBMetaData(), _orb());
						return ((javax.ejb.EJBMetaData) copy);
					} catch (Throwable ex) {
						Object copy = Util.copyObject(ex, _orb());
						throw Util.wrapException((Throwable) copy);
					} finally {
						_servant_postinvoke(so);
					}
				}
			}
		} while (true);
	}

	/**
	 * The handle is read with read_abstract_interface because an abstract interface may arrive
	 * either as an object reference or as a value.
	 */
	public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
		do {
			if (!Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					try {
						org.omg.CORBA.portable.OutputStream out = _request(
								"_get_homeHandle", true);
						in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
						Object copy = in
								.read_abstract_interface(homeHandleClass != null ? homeHandleClass
										: (homeHandleClass = loadClass("javax.ejb.HomeHandle")));
						return ((javax.ejb.HomeHandle) copy);
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = (org.omg.CORBA_2_3.portable.InputStream) ex
								.getInputStream();
						String id = in.read_string();
						throw new UnexpectedException(id);
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						// retry the request
						continue;
					}
				} catch (org.omg.CORBA.SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					_releaseReply(in);
				}
			} else {
				ServantObject so = _servant_preinvoke(
						"_get_homeHandle",
						ejbHomeClass != null ? ejbHomeClass
								: (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
				if (so != null) {
					try {
						Object copy = Util.copyObject(((javax.ejb.EJBHome) so.servant).getHomeHandle(), _orb());
						return ((javax.ejb.HomeHandle) copy);
					} catch (Throwable ex) {
						Object copy = Util.copyObject(ex, _orb());
						throw Util.wrapException((Throwable) copy);
					} finally {
						_servant_postinvoke(so);
					}
				}
			}
		} while (true);
	}

	/**
	 * The operation name carries the parameter type, "remove__java_lang_Object", to tell this
	 * overload apart from remove(Handle) on the wire; RemoveException is the only declared
	 * application exception.
	 */
	public void remove(Object obj) throws java.rmi.RemoteException, javax.ejb.RemoveException {
		do {
			if (!Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					try {
						org.omg.CORBA.portable.OutputStream out = _request(
								"remove__java_lang_Object", true);
						// The parameter is declared as Object, so it is marshalled as a CORBA any,
						// which carries its own type information.
						Util.writeAny(out, obj);
						_invoke(out);
						return;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = (org.omg.CORBA_2_3.portable.InputStream) ex
								.getInputStream();
						String id = in.read_string();
						if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
							throw (javax.ejb.RemoveException) in
									.read_value(removeExceptionClass != null ? removeExceptionClass
											: (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
						} else {
							throw new UnexpectedException(id);
						}
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						// retry the request
						continue;
					}
				} catch (org.omg.CORBA.SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					_releaseReply(in);
				}
			} else {
				ServantObject so = _servant_preinvoke(
						"remove__java_lang_Object",
						ejbHomeClass != null ? ejbHomeClass
								: (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
				if (so != null) {
					try {
						// The argument is copied before the servant sees it, so a servant that
						// mutates it cannot affect the caller's object.
						Object copy = Util.copyObject(obj, _orb());
						((EJBHome) so.servant)
								.remove(copy);
						return;
					} catch (Throwable ex) {
						Object copy = Util.copyObject(ex, _orb());
						// Only a RemoveException passes through unwrapped; every other throwable,
						// including runtime ones, is handed to Util.wrapException.
						if (copy instanceof javax.ejb.RemoveException)
							throw (javax.ejb.RemoveException) copy;
						throw Util.wrapException((Throwable) copy);
					} finally {
						_servant_postinvoke(so);
					}
				}
			}
		} while (true);
	}

	/**
	 * Same protocol as remove(Object), but sent as "remove__javax_ejb_Handle" with the handle
	 * marshalled as an abstract interface.
	 */
	public void remove(Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException {
		do {
			if (!Util.isLocal(this)) {
				org.omg.CORBA_2_3.portable.InputStream in = null;
				try {
					try {
						org.omg.CORBA.portable.OutputStream out = _request(
								"remove__javax_ejb_Handle", true);
						// writeAbstractObject lets the handle go out either as a reference or as a
						// value, matching how the receiving side reads abstract interfaces.
						Util.writeAbstractObject(out, handle);
						_invoke(out);
						return;
					} catch (org.omg.CORBA.portable.ApplicationException ex) {
						in = (org.omg.CORBA_2_3.portable.InputStream) ex
								.getInputStream();
						String id = in.read_string();
						if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
							throw (javax.ejb.RemoveException) in
									.read_value(removeExceptionClass != null ? removeExceptionClass
											: (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
						} else {
							throw new UnexpectedException(id);
						}
					} catch (org.omg.CORBA.portable.RemarshalException ex) {
						// retry the request
						continue;
					}
				} catch (org.omg.CORBA.SystemException ex) {
					throw Util.mapSystemException(ex);
				} finally {
					_releaseReply(in);
				}
			} else {
				ServantObject so = _servant_preinvoke(
						"remove__javax_ejb_Handle",
						ejbHomeClass != null ? ejbHomeClass
								: (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
				if (so != null) {
					try {
						// copyObject returns Object, so the copy is cast back to Handle to select
						// the Handle overload of EJBHome.remove.
						Object copy = Util.copyObject(handle, _orb());
						((EJBHome) so.servant)
								.remove((Handle) copy);
						return;
					} catch (Throwable ex) {
						Object copy = Util.copyObject(ex, _orb());
						if (copy instanceof javax.ejb.RemoveException)
							throw (javax.ejb.RemoveException) copy;
						throw Util.wrapException((Throwable) copy);
					} finally {
						_servant_postinvoke(so);
					}
				}
			}
		} while (true);
	}

}
