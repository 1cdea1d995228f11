/*
 * Receives remote calls for the participant-group bean over CORBA, reads each call's arguments off
 * the request stream, calls the matching method on a held bean target and writes either the result
 * or a declared exception into the reply. _invoke picks a private handler by operation name. Each
 * handler reads its arguments in a fixed order, calls target, and builds a normal reply or an
 * exception reply. The target must be set through setTarget and the object connected to an ORB
 * before requests arrive, and deactivate undoes the connection. Class objects needed for
 * marshalling live in static fields shared by all instances and are loaded on first use through
 * loadClass.
 */
package com.alvilin.server.ejb.security;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.routing.Address;
import com.alvilin.data.ParticipantGroup;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.List;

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
 * Serves as the CORBA object itself. ObjectImpl supplies the delegate plumbing, and the Tie
 * methods let a container bind it to a bean target and an ORB.
 */
public class _EJSRemoteStatelessParticipantGroups_2a53e4ad_Tie extends ObjectImpl implements Tie {

    /**
     * Bean-side object that every handler calls. It is null until setTarget runs, so a request
     * handled earlier fails with a NullPointerException, which _invoke reports as
     * UnknownException.
     */
    private EJSRemoteStatelessParticipantGroups_2a53e4ad target = null;
    /**
     * ORB cached by _set_delegate. It is non-null only while a delegate is set, which is what
     * deactivate tests before disconnecting.
     */
    private ORB orb = null;
    /**
     * Repository ids returned by _ids. The first names the bean's own remote interface, and the
     * rest name the interfaces it also supports.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.security.ParticipantGroups:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };
    // Lazily resolved class objects used when (un)marshalling values
    static Class removeExceptionClass;
    static Class ejbObjectClass;
    static Class versioningContextClass;
    static Class alraNoExceptionClass;
    static Class listClass;
    static Class referenceClass;
    static Class addressClass;
    static Class userGroupClass;
    static Class participantClass;
    static Class idClass;
    static Class participantGroupClass;
    static Class booleanClass;

    /**
     * Answers a read of the EJBHome attribute. The home is written as a remote object reference,
     * not as a value.
     */
    private OutputStream _get_EJBHome(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        EJBHome local = ((EJSWrapper)target).getEJBHome();
        OutputStream out = reply.createReply();
        Util.writeRemoteObject(out, local);
        return out;
    }

    /**
     * writeAbstractObject sends the handle as an object reference if it is remote, and as a
     * serialized value otherwise.
     */
    private OutputStream _get_handle(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        Handle local = ((EJSWrapper)target).getHandle();
        OutputStream out = reply.createReply();
        Util.writeAbstractObject(out, local);
        return out;
    }

