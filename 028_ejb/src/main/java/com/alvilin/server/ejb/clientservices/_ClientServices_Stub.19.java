package com.alvilin.server.ejb.clientservices;
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

// CORBA stub for ClientServices.
public class _ClientServices_Stub extends Stub implements ClientServices {
    /**
     * Each Class field stays null until it is first used, and is then filled in and reused by
     * every later call.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$lang$String;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$java$util$Collection;
    static Class class$com$alvilin$client$delegate$common$LibraryDependencyException;
    static Class class$com$alvilin$client$delegate$common$TWTreeNode;

    public void libraryRename(TWTreeNode parentNode, String name) throws RemoteException, AlraNoException, LibraryDependencyException {
        try {
            // The loop only repeats when the ORB asks for a remarshal, or when the local servant
            // cannot be obtained. Each pass checks again whether the object is local.
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        try {
                            // The true flag asks for a reply. _invoke therefore blocks until the
                            // reply or an exception arrives.
                            OutputStream _out = (OutputStream) _request("libraryRename", true);
                            // Arguments are written in declaration order, parentNode then name,
                            // and the receiving side must read them in the same order.
                            _out.write_value((Serializable) parentNode, class$com$alvilin$client$delegate$common$TWTreeNode != null ? class$com$alvilin$client$delegate$common$TWTreeNode : (class$com$alvilin$client$delegate$common$TWTreeNode = class$("com.alvilin.client.delegate.common.TWTreeNode")));
                            _out.write_value(name, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            _invoke(_out);
                            return;
                        } catch (ApplicationException _exception) {
                            _in = (InputStream) _exception.getInputStream();
                            // The reply stream for an application exception begins with the
                            // repository ID of the exception, and it must be read before the
                            // exception value.
                            String _exception_id = _in.read_string();
                            // IDs are compared exactly. Under the Java-to-IDL mapping the trailing
                            // "Exception" of a class name becomes "Ex", which is why the ID does
                            // not repeat the Java name.
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            if (_exception_id.equals("IDL:com/alvilin/client/delegate/common/LibraryDependencyEx:1.0")) {
                                throw (LibraryDependencyException) _in.read_value(class$com$alvilin$client$delegate$common$LibraryDependencyException != null ? class$com$alvilin$client$delegate$common$LibraryDependencyException : (class$com$alvilin$client$delegate$common$LibraryDependencyException = class$("com.alvilin.client.delegate.common.LibraryDependencyException")));
                            }
                            // Any other repository ID is unknown to this stub and is reported as
                            // UnexpectedException carrying that ID, so the caller can still see
                            // what the server raised.
                            throw new UnexpectedException(_exception_id);
                        } catch (RemarshalException _exception) {
                            // retry the request
                        }
                    } catch (SystemException _ex) {
                        // CORBA system exceptions are turned into RemoteException subclasses here,
                        // so callers only deal with RMI types.
                        throw Util.mapSystemException(_ex);
                    } finally {
                        // _in stays null unless an application exception arrived, so the reply is
                        // released on the success path, on the exception path and on the retry
                        // path alike.
                        this._releaseReply(_in);
                    }
                } else {
                    // A null ServantObject means the call cannot run in-process right now, so the
                    // loop starts over, and the next pass may take the remote path.
                    ServantObject _so = _servant_preinvoke("libraryRename", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) {
                        continue;
                    }
                    try {
                        // Both arguments are copied in one call so that references shared between
                        // them stay shared in the copies. The servant never sees the caller's own
                        // objects, which keeps the pass-by-value behaviour of a remote call.
                        Object[] _args = Util.copyObjects(new Object[]{parentNode, name}, this._orb());
                        TWTreeNode parentNode_copy = (TWTreeNode) _args[0];
                        String name_copy = (String) _args[1];
                        ((ClientServices) _so.servant).libraryRename(parentNode_copy, name_copy);
                        return;
                    } catch (Throwable _ex) {
                        // The exception is copied before it is thrown so the caller cannot reach
                        // state held by the servant. Declared types are rethrown as they are, and
                        // anything else goes through Util.wrapException.
                        Throwable _ex_copy = (Throwable) Util.copyObject(_ex, this._orb());
                        if (_ex_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (AlraNoException) _ex_copy;
                        }
                        if (_ex_copy instanceof com.alvilin.client.delegate.common.LibraryDependencyException) {
                            throw (LibraryDependencyException) _ex_copy;
                        }
                        // Anything that is neither a AlraNoException nor a
                        // LibraryDependencyException is wrapped, so only declared or RMI
                        // exceptions reach the caller.
                        throw Util.wrapException(_ex_copy);
                    } finally {
                        // This runs on every exit after a non-null preinvoke, so every preinvoke
                        // that succeeds is paired with exactly one postinvoke.
                        this._servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Declared exceptions thrown above are caught here as well, so everything leaving the
            // method passes through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public void librarySaveTags(Collection selectedObjects) throws RemoteException, AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        try {
                            OutputStream _out = (OutputStream) _request("librarySaveTags", true);
                            // selectedObjects must be Serializable. Otherwise the cast fails with
                            // ClassCastException after the request has been created and before
                            // anything is sent.
                            _out.write_value((Serializable) selectedObjects, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                            _invoke(_out);
                            return;
                        } catch (ApplicationException _exception) {
                            _in = (InputStream) _exception.getInputStream();
                            String _exception_id = _in.read_string();
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (RemarshalException _exception) {
                            // retry the request
                        }
                    } catch (SystemException _ex) {
                        throw Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("librarySaveTags", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) {
                        continue;
                    }
                    try {
                        // The collection is copied so the servant works on its own instance and
                        // cannot change the caller's collection.
                        Collection collection_copy = (Collection) Util.copyObject(selectedObjects, this._orb());
                        ((ClientServices) _so.servant).librarySaveTags(collection_copy);
                        return;
                    } catch (Throwable _ex) {
                        Throwable _ex_copy = (Throwable) Util.copyObject(_ex, this._orb());
                        if (_ex_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (AlraNoException) _ex_copy;
                        }
                        throw Util.wrapException(_ex_copy);
                    } finally {
                        this._servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void loginCheck() throws RemoteException, AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        try {
                            OutputStream _out = (OutputStream) _request("loginCheck", true);
                            // This operation has no arguments, so the request is invoked with an
                            // empty body.
                            _invoke(_out);
                            return;
                        } catch (ApplicationException _exception) {
                            _in = (InputStream) _exception.getInputStream();
                            String _exception_id = _in.read_string();
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (RemarshalException _exception) {
                            // retry the request
                        }
                    } catch (SystemException _ex) {
                        throw Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("loginCheck", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) {
                        continue;
                    }
                    try {
                        ((ClientServices) _so.servant).loginCheck();
                        return;
                    } catch (Throwable _ex) {
                        Throwable _ex_copy = (Throwable) Util.copyObject(_ex, this._orb());
                        if (_ex_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (AlraNoException) _ex_copy;
                        }
                        throw Util.wrapException(_ex_copy);
                    } finally {
                        this._servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void preparePlayback(VersioningContext context, boolean vers) throws RemoteException, AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        try {
                            OutputStream _out = (OutputStream) _request("preparePlayback", true);
                            _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            // The boolean is written as a primitive after the context, in the same
                            // order as the parameters.
                            _out.write_boolean(vers);
                            _invoke(_out);
                            return;
                        } catch (ApplicationException _exception) {
                            _in = (InputStream) _exception.getInputStream();
                            String _exception_id = _in.read_string();
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (RemarshalException _exception) {
                            // retry the request
                        }
                    } catch (SystemException _ex) {
                        throw Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("preparePlayback", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) {
                        continue;
                    }
                    try {
                        // Only context is copied, because vers is a primitive and is already
                        // passed by value.
                        VersioningContext context_copy = (VersioningContext) Util.copyObject(context, this._orb());
                        ((ClientServices) _so.servant).preparePlayback(context_copy, vers);
                        return;
                    } catch (Throwable _ex) {
                        Throwable _ex_copy = (Throwable) Util.copyObject(_ex, this._orb());
                        if (_ex_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (AlraNoException) _ex_copy;
                        }
                        throw Util.wrapException(_ex_copy);
                    } finally {
                        this._servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
