/*
 * Serves remote IIOP calls for a stateful workflow-manager bean. For each request it reads the
 * arguments from the CORBA input stream, calls the matching method on the target wrapper, and
 * writes either the result or a declared exception into the reply. _invoke is the single entry
 * point: it picks a private handler by operation name, and each handler owns the whole read, call
 * and write sequence for one operation. The target must be set through setTarget and the tie
 * connected to an ORB before requests arrive; the orb field follows the delegate through
 * _set_delegate so deactivate can disconnect later. Class objects used for value marshalling are
 * looked up lazily and cached in static fields shared by every instance.
 */
package com.alvilin.server.ejb.workflow;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;

import java.math.BigDecimal;
import java.rmi.Remote;
import java.util.Collection;
import java.util.HashMap;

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

public class _EJSRemoteStatefulEJBWorkflowManager_82478d70_Tie extends ObjectImpl implements Tie {
	
	//Fields
	private EJSRemoteStatefulEJBWorkflowManager_82478d70 target = null;
	/**
	 * Mirrors the ORB of the current delegate. Only _set_delegate writes it, so it stays null
	 * until the tie is connected and becomes null again after deactivate clears the delegate.
	 */
	private ORB orb = null;
	/**
	 * Lazily filled Class caches, used as the expected type for read_value and write_value. Each
	 * starts null, is set through loadClass by the first handler that needs it, and is then reused
	 * by every instance of this tie.
	 */
	static Class removeExceptionClass = null;
	static Class ejbObjectClass = null;
	static Class bigDecimalClass = null;
	static Class hashMapClass = null;
	static Class userPreferenceClass = null;
	static Class alraNoExceptionClass = null;
	static Class workflowManagerResultClass = null;
	static Class debugContextClass = null;
	static Class throwableClass = null;
	static Class collectionClass = null;
	static Class stringClass = null;
	static Class versioningContextClass = null;
	
	//Constructor
	public _EJSRemoteStatefulEJBWorkflowManager_82478d70_Tie() {
		super();
	}
	
