package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
import javax.ejb.EJBObject;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side RMI-IIOP stub for RepositoryServices. Each method sends a request through the ORB
 * when the target is remote, or calls the servant directly when it is co-located.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices {
    /**
     * These Class fields start as null and are filled on first use, so each class name is looked
     * up only once.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$java$util$Collection;

    public boolean isFavorite(ID id, ID otherId) throws RemoteException, AlraNoException {
        try {
            // The loop repeats the call after a RemarshalException. It also repeats when
            // _servant_preinvoke returns null, which sends the call down the remote path again.
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        try {
                            OutputStream out = (OutputStream)super._request("isFavorite", true);
                            // Arguments are written in parameter order, and the server reads them
                            // in that same order. Keep the two in step when adding or reordering
                            // parameters.
                            out.write_value(id, class$com$alvilin$client$persistence$common$ID == null?(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")):class$com$alvilin$client$persistence$common$ID);
                            out.write_value(otherId, class$com$alvilin$client$persistence$common$ID == null?(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")):class$com$alvilin$client$persistence$common$ID);
                            in = (InputStream)super._invoke(out);
                            return in.read_boolean();
                        } catch (ApplicationException ex) {
                            in = (InputStream)ex.getInputStream();
                            String exceptionId = in.read_string();
                            // Only this repository id is turned back into a AlraNoException.
                            // Any other application exception id reaches the caller as an
                            // UnexpectedException.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null?(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")):class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        // the request has to be sent again
                        continue;
                    } catch (SystemException ex) {
                        // Converts the CORBA system exception into a RemoteException so callers
                        // only see the declared RMI types.
                        throw Util.mapSystemException(ex);
                    } finally {
                        // Runs on every exit, including retries. The reply stream may still be
                        // null here if the failure came before any reply was read.
                        this._releaseReply(in);
                    }
                }

                ServantObject servantObject = super._servant_preinvoke("isFavorite", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null?(class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")):class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
                if (servantObject != null) {
                    try {
                        // Copies the arguments so the servant gets its own objects, keeping
                        // pass-by-value behaviour even when both sides share one JVM. The boolean
                        // result needs no copy.
                        Object[] copies = Util.copyObjects(new Object[]{id, otherId}, super._orb());
                        ID idCopy = (ID)copies[0];
                        ID otherIdCopy = (ID)copies[1];
                        return ((RepositoryServices)servantObject.servant).isFavorite(idCopy, otherIdCopy);
                    } catch (Throwable ex) {
                        // The exception is copied before it is rethrown, so the caller never holds
                        // the servant's own instance. A AlraNoException keeps its type and
                        // anything else is wrapped.
                        Throwable copy = (Throwable)Util.copyObject(ex, super._orb());
                        if (copy instanceof AlraNoException) {
                            throw (AlraNoException)copy;
                        }
                        throw Util.wrapException(copy);
                    } finally {
                        // Must pair with the _servant_preinvoke above on every path out of the
                        // try.
                        super._servant_postinvoke(servantObject);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Anything not handled above, such as a checked exception outside the signature, is
            // passed to rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Inherited from EJBObject. No application exception is declared, so every application
     * exception id becomes an UnexpectedException.
     */
    public boolean isIdentical(EJBObject object) throws RemoteException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream in = null;
                    try {
                        try {
                            org.omg.CORBA.portable.OutputStream out = super._request("isIdentical", true);
                            // Writes the argument as a remote object reference rather than
                            // serializing it by value.
                            Util.writeRemoteObject(out, object);
                            in = super._invoke(out);
                            return in.read_boolean();
                        } catch (ApplicationException ex) {
                            in = ex.getInputStream();
                            String exceptionId = in.read_string();
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        // the request has to be sent again
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                }

                // The servant is cast to EJBObject here, so preinvoke is asked for that interface
                // instead of RepositoryServices.
                ServantObject servantObject = super._servant_preinvoke("isIdentical", class$javax$ejb$EJBObject == null?(class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")):class$javax$ejb$EJBObject);
                if (servantObject != null) {
                    try {
                        EJBObject objectCopy = (EJBObject)Util.copyObject(object, super._orb());
                        return ((EJBObject)servantObject.servant).isIdentical(objectCopy);
                    } catch (Throwable ex) {
                        throw Util.wrapException((Throwable)Util.copyObject(ex, super._orb()));
                    } finally {
                        super._servant_postinvoke(servantObject);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Arguments are sent as context, then id, then collection, and the reply is read back as a
     * VersioningContext.
     */
    public VersioningContext moveItemsToExistingProject(VersioningContext context, ID id, Collection collection) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        try {
                            OutputStream out = (OutputStream)super._request("moveItemsToExistingProject", true);
                            out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null?(class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")):class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                            out.write_value(id, class$com$alvilin$client$persistence$common$ID == null?(class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")):class$com$alvilin$client$persistence$common$ID);
                            // The collection is cast to Serializable before it is written. A
                            // collection that is not Serializable throws ClassCastException, which
                            // the outer catch hands to rethrow$.
                            out.write_value((Serializable)collection, class$java$util$Collection == null?(class$java$util$Collection = class$("java.util.Collection")):class$java$util$Collection);
                            in = (InputStream)super._invoke(out);
                            return (VersioningContext)in.read_value(class$com$alvilin$client$persistence$common$versioning$VersioningContext == null?(class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")):class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                        } catch (ApplicationException ex) {
                            in = (InputStream)ex.getInputStream();
                            String exceptionId = in.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException == null?(class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")):class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                    } catch (RemarshalException ex) {
                        // the request has to be sent again
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                }

                ServantObject servantObject = super._servant_preinvoke("moveItemsToExistingProject", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices == null?(class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")):class$com$alvilin$server$ejb$repositoryservices$RepositoryServices);
                if (servantObject != null) {
                    try {
                        // All three arguments are copied in one call, so the copies hold the same
                        // object sharing that exists between the originals.
                        Object[] copies = Util.copyObjects(new Object[]{context, id, collection}, super._orb());
                        VersioningContext contextCopy = (VersioningContext)copies[0];
                        ID idCopy = (ID)copies[1];
                        Collection collectionCopy = (Collection)copies[2];
                        // The returned VersioningContext is copied too, so the caller and the
                        // servant do not share the result object.
                        return (VersioningContext)Util.copyObject(((RepositoryServices)servantObject.servant).moveItemsToExistingProject(contextCopy, idCopy, collectionCopy), super._orb());
                    } catch (Throwable ex) {
                        Throwable copy = (Throwable)Util.copyObject(ex, super._orb());
                        if (copy instanceof AlraNoException) {
                            throw (AlraNoException)copy;
                        }
                        throw Util.wrapException(copy);
                    } finally {
                        super._servant_postinvoke(servantObject);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
