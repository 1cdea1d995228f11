package com.alvilin.server.ejb.clientservices;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import javax.ejb.EJBObject;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.portable.ServantObject;

/**
 * RMI-IIOP client stub for ClientServices. Each method either marshals a remote request, or calls
 * the servant directly when it lives in the same ORB, copying values across in both cases.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {
    /**
     * Class objects are looked up lazily by name and cached here; null means not yet looked up.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$util$Date;
    static Class class$java$util$List;

    public List getPerformanceServerNames()
            throws RemoteException, AlraNoException {
        // The loop repeats the call after a RemarshalException, or when the local servant cannot
        // be obtained. Every other path either returns or throws.
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    org.omg.CORBA.portable.OutputStream out = _request(
                            "getPerformanceServerNames", true);
                    in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                    java.util.List _return = (java.util.List) in.read_value(
                            class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    return _return;
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } catch (org.omg.CORBA.portable.ApplicationException e1) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) e1.getInputStream();
                    // The repository ID comes first in the reply body, so it must be read before
                    // the exception value itself.
                    String e1_id = in.read_string();

                    // The repository ID must match the one the server writes for
                    // AlraNoException. Any other ID falls through to UnexpectedException, so a
                    // renamed or differently identified exception type would reach callers only as
                    // that ID string.
                    if (e1_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        com.alvilin.core.AlraNoException e1_ = (com.alvilin.core.AlraNoException) in.read_value(
                                class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                        throw e1_;
                    }

                    throw new java.rmi.UnexpectedException(e1_id);
                } catch (org.omg.CORBA.SystemException ex) {
                    // CORBA system exceptions are turned into the matching RemoteException
                    // subtypes the RMI interface declares.
                    throw Util.mapSystemException(ex);
                } finally {
                    // The reply stream is released on every exit, including a retry. It is still
                    // null if the request failed before a reply arrived.
                    _releaseReply(in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getPerformanceServerNames",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                // A null servant means the local shortcut is unavailable right now. Loop again so
                // locality is re-tested and the call can go remotely.
                if (_so == null)
                    continue;
                try {
                    List _result = ((ClientServices) _so.servant).getPerformanceServerNames();
                    // The result is copied so the caller gets pass-by-value behaviour, as over the
                    // wire. Without the copy, the caller would share the servant's own List.
                    return (List) Util.copyObject(_result, _orb());
                } catch (java.lang.Throwable ex1) {
                    // Exceptions are copied for the same reason. The declared AlraNoException
                    // is rethrown as is; anything else is wrapped into a RemoteException.
                    java.lang.Throwable ex = (java.lang.Throwable) Util.copyObject(ex1, _orb());
                    if (ex instanceof AlraNoException)
                        throw (AlraNoException) ex;
                    throw Util.wrapException(ex);
                } finally {
                    // This must pair with the successful _servant_preinvoke on every exit path,
                    // including throws.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public int getPerformanceServerTransferCount()
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    org.omg.CORBA.portable.OutputStream out = _request(
                            "getPerformanceServerTransferCount", true);
                    in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                    // A CORBA long is 32 bits, which matches the Java int return type.
                    int _return = in.read_long();
                    return _return;
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } catch (org.omg.CORBA.portable.ApplicationException e1) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) e1.getInputStream();
                    String e1_id = in.read_string();

                    if (e1_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        com.alvilin.core.AlraNoException e1_ = (com.alvilin.core.AlraNoException) in.read_value(
                                class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                        throw e1_;
                    }

                    throw new java.rmi.UnexpectedException(e1_id);
                } catch (org.omg.CORBA.SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getPerformanceServerTransferCount",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so == null)
                    continue;
                try {
                    int _result = ((ClientServices) _so.servant).getPerformanceServerTransferCount();
                    // A primitive needs no copy; only object results and exceptions are copied on
                    // the local path.
                    return _result;
                } catch (java.lang.Throwable ex1) {
                    java.lang.Throwable ex = (java.lang.Throwable) Util.copyObject(ex1, _orb());
                    if (ex instanceof AlraNoException)
                        throw (AlraNoException) ex;
                    throw Util.wrapException(ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public java.lang.Object getPrimaryKey() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream in = null;
                try {
                    // "_get_primaryKey" is the IDL accessor name for the primaryKey attribute, not
                    // a Java method name.
                    org.omg.CORBA.portable.OutputStream out = _request("_get_primaryKey",
                            true);
                    in = _invoke(out);
                    java.lang.Object _return = Util.readAny(in);
                    return _return;
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } catch (org.omg.CORBA.portable.ApplicationException e1) {
                    in = e1.getInputStream();
                    String e1_id = in.read_string();
                    // No application exception is declared here, so any exception ID in the reply
                    // is unexpected.
                    throw new java.rmi.UnexpectedException(e1_id);
                } catch (org.omg.CORBA.SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("_get_primaryKey",
                        class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                if (_so == null)
                    continue;
                try {
                    java.lang.Object _result = ((EJBObject) _so.servant).getPrimaryKey();
                    return Util.copyObject(_result, _orb());
                } catch (java.lang.Throwable ex) {
                    RemoteException wrappedEx = Util.wrapException((java.lang.Throwable) Util.copyObject(ex, _orb()));
                    throw wrappedEx;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public Date getServerTime()
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    org.omg.CORBA.portable.OutputStream out = _request(
                            "getServerTime", true);
                    in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                    // The Date is read as a value type, so the caller receives its own instance.
                    Date _return = (Date) in.read_value(
                            class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")));
                    return _return;
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } catch (org.omg.CORBA.portable.ApplicationException e1) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) e1.getInputStream();
                    String e1_id = in.read_string();

                    if (e1_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        com.alvilin.core.AlraNoException e1_ = (com.alvilin.core.AlraNoException) in.read_value(
                                class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                        throw e1_;
                    }

                    throw new java.rmi.UnexpectedException(e1_id);
                } catch (org.omg.CORBA.SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getServerTime",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so == null)
                    continue;
                try {
                    Date _result = ((ClientServices) _so.servant).getServerTime();
                    return (Date) Util.copyObject(_result, _orb());
                } catch (java.lang.Throwable ex1) {
                    java.lang.Throwable ex = (java.lang.Throwable) Util.copyObject(ex1, _orb());
                    if (ex instanceof AlraNoException)
                        throw (AlraNoException) ex;
                    throw Util.wrapException(ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

}
