package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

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
 * Client stub for RepositoryServices over RMI-IIOP. Each call either marshals the arguments to a
 * remote object or, when the object shares this ORB, calls the servant directly on copies of the
 * arguments.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices {
    /**
     * Class objects are looked up lazily on first use and cached here. A racing first lookup only
     * repeats the same resolution.
     */
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$java$lang$String;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$persistence$ProjectDependency;
    static Class class$com$alvilin$server$ejb$persistence$versioning$BranchCreationDetails;

    public List getToolkitSnapshots(ID toolkitId, boolean visible) throws RemoteException, AlraNoException {
        try {
            // retried after a remarshal or when no local servant is available
            while (true) {
                // True only when the target lives in this ORB. Otherwise arguments must go over
                // the wire.
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream result = null;
                    try {
                        try {
                            // The second argument asks for a reply, which _invoke then returns as
                            // the result stream.
                            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("getToolkitSnapshots", true);
                            // Arguments are written in the declared parameter order. The servant
                            // side reads them in that order, so reordering these writes breaks the
                            // call.
                            out.write_value(toolkitId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            out.write_boolean(visible);
                            result = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            return (List) result.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        } catch (ApplicationException e) {
                            // An application exception reply begins with the repository id string,
                            // followed by the exception value.
                            result = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String id = result.read_string();
                            // Only this repository id is declared. Any other id becomes an
                            // UnexpectedException carrying that id.
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) result.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(id);
                        } catch (RemarshalException e2) {
                            // The request has to be sent again, for example after the target was
                            // forwarded. Nothing from this attempt is reused.
                            continue;
                        } finally {
                            // The reply stream is released on every exit, including after an
                            // exception was read from it.
                            _releaseReply(result);
                        }
                    } catch (SystemException ex2) {
                        // CORBA system exceptions reach the caller as their RemoteException
                        // equivalents.
                        throw Util.mapSystemException(ex2);
                    }
                }
                // Returns null when the servant is no longer local. The loop then retries instead
                // of failing.
                ServantObject so = _servant_preinvoke("getToolkitSnapshots", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // Argument and result are copied to keep by-value semantics. The servant
                    // cannot change the caller's ID, and the caller cannot change the servant's
                    // list. The boolean needs no copy.
                    return (List) Util.copyObject(((RepositoryServices) so.servant).getToolkitSnapshots((ID) Util.copyObject(toolkitId, _orb()), visible), _orb());
                } catch (Throwable ex) {
                    // The exception is copied too, so a local caller sees the same isolation as a
                    // remote one.
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException) exCopy;
                    }
                    // Anything other than the declared exception is turned into its client-side
                    // form.
                    throw Util.wrapException(exCopy);
                } finally {
                    // Must pair with every successful preinvoke, whether the call returns or
                    // throws.
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable thrown) {
            // Every throwable from either path, declared ones included, leaves through rethrow$.
            throw rethrow$(thrown);
        }
    }

    public ProjectDependency ignoreProjectDependencyUpdate(VersioningContext versioningContext, ID projectId, ID projectDependencyId) throws RemoteException, AlraNoException {
        try {
            // retried after a remarshal or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream result = null;
                    try {
                        try {
                            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("ignoreProjectDependencyUpdate", true);
                            out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            // Two IDs of the same type go in parameter order. Swapping these lines
                            // would silently swap project and dependency on the server.
                            out.write_value(projectId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            out.write_value(projectDependencyId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            result = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            return (ProjectDependency) result.read_value(class$com$alvilin$client$persistence$ProjectDependency != null ? class$com$alvilin$client$persistence$ProjectDependency : (class$com$alvilin$client$persistence$ProjectDependency = class$("com.alvilin.client.persistence.ProjectDependency")));
                        } catch (ApplicationException e) {
                            result = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String id = result.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) result.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(id);
                        } catch (RemarshalException e2) {
                            continue;
                        } finally {
                            _releaseReply(result);
                        }
                    } catch (SystemException ex2) {
                        throw Util.mapSystemException(ex2);
                    }
                }
                ServantObject so = _servant_preinvoke("ignoreProjectDependencyUpdate", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // Copying all arguments in one call keeps references shared between them
                    // shared in the copies.
                    Object[] args = Util.copyObjects(new Object[]{versioningContext, projectId, projectDependencyId}, _orb());
                    return (ProjectDependency) Util.copyObject(((RepositoryServices) so.servant).ignoreProjectDependencyUpdate((VersioningContext) args[0], (ID) args[1], (ID) args[2]), _orb());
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
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public VersioningContext import60Model(BranchCreationDetails details, String projectSnapshotDefinition) throws RemoteException, AlraNoException {
        try {
            // retried after a remarshal or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream result = null;
                    try {
                        try {
                            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("import60Model", true);
                            // write_value takes a Serializable. A details object that is not
                            // Serializable at runtime fails here with ClassCastException before
                            // anything is sent.
                            out.write_value((Serializable) details, class$com$alvilin$server$ejb$persistence$versioning$BranchCreationDetails != null ? class$com$alvilin$server$ejb$persistence$versioning$BranchCreationDetails : (class$com$alvilin$server$ejb$persistence$versioning$BranchCreationDetails = class$("com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails")));
                            out.write_value(projectSnapshotDefinition, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            result = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                            return (VersioningContext) result.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        } catch (ApplicationException e) {
                            result = (org.omg.CORBA_2_3.portable.InputStream) e.getInputStream();
                            String id = result.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) result.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(id);
                        } catch (RemarshalException e2) {
                            continue;
                        } finally {
                            _releaseReply(result);
                        }
                    } catch (SystemException ex2) {
                        throw Util.mapSystemException(ex2);
                    }
                }
                ServantObject so = _servant_preinvoke("import60Model", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // Both arguments are copied together, matching the remote path where they are
                    // marshalled in one request.
                    Object[] args = Util.copyObjects(new Object[]{details, projectSnapshotDefinition}, _orb());
                    return (VersioningContext) Util.copyObject(((RepositoryServices) so.servant).import60Model((BranchCreationDetails) args[0], (String) args[1]), _orb());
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
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
}
