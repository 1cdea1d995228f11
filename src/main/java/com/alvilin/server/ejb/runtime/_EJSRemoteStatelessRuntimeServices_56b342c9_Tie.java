/*
 * Connects remote IIOP callers to one bean wrapper held in target, for the runtime services
 * interface and the EJBObject operations it also carries. Requests are routed by operation name to
 * private handlers that share one protocol: read the arguments in the client's write order, call
 * target, then write a normal or exception reply. Marshalling type hints are Class objects
 * resolved once through loadClass and cached in static fields shared by all instances. setTarget
 * has to run before the first request arrives. The orb field tracks the delegate that
 * _set_delegate installs or clears, and deactivate depends on that.
 */
package com.alvilin.server.ejb.runtime;

import com.ibm.ejs.container.EJSWrapper;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

/**
 * Server-side RMI-IIOP tie for the runtime services bean. The ORB hands each incoming request to
 * _invoke, which unmarshals the arguments, calls the matching method on target, and marshals
 * either a normal reply or an exception reply. Checked AlraNoException and RemoveException
 * travel back as exception replies. Every other failure leaves _invoke as a CORBA system
 * exception.
 */
public class _EJSRemoteStatelessRuntimeServices_56b342c9_Tie extends ObjectImpl implements Tie {
    /**
     * The bean wrapper that every handler calls. It stays null until setTarget runs, so a request
     * arriving before then fails with NullPointerException, which _invoke reports as
     * UnknownException.
     */
    private EJSRemoteStatelessRuntimeServices_56b342c9 target = null;
    /**
     * Mirrors the ORB of the current delegate. Only _set_delegate assigns it, so it is non-null
     * exactly while a delegate is installed, and deactivate uses it as its "still connected" flag.
     */
    private ORB orb = null;

    /**
     * Detaches the tie from its ORB. Because _set_delegate(null) also clears orb, a second call
     * finds orb null and does nothing, so repeated deactivation is harmless.
     */
    public void deactivate() {
        if (orb != null) {
            // Disconnect goes first, while the delegate is still present, so the ORB can still map
            // this object to its connection before the delegate link is dropped.
            orb.disconnect(this);
            // Passing null runs the override below, which sets orb to null in addition to clearing
            // the delegate.
            _set_delegate(null);
        }
    }

    /**
     * Returns the wrapper last passed to setTarget, or null if none has been set yet.
     */
    public Remote getTarget() {
        return target;
    }

    /**
     * The tie is itself the CORBA object (it extends ObjectImpl), so it returns itself and no
     * separate servant is involved.
     */
    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Reads the ORB through the delegate rather than the cached field. It therefore reflects
     * whatever delegate is installed at the time of the call.
     */
    public ORB orb() {
        return _orb();
    }

    /**
     * Only connects. The orb field is not set here; it is filled when a delegate arrives through
     * _set_delegate.
     */
    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * The cast means that any Remote other than EJSRemoteStatelessRuntimeServices_56b342c9 fails
     * here with ClassCastException. Handlers that need EJBObject operations also cast the same
     * object to EJSWrapper, so the wrapper has to be of both types.
     */
    public void setTarget(Remote target) {
        this.target = (EJSRemoteStatelessRuntimeServices_56b342c9) target;
    }

