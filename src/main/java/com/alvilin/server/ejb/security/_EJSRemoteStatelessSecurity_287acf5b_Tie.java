/*
 * Unpacks remote calls arriving from the ORB into calls on a security EJB wrapper, then packs each
 * result or declared exception into a reply stream. _invoke picks a handler by operation name.
 * Each handler reads its arguments from the request in the order the caller wrote them, calls the
 * target, and writes either a normal reply or an exception reply for AlraNoException or
 * RemoveException. setTarget must run before any request is dispatched, because every handler uses
 * the target field. The delegate, set by the ORB or through orb(ORB), decides whether deactivate
 * has anything to disconnect. Class objects used for value marshalling are looked up by name on
 * first use and kept in static fields shared by all instances.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserPreference;
import com.alvilin.server.ejb.persistence.Filter;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessSecurity_287acf5b_Tie extends ObjectImpl implements Tie {
	/**
	 * The wrapper every handler calls into. It stays null until setTarget runs, so a request
	 * dispatched earlier hits a NullPointerException inside a handler, which _invoke reports as
	 * UnknownException. The EJBObject handlers also cast it to EJSWrapper, so the object given to
	 * setTarget must be of both types.
	 */
	private EJSRemoteStatelessSecurity_287acf5b target = null;
	/**
	 * Set from the delegate in _set_delegate and cleared when the delegate is removed. deactivate
	 * checks it to decide whether this object is connected at all.
	 */
	private ORB orb = null;

	/**
	 * Repository IDs this object claims, most specific first. ObjectImpl answers _is_a type checks
	 * by comparing against this list, so a check for one of these four interfaces succeeds and a
	 * check for any other ID gets false.
	 */
	private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.security.SecurityInterface:0000000000000000",
			"RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
			"RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

	/**
	 * Answers a read of the EJBHome attribute. The request carries no arguments, so the stream is
	 * never read. writeRemoteObject sends the home as an object reference rather than a copy, so
	 * the client gets a stub whose calls go back to the server.
	 */
	private OutputStream _get_EJBHome(InputStream in, ResponseHandler rh) throws Throwable {
		EJBHome result = ((EJSWrapper) target).getEJBHome();
		OutputStream out = rh.createReply();
		Util.writeRemoteObject(out, result);
		return out;
	}

	/**
	 * Handle is an abstract interface in the Java-to-IDL mapping. writeAbstractObject therefore
	 * writes either an object reference or a serialized value, depending on the runtime object,
	 * preceded by a flag that tells the client which form follows.
	 */
	private OutputStream _get_handle(InputStream in, ResponseHandler rh) throws Throwable {
		Handle result = ((EJSWrapper) target).getHandle();
		OutputStream out = rh.createReply();
		Util.writeAbstractObject(out, result);
		return out;
	}

	/**
	 * The primary key's static type is Object, so writeAny wraps it in a CORBA any that carries
	 * its own type code. The client can then unmarshal whatever concrete type the wrapper returns.
	 */
	private OutputStream _get_primaryKey(InputStream in, ResponseHandler rh) throws Throwable {
		Object result = ((EJSWrapper) target).getPrimaryKey();
		OutputStream out = rh.createReply();
		Util.writeAny(out, result);
		return out;
	}

	/**
	 * Returns the shared static array itself. A caller that modified it would change the IDs
	 * reported by every instance.
	 */
	public String[] _ids() {
		return _type_ids;
	}

	/**
	 * Every remote call on this object enters here, and the ORB sends back the stream that is
	 * returned. A handler turns a AlraNoException or RemoveException into an exception reply
	 * itself. Anything else a handler throws reaches the catch blocks below.
	 */
	public OutputStream _invoke(String operationName, org.omg.CORBA.portable.InputStream _in, ResponseHandler rh)
			throws SystemException {
		try {
			// The CORBA_2_3 stream type is needed because the handlers use read_value(Class) and
			// read_abstract_interface(Class), which the base portable stream lacks. If a plain
			// stream arrived, this cast would throw ClassCastException, and the Throwable catch
			// would report it as UnknownException.
			InputStream in = (InputStream) _in;
			// Dispatch on the operation name's hash code, then confirm the exact name
			switch (operationName.hashCode()) {
			case -2130453073:
				if (operationName.equals("getUsersByIds")) {
					return getUsersByIds(in, rh);
				} else {
					// A different name can share this hash code. When it does, this break leaves
					// the switch without running any handler and the request ends in BAD_OPERATION
					// below. Every case breaks the same way.
					break;
				}
			case -2043938594:
				if (operationName.equals("getOrCreateUsersByNames")) {
					return getOrCreateUsersByNames(in, rh);
				} else {
					break;
				}
			case -2010352165:
				if (operationName.equals("listUserDescendantsByGroup")) {
					return listUserDescendantsByGroup(in, rh);
				} else {
					break;
				}
			case -1806061168:
				if (operationName.equals("listGroupsWithFilter")) {
					return listGroupsWithFilter(in, rh);
				} else {
					break;
				}
			case -1661939926:
				if (operationName.equals("getRealUserName")) {
					return getRealUserName(in, rh);
				} else {
					break;
				}
			// EJBHome, primaryKey and handle are read-only attributes of EJBObject under the
			// Java-to-IDL mapping. Clients therefore ask for them with the _get_ prefix instead of
			// the getter method names.
			case -1550521068:
				if (operationName.equals("_get_EJBHome")) {
					return _get_EJBHome(in, rh);
				} else {
					break;
				}
			case -1538653225:
				if (operationName.equals("listAllGroups")) {
					return listAllGroups(in, rh);
				} else {
					break;
				}
			case -1442710181:
				if (operationName.equals("isMemberOf")) {
					return isMemberOf(in, rh);
				} else {
					break;
				}
			case -1422157915:
				if (operationName.equals("listAllUsers")) {
					return listAllUsers(in, rh);
				} else {
					break;
				}
			case -1344140823:
				if (operationName.equals("listGroupAncestorsByGroup")) {
					return listGroupAncestorsByGroup(in, rh);
				} else {
					break;
				}
			case -1249173805:
				if (operationName.equals("listGroupDescendantsByGroup")) {
					return listGroupDescendantsByGroup(in, rh);
				} else {
					break;
				}
			case -1045833577:
				if (operationName.equals("assumeUser")) {
					return assumeUser(in, rh);
				} else {
					break;
				}
			case -1025796072:
				if (operationName.equals("addAssumeUser")) {
					return addAssumeUser(in, rh);
				} else {
					break;
				}
			case -1011244123:
				if (operationName.equals("_get_primaryKey")) {
					return _get_primaryKey(in, rh);
				} else {
					break;
				}
			// remove and isIdentical also come from EJBObject. They are plain operations, so they
			// keep their method names, and their handlers go to the container wrapper instead of
			// the bean's business methods.
			case -934610812:
				if (operationName.equals("remove")) {
					return remove(in, rh);
				} else {
					break;
				}
			case -875018709:
				if (operationName.equals("getUserInformation")) {
					return getUserInformation(in, rh);
				} else {
					break;
				}
			case -699031443:
				if (operationName.equals("listUserAttributeDefinitions")) {
					return listUserAttributeDefinitions(in, rh);
				} else {
					break;
				}
			case -673503072:
				if (operationName.equals("listUserChildrenByGroup")) {
					return listUserChildrenByGroup(in, rh);
				} else {
					break;
				}
			case -602150684:
				if (operationName.equals("listCurrentUserGroupMemberships")) {
					return listCurrentUserGroupMemberships(in, rh);
				} else {
					break;
				}
			case -364116565:
				if (operationName.equals("getGroupByName")) {
					return getGroupByName(in, rh);
				} else {
					break;
				}
			case -193286220:
				if (operationName.equals("isCurrentUserMemberOfGroup")) {
					return isCurrentUserMemberOfGroup(in, rh);
				} else {
					break;
				}
			case -72047484:
				if (operationName.equals("setUserAttributes")) {
					return setUserAttributes(in, rh);
				} else {
					break;
				}
			case -12555216:
				if (operationName.equals("getUserAttributeDefinitionByName")) {
					return getUserAttributeDefinitionByName(in, rh);
				} else {
					break;
				}
			case 19531794:
				if (operationName.equals("listGroups")) {
					return listGroups(in, rh);
				} else {
					break;
				}
			case 81675070:
				if (operationName.equals("listAssumeUsers")) {
					return listAssumeUsers(in, rh);
				} else {
					break;
				}
			case 408156505:
				if (operationName.equals("initializeNewLogin")) {
					return initializeNewLogin(in, rh);
				} else {
					break;
				}
			case 485289005:
				if (operationName.equals("syncUsers")) {
					return syncUsers(in, rh);
				} else {
					break;
				}
			case 654507383:
				if (operationName.equals("getOrCreateUsersByIdsOrNames")) {
					return getOrCreateUsersByIdsOrNames(in, rh);
				} else {
					break;
				}
			case 811221795:
				if (operationName.equals("getUserByName")) {
					return getUserByName(in, rh);
				} else {
					break;
				}
			case 816593836:
				if (operationName.equals("updateGroupMembership")) {
					return updateGroupMembership(in, rh);
				} else {
					break;
				}
			case 868105336:
				if (operationName.equals("getUserAttributes")) {
					return getUserAttributes(in, rh);
				} else {
					break;
				}
			case 872152326:
				if (operationName.equals("listGrantAccessUsers")) {
					return listGrantAccessUsers(in, rh);
				} else {
					break;
				}
			case 1075788784:
				if (operationName.equals("unassumeUser")) {
					return unassumeUser(in, rh);
				} else {
					break;
				}
			case 1181431933:
				if (operationName.equals("listUserNamesWithFilter")) {
					return listUserNamesWithFilter(in, rh);
				} else {
					break;
				}
			case 1181472105:
				if (operationName.equals("getCurrentUserId")) {
					return getCurrentUserId(in, rh);
				} else {
					break;
				}
			case 1200317872:
				if (operationName.equals("isAdminUser")) {
					return isAdminUser(in, rh);
				} else {
					break;
				}
			case 1264756395:
				if (operationName.equals("isIdentical")) {
					return isIdentical(in, rh);
				} else {
					break;
				}
			case 1481607950:
				if (operationName.equals("getUserAttributeDefinition")) {
					return getUserAttributeDefinition(in, rh);
				} else {
					break;
				}
			case 1523476313:
				if (operationName.equals("getCurrentUserName")) {
					return getCurrentUserName(in, rh);
				} else {
					break;
				}
			case 1600470596:
				if (operationName.equals("listCurrentUserSecurityGroupMemberships")) {
					return listCurrentUserSecurityGroupMemberships(in, rh);
				} else {
					break;
				}
			case 1640882856:
				if (operationName.equals("listGroupChildrenByGroup")) {
					return listGroupChildrenByGroup(in, rh);
				} else {
					break;
				}
			case 1728274594:
				if (operationName.equals("deleteAssumeUser")) {
					return deleteAssumeUser(in, rh);
				} else {
					break;
				}
			case 1848161160:
				if (operationName.equals("listUsersWithFilter")) {
					return listUsersWithFilter(in, rh);
				} else {
					break;
				}
			case 1944413392:
				if (operationName.equals("_get_handle")) {
					return _get_handle(in, rh);
				} else {
					break;
				}
			case 1954454729:
				if (operationName.equals("getGroup")) {
					return getGroup(in, rh);
				} else {
					break;
				}
			case 2063072634:
				if (operationName.equals("getRealUserId")) {
					return getRealUserId(in, rh);
				} else {
					break;
				}
			}
			// Reached for any name that matched no case, including a name whose hash matched but
			// whose string did not. BAD_OPERATION is itself a SystemException, so the first catch
			// passes it through unchanged.
			throw new BAD_OPERATION();
		} catch (SystemException ex) {
			// Rethrowing keeps CORBA system exceptions in their own form, such as BAD_OPERATION
			// above or MARSHAL from a failed stream read. Without this catch the next one would
			// wrap them as UnknownException, and the client would lose the real exception type,
			// minor code and completion status.
			throw ex;
		} catch (Throwable ex) {
			// Every other failure leaves here as UnknownException. That includes runtime
			// exceptions from the bean, NoClassDefFoundError from loadClass, and
			// ClassCastException from a Serializable cast. The ORB sends it to the client as the
			// CORBA UNKNOWN system exception.
			throw new UnknownException(ex);
		}
	}

	/**
	 * The ORB calls this when it connects or disconnects the object. Keeping the orb field in step
	 * with the delegate lets deactivate tell the two states apart. With a non-null delegate _orb()
	 * can be asked for the ORB; with a null one _orb() would throw BAD_OPERATION, so the field is
	 * cleared without asking.
	 */
	public void _set_delegate(Delegate delegate) {
		super._set_delegate(delegate);
		if (delegate != null) {
			orb = _orb();
		} else {
			orb = null;
		}
	}

	/**
	 * Reads four values in the order String, Date, Date, UserPreference. The caller must write
	 * them in exactly that order, because read_value follows the stream position, and a swapped
	 * pair would unmarshal the wrong data or fail with MARSHAL. The operation returns nothing, so
	 * a successful call gets a reply with an empty body.
	 */
	private OutputStream addAssumeUser(InputStream in, ResponseHandler rh) throws Throwable {
		// The conditional loads the Class only on the first use and stores it in the shared static
		// field. If two threads race, both get the same Class from Class.forName through the same
		// loader, so the second store changes nothing.
		String _arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		Date _arg1 = (Date) in.read_value(dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")));
		// The previous read already filled dateClass, so this second Date reuses the cached Class.
		Date _arg2 = (Date) in.read_value(dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")));
		UserPreference _arg3 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		try {
			target.addAssumeUser(_arg0, _arg1, _arg2, _arg3);
		} catch (AlraNoException ex) {
			// The repository ID must be written before the value, because the client reads it
			// first to decide which exception to unmarshal. The Java-to-IDL mapping turns the
			// "Exception" suffix into "Ex", so the ID says AlraNoEx rather than the class name.
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			// This is an exception reply, not a normal reply, so the client throws a
			// AlraNoException instead of reading a return value.
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		// Reached only when the target returned normally. createReply starts a normal reply, and
		// because there is no return value nothing is written after it.
		OutputStream out = rh.createReply();
		return out;
	}

	/**
	 * Reads two values, the String first and then the UserPreference. An AlraNoException becomes
	 * the same kind of exception reply as in addAssumeUser. Success sends an empty reply.
	 */
	private OutputStream assumeUser(InputStream in, ResponseHandler rh) throws Throwable {
		String _arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		UserPreference _arg1 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		try {
			target.assumeUser(_arg0, _arg1);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		OutputStream out = rh.createReply();
		return out;
	}

	/**
	 * Resolves a class by name through the one-argument Class.forName, which uses the loader that
	 * defined this class. A missing class is rethrown as NoClassDefFoundError, an unchecked Error,
	 * so the lazy lookups in the handlers need no try block. When that happens inside _invoke, the
	 * client sees it as UnknownException.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Detaches this object from the ORB so it stops receiving requests, then clears the delegate.
	 * Clearing the delegate also nulls the orb field through _set_delegate. A second call, or a
	 * call before any connect, finds orb null and does nothing.
	 */
	public void deactivate() {
		if (orb != null) {
			orb.disconnect(this);
			_set_delegate(null);
		}
	}

	/**
	 * Has the same argument layout as assumeUser, String then UserPreference. There is no result,
	 * so success is an empty reply, and AlraNoException becomes an exception reply.
	 */
	private OutputStream deleteAssumeUser(InputStream in, ResponseHandler rh) throws Throwable {
		String _arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		UserPreference _arg1 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		try {
			target.deleteAssumeUser(_arg0, _arg1);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		OutputStream out = rh.createReply();
		return out;
	}

	/**
	 * Reads a single UserPreference and returns an ID. The reply is cast to the CORBA_2_3 stream
	 * because write_value with a Class argument is declared only there. The boolean handlers use
	 * write_boolean and need no cast. idClass passes the declared type of the value along with it.
	 */
	private OutputStream getCurrentUserId(InputStream in, ResponseHandler rh) throws Throwable {
		UserPreference _arg0 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		ID result;
		try {
			result = target.getCurrentUserId(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value(result, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		return out;
	}

	/**
	 * Under the Java-to-IDL mapping a Java String is a boxed value type. That is why the result
	 * goes through write_value with the String class instead of write_string, and a boxed value
	 * can also carry null.
	 */
	private OutputStream getCurrentUserName(InputStream in, ResponseHandler rh) throws Throwable {
		UserPreference _arg0 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		String result;
		try {
			result = target.getCurrentUserName(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value(result, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		return out;
	}

	/**
	 * Reads one ID and answers with a UserGroup value. A UserGroup result skips the exception path
	 * and goes into a normal reply.
	 */
	private OutputStream getGroup(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		UserGroup result;
		try {
			result = target.getGroup(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value(result, userGroupClass != null ? userGroupClass : (userGroupClass = loadClass("com.alvilin.client.persistence.UserGroup")));
		return out;
	}

	/**
	 * Same as getGroup, except the key is read as a String value instead of an ID. The UserGroup
	 * result is marshalled with the same cached userGroupClass.
	 */
	private OutputStream getGroupByName(InputStream in, ResponseHandler rh) throws Throwable {
		String _arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		UserGroup result;
		try {
			result = target.getGroupByName(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value(result, userGroupClass != null ? userGroupClass : (userGroupClass = loadClass("com.alvilin.client.persistence.UserGroup")));
		return out;
	}

	/**
	 * The List argument and the List result are both marshalled as values of the declared type
	 * java.util.List. The concrete list class and its elements must be serializable and loadable
	 * on both sides. The Serializable cast is needed because List does not extend Serializable
	 * while write_value requires one. A result that is not Serializable throws ClassCastException
	 * here and reaches the client as UnknownException.
	 */
	private OutputStream getOrCreateUsersByIdsOrNames(InputStream in, ResponseHandler rh) throws Throwable {
		List _arg0 = (List) in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		List result;
		try {
			result = target.getOrCreateUsersByIdsOrNames(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Has the same List-in, List-out shape as getOrCreateUsersByIdsOrNames, with the same
	 * Serializable cast on the result. The only difference is which target method is called.
	 */
	private OutputStream getOrCreateUsersByNames(InputStream in, ResponseHandler rh) throws Throwable {
		List _arg0 = (List) in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		List result;
		try {
			result = target.getOrCreateUsersByNames(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Reads no arguments, because the request body is empty. The ID result is sent as a value, and
	 * AlraNoException is turned into an exception reply.
	 */
	private OutputStream getRealUserId(InputStream in, ResponseHandler rh) throws Throwable {
		ID result;
		try {
			result = target.getRealUserId();
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value(result, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		return out;
	}

	/**
	 * Like getRealUserId this takes no arguments, but it answers with a String value.
	 */
	private OutputStream getRealUserName(InputStream in, ResponseHandler rh) throws Throwable {
		String result;
		try {
			result = target.getRealUserName();
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value(result, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		return out;
	}

	/**
	 * Returns the object last passed to setTarget, or null before setTarget has run.
	 */
	public Remote getTarget() {
		return target;
	}

	/**
	 * Reads an ID and answers with a UserAttributeDefinition value. The class lookup for that type
	 * is cached in its own static field, which this method shares with
	 * getUserAttributeDefinitionByName.
	 */
	private OutputStream getUserAttributeDefinition(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		UserAttributeDefinition result;
		try {
			result = target.getUserAttributeDefinition(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value(result, userAttributeDefinitionClass != null ? userAttributeDefinitionClass : (userAttributeDefinitionClass = loadClass("com.alvilin.client.persistence.UserAttributeDefinition")));
		return out;
	}

	/**
	 * Same result type as getUserAttributeDefinition, but the lookup key arrives as a String
	 * value.
	 */
	private OutputStream getUserAttributeDefinitionByName(InputStream in, ResponseHandler rh) throws Throwable {
		String _arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		UserAttributeDefinition result;
		try {
			result = target.getUserAttributeDefinitionByName(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value(result, userAttributeDefinitionClass != null ? userAttributeDefinitionClass : (userAttributeDefinitionClass = loadClass("com.alvilin.client.persistence.UserAttributeDefinition")));
		return out;
	}

	/**
	 * The Map result is cast to Serializable for the same reason as the List results: write_value
	 * takes a Serializable and Map does not extend it. A result that is not serializable becomes
	 * ClassCastException and reaches the client as UnknownException.
	 */
	private OutputStream getUserAttributes(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		Map result;
		try {
			result = target.getUserAttributes(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
		return out;
	}

	/**
	 * Reads one String value and answers with a UserInfo value. userInfoClass is shared with
	 * getUserInformation.
	 */
	private OutputStream getUserByName(InputStream in, ResponseHandler rh) throws Throwable {
		String _arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		UserInfo result;
		try {
			result = target.getUserByName(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value(result, userInfoClass != null ? userInfoClass : (userInfoClass = loadClass("com.alvilin.core.UserInfo")));
		return out;
	}

	/**
	 * Reads an ID first and then a UserPreference, and passes them to the target in that order. A
	 * caller that wrote them the other way round would make read_value misinterpret the stream.
	 */
	private OutputStream getUserInformation(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		UserPreference _arg1 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		UserInfo result;
		try {
			result = target.getUserInformation(_arg0, _arg1);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value(result, userInfoClass != null ? userInfoClass : (userInfoClass = loadClass("com.alvilin.core.UserInfo")));
		return out;
	}

	/**
	 * Reads a List of IDs sent as one value and returns a List value. Both directions use the
	 * shared listClass cache.
	 */
	private OutputStream getUsersByIds(InputStream in, ResponseHandler rh) throws Throwable {
		List _arg0 = (List) in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		List result;
		try {
			result = target.getUsersByIds(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Reads one UserPreference and returns a List value. Like every list result, it is cast to
	 * Serializable before marshalling.
	 */
	private OutputStream initializeNewLogin(InputStream in, ResponseHandler rh) throws Throwable {
		UserPreference _arg0 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		List result;
		try {
			result = target.initializeNewLogin(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * The boolean result is written with write_boolean as a bare primitive with no value header,
	 * so the plain OutputStream from createReply is enough. On AlraNoException no boolean is
	 * written at all, because the exception reply replaces the normal one.
	 */
	private OutputStream isAdminUser(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		boolean result;
		try {
			result = target.isAdminUser(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		OutputStream out = rh.createReply();
		out.write_boolean(result);
		return out;
	}

	/**
	 * Reads the UserPreference before the String, the reverse of assumeUser's order. Each
	 * handler's read order must match its own caller, not that of any other handler.
	 */
	private OutputStream isCurrentUserMemberOfGroup(InputStream in, ResponseHandler rh) throws Throwable {
		UserPreference _arg0 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		String _arg1 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		boolean result;
		try {
			result = target.isCurrentUserMemberOfGroup(_arg0, _arg1);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		OutputStream out = rh.createReply();
		out.write_boolean(result);
		return out;
	}

	private OutputStream isIdentical(InputStream in, ResponseHandler rh) throws Throwable {
		// The argument is an object reference, not a value. read_Object with the EJBObject class
		// makes the ORB build a stub of that type for it.
		EJBObject _arg0 = (EJBObject) in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
		// This is answered by the container wrapper, not the bean, so no AlraNoException reply
		// is possible. Any failure goes through the catch blocks in _invoke.
		boolean result = ((EJSWrapper) target).isIdentical(_arg0);
		OutputStream out = rh.createReply();
		out.write_boolean(result);
		return out;
	}

	/**
	 * Reads two IDs in sequence and passes the first read as the first argument. Swapping them on
	 * either side would change the question being asked without any marshalling error.
	 */
	private OutputStream isMemberOf(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		ID _arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		boolean result;
		try {
			result = target.isMemberOf(_arg0, _arg1);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		OutputStream out = rh.createReply();
		out.write_boolean(result);
		return out;
	}

	/**
	 * Reads no arguments and returns the List as a value.
	 */
	private OutputStream listAllGroups(InputStream in, ResponseHandler rh) throws Throwable {
		List result;
		try {
			result = target.listAllGroups();
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Has the same no-argument, List-result shape as listAllGroups.
	 */
	private OutputStream listAllUsers(InputStream in, ResponseHandler rh) throws Throwable {
		List result;
		try {
			result = target.listAllUsers();
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Reads one UserPreference and returns a List value. AlraNoException becomes an exception
	 * reply.
	 */
	private OutputStream listAssumeUsers(InputStream in, ResponseHandler rh) throws Throwable {
		UserPreference _arg0 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		List result;
		try {
			result = target.listAssumeUsers(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Same UserPreference-in, List-out marshalling as listAssumeUsers.
	 */
	private OutputStream listCurrentUserGroupMemberships(InputStream in, ResponseHandler rh) throws Throwable {
		UserPreference _arg0 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		List result;
		try {
			result = target.listCurrentUserGroupMemberships(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Same shape again: one UserPreference in, one List value out.
	 */
	private OutputStream listCurrentUserSecurityGroupMemberships(InputStream in, ResponseHandler rh) throws Throwable {
		UserPreference _arg0 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		List result;
		try {
			result = target.listCurrentUserSecurityGroupMemberships(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Same shape as the other UserPreference-in, List-out handlers. Only the target method
	 * differs.
	 */
	private OutputStream listGrantAccessUsers(InputStream in, ResponseHandler rh) throws Throwable {
		UserPreference _arg0 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		List result;
		try {
			result = target.listGrantAccessUsers(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Reads one ID and returns the List value that the target produces.
	 */
	private OutputStream listGroupAncestorsByGroup(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		List result;
		try {
			result = target.listGroupAncestorsByGroup(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Has the same ID-in, List-out marshalling as listGroupAncestorsByGroup.
	 */
	private OutputStream listGroupChildrenByGroup(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		List result;
		try {
			result = target.listGroupChildrenByGroup(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Same ID-in, List-out shape as listGroupChildrenByGroup.
	 */
	private OutputStream listGroupDescendantsByGroup(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		List result;
		try {
			result = target.listGroupDescendantsByGroup(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	private OutputStream listGroups(InputStream in, ResponseHandler rh) throws Throwable {
		// Filter is read as an abstract interface. The stream carries a flag saying whether an
		// object reference or a serialized value follows, so a client may send either form and
		// this method receives a Filter in both cases.
		Filter _arg0 = (Filter) in.read_abstract_interface(filterClass != null ? filterClass : (filterClass = loadClass("com.alvilin.server.ejb.persistence.Filter")));
		List result;
		try {
			result = target.listGroups(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Takes its filter as a String value rather than a Filter object, and returns a List value.
	 */
	private OutputStream listGroupsWithFilter(InputStream in, ResponseHandler rh) throws Throwable {
		String _arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		List result;
		try {
			result = target.listGroupsWithFilter(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Reads no arguments and returns the List of definitions as a value.
	 */
	private OutputStream listUserAttributeDefinitions(InputStream in, ResponseHandler rh) throws Throwable {
		List result;
		try {
			result = target.listUserAttributeDefinitions();
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Reads one ID and returns a List value, like the other group-tree handlers.
	 */
	private OutputStream listUserChildrenByGroup(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		List result;
		try {
			result = target.listUserChildrenByGroup(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Same ID-in, List-out shape as listUserChildrenByGroup.
	 */
	private OutputStream listUserDescendantsByGroup(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		List result;
		try {
			result = target.listUserDescendantsByGroup(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Reads one String value as the filter and returns a List value.
	 */
	private OutputStream listUserNamesWithFilter(InputStream in, ResponseHandler rh) throws Throwable {
		String _arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		List result;
		try {
			result = target.listUserNamesWithFilter(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Same String-in, List-out shape as listUserNamesWithFilter, calling a different target
	 * method.
	 */
	private OutputStream listUsersWithFilter(InputStream in, ResponseHandler rh) throws Throwable {
		String _arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		List result;
		try {
			result = target.listUsersWithFilter(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	/**
	 * Delegates to _orb(), which throws BAD_OPERATION while no delegate is set. The orb field, by
	 * contrast, is simply null in that state.
	 */
	public org.omg.CORBA.ORB orb() {
		return _orb();
	}

	/**
	 * Does not set the orb field directly. connect gives this object a delegate, and _set_delegate
	 * then caches the ORB that deactivate later disconnects from. A null argument fails with
	 * NullPointerException.
	 */
	public void orb(org.omg.CORBA.ORB orb) {
		orb.connect(this);
	}

	/**
	 * Reads no arguments and asks the container wrapper to remove the bean object. A
	 * RemoveException becomes an exception reply under its own repository ID. Any other failure
	 * reaches the catch blocks in _invoke.
	 */
	private OutputStream remove(InputStream in, ResponseHandler rh) throws Throwable {
		try {
			((EJSWrapper) target).remove();
		} catch (RemoveException ex) {
			// This uses the same mapping as the AlraNoEx ID, with "RemoveException" written as
			// "RemoveEx".
			String id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
			return out;
		}
		OutputStream out = rh.createReply();
		return out;
	}

	/**
	 * The cast rejects any Remote that is not this bean's wrapper type with ClassCastException, so
	 * a wrong target fails here rather than on the first request. A null argument passes the cast
	 * and leaves every later request failing with NullPointerException.
	 */
	public void setTarget(Remote target) {
		this.target = (EJSRemoteStatelessSecurity_287acf5b) target;
	}

	/**
	 * Reads an ID and then a Map, the Map as a value of the declared type java.util.Map. Nothing
	 * is returned, so success sends an empty reply.
	 */
	private OutputStream setUserAttributes(InputStream in, ResponseHandler rh) throws Throwable {
		ID _arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		Map _arg1 = (Map) in.read_value(mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
		try {
			target.setUserAttributes(_arg0, _arg1);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		OutputStream out = rh.createReply();
		return out;
	}

	/**
	 * Reads one List value and passes it on. There is no result, so a successful call gets an
	 * empty reply.
	 */
	private OutputStream syncUsers(InputStream in, ResponseHandler rh) throws Throwable {
		List _arg0 = (List) in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		try {
			target.syncUsers(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		OutputStream out = rh.createReply();
		return out;
	}

	/**
	 * Satisfies the Tie contract by returning this object itself. It is both the ObjectImpl the
	 * ORB dispatches to and the link to the target.
	 */
	public org.omg.CORBA.Object thisObject() {
		return this;
	}

	/**
	 * Reads a single UserPreference and returns nothing. Success sends an empty reply, and
	 * AlraNoException becomes an exception reply.
	 */
	private OutputStream unassumeUser(InputStream in, ResponseHandler rh) throws Throwable {
		UserPreference _arg0 = (UserPreference) in.read_value(userPreferenceClass != null ? userPreferenceClass : (userPreferenceClass = loadClass("com.alvilin.core.UserPreference")));
		try {
			target.unassumeUser(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		OutputStream out = rh.createReply();
		return out;
	}

	/**
	 * Reads one String value, yet the reply carries a List value. The result goes through the same
	 * Serializable cast as the other list handlers.
	 */
	private OutputStream updateGroupMembership(InputStream in, ResponseHandler rh) throws Throwable {
		String _arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
		List result;
		try {
			result = target.updateGroupMembership(_arg0);
		} catch (AlraNoException ex) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
			out.write_string(id);
			out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
		out.write_value((Serializable) result, listClass != null ? listClass : (listClass = loadClass("java.util.List")));
		return out;
	}

	// Classes used for value marshalling, resolved lazily on first use
	static Class removeExceptionClass;

	/**
	 * Used only by isIdentical, to read an object reference rather than a value.
	 */
	static Class ejbObjectClass;

	/**
	 * Shared by every handler that reads a UserPreference argument, so whichever runs first fills
	 * it for the rest.
	 */
	static Class userPreferenceClass;

	/**
	 * Used only while writing exception replies, so it stays null until the first AlraNoException
	 * is marshalled.
	 */
	static Class alraNoExceptionClass;

	/**
	 * Used both for reading ID arguments and for writing ID results.
	 */
	static Class idClass;

	/**
	 * Used for String arguments and results alike, all sent as boxed values.
	 */
	static Class stringClass;

	/**
	 * Used for every List argument and result.
	 */
	static Class listClass;

	/**
	 * Set by getGroup or getGroupByName, whichever first writes a result.
	 */
	static Class userGroupClass;

	/**
	 * Shared by getUserByName and getUserInformation for their results.
	 */
	static Class userInfoClass;

	/**
	 * Used only by listGroups, where it names the abstract interface type being read.
	 */
	static Class filterClass;

	/**
	 * Shared by the two handlers that return a UserAttributeDefinition.
	 */
	static Class userAttributeDefinitionClass;

	/**
	 * Used by getUserAttributes for its result and by setUserAttributes for its argument.
	 */
	static Class mapClass;

	/**
	 * Used only by addAssumeUser, for both of its Date arguments.
	 */
	static Class dateClass;
}
