/*
 * Client-side proxy for the Statistics home interface that sends each home call either over
 * RMI/IIOP or, when the target servant lives in the same ORB, straight to that servant. Every
 * public method runs the same loop: Util.isLocal picks the path. The remote branch marshals a
 * request, invokes it and unmarshals the result or the declared exception. The local branch gets
 * the servant with _servant_preinvoke, calls it directly and copies arguments, results and
 * exceptions through the ORB. Either branch can fall back to another pass of the loop, which
 * checks locality again, and the static Class fields are shared lazy caches filled through
 * loadClass on first use.
 */
package com.alvilin.server.ejb.tracking;

import javax.ejb.EJBHome;
import javax.rmi.CORBA.Util;

import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Each call on this proxy goes through the delegate inherited from javax.rmi.CORBA.Stub, so an
 * instance has to be connected to an ORB before any method is invoked.
 */
public class _StatisticsHome_Stub extends javax.rmi.CORBA.Stub implements

com.alvilin.server.ejb.tracking.StatisticsHome
{

    /**
     * Repository ids the ORB uses to check which remote types this reference supports, the most
     * derived interface first and then the inherited EJBHome.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.tracking.StatisticsHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000" };

    /**
     * Consulted by the ORB when it checks whether this reference is of a given type, for example
     * during narrowing.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Lazily filled Class caches, each null until the first call that needs it; two threads racing
     * on first use may both call loadClass, which stores the same Class object again.
     */
    static Class removeExceptionClass;

    /**
     * ejbHomeClass is the expected servant type for the inherited EJBHome operations on the local
     * path, while statisticsHomeClass below serves only create.
     */
    static Class ejbHomeClass;
    static Class ejbMetaDataClass;
    static Class homeHandleClass;
    static Class statisticsClass;
    static Class createExceptionClass;
    static Class statisticsHomeClass;

    /**
     * Resolves a class by name with Class.forName and turns the checked ClassNotFoundException
     * into NoClassDefFoundError, so the stub methods need not declare it and a missing class
     * surfaces as an Error rather than a RemoteException.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Asks the home for a new Statistics reference; the remote result is an object reference read
     * with read_Object, and the only declared application exception is CreateException.
     */
    public com.alvilin.server.ejb.tracking.Statistics create()
            throws java.rmi.RemoteException, javax.ejb.CreateException {
        // The loop exits only by return or throw; it continues after a RemarshalException or when
        // the servant cannot be used locally, and each retry checks isLocal again.
        while (true) {
            if (!Util.isLocal(this)) {

                // Remote call over RMI/IIOP; a remarshal request retries it.
                InputStream in = null;
                try {
                    in = (InputStream) _invoke(_request(
                            "create", true));

                    // The reply holds a CORBA object reference, which read_Object turns into a
                    // reference of the Statistics type.
                    return (com.alvilin.server.ejb.tracking.Statistics) in
                            .read_Object(statisticsClass != null ? statisticsClass
                                    : (statisticsClass = loadClass("com.alvilin.server.ejb.tracking.Statistics")));
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    continue;
                } catch (org.omg.CORBA.portable.ApplicationException e) {

                    // Application exceptions.
                    try {
                        in = (InputStream) e.getInputStream();
                        // An application exception reply starts with the repository id of the
                        // exception, and that id decides how the rest of the stream is read.
                        String id = in.read_string();
                        // CreateException travels under its IDL mapping id, so a matching id reads
                        // the exception as a value; any other id is unknown to this interface and
                        // is reported as UnexpectedException carrying the id.
                        if (id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            throw (javax.ejb.CreateException) in
                                    .read_value(createExceptionClass != null ? createExceptionClass
                                            : (createExceptionClass = loadClass("javax.ejb.CreateException")));
                        } else
                            throw new java.rmi.UnexpectedException(id);
                    } catch (org.omg.CORBA.SystemException ex) {
                        // A system failure while reading the exception body is converted into a
                        // RemoteException, the same way the outer handler does it.
                        throw Util.mapSystemException(ex);
                    }
                } catch (org.omg.CORBA.SystemException e) {
                    throw Util.mapSystemException(e);
                } finally {
                    // Runs on every exit, including continue, so the reply stream is released
                    // before any retry; in is still null if no reply stream was obtained.
                    _releaseReply(in);
                }

            } else {

                // Shortcut optimization.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke(
                        "create",
                        statisticsHomeClass != null ? statisticsHomeClass
                                : (statisticsHomeClass = loadClass("com.alvilin.server.ejb.tracking.StatisticsHome")));
                // A null servant means the local shortcut is not available for this call, so the
                // loop goes around and isLocal may now send the call remotely.
                if (so == null)
                    continue;
                try {

                    // Results and exceptions are copied through the ORB.
                    try {
                        // The servant's result is copied through the ORB, so the caller gets the
                        // same pass-by-value behaviour as on the remote path and does not share
                        // state with the servant.
                        return (com.alvilin.server.ejb.tracking.Statistics) Util
                                .copyObject(
                                        ((StatisticsHome) so.servant).create(),
                                        _orb());
                    } catch (Throwable ex) {
                        // The thrown exception is copied first; only the declared CreateException
                        // is rethrown as it is, and anything else goes through wrapException,
                        // which yields a RemoteException to throw.
                        Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                        if (ex2 instanceof javax.ejb.CreateException)
                            throw (javax.ejb.CreateException) ex2;
                        else
                            throw Util.wrapException(ex2);
                    }
                } finally {
                    // Pairs with the successful _servant_preinvoke above, and the finally makes it
                    // run also when the servant throws.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Maps to the IDL attribute getter _get_EJBMetaData; EJBMetaData is read as a value type, and
     * since no application exception is declared, any exception id becomes UnexpectedException.
     */
    public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {

                // Remote call over RMI/IIOP; a remarshal request retries it.
                InputStream in = null;
                try {
                    in = (InputStream) _invoke(_request(
                            "_get_EJBMetaData", true));

                    return (javax.ejb.EJBMetaData) in.read_value(ejbMetaDataClass != null ? ejbMetaDataClass
                            : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    continue;
                } catch (org.omg.CORBA.portable.ApplicationException e) {

                    // Application exceptions.
                    try {
                        in = (InputStream) e.getInputStream();
                        String id = in.read_string();
                        throw new java.rmi.UnexpectedException(id);
                    } catch (org.omg.CORBA.SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                } catch (org.omg.CORBA.SystemException e) {
                    throw Util.mapSystemException(e);
                } finally {
                    _releaseReply(in);
                }

            } else {

                // Shortcut optimization.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke(
                        "_get_EJBMetaData",
                        ejbHomeClass != null ? ejbHomeClass
                                : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (so == null)
                    continue;
                try {

                    // Results and exceptions are copied through the ORB.
                    try {
                        // ejbHomeClass was the type passed to _servant_preinvoke, so the servant
                        // is called through the EJBHome interface here.
                        return (javax.ejb.EJBMetaData) Util
                                .copyObject(
                                        ((EJBHome) so.servant).getEJBMetaData(),
                                        _orb());
                    } catch (Throwable ex) {
                        Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                        throw Util.wrapException(ex2);
                    }
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Follows the getEJBMetaData pattern, but the handle is read with read_abstract_interface,
     * since an abstract interface may arrive either as an object reference or as a value.
     */
    public javax.ejb.HomeHandle getHomeHandle() throws java.rmi.RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {

                // Remote call over RMI/IIOP; a remarshal request retries it.
                InputStream in = null;
                try {
                    in = (InputStream) _invoke(_request(
                            "_get_homeHandle", true));

                    return (javax.ejb.HomeHandle) in.read_abstract_interface(homeHandleClass != null ? homeHandleClass
                            : (homeHandleClass = loadClass("javax.ejb.HomeHandle")));
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    continue;
                } catch (org.omg.CORBA.portable.ApplicationException e) {

                    // Application exceptions.
                    try {
                        in = (InputStream) e.getInputStream();
                        String id = in.read_string();
                        throw new java.rmi.UnexpectedException(id);
                    } catch (org.omg.CORBA.SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                } catch (org.omg.CORBA.SystemException e) {
                    throw Util.mapSystemException(e);
                } finally {
                    _releaseReply(in);
                }

            } else {

                // Shortcut optimization.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke(
                        "_get_homeHandle",
                        ejbHomeClass != null ? ejbHomeClass
                                : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (so == null)
                    continue;
                try {

                    // Results and exceptions are copied through the ORB.
                    try {
                        return (javax.ejb.HomeHandle) Util
                                .copyObject(
                                        ((EJBHome) so.servant).getHomeHandle(),
                                        _orb());
                    } catch (Throwable ex) {
                        Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                        throw Util.wrapException(ex2);
                    }
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * The overloaded remove operations carry the mangled parameter type in their operation names
     * so the server can tell them apart; this one removes by primary key.
     */
    public void remove(Object __java_lang_Object)
            throws java.rmi.RemoteException, javax.ejb.RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {

                // Remote call over RMI/IIOP; a remarshal request retries it.
                InputStream in = null;
                try {
                    org.omg.CORBA.portable.OutputStream out = _request(
                            "remove__java_lang_Object", true);
                    // The key's static type is Object, so it is written as a CORBA any that
                    // carries its own type information.
                    Util.writeAny(out, __java_lang_Object);
                    _invoke(out);

                    // A void operation: the reply stream is never read, so in stays null when
                    // _releaseReply runs on success.
                    return;
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    continue;
                } catch (org.omg.CORBA.portable.ApplicationException e) {

                    // Application exceptions.
                    try {
                        in = (InputStream) e.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (javax.ejb.RemoveException) in
                                    .read_value(removeExceptionClass != null ? removeExceptionClass
                                            : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                        } else
                            throw new java.rmi.UnexpectedException(id);
                    } catch (org.omg.CORBA.SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                } catch (org.omg.CORBA.SystemException e) {
                    throw Util.mapSystemException(e);
                } finally {
                    _releaseReply(in);
                }

            } else {

                // Shortcut optimization.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke(
                        "remove__java_lang_Object",
                        ejbHomeClass != null ? ejbHomeClass
                                : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (so == null)
                    continue;
                try {
                    // o2 stays null until the copy succeeds, and the servant receives the copy,
                    // not the caller's object.
                    Object o1, o2 = null;

                    // Arguments and exceptions are copied through the ORB.
                    o1 = __java_lang_Object;
                    try {
                        // If copying the argument throws, the catch below treats it like an
                        // exception from the servant, so a non-RemoveException failure still comes
                        // out as a RemoteException.
                        o2 = Util.copyObject(o1, _orb());
                        ((EJBHome) so.servant).remove(o2);
                        return;
                    } catch (Throwable ex) {
                        Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                        if (ex2 instanceof javax.ejb.RemoveException)
                            throw (javax.ejb.RemoveException) ex2;
                        else
                            throw Util.wrapException(ex2);
                    }
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Removes the bean identified by a Handle; apart from how the argument is marshalled it
     * follows the same steps as the primary-key overload.
     */
    public void remove(javax.ejb.Handle handle) throws java.rmi.RemoteException,
            javax.ejb.RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {

                // Remote call over RMI/IIOP; a remarshal request retries it.
                InputStream in = null;
                try {
                    org.omg.CORBA.portable.OutputStream out = _request(
                            "remove__javax_ejb_Handle", true);
                    // The handle is written as an abstract interface, so the ORB can send it as an
                    // object reference or as a value, whichever its runtime type supports.
                    Util.writeAbstractObject(out, handle);
                    _invoke(out);

                    return;
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    continue;
                } catch (org.omg.CORBA.portable.ApplicationException e) {

                    // Application exceptions.
                    try {
                        in = (InputStream) e.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            throw (javax.ejb.RemoveException) in
                                    .read_value(removeExceptionClass != null ? removeExceptionClass
                                            : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                        } else
                            throw new java.rmi.UnexpectedException(id);
                    } catch (org.omg.CORBA.SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                } catch (org.omg.CORBA.SystemException e) {
                    throw Util.mapSystemException(e);
                } finally {
                    _releaseReply(in);
                }

            } else {

                // Shortcut optimization.
                org.omg.CORBA.portable.ServantObject so = _servant_preinvoke(
                        "remove__javax_ejb_Handle",
                        ejbHomeClass != null ? ejbHomeClass
                                : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                if (so == null)
                    continue;
                try {
                    javax.ejb.Handle o1, o2 = null;

                    // Arguments and exceptions are copied through the ORB.
                    o1 = handle;
                    try {
                        // The copy is cast back to Handle, so the servant sees the same static
                        // type the caller passed.
                        o2 = (javax.ejb.Handle) Util.copyObject(o1, _orb());
                        ((EJBHome) so.servant).remove(o2);
                        return;
                    } catch (Throwable ex) {
                        Throwable ex2 = (Throwable) Util.copyObject(ex, _orb());
                        if (ex2 instanceof javax.ejb.RemoveException)
                            throw (javax.ejb.RemoveException) ex2;
                        else
                            throw Util.wrapException(ex2);
                    }
                } finally {
                    // Releases the servant obtained for this call on both the return and the
                    // exception paths.
                    _servant_postinvoke(so);
                }
            }
        }
    }

}
