/*
 * Receives remote calls on the server side of a CORBA/RMI-IIOP connection, forwards each one to a
 * single target object and writes the outcome back to the caller. _invoke picks a private handler
 * by operation name. Each handler reads its arguments from the request stream in a fixed order,
 * calls the target, and fills either a normal reply or, for a declared checked exception, an
 * exception reply. The EJBObject operations go through the target cast to EJSWrapper, and the
 * group operations go through the target's own methods. setTarget must run before any request
 * arrives, and the cached orb field follows whatever delegate is installed.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.rmi.Remote;
import java.util.Collection;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.ObjectImpl;

/**
 * Extending ObjectImpl makes the tie itself the CORBA object that thisObject hands out, and
 * implementing Tie lets the ORB route incoming requests to _invoke.
 */
public class _EJSRemoteStatelessInternalGroups_e7aa0ab6_Tie extends ObjectImpl implements Tie {
    /**
     * Object that every handler calls. It is null until setTarget runs, so a request before that
     * throws NullPointerException inside a handler, and _invoke then wraps it in UnknownException.
     */
    private EJSRemoteStatelessInternalGroups_e7aa0ab6 target = null;

    /**
     * ORB of the current delegate, written only by _set_delegate and read by deactivate to decide
     * whether there is a connection to drop.
     */
    private ORB orb = null;

