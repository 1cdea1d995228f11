/*
 * Client-side CORBA stub for the LogWatcherHome interface, which routes each call one of two ways.
 * When Util.isLocal reports that the target is not in this ORB, the stub marshals a named
 * operation with _request, sends it with _invoke and reads the reply. Repository ids in
 * application exceptions are mapped to CreateException, RemoveException or UnexpectedException.
 * Otherwise the servant is called directly between _servant_preinvoke and _servant_postinvoke,
 * with arguments, results and exceptions passed through Util.copyObject. The static Class fields
 * are caches filled on first use and shared by all methods.
 */
package com.alvilin.server.ejb.logwatch;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

public class _LogWatcherHome_Stub extends Stub implements LogWatcherHome
{
	/**
	 * Returned by _ids() as the interfaces this object reference supports, most derived first and
	 * EJBHome last.
	 */
	private static final String[] _type_ids = {
		"RMI:com.alvilin.server.ejb.logwatch.LogWatcherHome:0000000000000000",
		"RMI:javax.ejb.EJBHome:0000000000000000"
	};
	// lazily resolved class references
	static Class removeExceptionClass;
	static Class ejbHomeClass;
	static Class ejbMetaDataClass;
	static Class homeHandleClass;
	static Class logWatcherInterfaceClass;
	static Class createExceptionClass;
	/**
	 * Used only by the local path of create, which is declared on LogWatcherHome; the other local
	 * paths pass EJBHome because their operations come from that interface.
	 */
	static Class logWatcherHomeClass;
	
	@Override
	public String[] _ids()
	{
		return _type_ids;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so the lookups can sit
	 * inside the conditional expressions that fill the caches.
	 */
	static Class classForName(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw(new NoClassDefFoundError(e.getMessage()));
		}
	}
	
