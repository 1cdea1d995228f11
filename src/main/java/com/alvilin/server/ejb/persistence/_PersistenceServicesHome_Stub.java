/*
 * Acts as the client-side proxy for the PersistenceServicesHome remote home, turning each home
 * method into either a CORBA IIOP request or a direct call on a servant in the same ORB. Each
 * method first asks Util.isLocal whether the target lives locally; if not, it writes arguments to
 * a request stream, invokes it, and reads the result or a typed user exception from the reply. If
 * local, it brackets a direct servant call with _servant_preinvoke and _servant_postinvoke,
 * copying arguments, results and exceptions through Util.copyObject to keep pass-by-value
 * semantics. The static Class fields are shared, lazily filled caches used by the methods for
 * unmarshalling and local dispatch.
 */
package com.alvilin.server.ejb.persistence;

import javax.ejb.EJBHome;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

/**
 * Extends javax.rmi.CORBA.Stub, so the ORB delegate set on this stub supplies _request, _invoke,
 * _releaseReply, _orb and the servant pre/post-invoke calls used below.
 */
public class _PersistenceServicesHome_Stub extends Stub implements PersistenceServicesHome {

	/**
	 * Returns the repository IDs this stub claims to support, most-derived first; the ORB consults
	 * this list for type checks such as _is_a and narrowing.
	 */
	public String[] _ids() { return _type_ids; }
	/**
	 * The RMI: prefix marks Java-to-IDL repository IDs, and the second entry lets the stub also
	 * answer as a plain EJBHome.
	 */
	private static final String[] _type_ids = {
		"RMI:com.alvilin.server.ejb.persistence.PersistenceServicesHome:0000000000000000", 
		"RMI:javax.ejb.EJBHome:0000000000000000"
	};

