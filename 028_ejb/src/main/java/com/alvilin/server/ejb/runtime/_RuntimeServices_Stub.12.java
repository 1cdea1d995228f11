package com.alvilin.server.ejb.runtime;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client stub for RuntimeServices. Each method either marshals the call to a remote server or,
 * when the target lives in the same ORB, calls the servant directly on copies of its arguments and
 * results, so both paths share remote pass-by-value semantics.
 */
public class _RuntimeServices_Stub extends Stub implements RuntimeServices {

    /**
     * These Class fields start null and are filled on first use by the ternaries below, then
     * reused on later calls.
     */
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;

    static Class class$com$alvilin$core$AlraNoException;

    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;

    static Class class$java$util$List;

    static Class class$com$alvilin$client$persistence$common$ID;

    /**
     * The loop repeats only when the ORB asks for a remarshal or when no local servant can be
     * obtained; every other path returns or throws.
     */
    public List listTimePeriod(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                // This is re-checked on every pass, so a call that fails to get a local servant
                // can take the remote path next time.
                if (!Util.isLocal(this)) {
                    // Remote invocation over IIOP
                    InputStream in = null;
                    List result;
                    try {
                        try {
                            // The second argument asks for a reply, which is needed to read the
                            // returned list or any raised exception.
                            OutputStream out = (OutputStream) _request("listTimePeriod", true);
                            out.write_value(id, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            in = (InputStream) _invoke(out);
                            // The result must be read before the reply is released below, because
                            // releasing gives the stream back to the ORB.
                            result = (List) in.read_value(class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String exceptionId = in.read_string();
                            // Only this repository ID is turned back into a AlraNoException.
                            // Any other user exception reaches the caller as an
                            // UnexpectedException carrying the ID.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                // A AlraNoException thrown here is caught by the outer
                                // Throwable handler, which releases the reply before passing it
                                // on.
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        // The ORB has asked for the request to be sent again. The partial reply is
                        // released before the loop builds a new request.
                        _releaseReply(in);
                        continue;
                    } catch (SystemException ex) {
                        Throwable mapped;
                        try {
                            // The mapped exception is captured rather than thrown directly so that
                            // the reply can be released first.
                            throw Util.mapSystemException(ex);
                        } catch (Throwable t) {
                            mapped = t;
                        }
                        _releaseReply(in);
                        throw mapped;
                    } catch (Throwable ex) {
                        // This covers user exceptions and unmarshalling failures, so the reply is
                        // released on every failing exit.
                        _releaseReply(in);
                        throw ex;
                    }
                    _releaseReply(in);
                    return result;
                }
                // A null result means the servant cannot be used in-process right now, and the
                // loop tries again.
                ServantObject so = _servant_preinvoke("listTimePeriod", class$com$alvilin$server$ejb$runtime$RuntimeServices != null
                        ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                        : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    // Co-located servant: arguments and result are passed as copies
                    List result;
                    try {
                        // The argument is copied so the servant cannot change the caller's ID.
                        ID idCopy = (ID) Util.copyObject(id, _orb());
                        // The result is copied so the caller does not share objects with the
                        // servant.
                        result = (List) Util.copyObject(((RuntimeServices) so.servant).listTimePeriod(idCopy), _orb());
                    } catch (Throwable ex) {
                        Throwable failure;
                        try {
                            // The exception is copied for the same reason as the arguments. It is
                            // then rethrown unchanged if it is declared, or converted to its
                            // client-side form otherwise.
                            Throwable copy = (Throwable) Util.copyObject(ex, _orb());
                            if (copy instanceof AlraNoException) {
                                throw (AlraNoException) copy;
                            }
                            throw Util.wrapException(copy);
                        } catch (Throwable t) {
                            // The failure is held here so that _servant_postinvoke always runs
                            // before the throw. Every preinvoke must be matched by a postinvoke.
                            failure = t;
                        }
                        _servant_postinvoke(so);
                        throw failure;
                    }
                    _servant_postinvoke(so);
                    return result;
                }
            }
        } catch (Throwable undeclared$) {
            // Throwables from both the remote and the local path end up here.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * This uses the same protocol as listTimePeriod, but there is no result. A AlraNoException
     * is the only user exception passed back as itself.
     */
    public void migrate(ID fromVersionedId, ID toVersionedId) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    // Remote invocation over IIOP
                    InputStream in = null;
                    try {
                        try {
                            OutputStream out = (OutputStream) _request("migrate", true);
                            // Arguments are written in parameter order, and the receiving side
                            // reads them in that same order. Swapping these two writes would swap
                            // the IDs on the server.
                            out.write_value(fromVersionedId, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            out.write_value(toVersionedId, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // Only an exception needs the reply stream here, so a successful call
                            // reads nothing back.
                            _invoke(out);
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String exceptionId = in.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        _releaseReply(in);
                        continue;
                    } catch (SystemException ex) {
                        Throwable mapped;
                        try {
                            throw Util.mapSystemException(ex);
                        } catch (Throwable t) {
                            mapped = t;
                        }
                        _releaseReply(in);
                        throw mapped;
                    } catch (Throwable ex) {
                        _releaseReply(in);
                        throw ex;
                    }
                    _releaseReply(in);
                    return;
                }
                ServantObject so = _servant_preinvoke("migrate", class$com$alvilin$server$ejb$runtime$RuntimeServices != null
                        ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                        : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    // Co-located servant: arguments are passed as copies
                    try {
                        // Both IDs are copied in a single call, so if the caller passes the same
                        // object twice, the servant also receives one shared copy.
                        Object[] _args = Util.copyObjects(new Object[]{fromVersionedId, toVersionedId}, _orb());
                        ((RuntimeServices) so.servant).migrate((ID) _args[0], (ID) _args[1]);
                    } catch (Throwable ex) {
                        Throwable failure;
                        try {
                            Throwable copy = (Throwable) Util.copyObject(ex, _orb());
                            if (copy instanceof AlraNoException) {
                                throw (AlraNoException) copy;
                            }
                            throw Util.wrapException(copy);
                        } catch (Throwable t) {
                            failure = t;
                        }
                        _servant_postinvoke(so);
                        throw failure;
                    }
                    _servant_postinvoke(so);
                    return;
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * This follows the same protocol, with a versioning context and a list of global data as
     * arguments.
     */
    public void migrateGlobalData(VersioningContext context, List globalData) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    // Remote invocation over IIOP
                    InputStream in = null;
                    try {
                        try {
                            OutputStream out = (OutputStream) _request("migrateGlobalData", true);
                            out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null
                                    ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                    : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            // write_value requires a Serializable value. A list that does not
                            // implement it fails here with a ClassCastException before anything is
                            // sent.
                            out.write_value((Serializable) globalData, class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                            _invoke(out);
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String exceptionId = in.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        _releaseReply(in);
                        continue;
                    } catch (SystemException ex) {
                        Throwable mapped;
                        try {
                            throw Util.mapSystemException(ex);
                        } catch (Throwable t) {
                            mapped = t;
                        }
                        _releaseReply(in);
                        throw mapped;
                    } catch (Throwable ex) {
                        _releaseReply(in);
                        throw ex;
                    }
                    _releaseReply(in);
                    return;
                }
                ServantObject so = _servant_preinvoke("migrateGlobalData", class$com$alvilin$server$ejb$runtime$RuntimeServices != null
                        ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                        : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    // Co-located servant: arguments are passed as copies
                    try {
                        // Copying both arguments together keeps any references the context and the
                        // list share with each other.
                        Object[] _args = Util.copyObjects(new Object[]{context, globalData}, _orb());
                        ((RuntimeServices) so.servant).migrateGlobalData((VersioningContext) _args[0], (List) _args[1]);
                    } catch (Throwable ex) {
                        Throwable failure;
                        try {
                            Throwable copy = (Throwable) Util.copyObject(ex, _orb());
                            if (copy instanceof AlraNoException) {
                                throw (AlraNoException) copy;
                            }
                            throw Util.wrapException(copy);
                        } catch (Throwable t) {
                            failure = t;
                        }
                        _servant_postinvoke(so);
                        throw failure;
                    }
                    _servant_postinvoke(so);
                    return;
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * This follows the same protocol, with a definition ID and a list of instances as arguments.
     */
    public void migrateInstances(ID definitionId, List instances) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    // Remote invocation over IIOP
                    InputStream in = null;
                    try {
                        try {
                            OutputStream out = (OutputStream) _request("migrateInstances", true);
                            out.write_value(definitionId, class$com$alvilin$client$persistence$common$ID != null
                                    ? class$com$alvilin$client$persistence$common$ID
                                    : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            // The instances list must be Serializable. Otherwise this cast throws
                            // a ClassCastException, the request is never sent, and the exception
                            // passes through the Throwable handler.
                            out.write_value((Serializable) instances, class$java$util$List != null
                                    ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")));
                            _invoke(out);
                        } catch (ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String exceptionId = in.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null
                                        ? class$com$alvilin$core$AlraNoException
                                        : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        _releaseReply(in);
                        continue;
                    } catch (SystemException ex) {
                        Throwable mapped;
                        try {
                            throw Util.mapSystemException(ex);
                        } catch (Throwable t) {
                            mapped = t;
                        }
                        _releaseReply(in);
                        throw mapped;
                    } catch (Throwable ex) {
                        _releaseReply(in);
                        throw ex;
                    }
                    _releaseReply(in);
                    return;
                }
                ServantObject so = _servant_preinvoke("migrateInstances", class$com$alvilin$server$ejb$runtime$RuntimeServices != null
                        ? class$com$alvilin$server$ejb$runtime$RuntimeServices
                        : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so != null) {
                    // Co-located servant: arguments are passed as copies
                    try {
                        // Copying the two arguments in one call keeps any references between them
                        // intact.
                        Object[] _args = Util.copyObjects(new Object[]{definitionId, instances}, _orb());
                        ((RuntimeServices) so.servant).migrateInstances((ID) _args[0], (List) _args[1]);
                    } catch (Throwable ex) {
                        Throwable failure;
                        try {
                            Throwable copy = (Throwable) Util.copyObject(ex, _orb());
                            if (copy instanceof AlraNoException) {
                                throw (AlraNoException) copy;
                            }
                            throw Util.wrapException(copy);
                        } catch (Throwable t) {
                            failure = t;
                        }
                        _servant_postinvoke(so);
                        throw failure;
                    }
                    _servant_postinvoke(so);
                    return;
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
