/*
 * Acts as the client-side proxy for a remote home that creates RuntimeServices objects, carrying
 * each home call over RMI-IIOP through the javax.rmi.CORBA stub classes. Every business method
 * runs the same loop: when Util.isLocal says the target is not in this ORB's process, it marshals
 * a request, invokes it and unmarshals the reply or a declared exception; otherwise it gets the
 * servant through _servant_preinvoke, calls it directly and copies arguments, results and
 * exceptions so callers keep pass-by-value semantics. The static Class fields are filled on demand
 * by loadClass and shared by all methods for unmarshalling and servant type checks.
 */
package com.alvilin.server.ejb.runtime;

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

/**
 * Inherits request, reply and servant handling from Stub and ObjectImpl; the implemented interface
 * fixes which operations are routed through here.
 */
public class _RuntimeServicesHome_Stub extends Stub implements RuntimeServicesHome
{

    /**
     * Gives the ORB the repository IDs this reference supports, most specific first, for type
     * checks when narrowing; returns the shared static array itself.
     */
    public String[] _ids()
    {
        return __ids;
    }

    public RuntimeServices create()
        throws RemoteException, CreateException
    {
        // The loop exists only for retries: a RemarshalException or a missing local servant
        // restarts from the locality check, while each successful path returns and each failure
        // throws.
        while(true)
        {
            // Locality is checked on every pass, so a retry can switch between the remote and the
            // local path.
            if(!Util.isLocal(this))
            {
                InputStream _in = null;
                try
                {
                    try
                    {
                        // The true flag asks for a reply; create takes no arguments, so nothing is
                        // written after the request header.
                        OutputStream outputstream = _request("create", true);
                        // _invoke sends the request and waits for the reply; a user exception
                        // raised on the server arrives here as an ApplicationException, not as a
                        // normal reply.
                        _in = (InputStream)_invoke(outputstream);
                        // Reads an object reference and narrows it to RuntimeServices using the
                        // cached Class, which is loaded on first use.
                        RuntimeServices runtimeservices1 = (RuntimeServices)_in.read_Object((com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$com$alvilin$server$ejb$runtime$RuntimeServices : (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$com$alvilin$server$ejb$runtime$RuntimeServices = loadClass("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                        return runtimeservices1;
                    }
                    catch(ApplicationException _ex)
                    {
                        // Reassigns _in to the exception's stream so the finally block releases
                        // that stream as well.
                        _in = (InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        // The reply names the exception by repository ID; only CreateException's
                        // ID is declared, so any other ID is reported as UnexpectedException
                        // carrying that ID.
                        if(_id.equals("IDL:javax/ejb/CreateEx:1.0"))
                            throw (CreateException)_in.read_value((com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$CreateException != null ? com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$CreateException : (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$CreateException = loadClass("javax.ejb.CreateException"))));
                        else
                            throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _ex)
                    {
                        // retry the request
                        continue;
                    }
                }
                catch(SystemException _ex)
                {
                    // CORBA system exceptions, such as communication failures, become the matching
                    // RemoteException the method declares.
                    throw Util.mapSystemException(_ex);
                }
                finally
                {
                    // Runs on return, throw and retry alike, so each reply stream is handed back
                    // to the ORB before another attempt starts.
                    _releaseReply(_in);
                }
            }
            // Asks the ORB for the co-located servant for the "create" operation, checked against
            // RuntimeServicesHome; this point is reached only when the target is local.
            ServantObject _so = super._servant_preinvoke("create", (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$com$alvilin$server$ejb$runtime$RuntimeServicesHome != null ? com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$com$alvilin$server$ejb$runtime$RuntimeServicesHome : (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$com$alvilin$server$ejb$runtime$RuntimeServicesHome = loadClass("com.alvilin.server.ejb.runtime.RuntimeServicesHome"))));
            // no local servant available; start over
            if(_so == null)
                continue;
            try
            {
                // The returned reference is copied through the ORB, so the caller gets the same
                // semantics as a remote call instead of sharing the servant's object.
                RuntimeServices runtimeservices = (RuntimeServices)Util.copyObject(((RuntimeServicesHome)_so.servant).create(), _orb());
                return runtimeservices;
            }
            catch(Throwable throwable2)
            {
                // Exceptions are copied too; a CreateException keeps its declared type, and
                // anything else is handed to Util.wrapException to be mapped to the method's
                // remote exception form.
                Throwable throwable = (Throwable)Util.copyObject(throwable2, _orb());
                if(throwable instanceof CreateException)
                    throw (CreateException)throwable;
                throw Util.wrapException(throwable);
            }
            finally
            {
                // Pairs with the successful preinvoke above, whether the servant call returns or
                // throws.
                _servant_postinvoke(_so);
            }
        }
    }

    public EJBMetaData getEJBMetaData()
        throws RemoteException
    {
        // Same retry loop as create, but EJBMetaData has no declared application exception.
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream _in = null;
                try
                {
                    try
                    {
                        // The metadata is fetched as an IDL attribute, so the operation name is
                        // the _get_ form of the getter rather than the Java method name.
                        OutputStream outputstream = _request("_get_EJBMetaData", true);
                        _in = (InputStream)_invoke(outputstream);
                        // EJBMetaData travels by value, so it is read with read_value rather than
                        // as an object reference.
                        EJBMetaData ejbmetadata1 = (EJBMetaData)_in.read_value((com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBMetaData != null ? com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBMetaData : (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBMetaData = loadClass("javax.ejb.EJBMetaData"))));
                        return ejbmetadata1;
                    }
                    catch(ApplicationException _ex)
                    {
                        _in = (InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        // With no application exception declared, any one that arrives becomes
                        // UnexpectedException with its repository ID.
                        throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _ex)
                    {
                        // retry the request
                        continue;
                    }
                }
                catch(SystemException _ex)
                {
                    throw Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(_in);
                }
            }
            // The servant is checked against EJBHome, the interface that declares getEJBMetaData,
            // not against RuntimeServicesHome.
            ServantObject _so = super._servant_preinvoke("_get_EJBMetaData", (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome != null ? com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome : (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome = loadClass("javax.ejb.EJBHome"))));
            // no local servant available; start over
            if(_so == null)
                continue;
            try
            {
                // Copying the metadata keeps the local call from handing out the servant's own
                // instance.
                EJBMetaData ejbmetadata = (EJBMetaData)Util.copyObject(((EJBHome)_so.servant).getEJBMetaData(), _orb());
                return ejbmetadata;
            }
            catch(Throwable throwable2)
            {
                // With no declared exception to pass through unchanged, every failure from the
                // servant is copied and then wrapped.
                throw Util.wrapException((Throwable)Util.copyObject(throwable2, _orb()));
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }
    }

    public HomeHandle getHomeHandle()
        throws RemoteException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream _in = null;
                try
                {
                    try
                    {
                        // Same attribute-style naming as _get_EJBMetaData, derived from
                        // getHomeHandle with a lowercase first letter.
                        OutputStream outputstream = _request("_get_homeHandle", true);
                        _in = (InputStream)_invoke(outputstream);
                        // HomeHandle is read as an abstract interface, so the reply may hold
                        // either an object reference or a value; the cached HomeHandle class types
                        // the result.
                        HomeHandle homehandle1 = (HomeHandle)_in.read_abstract_interface((com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$HomeHandle != null ? com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$HomeHandle : (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$HomeHandle = loadClass("javax.ejb.HomeHandle"))));
                        return homehandle1;
                    }
                    catch(ApplicationException _ex)
                    {
                        _in = (InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _ex)
                    {
                        // retry the request
                        continue;
                    }
                }
                catch(SystemException _ex)
                {
                    throw Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(_in);
                }
            }
            // Like the other EJBHome operations, the local call is checked against EJBHome.
            ServantObject _so = super._servant_preinvoke("_get_homeHandle", (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome != null ? com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome : (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome = loadClass("javax.ejb.EJBHome"))));
            // no local servant available; start over
            if(_so == null)
                continue;
            try
            {
                // The handle is copied before being returned, so the caller cannot change the
                // servant's instance.
                HomeHandle homehandle = (HomeHandle)Util.copyObject(((EJBHome)_so.servant).getHomeHandle(), _orb());
                return homehandle;
            }
            catch(Throwable throwable2)
            {
                throw Util.wrapException((Throwable)Util.copyObject(throwable2, _orb()));
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }
    }

    public void remove(Object obj)
        throws RemoteException, RemoveException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream _in = null;
                try
                {
                    try
                    {
                        // The parameter type is part of the operation name, so the two remove
                        // overloads get distinct names on the wire.
                        OutputStream outputstream = _request("remove__java_lang_Object", true);
                        // The argument is declared as Object, so it is written as a CORBA any that
                        // carries its own type information.
                        Util.writeAny(outputstream, obj);
                        // A void operation: the reply carries no result, so the stream returned by
                        // _invoke is not read.
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException _ex)
                    {
                        _in = (InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        // RemoveException is the only declared application exception; its value is
                        // unmarshalled and rethrown, while any other repository ID becomes
                        // UnexpectedException.
                        if(_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (RemoveException)_in.read_value((com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$RemoveException != null ? com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$RemoveException : (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$RemoveException = loadClass("javax.ejb.RemoveException"))));
                        else
                            throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _ex)
                    {
                        // retry the request
                        continue;
                    }
                }
                catch(SystemException _ex)
                {
                    throw Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(_in);
                }
            }
            ServantObject _so = super._servant_preinvoke("remove__java_lang_Object", (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome != null ? com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome : (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome = loadClass("javax.ejb.EJBHome"))));
            // no local servant available; start over
            if(_so == null)
                continue;
            try
            {
                // The argument is copied before the servant sees it, so changes the servant makes
                // cannot reach the caller's object, matching the remote path where only a
                // marshalled copy is sent.
                Object obj1 = Util.copyObject(obj, _orb());
                ((EJBHome)_so.servant).remove(obj1);
                return;
            }
            catch(Throwable throwable2)
            {
                // A RemoveException from the servant keeps its type after copying; other
                // throwables go through Util.wrapException.
                Throwable throwable = (Throwable)Util.copyObject(throwable2, _orb());
                if(throwable instanceof RemoveException)
                    throw (RemoveException)throwable;
                else
                    throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }
    }

    public void remove(Handle handle)
        throws RemoteException, RemoveException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream _in = null;
                try
                {
                    try
                    {
                        // The javax_ejb_Handle suffix keeps this overload apart from
                        // remove__java_lang_Object.
                        OutputStream outputstream = _request("remove__javax_ejb_Handle", true);
                        // Handle is written as an abstract interface, so a handle that is an
                        // object reference and one that is a serializable value can both be sent.
                        Util.writeAbstractObject(outputstream, handle);
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException _ex)
                    {
                        _in = (InputStream)_ex.getInputStream();
                        String _id = _in.read_string();
                        if(_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (RemoveException)_in.read_value((com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$RemoveException != null ? com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$RemoveException : (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$RemoveException = loadClass("javax.ejb.RemoveException"))));
                        else
                            throw new UnexpectedException(_id);
                    }
                    catch(RemarshalException _ex)
                    {
                        // retry the request
                        continue;
                    }
                }
                catch(SystemException _ex)
                {
                    throw Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(_in);
                }
            }
            ServantObject _so = super._servant_preinvoke("remove__javax_ejb_Handle", (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome != null ? com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome : (com.alvilin.server.ejb.runtime._RuntimeServicesHome_Stub.class$javax$ejb$EJBHome = loadClass("javax.ejb.EJBHome"))));
            // no local servant available; start over
            if(_so == null)
                continue;
            try
            {
                // Same copy-before-call rule as remove(Object), here typed to Handle.
                Handle handle1 = (Handle)Util.copyObject(handle, _orb());
                ((EJBHome)_so.servant).remove(handle1);
                return;
            }
            catch(Throwable throwable2)
            {
                Throwable throwable = (Throwable)Util.copyObject(throwable2, _orb());
                if(throwable instanceof RemoveException)
                    throw (RemoveException)throwable;
                else
                    throw Util.wrapException(throwable);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Repository IDs for this home's interface and its EJBHome parent, in the order _ids reports
     * them.
     */
    private static final String __ids[] = {
        "RMI:com.alvilin.server.ejb.runtime.RuntimeServicesHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"
    };
    /**
     * Class objects cached per type, each null until first needed; the inline null checks in the
     * methods fill them through loadClass and reuse them afterwards.
     */
    static Class class$javax$ejb$CreateException;
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBMetaData;
    static Class class$javax$ejb$HomeHandle;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$javax$ejb$RemoveException;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServicesHome;

    /**
     * Resolves a class by name for the caches above; a missing class becomes NoClassDefFoundError,
     * an unchecked Error, so it needs no throws clause and no catch block in the methods stops it.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Keeps the message of the ClassNotFoundException, which names the class that could
            // not be found.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
