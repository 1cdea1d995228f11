/*
 * Client-side CORBA proxy for the TaskAPIHome remote interface. Each method either marshals the
 * call into a request to the remote home object, or calls the servant directly when Util.isLocal
 * reports that the target lives in the same ORB, copying arguments and results. Every method runs
 * inside a while(true) loop, so a RemarshalException on the remote path or a null servant on the
 * local path sends control back to re-check locality and try again. Application exceptions arrive
 * as a repository-ID string followed by a value: declared EJB IDs become CreateException or
 * RemoveException, and any other ID becomes UnexpectedException. Class objects used for
 * unmarshalling are resolved lazily through lookupClass and cached in static fields.
 */
package com.alvilin.server.ejb.api;

import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Extends javax.rmi.CORBA.Stub so that the ORB-supplied delegate handles _request, _invoke,
 * _releaseReply and the servant pre- and post-invoke hooks used below.
 */
public class _TaskAPIHome_Stub extends Stub implements TaskAPIHome
{
    /**
     * Repository IDs the object answers to, with the TaskAPIHome ID first and the EJBHome ID
     * second; the ORB uses this list for type checks such as narrowing.
     */
    private static final String[] _type_ids = new String[]
    {
        "RMI:com.alvilin.server.ejb.api.TaskAPIHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000"
    };

    /**
     * Returns the shared static array itself, not a copy, so callers must not modify it.
     */
    public String[] _ids()
    {
        return _type_ids;
    }

