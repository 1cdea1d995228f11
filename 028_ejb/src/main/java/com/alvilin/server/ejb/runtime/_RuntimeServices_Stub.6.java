package com.alvilin.server.ejb.runtime;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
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
 * This is an RMI-IIOP stub for RuntimeServices. Each method marshals the call over the ORB when
 * the target is remote, or calls the servant directly with copied values when it is in-process.
 */
public class _RuntimeServices_Stub extends Stub implements RuntimeServices {
    /**
     * These Class references are filled in lazily the first time a method needs them and are
     * reused afterwards.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$client$persistence$TWProcess$ExposedType;
    static Class class$com$lombardi$langutil$templates$UnaryPredicate;

    public List getFavoritesWithFilter(UnaryPredicate predicate)
            throws RemoteException, AlraNoException {
        try {
            // Each pass through the loop makes one attempt, either remote or in-process. It only
            // ends by returning or throwing.
            while (true) {
                InputStream in = null;
                if (!Util.isLocal(this)) {
                    try {
                        OutputStream out = (OutputStream) _request("getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate", true);
                        // The predicate is sent by value, so its runtime object must be
                        // Serializable. Any other predicate fails here with a ClassCastException
                        // before anything is sent.
                        out.write_value((Serializable) predicate, class$com$lombardi$langutil$templates$UnaryPredicate != null ? class$com$lombardi$langutil$templates$UnaryPredicate : (class$com$lombardi$langutil$templates$UnaryPredicate = class$("com.gartaro.langutil.templates.UnaryPredicate")));
                        in = (InputStream) _invoke(out);
                        // The reply is read as a value of type List.
                        List _arg_result = (List) in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return _arg_result;
                    } catch (ApplicationException _exception) {
                        try {
                            in = (InputStream) _exception.getInputStream();
                            String _exception_id = in.read_string();
                            // The repository id is compared exactly. Any other id, including one
                            // for a subclass or a renamed type, becomes an UnexpectedException
                            // that carries the id.
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (SystemException ex) {
                            // A system error raised while the exception reply is being decoded is
                            // mapped to a RemoteException as well.
                            throw Util.mapSystemException(ex);
                        }
                    } catch (RemarshalException _exception) {
                        // A RemarshalException asks for the request to be sent again. The loop
                        // rebuilds it from scratch, and there is no limit on how many times this
                        // can happen.
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException((SystemException) ex);
                    } finally {
                        // This runs on every exit, including when the reply was never read. In
                        // that case in is still null.
                        _releaseReply((InputStream) in);
                    }
                }
                ServantObject _so = _servant_preinvoke("getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // A null servant means the call cannot be made in-process this time, so the loop
                // starts over and Util.isLocal is checked again. This can also send the call down
                // the remote path.
                if (_so == null) continue;
                try {
                    // On the in-process path the argument is copied before the servant sees it,
                    // and the result is copied before the caller sees it. This keeps by-value
                    // semantics, so neither side can change the other's objects.
                    UnaryPredicate _arg_copy = (UnaryPredicate) Util.copyObject(predicate, _orb());
                    Object object = Util.copyObject(((RuntimeServices) _so.servant).getFavoritesWithFilter(_arg_copy), _orb());
                    return (List) object;
                } catch (Throwable ex) {
                    // The exception is copied for the same by-value reason. Only a
                    // AlraNoException reaches the caller as itself, and everything else is
                    // turned into a RemoteException.
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    if (!(_ex instanceof AlraNoException)) throw Util.wrapException((Throwable) _ex);
                    throw (AlraNoException) _ex;
                } finally {
                    // Every successful _servant_preinvoke must be paired with this call, and that
                    // includes the paths where the servant throws.
                    _servant_postinvoke((ServantObject) _so);
                }
            }
        } catch (Throwable throwable) {
            // Every exception that leaves the loop, whether checked or not, is passed through
            // rethrow$.
            throw _RuntimeServices_Stub.rethrow$(throwable);
        }
    }

    public List getFavoriteOfServiceExposeType(TWProcess.ExposedType type, ID id)
            throws RemoteException, AlraNoException {
        try {
            while (true) {
                InputStream in = null;
                if (!Util.isLocal(this)) {
                    try {
                        // The operation name spells out the parameter types so that the two
                        // overloads of getFavoriteOfServiceExposeType map to different operations.
                        // It has to match the name the receiving side expects.
                        OutputStream out = (OutputStream) _request("getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID", true);
                        // ExposedType is a nested class, so it is looked up by its binary name
                        // with a $ separator.
                        out.write_value(type, class$com$alvilin$client$persistence$TWProcess$ExposedType != null ? class$com$alvilin$client$persistence$TWProcess$ExposedType : (class$com$alvilin$client$persistence$TWProcess$ExposedType = class$("com.alvilin.client.persistence.TWProcess$ExposedType")));
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        in = (InputStream) _invoke(out);
                        List _arg_result = (List) in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return _arg_result;
                    } catch (ApplicationException _exception) {
                        try {
                            in = (InputStream) _exception.getInputStream();
                            String _exception_id = in.read_string();
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (SystemException ex) {
                            throw Util.mapSystemException(ex);
                        }
                    } catch (RemarshalException _exception) {
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException((SystemException) ex);
                    } finally {
                        _releaseReply((InputStream) in);
                    }
                }
                ServantObject _so = _servant_preinvoke("getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (_so == null) continue;
                try {
                    Object[] _arguments = new Object[2];
                    _arguments[0] = type;
                    _arguments[1] = id;
                    // Both arguments are copied in one copyObjects call, not two copyObject calls,
                    // so that if type and id refer to the same object the copies do too.
                    _arguments = Util.copyObjects(_arguments, _orb());
                    TWProcess.ExposedType _arg_copy_0 = (TWProcess.ExposedType) _arguments[0];
                    ID _arg_copy_1 = (ID) _arguments[1];
                    Object object = Util.copyObject(((RuntimeServices) _so.servant).getFavoriteOfServiceExposeType(_arg_copy_0, _arg_copy_1), _orb());
                    return (List) object;
                } catch (Throwable ex) {
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    if (!(_ex instanceof AlraNoException)) throw Util.wrapException((Throwable) _ex);
                    throw (AlraNoException) _ex;
                } finally {
                    _servant_postinvoke((ServantObject) _so);
                }
            }
        } catch (Throwable throwable) {
            throw _RuntimeServices_Stub.rethrow$(throwable);
        }
    }

    public List getFavoriteOfServiceExposeType(TWProcess.ExposedType type)
            throws RemoteException, AlraNoException {
        try {
            while (true) {
                InputStream in = null;
                if (!Util.isLocal(this)) {
                    try {
                        OutputStream out = (OutputStream) _request("getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType", true);
                        out.write_value(type, class$com$alvilin$client$persistence$TWProcess$ExposedType != null ? class$com$alvilin$client$persistence$TWProcess$ExposedType : (class$com$alvilin$client$persistence$TWProcess$ExposedType = class$("com.alvilin.client.persistence.TWProcess$ExposedType")));
                        in = (InputStream) _invoke(out);
                        List _arg_result = (List) in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return _arg_result;
                    } catch (ApplicationException _exception) {
                        try {
                            in = (InputStream) _exception.getInputStream();
                            String _exception_id = in.read_string();
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (SystemException ex) {
                            throw Util.mapSystemException(ex);
                        }
                    } catch (RemarshalException _exception) {
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException((SystemException) ex);
                    } finally {
                        _releaseReply((InputStream) in);
                    }
                }
                ServantObject _so = _servant_preinvoke("getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = _RuntimeServices_Stub.class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (_so == null) continue;
                try {
                    TWProcess.ExposedType _arg_copy = (TWProcess.ExposedType) Util.copyObject(type, _orb());
                    Object object = Util.copyObject(((RuntimeServices) _so.servant).getFavoriteOfServiceExposeType(_arg_copy), _orb());
                    return (List) object;
                } catch (Throwable ex) {
                    Throwable _ex = (Throwable) Util.copyObject(ex, _orb());
                    if (!(_ex instanceof AlraNoException)) throw Util.wrapException((Throwable) _ex);
                    throw (AlraNoException) _ex;
                } finally {
                    _servant_postinvoke((ServantObject) _so);
                }
            }
        } catch (Throwable throwable) {
            throw _RuntimeServices_Stub.rethrow$(throwable);
        }
    }
}
