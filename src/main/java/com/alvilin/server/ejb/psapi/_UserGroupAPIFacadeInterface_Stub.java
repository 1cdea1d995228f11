/*
 * Lets a client call the operations of UserGroupAPIFacadeInterface, plus those of EJBObject,
 * through an RMI-IIOP reference. Each method loops. When Util.isLocal reports the target in this
 * process, the method calls the servant directly. It copies BigDecimal and EJBObject arguments,
 * object results and thrown objects with Util.copyObject, so caller and servant keep separate
 * objects as they would across the wire. Otherwise it writes the arguments to a request stream,
 * invokes it and reads the reply. On that remote path a declared checked exception is rebuilt from
 * its repository id, a RemarshalException restarts the loop and a CORBA SystemException becomes a
 * RemoteException. Class objects needed for marshalling are loaded on first use and kept in static
 * fields shared by every method and instance.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.User;
import com.alvilin.psapi.data.UserGroup;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extends javax.rmi.CORBA.Stub, which supplies the _request, _invoke, _releaseReply,
 * _servant_preinvoke, _servant_postinvoke and _orb calls used below. It implements
 * UserGroupAPIFacadeInterface, so a caller holds it as that interface. Every method has one shape:
 * a while(true) loop that leaves only by return or throw. Inside it, a local branch calls the
 * servant in place and a remote branch marshals the call through the ORB.
 */
public class _UserGroupAPIFacadeInterface_Stub extends Stub implements UserGroupAPIFacadeInterface
{

	/**
	 * Gives the ORB the repository ids this reference claims to support, facade first and
	 * EJBObject second. The array returned is the static _type_ids field itself, shared by every
	 * instance.
	 */
	public String[] _ids() {
		return _type_ids;
	}

