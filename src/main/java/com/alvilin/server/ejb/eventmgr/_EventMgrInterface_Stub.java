/*
 * Acts as the client-side RMI-IIOP proxy for the event manager bean. Each EventMgrInterface and
 * EJBObject method either writes its arguments into a CORBA request and decodes the reply, or,
 * when the servant lives in the same process, calls the servant directly on copies of the
 * arguments. Every method runs the same loop: pick the remote or local path, start over on
 * RemarshalException or when no local servant is available, and turn CORBA failures into RMI
 * exceptions. Class objects needed for marshalling are looked up once through _loadClass and
 * cached in static fields shared by all instances.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.ScheduledTask;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Date;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Extends Stub so that request creation, invocation and reply release go through the ORB delegate
 * set on this object, and implements EventMgrInterface so callers can hold it as the bean's remote
 * interface.
 */
public class _EventMgrInterface_Stub extends Stub
    implements EventMgrInterface
{

    /**
     * Repository IDs returned by _ids: the bean interface first, then EJBObject, so the ORB can
     * match this proxy against either type.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.eventmgr.EventMgrInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Sends the list as one value and returns the int from the reply, or the servant's int on the
     * local path.
     */
    public int cancelTasks(List tasks)
        throws RemoteException, AlraNoException
    {
        // The loop only ends by return or throw; continue restarts the whole call, including the
        // choice between the remote and local paths.
        do
        {
            // Util.isLocal asks the delegate whether the target is in this process; if not, the
            // call is marshalled over IIOP.
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        // The true flag asks for a reply, which _invoke waits for and returns as
                        // the input stream.
                        out = (org.omg.CORBA_2_3.portable.OutputStream)_request("cancelTasks", true);
                        // The List is cast to Serializable because write_value takes a
                        // Serializable; a List implementation that is not Serializable fails here
                        // with ClassCastException before anything is sent.
                        out.write_value((Serializable)tasks, _listClass == null ? (_listClass = _loadClass("java.util.List")) : _listClass);
                        in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
                        // read_long reads an IDL long, which is 32 bits, so it maps one to one
                        // onto Java int; for example, -1 on the wire stays -1.
                        int $result = in.read_long();
                        int i = $result;
                        return i;
                    }
                    catch(ApplicationException e) {
                        in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                        // A user exception reply begins with its repository ID. Only the
                        // AlraNoException ID is decoded; any other ID becomes
                        // UnexpectedException.
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);                    
                    }
                    catch(RemarshalException _ex) {
                        // A remarshal request makes the next pass rebuild the request from the
                        // same arguments; the finally below still runs first, with in null if no
                        // reply was read.
                        continue;
                    }
                    finally {
                        // Releases the reply stream on every exit from the inner try, both on
                        // success and on exception.
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    // Any CORBA system exception from the request, the invocation, the reply reads
                    // or the release is converted into its RMI form here, usually a
                    // RemoteException.
                    throw Util.mapSystemException(ex);
                }
            }
            // The class passed in tells the delegate which interface the servant must implement
            // for this operation; a null result means the servant cannot be called locally.
            ServantObject $so = _servant_preinvoke("cancelTasks", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            // Restarting the loop with no local servant makes the next pass test isLocal again, so
            // the call can fall back to the remote path.
            if($so == null)
                continue;
            try {
                // The list is copied through the ORB, as it would be if it were marshalled, so the
                // servant cannot change the caller's list or its elements.
                List tasks_copy = (List)Util.copyObject(tasks, _orb());
                return ((EventMgrInterface)$so.servant).cancelTasks(tasks_copy);
            }
            catch(Throwable _ex) {
                // The exception is copied too, so the caller never shares an object with the
                // servant. Only the declared AlraNoException is rethrown as is.
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                // Every non-null _servant_preinvoke must be paired with this call; it sits in
                // finally so it runs on return and on throw, and it is skipped when $so is null
                // because the continue comes before the try.
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Resolves a class by name for marshalling; ClassNotFoundException becomes
     * NoClassDefFoundError, which is unchecked, so the calling methods need not declare it.
     */
    private static Class _loadClass(String s)
    {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e) {
            // The original exception's message is kept, but the cause is not attached.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Sends an ID and a trigger string and returns nothing; AlraNoException is the only user
     * exception it maps.
     */
    public void executeUCA(ID ID, String triggerId)
        throws RemoteException, AlraNoException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        out = (org.omg.CORBA_2_3.portable.OutputStream)_request("executeUCA", true);
                        // write_value is given the declared class so that the value's type is
                        // encoded against ID even when a subclass is passed.
                        out.write_value(ID, _idClass == null ? (_idClass = _loadClass("com.alvilin.client.persistence.common.ID")) : _idClass);
                        out.write_value(triggerId, _stringClass == null ? (_stringClass = _loadClass("java.lang.String")) : _stringClass);
                        // The reply has no body, so its stream is dropped and in stays null unless
                        // an ApplicationException assigns it.
                        _invoke(out);
                        return;
                    }
                    catch(ApplicationException e) {
                        in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);                    
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("executeUCA", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            if($so == null)
                continue;
            try {
                // Util.copyObjects copies both arguments together, so if they share an object the
                // copies share one too, as they would after one marshalling pass.
                Object _obj[] = Util.copyObjects(new Object[] {
                    ID, triggerId
                }, _orb());
                // The parameters are reassigned to the copies, so only the copies reach the
                // servant.
                ID = (ID)_obj[0];
                triggerId = (String)_obj[1];
                ((EventMgrInterface)$so.servant).executeUCA(ID, triggerId);
                return;
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Reads the bean's home interface; "_get_EJBHome" is the operation name under which a getter
     * is sent as an IDL attribute read.
     */
    public EJBHome getEJBHome()
        throws RemoteException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA.portable.InputStream in = null;
                    try {
                        in = _invoke(_request("_get_EJBHome", true));
                        // read_Object with the EJBHome class narrows the incoming object reference
                        // to that type before the cast.
                        EJBHome ejbhome = (EJBHome)in.read_Object(_ejbHomeClass == null ? (_ejbHomeClass = _loadClass("javax.ejb.EJBHome")) : _ejbHomeClass);
                        return ejbhome;
                    }
                    catch(ApplicationException e) {
                        in = e.getInputStream();
                        String $_id = in.read_string();
                        // getEJBHome declares no user exceptions, so any repository ID here
                        // becomes UnexpectedException.
                        throw new UnexpectedException($_id);
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            // The servant is checked against EJBObject rather than EventMgrInterface, because that
            // is the interface declaring this method.
            ServantObject $so = _servant_preinvoke("_get_EJBHome", ejbObjectClass == null ? (ejbObjectClass = _loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            if($so == null)
                continue;
            try {
                // The home is copied before it is returned, so the caller and the servant do not
                // hold the same object.
                return (EJBHome)Util.copyObject(((EJBObject)$so.servant).getEJBHome(), _orb());
            }
            catch(Throwable ex) {
                // With no declared user exception, every throwable from the servant is copied and
                // then wrapped in its client-side form.
                throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Returns a handle to this bean, read with the same attribute-style operation name as
     * getEJBHome.
     */
    public Handle getHandle()
        throws RemoteException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        in = (InputStream)_invoke(_request("_get_handle", true));
                        // Handle is read as an abstract interface, so the reply may carry either
                        // an object reference or a serialized value, and the stream decodes
                        // whichever was sent.
                        Handle handle = (Handle)in.read_abstract_interface(_handleClass == null ? (_handleClass = _loadClass("javax.ejb.Handle")) : _handleClass);
                        return handle;
                    }
                    catch(ApplicationException e) {
                        in = (InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        throw new UnexpectedException($_id);
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("_get_handle", ejbObjectClass == null ? (ejbObjectClass = _loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            if($so == null)
                continue;
            try {
                // The servant's handle is copied before it is returned.
                return (Handle)Util.copyObject(((EJBObject)$so.servant).getHandle(), _orb());
            }
            catch(Throwable ex) {
                throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Returns the bean's primary key, whose type is Object, so it travels as a CORBA any.
     */
    public Object getPrimaryKey()
        throws RemoteException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA.portable.InputStream in = null;
                    try {
                        in = _invoke(_request("_get_primaryKey", true));
                        // Util.readAny decodes the any and returns the Java value it holds,
                        // whatever the key's class is.
                        Object obj = Util.readAny(in);
                        return obj;
                    }
                    catch(ApplicationException e) {
                        in = e.getInputStream();
                        String $_id = in.read_string();
                        throw new UnexpectedException($_id);
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("_get_primaryKey", ejbObjectClass == null ? (ejbObjectClass = _loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            if($so == null)
                continue;
            try {
                // The key is copied so the caller cannot change the servant's key object.
                return Util.copyObject(((EJBObject)$so.servant).getPrimaryKey(), _orb());
            }
            catch(Throwable ex) {
                throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Asks the server whether obj refers to the same bean as this proxy and returns its boolean
     * answer.
     */
    public boolean isIdentical(EJBObject obj)
        throws RemoteException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA.portable.InputStream in = null;
                    try {
                        org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
                        // obj is written as a remote object reference, not as a value, so the
                        // server compares references.
                        Util.writeRemoteObject(out, obj);
                        in = _invoke(out);
                        boolean flag = in.read_boolean();
                        return flag;
                    }
                    catch(ApplicationException e) {
                        in = e.getInputStream();
                        String $_id = in.read_string();
                        throw new UnexpectedException($_id);
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("isIdentical", ejbObjectClass == null ? (ejbObjectClass = _loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            if($so == null)
                continue;
            try {
                // The argument is copied before the local call, in the same way as the other
                // argument types.
                EJBObject obj_copy = (EJBObject)Util.copyObject(obj, _orb());
                return ((EJBObject)$so.servant).isIdentical(obj_copy);
            }
            catch(Throwable ex) {
                throw Util.wrapException((Throwable)Util.copyObject(ex, _orb()));
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Same flow as updateBlackoutCalendars: no arguments and no result, and AlraNoException is
     * the only mapped user exception.
     */
    public void reload()
        throws RemoteException, AlraNoException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        // Sends a request with no arguments; the reply carries no body and is not
                        // read.
                        _invoke(_request("reload", true));
                        return;
                    }
                    catch(ApplicationException e) {
                        in = (InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);                    
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("reload", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            if($so == null)
                continue;
            try {
                ((EventMgrInterface)$so.servant).reload();
                return;
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Removes the bean; on this method the mapped user exception is RemoveException, not
     * AlraNoException.
     */
    public void remove()
        throws RemoteException, RemoveException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        _invoke(_request("remove", true));
                        return;
                    }
                    catch(ApplicationException e) {
                        in = (InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        // The RemoveException repository ID is matched exactly; any other ID,
                        // AlraNoException's included, becomes UnexpectedException.
                        if($_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (RemoveException)in.read_value(_removeExceptionClass == null ? (_removeExceptionClass = _loadClass("javax.ejb.RemoveException")) : _removeExceptionClass);
                        else
                            throw new UnexpectedException($_id);                    
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("remove", ejbObjectClass == null ? (ejbObjectClass = _loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            if($so == null)
                continue;
            try {
                ((EJBObject)$so.servant).remove();
                return;
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                // On the local path RemoveException is rethrown as is, and every other throwable
                // is wrapped.
                if(ex instanceof RemoveException)
                    throw (RemoveException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Sends a task list, a new date and a cleanup flag, and returns the servant's int.
     */
    public int rescheduleTasks(List tasks, Date newDate, boolean cleanup)
        throws RemoteException, AlraNoException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        out = (org.omg.CORBA_2_3.portable.OutputStream)_request("rescheduleTasks", true);
                        // The list and the date are written as values with their declared classes,
                        // in the order the parameters are declared.
                        out.write_value((Serializable)tasks, _listClass == null ? (_listClass = _loadClass("java.util.List")) : _listClass);
                        out.write_value(newDate, _dateClass == null ? (_dateClass = _loadClass("java.util.Date")) : _dateClass);
                        // The boolean goes last; the receiving side reads the fields in this same
                        // order, so reordering these writes would break decoding.
                        out.write_boolean(cleanup);
                        in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
                        int $result = in.read_long();
                        int i = $result;
                        return i;
                    }
                    catch(ApplicationException e) {
                        in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);                    
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("rescheduleTasks", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            if($so == null)
                continue;
            try {
                // The list and the date are copied as one group, so a date object that is also
                // inside the list stays a single shared object in the copies.
                Object _obj[] = Util.copyObjects(new Object[] {
                    tasks, newDate
                }, _orb());
                tasks = (List)_obj[0];
                newDate = (Date)_obj[1];
                // cleanup is a primitive, so it needs no copy and is passed straight through.
                return ((EventMgrInterface)$so.servant).rescheduleTasks(tasks, newDate, cleanup);
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Sends one task and a replace flag and returns the servant's boolean.
     */
    public boolean scheduleTask(ScheduledTask scheduledTask, boolean replaceExisting)
        throws RemoteException, AlraNoException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        out = (org.omg.CORBA_2_3.portable.OutputStream)_request("scheduleTask", true);
                        // The task is written as a value with the ScheduledTask class, which the
                        // lazy lookup loads on first use.
                        out.write_value(scheduledTask, _scheduledTaskClass == null ? (_scheduledTaskClass = _loadClass("com.alvilin.server.scheduler.ScheduledTask")) : _scheduledTaskClass);
                        out.write_boolean(replaceExisting);
                        in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
                        // The boolean result is read directly from the reply stream.
                        boolean $result = in.read_boolean();
                        boolean flag = $result;
                        return flag;
                    }
                    catch(ApplicationException e) {
                        in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);                    
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("scheduleTask", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            if($so == null)
                continue;
            try {
                // Only the task is copied; replaceExisting is a primitive and is passed as is.
                ScheduledTask scheduledTask_copy = (ScheduledTask)Util.copyObject(scheduledTask, _orb());
                return ((EventMgrInterface)$so.servant).scheduleTask(scheduledTask_copy, replaceExisting);
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Sends a list of tasks and a replace flag and returns the servant's int.
     */
    public int scheduleTasks(List scheduledTasks, boolean replaceExisting)
        throws RemoteException, AlraNoException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        out = (org.omg.CORBA_2_3.portable.OutputStream)_request("scheduleTasks", true);
                        // Like cancelTasks, this cast fails with ClassCastException if the List
                        // implementation is not Serializable.
                        out.write_value((Serializable)scheduledTasks, _listClass == null ? (_listClass = _loadClass("java.util.List")) : _listClass);
                        out.write_boolean(replaceExisting);
                        in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
                        int $result = in.read_long();
                        int i = $result;
                        return i;
                    }
                    catch(ApplicationException e) {
                        in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);                    
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("scheduleTasks", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            if($so == null)
                continue;
            try {
                // The whole list is copied before the local call, so the servant works on its own
                // list and elements.
                List scheduledTasks_copy = (List)Util.copyObject(scheduledTasks, _orb());
                return ((EventMgrInterface)$so.servant).scheduleTasks(scheduledTasks_copy, replaceExisting);
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * No arguments and no result. The call can still fail with AlraNoException.
     */
    public void updateBlackoutCalendars()
        throws RemoteException, AlraNoException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        // The request has no arguments and the reply has no body.
                        _invoke(_request("updateBlackoutCalendars", true));
                        return;
                    }
                    catch(ApplicationException e) {
                        in = (InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);                    
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("updateBlackoutCalendars", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            if($so == null)
                continue;
            try {
                ((EventMgrInterface)$so.servant).updateBlackoutCalendars();
                return;
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * The scheduler operations and the status report, which the bean gained after this stub was
     * generated; same flow as reload.
     */
    public void pauseScheduler(int instanceId)
        throws RemoteException, AlraNoException
    {
        // Sends an int identifying the target and returns nothing; only AlraNoException is mapped.
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        out = (org.omg.CORBA_2_3.portable.OutputStream)_request("pauseScheduler", true);
                        // write_long writes the Java int as a 32-bit IDL long.
                        out.write_long(instanceId);
                        // The reply is discarded, so in stays null on success.
                        _invoke(out);
                        return;
                    }
                    catch(ApplicationException e) {
                        in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("pauseScheduler", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            if($so == null)
                continue;
            try {
                ((EventMgrInterface)$so.servant).pauseScheduler(instanceId);
                return;
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Takes no arguments, but still goes through the OutputStream from _request, which _invoke
     * sends as the request.
     */
    public void pauseAllSchedulers()
        throws RemoteException, AlraNoException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        // No arguments follow, so the request holds only the operation name.
                        out = (org.omg.CORBA_2_3.portable.OutputStream)_request("pauseAllSchedulers", true);
                        _invoke(out);
                        return;
                    }
                    catch(ApplicationException e) {
                        in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("pauseAllSchedulers", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            if($so == null)
                continue;
            try {
                ((EventMgrInterface)$so.servant).pauseAllSchedulers();
                return;
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Has the same wire form as pauseScheduler, with one int argument and no result.
     */
    public void resumeScheduler(int instanceId)
        throws RemoteException, AlraNoException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        out = (org.omg.CORBA_2_3.portable.OutputStream)_request("resumeScheduler", true);
                        // The int is written as the only argument of the request.
                        out.write_long(instanceId);
                        _invoke(out);
                        return;
                    }
                    catch(ApplicationException e) {
                        in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("resumeScheduler", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            if($so == null)
                continue;
            try {
                ((EventMgrInterface)$so.servant).resumeScheduler(instanceId);
                return;
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Has the same flow as pauseAllSchedulers: no arguments, no result, and AlraNoException is the
     * only mapped user exception.
     */
    public void resumeAllSchedulers()
        throws RemoteException, AlraNoException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        out = (org.omg.CORBA_2_3.portable.OutputStream)_request("resumeAllSchedulers", true);
                        _invoke(out);
                        return;
                    }
                    catch(ApplicationException e) {
                        in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("resumeAllSchedulers", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            if($so == null)
                continue;
            try {
                ((EventMgrInterface)$so.servant).resumeAllSchedulers();
                return;
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Returns the report as a JDOM Element, which travels as a serialized value.
     */
    public org.jdom.Element getStatusReport()
        throws RemoteException, AlraNoException
    {
        do
        {
            if(!Util.isLocal(this)) {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getStatusReport", true);
                        in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
                        // Unlike the other value reads, this one passes Element.class directly
                        // instead of a cached class field.
                        return (org.jdom.Element)in.read_value(org.jdom.Element.class);
                    }
                    catch(ApplicationException e) {
                        in = (org.omg.CORBA_2_3.portable.InputStream)e.getInputStream();
                        String $_id = in.read_string();
                        if($_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(_alraNoExceptionClass == null ? (_alraNoExceptionClass = _loadClass("com.alvilin.core.AlraNoException")) : _alraNoExceptionClass);
                        else
                            throw new UnexpectedException($_id);
                    }
                    catch(RemarshalException _ex) {
                        continue;
                    }
                    finally {
                        _releaseReply(in);
                    }
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            }
            ServantObject $so = _servant_preinvoke("getStatusReport", eventMgrInterfaceClass == null ? (eventMgrInterfaceClass = _loadClass("com.alvilin.server.ejb.eventmgr.EventMgrInterface")) : eventMgrInterfaceClass);
            if($so == null)
                continue;
            try {
                // The servant's Element is copied before it is returned, so the caller gets its
                // own tree and changes to it do not reach the servant.
                return (org.jdom.Element)Util.copyObject(((EventMgrInterface)$so.servant).getStatusReport(), _orb());
            }
            catch(Throwable _ex) {
                Throwable ex = (Throwable)Util.copyObject(_ex, _orb());
                if(ex instanceof AlraNoException)
                    throw (AlraNoException)ex;
                else
                    throw Util.wrapException(ex);
            }
            finally {
                _servant_postinvoke($so);
            }
        } while(true);
    }

    /**
     * Has no state of its own; calls need a delegate to be set on it before use.
     */
    public _EventMgrInterface_Stub()
    {
    }

    /**
     * Returns the shared static array of repository IDs.
     */
    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Lazily filled caches for the classes passed to marshalling and preinvoke calls; they start
     * null, are set on first use through _loadClass, and a race between threads only repeats the
     * lookup.
     */
    static Class _ejbHomeClass;
    static Class ejbObjectClass;
    static Class _removeExceptionClass;
    static Class _handleClass;
    static Class _alraNoExceptionClass;
    /**
     * Shared by every EventMgrInterface method, both as the preinvoke type check and as the class
     * resolved by name.
     */
    static Class eventMgrInterfaceClass;
    static Class _idClass;
    static Class _stringClass;
    /**
     * Used for each of the three List parameters, in cancelTasks, rescheduleTasks and
     * scheduleTasks.
     */
    static Class _listClass;
    static Class _dateClass;
    static Class _scheduledTaskClass;
}
