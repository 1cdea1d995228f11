package com.alvilin.server.ejb.clientservices;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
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
 * Client-side RMI-IIOP stub for ClientServices. Each method tries the remote IIOP path or the
 * in-process servant path, and loops until one of them returns or throws.
 */
public class _ClientServices_Stub
    extends Stub
    implements ClientServices
{

    /**
     * Each class$ field is filled on first use and reused on later calls, so each class name is
     * resolved through class$ once per field rather than on every request.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$java$util$Collection;
    static Class class$java$util$List;
    static Class class$java$util$Map;
    static Class class$com$alvilin$client$event$EventSequence;

    /**
     * Takes no arguments, so the remote request carries only the operation name.
     */
    public Map getKnownCertificates()
        throws RemoteException
        , AlraNoException
    {
        try
        {
            // retried until the call completes without a remarshal request
            while (true)
            {
                // The local check is repeated on every pass of the loop. A retry can therefore
                // switch between the remote and in-process paths.
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            // The true flag asks for a reply. The result is read as a value typed
                            // by the Map class.
                            _in = (InputStream) _invoke(_request("getKnownCertificates", true));
                            return (Map) _in.read_value( class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) );
                        }
                        catch(final ApplicationException ex)
                        {
                            // The exception stream starts with the repository id. It must be read
                            // before the value that follows it.
                            _in = (InputStream) ex.getInputStream();
                            final String _id = _in.read_string();
                            // Only this repository id is turned back into a AlraNoException.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            // Any other id becomes an UnexpectedException carrying that id as its
                            // message.
                            throw new UnexpectedException(_id);
                        }
                        catch(final RemarshalException ex)
                        {
                            // The ORB asked for the request to be sent again. The finally block
                            // still releases the current reply before the loop restarts.
                            continue;
                        }
                    }
                    catch(final SystemException ex)
                    {
                        // CORBA system exceptions reach the caller as their mapped RemoteException
                        // form, not as raw ORB exceptions.
                        throw Util.mapSystemException(ex);
                    }
                    finally
                    {
                        // This runs on success, error and remarshal alike. If the failure happened
                        // before any reply arrived, _in is still null here.
                        _releaseReply(_in);
                    }
                }
                // A null result means the servant cannot be used in-process this time, so the loop
                // goes round and tries again.
                ServantObject _so = _servant_preinvoke("getKnownCertificates", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so != null) {
                    try {
                        // The result is copied through the ORB, which keeps pass-by-value
                        // semantics. The caller never shares the servant's object.
                        Map returnValue = (Map) Util.copyObject(((ClientServices) _so.servant).getKnownCertificates(), _orb());
                		return returnValue;
                    } catch(Throwable ex) {
                        // The thrown object is copied too, so even exceptions reach the caller by
                        // value.
                        final Throwable orig = (Throwable) Util.copyObject(ex, _orb());
                        if (orig instanceof AlraNoException) {
                            throw (AlraNoException)orig;
                        }
                        // Anything other than a AlraNoException goes through
                        // Util.wrapException, which turns it into the client-side exception
                        // RMI-IIOP expects.
                        throw Util.wrapException( orig );
                    } finally {
                        // This always pairs with the successful preinvoke above, whether the call
                        // returned or threw.
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            // Every throwable leaving the loop, including the declared RemoteException and
            // AlraNoException, passes through rethrow$.
            throw rethrow$(undeclared$);
        }

    }

    /**
     * Same remote and local flow as getKnownCertificates, but the result is read and copied as a
     * List.
     */
    public List getKnownKeyAliases()
        throws RemoteException
        , AlraNoException
    {
        try
        {
            // retried until the call completes without a remarshal request
            while (true)
            {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            _in = (InputStream) _invoke(_request("getKnownKeyAliases", true));
                            return (List) _in.read_value( class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) );
                        }
                        catch(final ApplicationException ex)
                        {
                            _in = (InputStream) ex.getInputStream();
                            final String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch(final RemarshalException ex)
                        {
                            continue;
                        }
                    }
                    catch(final SystemException ex)
                    {
                        throw Util.mapSystemException(ex);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("getKnownKeyAliases", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so != null) {
                    try {
                        List returnValue = (List) Util.copyObject(((ClientServices) _so.servant).getKnownKeyAliases(), _orb());
                		return returnValue;
                    } catch(Throwable ex) {
                        final Throwable orig = (Throwable) Util.copyObject(ex, _orb());
                        if (orig instanceof AlraNoException) {
                            throw (AlraNoException)orig;
                        }
                        throw Util.wrapException( orig );
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }

    }

    /**
     * The context is an argument, so the remote path must marshal it before invoking. The local
     * path must copy it before handing it to the servant.
     */
    public Collection getLibrary(final VersioningContext context)
        throws RemoteException
        , AlraNoException
    {
        try
        {
            // retried until the call completes without a remarshal request
            while (true)
            {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            // The argument has to be written into this output stream before
                            // _invoke sends it. Writing after the send would produce a request
                            // without the context.
                            OutputStream _out = (OutputStream) _request("getLibrary", true);
                            _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _in = (InputStream) _invoke(_out);
                            return (Collection) _in.read_value( class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")) );
                        }
                        catch(final ApplicationException ex)
                        {
                            _in = (InputStream) ex.getInputStream();
                            final String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch(final RemarshalException ex)
                        {
                            continue;
                        }
                    }
                    catch(final SystemException ex)
                    {
                        throw Util.mapSystemException(ex);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("getLibrary", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so != null) {
                    try {
                        // The servant gets a copy of the context. Changes it makes are not seen in
                        // the caller's object.
                        VersioningContext contextCopy = (VersioningContext) Util.copyObject(context, _orb());
                        Collection returnValue = (Collection) Util.copyObject(((ClientServices) _so.servant).getLibrary(contextCopy), _orb());
                		return returnValue;
                    } catch(Throwable ex) {
                        final Throwable orig = (Throwable) Util.copyObject(ex, _orb());
                        if (orig instanceof AlraNoException) {
                            throw (AlraNoException)orig;
                        }
                        throw Util.wrapException( orig );
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }

    }

    /**
     * Same flow as getLibrary, but the result is read and copied as an EventSequence.
     */
    public EventSequence getLibrarySequence(final VersioningContext context)
        throws RemoteException
        , AlraNoException
    {
        try
        {
            // retried until the call completes without a remarshal request
            while (true)
            {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            OutputStream _out = (OutputStream) _request("getLibrarySequence", true);
                            _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _in = (InputStream) _invoke(_out);
                            return (EventSequence) _in.read_value( class$com$alvilin$client$event$EventSequence != null ? class$com$alvilin$client$event$EventSequence : (class$com$alvilin$client$event$EventSequence = class$("com.alvilin.client.event.EventSequence")) );
                        }
                        catch(final ApplicationException ex)
                        {
                            _in = (InputStream) ex.getInputStream();
                            final String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch(final RemarshalException ex)
                        {
                            continue;
                        }
                    }
                    catch(final SystemException ex)
                    {
                        throw Util.mapSystemException(ex);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("getLibrarySequence", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so != null) {
                    try {
                        VersioningContext contextCopy = (VersioningContext) Util.copyObject(context, _orb());
                        EventSequence returnValue = (EventSequence) Util.copyObject(((ClientServices) _so.servant).getLibrarySequence(contextCopy), _orb());
                		return returnValue;
                    } catch(Throwable ex) {
                        final Throwable orig = (Throwable) Util.copyObject(ex, _orb());
                        if (orig instanceof AlraNoException) {
                            throw (AlraNoException)orig;
                        }
                        throw Util.wrapException( orig );
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }

    }

}
