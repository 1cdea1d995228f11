package com.alvilin.server.ejb.clientservices;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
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

/**
 * Generated RMI-IIOP stub for the {@link ClientServices} remote interface.
 * Each method calls the servant directly when it is local and goes through
 * the ORB otherwise.
 */
public class _ClientServices_Stub extends Stub
        implements ClientServices {

    /**
     * Class objects for the marshalled types, all null at class load. Each is looked up by name on
     * first use and kept for later calls.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$lang$String;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$java$util$List;
    static Class class$java$util$Map;
    static Class class$com$alvilin$client$event$SnapshotCreatedEvent;

    /**
     * Returns the snapshot event for the given process ID and revision. If the servant is local,
     * it is called in-process. Otherwise the request goes through the ORB.
     */
    public SnapshotCreatedEvent getSnapshotCreatedEvent(ID globalProcId, long revision) throws RemoteException, AlraNoException {
        try {
            // Loops so that a RemarshalException can resend the request, and so that a null
            // servant on the local path sends control back to the Util.isLocal check instead of
            // failing.
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    com.alvilin.client.event.SnapshotCreatedEvent $result = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            // Cast to the CORBA 2.3 stream because write_value with a Class
                            // argument is defined only there. The true flag marks a call that
                            // expects a reply.
                            org.omg.CORBA_2_3.portable.OutputStream out =
                                    (org.omg.CORBA_2_3.portable.OutputStream) this._request(
                                            "getSnapshotCreatedEvent", true);
                            // Arguments are written in the order of the method signature, the ID
                            // first and then the revision. The receiving skeleton reads them in
                            // that same order.
                            out.write_value(globalProcId,
                                    class$com$alvilin$client$persistence$common$ID != null
                                            ? class$com$alvilin$client$persistence$common$ID
                                            : (class$com$alvilin$client$persistence$common$ID = class$(
                                            "com.alvilin.client.persistence.common.ID")));
                            // A Java long is sent as a 64-bit CORBA long long.
                            out.write_longlong(revision);
                            in = (org.omg.CORBA_2_3.portable.InputStream) ((ObjectImpl) this)
                                    ._invoke(out);
                            // The reply is read as a value of the declared return type, and it may
                            // be null.
                            $result = (com.alvilin.client.event.SnapshotCreatedEvent) in
                                    .read_value(class$com$alvilin$client$event$SnapshotCreatedEvent != null
                                            ? class$com$alvilin$client$event$SnapshotCreatedEvent
                                            : (class$com$alvilin$client$event$SnapshotCreatedEvent = class$(
                                            "com.alvilin.client.event.SnapshotCreatedEvent")));
                            return $result;
                        } catch (ApplicationException $ex) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) $ex
                                    .getInputStream();
                            // The reply for a declared exception starts with its repository ID
                            // string, and the exception value follows it, so the ID must be read
                            // first.
                            String _id = in.read_string();
                            if (_id
                                    .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException) in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                                ? class$com$alvilin$core$AlraNoException
                                                : (class$com$alvilin$core$AlraNoException = class$(
                                                "com.alvilin.core.AlraNoException")));
                            // Any repository ID other than the one for AlraNoException is not
                            // declared by this method, so the caller gets an UnexpectedException
                            // carrying that ID.
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException $rm) {
                            // RemarshalException asks the stub to marshal and send the whole
                            // request again, so every argument is rewritten on the next pass.
                            continue;
                        }
                    } catch (SystemException $ex) {
                        // ORB-level failures are turned into the matching RemoteException before
                        // leaving the method.
                        throw (Util.mapSystemException($ex));
                    } finally {
                        // Runs after the result or exception value has been read from the reply,
                        // so the reply stream is released only when nothing more is read from it.
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject $so = ((ObjectImpl) this)
                            ._servant_preinvoke(
                                    "getSnapshotCreatedEvent",
                                    class$com$alvilin$server$ejb$clientservices$ClientServices != null
                                            ? class$com$alvilin$server$ejb$clientservices$ClientServices
                                            : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$(
                                            "com.alvilin.server.ejb.clientservices.ClientServices")));
                    // A null ServantObject means the servant cannot be used in-process right now,
                    // so the loop repeats and may take the remote path on the next pass.
                    if ($so != null) {
                        try {
                            // The ID is copied before the servant sees it, so a change the servant
                            // makes to it cannot reach the caller's object, as with a remote call.
                            ID globalProcId_copy = (com.alvilin.client.persistence.common.ID) Util
                                    .copyObject(globalProcId, this._orb());
                            // The result is copied as well, so the caller never shares an object
                            // with the servant.
                            com.alvilin.client.event.SnapshotCreatedEvent $result = (com.alvilin.client.event.SnapshotCreatedEvent) Util
                                    .copyObject(
                                            ((ClientServices) $so.servant)
                                                    .getSnapshotCreatedEvent(
                                                            globalProcId_copy,
                                                            revision), _orb());
                            return $result;
                        } catch (Throwable $exception) {
                            // The exception is copied like any other value before it is rethrown
                            // or wrapped.
                            Throwable $ex = (Throwable) Util.copyObject($exception, ((ObjectImpl) this)
                                    ._orb());
                            // Only the declared AlraNoException is rethrown unchanged.
                            if ($ex instanceof com.alvilin.core.AlraNoException) {
                                throw (com.alvilin.core.AlraNoException) $ex;
                            }
                            // Any other throwable leaves this method as a RemoteException built by
                            // Util.wrapException.
                            throw (Util.wrapException($ex));
                        } finally {
                            // Must pair with the _servant_preinvoke call on every exit, including
                            // a thrown exception.
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Every throwable that leaves the loop, whether declared or not, is handed to
            // rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the timing intervals list. Remote and local calls work as in
     * getSnapshotCreatedEvent.
     */
    public List getTSTimingIntervals()
            throws RemoteException,
            AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    java.util.List $result = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            // No arguments are written, so the plain OutputStream from _request is
                            // enough and no CORBA 2.3 cast is needed.
                            org.omg.CORBA.portable.OutputStream out =
                                    this._request("getTSTimingIntervals", true);
                            in = (org.omg.CORBA_2_3.portable.InputStream) ((ObjectImpl) this)
                                    ._invoke(out);
                            $result = (java.util.List) in
                                    .read_value(class$java$util$List != null
                                            ? class$java$util$List
                                            : (class$java$util$List = class$("java.util.List")));
                            return $result;
                        } catch (ApplicationException $ex) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) $ex
                                    .getInputStream();
                            String _id = in.read_string();
                            if (_id
                                    .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException) in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                                ? class$com$alvilin$core$AlraNoException
                                                : (class$com$alvilin$core$AlraNoException = class$(
                                                "com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException $rm) {
                            // Resends the request, as in getSnapshotCreatedEvent.
                            continue;
                        }
                    } catch (SystemException $ex) {
                        throw (Util.mapSystemException($ex));
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject $so = ((ObjectImpl) this)
                            ._servant_preinvoke(
                                    "getTSTimingIntervals",
                                    class$com$alvilin$server$ejb$clientservices$ClientServices != null
                                            ? class$com$alvilin$server$ejb$clientservices$ClientServices
                                            : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$(
                                            "com.alvilin.server.ejb.clientservices.ClientServices")));
                    // A null servant repeats the loop, as in getSnapshotCreatedEvent.
                    if ($so != null) {
                        try {
                            // There is no argument to copy, only the returned list.
                            java.util.List $result = (java.util.List) Util
                                    .copyObject(
                                            ((ClientServices) $so.servant)
                                                    .getTSTimingIntervals(),
                                            this._orb());
                            return $result;
                        } catch (Throwable $exception) {
                            Throwable $ex = (Throwable) Util.copyObject($exception, ((ObjectImpl) this)
                                    ._orb());
                            if ($ex instanceof com.alvilin.core.AlraNoException) {
                                throw (com.alvilin.core.AlraNoException) $ex;
                            }
                            throw (Util.wrapException($ex));
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the field map for the named tracking group. Remote and local calls work as in
     * getSnapshotCreatedEvent.
     */
    public Map getTSTrackingGroupFields(String groupName)
            throws RemoteException,
            AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    java.util.Map $result = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            org.omg.CORBA_2_3.portable.OutputStream out =
                                    (org.omg.CORBA_2_3.portable.OutputStream) this._request(
                                            "getTSTrackingGroupFields", true);
                            // The group name is written as a String value, so a null name can be
                            // sent.
                            out.write_value(groupName,
                                    class$java$lang$String != null
                                            ? class$java$lang$String
                                            : (class$java$lang$String = class$(
                                            "java.lang.String")));
                            in = (org.omg.CORBA_2_3.portable.InputStream) ((ObjectImpl) this)
                                    ._invoke(out);
                            $result = (java.util.Map) in
                                    .read_value(class$java$util$Map != null
                                            ? class$java$util$Map
                                            : (class$java$util$Map = class$("java.util.Map")));
                            return $result;
                        } catch (ApplicationException $ex) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) $ex
                                    .getInputStream();
                            String _id = in.read_string();
                            if (_id
                                    .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException) in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                                ? class$com$alvilin$core$AlraNoException
                                                : (class$com$alvilin$core$AlraNoException = class$(
                                                "com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException $rm) {
                            // Resends the request with groupName written again.
                            continue;
                        }
                    } catch (SystemException $ex) {
                        throw (Util.mapSystemException($ex));
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject $so = ((ObjectImpl) this)
                            ._servant_preinvoke(
                                    "getTSTrackingGroupFields",
                                    class$com$alvilin$server$ejb$clientservices$ClientServices != null
                                            ? class$com$alvilin$server$ejb$clientservices$ClientServices
                                            : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$(
                                            "com.alvilin.server.ejb.clientservices.ClientServices")));
                    if ($so != null) {
                        try {
                            // Unlike the ID argument in getSnapshotCreatedEvent, groupName reaches
                            // the servant without Util.copyObject.
                            java.util.Map $result = (java.util.Map) Util
                                    .copyObject(
                                            ((ClientServices) $so.servant)
                                                    .getTSTrackingGroupFields(groupName),
                                            this._orb());
                            return $result;
                        } catch (Throwable $exception) {
                            Throwable $ex = (Throwable) Util.copyObject($exception, ((ObjectImpl) this)
                                    ._orb());
                            if ($ex instanceof com.alvilin.core.AlraNoException) {
                                throw (com.alvilin.core.AlraNoException) $ex;
                            }
                            throw (Util.wrapException($ex));
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the tracking groups list. Remote and local calls work as in getTSTimingIntervals.
     */
    public List getTSTrackingGroups() throws RemoteException,
            AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    java.util.List $result = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            // As in getTSTimingIntervals, nothing is written to the request, so no
                            // cast is needed.
                            org.omg.CORBA.portable.OutputStream out =
                                    this._request("getTSTrackingGroups", true);
                            in = (org.omg.CORBA_2_3.portable.InputStream) ((ObjectImpl) this)
                                    ._invoke(out);
                            $result = (java.util.List) in
                                    .read_value(class$java$util$List != null
                                            ? class$java$util$List
                                            : (class$java$util$List = class$("java.util.List")));
                            return $result;
                        } catch (ApplicationException $ex) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) $ex
                                    .getInputStream();
                            String _id = in.read_string();
                            if (_id
                                    .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException) in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                                ? class$com$alvilin$core$AlraNoException
                                                : (class$com$alvilin$core$AlraNoException = class$(
                                                "com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException $rm) {
                            continue;
                        }
                    } catch (SystemException $ex) {
                        throw (Util.mapSystemException($ex));
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject $so = ((ObjectImpl) this)
                            ._servant_preinvoke(
                                    "getTSTrackingGroups",
                                    class$com$alvilin$server$ejb$clientservices$ClientServices != null
                                            ? class$com$alvilin$server$ejb$clientservices$ClientServices
                                            : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$(
                                            "com.alvilin.server.ejb.clientservices.ClientServices")));
                    // A null servant repeats the loop, as in the other methods.
                    if ($so != null) {
                        try {
                            java.util.List $result = (java.util.List) Util
                                    .copyObject(
                                            ((ClientServices) $so.servant)
                                                    .getTSTrackingGroups(),
                                            this._orb());
                            return $result;
                        } catch (Throwable $exception) {
                            Throwable $ex = (Throwable) Util.copyObject($exception, ((ObjectImpl) this)
                                    ._orb());
                            if ($ex instanceof com.alvilin.core.AlraNoException) {
                                throw (com.alvilin.core.AlraNoException) $ex;
                            }
                            throw (Util.wrapException($ex));
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
