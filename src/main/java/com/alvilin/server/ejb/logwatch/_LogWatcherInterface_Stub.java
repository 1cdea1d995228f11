/*
 * Client-side proxy for the log-watching remote bean over RMI-IIOP. Each interface method either
 * hands the call to a servant in the same ORB or marshals it into a CORBA request and unmarshals
 * the reply. Each remote method runs one retry loop: check for a colocated servant and try the
 * local path, or else send the request, where a RemarshalException sends control back round the
 * loop. Declared application exceptions (AlraNoException, RemoveException) are rebuilt from the
 * reply by repository id, other ids become UnexpectedException, and CORBA system exceptions are
 * mapped to RemoteException. Class objects needed for marshalling are loaded on first use and
 * cached in static fields that all methods share.
 */
package com.alvilin.server.ejb.logwatch;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _LogWatcherInterface_Stub extends Stub implements LogWatcherInterface {
	/**
	 * Repository ids that _ids reports for this stub: the interface id comes first and the
	 * inherited EJBObject id second, so the reference can be recognised as either type.
	 */
	private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.logwatch.LogWatcherInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000" };

	public String[] _ids() {
		return _type_ids;
	}

	/**
	 * Local path: the servant is called directly and the returned array is copied through the ORB.
	 * Remote path: a request with no arguments is sent and a String[] value is read back.
	 */
	public String[] getAllLogs() throws RemoteException, AlraNoException {
		while (true) {
			// Locality is checked again on every pass of the loop, so a reference that is no
			// longer colocated falls through to the remote path below.
			if (Util.isLocal(this)) {
				// _servant_preinvoke may return null when the servant cannot be used locally, in
				// which case the continue below restarts the loop.
				ServantObject servantobject = _servant_preinvoke("getAllLogs", (logWatcherInterfaceClass != null ? logWatcherInterfaceClass : (logWatcherInterfaceClass = loadClass("com.alvilin.server.ejb.logwatch.LogWatcherInterface"))));
				if (servantobject != null)
					try {
						// Copying gives the caller the same value semantics as a remote call,
						// where the array would arrive as a fresh object, so caller and servant
						// never share one array.
						String[] _result = (String[]) Util.copyObject(((LogWatcherInterface) servantobject.servant).getAllLogs(), _orb());
						return _result;
					} catch (Throwable t) {
						// The thrown exception is copied for the same reason; only the declared
						// AlraNoException passes through unchanged, and anything else becomes a
						// RemoteException.
						Throwable exception = (Throwable) Util.copyObject(t, _orb());
						try {
							// Rethrowing the copy lets the catch clauses below sort it by its
							// runtime type.
							throw exception;
						} catch (AlraNoException teamworksexception) {
							throw teamworksexception;
						} catch (Throwable ex) {
							// Util.wrapException returns a RemoteException for any other
							// throwable, which keeps the method within its declared throws clause.
							throw Util.wrapException(ex);
						}
					} finally {
						// Each successful preinvoke must be paired with a postinvoke whatever the
						// outcome, which is why it sits in finally.
						_servant_postinvoke(servantobject);
					}
				// Reached only when no servant object was obtained; the loop goes round and checks
				// locality again.
				continue;
			}
			org.omg.CORBA_2_3.portable.InputStream _stream = null;
			try {
				// The true flag asks for a reply, since the caller waits on a result or an
				// exception.
				org.omg.CORBA.portable.OutputStream _output = _request("getAllLogs", true);
				_stream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_output);
				// read_value unmarshals the array as a value type; its Class is loaded on first
				// use and cached in the static field.
				String _result[] = (String[]) _stream.read_value((stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;"))));
				return _result;
			} catch (ApplicationException _exception) {
				// An ApplicationException carries a reply stream whose first item is the
				// repository id of the exception the server threw.
				_stream = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
				String _id = _stream.read_string();
				// Only this id is rebuilt as AlraNoException from the rest of the stream; any
				// other id becomes an UnexpectedException carrying that id as its message.
				if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
					throw (AlraNoException) _stream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
				throw new UnexpectedException(_id);
			} catch (RemarshalException _exception) {
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			} finally {
				// The reply stream is released on every exit from the remote path, whether it came
				// from a normal reply or from an ApplicationException.
				_releaseReply(_stream);
			}
		}
	}

	/**
	 * Lazily cached Class objects; a null field only means the class has not been looked up yet,
	 * and the ternary expressions in each method fill it on first use.
	 */
	static Class ejbHomeClass;
	static Class ejbObjectClass;
	static Class removeExceptionClass;
	static Class handleClass;
	static Class stringClass;
	static Class stringArrayClass;
	static Class alraNoExceptionClass;
	static Class logWatcherInterfaceClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError, an unchecked error, so the caching
	 * expressions inside the stub methods need no checked-exception handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * This operation is inherited from EJBObject, so the servant is cast to EJBObject and
	 * EJBObject is the class passed to _servant_preinvoke.
	 */
	public EJBHome getEJBHome() throws RemoteException {
		while (true) {
			if (Util.isLocal(this)) {
				// Parameterless getters that throw only RemoteException map to IDL attributes,
				// hence the "_get_" operation name; getAllLogs also throws AlraNoException, so
				// it keeps its plain name.
				ServantObject servantobject = _servant_preinvoke("_get_EJBHome", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
				if (servantobject != null)
					try {
						EJBHome _result = (EJBHome) Util.copyObject(((EJBObject) servantobject.servant).getEJBHome(), _orb());
						return _result;
					} catch (Throwable t) {
						Throwable exception = (Throwable) Util.copyObject(t, _orb());
						// RemoteException is the only declared exception, so every failure from
						// the servant is wrapped.
						throw Util.wrapException(exception);
					} finally {
						_servant_postinvoke(servantobject);
					}
				continue;
			}
			org.omg.CORBA.portable.InputStream _stream = null;
			try {
				org.omg.CORBA.portable.OutputStream _output = _request("_get_EJBHome", true);
				_stream = _invoke(_output);
				// The home is a remote reference, so read_Object reads it as an object reference
				// rather than as a value like the String arrays.
				EJBHome _result = (EJBHome) _stream.read_Object((ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
				return _result;
			} catch (ApplicationException _exception) {
				// getEJBHome declares no application exceptions, so any id that arrives here is
				// unexpected.
				_stream = _exception.getInputStream();
				String _id = _stream.read_string();
				throw new UnexpectedException(_id);
			} catch (RemarshalException _exception) {
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			} finally {
				_releaseReply(_stream);
			}
		}
	}

	public Handle getHandle() throws RemoteException {
		while (true) {
			if (Util.isLocal(this)) {
				ServantObject servantobject = _servant_preinvoke("_get_handle", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
				if (servantobject != null)
					try {
						Handle _result = (Handle) Util.copyObject(((EJBObject) servantobject.servant).getHandle(), _orb());
						return _result;
					} catch (Throwable t) {
						Throwable exception = (Throwable) Util.copyObject(t, _orb());
						throw Util.wrapException(exception);
					} finally {
						_servant_postinvoke(servantobject);
					}
				continue;
			}
			org.omg.CORBA_2_3.portable.InputStream _stream = null;
			try {
				org.omg.CORBA.portable.OutputStream _output = _request("_get_handle", true);
				_stream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_output);
				// read_abstract_interface is used because a Handle may arrive either as an object
				// reference or by value.
				Handle _result = (Handle) _stream.read_abstract_interface((handleClass != null ? handleClass : (handleClass = loadClass("javax.ejb.Handle"))));
				return _result;
			} catch (ApplicationException _exception) {
				_stream = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
				String _id = _stream.read_string();
				throw new UnexpectedException(_id);
			} catch (RemarshalException _exception) {
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			} finally {
				_releaseReply(_stream);
			}
		}
	}

	public String[] getLogTail(String logName, String option, int lineCount) throws RemoteException, AlraNoException {
		while (true) {
			if (Util.isLocal(this)) {
				ServantObject servantobject = _servant_preinvoke("getLogTail", (logWatcherInterfaceClass != null ? logWatcherInterfaceClass : (logWatcherInterfaceClass = loadClass("com.alvilin.server.ejb.logwatch.LogWatcherInterface"))));
				if (servantobject != null)
					try {
						// Only the returned array is copied; the two Strings and the int are
						// passed to the local servant as they are.
						String[] _result = (String[]) Util.copyObject(((LogWatcherInterface) servantobject.servant).getLogTail(logName, option, lineCount), _orb());
						return _result;
					} catch (Throwable t) {
						Throwable exception = (Throwable) Util.copyObject(t, _orb());
						try {
							throw exception;
						} catch (AlraNoException teamworksexception) {
							throw teamworksexception;
						} catch (Throwable ex) {
							throw Util.wrapException(ex);
						}
					} finally {
						_servant_postinvoke(servantobject);
					}
				continue;
			}
			org.omg.CORBA_2_3.portable.InputStream _stream = null;
			try {
				org.omg.CORBA_2_3.portable.OutputStream _output = (org.omg.CORBA_2_3.portable.OutputStream) _request("getLogTail", true);
				// Arguments are written in declaration order, logName, option, then lineCount as a
				// CORBA long (32 bits, like a Java int), and the server reads them back in that
				// same order.
				_output.write_value(logName, (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
				_output.write_value(option, (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
				_output.write_long(lineCount);
				_stream = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_output);
				String _result[] = (String[]) _stream.read_value((stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;"))));
				return _result;
			} catch (ApplicationException _exception) {
				_stream = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
				String _id = _stream.read_string();
				if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
					throw (AlraNoException) _stream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
				throw new UnexpectedException(_id);
			} catch (RemarshalException _exception) {
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			} finally {
				_releaseReply(_stream);
			}
		}
	}

	public void setEmptyLogMsg(String emptyLogMsg) throws RemoteException, AlraNoException {
		while (true) {
			if (Util.isLocal(this)) {
				ServantObject servantobject = _servant_preinvoke("setEmptyLogMsg", (logWatcherInterfaceClass != null ? logWatcherInterfaceClass : (logWatcherInterfaceClass = loadClass("com.alvilin.server.ejb.logwatch.LogWatcherInterface"))));
				if (servantobject != null)
					try {
						((LogWatcherInterface) servantobject.servant).setEmptyLogMsg(emptyLogMsg);
						// Void method, so there is no result to copy back to the caller.
						return;
					} catch (Throwable t) {
						Throwable exception = (Throwable) Util.copyObject(t, _orb());
						try {
							throw exception;
						} catch (AlraNoException teamworksexception) {
							throw teamworksexception;
						} catch (Throwable ex) {
							throw Util.wrapException(ex);
						}
					} finally {
						_servant_postinvoke(servantobject);
					}
				continue;
			}
			org.omg.CORBA_2_3.portable.InputStream _stream = null;
			try {
				org.omg.CORBA_2_3.portable.OutputStream _output = (org.omg.CORBA_2_3.portable.OutputStream) _request("setEmptyLogMsg", true);
				_output.write_value(emptyLogMsg, (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))));
				// The reply carries no result, so the returned stream is not kept, and only the
				// exception path assigns _stream.
				_invoke(_output);
				return;
			} catch (ApplicationException _exception) {
				_stream = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
				String _id = _stream.read_string();
				if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
					throw (AlraNoException) _stream.read_value((alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))));
				throw new UnexpectedException(_id);
			} catch (RemarshalException _exception) {
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			} finally {
				_releaseReply(_stream);
			}
		}
	}

	public Object getPrimaryKey() throws RemoteException {
		while (true) {
			if (Util.isLocal(this)) {
				ServantObject servantobject = _servant_preinvoke("_get_primaryKey", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
				if (servantobject != null)
					try {
						Object _result = Util.copyObject(((EJBObject) servantobject.servant).getPrimaryKey(), _orb());
						return _result;
					} catch (Throwable t) {
						Throwable exception = (Throwable) Util.copyObject(t, _orb());
						throw Util.wrapException(exception);
					} finally {
						_servant_postinvoke(servantobject);
					}
				continue;
			}
			org.omg.CORBA.portable.InputStream _stream = null;
			try {
				org.omg.CORBA.portable.OutputStream _output = _request("_get_primaryKey", true);
				_stream = _invoke(_output);
				// The primary key has no fixed type, so it travels as a CORBA any, and
				// Util.readAny rebuilds whatever Java object it holds.
				Object _result = Util.readAny(_stream);
				return _result;
			} catch (ApplicationException _exception) {
				_stream = _exception.getInputStream();
				String _id = _stream.read_string();
				throw new UnexpectedException(_id);
			} catch (RemarshalException _exception) {
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			} finally {
				_releaseReply(_stream);
			}
		}
	}

	public boolean isIdentical(EJBObject ejbObject) throws RemoteException {
		while (true) {
			if (Util.isLocal(this)) {
				ServantObject servantobject = _servant_preinvoke("isIdentical", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
				if (servantobject != null)
					try {
						// The argument is copied before the servant sees it, giving the same
						// by-value behaviour as a remote call.
						ejbObject = (EJBObject) Util.copyObject(ejbObject, _orb());
						boolean _result = ((EJBObject) servantobject.servant).isIdentical(ejbObject);
						return _result;
					} catch (Throwable t) {
						Throwable exception = (Throwable) Util.copyObject(t, _orb());
						throw Util.wrapException(exception);
					} finally {
						_servant_postinvoke(servantobject);
					}
				continue;
			}
			org.omg.CORBA.portable.InputStream _stream = null;
			try {
				org.omg.CORBA.portable.OutputStream _output = _request("isIdentical", true);
				// Util.writeRemoteObject writes the argument as an object reference rather than as
				// a serialized value.
				Util.writeRemoteObject(_output, ejbObject);
				_stream = _invoke(_output);
				// The answer comes back as a single CORBA boolean, with no value-type
				// unmarshalling needed.
				boolean _result = _stream.read_boolean();
				return _result;
			} catch (ApplicationException _exception) {
				_stream = _exception.getInputStream();
				String _id = _stream.read_string();
				throw new UnexpectedException(_id);
			} catch (RemarshalException _exception) {
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			} finally {
				_releaseReply(_stream);
			}
		}
	}

	public void remove() throws RemoteException, RemoveException {
		while (true) {
			if (Util.isLocal(this)) {
				ServantObject servantobject = _servant_preinvoke("remove", (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
				if (servantobject != null)
					try {
						((EJBObject) servantobject.servant).remove();
						return;
					} catch (Throwable t) {
						Throwable exception = (Throwable) Util.copyObject(t, _orb());
						try {
							throw exception;
						} catch (RemoveException removeexception) {
							throw removeexception;
						} catch (Throwable ex) {
							throw Util.wrapException(ex);
						}
					} finally {
						_servant_postinvoke(servantobject);
					}
				continue;
			}
			org.omg.CORBA_2_3.portable.InputStream _stream = null;
			try {
				org.omg.CORBA.portable.OutputStream _output = _request("remove", true);
				_invoke(_output);
				return;
			} catch (ApplicationException _exception) {
				_stream = (org.omg.CORBA_2_3.portable.InputStream) _exception.getInputStream();
				String _id = _stream.read_string();
				// This repository id is matched the same way the log methods match
				// AlraNoException, and the RemoveException is then read as a value from the rest
				// of the stream.
				if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
					throw (RemoveException) _stream.read_value((removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException"))));
				throw new UnexpectedException(_id);
			} catch (RemarshalException _exception) {
			} catch (SystemException _exception) {
				throw Util.mapSystemException(_exception);
			} finally {
				_releaseReply(_stream);
			}
		}
	}
}
