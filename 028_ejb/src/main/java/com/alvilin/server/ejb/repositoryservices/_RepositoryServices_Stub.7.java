package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Map;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side RMI-IIOP stub for RepositoryServices. Each method either marshals the call to a
 * remote server over IIOP or, when the target lives in the same ORB, calls the servant directly.
 * Arguments, results and exceptions are copied on that local path, so callers see pass-by-value
 * behaviour either way.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices {
    /**
     * Sends a VersioningContext and a migration-instruction map and returns an
     * InstallationPackage. It throws AlraNoException for server-side failures and
     * RemoteException for transport or mapping failures.
     */
    public com.alvilin.expimp.pack.InstallationPackage exportWithMigrationInstruction(com.alvilin.client.persistence.common.versioning.VersioningContext contextParam, Map migrationInstructions) throws RemoteException,
                                                                                                                                                                                                           AlraNoException {
        try {
            // the remote call is repeated whenever the ORB asks for a remarshal
            while (true) {
                if (!Util.isLocal(this)) {
                    try {
                        InputStream in = null;
                        try {
                            // The second argument, true, tells the ORB a reply is expected, so the
                            // call blocks for a result or an exception.
                            OutputStream out = (OutputStream) _request("exportWithMigrationInstruction", true);
                            out.write_value(contextParam,
                                            ((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null)
                                             ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                             : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                            // write_value needs a Serializable. A Map implementation that is not
                            // Serializable fails here with ClassCastException before anything is
                            // sent.
                            out.write_value((Serializable) migrationInstructions,
                                            ((class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))));
                            in = (InputStream) _invoke(out);
                            return ((class$com$alvilin$expimp$pack$InstallationPackage != null)
                                    ? ((com.alvilin.expimp.pack.InstallationPackage) in.read_value(class$com$alvilin$expimp$pack$InstallationPackage))
                                    : ((com.alvilin.expimp.pack.InstallationPackage) in.read_value(class$com$alvilin$expimp$pack$InstallationPackage = class$("com.alvilin.expimp.pack.InstallationPackage"))));
                        }
                        catch (org.omg.CORBA.portable.ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            // The reply stream of an application exception starts with the
                            // repository id, and the exception body follows it. Only the
                            // AlraNoException id is understood here. Any other id surfaces as
                            // UnexpectedException carrying that id.
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException)
                                       in.read_value(((class$com$alvilin$core$AlraNoException != null)
                                                      ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")))));
                            } else {
                                throw new java.rmi.UnexpectedException(id);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException ex) {
                            // The ORB asked for the request to be sent again, so the loop
                            // restarts. Util.isLocal is checked again, so a retry may take the
                            // other path.
                            continue;
                        } finally {
                            // This runs on every exit from the inner try. `in` is still null if
                            // the request failed before a reply arrived.
                            _releaseReply(in);
                        }
                    } catch (SystemException ex) {
                        // CORBA system exceptions are mapped to their RemoteException equivalents,
                        // so callers only handle RMI types.
                        throw Util.mapSystemException(ex);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("exportWithMigrationInstruction",
                                                          ((class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                                                                                             : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    // A null ServantObject means the servant cannot be used in-process right now.
                    // The loop then goes round and checks isLocal again, instead of failing.
                    if (so != null) {
                        try {
                            // Both arguments are copied in a single call, so a reference shared
                            // between them is still shared on the servant side.
                            Object serverparams[] = Util.copyObjects(new Object[]
                                                                     {contextParam, migrationInstructions}, _orb());
                            // The returned package is copied too, so the caller cannot change
                            // state the servant still references.
                            return ((com.alvilin.expimp.pack.InstallationPackage)
                                          Util.copyObject(((RepositoryServices) so.servant).
                                          exportWithMigrationInstruction((com.alvilin.client.persistence.common.versioning.VersioningContext)serverparams[0],
                                          (Map)serverparams[1]),
                                                          _orb()));
                        } catch (Throwable ex) {
                            // The exception is copied as well, so the caller never holds the
                            // servant's own instance. Only AlraNoException is rethrown as
                            // declared; anything else is turned into its client-side form.
                            Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                            if (exCopy instanceof AlraNoException) {
                                throw (AlraNoException) exCopy;
                            }
                            throw Util.wrapException(exCopy);
                        } finally {
                            // Every successful _servant_preinvoke must be matched by this call on
                            // every exit path, including a thrown exception.
                            _servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Every Throwable leaving this method passes through rethrow$, including the declared
            // AlraNoException and RemoteException.
            throw rethrow$(thrown);
        }
    }
    /**
     * Class objects are cached in these static fields on first use through class$. Later calls
     * skip the lookup.
     */
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$java$util$Map;
    static Class class$com$alvilin$expimp$pack$ExportImportPackage;
    static Class class$com$alvilin$expimp$pack$InstallationPackage;
    /**
     * Sends an ID and has no result. Only failures carry information back to the caller.
     */
    public void enableBranching(ID idParam) throws RemoteException, AlraNoException {
        try {
            // the remote call is repeated whenever the ORB asks for a remarshal
            while (true) {
                if (!Util.isLocal(this)) {
                    try {
                        InputStream in = null;
                        try {
                            OutputStream out = (OutputStream) _request("enableBranching", true);
                            out.write_value(idParam,
                                            ((class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID"))));
                            // Nothing comes back on success, so the reply stream is never kept.
                            // `in` stays null for the finally block.
                            _invoke(out);
                            return;
                        } catch (org.omg.CORBA.portable.ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException)
                                       in.read_value(((class$com$alvilin$core$AlraNoException != null)
                                                      ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")))));
                            } else {
                                throw new java.rmi.UnexpectedException(id);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException ex) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("enableBranching",
                                                          ((class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                                                                                             : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    if (so != null) {
                        try {
                            // The ID is copied before the servant sees it, so changes made by the
                            // servant do not reach the caller's object.
                            ID serverparam = (ID) Util.copyObject(idParam, _orb());
                            ((RepositoryServices) so.servant).
                            enableBranching(serverparam);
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
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
    /**
     * Sends a VersioningContext and returns an ExportImportPackage. The error handling is the same
     * as in the other methods.
     */
    public com.alvilin.expimp.pack.ExportImportPackage exportWithDependencies(com.alvilin.client.persistence.common.versioning.VersioningContext contextParam) throws RemoteException,
                                                                                                                                                                                 AlraNoException {
        try {
            // the remote call is repeated whenever the ORB asks for a remarshal
            while (true) {
                if (!Util.isLocal(this)) {
                    try {
                        InputStream in = null;
                        try {
                            OutputStream out = (OutputStream) _request("exportWithDependencies", true);
                            out.write_value(contextParam,
                                            ((class$com$alvilin$client$persistence$common$versioning$VersioningContext != null)
                                             ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                                             : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                            in = (InputStream) _invoke(out);
                            return ((class$com$alvilin$expimp$pack$ExportImportPackage != null)
                                    ? ((com.alvilin.expimp.pack.ExportImportPackage) in.read_value(class$com$alvilin$expimp$pack$ExportImportPackage))
                                    : ((com.alvilin.expimp.pack.ExportImportPackage) in.read_value(class$com$alvilin$expimp$pack$ExportImportPackage = class$("com.alvilin.expimp.pack.ExportImportPackage"))));
                        }
                        catch (org.omg.CORBA.portable.ApplicationException ex) {
                            in = (InputStream) ex.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException)
                                       in.read_value(((class$com$alvilin$core$AlraNoException != null)
                                                      ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")))));
                            } else {
                                throw new java.rmi.UnexpectedException(id);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException ex) {
                            continue;
                        } finally {
                            _releaseReply(in);
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("exportWithDependencies",
                                                          ((class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices
                                                                                             : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices"))));
                    if (so != null) {
                        try {
                            // Unlike the two-argument method, this single parameter is copied on
                            // its own with copyObject.
                            VersioningContext serverparam = (VersioningContext) Util.copyObject(contextParam, _orb());
                            return ((com.alvilin.expimp.pack.ExportImportPackage)
                                          Util.copyObject(((RepositoryServices) so.servant).
                                          exportWithDependencies(serverparam),
                                                          _orb()));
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
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
}
