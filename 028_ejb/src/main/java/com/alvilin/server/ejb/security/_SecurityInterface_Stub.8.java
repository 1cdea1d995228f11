package com.alvilin.server.ejb.security;
import com.alvilin.core.UserPreference;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

// IIOP stub for SecurityInterface: each call goes either to a co-located servant
// or over the wire to the remote object, and the reply or exception is mapped back.
public class _SecurityInterface_Stub extends javax.rmi.CORBA.Stub implements SecurityInterface
{
    /**
     * These Class fields are filled on first use through class$ and reused afterwards, so each
     * name is looked up at most once per field while it stays set.
     */
    static Class class$com$alvilin$core$UserPreference;

	static Class class$com$alvilin$core$AlraNoException;

	static Class class$com$alvilin$server$ejb$security$SecurityInterface;

	static Class class$java$util$List;

	public List listAllUsers () throws
                java.rmi.RemoteException,
                com.alvilin.core.AlraNoException
	{
		try {
		while(true){
			if (Util.isLocal(this))
			{
				ServantObject _so = _servant_preinvoke ("listAllUsers", (class$com$alvilin$server$ejb$security$SecurityInterface != null) ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
				// A null servant means the local call can't go ahead now, so the loop starts over
				// and checks isLocal again. It may then take the remote path.
				if (_so == null)
				   continue;
				List _result;
				try {
					_result = ((com.alvilin.server.ejb.security.SecurityInterface)_so.servant).listAllUsers ();
					// The result is copied through the ORB to keep pass-by-value semantics, so the
					// caller and the servant never share the returned list.
					return (List) Util.copyObject (_result, _orb());				
				} catch (Throwable ex) {
					// The exception is copied for the same reason. Only AlraNoException is
					// declared and rethrown as is; anything else goes through Util.wrapException.
					Throwable exCopy = (Throwable)Util.copyObject (ex, _orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException) {
						throw (com.alvilin.core.AlraNoException)exCopy;
					}
					throw Util.wrapException (exCopy);
				}				finally {
					// This is paired with _servant_preinvoke and runs on every exit, including
					// thrown exceptions.
					_servant_postinvoke (_so);
				}
			}
			InputStream _is = null;
			try {
				// The true flag asks for a response. With it, the call waits for the reply stream
				// it reads the list from.
				_is = (InputStream)_invoke (_request ( "listAllUsers", true ));
		        List _ret;
	            _ret = (List)_is.read_value ((class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
				return _ret;
			} catch (ApplicationException _ax) {
					try {
						_is = (InputStream)_ax.getInputStream ();
			            String _id = _is.read_string ();
						// The reply names the exception by repository id. Only this id is read
						// back as a AlraNoException. Any other id becomes an
						// UnexpectedException carrying that id.
						if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (com.alvilin.core.AlraNoException)_is.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(_id);
					} catch (SystemException _ex) {
						// A system error while decoding the exception reply is mapped like one
						// raised by the call itself.
						throw Util.mapSystemException (_ex);
					}
			} catch (RemarshalException _rx) {
				// A RemarshalException means the request has to be sent again. The loop builds a
				// fresh request, and the finally block releases the old reply first.
				continue;
			} catch (SystemException _sx) {
				throw Util.mapSystemException (_sx);
			}
			finally {
				// This runs on return, on failure and before each retry, so no reply stream
				// outlives its attempt.
				_releaseReply (_is);
			}
		}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public List listAssumeUsers (UserPreference preference) throws
                java.rmi.RemoteException,
                com.alvilin.core.AlraNoException
	{
		try {
		while(true){
			if (Util.isLocal(this))
			{
				ServantObject _so = _servant_preinvoke ("listAssumeUsers", (class$com$alvilin$server$ejb$security$SecurityInterface != null) ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
				// This retries the same way as in listAllUsers. The copy below is made only once a
				// servant is in hand.
				if (_so == null)
				   continue;
				List _result;
				try {
					// The argument is copied before the servant sees it, so changes made by the
					// servant do not reach the caller's object, as on the remote path.
					UserPreference preferenceCopy =
						(UserPreference)Util.copyObject (preference, _orb());
					_result = ((com.alvilin.server.ejb.security.SecurityInterface)_so.servant).listAssumeUsers (preferenceCopy);
					return (List) Util.copyObject (_result, _orb());				
				} catch (Throwable ex) {
					Throwable exCopy = (Throwable)Util.copyObject (ex, _orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException) {
						throw (com.alvilin.core.AlraNoException)exCopy;
					}
					throw Util.wrapException (exCopy);
				}				finally {
					_servant_postinvoke (_so);
				}
			}
			InputStream _is = null;
			try {
				OutputStream _os = (OutputStream) _request ( "listAssumeUsers", true );
			    // The preference is marshalled as a value of its declared class. It is written
			    // before _invoke, which sends the request.
			    _os.write_value(preference, (class$com$alvilin$core$UserPreference != null) ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
				_is = (InputStream)_invoke (_os);
		        List _ret;
	            _ret = (List)_is.read_value ((class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
				return _ret;
			} catch (ApplicationException _ax) {
					try {
						_is = (InputStream)_ax.getInputStream ();
			            String _id = _is.read_string ();
						if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (com.alvilin.core.AlraNoException)_is.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(_id);
					} catch (SystemException _ex) {
						throw Util.mapSystemException (_ex);
					}
			} catch (RemarshalException _rx) {
				// This resends the request with the preference marshalled again.
				continue;
			} catch (SystemException _sx) {
				throw Util.mapSystemException (_sx);
			}
			finally {
				_releaseReply (_is);
			}
		}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public List listCurrentUserGroupMemberships (UserPreference preference) throws
                java.rmi.RemoteException,
                com.alvilin.core.AlraNoException
	{
		try {
		while(true){
			if (Util.isLocal(this))
			{
				ServantObject _so = _servant_preinvoke ("listCurrentUserGroupMemberships", (class$com$alvilin$server$ejb$security$SecurityInterface != null) ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
				// This retries the same way as in listAllUsers. The argument and result are copied
				// as in listAssumeUsers.
				if (_so == null)
				   continue;
				List _result;
				try {
					UserPreference preferenceCopy =
						(UserPreference)Util.copyObject (preference, _orb());
					_result = ((com.alvilin.server.ejb.security.SecurityInterface)_so.servant).listCurrentUserGroupMemberships (preferenceCopy);
					return (List) Util.copyObject (_result, _orb());				
				} catch (Throwable ex) {
					Throwable exCopy = (Throwable)Util.copyObject (ex, _orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException) {
						throw (com.alvilin.core.AlraNoException)exCopy;
					}
					throw Util.wrapException (exCopy);
				}				finally {
					_servant_postinvoke (_so);
				}
			}
			InputStream _is = null;
			try {
				OutputStream _os = (OutputStream) _request ( "listCurrentUserGroupMemberships", true );
			    _os.write_value(preference, (class$com$alvilin$core$UserPreference != null) ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
				_is = (InputStream)_invoke (_os);
		        List _ret;
	            _ret = (List)_is.read_value ((class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
				return _ret;
			} catch (ApplicationException _ax) {
					try {
						_is = (InputStream)_ax.getInputStream ();
			            String _id = _is.read_string ();
						if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (com.alvilin.core.AlraNoException)_is.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(_id);
					} catch (SystemException _ex) {
						throw Util.mapSystemException (_ex);
					}
			} catch (RemarshalException _rx) {
				// This resends the request with the preference marshalled again.
				continue;
			} catch (SystemException _sx) {
				throw Util.mapSystemException (_sx);
			}
			finally {
				_releaseReply (_is);
			}
		}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public List listCurrentUserSecurityGroupMemberships (UserPreference preference) throws
                java.rmi.RemoteException,
                com.alvilin.core.AlraNoException
	{
		try {
		while(true){
			if (Util.isLocal(this))
			{
				ServantObject _so = _servant_preinvoke ("listCurrentUserSecurityGroupMemberships", (class$com$alvilin$server$ejb$security$SecurityInterface != null) ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")));
				// This retries the same way as in listAllUsers. The argument and result are copied
				// as in listAssumeUsers.
				if (_so == null)
				   continue;
				List _result;
				try {
					UserPreference preferenceCopy =
						(UserPreference)Util.copyObject (preference, _orb());
					_result = ((com.alvilin.server.ejb.security.SecurityInterface)_so.servant).listCurrentUserSecurityGroupMemberships (preferenceCopy);
					return (List) Util.copyObject (_result, _orb());				
				} catch (Throwable ex) {
					Throwable exCopy = (Throwable)Util.copyObject (ex, _orb());
					if (exCopy instanceof com.alvilin.core.AlraNoException) {
						throw (com.alvilin.core.AlraNoException)exCopy;
					}
					throw Util.wrapException (exCopy);
				}				finally {
					_servant_postinvoke (_so);
				}
			}
			InputStream _is = null;
			try {
				OutputStream _os = (OutputStream) _request ( "listCurrentUserSecurityGroupMemberships", true );
			    _os.write_value(preference, (class$com$alvilin$core$UserPreference != null) ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")));
				_is = (InputStream)_invoke (_os);
		        List _ret;
	            _ret = (List)_is.read_value ((class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
				return _ret;
			} catch (ApplicationException _ax) {
					try {
						_is = (InputStream)_ax.getInputStream ();
			            String _id = _is.read_string ();
						if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
							throw (com.alvilin.core.AlraNoException)_is.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException(_id);
					} catch (SystemException _ex) {
						throw Util.mapSystemException (_ex);
					}
			} catch (RemarshalException _rx) {
				// This resends the request with the preference marshalled again.
				continue;
			} catch (SystemException _sx) {
				throw Util.mapSystemException (_sx);
			}
			finally {
				_releaseReply (_is);
			}
		}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

}
