/*
 * Client-side CORBA proxy for the APIServicesHome interface: every method first asks Util.isLocal
 * whether the target object lives in this ORB. If it does not, the method marshals a request,
 * sends it with _invoke and unmarshals the reply. If it does, the method calls the servant
 * directly and passes arguments, results and exceptions through Util.copyObject. Remote
 * application exceptions are recognised by their repository id string: a declared CreateException
 * or RemoveException is rethrown as itself and any other id becomes an UnexpectedException. The
 * static Class fields are filled by loadClass the first time they are needed and are then shared
 * by every instance.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

public class _APIServicesHome_Stub extends Stub 
                            implements APIServicesHome
{
    /**
     * Repository ids returned by _ids(), with the bean's own home interface first and EJBHome
     * second, so the ORB can check this reference against either type.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.tracking.APIServicesHome:0000000000000000", 
        "RMI:javax.ejb.EJBHome:0000000000000000"
    };
    
    
    /**
     * Left null until a method first needs the class; each use site loads it through loadClass and
     * stores it in the same expression.
     */
    static Class removeExceptionClass;
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    static Class apiServicesInterfaceClass;
    static Class createExceptionClass;
    static Class apiServicesHomeClass;
    
    
    
    
    /**
     * Hands out the shared static array itself, so callers must not modify it.
     */
    public String[] _ids ()
    {
        return _type_ids;
    }
    
    /**
     * Resolves a class by name with Class.forName. The checked ClassNotFoundException becomes a
     * NoClassDefFoundError, which lets the lazy-cache ternaries call this method inside
     * expressions with no throws clause.
     */
    static Class loadClass (String cls)
    {
    	try {
    		return Class.forName (cls);
        } catch( ClassNotFoundException e ) {
        	throw new NoClassDefFoundError ( e.getMessage() );
    	}
    } 
    
    
    
    
//--APIServicesHome--
    public com.alvilin.server.ejb.tracking.APIServicesInterface create() throws RemoteException, CreateException
    {
        // A false result takes the marshalling path; a true result calls the servant directly in
        // the else branch.
        if( !Util.isLocal( this ) ) {
            InputStream  in  = null;
            try {
                // The operation name must match the name the servant side dispatches on, and true
                // asks the ORB to wait for a reply.
                org.omg.CORBA.portable.OutputStream  out = _request( "create", true );
                in = (InputStream) _invoke( out );
                
                // Reading the reference with the expected interface class returns an object that
                // can be cast directly to APIServicesInterface.
                return (com.alvilin.server.ejb.tracking.APIServicesInterface) in.read_Object(
                    apiServicesInterfaceClass != null
                        ? apiServicesInterfaceClass
                        : ( apiServicesInterfaceClass = loadClass("com.alvilin.server.ejb.tracking.APIServicesInterface") ));
            } catch ( ApplicationException ex ) {
                // The exception's stream starts with the repository id of the thrown exception, so
                // that id is read before anything else.
                try {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    // Only CreateException is declared for create. Any other id is reported as an
                    // UnexpectedException whose message is that id.
                    if ( id.equals("IDL:javax/ejb/CreateEx:1.0") )
                        throw (CreateException) in.read_value((
                            createExceptionClass != null
                                ? createExceptionClass
                                : (createExceptionClass = loadClass("javax.ejb.CreateException")) )
                        );
                    else
                        throw new UnexpectedException(id);
                } catch ( SystemException exsys ) {
                    // A CORBA system failure while decoding the exception is turned into the
                    // matching RemoteException.
                    throw Util.mapSystemException( exsys );
                }
            } catch ( RemarshalException e ) {
                // The ORB asks for the call to be sent again. Calling create() again builds a
                // fresh request and checks isLocal again.
                return create();	
            } catch ( SystemException exsys ) {
                throw Util.mapSystemException( exsys );
            } finally {
                // Runs on every exit path and releases whichever reply stream was last assigned,
                // including the exception stream read above.
                _releaseReply( in );
            }
        } else {
            // Passing the expected interface class lets the ORB confirm the servant's type. A null
            // result means the direct call cannot be made.
            ServantObject so = _servant_preinvoke( "create", apiServicesHomeClass != null ? apiServicesHomeClass : ( apiServicesHomeClass = loadClass("com.alvilin.server.ejb.tracking.APIServicesHome")) );
            // Falls back by calling the method again, which runs the isLocal check again and may
            // take the remote path.
            if( so == null )
               return create(  );
            try {
                com.alvilin.server.ejb.tracking.APIServicesInterface r = ((APIServicesHome)so.servant).create(  );
                // The bean reference is copied before it is returned, so the caller does not hold
                // the servant's own object.
                return (com.alvilin.server.ejb.tracking.APIServicesInterface)Util.copyObject( r, _orb() );
            } catch ( Throwable ex ) {
                // The exception is copied first. A copied CreateException is rethrown as the
                // declared type; any other throwable is wrapped by Util.wrapException.
                Throwable exCopy = (Throwable)Util.copyObject( ex, _orb() );
                if ( exCopy instanceof CreateException )
                	throw (CreateException)exCopy;
                else
                	throw Util.wrapException( exCopy );
            } finally {
				// Pairs with the successful _servant_preinvoke above and runs even when the
				// servant throws.
				_servant_postinvoke(so);
			}
        }
    }