    /**
     * The primary key has no fixed type, so it goes out as a CORBA any that carries its own type
     * code.
     */
    private OutputStream _get_primaryKey(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        Object local = ((EJSWrapper)target).getPrimaryKey();
        OutputStream out = reply.createReply();
        Util.writeAny(out, local);
        return out;
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Entry point for every request. methodName selects one handler, which reads the rest of _in
     * and returns the reply stream it built.
     */
    public OutputStream _invoke(String methodName, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply)
        throws SystemException
    {
        try {
            // The handlers need the CORBA 2.3 stream for read_value, so this cast assumes the ORB
            // passes one.
            InputStream in = (InputStream)_in;
            // Dispatch on the operation name, pre-selected by its length
            switch(methodName.length()){
                // Each case holds only names of that length, and equals then picks the exact one.
                // For example, "removeTipParticipantGroup" and "updateTipParticipantGroup" both
                // have 25 characters, so both are tested here.
                case 25:
                    if (methodName.equals("removeTipParticipantGroup")) {
                        return removeTipParticipantGroup(in, reply);
                    }
                    if (methodName.equals("updateTipParticipantGroup")) {
                        return updateTipParticipantGroup(in, reply);
                    }
                    break;
                case 21:
                    if (methodName.equals("listParticipantGroups")) {
                        return listParticipantGroups(in, reply);
                    }
                    break;
                case 26:
                    if (methodName.equals("removeTipParticipantGroups")) {
                        return removeTipParticipantGroups(in, reply);
                    }
                    break;
                case 20:
                    if (methodName.equals("hideParticipantGroup")) {
                        return hideParticipantGroup(in, reply);
                    }
                    break;
                case 12:
                    if (methodName.equals("_get_EJBHome")) {
                        return _get_EJBHome(in, reply);
                    }
                    break;
                case 31:
                    if (methodName.equals("clearParticipantGroupMembership")) {
                        return clearParticipantGroupMembership(in, reply);
                    }
                    break;
                case 36:
                    if (methodName.equals("isParticipantGroupChangedFromDefault")) {
                        return isParticipantGroupChangedFromDefault(in, reply);
                    }
                    break;
                case 22:
                    if (methodName.equals("createParticipantGroup")) {
                        return createParticipantGroup(in, reply);
                    }
                    break;
                case 23:
                    if (methodName.equals("createParticipantGroups")) {
                        return createParticipantGroups(in, reply);
                    }
                    break;
                case 11:
                    if (methodName.equals("_get_handle")) {
                        return _get_handle(in, reply);
                    }
                    if (methodName.equals("isIdentical")) {
                        return isIdentical(in, reply);
                    }
                    break;
                case 32:
                    if (methodName.equals("updateParticipantGroupMembership")) {
                        return updateParticipantGroupMembership(in, reply);
                    }
                    break;
                case 14:
                    if (methodName.equals("resolveAddress")) {
                        return resolveAddress(in, reply);
                    }
                    break;
                case 15:
                    if (methodName.equals("_get_primaryKey")) {
                        return _get_primaryKey(in, reply);
                    }
                    break;
                case 6:
                    if (methodName.equals("remove")) {
                        return remove(in, reply);
                    }
                    break;
            }
            // Reached when no case matched. Examples are a name of length 13, which has no case,
            // or "isidentical", which lands in case 11 but fails equals.
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            // CORBA system exceptions, including the BAD_OPERATION above, pass through unchanged,
            // so the client sees their original kind.
            throw ex;
        } catch (Throwable ex) {
            // Anything else is wrapped in UnknownException with the cause attached. This covers a
            // runtime exception from the bean, a NoClassDefFoundError from loadClass, or a
            // ClassCastException in a handler.
            throw new UnknownException(ex);
        }
    }

    /**
     * Keeps the orb field in step with the delegate. A new delegate caches its ORB, and a null
     * delegate clears the field.
     */
    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        if (delegate != null) {
            orb = _orb();
        } else {
            orb = null;
        }
    }

