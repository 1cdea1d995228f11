/*
 * Receives CORBA requests for a remote EJB home and turns each one into a call on the home object
 * held in target, then writes the result or a declared exception back through the reply handler.
 * The ORB calls _invoke with an operation name. _invoke picks a handler by the name's length and
 * an exact match. Each handler reads its arguments from the input stream, calls target, and
 * returns the stream made by createReply or createExceptionReply. setTarget must run before any
 * request, because every handler dereferences target. The orb field follows the delegate: it is
 * set when a delegate is attached and cleared through deactivate.
 */
package com.alvilin.server.ejb.bpd;

import java.io.Serializable;
import java.rmi.Remote;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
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

public class _EJSRemoteStatelessBPDEngineServicesHome_5d0c244a_Tie extends ObjectImpl
        implements Tie {

	/**
	 * Home object that receives every decoded call; while it is still null, each handler fails
	 * with a NullPointerException, which _invoke reports as UnknownException.
	 */
	private EJSRemoteStatelessBPDEngineServicesHome_5d0c244a target = null;
	/**
	 * Cached ORB, kept in step with the delegate by _set_delegate; deactivate checks it to tell
	 * whether the tie is still connected.
	 */
	private ORB orb = null;

	/**
	 * Repository ids returned by _ids, listing the interfaces this tie reports that it serves.
	 */
	private static final String[] _type_ids = {
	        "RMI:com.alvilin.server.ejb.bpd.BPDEngineServicesHome:0000000000000000",
	        "RMI:javax.ejb.EJBHome:0000000000000000",
	        "RMI:javax.ejb.EJBObject:0000000000000000",
	        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
	        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

	/**
	 * Class objects filled in on first use through class$ and reused afterwards; they are the
	 * declared types passed to write_value and read_abstract_interface.
	 */
	static Class class$javax$ejb$Handle;
	static Class class$javax$ejb$RemoveException;
	static Class class$javax$ejb$EJBMetaData;
	static Class class$javax$ejb$CreateException;

	private OutputStream _get_EJBMetaData( InputStream _in, ResponseHandler reply_handler )
	        throws Throwable {
		EJBMetaData _result;
		_result = target.getEJBMetaData();
		org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply_handler
		        .createReply();
		// EJBMetaData is sent as a value type, so the result must be Serializable; a result that
		// is not fails at the cast.
		_out.write_value(
		        (Serializable) _result,
		        (class$javax$ejb$EJBMetaData != null
		                ? class$javax$ejb$EJBMetaData : (class$javax$ejb$EJBMetaData = class$( "javax.ejb.EJBMetaData" )) ) );
		return _out;
	} // _get_EJBMetaData

	private OutputStream _get_homeHandle( InputStream _in, ResponseHandler reply_handler )
	        throws Throwable {
		HomeHandle _result;
		_result = target.getHomeHandle();
		OutputStream _out = reply_handler.createReply();
		// A HomeHandle is written as an abstract interface, so the stream sends either an object
		// reference or a value, depending on what the handle is.
		Util.writeAbstractObject( _out, _result );
		return _out;
	} // _get_homeHandle

	@Override
	public String[] _ids( ) {
		return _type_ids;
	}

	@Override
	public OutputStream _invoke( String method,
	                             org.omg.CORBA.portable.InputStream _in,
	                             ResponseHandler reply_handler )
	    throws SystemException {

		try {
			InputStream _is = (InputStream) _in;
			// Switching on length first narrows the string comparisons; "create" has 6 characters
			// and its check comes first. Cases fall through, but a name that fails its own check
			// cannot equal the later, longer names, so it ends at BAD_OPERATION.
			switch (method.length()) {
				case 6:
					if (method.equals( "create" )) {
						return create( _is, reply_handler );
					}
				case 15:
					if (method.equals( "_get_homeHandle" )) {
						return _get_homeHandle( _is, reply_handler );
					}
				case 16:
					if (method.equals( "_get_EJBMetaData" )) {
						return _get_EJBMetaData( _is, reply_handler );
					}
				// Both remove overloads have 24-character names, so this case tests both before
				// breaking out.
				case 24:
					if (method.equals( "remove__java_lang_Object" )) {
						return remove__java_lang_Object( _is, reply_handler );
					}

					if (method.equals( "remove__javax_ejb_Handle" )) {
						return remove__javax_ejb_Handle( _is, reply_handler );
					}

					break;
				default:
			}
			// Reached by any unknown name or length and reported to the caller as a CORBA
			// BAD_OPERATION.
			throw new BAD_OPERATION();
		} catch (SystemException ex) {
			// CORBA system exceptions, including the BAD_OPERATION above, pass through unchanged;
			// any other Throwable, such as a runtime failure in target, is wrapped in
			// UnknownException.
			throw ex;
		} catch (Throwable ex) {
			throw new UnknownException( ex );
		}
	}

	@Override
	public void _set_delegate( Delegate delegate ) {
		// The delegate is set on the superclass first so that _orb can read the ORB from it.
		super._set_delegate( delegate );
		if (delegate != null) {
			orb = _orb();
		}
		else {
			orb = null;
		}
	}

	/**
	 * Loads a class by name and turns a missing class into NoClassDefFoundError, so the field
	 * initialisers that call it need not handle a checked exception.
	 */
	static Class class$( String className ) {
		try {
			return Class.forName( className );
		}
		catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError( x.getMessage() );
		}
	}

	private OutputStream create( InputStream _in, ResponseHandler reply_handler ) throws Throwable {
		BPDEngineServices _result;
		try {
			_result = target.create();
		}
		catch (CreateException e) {
			// A CreateException is not thrown on; it becomes an exception reply carrying this id
			// followed by the exception as a value, so it reaches the client instead of being
			// wrapped by _invoke.
			String _id = "IDL:javax/ejb/CreateEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply_handler
			        .createExceptionReply();
			_out.write_string( _id );
			_out.write_value( e,
			                  (class$javax$ejb$CreateException != null
			                          ? class$javax$ejb$CreateException : (class$javax$ejb$CreateException = class$( "javax.ejb.CreateException" )) ) );
			return _out;
		}
		OutputStream _out = reply_handler.createReply();
		// The new bean object is written as a remote reference.
		Util.writeRemoteObject( _out, _result );
		return _out;
	}

	@Override
	public void deactivate( ) {
		// Only a connected tie is disconnected; a second call finds orb null and does nothing.
		if (orb != null) {
			orb.disconnect( this );
			_set_delegate( null );
		}
	}

	@Override
	public Remote getTarget( ) {
		return target;
	}

	@Override
	public ORB orb( ) {
		return _orb();
	}

	@Override
	public void orb( ORB orb ) {
		// Registers this tie with the given ORB; the cached orb field itself is only set through
		// _set_delegate.
		orb.connect( this );
	}

	private OutputStream remove__java_lang_Object( InputStream _in, ResponseHandler reply_handler )
	        throws Throwable {
		Object primaryKey = null;
		// The primary key arrives as a CORBA any, so it can be of any type.
		primaryKey = Util.readAny( _in );
		try {
			target.remove( primaryKey );
		}
		catch (RemoveException e) {
			String _id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply_handler
			        .createExceptionReply();
			_out.write_string( _id );
			_out.write_value( e,
			                  (class$javax$ejb$RemoveException != null
			                          ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$( "javax.ejb.RemoveException" )) ) );
			return _out;
		}
		OutputStream _out = reply_handler.createReply();
		// A successful remove sends a normal reply with no body.
		return _out;
	} // remove__java_lang_Object

	private OutputStream remove__javax_ejb_Handle( InputStream _in, ResponseHandler reply_handler )
	        throws Throwable {
		// The handle is read as an abstract interface, so either a reference form or a value form
		// is accepted.
		Handle handle = ((Handle) _in
		        .read_abstract_interface( (class$javax$ejb$Handle != null
		                ? class$javax$ejb$Handle
		                : (class$javax$ejb$Handle = class$( "javax.ejb.Handle" )) ) ));
		try {
			target.remove( handle );
		}
		catch (RemoveException e) {
			String _id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply_handler
			        .createExceptionReply();
			_out.write_string( _id );
			_out.write_value( e,
			                  (class$javax$ejb$RemoveException != null
			                          ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$( "javax.ejb.RemoveException" )) ) );
			return _out;
		}
		OutputStream _out = reply_handler.createReply();
		return _out;
	} // remove__javax_ejb_Handle

	@Override
	public void setTarget( Remote target ) {
		// Any Remote passed in that is not the expected home class fails here with
		// ClassCastException.
		this.target = (com.alvilin.server.ejb.bpd.EJSRemoteStatelessBPDEngineServicesHome_5d0c244a) target;
	}

	@Override
	public org.omg.CORBA.Object thisObject( ) {
		return this;
	}

} // class _EJSRemoteStatelessBPDEngineServicesHome_5d0c244a_Tie
