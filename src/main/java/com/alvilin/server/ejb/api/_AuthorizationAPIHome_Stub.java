/*
 * Client-side proxy for the authorization home over RMI-IIOP: each method either marshals a CORBA
 * request to a remote home or, when the ORB reports the target is in the same process, calls the
 * servant directly. Every operation runs in a retry loop, which restarts when the ORB asks for
 * remarshalling or when no local servant can be obtained. Remote results and declared EJB
 * exceptions are unmarshalled by repository id, and CORBA system exceptions are mapped to
 * RemoteException. On the local path, arguments, results and exceptions are copied through the ORB
 * so callers keep pass-by-value semantics. Class objects needed for unmarshalling and servant
 * lookup are loaded by name once and cached in static fields.
 */
package com.alvilin.server.ejb.api;

import java.rmi.UnexpectedException;

public class _AuthorizationAPIHome_Stub
    extends javax.rmi.CORBA.Stub
    implements com.alvilin.server.ejb.api.AuthorizationAPIHome
{

    /**
     * Repository ids returned by _ids(); the ORB uses them to tell which remote interfaces this
     * stub supports, the authorization home first and then the EJBHome it extends.
     */
    private static final java.lang.String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.api.AuthorizationAPIHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"
    };

    /**
     * Takes no arguments; the ORB delegate that _request, _invoke and _servant_preinvoke rely on
     * must be set before any method below is called.
     */
    public _AuthorizationAPIHome_Stub()
    {
    }

    public java.lang.String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Asks the home for a new authorization bean and returns its remote interface; CreateException
     * is the only application exception rebuilt as itself.
     */
    public com.alvilin.server.ejb.api.AuthorizationAPIInterface create()
        throws java.rmi.RemoteException, javax.ejb.CreateException
    {
        // Loops so that a remarshal request or a missing local servant restarts the call from the
        // local-or-remote check.
        while(true)
        {
            // isLocal is evaluated again on each pass, so a retry can switch between the remote
            // and in-process paths.
            if(!javax.rmi.CORBA.Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        // The true argument asks for a reply; _invoke sends the request, which has
                        // no arguments, and waits for the reply stream.
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_request("create", true));
                        // read_Object with the interface class unmarshals an object reference as a
                        // stub for that interface; the class is loaded on first use and kept in
                        // authInterfaceClass.
                        return (com.alvilin.server.ejb.api.AuthorizationAPIInterface)_is.read_Object(authInterfaceClass != null ? authInterfaceClass : (authInterfaceClass = loadClass("com.alvilin.server.ejb.api.AuthorizationAPIInterface")));
                    }
                    catch(org.omg.CORBA.portable.ApplicationException __ex)
                    {
                        // A user exception reply carries its repository id first, followed by the
                        // exception's state.
                        _is = (org.omg.CORBA_2_3.portable.InputStream)__ex.getInputStream();
                        String s = _is.read_string();
                        // Only the CreateException id is rebuilt as that exception; any other id
                        // is reported as an UnexpectedException whose message is the id string.
                        if(s.equals("IDL:javax/ejb/CreateEx:1.0"))
                            throw (javax.ejb.CreateException)_is.read_value(createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException")));
                        throw new UnexpectedException(s);
                    }
                    catch(org.omg.CORBA.portable.RemarshalException _rx)
                    {
                        // RemarshalException means the ORB wants the request sent again; the
                        // finally block still releases the reply before the loop restarts.
                        continue;
                    }
                }
                catch(org.omg.CORBA.SystemException _ex)
                {
                    // mapSystemException turns the CORBA system exception into its RMI equivalent,
                    // a RemoteException, which this method then throws.
                    throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                }
                finally
                {
                    // Runs on every exit from the remote path; _is is still null when _invoke
                    // failed before any reply stream was obtained.
                    _releaseReply(_is);
                }
            }
            org.omg.CORBA.portable.ServantObject _so;
            // Asks the ORB for the in-process servant for this operation, checked against the
            // authorization home type.
            _so = _servant_preinvoke("create", authHomeClass != null ? authHomeClass : (authHomeClass = loadClass("com.alvilin.server.ejb.api.AuthorizationAPIHome")));
            // no local servant available: start over
            if(_so == null)
                continue;
            try
            {
                // Calls the servant directly, with no marshalling.
                com.alvilin.server.ejb.api.AuthorizationAPIInterface result = ((com.alvilin.server.ejb.api.AuthorizationAPIHome)_so.servant).create();
                // The result is copied through the ORB so the caller does not share the servant's
                // object, matching what a remote call would give.
                return (com.alvilin.server.ejb.api.AuthorizationAPIInterface)javax.rmi.CORBA.Util.copyObject(result, _orb());
            }
            catch(Throwable _ex)
            {
                // The exception is copied for the same reason; a copied CreateException is
                // rethrown as declared, and anything else goes through wrapException, which gives
                // the client-side form of the throwable.
                Throwable throwable = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
                if(throwable instanceof javax.ejb.CreateException)
                    throw (javax.ejb.CreateException)throwable;
                else
                    throw javax.rmi.CORBA.Util.wrapException(throwable);
            }
            finally
            {
                // Pairs with the successful _servant_preinvoke, so it sits in finally and runs
                // even when the servant throws.
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Inherited EJBHome getter that declares no application exception, so any user exception reply
     * becomes UnexpectedException.
     */
    public javax.ejb.EJBMetaData getEJBMetaData()
        throws java.rmi.RemoteException
    {
        while(true)
        {
            if(!javax.rmi.CORBA.Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        // The operation name is the IDL attribute form, _get_ plus the property
                        // name, because this getter is carried as a read-only attribute.
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_request("_get_EJBMetaData", true));
                        // EJBMetaData travels as a value type, so it is read with read_value
                        // rather than as an object reference.
                        return (javax.ejb.EJBMetaData)_is.read_value(ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
                    }
                    catch(org.omg.CORBA.portable.ApplicationException __ex)
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)__ex.getInputStream();
                        String s = _is.read_string();
                        throw new UnexpectedException(s);
                    }
                    catch(org.omg.CORBA.portable.RemarshalException _rx)
                    {
                        continue;
                    }
                }
                catch(org.omg.CORBA.SystemException _ex)
                {
                    throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(_is);
                }
            }
            org.omg.CORBA.portable.ServantObject _so;
            // Inherited operations are looked up against EJBHome, cached in ejbHomeClass, rather
            // than against the authorization home type.
            _so = _servant_preinvoke("_get_EJBMetaData", (ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if(_so == null)
                continue;
            try
            {
                javax.ejb.EJBMetaData result = ((javax.ejb.EJBHome)_so.servant).getEJBMetaData();
                return (javax.ejb.EJBMetaData)javax.rmi.CORBA.Util.copyObject(result, _orb());
            }
            catch(Throwable _ex)
            {
                // With no declared exception, every throwable from the servant is copied and then
                // wrapped.
                throw javax.rmi.CORBA.Util.wrapException((Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb()));
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }
    }

    public javax.ejb.HomeHandle getHomeHandle()
        throws java.rmi.RemoteException
    {
        while(true)
        {
            if(!javax.rmi.CORBA.Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_request("_get_homeHandle", true));
                        // HomeHandle is an abstract interface, so read_abstract_interface accepts
                        // either a value or an object reference from the stream.
                        return (javax.ejb.HomeHandle)_is.read_abstract_interface(homeHandleClass != null ? homeHandleClass : (homeHandleClass = loadClass("javax.ejb.HomeHandle")));
                    }
                    catch(org.omg.CORBA.portable.ApplicationException __ex)
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)__ex.getInputStream();
                        String s = _is.read_string();
                        throw new UnexpectedException(s);
                    }
                    catch(org.omg.CORBA.portable.RemarshalException _rx)
                    {
                        continue;
                    }
                }
                catch(org.omg.CORBA.SystemException _ex)
                {
                    throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(_is);
                }
            }
            org.omg.CORBA.portable.ServantObject _so;
            _so = _servant_preinvoke("_get_homeHandle", (ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if(_so == null)
                continue;
            try
            {
                javax.ejb.HomeHandle result = ((javax.ejb.EJBHome)_so.servant).getHomeHandle();
                return (javax.ejb.HomeHandle)javax.rmi.CORBA.Util.copyObject(result, _orb());
            }
            catch(Throwable _ex)
            {
                throw javax.rmi.CORBA.Util.wrapException((Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb()));
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Removes a bean identified by a primary key object; RemoveException is the only application
     * exception rebuilt as itself.
     */
    public void remove(java.lang.Object obj)
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        while(true)
        {
            if(!javax.rmi.CORBA.Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        // The operation name carries the parameter type so the ORB can tell the
                        // two remove overloads apart.
                        org.omg.CORBA.portable.OutputStream _out = _request("remove__java_lang_Object", true);
                        // writeAny writes the key as a CORBA any, so its runtime type travels with
                        // it.
                        javax.rmi.CORBA.Util.writeAny(_out, obj);
                        _invoke(_out);
                        // The operation returns nothing, so a normal reply completes the call.
                        return;
                    }
                    catch(org.omg.CORBA.portable.ApplicationException __ex)
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)__ex.getInputStream();
                        String s = _is.read_string();
                        // Same repository id test as in create, but for RemoveException.
                        if(s.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (javax.ejb.RemoveException)_is.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                        throw new UnexpectedException(s);
                    }
                    catch(org.omg.CORBA.portable.RemarshalException _rx)
                    {
                        continue;
                    }
                }
                catch(org.omg.CORBA.SystemException _ex)
                {
                    throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(_is);
                }
            }
            org.omg.CORBA.portable.ServantObject _so;
            _so = _servant_preinvoke("remove__java_lang_Object", (ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if(_so == null)
                continue;
            try
            {
                // The key is copied before the servant sees it, so changes the servant makes to it
                // cannot reach the caller's object.
                Object obj_1 = javax.rmi.CORBA.Util.copyObject(obj, _orb());
                ((javax.ejb.EJBHome)_so.servant).remove(obj_1);
            }
            catch(Throwable _ex)
            {
                Throwable throwable = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
                if(throwable instanceof javax.ejb.RemoveException)
                    throw (javax.ejb.RemoveException)throwable;
                else
                    throw javax.rmi.CORBA.Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
            // Reached only after the servant returned normally; exceptions leave through the catch
            // block.
            return;
        }
    }

    /**
     * Removes the bean a Handle refers to; the handle is marshalled differently from the key in
     * the Object overload.
     */
    public void remove(javax.ejb.Handle handle)
        throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        while(true)
        {
            if(!javax.rmi.CORBA.Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream _out = _request("remove__javax_ejb_Handle", true);
                        // Handle is an abstract interface type, so writeAbstractObject writes it
                        // as either a value or a reference, whichever it is at run time.
                        javax.rmi.CORBA.Util.writeAbstractObject(_out, handle);
                        _invoke(_out);
                        return;
                    }
                    catch(org.omg.CORBA.portable.ApplicationException __ex)
                    {
                        _is = (org.omg.CORBA_2_3.portable.InputStream)__ex.getInputStream();
                        String s = _is.read_string();
                        if(s.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (javax.ejb.RemoveException)_is.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                        throw new UnexpectedException(s);
                    }
                    catch(org.omg.CORBA.portable.RemarshalException _rx)
                    {
                        continue;
                    }
                }
                catch(org.omg.CORBA.SystemException _ex)
                {
                    throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(_is);
                }
            }
            org.omg.CORBA.portable.ServantObject _so;
            _so = _servant_preinvoke("remove__javax_ejb_Handle", (ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            if(_so == null)
                continue;
            try
            {
                // The handle is copied for the local call, as the key is in the other overload.
                javax.ejb.Handle handle_1 = (javax.ejb.Handle)javax.rmi.CORBA.Util.copyObject(handle, _orb());
                ((javax.ejb.EJBHome)_so.servant).remove(handle_1);
            }
            catch(Throwable _ex)
            {
                Throwable throwable = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
                if(throwable instanceof javax.ejb.RemoveException)
                    throw (javax.ejb.RemoveException)throwable;
                else
                    throw javax.rmi.CORBA.Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
            return;
        }
    }

    /**
     * Resolves a class by name for the cached fields below; a missing class is raised as
     * NoClassDefFoundError with the original message, an Error that callers of the stub methods
     * are not required to catch.
     */
    static Class loadClass(java.lang.String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(java.lang.ClassNotFoundException cException)
        {
        	throw new NoClassDefFoundError(cException.getMessage());
        }
    }

    /**
     * Cached Class objects, each null until the first call that needs it assigns it through
     * loadClass; later calls reuse the stored value.
     */
    static Class removeExceptionClass;
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    static Class authInterfaceClass;
    static Class createExceptionClass;
    static Class authHomeClass;
}
