/*
 * Receives remote CORBA requests for a stateless reflection bean and forwards each one to a
 * wrapped target object. _invoke picks a private handler by operation name. Each handler reads its
 * arguments from the request stream in the order the caller wrote them, calls the target, and
 * writes a normal reply or an exception reply through the ResponseHandler. setTarget must run
 * before any request arrives, because every handler uses target. The orb field follows the current
 * delegate through _set_delegate, and deactivate checks it to decide whether the tie is still
 * connected.
 */
package com.alvilin.server.ejb.reflection;

import com.ibm.ejs.container.EJSWrapper;

import java.rmi.Remote;
import java.util.Map;

import javax.ejb.EJBObject;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * As an ObjectImpl it holds the CORBA delegate, and as a Tie it lets the RMI-IIOP runtime give it
 * its target and connect or disconnect it.
 */
public class _EJSRemoteStatelessReflectionServices_81d4eae8_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie {
    /**
     * Null until setTarget runs. The EJB object operations (home, handle, primary key,
     * isIdentical, remove) also cast it to EJSWrapper, so the installed object must be of both
     * types.
     */
    private EJSRemoteStatelessReflectionServices_81d4eae8 target = null;

    public Remote getTarget() {
        return target;
    }

    public void setTarget(java.rmi.Remote target) {
        // Any Remote that is not this type fails the cast with ClassCastException, so nothing else
        // can be installed.
        this.target = (EJSRemoteStatelessReflectionServices_81d4eae8) target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    public void deactivate() {
        // orb is set and cleared only in _set_delegate, so a tie that was never connected, or was
        // already deactivated, does nothing here.
        if (orb != null) {
            orb.disconnect(this);
            // Clearing the delegate also sets orb to null through _set_delegate, so a second
            // deactivate call does nothing.
            _set_delegate(null);
        }
    }

    public org.omg.CORBA.ORB orb() {
        return _orb();
    }

    public void orb(org.omg.CORBA.ORB orb) {
        // The parameter is not stored here; the orb field changes only when a delegate arrives
        // through _set_delegate.
        orb.connect(this);
    }

    private OutputStream _get_EJBHome(InputStream in,
                                      ResponseHandler reply) throws Throwable {
        OutputStream out = null;
        // No arguments are read. The home is written as a remote object, so the client gets a
        // reference rather than a copy.
        javax.ejb.EJBHome result = ((EJSWrapper) target)
                .getEJBHome();
        out = reply.createReply();
        Util.writeRemoteObject(out, result);
        return out;
    }

    private OutputStream _get_handle(InputStream in,
                                     ResponseHandler reply) throws Throwable {
        OutputStream out = null;
        javax.ejb.Handle result = ((EJSWrapper) target)
                .getHandle();
        out = reply.createReply();
        // writeAbstractObject sends the handle as a reference if it is a remote object and as a
        // value otherwise.
        Util.writeAbstractObject(out, result);
        return out;
    }

    private OutputStream _get_primaryKey(InputStream in,
                                         ResponseHandler reply) throws Throwable {
        OutputStream out = null;
        java.lang.Object result = ((EJSWrapper) target)
                .getPrimaryKey();
        out = reply.createReply();
        // The key's static type is only Object, so it is written as a CORBA any, which carries its
        // type along with it.
        Util.writeAny(out, result);
        return out;
    }

    private OutputStream getClassMetaData(InputStream in,
                                          ResponseHandler reply) throws Throwable {
        OutputStream out = null;
        // Arguments must be read in declaration order, the versioning context and then the class
        // name; any other order would misread the stream.
        com.alvilin.client.persistence.common.versioning.VersioningContext vc = (com.alvilin.client.persistence.common.versioning.VersioningContext) in
                .read_value(com.alvilin.client.persistence.common.versioning.VersioningContext.class);
        java.lang.String className = (java.lang.String) in.read_value(String.class);
        // Only AlraNoException is caught. Any other Throwable from the target reaches _invoke,
        // which wraps it in UnknownException.
        try {
            java.lang.String result = target
                    .getClassMetaData(vc, className);
            out = reply.createReply();
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(result,
                    String.class);
        } catch (com.alvilin.core.AlraNoException ex1) {
            // A caught AlraNoException becomes an exception reply: the repository id string comes
            // first so the client stub can match it, followed by the exception as a value type.
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            out = reply.createExceptionReply();
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_string(_id);
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(ex1,
                    com.alvilin.core.AlraNoException.class);
        }
        return out;
    }

    private OutputStream getJarsAndClasses(InputStream in,
                                           ResponseHandler reply) throws Throwable {
        OutputStream out = null;
        com.alvilin.client.persistence.common.versioning.VersioningContext vc = (com.alvilin.client.persistence.common.versioning.VersioningContext) in
                .read_value(com.alvilin.client.persistence.common.versioning.VersioningContext.class);
        try {
            java.util.Map result = target
                    .getJarsAndClasses(vc);
            // The Map is cast to Serializable for write_value. A result whose runtime class is not
            // Serializable throws ClassCastException here, and _invoke reports it as
            // UnknownException.
            out = reply.createReply();
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(
                    (java.io.Serializable) result, Map.class);
        } catch (com.alvilin.core.AlraNoException ex1) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            out = reply.createExceptionReply();
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_string(_id);
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(ex1,
                    com.alvilin.core.AlraNoException.class);
        }
        return out;
    }

