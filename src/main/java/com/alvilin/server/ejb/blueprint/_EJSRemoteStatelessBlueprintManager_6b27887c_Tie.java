/*
 * Receives remote calls over IIOP for the blueprint manager bean and forwards each to a local
 * target object. The ORB calls _invoke with an operation name, and _invoke sends it to a private
 * handler. Each handler reads its arguments in a fixed order, calls the target, and writes either
 * a normal reply or an exception reply. setTarget must run before any call arrives, and the ORB
 * link is managed through _set_delegate, orb(ORB) and deactivate. The static Class fields are
 * shared by all instances and filled lazily by the handlers.
 */
package com.alvilin.server.ejb.blueprint;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintSession;

import java.io.Serializable;
import java.net.URL;
import java.rmi.Remote;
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

public class _EJSRemoteStatelessBlueprintManager_6b27887c_Tie extends ObjectImpl implements Tie {
	/**
	 * Every handler forwards to this object, so it stays null until setTarget runs; a call
	 * arriving before then fails with a NullPointerException, which _invoke reports to the client
	 * as UnknownException.
	 */
	private EJSRemoteStatelessBlueprintManager_6b27887c target = null;

	/**
	 * Set only by _set_delegate. deactivate uses it to tell whether this Tie is still connected.
	 */
	private ORB orb = null;