//--EJBHome--
    public javax.ejb.EJBMetaData getEJBMetaData() throws RemoteException
    {
        // The same local-or-remote split as create, but EJBMetaData is sent as a serializable
        // value instead of an object reference.
        if( !Util.isLocal( this ) ) {
            InputStream  in  = null;
            try {
                // The operation name has the _get_ attribute-getter form instead of the Java
                // method name.
                org.omg.CORBA.portable.OutputStream  out = _request( "_get_EJBMetaData", true );
                in = (InputStream) _invoke( out );
                
                // read_value rebuilds the serialized metadata object with the given class.
                return (javax.ejb.EJBMetaData) in.read_value((
                    ejbMetaDataClass != null 
                        ? ejbMetaDataClass
                        : ( ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")) ) );
            } catch ( ApplicationException ex ) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    // This method declares no application exceptions, so any repository id becomes
                    // an UnexpectedException.
                    throw new UnexpectedException(id);
                } catch ( SystemException exsys ) {
                    throw Util.mapSystemException( exsys );
                }
            } catch ( RemarshalException e ) {
                return getEJBMetaData();	
            } catch ( SystemException exsys ) {
                throw Util.mapSystemException( exsys );
            } finally {
                _releaseReply( in );
            }
        } else {
            // The servant is checked against EJBHome, the interface that declares getEJBMetaData.
            ServantObject so = _servant_preinvoke( "_get_EJBMetaData", ejbHomeClass != null ? ejbHomeClass : ( ejbHomeClass = loadClass("javax.ejb.EJBHome")) );
            if( so == null )
               return getEJBMetaData(  );
            try {
                javax.ejb.EJBMetaData r = ((EJBHome)so.servant).getEJBMetaData(  );
                return (javax.ejb.EJBMetaData)Util.copyObject( r, _orb() );
            } catch ( Throwable ex ) {
                // The exception is copied and then always wrapped, since no checked exception
                // besides RemoteException is declared.
                ex = (Throwable)Util.copyObject( ex, _orb() );
                throw Util.wrapException( ex );
            } finally {
				_servant_postinvoke(so);
			}
        }
    }
    public javax.ejb.HomeHandle getHomeHandle() throws RemoteException
    {
        if( !Util.isLocal( this ) ) {
            InputStream  in  = null;
            try {
                // The operation name for the home handle uses the same attribute-getter form as
                // _get_EJBMetaData.
                org.omg.CORBA.portable.OutputStream  out = _request( "_get_homeHandle", true );
                in = (InputStream) _invoke( out );
                
                // read_abstract_interface is used because a HomeHandle may arrive either as an
                // object reference or as a value.
                return (javax.ejb.HomeHandle) in.read_abstract_interface((
                    homeHandleClass != null
                        ? homeHandleClass
                        : ( homeHandleClass = loadClass("javax.ejb.HomeHandle")) ) );
            } catch ( ApplicationException ex ) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    throw new UnexpectedException(id);
                } catch ( SystemException exsys ) {
                    throw Util.mapSystemException( exsys );
                }
            } catch ( RemarshalException e ) {
                return getHomeHandle();	
            } catch ( SystemException exsys ) {
                throw Util.mapSystemException( exsys );
            } finally {
                _releaseReply( in );
            }
        } else {
            ServantObject so = _servant_preinvoke( "_get_homeHandle", ejbHomeClass != null ? ejbHomeClass : ( ejbHomeClass = loadClass("javax.ejb.EJBHome")) );
            if( so == null )
               return getHomeHandle(  );
            try {
                javax.ejb.HomeHandle r = ((EJBHome)so.servant).getHomeHandle(  );
                return (javax.ejb.HomeHandle)Util.copyObject( r, _orb() );
            } catch ( Throwable ex ) {
                ex = (Throwable)Util.copyObject( ex, _orb() );
                throw Util.wrapException( ex );
            } finally {
				_servant_postinvoke(so);
			}
        }
    }
    /**
     * The overloaded remove methods get distinct operation names built from their parameter types,
     * so the server can tell them apart.
     */
    public void remove(java.lang.Object arg0) throws RemoteException, RemoveException
    {
        if( !Util.isLocal( this ) ) {
            InputStream  in  = null;
            try {
                org.omg.CORBA.portable.OutputStream  out = _request( "remove__java_lang_Object", true );
                // The parameter is declared as Object, so writeAny writes the value together with
                // its runtime type.
                Util.writeAny( out, arg0 );
                // The method returns void, so nothing is read from the reply after a normal
                // return.
                _invoke( out );return;
            } catch ( ApplicationException ex ) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    // RemoveException is the only application exception recognised here; any other
                    // id becomes an UnexpectedException.
                    if ( id.equals("IDL:javax/ejb/RemoveEx:1.0") )
                        throw (RemoveException) in.read_value((
                            removeExceptionClass != null
                                ? removeExceptionClass
                                : (removeExceptionClass = loadClass("javax.ejb.RemoveException")) )
                        );
                    else
                        throw new UnexpectedException(id);
                } catch ( SystemException exsys ) {
                    throw Util.mapSystemException( exsys );
                }
            } catch ( RemarshalException e ) {
                // Resends through a fresh call to the same overload, then returns because there is
                // no result.
                remove( arg0 ); return;	
            } catch ( SystemException exsys ) {
                throw Util.mapSystemException( exsys );
            } finally {
                _releaseReply( in );
            }
        } else {
            ServantObject so = _servant_preinvoke( "remove__java_lang_Object", ejbHomeClass != null ? ejbHomeClass : ( ejbHomeClass = loadClass("javax.ejb.EJBHome")) );
            // A null servant falls back to calling remove again, which runs the isLocal check
            // again.
            if( so == null )
               {
                   remove( arg0 );return;
               }
            try {
                // The argument is copied before the servant sees it, so the servant cannot change
                // the caller's object.
                java.lang.Object copy_arg0 = Util.copyObject(arg0, _orb() );
                ((EJBHome)so.servant).remove( copy_arg0 ); return;
            } catch ( Throwable ex ) {
                Throwable exCopy = (Throwable)Util.copyObject( ex, _orb() );
                if ( exCopy instanceof RemoveException )
                	throw (RemoveException)exCopy;
                else
                	throw Util.wrapException( exCopy );
            } finally {
				_servant_postinvoke(so);
			}
        }
    }
    public void remove(javax.ejb.Handle arg0) throws RemoteException, RemoveException
    {
        if( !Util.isLocal( this ) ) {
            InputStream  in  = null;
            try {
                org.omg.CORBA.portable.OutputStream  out = _request( "remove__javax_ejb_Handle", true );
                // A Handle is written as an abstract interface so either a reference or a value
                // can be sent.
                Util.writeAbstractObject( out, arg0 );
                _invoke( out );return;
            } catch ( ApplicationException ex ) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String id = in.read_string();
                    if ( id.equals("IDL:javax/ejb/RemoveEx:1.0") )
                        throw (RemoveException) in.read_value((
                            removeExceptionClass != null
                                ? removeExceptionClass
                                : (removeExceptionClass = loadClass("javax.ejb.RemoveException")) )
                        );
                    else
                        throw new UnexpectedException(id);
                } catch ( SystemException exsys ) {
                    throw Util.mapSystemException( exsys );
                }
            } catch ( RemarshalException e ) {
                remove( arg0 ); return;	
            } catch ( SystemException exsys ) {
                throw Util.mapSystemException( exsys );
            } finally {
                _releaseReply( in );
            }
        } else {
            ServantObject so = _servant_preinvoke( "remove__javax_ejb_Handle", ejbHomeClass != null ? ejbHomeClass : ( ejbHomeClass = loadClass("javax.ejb.EJBHome")) );
            if( so == null )
               {
                   remove( arg0 );return;
               }
            try {
                // The copied argument is cast back to Handle so the remove(Handle) overload on the
                // servant is chosen.
                javax.ejb.Handle copy_arg0 = (javax.ejb.Handle)Util.copyObject(arg0, _orb() );
                ((EJBHome)so.servant).remove( copy_arg0 ); return;
            } catch ( Throwable ex ) {
                // Same rule as the other remove: a copied RemoveException keeps its type and
                // anything else is wrapped.
                Throwable exCopy = (Throwable)Util.copyObject( ex, _orb() );
                if ( exCopy instanceof RemoveException )
                	throw (RemoveException)exCopy;
                else
                	throw Util.wrapException( exCopy );
            } finally {
				_servant_postinvoke(so);
			}
        }
    }
}