    private OutputStream invoke(InputStream in, ResponseHandler reply) throws Throwable {
        OutputStream out = null;
        // Five arguments are read in order: context, class name, method name, parameter types and
        // argument values. The two arrays arrive as value types.
        com.alvilin.client.persistence.common.versioning.VersioningContext vc = (com.alvilin.client.persistence.common.versioning.VersioningContext) in
                .read_value(com.alvilin.client.persistence.common.versioning.VersioningContext.class);
        java.lang.String className = (java.lang.String) in.read_value(String.class);
        java.lang.String methodName = (java.lang.String) in.read_value(String.class);
        Class<?>[] paramTypes = (Class[]) in.read_value(Class[].class);
        java.lang.Object[] optionalParams = (java.lang.Object[]) in.read_value(Object[].class);
        try {
            java.lang.Object result = target.invoke(vc, className, methodName, paramTypes, optionalParams);
            out = reply.createReply();
            // The result type depends on the method called by reflection, so it is written as an
            // any.
            Util.writeAny(out, result);
        } catch (com.alvilin.core.AlraNoException ex1) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            out = reply.createExceptionReply();
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_string(_id);
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(ex1, com.alvilin.core.AlraNoException.class);
        }
        return out;
    }

    private OutputStream isArray(InputStream in,
                                 ResponseHandler reply) throws Throwable {
        OutputStream out = null;
        com.alvilin.client.persistence.common.versioning.VersioningContext vc = (com.alvilin.client.persistence.common.versioning.VersioningContext) in
                .read_value(com.alvilin.client.persistence.common.versioning.VersioningContext.class);
        java.lang.String className = (java.lang.String) in.read_value(String.class);
        try {
            // A primitive boolean is written directly with write_boolean instead of as a value.
            boolean result = target.isArray(vc, className);
            out = reply.createReply();
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_boolean(result);
        } catch (com.alvilin.core.AlraNoException ex1) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            out = reply.createExceptionReply();
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_string(_id);
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(ex1, com.alvilin.core.AlraNoException.class);
        }
        return out;
    }

    private OutputStream isAssignableFrom(InputStream in, ResponseHandler reply) throws Throwable {
        OutputStream out = null;
        com.alvilin.client.persistence.common.versioning.VersioningContext vc = (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value(com.alvilin.client.persistence.common.versioning.VersioningContext.class);
        // The two names are passed to the target in the order they were read, so swapping these
        // reads would reverse the question asked.
        java.lang.String className1 = (java.lang.String) in.read_value(String.class);
        java.lang.String className2 = (java.lang.String) in.read_value(String.class);
        try {
            boolean result = target.isAssignableFrom(vc, className1, className2);
            out = reply.createReply();
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_boolean(result);
        } catch (com.alvilin.core.AlraNoException ex1) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            out = reply.createExceptionReply();
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_string(_id);
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(ex1, com.alvilin.core.AlraNoException.class);
        }
        return out;
    }

    private OutputStream isIdentical(InputStream in, ResponseHandler reply) throws Throwable {
        OutputStream out = null;
        // The argument is an object reference, so it is read with read_Object as an EJBObject
        // rather than with read_value.
        javax.ejb.EJBObject arg0_in = (javax.ejb.EJBObject) in.read_Object(EJBObject.class);
        // Nothing is caught here, so any exception from the comparison goes to _invoke's generic
        // handling.
        boolean result = ((EJSWrapper) target).isIdentical(arg0_in);
        out = reply.createReply();
        out.write_boolean(result);
        return out;
    }

    private OutputStream remove(InputStream in, ResponseHandler reply) throws Throwable {
        OutputStream out = null;
        try {
            ((EJSWrapper) target).remove();
            // A successful remove sends an empty reply. A RemoveException goes back as an
            // exception reply under its own repository id.
            out = reply.createReply();
        } catch (javax.ejb.RemoveException ex1) {
            String _id = "IDL:javax/ejb/RemoveEx:1.0";
            out = reply.createExceptionReply();
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_string(_id);
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(ex1, javax.ejb.RemoveException.class);
        }
        return out;
    }

    private OutputStream testManagedAssetURL(InputStream in, ResponseHandler reply) throws Throwable {
        OutputStream out = null;
        com.alvilin.client.persistence.common.versioning.VersioningContext vc = (com.alvilin.client.persistence.common.versioning.VersioningContext) in.read_value(com.alvilin.client.persistence.common.versioning.VersioningContext.class);
        java.lang.String urlSpec = (java.lang.String) in.read_value(String.class);
        try {
            // The operation returns nothing, so success is a reply with no body.
            target.testManagedAssetURL(vc, urlSpec);
            out = reply.createReply();
        } catch (com.alvilin.core.AlraNoException ex1) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            out = reply.createExceptionReply();
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_string(_id);
            ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(ex1, com.alvilin.core.AlraNoException.class);
        }
        return out;
    }

    private org.omg.CORBA.ORB orb = null;
    /**
     * The interface ids reported by _ids(), which the ORB uses when a client asks which types this
     * reference supports.
     */
    private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.reflection.ReflectionServices:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    public java.lang.String[] _ids() {
        return _type_ids;
    }

    /**
     * Called by the ORB for each request. method is the operation name as sent by the client;
     * reading the handle attribute, for example, arrives as _get_handle.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                       org.omg.CORBA.portable.InputStream _in,
                                                       ResponseHandler reply) throws org.omg.CORBA.SystemException {
        try {
            InputStream in     = (InputStream) _in;
        // dispatch on name length first, then on the exact operation name
        switch (method.length()) {
            // For example, "invoke" has length 6, so it lands here, fails the "remove" test and
            // then matches.
            case 6:
                if (method.equals("remove"))
                    return remove(in, reply);
                if (method.equals("invoke"))
                    return invoke(in,reply);
                break;
            case 7:
                if (method.equals("isArray"))
                    return isArray(in,reply);
                break;
            // _get_handle and isIdentical both have 11 characters and are told apart only by
            // equals.
            case 11:
                if (method.equals("_get_handle"))
                    return _get_handle(in, reply);
                if (method.equals("isIdentical"))
                    return isIdentical(in, reply);
                break;
            case 12:
                if (method.equals("_get_EJBHome"))
                    return _get_EJBHome(in, reply);
                break;
            case 15:
                if (method.equals("_get_primaryKey"))
                    return _get_primaryKey(in, reply);
                break;
            case 16:
                if (method.equals("getClassMetaData"))
                    return getClassMetaData(in, reply);
                if (method.equals("isAssignableFrom"))
                    return isAssignableFrom(in, reply);
                break;
            case 17:
                if (method.equals("getJarsAndClasses"))
                    return getJarsAndClasses(in, reply);
                break;
            case 19:
                if (method.equals("testManagedAssetURL"))
                    return testManagedAssetURL(in, reply);
                break;
            default:
                break;
        }
            // Reached when no case matched, either because the length is unknown or because no
            // name of that length is equal. BAD_OPERATION tells the client the operation does not
            // exist.
            throw new BAD_OPERATION();
        }
        catch (SystemException ex) {
            // CORBA system exceptions, including the BAD_OPERATION above, pass through unchanged.
            throw ex;
        }
        catch (Throwable ex) {
            // Anything else, such as a runtime exception from the target or a failure while
            // reading arguments, is wrapped in UnknownException so the ORB can return it as a
            // system exception.
            throw new UnknownException(ex);
        }
    }

    /**
     * Keeps orb in step with the delegate: a non-null delegate records its ORB, and a null one
     * clears it. deactivate relies on this.
     */
    public void _set_delegate(Delegate dg) {
        // super must run first so that _orb() below reads the new delegate. ObjectImpl._orb()
        // fails when there is no delegate, which is why the null case is handled separately.
        super._set_delegate(dg);
        if (null != dg)
            orb = _orb();
        else
            orb = null;
    }
}