	//Methods
	public ORB orb() {
		// Delegates to ObjectImpl._orb, which asks the delegate for its ORB. Before connection
		// there is no delegate, and ObjectImpl then throws BAD_OPERATION rather than returning
		// null.
		return _orb();
	}
	/**
	 * ORB.connect gives this object a delegate through _set_delegate, and that is where the orb
	 * field gets recorded. The parameter shadows the field, so the field is not assigned here
	 * directly.
	 */
	public void orb( ORB orb ) {
		orb.connect( this );
	}
	/**
	 * The tie itself is the CORBA object, since it extends ObjectImpl.
	 */
	public org.omg.CORBA.Object thisObject() {
		return this;
	}
	/**
	 * Does nothing when the tie was never connected or is already deactivated. Otherwise it
	 * detaches from the ORB and clears the delegate, and clearing the delegate also resets the orb
	 * field to null through _set_delegate.
	 */
	public void deactivate() {
		if ( orb != null ) {
			orb.disconnect( this );
			_set_delegate( null );
		}
	}
	/**
	 * Hands back the wrapper the handlers call into, or null if setTarget has not run.
	 */
	public Remote getTarget() {
		return  ( Remote ) target;
	}
	/**
	 * Accepts any Remote but stores it as the workflow-manager wrapper type, so passing any other
	 * Remote fails here with ClassCastException rather than later during a request.
	 */
	public void setTarget( Remote target ) {
		this. target = ( EJSRemoteStatefulEJBWorkflowManager_82478d70 ) target;
	}
	/**
	 * Routes one incoming request by operation name and returns the reply stream that the chosen
	 * handler filled. Overloaded Java methods arrive under longer names that append their
	 * parameter types, so each overload has its own case. The client sees a normal reply, a
	 * declared exception reply written by a handler, or a system exception, because every other
	 * failure is wrapped below.
	 */
	public org.omg.CORBA.portable.OutputStream _invoke( String method,
														org.omg.CORBA.portable.InputStream in,
														ResponseHandler reply ) throws SystemException {
		try {
			// Narrowed to the CORBA 2.3 stream because the handlers need read_value for value-type
			// arguments. A stream of another kind would fail the cast, and the ClassCastException
			// would reach the client as UnknownException.
			org.omg.CORBA_2_3.portable.InputStream in223 = ( org.omg.CORBA_2_3.portable.InputStream ) in;
			// Switching on the name length first limits each request to at most two string
			// comparisons. For example, "runProcess" has 10 characters, lands in case 10 and then
			// needs one equals check. A name whose length matches but whose text differs breaks
			// out and falls through to BAD_OPERATION.
			switch( method.length() ) {
				case 6 : {
					if( method.equals( "remove" ) ) {
						return remove( in223, reply );
					}
					break;
				}
				case 10 : {
					if( method.equals( "runProcess" ) ) {
						return runProcess( in223, reply );
					}
					break;
				}
				case 11 : {
					// Two operations share length 11, so both names are tested before giving up.
					// "_get_handle" is the IDL attribute accessor name for EJBObject.getHandle.
					if( method.equals( "_get_handle" ) ) {
						return _get_handle( in223, reply );
					}
					if( method.equals( "isIdentical" ) ) {
						return isIdentical( in223, reply );
					}
					break;
				}
				case 12 : {
					if( method.equals( "_get_EJBHome" ) ) {
						return _get_EJBHome( in223, reply );
					}
					break;
				}
				case 14 : {
					if( method.equals( "runProcessInTX" ) ) {
						return runProcessInTX( in223, reply );
					}
					break;
				}
				case 15 : {
					if( method.equals( "_get_primaryKey" ) ) {
						return _get_primaryKey( in223, reply );
					}
					break;
				}
				case 18 : {
					if( method.equals( "evaluateExpression" ) ) {
						return evaluateExpression( in223, reply );
					}
					break;
				}
				case 23 : {
					if( method.equals( "getExecutionContextGUID" ) ) {
						return getExecutionContextGUID( in223, reply );
					}
					break;
				}
				case 24 : {
					if( method.equals( "getRootVersioningContext" ) ) {
						return getRootVersioningContext( in223, reply );
					}
					break;
				}
				case 25 : {
					if( method.equals( "setupTaskExecutionContext" ) ) {
						return setupTaskExecutionContext( in223, reply );
					}
					break;
				}
				case 27 : {
					if( method.equals( "getCurrentVersioningContext" ) ) {
						return getCurrentVersioningContext( in223, reply );
					}
					break;
				}
				case 38 : {
					if( method.equals( "executeProcessByUCA__java_util_HashMap" ) ) {
						return executeProcessByUCA__java_util_HashMap( in223, reply );
					}
					break;
				}
				case 41 : {
					if( method.equals( "executeProcessByUCA__java_util_Collection" ) ) {
						return executeProcessByUCA__java_util_Collection( in223, reply );
					}
					break;
				}
				// Overload names encode each parameter type, joined by double underscores. For
				// example, the 92-character name selects the resumeProcess overload taking Object,
				// HashMap, UserPreference and boolean.
				case 92 : {
					if( method.equals( "resumeProcess__java_lang_Object__java_util_HashMap__com_alvilin_core_UserPreference__boolean" ) ) {
						return resumeProcess__java_lang_Object__java_util_HashMap__com_alvilin_core_UserPreference__boolean( in223, reply );
					}
					break;
				}
				case 111 : {
					if( method.equals( "resumeTask__java_math_BigDecimal__java_lang_Object__java_util_HashMap__com_alvilin_core_UserPreference__boolean" ) ) {
						return resumeTask__java_math_BigDecimal__java_lang_Object__java_util_HashMap__com_alvilin_core_UserPreference__boolean( in223, reply );
					}
					break;
				}
				case 128 : {
					if( method.equals( "resumeProcess__java_lang_Throwable__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean" ) ) {
						return resumeProcess__java_lang_Throwable__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean( in223, reply );
					}
					break;
				}
				case 144 : {
					if( method.equals( "resumeProcess__java_lang_Object__java_util_HashMap__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean" ) ) {
						return resumeProcess__java_lang_Object__java_util_HashMap__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean( in223, reply );
					}
					break;
				}
				case 147 : {
					if( method.equals( "resumeTask__java_math_BigDecimal__java_lang_Throwable__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean" ) ) {
						return resumeTask__java_math_BigDecimal__java_lang_Throwable__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean( in223, reply );
					}
					break;
				}
				case 163 : {
					if( method.equals( "resumeTask__java_math_BigDecimal__java_lang_Object__java_util_HashMap__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean" ) ) {
						return resumeTask__java_math_BigDecimal__java_lang_Object__java_util_HashMap__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean( in223, reply );
					}
					break;
				}
				default :
					break;
			}
			// Reached for any unknown operation name, including a known length with different
			// text. BAD_OPERATION is a SystemException, so the catch below passes it on unchanged.
			throw new BAD_OPERATION();
		}
		catch( SystemException ex ) {
			// CORBA system exceptions already have a wire form, so they are rethrown as they are
			// instead of being wrapped.
			throw ex;
		}
		catch( Throwable ex ) {
			// Everything else thrown by a handler or by the target, including runtime exceptions
			// and errors, is wrapped so the ORB can send it as a system exception. The original
			// throwable is kept as the cause.
			throw new UnknownException( ex );
		}
	}
	