	public User findUserById(BigDecimal id)
			throws RemoteException, AlraNoException {
		// Each pass of the loop checks locality again, so a retry after a null servant or a
		// remarshal request may take a different branch than the pass before.
		while(true) {
			// Util.isLocal asks the stub's delegate whether the target object is served by an ORB
			// in this same process. Only then can the servant be called directly, without
			// marshalling.
			if (Util.isLocal(this)) {
				// The operation name and the expected interface class go to the delegate, which
				// returns a ServantObject whose servant field is the target, or null. The Class
				// argument comes from userGroupAPIFacadeInterfaceClass, which is loaded and stored
				// on the first call that finds it null and reused afterwards.
				ServantObject so = _servant_preinvoke("findUserById",(userGroupAPIFacadeInterfaceClass != null) ? userGroupAPIFacadeInterfaceClass : (userGroupAPIFacadeInterfaceClass = loadClass("com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				User result;
				try {
					// The parameter is replaced by an ORB copy before the servant sees it, so the
					// servant works on its own BigDecimal, just as it would after unmarshalling a
					// remote request.
					id = (BigDecimal)Util.copyObject(id, _orb());
					// The servant's return value is copied as well, so the caller receives a User
					// that the servant holds no reference to.
					result = (User)Util.copyObject(((UserGroupAPIFacadeInterface)so.servant).findUserById(id), _orb());
					return result;
				} catch(Throwable object) {
					// The thrown object is copied like any other value. Only AlraNoException,
					// the one checked exception this method declares, is rethrown as itself.
					// Everything else goes through Util.wrapException, which turns it into
					// something the signature allows.
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					if(throwable instanceof AlraNoException)
						throw (AlraNoException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					// Every non-null ServantObject obtained from _servant_preinvoke is handed back
					// here, whether the call returns or throws. The continue above skips this
					// because no servant was obtained.
					_servant_postinvoke(so);
				}
			} else {
				OutputStream outputstream;
				InputStream inputstream = null;
				String s = null;
				try {
					try {
						// The second argument, true, marks the request as expecting a reply. The
						// operation name is the string the receiving side dispatches on, so it
						// must match that side exactly.
						outputstream = (OutputStream)_request("findUserById", true);
						// The argument is marshalled as a value of the BigDecimal class, which is
						// loaded into bigDecimalClass on first use.
						outputstream.write_value(id, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
						// _invoke sends the request and returns the reply stream. A declared
						// exception thrown by the target arrives as ApplicationException, and a
						// request to resend arrives as RemarshalException. Transport or ORB
						// failures arrive as SystemException and are caught by the outer try.
						inputstream = (InputStream)_invoke(outputstream);
						// The reply body is read as a value of the User class. The return value is
						// computed before the finally block runs, so the reply is released only
						// after it has been read.
						return (User)inputstream.read_value(userClass != null ? userClass : (userClass = loadClass("com.alvilin.psapi.data.User")));
					} catch(ApplicationException applicationexception) {
						// For an ApplicationException the reply stream starts with the exception's
						// repository id string, followed by the marshalled exception value.
						// Storing it in inputstream lets the finally block release it.
						inputstream = (InputStream)applicationexception.getInputStream();
						s = inputstream.read_string();
						// This repository id belongs to AlraNoException, which is rebuilt from
						// the rest of the stream and thrown. Any other id is reported as an
						// UnexpectedException carrying that id.
						if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputstream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
						// UnexpectedException is a RemoteException, so an unknown id reaches the
						// caller without widening the method's throws clause.
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					// Util.mapSystemException turns the CORBA SystemException into a
					// RemoteException, the kind of failure this Java interface declares.
					throw Util.mapSystemException(systemexception);
				} finally {
					// Runs on every exit from the remote branch, including return, throw and the
					// continue after a remarshal. It hands the reply stream held in inputstream
					// back to the ORB.
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Same flow as findUserById, with a String argument. In the local branch the String goes to
	 * the servant without a copy; String is immutable, so the servant cannot change what the
	 * caller holds.
	 */
	public User findUserByName(String s) throws RemoteException,
			AlraNoException {
		while(true) {
			if (Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("findUserByName",(userGroupAPIFacadeInterfaceClass != null) ? userGroupAPIFacadeInterfaceClass : (userGroupAPIFacadeInterfaceClass = loadClass("com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				User result;
				try {
					result = (User)Util.copyObject(((UserGroupAPIFacadeInterface)so.servant).findUserByName(s), _orb());
					return result;
				} catch(Throwable object) {
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					if(throwable instanceof AlraNoException)
						throw (AlraNoException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				OutputStream outputstream;
				InputStream inputstream = null;
				String s1 = null;
				try {
					try {
						outputstream = (OutputStream)_request("findUserByName", true);
						// The name is marshalled as a value of the String class, the same
						// value-type form used for the BigDecimal arguments, rather than as a
						// plain CORBA string.
						outputstream.write_value(s, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
						inputstream = (InputStream)_invoke(outputstream);
						return (User)inputstream.read_value(userClass != null ? userClass : (userClass = loadClass("com.alvilin.psapi.data.User")));
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s1 = inputstream.read_string();
						// The id is kept in s1 because the parameter already uses the name s.
						if(s1.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputstream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s1);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Follows findUserById step for step; only the operation name and the result class, UserGroup,
	 * differ.
	 */
	public UserGroup findUserGroupById(BigDecimal id)
			throws RemoteException, AlraNoException {
		while(true) {
			if (Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("findUserGroupById",(userGroupAPIFacadeInterfaceClass != null) ? userGroupAPIFacadeInterfaceClass : (userGroupAPIFacadeInterfaceClass = loadClass("com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				UserGroup result;
				try {
					id = (BigDecimal)Util.copyObject(id, _orb());
					result = (UserGroup)Util.copyObject(((UserGroupAPIFacadeInterface)so.servant).findUserGroupById(id), _orb());
					return result;
				} catch(Throwable object) {
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					if(throwable instanceof AlraNoException)
						throw (AlraNoException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				OutputStream outputstream;
				InputStream inputstream = null;
				String s = null;
				try {
					try {
						outputstream = (OutputStream)_request("findUserGroupById", true);
						outputstream.write_value(id, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
						inputstream = (InputStream)_invoke(outputstream);
						// userGroupClass is loaded on the first remote call of either UserGroup
						// lookup, and both lookups share it from then on.
						return (UserGroup)inputstream.read_value(userGroupClass != null ? userGroupClass : (userGroupClass = loadClass("com.alvilin.psapi.data.UserGroup")));
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s = inputstream.read_string();
						if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputstream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Mirrors findUserByName but returns a UserGroup. The String argument likewise reaches a local
	 * servant without a copy.
	 */
	public UserGroup findUserGroupByName(String s)
			throws RemoteException, AlraNoException {
		while(true) {
			if (Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("findUserGroupByName",(userGroupAPIFacadeInterfaceClass != null) ? userGroupAPIFacadeInterfaceClass : (userGroupAPIFacadeInterfaceClass = loadClass("com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				UserGroup result;
				try {
					result = (UserGroup)Util.copyObject(((UserGroupAPIFacadeInterface)so.servant).findUserGroupByName(s), _orb());
					return result;
				} catch(Throwable object) {
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					if(throwable instanceof AlraNoException)
						throw (AlraNoException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				OutputStream outputstream;
				InputStream inputstream = null;
				String s1 = null;
				try {
					try {
						outputstream = (OutputStream)_request("findUserGroupByName", true);
						outputstream.write_value(s, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
						inputstream = (InputStream)_invoke(outputstream);
						return (UserGroup)inputstream.read_value(userGroupClass != null ? userGroupClass : (userGroupClass = loadClass("com.alvilin.psapi.data.UserGroup")));
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s1 = inputstream.read_string();
						if(s1.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputstream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s1);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Takes no argument, so the local branch copies only the result and any thrown object.
	 */
	public User getCurrentUser() throws RemoteException, AlraNoException {
		while(true) {
			if (Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("getCurrentUser",(userGroupAPIFacadeInterfaceClass != null) ? userGroupAPIFacadeInterfaceClass : (userGroupAPIFacadeInterfaceClass = loadClass("com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				User result;
				try {
					result = (User)Util.copyObject(((UserGroupAPIFacadeInterface)so.servant).getCurrentUser(), _orb());
					return result;
				} catch(Throwable object) {
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					if(throwable instanceof AlraNoException)
						throw (AlraNoException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				InputStream inputstream = null;
				String s = null;
				try {
					try {
						// With nothing to marshal, the stream from _request goes straight to
						// _invoke, and no OutputStream variable is needed.
						inputstream = (InputStream)_invoke(_request("getCurrentUser", true));
						return (User)inputstream.read_value(userClass != null ? userClass : (userClass = loadClass("com.alvilin.psapi.data.User")));
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s = inputstream.read_string();
						if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputstream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Comes from EJBObject rather than the facade. The operation name is the attribute getter
	 * _get_EJBHome, and the local branch checks the servant against javax.ejb.EJBObject. It
	 * declares no checked exception beyond RemoteException.
	 */
	public EJBHome getEJBHome() throws RemoteException {
		while(true) {
			if(Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("_get_EJBHome",(ejbObjectClass != null) ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				EJBHome result;
				try {
					result = (EJBHome)Util.copyObject(((EJBObject)so.servant).getEJBHome(), _orb());
					return result;
				} catch(Throwable object) {
					// With no declared application exception, every thrown object is copied and
					// then passed through Util.wrapException.
					throw Util.wrapException((Throwable)Util.copyObject(object, _orb()));
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				org.omg.CORBA.portable.InputStream inputstream = null;
				String s = null;
				try {
					try {
						inputstream = _invoke(_request("_get_EJBHome", true));
						// EJBHome is read with read_Object, as an object reference of the EJBHome
						// class rather than as a value, so the caller gets a reference to the
						// home.
						return (EJBHome)inputstream.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
					} catch(ApplicationException applicationexception) {
						inputstream = applicationexception.getInputStream();
						s = inputstream.read_string();
						// Any ApplicationException here carries an id that this signature cannot
						// express, so it always ends as UnexpectedException.
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Also an EJBObject operation, named _get_handle on the wire. Like getEJBHome, it declares
	 * only RemoteException.
	 */
	public Handle getHandle() throws RemoteException {
		while(true) {
			if(Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("_get_handle",(ejbObjectClass != null) ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				Handle result;
				try {
					result = (Handle)Util.copyObject(((EJBObject)so.servant).getHandle(), _orb());
					return result;
				} catch(Throwable object) {
					throw Util.wrapException((Throwable)Util.copyObject(object, _orb()));
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				InputStream inputstream = null;
				String s = null;
				try {
					try {
						inputstream = (InputStream)_invoke(_request("_get_handle", true));
						// Handle is read with read_abstract_interface, which accepts either an
						// object reference or a value in the reply, whichever the server sent.
						return (Handle)inputstream.read_abstract_interface(handleClass != null ? handleClass : (handleClass = loadClass("javax.ejb.Handle")));
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s = inputstream.read_string();
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Returns the primary key typed only as Object, so neither branch can name a specific class to
	 * unmarshal it with.
	 */
	public Object getPrimaryKey() throws RemoteException {
		while(true) {
			if(Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("_get_primaryKey",(ejbObjectClass != null) ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				Object result;
				try {
					// No cast is needed because the declared result is Object; the copy still
					// detaches the key from the servant.
					result = Util.copyObject(((EJBObject)so.servant).getPrimaryKey(), _orb());
					return result;
				} catch(Throwable object) {
					throw Util.wrapException((Throwable)Util.copyObject(object, _orb()));
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				org.omg.CORBA.portable.InputStream inputstream = null;
				String s = null;
				try {
					try {
						inputstream = _invoke(_request("_get_primaryKey", true));
						// Util.readAny reads a CORBA any and unwraps it to a Java object. The any
						// carries its own type, so a key of any marshallable class can come back.
						return Util.readAny(inputstream);
					} catch(ApplicationException applicationexception) {
						inputstream = applicationexception.getInputStream();
						s = inputstream.read_string();
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Sends a BigDecimal id and gets back a Collection. Reading names only java.util.Collection,
	 * so the classes of the elements are whatever was marshalled inside it.
	 */
	public Collection getRoleUserIds(BigDecimal id)
			throws RemoteException, AlraNoException {
		while(true) {
			if (Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("getRoleUserIds",(userGroupAPIFacadeInterfaceClass != null) ? userGroupAPIFacadeInterfaceClass : (userGroupAPIFacadeInterfaceClass = loadClass("com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				Collection result;
				try {
					id = (BigDecimal)Util.copyObject(id, _orb());
					// The Collection is copied as one object graph together with its elements, so
					// the caller's copy is independent of the servant's.
					result = (Collection)Util.copyObject(((UserGroupAPIFacadeInterface)so.servant).getRoleUserIds(id), _orb());
					return result;
				} catch(Throwable object) {
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					if(throwable instanceof AlraNoException)
						throw (AlraNoException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				OutputStream outputstream;
				InputStream inputstream = null;
				String s = null;
				try {
					try {
						outputstream = (OutputStream)_request("getRoleUserIds", true);
						outputstream.write_value(id, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
						inputstream = (InputStream)_invoke(outputstream);
						return (Collection)inputstream.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s = inputstream.read_string();
						if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputstream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Same flow as getRoleUserIds under the operation name getRoleUsers; in this code the two
	 * differ only in that name.
	 */
	public Collection getRoleUsers(BigDecimal id)
			throws RemoteException, AlraNoException {
		while(true) {
			if (Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("getRoleUsers",(userGroupAPIFacadeInterfaceClass != null) ? userGroupAPIFacadeInterfaceClass : (userGroupAPIFacadeInterfaceClass = loadClass("com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				Collection result;
				try {
					id = (BigDecimal)Util.copyObject(id, _orb());
					result = (Collection)Util.copyObject(((UserGroupAPIFacadeInterface)so.servant).getRoleUsers(id), _orb());
					return result;
				} catch(Throwable object) {
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					if(throwable instanceof AlraNoException)
						throw (AlraNoException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				OutputStream outputstream;
				InputStream inputstream = null;
				String s = null;
				try {
					try {
						outputstream = (OutputStream)_request("getRoleUsers", true);
						outputstream.write_value(id, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
						inputstream = (InputStream)_invoke(outputstream);
						return (Collection)inputstream.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s = inputstream.read_string();
						if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputstream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Takes no argument, like getCurrentUser, and returns a Collection, like the id-based queries.
	 */
	public Collection getUserGroups()
			throws RemoteException, AlraNoException {
		while(true) {
			if (Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("getUserGroups",(userGroupAPIFacadeInterfaceClass != null) ? userGroupAPIFacadeInterfaceClass : (userGroupAPIFacadeInterfaceClass = loadClass("com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				Collection result;
				try {
					result = (Collection)Util.copyObject(((UserGroupAPIFacadeInterface)so.servant).getUserGroups(), _orb());
					return result;
				} catch(Throwable object) {
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					if(throwable instanceof AlraNoException)
						throw (AlraNoException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				InputStream inputstream = null;
				String s = null;
				try {
					try {
						inputstream = (InputStream)_invoke(_request("getUserGroups", true));
						return (Collection)inputstream.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s = inputstream.read_string();
						if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputstream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Takes a BigDecimal id and returns a Collection, following getRoleUserIds step for step under
	 * the operation name getUserMemberships.
	 */
	public Collection getUserMemberships(BigDecimal id)
			throws RemoteException, AlraNoException {
		while(true) {
			if (Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("getUserMemberships",(userGroupAPIFacadeInterfaceClass != null) ? userGroupAPIFacadeInterfaceClass : (userGroupAPIFacadeInterfaceClass = loadClass("com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				Collection result;
				try {
					id = (BigDecimal)Util.copyObject(id, _orb());
					result = (Collection)Util.copyObject(((UserGroupAPIFacadeInterface)so.servant).getUserMemberships(id), _orb());
					return result;
				} catch(Throwable object) {
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					if(throwable instanceof AlraNoException)
						throw (AlraNoException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				OutputStream outputstream;
				InputStream inputstream = null;
				String s = null;
				try {
					try {
						outputstream = (OutputStream)_request("getUserMemberships", true);
						outputstream.write_value(id, bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));
						inputstream = (InputStream)_invoke(outputstream);
						return (Collection)inputstream.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s = inputstream.read_string();
						if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputstream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * A Collection query with no argument, the same shape as getUserGroups under the operation
	 * name getUsers.
	 */
	public Collection getUsers() throws RemoteException, AlraNoException {
		while(true) {
			if (Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("getUsers",(userGroupAPIFacadeInterfaceClass != null) ? userGroupAPIFacadeInterfaceClass : (userGroupAPIFacadeInterfaceClass = loadClass("com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				Collection result;
				try {
					result = (Collection)Util.copyObject(((UserGroupAPIFacadeInterface)so.servant).getUsers(), _orb());
					return result;
				} catch(Throwable object) {
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					if(throwable instanceof AlraNoException)
						throw (AlraNoException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				InputStream inputstream = null;
				String s = null;
				try {
					try {
						inputstream = (InputStream)_invoke(_request("getUsers", true));
						return (Collection)inputstream.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s = inputstream.read_string();
						if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputstream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Takes a String filter and returns a Collection. As in findUserByName, the filter reaches a
	 * local servant uncopied and is marshalled as a String value for a remote one.
	 */
	public Collection getUsersByFilter(String s)
			throws RemoteException, AlraNoException {
		while(true) {
			if(Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("getUsersByFilter",(userGroupAPIFacadeInterfaceClass != null) ? userGroupAPIFacadeInterfaceClass : (userGroupAPIFacadeInterfaceClass = loadClass("com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				Collection result;
				try {
					result = (Collection)Util.copyObject(((UserGroupAPIFacadeInterface)so.servant).getUsersByFilter(s), _orb());
					return result;
				} catch(Throwable object) {
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					if(throwable instanceof AlraNoException)
						throw (AlraNoException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				OutputStream outputstream;
				InputStream inputstream = null;
				String s1 = null;
				try {
					try {
						outputstream = (OutputStream)_request("getUsersByFilter", true);
						outputstream.write_value(s, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
						inputstream = (InputStream)_invoke(outputstream);
						return (Collection)inputstream.read_value(collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s1 = inputstream.read_string();
						if(s1.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (AlraNoException)inputstream.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(s1);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * EJBObject comparison. The argument is itself a remote object, so it travels as an object
	 * reference. The result is a primitive boolean, which needs no copy.
	 */
	public boolean isIdentical(EJBObject ejbobject) throws RemoteException {
		while(true) {
			if(Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("isIdentical",(ejbObjectClass != null) ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				boolean result;
				try {
					// The argument is copied through the ORB before the servant compares it, like
					// every object argument of a local call here.
					ejbobject = (EJBObject)Util.copyObject(ejbobject, _orb());
					result = ((EJBObject)so.servant).isIdentical(ejbobject);
					return result;
				} catch(Throwable object) {
					throw Util.wrapException((Throwable)Util.copyObject(object, _orb()));
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				org.omg.CORBA.portable.OutputStream outputstream;
				org.omg.CORBA.portable.InputStream inputstream = null;
				String s = null;
				try {
					try {
						outputstream = _request("isIdentical", true);
						// Util.writeRemoteObject writes ejbobject as an object reference rather
						// than as a value.
						Util.writeRemoteObject(outputstream, ejbobject);
						inputstream = _invoke(outputstream);
						// The reply body is a single CORBA boolean, read directly.
						return inputstream.read_boolean();
					} catch(ApplicationException applicationexception) {
						inputstream = applicationexception.getInputStream();
						s = inputstream.read_string();
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Ends the EJB object through the EJBObject interface. It returns nothing, so only a thrown
	 * object is copied. RemoveException takes the role that AlraNoException has in the facade
	 * methods.
	 */
	public void remove() throws RemoteException, RemoveException {
		while(true) {
			if(Util.isLocal(this)) {
				ServantObject so = _servant_preinvoke("remove",(ejbObjectClass != null) ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
				if(so == null) {
					// no local servant available; try again
					continue;
				}
				try {
					((EJBObject)so.servant).remove();
					return;
				} catch(Throwable object) {
					Throwable throwable = (Throwable)Util.copyObject(object, _orb());
					// RemoveException is the one checked exception that remove declares, so it
					// alone is rethrown as itself; every other throwable goes through
					// Util.wrapException.
					if(throwable instanceof RemoveException)
						throw (RemoveException)throwable;
					throw Util.wrapException(throwable);
				} finally {
					_servant_postinvoke(so);
				}
			} else {
				InputStream inputstream = null;
				String s = null;
				try {
					try {
						// The reply carries no result. The stream that _invoke returns is not
						// kept, so inputstream stays null unless an ApplicationException supplies
						// one.
						_invoke(_request("remove", true));
						return;
					} catch(ApplicationException applicationexception) {
						inputstream = (InputStream)applicationexception.getInputStream();
						s = inputstream.read_string();
						// This id stands for RemoveException, which is rebuilt from the stream and
						// thrown; every other id becomes UnexpectedException.
						if(s.equals("IDL:javax/ejb/RemoveEx:1.0"))
							throw (RemoveException)inputstream.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
						throw new UnexpectedException(s);
					} catch(RemarshalException remarshalexception) {
						// the ORB asked for the request to be sent again
						continue;
					}
				} catch(SystemException systemexception) {
					throw Util.mapSystemException(systemexception);
				} finally {
					_releaseReply(inputstream);
				}
			}
		}
	}

	/**
	 * Resolves a class by name through Class.forName. A missing class becomes
	 * NoClassDefFoundError, an Error, so callers need not declare ClassNotFoundException. It
	 * surfaces on the first call that needs that class.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch(ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
	
	/**
	 * Class objects used for marshalling and servant checks. Each is null until the first call
	 * that needs it assigns it through loadClass. The lookups are not synchronized, so two threads
	 * may both load a class, and the later store overwrites the earlier one with the same Class.
	 */
	static Class ejbHomeClass = null;
	static Class ejbObjectClass = null;
	static Class removeExceptionClass = null;
	static Class handleClass = null;
	static Class stringClass = null;
	/**
	 * Read by findUserById, findUserByName and getCurrentUser to unmarshal a User reply.
	 */
	static Class userClass = null;
	/**
	 * Used only on the ApplicationException path, so it stays null until some call receives that
	 * exception from a remote target.
	 */
	static Class alraNoExceptionClass = null;
	static Class userGroupAPIFacadeInterfaceClass = null;
	static Class bigDecimalClass = null;
	static Class userGroupClass = null;
	/**
	 * Read by every method whose reply is a Collection: getRoleUserIds, getRoleUsers,
	 * getUserGroups, getUserMemberships, getUsers and getUsersByFilter.
	 */
	static Class collectionClass = null;
	
	/**
	 * RMI-style repository ids, in the order _ids reports them; the ORB matches these strings when
	 * it checks which types this reference supports.
	 */
	private static final String _type_ids[] = {
		"RMI:com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface:0000000000000000", 
		"RMI:javax.ejb.EJBObject:0000000000000000"
	};
}