    public com.alvilin.server.ejb.api.TaskAPIInterface create() throws java.rmi.RemoteException, javax.ejb.CreateException 
    {
        // Loops until a call returns or throws; both continue on remarshal and a null local
        // servant restart here.
        while (true)
        {
            // isLocal is re-evaluated on each pass, so a retry can switch between the remote and
            // local paths.
            if (!Util.isLocal(this))
            {
                // Declared outside the try so that finally can release whichever reply stream was
                // obtained, the normal reply or the exception reply; it stays null if _invoke
                // throws a system exception.
                InputStream _is = null;

                try
                {
                    try
                    {
                        // The true flag asks for a two-way call that waits for a reply; create
                        // takes no arguments, so nothing more is written to the stream.
                        OutputStream _os = _request("create", true);
                        _is = (InputStream) _invoke(_os);
                        // The reply carries an object reference, which is read as a remote
                        // TaskAPIInterface; the class is looked up on first use and reused from
                        // the static field afterwards.
                        return (com.alvilin.server.ejb.api.TaskAPIInterface) _is.read_Object ((taskAPIInterfaceClass != null ? taskAPIInterfaceClass : (taskAPIInterfaceClass = lookupClass("com.alvilin.server.ejb.api.TaskAPIInterface"))));
                    }
                    catch (org.omg.CORBA.portable.ApplicationException _ax)
                    {                    
                            // The exception reply stream holds the repository ID first and then
                            // the marshalled exception value, so the ID must be read before the
                            // value.
                            _is = (InputStream) _ax.getInputStream();
                            String _id = _is.read_string();
                            // CreateException is the only declared application exception, so only
                            // its ID is decoded into that type; any other ID is reported as
                            // UnexpectedException carrying the ID text.
                            if (_id.equals("IDL:javax/ejb/CreateEx:1.0"))
                                throw (javax.ejb.CreateException) _is.read_value((createExceptionClass != null ? createExceptionClass : (createExceptionClass = lookupClass("javax.ejb.CreateException"))));
                            else throw new UnexpectedException(_id);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException _rx)
                    {                    
                            // RemarshalException means the ORB wants the request sent again, such
                            // as after a location forward; the finally block still releases _is
                            // before the loop repeats.
                            continue;
                    }
                }
                catch(SystemException _sx)
                {
                        // Util.mapSystemException converts the CORBA system exception into the
                        // corresponding java.rmi.RemoteException, which is then thrown to the
                        // caller.
                        throw Util.mapSystemException(_sx);
                }
                finally
                {
                    // Runs on every exit, including continue, so the reply buffer is freed before
                    // another attempt; null is passed when no reply was read.
                    _releaseReply(_is);
                }
            }
            else
            {
                // A null servant means the object is no longer local; retry
                ServantObject _so = _servant_preinvoke("create", taskAPIHomeClass != null ? taskAPIHomeClass : (taskAPIHomeClass = lookupClass("com.alvilin.server.ejb.api.TaskAPIHome")));
                if (_so != null)
                {
                    try
                    {

                        // Copying the returned reference through the ORB keeps pass-by-value
                        // semantics, so the caller shares no state with the servant, just as over
                        // the wire.
                        return (com.alvilin.server.ejb.api.TaskAPIInterface) Util.copyObject(((com.alvilin.server.ejb.api.TaskAPIHome) (_so).servant).create(), _orb());
                    }
                    catch (Throwable ex)
                    {
                        // The thrown exception is copied too, for the same isolation, before it is
                        // classified.
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        // The declared checked exception is rethrown as-is; anything else goes
                        // through Util.wrapException to obtain the client-side exception to throw.
                        if (exCopy instanceof javax.ejb.CreateException )
                            throw (javax.ejb.CreateException ) exCopy;
                        throw Util.wrapException(exCopy);                }
                    finally
                    {
                        // Must pair with _servant_preinvoke on every path, including returns and
                        // throws, so the ORB can release the servant.
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
    }

    /**
     * Fetches the bean's metadata using the same remote/local retry pattern as create, but
     * declares no application exception.
     */
    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException 
    {
        while (true)
        {
            if (!Util.isLocal(this))
            {
                InputStream _is = null;

                try
                {
                    try
                    {
                        // The attribute getter is invoked under the operation name
                        // _get_EJBMetaData, following the IDL attribute naming.
                        OutputStream _os = _request("_get_EJBMetaData", true);
                        _is = (InputStream) _invoke(_os);
                        // EJBMetaData is read as a value type with read_value, not as an object
                        // reference, so the reply carries its state.
                        return (javax.ejb.EJBMetaData) _is.read_value (ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = lookupClass("javax.ejb.EJBMetaData")));
                    }
                    catch (org.omg.CORBA.portable.ApplicationException _ax)
                    {                    
                            _is = (InputStream) _ax.getInputStream();
                            String _id = _is.read_string();
                            // With no declared application exception, any ID received is surfaced
                            // as UnexpectedException.
                            throw new UnexpectedException(_id);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException _rx)
                    {                    
                            continue;
                    }
                }
                catch(SystemException _sx)
                {
                        throw Util.mapSystemException(_sx);
                }
                finally
                {
                    _releaseReply(_is);
                }
            }
            else
            {
                // A null servant means the object is no longer local; retry
                ServantObject _so = _servant_preinvoke("_get_EJBMetaData", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = lookupClass("javax.ejb.EJBHome")));
                if (_so != null)
                {
                    try
                    {

                        // The servant is cast to EJBHome, not TaskAPIHome, because the operation
                        // belongs to that interface; the class passed to _servant_preinvoke
                        // matches it.
                        return (javax.ejb.EJBMetaData) Util.copyObject(((javax.ejb.EJBHome) (_so).servant).getEJBMetaData(), _orb());
                    }
                    catch (Throwable ex)
                    {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        throw Util.wrapException(exCopy);                }
                    finally
                    {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
    }

    /**
     * Returns the home handle through the _get_homeHandle attribute operation, with the same retry
     * pattern.
     */
    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException 
    {
        while (true)
        {
            if (!Util.isLocal(this))
            {
                InputStream _is = null;

                try
                {
                    try
                    {
                        OutputStream _os = _request("_get_homeHandle", true);
                        _is = (InputStream) _invoke(_os);
                        // HomeHandle is read as an abstract interface, so the reply may hold
                        // either an object reference or a value, and read_abstract_interface reads
                        // whichever was sent.
                        return (javax.ejb.HomeHandle) _is.read_abstract_interface (homeHandleClass != null ? homeHandleClass : (homeHandleClass = lookupClass("javax.ejb.HomeHandle")));
                    }
                    catch (org.omg.CORBA.portable.ApplicationException _ax)
                    {                    
                            _is = (InputStream) _ax.getInputStream();
                            String _id = _is.read_string();
                            throw new UnexpectedException(_id);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException _rx)
                    {                    
                            continue;
                    }
                }
                catch(SystemException _sx)
                {
                        throw Util.mapSystemException(_sx);
                }
                finally
                {
                    _releaseReply(_is);
                }
            }
            else
            {
                // A null servant means the object is no longer local; retry
                ServantObject _so = _servant_preinvoke("_get_homeHandle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = lookupClass("javax.ejb.EJBHome")));
                if (_so != null)
                {
                    try
                    {

                        return (javax.ejb.HomeHandle) Util.copyObject(((javax.ejb.EJBHome) (_so).servant).getHomeHandle(), _orb());
                    }
                    catch (Throwable ex)
                    {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        throw Util.wrapException(exCopy);                }
                    finally
                    {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
    }

    /**
     * Removes an entity by primary key; this overload's operation name carries the parameter type
     * as a suffix so the server can tell the two remove methods apart.
     */
    public void remove(java.lang.Object primaryKey) throws java.rmi.RemoteException, javax.ejb.RemoveException 
    {
        while (true)
        {
            if (!Util.isLocal(this))
            {
                InputStream _is = null;

                try
                {
                    try
                    {
                        OutputStream _os = _request("remove__java_lang_Object", true);
                        // The key's static type is Object, so it is written as a CORBA any, which
                        // carries its runtime type along with it.
                        Util.writeAny(_os,primaryKey);
                        _invoke(_os);
                        // A void operation reads no reply body, so _is stays null unless an
                        // exception reply arrives.
                        return;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException _ax)
                    {                    
                            _is = (InputStream) _ax.getInputStream();
                            String _id = _is.read_string();
                            // RemoveException is the only declared application exception here;
                            // other IDs fall through to UnexpectedException.
                            if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                                throw (javax.ejb.RemoveException) _is.read_value((removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = lookupClass("javax.ejb.RemoveException"))));
                            else throw new UnexpectedException(_id);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException _rx)
                    {                    
                            continue;
                    }
                }
                catch(SystemException _sx)
                {
                        throw Util.mapSystemException(_sx);
                }
                finally
                {
                    _releaseReply(_is);
                }
            }
            else
            {
                // A null servant means the object is no longer local; retry
                ServantObject _so = _servant_preinvoke("remove__java_lang_Object", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = lookupClass("javax.ejb.EJBHome")));
                if (_so != null)
                {
                    try
                    {
                        // The key is copied before the call so the servant cannot alter the
                        // caller's object, matching what a remote call would allow.
                        java.lang.Object primaryKeyCopy = Util.copyObject(primaryKey, _orb());

                        ((javax.ejb.EJBHome) (_so).servant).remove(primaryKeyCopy);
                        return;
                    }
                    catch (Throwable ex)
                    {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof javax.ejb.RemoveException )
                            throw (javax.ejb.RemoveException ) exCopy;
                        throw Util.wrapException(exCopy);                }
                    finally
                    {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
    }

    /**
     * Removes by EJB Handle with the same pattern as the primary-key overload, under a differently
     * suffixed operation name.
     */
    public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException, javax.ejb.RemoveException 
    {
        while (true)
        {
            if (!Util.isLocal(this))
            {
                InputStream _is = null;

                try
                {
                    try
                    {
                        OutputStream _os = _request("remove__javax_ejb_Handle", true);
                        // The Handle is written as an abstract object, so it travels as a
                        // reference or as a value depending on its runtime type.
                        Util.writeAbstractObject(_os,handle);
                        _invoke(_os);
                        return;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException _ax)
                    {                    
                            _is = (InputStream) _ax.getInputStream();
                            String _id = _is.read_string();
                            if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                                throw (javax.ejb.RemoveException) _is.read_value((removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = lookupClass("javax.ejb.RemoveException"))));
                            else throw new UnexpectedException(_id);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException _rx)
                    {                    
                            continue;
                    }
                }
                catch(SystemException _sx)
                {
                        throw Util.mapSystemException(_sx);
                }
                finally
                {
                    _releaseReply(_is);
                }
            }
            else
            {
                // A null servant means the object is no longer local; retry
                ServantObject _so = _servant_preinvoke("remove__javax_ejb_Handle", ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = lookupClass("javax.ejb.EJBHome")));
                if (_so != null)
                {
                    try
                    {
                        // copyObject returns Object, so the copy is cast back to Handle before
                        // being passed to the servant.
                        javax.ejb.Handle handleCopy = (javax.ejb.Handle) Util.copyObject(handle, _orb());

                        ((javax.ejb.EJBHome) (_so).servant).remove(handleCopy);
                        return;
                    }
                    catch (Throwable ex)
                    {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof javax.ejb.RemoveException )
                            throw (javax.ejb.RemoveException ) exCopy;
                        throw Util.wrapException(exCopy);                }
                    finally
                    {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
    }

    /**
     * Lazily filled Class caches used by the ternary lookups in every method; a null field simply
     * triggers another lookupClass call.
     */
    static Class removeExceptionClass;
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    static Class taskAPIInterfaceClass;
    static Class createExceptionClass;
    static Class taskAPIHomeClass;
    /**
     * Resolves a class by name through Class.forName; a missing class becomes
     * NoClassDefFoundError, an unchecked error, so the stub methods need no checked-exception
     * handling for it.
     */
    static Class lookupClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
