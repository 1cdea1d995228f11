/*
 * Client-side CORBA stub for the CommonServicesHome remote home interface: each method either
 * dispatches straight to a co-located servant or marshals an IIOP request and reads the reply. On
 * the local path, _servant_preinvoke obtains the servant and Util.copyObject copies arguments,
 * results and exceptions so callers keep pass-by-value behaviour; _servant_postinvoke always
 * follows in a finally block. On the remote path, _request opens the call, arguments are written,
 * _invoke sends it, and _releaseReply frees the reply stream in finally. Class objects needed for
 * lookup and unmarshalling are cached in static fields on first use. Reply exceptions are
 * recognised by repository id string.
 */
package com.alvilin.server.ejb.commonservices;

import javax.ejb.EJBHome;

public class _CommonServicesHome_Stub extends javax.rmi.CORBA.Stub implements CommonServicesHome {
    
    /**
     * Repository ids the ORB reads through _ids() to learn which interfaces this stub supports,
     * the home interface first, then EJBHome.
     */
    private final static String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.commonservices.CommonServicesHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000"
    };

    /**
     * Hands out the shared static array itself, so callers must not modify it.
     */
    public String[] _ids() { return _type_ids; }

        // Lazily resolved classes used for marshalling and servant lookup
        static java.lang.Class removeExceptionClass;
        /**
         * These caches are neither volatile nor synchronized, so two threads on first use may both
         * run classForName; each just stores the result of the same lookup.
         */
        static java.lang.Class ejbHomeClass;
        static java.lang.Class ejbMetaDataClass;
        static java.lang.Class homeHandleClass;
        static java.lang.Class commonServicesClass;
        static java.lang.Class createExceptionClass;
        static java.lang.Class commonServicesHomeClass;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the inline
	 * ternary lookups below need no throws clause; a missing class surfaces as an unchecked
	 * failure at call time.
	 */
	static java.lang.Class classForName(String className) {
			java.lang.Class result = null;
			try {
				result = java.lang.Class.forName(className);		
			}
			catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}

			return result;
				
	}

	public CommonServices create() throws java.rmi.RemoteException, javax.ejb.CreateException {
	
		// When the ORB reports the target as living in this process, the call skips marshalling
		// and goes to the servant directly.
		if (javax.rmi.CORBA.Util.isLocal(this)) {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("create", commonServicesHomeClass != null ? commonServicesHomeClass : (commonServicesHomeClass = classForName("com.alvilin.server.ejb.commonservices.CommonServicesHome")));
			
			// A null ServantObject means the ORB declined local dispatch for this call; calling
			// create again re-runs the isLocal check and may take the remote path.
			if (_so == null) return create();
			
			try {
				// The returned reference is copied through the ORB so the caller sees the same
				// semantics as a remote call instead of sharing the servant's object.
				return (CommonServices)javax.rmi.CORBA.Util.copyObject(((CommonServicesHome) _so.servant).create(), _orb());
			}
			catch (java.lang.Throwable ex) {
				// The exception is copied as well; a declared CreateException is rethrown as is,
				// anything else goes through wrapException to become a RemoteException or an
				// unchecked exception.
				java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
				
				if (exCopy instanceof javax.ejb.CreateException)
				throw (javax.ejb.CreateException)exCopy;
				else throw javax.rmi.CORBA.Util.wrapException(exCopy);
			}
			finally {
				// Pairs with the successful preinvoke above; the null case returned before the
				// try, so no postinvoke runs for it.
				_servant_postinvoke(_so);
			}
		}

		// Starts null so the finally block can release it whether or not a reply stream was ever
		// obtained.
		org.omg.CORBA_2_3.portable.InputStream _in = null;
		
		try {
			// The second argument asks for a response, since create returns a value.
			org.omg.CORBA.portable.OutputStream _out = _request("create", true);
			_in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
			// read_Object with the interface class narrows the incoming object reference to
			// CommonServices.
			CommonServices ret = (CommonServices) _in.read_Object(commonServicesClass != null ? commonServicesClass : (commonServicesClass = classForName("com.alvilin.server.ejb.commonservices.CommonServices")));
			return ret;
		} catch (org.omg.CORBA.portable.ApplicationException ex) {
			// An ApplicationException carries a user exception whose repository id is read first
			// to pick the Java type.
			_in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
			String _id = _in.read_string();
			// Only the CreateException id is matched; any other id becomes UnexpectedException
			// carrying that id.
			if (_id.equals("IDL:javax/ejb/CreateEx:1.0"))
				throw (javax.ejb.CreateException)_in.read_value((createExceptionClass != null ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException"))));
			else throw new java.rmi.UnexpectedException(_id);
		} catch (org.omg.CORBA.portable.RemarshalException _ex) {
			// RemarshalException asks the stub to resend, so the whole call is retried from the
			// start.
			return create();
		} catch (org.omg.CORBA.SystemException ex) {
			// CORBA system exceptions are mapped to their RemoteException equivalents for RMI
			// callers.
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		} finally {
			_releaseReply(_in);
		}
	}

	public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
	
		if (javax.rmi.CORBA.Util.isLocal(this)) {
			// The servant type checked is EJBHome because getEJBMetaData is declared there, not on
			// the home interface.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_EJBMetaData", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
			
			if (_so == null) return getEJBMetaData();
			
			try {
				return (javax.ejb.EJBMetaData)javax.rmi.CORBA.Util.copyObject(((EJBHome) _so.servant).getEJBMetaData(), _orb());
			}
			catch (java.lang.Throwable ex) {
				java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
				throw javax.rmi.CORBA.Util.wrapException(exCopy);
			}
			finally {
				_servant_postinvoke(_so);
			}
		}

		org.omg.CORBA_2_3.portable.InputStream _in = null;
		
		try {
			org.omg.CORBA.portable.OutputStream _out = _request("_get_EJBMetaData", true);
			_in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
			// Metadata travels by value, unlike create's result, which is an object reference.
			javax.ejb.EJBMetaData ret = (javax.ejb.EJBMetaData) _in.read_value(ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));
			return ret;
		} catch (org.omg.CORBA.portable.ApplicationException ex) {
			_in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
			String _id = _in.read_string();
				// No application exception is declared here, so every user exception id becomes
				// UnexpectedException.
				throw new java.rmi.UnexpectedException(_id);
			} catch (org.omg.CORBA.portable.RemarshalException _ex) {
			return getEJBMetaData();
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		} finally {
			_releaseReply(_in);
		}
	}

	public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
	
		if (javax.rmi.CORBA.Util.isLocal(this)) {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("_get_homeHandle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
			
			if (_so == null) return getHomeHandle();
			
			try {
				return (javax.ejb.HomeHandle)javax.rmi.CORBA.Util.copyObject(((EJBHome) _so.servant).getHomeHandle(), _orb());
			}
			catch (java.lang.Throwable ex) {
				java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
				throw javax.rmi.CORBA.Util.wrapException(exCopy);
			}
			finally {
				_servant_postinvoke(_so);
			}
		}

		org.omg.CORBA_2_3.portable.InputStream _in = null;
		
		try {
			org.omg.CORBA.portable.OutputStream _out = _request("_get_homeHandle", true);
			_in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
			// HomeHandle is an abstract interface, so it is read with read_abstract_interface,
			// which accepts either a reference or a value.
			javax.ejb.HomeHandle ret = (javax.ejb.HomeHandle) _in.read_abstract_interface(homeHandleClass != null ? homeHandleClass : (homeHandleClass = classForName("javax.ejb.HomeHandle")));
			return ret;
		} catch (org.omg.CORBA.portable.ApplicationException ex) {
			_in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
			String _id = _in.read_string();
				throw new java.rmi.UnexpectedException(_id);
			} catch (org.omg.CORBA.portable.RemarshalException _ex) {
			return getHomeHandle();
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		} finally {
			_releaseReply(_in);
		}
	}

	public void remove(Object arg0) throws java.rmi.RemoteException,javax.ejb.RemoveException {
	
		if (javax.rmi.CORBA.Util.isLocal(this)) {
			// The operation name carries the parameter type because remove is overloaded; each
			// overload maps to its own operation.
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("remove__java_lang_Object", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
			
			if (_so == null) {
			remove(arg0); return;
			}
			try {
				// The argument is copied before the servant sees it, so the servant cannot alter
				// the caller's object.
				Object arg0_copy = javax.rmi.CORBA.Util.copyObject(arg0, _orb());
				((EJBHome) _so.servant).remove(arg0_copy);
				return;
			}
			catch (java.lang.Throwable ex) {
				java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
				if (exCopy instanceof javax.ejb.RemoveException)
					throw (javax.ejb.RemoveException)exCopy;
				else throw javax.rmi.CORBA.Util.wrapException(exCopy);
			}
			finally {
				_servant_postinvoke(_so);
			}
		}

		org.omg.CORBA_2_3.portable.InputStream _in = null;
		
		try {
			org.omg.CORBA.portable.OutputStream _out = _request("remove__java_lang_Object", true);

			// The parameter is declared Object, so writeAny sends its type information along with
			// the value.
			javax.rmi.CORBA.Util.writeAny(_out,arg0);
			
			// Nothing is read back for a void call, so _in stays null and the finally block
			// releases nothing.
			_invoke(_out);
	
		} catch (org.omg.CORBA.portable.ApplicationException ex) {
				_in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
				String _id = _in.read_string();
				if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
					throw (javax.ejb.RemoveException)_in.read_value((removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException"))));
				else throw new java.rmi.UnexpectedException(_id);
			} catch (org.omg.CORBA.portable.RemarshalException _ex) {
				// Retries with the same argument after a remarshal request.
				remove(arg0); return;
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		} finally {
			_releaseReply(_in);
		}
	}

	public void remove(javax.ejb.Handle arg0) throws java.rmi.RemoteException,javax.ejb.RemoveException {
	
		if (javax.rmi.CORBA.Util.isLocal(this)) {
			org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("remove__javax_ejb_Handle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
			
			if (_so == null) {
			remove(arg0); return;
			}
			try {
				javax.ejb.Handle arg0_copy = (javax.ejb.Handle) javax.rmi.CORBA.Util.copyObject(arg0, _orb());
				((EJBHome) _so.servant).remove(arg0_copy);
				return;
			}
			catch (java.lang.Throwable ex) {
				java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
				if (exCopy instanceof javax.ejb.RemoveException)
					throw (javax.ejb.RemoveException)exCopy;
				else throw javax.rmi.CORBA.Util.wrapException(exCopy);
			}
			finally {
				_servant_postinvoke(_so);
			}
		}

		org.omg.CORBA_2_3.portable.InputStream _in = null;
		
		try {
			org.omg.CORBA.portable.OutputStream _out = _request("remove__javax_ejb_Handle", true);

			// Handle is written as an abstract interface, either as a reference or by value.
			javax.rmi.CORBA.Util.writeAbstractObject(_out,arg0);
			
			_invoke(_out);
	
		} catch (org.omg.CORBA.portable.ApplicationException ex) {
				_in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
				String _id = _in.read_string();
				if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
					throw (javax.ejb.RemoveException)_in.read_value((removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException"))));
				else throw new java.rmi.UnexpectedException(_id);
			} catch (org.omg.CORBA.portable.RemarshalException _ex) {
				// Retries with the same handle after a remarshal request.
				remove(arg0); return;
		} catch (org.omg.CORBA.SystemException ex) {
			throw javax.rmi.CORBA.Util.mapSystemException(ex);
		} finally {
			_releaseReply(_in);
		}
	}
	
}
