package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Map;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

// Remote CORBA stub for com.alvilin.server.ejb.repositoryservices.RepositoryServices.
public class _RepositoryServices_Stub extends Stub
        implements RepositoryServices {
    // Classes used for value marshalling, resolved lazily on first use.
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static Class class$com$alvilin$client$persistence$Server;
    static Class class$java$util$Map;
    static Class class$java$lang$String;
    static Class class$com$alvilin$client$persistence$Branch;

    /**
     * Sends shutdownServer for the given id and returns the Server from the reply. A
     * RemarshalException retries the whole request.
     */
    public Server shutdownServer(ID id)
                                       throws RemoteException, AlraNoException
    {
        try
        {
            while (true)
            {
                // Chooses between a marshalled IIOP request and a direct call on a servant in the
                // same process.
                if (!Util.isLocal(this))
                {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            // The second argument asks for a reply, so _invoke blocks until the
                            // result or an exception comes back.
                            OutputStream _out = (OutputStream)_request("shutdownServer", true);
                            _out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _in = (InputStream) _invoke(_out);
                            Server _result = (Server)_in.read_value(class$com$alvilin$client$persistence$Server != null ? class$com$alvilin$client$persistence$Server : (class$com$alvilin$client$persistence$Server = class$("com.alvilin.client.persistence.Server")));
                            return _result;
                        }
                        catch (ApplicationException _exception)
                        {
                            _in = (InputStream) _exception.getInputStream();
                            // The reply starts with the repository id of the exception, which is
                            // read first to pick the class to unmarshal. Any id other than the one
                            // below becomes an UnexpectedException carrying that id.
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException _exception)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException _exception)
                    {
                        // Turns CORBA system exceptions, such as communication failures, into
                        // RemoteException subclasses for the caller.
                        throw Util.mapSystemException(_exception);
                    }
                    finally
                    {
                        // Runs on success, on a thrown exception and before a remarshal retry, so
                        // each reply stream is released before the next attempt.
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("shutdownServer", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                // A null servant means in-process dispatch is not possible right now. The loop
                // goes round again and re-checks Util.isLocal, and it can spin while this
                // persists.
                if (_so == null)
                   continue;
                try
                {
                    // Copies the argument through the ORB before the in-process call, so the
                    // servant never shares the caller's object. This keeps the by-value behaviour
                    // that a call over IIOP would have.
                    id = (ID)Util.copyObject(id, _orb());
                    Server _result;
                    _result = ((RepositoryServices)_so.servant)
      	            .shutdownServer(id        );
                    // The result is copied before it is returned, so the servant keeps no
                    // reference the caller can change.
                    return (Server)Util.copyObject(_result, _orb());
                }
                catch (Throwable _ex)
                {
                    Throwable _exception = _ex;
                    // The thrown exception is also copied, so the caller never holds the servant's
                    // own instance.
                    _exception = (Throwable)Util.copyObject(_exception, _orb());
                    // Only the declared AlraNoException passes through unchanged. Any other
                    // throwable is wrapped by Util.wrapException, typically as a RemoteException.
                    if (_exception instanceof AlraNoException)
                        throw (AlraNoException)_exception;
                    else
                        throw Util.wrapException(_exception);
                }
                finally
                {
                    // Pairs with _servant_preinvoke on every exit path, including when the call
                    // throws.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
    /**
     * Sends unArchive for the given id. The only outcome is normal return, AlraNoException, or
     * a remote failure.
     */
    public void unArchive(ID id)
                                throws RemoteException, AlraNoException
    {
        try
        {
            while (true)
            {
                if (!Util.isLocal(this))
                {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            OutputStream _out = (OutputStream)_request("unArchive", true);
                            _out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // The method returns nothing, so the reply is not read. On success _in
                            // stays null and the finally block gets null.
                            _invoke(_out);
                            return;
                        }
                        catch (ApplicationException _exception)
                        {
                            _in = (InputStream) _exception.getInputStream();
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException _exception)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException _exception)
                    {
                        throw Util.mapSystemException(_exception);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                // Asks for a local servant for this operation, checked against the
                // RepositoryServices interface.
                ServantObject _so = _servant_preinvoke("unArchive", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (_so == null)
                   continue;
                try
                {
                    // The servant sees only a copy of id, and changes it makes do not reach the
                    // caller.
                    id = (ID)Util.copyObject(id, _orb());
                    ((RepositoryServices)_so.servant)
                .unArchive(id        );
                    return;
                }
                catch (Throwable _ex)
                {
                    Throwable _exception = _ex;
                    _exception = (Throwable)Util.copyObject(_exception, _orb());
                    // AlraNoException is the only checked exception this method declares, so it
                    // alone is rethrown as is.
                    if (_exception instanceof AlraNoException)
                        throw (AlraNoException)_exception;
                    else
                        throw Util.wrapException(_exception);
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
    /**
     * Sends updateBranch with id, name and description and returns the Branch that comes back.
     */
    public Branch updateBranch(ID id, String name, String description)
                                       throws RemoteException, AlraNoException
    {
        try
        {
            while (true)
            {
                if (!Util.isLocal(this))
                {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            OutputStream _out = (OutputStream)_request("updateBranch", true);
                            // The arguments are written as id, name, description, and the server
                            // reads them in that order. Name and description share one cached
                            // String class.
                            _out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _out.write_value(name, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            _out.write_value(description, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            _in = (InputStream) _invoke(_out);
                            Branch _result = (Branch)_in.read_value(class$com$alvilin$client$persistence$Branch != null ? class$com$alvilin$client$persistence$Branch : (class$com$alvilin$client$persistence$Branch = class$("com.alvilin.client.persistence.Branch")));
                            return _result;
                        }
                        catch (ApplicationException _exception)
                        {
                            _in = (InputStream) _exception.getInputStream();
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException _exception)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException _exception)
                    {
                        throw Util.mapSystemException(_exception);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("updateBranch", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (_so == null)
                   continue;
                try
                {
                    // All three arguments are copied in one call, so any references they share
                    // stay shared among the copies, as they would after one marshalling pass.
                    Object[] _copyOfInputs = Util.copyObjects(new Object[]{id, name, description}, _orb());
                    id = (ID)_copyOfInputs[0];
                    name = (String)_copyOfInputs[1];
                    description = (String)_copyOfInputs[2];
                    Branch _result;
                    _result = ((RepositoryServices)_so.servant)
              .updateBranch(id        , name, description);
                    // The Branch is copied on the way out, for the same reason the inputs were
                    // copied on the way in.
                    return (Branch)Util.copyObject(_result, _orb());
                }
                catch (Throwable _ex)
                {
                    Throwable _exception = _ex;
                    _exception = (Throwable)Util.copyObject(_exception, _orb());
                    if (_exception instanceof AlraNoException)
                        throw (AlraNoException)_exception;
                    else
                        throw Util.wrapException(_exception);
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
    /**
     * Sends updateDeploymentInfo. The id and map go as values and erase goes as a primitive
     * boolean.
     */
    public void updateDeploymentInfo(ID id, Map deploymentInfo, boolean erase)
                                              throws RemoteException, AlraNoException
    {
        try
        {
            while (true)
            {
                if (!Util.isLocal(this))
                {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            OutputStream _out = (OutputStream)_request("updateDeploymentInfo", true);
                            _out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // write_value takes a Serializable, so a Map implementation that is
                            // not Serializable fails with a ClassCastException here, before any
                            // request is sent.
                            _out.write_value((Serializable)deploymentInfo, (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                            // The write order is id, then the map, then the boolean. The receiving
                            // side reads in this same order, so arguments cannot be reordered or
                            // added on one side only.
                            _out.write_boolean(erase);
                            _invoke(_out);
                            return;
                        }
                        catch (ApplicationException _exception)
                        {
                            _in = (InputStream) _exception.getInputStream();
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException _exception)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException _exception)
                    {
                        throw Util.mapSystemException(_exception);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("updateDeploymentInfo", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (_so == null)
                   continue;
                try
                {
                    // Both arguments are copied together so aliasing between them is kept. The
                    // boolean erase needs no copy because it is a primitive.
                    Object[] _copyOfInputs = Util.copyObjects(new Object[]{id, deploymentInfo}, _orb());
                    id = (ID)_copyOfInputs[0];
                    deploymentInfo = (Map)_copyOfInputs[1];
                    ((RepositoryServices)_so.servant)
          .updateDeploymentInfo(id        , deploymentInfo, erase);
                    return;
                }
                catch (Throwable _ex)
                {
                    Throwable _exception = _ex;
                    _exception = (Throwable)Util.copyObject(_exception, _orb());
                    if (_exception instanceof AlraNoException)
                        throw (AlraNoException)_exception;
                    else
                        throw Util.wrapException(_exception);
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
