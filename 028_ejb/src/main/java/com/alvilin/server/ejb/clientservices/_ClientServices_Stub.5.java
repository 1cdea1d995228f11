package com.alvilin.server.ejb.clientservices;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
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
 * Client stub for ClientServices. Each method either marshals the call to a remote object or, when
 * the target is local, calls the servant directly on copied arguments so that both paths keep
 * call-by-value behaviour.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {
    /**
     * Each class$ field is filled on first use and then reused. The ternaries only call class$
     * while the field is still null.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$lang$String;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$java$util$List;
    static Class class$com$alvilin$optimizer$scenario$SimulationScenarioContext;
    static Class array$B;
    static Class class$com$alvilin$client$persistence$common$POType$WithUUID;
    static Class class$com$alvilin$client$delegate$BusinessDelegateException;

    public java.util.List findSummariesByProjectSnapshotAndPOType(java.util.List projectSnapshots, java.util.List snapshotIds, com.alvilin.client.persistence.common.POType.WithUUID poType)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.client.delegate.BusinessDelegateException {
        // The local path skips marshalling, but it must still copy values and map exceptions the
        // same way the remote path does.
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                // true asks for a reply, so _invoke waits until a result or an exception comes
                // back.
                OutputStream _out = (OutputStream)_request("findSummariesByProjectSnapshotAndPOType",true);
                // The casts to Serializable throw ClassCastException if a caller passes a List
                // implementation that is not Serializable. By then the request has already been
                // created.
                _out.write_value((Serializable)projectSnapshots,(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))));
                _out.write_value((Serializable)snapshotIds,(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))));
                _out.write_value(poType,(class$com$alvilin$client$persistence$common$POType$WithUUID != null ? class$com$alvilin$client$persistence$common$POType$WithUUID : (class$com$alvilin$client$persistence$common$POType$WithUUID = class$("com.alvilin.client.persistence.common.POType$WithUUID"))));
                _in = (InputStream)_invoke(_out);
                return (java.util.List)_in.read_value((class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))));
            } catch (ApplicationException _ex) {
                try {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                    // The reply carries the repository id ahead of the exception value, so the id
                    // must be read first for read_value to start at the value. Any id not listed
                    // here becomes an UnexpectedException carrying that id.
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (com.alvilin.core.AlraNoException)_in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                    } else if (_id.equals("IDL:com/alvilin/client/delegate/BusinessDelegateEx:1.0")) {
                        throw (com.alvilin.client.delegate.BusinessDelegateException)_in.read_value((class$com$alvilin$client$delegate$BusinessDelegateException != null ? class$com$alvilin$client$delegate$BusinessDelegateException : (class$com$alvilin$client$delegate$BusinessDelegateException = class$("com.alvilin.client.delegate.BusinessDelegateException"))));
                    } else throw new UnexpectedException(_id);
                } catch (SystemException _sysEx) {
                    // A SystemException raised while unpacking the application exception is mapped
                    // the same way as one raised by the call itself.
                    throw Util.mapSystemException(_sysEx);
                }
            } catch (RemarshalException _ex) {
                // the request has to be sent again
                return findSummariesByProjectSnapshotAndPOType(projectSnapshots,snapshotIds,poType);
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                // _in is still null if the failure came before any reply stream was obtained.
                // Otherwise whichever reply was taken is released here, including the exception's
                // input stream.
                _releaseReply(_in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("findSummariesByProjectSnapshotAndPOType",(class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
            // A null servant object means the call cannot be made locally right now. The method
            // starts over, checks Util.isLocal again and may then go remote.
            if (_so == null) {
               return findSummariesByProjectSnapshotAndPOType(projectSnapshots,snapshotIds,poType);
            }
            // local servant: arguments and result are copied to keep call-by-value semantics
            try {
                Object _args[] = new Object[3];
                _args[0] = (java.util.List)projectSnapshots;
                _args[1] = (java.util.List)snapshotIds;
                _args[2] = (com.alvilin.client.persistence.common.POType.WithUUID)poType;
                // All arguments are copied in one call so that references shared between them stay
                // shared in the copies. The servant never sees the caller's own objects.
                java.lang.Object _result = Util.copyObjects(_args,_orb());
                _args = (java.lang.Object[])_result;
                projectSnapshots = (java.util.List)_args[0];
                snapshotIds = (java.util.List)_args[1];
                poType = (com.alvilin.client.persistence.common.POType.WithUUID)_args[2];

                _result = ((ClientServices)_so.servant).findSummariesByProjectSnapshotAndPOType(projectSnapshots, snapshotIds, poType);
                return (java.util.List)Util.copyObject(_result,_orb());
            } catch (Throwable _ex) {
                // The exception is copied like a return value. Only the declared checked types are
                // rethrown as they are; anything else goes to Util.wrapException to take its
                // client-side form.
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                if (_exCopy instanceof AlraNoException) throw (AlraNoException)_exCopy;
                if (_exCopy instanceof BusinessDelegateException) throw (BusinessDelegateException)_exCopy;
                throw Util.wrapException(_exCopy);
            } finally {
                // Runs on every exit after a non-null preinvoke, including when the servant
                // throws.
                _servant_postinvoke(_so);
            }
        }
    }

    public java.util.List findTrackingPointsByExternalUniqueId(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.lang.String externalUniqueId)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                OutputStream _out = (OutputStream)_request("findTrackingPointsByExternalUniqueId",true);
                _out.write_value(context,(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                _out.write_value(externalUniqueId,(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
                _in = (InputStream)_invoke(_out);
                return (java.util.List)_in.read_value((class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))));
            } catch (ApplicationException _ex) {
                try {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (com.alvilin.core.AlraNoException)_in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                    } else throw new UnexpectedException(_id);
                } catch (SystemException _sysEx) {
                    throw Util.mapSystemException(_sysEx);
                }
            } catch (RemarshalException _ex) {
                // the request has to be sent again
                return findTrackingPointsByExternalUniqueId(context,externalUniqueId);
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("findTrackingPointsByExternalUniqueId",(class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
            if (_so == null) {
               return findTrackingPointsByExternalUniqueId(context,externalUniqueId);
            }
            // local servant: arguments and result are copied to keep call-by-value semantics
            try {
                Object _args[] = new Object[2];
                _args[0] = (com.alvilin.client.persistence.common.versioning.VersioningContext)context;
                _args[1] = (java.lang.String)externalUniqueId;
                java.lang.Object _result = Util.copyObjects(_args,_orb());
                _args = (java.lang.Object[])_result;
                context = (com.alvilin.client.persistence.common.versioning.VersioningContext)_args[0];
                externalUniqueId = (java.lang.String)_args[1];

                _result = ((ClientServices)_so.servant).findTrackingPointsByExternalUniqueId(context, externalUniqueId);
                return (java.util.List)Util.copyObject(_result,_orb());
            } catch (Throwable _ex) {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                // Only AlraNoException is declared for this method, so every other throwable is
                // passed to Util.wrapException.
                if (_exCopy instanceof AlraNoException) throw (AlraNoException)_exCopy;
                throw Util.wrapException(_exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    public byte[] generatePerformanceServerSimulationData(com.alvilin.optimizer.scenario.SimulationScenarioContext context, java.lang.Object tmp)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                OutputStream _out = (OutputStream)_request("generatePerformanceServerSimulationData",true);
                _out.write_value(context,(class$com$alvilin$optimizer$scenario$SimulationScenarioContext != null ? class$com$alvilin$optimizer$scenario$SimulationScenarioContext : (class$com$alvilin$optimizer$scenario$SimulationScenarioContext = class$("com.alvilin.optimizer.scenario.SimulationScenarioContext"))));
                // tmp is declared as Object, so it is written as a CORBA any rather than as a
                // typed value.
                Util.writeAny(_out,tmp);
                _in = (InputStream)_invoke(_out);
                // "[B" is the JVM name of byte[], so the result is read as a byte array value.
                return (byte[])_in.read_value((array$B != null ? array$B : (array$B = class$("[B"))));
            } catch (ApplicationException _ex) {
                try {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (com.alvilin.core.AlraNoException)_in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                    } else throw new UnexpectedException(_id);
                } catch (SystemException _sysEx) {
                    throw Util.mapSystemException(_sysEx);
                }
            } catch (RemarshalException _ex) {
                // the request has to be sent again
                return generatePerformanceServerSimulationData(context,tmp);
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("generatePerformanceServerSimulationData",(class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
            if (_so == null) {
               return generatePerformanceServerSimulationData(context,tmp);
            }
            // local servant: arguments and result are copied to keep call-by-value semantics
            try {
                Object _args[] = new Object[2];
                _args[0] = (com.alvilin.optimizer.scenario.SimulationScenarioContext)context;
                _args[1] = (java.lang.Object)tmp;
                java.lang.Object _result = Util.copyObjects(_args,_orb());
                _args = (java.lang.Object[])_result;
                context = (com.alvilin.optimizer.scenario.SimulationScenarioContext)_args[0];
                tmp = (java.lang.Object)_args[1];

                _result = ((ClientServices)_so.servant).generatePerformanceServerSimulationData(context, tmp);
                // The caller gets a copy of the array, never the servant's own instance.
                return (byte[])Util.copyObject(_result,_orb());
            } catch (Throwable _ex) {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                if (_exCopy instanceof AlraNoException) throw (AlraNoException)_exCopy;
                throw Util.wrapException(_exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

}
