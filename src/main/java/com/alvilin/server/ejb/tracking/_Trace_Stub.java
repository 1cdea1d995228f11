/*
 * Client-side proxy that carries calls on the Trace interface, and on the EJBObject operations it
 * inherits, over RMI-IIOP. Each operation method runs a loop that first asks whether the target is
 * colocated. If it is not, the method builds a request named after the operation, writes the
 * arguments in declaration order, invokes it and reads any result, turning an application
 * exception into the declared exception or an UnexpectedException. If it is colocated, the method
 * asks the ORB for the servant and calls it directly on copies of arguments, results and
 * exceptions. A RemarshalException or a null servant sends control round the loop again, and the
 * Class objects used for marshalling are loaded lazily into static fields that all instances
 * share.
 */
package com.alvilin.server.ejb.tracking;

/**
 * Extends the portable javax.rmi.CORBA.Stub, which supplies _request, _invoke, _releaseReply,
 * _servant_preinvoke, _servant_postinvoke and _orb to every method below.
 */
public class _Trace_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.tracking.Trace
{
	/**
	 * Repository ids this stub reports as its types, most derived first: the Trace interface, then
	 * the EJBObject interface it extends.
	 */
	private static final java.lang.String _type_ids[] = {
			"RMI:com.alvilin.server.ejb.tracking.Trace:0000000000000000",
			"RMI:javax.ejb.EJBObject:0000000000000000"
	};

	/**
	 * Returns the static array itself rather than a copy, so every instance hands out the same
	 * array object.
	 */
	public String[] _ids()
	{ return _type_ids;
	}

	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * lazy `field != null ? field : (field = loadClass(...))` expressions can sit inside method
	 * arguments without their own try block; the exception's message is kept and the cause is not.
	 */
	static java.lang.Class loadClass( java.lang.String className )
	{	try {
			return java.lang.Class.forName( className );
		}
		catch ( java.lang.ClassNotFoundException ex ) {
			throw new java.lang.NoClassDefFoundError( ex.getMessage() );
		}
	}

	/**
	 * Each Class field starts null and is filled the first time an expression needs it. The fields
	 * are neither volatile nor synchronized, so two threads can both call loadClass and both
	 * assign.
	 */
	static java.lang.Class ejbHomeClass;
	/**
	 * Passed to _servant_preinvoke for the operations declared on EJBObject rather than on Trace,
	 * so the colocated servant is checked against the interface that declares them.
	 */
	static java.lang.Class ejbObjectClass;
	static java.lang.Class removeExceptionClass;
	static java.lang.Class handleClass;
	static java.lang.Class integerClass;
	static java.lang.Class stringClass;
	/**
	 * Used to write every ID argument and also to read the ID that received returns, so one lookup
	 * serves both directions.
	 */
	static java.lang.Class idClass;
	/**
	 * Used only to read the exception value out of a reply whose repository id matched the
	 * exception id checked in the Trace operations.
	 */
	static java.lang.Class alraNoExceptionClass;
	/**
	 * Expected servant type for the Trace operations' colocated path; _servant_preinvoke is given
	 * it together with the operation name.
	 */
	static java.lang.Class traceClass;

