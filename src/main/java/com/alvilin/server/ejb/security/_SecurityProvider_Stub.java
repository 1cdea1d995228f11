/*
 * Client-side proxy for the SecurityProvider remote bean over RMI-IIOP, where every business
 * method and every EJBObject method follows one pattern. When Util.isLocal says the target is not
 * in this process, the method opens a request named after the operation, marshals its arguments,
 * invokes, and reads the reply. Otherwise it gets the servant from _servant_preinvoke, calls it
 * directly and copies arguments and results with Util.copyObject, so caller and bean do not share
 * mutable objects. The static Class fields are shared lazy caches that loadClass fills on first
 * use. Exception replies carry a repository id: declared exceptions are rebuilt, other ids become
 * UnexpectedException, and CORBA system exceptions are mapped to RemoteException.
 */
package com.alvilin.server.ejb.security;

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
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Inherits from javax.rmi.CORBA.Stub the delegate-backed _request, _invoke, _releaseReply,
 * _servant_preinvoke, _servant_postinvoke and _orb that every method uses; the class keeps no
 * per-instance fields of its own, so all connection state lives in the delegate.
 */
public class _SecurityProvider_Stub extends Stub implements SecurityProvider
{
    /**
     * Repository ids this stub reports to the ORB, most derived interface first and then
     * EJBObject, so a reference narrowed to either type is accepted.
     */
    private static final String[] _type_ids = {"RMI:com.alvilin.server.ejb.security.SecurityProvider:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"};
    
    /**
     * Returns the static array itself rather than a copy, so a caller that writes into it changes
     * the ids seen by every instance of this stub.
     */
    public String[] _ids()
    {
        return _type_ids;
    }
    
    /**
     * Lazily filled Class caches, shared by all instances and all methods; each use site tests for
     * null and assigns the result of loadClass. Access is unsynchronized, so two threads may both
     * load a class, and both get the same Class from Class.forName under this class's loader.
     */
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class providerUserClass;
    static Class alraNoExceptionClass;
    static Class securityProviderClass;
    static Class idClass;
    static Class stringClass;
    static Class listClass;
    
