/*
 * Receives remote calls for an authorization service over CORBA and forwards them to a server-side
 * target object. _invoke picks a handler by operation name. Each handler reads its arguments from
 * the request stream in a fixed order, calls the target, and writes either a normal reply or a
 * user-exception reply. The target must be set through setTarget before any call arrives. The orb
 * field follows the delegate, and the Class objects used for marshalling are resolved on first use
 * and cached in static fields shared by all instances.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.security.TWPrincipal;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * Plays two roles at once: it is the CORBA object the ORB dispatches to, and it is the Tie holding
 * the servant, so thisObject hands back the instance itself.
 */
public class _EJSRemoteStatelessAuthorizationService_b6135a90_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie {

    /**
     * Servant that receives every call; null until setTarget runs. Handlers cast it to EJSWrapper
     * for the EJBObject operations and call the business methods on it directly.
     */
    private com.alvilin.server.ejb.security.EJSRemoteStatelessAuthorizationService_b6135a90 target = null;
    /**
     * Set only through _set_delegate, so it is non-null exactly while a delegate is attached;
     * deactivate tests it to decide whether there is anything to disconnect.
     */
    private ORB orb = null;
    /**
     * Repository ids reported through _ids, naming the remote interfaces this object answers for.
     */
    private static final String _type_ids[] = { 
        "RMI:com.alvilin.server.ejb.security.AuthorizationService:0000000000000000", 
        "RMI:javax.ejb.EJBObject:0000000000000000", 
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", 
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" 
    };

    public _EJSRemoteStatelessAuthorizationService_b6135a90_Tie() {
    }

