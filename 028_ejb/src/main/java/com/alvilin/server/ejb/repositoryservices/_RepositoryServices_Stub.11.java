package com.alvilin.server.ejb.repositoryservices;

import java.rmi.UnexpectedException;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Stub used by clients of RepositoryServices. Every method checks on each pass whether the target
 * is in the same ORB and uses either a remote IIOP request or a direct call on the local servant.
 */
@SuppressWarnings("serial")
public class _RepositoryServices_Stub extends Stub implements
        com.alvilin.server.ejb.repositoryservices.RepositoryServices {
    /**
     * These Class fields start null and are filled on first use through class$; later calls reuse
     * the stored value.
     */
    static java.lang.Class class$javax$ejb$EJBObject;
    static java.lang.Class class$javax$ejb$Handle;
    static java.lang.Class class$com$alvilin$client$persistence$common$ID;
    static java.lang.Class class$com$alvilin$core$AlraNoException;
    static java.lang.Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static java.lang.Class class$java$util$List;

    /**
     * Takes the remote path or the local path, as getHistory does, but declares no application
     * exception, so every user exception becomes UnexpectedException.
     */
    public javax.ejb.Handle getHandle() throws java.rmi.RemoteException {
        try {
            // The loop repeats only after a RemarshalException or when no local servant is
            // available; every other path returns or throws. Util.isLocal is checked again on each
            // pass, so a retry may switch between the remote and local paths.
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            org.omg.CORBA.portable.OutputStream $out = _request("_get_handle", true);
                            $in = (InputStream) this._invoke($out);
                            // The Handle is read as an abstract interface rather than a value.
                            // This read has to match how the server marshals it.
                            return (Handle) $in.read_abstract_interface(class$javax$ejb$Handle != null
                                    ? class$javax$ejb$Handle
                                    : (class$javax$ejb$Handle = class$("javax.ejb.Handle")));
                        } catch (ApplicationException $ex) {
                            $in = (InputStream) $ex.getInputStream();
                            // The reply starts with the repository ID of the exception. Nothing is
                            // declared here, so any ID becomes UnexpectedException.
                            String _id = $in.read_string();
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException $rm) {
                        // the ORB asked for the request to be sent again
                        continue;
                    } catch (SystemException $ex) {
                        // CORBA system exceptions are turned into java.rmi.RemoteException
                        // subclasses.
                        throw Util.mapSystemException($ex);
                    } finally {
                        // This runs on every exit from the remote path, including retries. $in may
                        // still be null here.
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = _servant_preinvoke("_get_handle",
                            class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject
                            : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                    if ($so == null) {
                        // no local servant available; try again
                        continue;
                    }
                    // Each successful _servant_preinvoke must be matched by _servant_postinvoke,
                    // which the finally block ensures.
                    try {
                        // The result is copied so the caller keeps the same by-value result it
                        // would get from a remote call.
                        return (Handle) Util.copyObject(((EJBObject) $so.servant).getHandle(), _orb());
                    } catch (Throwable $ex) {
                        // The exception is copied before it is wrapped, so the caller never holds
                        // the servant's own instance.
                        throw Util.wrapException((Throwable) Util.copyObject($ex, _orb()));
                    } finally {
                        this._servant_postinvoke($so);
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Returns the history for id as a List. On the remote path the List is unmarshalled as a
     * value.
     */
    public java.util.List getHistory(com.alvilin.client.persistence.common.ID id)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            OutputStream $out = (OutputStream) _request("getHistory", true);
                            // Arguments must be written in the order the server reads them: id
                            // first.
                            $out.write_value(id, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            $in = (InputStream) _invoke($out);
                            return (java.util.List) $in.read_value(class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                        } catch (ApplicationException $ex) {
                            $in = (InputStream) $ex.getInputStream();
                            String _id = $in.read_string();
                            // This string must equal the repository ID the server writes for
                            // AlraNoException. Any other ID surfaces as UnexpectedException,
                            // not as a AlraNoException.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_id);
                            }
                        }
                    } catch (RemarshalException $rm) {
                        // the ORB asked for the request to be sent again
                        continue;
                    } catch (SystemException $ex) {
                        // Turns CORBA system exceptions into RemoteException subclasses.
                        throw Util.mapSystemException($ex);
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = _servant_preinvoke("getHistory",
                            class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null
                            ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                            : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if ($so == null) {
                        // no local servant available; try again
                        continue;
                    }
                    try {
                        com.alvilin.client.persistence.common.ID arg1 = (com.alvilin.client.persistence.common.ID) Util
                                .copyObject(id, _orb());
                        return (java.util.List) Util.copyObject(((RepositoryServices) $so.servant).getHistory(arg1), _orb());
                    } catch (Throwable $ex) {
                        // The copy is made before the instanceof test, so a declared
                        // AlraNoException reaches the caller as a copy. Everything else is
                        // wrapped.
                        $ex = (Throwable) Util.copyObject($ex, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        throw Util.wrapException($ex);
                    } finally {
                        this._servant_postinvoke($so);
                    }
                }
            }
        } catch (Throwable t) {
            // Every Throwable, including the declared ones, goes through rethrow$.
            throw rethrow$(t);
        }
    }

    /**
     * Remote request body order is id, start, end. The local call passes the same three values
     * directly.
     */
    public java.util.List getHistoryRange(com.alvilin.client.persistence.common.ID id, int start, int end)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            OutputStream $out = (OutputStream) _request("getHistoryRange", true);
                            $out.write_value(id, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // Each int is sent as an IDL long, which is 32 bits, so the full int
                            // range is kept. Reordering these writes breaks decoding on the
                            // server.
                            $out.write_long(start);
                            $out.write_long(end);
                            $in = (InputStream) _invoke($out);
                            return (java.util.List) $in.read_value(class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                        } catch (ApplicationException $ex) {
                            $in = (InputStream) $ex.getInputStream();
                            String _id = $in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_id);
                            }
                        }
                    } catch (RemarshalException $rm) {
                        // the ORB asked for the request to be sent again
                        continue;
                    } catch (SystemException $ex) {
                        throw Util.mapSystemException($ex);
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = _servant_preinvoke("getHistoryRange",
                            class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null
                            ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                            : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if ($so == null) {
                        // no local servant available; try again
                        continue;
                    }
                    try {
                        com.alvilin.client.persistence.common.ID arg1 = (com.alvilin.client.persistence.common.ID) Util
                                .copyObject(id, _orb());
                        // Primitives are passed by value in Java, so unlike id they need no copy.
                        int arg2 = start;
                        int arg3 = end;
                        return (java.util.List) Util.copyObject(((RepositoryServices) $so.servant).getHistoryRange(arg1, arg2,
                                arg3), _orb());
                    } catch (Throwable $ex) {
                        $ex = (Throwable) Util.copyObject($ex, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        throw Util.wrapException($ex);
                    } finally {
                        this._servant_postinvoke($so);
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Sends maxResultsCount as is. Zero or negative values are not checked here.
     */
    public java.util.List getLastCreatedBranches(int maxResultsCount) throws java.rmi.RemoteException,
            com.alvilin.core.AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            org.omg.CORBA.portable.OutputStream $out = _request("getLastCreatedBranches", true);
                            // Written as a 32-bit IDL long, matching the Java int.
                            $out.write_long(maxResultsCount);
                            $in = (InputStream) _invoke($out);
                            return (java.util.List) $in.read_value(class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                        } catch (ApplicationException $ex) {
                            $in = (InputStream) $ex.getInputStream();
                            String _id = $in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) $in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_id);
                            }
                        }
                    } catch (RemarshalException $rm) {
                        // the ORB asked for the request to be sent again
                        continue;
                    } catch (SystemException $ex) {
                        throw Util.mapSystemException($ex);
                    } finally {
                        this._releaseReply($in);
                    }
                } else {
                    ServantObject $so = _servant_preinvoke("getLastCreatedBranches",
                            class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null
                            ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                            : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if ($so == null) {
                        // no local servant available; try again
                        continue;
                    }

                    // Same local-call pattern: the result and any thrown exception are copied
                    // through the ORB before they reach the caller.
                    try {
                        int arg1 = maxResultsCount;
                        return (java.util.List) Util.copyObject(((RepositoryServices) $so.servant)
                                .getLastCreatedBranches(arg1), _orb());
                    } catch (Throwable $ex) {
                        $ex = (Throwable) Util.copyObject($ex, _orb());
                        if ($ex instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) $ex;
                        }
                        throw Util.wrapException($ex);
                    } finally {
                        this._servant_postinvoke($so);
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }
}
