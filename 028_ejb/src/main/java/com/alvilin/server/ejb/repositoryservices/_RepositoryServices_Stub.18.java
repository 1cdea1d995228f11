package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.pack.ExportImportPackage;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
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
 * CORBA stub for the repository services. Each call is sent over IIOP when the
 * target is remote, or handed to the co-located servant with copied arguments.
 */
public class _RepositoryServices_Stub extends Stub implements com.alvilin.server.ejb.repositoryservices.RepositoryServices
{
    /**
     * Cached Class objects for the types written to and read from the stream. Each is filled on
     * first use from the type name, so later calls skip the lookup.
     */
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$client$persistence$Server;
    static Class class$java$lang$String;
    static Class class$java$util$List;
    static Class class$com$alvilin$expimp$pack$ExportImportPackage;
    static Class class$java$util$Collection;
    static Class class$com$alvilin$client$persistence$InstallationStatus;

    /**
     * Sends the call to the server, or to a co-located servant, and returns the resulting context.
     * A remarshal request or an unavailable local servant makes the loop try again.
     */
    public VersioningContext moveItemsToNewProject(VersioningContext context, String name,
            boolean flag, Collection col) throws RemoteException, AlraNoException
    {
        while (true)
            try
            {
                InputStream in = null;
                // Not local: marshal the arguments in declared order. The receiving side reads
                // them in the same order, so reordering or retyping any write breaks the call.
                if (!Util.isLocal(this))
                    try
                    {
                        try
                        {
                            OutputStream out =
                                (OutputStream)_request("moveItemsToNewProject", true);
                            out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext :
                                    (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            out.write_value(name, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            // Written as a primitive, not as a value, and never copied on the
                            // local path.
                            out.write_boolean(flag);
                            // The cast needs the collection to be Serializable. Any other
                            // Collection fails with ClassCastException before _invoke, so nothing
                            // is sent.
                            out.write_value((Serializable)col, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection =
                                    class$("java.util.Collection")));
                            in = (InputStream)_invoke(out);
                            return (VersioningContext)in.read_value((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext =
                                    class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                        }
                        catch (ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            // A user exception reply starts with its repository id. Only the
                            // AlraNoException id is decoded. Any other id comes back as
                            // UnexpectedException carrying that id.
                            String str = in.read_string();
                            // This id must match the one the server writes for AlraNoException.
                            // Otherwise that exception arrives as UnexpectedException.
                            if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException"))));
                            throw new UnexpectedException(str);
                        }
                        catch (RemarshalException remarshalEx)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException sysEx)
                    {
                        // CORBA system exceptions become their RMI equivalents for the caller.
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        // Runs on every exit from the remote path. It releases the reply stream
                        // whether the call returned, threw, or is being retried.
                        _releaseReply(in);
                    }
                // Local path: the servant must be obtained and later released through
                // _servant_postinvoke, which the finally block below always calls.
                ServantObject servantObject = _servant_preinvoke("moveItemsToNewProject", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                // No servant available locally: go round again. The isLocal check can then send
                // the call remotely.
                if (servantObject == null)
                    continue;
                try
                {
                    // The arguments are copied together so the servant cannot change the caller's
                    // objects. This keeps the by-value meaning of a remote call. Sharing between
                    // arguments is kept across the copy.
                    Object[] copies = Util.copyObjects(new Object[] { context, name,col }, _orb());
                    context = (VersioningContext)copies[0];
                    name = (String)copies[1];
                    col = (Collection)copies[2];
                    // The result is copied too, so the caller and the servant never hold the same
                    // returned object.
                    Object result = Util.copyObject(((RepositoryServices)servantObject.servant).moveItemsToNewProject(context, name, flag, col),
                        _orb());
                    return (VersioningContext)result;
                }
                catch (Throwable thrown)
                {
                    // Thrown objects are copied like results. A AlraNoException keeps its
                    // declared type, and anything else is wrapped for the client side.
                    thrown = (Throwable)Util.copyObject(thrown, _orb());
                    if ((thrown instanceof AlraNoException))
                        throw ((AlraNoException)thrown);
                    throw Util.wrapException(thrown);
                }
                finally
                {
                    _servant_postinvoke(servantObject);
                }
            }
            catch (Throwable t)
            {
                // Every throwable leaving the loop body, including AlraNoException and the
                // mapped exceptions above, passes through rethrow$.
                throw rethrow$(t);
            }
    }

    /**
     * Same protocol as moveItemsToNewProject, for a call with no return value.
     */
    public void performInstallationAndMigration(ID id, List list, ExportImportPackage expimppack,
            InstallationStatus installationstatus) throws RemoteException, AlraNoException
    {
        while (true)
            try
            {
                InputStream in = null;
                if (!Util.isLocal(this))
                    try
                    {
                        try
                        {
                            OutputStream out =
                                (OutputStream)_request("performInstallationAndMigration", true);
                            out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID :
                                    (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // A List that is not Serializable fails this cast before anything is
                            // sent.
                            out.write_value((Serializable)list, class$java$util$List != null ? class$java$util$List : (class$java$util$List =
                                    class$("java.util.List")));
                            out.write_value(expimppack, class$com$alvilin$expimp$pack$ExportImportPackage != null ? class$com$alvilin$expimp$pack$ExportImportPackage :
                                    (class$com$alvilin$expimp$pack$ExportImportPackage = class$("com.alvilin.expimp.pack.ExportImportPackage")));
                            out.write_value(installationstatus, class$com$alvilin$client$persistence$InstallationStatus != null ? class$com$alvilin$client$persistence$InstallationStatus :
                                    (class$com$alvilin$client$persistence$InstallationStatus = class$("com.alvilin.client.persistence.InstallationStatus")));
                            // The reply carries no value, so nothing is read and no reply stream
                            // is held. On success the finally block releases a null stream.
                            _invoke(out);
                            return ;
                        }
                        catch (ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String str = in.read_string();
                            // Only this repository id is turned back into AlraNoException.
                            // Other ids become UnexpectedException.
                            if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException"))));
                            throw new UnexpectedException(str);
                        }
                        catch (RemarshalException remarshalEx)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                ServantObject servantObject = _servant_preinvoke("performInstallationAndMigration", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                // No local servant: retry, possibly over the remote path.
                if (servantObject == null)
                    continue;
                try
                {
                    // All four arguments are copied in one call so that objects shared between
                    // them stay shared in the copies.
                    Object[] copies = Util.copyObjects(new Object[] { id,list,expimppack,installationstatus }, _orb());
                    id = (ID)copies[0];
                    list = (List)copies[1];
                    expimppack = (ExportImportPackage)copies[2];
                    installationstatus = (InstallationStatus)copies[3];
                    ((RepositoryServices)servantObject.servant).performInstallationAndMigration(id,list,expimppack,installationstatus);
                    // Nothing to copy back for a void method.
                    return;
                }
                catch (Throwable thrown)
                {
                    // Same exception rule as the remote path: AlraNoException is rethrown as
                    // is, everything else is wrapped.
                    thrown = (Throwable)Util.copyObject(thrown, _orb());
                    if ((thrown instanceof AlraNoException))
                        throw ((AlraNoException)thrown);
                    throw Util.wrapException(thrown);
                }
                finally
                {
                    _servant_postinvoke(servantObject);
                }
            }
            catch (Throwable t)
            {
                throw rethrow$(t);
            }
    }

    /**
     * Registers a server and returns the Server object from the call. The eight strings go
     * positionally, so their order must match the receiving side.
     */
    public Server registerServer(ID id, String s, String s1, String s2, String s3, String s4,
            String s5, String s6, String s7, boolean flag) throws RemoteException, AlraNoException
    {
        while (true)
            try
            {
                InputStream in = null;
                if (!Util.isLocal(this))
                    try
                    {
                        try
                        {
                            OutputStream out =
                                (OutputStream)_request("registerServer", true);
                            out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID :
                                    (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // Each string goes as a value of type String. A null string is written
                            // as a null value rather than failing here.
                            out.write_value(s, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s1, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s2, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s3, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s4, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s5, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s6, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            out.write_value(s7, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
                                    class$("java.lang.String")));
                            // The trailing boolean is written last and is not part of the copied
                            // argument array on the local path.
                            out.write_boolean(flag);
                            in = (InputStream)_invoke(out);
                            return (Server)in.read_value((class$com$alvilin$client$persistence$Server != null ? class$com$alvilin$client$persistence$Server : (class$com$alvilin$client$persistence$Server =
                                    class$("com.alvilin.client.persistence.Server"))));
                        }
                        catch (ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String str = in.read_string();
                            if (str.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException =
                                        class$("com.alvilin.core.AlraNoException"))));
                            throw new UnexpectedException(str);
                        }
                        catch (RemarshalException remarshalEx)
                        {
                            // the request has to be sent again
                            continue;
                        }
                    }
                    catch (SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                ServantObject servantObject = _servant_preinvoke("registerServer", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                        : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (servantObject == null)
                    continue;
                try
                {
                    // Only the nine object arguments are copied. The index of each copy must match
                    // its position in this array, for example s7 is at index 8.
                    Object[] copies = Util.copyObjects(new Object[] { id,s,s1,s2,s3,s4,s5,s6,s7 }, _orb());
                    id = (ID)copies[0];
                    s = (String)copies[1];
                    s1 = (String)copies[2];
                    s2 = (String)copies[3];
                    s3 = (String)copies[4];
                    s4 = (String)copies[5];
                    s5 = (String)copies[6];
                    s6 = (String)copies[7];
                    s7 = (String)copies[8];
                    // The returned Server is copied before it reaches the caller.
                    Object result = Util.copyObject(((RepositoryServices)servantObject.servant).registerServer(id,s,s1,s2,s3,s4,
                            s5,s6,s7,flag), _orb());
                    return (Server)result;
                }
                catch (Throwable thrown)
                {
                    thrown = (Throwable)Util.copyObject(thrown, _orb());
                    if ((thrown instanceof AlraNoException))
                        throw ((AlraNoException)thrown);
                    throw Util.wrapException(thrown);
                }
                finally
                {
                    _servant_postinvoke(servantObject);
                }
            }
            catch (Throwable t)
            {
                // All failures, remote or local, leave through rethrow$.
                throw rethrow$(t);
            }
    }
}
