package com.alvilin.server.ejb.runtime;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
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
 * Stub for RuntimeServices. Each call goes over IIOP when the target is remote, or straight to the
 * servant when it lives in the same ORB.
 */
public class _RuntimeServices_Stub extends Stub implements RuntimeServices {

    /**
     * Class objects are looked up on first use and cached in these fields for later calls.
     */
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$client$persistence$common$Reference;

    public void setActiveStatus(VersioningContext _arg0, Reference _arg1)
            throws RemoteException, AlraNoException {
        // The loop restarts the call after a RemarshalException or a null servant, deciding again
        // between the remote and local paths.
        while (true) {
            if (!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        // The operation name must match the server side exactly. This one carries
                        // its parameter types, while syncSnapshotSettings uses the bare name.
                        OutputStream out = (OutputStream) _request("setActiveStatus__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference", true);
                        // Arguments are written in declared order, and the receiver reads them
                        // back in that same order.
                        out.write_value(_arg0, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        out.write_value(_arg1, class$com$alvilin$client$persistence$common$Reference != null ? class$com$alvilin$client$persistence$common$Reference : (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")));
                        _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        // An application error reply starts with the exception's repository id.
                        // Only AlraNoException is decoded; any other id becomes an
                        // UnexpectedException carrying that id.
                        String _id = in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                        }
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException ex) {
                        continue;
                    } finally {
                        // The reply stream is released on every exit. It is still null when no
                        // application error reply was read.
                        _releaseReply(in);
                    }
                } catch (SystemException ex) {
                    // CORBA system exceptions reach the caller as RemoteException subtypes.
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("setActiveStatus__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // A null servant means the local call cannot go ahead, so the loop tries again.
                if (so == null) {
                    continue;
                }
                try {
                    // Arguments are copied through the ORB so the servant sees by-value copies, as
                    // a remote call would, and cannot change the caller's objects.
                    Object[] _args = Util.copyObjects(new Object[]{_arg0, _arg1}, _orb());
                    VersioningContext _copy0 = (VersioningContext) _args[0];
                    Reference _copy1 = (Reference) _args[1];
                    ((RuntimeServices) so.servant).setActiveStatus(_copy0, _copy1);
                    return;
                } catch (Throwable ex2) {
                    // The thrown exception is copied for the same reason. AlraNoException is
                    // rethrown as declared, and anything else is wrapped.
                    Throwable exCopy = (Throwable) Util.copyObject(ex2, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException) exCopy;
                    }
                    throw Util.wrapException(exCopy);
                } finally {
                    // Every successful preinvoke is paired with this postinvoke, whether the call
                    // returns or throws.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    public void syncSnapshotSettings(ID _arg0, ID _arg1, boolean _arg2, boolean _arg3, boolean _arg4) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                try {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) _request("syncSnapshotSettings", true);
                        out.write_value(_arg0, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        out.write_value(_arg1, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        // The flags go out as primitive booleans after both IDs, in parameter
                        // order.
                        out.write_boolean(_arg2);
                        out.write_boolean(_arg3);
                        out.write_boolean(_arg4);
                        _invoke(out);
                        return;
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String _id = in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                        }
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException ex2) {
                        continue;
                    } finally {
                        _releaseReply(in);
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                }
            } else {
                ServantObject so = _servant_preinvoke("syncSnapshotSettings", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // Only the two IDs are copied, because the booleans are primitives and are
                    // already passed by value.
                    Object[] _args = Util.copyObjects(new Object[]{_arg0, _arg1}, _orb());
                    ID _copy0 = (ID) _args[0];
                    ID _copy1 = (ID) _args[1];
                    ((RuntimeServices) so.servant).syncSnapshotSettings(_copy0, _copy1, _arg2, _arg3, _arg4);
                    return;
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException) exCopy;
                    }
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
