/*
 * Serves remote CORBA calls on a bean home by forwarding them to the home object supplied through
 * setTarget. _invoke selects a private handler from the operation name, and each handler reads its
 * arguments, calls the target and writes a reply. A CreateException or RemoveException thrown by
 * the target becomes an exception reply that holds a repository ID followed by the exception
 * value. _set_delegate keeps the orb field in step with the delegate, and deactivate uses that
 * field to decide whether to disconnect.
 */
package com.alvilin.server.ejb.security;

import java.rmi.Remote;

import javax.ejb.CreateException;
import javax.ejb.HomeHandle;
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

public class _EJSRemoteStatelessInternalGroupsHome_e7aa0ab6_Tie extends ObjectImpl implements Tie {

    /**
     * This is null until setTarget runs, so a request that arrives before then fails inside
     * _invoke and goes back as UnknownException.
     */
    private EJSRemoteStatelessInternalGroupsHome_e7aa0ab6 target = null;

    /**
     * This is set only while a delegate is attached, and it is what deactivate checks.
     */
    private ORB orb = null;

    private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.security.InternalGroupsHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    public String[] _ids() {
        return _type_ids;
    }

    /**
     * User exceptions are answered inside the handlers and never reach these catch blocks. A
     * SystemException is rethrown as is, and any other Throwable becomes an UnknownException.
     */
    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream stream, ResponseHandler handler) throws SystemException {
        try {
            InputStream in = (InputStream) stream;
            // operations are grouped by name length before comparing names
            switch(method.length()) {
                case 6:
                    if(method.equals("create"))
                        return create(in, handler);
                    break;
                case 15:
                    if(method.equals("_get_homeHandle"))
                        return _get_homeHandle(in, handler);
                    break;
                case 16:
                    if(method.equals("_get_EJBMetaData"))
                        return _get_EJBMetaData(in, handler);
                    break;
                // Both remove overloads are 24 characters long, so this case compares both names.
                // The type suffix on each name is what separates them.
                case 24:
                    if(method.equals("remove__javax_ejb_Handle"))
                        return remove__javax_ejb_Handle(in, handler);
                    if(method.equals("remove__java_lang_Object"))
                        return remove__java_lang_Object(in, handler);
                    break;
                default:
                    break;
            }
            // This is reached when no name matched. Since BAD_OPERATION is a SystemException, the
            // first catch rethrows it untouched.
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new UnknownException(ex);
        }
    }

    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        if(delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * No arguments are read from the stream. A successful create returns a remote reference to the
     * new object, not a copy of it.
     */
    private OutputStream create(InputStream in, ResponseHandler handler) throws Throwable {
        com.alvilin.server.ejb.security.InternalGroups result;
        try {
            result = target.create();
        } catch (CreateException ex) {
            // The client expects the repository ID first and the exception value second, so they
            // are written in that order.
            String userExMsg = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            out.write_string(userExMsg);
            out.write_value(ex, createExceptionClass == null ? (createExceptionClass = class$("javax.ejb.CreateException")) : createExceptionClass);
            return out;
        }
        OutputStream out = handler.createReply();
        Util.writeRemoteObject(out, result);
        return out;
    }

    /**
     * This acts only while a delegate is set. Clearing the delegate also clears orb, so calling it
     * again has no effect.
     */
    public void deactivate() {
        if(orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public Remote getTarget() {
        return target;
    }

    public ORB orb() {
        return _orb();
    }

    public void orb(ORB orb) {
        orb.connect(this);
    }

    private OutputStream remove__java_lang_Object(InputStream in, ResponseHandler handler) throws Throwable {
        java.lang.Object key = Util.readAny(in);
        try {
            target.remove(key);
        } catch (RemoveException ex) {
            String userExMsg = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            out.write_string(userExMsg);
            out.write_value(ex, removeExceptionClass == null ? (removeExceptionClass = class$("javax.ejb.RemoveException")) : removeExceptionClass);
            return out;
        }
        return handler.createReply();
    }

    private OutputStream remove__javax_ejb_Handle(InputStream in, ResponseHandler handler) throws Throwable {
        javax.ejb.Handle arg0 = (javax.ejb.Handle)in.read_abstract_interface(handleClass == null ? (handleClass = class$("javax.ejb.Handle")) : handleClass);
        try {
            target.remove(arg0);
        } catch (RemoveException ex) {
            String userExMsg = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            out.write_string(userExMsg);
            out.write_value(ex, removeExceptionClass == null ? (removeExceptionClass = class$("javax.ejb.RemoveException")) : removeExceptionClass);
            return out;
        }
        return handler.createReply();
    }

    /**
     * The cast makes a Remote of the wrong type fail here with ClassCastException instead of
     * during a later request.
     */
    public void setTarget(Remote target) {
        this.target = (EJSRemoteStatelessInternalGroupsHome_e7aa0ab6)target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * The metadata travels by value as a copy. A non-Serializable result fails the cast, which
     * _invoke reports as UnknownException.
     */
    private OutputStream _get_EJBMetaData(InputStream in, ResponseHandler handler) throws Throwable {
        javax.ejb.EJBMetaData result = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
        out.write_value((java.io.Serializable)result, ejbMetaDataClass == null ? (ejbMetaDataClass = class$("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
        return out;
    }

    private OutputStream _get_homeHandle(InputStream in, ResponseHandler handler) throws Throwable {
        HomeHandle result = target.getHomeHandle();
        OutputStream out = handler.createReply();
        Util.writeAbstractObject(out, result);
        return out;
    }

    /**
     * These static caches are filled on first use through class$ and are shared across all
     * instances of this tie.
     */
    static Class handleClass;

    static Class removeExceptionClass;

    static Class ejbMetaDataClass;

    static Class createExceptionClass;

}