    /**
     * Keeps the orb field consistent with the delegate. Both connect and deactivate pass through
     * here, so orb and the delegate are never out of step.
     */
    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        if (delegate != null) {
            // Reads the ORB only after super has installed the delegate, because _orb() obtains
            // the ORB from that delegate.
            this.orb = _orb();
        } else {
            orb = null;
        }
    }

    /**
     * Repository ids this object reports it supports. The RuntimeServices interface comes first,
     * followed by the three other interface ids. The strings are compared literally, so each one
     * must match exactly what clients expect.
     */
    private static final String _type_ids[] = {
            "RMI:com.alvilin.server.ejb.runtime.RuntimeServices:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000",
            "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
            "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    /**
     * Returns the static array itself, not a copy, so every instance hands out the same array
     * object.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Entry point the ORB calls for every request on this object. Each handler returns the reply
     * stream it wrote, and _invoke passes that stream straight back to the ORB.
     */
    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, ResponseHandler reply) throws SystemException {
        try {
            // The handlers need the CORBA_2_3 stream for read_value and read_abstract_interface. A
            // stream of another type fails here with ClassCastException, which becomes
            // UnknownException.
            InputStream in = (InputStream) _input;
            // dispatch on the operation name length first, then on the exact name
            switch (method.length()) {
                // For example, "expose" has 6 characters, so it reaches this case, fails the
                // "remove" comparison, and matches the second one. A name such as "delete" also
                // lands here, matches nothing, and breaks out to BAD_OPERATION.
                case 6:
                    if (method.equals("remove")) {
                        return remove(in, reply);
                    } else if (method.equals("expose")) {
                        return expose(in, reply);
                    }
                    break;
                case 7:
                    if (method.equals("migrate")) {
                        return migrate(in, reply);
                    }
                    break;
                // Two operations share the length 11, so the length check alone cannot tell them
                // apart; the exact equals comparison decides. Adding a new operation means putting
                // its equals test in the case for its own length.
                case 11:
                    if (method.equals("_get_handle")) {
                        return _get_handle(in, reply);
                    } else if (method.equals("isIdentical")) {
                        return isIdentical(in, reply);
                    }
                    break;
                case 12:
                    if (method.equals("_get_EJBHome")) {
                        return _get_EJBHome(in, reply);
                    }
                    break;
                case 14:
                    if (method.equals("deleteInstance")) {
                        return deleteInstance(in, reply);
                    } else if (method.equals("listTimePeriod")) {
                        return listTimePeriod(in, reply);
                    }
                    break;
                case 15:
                    if (method.equals("_get_primaryKey")) {
                        return _get_primaryKey(in, reply);
                    } else if (method.equals("installSnapshot")) {
                        return installSnapshot(in, reply);
                    } else if (method.equals("getExposedItems")) {
                        return getExposedItems(in, reply);
                    }
                    break;
                case 16:
                    if (method.equals("migrateInstances")) {
                        return migrateInstances(in, reply);
                    } else if (method.equals("removeTimePeriod")) {
                        return removeTimePeriod(in, reply);
                    }
                    break;
                case 17:
                    if (method.equals("migrateGlobalData")) {
                        return migrateGlobalData(in, reply);
                    }
                    break;
                case 18:
                    if (method.equals("getDefaultTimeZone")) {
                        return getDefaultTimeZone(in, reply);
                    } else if (method.equals("evaluateExpression")) {
                        return evaluateExpression(in, reply);
                    }
                    break;
                case 19:
                    if (method.equals("itemIsExposedToUser")) {
                        return itemIsExposedToUser(in, reply);
                    }
                    break;
                case 20:
                    if (method.equals("syncSnapshotSettings")) {
                        return syncSnapshotSettings(in, reply);
                    } else if (method.equals("isUCAFavoriteEnabled")) {
                        return isUCAFavoriteEnabled(in, reply);
                    }
                    break;
                // Four operations are 21 characters long. They are tested one after another; the
                // order has no effect because each comparison is an exact match.
                case 21:
                    if (method.equals("getInstalledSnapshots")) {
                        return getInstalledSnapshots(in, reply);
                    } else if (method.equals("getInstallationStatus")) {
                        return getInstallationStatus(in, reply);
                    } else if (method.equals("activateScheduledUCAs")) {
                        return activateScheduledUCAs(in, reply);
                    } else if (method.equals("resolveAmbiguousNames")) {
                        return resolveAmbiguousNames(in, reply);
                    }
                    break;
                case 22:
                    if (method.equals("getDefaultTimeSchedule")) {
                        return getDefaultTimeSchedule(in, reply);
                    } else if (method.equals("getSyncSnapshotPreview")) {
                        return getSyncSnapshotPreview(in, reply);
                    }
                    break;
                case 24:
                    if (method.equals("changeInstallationStatus")) {
                        return changeInstallationStatus(in, reply);
                    }
                    break;
                case 25:
                    if (method.equals("getDefaultHolidaySchedule")) {
                        return getDefaultHolidaySchedule(in, reply);
                    }
                    break;
                case 26:
                    if (method.equals("getVersioningContextByName")) {
                        return getVersioningContextByName(in, reply);
                    } else if (method.equals("executeInstallationService")) {
                        return executeInstallationService(in, reply);
                    }
                    break;
                case 27:
                    if (method.equals("getTestingVersioningContext")) {
                        return getTestingVersioningContext(in, reply);
                    } else if (method.equals("addTimePeriodToTimeSchedule")) {
                        return addTimePeriodToTimeSchedule(in, reply);
                    } else if (method.equals("isWebServiceFavoriteEnabled")) {
                        return isWebServiceFavoriteEnabled(in, reply);
                    }
                    break;
                case 28:
                    if (method.equals("getSpecificInstalledSnapshot")) {
                        return getSpecificInstalledSnapshot(in, reply);
                    } else if (method.equals("getInstanceRunningInSnapshot")) {
                        return getInstanceRunningInSnapshot(in, reply);
                    }
                    break;
                case 30:
                    if (method.equals("getSnapshotsMigratingInstances")) {
                        return getSnapshotsMigratingInstances(in, reply);
                    }
                    break;
                case 31:
                    if (method.equals("getLegacyAdhocVersioningContext")) {
                        return getLegacyAdhocVersioningContext(in, reply);
                    }
                    break;
                case 32:
                    if (method.equals("getLegacyPortalVersioningContext")) {
                        return getLegacyPortalVersioningContext(in, reply);
                    } else if (method.equals("executeSingleInstallationService")) {
                        return executeSingleInstallationService(in, reply);
                    }
                    break;
                case 33:
                    if (method.equals("getLegacyDefaultVersioningContext")) {
                        return getLegacyDefaultVersioningContext(in, reply);
                    }
                    break;
                // Overloaded methods arrive with their parameter types mangled into the name.
                // "getFavoritesWithFilter" (22) plus "__" (2) plus
                // "com_gartaro_langutil_templates_UnaryPredicate" (45) gives 69. Appending "__"
                // and the 40-character ID type gives 111 for the two-argument overload. Because
                // the two overloads have different lengths, they land in different cases.
                case 69:
                    if (method.equals("getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate")) {
                        return getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate(in, reply);
                    }
                    break;
                case 66:
                    // Both setActiveStatus overloads reach target.setActiveStatus, but they differ
                    // on the wire. This one is 15 + 2 + 40 for the ID type + 9 for "__boolean" =
                    // 66. The (VersioningContext, Reference) form comes to 132.
                    if (method.equals("setActiveStatus__com_alvilin_client_persistence_common_ID__boolean")) {
                        return setActiveStatus__com_alvilin_client_persistence_common_ID__boolean(in, reply);
                    }
                    break;
                case 75:
                    if (method.equals("getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate")) {
                        return getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate(in, reply);
                    }
                    break;
                // A nested type appears with a double underscore: TWProcess.ExposedType becomes
                // "TWProcess__ExposedType". That makes "getFavoriteOfServiceExposeType" (30) plus
                // "__" (2) plus the 53-character type come to 85.
                case 85:
                    if (method.equals("getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType")) {
                        return getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType(in, reply);
                    }
                    break;
                case 91:
                    if (method.equals("getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType")) {
                        return getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType(in, reply);
                    }
                    break;
                case 111:
                    if (method.equals("getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID")) {
                        return getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID(in, reply);
                    }
                    break;
                case 117:
                    if (method.equals("getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID")) {
                        return getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID(in, reply);
                    }
                    break;
                case 127:
                    if (method.equals("getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID")) {
                        return getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID(in, reply);
                    }
                    break;
                case 132:
                    if (method.equals("setActiveStatus__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference")) {
                        return setActiveStatus__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference(in, reply);
                    }
                    break;
                case 133:
                    if (method.equals("getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID")) {
                        return getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID(in, reply);
                    }
                    break;
            }
            // Reached only after a case breaks or no case matches, meaning the name is not an
            // operation of this tie. The client receives BAD_OPERATION as a system exception.
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            // System exceptions, including BAD_OPERATION from the dispatch and marshalling errors
            // raised while reading arguments, go back unchanged so the client sees their original
            // kind.
            throw ex;
        } catch (Throwable ex) {
            // Everything else reaches the caller as an UnknownException wrapping the original.
            // That includes runtime exceptions and errors from the bean, ClassCastException from
            // the casts in the handlers, and NoClassDefFoundError from loadClass.
            // AlraNoException from bean methods and RemoveException from remove do not get
            // here, because their handlers answer with an exception reply instead.
            throw new UnknownException(ex);
        }
    }

    /**
     * Part of the EJBObject interface rather than the bean's business methods, so it is reached
     * through the EJSWrapper cast. The home is written as a remote object reference, so the client
     * receives a stub, not a copy.
     */
    private OutputStream _get_EJBHome(InputStream in, ResponseHandler reply) throws Throwable {
        EJBHome result = ((EJSWrapper) target).getEJBHome();
        OutputStream _out = reply.createReply();
        Util.writeRemoteObject(_out, result);
        return _out;
    }

    /**
     * Writes the handle with writeAbstractObject because Handle is carried as an abstract
     * interface, which may arrive as either a reference or a value. evaluateExpression reads its
     * Handle argument in the matching form.
     */
    private OutputStream _get_handle(InputStream in, ResponseHandler reply) throws Throwable {
        Handle result = ((EJSWrapper) target).getHandle();
        OutputStream _out = reply.createReply();
        Util.writeAbstractObject(_out, result);
        return _out;
    }

    /**
     * The primary key is declared as Object, so writeAny is used; it records type information
     * alongside the value, which lets the client rebuild a key of any type.
     */
    private OutputStream _get_primaryKey(InputStream in, ResponseHandler reply) throws Throwable {
        Object result = ((EJSWrapper) target).getPrimaryKey();
        OutputStream _out = reply.createReply();
        Util.writeAny(_out, result);
        return _out;
    }

    /**
     * Cache for the RemoveException class hint. It is null until the first exception reply from
     * remove needs it.
     */
    static Class removeExceptionClass;
    /**
     * Removes the bean through the wrapper. RemoveException is the only exception turned into an
     * exception reply here; any other failure propagates to _invoke.
     */
    private OutputStream remove(InputStream in, ResponseHandler reply) throws Throwable {
        try {
            ((EJSWrapper) target).remove();
        } catch (RemoveException ex) {
            // The client uses this id, not the AlraNoEx id, to decide that the payload is a
            // RemoveException. The string must stay in step with what clients expect.
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            // The id string is written before the value because the client reads the id first to
            // choose the type it then unmarshals. Swapping these two writes would corrupt the
            // reply.
            _out.write_value(ex, (removeExceptionClass != null) ? (removeExceptionClass) : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
            return _out;
        }
        // Success is signalled by an empty normal reply, since remove returns nothing.
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Cache for the EJBObject class, used as the expected type when reading an object reference.
     */
    static Class ejbObjectClass;
    private OutputStream isIdentical(InputStream in, ResponseHandler reply) throws Throwable {
        // Reads an object reference, not a value, and narrows it to EJBObject. The wrapper then
        // compares identities, so the argument is never copied by value.
        EJBObject arg0 = (EJBObject) in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));

        // The result is written as a primitive boolean, so this reply needs no value marshalling
        // and the plain OutputStream is enough.
        boolean result = ((EJSWrapper) target).isIdentical(arg0);
        OutputStream _out = reply.createReply();
        _out.write_boolean(result);
        return _out;
    }

    /**
     * Shared by every handler that reads or writes a VersioningContext. The first handler to need
     * it loads it, and every later use reads the cached Class.
     */
    static Class versioningContextClass;
    /**
     * Used both for reading String arguments and for writing String results. Strings travel as
     * values here, so a null sent by the client arrives as null.
     */
    static Class stringClass;
    /**
     * Shared by every AlraNoException reply. It is loaded the first time any handler has to send
     * such a reply, so an error-free run never loads it.
     */
    static Class alraNoExceptionClass;
    /**
     * Reads the name, calls the bean and returns the context as a value. A AlraNoException
     * becomes an exception reply carrying the AlraNoEx id. Every bean handler below follows
     * this same pattern.
     */
    private OutputStream getVersioningContextByName(InputStream in, ResponseHandler reply) throws Throwable {
        // A single String value is the only argument. A null name from the client reaches the bean
        // unchanged.
        String arg0 = (String) in.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        VersioningContext result;
        try {
            result = target.getVersioningContextByName(arg0);
        } catch (AlraNoException ex) {
            // Every AlraNoException reply in this class uses this same id. It has to stay
            // identical across all handlers, since the caller selects the exception type by this
            // string.
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        // Normal replies that carry an object value cast to the CORBA_2_3 stream because
        // write_value with a Class hint exists only there. A null result is marshalled as a null
        // value.
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        return _out;
    }

    /**
     * Takes no arguments, so nothing is read from the stream. The bean's context goes back as a
     * VersioningContext value.
     */
    private OutputStream getLegacyDefaultVersioningContext(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext result;
        try {
            result = target.getLegacyDefaultVersioningContext();
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        return _out;
    }

    /**
     * Same shape as the default variant. It reads no arguments and returns a VersioningContext
     * value; only the bean method it calls differs.
     */
    private OutputStream getLegacyPortalVersioningContext(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext result;
        try {
            result = target.getLegacyPortalVersioningContext();
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        return _out;
    }

    /**
     * Reads nothing. The reply is a VersioningContext value or the AlraNoEx exception reply, like
     * the other legacy context getters.
     */
    private OutputStream getLegacyAdhocVersioningContext(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext result;
        try {
            result = target.getLegacyAdhocVersioningContext();
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        return _out;
    }

    /**
     * Takes no arguments and returns a VersioningContext value or a AlraNoEx exception reply.
     */
    private OutputStream getTestingVersioningContext(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext result;
        try {
            result = target.getTestingVersioningContext();
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        return _out;
    }

    /**
     * Shared hint for every List that is read or written. Lists cross the wire as serializable
     * values, so the client gets a copy, not a live view.
     */
    static Class listClass;
    /**
     * Reads the context and then the list, the order the client writes them in, then calls the
     * void bean method. Success returns an empty reply.
     */
    private OutputStream installSnapshot(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext arg0 = (VersioningContext) in.read_value((versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        // The list is deserialized as a value. Its element types must therefore be loadable on
        // this side, or reading fails before the bean is ever called.
        List arg1 = (List) in.read_value((listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        try {
            target.installSnapshot(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Reads one VersioningContext and returns the bean's List result as a serialized value.
     */
    private OutputStream executeInstallationService(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext arg0 = (VersioningContext) in.read_value((versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        List result;
        try {
            result = target.executeInstallationService(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // write_value needs a Serializable, so the List is cast. A bean returning a List class
        // that is not Serializable fails here with ClassCastException and reaches the client as
        // UnknownException.
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Cache for the result type of executeSingleInstallationService, loaded on that method's first
     * successful reply.
     */
    static Class ejbWorkflowManagerResultClass;
    /**
     * Like executeInstallationService, it takes one VersioningContext, but it returns a single
     * EJBWorkflowManagerResult value instead of a List.
     */
    private OutputStream executeSingleInstallationService(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext arg0 = (VersioningContext) in.read_value((versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        EJBWorkflowManagerResult result;
        try {
            result = target.executeSingleInstallationService(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (ejbWorkflowManagerResultClass != null) ? (ejbWorkflowManagerResultClass) : (ejbWorkflowManagerResultClass = loadClass("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")));
        return _out;
    }

    /**
     * A void call: the normal reply carries no body, and only AlraNoException produces an
     * exception reply.
     */
    private OutputStream expose(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext arg0 = (VersioningContext) in.read_value((versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        try {
            target.expose(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Cache for SortedFilter, used by the two snapshot queries that take a filter as their first
     * argument.
     */
    static Class sortedFilterClass;
    /**
     * Argument order on the wire: a SortedFilter value, then a primitive boolean. The client must
     * write them in the same order, because the stream carries no names.
     */
    private OutputStream getInstalledSnapshots(InputStream in, ResponseHandler reply) throws Throwable {
        SortedFilter arg0 = (SortedFilter) in.read_value(sortedFilterClass != null ? sortedFilterClass : (sortedFilterClass = loadClass("com.alvilin.server.ejb.persistence.SortedFilter")));
        // Primitives are read directly and cannot be null. Only the object argument before it can
        // arrive as null.
        boolean arg1 = in.read_boolean();
        List result;
        try {
            result = target.getInstalledSnapshots(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Reads one VersioningContext and returns the bean's Set as a value. The setClass cache it
     * uses is declared further down the class, which is legal for static fields.
     */
    private OutputStream getSnapshotsMigratingInstances(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext arg0 = (VersioningContext) in.read_value((versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        Set result;
        try {
            result = target.getSnapshotsMigratingInstances(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // The Set is cast to Serializable for write_value. A non-serializable Set would fail here
        // and be reported as UnknownException.
        _out.write_value((Serializable) result, (setClass != null) ? (setClass) : (setClass = loadClass("java.util.Set")));
        return _out;
    }

    /**
     * Shared cache for the ID class. ID is the most common argument type in this tie, so most
     * handlers reach the class through this field.
     */
    static Class idClass;
    /**
     * Reads an ID value followed by a primitive boolean, passes both to the bean, and returns the
     * resulting List as a value.
     */
    private OutputStream getExposedItems(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        boolean arg1 = in.read_boolean();
        List result;
        try {
            result = target.getExposedItems(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Handles the one-argument getActiveFavoritesWithFilter overload. The predicate arrives as a
     * serialized value, so its concrete class must be available on the server.
     */
    private OutputStream getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate(InputStream in, ResponseHandler reply) throws Throwable {
        UnaryPredicate arg0 = (UnaryPredicate) in.read_value(unaryPredicateClass != null ? unaryPredicateClass : (unaryPredicateClass = loadClass("com.gartaro.langutil.templates.UnaryPredicate")));
        List result;
        try {
            result = target.getActiveFavoritesWithFilter(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * The two-argument overload reads the predicate and then an ID. The extra ID is the only
     * difference from the one-argument handler, and the separate wire name keeps the two apart.
     */
    private OutputStream getActiveFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID(InputStream in, ResponseHandler reply) throws Throwable {
        UnaryPredicate arg0 = (UnaryPredicate) in.read_value(unaryPredicateClass != null ? unaryPredicateClass : (unaryPredicateClass = loadClass("com.gartaro.langutil.templates.UnaryPredicate")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        List result;
        try {
            result = target.getActiveFavoritesWithFilter(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Cache for the nested ExposedType class. It is loaded under its binary name with "$", which
     * is the form Class.forName expects for a nested class.
     */
    static Class exposedTypeClass;
    /**
     * Shared by all four filter-based favorites handlers.
     */
    static Class unaryPredicateClass;
    /**
     * Reads one ExposedType value and calls the single-argument
     * getActiveFavoriteOfServiceExposeType. The List result goes back as a value.
     */
    private OutputStream getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType(InputStream in, ResponseHandler reply) throws Throwable {
        TWProcess.ExposedType arg0 = (TWProcess.ExposedType) in.read_value((exposedTypeClass != null) ? (exposedTypeClass) : (exposedTypeClass = loadClass("com.alvilin.client.persistence.TWProcess$ExposedType")));
        List result;
        try {
            result = target.getActiveFavoriteOfServiceExposeType(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Overload that reads an ExposedType and then an ID. Java resolves
     * target.getActiveFavoriteOfServiceExposeType(arg0, arg1) to the two-argument bean method.
     */
    private OutputStream getActiveFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID(InputStream in, ResponseHandler reply) throws Throwable {
        TWProcess.ExposedType arg0 = (TWProcess.ExposedType) in.read_value((exposedTypeClass != null) ? (exposedTypeClass) : (exposedTypeClass = loadClass("com.alvilin.client.persistence.TWProcess$ExposedType")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        List result;
        try {
            result = target.getActiveFavoriteOfServiceExposeType(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Handles the single-predicate form of getFavoritesWithFilter. It mirrors the "Active"
     * variant, but calls getFavoritesWithFilter on the bean.
     */
    private OutputStream getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate(InputStream in, ResponseHandler reply) throws Throwable {
        UnaryPredicate arg0 = (UnaryPredicate) in.read_value(unaryPredicateClass != null ? unaryPredicateClass : (unaryPredicateClass = loadClass("com.gartaro.langutil.templates.UnaryPredicate")));
        List result;
        try {
            result = target.getFavoritesWithFilter(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Predicate first, ID second. The client's mangled name ends in the ID type, which is how
     * _invoke routed the call here rather than to the one-argument handler.
     */
    private OutputStream getFavoritesWithFilter__com_gartaro_langutil_templates_UnaryPredicate__com_alvilin_client_persistence_common_ID(InputStream in, ResponseHandler reply) throws Throwable {
        UnaryPredicate arg0 = (UnaryPredicate) in.read_value(unaryPredicateClass != null ? unaryPredicateClass : (unaryPredicateClass = loadClass("com.gartaro.langutil.templates.UnaryPredicate")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        List result;
        try {
            result = target.getFavoritesWithFilter(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Reads one ExposedType and returns the bean's favorites for it as a List value.
     */
    private OutputStream getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType(InputStream in, ResponseHandler reply) throws Throwable {
        TWProcess.ExposedType arg0 = (TWProcess.ExposedType) in.read_value((exposedTypeClass != null) ? (exposedTypeClass) : (exposedTypeClass = loadClass("com.alvilin.client.persistence.TWProcess$ExposedType")));
        List result;
        try {
            result = target.getFavoriteOfServiceExposeType(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Two-argument form, ExposedType and then ID. The argument types are identical to the "Active"
     * two-argument handler; only the bean method called differs.
     */
    private OutputStream getFavoriteOfServiceExposeType__com_alvilin_client_persistence_TWProcess__ExposedType__com_alvilin_client_persistence_common_ID(InputStream in, ResponseHandler reply) throws Throwable {
        TWProcess.ExposedType arg0 = (TWProcess.ExposedType) in.read_value((exposedTypeClass != null) ? (exposedTypeClass) : (exposedTypeClass = loadClass("com.alvilin.client.persistence.TWProcess$ExposedType")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        List result;
        try {
            result = target.getFavoriteOfServiceExposeType(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Cache for InstallationStatus. It is used both as a result type in getInstallationStatus and
     * as an argument type in changeInstallationStatus.
     */
    static Class installationStatusClass;
    /**
     * Reads the context and returns the status as a value. A null status from the bean is sent as
     * a null value.
     */
    private OutputStream getInstallationStatus(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext arg0 = (VersioningContext) in.read_value((versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        InstallationStatus result;
        try {
            result = target.getInstallationStatus(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (installationStatusClass != null) ? (installationStatusClass) : (installationStatusClass = loadClass("com.alvilin.client.persistence.InstallationStatus")));
        return _out;
    }

    /**
     * Reads the context first and the new status second, calls the void bean method, and replies
     * with an empty body on success.
     */
    private OutputStream changeInstallationStatus(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext arg0 = (VersioningContext) in.read_value((versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        // Reuses the same cached class hint that getInstallationStatus uses when it writes its
        // result.
        InstallationStatus arg1 = (InstallationStatus) in.read_value((installationStatusClass != null) ? (installationStatusClass) : (installationStatusClass = loadClass("com.alvilin.client.persistence.InstallationStatus")));
        try {
            target.changeInstallationStatus(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Reads a single ID and calls the void bean method. An empty normal reply tells the client the
     * call completed without an AlraNoException.
     */
    private OutputStream deleteInstance(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        try {
            target.deleteInstance(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    static Class referenceClass;
    /**
     * Reads three values in the order Reference, ID, VersioningContext. The boolean result is
     * written as a primitive. A AlraNoException reply carries no boolean at all.
     */
    private OutputStream itemIsExposedToUser(InputStream in, ResponseHandler reply) throws Throwable {
        // Three values are read back-to-back. If the client wrote them in a different order, the
        // casts would fail with ClassCastException and the client would see UnknownException.
        Reference arg0 = (Reference) in.read_value((referenceClass != null) ? (referenceClass) : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        VersioningContext arg2 = (VersioningContext) in.read_value((versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        boolean result;
        try {
            result = target.itemIsExposedToUser(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        _out.write_boolean(result);
        return _out;
    }

    /**
     * Reads SortedFilter, ID and then a primitive boolean, so this handler extends
     * getInstalledSnapshots with an ID in the middle. The List result is written as a value.
     */
    private OutputStream getSpecificInstalledSnapshot(InputStream in, ResponseHandler reply) throws Throwable {
        SortedFilter arg0 = (SortedFilter) in.read_value(sortedFilterClass != null ? sortedFilterClass : (sortedFilterClass = loadClass("com.alvilin.server.ejb.persistence.SortedFilter")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        boolean arg2 = in.read_boolean();
        List result;
        try {
            result = target.getSpecificInstalledSnapshot(arg0, arg1, arg2);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Takes a single ID and returns a List value.
     */
    private OutputStream getInstanceRunningInSnapshot(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        List result;
        try {
            result = target.getInstanceRunningInSnapshot(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Cache for java.util.Set. It is placed here but already used by
     * getSnapshotsMigratingInstances above, since declaration order does not matter for static
     * fields.
     */
    static Class setClass;
    /**
     * Reads two IDs in order, passes them to the bean as its first and second arguments, and
     * replies empty on success. Swapping them on the client side would not be caught, because both
     * have the same type.
     */
    private OutputStream migrate(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        try {
            target.migrate(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Reads an ID and then a List value. The list is a deserialized copy, so changes the bean
     * makes to it do not reach the client.
     */
    private OutputStream migrateInstances(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        List arg1 = (List) in.read_value((listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        try {
            target.migrateInstances(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Reads a VersioningContext and then a List, calls the void bean method, and sends an empty
     * reply on success.
     */
    private OutputStream migrateGlobalData(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext arg0 = (VersioningContext) in.read_value((versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        List arg1 = (List) in.read_value((listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        try {
            target.migrateGlobalData(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Cache for HolidaySchedule, used only by getDefaultHolidaySchedule.
     */
    static Class holidayScheduleClass;
    /**
     * Takes no arguments and returns the bean's default holiday schedule as a value.
     */
    private OutputStream getDefaultHolidaySchedule(InputStream in, ResponseHandler reply) throws Throwable {
        HolidaySchedule result;
        try {
            result = target.getDefaultHolidaySchedule();
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (holidayScheduleClass != null) ? (holidayScheduleClass) : (holidayScheduleClass = loadClass("com.alvilin.client.persistence.HolidaySchedule")));
        return _out;
    }

    /**
     * Cache for TimeSchedule, used only by getDefaultTimeSchedule.
     */
    static Class timeScheduleClass;
    /**
     * Reads nothing and writes the TimeSchedule result as a value, or the AlraNoEx exception
     * reply.
     */
    private OutputStream getDefaultTimeSchedule(InputStream in, ResponseHandler reply) throws Throwable {
        TimeSchedule result;
        try {
            result = target.getDefaultTimeSchedule();
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (timeScheduleClass != null) ? (timeScheduleClass) : (timeScheduleClass = loadClass("com.alvilin.client.persistence.TimeSchedule")));
        return _out;
    }

    /**
     * The result is a String, so it is written with write_value and stringClass. A null time zone
     * reaches the client as a null value, not an empty string.
     */
    private OutputStream getDefaultTimeZone(InputStream in, ResponseHandler reply) throws Throwable {
        String result;
        try {
            result = target.getDefaultTimeZone();
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (stringClass != null) ? (stringClass) : (stringClass = loadClass("java.lang.String")));
        return _out;
    }

    /**
     * Cache for javax.ejb.Handle, used only for reading the abstract-interface argument of
     * evaluateExpression.
     */
    static Class handleClass;
    /**
     * Reads a Handle and then a String expression, calls the bean, and returns its String result
     * as a value.
     */
    private OutputStream evaluateExpression(InputStream in, ResponseHandler reply) throws Throwable {
        // Handle is read with read_abstract_interface rather than read_value, because the stream
        // may carry either an object reference or a value for it. This mirrors how _get_handle
        // writes a Handle.
        Handle arg0 = (Handle) in.read_abstract_interface((handleClass != null) ? (handleClass) : (handleClass = loadClass("javax.ejb.Handle")));
        String arg1 = (String) in.read_value((stringClass != null) ? (stringClass) : (stringClass = loadClass("java.lang.String")));
        String result;
        try {
            result = target.evaluateExpression(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (stringClass != null) ? (stringClass) : (stringClass = loadClass("java.lang.String")));
        return _out;
    }

    /**
     * Reads two IDs, calls the bean, and writes the primitive boolean result. The ID order must
     * match the bean's parameter order, because both arguments share a type.
     */
    private OutputStream isUCAFavoriteEnabled(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        boolean result;
        try {
            result = target.isUCAFavoriteEnabled(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        _out.write_boolean(result);
        return _out;
    }

    /**
     * Same wire form as isUCAFavoriteEnabled: two IDs in, one boolean out. It calls
     * isWebServiceFavoriteEnabled instead.
     */
    private OutputStream isWebServiceFavoriteEnabled(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        boolean result;
        try {
            result = target.isWebServiceFavoriteEnabled(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        _out.write_boolean(result);
        return _out;
    }

    /**
     * Reads one ID and returns a List value.
     */
    private OutputStream listTimePeriod(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        List result;
        try {
            result = target.listTimePeriod(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value((Serializable) result, (listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        return _out;
    }

    /**
     * Reads two IDs in a fixed order and calls the void bean method. Both have the same type, so
     * the order is the only thing that distinguishes them.
     */
    private OutputStream addTimePeriodToTimeSchedule(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        try {
            target.addTimePeriodToTimeSchedule(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Takes two ID values in the same form as addTimePeriodToTimeSchedule. On success it replies
     * with an empty body.
     */
    private OutputStream removeTimePeriod(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        try {
            target.removeTimePeriod(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Takes one ID, calls the void bean method, and answers with an empty normal reply or the
     * AlraNoEx reply.
     */
    private OutputStream activateScheduledUCAs(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        try {
            target.activateScheduledUCAs(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Cache for SyncSnapshotPreview, used only by getSyncSnapshotPreview.
     */
    static Class syncSnapshotPreviewClass;
    /**
     * Reads two IDs and returns a SyncSnapshotPreview value.
     */
    private OutputStream getSyncSnapshotPreview(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        SyncSnapshotPreview result;
        try {
            result = target.getSyncSnapshotPreview(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, (syncSnapshotPreviewClass != null) ? (syncSnapshotPreviewClass) : (syncSnapshotPreviewClass = loadClass("com.alvilin.data.SyncSnapshotPreview")));
        return _out;
    }

    /**
     * Reads two ID values followed by three primitive booleans, all in parameter order. The
     * booleans carry no type tags, so a client sending fewer than three causes a marshalling
     * error, which is passed back as a system exception.
     */
    private OutputStream syncSnapshotSettings(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        ID arg1 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        // The three booleans are read in sequence, becoming the third, fourth and fifth bean
        // arguments.
        boolean arg2 = in.read_boolean();
        boolean arg3 = in.read_boolean();
        boolean arg4 = in.read_boolean();
        try {
            target.syncSnapshotSettings(arg0, arg1, arg2, arg3, arg4);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Cache for java.util.Map, used only for the result of resolveAmbiguousNames.
     */
    static Class mapClass;
    /**
     * Reads a List value of names and returns the bean's Map as a value.
     */
    private OutputStream resolveAmbiguousNames(InputStream in, ResponseHandler reply) throws Throwable {
        List arg0 = (List) in.read_value((listClass != null) ? (listClass) : (listClass = loadClass("java.util.List")));
        Map result;
        try {
            result = target.resolveAmbiguousNames(arg0);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // The Map is cast to Serializable so write_value can accept it. A non-serializable Map
        // would end as UnknownException.
        _out.write_value((Serializable) result, (mapClass != null) ? (mapClass) : (mapClass = loadClass("java.util.Map")));
        return _out;
    }

    /**
     * One of the two setActiveStatus overloads; this one reads a VersioningContext and then a
     * Reference. Java picks the bean's (VersioningContext, Reference) method from the static types
     * of the arguments.
     */
    private OutputStream setActiveStatus__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference(InputStream in, ResponseHandler reply) throws Throwable {
        VersioningContext arg0 = (VersioningContext) in.read_value((versioningContextClass != null) ? (versioningContextClass) : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        Reference arg1 = (Reference) in.read_value((referenceClass != null) ? (referenceClass) : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
        try {
            target.setActiveStatus(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * The other overload reads an ID value and then a primitive boolean. _invoke reaches it
     * through the 66-character mangled name.
     */
    private OutputStream setActiveStatus__com_alvilin_client_persistence_common_ID__boolean(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID) in.read_value(idClass != null ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
        boolean arg1 = in.read_boolean();
        try {
            target.setActiveStatus(arg0, arg1);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, (alraNoExceptionClass != null) ? (alraNoExceptionClass) : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Resolves a class by name for the static caches. Class.forName with one argument uses the
     * loader that defined this tie, so every named class must be visible to that loader.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Converts the checked exception into an Error so the lazy lookups in field
            // initializer expressions need no try blocks. _invoke then reports this error to the
            // client as UnknownException.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