	/**
	 *  Ids
	 */
	private static final String[] _type_ids = {
												  "RMI:com.alvilin.server.ejb.workflow.EJBWorkflowManagerInterface:0000000000000000",
												  "RMI:javax.ejb.EJBObject:0000000000000000",
												  "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
												  "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000",
											  };
	/**
	 * Keeps the orb field in step with the delegate: setting a delegate caches its ORB, and
	 * clearing it with null drops the cache, which makes a second deactivate call do nothing. The
	 * superclass must be updated first because _orb reads the new delegate.
	 */
	public void _set_delegate( Delegate delegate ) {
		super. _set_delegate( delegate );
		if( delegate != null ) {
			orb = _orb();
		}
		else {
			orb = null;
		}
	}
	/**
	 * Resolves a class by name with Class.forName for the lazy caches. A missing class is reported
	 * as NoClassDefFoundError, an Error, which _invoke then wraps in UnknownException for the
	 * client.
	 */
	static Class loadClass( String className ) {
		try {
			return Class.forName( className );
		}
		catch( ClassNotFoundException cnfe ) {
			throw new NoClassDefFoundError( cnfe.getMessage() );
		}
	}
	/**
	 * Reports the repository ids listed above, most specific first, as the types this object
	 * supports. The ORB consults them when a client asks whether the object implements a given
	 * interface.
	 */
	public String[] _ids() {
		return _type_ids;
	}
	/**
	 * Handles the EJBObject remove call. It reads no arguments and relies on the target also being
	 * an EJSWrapper; if it is not, the cast throws ClassCastException, which _invoke wraps.
	 */
	private OutputStream remove( InputStream in,
								 ResponseHandler reply ) throws Throwable {
		// Invoke the 'remove' method.
		try {
			( ( EJSWrapper ) target ).remove();
		}
		catch( RemoveException ex ) {
			// The repository id written before the exception value lets the client side choose
			// which Java exception to rebuild. In Java-to-IDL ids, a class name ending in
			// Exception is shortened to Ex.
			String id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			// The exception body follows the id as a value type, marshalled with RemoveException
			// as the expected class.
			_out_.write_value( ex, (removeExceptionClass != null ? removeExceptionClass: ( removeExceptionClass = loadClass( "javax.ejb.RemoveException") ) ) );
			return _out_;
		}
		// remove returns void, so a normal reply carries no body.
		OutputStream _out_ = reply.createReply();
		return _out_;
	}
	/**
	 * Handles the EJBHome attribute read. The home is written as a remote object reference, so the
	 * client receives a stub rather than a copy.
	 */
	private OutputStream _get_EJBHome( InputStream in,
									   ResponseHandler reply ) throws Throwable {
		// Invoke the 'getEJBHome' method.
		EJBHome result = null;
		result =  ( ( EJSWrapper ) target ).getEJBHome ();
		OutputStream _out_ = reply.createReply();
		// Write the result from calling 'getEJBHome'.
		Util.writeRemoteObject( _out_, result );
		return _out_;
	}
	/**
	 * Handles the handle attribute read. writeAbstractObject writes the handle as an object
	 * reference if it is a remote object, and as a value otherwise.
	 */
	private OutputStream _get_handle( InputStream in,
									  ResponseHandler reply ) throws Throwable {
		// Invoke the 'getHandle' method.
		Handle result = null;
		result =  ( ( EJSWrapper ) target ).getHandle ();
		OutputStream _out_ = reply.createReply();
		// Write the result from calling 'getHandle'.
		Util.writeAbstractObject( _out_, result );
		return _out_;
	}
	/**
	 * Handles the primaryKey attribute read. Because the key is declared as Object, writeAny adds
	 * type information so the client can rebuild whatever class it is.
	 */
	private OutputStream _get_primaryKey( InputStream in,
										  ResponseHandler reply ) throws Throwable {
		// Invoke the 'getPrimaryKey' method.
		Object result = null;
		result =  ( ( EJSWrapper ) target ).getPrimaryKey ();
		OutputStream _out_ = reply.createReply();
		// Write the result from calling 'getPrimaryKey'.
		Util.writeAny( _out_, result );
		return _out_;
	}
	/**
	 * Handles the EJBObject identity check. The boolean result is written as a single CORBA
	 * boolean.
	 */
	private OutputStream isIdentical( InputStream in,
									  ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		EJBObject arg0 = null;
		// The argument arrives as an object reference, not a copy, and is narrowed to EJBObject
		// through the cached class before the comparison.
		arg0 = (EJBObject)in.read_Object((ejbObjectClass != null ? ejbObjectClass: ( ejbObjectClass = loadClass( "javax.ejb.EJBObject") ) ));
		// Invoke the 'isIdentical' method.
		boolean result = false;
		result =  ( ( EJSWrapper ) target ).isIdentical (arg0);
		OutputStream _out_ = reply.createReply();
		// Write the result from calling 'isIdentical'.
		_out_.write_boolean( result );
		return _out_;
	}
	/**
	 * Handles expression evaluation with one String argument and a String result. Both are
	 * marshalled as value types, so a null string can travel in either direction.
	 */
	private OutputStream evaluateExpression( org.omg.CORBA_2_3.portable.InputStream in,
											 ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		String arg0 = null;
		arg0 = (String) in.read_value( (stringClass != null ? stringClass: ( stringClass = loadClass( "java.lang.String") ) ) );
		// Invoke the 'evaluateExpression' method.
		String result = null;
		try {
			result =  target.evaluateExpression (arg0);
		}
		catch( AlraNoException ex ) {
			// Only AlraNoException is returned as a declared exception. Any other exception
			// from the target escapes to _invoke and reaches the client as UnknownException, or
			// unchanged if it is a CORBA SystemException.
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		// Uses the same cached String class as the argument; stringClass is also shared with
		// getExecutionContextGUID.
		_out_.write_value( result, (stringClass != null ? stringClass: ( stringClass = loadClass( "java.lang.String") ) ) );
		return _out_;
	}
	/**
	 * Handles the executeProcessByUCA overload that takes a HashMap. The map and its contents are
	 * read as one value, so the classes of its entries must be loadable on this server.
	 */
	private OutputStream executeProcessByUCA__java_util_HashMap( org.omg.CORBA_2_3.portable.InputStream in,
																 ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		HashMap arg0 = null;
		arg0 = (HashMap) in.read_value( (hashMapClass != null ? hashMapClass: ( hashMapClass = loadClass( "java.util.HashMap") ) ) );
		// Invoke the 'executeProcessByUCA' method.
		EJBWorkflowManagerResult result = null;
		try {
			result =  target.executeProcessByUCA (arg0);
		}
		catch( AlraNoException ex ) {
			// Same AlraNoException reply form as evaluateExpression: repository id first, then the
			// exception value.
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		// The workflow result is written as a value of EJBWorkflowManagerResult, so the client
		// receives a copy and not a remote reference.
		_out_.write_value( result, (workflowManagerResultClass != null ? workflowManagerResultClass: ( workflowManagerResultClass = loadClass( "com.alvilin.component.common.workflow.EJBWorkflowManagerResult") ) ) );
		return _out_;
	}
	/**
	 * Handles the Collection overload. Collection is only the expected type passed to read_value;
	 * the concrete collection class comes from the type information in the stream.
	 */
	private OutputStream executeProcessByUCA__java_util_Collection( org.omg.CORBA_2_3.portable.InputStream in,
																	ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		Collection arg0 = null;
		arg0 = (Collection) in.read_value( (collectionClass != null ? collectionClass: ( collectionClass = loadClass( "java.util.Collection") ) ) );
		// Invoke the 'executeProcessByUCA' method.
		EJBWorkflowManagerResult result = null;
		try {
			result =  target.executeProcessByUCA (arg0);
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (workflowManagerResultClass != null ? workflowManagerResultClass: ( workflowManagerResultClass = loadClass( "com.alvilin.component.common.workflow.EJBWorkflowManagerResult") ) ) );
		return _out_;
	}
	/**
	 * Handles runProcess. Arguments are read in declaration order (a HashMap, a UserPreference,
	 * then a boolean) because the stream is sequential and must be consumed exactly as the client
	 * wrote it; swapping two reads would misparse the rest of the request.
	 */
	private OutputStream runProcess( org.omg.CORBA_2_3.portable.InputStream in,
									 ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		HashMap arg0 = null;
		arg0 = (HashMap) in.read_value( (hashMapClass != null ? hashMapClass: ( hashMapClass = loadClass( "java.util.HashMap") ) ) );
		// Read in 'arg1' from stream.
		UserPreference arg1 = null;
		arg1 = (UserPreference) in.read_value( (userPreferenceClass != null ? userPreferenceClass: ( userPreferenceClass = loadClass( "com.alvilin.core.UserPreference") ) ) );
		// Read in 'arg2' from stream.
		boolean arg2 = false;
		// The trailing boolean is a primitive read directly rather than as a value, so it cannot
		// be null.
		arg2 = in.read_boolean();
		// Invoke the 'runProcess' method.
		EJBWorkflowManagerResult result = null;
		try {
			result =  target.runProcess (arg0, arg1, arg2);
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (workflowManagerResultClass != null ? workflowManagerResultClass: ( workflowManagerResultClass = loadClass( "com.alvilin.component.common.workflow.EJBWorkflowManagerResult") ) ) );
		return _out_;
	}
	/**
	 * Handles runProcessInTX with the same three arguments and wire order as runProcess; only the
	 * target method differs.
	 */
	private OutputStream runProcessInTX( org.omg.CORBA_2_3.portable.InputStream in,
										 ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		HashMap arg0 = null;
		arg0 = (HashMap) in.read_value( (hashMapClass != null ? hashMapClass: ( hashMapClass = loadClass( "java.util.HashMap") ) ) );
		// Read in 'arg1' from stream.
		UserPreference arg1 = null;
		arg1 = (UserPreference) in.read_value( (userPreferenceClass != null ? userPreferenceClass: ( userPreferenceClass = loadClass( "com.alvilin.core.UserPreference") ) ) );
		// Read in 'arg2' from stream.
		boolean arg2 = false;
		arg2 = in.read_boolean();
		// Invoke the 'runProcessInTX' method.
		EJBWorkflowManagerResult result = null;
		try {
			result =  target.runProcessInTX (arg0, arg1, arg2);
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (workflowManagerResultClass != null ? workflowManagerResultClass: ( workflowManagerResultClass = loadClass( "com.alvilin.component.common.workflow.EJBWorkflowManagerResult") ) ) );
		return _out_;
	}
	/**
	 * Handles the five-argument resumeTask overload: a BigDecimal, an Object, a HashMap, a
	 * UserPreference and a boolean, read in that order.
	 */
	private OutputStream resumeTask__java_math_BigDecimal__java_lang_Object__java_util_HashMap__com_alvilin_core_UserPreference__boolean( org.omg.CORBA_2_3.portable.InputStream in,
																																				ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		BigDecimal arg0 = null;
		arg0 = (BigDecimal) in.read_value( (bigDecimalClass != null ? bigDecimalClass: ( bigDecimalClass = loadClass( "java.math.BigDecimal") ) ) );
		// Read in 'arg1' from stream.
		Object arg1 = null;
		// The Object parameter has no fixed type, so it is read as a CORBA any that carries its
		// own type description, and Util.readAny returns the object that description yields.
		arg1 = Util.readAny( in );
		// Read in 'arg2' from stream.
		HashMap arg2 = null;
		arg2 = (HashMap) in.read_value( (hashMapClass != null ? hashMapClass: ( hashMapClass = loadClass( "java.util.HashMap") ) ) );
		// Read in 'arg3' from stream.
		UserPreference arg3 = null;
		arg3 = (UserPreference) in.read_value( (userPreferenceClass != null ? userPreferenceClass: ( userPreferenceClass = loadClass( "com.alvilin.core.UserPreference") ) ) );
		// Read in 'arg4' from stream.
		boolean arg4 = false;
		arg4 = in.read_boolean();
		// Invoke the 'resumeTask' method.
		EJBWorkflowManagerResult result = null;
		try {
			result =  target.resumeTask (arg0, arg1, arg2, arg3, arg4);
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (workflowManagerResultClass != null ? workflowManagerResultClass: ( workflowManagerResultClass = loadClass( "com.alvilin.component.common.workflow.EJBWorkflowManagerResult") ) ) );
		return _out_;
	}
	/**
	 * Handles the seven-argument resumeTask overload. Compared with the five-argument form, it
	 * adds an int and a DebugContext between the HashMap and the UserPreference.
	 */
	private OutputStream resumeTask__java_math_BigDecimal__java_lang_Object__java_util_HashMap__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean( org.omg.CORBA_2_3.portable.InputStream in,
																																									   ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		BigDecimal arg0 = null;
		arg0 = (BigDecimal) in.read_value( (bigDecimalClass != null ? bigDecimalClass: ( bigDecimalClass = loadClass( "java.math.BigDecimal") ) ) );
		// Read in 'arg1' from stream.
		Object arg1 = null;
		arg1 = Util.readAny( in );
		// Read in 'arg2' from stream.
		HashMap arg2 = null;
		arg2 = (HashMap) in.read_value( (hashMapClass != null ? hashMapClass: ( hashMapClass = loadClass( "java.util.HashMap") ) ) );
		// Read in 'arg3' from stream.
		int arg3 = 0;
		// read_long reads a 32-bit CORBA long, the IDL type for a Java int. The "long" in the
		// overload name refers to this IDL type, matching the int argument.
		arg3 = in.read_long();
		// Read in 'arg4' from stream.
		DebugContext arg4 = null;
		// DebugContext comes from this package and travels as a value type, like the other object
		// arguments.
		arg4 = (DebugContext) in.read_value( (debugContextClass != null ? debugContextClass: ( debugContextClass = loadClass( "com.alvilin.server.ejb.workflow.DebugContext") ) ) );
		// Read in 'arg5' from stream.
		UserPreference arg5 = null;
		arg5 = (UserPreference) in.read_value( (userPreferenceClass != null ? userPreferenceClass: ( userPreferenceClass = loadClass( "com.alvilin.core.UserPreference") ) ) );
		// Read in 'arg6' from stream.
		boolean arg6 = false;
		arg6 = in.read_boolean();
		// Invoke the 'resumeTask' method.
		EJBWorkflowManagerResult result = null;
		try {
			result =  target.resumeTask (arg0, arg1, arg2, arg3, arg4, arg5, arg6);
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (workflowManagerResultClass != null ? workflowManagerResultClass: ( workflowManagerResultClass = loadClass( "com.alvilin.component.common.workflow.EJBWorkflowManagerResult") ) ) );
		return _out_;
	}
	/**
	 * Handles the resumeTask overload that carries a Throwable in place of the Object and HashMap
	 * pair. The Throwable arrives as a value, so the server gets a reconstructed copy of the
	 * client's exception.
	 */
	private OutputStream resumeTask__java_math_BigDecimal__java_lang_Throwable__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean( org.omg.CORBA_2_3.portable.InputStream in,
																																										 ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		BigDecimal arg0 = null;
		arg0 = (BigDecimal) in.read_value( (bigDecimalClass != null ? bigDecimalClass: ( bigDecimalClass = loadClass( "java.math.BigDecimal") ) ) );
		// Read in 'arg1' from stream.
		Throwable arg1 = null;
		// The expected class is Throwable, but the actual exception class is taken from the
		// stream, so a subclass arrives as that subclass if it can be loaded here.
		arg1 = (Throwable) in.read_value( (throwableClass != null ? throwableClass: ( throwableClass = loadClass( "java.lang.Throwable") ) ) );
		// Read in 'arg2' from stream.
		int arg2 = 0;
		arg2 = in.read_long();
		// Read in 'arg3' from stream.
		DebugContext arg3 = null;
		arg3 = (DebugContext) in.read_value( (debugContextClass != null ? debugContextClass: ( debugContextClass = loadClass( "com.alvilin.server.ejb.workflow.DebugContext") ) ) );
		// Read in 'arg4' from stream.
		UserPreference arg4 = null;
		arg4 = (UserPreference) in.read_value( (userPreferenceClass != null ? userPreferenceClass: ( userPreferenceClass = loadClass( "com.alvilin.core.UserPreference") ) ) );
		// Read in 'arg5' from stream.
		boolean arg5 = false;
		arg5 = in.read_boolean();
		// Invoke the 'resumeTask' method.
		EJBWorkflowManagerResult result = null;
		try {
			result =  target.resumeTask (arg0, arg1, arg2, arg3, arg4, arg5);
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (workflowManagerResultClass != null ? workflowManagerResultClass: ( workflowManagerResultClass = loadClass( "com.alvilin.component.common.workflow.EJBWorkflowManagerResult") ) ) );
		return _out_;
	}
	/**
	 * Handles the four-argument resumeProcess overload. Its first argument, declared Object, is
	 * read as an any; the HashMap, UserPreference and boolean follow.
	 */
	private OutputStream resumeProcess__java_lang_Object__java_util_HashMap__com_alvilin_core_UserPreference__boolean( org.omg.CORBA_2_3.portable.InputStream in,
																																ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		Object arg0 = null;
		arg0 = Util.readAny( in );
		// Read in 'arg1' from stream.
		HashMap arg1 = null;
		arg1 = (HashMap) in.read_value( (hashMapClass != null ? hashMapClass: ( hashMapClass = loadClass( "java.util.HashMap") ) ) );
		// Read in 'arg2' from stream.
		UserPreference arg2 = null;
		arg2 = (UserPreference) in.read_value( (userPreferenceClass != null ? userPreferenceClass: ( userPreferenceClass = loadClass( "com.alvilin.core.UserPreference") ) ) );
		// Read in 'arg3' from stream.
		boolean arg3 = false;
		arg3 = in.read_boolean();
		// Invoke the 'resumeProcess' method.
		EJBWorkflowManagerResult result = null;
		try {
			result =  target.resumeProcess (arg0, arg1, arg2, arg3);
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (workflowManagerResultClass != null ? workflowManagerResultClass: ( workflowManagerResultClass = loadClass( "com.alvilin.component.common.workflow.EJBWorkflowManagerResult") ) ) );
		return _out_;
	}
	/**
	 * Handles the six-argument resumeProcess overload: Object, HashMap, int, DebugContext,
	 * UserPreference and boolean, in that wire order.
	 */
	private OutputStream resumeProcess__java_lang_Object__java_util_HashMap__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean( org.omg.CORBA_2_3.portable.InputStream in,
																																										ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		Object arg0 = null;
		arg0 = Util.readAny( in );
		// Read in 'arg1' from stream.
		HashMap arg1 = null;
		arg1 = (HashMap) in.read_value( (hashMapClass != null ? hashMapClass: ( hashMapClass = loadClass( "java.util.HashMap") ) ) );
		// Read in 'arg2' from stream.
		int arg2 = 0;
		arg2 = in.read_long();
		// Read in 'arg3' from stream.
		DebugContext arg3 = null;
		arg3 = (DebugContext) in.read_value( (debugContextClass != null ? debugContextClass: ( debugContextClass = loadClass( "com.alvilin.server.ejb.workflow.DebugContext") ) ) );
		// Read in 'arg4' from stream.
		UserPreference arg4 = null;
		arg4 = (UserPreference) in.read_value( (userPreferenceClass != null ? userPreferenceClass: ( userPreferenceClass = loadClass( "com.alvilin.core.UserPreference") ) ) );
		// Read in 'arg5' from stream.
		boolean arg5 = false;
		arg5 = in.read_boolean();
		// Invoke the 'resumeProcess' method.
		EJBWorkflowManagerResult result = null;
		try {
			result =  target.resumeProcess (arg0, arg1, arg2, arg3, arg4, arg5);
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (workflowManagerResultClass != null ? workflowManagerResultClass: ( workflowManagerResultClass = loadClass( "com.alvilin.component.common.workflow.EJBWorkflowManagerResult") ) ) );
		return _out_;
	}
	/**
	 * Handles the resumeProcess overload that starts from a Throwable, followed by an int, a
	 * DebugContext, a UserPreference and a boolean.
	 */
	private OutputStream resumeProcess__java_lang_Throwable__long__com_alvilin_server_ejb_workflow_DebugContext__com_alvilin_core_UserPreference__boolean( org.omg.CORBA_2_3.portable.InputStream in,
																																									   ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		Throwable arg0 = null;
		arg0 = (Throwable) in.read_value( (throwableClass != null ? throwableClass: ( throwableClass = loadClass( "java.lang.Throwable") ) ) );
		// Read in 'arg1' from stream.
		int arg1 = 0;
		arg1 = in.read_long();
		// Read in 'arg2' from stream.
		DebugContext arg2 = null;
		arg2 = (DebugContext) in.read_value( (debugContextClass != null ? debugContextClass: ( debugContextClass = loadClass( "com.alvilin.server.ejb.workflow.DebugContext") ) ) );
		// Read in 'arg3' from stream.
		UserPreference arg3 = null;
		arg3 = (UserPreference) in.read_value( (userPreferenceClass != null ? userPreferenceClass: ( userPreferenceClass = loadClass( "com.alvilin.core.UserPreference") ) ) );
		// Read in 'arg4' from stream.
		boolean arg4 = false;
		arg4 = in.read_boolean();
		// Invoke the 'resumeProcess' method.
		EJBWorkflowManagerResult result = null;
		try {
			result =  target.resumeProcess (arg0, arg1, arg2, arg3, arg4);
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (workflowManagerResultClass != null ? workflowManagerResultClass: ( workflowManagerResultClass = loadClass( "com.alvilin.component.common.workflow.EJBWorkflowManagerResult") ) ) );
		return _out_;
	}
	/**
	 * Handles getExecutionContextGUID, which takes no arguments. It returns a String written as a
	 * value, so a null identifier reaches the client as null.
	 */
	private OutputStream getExecutionContextGUID( org.omg.CORBA_2_3.portable.InputStream in,
												  ResponseHandler reply ) throws Throwable {
		// Invoke the 'getExecutionContextGUID' method.
		String result = null;
		try {
			result =  target.getExecutionContextGUID ();
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (stringClass != null ? stringClass: ( stringClass = loadClass( "java.lang.String") ) ) );
		return _out_;
	}
	/**
	 * Handles setupTaskExecutionContext with a BigDecimal and a HashMap read in that order. The
	 * method returns nothing, so success produces an empty reply.
	 */
	private OutputStream setupTaskExecutionContext( org.omg.CORBA_2_3.portable.InputStream in,
													ResponseHandler reply ) throws Throwable {
		// Read in 'arg0' from stream.
		BigDecimal arg0 = null;
		arg0 = (BigDecimal) in.read_value( (bigDecimalClass != null ? bigDecimalClass: ( bigDecimalClass = loadClass( "java.math.BigDecimal") ) ) );
		// Read in 'arg1' from stream.
		HashMap arg1 = null;
		arg1 = (HashMap) in.read_value( (hashMapClass != null ? hashMapClass: ( hashMapClass = loadClass( "java.util.HashMap") ) ) );
		// Invoke the 'setupTaskExecutionContext' method.
		try {
			target.setupTaskExecutionContext (arg0, arg1);
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		// For this void operation the reply is created but nothing is written, as in remove; the
		// client reads only the completion status.
		OutputStream _out_ = reply.createReply();
		return _out_;
	}
	/**
	 * Handles getRootVersioningContext and returns the context as a VersioningContext value. The
	 * versioningContextClass cache is shared with getCurrentVersioningContext.
	 */
	private OutputStream getRootVersioningContext( org.omg.CORBA_2_3.portable.InputStream in,
												   ResponseHandler reply ) throws Throwable {
		// Invoke the 'getRootVersioningContext' method.
		VersioningContext result = null;
		try {
			result =  target.getRootVersioningContext ();
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (versioningContextClass != null ? versioningContextClass: ( versioningContextClass = loadClass( "com.alvilin.client.persistence.common.versioning.VersioningContext") ) ) );
		return _out_;
	}
	/**
	 * Handles getCurrentVersioningContext with the same argument-free request and value reply as
	 * getRootVersioningContext; only the target method differs.
	 */
	private OutputStream getCurrentVersioningContext( org.omg.CORBA_2_3.portable.InputStream in,
													  ResponseHandler reply ) throws Throwable {
		// Invoke the 'getCurrentVersioningContext' method.
		VersioningContext result = null;
		try {
			result =  target.getCurrentVersioningContext ();
		}
		catch( AlraNoException ex ) {
			String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream _out_ =
					( org.omg.CORBA_2_3.portable.OutputStream )
							reply.createExceptionReply();
			_out_.write_string( id );
			_out_.write_value( ex, (alraNoExceptionClass != null ? alraNoExceptionClass: ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException") ) ) );
			return _out_;
		}
		org.omg.CORBA_2_3.portable.OutputStream _out_ = ( org.omg.CORBA_2_3.portable.OutputStream )
				reply.createReply();
		_out_.write_value( result, (versioningContextClass != null ? versioningContextClass: ( versioningContextClass = loadClass( "com.alvilin.client.persistence.common.versioning.VersioningContext") ) ) );
		return _out_;
	}
}
