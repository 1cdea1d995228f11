package com.alvilin.server.ejb.runtime;

/**
 * RMI-IIOP client stub for the runtime services: snapshot instances and the legacy versioning contexts.
 */
public class _RuntimeServices_Stub extends javax.rmi.CORBA.Stub implements com.alvilin.server.ejb.runtime.RuntimeServices
{
    /**
     * These Class handles are filled lazily on first use by the ternaries below and reused
     * afterwards. A null field just means it has not been resolved yet.
     */
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$persistence$common$ID;

    /**
     * Returns the List the server produces for the snapshot with this ID. AlraNoException comes
     * from the server's business logic; RemoteException covers transport and ORB failures.
     */
    public java.util.List getInstanceRunningInSnapshot(com.alvilin.client.persistence.common.ID __arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try {
            java.util.List __result = null;
            while (true) {
                // Remote callers marshal over IIOP; a servant in the same ORB is called directly
                // in the else branch.
                if (!javax.rmi.CORBA.Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            // The CORBA_2_3 stream type is needed because write_value marshals the
                            // ID as a value type. The true flag makes this a two-way call that
                            // waits for a reply.
                            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("getInstanceRunningInSnapshot", true);
                            out.write_value(__arg0, (class$com$alvilin$client$persistence$common$ID != null? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                            in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            // The List comes back by value, so the caller gets its own
                            // deserialized copy.
                            __result = (java.util.List) in.read_value((class$java$util$List != null? class$java$util$List : (class$java$util$List = class$("java.util.List"))));
                            return __result;
                        } catch (org.omg.CORBA.portable.ApplicationException e) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String _id = in.read_string();
                            // The reply body starts with the exception's repository ID, and it
                            // must match the ID the server writes exactly. Only this ID is decoded
                            // as AlraNoException; any other declared exception becomes
                            // UnexpectedException carrying that ID.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) in.read_value((class$com$alvilin$core$AlraNoException != null? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            else throw new java.rmi.UnexpectedException(_id);
                        } catch (org.omg.CORBA.portable.RemarshalException e) {
                            // The ORB asks for the request to be sent again, for example after a
                            // location forward. The loop rebuilds the request from the start,
                            // because the old output stream cannot be reused.
                            continue;
                        } finally {
                            // This runs on every exit, including the retry. The reply stream goes
                            // back to the ORB; it is still null when the failure came before any
                            // reply arrived.
                            this._releaseReply(in);
                        }
                    } catch (org.omg.CORBA.SystemException e) {
                        // CORBA system exceptions from marshalling or transport are turned into
                        // java.rmi.RemoteException subtypes to fit the RMI signature.
                        throw javax.rmi.CORBA.Util.mapSystemException(e);
                    }
                } else {
                    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getInstanceRunningInSnapshot", (class$com$alvilin$server$ejb$runtime$RuntimeServices != null? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    // A null ServantObject means the local call cannot go ahead now, so the loop
                    // starts over and checks isLocal again instead of dereferencing null.
                    if (so == null) continue;
                    try {
                        com.alvilin.client.persistence.common.ID copy1 = (com.alvilin.client.persistence.common.ID) javax.rmi.CORBA.Util.copyObject(__arg0, _orb());
                        // Both the argument and the result are copied through the ORB so a
                        // colocated call keeps pass-by-value semantics. Changes the servant makes
                        // to its ID copy, or the caller makes to the returned List, never reach
                        // the other side.
                        __result = (java.util.List) javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).getInstanceRunningInSnapshot(copy1), _orb());
                        return __result;
                    } catch (java.lang.Throwable ex) {
                        // The exception is copied too, so the caller never holds the servant's own
                        // instance. Only AlraNoException passes through unchanged; every other
                        // Throwable is wrapped for the RMI caller.
                        java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                        if (exCopy instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException) exCopy;
                        throw javax.rmi.CORBA.Util.wrapException(exCopy);
                    } finally {
                        // This must pair with each non-null _servant_preinvoke, on return and on
                        // throw alike, or the ORB's colocated-call state stays held.
                        _servant_postinvoke(so);
                    }
                }
            }
        } catch (java.lang.Throwable thrown) {
            // Every Throwable from either path, including the AlraNoException thrown above,
            // leaves through rethrow$.
            throw rethrow$(thrown);
        }
    }

    /**
     * This follows the same remote or local and retry pattern as getInstanceRunningInSnapshot, but
     * with no arguments to marshal.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getLegacyAdhocVersioningContext() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try {
            com.alvilin.client.persistence.common.versioning.VersioningContext __result = null;
            while (true) {
                if (!javax.rmi.CORBA.Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            // A plain OutputStream is enough here because nothing is written
                            // before invoking.
                            org.omg.CORBA.portable.OutputStream out = this._request("getLegacyAdhocVersioningContext", true);
                            in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                            return __result;
                        } catch (org.omg.CORBA.portable.ApplicationException e) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String _id = in.read_string();
                            // This must use the same repository ID as the other methods for
                            // AlraNoException to reach the caller typed.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) in.read_value((class$com$alvilin$core$AlraNoException != null? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            else throw new java.rmi.UnexpectedException(_id);
                        } catch (org.omg.CORBA.portable.RemarshalException e) {
                            continue;
                        } finally {
                            this._releaseReply(in);
                        }
                    } catch (org.omg.CORBA.SystemException e) {
                        throw javax.rmi.CORBA.Util.mapSystemException(e);
                    }
                } else {
                    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getLegacyAdhocVersioningContext", (class$com$alvilin$server$ejb$runtime$RuntimeServices != null? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    if (so == null) continue;
                    try {
                        // Only the result is copied, since there is no argument to protect.
                        __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).getLegacyAdhocVersioningContext(), _orb());
                        return __result;
                    } catch (java.lang.Throwable ex) {
                        java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                        if (exCopy instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException) exCopy;
                        throw javax.rmi.CORBA.Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        } catch (java.lang.Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same pattern as getLegacyAdhocVersioningContext; only the operation name sent to the server
     * differs.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getLegacyDefaultVersioningContext() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try {
            com.alvilin.client.persistence.common.versioning.VersioningContext __result = null;
            while (true) {
                if (!javax.rmi.CORBA.Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            // The operation name must match the server's method name exactly,
                            // because it selects the remote method.
                            org.omg.CORBA.portable.OutputStream out = this._request("getLegacyDefaultVersioningContext", true);
                            in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                            return __result;
                        } catch (org.omg.CORBA.portable.ApplicationException e) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) in.read_value((class$com$alvilin$core$AlraNoException != null? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            else throw new java.rmi.UnexpectedException(_id);
                        } catch (org.omg.CORBA.portable.RemarshalException e) {
                            continue;
                        } finally {
                            this._releaseReply(in);
                        }
                    } catch (org.omg.CORBA.SystemException e) {
                        throw javax.rmi.CORBA.Util.mapSystemException(e);
                    }
                } else {
                    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getLegacyDefaultVersioningContext", (class$com$alvilin$server$ejb$runtime$RuntimeServices != null? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    if (so == null) continue;
                    try {
                        __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).getLegacyDefaultVersioningContext(), _orb());
                        return __result;
                    } catch (java.lang.Throwable ex) {
                        java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                        if (exCopy instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException) exCopy;
                        throw javax.rmi.CORBA.Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        } catch (java.lang.Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same pattern as getLegacyAdhocVersioningContext, using the portal operation name.
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getLegacyPortalVersioningContext() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException
    {
        try {
            com.alvilin.client.persistence.common.versioning.VersioningContext __result = null;
            while (true) {
                if (!javax.rmi.CORBA.Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            org.omg.CORBA.portable.OutputStream out = this._request("getLegacyPortalVersioningContext", true);
                            in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                            return __result;
                        } catch (org.omg.CORBA.portable.ApplicationException e) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) throw (com.alvilin.core.AlraNoException) in.read_value((class$com$alvilin$core$AlraNoException != null? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            else throw new java.rmi.UnexpectedException(_id);
                        } catch (org.omg.CORBA.portable.RemarshalException e) {
                            continue;
                        } finally {
                            this._releaseReply(in);
                        }
                    } catch (org.omg.CORBA.SystemException e) {
                        throw javax.rmi.CORBA.Util.mapSystemException(e);
                    }
                } else {
                    org.omg.CORBA.portable.ServantObject so = _servant_preinvoke("getLegacyPortalVersioningContext", (class$com$alvilin$server$ejb$runtime$RuntimeServices != null? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices"))));
                    // A null here loops back to the isLocal check, as in the other methods.
                    if (so == null) continue;
                    try {
                        __result = (com.alvilin.client.persistence.common.versioning.VersioningContext) javax.rmi.CORBA.Util.copyObject(((com.alvilin.server.ejb.runtime.RuntimeServices) so.servant).getLegacyPortalVersioningContext(), _orb());
                        return __result;
                    } catch (java.lang.Throwable ex) {
                        java.lang.Throwable exCopy = (java.lang.Throwable) javax.rmi.CORBA.Util.copyObject(ex, _orb());
                        if (exCopy instanceof com.alvilin.core.AlraNoException) throw (com.alvilin.core.AlraNoException) exCopy;
                        throw javax.rmi.CORBA.Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        } catch (java.lang.Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
}
