package com.alvilin.server.ejb.runtime;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side RMI-IIOP stub for RuntimeServices. Each method either marshals the call to a remote
 * server or, when the servant is colocated, calls it directly while copying values to keep
 * pass-by-value semantics.
 */
public class _RuntimeServices_Stub extends Stub implements RuntimeServices
{

    /**
     * These fields cache Class objects. Each call site loads one on first use through class$ and
     * stores it, so later calls skip the lookup.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$client$persistence$HolidaySchedule;
    static Class class$com$lombardi$langutil$templates$UnaryPredicate;

    public List getActiveFavoritesWithFilter(UnaryPredicate predicate)
        throws RemoteException, AlraNoException
    {
        try
        {
            // The loop exists only for retries. RemarshalException and a null servant from
            // _servant_preinvoke both come back here and re-check whether the target is local.
            while(true)
            {
                // Util.isLocal picks the path. A remote target goes through _request/_invoke; a
                // colocated one goes through _servant_preinvoke below.
                if(!Util.isLocal(this))
                {
                    InputStream _is = null;
                    try
                    {
                        // The operation name carries the parameter types so the server can tell
                        // this overload from the two-argument one. Both names must stay in step
                        // with the server side. true means a reply is expected.
                        OutputStream _os = (OutputStream)_request("getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate", true);
                        _os.write_value((Serializable)predicate, class$com$lombardi$langutil$templates$UnaryPredicate != null ? class$com$lombardi$langutil$templates$UnaryPredicate : (class$com$lombardi$langutil$templates$UnaryPredicate = class$("com.gartaro.langutil.templates.UnaryPredicate")));
                        _is = (InputStream)_invoke(_os);
                        List list = (List)_is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return list;
                    }
                    catch(ApplicationException _ex)
                    {
                        try
                        {
                            // The reply of an application exception starts with the repository id,
                            // so it must be read before the exception value.
                            _is = (InputStream)_ex.getInputStream();
                            String _rep_id = _is.read_string();
                            // Only this repository id is turned back into a AlraNoException.
                            // Any other id reaches the caller as an UnexpectedException carrying
                            // that id.
                            if(_rep_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_rep_id);
                        }
                        catch(SystemException _sysEx)
                        {
                            throw Util.mapSystemException(_sysEx);
                        }
                    }
                    catch(SystemException _ex)
                    {
                        throw Util.mapSystemException(_ex);
                    }
                    catch(RemarshalException _ex)
                    {
                        // retry the request
                        continue;
                    }
                    finally
                    {
                        // Runs on every exit, including retries. _is is still null if the failure
                        // came before a reply was received.
                        _releaseReply(_is);
                    }
                }
                ServantObject _so = _servant_preinvoke("getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // No local servant was handed out. Looping re-checks isLocal, so the call may go
                // remote instead.
                if(_so == null)
                    continue;
                try
                {
                    // The argument is copied so the servant cannot change the caller's object. The
                    // result is copied too, so the caller does not share state with the servant.
                    // This matches what a remote call would do.
                    UnaryPredicate predicateCopy = (UnaryPredicate)Util.copyObject(predicate, _orb());
                    List list = (List)Util.copyObject(((RuntimeServices)_so.servant).getActiveFavoritesWithFilter(predicateCopy), _orb());
                    return list;
                }
                catch(Throwable ex)
                {
                    // The exception is copied for the same reason as the return value.
                    // AlraNoException passes through as declared. Anything else goes through
                    // Util.wrapException, which turns it into the form a client of a remote call
                    // would see.
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if(exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                }
                finally
                {
                    // This must pair with each successful _servant_preinvoke, whatever way the try
                    // block exits.
                    _servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            // Every throwable from the body, declared or not, is routed through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public List getActiveFavoritesWithFilter(UnaryPredicate predicate, ID id)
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
                        // This name is distinct from the one-argument overload. Argument writes
                        // below must follow the declared parameter order: predicate first, then
                        // id.
                        OutputStream _os = (OutputStream)_request("getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID", true);
                        _os.write_value((Serializable)predicate, class$com$lombardi$langutil$templates$UnaryPredicate != null ? class$com$lombardi$langutil$templates$UnaryPredicate : (class$com$lombardi$langutil$templates$UnaryPredicate = class$("com.gartaro.langutil.templates.UnaryPredicate")));
                        _os.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        _is = (InputStream)_invoke(_os);
                        List list = (List)_is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return list;
                    }
                    catch(ApplicationException _ex)
                    {
                        try
                        {
                            _is = (InputStream)_ex.getInputStream();
                            String _rep_id = _is.read_string();
                            if(_rep_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_rep_id);
                        }
                        catch(SystemException _sysEx)
                        {
                            throw Util.mapSystemException(_sysEx);
                        }
                    }
                    catch(SystemException _ex)
                    {
                        throw Util.mapSystemException(_ex);
                    }
                    catch(RemarshalException _ex)
                    {
                        // retry the request
                        continue;
                    }
                    finally
                    {
                        _releaseReply(_is);
                    }
                }
                ServantObject _so = _servant_preinvoke("getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if(_so == null)
                    continue;
                try
                {
                    // The arguments are copied together in one call, not one by one.
                    // Util.copyObjects keeps references that the two arguments share, so aliasing
                    // between predicate and id looks the same to the servant as it would after
                    // marshalling.
                    Object[] _arg_number = Util.copyObjects(new Object[] {
                        predicate, id
                    }, _orb());
                    UnaryPredicate predicateCopy = (UnaryPredicate)_arg_number[0];
                    ID idCopy = (ID)_arg_number[1];
                    List list = (List)Util.copyObject(((RuntimeServices)_so.servant).getActiveFavoritesWithFilter(predicateCopy, idCopy), _orb());
                    return list;
                }
                catch(Throwable ex)
                {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if(exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public HolidaySchedule getDefaultHolidaySchedule()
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
                        // No arguments are written. The request is sent as soon as it is created.
                        OutputStream _os = (OutputStream)_request("getDefaultHolidaySchedule", true);
                        _is = (InputStream)_invoke(_os);
                        HolidaySchedule schedule = (HolidaySchedule)_is.read_value(class$com$alvilin$client$persistence$HolidaySchedule != null ? class$com$alvilin$client$persistence$HolidaySchedule : (class$com$alvilin$client$persistence$HolidaySchedule = class$("com.alvilin.client.persistence.HolidaySchedule")));
                        HolidaySchedule result = schedule;
                        return result;
                    }
                    catch(ApplicationException _ex)
                    {
                        try
                        {
                            _is = (InputStream)_ex.getInputStream();
                            String _rep_id = _is.read_string();
                            if(_rep_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)_is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_rep_id);
                        }
                        catch(SystemException _sysEx)
                        {
                            throw Util.mapSystemException(_sysEx);
                        }
                    }
                    catch(SystemException _ex)
                    {
                        throw Util.mapSystemException(_ex);
                    }
                    catch(RemarshalException _ex)
                    {
                        // retry the request
                        continue;
                    }
                    finally
                    {
                        _releaseReply(_is);
                    }
                }
                ServantObject _so = _servant_preinvoke("getDefaultHolidaySchedule", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if(_so == null)
                    continue;
                try
                {
                    // The schedule is copied so the caller cannot change the servant's instance.
                    HolidaySchedule holidayschedule = (HolidaySchedule)Util.copyObject(((RuntimeServices)_so.servant).getDefaultHolidaySchedule(), _orb());
                    return holidayschedule;
                }
                catch(Throwable ex)
                {
                    Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                    if(exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

}
