package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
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
 * RMI-IIOP client stub for RepositoryServices. Each method calls the servant in-process when
 * Util.isLocal allows it, and otherwise sends a request through the ORB. Both paths give the
 * caller the same by-value copies and the same exception types.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices {

    /**
     * Class objects cached on first use by the inline null checks. A field that is still null only
     * causes the lookup to run again, so unsynchronized access is harmless.
     */
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static Class class$java$util$List;

    public java.util.List getProcessAppDeployments(ID processAppID) throws RemoteException, AlraNoException {
        try {
            // The loop only repeats when the local servant can't be obtained or the ORB asks for a
            // remarshal. Every other outcome returns or throws.
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject so = _servant_preinvoke("getProcessAppDeployments", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    // A null ServantObject means the local call can't go ahead this time. Looping
                    // re-tests Util.isLocal, so the next pass may take the remote path instead.
                    if (so == null) {
                        continue;
                    }
                    try {
                        // The argument is copied through the ORB so the servant never shares the
                        // caller's ID instance, just as if it had been marshalled.
                        ID processAppID_copy = (ID) Util.copyObject(processAppID, _orb());
                        // The result is copied too, so later changes on either side stay apart, as
                        // they would across the wire.
                        java.util.List $result = (java.util.List) Util.copyObject(((RepositoryServices) so.servant).getProcessAppDeployments(processAppID_copy), _orb());
                        return $result;
                    } catch (Throwable ex) {
                        // The exception is copied for the same reason. Only AlraNoException is
                        // rethrown as declared. Anything else goes through Util.wrapException,
                        // which turns it into its client-side form.
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        // Each successful _servant_preinvoke must be matched by this call, even
                        // when the servant throws.
                        _servant_postinvoke(so);
                    }
                }
                // Starts null so the finally can release the reply even when the failure came
                // before any reply stream existed.
                InputStream _is = null;
                try {
                    // true marks a two-way request, so _invoke waits for and returns the reply.
                    OutputStream _os = (OutputStream) _request("getProcessAppDeployments", true);
                    // Arguments must be written in the order the server-side skeleton reads them.
                    // The ID goes as a value type.
                    _os.write_value(processAppID, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                    _is = (InputStream) _invoke(_os);
                    java.util.List $result = (java.util.List) _is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    return $result;
                } catch (ApplicationException $ex) {
                    // For a user exception reply, the stream begins with the exception's
                    // repository id string, followed by the marshalled exception value.
                    _is = (InputStream) $ex.getInputStream();
                    String _id = _is.read_string();
                    // Only this repository id maps to a declared exception. Any other id ends up
                    // as an UnexpectedException carrying the id.
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    } else {
                        throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException $rm) {
                    // The ORB has asked for the request to be sent again. Continuing rebuilds it
                    // from scratch, including the local check.
                    continue;
                } catch (SystemException ex) {
                    // CORBA system exceptions are mapped by Util.mapSystemException to their RMI
                    // counterparts for the caller.
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            }
        } catch (Throwable undeclared$) {
            // Whatever escapes the loop is handed to rethrow$ instead of propagating unchecked.
            throw rethrow$(undeclared$);
        }
    }

    public java.util.List getProjectReadableBy(ID projectTrackID, boolean shared) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject so = _servant_preinvoke("getProjectReadableBy", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        ID projectTrackID_copy = (ID) Util.copyObject(projectTrackID, _orb());
                        java.util.List $result = (java.util.List) Util.copyObject(((RepositoryServices) so.servant).getProjectReadableBy(projectTrackID_copy, shared), _orb());
                        return $result;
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
                InputStream _is = null;
                try {
                    OutputStream _os = (OutputStream) _request("getProjectReadableBy", true);
                    _os.write_value(projectTrackID, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                    // The flag follows the ID in the request; keep this order in step with the
                    // skeleton.
                    _os.write_boolean(shared);
                    _is = (InputStream) _invoke(_os);
                    java.util.List $result = (java.util.List) _is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    return $result;
                } catch (ApplicationException $ex) {
                    _is = (InputStream) $ex.getInputStream();
                    String _id = _is.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    } else {
                        throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException $rm) {
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Takes no arguments, so the local path has nothing to copy in and only copies the returned
     * ID.
     */
    public ID getRepositoryId() throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject so = _servant_preinvoke("getRepositoryId", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        ID $result = (ID) Util.copyObject(((RepositoryServices) so.servant).getRepositoryId(), _orb());
                        return $result;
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
                InputStream _is = null;
                try {
                    OutputStream _os = (OutputStream) _request("getRepositoryId", true);
                    _is = (InputStream) _invoke(_os);
                    ID $result = (ID) _is.read_value(class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                    return $result;
                } catch (ApplicationException $ex) {
                    _is = (InputStream) $ex.getInputStream();
                    String _id = _is.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    } else {
                        throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException $rm) {
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * first and last are not checked here. Both paths pass them unchanged to the servant.
     */
    public java.util.List getSnapshotRange(ID projectId, int first, int last) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject so = _servant_preinvoke("getSnapshotRange", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        ID projectId_copy = (ID) Util.copyObject(projectId, _orb());
                        java.util.List $result = (java.util.List) Util.copyObject(((RepositoryServices) so.servant).getSnapshotRange(projectId_copy, first, last), _orb());
                        return $result;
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
                InputStream _is = null;
                try {
                    OutputStream _os = (OutputStream) _request("getSnapshotRange", true);
                    _os.write_value(projectId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                    // write_long writes a 32-bit IDL long, which matches Java int exactly, so no
                    // value is truncated. first must be written before last.
                    _os.write_long(first);
                    _os.write_long(last);
                    _is = (InputStream) _invoke(_os);
                    java.util.List $result = (java.util.List) _is.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    return $result;
                } catch (ApplicationException $ex) {
                    _is = (InputStream) $ex.getInputStream();
                    String _id = _is.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _is.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    } else {
                        throw new UnexpectedException(_id);
                    }
                } catch (RemarshalException $rm) {
                    continue;
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_is);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