	// deleteTraceRecord should have idClass = id
	public void deleteTraceRecord( com.alvilin.client.persistence.common.ID id ) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
	{ while ( true ) {
			// Util.isLocal decides the path on each pass of the loop, so a call that starts
			// colocated and later finds no servant can take the remote path next time round.
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				// Starts null because a void call discards the reply stream; only the
				// ApplicationException branch assigns it, and _releaseReply in the finally block
				// is called with null otherwise.
				org.omg.CORBA_2_3.portable.InputStream _is = null;
				try {
					try {
						// The true argument asks for a reply, so _invoke waits and any exception
						// from the server comes back to this caller.
						org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) this._request( "deleteTraceRecord", true );
						// Writes the ID as a value type of the loaded class; the server reads the
						// arguments in the same order, so adding a parameter means writing it here
						// in declaration position.
						_os.write_value( id, idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
						// The reply stream that _invoke returns is not kept, because there is no
						// result to read.
						this._invoke( _os );
						// Leaves the loop and ends the method normally; the finally block below
						// still runs first.
						break;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						// The stream in the exception is positioned at the start of the error
						// reply, so the repository id string must be read before the exception
						// value that follows it.
						_is = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
						String _id = _is.read_string();
						// AlraNoException is the only declared application exception. Any other
						// id is rethrown as UnexpectedException with the id as its message.
						if ( _id.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) )
							throw (com.alvilin.core.AlraNoException) _is.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
						throw new java.rmi.UnexpectedException( _id );
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					// Util.mapSystemException converts the CORBA system exception into its RMI
					// exception form, which is thrown in its place, so callers only see
					// RemoteException or unchecked exceptions.
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					// Runs on every exit from the remote branch, the break, a throw or a remarshal
					// retry alike, so the reply is released once per pass.
					this._releaseReply( _is );
				}
			}
			else {
				// Returns the colocated servant for this operation and expected type, or null when
				// the ORB will not hand one out for this pass.
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "deleteTraceRecord", traceClass != null ? traceClass : ( traceClass = loadClass( "com.alvilin.server.ejb.tracking.Trace" ) ) );
				// With no servant the loop starts over and checks isLocal again; no postinvoke is
				// due because the try block was never entered.
				if ( _so == null )
					continue;
				try {
					// Copying the ID through the ORB gives the servant its own object, so changes
					// the servant makes to its argument are not seen by the caller, as in a remote
					// call.
					com.alvilin.client.persistence.common.ID _arg_copy = (com.alvilin.client.persistence.common.ID) javax.rmi.CORBA.Util.copyObject( id, this._orb() );
					( (com.alvilin.server.ejb.tracking.Trace) _so.servant ).deleteTraceRecord( _arg_copy );
					// Returns directly instead of breaking, since the colocated path has no reply
					// stream to release.
					return;
				}
				catch ( final java.lang.Throwable _exception ) {
					// The exception is copied through the ORB as well, so the caller never holds
					// the object the servant threw.
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					// AlraNoException is the only checked exception this method declares, so it is
					// rethrown as it is; every other Throwable goes through Util.wrapException
					// into the form a remote caller would see.
					if ( _exception_copy instanceof com.alvilin.core.AlraNoException )
						throw (com.alvilin.core.AlraNoException) _exception_copy;
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					// Paired with the successful _servant_preinvoke above; it runs after a return
					// or a throw so the servant is released on each pass that obtained it.
					this._servant_postinvoke( _so );
				}
			}
		}
	}

	// deleted should have idClass = id
	public void deleted( com.alvilin.client.persistence.common.ID id ) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
	{	while ( true ) {
			// Follows the same two paths and exception handling as deleteTraceRecord; only the
			// operation name sent and the servant method called differ.
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				org.omg.CORBA_2_3.portable.InputStream _is = null;
				try {
					try {
						org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) this._request( "deleted", true );
						// The single ID argument is written as a value of the cached ID class, so
						// the server receives its own copy.
						_os.write_value( id, idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
						this._invoke( _os );
						break;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						_is = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
						String _id = _is.read_string();
						// The repository id is compared as a whole string; an id that differs in
						// any way falls through to UnexpectedException.
						if ( _id.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) )
							throw (com.alvilin.core.AlraNoException) _is.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
						throw new java.rmi.UnexpectedException( _id );
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					this._releaseReply( _is );
				}

			}
			else {
				// Looked up under the operation name "deleted"; the name must match the one sent
				// on the remote path so both paths reach the same servant method.
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "deleted", traceClass != null ? traceClass : ( traceClass = loadClass( "com.alvilin.server.ejb.tracking.Trace" ) ) );
				if ( _so == null )
					continue;
				try {
					// Copied before the call for the same reason as in deleteTraceRecord: the
					// servant must not share the caller's ID.
					com.alvilin.client.persistence.common.ID _arg_copy = (com.alvilin.client.persistence.common.ID) javax.rmi.CORBA.Util.copyObject( id, this._orb() );
					( (com.alvilin.server.ejb.tracking.Trace) _so.servant ).deleted( _arg_copy );
					return;
				}
				catch ( final java.lang.Throwable _exception ) {
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					if ( _exception_copy instanceof com.alvilin.core.AlraNoException )
						throw (com.alvilin.core.AlraNoException) _exception_copy;
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					this._servant_postinvoke( _so );
				}

			}
		}
	}

	/**
	 * Reads the home of this bean; the remote request uses the "_get_EJBHome" operation name, the
	 * accessor form that RMI-IIOP gives to a getter, rather than the Java method name.
	 */
	public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException
	{	while ( true ) {
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				org.omg.CORBA.portable.InputStream _is = null;
				try {
					try {
						// Unlike the void operations, the stream returned by _invoke is kept in
						// _is, so the finally block releases it after the result has been read.
						_is = this._invoke( this._request( "_get_EJBHome", true ) );
						// read_Object with the EJBHome class reads an object reference and gives
						// back a stub of that type for it.
						java.lang.Object _arg_ret = (javax.ejb.EJBHome) _is.read_Object( ejbHomeClass != null ? ejbHomeClass : ( ejbHomeClass = loadClass( "javax.ejb.EJBHome" ) ) );
						return (javax.ejb.EJBHome) _arg_ret;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						_is = _exception.getInputStream();
						String _id = _is.read_string();
						// EJBHome access declares no application exception, so any repository id
						// coming back becomes an UnexpectedException carrying the id as its
						// message.
						final java.rmi.UnexpectedException _exception_local = new java.rmi.UnexpectedException( _id );
						throw _exception_local;
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					this._releaseReply( _is );
				}
			}
			else {
				// The expected type here is EJBObject, the interface that declares getEJBHome, not
				// Trace.
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : ( ejbObjectClass = loadClass( "javax.ejb.EJBObject" ) ) );
				if ( _so == null )
					continue;
				try {
					javax.ejb.EJBHome _arg_ret = ( (javax.ejb.EJBObject) _so.servant ).getEJBHome();
					// The result is copied through the ORB before it is returned, matching the
					// copy a remote caller would get.
					_arg_ret = (javax.ejb.EJBHome) javax.rmi.CORBA.Util.copyObject( _arg_ret, this._orb() );
					return _arg_ret;
				}
				catch ( final java.lang.Throwable _exception ) {
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					this._servant_postinvoke( _so );
				}
			}
		}
	}

	/**
	 * Reads the bean's handle using the "_get_handle" accessor operation name.
	 */
	public javax.ejb.Handle getHandle() throws java.rmi.RemoteException
	{	while ( true ) {
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				org.omg.CORBA_2_3.portable.InputStream _is = null;
				try {
					try {
						_is = (org.omg.CORBA_2_3.portable.InputStream) this._invoke( this._request( "_get_handle", true ) );
						// Handle is read as an abstract interface, so the reply may carry either
						// an object reference or a value and both come back as a Handle.
						java.lang.Object _arg_ret = _is.read_abstract_interface( handleClass != null ? handleClass : ( handleClass = loadClass( "javax.ejb.Handle" ) ) );
						return (javax.ejb.Handle) _arg_ret;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						_is = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
						String _id = _is.read_string();
						final java.rmi.UnexpectedException _exception_local = new java.rmi.UnexpectedException( _id );
						throw _exception_local;
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					this._releaseReply( _is );
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "_get_handle", ejbObjectClass != null ? ejbObjectClass : ( ejbObjectClass = loadClass( "javax.ejb.EJBObject" ) ) );
				if ( _so == null )
					continue;
				try {
					// The servant's handle is obtained first and then copied through the ORB, so
					// the caller and the servant do not share the object.
					javax.ejb.Handle _arg_ret = ( (javax.ejb.EJBObject) _so.servant ).getHandle();
					_arg_ret = (javax.ejb.Handle) javax.rmi.CORBA.Util.copyObject( _arg_ret, this._orb() );
					return _arg_ret;
				}
				catch ( final java.lang.Throwable _exception ) {
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					this._servant_postinvoke( _so );
				}
			}
		}
	}

	/**
	 * Reads the bean's primary key using the "_get_primaryKey" accessor operation name.
	 */
	public java.lang.Object getPrimaryKey() throws java.rmi.RemoteException
	{	while ( true ) {
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				org.omg.CORBA.portable.InputStream _is = null;
				try {
					try {
						_is = this._invoke( this._request( "_get_primaryKey", true ) );
						// The declared result is a plain Object, so it travels as a CORBA any and
						// Util.readAny rebuilds the Java object from its type code.
						java.lang.Object _arg_ret = javax.rmi.CORBA.Util.readAny( _is );
						return _arg_ret;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						_is = _exception.getInputStream();
						String _id = _is.read_string();
						final java.rmi.UnexpectedException _exception_local = new java.rmi.UnexpectedException( _id );
						throw _exception_local;
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					this._releaseReply( _is );
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : ( ejbObjectClass = loadClass( "javax.ejb.EJBObject" ) ) );
				if ( _so == null )
					continue;
				try {
					java.lang.Object _arg_ret = ( (javax.ejb.EJBObject) _so.servant ).getPrimaryKey();
					// Copied like the other results; a null key passes through copyObject and is
					// returned as null.
					_arg_ret = javax.rmi.CORBA.Util.copyObject( _arg_ret, this._orb() );
					return _arg_ret;
				}
				catch ( final java.lang.Throwable _exception ) {
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					this._servant_postinvoke( _so );
				}
			}
		}
	}

	/**
	 * Asks the server whether the given EJBObject refers to the same bean as this stub and returns
	 * its answer.
	 */
	public boolean isIdentical( javax.ejb.EJBObject ejbObject ) throws java.rmi.RemoteException
	{	while ( true ) {
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				org.omg.CORBA.portable.InputStream _is = null;
				try {
					try {
						org.omg.CORBA.portable.OutputStream _os = this._request( "isIdentical", true );
						// The argument is written as a remote object reference, not as a value, so
						// the server compares references.
						javax.rmi.CORBA.Util.writeRemoteObject( _os, ejbObject );
						_is = this._invoke( _os );
						// The only reply content is one boolean, read directly from the stream
						// that _invoke returned.
						boolean _arg_ret = _is.read_boolean();
						return _arg_ret;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						_is = _exception.getInputStream();
						String _id = _is.read_string();
						final java.rmi.UnexpectedException _exception_local = new java.rmi.UnexpectedException( _id );
						throw _exception_local;
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					this._releaseReply( _is );
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "isIdentical", ejbObjectClass != null ? ejbObjectClass : ( ejbObjectClass = loadClass( "javax.ejb.EJBObject" ) ) );
				if ( _so == null )
					continue;
				try {
					// The argument is copied through the ORB before the servant sees it, as with
					// the value arguments of the other operations.
					javax.ejb.EJBObject _arg_copy = (javax.ejb.EJBObject) javax.rmi.CORBA.Util.copyObject( ejbObject, this._orb() );
					boolean _arg_ret = ( (javax.ejb.EJBObject) _so.servant ).isIdentical( _arg_copy );
					return _arg_ret;
				}
				catch ( final java.lang.Throwable _exception ) {
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					this._servant_postinvoke( _so );
				}
			}
		}
	}

	// loaded should have
	// idClass = id
	public void loaded( com.alvilin.client.persistence.common.ID id, boolean mediating ) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
	{ while ( true ) {
			// Writes two arguments on the remote path: the ID value first, then the boolean, in
			// the order the server reads them.
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				org.omg.CORBA_2_3.portable.InputStream _is = null;
				try {
					try {
						org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) this._request( "loaded", true );
						_os.write_value( id, idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
						// A primitive is written directly, with no class lookup.
						_os.write_boolean( mediating );
						this._invoke( _os );
						break;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						_is = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
						String _id = _is.read_string();
						if ( _id.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) )
							throw (com.alvilin.core.AlraNoException) _is.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
						throw new java.rmi.UnexpectedException( _id );
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					this._releaseReply( _is );
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "loaded", traceClass != null ? traceClass : ( traceClass = loadClass( "com.alvilin.server.ejb.tracking.Trace" ) ) );
				if ( _so == null )
					continue;
				try {
					com.alvilin.client.persistence.common.ID _arg_copy = (com.alvilin.client.persistence.common.ID) javax.rmi.CORBA.Util.copyObject( id, this._orb() );
					( (com.alvilin.server.ejb.tracking.Trace) _so.servant ).loaded( _arg_copy, mediating );
					return;
				}
				catch ( final java.lang.Throwable _exception ) {
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					if ( _exception_copy instanceof com.alvilin.core.AlraNoException )
						throw (com.alvilin.core.AlraNoException) _exception_copy;
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					this._servant_postinvoke( _so );
				}
			}
		}
	}

	// receiveCompleted should have idClass = id
	public void receiveCompleted( com.alvilin.client.persistence.common.ID id ) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
	{ while ( true ) {
			// Follows the same pattern as deleteTraceRecord under the operation name
			// "receiveCompleted".
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				org.omg.CORBA_2_3.portable.InputStream _is = null;
				try {
					try {
						org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) this._request( "receiveCompleted", true );
						_os.write_value( id, idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
						this._invoke( _os );
						break;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						_is = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
						String _id = _is.read_string();
						// The exception id is matched before anything else is read, because the
						// value that follows can only be read with the right class.
						if ( _id.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) )
							throw (com.alvilin.core.AlraNoException) _is.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
						throw new java.rmi.UnexpectedException( _id );
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					this._releaseReply( _is );
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "receiveCompleted", traceClass != null ? traceClass : ( traceClass = loadClass( "com.alvilin.server.ejb.tracking.Trace" ) ) );
				if ( _so == null )
					continue;
				try {
					com.alvilin.client.persistence.common.ID _arg_copy = (com.alvilin.client.persistence.common.ID) javax.rmi.CORBA.Util.copyObject( id, this._orb() );
					( (com.alvilin.server.ejb.tracking.Trace) _so.servant ).receiveCompleted( _arg_copy );
					return;
				}
				catch ( final java.lang.Throwable _exception ) {
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					if ( _exception_copy instanceof com.alvilin.core.AlraNoException )
						throw (com.alvilin.core.AlraNoException) _exception_copy;
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					this._servant_postinvoke( _so );
				}
			}
		}
	}

	/**
	 * Sends an Integer and a String and returns the ID the server produces; a null for either
	 * argument is written as a null value.
	 */
	public com.alvilin.client.persistence.common.ID received( java.lang.Integer integerValue, java.lang.String stringValue ) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
	{ while ( true ) {
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				org.omg.CORBA_2_3.portable.InputStream _is = null;
				try {
					try {
						org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) this._request( "received", true );
						// Both boxed and string arguments are written as values with their own
						// classes, in parameter order, integer first.
						_os.write_value( integerValue, integerClass != null ? integerClass : ( integerClass = loadClass( "java.lang.Integer" ) ) );
						_os.write_value( stringValue, stringClass != null ? stringClass : ( stringClass = loadClass( "java.lang.String" ) ) );
						_is = (org.omg.CORBA_2_3.portable.InputStream) this._invoke( _os );
						// The result is read as a value of the ID class from the stream that
						// _invoke returned, then cast to ID.
						java.lang.Object _arg_ret = _is.read_value( idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
						return (com.alvilin.client.persistence.common.ID) _arg_ret;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						_is = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
						String _id = _is.read_string();
						if ( _id.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) )
							throw (com.alvilin.core.AlraNoException) _is.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
						throw new java.rmi.UnexpectedException( _id );
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					this._releaseReply( _is );
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "received", traceClass != null ? traceClass : ( traceClass = loadClass( "com.alvilin.server.ejb.tracking.Trace" ) ) );
				if ( _so == null )
					continue;
				try {
					// Util.copyObjects copies both arguments in one call, so an object appearing
					// in both positions would stay shared in the copy; the copies come back in the
					// same order, index 0 for the integer and index 1 for the string.
					java.lang.Object[] _copy_args = javax.rmi.CORBA.Util.copyObjects( new java.lang.Object[]{ integerValue, stringValue }, this._orb() );
					java.lang.Integer integerCopy = (java.lang.Integer) _copy_args[0];
					java.lang.String stringCopy = (java.lang.String) _copy_args[1];
					com.alvilin.client.persistence.common.ID _arg_ret = ( (com.alvilin.server.ejb.tracking.Trace) _so.servant ).received( integerCopy, stringCopy );
					// The ID the servant returns is copied too, so the caller does not hold the
					// servant's object.
					_arg_ret = (com.alvilin.client.persistence.common.ID) javax.rmi.CORBA.Util.copyObject( _arg_ret, this._orb() );
					return _arg_ret;
				}
				catch ( final java.lang.Throwable _exception ) {
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					if ( _exception_copy instanceof com.alvilin.core.AlraNoException )
						throw (com.alvilin.core.AlraNoException) _exception_copy;
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					this._servant_postinvoke( _so );
				}
			}
		}
	}

	/**
	 * Removes the bean; it takes no arguments and has no result, so the request carries only the
	 * operation name.
	 */
	public void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException
	{	while ( true ) {
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				org.omg.CORBA_2_3.portable.InputStream _is = null;
				try {
					try {
						// Returns straight from inside the try; the finally block still runs, with
						// _is still null.
						this._invoke( this._request( "remove", true ) );
						return;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						_is = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
						String _id = _is.read_string();
						// RemoveException is the only declared application exception for this
						// operation; any other repository id becomes an UnexpectedException.
						if ( _id.equals( "IDL:javax/ejb/RemoveEx:1.0" ) )
							throw (javax.ejb.RemoveException) _is.read_value( removeExceptionClass != null ? removeExceptionClass : ( removeExceptionClass = loadClass( "javax.ejb.RemoveException" ) ) );
						throw new java.rmi.UnexpectedException( _id );
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					this._releaseReply( _is );
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "remove", ejbObjectClass != null ? ejbObjectClass : ( ejbObjectClass = loadClass( "javax.ejb.EJBObject" ) ) );
				if ( _so == null )
					continue;
				// No argument copy is needed here because remove takes none.
				try {
					( (javax.ejb.EJBObject) _so.servant ).remove();
					return;
				}
				catch ( final java.lang.Throwable _exception ) {
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					// A RemoveException from the servant reaches the caller as the declared type,
					// after being copied like every other exception.
					if ( _exception_copy instanceof javax.ejb.RemoveException )
						throw (javax.ejb.RemoveException) _exception_copy;
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					this._servant_postinvoke( _so );
				}
			}
		}
	}


	// requeued should have idClass = id
	public void requeued( com.alvilin.client.persistence.common.ID id ) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
	{ while ( true ) {
			// Follows the same pattern as deleteTraceRecord under the operation name "requeued".
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				org.omg.CORBA_2_3.portable.InputStream _is = null;
				try {
					try {
						org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) this._request( "requeued", true );
						_os.write_value( id, idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
						this._invoke( _os );
						break;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						_is = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
						String _id = _is.read_string();
						if ( _id.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) )
							throw (com.alvilin.core.AlraNoException) _is.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
						throw new java.rmi.UnexpectedException( _id );
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					this._releaseReply( _is );
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "requeued", traceClass != null ? traceClass : ( traceClass = loadClass( "com.alvilin.server.ejb.tracking.Trace" ) ) );
				if ( _so == null )
					continue;
				try {
					// The ID is copied before the servant call so the servant cannot change the
					// caller's object.
					com.alvilin.client.persistence.common.ID _arg_copy = (com.alvilin.client.persistence.common.ID) javax.rmi.CORBA.Util.copyObject( id, this._orb() );
					( (com.alvilin.server.ejb.tracking.Trace) _so.servant ).requeued( _arg_copy );
					return;
				}
				catch ( final java.lang.Throwable _exception ) {
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					if ( _exception_copy instanceof com.alvilin.core.AlraNoException )
						throw (com.alvilin.core.AlraNoException) _exception_copy;
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					this._servant_postinvoke( _so );
				}
			}
		}
	}

	// validated should have
	// idClass = id
	public void validated( com.alvilin.client.persistence.common.ID id, boolean mediating ) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
	{ while ( true ) {
			// Like loaded, writes the ID and then the boolean, under the operation name
			// "validated"; the server must read them in that order.
			if ( !javax.rmi.CORBA.Util.isLocal( this ) ) {
				org.omg.CORBA_2_3.portable.InputStream _is = null;
				try {
					try {
						org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream) this._request( "validated", true );
						_os.write_value( id, idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
						_os.write_boolean( mediating );
						this._invoke( _os );
						break;
					}
					catch ( final org.omg.CORBA.portable.ApplicationException _exception ) {
						_is = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
						String _id = _is.read_string();
						if ( _id.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) )
							throw (com.alvilin.core.AlraNoException) _is.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
						throw new java.rmi.UnexpectedException( _id );
					}
					catch ( final org.omg.CORBA.portable.RemarshalException _exception ) {
						// the request is sent again on the next pass of the loop
					}
				}
				catch ( final org.omg.CORBA.SystemException _exception ) {
					throw javax.rmi.CORBA.Util.mapSystemException( _exception );
				}
				finally {
					this._releaseReply( _is );
				}
			}
			else {
				org.omg.CORBA.portable.ServantObject _so = this._servant_preinvoke( "validated", traceClass != null ? traceClass : ( traceClass = loadClass( "com.alvilin.server.ejb.tracking.Trace" ) ) );
				if ( _so == null )
					continue;
				try {
					com.alvilin.client.persistence.common.ID _arg_copy = (com.alvilin.client.persistence.common.ID) javax.rmi.CORBA.Util.copyObject( id, this._orb() );
					( (com.alvilin.server.ejb.tracking.Trace) _so.servant ).validated( _arg_copy, mediating );
					return;
				}
				catch ( final java.lang.Throwable _exception ) {
					final java.lang.Throwable _exception_copy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject( _exception, this._orb() );
					if ( _exception_copy instanceof com.alvilin.core.AlraNoException )
						throw (com.alvilin.core.AlraNoException) _exception_copy;
					throw javax.rmi.CORBA.Util.wrapException( _exception_copy );
				}
				finally {
					this._servant_postinvoke( _so );
				}
			}
		}
	}
}
