package com.alvilin.server.ejb.runtime;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client stub for RuntimeServices. Each call goes over IIOP when the target is remote, or straight
 * to the in-process servant when it is local, and loops until one of those paths returns or
 * throws.
 */
public class _RuntimeServices_Stub extends Stub implements RuntimeServices
{
    /**
     * Class lookups cached per type. Each field is filled on first use by the inline ternaries and
     * reused after that.
     */
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$client$persistence$TWProcess$ExposedType;

    /**
     * Sends the versioning context to the servant. A local call gets a copy of vc, never the
     * caller's instance.
     */
    public void expose(com.alvilin.client.persistence.common.versioning.VersioningContext vc) throws RemoteException, AlraNoException
    {
        // retried on remarshal and when no local servant is available
        while(true)
        {
            // Locality is checked again on every pass of the loop, so a retry can switch between
            // the remote and local paths.
            if (!Util.isLocal(this))
            {
                InputStream in = null;
                try {
                    // The true flag asks for a reply, so server-side exceptions come back as an
                    // ApplicationException even though expose returns nothing.
                    OutputStream out = (OutputStream)_request("expose", true);
                    out.write_value(vc, 
                              ((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null)
                                ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                    // The void result means the reply stream is never read here. in stays null on
                    // success and is released as null below.
                    _invoke(out);
                    return;
                } catch (ApplicationException ex) {
                    try{
                        in = (InputStream) ex.getInputStream ();
                        // The reply starts with the exception's repository id. Only the
                        // AlraNoException id is unmarshalled; any other id becomes an
                        // UnexpectedException that carries it.
                        String _id = in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) in.read_value(((class$com$alvilin$core$AlraNoException != null)
                              ? class$com$alvilin$core$AlraNoException
                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException (_id);
                    } catch (SystemException sysex) {
                        throw Util.mapSystemException (sysex);
                    }
                 } catch (RemarshalException rm) {
                    // The ORB wants the request sent again. The finally block releases the reply
                    // before the loop builds a new request.
                    continue;
                } catch (SystemException sysex) {
                    throw Util.mapSystemException (sysex);
                }finally{
                    // This runs on every exit, including the retry. in is null unless an exception
                    // reply was opened.
                    _releaseReply (in);
                }
            }
            else
            {
                // A null result means the servant can't be called locally right now. The loop
                // retries and re-checks locality.
                ServantObject so = _servant_preinvoke("expose", ((class$com$alvilin$server$ejb$runtime$RuntimeServices != null)
                      ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                      : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                
                if (so == null)
                   continue;
                
                try {
                    // The argument is copied through the ORB so the servant sees a by-value copy,
                    // as it would across a remote call.
                    com.alvilin.client.persistence.common.versioning.VersioningContext vcCopy = (com.alvilin.client.persistence.common.versioning.VersioningContext)Util.copyObject (vc, _orb());
                    
                    ((RuntimeServices) so.servant).expose(vcCopy);
                    return;
                }
                catch (Throwable ex) {
                    // The thrown object is copied too. AlraNoException is rethrown as declared;
                    // any other throwable goes through Util.wrapException.
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                        }
                    throw Util.wrapException(exCopy);
                }
                finally{
                    // Every successful preinvoke must be paired with a postinvoke, whether the
                    // call returns or throws.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Fetches favorites for the given exposed type.
     */
    public java.util.List getActiveFavoriteOfServiceExposeType(com.alvilin.client.persistence.TWProcess.ExposedType exposedType) throws RemoteException, AlraNoException
    {
        while(true)
        {
            if (!Util.isLocal(this))
            {
                InputStream in = null;
                try {
                    // The parameter types are mangled into the operation name because
                    // getActiveFavoriteOfServiceExposeType is overloaded. Both sides must use
                    // exactly this string.
                    OutputStream out = (OutputStream)_request("getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType", true);
                    out.write_value(exposedType, 
                              ((class$com$alvilin$client$persistence$TWProcess$ExposedType != null)
                                ? class$com$alvilin$client$persistence$TWProcess$ExposedType
                                : (class$com$alvilin$client$persistence$TWProcess$ExposedType = class$("com.alvilin.client.persistence.TWProcess$ExposedType"))));
                    in = (InputStream) _invoke(out);
                    java.util.List __result = (java.util.List)in.read_value(((class$java$util$List != null)
					? class$java$util$List 
					: (class$java$util$List = class$("java.util.List"))));
                    
                    return __result;
                } catch (ApplicationException ex) {
                    try{
                        in = (InputStream) ex.getInputStream ();
                        String _id = in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) in.read_value(((class$com$alvilin$core$AlraNoException != null)
                              ? class$com$alvilin$core$AlraNoException
                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException (_id);
                    } catch (SystemException sysex) {
                        throw Util.mapSystemException (sysex);
                    }
                 } catch (RemarshalException rm) {
                    continue;
                } catch (SystemException sysex) {
                    throw Util.mapSystemException (sysex);
                }finally{
                    _releaseReply (in);
                }
            }
            else
            {
                ServantObject so = _servant_preinvoke("getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType", ((class$com$alvilin$server$ejb$runtime$RuntimeServices != null)
		  ? class$com$alvilin$server$ejb$runtime$RuntimeServices
		  : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                
                if (so == null)
                   continue;
                
                try {
                    com.alvilin.client.persistence.TWProcess.ExposedType exposedTypeCopy = (com.alvilin.client.persistence.TWProcess.ExposedType)Util.copyObject (exposedType, _orb());
                    
                    // The returned list is copied so the caller doesn't share the servant's list
                    // or its elements.
                    java.util.List __result1 = (java.util.List) Util.copyObject(((RuntimeServices) so.servant).getActiveFavoriteOfServiceExposeType(exposedTypeCopy), _orb());
                    return __result1;
                }
                catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                        }
                    throw Util.wrapException(exCopy);
                }
                finally{
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Same lookup, narrowed by a process ID.
     */
    public java.util.List getActiveFavoriteOfServiceExposeType(com.alvilin.client.persistence.TWProcess.ExposedType exposedType, com.alvilin.client.persistence.common.ID processID) throws RemoteException, AlraNoException
    {
        while(true)
        {
            if (!Util.isLocal(this))
            {
                InputStream in = null;
                try {
                    // This mangled name names both parameter types, which keeps it apart from the
                    // one-argument overload.
                    OutputStream out = (OutputStream)_request("getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID", true);
                    out.write_value(exposedType, 
                              ((class$com$alvilin$client$persistence$TWProcess$ExposedType != null)
                                ? class$com$alvilin$client$persistence$TWProcess$ExposedType
                                : (class$com$alvilin$client$persistence$TWProcess$ExposedType = class$("com.alvilin.client.persistence.TWProcess$ExposedType"))));
                                // Arguments are written in declaration order, and the receiving
                                // side must read them in the same order.
                                out.write_value(processID, 
                              ((class$com$alvilin$client$persistence$common$ID != null)
                                ? class$com$alvilin$client$persistence$common$ID
                                : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                    in = (InputStream) _invoke(out);
                    java.util.List __result = (java.util.List)in.read_value(((class$java$util$List != null)
					? class$java$util$List 
					: (class$java$util$List = class$("java.util.List"))));
                    
                    return __result;
                } catch (ApplicationException ex) {
                    try{
                        in = (InputStream) ex.getInputStream ();
                        String _id = in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) in.read_value(((class$com$alvilin$core$AlraNoException != null)
                              ? class$com$alvilin$core$AlraNoException
                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException (_id);
                    } catch (SystemException sysex) {
                        throw Util.mapSystemException (sysex);
                    }
                 } catch (RemarshalException rm) {
                    continue;
                } catch (SystemException sysex) {
                    throw Util.mapSystemException (sysex);
                }finally{
                    _releaseReply (in);
                }
            }
            else
            {
                ServantObject so = _servant_preinvoke("getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID", ((class$com$alvilin$server$ejb$runtime$RuntimeServices != null)
		  ? class$com$alvilin$server$ejb$runtime$RuntimeServices
		  : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                
                if (so == null)
                   continue;
                
                try {
                    // Both arguments are copied in one call so that any object they share is still
                    // shared in the copies.
                    Object args[] = Util.copyObjects(new Object[]{exposedType, processID}, _orb());
                    com.alvilin.client.persistence.TWProcess.ExposedType exposedTypeCopy = (com.alvilin.client.persistence.TWProcess.ExposedType)args[0];
                    com.alvilin.client.persistence.common.ID processIDCopy = (com.alvilin.client.persistence.common.ID)args[1];
                    
                    // The result is copied for the same reason as in the one-argument overload.
                    java.util.List __result2 = (java.util.List) Util.copyObject(((RuntimeServices) so.servant).getActiveFavoriteOfServiceExposeType(exposedTypeCopy, processIDCopy), _orb());
                    return __result2;
                }
                catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException)exCopy;
                        }
                    throw Util.wrapException(exCopy);
                }
                finally{
                    _servant_postinvoke(so);
                }
            }
        }
    }

}
