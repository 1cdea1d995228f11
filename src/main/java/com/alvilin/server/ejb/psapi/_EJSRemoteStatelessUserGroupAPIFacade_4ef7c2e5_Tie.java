/*
 * Serves remote IIOP calls for a bean that looks up users, groups and role members. _invoke picks
 * a private handler by operation name. Each handler reads its arguments from the request stream,
 * calls the same-named method on target, and writes either the result or a user exception into a
 * reply taken from the ResponseHandler. setTarget must run before any request arrives, because
 * every handler calls through target. Class objects used for marshalling are loaded on first use
 * and cached in static fields that all instances share. The orb field follows whatever delegate
 * _set_delegate installs, and deactivate relies on it.
 */
package com.alvilin.server.ejb.psapi;

import javax.ejb.EJBObject;
import javax.rmi.CORBA.Util;

public class _EJSRemoteStatelessUserGroupAPIFacade_4ef7c2e5_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie {
	/**
	 * The object every handler forwards to. It stays null until setTarget runs, so a request
	 * dispatched before then fails with a NullPointerException, which _invoke reports as
	 * UnknownException.
	 */
	private com.alvilin.server.ejb.psapi.EJSRemoteStatelessUserGroupAPIFacade_4ef7c2e5 target = null;
	/**
	 * Mirrors the ORB of the current delegate. Only _set_delegate assigns it: non-null while a
	 * delegate is installed, null after the delegate is cleared.
	 */
	private org.omg.CORBA.ORB orb = null;
	/**
	 * Repository ids this object claims, most specific interface first. _ids returns this shared
	 * array itself rather than a copy.
	 */
	private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.psapi.UserGroupAPIFacadeInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
			"RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

	@Override
	public String[] _ids() {
		return _type_ids;
	}

	/**
	 * Lazily filled cache of the Class objects passed to read_value and write_value. Each field is
	 * tested and assigned inline at its point of use, without locking. A race between two first
	 * calls can only store the result of the same Class.forName lookup.
	 */
	static Class removeExceptionClass = null;
	static Class ejbObjectClass = null;
	static Class stringClass = null;
	static Class alraNoExceptionClass = null;
	static Class userClass = null;
	static Class bigDecimalClass = null;
	static Class userGroupClass = null;
	static Class collectionClass = null;

	/**
	 * The operation name picks the handler, and the handler alone decides how much of the request
	 * stream to read. For example, "getUsers" has 8 characters, lands in case 8 and matches. A
	 * name such as "getUser" (7 characters) has no case, falls out of the switch and gets
	 * BAD_OPERATION.
	 */
	public org.omg.CORBA.portable.OutputStream _invoke(String methodName, org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler _rh) throws org.omg.CORBA.SystemException {
		try {
			org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;

			// operations are bucketed by name length before comparing names
			switch (methodName.length()) {
			case 6:
				if (methodName.equals("remove"))
					return this.remove(in, _rh);
				break;
			case 8:
				if (methodName.equals("getUsers"))
					return this.getUsers(in, _rh);
				break;
			case 11:
				if (methodName.equals("_get_handle"))
					return this._get_handle(in, _rh);
				else if (methodName.equals("isIdentical"))
					return this.isIdentical(in, _rh);
				break;
			// Three 12-character names share this bucket, so equals must still tell findUserById,
			// getRoleUsers and _get_EJBHome apart.
			case 12:
				if (methodName.equals("findUserById"))
					return this.findUserById(in, _rh);
				else if (methodName.equals("getRoleUsers"))
					return this.getRoleUsers(in, _rh);
				else if (methodName.equals("_get_EJBHome"))
					return this._get_EJBHome(in, _rh);
				break;
			case 13:
				if (methodName.equals("getUserGroups"))
					return this.getUserGroups(in, _rh);
				break;
			case 14:
				if (methodName.equals("findUserByName"))
					return this.findUserByName(in, _rh);
				else if (methodName.equals("getCurrentUser"))
					return this.getCurrentUser(in, _rh);
				else if (methodName.equals("getRoleUserIds"))
					return this.getRoleUserIds(in, _rh);
				break;
			case 15:
				if (methodName.equals("_get_primaryKey"))
					return this._get_primaryKey(in, _rh);
				break;
			case 16:
				if (methodName.equals("getUsersByFilter"))
					return this.getUsersByFilter(in, _rh);
				break;
			case 17:
				if (methodName.equals("findUserGroupById"))
					return this.findUserGroupById(in, _rh);
				break;
			case 18:
				if (methodName.equals("getUserMemberships"))
					return this.getUserMemberships(in, _rh);
				break;
			case 19:
				if (methodName.equals("findUserGroupByName"))
					return this.findUserGroupByName(in, _rh);
				break;
			}

			// Reached when no bucket exists for the length, or when no name in the bucket matched.
			throw new org.omg.CORBA.BAD_OPERATION();
		} catch (org.omg.CORBA.SystemException ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new org.omg.CORBA.portable.UnknownException(ex);
		}
	}

