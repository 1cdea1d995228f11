/*
 * Server-side CORBA tie that receives remote calls for a stateless log-watch bean and forwards
 * them to a wrapper object held in target. _invoke takes an operation name, chooses a private
 * handler, and that handler reads the arguments from the request stream in wire order, calls
 * target, and writes a normal reply or an exception reply. setTarget must be called before any
 * request arrives. The orb field follows the delegate, so connecting and deactivating go through
 * _set_delegate.
 */
package com.alvilin.server.ejb.logwatch;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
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

public class _EJSRemoteStatelessLogWatch_bd82c4fc_Tie extends ObjectImpl implements Tie {
	/**
	 * Every handler calls through this reference; it stays null until setTarget runs. The
	 * EJSWrapper casts below need it to be a subclass of that wrapper.
	 */
	private EJSRemoteStatelessLogWatch_bd82c4fc target = null;

	/**
	 * Set and cleared only by _set_delegate; deactivate tests it to decide whether there is
	 * anything to disconnect.
	 */
	private ORB orb = null;

	/**
	 * Repository ids this servant reports from _ids, one for each remote interface it serves.
	 */
	private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.logwatch.LogWatcherInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

	public _EJSRemoteStatelessLogWatch_bd82c4fc_Tie() {
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, so handlers need no checked-exception
	 * handling for the class lookups used in reads and writes.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}

	private OutputStream _get_EJBHome(InputStream any, ResponseHandler handler) throws Throwable {
		EJBHome result = ((EJSWrapper) target).getEJBHome();
		OutputStream _out = handler.createReply();
		Util.writeRemoteObject(_out, result);
		return _out;
	}

	/**
	 * The handle is written as an abstract object, not as a remote reference, so it can travel by
	 * value or by reference.
	 */
	private OutputStream _get_handle(InputStream any, ResponseHandler handler) throws Throwable {
		Handle result = ((EJSWrapper) target).getHandle();
		OutputStream _out = handler.createReply();
		Util.writeAbstractObject(_out, result);
		return _out;
	}

	private OutputStream _get_primaryKey(InputStream any, ResponseHandler handler) throws Throwable {
		java.lang.Object result = ((EJSWrapper) target).getPrimaryKey();
		OutputStream _out = handler.createReply();
		Util.writeAny(_out, result);
		return _out;
	}

	public String[] _ids() {
		return _type_ids;
	}

