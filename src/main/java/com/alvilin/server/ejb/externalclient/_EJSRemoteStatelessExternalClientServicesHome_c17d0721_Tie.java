/*
 * CORBA tie that receives IIOP requests for the remote home wrapper and turns them into Java
 * calls. The ORB calls _invoke with an operation name. The tie then reads any argument from the
 * input stream and calls the matching method on target. It writes either the result into a normal
 * reply or a declared EJB exception into an exception reply. setTarget must supply the wrapper
 * before requests arrive, and the ORB attached through _set_delegate is kept for deactivate.
 */
package com.alvilin.server.ejb.externalclient;

import java.rmi.Remote;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

public class _EJSRemoteStatelessExternalClientServicesHome_c17d0721_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie {

	private EJSRemoteStatelessExternalClientServicesHome_c17d0721 target = null;
	private ORB orb = null;

	/**
	 * These are the repository IDs that _ids reports, with the home interface first, naming the
	 * types this object supports.
	 */
	private static final String[] _type_ids = {
		"RMI:com.alvilin.server.ejb.externalclient.ExternalClientServicesHome:0000000000000000",
		"RMI:javax.ejb.EJBHome:0000000000000000",
		"RMI:javax.ejb.EJBObject:0000000000000000",
		"RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
		"RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000",
	};

	public _EJSRemoteStatelessExternalClientServicesHome_c17d0721_Tie() {
		super();
	}

	private org.omg.CORBA.portable.OutputStream _get_EJBMetaData(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
		// Call getEJBMetaData on the target object.
		javax.ejb.EJBMetaData result = target.getEJBMetaData();

		// Squirt results into stream...
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
		// The result is written as a value type using the EJBMetaData class; that class is looked
		// up by name once and cached in ejbMetaDataClass for later calls.
		out.write_value((java.io.Serializable) result, (ejbMetaDataClass != null) ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));

		return out;
	}

	private org.omg.CORBA.portable.OutputStream _get_homeHandle(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
		// Call getHomeHandle on the target object.
		javax.ejb.HomeHandle result = target.getHomeHandle();

		// Squirt results into stream...
		org.omg.CORBA.portable.OutputStream out = reply.createReply();
		// The HomeHandle is written as an abstract interface, so it can travel either as a remote
		// reference or as a value.
		Util.writeAbstractObject(out, result);

		return out;
	}

	public String[] _ids() {
		return _type_ids;
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws org.omg.CORBA.SystemException {
		try {
			org.omg.CORBA_2_3.portable.InputStream _in = (org.omg.CORBA_2_3.portable.InputStream) in;

			// Dispatch is first on name length, to narrow the string comparisons: "create" is 6,
			// "_get_homeHandle" 15, "_get_EJBMetaData" 16 and both remove names 24. A name of a
			// known length but different text falls through the later cases, whose equals checks
			// cannot match, down to default and BAD_OPERATION.
			switch (method.length()) {
			case 6:
				if (method.equals("create")) {
					return create(_in, reply);
				}
			case 15:
				if (method.equals("_get_homeHandle")) {
					return _get_homeHandle(_in, reply);
				}
			case 16:
				if (method.equals("_get_EJBMetaData")) {
					return _get_EJBMetaData(_in, reply);
				}
			case 24:
				// The overloaded remove methods are told apart by operation names that carry the
				// parameter type.
				if (method.equals("remove__java_lang_Object")) {
					return remove__java_lang_Object(_in, reply);
				} else if (method.equals("remove__javax_ejb_Handle")) {
					return remove__javax_ejb_Handle(_in, reply);
				}
			default:
				throw new org.omg.CORBA.BAD_OPERATION();
			}
		} catch (SystemException _ex) {
			throw _ex;
		} catch (Throwable _ex) {
			throw new org.omg.CORBA.portable.UnknownException(_ex);
		}
	}

	public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
		super._set_delegate(delegate);
		// The ORB is kept only while a delegate is set, which lets deactivate know whether there
		// is a connection to drop.
		if (delegate != null) {
			orb = _orb();
		} else {
			orb = null;
		}
	}

	/**
	 * A missing class is turned into NoClassDefFoundError, an Error, so the stream methods need
	 * not handle ClassNotFoundException.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	private org.omg.CORBA.portable.OutputStream create(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
		// Call create on the target with the parameters provided.
		com.alvilin.server.ejb.externalclient.ExternalClientServices result;
		try {
			result = target.create();
		} catch (javax.ejb.CreateException _ex) {
			// The exception reply writes the repository ID string first and then the exception as
			// a value, so the receiving side can identify the type before reading it.
			String id = "IDL:javax/ejb/CreateEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
			out.write_string(id);
			out.write_value(_ex, (createExceptionClass != null) ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException")));
			return out;
		}

		// Squirt results into stream...
		org.omg.CORBA.portable.OutputStream out = reply.createReply();
		// The new services object is returned as a remote object reference, not copied by value.
		Util.writeRemoteObject(out, result);

		return out;
	}

	public void deactivate() {
		// It disconnects only when an ORB was recorded; clearing the delegate afterwards also sets
		// orb back to null, so a second call does nothing.
		if (orb != null) {
			orb.disconnect(this);
			_set_delegate(null);
		}
	}

	public org.omg.CORBA.Object thisObject() {
		return this;
	}

	public Remote getTarget() {
		return target;
	}

	public org.omg.CORBA.ORB orb() {
		return _orb();
	}

	public void orb(org.omg.CORBA.ORB orb) {
		// connect registers this tie with the given ORB so that it can receive requests.
		orb.connect(this);
	}

	private org.omg.CORBA.portable.OutputStream remove__java_lang_Object(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
		// Read the parameters from the stream.
		java.lang.Object arg0;
		// readAny reads the key from a CORBA any, because its static type is only Object.
		arg0 = javax.rmi.CORBA.Util.readAny(in);

		// Call remove on the target with the parameters provided.
		try {
			target.remove(arg0);
		} catch (javax.ejb.RemoveException _ex) {
			String id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
			out.write_string(id);
			out.write_value(_ex, (removeExceptionClass != null) ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
			return out;
		}

		// Squirt results into stream...
		org.omg.CORBA.portable.OutputStream out = reply.createReply();
		// remove returns nothing, so the normal reply carries no body.
		return out;
	}

	private org.omg.CORBA.portable.OutputStream remove__javax_ejb_Handle(org.omg.CORBA_2_3.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
		// Read the parameters from the stream.
		javax.ejb.Handle arg0;
		// The handle is read as an abstract interface, the counterpart of how the home handle is
		// written in _get_homeHandle.
		arg0 = (javax.ejb.Handle) in.read_abstract_interface((handleClass != null) ? handleClass : (handleClass = classForName("javax.ejb.Handle")));

		// Call remove on the target with the parameters provided.
		try {
			target.remove(arg0);
		} catch (javax.ejb.RemoveException _ex) {
			String id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
			out.write_string(id);
			out.write_value(_ex, (removeExceptionClass != null) ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
			return out;
		}

		// Squirt results into stream...
		org.omg.CORBA.portable.OutputStream out = reply.createReply();
		return out;
	}

	public void setTarget(Remote target) {
		// Because of the cast, any Remote other than the home wrapper fails here with
		// ClassCastException.
		this.target = (EJSRemoteStatelessExternalClientServicesHome_c17d0721) target;
	}

	/**
	 * These Class objects are filled in lazily by the methods above on first use and stay null
	 * until then.
	 */
	static Class handleClass;
	static Class removeExceptionClass;
	static Class ejbMetaDataClass;
	static Class createExceptionClass;
}