	/**
	 * Ends the bean instance through its EJSWrapper view, since remove is an EJBObject operation
	 * rather than a facade method. Here the declared user exception is RemoveException, not
	 * AlraNoException.
	 */
	private org.omg.CORBA.portable.OutputStream remove(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		try {
			((com.ibm.ejs.container.EJSWrapper) target).remove();
		} catch (javax.ejb.RemoveException ex) {
			// An exception reply carries the repository id string first and then the exception
			// value. The client reads the id to decide which exception type to unmarshal, so the
			// two writes must stay in this order.
			exString = "IDL:javax/ejb/RemoveEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, removeExceptionClass != null ? removeExceptionClass
					: (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
			return _out;
		}
		// A void operation needs only an empty normal reply.
		return rh.createReply();
	}

	/**
	 * Arguments must be read from the stream in the order the client wrote them, and before the
	 * target is called. Only AlraNoException becomes a user-exception reply. Anything else
	 * thrown by the target reaches _invoke and is sent as UnknownException.
	 */
	private org.omg.CORBA.portable.OutputStream findUserById(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		// The reply stream is created only after target returns. A failure therefore never leaves
		// a half-written normal reply.
		org.omg.CORBA.portable.OutputStream out = null;
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

		com.alvilin.psapi.data.User ret = null;
		try {
			ret = target.findUserById(arg0);
		} catch (com.alvilin.core.AlraNoException ex) {
			exString = "IDL:com/alvilin/core/AlraNoEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass
					: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		out = rh.createReply();
		_out = (org.omg.CORBA_2_3.portable.OutputStream) out;
		// Marshals the User as a value type described by its Class, so the client must be able to
		// load the same class to read it.
		_out.write_value(ret, userClass != null ? userClass : (userClass = loadClass("com.alvilin.psapi.data.User")));
		return out;
	}

	/**
	 * Same pattern as findUserById, but the single argument is read as a String value instead of a
	 * BigDecimal.
	 */
	private org.omg.CORBA.portable.OutputStream findUserByName(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		org.omg.CORBA.portable.OutputStream out = null;
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		String arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

		com.alvilin.psapi.data.User ret = null;
		try {
			ret = target.findUserByName(arg0);
		} catch (com.alvilin.core.AlraNoException ex) {
			exString = "IDL:com/alvilin/core/AlraNoEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass
					: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		out = rh.createReply();
		_out = (org.omg.CORBA_2_3.portable.OutputStream) out;
		_out.write_value(ret, userClass != null ? userClass : (userClass = loadClass("com.alvilin.psapi.data.User")));
		return out;
	}

	/**
	 * Looks up a group by BigDecimal id and answers with a UserGroup value. An AlraNoException
	 * becomes an exception reply.
	 */
	private org.omg.CORBA.portable.OutputStream findUserGroupById(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		org.omg.CORBA.portable.OutputStream out = null;
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

		com.alvilin.psapi.data.UserGroup ret = null;
		try {
			ret = target.findUserGroupById(arg0);
		} catch (com.alvilin.core.AlraNoException ex) {
			exString = "IDL:com/alvilin/core/AlraNoEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass
					: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		out = rh.createReply();
		_out = (org.omg.CORBA_2_3.portable.OutputStream) out;
		_out.write_value(ret, userGroupClass != null ? userGroupClass : (userGroupClass = loadClass("com.alvilin.psapi.data.UserGroup")));
		return out;
	}

	/**
	 * Group lookup by String name. It reads one String, forwards it and replies with a UserGroup,
	 * following the same exception handling as the other lookups.
	 */
	private org.omg.CORBA.portable.OutputStream findUserGroupByName(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		org.omg.CORBA.portable.OutputStream out = null;
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		String arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

		com.alvilin.psapi.data.UserGroup ret = null;
		try {
			ret = target.findUserGroupByName(arg0);
		} catch (com.alvilin.core.AlraNoException ex) {
			exString = "IDL:com/alvilin/core/AlraNoEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass
					: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		out = rh.createReply();
		_out = (org.omg.CORBA_2_3.portable.OutputStream) out;
		_out.write_value(ret, userGroupClass != null ? userGroupClass : (userGroupClass = loadClass("com.alvilin.psapi.data.UserGroup")));
		return out;
	}

	/**
	 * Reads nothing from the request, because the operation takes no arguments. Which user is
	 * current is left entirely to target.
	 */
	private org.omg.CORBA.portable.OutputStream getCurrentUser(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		org.omg.CORBA.portable.OutputStream out = null;
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		com.alvilin.psapi.data.User ret = null;
		try {
			ret = target.getCurrentUser();
		} catch (com.alvilin.core.AlraNoException ex) {
			exString = "IDL:com/alvilin/core/AlraNoEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass
					: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		out = rh.createReply();
		_out = (org.omg.CORBA_2_3.portable.OutputStream) out;
		_out.write_value(ret, userClass != null ? userClass : (userClass = loadClass("com.alvilin.psapi.data.User")));
		return out;
	}

	/**
	 * Returns a Collection keyed by a BigDecimal role id. Before marshalling, the result is cast
	 * to Serializable because write_value accepts only Serializable values.
	 */
	private org.omg.CORBA.portable.OutputStream getRoleUserIds(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		org.omg.CORBA.portable.OutputStream out = null;
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

		java.util.Collection ret = null;
		try {
			ret = target.getRoleUserIds(arg0);
		} catch (com.alvilin.core.AlraNoException ex) {
			exString = "IDL:com/alvilin/core/AlraNoEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass
					: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		out = rh.createReply();
		_out = (org.omg.CORBA_2_3.portable.OutputStream) out;
		// If target returns a Collection that does not implement Serializable, this cast throws
		// ClassCastException. _invoke then turns it into UnknownException instead of a normal
		// reply.
		_out.write_value((java.io.Serializable) ret, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
		return out;
	}

	/**
	 * Mirrors getRoleUserIds: one BigDecimal argument in, one Collection out. It forwards to
	 * getRoleUsers on target.
	 */
	private org.omg.CORBA.portable.OutputStream getRoleUsers(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		org.omg.CORBA.portable.OutputStream out = null;
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

		java.util.Collection ret = null;
		try {
			ret = target.getRoleUsers(arg0);
		} catch (com.alvilin.core.AlraNoException ex) {
			exString = "IDL:com/alvilin/core/AlraNoEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass
					: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		out = rh.createReply();
		_out = (org.omg.CORBA_2_3.portable.OutputStream) out;
		_out.write_value((java.io.Serializable) ret, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
		return out;
	}

	/**
	 * Takes no arguments. The returned Collection goes through the same Serializable cast and
	 * value marshalling as the other collection results.
	 */
	private org.omg.CORBA.portable.OutputStream getUserGroups(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		org.omg.CORBA.portable.OutputStream out = null;
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		java.util.Collection ret = null;
		try {
			ret = target.getUserGroups();
		} catch (com.alvilin.core.AlraNoException ex) {
			exString = "IDL:com/alvilin/core/AlraNoEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass
					: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		out = rh.createReply();
		_out = (org.omg.CORBA_2_3.portable.OutputStream) out;
		_out.write_value((java.io.Serializable) ret, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
		return out;
	}

	/**
	 * Reads one BigDecimal, forwards it to getUserMemberships and marshals the Collection result.
	 */
	private org.omg.CORBA.portable.OutputStream getUserMemberships(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		org.omg.CORBA.portable.OutputStream out = null;
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		java.math.BigDecimal arg0 = (java.math.BigDecimal) in.read_value(bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = loadClass("java.math.BigDecimal")));

		java.util.Collection ret = null;
		try {
			ret = target.getUserMemberships(arg0);
		} catch (com.alvilin.core.AlraNoException ex) {
			exString = "IDL:com/alvilin/core/AlraNoEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass
					: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		out = rh.createReply();
		_out = (org.omg.CORBA_2_3.portable.OutputStream) out;
		_out.write_value((java.io.Serializable) ret, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
		return out;
	}

	/**
	 * Argument-free variant of the collection handlers. Like getCurrentUser, it consumes nothing
	 * from the stream.
	 */
	private org.omg.CORBA.portable.OutputStream getUsers(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		org.omg.CORBA.portable.OutputStream out = null;
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		java.util.Collection ret = null;
		try {
			ret = target.getUsers();
		} catch (com.alvilin.core.AlraNoException ex) {
			exString = "IDL:com/alvilin/core/AlraNoEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass
					: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		out = rh.createReply();
		_out = (org.omg.CORBA_2_3.portable.OutputStream) out;
		_out.write_value((java.io.Serializable) ret, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
		return out;
	}

	/**
	 * Reads the filter as a String value and passes it on unchanged. How the filter is interpreted
	 * is up to target.
	 */
	private org.omg.CORBA.portable.OutputStream getUsersByFilter(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		org.omg.CORBA.portable.OutputStream out = null;
		String exString = null;
		org.omg.CORBA_2_3.portable.OutputStream _out = null;
		String arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));

		java.util.Collection ret = null;
		try {
			ret = target.getUsersByFilter(arg0);
		} catch (com.alvilin.core.AlraNoException ex) {
			exString = "IDL:com/alvilin/core/AlraNoEx:1.0";
			_out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			_out.write_string(exString);
			_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass
					: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		out = rh.createReply();
		_out = (org.omg.CORBA_2_3.portable.OutputStream) out;
		_out.write_value((java.io.Serializable) ret, collectionClass != null ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
		return out;
	}

	/**
	 * Declares no user exception, so any exception from isIdentical goes straight up to _invoke.
	 */
	private org.omg.CORBA.portable.OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		org.omg.CORBA.portable.OutputStream out = null;
		// The argument arrives as an object reference and is read as an EJBObject stub, not as a
		// value.
		EJBObject arg0 = (EJBObject) in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
		// The comparison is done by the wrapper view of target. The boolean is written as a plain
		// primitive in the reply.
		boolean ret = ((com.ibm.ejs.container.EJSWrapper) target).isIdentical(arg0);
		out = rh.createReply();
		out.write_boolean(ret);
		return out;
	}

	/**
	 * Attribute getter mapped from EJBObject.getPrimaryKey. The request body carries no arguments,
	 * so in is never read.
	 */
	private org.omg.CORBA.portable.OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		java.lang.Object ret = ((com.ibm.ejs.container.EJSWrapper) target).getPrimaryKey();
		org.omg.CORBA.portable.OutputStream out = rh.createReply();
		// The key's static type is Object, so it is written as an any, which carries its own type
		// description.
		Util.writeAny(out, ret);
		return out;
	}

	private org.omg.CORBA.portable.OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		javax.ejb.EJBHome ret = ((com.ibm.ejs.container.EJSWrapper) target).getEJBHome();
		org.omg.CORBA.portable.OutputStream out = rh.createReply();
		// The home is a remote object, so it is written as an object reference rather than copied
		// by value.
		Util.writeRemoteObject(out, ret);
		return out;
	}

	private org.omg.CORBA.portable.OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) throws Throwable {
		javax.ejb.Handle ret = ((com.ibm.ejs.container.EJSWrapper) target).getHandle();
		org.omg.CORBA.portable.OutputStream out = rh.createReply();
		// Handle is written as an abstract interface, which lets the stream send it either as a
		// reference or as a value depending on the runtime object.
		Util.writeAbstractObject(out, ret);
		return out;
	}

	/**
	 * Any Remote that is not the expected wrapper type fails here with ClassCastException. That
	 * happens before any request can reach it.
	 */
	public void setTarget(java.rmi.Remote target) {
		this.target = (com.alvilin.server.ejb.psapi.EJSRemoteStatelessUserGroupAPIFacade_4ef7c2e5) target;
	}

	public java.rmi.Remote getTarget() {
		return target;
	}

	/**
	 * Delegates to _orb, which needs a delegate to be installed.
	 */
	public org.omg.CORBA.ORB orb() {
		return _orb();
	}

	/**
	 * Connects this tie to the given ORB. The orb field is not assigned in this method, only
	 * through _set_delegate.
	 */
	public void orb(org.omg.CORBA.ORB orb) {
		orb.connect(this);
	}

	/**
	 * Does nothing while orb is null. After a disconnect, clearing the delegate also resets orb to
	 * null through the override below, so a second call is a no-op.
	 */
	public void deactivate() {
		if (orb != null) {
			orb.disconnect(this);
			_set_delegate(null);
		}
	}

	@Override
	public void _set_delegate(org.omg.CORBA.portable.Delegate d) {
		super._set_delegate(d);
		if (d != null)
			orb = this._orb();
		else
			orb = null;
	}

	/**
	 * The tie serves as its own CORBA object, so the servant and the object reference handed out
	 * are the same instance.
	 */
	public org.omg.CORBA.Object thisObject() {
		return this;
	}

	/**
	 * Uses Class.forName with this class's loader. A missing class surfaces as
	 * NoClassDefFoundError, an unchecked Error that _invoke reports as UnknownException.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