    /**
     * Repository IDs this object reports, with the bean's own interface first and the EJB and
     * container interfaces after it.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.security.InternalGroups:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    /**
     * Returns the static array directly, so every caller sees the same four entries.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * The EJBHome attribute read carries no arguments, so the input stream is never read here.
     */
    private OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        EJBHome result = ((EJSWrapper) target).getEJBHome();
        OutputStream out = reply.createReply();
        // The home goes out as a remote object reference, so the client gets a stub to it rather
        // than a copy of its state.
        Util.writeRemoteObject(out, result);
        return out;
    }

    private OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        javax.ejb.Handle result = ((EJSWrapper) target).getHandle();
        OutputStream out = reply.createReply();
        // A Handle may travel either as an object reference or as a value, so it goes through
        // writeAbstractObject rather than writeRemoteObject or write_value.
        Util.writeAbstractObject(out, result);
        return out;
    }

    private OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        Object result = ((EJSWrapper) target).getPrimaryKey();
        OutputStream out = reply.createReply();
        // The key is typed only as Object, so writeAny puts its type information on the stream,
        // letting the client decode whatever key class it is.
        Util.writeAny(out, result);
        return out;
    }

    private OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        // Passing the EJBObject class asks the stream for a reference of that interface, which is
        // what the cast right after relies on.
        EJBObject ejbObject = (EJBObject) _in.read_Object(javax.ejb.EJBObject.class);
        boolean result = ((EJSWrapper) target).isIdentical(ejbObject);
        OutputStream out_ = reply.createReply();
        // The boolean answer is the whole reply body.
        out_.write_boolean(result);
        return out_;
    }

    /**
     * RemoveException is the only exception turned into a typed reply here. Any other failure
     * leaves this method and is handled in _invoke.
     */
    private OutputStream remove(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        try {
            ((EJSWrapper) target).remove();
        } catch (javax.ejb.RemoveException _ex) {
            // The catch returns its own exception reply, so the normal reply below is created only
            // when remove succeeds, and each request gets exactly one reply.
            String _id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, javax.ejb.RemoveException.class);
            return out;
        }
        // A void operation still answers with an empty normal reply, which is how the client
        // learns the call finished.
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * Reads one UserGroup, passes it to the target and sends back the object the target returns,
     * not the one it received.
     */
    private OutputStream createInternalGroup(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        // The argument arrives as a serialized value, so the target works on an object
        // unmarshalled from the stream, not on the caller's instance.
        UserGroup userGroup = (UserGroup) _in.read_value(com.alvilin.client.persistence.UserGroup.class);
        UserGroup result;
        try {
            // Only AlraNoException becomes an exception reply. Anything else thrown here leaves
            // this method and is handled by the catch blocks in _invoke.
            result = target.createInternalGroup(userGroup);
        } catch (AlraNoException _ex) {
            // The repository ID string must be written before the exception value, and it must be
            // the ID the calling side maps back to AlraNoException. Otherwise the client cannot
            // rebuild the typed exception.
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        // The reply stream is cast to the CORBA_2_3 type because write_value, which a value type
        // like UserGroup needs, exists only there.
        org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out_.write_value(result, com.alvilin.client.persistence.UserGroup.class);
        return out_;
    }

    /**
     * Reads the collection first and the group ID second, the order the caller writes them.
     * Swapping the two reads would unmarshal the wrong types and fail with a cast or marshalling
     * error.
     */
    private OutputStream setGroupMembersForInternalGroup(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        Collection groupMembers = (Collection) _in.read_value(java.util.Collection.class);
        ID groupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        try {
            target.setGroupMembersForInternalGroup(groupMembers, groupId);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * Same layout as setGroupMembersForInternalGroup: a collection, then a group ID, and an empty
     * reply on success.
     */
    private OutputStream setUserMembersForInternalGroup(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        Collection userMembers = (Collection) _in.read_value(java.util.Collection.class);
        ID groupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        try {
            target.setUserMembersForInternalGroup(userMembers, groupId);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * Two-argument variant of addUserToInternalGroup. The Java-to-IDL mapping appends parameter
     * types to overloaded operation names, which is why this name carries two ID suffixes and
     * differs from the variant that also takes a boolean.
     */
    private OutputStream addUserToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        // The user ID is read before the group ID, and the target receives them in that same
        // order.
        ID userId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        ID groupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        try {
            target.addUserToInternalGroup(userId, groupId);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * Three-argument variant. The boolean is read last, after both IDs, matching its place in the
     * parameter list.
     */
    private OutputStream addUserToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        ID userId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        ID groupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        // A primitive boolean is read with read_boolean, not read_value, since only objects travel
        // as values.
        boolean flushUserCache = _in.read_boolean();
        try {
            target.addUserToInternalGroup(userId, groupId, flushUserCache);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * Child group ID first, parent group ID second. Reversing these reads would swap the two
     * groups' roles without any error, because both values have the same type.
     */
    private OutputStream addGroupToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        ID childGroupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        ID groupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        try {
            target.addGroupToInternalGroup(childGroupId, groupId);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * Like the two-ID variant, except that the flag is read after both IDs and passed to the
     * target unchanged.
     */
    private OutputStream addGroupToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        ID childGroupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        ID groupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        boolean flushUserCache = _in.read_boolean();
        try {
            target.addGroupToInternalGroup(childGroupId, groupId, flushUserCache);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * Same argument order and reply shape as the two-ID addUserToInternalGroup handler, but it
     * calls the target's removal method instead.
     */
    private OutputStream removeUserFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        ID userId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        ID groupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        try {
            target.removeUserFromInternalGroup(userId, groupId);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * Reads user ID, group ID and then the flag, in the same order as the add variant with a
     * boolean.
     */
    private OutputStream removeUserFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        ID userId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        ID groupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        boolean flushUserCache = _in.read_boolean();
        try {
            target.removeUserFromInternalGroup(userId, groupId, flushUserCache);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * Child group ID is read before parent group ID, as in addGroupToInternalGroup.
     */
    private OutputStream removeGroupFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        ID childGroupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        ID groupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        try {
            target.removeGroupFromInternalGroup(childGroupId, groupId);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * The flag comes last on the stream, after both group IDs.
     */
    private OutputStream removeGroupFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        ID childGroupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        ID groupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        boolean flushUserCache = _in.read_boolean();
        try {
            target.removeGroupFromInternalGroup(childGroupId, groupId, flushUserCache);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * Takes only a group ID. On success the reply body is empty.
     */
    private OutputStream deleteInternalGroup(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        ID groupId = (ID) _in.read_value(com.alvilin.client.persistence.common.ID.class);
        try {
            target.deleteInternalGroup(groupId);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        OutputStream out__ = reply.createReply();
        return out__;
    }

    /**
     * Same layout as createInternalGroup: one UserGroup in, and the UserGroup returned by the
     * target out.
     */
    private OutputStream updateInternalGroup(org.omg.CORBA_2_3.portable.InputStream _in,
            ResponseHandler reply) throws Throwable {
        UserGroup userGroup = (UserGroup) _in.read_value(com.alvilin.client.persistence.UserGroup.class);
        UserGroup result;
        try {
            result = target.updateInternalGroup(userGroup);
        } catch (AlraNoException _ex) {
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(_id);
            out.write_value(_ex, com.alvilin.core.AlraNoException.class);
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out_ = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out_.write_value(result, com.alvilin.client.persistence.UserGroup.class);
        return out_;
    }

    /**
     * Entry point the ORB calls for every request on this object. Anything thrown that is not a
     * CORBA SystemException, including failures from the target or from the argument casts,
     * reaches the client as UnknownException.
     */
    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in,
            ResponseHandler reply) throws org.omg.CORBA.SystemException {
        try {
            // The cast is needed because read_value with a class argument exists only on the
            // CORBA_2_3 InputStream.
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
            // Switching on name length first narrows each request to at most three equals checks.
            // A new operation must go under the case matching its exact length; for example,
            // isIdentical and _get_handle are both 11 characters, so both sit under case 11.
            switch (method.length()) {
                case 6: {
                    if (method.equals("remove")) {
                        return remove(in, reply);
                    }
                    break;
                }
                case 11: {
                    if (method.equals("_get_handle")) {
                        return _get_handle(in, reply);
                    } else if (method.equals("isIdentical")) {
                        return isIdentical(in, reply);
                    }
                    break;
                }
                case 12: {
                    if (method.equals("_get_EJBHome")) {
                        return _get_EJBHome(in, reply);
                    }
                    break;
                }
                case 15: {
                    if (method.equals("_get_primaryKey")) {
                        return _get_primaryKey(in, reply);
                    }
                    break;
                }
                // createInternalGroup, updateInternalGroup and deleteInternalGroup are all 19
                // characters (a six-letter verb plus InternalGroup), so they share this case.
                case 19: {
                    if (method.equals("createInternalGroup")) {
                        return createInternalGroup(in, reply);
                    } else if (method.equals("updateInternalGroup")) {
                        return updateInternalGroup(in, reply);
                    } else if (method.equals("deleteInternalGroup")) {
                        return deleteInternalGroup(in, reply);
                    }
                    break;
                }
                case 30: {
                    if (method.equals("setUserMembersForInternalGroup")) {
                        return setUserMembersForInternalGroup(in, reply);
                    }
                    break;
                }
                case 31: {
                    if (method.equals("setGroupMembersForInternalGroup")) {
                        return setGroupMembersForInternalGroup(in, reply);
                    }
                    break;
                }
                // Overloaded names grow with their parameter suffixes: the 22 characters of
                // addUserToInternalGroup plus two 42-character ID suffixes give 106.
                case 106: {
                    if (method.equals("addUserToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID")) {
                        return addUserToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID(in, reply);
                    }
                    break;
                }
                case 107: {
                    if (method.equals("addGroupToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID")) {
                        return addGroupToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID(in, reply);
                    }
                    break;
                }
                case 111: {
                    if (method.equals("removeUserFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID")) {
                        return removeUserFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID(in, reply);
                    }
                    break;
                }
                case 112: {
                    if (method.equals("removeGroupFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID")) {
                        return removeGroupFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID(in, reply);
                    }
                    break;
                }
                // The boolean variant adds the 9 characters of __boolean, so 106 becomes 115. The
                // other overload pairs differ by 9 in the same way (107/116, 111/120, 112/121).
                case 115: {
                    if (method.equals("addUserToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean")) {
                        return addUserToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean(in, reply);
                    }
                    break;
                }
                case 116: {
                    if (method.equals("addGroupToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean")) {
                        return addGroupToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean(in, reply);
                    }
                    break;
                }
                case 120: {
                    if (method.equals("removeUserFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean")) {
                        return removeUserFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean(in, reply);
                    }
                    break;
                }
                case 121: {
                    if (method.equals("removeGroupFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean")) {
                        return removeGroupFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean(in, reply);
                    }
                    break;
                }
            }
            // Reached when no case matches the length or no name under the matching case is equal.
            // BAD_OPERATION is a SystemException, so the first catch below passes it on unchanged.
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            // Must precede the Throwable catch, as Java requires for a subclass. System exceptions
            // thus reach the client with their own type.
            throw ex;
        } catch (Throwable ex) {
            // Everything else, such as a NullPointerException from an unset target or a runtime
            // exception from the bean, is wrapped so the caller still gets a CORBA system error.
            throw new UnknownException(ex);
        }
    }

    /**
     * Reads the ORB from the current delegate rather than from the cached field.
     */
    public org.omg.CORBA.ORB orb() {
        return _orb();
    }

    /**
     * Only the argument is used here, to register this object. The orb field is not set in this
     * method and changes only through _set_delegate.
     */
    public void orb(org.omg.CORBA.ORB orb) {
        orb.connect(this);
    }

    /**
     * Disconnecting and then dropping the delegate also clears the orb field through
     * _set_delegate, so a second call finds orb null and does nothing.
     */
    public void deactivate() {
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    /**
     * Overridden so the orb field always follows the delegate: a new delegate stores its ORB, and
     * a null delegate clears it.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        super._set_delegate(delegate);
        if (delegate != null) orb = _orb();
        else orb = null;
    }

    public Remote getTarget() {
        return target;
    }

    /**
     * The argument must be the concrete wrapper class, or this cast throws ClassCastException. The
     * EJBObject handlers also cast it to EJSWrapper and fail if it is not one.
     */
    public void setTarget(Remote target) {
        this.target = (EJSRemoteStatelessInternalGroups_e7aa0ab6) target;
    }

    /**
     * The tie is itself the CORBA object, so it returns itself.
     */
    public org.omg.CORBA.Object thisObject() {
        return this;
    }
}
