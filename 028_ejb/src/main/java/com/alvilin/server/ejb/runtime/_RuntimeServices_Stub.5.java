package com.alvilin.server.ejb.runtime;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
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

// CORBA/RMI stub that forwards calls to the remote RuntimeServices, or straight to the
// servant when the object is local.
public class _RuntimeServices_Stub extends Stub implements RuntimeServices
{

    /**
     * These class references are filled in on first use and reused afterwards; every method below
     * reads them through the same null-check-then-assign pattern.
     */
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBObject;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$java$lang$String;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$client$persistence$TimeSchedule;

    public TimeSchedule getDefaultTimeSchedule()
        throws RemoteException, AlraNoException
    {
        try
        {
            // Remote calls are retried when the ORB asks for remarshalling.
            while(true)
            {
                // Util.isLocal picks the path. A remote object is reached by marshalling through
                // the ORB, and a co-located one is called directly on its servant.
                if(!Util.isLocal(this))
                {
                    InputStream _is = null;
                    try
                    {
                        try
                        {
                            _is = (InputStream)((ObjectImpl)this)._invoke(((ObjectImpl)this)._request("getDefaultTimeSchedule", true));
                            TimeSchedule timeschedule = (TimeSchedule)_is.read_value(class$com$alvilin$client$persistence$TimeSchedule != null ? class$com$alvilin$client$persistence$TimeSchedule : (class$com$alvilin$client$persistence$TimeSchedule = class$("com.alvilin.client.persistence.TimeSchedule")));
                            return timeschedule;
                        }
                        catch(ApplicationException _ex)
                        {
                            _is = (InputStream)_ex.getInputStream();
                            // The repository id is read from the reply stream before any exception
                            // value, so it must be read first. Only the AlraNoEx id is turned
                            // back into a AlraNoException, and any other id becomes an
                            // UnexpectedException that carries the id.
                            String _id = _is.read_string();
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _ex)
                        {
                            // A RemarshalException means the ORB wants the request sent again. The
                            // finally block releases the reply before the loop retries.
                            continue;
                        }
                    }
                    catch(SystemException _ex)
                    {
                        // CORBA system exceptions are mapped to RemoteException so callers see
                        // only the exceptions the interface declares.
                        throw Util.mapSystemException(_ex);
                    }
                    finally
                    {
                        ((ObjectImpl)this)._releaseReply(_is);
                    }
                }
                // _servant_preinvoke returns null when the servant cannot be used in-process. The
                // loop then starts over and checks Util.isLocal again, which may pick the remote
                // path.
                ServantObject _so = ((ObjectImpl)this)._servant_preinvoke("getDefaultTimeSchedule", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if(_so == null)
                    continue;
                try
                {
                    TimeSchedule _result = ((RuntimeServices)_so.servant).getDefaultTimeSchedule();
                    // The result is copied through the ORB so the caller gets the same value
                    // semantics as a remote call. Changes the caller makes then do not reach the
                    // servant's object.
                    TimeSchedule timeschedule1 = (TimeSchedule)Util.copyObject(_result, ((ObjectImpl)this)._orb());
                    return timeschedule1;
                }
                catch(Throwable _ex)
                {
                    // The thrown exception is copied for the same reason. A AlraNoException is
                    // rethrown as itself, and anything else is wrapped by Util.wrapException.
                    Throwable _ex_copy = (Throwable)Util.copyObject(_ex, ((ObjectImpl)this)._orb());
                    if(_ex_copy instanceof AlraNoException)
                        throw (AlraNoException)_ex_copy;
                    else
                        throw Util.wrapException(_ex_copy);
                }
                finally
                {
                    ((ObjectImpl)this)._servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            // Every throwable that leaves the loop, declared or not, passes through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public String getDefaultTimeZone()
        throws RemoteException, AlraNoException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream _is = null;
                    try
                    {
                        try
                        {
                            _is = (InputStream)((ObjectImpl)this)._invoke(((ObjectImpl)this)._request("getDefaultTimeZone", true));
                            String s = (String)_is.read_value(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            return s;
                        }
                        catch(ApplicationException _ex)
                        {
                            _is = (InputStream)_ex.getInputStream();
                            String _id = _is.read_string();
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _ex)
                        {
                            continue;
                        }
                    }
                    catch(SystemException _ex)
                    {
                        throw Util.mapSystemException(_ex);
                    }
                    finally
                    {
                        ((ObjectImpl)this)._releaseReply(_is);
                    }
                }
                ServantObject _so = ((ObjectImpl)this)._servant_preinvoke("getDefaultTimeZone", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if(_so == null)
                    continue;
                try
                {
                    // No copy is made here because a String cannot be modified, so sharing it with
                    // the servant is indistinguishable from a copy.
                    String s1 = ((RuntimeServices)_so.servant).getDefaultTimeZone();
                    return s1;
                }
                catch(Throwable _ex)
                {
                    Throwable _ex_copy = (Throwable)Util.copyObject(_ex, ((ObjectImpl)this)._orb());
                    if(_ex_copy instanceof AlraNoException)
                        throw (AlraNoException)_ex_copy;
                    else
                        throw Util.wrapException(_ex_copy);
                }
                finally
                {
                    ((ObjectImpl)this)._servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public EJBHome getEJBHome()
        throws RemoteException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    org.omg.CORBA.portable.InputStream _is = null;
                    try
                    {
                        try
                        {
                            // EJBHome is an attribute of EJBObject, so the operation goes out
                            // under the getter name "_get_EJBHome" and not "getEJBHome".
                            _is = ((ObjectImpl)this)._invoke(((ObjectImpl)this)._request("_get_EJBHome", true));
                            // read_Object is used instead of read_value because the home comes
                            // back as a remote object reference, not as a serialized value.
                            EJBHome ejbhome = (EJBHome)_is.read_Object(class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome")));
                            return ejbhome;
                        }
                        catch(ApplicationException _ex)
                        {
                            // This operation declares no application exceptions, so every id read
                            // here ends as an UnexpectedException.
                            _is = _ex.getInputStream();
                            String _id = _is.read_string();
                            throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _ex)
                        {
                            continue;
                        }
                    }
                    catch(SystemException _ex)
                    {
                        throw Util.mapSystemException(_ex);
                    }
                    finally
                    {
                        ((ObjectImpl)this)._releaseReply(_is);
                    }
                }
                // The servant is requested as an EJBObject, not a RuntimeServices, because
                // getEJBHome is declared on EJBObject.
                ServantObject _so = ((ObjectImpl)this)._servant_preinvoke("_get_EJBHome", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                if(_so == null)
                    continue;
                try
                {
                    EJBHome _result = ((EJBObject)_so.servant).getEJBHome();
                    EJBHome ejbhome1 = (EJBHome)Util.copyObject(_result, ((ObjectImpl)this)._orb());
                    return ejbhome1;
                }
                catch(Throwable _ex)
                {
                    // There is no AlraNoException branch here because getEJBHome does not
                    // declare one, so every copied exception is wrapped.
                    Throwable _exception_copy = (Throwable)Util.copyObject(_ex, ((ObjectImpl)this)._orb());
                    throw Util.wrapException(_exception_copy);
                }
                finally
                {
                    ((ObjectImpl)this)._servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public List getExposedItems(ID parentID, boolean autoExpose)
        throws RemoteException, AlraNoException
    {
        try
        {
            while(true)
            {
                if(!Util.isLocal(this))
                {
                    InputStream _is = null;
                    try
                    {
                        try
                        {
                            OutputStream _os = (OutputStream)((ObjectImpl)this)._request("getExposedItems", true);
                            // Arguments are written in declaration order, parentID as a value and
                            // then autoExpose as a boolean. The receiving side reads them in that
                            // same order, so reordering these writes breaks the call.
                            _os.write_value(parentID, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _os.write_boolean(autoExpose);
                            _is = (InputStream)((ObjectImpl)this)._invoke(_os);
                            List list = (List)_is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            return list;
                        }
                        catch(ApplicationException _ex)
                        {
                            _is = (InputStream)_ex.getInputStream();
                            String _id = _is.read_string();
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        }
                        catch(RemarshalException _ex)
                        {
                            continue;
                        }
                    }
                    catch(SystemException _ex)
                    {
                        throw Util.mapSystemException(_ex);
                    }
                    finally
                    {
                        ((ObjectImpl)this)._releaseReply(_is);
                    }
                }
                ServantObject _so = ((ObjectImpl)this)._servant_preinvoke("getExposedItems", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if(_so == null)
                    continue;
                try
                {
                    // parentID is copied before the local call so the servant cannot change the
                    // caller's ID, which matches pass-by-value over the wire. autoExpose is a
                    // primitive and needs no copy.
                    ID parentID_copy = (ID)Util.copyObject(parentID, ((ObjectImpl)this)._orb());
                    List _result = ((RuntimeServices)_so.servant).getExposedItems(parentID_copy, autoExpose);
                    // The returned List is copied as a whole through the ORB, so neither side sees
                    // later changes the other makes to it.
                    List list1 = (List)Util.copyObject(_result, ((ObjectImpl)this)._orb());
                    return list1;
                }
                catch(Throwable _ex)
                {
                    Throwable _ex_copy = (Throwable)Util.copyObject(_ex, ((ObjectImpl)this)._orb());
                    if(_ex_copy instanceof AlraNoException)
                        throw (AlraNoException)_ex_copy;
                    else
                        throw Util.wrapException(_ex_copy);
                }
                finally
                {
                    ((ObjectImpl)this)._servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

}