	/**
	 * Repository ids returned by _ids(), with the blueprint manager interface first and the
	 * container interfaces after it; a client narrowing a reference to this object is checked
	 * against this list.
	 */
	private static final String[] _type_ids = {
			"RMI:com.alvilin.server.ejb.blueprint.BlueprintManager:0000000000000000",
			"RMI:javax.ejb.EJBObject:0000000000000000",
			"RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
			"RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

	public _EJSRemoteStatelessBlueprintManager_6b27887c_Tie() {
	}

	/**
	 * Writes the home as a remote object reference, so the client receives a stub rather than a
	 * serialized copy. Like the other EJB-level handlers, it needs the target to also be an
	 * EJSWrapper, or the cast throws ClassCastException.
	 */
	private OutputStream _get_EJBHome(InputStream in, ResponseHandler reply)
			throws Throwable {
		EJBHome result = null;
		result = ((EJSWrapper) target).getEJBHome();
		OutputStream out = reply.createReply();
		Util.writeRemoteObject(out, result);
		return out;
	}

	/**
	 * The handle is written as an abstract interface value, so the stream chooses whether it
	 * travels as an object reference or a serialized value.
	 */
	private OutputStream _get_handle(InputStream in, ResponseHandler reply)
			throws Throwable {
		Handle result = null;
		result = ((EJSWrapper) target).getHandle();
		OutputStream out = reply.createReply();
		Util.writeAbstractObject(out, result);
		return out;
	}

	/**
	 * The key can be of any type, so it is sent as a CORBA any that carries its own type code.
	 */
	private OutputStream _get_primaryKey(InputStream in, ResponseHandler reply)
			throws Throwable {
		Object result = null;
		result = ((EJSWrapper) target).getPrimaryKey();
		OutputStream out = reply.createReply();
		Util.writeAny(out, result);
		return out;
	}

	public String[] _ids() {
		return _type_ids;
	}

	/**
	 * Runs for every incoming request. Any Throwable from a handler or the target, other than a
	 * CORBA SystemException, is wrapped in UnknownException so the client always gets a
	 * CORBA-level failure.
	 */
	public OutputStream _invoke(String method,
			org.omg.CORBA.portable.InputStream _in,
			ResponseHandler reply) throws SystemException {
		try {
			InputStream in = (InputStream) _in;
			// Picks a case by the sixth character of the operation name: "_get_handle" gives 'h',
			// "isIdentical" gives 'n', "login__..." gives '_', and both "remove" and "update" give
			// 'e'. A name shorter than six characters makes charAt throw
			// StringIndexOutOfBoundsException, which reaches the client as UnknownException.
			switch (method.charAt(5)) {
				// No case ends with break, so a name that matches the selector character but none
				// of the equals checks falls through the later checks, reaches the break under
				// 'p', and ends at BAD_OPERATION.
				case 'h':
					if (method.equals("_get_handle"))
						return _get_handle(in, reply);
				case 'n':
					if (method.equals("isIdentical"))
						return isIdentical(in, reply);
				// Both login overloads share this case. The mangled names tell them apart by
				// argument count: a URL followed by three or by four wide-string values.
				case '_':
					if (method
							.equals("login__java_net_URL__CORBA_WStringValue__CORBA_WStringValue"))
						return login__java_net_URL__CORBA_WStringValue__CORBA_WStringValue(
								in, reply);
					if (method
							.equals("login__java_net_URL__CORBA_WStringValue__CORBA_WStringValue__CORBA_WStringValue"))
						return login__java_net_URL__CORBA_WStringValue__CORBA_WStringValue__CORBA_WStringValue(
								in, reply);
				case 'E':
					if (method.equals("_get_EJBHome"))
						return _get_EJBHome(in, reply);
				case 'r':
					if (method.equals("subscribe"))
						return subscribe(in, reply);
				case 'u':
					if (method.equals("getBlueprintProcesses"))
						return getBlueprintProcesses(in, reply);
					if (method.equals("getBlueprintProjects"))
						return getBlueprintProjects(in, reply);
				case 'e':
					if (method.equals("remove"))
						return remove(in, reply);
					if (method.equals("update"))
						return update(in, reply);
				case 's':
					if (method.equals("publish"))
						return publish(in, reply);
					if (method.equals("unsubscribe"))
						return unsubscribe(in, reply);
				case 'p':
					if (method.equals("_get_primaryKey"))
						return _get_primaryKey(in, reply);
					break;
			}
			// Reached for an unknown name, including a name whose selector character appears in no
			// case.
			throw new BAD_OPERATION();
		} catch (SystemException ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new UnknownException(ex);
		}
	}

	/**
	 * Keeps the orb field in step with the delegate, so that setting a null delegate also marks
	 * this Tie as disconnected.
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
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError. Because this is an
	 * Error, it escapes the handlers and is wrapped by _invoke as UnknownException.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Does nothing if no delegate is set, so a second call is harmless. Otherwise it disconnects
	 * from the ORB first and then clears the delegate, which also nulls the orb field.
	 */
	public void deactivate() {
		if (orb != null) {
			orb.disconnect(this);
			_set_delegate(null);
		}
	}

	/**
	 * The arguments must be read in the same order the client wrote them, here the session and
	 * then the String. Reading them in another order would misread the stream.
	 */
	private OutputStream getBlueprintProcesses(InputStream in,
			ResponseHandler reply) throws Throwable {
		List result = null;
		// Each Class field is checked before it is loaded, so Class.forName runs only the first
		// time a handler needs that type. Later calls reuse the stored Class.
		BlueprintSession arg0 = (BlueprintSession) in
				.read_value(blueprintSessionClass != null ? blueprintSessionClass
						: (blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession")));
		String arg1 = (String) in
				.read_value(stringClass != null ? stringClass
						: (stringClass = loadClass("java.lang.String")));
		try {
			result = target.getBlueprintProcesses(arg0, arg1);
		} catch (AlraNoException ex) {
			// An exception reply starts with the repository id so the client can map it back to
			// AlraNoException; the exception value follows.
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
					.createExceptionReply();
			out.write_string(_id);
			out
					.write_value(ex,
							alraNoExceptionClass != null ? alraNoExceptionClass
									: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		// The plain reply is created only after the target returns normally. An AlraNoException
		// has already returned the exception reply, so only one reply is ever created per request.
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
				.createReply();
		// write_value takes a Serializable, so a returned List whose class is not Serializable
		// fails this cast and reaches the client as UnknownException.
		out.write_value((Serializable) result,
				listClass != null ? listClass
						: (listClass = loadClass("java.util.List")));
		return out;
	}

	private OutputStream getBlueprintProjects(InputStream in,
			ResponseHandler reply) throws Throwable {
		List result = null;
		BlueprintSession arg0 = (BlueprintSession) in
				.read_value(blueprintSessionClass != null ? blueprintSessionClass
						: (blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession")));
		try {
			result = target.getBlueprintProjects(arg0);
		} catch (AlraNoException ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
					.createExceptionReply();
			out.write_string(_id);
			out
					.write_value(ex,
							alraNoExceptionClass != null ? alraNoExceptionClass
									: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
				.createReply();
		out.write_value((Serializable) result,
				listClass != null ? listClass
						: (listClass = loadClass("java.util.List")));
		return out;
	}

	public Remote getTarget() {
		return target;
	}

	/**
	 * The argument arrives as an object reference, not a value, and is read as a stub of the
	 * EJBObject type before the wrapper compares it with itself.
	 */
	private OutputStream isIdentical(InputStream in, ResponseHandler reply)
			throws Throwable {
		boolean result = false;
		EJBObject arg0 = (EJBObject) in
				.read_Object(ejbObjectClass != null ? ejbObjectClass
						: (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
		result = ((EJSWrapper) target).isIdentical(arg0);
		OutputStream out = reply.createReply();
		out.write_boolean(result);
		return out;
	}

	/**
	 * Three-argument login: a URL and two Strings are read in this order, and the returned session
	 * is sent back as a value.
	 */
	private OutputStream login__java_net_URL__CORBA_WStringValue__CORBA_WStringValue(
			InputStream in, ResponseHandler reply) throws Throwable {
		BlueprintSession result = null;
		URL arg0 = (URL) in
				.read_value(urlClass != null ? urlClass
						: (urlClass = loadClass("java.net.URL")));
		String arg1 = (String) in
				.read_value(stringClass != null ? stringClass
						: (stringClass = loadClass("java.lang.String")));
		String arg2 = (String) in
				.read_value(stringClass != null ? stringClass
						: (stringClass = loadClass("java.lang.String")));
		try {
			result = target.login(arg0, arg1, arg2);
		} catch (AlraNoException ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
					.createExceptionReply();
			out.write_string(_id);
			out
					.write_value(ex,
							alraNoExceptionClass != null ? alraNoExceptionClass
									: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
				.createReply();
		out.write_value(result,
				blueprintSessionClass != null ? blueprintSessionClass
						: (blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession")));
		return out;
	}

	/**
	 * Four-argument login, the same as the three-argument form apart from a third String read
	 * before the call.
	 */
	private OutputStream login__java_net_URL__CORBA_WStringValue__CORBA_WStringValue__CORBA_WStringValue(
			InputStream in, ResponseHandler reply) throws Throwable {
		BlueprintSession result = null;
		URL arg0 = (URL) in
				.read_value(urlClass != null ? urlClass
						: (urlClass = loadClass("java.net.URL")));
		String arg1 = (String) in
				.read_value(stringClass != null ? stringClass
						: (stringClass = loadClass("java.lang.String")));
		String arg2 = (String) in
				.read_value(stringClass != null ? stringClass
						: (stringClass = loadClass("java.lang.String")));
		String arg3 = (String) in
				.read_value(stringClass != null ? stringClass
						: (stringClass = loadClass("java.lang.String")));
		try {
			result = target.login(arg0, arg1, arg2, arg3);
		} catch (AlraNoException ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
					.createExceptionReply();
			out.write_string(_id);
			out
					.write_value(ex,
							alraNoExceptionClass != null ? alraNoExceptionClass
									: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
				.createReply();
		out.write_value(result,
				blueprintSessionClass != null ? blueprintSessionClass
						: (blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession")));
		return out;
	}

	public ORB orb() {
		return _orb();
	}

	/**
	 * Connecting hands this Tie to the given ORB. The orb field is not assigned here; it changes
	 * only when a delegate is installed through _set_delegate.
	 */
	public void orb(ORB orb) {
		orb.connect(this);
	}

	/**
	 * Reads four values and then one primitive. The boolean is read with read_boolean rather than
	 * read_value, so the client must write it as a bare boolean and as the last argument.
	 */
	private OutputStream publish(InputStream in, ResponseHandler reply)
			throws Throwable {
		String result = null;
		BlueprintSession arg0 = (BlueprintSession) in
				.read_value(blueprintSessionClass != null ? blueprintSessionClass
						: (blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession")));
		VersioningContext arg1 = (VersioningContext) in
				.read_value(versioningContextClass != null ? versioningContextClass
						: (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
		ID arg2 = (ID) in
				.read_value(idClass != null ? idClass
						: (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		String arg3 = (String) in
				.read_value(stringClass != null ? stringClass
						: (stringClass = loadClass("java.lang.String")));
		boolean arg4 = in.read_boolean();
		try {
			result = target.publish(arg0, arg1, arg2, arg3, arg4);
		} catch (AlraNoException ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
					.createExceptionReply();
			out.write_string(_id);
			out
					.write_value(ex,
							alraNoExceptionClass != null ? alraNoExceptionClass
									: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
				.createReply();
		out.write_value(result,
				stringClass != null ? stringClass
						: (stringClass = loadClass("java.lang.String")));
		return out;
	}

	/**
	 * Takes no arguments. A RemoveException becomes an exception reply tagged with the EJB
	 * remove-exception repository id; any other failure goes up to _invoke.
	 */
	private OutputStream remove(InputStream in, ResponseHandler reply)
			throws Throwable {
		try {
			((EJSWrapper) target).remove();
		} catch (RemoveException ex) {
			String _id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
					.createExceptionReply();
			out.write_string(_id);
			out.write_value(ex, removeExceptionClass != null ? removeExceptionClass
					: (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
			return out;
		}
		// A void operation that succeeds answers with an empty reply, which the client reads as
		// normal completion.
		OutputStream out = reply.createReply();
		return out;
	}

	/**
	 * The cast means that passing any other Remote type throws ClassCastException here, at setup,
	 * rather than later during a call.
	 */
	public void setTarget(Remote target) {
		this.target = (EJSRemoteStatelessBlueprintManager_6b27887c) target;
	}

	/**
	 * Like update and unsubscribe, it returns nothing to the client, so on success only an empty
	 * reply is written.
	 */
	private OutputStream subscribe(InputStream in, ResponseHandler reply)
			throws Throwable {
		BlueprintSession arg0 = (BlueprintSession) in
				.read_value(blueprintSessionClass != null ? blueprintSessionClass
						: (blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession")));
		VersioningContext arg1 = (VersioningContext) in
				.read_value(versioningContextClass != null ? versioningContextClass
						: (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
		// The map is read as a serialized value, so its entries must be serializable on the client
		// side.
		Map arg2 = (Map) in.read_value(mapClass != null ? mapClass
				: (mapClass = loadClass("java.util.Map")));
		try {
			target.subscribe(arg0, arg1, arg2);
		} catch (AlraNoException ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
					.createExceptionReply();
			out.write_string(_id);
			out
					.write_value(ex,
							alraNoExceptionClass != null ? alraNoExceptionClass
									: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		OutputStream out = reply.createReply();
		return out;
	}

	/**
	 * The Tie is itself the CORBA object, so the ORB sees this same instance as both servant and
	 * reference implementation.
	 */
	public org.omg.CORBA.Object thisObject() {
		return this;
	}

	/**
	 * Has the same argument layout as update (session, versioning context, ID) but is chosen by a
	 * different selector character, 's'.
	 */
	private OutputStream unsubscribe(InputStream in, ResponseHandler reply)
			throws Throwable {
		BlueprintSession arg0 = (BlueprintSession) in
				.read_value(blueprintSessionClass != null ? blueprintSessionClass
						: (blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession")));
		VersioningContext arg1 = (VersioningContext) in
				.read_value(versioningContextClass != null ? versioningContextClass
						: (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
		ID arg2 = (ID) in
				.read_value(idClass != null ? idClass
						: (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		try {
			target.unsubscribe(arg0, arg1, arg2);
		} catch (AlraNoException ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
					.createExceptionReply();
			out.write_string(_id);
			out
					.write_value(ex,
							alraNoExceptionClass != null ? alraNoExceptionClass
									: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		OutputStream out = reply.createReply();
		return out;
	}

	private OutputStream update(InputStream in, ResponseHandler reply)
			throws Throwable {
		BlueprintSession arg0 = (BlueprintSession) in
				.read_value(blueprintSessionClass != null ? blueprintSessionClass
						: (blueprintSessionClass = loadClass("com.alvilin.data.blueprint.BlueprintSession")));
		VersioningContext arg1 = (VersioningContext) in
				.read_value(versioningContextClass != null ? versioningContextClass
						: (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
		ID arg2 = (ID) in
				.read_value(idClass != null ? idClass
						: (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
		try {
			target.update(arg0, arg1, arg2);
		} catch (AlraNoException ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply
					.createExceptionReply();
			out.write_string(_id);
			out
					.write_value(ex,
							alraNoExceptionClass != null ? alraNoExceptionClass
									: (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
			return out;
		}
		OutputStream out = reply.createReply();
		return out;
	}

	/**
	 * These Class caches are static and unsynchronized. If two threads make a first call at the
	 * same time, both may run loadClass, and each stores the result of Class.forName for the same
	 * name.
	 */
	static Class removeExceptionClass;

	static Class ejbObjectClass;

	static Class urlClass;

	static Class stringClass;

	static Class alraNoExceptionClass;

	static Class blueprintSessionClass;

	static Class listClass;

	static Class versioningContextClass;

	static Class mapClass;

	static Class idClass;
}
