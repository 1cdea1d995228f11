package com.alvilin.server.ejb.runtime;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Map;
import javax.ejb.EJBObject;
import javax.ejb.RemoveException;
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
 * Client stub for RuntimeServices over RMI-IIOP. Every method takes one of two paths: it marshals
 * a request to a remote server, or it calls a servant in the same ORB directly. Both paths give
 * the caller the same copy-by-value behaviour.
 */
public class _RuntimeServices_Stub extends Stub implements RuntimeServices {
    /**
     * Class objects are resolved on first use and cached in these fields, so later calls skip the
     * class$ lookup.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$RemoveException;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$java$util$List;
    static Class class$java$util$Map;

    public void remove()
            throws RemoteException, RemoveException {
        // The loop ends only by return or throw. A RemarshalException, or a local servant that is
        // not available, sends it round again to rebuild the whole call.
        while (true) {
            SystemException sysEx;
            SystemException sysEx2;
            // This is checked on every pass, so a retry after a null ServantObject can take the
            // remote path instead.
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        try {
                            _invoke(_request("remove", true));
                            return;
                        } catch (ApplicationException appEx) {
                            try {
                                in = (InputStream) appEx.getInputStream();
                                String keyName = in.read_string();
                                // Only the repository id of the declared RemoveException is
                                // accepted. Any other id reaches the caller as UnexpectedException
                                // carrying that id.
                                if (!keyName.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                                    throw new UnexpectedException(keyName);
                                }
                                // The exception value follows its id string in the reply stream,
                                // so the id must be read first.
                                throw ((RemoveException) in.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException"))));
                            } catch (SystemException ex) {
                                // A CORBA system exception raised while decoding the error reply
                                // is mapped to its RemoteException form.
                                sysEx2 = ex;
                                throw Util.mapSystemException(sysEx2);
                            }
                        } catch (RemarshalException rare) {
                            // The ORB asked for the request to be sent again. Because of the loop,
                            // a new request is built from scratch rather than the old stream being
                            // reused.
                            continue;
                        } finally {
                            // Runs on every exit from the invoke. In a void call that succeeds, in
                            // is still null here.
                            _releaseReply(in);
                        }
                    } catch (SystemException ex2) {
                        sysEx = ex2;
                        throw rethrow$(Util.mapSystemException(sysEx));
                    }
                } catch (Throwable th) {
                    throw rethrow$(th);
                }
            } else {
                // A null return means the servant cannot be used in-process for this operation.
                ServantObject so = _servant_preinvoke("remove", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                if (so != null) {
                    try {
                        try {
                            ((EJBObject) so.servant).remove();
                            return;
                        } catch (Throwable ex3) {
                            // The exception is copied through the ORB so the caller never shares
                            // an object with the servant, as would be the case across the wire.
                            Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                            // Only the declared checked exception passes through as itself.
                            // Anything else is wrapped.
                            if (!(ex4 instanceof RemoveException)) {
                                throw Util.wrapException(ex4);
                            }
                            throw ((RemoveException) ex4);
                        }
                    } catch (Throwable th) {
                        throw rethrow$(th);
                    } finally {
                        // Pairs with _servant_preinvoke and runs even when the servant throws.
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    public void removeTimePeriod(ID id, ID id2)
            throws RemoteException, AlraNoException {
        while (true) {
            SystemException sysEx;
            SystemException sysEx2;
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream) _request("removeTimePeriod", true);
                        // The write order, id then id2, must match the order in which the server
                        // side reads the arguments.
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        out.write_value(id2, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        try {
                            _invoke(out);
                            return;
                        } catch (ApplicationException appEx) {
                            try {
                                in = (InputStream) appEx.getInputStream();
                                String keyName = in.read_string();
                                // Any reply error other than AlraNoException becomes
                                // UnexpectedException.
                                if (!keyName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw new UnexpectedException(keyName);
                                }
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } catch (SystemException ex) {
                                sysEx2 = ex;
                                throw Util.mapSystemException(sysEx2);
                            }
                        } catch (RemarshalException rare) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex2) {
                        sysEx = ex2;
                        throw rethrow$(Util.mapSystemException(sysEx));
                    }
                } catch (Throwable th) {
                    throw rethrow$(th);
                }
            } else {
                ServantObject so = _servant_preinvoke("removeTimePeriod", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    try {
                        try {
                            // Both IDs are copied in one call, so the servant cannot change the
                            // caller's objects. Because of this, a caller never sees changes the
                            // servant makes to its arguments.
                            Object args[] = Util.copyObjects(new Object[]{id, id2}, _orb());
                            ID copiedId = (ID) args[0];
                            ID copiedId2 = (ID) args[1];
                            ((RuntimeServices) so.servant).removeTimePeriod(copiedId, copiedId2);
                            return;
                        } catch (Throwable ex3) {
                            Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                            if (!(ex4 instanceof AlraNoException)) {
                                throw Util.wrapException(ex4);
                            }
                            throw ((AlraNoException) ex4);
                        }
                    } catch (Throwable th) {
                        throw rethrow$(th);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    public Map resolveAmbiguousNames(List names)
            throws RemoteException, AlraNoException {
        while (true) {
            SystemException sysEx;
            SystemException sysEx2;
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream) _request("resolveAmbiguousNames", true);
                        // The List is sent as a value type. Its runtime class must be
                        // Serializable, or the cast throws before the request is invoked.
                        out.write_value((Serializable) names, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        try {
                            in = (InputStream) _invoke(out);
                            // The reply carries the Map as a value. On this path, in is set, so
                            // the finally block releases the reply.
                            Map result = (Map) in.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                            return result;
                        } catch (ApplicationException appE) {
                            try {
                                in = (InputStream) appE.getInputStream();
                                String key = in.read_string();
                                if (!key.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw new UnexpectedException(key);
                                }
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } catch (SystemException ex) {
                                sysEx2 = ex;
                                throw Util.mapSystemException(sysEx2);
                            }
                        } catch (RemarshalException remEx) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex2) {
                        sysEx = ex2;
                        throw rethrow$(Util.mapSystemException(sysEx));
                    }
                } catch (Throwable th) {
                    throw rethrow$(th);
                }
            } else {
                ServantObject so = _servant_preinvoke("resolveAmbiguousNames", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    try {
                        try {
                            // The argument and the returned Map are both copied. Neither side can
                            // then mutate a collection the other still holds.
                            List copiedNames = (List) Util.copyObject(names, _orb());
                            Map result2 = (Map) Util.copyObject(((RuntimeServices) so.servant).resolveAmbiguousNames(copiedNames), _orb());
                            return result2;
                        } catch (Throwable ex3) {
                            Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                            if (!(ex4 instanceof AlraNoException)) {
                                throw Util.wrapException(ex4);
                            }
                            throw ((AlraNoException) ex4);
                        }
                    } catch (Throwable th) {
                        throw rethrow$(th);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }

    public void setActiveStatus(ID id, boolean z)
            throws RemoteException, AlraNoException {
        while (true) {
            SystemException sysEx;
            SystemException sysEx2;
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        // This operation name carries the parameter types, the form the
                        // Java-to-IDL mapping gives overloaded methods. The local path uses the
                        // same string, and the server dispatches on exactly this text.
                        OutputStream out = (OutputStream) _request("setActiveStatus__com_alvilin_client_persistence_common_ID__boolean", true);
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        // The boolean travels as a primitive after the ID, and the server reads
                        // them in that order.
                        out.write_boolean(z);
                        try {
                            _invoke(out);
                            return;
                        } catch (ApplicationException appEx) {
                            try {
                                in = (InputStream) appEx.getInputStream();
                                String keyName = in.read_string();
                                if (!keyName.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw new UnexpectedException(keyName);
                                }
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            } catch (SystemException ex) {
                                sysEx2 = ex;
                                throw Util.mapSystemException(sysEx2);
                            }
                        } catch (RemarshalException rare) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex2) {
                        sysEx = ex2;
                        throw rethrow$(Util.mapSystemException(sysEx));
                    }
                } catch (Throwable th) {
                    throw rethrow$(th);
                }
            } else {
                ServantObject so = _servant_preinvoke("setActiveStatus__com_alvilin_client_persistence_common_ID__boolean", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    try {
                        try {
                            // Only the ID is copied. The boolean is a primitive and is passed as
                            // is.
                            ID copiedId = (ID) Util.copyObject(id, _orb());
                            ((RuntimeServices) so.servant).setActiveStatus(copiedId, z);
                            return;
                        } catch (Throwable ex3) {
                            Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                            if (!(ex4 instanceof AlraNoException)) {
                                throw Util.wrapException(ex4);
                            }
                            throw ((AlraNoException) ex4);
                        }
                    } catch (Throwable th) {
                        throw rethrow$(th);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            }
        }
    }
}
