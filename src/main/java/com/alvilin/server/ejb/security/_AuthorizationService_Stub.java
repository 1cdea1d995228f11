/*
 * Client-side proxy for the AuthorizationService remote bean over RMI-IIOP, with two ways to make
 * each call. If the target object is in another ORB, the method marshals its arguments into a
 * CORBA request, sends it, and reads the result or a declared exception from the reply. If the
 * target is in the same ORB, the method calls the servant object directly. In that case it copies
 * the arguments, results and exceptions so callers keep pass-by-value behaviour. All methods share
 * lazily loaded static Class fields. A method starts over when the ORB asks for a remarshal or
 * when no local servant is found.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.security.TWPrincipal;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extending javax.rmi.CORBA.Stub supplies the ORB delegate operations used throughout (_request,
 * _invoke, _releaseReply, _servant_preinvoke, _servant_postinvoke, _orb). Implementing
 * AuthorizationService lets callers use this object as the bean interface itself.
 */
public class _AuthorizationService_Stub extends Stub
        implements AuthorizationService {

    /**
     * Repository IDs of the interfaces this reference supports: the service interface first, then
     * EJBObject. EJBObject owns getEJBHome, getHandle, getPrimaryKey, isIdentical and remove,
     * which this stub also forwards.
     */
    private static final String[] _type_ids = {
            "RMI:com.alvilin.server.ejb.security.AuthorizationService:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * The ORB consults this list when checking whether the reference supports a requested type,
     * for example while narrowing.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * The server's answer is returned as is. Either path can throw AlraNoException as itself; any
     * other failure reaches the caller as a RemoteException.
     */
    public boolean addPermission(ID aclEntry, TWPrincipal principal, TWPermission permission)
            throws RemoteException, AlraNoException {
        // Util.isLocal asks the stub's delegate whether the servant lives in this ORB. Only when
        // it does not is the call marshalled onto the wire.
        if( !Util.isLocal(this) ) {
            // Starts null so the finally block can release the reply even when no reply stream was
            // ever obtained.
            InputStream in = null;
            try {
                try {
                    // The true flag marks a request that expects a response. The operation name
                    // must match the name the server side dispatches on.
                    OutputStream out = ( OutputStream )_request( "addPermission", true );
                    // Passing the declared class lets the value stream encode the argument against
                    // its expected type. Arguments are written in order (aclEntry, principal,
                    // permission), and the server reads them in that same order.
                    out.write_value( aclEntry,
                            idClass != null ?
                                    idClass :
                                    ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
                    // write_value takes a Serializable, so a principal whose class is not
                    // Serializable fails here with a ClassCastException before anything is sent.
                    out.write_value( ( Serializable )principal,
                            principalClass != null ?
                                    principalClass :
                                    ( principalClass = loadClass( "com.alvilin.core.security.TWPrincipal" ) ) );
                    // The third and last argument. Its class field is filled on first use, like
                    // the others.
                    out.write_value( permission,
                            permissionClass != null ?
                                    permissionClass :
                                    ( permissionClass = loadClass( "com.alvilin.server.ejb.security.TWPermission" ) ) );
                    in = ( InputStream )_invoke( out );
                    // The reply body is a single boolean. It is read before the finally block
                    // releases the reply stream.
                    return in.read_boolean();
                } catch( ApplicationException e ) {
                    in = ( InputStream )e.getInputStream();
                    // in now points at the exception reply, so the finally block below releases
                    // this stream instead of a null one.
                    String name = in.read_string();
                    // A user exception arrives as its repository ID followed by the value. The
                    // Java-to-IDL mapping shortens the Exception suffix to Ex, so this ID stands
                    // for AlraNoException. Any other ID is not declared by this method and
                    // surfaces as UnexpectedException.
                    if( name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) ) {
                        // read_value rebuilds the exception object sent by the server, and it is
                        // rethrown under its declared checked type.
                        throw ( com.alvilin.core.AlraNoException )in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
                    }
                    // UnexpectedException is a RemoteException, so the caller receives it through
                    // the declared throws clause.
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    // A RemarshalException means the ORB wants the request sent again, for example
                    // after a location forward. The recursive call builds a fresh request from the
                    // same arguments, and each retry adds a stack frame.
                    return addPermission(aclEntry,principal, permission);
                } finally {
                    // Runs on success, on a thrown exception and after a retry alike, handing the
                    // reply stream back to the ORB.
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                // CORBA system exceptions are translated into RemoteException subclasses.
                // mapSystemException returns the mapped exception rather than throwing it, hence
                // the explicit throw.
                throw Util.mapSystemException( e );
            }
        } else {
            // Asks the ORB for the local servant, naming the interface it must implement. Every
            // non-null result is paired with the _servant_postinvoke in the finally block.
            ServantObject so = _servant_preinvoke("addPermission", authorizationServiceClass != null ? authorizationServiceClass : (authorizationServiceClass = loadClass("com.alvilin.server.ejb.security.AuthorizationService")));
            // no local servant available, so try the call again
            if( so == null ){
               return addPermission(aclEntry,principal, permission);
            }
            try {
                // copyObjects gives the servant its own copies, as marshalling would. Copying the
                // three arguments in one call keeps any object they share shared in the copies.
                Object args[] = Util.copyObjects(new Object[] { aclEntry, principal, permission }, _orb() );
                // The copies come back as Object, so each one is cast back to its parameter type
                // before the direct call.
                aclEntry = (ID)args[0];
                principal = (com.alvilin.core.security.TWPrincipal)args[1];
                permission = (com.alvilin.server.ejb.security.TWPermission)args[2];
                // The boolean result is a primitive, so unlike object results it needs no copy.
                return ( ( AuthorizationService )so.servant ).addPermission(aclEntry,principal, permission);
            } catch( Throwable t ) {
                // The exception is copied so the caller holds no object that the servant may still
                // reference.
                t = (Throwable)Util.copyObject(t, _orb() );
                // The one declared checked exception is rethrown unchanged after copying.
                if( t instanceof com.alvilin.core.AlraNoException ){
                    throw ( com.alvilin.core.AlraNoException )t;
                } else {
                    // Everything else, including runtime exceptions and errors, is turned into its
                    // client-side form by wrapException, which returns that exception rather than
                    // throwing it.
                    throw Util.wrapException( t );
                }
            } finally {
                // Releases the servant obtained by _servant_preinvoke whether the call returned or
                // threw.
                _servant_postinvoke( so );
            }
        }
    }

    /**
     * Same protocol as addPermission with the same three arguments in the same order; only the
     * operation name differs.
     */
    public boolean changePermission(ID aclEntry, TWPrincipal principal, TWPermission permission)
            throws RemoteException, AlraNoException {
        if( !Util.isLocal(this) ) {
            InputStream in = null;
            try {
                try {
                    // The operation name sent on the wire; a mismatch with the server side would
                    // make the request go to the wrong operation or fail.
                    OutputStream out = ( OutputStream )_request( "changePermission", true );
                    out.write_value( aclEntry, idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
                    out.write_value( ( Serializable )principal, principalClass != null ? principalClass : ( principalClass = loadClass( "com.alvilin.core.security.TWPrincipal" ) ) );
                    out.write_value( permission, permissionClass != null ? permissionClass : ( permissionClass = loadClass( "com.alvilin.server.ejb.security.TWPermission" ) ) );
                    in = ( InputStream )_invoke( out );
                    // A single boolean reply, read before the finally block releases the stream.
                    return in.read_boolean();
                } catch( ApplicationException e ) {
                    in = ( InputStream )e.getInputStream();
                    String name = in.read_string();
                    if( name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) ) {
                        throw ( com.alvilin.core.AlraNoException )in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
                    }
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    // Sends the whole request again with unchanged arguments when the ORB asks for
                    // a remarshal.
                    return changePermission( aclEntry, principal, permission );
                } finally {
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                throw Util.mapSystemException( e );
            }
        } else {
            ServantObject so = _servant_preinvoke("changePermission", authorizationServiceClass != null ? authorizationServiceClass : (authorizationServiceClass = loadClass("com.alvilin.server.ejb.security.AuthorizationService")));
            // The recursive call checks Util.isLocal again, so it can end up on the remote branch.
            if( so == null ){
                return changePermission(aclEntry,principal, permission);
            }
            try {
                // Copying both arguments together keeps pass-by-value behaviour and keeps any
                // shared references shared.
                Object args[] = Util.copyObjects( new Object[] { aclEntry, principal, permission }, _orb() );
                aclEntry = ( ID )args[0];
                principal = ( com.alvilin.core.security.TWPrincipal )args[1];
                permission = ( com.alvilin.server.ejb.security.TWPermission )args[2];
                return ( ( AuthorizationService )so.servant ).changePermission(aclEntry,principal,permission);
            } catch( Throwable t ) {
                t = (Throwable)Util.copyObject(t, _orb() );
                if( t instanceof com.alvilin.core.AlraNoException ){
                    throw ( com.alvilin.core.AlraNoException )t;
                } else {
                    throw Util.wrapException( t );
                }
            } finally {
                _servant_postinvoke( so );
            }
        }
    }

    /**
     * Takes no principal, so only two values go on the wire: aclEntry, then permission.
     */
    public boolean checkPermission(ID aclEntry, TWPermission permission)
            throws RemoteException, AlraNoException {
        if( !Util.isLocal(this) ) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = ( OutputStream )_request( "checkPermission", true );
                    out.write_value( aclEntry, idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
                    // The order here must match the server's read order for checkPermission.
                    out.write_value( permission, permissionClass != null ? permissionClass : ( permissionClass = loadClass( "com.alvilin.server.ejb.security.TWPermission" ) ) );
                    in = ( InputStream )_invoke( out );
                    return in.read_boolean();
                } catch( ApplicationException e ) {
                    in = ( InputStream )e.getInputStream();
                    String name = in.read_string();
                    if( name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) ) {
                        throw ( com.alvilin.core.AlraNoException )in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
                    }
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    // The retry passes the same two arguments and re-enters the Util.isLocal
                    // check.
                    return checkPermission( aclEntry, permission );
                } finally {
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                throw Util.mapSystemException( e );
            }
        } else {
            ServantObject so = _servant_preinvoke("checkPermission", authorizationServiceClass != null ? authorizationServiceClass : (authorizationServiceClass = loadClass("com.alvilin.server.ejb.security.AuthorizationService")));
            if( so == null ){
                return checkPermission(aclEntry, permission);
            }
            try {
                // Only two arguments are copied; the array indexes below follow this order.
                Object args[] = Util.copyObjects(new Object[] { aclEntry, permission }, _orb() );
                aclEntry = (ID)args[0];
                permission = (com.alvilin.server.ejb.security.TWPermission)args[1];
                return ( ( AuthorizationService )so.servant ).checkPermission(aclEntry, permission);
            } catch( Throwable t ) {
                t = (Throwable)Util.copyObject(t, _orb() );
                if( t instanceof com.alvilin.core.AlraNoException ) {
                    throw ( com.alvilin.core.AlraNoException )t;
                } else {
                    throw Util.wrapException( t );
                }
            } finally {
                _servant_postinvoke( so );
            }
        }
    }

    // Resolves a class by name for the cached class fields below
    static Class loadClass(String className) {
        try {
            // Class.forName resolves the name with this stub class's defining loader.
            return Class.forName( className );
        } catch( ClassNotFoundException e ) {
            // Turning the checked ClassNotFoundException into an Error lets the ternary
            // expressions at each call site use loadClass without a try block.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    /**
     * One of two overloads. Nothing is returned, so a normal reply carries no body.
     */
    public void deleteAllPermissions(ID aclEntry) throws RemoteException, AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                try {
                    // IDL has no overloading, so the operation name carries the parameter types:
                    // dots become underscores and the parts are joined with double underscores.
                    // This is what tells it apart from the two-argument overload's name.
                    OutputStream out = (OutputStream) _request("deleteAllPermissions__com_alvilin_client_persistence_common_ID", true);
                    out.write_value(aclEntry, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                    // The reply stream is not kept, so on success in stays null when the finally
                    // block runs.
                    _invoke(out);
                } catch (ApplicationException e) {
                    in = (InputStream) e.getInputStream();
                    String name = in.read_string();
                    if (name.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (com.alvilin.core.AlraNoException) in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(name);
                } catch (RemarshalException e) {
                    // With no result to return, the retry's outcome ends the method once the
                    // finally block has run.
                    deleteAllPermissions(aclEntry);
                } finally {
                    _releaseReply(in);
                }
            } catch (SystemException e) {
                throw Util.mapSystemException(e);
            }
        } else {
            ServantObject so = _servant_preinvoke("deleteAllPermissions__com_alvilin_client_persistence_common_ID", authorizationServiceClass != null ? authorizationServiceClass : (authorizationServiceClass = loadClass("com.alvilin.server.ejb.security.AuthorizationService")));
            if (so == null) {
                // The return after the retry stops the code from reaching the servant call with a
                // null ServantObject.
                deleteAllPermissions(aclEntry);
                return;
            }
            try {
                // With only one argument there is no sharing between arguments to preserve, so a
                // single copyObject is enough.
                aclEntry = (ID) Util.copyObject(aclEntry, _orb());
                ((AuthorizationService) so.servant).deleteAllPermissions(aclEntry);
                return;
            } catch (Throwable t) {
                t = (Throwable) Util.copyObject(t, _orb());
                if (t instanceof com.alvilin.core.AlraNoException) {
                    throw (com.alvilin.core.AlraNoException) t;
                } else {
                    throw Util.wrapException(t);
                }
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * The two-argument overload of deleteAllPermissions. It follows the same void-result pattern
     * with an added principal.
     */
    public void deleteAllPermissions(ID aclEntry, TWPrincipal principal)
            throws RemoteException, AlraNoException {
        if( !Util.isLocal(this) ) {
            InputStream in = null;
            try {
                try {
                    // The mangled name lists both parameter types, so the server can route it
                    // apart from the one-argument overload.
                    OutputStream out = ( OutputStream )_request( "deleteAllPermissions__com_alvilin_client_persistence_common_ID__com_alvilin_core_security_TWPrincipal", true );
                    out.write_value( aclEntry, idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
                    // The same Serializable cast as in the other principal-taking methods.
                    out.write_value( ( Serializable )principal, principalClass != null ? principalClass : ( principalClass = loadClass( "com.alvilin.core.security.TWPrincipal" ) ) );
                    _invoke( out );
                } catch( ApplicationException e ) {
                    in = ( InputStream )e.getInputStream();
                    String name = in.read_string();
                    if( name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) ) {
                        throw ( com.alvilin.core.AlraNoException )in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
                    }
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    // Retries through this same two-argument overload, never the one-argument one.
                    deleteAllPermissions(aclEntry, principal);
                } finally {
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                throw Util.mapSystemException( e );
            }
        } else {
            ServantObject so = _servant_preinvoke("deleteAllPermissions__com_alvilin_client_persistence_common_ID__com_alvilin_core_security_TWPrincipal", authorizationServiceClass != null ? authorizationServiceClass : (authorizationServiceClass = loadClass("com.alvilin.server.ejb.security.AuthorizationService")));
            if( so == null ){
                deleteAllPermissions(aclEntry,principal );
                return;
            }
            try {
                // Both arguments are copied in one call before the servant sees them.
                Object args[] = Util.copyObjects( new Object[] { aclEntry, principal }, _orb() );
                aclEntry = ( ID )args[0];
                principal = ( com.alvilin.core.security.TWPrincipal )args[1];
                ( ( AuthorizationService )so.servant ).deleteAllPermissions(aclEntry,principal);
                return;
            } catch( Throwable t ) {
                t = (Throwable)Util.copyObject(t, _orb() );
                if( t instanceof com.alvilin.core.AlraNoException ){
                    throw ( com.alvilin.core.AlraNoException )t;
                } else {
                    throw Util.wrapException( t );
                }
            } finally {
                _servant_postinvoke( so );
            }
        }
    }

    /**
     * Same three arguments and boolean reply as addPermission, under the deletePermission
     * operation name.
     */
    public boolean deletePermission(ID aclEntry, TWPrincipal principal, TWPermission permission)
            throws RemoteException, AlraNoException {
        if( !Util.isLocal(this) ) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = ( OutputStream )_request( "deletePermission", true );
                    out.write_value( aclEntry, idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
                    out.write_value( ( Serializable )principal, principalClass != null ? principalClass : ( principalClass = loadClass( "com.alvilin.core.security.TWPrincipal" ) ) );
                    out.write_value( permission, permissionClass != null ? permissionClass : ( permissionClass = loadClass( "com.alvilin.server.ejb.security.TWPermission" ) ) );
                    in = ( InputStream )_invoke( out );
                    // The boolean reply is read before the finally block releases the reply
                    // stream.
                    return in.read_boolean();
                } catch( ApplicationException e ) {
                    in = ( InputStream )e.getInputStream();
                    String name = in.read_string();
                    if( name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) ) {
                        throw ( com.alvilin.core.AlraNoException )in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
                    }
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    // Sends the request again when the ORB asks for a remarshal.
                    return deletePermission(aclEntry, principal, permission);
                } finally {
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                throw Util.mapSystemException( e );
            }
        } else {
            ServantObject so = _servant_preinvoke("deletePermission", authorizationServiceClass != null ? authorizationServiceClass : (authorizationServiceClass = loadClass("com.alvilin.server.ejb.security.AuthorizationService")));
            if( so == null ){
                return deletePermission(aclEntry,principal, permission);
            }
            try {
                // The three arguments are copied together, in wire order, before the direct
                // servant call.
                Object args[] = Util.copyObjects(new Object[] { aclEntry, principal, permission }, _orb() );
                aclEntry = (ID)args[0];
                principal = (com.alvilin.core.security.TWPrincipal)args[1];
                permission = (com.alvilin.server.ejb.security.TWPermission)args[2];
                return ( ( AuthorizationService )so.servant ).deletePermission(aclEntry, principal, permission);
            } catch( Throwable t ) {
                t = (Throwable)Util.copyObject(t, _orb() );
                if( t instanceof com.alvilin.core.AlraNoException ) {
                    throw ( com.alvilin.core.AlraNoException )t;
                } else {
                    throw Util.wrapException( t );
                }

            } finally {
                _servant_postinvoke( so );
            }
        }
    }

    /**
     * Unlike the permission methods, this one takes an object ID and returns a list.
     */
    public List getAclEntries(ID objectID) throws RemoteException, AlraNoException {
        if( !Util.isLocal(this) ) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = ( OutputStream )_request( "getAclEntries", true );
                    out.write_value( objectID, idClass != null ? idClass : ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
                    in = ( InputStream )_invoke( out );
                    // The list comes back as a value of declared type List. Its elements are
                    // whatever types the value stream carries, and the cast is unchecked.
                    return ( java.util.List )in.read_value( listClass != null ? listClass : ( listClass = loadClass( "java.util.List" ) ) );
                } catch( ApplicationException e ) {
                    in = ( InputStream )e.getInputStream();
                    String name = in.read_string();
                    if( name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) ) {
                        throw ( com.alvilin.core.AlraNoException )in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
                    }
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    return getAclEntries(objectID);
                } finally {
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                throw Util.mapSystemException( e );
            }
        } else {
            ServantObject so = _servant_preinvoke("getAclEntries", authorizationServiceClass != null ? authorizationServiceClass : (authorizationServiceClass = loadClass("com.alvilin.server.ejb.security.AuthorizationService")));
            if( so == null ){
                return getAclEntries(objectID);
            }
            try {
                // The argument is copied before the servant uses it.
                objectID = (ID)Util.copyObject(objectID, _orb() );
                // The result is copied as well, so the caller gets a list that does not share its
                // objects with the servant.
                return ( java.util.List )Util.copyObject( ( ( AuthorizationService )so.servant ).getAclEntries(objectID),_orb() );
            } catch( Throwable t ) {
                t = (Throwable)Util.copyObject(t, _orb() );
                if( t instanceof com.alvilin.core.AlraNoException ) {
                    throw ( com.alvilin.core.AlraNoException )t;
                } else {
                    throw Util.wrapException( t );
                }
            } finally {
                _servant_postinvoke( so );
            }
        }
    }

    /**
     * An EJBObject operation rather than an AuthorizationService one. Its wire name "_get_EJBHome"
     * is how the Java-to-IDL mapping names a read-only property accessor.
     */
    public EJBHome getEJBHome()
            throws RemoteException {
        if( !Util.isLocal(this) ) {
            // Plain portable streams are enough here, because only an object reference is read and
            // no value types are involved.
            org.omg.CORBA.portable.InputStream in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream out = _request( "_get_EJBHome", true );
                    in = _invoke( out );
                    // read_Object with a class argument reads a remote reference and returns a
                    // stub usable as an EJBHome.
                    return ( javax.ejb.EJBHome )in.read_Object( ejbHomeClass != null ? ejbHomeClass : ( ejbHomeClass = loadClass( "javax.ejb.EJBHome" ) ) );
                } catch( ApplicationException e ) {
                    in = e.getInputStream();
                    String name = in.read_string();
                    // No checked exception besides RemoteException is declared, so any user
                    // exception ID is reported as unexpected.
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    return getEJBHome();
                } finally {
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                throw Util.mapSystemException( e );
            }
        } else {
            // The expected type is EJBObject because the operation belongs to that interface, not
            // to AuthorizationService.
            ServantObject so = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if( so == null ){
                return getEJBHome();
            }
            try {
                // The home reference returned by the servant is passed through copyObject before
                // the caller gets it.
                return ( javax.ejb.EJBHome )Util.copyObject( ( ( EJBObject )so.servant ).getEJBHome(),_orb() );
            } catch( Throwable t ) {
                // No exception is declared here, so every throwable is copied and then wrapped.
                throw Util.wrapException( (Throwable)Util.copyObject(t, _orb() ) );
            } finally {
                _servant_postinvoke( so );
            }
        }
    }

    /**
     * Another EJBObject accessor, sent as "_get_handle".
     */
    public Handle getHandle()
            throws RemoteException {
        if( !Util.isLocal(this) ) {
            InputStream in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream out = _request( "_get_handle", true );
                    in = ( InputStream )_invoke( out );
                    // Handle is read as an abstract interface, which lets the reply carry either
                    // an object reference or a serialized value.
                    return ( Handle )in.read_abstract_interface( handleClass != null ? handleClass : ( handleClass = loadClass( "javax.ejb.Handle" ) ) );
                } catch( ApplicationException e ) {
                    in = ( InputStream )e.getInputStream();
                    String name = in.read_string();
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    return getHandle();
                } finally {
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                throw Util.mapSystemException( e );
            }
        } else {
            // Looked up against EJBObject, as for the other bean-object operations.
            ServantObject so = _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if( so == null ){
                return getHandle();
            }
            try {
                // The handle is copied so the caller does not share it with the servant.
                return ( javax.ejb.Handle )Util.copyObject( ( ( EJBObject )so.servant ).getHandle(),_orb() );
            } catch( Throwable t ) {
                throw Util.wrapException( (Throwable)Util.copyObject(t, _orb() ) );
            } finally {
                _servant_postinvoke( so );
            }
        }
    }

    /**
     * Returns the permissions of one ACL entry as a Set.
     */
    public Set getPermissions(ID aclEntry)
            throws RemoteException, AlraNoException {
        if( !Util.isLocal(this) ) {
            InputStream in = null;
            try {
                try {
                    OutputStream out = ( OutputStream )_request( "getPermissions", true );
                    out.write_value( aclEntry,
                            idClass != null ?
                                    idClass :
                                    ( idClass = loadClass( "com.alvilin.client.persistence.common.ID" ) ) );
                    in = ( InputStream )_invoke( out );
                    // Read as a value of declared type Set; the element types depend on what the
                    // server sent.
                    return ( java.util.Set )in.read_value( setClass != null ? setClass : ( setClass = loadClass( "java.util.Set" ) ) );
                } catch( ApplicationException e ) {
                    in = ( InputStream )e.getInputStream();
                    String name = in.read_string();
                    if( name.equals( "IDL:com/alvilin/core/AlraNoEx:1.0" ) ) {
                        throw ( com.alvilin.core.AlraNoException )in.read_value( alraNoExceptionClass != null ? alraNoExceptionClass : ( alraNoExceptionClass = loadClass( "com.alvilin.core.AlraNoException" ) ) );
                    }
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    // Re-sends the request with the same aclEntry.
                    return getPermissions(aclEntry);
                } finally {
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                throw Util.mapSystemException( e );
            }
        } else {
            ServantObject so = _servant_preinvoke("getPermissions", authorizationServiceClass != null ? authorizationServiceClass : (authorizationServiceClass = loadClass("com.alvilin.server.ejb.security.AuthorizationService")));
            if( so == null ){
                return getPermissions(aclEntry);
            }
            try {
                // The argument is copied first, then the returned set is copied too, so neither
                // side sees the other's objects.
                aclEntry = (ID)Util.copyObject(aclEntry, _orb() );
                return ( java.util.Set )Util.copyObject( ( ( AuthorizationService )so.servant ).getPermissions(aclEntry),_orb() );
            } catch( Throwable t ) {
                t = (Throwable)Util.copyObject(t, _orb() );
                if( t instanceof com.alvilin.core.AlraNoException ){
                    throw ( com.alvilin.core.AlraNoException )t;
                } else {
                    throw Util.wrapException( t );
                }
            } finally {
                _servant_postinvoke( so );
            }
        }
    }

    /**
     * The primary key's type is not fixed, so it is declared as Object.
     */
    public Object getPrimaryKey()
            throws RemoteException {
        if( !Util.isLocal(this) ) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream out = _request( "_get_primaryKey", true );
                    in = _invoke( out );
                    // An Object result travels as a CORBA any, and readAny unpacks it into a Java
                    // object.
                    return Util.readAny(in);
                } catch( ApplicationException e ) {
                    in = e.getInputStream();
                    String name = in.read_string();
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    return getPrimaryKey();
                } finally {
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                throw Util.mapSystemException( e );
            }
        } else {
            // EJBObject is the expected servant type here as well.
            ServantObject so = _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if( so == null ){
                return getPrimaryKey();
            }
            try {
                // The key is copied so the caller cannot change the servant's instance.
                return Util.copyObject(((EJBObject)so.servant).getPrimaryKey(),_orb() );
            } catch( Throwable t ) {
                throw Util.wrapException( (Throwable)Util.copyObject(t, _orb() ) );
            } finally {
                _servant_postinvoke( so );
            }
        }
    }

    /**
     * Compares this bean object with another one; the other object is sent as a reference.
     */
    public boolean isIdentical(EJBObject param)
            throws RemoteException {
        if( !Util.isLocal(this) ) {
            org.omg.CORBA.portable.InputStream in =  null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream out = _request( "isIdentical", true );
                    // writeRemoteObject writes param as an object reference, not as a copied
                    // value.
                    Util.writeRemoteObject(out , param);
                    in = _invoke( out );
                    return in.read_boolean();
                } catch( ApplicationException e ) {
                    in = e.getInputStream();
                    String name = in.read_string();
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    // A remarshal retry resends the same reference.
                    return isIdentical(param);
                } finally {
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                throw Util.mapSystemException( e );
            }
        } else {
            ServantObject so = _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if( so == null ){
                return isIdentical(param);
            }
            try {
                // The parameter goes through copyObject before it reaches the local servant.
                param = (EJBObject)Util.copyObject( param,_orb() );
                return ( ( EJBObject )so.servant ).isIdentical(param);
            } catch( Throwable t ) {
                throw Util.wrapException( (Throwable)Util.copyObject(t, _orb() ) );
            } finally {
                _servant_postinvoke( so );
            }
        }
    }

    /**
     * Declares RemoveException in addition to RemoteException, and both paths rethrow it as is.
     */
    public void remove()
            throws RemoteException, RemoveException {
        if( !Util.isLocal(this) ) {
            InputStream in =  null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream out = _request( "remove", true );
                    _invoke( out );
                } catch( ApplicationException e ) {
                    in = ( InputStream )e.getInputStream();
                    String name = in.read_string();
                    // RemoveException is the only user exception declared here, so it is the only
                    // ID turned back into a checked exception.
                    if( name.equals( "IDL:javax/ejb/RemoveEx:1.0" ) )
                        throw ( javax.ejb.RemoveException )in.read_value( removeExceptionClass != null ? removeExceptionClass : ( removeExceptionClass = loadClass( "javax.ejb.RemoveException" ) ) );
                    throw new UnexpectedException( name );
                } catch( RemarshalException e ) {
                    // Retries removal with a fresh request when the ORB asks for a remarshal.
                    remove();
                } finally {
                    _releaseReply( in );
                }
            } catch( SystemException e ) {
                throw Util.mapSystemException( e );
            }
        } else {
            // The expected servant type is EJBObject because remove belongs to that interface.
            ServantObject so = _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if( so == null ){
                // The return after the retry keeps the code from calling methods on a null
                // ServantObject.
                remove();
                return;
            }
            try {
                ( ( EJBObject )so.servant ).remove();
            } catch( Throwable t ) {
               // The exception is copied before it is checked, so the caller never holds the
               // servant's own instance.
               t = (Throwable)Util.copyObject(t, _orb() );
                // The declared RemoveException passes through; everything else is wrapped.
                if( t instanceof javax.ejb.RemoveException ){
                    throw ( javax.ejb.RemoveException )t;
                } else {
                    throw Util.wrapException( t );
                }
            } finally {
                _servant_postinvoke( so );
            }
        }
    }

    // Lazily resolved classes used for marshalling and servant lookup
    static Class handleClass;
    /**
     * Each field starts null and is set by the first method that needs it. The ternary at each use
     * skips loadClass once the field is set; idClass is used by every service method's remote
     * branch.
     */
    static Class idClass;
    /**
     * Used only by getAclEntries to read its reply.
     */
    static Class listClass;
    /**
     * The expected servant type for the five EJBObject operations.
     */
    static Class ejbObjectClass;
    /**
     * Used by every method that sends a principal.
     */
    static Class principalClass;
    /**
     * Used only by getEJBHome to read the returned reference.
     */
    static Class ejbHomeClass;
    /**
     * Used in every service method's exception branch to read the declared exception value.
     */
    static Class alraNoExceptionClass;
    /**
     * Used by the methods that send a permission.
     */
    static Class permissionClass;
    /**
     * Used only by remove to read its declared exception.
     */
    static Class removeExceptionClass;
    /**
     * The expected servant type for every AuthorizationService operation on the local path.
     */
    static Class authorizationServiceClass;
    /**
     * Used only by getPermissions to read its reply.
     */
    static Class setClass;
}
