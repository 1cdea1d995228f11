package com.alvilin.server.ejb.clientservices;

import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.IndexedMap;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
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
 * RMI-IIOP client stub for ClientServices. Each remote operation marshals its arguments,
 * invokes the server or calls a local servant, and unmarshals the result or exception.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {
    /**
     * Class objects used as value types when marshalling. Each one is null until its first use,
     * then filled in and reused.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$client$persistence$common$Reference;
    static Class class$com$alvilin$core$IndexedMap;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$persistence$TimingIntervalBound;

    /**
     * Runs the call with the given versioning context and reference. The caller must use the
     * returned environment, because the argument map is never changed in place on either path.
     */
    public IndexedMap executeIC(VersioningContext versioningContext, Reference reference, IndexedMap environment, boolean clearProcessVariables) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        try {
                            // The operation name encodes the full parameter list so the server can
                            // tell overloads apart. It must match the name the server side
                            // dispatches on, so changing a parameter type means changing this
                            // string on both sides.
                            OutputStream _out = (OutputStream) this._request("executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap__boolean", true);
                            // Arguments are written in declaration order and the server reads them
                            // in that same order. Reordering these writes breaks the call without
                            // any compile error.
                            _out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                            _out.write_value(reference, class$com$alvilin$client$persistence$common$Reference == null ? (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")) : class$com$alvilin$client$persistence$common$Reference);
                            _out.write_value(environment, class$com$alvilin$core$IndexedMap == null ? (class$com$alvilin$core$IndexedMap = class$("com.alvilin.core.IndexedMap")) : class$com$alvilin$core$IndexedMap);
                            // A primitive is written directly, with no value header, so the
                            // receiving side must read a boolean here as well.
                            _out.write_boolean(clearProcessVariables);
                            in = (InputStream) this._invoke(_out);
                            // The reply holds only the returned map. The boolean flag affects only
                            // the server, and nothing comes back for it.
                            IndexedMap environmentData = (IndexedMap) in.read_value(class$com$alvilin$core$IndexedMap == null ? (class$com$alvilin$core$IndexedMap = class$("com.alvilin.core.IndexedMap")) : class$com$alvilin$core$IndexedMap);
                            return environmentData;
                        } catch (ApplicationException _ex) {
                            in = (InputStream) _ex.getInputStream();
                            // An application exception reply starts with the repository id of the
                            // thrown type, followed by the exception value itself.
                            String _id = in.read_string();
                            // Only this repository id maps to a declared exception. Any other id
                            // becomes an UnexpectedException that carries the id as its message.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException _ex2) {
                            // The ORB asks for the request to be built again, for example after a
                            // forward. The loop re-checks locality and remarshals every argument.
                            continue;
                        }
                    } catch (SystemException ex) {
                        // CORBA system exceptions are converted into RemoteException subclasses so
                        // callers only see the declared RMI exceptions.
                        throw Util.mapSystemException(ex);
                    } finally {
                        // This runs on both return and throw. `in` is still null if the failure
                        // happened before a reply arrived.
                        this._releaseReply(in);
                    }
                } else {
                    // Same-process path: the servant is called directly without marshalling. If
                    // this returns null, nothing runs and the loop tries again from the locality
                    // check.
                    ServantObject _so = this._servant_preinvoke("executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap__boolean", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                    if (_so != null) {
                        try {
                            try {
                                // The arguments are copied so the servant never sees the caller's
                                // own objects. This keeps the pass-by-value meaning the remote
                                // path has. The boolean needs no copy.
                                Object[] _args = Util.copyObjects(new Object[]{versioningContext, reference, environment}, this._orb());
                                VersioningContext versioningContext2 = (VersioningContext) _args[0];
                                Reference reference2 = (Reference) _args[1];
                                IndexedMap environment2 = (IndexedMap) _args[2];
                                // The result is copied too, so the caller and servant share no
                                // mutable state after the call.
                                IndexedMap _result = (IndexedMap) Util.copyObject(((ClientServices) _so.servant).executeIC(versioningContext2, reference2, environment2, clearProcessVariables), this._orb());
                                return _result;
                            } catch (Throwable _ex4) {
                                // The exception is copied as well before it crosses back to the
                                // caller.
                                Throwable ex2 = (Throwable) Util.copyObject(_ex4, this._orb());
                                if (ex2 instanceof AlraNoException) {
                                    throw ((AlraNoException) ex2);
                                }
                                // Any other throwable, checked or not, is wrapped so it reaches
                                // the caller in RMI form.
                                throw Util.wrapException(ex2);
                            }
                        } finally {
                            // This always releases the servant obtained by preinvoke, whether the
                            // call returned or threw.
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Every throwable that leaves the loop passes through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Fills in data for a single bound. The remote path returns the server's copy, and the local
     * path returns a copy of the servant's result. Either way the argument object is not updated
     * in place.
     */
    public TimingIntervalBound fillInTimingIntervalBoundData(VersioningContext versioningContext, TimingIntervalBound timingIntervalBound) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        try {
                            // This is a different operation name from the List overload, so the
                            // server can tell the two methods apart.
                            OutputStream _out = (OutputStream) this._request("fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_TimingIntervalBound", true);
                            _out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                            _out.write_value(timingIntervalBound, class$com$alvilin$client$persistence$TimingIntervalBound == null ? (class$com$alvilin$client$persistence$TimingIntervalBound = class$("com.alvilin.client.persistence.TimingIntervalBound")) : class$com$alvilin$client$persistence$TimingIntervalBound);
                            in = (InputStream) this._invoke(_out);
                            TimingIntervalBound timingIntervalBound2 = (TimingIntervalBound) in.read_value(class$com$alvilin$client$persistence$TimingIntervalBound == null ? (class$com$alvilin$client$persistence$TimingIntervalBound = class$("com.alvilin.client.persistence.TimingIntervalBound")) : class$com$alvilin$client$persistence$TimingIntervalBound);
                            return timingIntervalBound2;
                        } catch (ApplicationException _ex) {
                            in = (InputStream) _ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException _ex2) {
                            continue;
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_TimingIntervalBound", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                    if (_so != null) {
                        try {
                            try {
                                Object[] _args = Util.copyObjects(new Object[]{versioningContext, timingIntervalBound}, this._orb());
                                VersioningContext versioningContext2 = (VersioningContext) _args[0];
                                TimingIntervalBound timingIntervalBound2 = (TimingIntervalBound) _args[1];
                                TimingIntervalBound _result = (TimingIntervalBound) Util.copyObject(((ClientServices) _so.servant).fillInTimingIntervalBoundData(versioningContext2, timingIntervalBound2), this._orb());
                                return _result;
                            } catch (Throwable _ex4) {
                                Throwable ex2 = (Throwable) Util.copyObject(_ex4, this._orb());
                                if (ex2 instanceof AlraNoException) {
                                    throw ((AlraNoException) ex2);
                                }
                                throw Util.wrapException(ex2);
                            }
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * List overload of the call above. It takes the same versioning context and returns a new list
     * rather than filling in the one passed.
     */
    public List fillInTimingIntervalBoundData(VersioningContext versioningContext, List timingIntervalBounds) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        try {
                            OutputStream _out = (OutputStream) this._request("fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__java_util_List", true);
                            _out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                            // write_value needs a Serializable. A List that is not Serializable
                            // fails with ClassCastException here, before anything is sent.
                            _out.write_value((Serializable) timingIntervalBounds, class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                            in = (InputStream) this._invoke(_out);
                            // The list comes back as a serialized value. Its element types must be
                            // loadable on the client.
                            List list = (List) in.read_value(class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                            return list;
                        } catch (ApplicationException _ex) {
                            in = (InputStream) _ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException _ex2) {
                            continue;
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__java_util_List", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                    if (_so != null) {
                        try {
                            try {
                                // The whole list is copied, along with the elements it reaches,
                                // before the servant sees it.
                                Object[] _args = Util.copyObjects(new Object[]{versioningContext, timingIntervalBounds}, this._orb());
                                VersioningContext versioningContext2 = (VersioningContext) _args[0];
                                List timingIntervalBounds2 = (List) _args[1];
                                List _result = (List) Util.copyObject(((ClientServices) _so.servant).fillInTimingIntervalBoundData(versioningContext2, timingIntervalBounds2), this._orb());
                                return _result;
                            } catch (Throwable _ex4) {
                                Throwable ex2 = (Throwable) Util.copyObject(_ex4, this._orb());
                                if (ex2 instanceof AlraNoException) {
                                    throw ((AlraNoException) ex2);
                                }
                                throw Util.wrapException(ex2);
                            }
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