    /**
     * Resolves a class by fully qualified name with Class.forName, which uses the loader that
     * loaded this stub. A missing class becomes NoClassDefFoundError, an unchecked Error, so the
     * callers need no checked handling; only the message of the original exception is kept.
     */
    static Class loadClass(String name)
    {
        try 
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Remote call with no result. Only the declared AlraNoException and RemoteException subtypes
     * reach the caller; a RemarshalException makes the whole call start over.
     */
    public void deleteProviderUser(com.alvilin.client.persistence.common.ID _arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
                {                        
                    // Decides between the wire path below and the in-process servant path further
                    // down; the remote branch always returns or throws, so the local code only
                    // runs when this check is false.
                    if (!Util.isLocal(this))
                    {
                        // Stays null on success here, because the reply stream returned by _invoke
                        // is not kept. It is only set when an ApplicationException supplies its
                        // own stream, which the finally block then releases.
                        InputStream in = null;
                        try
                        {
                            // Passing true asks for a two-way request, so _invoke waits for the
                            // reply and can surface server exceptions as ApplicationException.
                            OutputStream out = 
                                (OutputStream)this._request("deleteProviderUser", true);
                    
                                // The ID argument is marshalled as a value type, by copy, so the
                                // server works on its own instance; the Class tells the stream
                                // which type to write.
                                out.write_value(_arg0, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));                             
                    
                            // The reply carries nothing to read for a void operation, so the
                            // method returns as soon as the invocation completes without an
                            // exception.
                            this._invoke(out);                     
                            return;
                        }
                        catch(ApplicationException e)
                        {
                            in = (InputStream)e.getInputStream();
                            // An exception reply starts with the repository id string of the
                            // thrown type, and the exception value follows it in the same stream.
                            String _id = in.read_string();
                            // Exact string match on the repository id: only this id is turned back
                            // into AlraNoException, and any other id is reported as
                            // UnexpectedException carrying that id as its message.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException e)
                        {
                             // The ORB asks for the request to be sent again, for example after a
                             // forward, so the call is redone from scratch with the same argument,
                             // including a fresh isLocal check.
                             deleteProviderUser(_arg0);
                             return;
                        }
                        catch(SystemException e)
                        {
                            // mapSystemException returns the RemoteException that matches the
                            // CORBA system exception, and the method throws that result.
                            throw Util.mapSystemException(e);
                        }
                        finally
                        {
                            // Runs on every exit from the remote branch, including the retry path,
                            // so the ORB gets back any reply stream that was handed out.
                            this._releaseReply(in);
                        }
                    }
                    
                    // Asks for the servant of this operation, expecting it to implement
                    // SecurityProvider. A null result means the servant cannot be called
                    // in-process; the method then calls itself again and relies on the isLocal
                    // test to take the remote path on that pass.
                    ServantObject _so = _servant_preinvoke("deleteProviderUser", securityProviderClass != null ? securityProviderClass : (securityProviderClass = loadClass("com.alvilin.server.ejb.security.SecurityProvider")));
                    if (_so == null)
                    {
                        deleteProviderUser(_arg0);
                        return;
                    }
                    // _servant_postinvoke is only reached after a non-null preinvoke result, so
                    // each successful preinvoke is paired with exactly one postinvoke.
                    try
                    {
                        // Copying gives the bean its own ID, so changes the bean makes do not show
                        // up in the caller's object and later changes by the caller do not reach
                        // the bean, matching the by-value behaviour of the remote path.
                        com.alvilin.client.persistence.common.ID _local_arg0 = (com.alvilin.client.persistence.common.ID)Util.copyObject(_arg0, _orb());
                        ((SecurityProvider)_so.servant).deleteProviderUser(_local_arg0);                        
                    }
                    catch(Throwable _ex)
                    {
                        // The exception is copied for the same reason as arguments. A declared
                        // AlraNoException is rethrown as is, and anything else is wrapped by
                        // Util.wrapException.
                        Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                        // The type test is made on the copy, which is what gets thrown, so the
                        // caller never receives the servant's own exception instance.
                        if (_exCopy instanceof com.alvilin.core.AlraNoException)
                            throw (com.alvilin.core.AlraNoException)_exCopy;
                        else
                            throw Util.wrapException(_exCopy);
                    }
                    finally
                    {
                       // In a finally block so the servant is released whether the call returns
                       // normally or throws.
                       _servant_postinvoke(_so);
                    }
                }

    
                 /**
                  * Reads the remote attribute that names the bean's home. There is no declared
                  * application exception, so any exception reply becomes UnexpectedException.
                  */
                 public EJBHome getEJBHome() throws RemoteException
                 {
                     if (!Util.isLocal(this))
                     {
                         org.omg.CORBA.portable.InputStream in = null;
                         try
                         {
                             // Attribute getters go over the wire as "_get_" followed by the
                             // property name, not as the Java method name.
                             org.omg.CORBA.portable.OutputStream out = this._request("_get_EJBHome", true);
                             in = this._invoke(out);
                         
                             // read_Object with the EJBHome class unmarshals an object reference
                             // and returns it as a stub of that type, so the cast is expected to
                             // succeed.
                             return (EJBHome)in.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                         }
                         catch(ApplicationException e)
                         {
                             in = e.getInputStream();
                             String _id = in.read_string();
                             throw new UnexpectedException(_id);
                         }
                         catch(RemarshalException e)
                         {
                             // Retry after a remarshal request; the result of the repeated call is
                             // returned directly.
                             return getEJBHome();
                         }
                         catch(SystemException e)
                         {
                             throw Util.mapSystemException(e);
                         }
                         finally
                         {
                             this._releaseReply(in);
                         }
                     }
                     
                     // The expected servant type is EJBObject here, not SecurityProvider, because
                     // getEJBHome is declared on EJBObject; the same cache field serves every
                     // EJBObject method.
                     ServantObject _so = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                     if (_so == null)
                         return getEJBHome();
                     try
                     {
                         EJBHome _result = ((EJBObject)_so.servant).getEJBHome();
                         // The returned home is copied through the ORB before it leaves the stub,
                         // as the result of every local call is.
                         return (EJBHome)Util.copyObject(_result, _orb());
                     }
                     catch(Throwable _ex)
                     {
                         // With no declared exception, every throwable from the servant is copied
                         // and handed to Util.wrapException, whose result is thrown.
                         Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                         throw Util.wrapException(_exCopy);
                     }
                     finally
                     {
                         _servant_postinvoke(_so);
                     }
                 }

                 /**
                  * Obtains a Handle for this bean, a serializable reference the caller can store
                  * and later turn back into a live EJBObject.
                  */
                 public Handle getHandle() throws RemoteException
                 {
                     if (!Util.isLocal(this))
                     {
                         // Typed as the CORBA 2.3 InputStream because read_abstract_interface,
                         // used below, is only defined on that class.
                         InputStream in = null;
                         try
                         {
                             org.omg.CORBA.portable.OutputStream out = this._request("_get_handle", true);
                             in = (InputStream)this._invoke(out);
                         
                             // Handle is read as an abstract interface, so the stream may hold
                             // either an object reference or a value, and the stream picks the
                             // form that was sent.
                             return (Handle)in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = loadClass("javax.ejb.Handle")));
                         }
                         catch(ApplicationException e)
                         {
                             in = (InputStream)e.getInputStream();
                             String _id = in.read_string();
                             throw new UnexpectedException(_id);
                         }
                         catch(RemarshalException e)
                         {
                             // Retry after a remarshal request, returning the handle from the
                             // repeated call.
                             return getHandle();
                         }
                         catch(SystemException e)
                         {
                             throw Util.mapSystemException(e);
                         }
                         finally
                         {
                             this._releaseReply(in);
                         }
                     }
                     
                     // Same local path as getEJBHome, with the servant expected to implement
                     // EJBObject.
                     ServantObject _so = _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                     if (_so == null)
                         return getHandle();
                     try
                     {
                         Handle _result = ((EJBObject)_so.servant).getHandle();
                         // The handle is copied so the caller gets its own instance instead of the
                         // servant's object.
                         return (Handle)Util.copyObject(_result, _orb());
                     }
                     catch(Throwable _ex)
                     {
                         Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                         throw Util.wrapException(_exCopy);
                     }
                     finally
                     {
                         _servant_postinvoke(_so);
                     }
                 }

