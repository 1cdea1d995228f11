package com.alvilin.server.ejb.clientservices;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side stub for ClientServices. Each method calls the servant directly when it lives in
 * this ORB and otherwise sends an IIOP request. Both paths end with the same exception contract:
 * AlraNoException or a RemoteException.
 */
public class _ClientServices_Stub extends javax.rmi.CORBA.Stub implements ClientServices {

    /**
     * These Class fields are null until first use. Each call site fills its field once through
     * class$ by name, and later calls reuse the cached value.
     */
    static Class class$com$alvilin$core$AlraNoException;

    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;

    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;

    static Class class$com$alvilin$client$persistence$common$Reference;

    static Class class$java$util$Collection;

    static Class class$com$alvilin$client$delegate$common$TWTreeNode;

    static Class array$I;

    /**
     * The overload taking a tree node and an int array of open version ids.
     */
    public Collection libraryGetDependencies(com.alvilin.client.delegate.common.TWTreeNode a_depGraphParent, int[] a_openVersionIds) throws RemoteException,
        com.alvilin.core.AlraNoException {
        try {
            // retried on remarshal or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream _in = null;
                    try {
                        try {
                            // This operation name carries the parameter types because
                            // libraryGetDependencies is overloaded. The server tells the two
                            // overloads apart only by this string, so it must match the server
                            // side exactly. True asks for a reply.
                            OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request("libraryGetDependencies__com_alvilin_client_delegate_common_TWTreeNode__org_omg_boxedRMI_seq1_long", true);
                            // Arguments are written in declaration order, and the server reads
                            // them in that same order. The cast selects the write_value overload
                            // that takes a Serializable and a Class.
                            _out.write_value((java.io.Serializable) a_depGraphParent, class$com$alvilin$client$delegate$common$TWTreeNode != null ? class$com$alvilin$client$delegate$common$TWTreeNode : (class$com$alvilin$client$delegate$common$TWTreeNode = class$("com.alvilin.client.delegate.common.TWTreeNode")));
                            // "[I" is the JVM name of int[].
                            _out.write_value(cast_array(a_openVersionIds), array$I != null ? array$I : (array$I = class$("[I")));
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                            return (Collection) _in.read_value(class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            // The reply of a user exception starts with its repository id string,
                            // which must be read before the exception value.
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                            String _exId = _in.read_string();
                            // Only this id is mapped back to AlraNoException. Any other id
                            // surfaces as an UnexpectedException whose message is the id.
                            if (_exId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_exId);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            // A remarshal repeats the whole request, which writes both arguments
                            // again. The finally block runs before the retry and releases any
                            // reply.
                            continue;
                        }
                    } catch (SystemException _sysEx) {
                        // CORBA system exceptions leave as the RemoteException that
                        // Util.mapSystemException maps them to.
                        throw Util.mapSystemException(_sysEx);
                    } finally {
                        // This runs on return, throw and continue alike. When the request fails
                        // before a reply arrives, _in is still null here.
                        _releaseReply(_in);
                    }
                } else {
                    // The loop checks Util.isLocal again on every pass, so a retry after a null
                    // servant may take the remote path instead.
                    ServantObject _so = _servant_preinvoke("libraryGetDependencies__com_alvilin_client_delegate_common_TWTreeNode__org_omg_boxedRMI_seq1_long", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    // A null result means no local servant can be used right now, so the loop
                    // starts over.
                    if (_so == null) continue;
                    try {
                        // Both arguments are copied in one call so that references shared between
                        // them stay shared. This keeps by-value semantics the same as a remote
                        // call, so the servant cannot change the caller's objects.
                        Object[] _args = Util.copyObjects(new Object[] { a_depGraphParent, a_openVersionIds }, _orb());
                        com.alvilin.client.delegate.common.TWTreeNode a_depGraphParent_copy = (com.alvilin.client.delegate.common.TWTreeNode) _args[0];
                        int[] a_openVersionIds_copy = (int[]) _args[1];
                        // The result is copied as well, so the caller never holds an object the
                        // servant still references.
                        return (Collection) Util.copyObject(((ClientServices) _so.servant).libraryGetDependencies(a_depGraphParent_copy, a_openVersionIds_copy), _orb());
                    } catch (Throwable _ex) {
                        // The thrown exception is copied like any other value. AlraNoException
                        // keeps its declared type, and everything else becomes the exception that
                        // Util.wrapException builds.
                        Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                        if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) _exCopy;
                        }
                        throw Util.wrapException(_exCopy);
                    } finally {
                        // Every successful preinvoke is paired with this postinvoke, including
                        // when the servant throws.
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Every throwable from either path, declared ones included, passes through rethrow$
            // before it leaves this method.
            throw rethrow$(undeclared);
        }
    }

    /**
     * The overload taking a versioning context and a library reference. It follows the same flow
     * as the tree-node overload, with the operation name spelling out these parameter types.
     */
    public Collection libraryGetDependencies(com.alvilin.client.persistence.common.versioning.VersioningContext a_defaultContext, com.alvilin.client.persistence.common.Reference a_dependentLibraryRef) throws RemoteException,
        com.alvilin.core.AlraNoException {
        try {
            // retried on remarshal or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream _in = null;
                    try {
                        try {
                            OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request("libraryGetDependencies__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference", true);
                            // VersioningContext is passed to write_value without the Serializable
                            // cast that the tree node needs.
                            _out.write_value(a_defaultContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _out.write_value(a_dependentLibraryRef, class$com$alvilin$client$persistence$common$Reference != null ? class$com$alvilin$client$persistence$common$Reference : (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")));
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                            return (Collection) _in.read_value(class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                            String _exId = _in.read_string();
                            if (_exId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_exId);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            continue;
                        }
                    } catch (SystemException _sysEx) {
                        throw Util.mapSystemException(_sysEx);
                    } finally {
                        _releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("libraryGetDependencies__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) continue;
                    try {
                        Object[] _args = Util.copyObjects(new Object[] { a_defaultContext, a_dependentLibraryRef }, _orb());
                        com.alvilin.client.persistence.common.versioning.VersioningContext a_defaultContext_copy = (com.alvilin.client.persistence.common.versioning.VersioningContext) _args[0];
                        com.alvilin.client.persistence.common.Reference a_dependentLibraryRef_copy = (com.alvilin.client.persistence.common.Reference) _args[1];
                        return (Collection) Util.copyObject(((ClientServices) _so.servant).libraryGetDependencies(a_defaultContext_copy, a_dependentLibraryRef_copy), _orb());
                    } catch (Throwable _ex) {
                        Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                        if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) _exCopy;
                        }
                        throw Util.wrapException(_exCopy);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * libraryGetDependsOn has a single signature, so its operation name is the bare method name.
     * This name and the one in _servant_preinvoke must stay identical.
     */
    public Collection libraryGetDependsOn(com.alvilin.client.delegate.common.TWTreeNode a_depGraphParent, int[] a_openVersionIds) throws RemoteException,
        com.alvilin.core.AlraNoException {
        try {
            // retried on remarshal or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream _in = null;
                    try {
                        try {
                            OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request("libraryGetDependsOn", true);
                            // The tree node and the version ids are written in the same order as
                            // in the libraryGetDependencies tree-node overload.
                            _out.write_value((java.io.Serializable) a_depGraphParent, class$com$alvilin$client$delegate$common$TWTreeNode != null ? class$com$alvilin$client$delegate$common$TWTreeNode : (class$com$alvilin$client$delegate$common$TWTreeNode = class$("com.alvilin.client.delegate.common.TWTreeNode")));
                            _out.write_value(cast_array(a_openVersionIds), array$I != null ? array$I : (array$I = class$("[I")));
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                            return (Collection) _in.read_value(class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                            String _exId = _in.read_string();
                            if (_exId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_exId);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            continue;
                        }
                    } catch (SystemException _sysEx) {
                        throw Util.mapSystemException(_sysEx);
                    } finally {
                        _releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("libraryGetDependsOn", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) continue;
                    try {
                        Object[] _args = Util.copyObjects(new Object[] { a_depGraphParent, a_openVersionIds }, _orb());
                        com.alvilin.client.delegate.common.TWTreeNode a_depGraphParent_copy = (com.alvilin.client.delegate.common.TWTreeNode) _args[0];
                        int[] a_openVersionIds_copy = (int[]) _args[1];
                        return (Collection) Util.copyObject(((ClientServices) _so.servant).libraryGetDependsOn(a_depGraphParent_copy, a_openVersionIds_copy), _orb());
                    } catch (Throwable _ex) {
                        Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                        if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) _exCopy;
                        }
                        throw Util.wrapException(_exCopy);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }
}
