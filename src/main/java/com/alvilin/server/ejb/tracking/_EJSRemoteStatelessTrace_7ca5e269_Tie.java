/*
 * Receives CORBA requests for a remote Trace bean and turns each one into a call on the wrapped
 * target object. _invoke chooses a handler by operation name. Each handler reads its arguments
 * from the request stream in a fixed order, calls the target, and writes either a normal reply or
 * an exception reply through the ResponseHandler. setTarget must be called before any request is
 * served. The orb field follows the delegate that is attached by connecting and cleared by
 * deactivating. The Class objects used for value marshalling are loaded on first use and cached in
 * static fields that every instance shares.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSWrapper;

import java.rmi.Remote;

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

public class _EJSRemoteStatelessTrace_7ca5e269_Tie extends ObjectImpl implements Tie {
	/**
	 * These Class caches start null and are filled on first use by the conditional expressions in
	 * the handlers. If two threads use one of them first at the same moment, both store the same
	 * Class from loadClass.
	 */
	static Class classString;

	static Class classInteger;

	static Class classID;

	static Class classEJBObject;

	static Class classAlraNoException;

	static Class classRemoveException;

	/**
	 * Only _set_delegate writes this field. It is non-null while a delegate is attached and null
	 * otherwise, and deactivate checks it to decide whether to disconnect.
	 */
	private ORB orb = null;

	/**
	 * Every request is passed to this object. Business operations call it directly, while the
	 * EJBObject operations cast it to EJSWrapper, so the object must be usable as both.
	 */
	private EJSRemoteStatelessTrace_7ca5e269 target = null;

	/**
	 * _ids returns these repository IDs so the ORB can tell which interfaces this object supports.
	 * The bean's own interface comes first.
	 */
	private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.tracking.Trace:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000",
			"RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

	/**
	 * A RemoveException from the target becomes an exception reply: the repository id string goes
	 * first, then the exception as a value. A successful call returns an empty reply. Any other
	 * Throwable propagates to _invoke.
	 */
	private OutputStream remove(InputStream _in, ResponseHandler _rh) throws Throwable {
		try {
			((EJSWrapper) target).remove();
		} catch (RemoveException _ex) {
			String _id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
			_out.write_string(_id);
			_out.write_value(_ex, classRemoveException != null ? classRemoveException : (classRemoveException = loadClass("javax.ejb.RemoveException")));
			return _out;
		}
		OutputStream _out = _rh.createReply();
		return _out;
	}

	private OutputStream isIdentical(InputStream _in, ResponseHandler _rh) throws Throwable {
		// Reads the other object's reference and lets the wrapper decide identity. The only thing
		// in the reply is that boolean.
		EJBObject obj = (EJBObject) _in.read_Object(classEJBObject != null ? classEJBObject : (classEJBObject = loadClass("javax.ejb.EJBObject")));
		boolean identical = ((EJSWrapper) target).isIdentical(obj);
		OutputStream _out = _rh.createReply();
		_out.write_boolean(identical);
		return _out;
	}

	private OutputStream _get_EJBHome(InputStream _in, ResponseHandler _rh) throws Throwable {
		EJBHome result = ((EJSWrapper) target).getEJBHome();
		OutputStream _out = _rh.createReply();
		// The home is written as a remote object reference, not serialized by value.
		Util.writeRemoteObject(_out, result);
		return _out;
	}

	private OutputStream _get_handle(InputStream _in, ResponseHandler _rh) throws Throwable {
		Handle result = ((EJSWrapper) target).getHandle();
		OutputStream _out = _rh.createReply();
		// The handle is written as an abstract interface, so the ORB can send it either as a
		// reference or as a value.
		Util.writeAbstractObject(_out, result);
		return _out;
	}

	private OutputStream _get_primaryKey(InputStream _in, ResponseHandler _rh) throws Throwable {
		Object result = ((EJSWrapper) target).getPrimaryKey();
		OutputStream _out = _rh.createReply();
		// The primary key has static type Object, so it is written as an any, which carries its
		// own type information.
		Util.writeAny(_out, result);
		return _out;
	}

	private OutputStream received(InputStream _in, ResponseHandler _rh) throws Throwable {
		// Arguments must be read in the order the client wrote them, the Integer and then the
		// String. Reading them in another order would misread the stream.
		java.lang.Integer intArg = (java.lang.Integer) _in.read_value(classInteger != null ? classInteger : (classInteger = loadClass("java.lang.Integer")));
		java.lang.String stringArg = (java.lang.String) _in.read_value(classString != null ? classString : (classString = loadClass("java.lang.String")));
		com.alvilin.client.persistence.common.ID _result;
		try {
			_result = target.received(intArg, stringArg);
		} catch (com.alvilin.core.AlraNoException _ex) {
			// Every handler with a declared exception uses the same reply layout: first the
			// repository id string, then the exception object as a value.
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
			_out.write_string(_id);
			_out.write_value(_ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createReply();
		// The returned ID travels as a value type, so the client gets a copy and not a remote
		// reference.
		_out.write_value(_result, classID != null ? classID : (classID = loadClass("com.alvilin.client.persistence.common.ID")));
		return _out;
	}

	private OutputStream requeued(InputStream _in, ResponseHandler _rh) throws Throwable {
		// Each of the ID-based handlers reads the ID as a value first. The target's exception is
		// turned into a reply, and anything else propagates.
		com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID) _in.read_value(classID != null ? classID
				: (classID = loadClass("com.alvilin.client.persistence.common.ID")));
		try {
			target.requeued(id);
		} catch (com.alvilin.core.AlraNoException _ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
			_out.write_string(_id);
			_out.write_value(_ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		OutputStream _out = _rh.createReply();
		return _out;
	}

	private OutputStream validated(InputStream _in, ResponseHandler _rh) throws Throwable {
		com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID) _in.read_value(classID != null ? classID
				: (classID = loadClass("com.alvilin.client.persistence.common.ID")));
		// The boolean follows the ID in the stream and must be read after it.
		boolean flag = _in.read_boolean();
		try {
			target.validated(id, flag);
		} catch (com.alvilin.core.AlraNoException _ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
			_out.write_string(_id);
			_out.write_value(_ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		OutputStream _out = _rh.createReply();
		return _out;
	}

	private OutputStream loaded(InputStream _in, ResponseHandler _rh) throws Throwable {
		com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID) _in.read_value(classID != null ? classID
				: (classID = loadClass("com.alvilin.client.persistence.common.ID")));
		// The layout is the same as in validated: the ID value, then one boolean.
		boolean flag = _in.read_boolean();
		try {
			target.loaded(id, flag);
		} catch (com.alvilin.core.AlraNoException _ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
			_out.write_string(_id);
			_out.write_value(_ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		OutputStream _out = _rh.createReply();
		return _out;
	}

	private OutputStream receiveCompleted(InputStream _in, ResponseHandler _rh) throws Throwable {
		// Reads a single ID argument. A normal return produces an empty reply.
		com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID) _in.read_value(classID != null ? classID
				: (classID = loadClass("com.alvilin.client.persistence.common.ID")));
		try {
			target.receiveCompleted(id);
		} catch (com.alvilin.core.AlraNoException _ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
			_out.write_string(_id);
			_out.write_value(_ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		OutputStream _out = _rh.createReply();
		return _out;
	}

	private OutputStream deleted(InputStream _in, ResponseHandler _rh) throws Throwable {
		// Reads a single ID argument. A normal return produces an empty reply.
		com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID) _in.read_value(classID != null ? classID
				: (classID = loadClass("com.alvilin.client.persistence.common.ID")));
		try {
			target.deleted(id);
		} catch (com.alvilin.core.AlraNoException _ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
			_out.write_string(_id);
			_out.write_value(_ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		OutputStream _out = _rh.createReply();
		return _out;
	}

	private OutputStream deleteTraceRecord(InputStream _in, ResponseHandler _rh) throws Throwable {
		// Reads a single ID argument. A normal return produces an empty reply.
		com.alvilin.client.persistence.common.ID id = (com.alvilin.client.persistence.common.ID) _in.read_value(classID != null ? classID
				: (classID = loadClass("com.alvilin.client.persistence.common.ID")));
		try {
			target.deleteTraceRecord(id);
		} catch (com.alvilin.core.AlraNoException _ex) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
			_out.write_string(_id);
			_out.write_value(_ex, classAlraNoException != null ? classAlraNoException : (classAlraNoException = loadClass("com.alvilin.core.AlraNoException")));
			return _out;
		}
		OutputStream _out = _rh.createReply();
		return _out;
	}

	// Methods for javax.rmi.CORBA.Tie interface.
	public void deactivate() {
		// Acts only while connected. Clearing the delegate also resets orb to null through the
		// override below, so a second deactivate does nothing.
		if (orb != null) {
			orb.disconnect(this);
			_set_delegate(null);
		}
	}

	public org.omg.CORBA.Object thisObject() {
		return (org.omg.CORBA.Object) this;
	}

	public ORB orb() {
		return this._orb();
	}

	public void orb(ORB orb) {
		// Connecting attaches a delegate, and the _set_delegate override then records the ORB in
		// the field.
		orb.connect(this);
	}

	public void _set_delegate(Delegate delegate) {
		super._set_delegate(delegate);
		// Keeping the ORB here lets deactivate test the connection state without calling _orb,
		// which needs a delegate.
		if (delegate != null)
			this.orb = this._orb();
		else
			this.orb = null;
	}

	public Remote getTarget() {
		return target;
	}

	public void setTarget(Remote target) {
		// Throws ClassCastException if the remote object is not the expected Trace wrapper type.
		this.target = (EJSRemoteStatelessTrace_7ca5e269) target;
	}

	// Support method for ClassNotFoundExceptions.
	static Class loadClass(String className) {
		try {
			// A missing class is rethrown as NoClassDefFoundError, an Error, so the inline lookups
			// need no checked exception. Inside a request, _invoke wraps it in UnknownException.
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public String[] _ids() {
		return _type_ids;
	}

	public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler _rh) throws SystemException {
		try {
			InputStream in = (InputStream) _in;
			// Switching on the length narrows the candidates before the string comparisons. For
			// example, "loaded" has length 6, so only "remove" and "loaded" are tested. A name
			// with a matching length but a different spelling breaks out of the switch.
			switch (method.length()) {
			case 17:
				if (method.equals("deleteTraceRecord"))
					return deleteTraceRecord(in, _rh);
				break;

			case 6:
				if (method.equals("remove"))
					return remove(in, _rh);
				else if (method.equals("loaded"))
					return loaded(in, _rh);
				break;

			case 7:
				if (method.equals("deleted"))
					return deleted(in, _rh);
				break;
			case 11:
				if (method.equals("_get_handle"))
					return _get_handle(in, _rh);
				else if (method.equals("isIdentical"))
					return isIdentical(in, _rh);
				break;

			case 12:
				if (method.equals("_get_EJBHome"))
					return _get_EJBHome(in, _rh);
				break;

			case 8:
				if (method.equals("received"))
					return received(in, _rh);
				else if (method.equals("requeued"))
					return requeued(in, _rh);
				break;

			case 9:
				if (method.equals("validated"))
					return validated(in, _rh);
				break;

			case 15:
				if (method.equals("_get_primaryKey"))
					return _get_primaryKey(in, _rh);
				break;

			case 16:
				if (method.equals("receiveCompleted"))
					return receiveCompleted(in, _rh);
				break;

			}
		} catch (SystemException sex) {
			throw sex;
		} catch (Throwable ex) {
			throw new UnknownException(ex);
		}
		// Reached only when no case matched the operation name, so the ORB reports the operation
		// as unsupported.
		throw new BAD_OPERATION();
	}

}