	@Override
	public LogWatcherInterface create() throws RemoteException, CreateException
	{
		// A false result means the target lives outside this ORB, so the request is marshalled and
		// sent; the second argument to _request asks for a reply.
		if (!Util.isLocal(this)) {
			InputStream _is = null;
			try {
				try {
					final OutputStream _os = _request("create", true);
					_is = (InputStream)_invoke(_os);
					// The reply carries an object reference, which read_Object returns as a
					// LogWatcherInterface.
					final LogWatcherInterface localLogWatcherInterface1 = (LogWatcherInterface)_is.read_Object((logWatcherInterfaceClass != null) ? logWatcherInterfaceClass : (logWatcherInterfaceClass = classForName("com.alvilin.server.ejb.logwatch.LogWatcherInterface")));
					return localLogWatcherInterface1;
				}
				catch (ApplicationException _ex) {
					_is = (InputStream)_ex.getInputStream();
					final String _id = _is.read_string();
					// Only the CreateException repository id is turned back into the checked
					// exception that create declares; any other id is reported as
					// UnexpectedException carrying that id.
					if (_id.equals("IDL:javax/ejb/CreateEx:1.0")) {
						throw(CreateException)_is.read_value((createExceptionClass != null) ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException")));
					}
					throw new UnexpectedException(_id);
				}
				catch (RemarshalException _rx) {
					// the request has to be sent again
					return create();
				}
			}
			catch (SystemException _sysEx) {
				// CORBA system exceptions such as communication failures are converted to the
				// RemoteException form that the method signature declares.
				throw Util.mapSystemException(_sysEx);
			}
			finally {
				// Runs on every remote exit, including with null when no reply stream was
				// obtained.
				_releaseReply(_is);
			}
		}
		// Passing the interface class that declares the operation; a null return means the servant
		// cannot be called in-process and the method re-enters itself.
		final ServantObject _so = _servant_preinvoke("create", (logWatcherHomeClass != null) ? logWatcherHomeClass : (logWatcherHomeClass = classForName("com.alvilin.server.ejb.logwatch.LogWatcherHome")));
		if (_so == null) {
			// no local servant available, start over
			return create();
		}
		try {
			// The servant's result passes through copyObject before it reaches the caller.
			final LogWatcherInterface _result = (LogWatcherInterface)Util.copyObject(((LogWatcherHome)_so.servant).create(), _orb());
			return _result;
		}
		catch (Throwable _ex2) {
			Throwable _exception = _ex2;
			_exception = (Throwable)Util.copyObject(_exception, _orb());
			// A CreateException is rethrown unchanged so callers can catch it as declared; every
			// other throwable goes to wrapException, whose result is thrown.
			if (_exception instanceof CreateException) {
				throw(CreateException)_exception;
			}
			throw Util.wrapException(_exception);
		}
		finally {
			// The postinvoke call must pair with the successful preinvoke above, so it sits in
			// finally and runs whether the servant call returns or throws.
			_servant_postinvoke(_so);
		}
	}
	
	@Override
	public EJBMetaData getEJBMetaData() throws RemoteException
	{
		if (!Util.isLocal(this)) {
			InputStream _is = null;
			try {
				try {
					// The operation name uses the IDL attribute getter form for the EJBMetaData
					// property, and the reply is read as a value type.
					final OutputStream _os = _request("_get_EJBMetaData", true);
					_is = (InputStream)_invoke(_os);
					final EJBMetaData localEJBMetaData1 = (EJBMetaData)_is.read_value((ejbMetaDataClass != null) ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));
					return localEJBMetaData1;
				}
				catch (ApplicationException _ex) {
					_is = (InputStream)_ex.getInputStream();
					final String _id = _is.read_string();
					// This method declares no application exceptions, so every repository id
					// arriving here is unexpected.
					throw new UnexpectedException(_id);
				}
				catch (RemarshalException _rx) {
					// the request has to be sent again
					return getEJBMetaData();
				}
			}
			catch (SystemException _sysEx) {
				throw Util.mapSystemException(_sysEx);
			}
			finally {
				_releaseReply(_is);
			}
		}
		final ServantObject _so = _servant_preinvoke("_get_EJBMetaData", (ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
		if (_so == null) {
			// no local servant available, start over
			return getEJBMetaData();
		}
		try {
			final EJBMetaData _result = (EJBMetaData)Util.copyObject(((EJBHome)_so.servant).getEJBMetaData(), _orb());
			return _result;
		}
		catch (Throwable _ex2) {
			final Throwable _exception = _ex2;
			throw Util.wrapException((Throwable)Util.copyObject(_exception, _orb()));
		}
		finally {
			_servant_postinvoke(_so);
		}
	}
	
	@Override
	public HomeHandle getHomeHandle() throws RemoteException
	{
		if (!Util.isLocal(this)) {
			InputStream _is = null;
			try {
				try {
					final OutputStream _os = _request("_get_homeHandle", true);
					_is = (InputStream)_invoke(_os);
					// The handle is read as an abstract interface, so it may arrive either as an
					// object reference or as a value.
					final HomeHandle localHomeHandle1 = (HomeHandle)_is.read_abstract_interface((homeHandleClass != null) ? homeHandleClass : (homeHandleClass = classForName("javax.ejb.HomeHandle")));
					return localHomeHandle1;
				}
				catch (ApplicationException _ex) {
					_is = (InputStream)_ex.getInputStream();
					final String _id = _is.read_string();
					throw new UnexpectedException(_id);
				}
				catch (RemarshalException _rx) {
					// the request has to be sent again
					return getHomeHandle();
				}
			}
			catch (SystemException _sysEx) {
				throw Util.mapSystemException(_sysEx);
			}
			finally {
				_releaseReply(_is);
			}
		}
		final ServantObject _so = _servant_preinvoke("_get_homeHandle", (ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
		if (_so == null) {
			// no local servant available, start over
			return getHomeHandle();
		}
		try {
			final HomeHandle _result = (HomeHandle)Util.copyObject(((EJBHome)_so.servant).getHomeHandle(), _orb());
			return _result;
		}
		catch (Throwable _ex2) {
			final Throwable _exception = _ex2;
			throw Util.wrapException((Throwable)Util.copyObject(_exception, _orb()));
		}
		finally {
			_servant_postinvoke(_so);
		}
	}
	
	@Override
	public void remove(final Object primKey) throws RemoteException, RemoveException
	{
		if (!Util.isLocal(this)) {
			InputStream _is = null;
			try {
				try {
					final OutputStream _os = _request("remove__java_lang_Object", true);
					// The key is an arbitrary Object, so it is marshalled as a CORBA any.
					Util.writeAny(_os, primKey);
					// The operation returns nothing, so no reply is read and _is stays null for
					// the finally block unless an application exception supplies a stream.
					_invoke(_os);
					return;
				}
				catch (ApplicationException _ex) {
					_is = (InputStream)_ex.getInputStream();
					final String _id = _is.read_string();
					// The same mapping as in create, but for RemoveException; other ids become
					// UnexpectedException.
					if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
						throw(RemoveException)_is.read_value((removeExceptionClass != null) ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
					}
					throw new UnexpectedException(_id);
				}
				catch (RemarshalException _rx) {
					// the request has to be sent again
					remove(primKey);
					return;
				}
			}
			catch (SystemException _sysEx) {
				throw Util.mapSystemException(_sysEx);
			}
			finally {
				_releaseReply(_is);
			}
		}
		final ServantObject _so = _servant_preinvoke("remove__java_lang_Object", (ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
		if (_so == null) {
			// no local servant available, start over
			remove(primKey);
			return;
		}
		try {
			// The key passes through copyObject before the servant receives it.
			final Object primKey_copy = Util.copyObject(primKey, _orb());
			((EJBHome)_so.servant).remove(primKey_copy);
		}
		catch (Throwable _ex2) {
			Throwable _exception = _ex2;
			_exception = (Throwable)Util.copyObject(_exception, _orb());
			// A RemoveException passes through unchanged; any other throwable is converted by
			// wrapException.
			if (_exception instanceof RemoveException) {
				throw(RemoveException)_exception;
			}
			throw Util.wrapException(_exception);
		}
		finally {
			_servant_postinvoke(_so);
		}
	}
	
	@Override
	public void remove(final Handle handle) throws RemoteException, RemoveException
	{
		if (!Util.isLocal(this)) {
			InputStream _is = null;
			try {
				try {
					final OutputStream _os = _request("remove__javax_ejb_Handle", true);
					// A Handle is written as an abstract object, matching the abstract-interface
					// form used for handles when reading.
					Util.writeAbstractObject(_os, handle);
					_invoke(_os);
					return;
				}
				catch (ApplicationException _ex) {
					_is = (InputStream)_ex.getInputStream();
					final String _id = _is.read_string();
					if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
						throw(RemoveException)_is.read_value((removeExceptionClass != null) ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
					}
					throw new UnexpectedException(_id);
				}
				catch (RemarshalException _rx) {
					// the request has to be sent again
					remove(handle);
					return;
				}
			}
			catch (SystemException _sysEx) {
				throw Util.mapSystemException(_sysEx);
			}
			finally {
				_releaseReply(_is);
			}
		}
		final ServantObject _so = _servant_preinvoke("remove__javax_ejb_Handle", (ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
		if (_so == null) {
			// no local servant available, start over
			remove(handle);
			return;
		}
		try {
			// The handle passes through copyObject before the servant receives it.
			final Handle handle_copy = (Handle)Util.copyObject(handle, _orb());
			((EJBHome)_so.servant).remove(handle_copy);
		}
		catch (Throwable _ex2) {
			Throwable _exception = _ex2;
			_exception = (Throwable)Util.copyObject(_exception, _orb());
			if (_exception instanceof RemoveException) {
				throw(RemoveException)_exception;
			}
			throw Util.wrapException(_exception);
		}
		finally {
			// Pairs with the preinvoke call of this method, so the servant is released even when
			// remove throws.
			_servant_postinvoke(_so);
		}
	}
}
