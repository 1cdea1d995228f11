package com.alvilin.server.ejb.runtime;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

// Stub that forwards runtime services calls over CORBA, or straight to a local servant when one is available.
public class _RuntimeServices_Stub extends Stub implements RuntimeServices {

	/**
	 * Each of these Class fields stays null until first use, when the conditional expressions in
	 * the methods fill it in. Later calls then reuse the cached value.
	 */
	static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
	static Class class$com$alvilin$core$AlraNoException;
	static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
	static Class class$com$alvilin$client$persistence$common$ID;
	static Class class$com$alvilin$client$persistence$common$Reference;

	@Override
	public boolean isUCAFavoriteEnabled(ID pui, ID porcid) throws RemoteException, AlraNoException {
		try {
			for (;;) {
				// Locality is checked again on every pass through the loop, so a retry can take a
				// different path than the pass before it.
				if (!Util.isLocal(this)) {
					InputStream _is = null;
					try {
						// The true argument asks for a reply. The arguments must be written in the
						// same order the server reads them, which here is pui and then porcid.
						OutputStream _os  = (OutputStream) _request ("isUCAFavoriteEnabled", true);
						_os.write_value(pui, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						_os.write_value(porcid, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						_is = (InputStream) _invoke (_os);
						// The result has to be read here, because the finally block releases the
						// reply stream.
						boolean result = _is.read_boolean();
						return result;
					} catch (ApplicationException _ax) {
						// The reply stream begins with the repository id of the thrown exception.
						// Only the AlraNoException id is turned back into that type; any other
						// id becomes an UnexpectedException.
						_is = (InputStream) _ax.getInputStream ();
						String _id = _is.read_string ();
						if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) _is.read_value (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$ ("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException (_id);
					} catch (RemarshalException _rm) {
						// The request has to be marshalled again, so the loop sends it once more
						// from the start.
						continue;
					} catch (SystemException _sx) {
						// CORBA system errors reach the caller as a RemoteException.
						throw Util.mapSystemException(_sx);
					} finally {
						// _is is still null when the failure happened before any reply arrived.
						_releaseReply (_is);
					}
				}
				// This is null when the servant cannot be used in-process. The loop then goes
				// around again.
				ServantObject _so = _servant_preinvoke("isUCAFavoriteEnabled", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
				if (_so != null) {
					try {
						// The arguments are copied so the servant never sees or changes the
						// caller's objects. Copying them in one call keeps any references they
						// share with each other shared.
						Object _args[] = Util.copyObjects(new java.lang.Object[] { pui, porcid }, _orb ());
						ID puiCopy = (com.alvilin.client.persistence.common.ID) _args[0];
						ID porcidCopy = (com.alvilin.client.persistence.common.ID) _args[1];
						return ((RuntimeServices) _so.servant).isUCAFavoriteEnabled(puiCopy, porcidCopy);
					} catch (Throwable _ex) {
						// The exception is copied as well, so the caller gets its own copy and not
						// the servant's object. Only AlraNoException is thrown as declared;
						// everything else goes through Util.wrapException.
						Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
						if (_exCopy instanceof com.alvilin.core.AlraNoException)
							throw (com.alvilin.core.AlraNoException) _exCopy;
						throw Util.wrapException(_exCopy);
					} finally {
						// Every successful preinvoke is paired with this postinvoke, even when the
						// servant throws.
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (Throwable undeclared$) {
			// Every throwable that leaves the loop passes through rethrow$.
			throw rethrow$(undeclared$);
		}
	}

	@Override
	public boolean isWebServiceFavoriteEnabled(ID pui, ID porcid) throws RemoteException, AlraNoException {
		try {
			for (;;) {
				if (!Util.isLocal(this)) {
					InputStream _is = null;
					try {
						// The remote call and its retries work the same way as in
						// isUCAFavoriteEnabled.
						OutputStream _os  = (OutputStream) _request ("isWebServiceFavoriteEnabled", true);
						_os.write_value(pui, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						_os.write_value(porcid, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						_is = (InputStream) _invoke (_os);
						boolean result = _is.read_boolean();
						return result;
					} catch (ApplicationException _ax) {
						_is = (InputStream) _ax.getInputStream ();
						String _id = _is.read_string ();
						if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) _is.read_value (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$ ("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException (_id);
					} catch (RemarshalException _rm) {
						continue;
					} catch (SystemException _sx) {
						throw Util.mapSystemException(_sx);
					} finally {
						_releaseReply (_is);
					}
				}
				ServantObject _so = _servant_preinvoke("isWebServiceFavoriteEnabled", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
				if (_so != null) {
					try {
						// The servant gets copies of the arguments, the same as in
						// isUCAFavoriteEnabled.
						java.lang.Object _args[] = Util.copyObjects(new java.lang.Object[] { pui, porcid }, _orb ());
						ID puiCopy = (com.alvilin.client.persistence.common.ID) _args[0];
						ID porcidCopy = (com.alvilin.client.persistence.common.ID) _args[1];
						return ((RuntimeServices) _so.servant).isWebServiceFavoriteEnabled(puiCopy, porcidCopy);
					} catch (Throwable _ex) {
						Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
						if (_exCopy instanceof com.alvilin.core.AlraNoException)
							throw (com.alvilin.core.AlraNoException) _exCopy;
						throw Util.wrapException(_exCopy);
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	@Override
	public boolean itemIsExposedToUser(Reference task, ID idOrRef, VersioningContext versioningContext) throws RemoteException, AlraNoException {
		try {
			for (;;) {
				if (!Util.isLocal(this)) {
					InputStream _is = null;
					try {
						OutputStream _os  = (OutputStream) _request ("itemIsExposedToUser", true);
						// The task, idOrRef and versioningContext values must be written in the
						// order the server reads them. The task is sent under the Reference type,
						// not ID.
						_os.write_value(task, class$com$alvilin$client$persistence$common$Reference != null ? class$com$alvilin$client$persistence$common$Reference : (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")));
						_os.write_value(idOrRef, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
						_os.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
						_is = (InputStream) _invoke (_os);
						boolean result = _is.read_boolean();
						return result;
					} catch (ApplicationException _ax) {
						_is = (InputStream) _ax.getInputStream ();
						String _id = _is.read_string ();
						if (_id.equals ("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) _is.read_value (class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$ ("com.alvilin.core.AlraNoException")));
						throw new UnexpectedException (_id);
					} catch (RemarshalException _rm) {
						continue;
					} catch (SystemException _sx) {
						throw Util.mapSystemException(_sx);
					} finally {
						_releaseReply (_is);
					}
				}
				ServantObject _so = _servant_preinvoke("itemIsExposedToUser", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
				if (_so != null) {
					try {
						// All three arguments are copied together, so references they share stay
						// shared in the copies.
						java.lang.Object _args[] = Util.copyObjects(new java.lang.Object[] { task, idOrRef, versioningContext }, _orb ());
						Reference taskCopy = (com.alvilin.client.persistence.common.Reference) _args[0];
						ID idOrRefCopy = (com.alvilin.client.persistence.common.ID) _args[1];
						VersioningContext versioningContextCopy = (com.alvilin.client.persistence.common.versioning.VersioningContext) _args[2];
						return ((RuntimeServices) _so.servant).itemIsExposedToUser(taskCopy, idOrRefCopy, versioningContextCopy);
					} catch (Throwable _ex) {
						Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
						if (_exCopy instanceof com.alvilin.core.AlraNoException)
							throw (com.alvilin.core.AlraNoException) _exCopy;
						throw Util.wrapException(_exCopy);
					} finally {
						_servant_postinvoke(_so);
					}
				}
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

}
