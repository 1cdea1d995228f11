package com.alvilin.server.ejb.clientservices;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Map;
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
 * Client stub for ClientServices. Each call is either marshalled to a remote object or, when
 * Util.isLocal reports a servant in the same ORB, made directly on that servant with copied
 * arguments and results, so both paths keep pass-by-value behaviour.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {
    public Map getMaxColumnsForAllTrackingFieldTypes() throws RemoteException, AlraNoException {
        // The loop ends only by return or throw. A RemarshalException, or a null servant in the
        // local branch, re-runs the whole call, including the isLocal check.
        do {
            try {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        in = (InputStream) _invoke(_request("getMaxColumnsForAllTrackingFieldTypes", true));
                        return (Map) in.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            // A user-exception reply starts with the repository id string,
                            // followed by the exception value.
                            String _id = in.read_string();
                            // Only this repository id maps to AlraNoException. Any other id
                            // becomes an UnexpectedException carrying the id as its message.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException sysEx) {
                            // A system exception while reading the exception reply is mapped the
                            // same way as one raised by the call itself.
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                        // retry the request
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        // Runs on success, on an error and on retry. in is still null if _invoke
                        // failed before a reply arrived.
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("getMaxColumnsForAllTrackingFieldTypes", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    // A null ServantObject means local dispatch is not available right now.
                    // continue retries from the top instead of failing.
                    if (so == null) {
                        continue;
                    }
                    try {
                        // The result is copied so the caller never holds the servant's own object.
                        return (Map) Util.copyObject(((com.alvilin.server.ejb.clientservices.ClientServices) so.servant).getMaxColumnsForAllTrackingFieldTypes(), _orb());
                    } catch (Throwable ex) {
                        // The exception is copied before it is thrown, like any other value
                        // crossing the call. AlraNoException is declared, so it is thrown as
                        // is. Anything else goes through Util.wrapException to become the
                        // client-side exception.
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        // Pairs with the successful _servant_preinvoke above. It runs even when
                        // the servant call throws.
                        _servant_postinvoke(so);
                    }
                }
            } catch (Throwable ex) {
                // rethrows unchanged, without checked-exception declarations
                throw rethrow$(ex);
            }
        } while (true);
    }

    public Map getNamedIdsAcrossVersions(POType.WithUUID uuidPO, VersioningContext versioningContext, List fIds, List fGroupIds, boolean isAll) throws RemoteException, AlraNoException {
        do {
            try {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        // The write order below must match the order in which the server reads the
                        // arguments. Reordering or adding a write breaks the call.
                        OutputStream out = (OutputStream) _request("getNamedIdsAcrossVersions", true);
                        out.write_value(uuidPO, class$com$alvilin$client$persistence$common$POType$WithUUID != null ? class$com$alvilin$client$persistence$common$POType$WithUUID : (class$com$alvilin$client$persistence$common$POType$WithUUID = class$("com.alvilin.client.persistence.common.POType$WithUUID")));
                        out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        // write_value needs a Serializable. A List whose implementation is not
                        // Serializable fails here with ClassCastException, while null passes the
                        // cast.
                        out.write_value((Serializable) fIds, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        out.write_value((Serializable) fGroupIds, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        // isAll is a primitive, so it is written directly and not as a value.
                        out.write_boolean(isAll);
                        in = (InputStream) _invoke(out);
                        return (Map) in.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException sysEx) {
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                        // retry the request
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("getNamedIdsAcrossVersions", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        // All object arguments are copied in one call, so references shared
                        // between them stay shared in the copies. isAll is a primitive and is
                        // passed unchanged.
                        Object[] args = Util.copyObjects(new Object[]{uuidPO, versioningContext, fIds, fGroupIds}, _orb());
                        POType.WithUUID uuidPOCopy = (POType.WithUUID) args[0];
                        VersioningContext versioningContextCopy = (VersioningContext) args[1];
                        List fIdsCopy = (List) args[2];
                        List fGroupIdsCopy = (List) args[3];
                        return (Map) Util.copyObject(((com.alvilin.server.ejb.clientservices.ClientServices) so.servant).getNamedIdsAcrossVersions(uuidPOCopy, versioningContextCopy, fIdsCopy, fGroupIdsCopy, isAll), _orb());
                    } catch (Throwable ex) {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (Throwable ex) {
                // rethrows unchanged, without checked-exception declarations
                throw rethrow$(ex);
            }
        } while (true);
    }

    public long getNextRenderedChartDataKey() throws RemoteException, AlraNoException {
        do {
            try {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        in = (InputStream) _invoke(_request("getNextRenderedChartDataKey", true));
                        // The Java long travels as an IDL long long, 64 bits, so the full range
                        // survives.
                        return in.read_longlong();
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException sysEx) {
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                        // retry the request
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("getNextRenderedChartDataKey", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        // The primitive long result needs no copy, unlike the object results of
                        // the other methods.
                        return ((com.alvilin.server.ejb.clientservices.ClientServices) so.servant).getNextRenderedChartDataKey();
                    } catch (Throwable ex) {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (Throwable ex) {
                // rethrows unchanged, without checked-exception declarations
                throw rethrow$(ex);
            }
        } while (true);
    }

    public LoadTrace getPerformanceServerLoadStatus(String serverUrl) throws RemoteException, AlraNoException {
        do {
            try {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) _request("getPerformanceServerLoadStatus", true);
                        // The String is written as a value, not as a plain IDL string.
                        out.write_value(serverUrl, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        in = (InputStream) _invoke(out);
                        return (LoadTrace) in.read_value(class$com$alvilin$client$persistence$tracking$LoadTrace != null ? class$com$alvilin$client$persistence$tracking$LoadTrace : (class$com$alvilin$client$persistence$tracking$LoadTrace = class$("com.alvilin.client.persistence.tracking.LoadTrace")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException sysEx) {
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                        // retry the request
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("getPerformanceServerLoadStatus", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        // serverUrl goes to the servant without a copy. Only the LoadTrace result
                        // is copied.
                        return (LoadTrace) Util.copyObject(((com.alvilin.server.ejb.clientservices.ClientServices) so.servant).getPerformanceServerLoadStatus(serverUrl), _orb());
                    } catch (Throwable ex) {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (Throwable ex) {
                // rethrows unchanged, without checked-exception declarations
                throw rethrow$(ex);
            }
        } while (true);
    }

    /**
     * These Class fields start null and are filled on first use by the inline checks in the
     * methods. Once set they are reused for every later call.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$lang$String;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$java$util$List;
    static Class class$java$util$Map;
    static Class class$com$alvilin$client$persistence$tracking$LoadTrace;
    static Class class$com$alvilin$client$persistence$common$POType$WithUUID;
}