    /**
     * Loader shared by all the static Class fields. A missing class becomes NoClassDefFoundError,
     * an Error rather than a SystemException, so _invoke reports it as UnknownException.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Reads one UserGroup value and calls the bean. The bean returns nothing, so success is
     * answered with an empty normal reply.
     */
    private OutputStream clearParticipantGroupMembership(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        // The ternary loads the class only while the static field is still null and stores it
        // there; later calls reuse the stored Class.
        UserGroup group = (UserGroup)in.read_value((userGroupClass!=null)?userGroupClass:(userGroupClass=loadClass("com.alvilin.client.persistence.UserGroup")));
        try {
            target.clearParticipantGroupMembership(group);
        } catch (AlraNoException ex) {
            // An exception reply carries this repository id first and the exception value second.
            // The client reads the id to choose which exception to rebuild, so these two writes
            // must stay in this order.
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass!=null)?alraNoExceptionClass:(alraNoExceptionClass=loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
        return reply.createReply();
    }

    /**
     * Arguments are read in the order the client writes them, VersioningContext and then
     * Reference. Swapping the two reads would decode the stream wrongly.
     */
    private OutputStream createParticipantGroup(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        VersioningContext context = (VersioningContext)in.read_value((versioningContextClass!=null)?versioningContextClass:(versioningContextClass=loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        Reference reference = (Reference)in.read_value((referenceClass!=null)?referenceClass:(referenceClass=loadClass("com.alvilin.client.persistence.common.Reference")));
        UserGroup result;
        try {
            result = target.createParticipantGroup(context, reference);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass!=null)?alraNoExceptionClass:(alraNoExceptionClass=loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
        // The normal reply is created only after the bean has returned. Because of this, one
        // request never builds both an exception reply and a result reply.
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value(result, (userGroupClass!=null)?userGroupClass:(userGroupClass=loadClass("com.alvilin.client.persistence.UserGroup")));
        return out;
    }

    /**
     * Reads only a VersioningContext. The bean call returns nothing, so success is an empty reply.
     */
    private OutputStream createParticipantGroups(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        VersioningContext context = (VersioningContext)in.read_value((versioningContextClass!=null)?versioningContextClass:(versioningContextClass=loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        try {
            target.createParticipantGroups(context);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass!=null)?alraNoExceptionClass:(alraNoExceptionClass=loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
        return reply.createReply();
    }

    /**
     * Disconnects from the ORB and drops the delegate. Because _set_delegate(null) clears orb, a
     * second call finds orb null and does nothing.
     */
    public void deactivate() {
        if (orb != null) {
            orb.disconnect(this);
            // Must come after disconnect. Clearing the delegate first would set orb to null, and
            // the disconnect call would then throw NullPointerException.
            _set_delegate(null);
        }
    }

    /**
     * Returns the bound bean, or null before setTarget has run.
     */
    public Remote getTarget() {
        return target;
    }

    private OutputStream hideParticipantGroup(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        VersioningContext context = (VersioningContext)in.read_value((versioningContextClass!=null)?versioningContextClass:(versioningContextClass=loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        // The flag follows the context value as a primitive CORBA boolean, so it can never arrive
        // as null.
        boolean hidden = in.read_boolean();
        try {
            target.hideParticipantGroup(context, hidden);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass!=null)?alraNoExceptionClass:(alraNoExceptionClass=loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
        return reply.createReply();
    }

    /**
     * Compares this bean with another EJB object. The argument arrives as an object reference, and
     * the answer goes out as a primitive boolean.
     */
    private OutputStream isIdentical(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        EJBObject other = (EJBObject)in.read_Object((ejbObjectClass!=null)?ejbObjectClass:(ejbObjectClass=loadClass("javax.ejb.EJBObject")));
        boolean result = ((EJSWrapper)target).isIdentical(other);
        OutputStream out = reply.createReply();
        out.write_boolean(result);
        return out;
    }

    /**
     * Unlike isIdentical, the result here is a Boolean object written as a value. A null from the
     * bean therefore reaches the client as null rather than as false.
     */
    private OutputStream isParticipantGroupChangedFromDefault(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        ParticipantGroup group = (ParticipantGroup)in.read_value((participantGroupClass!=null)?participantGroupClass:(participantGroupClass=loadClass("com.alvilin.data.ParticipantGroup")));
        Boolean result;
        try {
            result = target.isParticipantGroupChangedFromDefault(group);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass!=null)?alraNoExceptionClass:(alraNoExceptionClass=loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        out.write_value(result, (booleanClass!=null)?booleanClass:(booleanClass=loadClass("java.lang.Boolean")));
        return out;
    }

    /**
     * Reads a context and returns the bean's list as a serialized value typed as java.util.List.
     */
    private OutputStream listParticipantGroups(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        VersioningContext context = (VersioningContext)in.read_value((versioningContextClass!=null)?versioningContextClass:(versioningContextClass=loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        List result;
        try {
            result = target.listParticipantGroups(context);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass!=null)?alraNoExceptionClass:(alraNoExceptionClass=loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // The cast needs the list implementation to be Serializable. Otherwise a
        // ClassCastException arises here, and _invoke reports it as UnknownException. A null list
        // passes the cast and is written as a null value.
        out.write_value((Serializable)result, (listClass!=null)?listClass:(listClass=loadClass("java.util.List")));
        return out;
    }

    /**
     * Reaches the ORB through the delegate, so the object must already be connected.
     */
    public ORB orb() {
        return _orb();
    }

    /**
     * Connects this object to the given ORB. This method does not set the orb field itself; the
     * field is filled only when a delegate arrives through _set_delegate.
     */
    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * Removes the bean through the container wrapper. A RemoveException goes back as a declared
     * exception under its own repository id, and any other failure falls through to _invoke.
     */
    private OutputStream remove(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        try {
            ((EJSWrapper)target).remove();
        } catch (RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (removeExceptionClass!=null)?removeExceptionClass:(removeExceptionClass=loadClass("javax.ejb.RemoveException")));
            return out;
        }
        return reply.createReply();
    }

    private OutputStream removeTipParticipantGroup(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        VersioningContext context = (VersioningContext)in.read_value((versioningContextClass!=null)?versioningContextClass:(versioningContextClass=loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        // The group's ID value is read after the context, matching the client's write order.
        ID groupId = (ID)in.read_value((idClass!=null)?idClass:(idClass=loadClass("com.alvilin.client.persistence.common.ID")));
        try {
            target.removeTipParticipantGroup(context, groupId);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass!=null)?alraNoExceptionClass:(alraNoExceptionClass=loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
        return reply.createReply();
    }

    /**
     * Reads only a context, and success is an empty reply.
     */
    private OutputStream removeTipParticipantGroups(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        VersioningContext context = (VersioningContext)in.read_value((versioningContextClass!=null)?versioningContextClass:(versioningContextClass=loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        try {
            target.removeTipParticipantGroups(context);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass!=null)?alraNoExceptionClass:(alraNoExceptionClass=loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
        return reply.createReply();
    }

    /**
     * Reads a context and a Reference in the same order as createParticipantGroup. The result is
     * an Address written as a value of that class.
     */
    private OutputStream resolveAddress(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        VersioningContext context = (VersioningContext)in.read_value((versioningContextClass!=null)?versioningContextClass:(versioningContextClass=loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        Reference reference = (Reference)in.read_value((referenceClass!=null)?referenceClass:(referenceClass=loadClass("com.alvilin.client.persistence.common.Reference")));
        Address result;
        try {
            result = target.resolveAddress(context, reference);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass!=null)?alraNoExceptionClass:(alraNoExceptionClass=loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // A null Address from the bean is written as a null value, not as an error.
        out.write_value(result, (addressClass!=null)?addressClass:(addressClass=loadClass("com.alvilin.core.routing.Address")));
        return out;
    }

    /**
     * The cast throws ClassCastException for any other Remote type. Passing null leaves the object
     * without a target, so later requests fail as described at the field.
     */
    public void setTarget(Remote remote) {
        target = (EJSRemoteStatelessParticipantGroups_2a53e4ad)remote;
    }

    /**
     * This object is itself the CORBA object, so the reference handed to the ORB is this instance.
     */
    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Reads a context, then a Reference, the same order as createParticipantGroup, and returns no
     * value.
     */
    private OutputStream updateParticipantGroupMembership(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        VersioningContext context = (VersioningContext)in.read_value((versioningContextClass!=null)?versioningContextClass:(versioningContextClass=loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        Reference reference = (Reference)in.read_value((referenceClass!=null)?referenceClass:(referenceClass=loadClass("com.alvilin.client.persistence.common.Reference")));
        try {
            target.updateParticipantGroupMembership(context, reference);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass!=null)?alraNoExceptionClass:(alraNoExceptionClass=loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
        return reply.createReply();
    }

    /**
     * Reads a context and then a Participant value. On success the reply carries nothing.
     */
    private OutputStream updateTipParticipantGroup(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        VersioningContext context = (VersioningContext)in.read_value((versioningContextClass!=null)?versioningContextClass:(versioningContextClass=loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        Participant participant = (Participant)in.read_value((participantClass!=null)?participantClass:(participantClass=loadClass("com.alvilin.client.persistence.Participant")));
        try {
            target.updateTipParticipantGroup(context, participant);
        } catch (AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (alraNoExceptionClass!=null)?alraNoExceptionClass:(alraNoExceptionClass=loadClass("com.alvilin.core.AlraNoException")));
            return out;
        }
        return reply.createReply();
    }
}
