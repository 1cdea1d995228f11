package com.alvilin.server.ejb.security;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Map;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * RMI-IIOP stub for SecurityInterface. Each call goes over the ORB when the
 * target is remote, or straight to the servant when it is local.
 */
public class _SecurityInterface_Stub extends Stub
    implements SecurityInterface
{

    public void setUserAttributes(ID id, Map map)
        throws RemoteException, AlraNoException
    {
        // The loop repeats when the ORB asks for a remarshal or when no local servant is handed
        // out. Each pass checks locality again, so a call may go remote after a failed local
        // attempt.
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        // Passing true asks for a reply, so _invoke waits for the server and a
                        // user exception can come back.
                        OutputStream out = (OutputStream)_request("setUserAttributes", true);
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID == null ? ((class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))) : class$com$alvilin$client$persistence$common$ID);
                        // Arguments are written as id, then map, and the receiving side reads them
                        // in that order. The cast throws ClassCastException for a Map that is not
                        // Serializable; a null map passes the cast.
                        out.write_value((Serializable)map, class$java$util$Map == null ? ((class$java$util$Map = class$("java.util.Map"))) : class$java$util$Map);
                        _invoke(out);
                        return;
                    }
                    catch(ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        // An exception reply starts with the repository id string, and the
                        // exception value can only be read after it.
                        String id_ = in.read_string();
                        if(id_.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null ? ((class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))) : class$com$alvilin$core$AlraNoException);
                        // A user exception with any other id is not declared here, so it reaches
                        // the caller as UnexpectedException carrying that id.
                        throw new UnexpectedException(id_);
                    }
                }
                catch(RemarshalException remarshalex) {
                    // the ORB asks for the request to be sent again
                    continue;
                }
                catch(SystemException ex) {
                    // CORBA system exceptions are turned into RemoteException subclasses for the
                    // caller.
                    throw Util.mapSystemException(ex);
                }
                finally {
                    // On a normal void return or a remarshal, in is still null here. On an
                    // exception reply it holds the stream that was read.
                    _releaseReply(in);
                }
            }
            ServantObject so;
            // The Class for SecurityInterface is looked up once and cached in a static field
            // below. The null check loads it on first use.
            so = _servant_preinvoke("setUserAttributes", class$com$alvilin$server$ejb$security$SecurityInterface == null ? ((class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))) : class$com$alvilin$server$ejb$security$SecurityInterface);
            // A null servant means the local call cannot be made right now, so the loop repeats
            // instead of failing.
            if(so == null)
                continue;
            try {
                // Arguments are copied through the ORB so the servant gets by-value copies, as a
                // remote call would. The servant cannot change the caller's id or map.
                Object copies[] = Util.copyObjects(new Object[] {
                    id, map
                }, _orb());
                ((SecurityInterface) (so.servant)).setUserAttributes((ID)copies[0], (Map)copies[1]);
                return;
            }
            catch(Throwable ex) {
                // The thrown object is copied too, so the caller never holds the servant's own
                // instance.
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                // Any other throwable, checked or not, goes through wrapException to become the
                // client-side exception.
                throw Util.wrapException(exCopy);
            }
            finally {
                // This runs on every exit from the local path, including a throw, so each
                // preinvoke is matched by a postinvoke.
                _servant_postinvoke(so);
            }
        }
    }

    public void syncUsers(List list)
        throws RemoteException, AlraNoException
    {
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream)_request("syncUsers", true);
                        out.write_value((Serializable)list, class$java$util$List == null ? ((class$java$util$List = class$("java.util.List"))) : class$java$util$List);
                        _invoke(out);
                        return;
                    }
                    catch(ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String id = in.read_string();
                        if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null ? ((class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(id);
                    }
                }
                catch(RemarshalException remarshalex) {
                    // the ORB asks for the request to be sent again
                    continue;
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(in);
                }
            }
            ServantObject so;
            so = _servant_preinvoke("syncUsers", class$com$alvilin$server$ejb$security$SecurityInterface == null ? ((class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))) : class$com$alvilin$server$ejb$security$SecurityInterface);
            if(so == null)
                continue;
            List listCopy;
            try {
                // If this copy fails, the catch below copies and rethrows that failure the same
                // way as a servant exception.
                listCopy = (List)Util.copyObject(list, _orb());
                ((SecurityInterface) (so.servant)).syncUsers(listCopy);
                return;
            }
            catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            }
            finally {
                _servant_postinvoke(so);
            }
        }
    }

    public void unassumeUser(UserPreference userpreference)
        throws RemoteException, AlraNoException
    {
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream)_request("unassumeUser", true);
                        out.write_value(userpreference, class$com$alvilin$core$UserPreference == null ? ((class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference"))) : class$com$alvilin$core$UserPreference);
                        _invoke(out);
                        return;
                    }
                    catch(ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String id = in.read_string();
                        if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null ? ((class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(id);
                    }
                }
                catch(RemarshalException remarshalex) {
                    // the ORB asks for the request to be sent again
                    continue;
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(in);
                }
            }
            ServantObject so;
            so = _servant_preinvoke("unassumeUser", class$com$alvilin$server$ejb$security$SecurityInterface == null ? ((class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))) : class$com$alvilin$server$ejb$security$SecurityInterface);
            if(so == null)
                continue;
            UserPreference userpreferenceCopy;
            try {
                userpreferenceCopy = (UserPreference)Util.copyObject(userpreference, _orb());
                ((SecurityInterface) (so.servant)).unassumeUser(userpreferenceCopy);
                return;
            }
            catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            }
            finally {
                _servant_postinvoke(so);
            }
        }
    }

    public List updateGroupMembership(String s)
        throws RemoteException, AlraNoException
    {
        while(true) {
            if(!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream)_request("updateGroupMembership", true);
                        out.write_value(s, class$java$lang$String == null ? ((class$java$lang$String = class$("java.lang.String"))) : class$java$lang$String);
                        in = (InputStream)_invoke(out);
                        // The reply stream is kept in in so the finally block releases it after
                        // the list has been read.
                        List result = (List)in.read_value(class$java$util$List == null ? ((class$java$util$List = class$("java.util.List"))) : class$java$util$List);
                        return result;
                    }
                    catch(ApplicationException ex) {
                        in = (InputStream)ex.getInputStream();
                        String id = in.read_string();
                        if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null ? ((class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))) : class$com$alvilin$core$AlraNoException);
                        throw new UnexpectedException(id);
                    }
                }
                catch(RemarshalException remarshalex) {
                    // the ORB asks for the request to be sent again
                    continue;
                }
                catch(SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
                finally {
                    _releaseReply(in);
                }
            }
            ServantObject so;
            so = _servant_preinvoke("updateGroupMembership", class$com$alvilin$server$ejb$security$SecurityInterface == null ? ((class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface"))) : class$com$alvilin$server$ejb$security$SecurityInterface);
            if(so == null)
                continue;
            List list;
            try {
                // The returned list is copied as well, so caller and servant never share one list
                // object.
                list = (List)Util.copyObject(((SecurityInterface) (so.servant)).updateGroupMembership(s), _orb());
                return list;
            }
            catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if(exCopy instanceof AlraNoException)
                    throw (AlraNoException)exCopy;
                throw Util.wrapException(exCopy);
            }
            finally {
                _servant_postinvoke(so);
            }
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased, so this cast never fails at runtime and the throwable leaves unchanged.
        throw (T) thrown;
    }

    static Class class$com$alvilin$core$UserPreference; /* synthetic field */
    static Class class$com$alvilin$client$persistence$common$ID; /* synthetic field */
    static Class class$com$alvilin$core$AlraNoException; /* synthetic field */
    static Class class$com$alvilin$server$ejb$security$SecurityInterface; /* synthetic field */
    static Class class$java$lang$String; /* synthetic field */
    static Class class$java$util$List; /* synthetic field */
    static Class class$java$util$Map; /* synthetic field */
}