                 /**
                  * Returns the bean's primary key, whose static type is Object, so any
                  * serializable or remote type may come back.
                  */
                 public Object getPrimaryKey() throws RemoteException
                 {
                     if (!Util.isLocal(this))
                     {
                         org.omg.CORBA.portable.InputStream in = null;
                         try
                         {
                             org.omg.CORBA.portable.OutputStream out = this._request("_get_primaryKey", true);
                             in = this._invoke(out);
                         
                             // Because the declared type is Object, the reply is an any;
                             // Util.readAny unwraps it into the Java value it holds.
                             return Util.readAny(in);
                         }
                         catch(ApplicationException e)
                         {
                             in = e.getInputStream();
                             String _id = in.read_string();
                             throw new UnexpectedException(_id);
                         }
                         catch(RemarshalException e)
                         {
                             // Retry after a remarshal request.
                             return getPrimaryKey();
                         }
                         catch(SystemException e)
                         {
                             throw Util.mapSystemException(e);
                         }
                         finally
                         {
                             this._releaseReply(in);
                         }
                     }
                     
                     // Local call through the EJBObject view of the servant.
                     ServantObject _so = _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                     if (_so == null)
                         return getPrimaryKey();
                     try
                     {
                         Object _result = ((EJBObject)_so.servant).getPrimaryKey();
                         // The key is copied before it is returned, so a caller that mutates it
                         // cannot alter the key the bean holds.
                         return Util.copyObject(_result, _orb());
                     }
                     catch(Throwable _ex)
                     {
                         Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                         throw Util.wrapException(_exCopy);
                     }
                     finally
                     {
                         _servant_postinvoke(_so);
                     }
                 }

    
                /**
                 * Looks up a ProviderUser by ID through the same remote-or-local pattern as
                 * deleteProviderUser, but reads a result from the reply.
                 */
                public com.alvilin.client.persistence.ProviderUser getProviderUser(com.alvilin.client.persistence.common.ID _arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
                {                        
                    if (!Util.isLocal(this))
                    {
                        InputStream in = null;
                        try
                        {
                            OutputStream out = 
                                (OutputStream)this._request("getProviderUser", true);
                    
                                // The ID argument goes out as a value type, like in
                                // deleteProviderUser.
                                out.write_value(_arg0, idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));                             
                    
                            in = (InputStream)this._invoke(out);                     
                            // The result is read as a ProviderUser value, so the caller gets its
                            // own copy; the cache field is shared with saveProviderUser.
                            return (com.alvilin.client.persistence.ProviderUser)in.read_value(providerUserClass != null ? providerUserClass : (providerUserClass = loadClass("com.alvilin.client.persistence.ProviderUser")));
                        }
                        catch(ApplicationException e)
                        {
                            in = (InputStream)e.getInputStream();
                            String _id = in.read_string();
                            // Same id check as in deleteProviderUser: only this repository id
                            // becomes AlraNoException.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException e)
                        {
                            // Retry after a remarshal request, with the same argument.
                            return getProviderUser(_arg0);                        
                        }
                        catch(SystemException e)
                        {
                            throw Util.mapSystemException(e);
                        }
                        finally
                        {
                            this._releaseReply(in);
                        }
                    }
                    
                    // Local path expects a SecurityProvider servant and falls back to a second
                    // call if none is available.
                    ServantObject _so = _servant_preinvoke("getProviderUser", securityProviderClass != null ? securityProviderClass : (securityProviderClass = loadClass("com.alvilin.server.ejb.security.SecurityProvider")));
                    if (_so == null)
                        return getProviderUser(_arg0);            
                    try
                    {
                        // Both the argument and the result are copied, so the servant and the
                        // caller never hold the same ID or ProviderUser instance.
                        com.alvilin.client.persistence.common.ID _local_arg0 = (com.alvilin.client.persistence.common.ID)Util.copyObject(_arg0, _orb());
                        com.alvilin.client.persistence.ProviderUser _result = ((SecurityProvider)_so.servant).getProviderUser(_local_arg0);
                        return (com.alvilin.client.persistence.ProviderUser)Util.copyObject(_result, _orb());
                    }
                    catch(Throwable _ex)
                    {
                        // The exception is copied, then rethrown as AlraNoException if it is one
                        // and wrapped otherwise.
                        Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                        if (_exCopy instanceof com.alvilin.core.AlraNoException)
                            throw (com.alvilin.core.AlraNoException)_exCopy;
                        else
                            throw Util.wrapException(_exCopy);
                    }
                    finally
                    {
                       // Releases the servant on both normal and exceptional exits.
                       _servant_postinvoke(_so);
                    }
                }

    
                /**
                 * Looks up a ProviderUser by name.
                 */
                public com.alvilin.client.persistence.ProviderUser getProviderUserByName(String _arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
                {                        
                    if (!Util.isLocal(this))
                    {
                        InputStream in = null;
                        try
                        {
                            OutputStream out = 
                                (OutputStream)this._request("getProviderUserByName", true);
                    
                                // The String is written as a value through write_value with the
                                // String class, not through write_string, so it travels as a value
                                // type.
                                out.write_value(_arg0, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));                             
                    
                            in = (InputStream)this._invoke(out);                     
                            // Read back as a ProviderUser value.
                            return (com.alvilin.client.persistence.ProviderUser)in.read_value(providerUserClass != null ? providerUserClass : (providerUserClass = loadClass("com.alvilin.client.persistence.ProviderUser")));
                        }
                        catch(ApplicationException e)
                        {
                            in = (InputStream)e.getInputStream();
                            String _id = in.read_string();
                            // Only the repository id of AlraNoException is rebuilt; every other id
                            // becomes UnexpectedException.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException e)
                        {
                            // Retry after a remarshal request.
                            return getProviderUserByName(_arg0);                        
                        }
                        catch(SystemException e)
                        {
                            throw Util.mapSystemException(e);
                        }
                        finally
                        {
                            this._releaseReply(in);
                        }
                    }
                    
                    // Local path again needs a SecurityProvider servant.
                    ServantObject _so = _servant_preinvoke("getProviderUserByName", securityProviderClass != null ? securityProviderClass : (securityProviderClass = loadClass("com.alvilin.server.ejb.security.SecurityProvider")));
                    if (_so == null)
                        return getProviderUserByName(_arg0);            
                    try
                    {
                        // The name goes to the servant without a copy; Java strings cannot be
                        // changed, so sharing the instance has no visible effect.
                        com.alvilin.client.persistence.ProviderUser _result = ((SecurityProvider)_so.servant).getProviderUserByName(_arg0);
                        // The result is still copied, since ProviderUser objects may be changed by
                        // either side.
                        return (com.alvilin.client.persistence.ProviderUser)Util.copyObject(_result, _orb());
                    }
                    catch(Throwable _ex)
                    {
                        // Exception handling matches the other SecurityProvider methods.
                        Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                        if (_exCopy instanceof com.alvilin.core.AlraNoException)
                            throw (com.alvilin.core.AlraNoException)_exCopy;
                        else
                            throw Util.wrapException(_exCopy);
                    }
                    finally
                    {
                       _servant_postinvoke(_so);
                    }
                }

                 /**
                  * Asks whether the given EJBObject refers to the same bean as this stub.
                  */
                 public boolean isIdentical(EJBObject _arg0) throws RemoteException
                 {
                     if (!Util.isLocal(this))
                     {
                         org.omg.CORBA.portable.InputStream in = null;
                         try
                         {
                             org.omg.CORBA.portable.OutputStream out = this._request("isIdentical", true);
                             // writeRemoteObject writes the argument as an object reference,
                             // turning an exported implementation into its stub first, so identity
                             // can be compared on the server side.
                             Util.writeRemoteObject(out, _arg0);
                         
                             in = this._invoke(out);
                         
                             // The answer is a single boolean in the reply stream.
                             return in.read_boolean();
                         }
                         catch(org.omg.CORBA.portable.ApplicationException e)
                         {
                             in = e.getInputStream();
                             String _id = in.read_string();
                             throw new UnexpectedException(_id);
                         }
                         catch(org.omg.CORBA.portable.RemarshalException e)
                         {
                             // Retry after a remarshal request.
                             return isIdentical(_arg0);
                         }
                         catch(SystemException e)
                         {
                             throw Util.mapSystemException(e);
                         }
                         finally
                         {
                             this._releaseReply(in);
                         }
                     }
                     
                     // Local path through the EJBObject view of the servant.
                     ServantObject _so = _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                     if (_so == null)
                         return isIdentical(_arg0);
                     try
                     {
                         // The argument is copied through the ORB before the servant sees it, as
                         // on the other local paths.
                         EJBObject _local_arg0 = (EJBObject)javax.rmi.CORBA.Util.copyObject(_arg0, _orb());
                         boolean _result = ((EJBObject)_so.servant).isIdentical(_local_arg0);
                         // A boolean is a primitive, so unlike object results it is returned
                         // without a copy.
                         return _result;
                     }
                     catch(Throwable _ex)
                     {
                         // No declared exception here, so every throwable is wrapped.
                         Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                         throw Util.wrapException(_exCopy);
                     }
                     finally
                     {
                         _servant_postinvoke(_so);
                     }
                 }
    
                /**
                 * Returns the ProviderUsers matching a filter string as a java.util.List; what the
                 * filter means is decided by the servant.
                 */
                public java.util.List listProviderUsersWithFilter(String _arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
                {                        
                    if (!Util.isLocal(this))
                    {
                        InputStream in = null;
                        try
                        {
                            OutputStream out = 
                                (OutputStream)this._request("listProviderUsersWithFilter", true);
                    
                                // The filter String is sent as a value, like the name in
                                // getProviderUserByName.
                                out.write_value(_arg0, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));                             
                    
                            in = (InputStream)this._invoke(out);                     
                            // The list is read as a value; its concrete class is whatever List
                            // implementation the server sent.
                            return (java.util.List)in.read_value(listClass != null ? listClass : (listClass = loadClass("java.util.List")));
                        }
                        catch(ApplicationException e)
                        {
                            in = (InputStream)e.getInputStream();
                            String _id = in.read_string();
                            // Only this repository id becomes AlraNoException.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException e)
                        {
                            // Retry after a remarshal request.
                            return listProviderUsersWithFilter(_arg0);                        
                        }
                        catch(SystemException e)
                        {
                            throw Util.mapSystemException(e);
                        }
                        finally
                        {
                            this._releaseReply(in);
                        }
                    }
                    
                    // Local path expects a SecurityProvider servant.
                    ServantObject _so = _servant_preinvoke("listProviderUsersWithFilter", securityProviderClass != null ? securityProviderClass : (securityProviderClass = loadClass("com.alvilin.server.ejb.security.SecurityProvider")));
                    if (_so == null)
                        return listProviderUsersWithFilter(_arg0);            
                    try
                    {
                        // The filter String is passed without a copy because it cannot be changed.
                        java.util.List _result = ((SecurityProvider)_so.servant).listProviderUsersWithFilter(_arg0);
                        // The whole list is copied, elements included, so later changes by the
                        // caller or the bean stay on their own side.
                        return (java.util.List)Util.copyObject(_result, _orb());
                    }
                    catch(Throwable _ex)
                    {
                        // Same exception mapping as the other SecurityProvider methods.
                        Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                        if (_exCopy instanceof com.alvilin.core.AlraNoException)
                            throw (com.alvilin.core.AlraNoException)_exCopy;
                        else
                            throw Util.wrapException(_exCopy);
                    }
                    finally
                    {
                       _servant_postinvoke(_so);
                    }
                }

                 /**
                  * Removes the bean; RemoveException is the one declared application exception,
                  * with RemoteException for transport and system failures.
                  */
                 public void remove() throws RemoteException, RemoveException
                 {
                     if (!Util.isLocal(this))
                     {
                         InputStream in = null;
                         try
                         {
                             org.omg.CORBA.portable.OutputStream out = this._request("remove", true);
                             // No result is read for remove, so the reply stream from _invoke is
                             // not kept.
                             this._invoke(out);
                         }
                         catch(ApplicationException e)
                         {
                             in = (InputStream)e.getInputStream();
                             String _id = in.read_string();
                             // Exact match on the RemoveException repository id; every other id
                             // becomes UnexpectedException.
                             if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                                 throw (RemoveException)in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                             else
                                 throw new UnexpectedException(_id);
                         }
                         catch(RemarshalException e)
                         {
                             // After the retried call finishes, control leaves the catch block,
                             // runs the finally block and reaches the return below.
                             remove();
                         }
                         catch(SystemException e)
                         {
                             throw Util.mapSystemException(e);
                         }
                         finally
                         {
                             this._releaseReply(in);
                         }
                         
                         // Needed because this remote branch has no return inside the try, and
                         // without it control would fall into the local path after a remote call.
                         return;
                     }
                     
                     // Local path through the EJBObject view of the servant.
                     ServantObject _so = _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                     if (_so == null)
                     {
                        // A null servant leads to a second call, which goes remote once isLocal
                        // says so.
                        remove();
                        return;
                     }
                     try
                     {
                         ((EJBObject)_so.servant).remove();
                        
                     }
                     catch(Throwable _ex)
                     {
                         // RemoveException is rethrown from its copy; anything else is wrapped.
                         Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                         if (_exCopy instanceof RemoveException)
                             throw (RemoveException)_exCopy;
                         else
                             throw Util.wrapException(_exCopy);
                     }
                     finally
                     {
                         // Releases the servant whether remove succeeded or threw.
                         _servant_postinvoke(_so);
                     }
                 }

    
                /**
                 * Sends a ProviderUser to be stored and returns the ProviderUser the bean gives
                 * back. Callers should use the returned object, because on both paths it is a
                 * different instance from the argument.
                 */
                public com.alvilin.client.persistence.ProviderUser saveProviderUser(com.alvilin.client.persistence.ProviderUser _arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
                {                        
                    if (!Util.isLocal(this))
                    {
                        InputStream in = null;
                        try
                        {
                            OutputStream out = 
                                (OutputStream)this._request("saveProviderUser", true);
                    
                                // The argument is marshalled by value, so changes the server makes
                                // while saving do not reach the caller's object.
                                out.write_value(_arg0, providerUserClass != null ? providerUserClass : (providerUserClass = loadClass("com.alvilin.client.persistence.ProviderUser")));                             
                    
                            in = (InputStream)this._invoke(out);                     
                            // The same cached ProviderUser class serves for writing the argument
                            // and for reading the result.
                            return (com.alvilin.client.persistence.ProviderUser)in.read_value(providerUserClass != null ? providerUserClass : (providerUserClass = loadClass("com.alvilin.client.persistence.ProviderUser")));
                        }
                        catch(ApplicationException e)
                        {
                            in = (InputStream)e.getInputStream();
                            String _id = in.read_string();
                            // Only this repository id becomes AlraNoException.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException)in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException e)
                        {
                            // Retry after a remarshal request, sending the same argument again.
                            return saveProviderUser(_arg0);                        
                        }
                        catch(SystemException e)
                        {
                            throw Util.mapSystemException(e);
                        }
                        finally
                        {
                            this._releaseReply(in);
                        }
                    }
                    
                    // Local path expects a SecurityProvider servant.
                    ServantObject _so = _servant_preinvoke("saveProviderUser", securityProviderClass != null ? securityProviderClass : (securityProviderClass = loadClass("com.alvilin.server.ejb.security.SecurityProvider")));
                    if (_so == null)
                        return saveProviderUser(_arg0);            
                    try
                    {
                        // Copying the argument keeps the local call by value: changes the bean
                        // makes while saving show up only in the returned copy, never in the
                        // caller's original.
                        com.alvilin.client.persistence.ProviderUser _local_arg0 = (com.alvilin.client.persistence.ProviderUser)Util.copyObject(_arg0, _orb());
                        com.alvilin.client.persistence.ProviderUser _result = ((SecurityProvider)_so.servant).saveProviderUser(_local_arg0);
                        // The result is copied too, so the caller cannot change the servant's own
                        // object.
                        return (com.alvilin.client.persistence.ProviderUser)Util.copyObject(_result, _orb());
                    }
                    catch(Throwable _ex)
                    {
                        // Same exception mapping as the other SecurityProvider methods.
                        Throwable _exCopy = (Throwable)Util.copyObject(_ex, _orb());
                        if (_exCopy instanceof com.alvilin.core.AlraNoException)
                            throw (com.alvilin.core.AlraNoException)_exCopy;
                        else
                            throw Util.wrapException(_exCopy);
                    }
                    finally
                    {
                       // Releases the servant on every exit from the local call.
                       _servant_postinvoke(_so);
                    }
                }
}
