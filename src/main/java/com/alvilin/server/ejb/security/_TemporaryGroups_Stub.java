/*
 * Client-side RMI-IIOP proxy for the TemporaryGroups remote interface, sending each call either
 * through the ORB or straight to a servant in the same process. Each method runs one loop: when
 * Util.isLocal says the target is remote, arguments are marshalled into a request, the reply is
 * unmarshalled, and application exceptions are rebuilt from their repository id. Otherwise the
 * stub borrows the local servant through _servant_preinvoke, copies arguments, results and
 * exceptions with Util.copyObject to keep pass-by-value behaviour, and hands the servant back in
 * _servant_postinvoke. A RemarshalException or a null servant restarts the loop, and static Class
 * fields cache classes that loadClass resolves lazily for every instance.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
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
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Extends the CORBA Stub so that _request, _invoke, _releaseReply, _orb and the servant hooks are
 * available; all of them act through the delegate the ORB attaches to the stub.
 */
public class _TemporaryGroups_Stub extends Stub implements TemporaryGroups
{

    /**
     * Does nothing because the stub holds no per-instance state of its own; every cached class
     * lives in a static field.
     */
    public _TemporaryGroups_Stub()
    {
    }

    /**
     * Returns the shared static array itself, not a copy, so callers must not modify it.
     */
    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Sends the group and the list as value types and returns the group that comes back;
     * AlraNoException is the only checked application exception passed through unchanged.
     */
    public UserGroup createTemporaryGroup(UserGroup usergroup, List list)
        throws RemoteException, AlraNoException
    {
        // The loop repeats only on a remarshal request or when no local servant is available;
        // every other path returns or throws.
        while(true)
        {
            // Checked on every pass, so a retry can take the other path than the one before it.
            if(!Util.isLocal(this))
            {
                // Declared outside the try so the finally can release whichever reply stream was
                // obtained; it stays null if the request failed before any reply arrived.
                InputStream inputstream = null;
                try
                {
                    try
                    {
                        // Passing true asks for a response, so _invoke waits for the reply or an
                        // exception.
                        OutputStream outputstream = (OutputStream)_request("createTemporaryGroup", true);
                        // Lazy caching: the first call loads the class and stores it, later calls
                        // reuse it; two threads racing here only load the same class twice.
                        outputstream.write_value(usergroup, userGroupClass == null ? (userGroupClass = loadClass("com.alvilin.client.persistence.UserGroup")) : userGroupClass);
                        // The list is written as a value, so it is cast to Serializable; a list
                        // that is not Serializable fails here with ClassCastException before
                        // anything is sent.
                        outputstream.write_value((Serializable)list, listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
                        inputstream = (InputStream)_invoke(outputstream);
                        // The result is read with the same cached class that was used to write the
                        // first argument.
                        UserGroup usergroup2 = (UserGroup)inputstream.read_value(userGroupClass == null ? (userGroupClass = loadClass("com.alvilin.client.persistence.UserGroup")) : userGroupClass);
                        return usergroup2;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        // A user-exception reply starts with the repository id string, followed by
                        // the exception value.
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // AlraNoException is the only application exception unmarshalled here;
                        // any other repository id becomes an UnexpectedException carrying that id.
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        // Restarts the while loop, which builds a fresh request; the finally still
                        // runs first and releases the current reply.
                        continue;
                    }
                    finally
                    {
                        // Runs on return, throw and continue alike, so the reply stream always
                        // goes back to the ORB.
                        _releaseReply(inputstream);
                    }
                }
                catch(SystemException systemexception)
                {
                    // Converts the CORBA system exception into the matching RemoteException
                    // subclass and rethrows it to the caller.
                    throw Util.mapSystemException(systemexception);
                }
            }
            // Returns null when the servant cannot be used locally; the loop then tries again, and
            // Util.isLocal may now choose the remote path.
            ServantObject servantobject = _servant_preinvoke("createTemporaryGroup", temporaryGroupsClass == null ? (temporaryGroupsClass = loadClass("com.alvilin.server.ejb.security.TemporaryGroups")) : temporaryGroupsClass);
            if(servantobject == null)
                continue;
            try
            {
                // Both arguments are copied in one call so that shared references between them
                // survive; if the list holds the same group object, the copied list holds the
                // copied group.
                Object aobj[] = Util.copyObjects(new Object[] {
                    usergroup, list
                }, _orb());
                UserGroup usergroup1 = (UserGroup)aobj[0];
                List list1 = (List)aobj[1];
                UserGroup usergroup7 = ((TemporaryGroups)servantobject.servant).createTemporaryGroup(usergroup1, list1);
                // The result is copied as well, so the caller cannot change objects still held by
                // the servant.
                return (UserGroup)Util.copyObject(usergroup7, _orb());
            }
            catch(Throwable throwable)
            {
                // The exception is copied like a return value so that the local caller never holds
                // an object shared with the servant. A declared AlraNoException is rethrown as
                // is; Util.wrapException handles anything else, so undeclared failures are
                // reported the way a remote call would report them.
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException)
                    throw (AlraNoException)throwable1;
                throw Util.wrapException(throwable1);
            }
            finally
            {
                // Called whenever preinvoke succeeded, including when the servant throws, so the
                // servant is always released.
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Same pattern as createTemporaryGroup with a single ID argument and no result to read.
     */
    public void deleteTemporaryGroup(ID id)
        throws RemoteException, AlraNoException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                try
                {
                    try
                    {
                        OutputStream outputstream = (OutputStream)_request("deleteTemporaryGroup", true);
                        outputstream.write_value(id, idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID")) : idClass);
                        // The reply carries no data, so it is not kept; inputstream stays null on
                        // success and the finally releases null.
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // As in createTemporaryGroup, only AlraNoException is rebuilt from the
                        // reply; any other id becomes UnexpectedException.
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            ServantObject servantobject = _servant_preinvoke("deleteTemporaryGroup", temporaryGroupsClass == null ? (temporaryGroupsClass = loadClass("com.alvilin.server.ejb.security.TemporaryGroups")) : temporaryGroupsClass);
            if(servantobject == null)
                continue;
            try
            {
                // Only the ID needs copying; there is no result to copy back.
                ID id4 = (ID)Util.copyObject(id, _orb());
                ((TemporaryGroups)servantobject.servant).deleteTemporaryGroup(id4);
                return;
            }
            catch(Throwable throwable)
            {
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException)
                    throw (AlraNoException)throwable1;
                throw Util.wrapException(throwable1);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * EJBObject accessor sent as the operation "_get_EJBHome"; it declares no application
     * exception, so any user exception id becomes UnexpectedException.
     */
    public EJBHome getEJBHome()
        throws RemoteException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                // Uses the base portable stream, as only read_Object is needed and no value type
                // is read.
                org.omg.CORBA.portable.InputStream inputstream = null;
                try
                {
                    try
                    {
                        inputstream = _invoke(_request("_get_EJBHome", true));
                        // The home arrives as an object reference, and read_Object with the class
                        // yields a stub of that type.
                        EJBHome ejbhome5 = (EJBHome)inputstream.read_Object(ejbHomeClass == null ? (ejbHomeClass = loadClass("javax.ejb.EJBHome")) : ejbHomeClass);
                        return ejbhome5;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            // Preinvoke names EJBObject rather than TemporaryGroups because the method belongs to
            // that interface.
            ServantObject servantobject = _servant_preinvoke("_get_EJBHome", ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            if(servantobject == null)
                continue;
            try
            {
                // The home reference is copied before returning, like every local-path result.
                return (EJBHome)Util.copyObject(((EJBObject)servantobject.servant).getEJBHome(), _orb());
            }
            catch(Throwable throwable)
            {
                // Only RemoteException is declared, so Util.wrapException handles every throwable
                // from the servant.
                throw Util.wrapException((Throwable)Util.copyObject(throwable, _orb()));
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Fetches the bean's Handle through the "_get_handle" operation, using the same remote and
     * local paths as getEJBHome.
     */
    public Handle getHandle()
        throws RemoteException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                try
                {
                    try
                    {
                        inputstream = (InputStream)_invoke(_request("_get_handle", true));
                        // Read as an abstract interface, so the handle can arrive either as an
                        // object reference or as a value.
                        Handle handle5 = (Handle)inputstream.read_abstract_interface(handleClass == null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
                        return handle5;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            ServantObject servantobject = _servant_preinvoke("_get_handle", ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            if(servantobject == null)
                continue;
            try
            {
                return (Handle)Util.copyObject(((EJBObject)servantobject.servant).getHandle(), _orb());
            }
            catch(Throwable throwable)
            {
                throw Util.wrapException((Throwable)Util.copyObject(throwable, _orb()));
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Fetches the primary key through "_get_primaryKey"; the key's type is not fixed, so it is
     * returned as Object.
     */
    public Object getPrimaryKey()
        throws RemoteException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try
                {
                    try
                    {
                        inputstream = _invoke(_request("_get_primaryKey", true));
                        // Util.readAny reads a CORBA any and turns it into a Java object of
                        // whatever type it carries.
                        Object obj = Util.readAny(inputstream);
                        return obj;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            ServantObject servantobject = _servant_preinvoke("_get_primaryKey", ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            if(servantobject == null)
                continue;
            try
            {
                return Util.copyObject(((EJBObject)servantobject.servant).getPrimaryKey(), _orb());
            }
            catch(Throwable throwable)
            {
                throw Util.wrapException((Throwable)Util.copyObject(throwable, _orb()));
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Asks the remote object whether the given EJBObject refers to the same bean and returns its
     * answer.
     */
    public boolean isIdentical(EJBObject ejbobject)
        throws RemoteException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream outputstream = _request("isIdentical", true);
                        // The argument goes out as a remote object reference rather than as a
                        // serialized value.
                        Util.writeRemoteObject(outputstream, ejbobject);
                        inputstream = _invoke(outputstream);
                        boolean flag3 = inputstream.read_boolean();
                        return flag3;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            ServantObject servantobject = _servant_preinvoke("isIdentical", ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            if(servantobject == null)
                continue;
            try
            {
                // Copied before the servant sees it, as with every other local-path argument.
                EJBObject ejbobject2 = (EJBObject)Util.copyObject(ejbobject, _orb());
                boolean flag = ((EJBObject)servantobject.servant).isIdentical(ejbobject2);
                return flag;
            }
            catch(Throwable throwable)
            {
                throw Util.wrapException((Throwable)Util.copyObject(throwable, _orb()));
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Removes the bean; RemoveException is the one application exception passed through, both
     * remotely and locally.
     */
    public void remove()
        throws RemoteException, RemoveException
    {
        while(true)
        {
            if(!Util.isLocal(this))
            {
                InputStream inputstream = null;
                try
                {
                    try
                    {
                        _invoke(_request("remove", true));
                        return;
                    }
                    catch(ApplicationException applicationexception)
                    {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // Only RemoveException is rebuilt from the reply; any other repository id
                        // becomes UnexpectedException.
                        if(s.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (RemoveException)inputstream.read_value(removeExceptionClass == null ? (removeExceptionClass = loadClass("javax.ejb.RemoveException")) : removeExceptionClass);
                        throw new UnexpectedException(s);
                    }
                    catch(RemarshalException remarshalexception)
                    {
                        continue;
                    }
                    finally
                    {
                        _releaseReply(inputstream);
                    }
                }
                catch(SystemException systemexception)
                {
                    throw Util.mapSystemException(systemexception);
                }
            }
            ServantObject servantobject = _servant_preinvoke("remove", ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            if(servantobject == null)
                continue;
            try
            {
                ((EJBObject)servantobject.servant).remove();
                return;
            }
            catch(Throwable throwable)
            {
                // The exception is copied before it is inspected, so a RemoveException reaches the
                // caller as a copy, not the servant's own object.
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof RemoveException)
                    throw (RemoveException)throwable1;
                throw Util.wrapException(throwable1);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
        }
    }

    /**
     * Resolves a class by name with Class.forName; a missing class becomes NoClassDefFoundError,
     * an Error that the stub's own catch clauses on the remote path let through.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Lists the TemporaryGroups id first and then EJBObject, the interfaces this stub answers for.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.security.TemporaryGroups:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000"
    };
    /**
     * Each of these fields is null until loadClass first fills it and is then shared by all stubs
     * of this class.
     */
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class userGroupClass;
    static Class listClass;
    static Class alraNoExceptionClass;
    static Class temporaryGroupsClass;
    static Class idClass;

}