    /**
     * After disconnecting, clearing the delegate also nulls orb through the overridden
     * _set_delegate, so a second call, or a call on a never-connected tie, does nothing.
     */
    public void deactivate() {
        if(orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public String[] _ids() {
        return _type_ids;
    }

    /**
     * The switch on name length means each name is only compared with the few of the same length.
     * For example, "checkPermission" has 15 characters, lands in case 15, fails the
     * "_get_primaryKey" test and matches the second. A SystemException is rethrown unchanged,
     * while any other Throwable reaching here (a runtime exception from the target, a failed cast,
     * a NoClassDefFoundError from loadClass) goes to the client as UnknownException.
     */
    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in, ResponseHandler reply) throws SystemException {
        try {
            // The handlers need the CORBA 2.3 stream because they read arguments with read_value,
            // which the base InputStream type lacks.
            org.omg.CORBA_2_3.portable.InputStream _in = (org.omg.CORBA_2_3.portable.InputStream)in;
            switch(method.length()) {
            case 6: // '\006'
                if(method.equals("remove"))
                    return remove(_in, reply);
                break;

            case 14: // '\016'
                if(method.equals("getPermissions"))
                    return getPermissions(_in, reply);
                break;

            case 12: // '\f'
                if(method.equals("_get_EJBHome"))
                    return _get_EJBHome(_in, reply);
                break;

            case 13: // '\r'
                if(method.equals("addPermission"))
                    return addPermission(_in, reply);
                if(method.equals("getAclEntries"))
                    return getAclEntries(_in, reply);
                break;

            case 11: // '\013'
                if(method.equals("_get_handle"))
                    return _get_handle(_in, reply);
                if(method.equals("isIdentical"))
                    return isIdentical(_in, reply);
                break;

            case 16: // '\020'
                if(method.equals("deletePermission"))
                    return deletePermission(_in, reply);
                if(method.equals("changePermission"))
                    return changePermission(_in, reply);
                break;

            case 15: // '\017'
                if(method.equals("_get_primaryKey"))
                    return _get_primaryKey(_in, reply);
                if(method.equals("checkPermission"))
                    return checkPermission(_in, reply);
                break;

            // The two deleteAllPermissions overloads travel under names that append their
            // parameter type names; 62 and 101 are those names' lengths, and each routes to the
            // handler reading the matching argument list.
            case 62: // '>'
                if(method.equals("deleteAllPermissions__com_alvilin_client_persistence_common_ID"))
                    return deleteAllPermissions__com_alvilin_client_persistence_common_ID(_in, reply);
                break;

            case 101: // 'e'
                if(method.equals("deleteAllPermissions__com_alvilin_client_persistence_common_ID__com_alvilin_core_security_TWPrincipal"))
                    return deleteAllPermissions__com_alvilin_client_persistence_common_ID__com_alvilin_core_security_TWPrincipal(_in, reply);
                break;
            }
            // Reached when no case matches the length, or the length matches but no name in that
            // case is equal.
            throw new BAD_OPERATION();
        } catch(SystemException ex) {
            throw ex;
        } catch(Throwable ex) {
            throw new UnknownException(ex);
        }
    }

    public Remote getTarget() {
        return target;
    }

    /**
     * The cast happens here, so a Remote of another type fails with ClassCastException at setup
     * rather than on the first call.
     */
    public void setTarget(Remote target) {
        this.target = (com.alvilin.server.ejb.security.EJSRemoteStatelessAuthorizationService_b6135a90)target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    public ORB orb() {
        return _orb();
    }

    /**
     * The ORB is not stored here; the field is filled only when a delegate is attached through
     * _set_delegate.
     */
    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * Overridden so the cached orb stays in step with the delegate: set from _orb when one is
     * attached, cleared when it is removed.
     */
    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        if(delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    /**
     * Takes no arguments, so the input stream is not read. On success an empty normal reply is
     * returned.
     */
    private OutputStream remove(InputStream in, ResponseHandler reply) throws Throwable {
        try {
            ((EJSWrapper)target).remove();
        } catch(RemoveException ex) {
            // The client matches this repository id to rebuild the exception, so it must agree
            // with the id the calling side expects for RemoveException.
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            _out.write_string(id);
            // The id string must be written before the exception value, since the reply body is
            // read back in that order.
            _out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("javax.ejb.RemoveException")));
            return _out;
        }
        return reply.createReply();
    }

    /**
     * The home goes back as a remote object reference rather than a copied value.
     */
    private OutputStream _get_EJBHome(InputStream in, ResponseHandler reply) throws Throwable {
        EJBHome result = ((EJSWrapper)target).getEJBHome();
        OutputStream out = reply.createReply();
        Util.writeRemoteObject(out, result);
        return out;
    }

    private OutputStream _get_handle(InputStream in, ResponseHandler reply) throws Throwable {
        // writeAbstractObject is used because a Handle is an abstract interface type, which may be
        // sent either as a reference or as a value.
        Handle result = ((EJSWrapper)target).getHandle();
        OutputStream out = reply.createReply();
        Util.writeAbstractObject(out, result);
        return out;
    }

    private OutputStream isIdentical(InputStream in, ResponseHandler reply) throws Throwable {
        // The argument arrives as an object reference and is read as the EJBObject type before the
        // identity comparison.
        EJBObject arg0 = (EJBObject)in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("javax.ejb.EJBObject")));
        boolean result = ((EJSWrapper)target).isIdentical(arg0);
        OutputStream out = reply.createReply();
        out.write_boolean(result);
        return out;
    }

    private OutputStream _get_primaryKey(InputStream in, ResponseHandler reply) throws Throwable {
        Object result = ((EJSWrapper)target).getPrimaryKey();
        OutputStream out = reply.createReply();
        // writeAny tags the value with its runtime type, since the primary key's type is only
        // known as Object.
        Util.writeAny(out, result);
        return out;
    }

    private OutputStream getAclEntries(InputStream in, ResponseHandler reply) throws Throwable {
        // Each class cache is filled on first use and reused afterwards; if the class cannot be
        // found, loadClass throws and the call fails as UnknownException.
        ID arg0 = (ID)in.read_value(idClass != null ? idClass : (idClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.client.persistence.common.ID")));
        List result;
        try {
            result = target.getAclEntries(arg0);
        } catch(AlraNoException ex) {
            // Every checked AlraNoException becomes a user-exception reply under this id. Any
            // other exception from the target escapes to _invoke and is wrapped as
            // UnknownException.
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // write_value takes a Serializable, so the List is cast. A list that does not implement
        // Serializable fails here with ClassCastException, which _invoke reports as
        // UnknownException after the target has already run.
        out.write_value((Serializable)result, listClass != null ? listClass : (listClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("java.util.List")));
        return out;
    }

    private OutputStream getPermissions(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID)in.read_value(idClass != null ? idClass : (idClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.client.persistence.common.ID")));
        Set result;
        try {
            result = target.getPermissions(arg0);
        } catch(AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // Same cast as for the ACL list: the returned Set must be Serializable to be written as a
        // value.
        out.write_value((Serializable)result, setClass != null ? setClass : (setClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("java.util.Set")));
        return out;
    }

    private OutputStream addPermission(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID)in.read_value(idClass != null ? idClass : (idClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.client.persistence.common.ID")));
        // Arguments must be read in the order the client wrote them: ID, then principal, then
        // permission. Reordering these reads would misread the stream.
        TWPrincipal arg1 = (TWPrincipal)in.read_value(principalClass != null ? principalClass : (principalClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.security.TWPrincipal")));
        TWPermission arg2 = (TWPermission)in.read_value(permissionClass != null ? permissionClass : (permissionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.server.ejb.security.TWPermission")));
        boolean result;
        try {
            result = target.addPermission(arg0, arg1, arg2);
        } catch(AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream out = reply.createReply();
        // The target's boolean goes back as the whole reply body.
        out.write_boolean(result);
        return out;
    }

    private OutputStream changePermission(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID)in.read_value(idClass != null ? idClass : (idClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.client.persistence.common.ID")));
        TWPrincipal arg1 = (TWPrincipal)in.read_value(principalClass != null ? principalClass : (principalClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.security.TWPrincipal")));
        TWPermission arg2 = (TWPermission)in.read_value(permissionClass != null ? permissionClass : (permissionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.server.ejb.security.TWPermission")));
        boolean result;
        try {
            // Same argument order and exception mapping as addPermission; only the target method
            // differs.
            result = target.changePermission(arg0, arg1, arg2);
        } catch(AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream out = reply.createReply();
        out.write_boolean(result);
        return out;
    }

    private OutputStream checkPermission(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID)in.read_value(idClass != null ? idClass : (idClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.client.persistence.common.ID")));
        // Unlike the other permission operations, this reads no principal, only the ID followed by
        // the permission.
        TWPermission arg1 = (TWPermission)in.read_value(permissionClass != null ? permissionClass : (permissionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.server.ejb.security.TWPermission")));
        boolean result;
        try {
            result = target.checkPermission(arg0, arg1);
        } catch(AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream out = reply.createReply();
        out.write_boolean(result);
        return out;
    }

    private OutputStream deletePermission(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID)in.read_value(idClass != null ? idClass : (idClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.client.persistence.common.ID")));
        TWPrincipal arg1 = (TWPrincipal)in.read_value(principalClass != null ? principalClass : (principalClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.security.TWPrincipal")));
        TWPermission arg2 = (TWPermission)in.read_value(permissionClass != null ? permissionClass : (permissionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.server.ejb.security.TWPermission")));
        boolean result;
        try {
            // Shares the three-argument read order and AlraNoException mapping of addPermission
            // and changePermission.
            result = target.deletePermission(arg0, arg1, arg2);
        } catch(AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        OutputStream out = reply.createReply();
        out.write_boolean(result);
        return out;
    }

    /**
     * Handles the one-argument overload. The target returns nothing, so success is an empty normal
     * reply.
     */
    private OutputStream deleteAllPermissions__com_alvilin_client_persistence_common_ID(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID)in.read_value(idClass != null ? idClass : (idClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.client.persistence.common.ID")));
        try {
            target.deleteAllPermissions(arg0);
        } catch(AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        return reply.createReply();
    }

    /**
     * Handles the overload that also takes a principal, read after the ID. Success is likewise an
     * empty reply.
     */
    private OutputStream deleteAllPermissions__com_alvilin_client_persistence_common_ID__com_alvilin_core_security_TWPrincipal(InputStream in, ResponseHandler reply) throws Throwable {
        ID arg0 = (ID)in.read_value(idClass != null ? idClass : (idClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.client.persistence.common.ID")));
        TWPrincipal arg1 = (TWPrincipal)in.read_value(principalClass != null ? principalClass : (principalClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.security.TWPrincipal")));
        try {
            target.deleteAllPermissions(arg0, arg1);
        } catch(AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = _EJSRemoteStatelessAuthorizationService_b6135a90_Tie.loadClass("com.alvilin.core.AlraNoException")));
            return _out;
        }
        return reply.createReply();
    }

    // Lazily resolved classes used for marshalling values
    static Class removeExceptionClass;
    static Class ejbObjectClass;
    /**
     * Shared by every handler whose first argument is an ID, so at most one load happens once it
     * is set.
     */
    static Class idClass;
    static Class alraNoExceptionClass;
    static Class listClass;
    static Class setClass;
    /**
     * Permission class used by the add, change, check and delete handlers to read their permission
     * argument.
     */
    static Class permissionClass;
    static Class principalClass;

	/**
	 * Uses Class.forName, so classes resolve through this class's loader. A missing class surfaces
	 * as NoClassDefFoundError, an Error rather than a checked exception, so callers need no throws
	 * clause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
