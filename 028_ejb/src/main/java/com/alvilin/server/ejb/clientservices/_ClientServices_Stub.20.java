package com.alvilin.server.ejb.clientservices;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.chart.ChartDisplayData;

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
 * Client stub for ClientServices. Each method uses the wire call when the target lives in another
 * JVM and a direct call on the servant when it is local, looping until one path returns or throws.
 */
public class _ClientServices_Stub extends Stub implements ClientServices
{
    /**
     * Class objects fetched on first use; each use checks for null before storing, so threads
     * racing here only repeat the lookup.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$RemoveException;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$java$util$List;
    static Class class$com$alvilin$core$chart$ChartDisplayData;


    public void remove() throws RemoteException, RemoveException
    {
        try
        {
            // Retried after a remarshal or when no local servant is available
            do
            {
                if(!Util.isLocal(this))
                {
                    InputStream in = null;
                    try
                    {
                        try
                        {
                            _invoke(_request("remove", true));
                            return;
                        }
                        catch(ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String id = in.read_string();
                            // The reply starts with a repository ID naming the exception. Only
                            // RemoveException is declared here, so any other ID becomes an
                            // UnexpectedException carrying that ID.
                            if(id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                                throw (RemoveException)in.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")));
                            else
                                throw new UnexpectedException(id);
                        }
                        catch(RemarshalException rme)
                        {
                            // RemarshalException asks for the request to be sent again. Continue
                            // restarts the loop and checks locality again, since the target may
                            // have moved; the finally block still runs first.
                            continue;
                        }
                    }
                    catch(SystemException sysEx)
                    {
                        // CORBA system exceptions reach the caller as RemoteException subclasses,
                        // never raw.
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        // Runs on every exit, including return and continue, so a reply stream is
                        // handed back before any retry.
                        _releaseReply(in);
                    }
                }
                // The servant is requested as an EJBObject because remove belongs to that
                // interface rather than to ClientServices.
                ServantObject localServant = _servant_preinvoke("remove", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject :
                    (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                if(localServant != null)
                {
                    try
                    {
                        ((EJBObject)localServant.servant).remove();
                        return;
                    }
                    catch(Throwable e)
                    {
                        // The exception is copied through the ORB so the caller never holds the
                        // servant's own instance. RemoveException is the only declared type passed
                        // through; anything else goes to Util.wrapException.
                        Throwable throwable = (Throwable)Util.copyObject(e, _orb());
                        if(throwable instanceof RemoveException)
                            throw (RemoveException)throwable;
                        else
                            throw Util.wrapException(throwable);
                    }
                    finally
                    {
                        // Each non-null preinvoke is paired with a postinvoke, even when the
                        // servant throws.
                        _servant_postinvoke(localServant);
                    }
                }
            } while(true);
        }
        catch(Throwable undeclared$)
        {
            // Every Throwable from either path, declared or not, ends up here and goes to
            // rethrow$.
            throw rethrow$(undeclared$);
        }
    }



    public void removeFavoritesOfPO(ID objectId, VersioningContext versioningContext) throws RemoteException, AlraNoException
    {
        try
        {
            do
            {
                if(!Util.isLocal(this))
                {
                    InputStream in = null;
                    try
                    {
                        try
                        {
                            // Arguments are written in parameter order, which the receiving side
                            // must read in the same order.
                            OutputStream out = (OutputStream)_request("removeFavoritesOfPO", true);
                            out.write_value(objectId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _invoke(out);
                            return;
                        }
                        catch(ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String id = in.read_string();
                            // AlraNoException is the only application exception this method
                            // declares; any other repository ID becomes an UnexpectedException.
                            if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(id);
                        }
                        catch(RemarshalException rme)
                        {
                            continue;
                        }
                    }
                    catch(SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                }
                ServantObject localServant = _servant_preinvoke("removeFavoritesOfPO", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices :
                   (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if(localServant != null)
                {
                    try
                    {
                       // Both arguments are copied in one call so an object shared between them
                       // stays shared in the copies, as it would after marshaling.
                       Object args[] = Util.copyObjects(new Object[] {
                            objectId, versioningContext
                       }, _orb());
                       ID objectId_copy = (ID)args[0];
                       VersioningContext versioningContext_copy = (VersioningContext)args[1];
                       ((ClientServices)localServant.servant).removeFavoritesOfPO(objectId_copy, versioningContext_copy);
                       return;
                    }
                    catch(Throwable e)
                    {
                        Throwable throwable = (Throwable)Util.copyObject(e, _orb());
                        // A AlraNoException from the servant is rethrown as its copy; every
                        // other Throwable, unchecked ones included, goes through
                        // Util.wrapException.
                        if(throwable instanceof AlraNoException)
                            throw (AlraNoException)throwable;
                        else
                            throw Util.wrapException(throwable);
                    }
                    finally
                    {
                        _servant_postinvoke(localServant);
                    }
                }
            } while(true);
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }



    public java.util.List renameFavorites(java.util.List oldActions) throws RemoteException, AlraNoException
    {
        try
        {
            do
            {
                if(!Util.isLocal(this))
                {
                    InputStream in = null;
                    try
                    {
                        try
                        {
                            OutputStream out = (OutputStream)_request("renameFavorites", true);
                            // The List is sent as a value type, so at runtime it must also be
                            // Serializable. A list that is not fails on this cast before anything
                            // is sent.
                            out.write_value((java.io.Serializable)oldActions, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            in = (InputStream)_invoke(out);
                            // The reply stream is kept in the variable so the finally block can
                            // release it after the value is read.
                            return (java.util.List)in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        }
                        catch(ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String id = in.read_string();
                            if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(id);
                        }
                        catch(RemarshalException rme)
                        {
                            continue;
                        }
                    }
                    catch(SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                }
                ServantObject localServant = _servant_preinvoke("renameFavorites", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices :
                   (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if(localServant != null)
                {
                    try
                    {
                       // The argument is copied before the call and the result after it, so the
                       // caller and servant never share a List, matching the remote path.
                       java.util.List oldActions_copy = (java.util.List)Util.copyObject(oldActions, _orb());
                       return (java.util.List)Util.copyObject(((ClientServices)localServant.servant).renameFavorites(oldActions_copy), _orb());
                    }
                    catch(Throwable e)
                    {
                        Throwable throwable = (Throwable)Util.copyObject(e, _orb());
                        if(throwable instanceof AlraNoException)
                            throw (AlraNoException)throwable;
                        else
                            throw Util.wrapException(throwable);
                    }
                    finally
                    {
                        _servant_postinvoke(localServant);
                    }
                }
            } while(true);
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }



    public ChartDisplayData retrieveRenderedChartData(long embeddedChartId) throws RemoteException, AlraNoException
    {
        try
        {
            do
            {
                if(!Util.isLocal(this))
                {
                    InputStream in = null;
                    try
                    {
                        try
                        {
                            org.omg.CORBA.portable.OutputStream out = _request("retrieveRenderedChartData", true);
                            // The id is written as a CORBA long long, which keeps all 64 bits of
                            // the Java long.
                            out.write_longlong(embeddedChartId);
                            in = (InputStream)_invoke(out);
                            return (ChartDisplayData)in.read_value(class$com$alvilin$core$chart$ChartDisplayData != null ? class$com$alvilin$core$chart$ChartDisplayData : (class$com$alvilin$core$chart$ChartDisplayData = class$("com.alvilin.core.chart.ChartDisplayData")));
                        }
                        catch(ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String id = in.read_string();
                            if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(id);
                        }
                        catch(RemarshalException rme)
                        {
                            continue;
                        }
                    }
                    catch(SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                }
                ServantObject localServant = _servant_preinvoke("retrieveRenderedChartData", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices :
                   (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if(localServant != null)
                {
                    try
                    {
                       // The long argument needs no copy because it is a primitive. Only the
                       // returned ChartDisplayData is copied, keeping the caller off the servant's
                       // instance.
                       return (ChartDisplayData)Util.copyObject(((ClientServices)localServant.servant).retrieveRenderedChartData(embeddedChartId), _orb());
                    }
                    catch(Throwable e)
                    {
                        Throwable throwable = (Throwable)Util.copyObject(e, _orb());
                        if(throwable instanceof AlraNoException)
                            throw (AlraNoException)throwable;
                        else
                            throw Util.wrapException(throwable);
                    }
                    finally
                    {
                        _servant_postinvoke(localServant);
                    }
                }
            } while(true);
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }



}
