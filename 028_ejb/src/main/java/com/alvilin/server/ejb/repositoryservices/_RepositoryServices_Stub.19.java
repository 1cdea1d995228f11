package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.ejb.EJBObject;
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
 * Client-side proxy for RepositoryServices. Each call goes out as an IIOP request when the target
 * is remote. When the target is in the same process, the servant is called directly, with
 * arguments, results and exceptions copied so the caller still sees pass-by-value behaviour.
 */
public class _RepositoryServices_Stub
    extends Stub
    implements RepositoryServices
{

    /**
     * Class objects are looked up on first use and then reused; null here only means not yet
     * looked up.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$RemoveException;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$data$DeploymentPackageData;

    public void remove()
        throws RemoteException, RemoveException
    {
        try
        {
            // The loop ends only by return or throw. A RemarshalException or a missing local
            // servant sends control round again to retry the whole call.
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    try
                    {
                        InputStream _inputStream = null;
                        try
                        {
                            _invoke(_request("remove", true));
                            return;
                        }
                        catch(ApplicationException _ax)
                        {
                            _inputStream = (InputStream)_ax.getInputStream();
                            String _id = _inputStream.read_string();
                            // The reply for a user exception starts with its repository id. Only
                            // the id of the declared exception is unmarshalled as that type; any
                            // other id becomes UnexpectedException carrying the id text.
                            if(_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                                throw (RemoveException)_inputStream.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _rx)
                        {
                            // request has to be sent again
                        }
                        finally
                        {
                            // Runs on every exit path so the reply stream is always handed back to
                            // the ORB. On success it is still null for a void call.
                            _releaseReply(_inputStream);
                        }
                    }
                    catch(SystemException _sx)
                    {
                        // CORBA system exceptions are turned into RemoteException forms for the
                        // RMI caller.
                        throw Util.mapSystemException(_sx);
                    }
                }
                else
                {
                    // The expected type is EJBObject because remove is declared there, while the
                    // other methods check against RepositoryServices.
                    ServantObject _so = _servant_preinvoke("remove", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                    // no local servant: try again
                    if(_so == null)
                        continue;
                    try
                    {
                        ((EJBObject)_so.servant).remove();
                        return;
                    }
                    catch(Throwable ex)
                    {
                        // The exception is copied through the ORB, as it would be over the wire.
                        // Only a RemoveException keeps its type; anything else is wrapped.
                        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                        if(exCopy instanceof RemoveException)
                            throw (RemoveException)exCopy;
                        else
                            throw Util.wrapException(exCopy);
                    }
                    finally
                    {
                        // Must pair with the successful preinvoke above, whether the servant
                        // returned or threw.
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            // Every Throwable from the loop, declared ones included, leaves through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public void removeProjectDependency(VersioningContext versioningcontext, ID id)
        throws RemoteException, AlraNoException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    try
                    {
                        InputStream _inputStream = null;
                        try
                        {
                            OutputStream _outputStream = (OutputStream)_request("removeProjectDependency", true);
                            // Arguments are written in parameter order, versioning context then
                            // id, and the receiving side reads them in the same order.
                            _outputStream.write_value(versioningcontext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _outputStream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _invoke(_outputStream);
                            return;
                        }
                        catch(ApplicationException _ax)
                        {
                            _inputStream = (InputStream)_ax.getInputStream();
                            String _id = _inputStream.read_string();
                            // Same rule as in remove: only AlraNoException is rebuilt, other
                            // ids become UnexpectedException.
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _rx)
                        {
                            // request has to be sent again
                        }
                        finally
                        {
                            _releaseReply(_inputStream);
                        }
                    }
                    catch(SystemException _sx)
                    {
                        throw Util.mapSystemException(_sx);
                    }
                }
                else
                {
                    ServantObject _so = _servant_preinvoke("removeProjectDependency", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    // no local servant: try again
                    if(_so == null)
                        continue;
                    try
                    {
                        Object args[] = {
                            versioningcontext, id
                        };
                        // Both arguments are copied in one call, so the servant cannot change the
                        // caller's objects.
                        args = Util.copyObjects(args, _orb());
                        ((RepositoryServices)_so.servant).removeProjectDependency((VersioningContext)args[0], (ID)args[1]);
                        return;
                    }
                    catch(Throwable ex)
                    {
                        // A servant exception is copied before it is rethrown, so the caller never
                        // holds the servant's own instance.
                        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                        if(exCopy instanceof AlraNoException)
                            throw (AlraNoException)exCopy;
                        else
                            throw Util.wrapException(exCopy);
                    }
                    finally
                    {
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

    public DeploymentPackageData retrieveDeploymentPackage(ID id, ID id1)
        throws RemoteException, AlraNoException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    try
                    {
                        InputStream _inputStream = null;
                        try
                        {
                            OutputStream _outputStream = (OutputStream)_request("retrieveDeploymentPackage", true);
                            // Both ids are written with the same type, so their order alone tells
                            // them apart; id goes first, then id1.
                            _outputStream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _outputStream.write_value(id1, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // The reply stream is kept in _inputStream so the finally block
                            // releases it after the result is read.
                            _inputStream = (InputStream)_invoke(_outputStream);
                            // The result must be read before the stream is released in the finally
                            // block.
                            DeploymentPackageData deploymentpackagedata = (DeploymentPackageData)_inputStream.read_value(class$com$alvilin$data$DeploymentPackageData != null ? class$com$alvilin$data$DeploymentPackageData : (class$com$alvilin$data$DeploymentPackageData = class$("com.alvilin.data.DeploymentPackageData")));
                            return deploymentpackagedata;
                        }
                        catch(ApplicationException _ax)
                        {
                            _inputStream = (InputStream)_ax.getInputStream();
                            String _id = _inputStream.read_string();
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _rx)
                        {
                            // request has to be sent again
                        }
                        finally
                        {
                            _releaseReply(_inputStream);
                        }
                    }
                    catch(SystemException _sx)
                    {
                        throw Util.mapSystemException(_sx);
                    }
                }
                else
                {
                    ServantObject _so = _servant_preinvoke("retrieveDeploymentPackage", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    // no local servant: try again
                    if(_so == null)
                        continue;
                    try
                    {
                        Object args[] = {
                            id, id1
                        };
                        args = Util.copyObjects(args, _orb());
                        DeploymentPackageData result = ((RepositoryServices)_so.servant).retrieveDeploymentPackage((ID)args[0], (ID)args[1]);
                        // The result is copied so the caller and the servant do not share one
                        // object.
                        result = (DeploymentPackageData)Util.copyObject(result, _orb());
                        return result;
                    }
                    catch(Throwable ex)
                    {
                        Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                        if(exCopy instanceof AlraNoException)
                            throw (AlraNoException)exCopy;
                        else
                            throw Util.wrapException(exCopy);
                    }
                    finally
                    {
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
