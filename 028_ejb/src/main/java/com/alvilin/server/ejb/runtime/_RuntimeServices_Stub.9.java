package com.alvilin.server.ejb.runtime;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.ejb.persistence.SortedFilter;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import java.util.Set;
import javax.ejb.EJBObject;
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
 * Client stub for RuntimeServices. Each method sends a CORBA request when the target is in another
 * ORB, and calls the servant directly when it is local. The loop around each call ends only by a
 * return or a throw.
 */
public class _RuntimeServices_Stub extends Stub implements RuntimeServices {
    public Object getPrimaryKey() throws RemoteException {
        try {
            // This loop is what retries a call. After a RemarshalException, or when the servant
            // cannot be obtained locally, control comes back here and checks again whether the
            // target is local.
            while(true) {
                if(!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream _in = null;

                    try {
                        try {
                            // The second argument true marks the request as expecting a reply,
                            // which _invoke then waits for.
                            org.omg.CORBA.portable.OutputStream _out = this._request("_get_primaryKey", true);
                            _in = this._invoke(_out);
                            Object _result = Util.readAny(_in);
                            Object _returned = _result;
                            return _returned;
                        } catch(ApplicationException ex) {
                            _in = ex.getInputStream();
                            String _id = _in.read_string();
                            throw new UnexpectedException(_id);
                        } catch(RemarshalException ex) {
                            // the ORB asks for the request to be sent again
                        }
                    } catch(SystemException ex) {
                        // CORBA system exceptions are turned into the RemoteException family that
                        // the interface declares.
                        throw Util.mapSystemException(ex);
                    } finally {
                        // This runs on return and on throw, so every reply stream is given back to
                        // the ORB. _in is still null if the call failed before a reply arrived.
                        // The ApplicationException branch reassigns _in, so the error stream is
                        // released as well.
                        this._releaseReply(_in);
                    }
                } else {
                    // same-ORB call: invoke the servant directly on copied values
                    ServantObject _so = this._servant_preinvoke("_get_primaryKey", class$javax$ejb$EJBObject != null?class$javax$ejb$EJBObject:(class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                    // A null ServantObject means the local servant could not be used this time.
                    // The method does not fail here; the loop tries again.
                    if(_so != null) {
                        try {
                            EJBObject _self = (EJBObject)_so.servant;
                            Object _result = _self.getPrimaryKey();
                            // The result is copied so that later changes inside the servant do not
                            // show through to the caller.
                            Object _copy = Util.copyObject(_result, this._orb());
                            return _copy;
                        } catch(Throwable ex) {
                            Throwable _ex = (Throwable)Util.copyObject(ex, this._orb());
                            throw Util.wrapException(_ex);
                        } finally {
                            // Each successful _servant_preinvoke must be paired with this call,
                            // including when the servant throws.
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch(Throwable undeclared$) {
            // Every throwable that leaves the call loop, declared or not, passes through rethrow$
            // before reaching the caller.
            throw rethrow$(undeclared$);
        }
    }

    public Set getSnapshotsMigratingInstances(VersioningContext context) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream _in = null;

                    try {
                        try {
                            OutputStream _out = (OutputStream)this._request("getSnapshotsMigratingInstances", true);
                            // Passing the declared class makes the value marshalled under the
                            // parameter type VersioningContext.
                            _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null?class$com$alvilin$client$persistence$common$versioning$VersioningContext:(class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _in = (InputStream)this._invoke(_out);
                            Set _result = (Set)_in.read_value(class$java$util$Set != null?class$java$util$Set:(class$java$util$Set = class$("java.util.Set")));
                            Set _returned = _result;
                            return _returned;
                        } catch(ApplicationException ex) {
                            _in = (InputStream)ex.getInputStream();
                            String _id = _in.read_string();
                            // Only the AlraNoException repository id is read back and rethrown
                            // as itself. Any other user exception id reaches the caller as an
                            // UnexpectedException carrying that id.
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }

                            throw new UnexpectedException(_id);
                        } catch(RemarshalException ex) {
                            // the ORB asks for the request to be sent again
                        }
                    } catch(SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("getSnapshotsMigratingInstances", class$com$alvilin$server$ejb$runtime$RuntimeServices != null?class$com$alvilin$server$ejb$runtime$RuntimeServices:(class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    if(_so != null) {
                        try {
                            // Copying the argument before the servant sees it keeps pass-by-value
                            // behaviour on the local path. Changes the servant makes to its copy
                            // never reach the caller's object.
                            VersioningContext _context = (VersioningContext)Util.copyObject(context, this._orb());
                            RuntimeServices _self = (RuntimeServices)_so.servant;
                            Object _result = _self.getSnapshotsMigratingInstances(_context);
                            Object _copy = Util.copyObject(_result, this._orb());
                            return (Set)_copy;
                        } catch(Throwable ex) {
                            // The thrown exception is copied too, so the caller never shares an
                            // object with the servant. The declared AlraNoException is rethrown
                            // unchanged; anything else goes through Util.wrapException.
                            Throwable _ex = (Throwable)Util.copyObject(ex, this._orb());
                            if(_ex instanceof AlraNoException) {
                                throw (AlraNoException)_ex;
                            }

                            throw Util.wrapException(_ex);
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public List getSpecificInstalledSnapshot(SortedFilter filter, ID processID, boolean latest) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream _in = null;

                    try {
                        try {
                            OutputStream _out = (OutputStream)this._request("getSpecificInstalledSnapshot", true);
                            _out.write_value(filter, class$com$alvilin$server$ejb$persistence$SortedFilter != null?class$com$alvilin$server$ejb$persistence$SortedFilter:(class$com$alvilin$server$ejb$persistence$SortedFilter = class$("com.alvilin.server.ejb.persistence.SortedFilter")));
                            _out.write_value(processID, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // The write order (filter, processID, latest) is the order in which
                            // the receiving side reads the arguments. Reordering or inserting a
                            // write corrupts the request.
                            _out.write_boolean(latest);
                            _in = (InputStream)this._invoke(_out);
                            List _result = (List)_in.read_value(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")));
                            List _returned = _result;
                            return _returned;
                        } catch(ApplicationException ex) {
                            _in = (InputStream)ex.getInputStream();
                            String _id = _in.read_string();
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }

                            throw new UnexpectedException(_id);
                        } catch(RemarshalException ex) {
                            // the ORB asks for the request to be sent again
                        }
                    } catch(SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("getSpecificInstalledSnapshot", class$com$alvilin$server$ejb$runtime$RuntimeServices != null?class$com$alvilin$server$ejb$runtime$RuntimeServices:(class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    if(_so != null) {
                        try {
                            // Both object arguments are copied in one copyObjects call so that
                            // references shared between them stay shared in the copies. latest is
                            // a primitive and is passed as is.
                            Object[] _args = new Object[]{filter, processID};
                            _args = Util.copyObjects(_args, this._orb());
                            SortedFilter _filter = (SortedFilter)_args[0];
                            ID _processID = (ID)_args[1];
                            RuntimeServices _self = (RuntimeServices)_so.servant;
                            Object _result = _self.getSpecificInstalledSnapshot(_filter, _processID, latest);
                            Object _copy = Util.copyObject(_result, this._orb());
                            return (List)_copy;
                        } catch(Throwable ex) {
                            Throwable _ex = (Throwable)Util.copyObject(ex, this._orb());
                            if(_ex instanceof AlraNoException) {
                                throw (AlraNoException)_ex;
                            }

                            throw Util.wrapException(_ex);
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public SyncSnapshotPreview getSyncSnapshotPreview(ID newSnapshotID, ID activeSnapshotID) throws RemoteException, AlraNoException {
        try {
            while(true) {
                if(!Util.isLocal(this)) {
                    InputStream _in = null;

                    try {
                        try {
                            OutputStream _out = (OutputStream)this._request("getSyncSnapshotPreview", true);
                            // newSnapshotID must be written before activeSnapshotID. Both have the
                            // same declared type, so a swap would go unnoticed and only mix up the
                            // values.
                            _out.write_value(newSnapshotID, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _out.write_value(activeSnapshotID, class$com$alvilin$client$persistence$common$ID != null?class$com$alvilin$client$persistence$common$ID:(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            _in = (InputStream)this._invoke(_out);
                            SyncSnapshotPreview _result = (SyncSnapshotPreview)_in.read_value(class$com$alvilin$data$SyncSnapshotPreview != null?class$com$alvilin$data$SyncSnapshotPreview:(class$com$alvilin$data$SyncSnapshotPreview = class$("com.alvilin.data.SyncSnapshotPreview")));
                            SyncSnapshotPreview _returned = _result;
                            return _returned;
                        } catch(ApplicationException ex) {
                            _in = (InputStream)ex.getInputStream();
                            String _id = _in.read_string();
                            if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null?class$com$alvilin$core$AlraNoException:(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }

                            throw new UnexpectedException(_id);
                        } catch(RemarshalException ex) {
                            // the ORB asks for the request to be sent again
                        }
                    } catch(SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("getSyncSnapshotPreview", class$com$alvilin$server$ejb$runtime$RuntimeServices != null?class$com$alvilin$server$ejb$runtime$RuntimeServices:(class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    if(_so != null) {
                        try {
                            Object[] _args = new Object[]{newSnapshotID, activeSnapshotID};
                            _args = Util.copyObjects(_args, this._orb());
                            ID _newSnapshotID = (ID)_args[0];
                            ID _activeSnapshotID = (ID)_args[1];
                            RuntimeServices _self = (RuntimeServices)_so.servant;
                            Object _result = _self.getSyncSnapshotPreview(_newSnapshotID, _activeSnapshotID);
                            Object _copy = Util.copyObject(_result, this._orb());
                            return (SyncSnapshotPreview)_copy;
                        } catch(Throwable ex) {
                            Throwable _ex = (Throwable)Util.copyObject(ex, this._orb());
                            if(_ex instanceof AlraNoException) {
                                throw (AlraNoException)_ex;
                            }

                            throw Util.wrapException(_ex);
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch(Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Each field caches a Class looked up by name the first time a method needs it. The same field
     * is reused by every method that marshals that type.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$java$util$List;
    static Class class$com$alvilin$server$ejb$persistence$SortedFilter;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$java$util$Set;
    static Class class$com$alvilin$data$SyncSnapshotPreview;
}
