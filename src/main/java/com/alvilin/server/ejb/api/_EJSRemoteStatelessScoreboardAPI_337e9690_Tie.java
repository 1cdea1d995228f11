/*
 * Serves a remote scoreboard bean over IIOP. The ORB hands each incoming request to _invoke, which
 * picks a private handler by the operation name's length and then by its exact text. Each handler
 * reads its arguments from the CORBA input stream in the order the client wrote them and calls the
 * bean wrapper held in target. It then writes either a normal reply or an exception reply that
 * carries a repository ID string followed by the exception value. setTarget must run before any
 * request is dispatched, and the classes used for marshalling are looked up once and cached in
 * static fields.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;

import java.rmi.Remote;

import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessScoreboardAPI_337e9690_Tie extends ObjectImpl implements Tie {

    /**
     * Bean wrapper that every handler calls; it is set only through setTarget, and the EJBObject
     * operations (home, handle, primary key, isIdentical, remove) reach it through a cast to
     * EJSWrapper.
     */
    private EJSRemoteStatelessScoreboardAPI_337e9690 target = null;

    /**
     * Copied from the delegate in _set_delegate; null means the tie is not connected, so
     * deactivate does nothing.
     */
    private ORB orb = null;

    /**
     * Repository IDs returned by _ids, with the scoreboard interface first and the inherited
     * interfaces after it; the ORB answers type queries about this object from this list.
     */
    private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.api.ScoreboardAPIInterface:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
            "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    public _EJSRemoteStatelessScoreboardAPI_337e9690_Tie() {

    }

    /**
     * The request has no arguments, so in is never read; the home is written as a remote object
     * reference.
     */
    private OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        javax.ejb.EJBHome result = ((EJSWrapper) target).getEJBHome();
        OutputStream out = reply.createReply();
        Util.writeRemoteObject(out, result);
        return out;
    }

    /**
     * The handle is written as an abstract interface, so it goes on the wire as a value or as a
     * reference depending on its runtime type.
     */
    private OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        javax.ejb.Handle result = ((EJSWrapper) target).getHandle();
        OutputStream out = reply.createReply();
        Util.writeAbstractObject(out, result);
        return out;
    }

    /**
     * The primary key has no static type here, so it is written as a CORBA any that carries its
     * own type code.
     */
    private OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        java.lang.Object result = ((EJSWrapper) target).getPrimaryKey();
        OutputStream out = reply.createReply();
        Util.writeAny(out, result);
        return out;
    }

    public String[] _ids() {
        return _type_ids;
    }

    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply) throws SystemException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;

            // Matching on length first usually leaves one string comparison; a length shared by
            // two names, such as 11 for _get_handle and isIdentical, tries each name in turn. The
            // two getScoreboardContent overloads have the same simple name, so they are told apart
            // by their longer names, which append each parameter type (97 and 146 characters).
            switch (method.length()) {
                case 32:
                    if (method.equals("isScoreboardExposedToCurrentUser")) {
                        return isScoreboardExposedToCurrentUser(in, reply);
                    }
                    break;

                case 25:
                    if (method.equals("getScoreboardByFavoriteId")) {
                        return getScoreboardByFavoriteId(in, reply);
                    }
                    break;

                case 11:
                    if (method.equals("_get_handle")) {
                        return _get_handle(in, reply);
                    }
                    if (method.equals("isIdentical")) {
                        return isIdentical(in, reply);
                    }
                    break;

                case 6:
                    if (method.equals("remove")) {
                        return remove(in, reply);
                    }
                    break;

                case 22:
                    if (method.equals("getScoreboardFavorites")) {
                        return getScoreboardFavorites(in, reply);
                    }
                    break;

                case 146:
                    if (method.equals("getScoreboardContent__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_common_ID__com_alvilin_data_HttpRequestModel")) {
                        return getScoreboardContent__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_common_ID__com_alvilin_data_HttpRequestModel(in, reply);
                    }
                    break;

                case 12:
                    if (method.equals("_get_EJBHome")) {
                        return _get_EJBHome(in, reply);
                    }
                    break;

                case 15:
                    if (method.equals("_get_primaryKey")) {
                        return _get_primaryKey(in, reply);
                    }
                    break;

                case 97:
                    if (method.equals("getScoreboardContent__com_alvilin_client_persistence_common_ID__com_alvilin_data_HttpRequestModel")) {
                        return getScoreboardContent__com_alvilin_client_persistence_common_ID__com_alvilin_data_HttpRequestModel(in, reply);
                    }
                    break;
            }
            // Reached for any name that has no handler, including one whose length matches a case
            // but whose text differs.
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            // CORBA system exceptions, such as the BAD_OPERATION above, reach the client with
            // their original type.
            throw ex;
        } catch (Throwable ex) {
            // Any other failure from a handler or the bean becomes an UnknownException that wraps
            // the cause. This covers runtime exceptions, a NoClassDefFoundError from loadClass and
            // a ClassCastException from a bad cast.
            throw new UnknownException(ex);
        }
    }

    /**
     * Keeps orb in step with the delegate: a non-null delegate supplies its ORB through _orb(),
     * and a null delegate clears the field.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        super._set_delegate(delegate);
        if (delegate != null) {
            orb = _orb();
        } else {
            orb = null;
        }
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError carrying the same message, and it
     * surfaces to the client through the Throwable branch of _invoke.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Disconnects only while an ORB is recorded; _set_delegate(null) then clears orb, so a second
     * call does nothing.
     */
    public void deactivate() {
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    /**
     * Reads one ID value, asks the bean for the matching scoreboard and writes it back as a
     * Scoreboard value.
     */
    private OutputStream getScoreboardByFavoriteId(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        // The conditional loads the ID class on first use and stores it in idClass, where every
        // later handler that reads an ID finds it.
        com.alvilin.client.persistence.common.ID favoriteId = (com.alvilin.client.persistence.common.ID) in
                .read_value((idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID"))
                        : idClass));

        com.alvilin.client.persistence.Scoreboard ret;
        try {
            ret = target.getScoreboardByFavoriteId(favoriteId);
        } catch (com.alvilin.core.AlraNoException ex) {
            // The Java-to-IDL mapping shortens an exception name ending in "Exception" to "Ex".
            // The client matches on this ID, so it must stay in step with AlraNoException.
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            // Exception replies write the repository ID string first and the exception value
            // second, and the client reads them in that order.
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))
                    : alraNoExceptionClass));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value(ret, (scoreboardClass == null ? (scoreboardClass = loadClass("com.alvilin.client.persistence.Scoreboard"))
                : scoreboardClass));
        return out;
    }

    /**
     * Two-argument overload: reads the scoreboard ID and then the request model, in that order,
     * and returns the content as a String value.
     */
    private OutputStream getScoreboardContent__com_alvilin_client_persistence_common_ID__com_alvilin_data_HttpRequestModel(org.omg.CORBA_2_3.portable.InputStream in,
            ResponseHandler reply) throws Throwable {

        com.alvilin.client.persistence.common.ID scoreboardId = (com.alvilin.client.persistence.common.ID) in
                .read_value((idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID"))
                        : idClass));
        com.alvilin.data.HttpRequestModel model = (com.alvilin.data.HttpRequestModel) in.read_value((httpRequestModelClass == null ? (httpRequestModelClass = loadClass("com.alvilin.data.HttpRequestModel"))
                : httpRequestModelClass));

        java.lang.String ret;
        try {
            ret = target.getScoreboardContent(scoreboardId, model);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))
                    : alraNoExceptionClass));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // The String is sent with write_value rather than write_string, following the RMI-IIOP
        // mapping of String to a value type, which also allows a null result.
        out.write_value(ret, (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass));
        return out;
    }

    /**
     * Three-argument overload: reads a Reference, then the scoreboard ID, then the request model;
     * swapping the reads would misparse the stream.
     */
    private OutputStream getScoreboardContent__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_common_ID__com_alvilin_data_HttpRequestModel(
            org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        com.alvilin.client.persistence.common.Reference reference = (com.alvilin.client.persistence.common.Reference) in
                .read_value((referenceClass == null ? (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference"))
                        : referenceClass));
        com.alvilin.client.persistence.common.ID scoreboardId = (com.alvilin.client.persistence.common.ID) in
                .read_value((idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID"))
                        : idClass));
        com.alvilin.data.HttpRequestModel model = (com.alvilin.data.HttpRequestModel) in
                .read_value((httpRequestModelClass == null ? (httpRequestModelClass = loadClass("com.alvilin.data.HttpRequestModel"))
                        : httpRequestModelClass));

        java.lang.String ret;
        try {
            ret = target.getScoreboardContent(reference, scoreboardId, model);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))
                    : alraNoExceptionClass));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value(ret, (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass));
        return out;
    }

    /**
     * No arguments are read; the bean's collection is returned as a serialized value.
     */
    private OutputStream getScoreboardFavorites(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        java.util.Collection ret;
        try {
            ret = target.getScoreboardFavorites();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))
                    : alraNoExceptionClass));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // write_value takes a Serializable, so a returned collection that does not implement it
        // fails the cast, and the client receives an UnknownException.
        out.write_value((java.io.Serializable) ret, (collectionClass == null ? (collectionClass = loadClass("java.util.Collection")) : collectionClass));
        return out;
    }

    public Remote getTarget() {
        return target;
    }

    private OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        // The other bean arrives as an object reference and is narrowed to EJBObject before the
        // comparison.
        javax.ejb.EJBObject other = (javax.ejb.EJBObject) in.read_Object((ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
                : ejbObjectClass));

        boolean result = ((EJSWrapper) target).isIdentical(other);
        OutputStream out = reply.createReply();
        out.write_boolean(result);
        return out;
    }

    /**
     * Reads the versioning context and then the scoreboard ID, and replies with a primitive
     * boolean, so the success path needs no class lookup.
     */
    private OutputStream isScoreboardExposedToCurrentUser(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        com.alvilin.client.persistence.common.versioning.VersioningContext context = (com.alvilin.client.persistence.common.versioning.VersioningContext) in
                .read_value((versioningContextClass == null ? (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext"))
                        : versioningContextClass));
        com.alvilin.client.persistence.common.ID scoreboardId = (com.alvilin.client.persistence.common.ID) in
                .read_value((idClass == null ? (idClass = loadClass("com.alvilin.client.persistence.common.ID"))
                        : idClass));

        boolean ret;
        try {
            ret = target.isScoreboardExposedToCurrentUser(context, scoreboardId);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass == null ? (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException"))
                    : alraNoExceptionClass));
            return out;
        }
        OutputStream out = reply.createReply();
        out.write_boolean(ret);
        return out;
    }

    /**
     * Reports the ORB from the current delegate rather than the cached field.
     */
    public org.omg.CORBA.ORB orb() {
        return _orb();
    }

    /**
     * Connecting registers this tie with the ORB, which installs a delegate and so fills orb
     * through _set_delegate.
     */
    public void orb(org.omg.CORBA.ORB orb) {
        orb.connect(this);
    }

    /**
     * A successful remove sends an empty reply; RemoveException goes back under its own repository
     * ID.
     */
    private OutputStream remove(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        try {
            ((EJSWrapper) target).remove();
        } catch (javax.ejb.RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (removeExceptionClass == null ? (removeExceptionClass = loadClass("javax.ejb.RemoveException")) : removeExceptionClass));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    public void setTarget(Remote target) {
        // A Remote that is not this wrapper type fails here with ClassCastException, before any
        // request can use it.
        this.target = (EJSRemoteStatelessScoreboardAPI_337e9690) target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    // Lazily resolved classes used when marshalling values.
    static Class removeExceptionClass;

    static Class ejbObjectClass;

    /**
     * Shared by the exception path of every business handler, so whichever one first reports
     * AlraNoException fills it.
     */
    static Class alraNoExceptionClass;

    static Class collectionClass;

    static Class idClass;

    static Class scoreboardClass;

    static Class httpRequestModelClass;

    static Class stringClass;

    static Class versioningContextClass;

    static Class referenceClass;
}