    /***************************************************************
    *                        Home Interface
    *               (from com.alvilin.server.ejb.persistence.PersistenceServicesHome)
    **************************************************************/
    public PersistenceServices create()
    throws
                                        java.rmi.RemoteException, 
                                        javax.ejb.CreateException 
    {
        // Remote path: the target is in another ORB or process, so the call is marshalled over
        // IIOP.
        if( !Util.isLocal(this) ) {
            // Declared outside the inner try so the finally block can release whichever reply
            // stream, normal or exception, was obtained; it stays null if _invoke fails before a
            // reply arrives.
            org.omg.CORBA_2_3.portable.InputStream _is = null;
            try {
                try {
                    // Opens a request for the operation "create"; true means a response is
                    // expected, making this a two-way call.
                    org.omg.CORBA.portable.OutputStream _os =
                        _request( "create", true );
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke( _os );
                    // The reply carries an object reference, which read_Object narrows to
                    // PersistenceServices using the class cached in persistenceServicesClass.
                    return (com.alvilin.server.ejb.persistence.PersistenceServices)_is.read_Object(
                        	((persistenceServicesClass != null) ? persistenceServicesClass : (persistenceServicesClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServices"))) );
                } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                    // An ApplicationException means the server threw a declared user exception,
                    // and its stream begins with that exception's repository ID.
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _ax.getInputStream();
                    String _id = _is.read_string();
                    // Under the Java-to-IDL mapping the CreateException ID ends in "Ex" instead of
                    // "Exception"; this is the only declared user exception, so any other ID
                    // becomes an UnexpectedException.
                    if( _id.equals( "IDL:javax/ejb/CreateEx:1.0" ) ) {
                        throw (javax.ejb.CreateException)_is.read_value((createExceptionClass != null) ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException")));
                    } else {
                        throw new java.rmi.UnexpectedException( _id );
                    }
                } catch( org.omg.CORBA.portable.RemarshalException _rx ) {
                    // RemarshalException tells the stub to resend the request, for example after a
                    // location forward; calling create again rebuilds the request from scratch.
                    return create( ); // Recursive call to retry the invocation
                } finally {
                    _releaseReply( _is );
                }
            } catch( org.omg.CORBA.SystemException _sx ) {
                // CORBA system exceptions such as COMM_FAILURE are translated to the matching
                // java.rmi.RemoteException subclass, keeping the declared RMI contract.
                throw Util.mapSystemException( _sx );
            }
        } else {
            // Local path: asks the delegate for the servant, checking it against
            // PersistenceServicesHome, the interface that declares create.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "create", 
		((persistenceServicesHomeClass != null) ? persistenceServicesHomeClass : (persistenceServicesHomeClass = loadClass("com.alvilin.server.ejb.persistence.PersistenceServicesHome"))) );            
            // A null ServantObject means the servant cannot be used locally right now; the
            // recursive call re-evaluates isLocal and may take the remote path instead.
            if( _so == null ) {
                return create( ); // Recursive call to retry the invocation
            }
            try {
                PersistenceServicesHome _servant = ( PersistenceServicesHome ) _so.servant;
                // The returned reference is copied through the ORB so the caller gets the same
                // form a remote call would yield.
                return (com.alvilin.server.ejb.persistence.PersistenceServices)Util.copyObject(_servant.create(), _orb()) ;
            } catch( java.lang.Throwable _ex ) {
                // Exceptions are copied too, so the caller never shares the servant's exception
                // object; a CreateException passes through typed, and anything else is converted
                // by Util.wrapException to its client-side form.
                java.lang.Throwable _exCopy = (java.lang.Throwable)Util.copyObject( _ex, _orb() );
                if( _exCopy instanceof javax.ejb.CreateException ) {
                    throw (javax.ejb.CreateException) _exCopy;
                } else {
                    throw Util.wrapException( _exCopy );
                }
            } finally {
                // Runs whenever the try was entered, releasing the servant even when the call
                // threw.
                _servant_postinvoke( _so );
            } // end of try
        } // end of if
    }
    public javax.ejb.EJBMetaData getEJBMetaData()
    throws
                                        java.rmi.RemoteException 
    {
        if( !Util.isLocal(this) ) {
            org.omg.CORBA_2_3.portable.InputStream _is = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _os =
                        _request( "_get_EJBMetaData", true );
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke( _os );
                    // EJBMetaData travels as a value type, so read_value rebuilds a copy rather
                    // than returning a reference.
                    return (javax.ejb.EJBMetaData)_is.read_value(
                        	((ejbMetaDataClass != null) ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData"))) );
                } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _ax.getInputStream();
                    String _id = _is.read_string();
                    // getEJBMetaData declares no user exceptions, so any ID in the reply is
                    // reported as unexpected.
                    throw new java.rmi.UnexpectedException( _id );
                } catch( org.omg.CORBA.portable.RemarshalException _rx ) {
                    return getEJBMetaData( ); // Recursive call to retry the invocation
                } finally {
                    _releaseReply( _is );
                }
            } catch( org.omg.CORBA.SystemException _sx ) {
                throw Util.mapSystemException( _sx );
            }
        } else {
            // The servant check uses EJBHome because getEJBMetaData is declared there rather than
            // in PersistenceServicesHome.
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_EJBMetaData", 
		((ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))) );            
            if( _so == null ) {
                return getEJBMetaData( ); // Recursive call to retry the invocation
            }
            try {
                EJBHome _servant = ( EJBHome ) _so.servant;
                return (javax.ejb.EJBMetaData)Util.copyObject(_servant.getEJBMetaData(), _orb()) ;
            } catch( java.lang.Throwable _ex ) {
                java.lang.Throwable _exCopy = (java.lang.Throwable)Util.copyObject( _ex, _orb() );
                throw Util.wrapException( _exCopy );
            } finally {
                _servant_postinvoke( _so );
            } // end of try
        } // end of if
    }
    public javax.ejb.HomeHandle getHomeHandle()
    throws
                                        java.rmi.RemoteException 
    {
        if( !Util.isLocal(this) ) {
            org.omg.CORBA_2_3.portable.InputStream _is = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _os =
                        _request( "_get_homeHandle", true );
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _invoke( _os );
                    // HomeHandle is read as an abstract interface, whose encoding can carry either
                    // an object reference or a value.
                    return (javax.ejb.HomeHandle)_is.read_abstract_interface(
                        	((homeHandleClass != null) ? homeHandleClass : (homeHandleClass = loadClass("javax.ejb.HomeHandle"))) );
                } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _ax.getInputStream();
                    String _id = _is.read_string();
                    throw new java.rmi.UnexpectedException( _id );
                } catch( org.omg.CORBA.portable.RemarshalException _rx ) {
                    return getHomeHandle( ); // Recursive call to retry the invocation
                } finally {
                    _releaseReply( _is );
                }
            } catch( org.omg.CORBA.SystemException _sx ) {
                throw Util.mapSystemException( _sx );
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "_get_homeHandle", 
		((ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))) );            
            if( _so == null ) {
                return getHomeHandle( ); // Recursive call to retry the invocation
            }
            try {
                EJBHome _servant = ( EJBHome ) _so.servant;
                return (javax.ejb.HomeHandle)Util.copyObject(_servant.getHomeHandle(), _orb()) ;
            } catch( java.lang.Throwable _ex ) {
                java.lang.Throwable _exCopy = (java.lang.Throwable)Util.copyObject( _ex, _orb() );
                throw Util.wrapException( _exCopy );
            } finally {
                _servant_postinvoke( _so );
            } // end of try
        } // end of if
    }
    public void remove(java.lang.Object pk)
    throws
                                        java.rmi.RemoteException, 
                                        javax.ejb.RemoveException 
    {
        if( !Util.isLocal(this) ) {
            org.omg.CORBA_2_3.portable.InputStream _is = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _os =
                        _request( "remove__java_lang_Object", true );
                    // The primary key's static type is Object, so it is written as a CORBA any
                    // carrying its own type information.
                    Util.writeAny( _os, pk );
                    // The method is void, so the reply stream is not read; only exceptions from
                    // _invoke matter.
                    _invoke( _os );
                } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _ax.getInputStream();
                    String _id = _is.read_string();
                    if( _id.equals( "IDL:javax/ejb/RemoveEx:1.0" ) ) {
                        throw (javax.ejb.RemoveException)_is.read_value((removeExceptionClass != null) ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    } else {
                        throw new java.rmi.UnexpectedException( _id );
                    }
                } catch( org.omg.CORBA.portable.RemarshalException _rx ) {
                    // The retry decides the outcome; when it returns, control passes through
                    // finally and this call ends normally.
                    remove( pk ); // Recursive call to retry the invocation
                } finally {
                    _releaseReply( _is );
                }
            } catch( org.omg.CORBA.SystemException _sx ) {
                throw Util.mapSystemException( _sx );
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "remove__java_lang_Object", 
		((ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))) );            
            if( _so == null ) {
                remove( pk ); // Recursive call to retry the invocation
                // Returning here keeps the original call from running the servant code below with
                // a null ServantObject.
                return;
            }
            try {
                EJBHome _servant = ( EJBHome ) _so.servant;
                // The key is copied before the call so the servant cannot alter the caller's
                // object, matching remote pass-by-value.
                Object _pkCopy = Util.copyObject( pk, _orb() );
                _servant.remove( _pkCopy ) ;
            } catch( java.lang.Throwable _ex ) {
                java.lang.Throwable _exCopy = (java.lang.Throwable)Util.copyObject( _ex, _orb() );
                if( _exCopy instanceof javax.ejb.RemoveException ) {
                    throw (javax.ejb.RemoveException) _exCopy;
                } else {
                    throw Util.wrapException( _exCopy );
                }
            } finally {
                _servant_postinvoke( _so );
            } // end of try
        } // end of if
    }
    public void remove(javax.ejb.Handle handle)
    throws
                                        java.rmi.RemoteException, 
                                        javax.ejb.RemoveException 
    {
        if( !Util.isLocal(this) ) {
            org.omg.CORBA_2_3.portable.InputStream _is = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream _os =
                        _request( "remove__javax_ejb_Handle", true );
                    // The Handle is written as an abstract object, so it travels as a reference or
                    // a value depending on its runtime type.
                    Util.writeAbstractObject( _os, handle );
                    _invoke( _os );
                } catch( org.omg.CORBA.portable.ApplicationException _ax ) {
                    _is = (org.omg.CORBA_2_3.portable.InputStream) _ax.getInputStream();
                    String _id = _is.read_string();
                    if( _id.equals( "IDL:javax/ejb/RemoveEx:1.0" ) ) {
                        throw (javax.ejb.RemoveException)_is.read_value((removeExceptionClass != null) ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    } else {
                        throw new java.rmi.UnexpectedException( _id );
                    }
                } catch( org.omg.CORBA.portable.RemarshalException _rx ) {
                    remove( handle ); // Recursive call to retry the invocation
                } finally {
                    _releaseReply( _is );
                }
            } catch( org.omg.CORBA.SystemException _sx ) {
                throw Util.mapSystemException( _sx );
            }
        } else {
            org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke( "remove__javax_ejb_Handle", 
		((ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))) );            
            if( _so == null ) {
                remove( handle ); // Recursive call to retry the invocation
                return;
            }
            try {
                EJBHome _servant = ( EJBHome ) _so.servant;
                // As in remove(Object), the servant works on its own copy of the handle.
                javax.ejb.Handle _handleCopy = (javax.ejb.Handle)Util.copyObject( handle, _orb() );
                _servant.remove( _handleCopy ) ;
            } catch( java.lang.Throwable _ex ) {
                java.lang.Throwable _exCopy = (java.lang.Throwable)Util.copyObject( _ex, _orb() );
                if( _exCopy instanceof javax.ejb.RemoveException ) {
                    throw (javax.ejb.RemoveException) _exCopy;
                } else {
                    throw Util.wrapException( _exCopy );
                }
            } finally {
                _servant_postinvoke( _so );
            } // end of try
        } // end of if
    }

    // Lazily resolved classes used for marshalling and local dispatch
    static Class removeExceptionClass = null;
    /**
     * Each cache starts null and is filled on first use; concurrent first calls may each run
     * loadClass, and each gets the class Class.forName resolves for that name.
     */
    static Class ejbHomeClass = null;
    static Class  ejbMetaDataClass = null;
    static Class  homeHandleClass = null;
    static Class  persistenceServicesClass = null;
    static Class  createExceptionClass = null;
    static Class  persistenceServicesHomeClass = null;

    /**
     * Resolves a class by name through Class.forName, which uses the class loader that defined
     * this stub class.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so the stub
            // methods need not declare it.
            throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
