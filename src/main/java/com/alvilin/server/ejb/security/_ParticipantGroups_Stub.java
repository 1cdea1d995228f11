/*
 * Client-side RMI-IIOP stub that lets a caller use a ParticipantGroups bean through its interface,
 * choosing per call between a same-process path and a wire path. Each method loops: if
 * Util.isLocal says the servant shares this ORB, it asks for the servant, hands it copies of the
 * arguments, and copies back the result or exception. Otherwise it builds a request named after
 * the operation, writes the arguments in declaration order, and reads the reply. Application
 * exceptions are matched by repository id. CORBA system exceptions become RemoteException
 * subclasses. The static Class fields are filled on first use by loadClass and shared by all
 * instances.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.ParticipantGroup;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side RMI-IIOP stub for the ParticipantGroups EJB.
 */
public class _ParticipantGroups_Stub extends Stub implements ParticipantGroups {
    /**
     * Repository ids this object reports through _ids(): the bean interface first, then EJBObject.
     * The ORB uses them for type checks such as narrowing, so they must follow the interface
     * hierarchy this stub implements.
     */
    private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.security.ParticipantGroups:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000" };

    /**
     * Returns the shared static array itself, not a copy, so a caller that writes into it changes
     * the ids for every stub of this class.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Resolves a class by name for the lazily cached Class fields below. Class.forName here uses
     * the defining loader of this stub class, so the named types must be visible to that loader.
     */
    static Class loadClass( String className ) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException becomes an Error carrying only the message, so a
            // missing class fails the call outright and is never reported as a RemoteException.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Sends a UserGroup by value and expects no result; AlraNoException is the only application
     * exception it passes through unchanged. Both the local and the remote branch end in return or
     * throw, so the enclosing loop runs again only when preinvoke yields null or the ORB asks for
     * a remarshal.
     */
    public void clearParticipantGroupMembership( com.alvilin.client.persistence.UserGroup usergroup ) throws RemoteException, AlraNoException {
        // The loop retries the whole call, local check included. For example, a RemarshalException
        // from _invoke lands in the empty catch below, the finally releases any reply, and the
        // next pass builds a fresh request and writes the arguments again.
        while (true) {
            // True only when the servant is reachable in this process through the same ORB, which
            // lets the call skip marshalling while keeping remote semantics by copying.
            if (Util.isLocal(this)) {
                // The second argument is the interface the servant must implement for this
                // operation. The ternary loads and stores the class once, and later calls reuse
                // the cached field.
                ServantObject servantobject = _servant_preinvoke("clearParticipantGroupMembership", participantGroupsClass!=null? participantGroupsClass : (participantGroupsClass = loadClass("com.alvilin.server.ejb.security.ParticipantGroups")));
                // A null servant means the ORB cannot serve this call locally right now, so the
                // loop starts over and re-checks isLocal, which may send the call down the wire
                // path.
                if (servantobject == null)
                    continue;
                try {
                    // Copying the argument keeps pass-by-value semantics: changes the servant
                    // makes to its UserGroup are never seen by the caller's object, just as if it
                    // had crossed the wire.
                    com.alvilin.client.persistence.UserGroup usergroup1 = (com.alvilin.client.persistence.UserGroup) Util.copyObject(usergroup, _orb());
                    ((ParticipantGroups) servantobject.servant).clearParticipantGroupMembership(usergroup1);
                    return;
                } catch (Throwable throwable) {
                    // The exception is copied too, so the caller never holds the object the
                    // servant threw.
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    // Only the declared AlraNoException is rethrown as is. Anything else,
                    // including runtime exceptions and errors, goes through Util.wrapException,
                    // which turns it into the client-side exception that a remote caller would
                    // see.
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    // Postinvoke must pair with every successful preinvoke, whether the call
                    // returned or threw, so it sits in finally.
                    _servant_postinvoke(servantobject);
                }
            }
            // The variable starts null and is set only when a reply stream is actually read, so
            // the finally below has something to release only on those paths.
            InputStream inputstream = null;
            try {
                try {
                    // The true flag asks for a response; even this void operation waits for a
                    // reply so that exceptions can come back.
                    OutputStream outputstream = (OutputStream) _request("clearParticipantGroupMembership", true);
                    // write_value with the declared class marshals the argument as a value type,
                    // and the server reads it with the same type in the same position.
                    outputstream.write_value(usergroup, userGroupClass!=null? userGroupClass : (userGroupClass = loadClass("com.alvilin.client.persistence.UserGroup")));
                    // The returned reply stream is not read because the operation has no result; a
                    // normal reply just means success.
                    _invoke(outputstream);
                    return;
                } catch (ApplicationException applicationexception) {
                    // An ApplicationException carries the reply stream positioned at the
                    // exception's body, which starts with its repository id.
                    inputstream = (InputStream) applicationexception.getInputStream();
                    // The id must be read before the value, since it decides which type to
                    // unmarshal next.
                    String s = inputstream.read_string();
                    // This is the repository id of AlraNoException under the Java-to-IDL naming
                    // rule. When it matches, the rest of the stream is that exception's value. An
                    // id that matches nothing declared becomes UnexpectedException, with the id as
                    // its message.
                    if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException) inputstream.read_value(alraNoExceptionClass!=null? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                // Util.mapSystemException turns a CORBA SystemException into the matching
                // RemoteException subclass, or rethrows it unchecked, so callers see only the
                // declared RemoteException family.
                throw Util.mapSystemException(systemexception);
            } finally {
                // Releases the reply stream from either a normal reply or an application
                // exception; on paths that never read one it is passed null.
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Takes a versioning context and a Reference and returns a new UserGroup, marshalled by value
     * in both directions.
     */
    public com.alvilin.client.persistence.UserGroup createParticipantGroup( com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext, com.alvilin.client.persistence.common.Reference reference ) throws RemoteException, AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("createParticipantGroup", participantGroupsClass!=null? participantGroupsClass : (participantGroupsClass = loadClass("com.alvilin.server.ejb.security.ParticipantGroups")));
                if (servantobject == null)
                    continue;
                try {
                    // Copying both arguments in one copyObjects call keeps any sharing between
                    // them: if both refer to the same object, the servant receives one copy
                    // referenced twice instead of two separate copies.
                    Object[] objects = Util.copyObjects(new Object[] { versioningcontext, reference }, _orb());
                    com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext1 = (com.alvilin.client.persistence.common.versioning.VersioningContext) objects[0];
                    com.alvilin.client.persistence.common.Reference reference1 = (com.alvilin.client.persistence.common.Reference) objects[1];
                    com.alvilin.client.persistence.UserGroup usergroup = ((ParticipantGroups) servantobject.servant).createParticipantGroup(versioningcontext1, reference1);
                    // The result is copied before return, so the caller and the servant never
                    // share the same UserGroup instance.
                    return (com.alvilin.client.persistence.UserGroup) Util.copyObject(usergroup, _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    // Same request shape as the other value operations: operation name and
                    // response flag, then the arguments.
                    OutputStream outputstream = (OutputStream) _request("createParticipantGroup", true);
                    // Arguments go out in parameter order, context first then reference; swapping
                    // these writes would make the server read each value as the wrong type.
                    outputstream.write_value(versioningcontext, versioningContextClass!=null? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    outputstream.write_value(reference, referenceClass!=null? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
                    // Unlike the void operations, the reply stream is kept here because the return
                    // value follows in it.
                    inputstream = (InputStream) _invoke(outputstream);
                    // The result is read as a UserGroup value; the stream carries the actual
                    // class, and the declared class serves as the expected type.
                    com.alvilin.client.persistence.UserGroup usergroup1 = (com.alvilin.client.persistence.UserGroup) inputstream.read_value(userGroupClass!=null? userGroupClass : (userGroupClass = loadClass("com.alvilin.client.persistence.UserGroup")));
                    return usergroup1;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    // Same id check as in clearParticipantGroupMembership; any other id ends as
                    // UnexpectedException.
                    if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException) inputstream.read_value(alraNoExceptionClass!=null? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Sends only a versioning context and returns nothing; local and remote paths follow the same
     * pattern as clearParticipantGroupMembership.
     */
    public void createParticipantGroups( com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext ) throws RemoteException, AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("createParticipantGroups", participantGroupsClass!=null? participantGroupsClass : (participantGroupsClass = loadClass("com.alvilin.server.ejb.security.ParticipantGroups")));
                if (servantobject == null)
                    continue;
                try {
                    // The context is copied on the local path so the servant cannot change the
                    // caller's instance.
                    com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext1 = (com.alvilin.client.persistence.common.versioning.VersioningContext)Util.copyObject(versioningcontext, _orb());
                    ((ParticipantGroups) servantobject.servant).createParticipantGroups(versioningcontext1);
                    return;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    // The operation name in the request must equal the Java method name, because
                    // the server dispatches on that string.
                    OutputStream outputstream = (OutputStream) _request("createParticipantGroups", true);
                    outputstream.write_value(versioningcontext, versioningContextClass!=null? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    _invoke(outputstream);
                    return;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException) inputstream.read_value(alraNoExceptionClass!=null? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Getter for the bean's home. The wire operation is named _get_EJBHome because Java-to-IDL
     * maps a getX method with no parameters to an attribute read.
     */
    public EJBHome getEJBHome() throws RemoteException {
        while (true) {
            if (Util.isLocal(this)) {
                // EJBObject methods check the servant against EJBObject rather than
                // ParticipantGroups, using their own cached class.
                ServantObject servantobject = _servant_preinvoke("_get_EJBHome", ejbObjectClass!=null? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (servantobject == null)
                    continue;
                try {
                    // The home comes straight from the servant; the copy on the next line keeps
                    // the local result separate from the servant's object.
                    EJBHome ejbhome = ((EJBObject) servantobject.servant).getEJBHome();
                    return (EJBHome) Util.copyObject(ejbhome, _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    // No application exception is declared here, so every Throwable, checked or
                    // not, goes through wrapException.
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            // The base portable stream type suffices here, because only read_Object is used, which
            // needs no CORBA_2_3 value support.
            org.omg.CORBA.portable.InputStream inputstream = null;
            try {
                try {
                    // No arguments are written; the request carries only the operation name.
                    org.omg.CORBA.portable.OutputStream outputstream = _request("_get_EJBHome", true);
                    inputstream = _invoke(outputstream);
                    // The home arrives as an object reference, not a value; passing the EJBHome
                    // class lets the ORB build a suitable stub for it.
                    EJBHome ejbhome1 = (EJBHome)inputstream.read_Object((ejbHomeClass!=null? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
                    return ejbhome1;
                } catch (ApplicationException applicationexception) {
                    inputstream = applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    // Since no exception type is declared, any application exception id, whatever
                    // it holds, becomes UnexpectedException.
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Returns a Handle that can later rebuild a reference to this bean; like getEJBHome it maps to
     * an attribute read named _get_handle.
     */
    public Handle getHandle() throws RemoteException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("_get_handle", ejbObjectClass!=null? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (servantobject == null)
                    continue;
                try {
                    // The servant's handle is copied before return, so the caller holds its own
                    // instance.
                    Handle handle = ((EJBObject) servantobject.servant).getHandle();
                    return (Handle) Util.copyObject(handle, _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream outputstream = _request("_get_handle", true);
                    inputstream = (InputStream) _invoke(outputstream);
                    // Handle travels as an abstract interface, so the stream may hold either an
                    // object reference or a serialized value; read_abstract_interface accepts
                    // both, with the Handle class as the expected type.
                    Handle handle1 = (Handle) inputstream.read_abstract_interface(handleClass!=null? handleClass : (handleClass = loadClass("javax.ejb.Handle")));
                    return handle1;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    // As in the other EJBObject getters, no application exception is expected, so
                    // every id is reported as UnexpectedException.
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Returns the bean's primary key as a plain Object via the attribute read _get_primaryKey.
     */
    public Object getPrimaryKey() throws RemoteException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("_get_primaryKey", ejbObjectClass!=null? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (servantobject == null)
                    continue;
                try {
                    Object obj = ((EJBObject) servantobject.servant).getPrimaryKey();
                    // Copying the key keeps a mutable key object from being shared between the
                    // caller and the servant.
                    return Util.copyObject(obj, _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            org.omg.CORBA.portable.InputStream inputstream = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream outputstream = _request("_get_primaryKey", true);
                    inputstream = _invoke(outputstream);
                    // The key's static type is Object, so it is read as a CORBA any, which carries
                    // its own type code; Util.readAny turns that back into a Java object.
                    Object obj1 = javax.rmi.CORBA.Util.readAny(inputstream);
                    return obj1;
                } catch (ApplicationException applicationexception) {
                    inputstream = applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Sends a versioning context plus a primitive flag; the flag is used as is on the local path
     * because primitives are already passed by value.
     */
    public void hideParticipantGroup( com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext, boolean flag ) throws RemoteException, AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("hideParticipantGroup", participantGroupsClass!=null? participantGroupsClass : (participantGroupsClass = loadClass("com.alvilin.server.ejb.security.ParticipantGroups")));
                if (servantobject == null)
                    continue;
                try {
                    // Only the context needs copying; the boolean goes through unchanged.
                    com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext1 = (com.alvilin.client.persistence.common.versioning.VersioningContext)Util.copyObject(versioningcontext, _orb());
                    ((ParticipantGroups) servantobject.servant).hideParticipantGroup(versioningcontext1, flag);
                    return;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    OutputStream outputstream = (OutputStream) _request("hideParticipantGroup", true);
                    // Order matters: the context value first, then the flag. For
                    // hideParticipantGroup(ctx, true) the request body is the serialized context
                    // followed by one boolean octet set to true.
                    outputstream.write_value(versioningcontext, versioningContextClass!=null? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // Primitives are written with their own typed call, not write_value, so no
                    // type information goes on the wire for the flag.
                    outputstream.write_boolean(flag);
                    _invoke(outputstream);
                    return;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException) inputstream.read_value(alraNoExceptionClass!=null? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Asks whether another EJBObject refers to the same bean; the comparison itself runs in the
     * servant or on the server.
     */
    public boolean isIdentical( EJBObject ejbobject ) throws RemoteException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("isIdentical", ejbObjectClass!=null? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (servantobject == null)
                    continue;
                try {
                    // The argument is copied like any other parameter before the servant compares
                    // it.
                    EJBObject ejbobject1 = (EJBObject) Util.copyObject(ejbobject, _orb());
                    // The primitive result needs no copy and is returned directly.
                    boolean flag = ((EJBObject) servantobject.servant).isIdentical(ejbobject1);
                    return flag;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            org.omg.CORBA.portable.InputStream inputstream = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream outputstream = _request("isIdentical", true);
                    // The other bean is written as a remote object reference, not a value, so the
                    // server compares references, not serialized state.
                    Util.writeRemoteObject(outputstream, ejbobject);
                    inputstream = _invoke(outputstream);
                    // The result comes back as a primitive boolean, read directly from the reply.
                    boolean flag1 = inputstream.read_boolean();
                    return flag1;
                } catch (ApplicationException applicationexception) {
                    inputstream = applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Returns a Boolean object rather than a primitive, so the result travels as a value type and
     * may be null, unlike isIdentical's boolean.
     */
    public Boolean isParticipantGroupChangedFromDefault( ParticipantGroup participantgroup ) throws RemoteException, AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("isParticipantGroupChangedFromDefault", participantGroupsClass!=null? participantGroupsClass : (participantGroupsClass = loadClass("com.alvilin.server.ejb.security.ParticipantGroups")));
                if (servantobject == null)
                    continue;
                try {
                    // The ParticipantGroup argument is copied, so the servant's check works on its
                    // own instance.
                    ParticipantGroup participantgroup1 = (ParticipantGroup) Util.copyObject(participantgroup, _orb());
                    Boolean boolean1 = ((ParticipantGroups) servantobject.servant).isParticipantGroupChangedFromDefault(participantgroup1);
                    // The Boolean result goes through copyObject like any object result.
                    return (Boolean) Util.copyObject(boolean1, _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    OutputStream outputstream = (OutputStream) _request("isParticipantGroupChangedFromDefault", true);
                    // The ParticipantGroup is written as a value with its declared class.
                    outputstream.write_value(participantgroup, participantGroupClass!=null? participantGroupClass : (participantGroupClass = loadClass("com.alvilin.data.ParticipantGroup")));
                    inputstream = (InputStream) _invoke(outputstream);
                    // Boolean is read with read_value and its class, matching how the server
                    // writes an object result; a primitive read here would not match the stream.
                    Boolean boolean2 = (Boolean) inputstream.read_value(booleanClass!=null? booleanClass : (booleanClass = loadClass("java.lang.Boolean")));
                    return boolean2;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException) inputstream.read_value(alraNoExceptionClass!=null? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Returns a raw List of groups for the given versioning context, marshalled by value.
     */
    public List listParticipantGroups( com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext ) throws RemoteException, AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("listParticipantGroups", participantGroupsClass!=null? participantGroupsClass : (participantGroupsClass = loadClass("com.alvilin.server.ejb.security.ParticipantGroups")));
                if (servantobject == null)
                    continue;
                try {
                    com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext1 = (com.alvilin.client.persistence.common.versioning.VersioningContext)Util.copyObject(versioningcontext, _orb());
                    // The servant's list comes back first; the copy on the next line keeps the
                    // caller from sharing it.
                    List list = ((ParticipantGroups) servantobject.servant).listParticipantGroups(versioningcontext1);
                    // Copying the list copies its contents as reachable objects, so later changes
                    // the caller makes to the returned list or its elements do not reach the
                    // servant's data.
                    return (List) Util.copyObject(list, _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    OutputStream outputstream = (OutputStream) _request("listParticipantGroups", true);
                    outputstream.write_value(versioningcontext, versioningContextClass!=null? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    inputstream = (InputStream) _invoke(outputstream);
                    // The reply holds a value whose concrete class is named in the stream; the
                    // List class only states the expected type, so the returned list may be any
                    // List implementation the server sent.
                    List list1 = (List)inputstream.read_value(listClass!=null? listClass : (listClass = loadClass("java.util.List")));
                    return list1;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    // Same id check as in the other ParticipantGroups methods.
                    if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException) inputstream.read_value(alraNoExceptionClass!=null? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Inherited from EJBObject. It declares RemoveException instead of AlraNoException, so both
     * paths check for that type.
     */
    public void remove() throws RemoteException, RemoveException {
        // Runs the EJBObject remove operation with no arguments and no result; only
        // RemoveException can come back unchanged.
        while (true) {
            if (Util.isLocal(this)) {
                // As with the other inherited methods, the servant is checked against EJBObject.
                ServantObject servantobject = _servant_preinvoke("remove", ejbObjectClass!=null? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                if (servantobject == null)
                    continue;
                try {
                    ((EJBObject) servantobject.servant).remove();
                    return;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    // Only RemoveException keeps its type; an AlraNoException or any other
                    // Throwable here is wrapped.
                    if (throwable1 instanceof RemoveException)
                        throw (RemoveException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    // This request writes no arguments, so the base OutputStream type needs no
                    // cast.
                    org.omg.CORBA.portable.OutputStream outputstream = _request("remove", true);
                    _invoke(outputstream);
                    return;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    // This is the repository id for RemoveException under the same naming rule. A
                    // matching id unmarshals that exception; any other id, including
                    // AlraNoException's, becomes UnexpectedException.
                    if (s.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        throw (RemoveException) inputstream.read_value(removeExceptionClass!=null? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Takes a versioning context and an ID and returns nothing; the two arguments are copied
     * together on the local path.
     */
    public void removeTipParticipantGroup( com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext, com.alvilin.client.persistence.common.ID id ) throws RemoteException, AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("removeTipParticipantGroup", participantGroupsClass!=null? participantGroupsClass : (participantGroupsClass = loadClass("com.alvilin.server.ejb.security.ParticipantGroups")));
                if (servantobject == null)
                    continue;
                try {
                    // One copyObjects call for both arguments keeps any object shared between the
                    // context and the ID shared in the copies as well.
                    Object[] objects = Util.copyObjects(new Object[] { versioningcontext, id }, _orb());
                    com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext1 = (com.alvilin.client.persistence.common.versioning.VersioningContext) objects[0];
                    // Array positions follow parameter order, so objects[1] is the ID copy.
                    com.alvilin.client.persistence.common.ID id1 = (com.alvilin.client.persistence.common.ID) objects[1];
                    ((ParticipantGroups) servantobject.servant).removeTipParticipantGroup(versioningcontext1, id1);
                    return;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    OutputStream outputstream = (OutputStream) _request("removeTipParticipantGroup", true);
                    // Context first, ID second, matching the parameter order the server expects.
                    outputstream.write_value(versioningcontext, versioningContextClass!=null? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // The ID is marshalled as a value type of its declared class.
                    outputstream.write_value(id, idClass!=null? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                    _invoke(outputstream);
                    return;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException) inputstream.read_value(alraNoExceptionClass!=null? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Same shape as removeTipParticipantGroup but with only the versioning context, so a single
     * copyObject suffices locally.
     */
    public void removeTipParticipantGroups( com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext ) throws RemoteException, AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("removeTipParticipantGroups", participantGroupsClass!=null? participantGroupsClass : (participantGroupsClass = loadClass("com.alvilin.server.ejb.security.ParticipantGroups")));
                if (servantobject == null)
                    continue;
                try {
                    // Single-argument methods use copyObject instead of copyObjects, since there
                    // is no sharing between arguments to keep.
                    com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext1 = (com.alvilin.client.persistence.common.versioning.VersioningContext)Util.copyObject(versioningcontext, _orb());
                    ((ParticipantGroups) servantobject.servant).removeTipParticipantGroups(versioningcontext1);
                    return;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    OutputStream outputstream = (OutputStream) _request("removeTipParticipantGroups", true);
                    // Only the context is written; the void reply is not read.
                    outputstream.write_value(versioningcontext, versioningContextClass!=null? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    _invoke(outputstream);
                    return;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException) inputstream.read_value(alraNoExceptionClass!=null? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Resolves a Reference within a versioning context to an Address, with by-value copies on the
     * local path and value marshalling on the wire.
     */
    public com.alvilin.core.routing.Address resolveAddress( com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext, com.alvilin.client.persistence.common.Reference reference ) throws RemoteException, AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("resolveAddress", participantGroupsClass!=null? participantGroupsClass : (participantGroupsClass = loadClass("com.alvilin.server.ejb.security.ParticipantGroups")));
                if (servantobject == null)
                    continue;
                try {
                    // Both arguments are copied in one call, so shared objects between them stay
                    // shared in the copies.
                    Object[] objects = Util.copyObjects(new Object[] { versioningcontext, reference }, _orb());
                    com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext1 = (com.alvilin.client.persistence.common.versioning.VersioningContext) objects[0];
                    com.alvilin.client.persistence.common.Reference reference1 = (com.alvilin.client.persistence.common.Reference) objects[1];
                    com.alvilin.core.routing.Address address = ((ParticipantGroups) servantobject.servant).resolveAddress(versioningcontext1, reference1);
                    // The Address from the servant is copied so that the caller owns its result.
                    return (com.alvilin.core.routing.Address) Util.copyObject(address, _orb());
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    OutputStream outputstream = (OutputStream) _request("resolveAddress", true);
                    // Context first, then the reference, in parameter order.
                    outputstream.write_value(versioningcontext, versioningContextClass!=null? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    outputstream.write_value(reference, referenceClass!=null? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
                    inputstream = (InputStream) _invoke(outputstream);
                    // The Address is read as a value; the cached addressClass gives the expected
                    // type.
                    com.alvilin.core.routing.Address address1 = (com.alvilin.core.routing.Address)inputstream.read_value(addressClass!=null? addressClass : (addressClass = loadClass("com.alvilin.core.routing.Address")));
                    return address1;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException) inputstream.read_value(alraNoExceptionClass!=null? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Sends a versioning context and a Reference and returns nothing; same pattern as
     * createParticipantGroup without a result.
     */
    public void updateParticipantGroupMembership( com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext, com.alvilin.client.persistence.common.Reference reference ) throws RemoteException, AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("updateParticipantGroupMembership", participantGroupsClass!=null? participantGroupsClass : (participantGroupsClass = loadClass("com.alvilin.server.ejb.security.ParticipantGroups")));
                if (servantobject == null)
                    continue;
                try {
                    // Both arguments are copied together before the servant sees them.
                    Object[] objects = Util.copyObjects(new Object[] { versioningcontext, reference }, _orb());
                    com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext1 = (com.alvilin.client.persistence.common.versioning.VersioningContext) objects[0];
                    com.alvilin.client.persistence.common.Reference reference1 = (com.alvilin.client.persistence.common.Reference) objects[1];
                    ((ParticipantGroups) servantobject.servant).updateParticipantGroupMembership(versioningcontext1, reference1);
                    return;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    OutputStream outputstream = (OutputStream) _request("updateParticipantGroupMembership", true);
                    // Argument order on the wire matches the method's parameter order.
                    outputstream.write_value(versioningcontext, versioningContextClass!=null? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    outputstream.write_value(reference, referenceClass!=null? referenceClass : (referenceClass = loadClass("com.alvilin.client.persistence.common.Reference")));
                    // Success is just a normal reply; nothing is read from it.
                    _invoke(outputstream);
                    return;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException) inputstream.read_value(alraNoExceptionClass!=null? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Sends a versioning context and a Participant, both by value, and returns nothing.
     */
    public void updateTipParticipantGroup( com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext, com.alvilin.client.persistence.Participant participant ) throws RemoteException, AlraNoException {
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke("updateTipParticipantGroup", participantGroupsClass!=null? participantGroupsClass : (participantGroupsClass = loadClass("com.alvilin.server.ejb.security.ParticipantGroups")));
                if (servantobject == null)
                    continue;
                try {
                    // The context and participant are copied as one array, so any object both
                    // refer to is copied once.
                    Object[] objects = Util.copyObjects(new Object[] { versioningcontext, participant }, _orb());
                    com.alvilin.client.persistence.common.versioning.VersioningContext versioningcontext1 = (com.alvilin.client.persistence.common.versioning.VersioningContext) objects[0];
                    // objects[1] is the participant copy, following parameter order.
                    com.alvilin.client.persistence.Participant participant1 = (com.alvilin.client.persistence.Participant) objects[1];
                    ((ParticipantGroups) servantobject.servant).updateTipParticipantGroup(versioningcontext1, participant1);
                    return;
                } catch (Throwable throwable) {
                    Throwable throwable1 = (Throwable) Util.copyObject(throwable, _orb());
                    if (throwable1 instanceof AlraNoException)
                        throw (AlraNoException) throwable1;
                    throw Util.wrapException(throwable1);
                } finally {
                    _servant_postinvoke(servantobject);
                }
            }
            InputStream inputstream = null;
            try {
                try {
                    OutputStream outputstream = (OutputStream) _request("updateTipParticipantGroup", true);
                    outputstream.write_value(versioningcontext, versioningContextClass!=null? versioningContextClass : (versioningContextClass = loadClass("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // The Participant is written second with its own cached class.
                    outputstream.write_value(participant, participantClass!=null? participantClass : (participantClass = loadClass("com.alvilin.client.persistence.Participant")));
                    _invoke(outputstream);
                    return;
                } catch (ApplicationException applicationexception) {
                    inputstream = (InputStream) applicationexception.getInputStream();
                    String s = inputstream.read_string();
                    if (s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (AlraNoException) inputstream.read_value(alraNoExceptionClass!=null? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(s);
                } catch (RemarshalException remarshalexception) {
                    // the request is sent again
                }
            } catch (SystemException systemexception) {
                throw Util.mapSystemException(systemexception);
            } finally {
                _releaseReply(inputstream);
            }
        }
    }

    /**
     * Lazily filled Class caches, one per type the stub marshals or checks against. Each starts
     * null and is set the first time a method needs it through loadClass, then reused by every
     * instance of the stub.
     */
    static Class ejbHomeClass;
    /**
     * Shared by the EJBObject methods getEJBHome, getHandle, getPrimaryKey, isIdentical and remove
     * as their preinvoke type.
     */
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class versioningContextClass;
    static Class listClass;
    /**
     * Used by every ParticipantGroups method when an application exception carries the matching
     * id.
     */
    static Class alraNoExceptionClass;
    /**
     * Expected servant type for every ParticipantGroups operation on the local path.
     */
    static Class participantGroupsClass;
    static Class referenceClass;
    static Class addressClass;
    static Class userGroupClass;
    static Class participantClass;
    static Class idClass;
    static Class participantGroupClass;
    static Class booleanClass;

    /**
     * Builds a stub with no ORB delegate. It must be connected or obtained through unmarshalling
     * or narrowing before any method is called, since every method first asks the delegate whether
     * the call is local.
     */
    public _ParticipantGroups_Stub() {
    }
}
