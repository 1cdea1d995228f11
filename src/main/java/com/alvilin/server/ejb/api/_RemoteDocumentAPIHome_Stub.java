/*
 * Client-side RMI-IIOP proxy for the RemoteDocumentAPIHome EJB home, forwarding each home
 * operation either over CORBA to a remote server or, when the target shares this ORB, straight to
 * the local servant. Every method runs the same loop: when Util.isLocal is false it sends a
 * request named after the operation, reads the reply and maps error replies to Java exceptions.
 * Otherwise it borrows the servant through _servant_preinvoke, copies arguments, results and
 * exceptions with Util.copyObject, and returns the servant through _servant_postinvoke. A
 * RemarshalException or a null servant sends control back to the top of the loop for another
 * attempt. Class objects needed for unmarshalling are resolved on first use by class$ and cached
 * in static fields.
 */
package com.alvilin.server.ejb.api;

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
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Adds no state of its own; request creation, invocation and servant access come from the
 * javax.rmi.CORBA.Stub base, whose delegate holds the connection to the target.
 */
public class _RemoteDocumentAPIHome_Stub extends Stub
    implements RemoteDocumentAPIHome
{

/**
     * Repository identifiers of the implemented remote interfaces.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.api.RemoteDocumentAPIHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"
    };

    public _RemoteDocumentAPIHome_Stub()
    {
    }

    /**
     * The ORB reads these ids to check whether this reference supports a given interface; the most
     * derived interface is listed first.
     */
    public String[] _ids()
    {
        return _type_ids;
    }

    public RemoteDocumentAPIInterface create()
        throws RemoteException, CreateException
    {
        // Exits only by returning or throwing; each pass re-checks locality, because a remarshal
        // or a refused servant can change which path applies.
        while(true) 
        {
            // Util.isLocal is false when the target lives in another process, so the request must
            // be marshalled and sent over the wire.
            if(!Util.isLocal((Stub)this))
            {
                InputStream is = null;
                try
                {
                    try
                    {
                        // The true flag asks for a reply; the reply body is an object reference,
                        // narrowed on read to the bean's remote interface.
                        return (RemoteDocumentAPIInterface)((is = (InputStream)_invoke(_request("create", true)))).read_Object(class$com$alvilin$server$ejb$api$RemoteDocumentAPIInterface != null ? class$com$alvilin$server$ejb$api$RemoteDocumentAPIInterface : (class$com$alvilin$server$ejb$api$RemoteDocumentAPIInterface = _RemoteDocumentAPIHome_Stub.class$("com.alvilin.server.ejb.api.RemoteDocumentAPIInterface")));
                    }
                    catch(ApplicationException ex)
                    {
                        is = (InputStream)ex.getInputStream();
                        // A user exception reply begins with the repository id of the exception,
                        // which decides how the rest of the stream is read.
                        String id = is.read_string();
                        // Only CreateException is declared by create, so only its id is read back
                        // as a value and rethrown as is.
                        if(id.equals("IDL:javax/ejb/CreateEx:1.0"))
                            throw (CreateException)is.read_value(class$javax$ejb$CreateException != null ? class$javax$ejb$CreateException : (class$javax$ejb$CreateException = _RemoteDocumentAPIHome_Stub.class$("javax.ejb.CreateException")));
                        // Any other id is reported as an UnexpectedException whose message is that
                        // id.
                        throw new UnexpectedException(id);
                    }
                    catch(RemarshalException _ex)
                    {
                        // The ORB raises RemarshalException when the request has to be sent again,
                        // for example after a location forward; the loop resends it.
                        continue;
                    }
                    finally
                    {
                        // Runs on every exit from the remote path, including the continue, so each
                        // reply stream is handed back before the next attempt.
                        _releaseReply(is);
                    }
                }
                catch(SystemException ex)
                {
                    // Converts CORBA system exceptions into the matching java.rmi RemoteException
                    // subtypes declared by the interface.
                    throw Util.mapSystemException(ex);
                }
            }
            // Asks for the co-located servant, naming the operation and the interface that
            // declares it; a null result means the servant cannot be used this time.
            ServantObject so = _servant_preinvoke("create", class$com$alvilin$server$ejb$api$RemoteDocumentAPIHome != null ? class$com$alvilin$server$ejb$api$RemoteDocumentAPIHome : (class$com$alvilin$server$ejb$api$RemoteDocumentAPIHome = _RemoteDocumentAPIHome_Stub.class$("com.alvilin.server.ejb.api.RemoteDocumentAPIHome")));
            if(so == null)
                continue;
            try
            {
                // The result is copied so the caller gets by-value semantics, as it would over the
                // wire, instead of sharing the servant's object.
                return (RemoteDocumentAPIInterface)Util.copyObject(((RemoteDocumentAPIHome)so.servant).create(), _orb());
            }
            catch(Throwable ex)
            {
                // The exception is copied for the same reason; a copied CreateException is
                // rethrown unchanged.
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof CreateException)
                    throw (CreateException)exCopy;
                // Util.wrapException turns any other throwable into a RemoteException for the
                // caller.
                throw Util.wrapException(exCopy);
            }
            finally
            {
                // Releases the servant taken by _servant_preinvoke, whether the call returned or
                // threw.
                _servant_postinvoke(so);
            }
        }
    }

    public EJBMetaData getEJBMetaData()
        throws RemoteException
    {
        while(true) 
        {
            if(!Util.isLocal((Stub)this))
            {
                InputStream is = null;
                try
                {
                    try
                    {
                        // EJBMetaData travels as a value type, and the operation name uses the IDL
                        // attribute-getter form.
                        return (EJBMetaData)((is = (InputStream)_invoke(_request("_get_EJBMetaData", true)))).read_value(class$javax$ejb$EJBMetaData != null ? class$javax$ejb$EJBMetaData : (class$javax$ejb$EJBMetaData = _RemoteDocumentAPIHome_Stub.class$("javax.ejb.EJBMetaData")));
                    }
                    catch(ApplicationException ex)
                    {
                        is = (InputStream)ex.getInputStream();
                        String id = is.read_string();
                        // This operation declares no checked user exceptions, so every id here is
                        // unexpected.
                        throw new UnexpectedException(id);
                    }
                    catch(RemarshalException _ex)
                    {
                        continue;
                    }
                    finally
                    {
                        _releaseReply(is);
                    }
                }
                catch(SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
            }
            // EJBHome is given as the declaring interface because getEJBMetaData is inherited from
            // it, not declared on the bean's home.
            ServantObject so = _servant_preinvoke("_get_EJBMetaData", class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = _RemoteDocumentAPIHome_Stub.class$("javax.ejb.EJBHome")));
            if(so == null)
                continue;
            try
            {
                return (EJBMetaData)Util.copyObject(((EJBHome)so.servant).getEJBMetaData(), _orb());
            }
            catch(Throwable ex)
            {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            }
            finally
            {
                _servant_postinvoke(so);
            }
        }
    }

    public HomeHandle getHomeHandle()
        throws RemoteException
    {
        while(true) 
        {
            if(!Util.isLocal((Stub)this))
            {
                InputStream is = null;
                try
                {
                    try
                    {
                        // HomeHandle is read as an abstract interface, so the reply may carry
                        // either an object reference or a value.
                        return (HomeHandle)((is = (InputStream)_invoke(_request("_get_homeHandle", true)))).read_abstract_interface(class$javax$ejb$HomeHandle != null ? class$javax$ejb$HomeHandle : (class$javax$ejb$HomeHandle = _RemoteDocumentAPIHome_Stub.class$("javax.ejb.HomeHandle")));
                    }
                    catch(ApplicationException ex)
                    {
                        is = (InputStream)ex.getInputStream();
                        String id = is.read_string();
                        throw new UnexpectedException(id);
                    }
                    catch(RemarshalException _ex)
                    {
                        continue;
                    }
                    finally
                    {
                        _releaseReply(is);
                    }
                }
                catch(SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject so = _servant_preinvoke("_get_homeHandle", class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = _RemoteDocumentAPIHome_Stub.class$("javax.ejb.EJBHome")));
            if(so == null)
                continue;
            try
            {
                return (HomeHandle)Util.copyObject(((EJBHome)so.servant).getHomeHandle(), _orb());
            }
            catch(Throwable ex)
            {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            }
            finally
            {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * The operation name carries the parameter type so the server can tell this overload from
     * remove(Handle).
     */
    public void remove(Object primaryKey)
        throws RemoteException, RemoveException
    {
        Object primaryKey_copy;
        while(true) 
        {
            if(!Util.isLocal((Stub)this))
            {
                InputStream _in = null;
                try
                {
                    try
                    {
                        OutputStream _out = null;
                        _out = _request("remove__java_lang_Object", true);
                        // The key is declared as Object, so it is written as a CORBA any that
                        // records its runtime type.
                        Util.writeAny(_out, primaryKey);
                        _invoke(_out);
                        return;
                    }
                    catch(ApplicationException _ex)
                    {
                        _in = (InputStream)_ex.getInputStream();
                        String id = _in.read_string();
                        if(id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (RemoveException)_in.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = _RemoteDocumentAPIHome_Stub.class$("javax.ejb.RemoveException")));
                        throw new UnexpectedException(id);
                    }
                    catch(RemarshalException _ex)
                    {
                        // Retrying resends the whole request, so the key is written again into a
                        // new output stream.
                        continue;
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                catch(SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject so = _servant_preinvoke("remove__java_lang_Object", class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = _RemoteDocumentAPIHome_Stub.class$("javax.ejb.EJBHome")));
            if(so == null)
                continue;
            try
            {
                // The key is copied before the servant sees it, so changes the servant makes
                // cannot reach the caller's object.
                primaryKey_copy = Util.copyObject(primaryKey, _orb());
                ((EJBHome)so.servant).remove(primaryKey_copy);
                return;
            }
            catch(Throwable ex)
            {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                // RemoveException is the only declared application exception here and is rethrown
                // unchanged; all others are wrapped.
                if(exCopy instanceof RemoveException)
                    throw (RemoveException)exCopy;
                throw Util.wrapException(exCopy);
            }
            finally
            {
                _servant_postinvoke(so);
            }
        }
    }

    public void remove(Handle handle)
        throws RemoteException, RemoveException
    {
        Handle handle_copy;
        while(true) 
        {
            if(!Util.isLocal((Stub)this))
            {
                InputStream _in = null;
                try
                {
                    try
                    {
                        OutputStream _out = null;
                        _out = _request("remove__javax_ejb_Handle", true);
                        // Handle is written as an abstract object, so either a reference or a
                        // serialized value can be sent.
                        Util.writeAbstractObject(_out, handle);
                        _invoke(_out);
                        return;
                    }
                    catch(ApplicationException _ex)
                    {
                        _in = (InputStream)_ex.getInputStream();
                        String id = _in.read_string();
                        if(id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (RemoveException)_in.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = _RemoteDocumentAPIHome_Stub.class$("javax.ejb.RemoveException")));
                        throw new UnexpectedException(id);
                    }
                    catch(RemarshalException _ex)
                    {
                        continue;
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                catch(SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject so = _servant_preinvoke("remove__javax_ejb_Handle", class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = _RemoteDocumentAPIHome_Stub.class$("javax.ejb.EJBHome")));
            if(so == null)
                continue;
            try
            {
                // As with the key overload, the servant receives a copy and never the caller's
                // handle.
                handle_copy = (Handle)Util.copyObject(handle, _orb());
                ((EJBHome)so.servant).remove(handle_copy);
                return;
            }
            catch(Throwable ex)
            {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof RemoveException)
                    throw (RemoveException)exCopy;
                throw Util.wrapException(exCopy);
            }
            finally
            {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Loads a class by its fully qualified name; the cached fields below are filled through it on
     * first use.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException _ex)
        {
            // A missing class is reported as NoClassDefFoundError, an Error, so callers need no
            // checked-exception handling for the lookup.
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }

    /**
     * Each of these fields starts null and is set once by the inline null checks in the methods; a
     * race only causes a repeat lookup of the same class.
     */
    static Class class$javax$ejb$RemoveException; /* synthetic field */
    static Class class$javax$ejb$EJBHome; /* synthetic field */
    static Class class$javax$ejb$EJBMetaData; /* synthetic field */
    static Class class$javax$ejb$HomeHandle; /* synthetic field */
    static Class class$com$alvilin$server$ejb$api$RemoteDocumentAPIInterface; /* synthetic field */
    static Class class$javax$ejb$CreateException; /* synthetic field */
    static Class class$com$alvilin$server$ejb$api$RemoteDocumentAPIHome; /* synthetic field */
}
