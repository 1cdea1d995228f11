/*
 * Receives remote IIOP calls for a stateless temporary-groups bean and forwards each one to a
 * target set through setTarget. _invoke picks a handler by operation name. Each handler reads its
 * arguments from the request stream and calls the target, casting it to EJSWrapper for the
 * standard EJB object operations. It then writes the return value, or a declared exception, into a
 * reply taken from the ResponseHandler. setTarget must run before requests arrive, because
 * handlers use target without a null check.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.rmi.Remote;
import java.util.List;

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

public class _EJSRemoteStatelessTemporaryGroups_05173567_Tie
		extends ObjectImpl
		implements Tie {

	/**
	 * Every handler calls through this; a request while it is null ends as a NullPointerException,
	 * which _invoke wraps in UnknownException.
	 */
	private EJSRemoteStatelessTemporaryGroups_05173567	target	= null;
	/**
	 * Only _set_delegate changes this, and deactivate relies on it being non-null to know the
	 * servant is connected.
	 */
	private ORB											orb		= null;

	/**
	 * Returned by _ids as the remote interfaces this servant answers for; the first is the bean's
	 * own interface.
	 */
	private final static String[]						_type_ids	= {
																		"RMI:com.alvilin.server.ejb.security.TemporaryGroups:0000000000000000",
																		"RMI:javax.ejb.EJBObject:0000000000000000",
																		"RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
																		"RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"																};

	/**
	 * These Class fields are filled lazily by the handlers through classForName and reused
	 * afterwards; two racing first calls just look up the same class twice.
	 */
	static Class										removeExceptionClass;
	static Class										ejbObjectClass;
	static Class										userGroupClass;
	static Class										listClass;
	static Class										alraNoExceptionClass;
	static Class										idClass;

	public _EJSRemoteStatelessTemporaryGroups_05173567_Tie() {
	}

	private OutputStream _get_EJBHome(InputStream _in, ResponseHandler _rh)
			throws Throwable
	{

		EJBHome result = ((EJSWrapper) target).getEJBHome();
		OutputStream _out = _rh.createReply();
		// The home is sent as a remote object reference, not copied by value.
		Util.writeRemoteObject(_out, result);
		return _out;
	}

	private OutputStream _get_handle(InputStream _in, ResponseHandler _rh)
			throws Throwable
	{

		Handle result = ((EJSWrapper) target).getHandle();
		OutputStream _out = _rh.createReply();
		Util.writeAbstractObject(_out, result);
		return _out;
	}

	private OutputStream _get_primaryKey(InputStream _in, ResponseHandler _rh)
			throws Throwable
	{

		Object result = ((EJSWrapper) target).getPrimaryKey();
		OutputStream _out = _rh.createReply();
		// The primary key's type is not fixed here, so it is written as a CORBA any.
		Util.writeAny(_out, result);
		return _out;
	}

	public String[] _ids() {
		return _type_ids;
	}

	public OutputStream _invoke(String method,
			org.omg.CORBA.portable.InputStream in,
			org.omg.CORBA.portable.ResponseHandler re)
			throws org.omg.CORBA.SystemException
	{
		try {
			InputStream _in = (InputStream) in;

			// Switching on length first narrows the equals checks. For example, "isIdentical" has
			// 11 characters, so it reaches case 11, fails "_get_handle" and matches the second
			// test. An unmatched name falls through every later case, fails each comparison and
			// ends at BAD_OPERATION; a length with no case skips the switch entirely.
			switch (method.length()) {
				case 6: // remove
					if (method.equals("remove"))
						return remove(_in, re);
					//$FALL-THROUGH$
				case 11: // _get_handle isIdentical
					if (method.equals("_get_handle"))
						return _get_handle(_in, re);
					if (method.equals("isIdentical"))
						return isIdentical(_in, re);
					//$FALL-THROUGH$
				case 12: // _get_EJBHome
					if (method.equals("_get_EJBHome"))
						return _get_EJBHome(_in, re);
					//$FALL-THROUGH$
				case 15: // _get_primaryKey
					if (method.equals("_get_primaryKey"))
						return _get_primaryKey(_in, re);
					//$FALL-THROUGH$
				case 20: // createTemporaryGroup deleteTemporaryGroup
					if (method.equals("createTemporaryGroup"))
						return createTemporaryGroup(_in, re);
					if (method.equals("deleteTemporaryGroup"))
						return deleteTemporaryGroup(_in, re);
					//$FALL-THROUGH$
			}

			throw new BAD_OPERATION();
		}
		catch (SystemException ex) {
			throw ex;
		}
		catch (Throwable ex) {
			throw new UnknownException(ex);
		}
	}

	public void _set_delegate(Delegate del) {
		super._set_delegate(del);
		// Clearing the delegate also clears orb, which makes a later deactivate a no-op.
		if (del != null)
			orb = _orb();
		else
			orb = null;
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error so the lookup can sit inside the
	 * caching conditional expressions.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	private OutputStream createTemporaryGroup(InputStream _in, ResponseHandler _rh)
			throws Throwable
	{

		// Arguments must be read in the order the client wrote them: the group first, then the
		// list.
		UserGroup arg0 = (UserGroup) _in.read_value((userGroupClass != null)
				? userGroupClass
				: (userGroupClass = classForName("com.alvilin.client.persistence.UserGroup")));
		List arg1 = (List) _in.read_value((listClass != null)
				? listClass
				: (listClass = classForName("java.util.List")));

		UserGroup result;

		try {
			result = target.createTemporaryGroup(arg0, arg1);
		}
		catch (AlraNoException e) {
			// A declared exception becomes an exception reply: the repository id string comes
			// first, then the exception value, so the client can pick the matching exception type.
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out =
					(org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
			_out.write_string(_id);
			_out.write_value(e,
					(alraNoExceptionClass != null)
							? alraNoExceptionClass
							: (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
			return _out;
		}

		org.omg.CORBA_2_3.portable.OutputStream _out =
				(org.omg.CORBA_2_3.portable.OutputStream) _rh.createReply();
		// The created group is sent back by value as a UserGroup.
		_out.write_value(result,
				(userGroupClass != null)
						? userGroupClass
						: (userGroupClass = classForName("com.alvilin.client.persistence.UserGroup")));
		return _out;
	}

	public void deactivate() {
		if (orb != null) {
			// Disconnecting and then clearing the delegate resets orb to null, so repeated calls
			// do nothing.
			orb.disconnect(this);
			_set_delegate(null);
		}
	}

	private OutputStream deleteTemporaryGroup(InputStream _in, ResponseHandler _rh)
			throws Throwable
	{

		ID arg0 = (ID) _in.read_value((idClass != null)
				? idClass
				: (idClass = classForName("com.alvilin.client.persistence.common.ID")));

		try {
			target.deleteTemporaryGroup(arg0);
		}
		catch (AlraNoException e) {
			String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out =
					(org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
			_out.write_string(_id);
			_out.write_value(e,
					(alraNoExceptionClass != null)
							? alraNoExceptionClass
							: (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
			return _out;
		}

		// A void operation answers with an empty normal reply.
		OutputStream _out = _rh.createReply();
		return _out;
	}

	public Remote getTarget() {
		return target;
	}

	private OutputStream isIdentical(InputStream _in, ResponseHandler _rh)
			throws Throwable
	{

		// The argument is read as an object reference rather than by value, matching an EJBObject
		// passed as a remote stub.
		EJBObject arg0 = (EJBObject) _in.read_Object((ejbObjectClass != null)
				? ejbObjectClass
				: (ejbObjectClass = classForName("javax.ejb.EJBObject")));

		boolean result = ((EJSWrapper) target).isIdentical(arg0);
		OutputStream _out = _rh.createReply();
		_out.write_boolean(result);
		return _out;
	}

	public ORB orb() {
		return _orb();
	}

	public void orb(ORB orb) {
		// Registers this servant with the given ORB; the orb field is not assigned here.
		orb.connect(this);
	}

	private OutputStream remove(InputStream _in, ResponseHandler _rh)
			throws Throwable
	{

		try {
			((EJSWrapper) target).remove();
		}
		catch (RemoveException e) {
			// Same exception-reply layout as the bean operations, with RemoveException's
			// repository id.
			String _id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out =
					(org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
			_out.write_string(_id);
			_out.write_value(e,
					(removeExceptionClass != null)
							? removeExceptionClass
							: (removeExceptionClass = classForName("javax.ejb.RemoveException")));
			return _out;
		}

		OutputStream _out = _rh.createReply();
		return _out;
	}

	public void setTarget(Remote target) {
		// Any Remote other than this bean's wrapper type fails here with a ClassCastException.
		this.target = (EJSRemoteStatelessTemporaryGroups_05173567) target;
	}

	public org.omg.CORBA.Object thisObject() {
		return this;
	}
}
