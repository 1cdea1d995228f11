/*
 * Receives remote CORBA requests for one bean object and forwards them to the target supplied
 * through setTarget. _invoke picks a private handler by operation name, and each handler reads its
 * arguments, calls the target and writes a reply. The standard EJBObject operations go through the
 * target cast to EJSWrapper, while retrieveDynamicGroup and refreshGroupMembership call the
 * target's own type. A declared AlraNoException or RemoveException is sent back as an exception
 * reply. The orb field, kept in step with the delegate, tells deactivate whether a connection
 * remains.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.rmi.Remote;

import javax.ejb.EJBHome;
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

public class _EJSRemoteStatelessDynamicGroups_b45ff2cd_Tie extends ObjectImpl implements Tie {

    /**
     * This stays null until setTarget runs. Any request before that fails with a
     * NullPointerException, which _invoke wraps in UnknownException.
     */
    private EJSRemoteStatelessDynamicGroups_b45ff2cd target = null;

    private ORB orb = null;

    private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.security.DynamicGroups:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Declared exceptions become exception replies inside the handlers. Only CORBA system
     * exceptions leave unchanged, and every other Throwable is wrapped in UnknownException.
     */
    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream stream, ResponseHandler handler) throws SystemException {
        try {
            InputStream in = (InputStream) stream;
            // operations are grouped by name length before comparing names
            switch(method.length()) {
                case 6:
                    if(method.equals("remove"))
                        return remove(in, handler);
                    break;
                // Two operations have 11-character names, so "_get_handle" and "isIdentical" are
                // both compared here. The comparison is case-sensitive, so "isidentical" matches
                // neither and ends in BAD_OPERATION.
                case 11:
                    if(method.equals("_get_handle"))
                        return _get_handle(in, handler);
                    if(method.equals("isIdentical"))
                        return isIdentical(in, handler);
                    break;
                case 12:
                    if(method.equals("_get_EJBHome"))
                        return _get_EJBHome(in, handler);
                    break;
                case 15:
                    if(method.equals("_get_primaryKey"))
                        return _get_primaryKey(in, handler);
                    break;
                case 20:
                    if(method.equals("retrieveDynamicGroup"))
                        return retrieveDynamicGroup(in, handler);
                    break;
                case 22:
                    if(method.equals("refreshGroupMembership"))
                        return refreshGroupMembership(in, handler);
                    break;
                default:
                    break;
            }
            // An unmatched name reaches this line, and the first catch passes BAD_OPERATION
            // through unchanged because it is a SystemException.
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new UnknownException(ex);
        }
    }

    /**
     * Setting a delegate records the ORB it belongs to, and passing null clears the cached ORB.
     */
    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        if(delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    /**
     * Resolves the class names behind the static caches below. A missing class becomes
     * NoClassDefFoundError, keeping its message.
     */
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * This disconnects only while orb is set. Because _set_delegate(null) clears orb, repeated
     * calls after the first do nothing.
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

    /**
     * The argument is read as an object reference for the EJBObject type. The boolean from the
     * wrapper's comparison is the whole reply.
     */
    private OutputStream isIdentical(InputStream in, ResponseHandler handler) throws Throwable {
        javax.ejb.EJBObject arg0 = (javax.ejb.EJBObject)in.read_Object(ejbObjectClass == null ? (ejbObjectClass = class$("javax.ejb.EJBObject")) : ejbObjectClass);
        boolean result = ((EJSWrapper)target).isIdentical(arg0);
        OutputStream out = handler.createReply();
        out.write_boolean(result);
        return out;
    }

    public ORB orb() {
        return _orb();
    }

    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * The group is read by value, so the target works on a deserialized copy. Because the
     * operation returns nothing, a normal return sends an empty reply.
     */
    private OutputStream refreshGroupMembership(InputStream in, ResponseHandler handler) throws Throwable {
        com.alvilin.core.DynamicGroup arg0 = (com.alvilin.core.DynamicGroup)in.read_value(dynamicGroupClass == null ? (dynamicGroupClass = class$("com.alvilin.core.DynamicGroup")) : dynamicGroupClass);
        try {
            target.refreshGroupMembership(arg0);
        } catch (AlraNoException ex) {
            // AlraNoException is declared by the bean, so it is returned as a user exception
            // reply. Its repository ID is written before the value, and the client reads them in
            // that order.
            String userExMsg = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            out.write_string(userExMsg);
            out.write_value(ex, alraNoExceptionClass == null ? (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out;
        }
        return handler.createReply();
    }

    /**
     * The key is written as a CORBA any, so its runtime type travels with it to the client.
     */
    private OutputStream _get_primaryKey(InputStream in, ResponseHandler handler) throws Throwable {
        java.lang.Object result = ((EJSWrapper)target).getPrimaryKey();
        OutputStream out = handler.createReply();
        Util.writeAny(out, result);
        return out;
    }

    private OutputStream remove(InputStream in, ResponseHandler handler) throws Throwable {
        // Removal is delegated to the EJSWrapper view of the target. A RemoveException becomes an
        // exception reply, and otherwise the reply is empty.
        try {
            ((EJSWrapper)target).remove();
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
     * The user group is read by value and handed to the target. On an AlraNoException, the reply
     * carries that exception instead of a group.
     */
    private OutputStream retrieveDynamicGroup(InputStream in, ResponseHandler handler) throws Throwable {
        com.alvilin.client.persistence.UserGroup arg0 = (com.alvilin.client.persistence.UserGroup)in.read_value(userGroupClass == null ? (userGroupClass = class$("com.alvilin.client.persistence.UserGroup")) : userGroupClass);
        com.alvilin.core.DynamicGroup result;
        try {
            result = target.retrieveDynamicGroup(arg0);
        } catch (AlraNoException ex) {
            String userExMsg = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            out.write_string(userExMsg);
            out.write_value(ex, alraNoExceptionClass == null ? (alraNoExceptionClass = class$("com.alvilin.core.AlraNoException")) : alraNoExceptionClass);
            return out;
        }
        // The result is written by value, so the client receives a copy of the returned group
        // rather than a reference to it.
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
        out.write_value(result, dynamicGroupClass == null ? (dynamicGroupClass = class$("com.alvilin.core.DynamicGroup")) : dynamicGroupClass);
        return out;
    }

    /**
     * Any Remote that is not the expected concrete type fails here with ClassCastException.
     */
    public void setTarget(Remote target) {
        this.target = (EJSRemoteStatelessDynamicGroups_b45ff2cd)target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * The handle is written as an abstract object, so the stream chooses value or reference form
     * from its runtime type.
     */
    private OutputStream _get_handle(InputStream in, ResponseHandler handler) throws Throwable {
        Handle result = ((EJSWrapper)target).getHandle();
        OutputStream out = handler.createReply();
        Util.writeAbstractObject(out, result);
        return out;
    }

    /**
     * The home is sent as a remote reference, so calls on it from the client come back to the
     * server.
     */
    private OutputStream _get_EJBHome(InputStream in, ResponseHandler handler) throws Throwable {
        EJBHome result = ((EJSWrapper)target).getEJBHome();
        OutputStream out = handler.createReply();
        Util.writeRemoteObject(out, result);
        return out;
    }

    /**
     * These caches are filled lazily through class$ and shared by every instance of this tie.
     * dynamicGroupClass serves both reading and writing groups.
     */
    static Class removeExceptionClass;

    static Class ejbObjectClass;

    static Class dynamicGroupClass;

    static Class alraNoExceptionClass;

    static Class userGroupClass;

}
