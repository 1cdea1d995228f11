/*
 * Client-side RMI-IIOP stub for the DynamicGroups remote interface, which also carries the
 * standard EJBObject operations. Each method has two paths. When Util.isLocal reports a remote
 * target, it marshals a CORBA request, reads the reply and maps CORBA exceptions to Java ones.
 * When the servant is in the same ORB, it calls the servant directly, copying arguments, results
 * and exceptions through the ORB so callers keep by-value semantics. The static Class fields hold
 * lazily loaded classes that are shared by all methods and all instances of the stub.
 */
package com.alvilin.server.ejb.security;

import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.ServantObject;

public class _DynamicGroups_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.security.DynamicGroups
{
    /**
     * Repository IDs that the ORB uses to match this stub with a remote object's type. The
     * DynamicGroups interface comes first, then EJBObject, the interface it inherits from.
     */
    private static final String[] _type_ids = {
            "RMI:com.alvilin.server.ejb.security.DynamicGroups:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000"};

    /**
     * Returns the shared array itself, not a copy, so callers must not modify it.
     */
    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Fetches the bean's home interface, either from the remote object or from a servant in the
     * same ORB.
     */
    public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException
    {
        // isLocal is true only when the stub is connected to a servant in this ORB. Any other case
        // takes the marshalling path.
        if (!javax.rmi.CORBA.Util.isLocal(this))
        {
            // The loop repeats only when a RemarshalException arrives. Every other outcome returns
            // or throws, so each pass sends one complete new request.
            for (; ;)
            {
                org.omg.CORBA.portable.InputStream in = null;
                try
                {
                    try
                    {
                        // EJBObject getters travel as "_get_" operations. The true argument tells
                        // the ORB that a reply is expected.
                        org.omg.CORBA.portable.OutputStream out = _request(
                                "_get_EJBHome", true);
                        in = _invoke(out);
                        // The expected class is passed so the ORB can return a reference of the
                        // home type. The class is looked up on first use and then kept in
                        // ejbHomeClass.
                        java.lang.Object $result = (java.lang.Object) in.read_Object(
                                ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
                        return (javax.ejb.EJBHome) $result;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException ex)
                    {
                        in = ex.getInputStream();
                        // An ApplicationException reply stream begins with the repository ID of
                        // the server's exception. This method declares no application exceptions,
                        // so any ID becomes an UnexpectedException whose message is that ID.
                        String className = in.read_string();
                        throw new UnexpectedException(className);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException ex)
                    {
                        // The ORB asks for the request to be built and sent again. The finally
                        // block releases the current reply before the loop starts over.
                        continue;
                    }
                }
                catch (org.omg.CORBA.SystemException ex)
                {
                    // mapSystemException turns the CORBA system exception into a RemoteException
                    // or runtime exception, so callers never see a raw CORBA type.
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    // Runs on every exit, including continue. in is still null if no reply stream
                    // was ever obtained.
                    _releaseReply(in);
                }
            }
        }
        else
        {
            // The servant is checked against EJBObject because getEJBHome is declared there. A
            // null result means no usable local servant.
            ServantObject so = _servant_preinvoke("_get_EJBHome",
                    ejbObjectClass != null ? ejbObjectClass
                                           : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
            if (so == null)
            {
                // No local servant available; try the call again
                return getEJBHome();
            }
            try
            {
                // The servant's return value is copied through the ORB, so the caller never shares
                // the servant's objects, just as if the value had crossed the wire.
                java.lang.Object result =
                        javax.rmi.CORBA.Util.copyObject(((javax.ejb.EJBObject) so.servant)
                                                                                 .getEJBHome(),
                                ((ObjectImpl) this)._orb());
                return (javax.ejb.EJBHome) result;
            }
            catch (Throwable ex)
            {
                // The exception is copied for the same reason. wrapException then converts it to
                // the form the caller sees, since this method declares no checked exception
                // besides RemoteException.
                java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex,
                        ((ObjectImpl) this)._orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            }
            finally
            {
                // Must pair with the _servant_preinvoke call above. It runs whether the servant
                // call returns or throws.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Fetches a Handle for this bean, following the same remote and local paths as getEJBHome.
     */
    public javax.ejb.Handle getHandle() throws java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this))
        {
            for (; ;)
            {
                // A CORBA_2_3 InputStream is needed here because the result is read with
                // read_abstract_interface.
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream out = _request("_get_handle", true);
                        in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                        // Handle is read as an abstract interface, so the ORB accepts it whether
                        // the server sent an object reference or a value.
                        java.lang.Object $result = in
                                .read_abstract_interface(handleClass != null ? handleClass
                                                                             : (handleClass = classForName(
                                        "javax.ejb.Handle")));
                        return (javax.ejb.Handle) $result;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException ex)
                    {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        String className = in.read_string();
                        throw new UnexpectedException(className);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException ex)
                    {
                        continue;
                    }
                }
                catch (org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(in);
                }
            }
        }
        else
        {
            ServantObject so = _servant_preinvoke("_get_handle",
                    ejbObjectClass != null ? ejbObjectClass
                                           : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
            if (so == null)
            {
                // Calls this method again from the top, where isLocal is checked anew.
                return getHandle();
            }
            try
            {
                java.lang.Object result =
                        javax.rmi.CORBA.Util.copyObject(((javax.ejb.EJBObject) so.servant)
                                                                                 .getHandle(),
                                ((ObjectImpl) this)._orb());
                return (javax.ejb.Handle) result;
            }
            catch (Throwable ex)
            {
                java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex,
                        ((ObjectImpl) this)._orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            }
            finally
            {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Fetches the bean's primary key, whose Java type this stub does not know.
     */
    public java.lang.Object getPrimaryKey() throws java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this))
        {
            for (; ;)
            {
                org.omg.CORBA.portable.InputStream in = null;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream out =
                                _request("_get_primaryKey", true);
                        in = _invoke(out);
                        // Because the key's type is unknown, the reply carries it as a CORBA any,
                        // and readAny unpacks it into a plain Java object.
                        java.lang.Object $result = javax.rmi.CORBA.Util.readAny(in);
                        return $result;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException ex)
                    {
                        in = ex.getInputStream();
                        String className = in.read_string();
                        throw new UnexpectedException(className);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException ex)
                    {
                        continue;
                    }
                }
                catch (org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(in);
                }
            }
        }
        else
        {
            ServantObject so = _servant_preinvoke("_get_primaryKey",
                    ejbObjectClass != null ? ejbObjectClass
                                           : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
            if (so == null)
            {
                return getPrimaryKey();
            }
            try
            {
                java.lang.Object result =
                        javax.rmi.CORBA.Util.copyObject(((javax.ejb.EJBObject) so.servant)
                                                                                 .getPrimaryKey(),
                                ((ObjectImpl) this)._orb());
                return result;
            }
            catch (Throwable ex)
            {
                java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex,
                        ((ObjectImpl) this)._orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            }
            finally
            {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Asks whether obj refers to the same bean as this stub.
     */
    public boolean isIdentical(javax.ejb.EJBObject obj) throws java.rmi.RemoteException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this))
        {
            for (; ;)
            {
                org.omg.CORBA.portable.InputStream in = null;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
                        // obj is written as a remote object reference, not as a value.
                        Util.writeRemoteObject(out, (java.lang.Object) obj);
                        in = _invoke(out);
                        // On success the reply body holds a single boolean.
                        boolean $result = in.read_boolean();
                        return $result;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException ex)
                    {
                        in = ex.getInputStream();
                        String className = in.read_string();
                        throw new UnexpectedException(className);
                    }
                    catch (org.omg.CORBA.portable.RemarshalException ex)
                    {
                        continue;
                    }
                }
                catch (org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(in);
                }
            }
        }
        else
        {
            ServantObject so = _servant_preinvoke("isIdentical",
                    ejbObjectClass != null ? ejbObjectClass
                                           : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
            if (so == null)
            {
                return isIdentical(obj);
            }
            try
            {
                // The argument is copied before the servant sees it, so the servant cannot change
                // the caller's object.
                javax.ejb.EJBObject otherCopy =
                        (javax.ejb.EJBObject) javax.rmi.CORBA.Util
                                .copyObject(obj, ((ObjectImpl) this)._orb());
                boolean result = ((javax.ejb.EJBObject) so.servant).isIdentical(otherCopy);
                return result;
            }
            catch (Throwable ex)
            {
                java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex,
                        ((ObjectImpl) this)._orb());
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            }
            finally
            {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends a DynamicGroup to the server so its group membership is refreshed. Apart from the two
     * standard failures it can also fail with AlraNoException.
     */
    public void refreshGroupMembership(com.alvilin.core.DynamicGroup dynamicGroup)
            throws java.rmi.RemoteException,
                com.alvilin.core.AlraNoException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this))
        {
            for (; ;)
            {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try
                {
                    try
                    {
                        // The request stream is cast to CORBA_2_3 because write_value is only
                        // available there.
                        org.omg.CORBA_2_3.portable.OutputStream out =
                                (org.omg.CORBA_2_3.portable.OutputStream) _request("refreshGroupMembership", true);
                        // dynamicGroup is sent by value, with DynamicGroup as the expected type.
                        // The value must therefore be Serializable at run time.
                        out.write_value((java.io.Serializable) dynamicGroup, (dynamicGroupClass != null
                                                                              ? dynamicGroupClass
                                                                              : (dynamicGroupClass = classForName(
                                "com.alvilin.core.DynamicGroup"))));
                        // This is a void operation, so the reply stream is not kept and in stays
                        // null unless an ApplicationException supplies one.
                        _invoke(out);
                    }
                    catch (org.omg.CORBA.portable.ApplicationException ex)
                    {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        String className = in.read_string();
                        // Only this ID is read back as the declared AlraNoException, whose
                        // value follows the ID in the stream. Any other ID ends as an
                        // UnexpectedException.
                        if (className.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        {
                            throw (com.alvilin.core.AlraNoException) in
                                    .read_value((alraNoExceptionClass != null
                                                 ? alraNoExceptionClass
                                                 : (alraNoExceptionClass = classForName(
                                    "com.alvilin.core.AlraNoException"))));

                        }
                        else
                        {
                            throw new UnexpectedException(className);
                        }
                    }
                    catch (org.omg.CORBA.portable.RemarshalException ex)
                    {
                        continue;
                    }
                }
                catch (org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(in);
                }
                // On success the inner try ends without returning, so this break stops the loop.
                // Without it the same request would be sent again forever.
                break;
            }
        }
        else
        {
            // The servant is checked against DynamicGroups rather than EJBObject because this
            // method is declared on DynamicGroups.
            ServantObject so = _servant_preinvoke("refreshGroupMembership",
                    dynamicGroupsClass != null ? dynamicGroupsClass
                                               : (dynamicGroupsClass = classForName(
                                    "com.alvilin.server.ejb.security.DynamicGroups")));
            if (so == null)
            {
                // Calls this method again from the top, where isLocal is checked anew, then
                // returns because the method is void.
                refreshGroupMembership(dynamicGroup);
                return;
            }
            try
            {
                // The argument is copied before the call, so changes the servant makes to the
                // group stay invisible to the caller.
                com.alvilin.core.DynamicGroup dynamicGroupCopy =
                        (com.alvilin.core.DynamicGroup) javax.rmi.CORBA.Util
                                .copyObject(dynamicGroup, ((ObjectImpl) this)._orb());
                ((com.alvilin.server.ejb.security.DynamicGroups) so.servant).refreshGroupMembership(
                        dynamicGroupCopy);
            }
            catch (Throwable ex)
            {
                java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex,
                        ((ObjectImpl) this)._orb());
                // The declared AlraNoException is thrown unchanged so callers can catch it by
                // type. Any other throwable is wrapped.
                if (exCopy instanceof com.alvilin.core.AlraNoException)
                {
                    throw (com.alvilin.core.AlraNoException) exCopy;
                }
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            }
            finally
            {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Removes the bean. The declared RemoveException is the only server error passed through as
     * itself.
     */
    public void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this))
        {
            for (; ;)
            {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try
                {
                    try
                    {
                        org.omg.CORBA.portable.OutputStream out = _request("remove", true);
                        // Void call, so no reply stream is read on success.
                        _invoke(out);
                    }
                    catch (org.omg.CORBA.portable.ApplicationException ex)
                    {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        String className = in.read_string();
                        // A reply ID of "IDL:javax/ejb/RemoveEx:1.0" leads to reading a
                        // RemoveException value from the rest of the stream and throwing it. Any
                        // other ID, such as one for an undeclared exception, becomes an
                        // UnexpectedException.
                        if (className.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        {
                            throw (javax.ejb.RemoveException) in.read_value((removeExceptionClass != null
                                                                             ? removeExceptionClass
                                                                             : (removeExceptionClass = classForName(
                                    "javax.ejb.RemoveException"))));
                        }
                        else
                        {
                            throw new UnexpectedException(className);
                        }
                    }
                    catch (org.omg.CORBA.portable.RemarshalException ex)
                    {
                        continue;
                    }
                }
                catch (org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(in);
                }
                // Stops the loop after a successful void call, for the same reason as in
                // refreshGroupMembership.
                break;
            }
        }
        else
        {
            ServantObject so = _servant_preinvoke("remove",
                    ejbObjectClass != null ? ejbObjectClass
                                           : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
            if (so == null)
            {
                // Calls this method again from the top, where isLocal is checked anew, then
                // returns.
                remove();
                return;
            }
            try
            {
                ((javax.ejb.EJBObject) so.servant).remove();
            }
            catch (Throwable ex)
            {
                java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex,
                        ((ObjectImpl) this)._orb());
                // RemoveException reaches the caller as itself, while anything else goes through
                // wrapException.
                if (exCopy instanceof javax.ejb.RemoveException)
                {
                    throw (javax.ejb.RemoveException) exCopy;
                }
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            }
            finally
            {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends a UserGroup by value and gets back the matching DynamicGroup, also by value.
     */
    public com.alvilin.core.DynamicGroup retrieveDynamicGroup(com.alvilin.client.persistence.UserGroup group)
            throws java.rmi.RemoteException,
                com.alvilin.core.AlraNoException
    {
        if (!javax.rmi.CORBA.Util.isLocal(this))
        {
            for (; ;)
            {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try
                {
                    try
                    {
                        org.omg.CORBA_2_3.portable.OutputStream out =
                                (org.omg.CORBA_2_3.portable.OutputStream) _request("retrieveDynamicGroup", true);
                        // group is written as a value type, with UserGroup as the expected class.
                        out.write_value((java.io.Serializable) group, (userGroupClass != null
                                                                       ? userGroupClass
                                                                       : (userGroupClass = classForName(
                                "com.alvilin.client.persistence.UserGroup"))));
                        in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                        // The reply is read as a DynamicGroup value. It shares the cached
                        // dynamicGroupClass with refreshGroupMembership.
                        java.lang.Object $result = in.read_value((dynamicGroupClass != null
                                                                                         ? dynamicGroupClass
                                                                                         : (dynamicGroupClass = classForName(
                                        "com.alvilin.core.DynamicGroup"))));
                        return (com.alvilin.core.DynamicGroup) $result;
                    }
                    catch (org.omg.CORBA.portable.ApplicationException ex)
                    {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        String className = in.read_string();
                        // The same ID test as in refreshGroupMembership. Only the AlraNoException
                        // ID is read back as that exception.
                        if (className.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        {
                            throw (com.alvilin.core.AlraNoException) in
                                    .read_value((alraNoExceptionClass != null
                                                 ? alraNoExceptionClass
                                                 : (alraNoExceptionClass = classForName(
                                    "com.alvilin.core.AlraNoException"))));

                        }
                        else
                        {
                            throw new UnexpectedException(className);
                        }
                    }
                    catch (org.omg.CORBA.portable.RemarshalException ex)
                    {
                        continue;
                    }
                }
                catch (org.omg.CORBA.SystemException ex)
                {
                    throw Util.mapSystemException(ex);
                }
                finally
                {
                    _releaseReply(in);
                }
            }
        }
        else
        {
            ServantObject so = _servant_preinvoke("retrieveDynamicGroup",
                    dynamicGroupsClass != null ? dynamicGroupsClass
                                               : (dynamicGroupsClass = classForName(
                                    "com.alvilin.server.ejb.security.DynamicGroups")));
            if (so == null)
            {
                return retrieveDynamicGroup(group);
            }
            try
            {
                // Two copies are made through this stub's ORB: the argument before the servant
                // call and the result after it, so neither side keeps a reference to the other's
                // objects.
                com.alvilin.client.persistence.UserGroup groupCopy =
                        (com.alvilin.client.persistence.UserGroup) javax.rmi.CORBA.Util
                                .copyObject(group, ((ObjectImpl) this)._orb());
                java.lang.Object result =
                        javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.security.DynamicGroups) so.servant)
                                                                                .retrieveDynamicGroup(groupCopy),
                                ((ObjectImpl) this)._orb());
                return (com.alvilin.core.DynamicGroup) result;
            }
            catch (Throwable ex)
            {
                java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex,
                        ((ObjectImpl) this)._orb());
                // Only the declared AlraNoException passes through unchanged.
                if (exCopy instanceof com.alvilin.core.AlraNoException)
                {
                    throw (com.alvilin.core.AlraNoException) exCopy;
                }
                throw javax.rmi.CORBA.Util.wrapException(exCopy);
            }
            finally
            {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Each of these Class fields starts out null and is filled the first time a method's inline
     * check finds it empty. Because they are static, the cached classes are shared by all stub
     * instances.
     */
    static java.lang.Class ejbHomeClass;
    static java.lang.Class ejbObjectClass;
    static java.lang.Class removeExceptionClass;
    static java.lang.Class handleClass;
    static java.lang.Class dynamicGroupClass;
    static java.lang.Class alraNoExceptionClass;
    static java.lang.Class dynamicGroupsClass;
    static java.lang.Class userGroupClass;

    // Loads a class for the lazily filled class fields above
    static java.lang.Class classForName(java.lang.String className)
    {
        try
        {
            // Loads the class by name with Class.forName.
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            // The checked ClassNotFoundException is turned into an unchecked NoClassDefFoundError
            // that keeps the same message, so the stub methods need not declare it.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
