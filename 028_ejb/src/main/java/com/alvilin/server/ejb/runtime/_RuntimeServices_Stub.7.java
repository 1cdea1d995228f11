package com.alvilin.server.ejb.runtime;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

// CORBA stub for RuntimeServices: each call either goes over the ORB or straight to a local servant.
public class _RuntimeServices_Stub extends Stub implements RuntimeServices {
    /**
     * Class objects are looked up through class$ on first use and cached here. A race only causes
     * a repeated lookup, since either result is stored.
     */
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$Handle;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$java$util$List;
    static Class class$com$alvilin$server$ejb$persistence$SortedFilter;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$client$persistence$InstallationStatus;
    static Class class$com$lombardi$langutil$templates$UnaryPredicate;

    public List getFavoritesWithFilter(UnaryPredicate predicate, ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        // The operation name must match the server's string exactly. The type
                        // suffix is how the Java-to-IDL mapping names an overloaded method, so
                        // this form differs from the plain names used elsewhere.
                        OutputStream out = (OutputStream) this._request("getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID", true);
                        // Values are written in parameter order; the server reads them back in the
                        // same order.
                        out.write_value((Serializable) predicate, class$com$lombardi$langutil$templates$UnaryPredicate != null ? class$com$lombardi$langutil$templates$UnaryPredicate : (class$com$lombardi$langutil$templates$UnaryPredicate = class$("com.gartaro.langutil.templates.UnaryPredicate")));
                        out.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        in = (InputStream) this._invoke(out);
                        List list = (List) in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return list;
                    } catch (ApplicationException e2) {
                        try {
                            in = (InputStream) e2.getInputStream();
                            String exceptionId = in.read_string();
                            // The repository ID is read before the exception value. "Ex" replaces
                            // the "Exception" suffix under the Java-to-IDL mapping, so the string
                            // must keep that form.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            // Any other repository ID is not a declared exception of this method.
                            // It is reported with the ID as its message.
                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException e5) {
                            throw Util.mapSystemException(e5);
                        }
                    } catch (RemarshalException e3) {
                        // request is sent again
                    } catch (SystemException e4) {
                        throw Util.mapSystemException(e4);
                    } finally {
                        // in is still null if the failure came before a reply arrived.
                        this._releaseReply(in);
                    }
                } else {
                    // When the servant is local, the call skips the ORB. A null ServantObject
                    // means it cannot be used in-process; the loop then runs again and re-checks
                    // Util.isLocal, which may now choose the remote path.
                    ServantObject so = this._servant_preinvoke("getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    if (so != null) {
                        try {
                            // Arguments are copied in one call so the servant gets pass-by-value
                            // semantics and cannot change the caller's objects. Copying them
                            // together keeps any sharing between predicate and id.
                            Object params[] = Util.copyObjects(new Object[]{predicate, id}, this._orb());
                            UnaryPredicate predicateCopy = (UnaryPredicate) params[0];
                            ID idCopy = (ID) params[1];
                            // The result is copied as well, so the caller never holds the
                            // servant's own objects.
                            List list = (List) Util.copyObject(((RuntimeServices) so.servant).getFavoritesWithFilter(predicateCopy, idCopy), this._orb());
                            return list;
                        } catch (Throwable throwable) {
                            // A thrown object is copied like a return value. AlraNoException is
                            // rethrown as itself; anything else goes through Util.wrapException.
                            Throwable throwable2 = (Throwable) Util.copyObject(throwable, this._orb());
                            if (throwable2 instanceof AlraNoException) {
                                throw (AlraNoException) throwable2;
                            }
                            throw Util.wrapException(throwable2);
                        } finally {
                            // Every successful _servant_preinvoke must be paired with this call,
                            // whether the servant returns or throws.
                            this._servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Any throwable that escapes the retry loop is passed to rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    public List getInstalledSnapshots(SortedFilter filter, boolean flag) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) this._request("getInstalledSnapshots", true);
                        out.write_value(filter, class$com$alvilin$server$ejb$persistence$SortedFilter != null ? class$com$alvilin$server$ejb$persistence$SortedFilter : (class$com$alvilin$server$ejb$persistence$SortedFilter = class$("com.alvilin.server.ejb.persistence.SortedFilter")));
                        // A primitive is written directly and needs no copy on the local path
                        // either. It must follow filter, because the server reads the values in
                        // that order.
                        out.write_boolean(flag);
                        in = (InputStream) this._invoke(out);
                        List list = (List) in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return list;
                    } catch (ApplicationException e2) {
                        try {
                            in = (InputStream) e2.getInputStream();
                            String exceptionId = in.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException e5) {
                            throw Util.mapSystemException(e5);
                        }
                    } catch (RemarshalException e3) {
                        // request is sent again
                    } catch (SystemException e4) {
                        throw Util.mapSystemException(e4);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject so = this._servant_preinvoke("getInstalledSnapshots", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    if (so != null) {
                        try {
                            // Only filter is an object, so a single copyObject is enough here;
                            // flag goes to the servant unchanged.
                            SortedFilter filterCopy = (SortedFilter) Util.copyObject(filter, this._orb());
                            List list = (List) Util.copyObject(((RuntimeServices) so.servant).getInstalledSnapshots(filterCopy, flag), this._orb());
                            return list;
                        } catch (Throwable throwable2) {
                            Throwable throwable = (Throwable) Util.copyObject(throwable2, this._orb());
                            if (throwable instanceof AlraNoException) {
                                throw (AlraNoException) throwable;
                            }
                            throw Util.wrapException(throwable);
                        } finally {
                            this._servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public Handle getHandle() throws RemoteException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        in = (InputStream) this._invoke(this._request("_get_handle", true));
                        // Handle is read as an abstract interface rather than a plain value.
                        Handle handle = (Handle) in.read_abstract_interface(class$javax$ejb$Handle != null ? class$javax$ejb$Handle : (class$javax$ejb$Handle = class$("javax.ejb.Handle")));
                        return handle;
                    } catch (ApplicationException e) {
                        try {
                            in = (InputStream) e.getInputStream();
                            String exceptionId = in.read_string();
                            // getHandle declares no application exception, so every
                            // ApplicationException becomes UnexpectedException.
                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException e4) {
                            throw Util.mapSystemException(e4);
                        }
                    } catch (RemarshalException e2) {
                        // request is sent again
                    } catch (SystemException e3) {
                        throw Util.mapSystemException(e3);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    // The servant is looked up through EJBObject, not RuntimeServices, because
                    // getHandle belongs to that interface.
                    ServantObject so = this._servant_preinvoke("_get_handle", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                    if (so != null) {
                        try {
                            EJBObject delegate = (EJBObject) so.servant;
                            Handle handle = (Handle) Util.copyObject(delegate.getHandle(), this._orb());
                            return handle;
                        } catch (Throwable throwable) {
                            Throwable throwable2 = (Throwable) Util.copyObject(throwable, this._orb());
                            // Locally no exception type is rethrown as itself. Every copied
                            // throwable goes through Util.wrapException.
                            throw Util.wrapException(throwable2);
                        } finally {
                            this._servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public InstallationStatus getInstallationStatus(VersioningContext context) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) this._request("getInstallationStatus", true);
                        // A null context is written as a null value and arrives as null on the
                        // other side.
                        out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        in = (InputStream) this._invoke(out);
                        InstallationStatus status = (InstallationStatus) in.read_value(class$com$alvilin$client$persistence$InstallationStatus != null ? class$com$alvilin$client$persistence$InstallationStatus : (class$com$alvilin$client$persistence$InstallationStatus = class$("com.alvilin.client.persistence.InstallationStatus")));
                        return status;
                    } catch (ApplicationException e2) {
                        try {
                            in = (InputStream) e2.getInputStream();
                            String exceptionId = in.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException e5) {
                            throw Util.mapSystemException(e5);
                        }
                    } catch (RemarshalException e3) {
                        // request is sent again
                    } catch (SystemException e4) {
                        throw Util.mapSystemException(e4);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject so = this._servant_preinvoke("getInstallationStatus", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                    if (so != null) {
                        try {
                            // The context is copied so the servant cannot change the caller's
                            // instance. The returned status is copied for the same reason.
                            VersioningContext contextCopy = (VersioningContext) Util.copyObject(context, this._orb());
                            InstallationStatus status = (InstallationStatus) Util.copyObject(((RuntimeServices) so.servant).getInstallationStatus(contextCopy), this._orb());
                            return status;
                        } catch (Throwable throwable2) {
                            Throwable throwable = (Throwable) Util.copyObject(throwable2, this._orb());
                            if (throwable instanceof AlraNoException) {
                                throw (AlraNoException) throwable;
                            }
                            throw Util.wrapException(throwable);
                        } finally {
                            this._servant_postinvoke(so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