	/**
	 * Any SystemException, including BAD_OPERATION for an unknown name, passes through unchanged.
	 * Any other Throwable escaping a handler becomes UnknownException.
	 */
	public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in, ResponseHandler handler) throws SystemException {
		try {
			InputStream istream = (InputStream) in;
			// Matching on length first limits string comparisons: "getLogTail" and "getAllLogs"
			// both have length 10, so only those two equals calls run for a ten-character name.
			switch (method.length()) {
			case 6:
				if (method.equals("remove"))
					return remove(istream, handler);
				break;
			case 10:
				if (method.equals("getLogTail"))
					return getLogTail(istream, handler);
				if (method.equals("getAllLogs"))
					return getAllLogs(istream, handler);
				break;
			case 11:
				if (method.equals("_get_handle"))
					return _get_handle(istream, handler);
				if (method.equals("isIdentical"))
					return isIdentical(istream, handler);
				break;
			case 12:
				if (method.equals("_get_EJBHome"))
					return _get_EJBHome(istream, handler);
				break;
			case 14:
				if (method.equals("setEmptyLogMsg"))
					return setEmptyLogMsg(istream, handler);
				break;
			case 15:
				if (method.equals("_get_primaryKey"))
					return _get_primaryKey(istream, handler);
				break;
			}
			throw new BAD_OPERATION();
		} catch (SystemException ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new UnknownException(ex);
		}
	}

	/**
	 * Keeps orb in step with the delegate: a non-null delegate takes its ORB, and null clears it.
	 */
	public void _set_delegate(Delegate delegate) {
		super._set_delegate(delegate);
		if (delegate != null)
			orb = _orb();
		else
			orb = null;
	}

	@Override
	public void deactivate() {
		// Disconnecting and then clearing the delegate also sets orb to null, so a second call
		// does nothing.
		if (orb != null) {
			orb.disconnect((org.omg.CORBA.Object) this);
			_set_delegate(null);
		}
	}

	private OutputStream getAllLogs(InputStream ins, ResponseHandler handler) throws Throwable {
		String result[] = null;
		try {
			result = target.getAllLogs();
		} catch (AlraNoException e) {
			// A checked AlraNoException becomes a user-exception reply: the repository id string
			// first, then the exception as a value. The client needs that order to rebuild the
			// exception.
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string(id);
			out.write_value((Serializable) e, com.alvilin.core.AlraNoException.class);
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
		// write_value needs a Serializable, so the String[] result passes through cast_array.
		_out.write_value(cast_array(result), class$("[Ljava.lang.String;"));
		return _out;
	}

	private OutputStream getLogTail(InputStream ins, ResponseHandler handler) throws Throwable {
		String arg0 = null;
		// The arguments are read in the order the caller wrote them: two strings as values, then
		// the int.
		arg0 = (String) ins.read_value(class$("java.lang.String"));
		String arg1 = null;
		arg1 = (String) ins.read_value(class$("java.lang.String"));
		// read_long reads a 32-bit IDL long, which matches the Java int parameter.
		int arg2 = ins.read_long();
		String result[] = null;
		try {
			result = target.getLogTail(arg0, arg1, arg2);
		} catch (AlraNoException e) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string(id);
			out.write_value((Serializable) e, com.alvilin.core.AlraNoException.class);
			return out;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();
		_out.write_value(cast_array(result), class$("[Ljava.lang.String;"));
		return _out;
	}

	public Remote getTarget() {
		return target;
	}

	private OutputStream isIdentical(InputStream in, ResponseHandler handler) throws Throwable {
		// The other EJB object arrives as an object reference typed to EJBObject and is compared
		// by the wrapper.
		EJBObject arg0 = (javax.ejb.EJBObject) in.read_Object(class$("javax.ejb.EJBObject"));
		boolean result = ((EJSWrapper) target).isIdentical(arg0);
		OutputStream _out = handler.createReply();
		_out.write_boolean(result);
		return _out;
	}

	public ORB orb() {
		return _orb();
	}

	/**
	 * Connects this servant to the given ORB. The field is updated only if the connect leads to
	 * _set_delegate.
	 */
	public void orb(ORB orb) {
		orb.connect((org.omg.CORBA.Object) this);
	}

	/**
	 * A successful remove sends an empty reply. RemoveException is sent back in the same
	 * id-then-value form as the other handlers.
	 */
	private OutputStream remove(InputStream _in, ResponseHandler handler) throws Throwable {
		try {
			((EJSWrapper) target).remove();
		} catch (RemoveException ex) {
			String id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string(id);
			out.write_value((Serializable) ex, class$("javax.ejb.RemoveException"));
			return out;
		}
		OutputStream _out = handler.createReply();
		return _out;
	}

	/**
	 * Reads one string argument and sends an empty reply when the call succeeds.
	 */
	private OutputStream setEmptyLogMsg(InputStream ins, ResponseHandler handler) throws Throwable {
		String arg0 = null;
		arg0 = (String) ins.read_value(class$("java.lang.String"));
		try {
			target.setEmptyLogMsg(arg0);
		} catch (AlraNoException e) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string(id);
			out.write_value((Serializable) e, com.alvilin.core.AlraNoException.class);
			return out;
		}
		OutputStream _out = handler.createReply();
		return _out;
	}

	public void setTarget(Remote target) {
		// Any Remote that is not this wrapper type causes a ClassCastException here, not later
		// during a request.
		this.target = (EJSRemoteStatelessLogWatch_bd82c4fc) target;
	}

	public org.omg.CORBA.Object thisObject() {
		return this;
	}

	/**
	 * Only a type cast for write_value, with no copying.
	 */
	private java.io.Serializable cast_array(Object obj) {
		return (java.io.Serializable) obj;
	}

}
