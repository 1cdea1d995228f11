package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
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
 * Client stub for RepositoryServices. Each method loops until one of two paths completes: a remote
 * IIOP call, or a direct call on a servant in the same ORB. A RemarshalException or a null servant
 * sends the loop round again.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices
{
    /**
     * Class objects filled on first use by the ternaries below and reused afterwards. They give
     * the ORB the declared type for write_value and read_value.
     */
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static Class class$java$util$List;

    /**
     * Count is passed through unchanged and not checked here. The list comes from either the
     * server or a local servant.
     */
    public List getLastModifiedBranches(int count) throws RemoteException, AlraNoException
    {
        ServantObject servantobject;

    Object obj;
    // The loop leaves only by return, break or throw.
    do
        {
        if(!Util.isLocal(this))
            {
                InputStream inputstream = null;

                try
                {
                    try
                    {
                        // The true argument asks for a reply. The operation name must match what
                        // the server dispatches on.
                        org.omg.CORBA.portable.OutputStream outputstream = _request("getLastModifiedBranches", true);
                        // A Java int travels as an IDL long, which is 32 bits, so no range is
                        // lost.
                        outputstream.write_long(count);
                        inputstream = (InputStream)_invoke(outputstream);
                        List r = (List)inputstream.read_value(class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                        List list1 = r;
                        return list1;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // This repository ID must match the one the server writes for
                        // AlraNoException. Any other ID surfaces as an UnexpectedException
                        // carrying that ID.
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // start over, the target may have become local
                        continue;
                    }
                }
                catch(SystemException systemexception)
        {
                    // Maps ORB-level failures, such as communication errors, to RemoteException.
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    // Runs on every exit, including when no reply was read and inputstream is
                    // still null.
                    _releaseReply(inputstream);
                }
            }

            servantobject = _servant_preinvoke("getLastModifiedBranches", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null ? (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")) : class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
        // Null means the local call cannot be made now. The loop re-checks isLocal and may take
        // the remote path instead.
        if(servantobject == null)
            continue;
        try
        {
            // The result is copied through the ORB so a local caller gets the same by-value
            // behaviour as a remote one. The caller never shares mutable state with the servant.
            obj = Util.copyObject(((RepositoryServices)servantobject.servant).getLastModifiedBranches(count), _orb());
            break;
        }
        catch(Throwable throwable)
        {
            // The thrown object is copied for the same reason. Only AlraNoException is rethrown
            // as declared; anything else goes through Util.wrapException.
            Throwable throwable2 = (Throwable)Util.copyObject(throwable, _orb());
            if(throwable2 instanceof AlraNoException)
                throw (AlraNoException)throwable2;
            throw Util.wrapException(throwable2);
        }
        finally
        {
            // Must run after every non-null _servant_preinvoke, whether the servant returned or
            // threw.
            _servant_postinvoke(servantobject);
        }
    }
        while(true);
        // Reached only through the local path's break, since the remote path returns from inside
        // the loop.
        List list = (List)obj;
        return list;
    }

    
    public List getLastNSnapshots(ID id, int count) throws RemoteException, AlraNoException
    {
        ServantObject servantobject;

    Object obj;
    do
        {
        if(!Util.isLocal(this))
            {
                InputStream inputstream = null;

                try
                {
                    try
                    {
                        OutputStream outputstream = (OutputStream)_request("getLastNSnapshots", true);
                        // ID is marshalled as a value, so the server receives a copy, not a
                        // reference.
                        outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID);
                        outputstream.write_long(count);
                        inputstream = (InputStream)_invoke(outputstream);
                        List r = (List)inputstream.read_value(class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                        List list1 = r;
                        return list1;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // start over, the target may have become local
                        continue;
                    }
                }
                catch(SystemException systemexception)
            {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                _releaseReply(inputstream);
                    }
                }

                servantobject = _servant_preinvoke("getLastNSnapshots", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null ? (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")) : class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
            if(servantobject == null)
                continue;
            try
            {
            // The argument is copied before the servant sees it, so nothing the servant does to
            // its ID reaches the caller's object.
            ID id_copy = (ID)Util.copyObject(id, _orb());
            obj = Util.copyObject(((RepositoryServices)servantobject.servant).getLastNSnapshots(id_copy, count), _orb());
                break;
            }
            catch(Throwable throwable)
            {
            Throwable throwable2 = (Throwable)Util.copyObject(throwable, _orb());
            if(throwable2 instanceof AlraNoException)
                    throw (AlraNoException)throwable2;
            throw Util.wrapException(throwable2);
            }
            finally
            {
            _servant_postinvoke(servantobject);
        }
    }
        while(true);
        List list = (List)obj;
        return list;
    }

    public long getLastProjectCacheUpdate(boolean flag) throws RemoteException, AlraNoException
    {
        ServantObject servantobject;

    Object obj;
    do
        {
        if(!Util.isLocal(this))
            {
                InputStream inputstream = null;

                try
                {
                    try
                    {
                    org.omg.CORBA.portable.OutputStream outputstream = _request("getLastProjectCacheUpdate", true);
                        outputstream.write_boolean(flag);
                    inputstream = (InputStream)_invoke(outputstream);
                        // A Java long travels as an IDL long long, which is 64 bits.
                        long l = inputstream.read_longlong();
                        long l1 = l;
                        return l1;
                    }
                    catch(ApplicationException applicationexception)
                    {
                    inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // start over, the target may have become local
                        continue;
                    }
                }
                catch(SystemException systemexception)
            {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                _releaseReply(inputstream);
                    }
                }

                servantobject = _servant_preinvoke("getLastProjectCacheUpdate", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null ? (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")) : class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
            if(servantobject == null)
                continue;
            try
            {
            // Boxed so the single Object result can carry it out of the loop. A primitive needs no
            // ORB copy.
            obj = new Long(((RepositoryServices)servantobject.servant).getLastProjectCacheUpdate(flag));
                break;
            }
            catch(Throwable throwable)
            {
            Throwable throwable2 = (Throwable)Util.copyObject(throwable, _orb());
            if(throwable2 instanceof AlraNoException)
                    throw (AlraNoException)throwable2;
            throw Util.wrapException(throwable2);
            }
            finally
            {
            _servant_postinvoke(servantobject);
        }
    }
        while(true);
        long l2 = ((Long)obj).longValue();
        return l2;
    }

    
    public long getLastRepositoryHistoryCacheUpdate(ID id) throws RemoteException, AlraNoException
    {
        ServantObject servantobject;

    Object obj;
    do
        {
        if(!Util.isLocal(this))
            {
                InputStream inputstream = null;

                try
                {
                    try
                    {
                        OutputStream outputstream = (OutputStream)_request("getLastRepositoryHistoryCacheUpdate", true);
                        outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID);
                        inputstream = (InputStream)_invoke(outputstream);
                        long l = inputstream.read_longlong();
                        long l1 = l;
                        return l1;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // start over, the target may have become local
                        continue;
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
                finally
                {
                    _releaseReply(inputstream);
                }
            }

            servantobject = _servant_preinvoke("getLastRepositoryHistoryCacheUpdate", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null ? (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")) : class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
        if(servantobject == null)
                continue;
        try
        {
                ID id_copy = (ID)Util.copyObject(id, _orb());
                obj = new Long(((RepositoryServices)servantobject.servant).getLastRepositoryHistoryCacheUpdate(id_copy));
                break;
        }
        catch(Throwable throwable)
        {
                Throwable throwable2 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable2 instanceof AlraNoException)
                    throw (AlraNoException)throwable2;
                throw Util.wrapException(throwable2);
        }
        finally
        {
            _servant_postinvoke(servantobject);
        }
    }
        while(true);
        long l2 = ((Long)obj).longValue();
        return l2;
    }
}
