package com.alvilin.server.ejb.repositoryservices;

import java.io.Serializable;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Client stub for RepositoryServices. Each method either marshals the call over IIOP or calls a
 * local servant on copied values. Both paths surface only AlraNoException or mapped
 * RemoteExceptions.
 */
public class _RepositoryServices_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.repositoryservices.RepositoryServices
{

    /**
     * Class objects are cached here on first use. Each one is filled through class$ by name and
     * reused by later calls.
     */
    static java.lang.Class class$com$alvilin$client$persistence$common$ID;
    static java.lang.Class class$com$alvilin$core$AlraNoException;
    static java.lang.Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static java.lang.Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static java.lang.Class class$com$alvilin$client$persistence$Server;
    static java.lang.Class class$java$util$Map;
    static java.lang.Class class$com$alvilin$client$persistence$Deployment;
    static java.lang.Class class$java$util$Collection;

    public com.alvilin.client.persistence.Deployment deploySnapshot(com.alvilin.client.persistence.common.versioning.VersioningContext arg0, com.alvilin.client.persistence.Server arg1, java.util.Map arg2) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try
        {
            // The remote path runs when the servant is not in this ORB. Otherwise the else branch
            // calls the servant in-process.
            if (!Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try
                {
                    // true asks for a response, so _invoke waits for the reply or an exception.
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                        "deploySnapshot", true);
                    // Arguments are marshalled in parameter order. The receiving side reads them
                    // in the same order, so reordering these writes breaks the call.
                    _out.write_value(arg0, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                        : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = _RepositoryServices_Stub
                            .class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    _out.write_value(arg1, class$com$alvilin$client$persistence$Server != null ? class$com$alvilin$client$persistence$Server
                        : (class$com$alvilin$client$persistence$Server = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.Server")));
                    // write_value takes a Serializable. A map that is not Serializable fails this
                    // cast with ClassCastException before the request is invoked.
                    _out.write_value((Serializable) arg2, class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = _RepositoryServices_Stub
                        .class$("java.util.Map")));
                    in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                    // The result is read with the same declared type the server wrote it as.
                    com.alvilin.client.persistence.Deployment _result = (com.alvilin.client.persistence.Deployment) in
                        .read_value(class$com$alvilin$client$persistence$Deployment != null ? class$com$alvilin$client$persistence$Deployment : (class$com$alvilin$client$persistence$Deployment = _RepositoryServices_Stub
                            .class$("com.alvilin.client.persistence.Deployment")));
                    return _result;
                }
                catch (ApplicationException _ex)
                {
                    try
                    {
                        in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        // The reply carries the exception's repository id first and its value
                        // after it, so the id must be read before read_value.
                        String _id = in.read_string();
                        // Only this id maps to the declared AlraNoException. Any other id ends
                        // in UnexpectedException carrying that id.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) in
                                .read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                    : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub
                                        .class$("com.alvilin.core.AlraNoException")));
                        // Reached only for an application exception this method does not declare.
                        throw new UnexpectedException(_id);
                    }
                    catch (SystemException _sysEx)
                    {
                        // A SystemException raised while unmarshalling the application exception
                        // is mapped just like one raised by the call itself.
                        throw Util.mapSystemException(_sysEx);
                    }
                }
                catch (RemarshalException _ex)
                {
                    // A RemarshalException means the ORB wants the request sent again, so the
                    // whole call is reissued from the top, including the isLocal check. The shown
                    // code sets no limit on how many times this repeats.
                    return deploySnapshot(arg0, arg1, arg2);
                }
                catch (SystemException _ex)
                {
                    throw Util.mapSystemException(_ex);
                }
                finally
                {
                    // in is still null if the failure came before any reply. The reply stream is
                    // released on every exit, including returns and throws.
                    _releaseReply(in);
                }
            }
            else
            {
                // Local servant: call it directly on copies of the arguments
                ServantObject _so = _servant_preinvoke("deploySnapshot",
                    class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub
                            .class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                // A null ServantObject means the servant could not be used in-process. Recursing
                // re-runs the isLocal test, so the call can fall back to the remote path.
                if (_so == null)
                    return deploySnapshot(arg0, arg1, arg2);
                try
                {
                    // Copying the arguments together in one call keeps by-value semantics, so the
                    // servant cannot change the caller's objects. It also keeps any references the
                    // arguments share with each other.
                    Object _copy[] = Util.copyObjects(new Object[] { arg0, arg1, arg2 }, _orb());
                    arg0 = (com.alvilin.client.persistence.common.versioning.VersioningContext) _copy[0];
                    arg1 = (com.alvilin.client.persistence.Server) _copy[1];
                    arg2 = (java.util.Map) _copy[2];
                    com.alvilin.client.persistence.Deployment _result = ((com.alvilin.server.ejb.repositoryservices.RepositoryServices) _so.servant)
                        .deploySnapshot(arg0, arg1, arg2);
                    // The result is copied too, so the caller never shares an object with the
                    // servant.
                    return (com.alvilin.client.persistence.Deployment) Util.copyObject(_result, _orb());
                }
                catch (Throwable _ex)
                {
                    // The throwable is copied before its type is tested. Only AlraNoException
                    // is rethrown as is; anything else is wrapped.
                    _ex = (Throwable) Util.copyObject(_ex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _ex;
                    else
                        throw Util.wrapException(_ex);
                }
                finally
                {
                    // Every successful _servant_preinvoke is paired with this postinvoke, whether
                    // the servant returned or threw.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (Throwable undeclared$)
        {
            // Every throwable from either path goes through rethrow$, including the declared
            // exceptions.
            throw rethrow$(undeclared$);
        }
    }

    public void disableBranching(com.alvilin.client.persistence.common.ID arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try
        {
            if (!Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                        "disableBranching", true);
                    _out.write_value(arg0, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = _RepositoryServices_Stub
                        .class$("com.alvilin.client.persistence.common.ID")));
                    // The reply stream from a void call is not kept, so in stays null and the
                    // finally block releases null.
                    _invoke(_out);
                    return;
                }
                catch (ApplicationException _ex)
                {
                    try
                    {
                        in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        String _id = in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) in
                                .read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                    : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub
                                        .class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(_id);
                    }
                    catch (SystemException _sysEx)
                    {
                        throw Util.mapSystemException(_sysEx);
                    }
                }
                catch (RemarshalException _ex)
                {
                    // The retried call has already completed, so the method just returns.
                    disableBranching(arg0);
                    return;
                }
                catch (SystemException _ex)
                {
                    throw Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(in);
                }
            }
            else
            {
                // Local servant: call it directly on a copy of the argument
                ServantObject _so = _servant_preinvoke("disableBranching",
                    class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub
                            .class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (_so == null)
                {
                    // The recursive call handles the fallback; return so the servant path is not
                    // entered with a null ServantObject.
                    disableBranching(arg0);
                    return;
                }
                try
                {
                    // Only one argument exists, so a single copyObject is enough to keep by-value
                    // semantics.
                    arg0 = (com.alvilin.client.persistence.common.ID) Util.copyObject(arg0, _orb());
                    ((com.alvilin.server.ejb.repositoryservices.RepositoryServices) _so.servant)
                        .disableBranching(arg0);
                    return;
                }
                catch (Throwable _ex)
                {
                    // The copy is made before the instanceof test, so the thrown exception is
                    // never the servant's own instance.
                    _ex = (Throwable) Util.copyObject(_ex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _ex;
                    else
                        throw Util.wrapException(_ex);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public com.alvilin.client.persistence.common.versioning.VersioningContext duplicateItemsWithinProject(com.alvilin.client.persistence.common.versioning.VersioningContext arg0, java.util.Collection arg1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try
        {
            if (!Util.isLocal(this))
            {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                        "duplicateItemsWithinProject", true);
                    _out.write_value(arg0, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                        : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = _RepositoryServices_Stub
                            .class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // The same cast applies here: a Collection that is not Serializable fails
                    // before the request is invoked.
                    _out.write_value((Serializable) arg1, class$java$util$Collection != null ? class$java$util$Collection
                        : (class$java$util$Collection = _RepositoryServices_Stub.class$("java.util.Collection")));
                    in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                    // The returned VersioningContext is read as the declared type, like the first
                    // argument.
                    com.alvilin.client.persistence.common.versioning.VersioningContext _result = (com.alvilin.client.persistence.common.versioning.VersioningContext) in
                        .read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                            : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = _RepositoryServices_Stub
                                .class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    return _result;
                }
                catch (ApplicationException _ex)
                {
                    try
                    {
                        in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        String _id = in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException) in
                                .read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                    : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub
                                        .class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(_id);
                    }
                    catch (SystemException _sysEx)
                    {
                        throw Util.mapSystemException(_sysEx);
                    }
                }
                catch (RemarshalException _ex)
                {
                    return duplicateItemsWithinProject(arg0, arg1);
                }
                catch (SystemException _ex)
                {
                    throw Util.mapSystemException(_ex);
                }
                finally
                {
                    _releaseReply(in);
                }
            }
            else
            {
                // Local servant: call it directly on copies of the arguments
                ServantObject _so = _servant_preinvoke("duplicateItemsWithinProject",
                    class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub
                            .class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (_so == null)
                    return duplicateItemsWithinProject(arg0, arg1);
                try
                {
                    Object _copy[] = Util.copyObjects(new Object[] { arg0, arg1 }, _orb());
                    arg0 = (com.alvilin.client.persistence.common.versioning.VersioningContext) _copy[0];
                    // The copied Collection replaces the caller's, so the servant only ever sees
                    // the copy.
                    arg1 = (java.util.Collection) _copy[1];
                    com.alvilin.client.persistence.common.versioning.VersioningContext _result = ((com.alvilin.server.ejb.repositoryservices.RepositoryServices) _so.servant)
                        .duplicateItemsWithinProject(arg0, arg1);
                    return (com.alvilin.client.persistence.common.versioning.VersioningContext) Util.copyObject(
                        _result, _orb());
                }
                catch (Throwable _ex)
                {
                    _ex = (Throwable) Util.copyObject(_ex, _orb());
                    if (_ex instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException) _ex;
                    else
                        throw Util.wrapException(_ex);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

}
