package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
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
 * Client-side RMI-IIOP stub for RepositoryServices. Each call goes straight to a co-located
 * servant when one is available and over IIOP otherwise. On the local path, arguments, results and
 * exceptions are copied so that caller and servant never share mutable objects.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices {

    /**
     * Class objects are resolved by name on first use and cached in these fields. A null field
     * only means the class has not been looked up yet.
     */
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBObject;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static Class class$java$util$List;

    public List getDeployments(ID id) throws RemoteException, AlraNoException
    {
        try
        {
            // Retries after a remarshal request or when no local servant is available.
            while(true)
            {
                if(Util.isLocal(this)) {
                    // This returns null when the servant cannot be used locally. The loop then
                    // runs again, and the call may take the remote path.
                    ServantObject servantobject = _servant_preinvoke("getDeployments", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    if(servantobject != null)
                        try
                        {
                            // The argument is copied before the servant sees it. This keeps
                            // pass-by-value semantics, so changes the servant makes to the ID do
                            // not reach the caller.
                            ID id1 = (ID)Util.copyObject(id, this._orb());
                            // The result is copied as well, so the caller cannot alter state held
                            // by the servant.
                            return (List)Util.copyObject(((com.alvilin.server.ejb.repositoryservices.RepositoryServices)servantobject.servant).getDeployments(id1), this._orb());
                        }
                        catch(Throwable throwable1)
                        {
                            // The exception is copied like any other value. Only
                            // AlraNoException is rethrown as declared; anything else is wrapped
                            // into a RemoteException.
                            Throwable throwable = (Throwable)Util.copyObject(throwable1, this._orb());
                            if(throwable instanceof AlraNoException)
                                throw (AlraNoException)throwable;
                            else
                                throw Util.wrapException(throwable);
                        }
                        finally
                        {
                            // This must run on every exit, including return and throw, to pair
                            // with the successful preinvoke.
                            _servant_postinvoke(servantobject);
                        }
                }
                else
                {
                    // The stream is declared outside the try so the finally block can release it.
                    // It stays null if the call fails before any reply arrives.
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // The true flag means a reply is expected. The operation name is the
                            // plain method name because getDeployments is not overloaded.
                            OutputStream outputstream = (OutputStream)_request("getDeployments", true);
                            outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            inputstream = (InputStream)_invoke(outputstream);
                            List list = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            return list;
                        }
                        catch(ApplicationException applicationexception)
                        {
                            // This replaces the reference so that the finally block releases the
                            // exception's reply stream.
                            inputstream = (InputStream)applicationexception.getInputStream();
                            // The reply body starts with the repository ID of the thrown
                            // exception. It must be read before the exception value.
                            String s = inputstream.read_string();
                            // This ID must match exactly what the server writes for
                            // AlraNoException. The Java-to-IDL mapping shortens the "Exception"
                            // suffix to "Ex", which is why the name ends that way. Any other ID
                            // becomes an UnexpectedException carrying the ID as its message.
                            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(s);
                        }
                        catch(RemarshalException remarshalexception) { }
                    }
                    catch(SystemException systemexception)
                    {
                        // CORBA system exceptions are turned into RemoteException subclasses, so
                        // callers only deal with the declared exception types.
                        throw Util.mapSystemException(systemexception);
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public EJBHome getEJBHome() throws RemoteException
    {
        try
        {
            // Retries after a remarshal request or when no local servant is available.
            while(true)
            {
                if(Util.isLocal(this)) {
                    // EJBHome is a read-only attribute of EJBObject, so its IDL operation name is
                    // "_get_EJBHome". Lookup uses the EJBObject interface, not RepositoryServices.
                    ServantObject servantobject = _servant_preinvoke("_get_EJBHome", (class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject"))));
                    if(servantobject != null)
                        try
                        {
                            return (EJBHome)Util.copyObject(((javax.ejb.EJBObject)servantobject.servant).getEJBHome(), this._orb());
                        }
                        catch(Throwable throwable)
                        {
                            Throwable throwable1 = (Throwable)Util.copyObject(throwable, this._orb());
                            throw Util.wrapException(throwable1);
                        }
                        finally
                        {
                            _servant_postinvoke(servantobject);
                        }
                }
                else
                {
                    org.omg.CORBA.portable.InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // No arguments are written because the getter takes none.
                            inputstream = _invoke(_request("_get_EJBHome", true));
                            // The home is read as an object reference with read_Object rather than
                            // as a value, since it is a remote interface.
                            EJBHome ejbhome = (EJBHome)inputstream.read_Object(class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome")));
                            return ejbhome;
                        }
                        catch(ApplicationException applicationexception)
                        {
                            inputstream = applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            throw new UnexpectedException(s);
                        }
                        catch(RemarshalException remarshalexception) { }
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
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public List getFavorites(ID id) throws RemoteException, AlraNoException
    {
        try
        {
            // Retries after a remarshal request or when no local servant is available.
            while(true)
            {
                if(Util.isLocal(this)) {
                    // getFavorites is overloaded, so the operation name includes the parameter
                    // types. This name must match the one used on the remote path and the one the
                    // server expects.
                    ServantObject servantobject = _servant_preinvoke("getFavorites__com_alvilin_client_persistence_common_ID", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    if(servantobject != null)
                        try
                        {
                            ID id1 = (ID)Util.copyObject(id, this._orb());
                            return (List)Util.copyObject(((com.alvilin.server.ejb.repositoryservices.RepositoryServices)servantobject.servant).getFavorites(id1), this._orb());
                        }
                        catch(Throwable throwable1)
                        {
                            Throwable throwable = (Throwable)Util.copyObject(throwable1, this._orb());
                            if(throwable instanceof AlraNoException)
                                throw (AlraNoException)throwable;
                            else
                                throw Util.wrapException(throwable);
                        }
                        finally
                        {
                            _servant_postinvoke(servantobject);
                        }
                }
                else
                {
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            OutputStream outputstream = (OutputStream)_request("getFavorites__com_alvilin_client_persistence_common_ID", true);
                            outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            inputstream = (InputStream)_invoke(outputstream);
                            List list = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            return list;
                        }
                        catch(ApplicationException applicationexception)
                        {
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(s);
                        }
                        catch(RemarshalException remarshalexception) { }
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
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public List getFavorites(ID id, List list) throws RemoteException, AlraNoException
    {
        try
        {
            // Retries after a remarshal request or when no local servant is available.
            while(true)
            {
                if(Util.isLocal(this)) {
                    ServantObject servantobject = _servant_preinvoke("getFavorites__com_alvilin_client_persistence_common_ID__java_util_List", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    if(servantobject != null)
                        try
                        {
                            // Both arguments are copied in one call so that any objects shared
                            // between id and list remain shared in the copies.
                            Object aobj[] = Util.copyObjects(new Object[] {
                                id, list
                            }, this._orb());
                            ID id1 = (ID)aobj[0];
                            List list1 = (List)aobj[1];
                            return (List)Util.copyObject(((com.alvilin.server.ejb.repositoryservices.RepositoryServices)servantobject.servant).getFavorites(id1, list1), this._orb());
                        }
                        catch(Throwable throwable1)
                        {
                            Throwable throwable = (Throwable)Util.copyObject(throwable1, this._orb());
                            if(throwable instanceof AlraNoException)
                                throw (AlraNoException)throwable;
                            else
                                throw Util.wrapException(throwable);
                        }
                        finally
                        {
                            _servant_postinvoke(servantobject);
                        }
                }
                else
                {
                    InputStream inputstream = null;
                    try
                    {
                        try
                        {
                            // The mangled name tells this overload apart from the single-argument
                            // getFavorites.
                            OutputStream outputstream = (OutputStream)_request("getFavorites__com_alvilin_client_persistence_common_ID__java_util_List", true);
                            outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // write_value takes a Serializable. A List implementation that is not
                            // Serializable fails this cast before anything is sent.
                            outputstream.write_value((Serializable)list, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            inputstream = (InputStream)_invoke(outputstream);
                            List list1 = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            return list1;
                        }
                        catch(ApplicationException applicationexception)
                        {
                            inputstream = (InputStream)applicationexception.getInputStream();
                            String s = inputstream.read_string();
                            if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(s);
                        }
                        catch(RemarshalException remarshalexception) { }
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
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }
}
