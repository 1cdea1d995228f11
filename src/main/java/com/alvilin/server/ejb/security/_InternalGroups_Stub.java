/*
 * Acts as the client-side proxy for the InternalGroups remote bean over RMI-IIOP, including the
 * five EJBObject methods. Each remote method either marshals its arguments into a CORBA request
 * and unmarshals the reply, or, when the target servant sits in the same ORB, calls that servant
 * directly on copies of the arguments. Util.isLocal picks the path on each pass of a retry loop,
 * and a RemarshalException or a null ServantObject starts the pass again. Declared checked
 * exceptions are matched by repository id on the remote path and by instanceof on the local path;
 * other failures become UnexpectedException or a mapped RemoteException. The static Class fields
 * are filled lazily through loadClass and shared by all methods and instances.
 */
package com.alvilin.server.ejb.security;

import java.rmi.UnexpectedException;

import javax.ejb.EJBObject;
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
 * Stub supplies the delegate-backed calls used throughout: _request, _invoke, _releaseReply,
 * _servant_preinvoke, _servant_postinvoke and _orb. Implementing InternalGroups lets callers hold
 * the proxy as that interface.
 */
public class _InternalGroups_Stub extends Stub implements InternalGroups {

    /**
     * No delegate is set here. Every method below reaches the ORB through the delegate, so one has
     * to be attached before the first call, as happens when the ORB unmarshals or narrows a
     * reference into this stub.
     */
    public _InternalGroups_Stub() {
    }

    /**
     * Reports the repository ids this reference supports for type checks and narrowing. The
     * InternalGroups id comes first and the EJBObject id second, matching the interface hierarchy.
     */
    public String[] _ids() {
        // Returns the shared static array itself, not a copy, so callers have to treat it as
        // read-only.
        return _type_ids;
    }


// javax.ejb.EJBObject

    public javax.ejb.EJBHome getEJBHome()
        throws java.rmi.RemoteException {
        // Retries on remarshal or when no local servant is available
        while (true) {
            // Util.isLocal is re-evaluated on every loop pass. A retry after a RemarshalException
            // or a null servant can therefore switch from one path to the other.
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    try {
                        // The getter travels under the IDL attribute name _get_EJBHome. The
                        // boolean true asks the ORB for a reply, and _invoke sends the buffer and
                        // returns the reply stream.
                        inputstream = _invoke(_request("_get_EJBHome", true));
                        // Called with a class, read_Object unmarshals an object reference and
                        // returns a stub of that class, so the cast to EJBHome holds. The class is
                        // loaded once and then kept in ejbHomeClass.
                        return (javax.ejb.EJBHome)inputstream.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                    }
                    catch(ApplicationException applicationexception) {
                        // An ApplicationException hands back the reply positioned at the user
                        // exception. Its repository id string comes first, followed by the
                        // exception's own state.
                        inputstream = applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        // getEJBHome declares nothing beyond RemoteException, so every
                        // user-exception id ends up here. For example, any id the server sends is
                        // wrapped as UnexpectedException with that id as its message.
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        // The ORB throws RemarshalException when the request has to be sent again,
                        // for example after a location forward. The finally block releases the
                        // reply first, and the next pass builds a fresh request.
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    // This sits outside the inner try so that it sees CORBA system exceptions from
                    // both the invocation and the unmarshalling, while UnexpectedException thrown
                    // above passes straight through. mapSystemException converts the CORBA
                    // exception into the RemoteException form the signature declares.
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    // Runs on return, on throw and on continue alike. It hands whatever reply
                    // stream was captured back to the ORB before the method leaves or retries.
                    _releaseReply(inputstream);
                }
            }
            // For a collocated target, _servant_preinvoke returns the servant only if it can serve
            // this operation as the given class. The EJBObject methods pass EJBObject here, and
            // the InternalGroups methods pass InternalGroups.
            ServantObject servantobject = _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            // A null result means the servant cannot be used in-process right now. The loop
            // retries, and the next isLocal check may send the call down the remote path instead.
            if (servantobject == null)
                continue;
            try {
                // Copying the result through the ORB gives the caller the same by-value behaviour
                // a remote reply would. The caller never shares an object with the servant.
                return (javax.ejb.EJBHome)Util.copyObject(((EJBObject)servantobject.servant).getEJBHome(), _orb());
            }
            catch(Throwable throwable) {
                // The thrown object is copied as well, so the caller never holds the servant's own
                // exception instance. This catch also receives failures from copying the result,
                // not only from the servant call.
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                // wrapException converts the copied throwable into the client-side exception a
                // remote caller would have received, and the stub throws what it returns.
                throw Util.wrapException(throwableCopy);
            }
            finally {
                // This call pairs with the successful _servant_preinvoke. It is reached only with
                // a non-null servantobject, because the null case continues before the try opens.
                _servant_postinvoke(servantobject);
            }
        }
    }

    public javax.ejb.Handle getHandle()
        throws java.rmi.RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // The lower-case h in _get_handle differs from the upper-case _get_EJBHome
                        // above. Each operation string has to match the receiving side exactly, or
                        // the server answers with a system exception.
                        inputstream = (InputStream)_invoke(_request("_get_handle", true));
                        // Handle is read as an abstract interface, so the reply may carry either
                        // an object reference or a serialized value. read_abstract_interface
                        // decides which from the stream and returns it as the given class.
                        return (javax.ejb.Handle)inputstream.read_abstract_interface(handleClass != null ? handleClass : (handleClass = loadClass("javax.ejb.Handle")));
                    }
                    catch(ApplicationException applicationexception) {
                        // The casts to the CORBA_2_3 InputStream give access to read_value and
                        // read_abstract_interface, which the base portable InputStream does not
                        // declare.
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (servantobject == null)
                continue;
            try {
                // The servant's Handle is copied before the caller receives it, just like a value
                // arriving off the wire.
                return (javax.ejb.Handle)Util.copyObject(((EJBObject)servantobject.servant).getHandle(), _orb());
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public java.lang.Object getPrimaryKey()
        throws java.rmi.RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    try {
                        // The key is typed only as Object in Java, so it crosses the wire as a
                        // CORBA any.
                        inputstream = _invoke(_request("_get_primaryKey", true));
                        // Util.readAny turns the any in the reply back into a Java object of
                        // whatever type the server put in it.
                        return Util.readAny(inputstream);
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (servantobject == null)
                continue;
            try {
                // No cast is needed because the return type is Object. The copy keeps the caller
                // from changing the servant's key object in place.
                return Util.copyObject(((EJBObject)servantobject.servant).getPrimaryKey(), _orb());
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public boolean isIdentical(javax.ejb.EJBObject ejbobject)
        throws java.rmi.RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream inputstream = null;
                try {
                    try {
                        // Unlike the getters, this method must build the request, write the
                        // argument and only then invoke. _invoke sends whatever is in the buffer
                        // at that moment.
                        org.omg.CORBA.portable.OutputStream outputstream = _request("isIdentical", true);
                        // The EJBObject argument is written as a CORBA object reference rather
                        // than as a serialized value. The server therefore receives a reference it
                        // can compare.
                        Util.writeRemoteObject(outputstream, ejbobject);
                        inputstream = _invoke(outputstream);
                        // The reply body is a single boolean and is read directly.
                        return inputstream.read_boolean();
                    }
                    catch(org.omg.CORBA.portable.ApplicationException applicationexception) {
                        inputstream = applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(org.omg.CORBA.portable.RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (servantobject == null)
                continue;
            try {
                // The argument is copied before the servant sees it. This mirrors the remote path,
                // where the servant gets its own unmarshalled reference instead of the caller's
                // object.
                javax.ejb.EJBObject ejbobjectCopy = (javax.ejb.EJBObject)Util.copyObject(ejbobject, _orb());
                return ((EJBObject)servantobject.servant).isIdentical(ejbobjectCopy);
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public void remove()
        throws java.rmi.RemoteException, javax.ejb.RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // remove returns nothing, so the reply from _invoke is not kept.
                        // inputstream is assigned only in the exception branch below, and the
                        // finally block passes whatever is stored there.
                        _invoke(_request("remove", true));
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        // Only this exact repository id is mapped back to RemoveException, whose
                        // state is then read as a value of that class. Any other id, including a
                        // misspelled one, falls through to UnexpectedException.
                        if(repositoryId.equals("IDL:javax/ejb/RemoveEx:1.0"))
                            throw (RemoveException)inputstream.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            if (servantobject == null)
                continue;
            try {
                ((EJBObject)servantobject.servant).remove();
                // Returns right after the servant's remove completes; the finally block still runs
                // _servant_postinvoke.
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                // RemoveException is declared, so a copied RemoveException or subclass is rethrown
                // unchanged with its original type. Anything else goes through wrapException.
                if(throwableCopy instanceof javax.ejb.RemoveException)
                    throw (javax.ejb.RemoveException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }


// END: javax.ejb.EJBObject

// com.alvilin.server.ejb.security.InternalGroups

    public void addGroupToInternalGroup(com.alvilin.client.persistence.common.ID memberId, com.alvilin.client.persistence.common.ID groupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // Overloaded methods use operation names with each parameter type
                        // appended: double underscores separate the parts and dots become
                        // underscores. This two-ID form and the three-argument form below differ
                        // only by the trailing __boolean.
                        OutputStream outputstream = (OutputStream)_request("addGroupToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID", true);
                        // Both IDs are written as valuetypes in parameter order, memberId first.
                        // The receiver reads them in the same order, so swapping these two lines
                        // would swap the arguments on the server.
                        outputstream.write_value(memberId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        outputstream.write_value(groupId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        // The method is void, so the reply is ignored after a normal return.
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        // A server-side AlraNoException arrives as this id followed by the
                        // exception's value. For example, if the servant throws it, the reply's
                        // first string equals this id, read_value rebuilds the exception with its
                        // fields, and the caller catches it as AlraNoException.
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            // Local dispatch uses the same mangled operation name as the request. It accepts the
            // servant only as an InternalGroups.
            ServantObject servantobject = _servant_preinvoke("addGroupToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // copyObjects copies both IDs in one call, so sharing between them is kept. If
                // memberId and groupId are the same object, the two copies are also one object, as
                // they would be after unmarshalling.
                Object[] copies = Util.copyObjects(new Object[]{memberId, groupId}, _orb());
                // The parameters are reassigned to the copies, so the servant never touches the
                // caller's ID instances.
                memberId = (com.alvilin.client.persistence.common.ID)copies[0];
                groupId = (com.alvilin.client.persistence.common.ID)copies[1];
                ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).addGroupToInternalGroup(memberId, groupId);
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                // catch(Throwable) also receives failures from copyObjects that happen before the
                // servant runs. A copied AlraNoException is rethrown as the declared type, and
                // anything else is wrapped.
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public void addGroupToInternalGroup(com.alvilin.client.persistence.common.ID memberId, com.alvilin.client.persistence.common.ID groupId, boolean flag)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // The __boolean suffix selects this three-argument overload on the
                        // receiving side; the two IDs are marshalled exactly as in the
                        // two-argument form.
                        OutputStream outputstream = (OutputStream)_request("addGroupToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean", true);
                        outputstream.write_value(memberId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        outputstream.write_value(groupId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        // The flag is written last, after both valuetypes. A call with (m, g,
                        // true) sends m, then g, then a single true.
                        outputstream.write_boolean(flag);
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("addGroupToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // Only the two IDs are copied. flag is a primitive, so the servant receives its
                // value directly.
                Object[] copies = Util.copyObjects(new Object[]{memberId, groupId}, _orb());
                memberId = (com.alvilin.client.persistence.common.ID)copies[0];
                groupId = (com.alvilin.client.persistence.common.ID)copies[1];
                ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).addGroupToInternalGroup(memberId, groupId, flag);
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public void addUserToInternalGroup(com.alvilin.client.persistence.common.ID userId, com.alvilin.client.persistence.common.ID groupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // The layout is the same as addGroupToInternalGroup with userId in first
                        // position. Only the operation name tells the receiver which of the two
                        // methods to run.
                        OutputStream outputstream = (OutputStream)_request("addUserToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID", true);
                        outputstream.write_value(userId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        outputstream.write_value(groupId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        // The comparison is exact string equality. A received id that differs in
                        // any character, including the version suffix, falls through to
                        // UnexpectedException.
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("addUserToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // userId and groupId are copied together, so the servant sees fresh instances and
                // any sharing between the two arguments is kept.
                Object[] copies = Util.copyObjects(new Object[]{userId, groupId}, _orb());
                userId = (com.alvilin.client.persistence.common.ID)copies[0];
                groupId = (com.alvilin.client.persistence.common.ID)copies[1];
                ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).addUserToInternalGroup(userId, groupId);
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public void addUserToInternalGroup(com.alvilin.client.persistence.common.ID userId, com.alvilin.client.persistence.common.ID groupId, boolean flag)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // A two-argument and a three-argument call of addUserToInternalGroup reach
                        // different server operations, distinguished solely by this suffix.
                        OutputStream outputstream = (OutputStream)_request("addUserToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean", true);
                        outputstream.write_value(userId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        outputstream.write_value(groupId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        // The order userId, groupId, flag has to match the receiver's read order.
                        // A boolean written before the IDs would be read as the start of a
                        // valuetype.
                        outputstream.write_boolean(flag);
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("addUserToInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // flag is left out of the copy because a primitive cannot be shared between caller
                // and servant.
                Object[] copies = Util.copyObjects(new Object[]{userId, groupId}, _orb());
                userId = (com.alvilin.client.persistence.common.ID)copies[0];
                groupId = (com.alvilin.client.persistence.common.ID)copies[1];
                ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).addUserToInternalGroup(userId, groupId, flag);
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

	/**
	 * Resolves a class by name with Class.forName and turns ClassNotFoundException into
	 * NoClassDefFoundError, an unchecked error, so the inline cache expressions need no try block.
	 * Each caller stores the result in a static field, so a name is normally looked up once. A
	 * concurrent first use may repeat the lookup.
	 */
	static Class loadClass(String className) {
		try {
		    return Class.forName(className);
		} catch(ClassNotFoundException classnotfoundexception) {
		    // Only the message of the ClassNotFoundException carries over into the error.
		    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
    }

    public com.alvilin.client.persistence.UserGroup createInternalGroup(com.alvilin.client.persistence.UserGroup usergroup)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // createInternalGroup is not overloaded, so its plain method name serves
                        // as the operation name.
                        OutputStream outputstream = (OutputStream)_request("createInternalGroup", true);
                        // The UserGroup is written as a valuetype using userGroupClass, which is
                        // the same cached class used to read the result.
                        outputstream.write_value(usergroup, (userGroupClass != null) ? userGroupClass : (userGroupClass = loadClass("com.alvilin.client.persistence.UserGroup")));
                        inputstream = (InputStream)_invoke(outputstream);
                        // The reply holds a new UserGroup value rather than an update to the
                        // argument. Callers therefore have to use the returned object to see what
                        // the server stored.
                        return (com.alvilin.client.persistence.UserGroup)inputstream.read_value((userGroupClass != null) ? userGroupClass : (userGroupClass = loadClass("com.alvilin.client.persistence.UserGroup")));
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("createInternalGroup", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // The argument is copied before the call and the result after it, as two separate
                // copies. Changes the servant makes to its argument do not reach the caller's
                // object.
                usergroup = (com.alvilin.client.persistence.UserGroup)Util.copyObject(usergroup, _orb());
                com.alvilin.client.persistence.UserGroup result = ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).createInternalGroup(usergroup);
                // Copying the result keeps the caller and the servant from sharing the returned
                // UserGroup.
                return (com.alvilin.client.persistence.UserGroup)Util.copyObject(result, _orb());
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public void deleteInternalGroup(com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        OutputStream outputstream = (OutputStream)_request("deleteInternalGroup", true);
                        // The single ID is written as a valuetype, and the void reply carries no
                        // data.
                        outputstream.write_value(id, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("deleteInternalGroup", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // With one argument, copyObject is used instead of copyObjects, since there is no
                // cross-argument sharing to keep.
                id = (com.alvilin.client.persistence.common.ID)Util.copyObject(id, _orb());
                ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).deleteInternalGroup(id);
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public void removeGroupFromInternalGroup(com.alvilin.client.persistence.common.ID memberId, com.alvilin.client.persistence.common.ID groupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // The operation names follow the same pattern as the add methods; only the
                        // leading method name changes, so each overload still needs its own exact
                        // string.
                        OutputStream outputstream = (OutputStream)_request("removeGroupFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID", true);
                        // memberId is written before groupId, in the same order as
                        // addGroupToInternalGroup.
                        outputstream.write_value(memberId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        outputstream.write_value(groupId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("removeGroupFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // Both IDs are copied before the servant call, so the servant can change them
                // without affecting the caller.
                Object[] copies = Util.copyObjects(new Object[]{memberId, groupId}, _orb());
                memberId = (com.alvilin.client.persistence.common.ID)copies[0];
                groupId = (com.alvilin.client.persistence.common.ID)copies[1];
                ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).removeGroupFromInternalGroup(memberId, groupId);
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public void removeGroupFromInternalGroup(com.alvilin.client.persistence.common.ID memberId, com.alvilin.client.persistence.common.ID groupId, boolean flag)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // This three-argument overload appends the flag after the two IDs,
                        // matching its __boolean operation name.
                        OutputStream outputstream = (OutputStream)_request("removeGroupFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean", true);
                        outputstream.write_value(memberId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        outputstream.write_value(groupId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        outputstream.write_boolean(flag);
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("removeGroupFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // As in the other flag overloads, flag bypasses copying and only the IDs are
                // duplicated.
                Object[] copies = Util.copyObjects(new Object[]{memberId, groupId}, _orb());
                memberId = (com.alvilin.client.persistence.common.ID)copies[0];
                groupId = (com.alvilin.client.persistence.common.ID)copies[1];
                ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).removeGroupFromInternalGroup(memberId, groupId, flag);
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public void removeUserFromInternalGroup(com.alvilin.client.persistence.common.ID userId, com.alvilin.client.persistence.common.ID groupId)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // userId goes first and groupId second. The receiver relies on that order.
                        OutputStream outputstream = (OutputStream)_request("removeUserFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID", true);
                        outputstream.write_value(userId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        outputstream.write_value(groupId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("removeUserFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // The pair is copied together before the call, which keeps any sharing between
                // userId and groupId.
                Object[] copies = Util.copyObjects(new Object[]{userId, groupId}, _orb());
                userId = (com.alvilin.client.persistence.common.ID)copies[0];
                groupId = (com.alvilin.client.persistence.common.ID)copies[1];
                ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).removeUserFromInternalGroup(userId, groupId);
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public void removeUserFromInternalGroup(com.alvilin.client.persistence.common.ID userId, com.alvilin.client.persistence.common.ID groupId, boolean flag)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // The suffix separates this overload from the two-argument
                        // removeUserFromInternalGroup above.
                        OutputStream outputstream = (OutputStream)_request("removeUserFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean", true);
                        outputstream.write_value(userId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        outputstream.write_value(groupId, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        // The flag follows the two valuetypes, so (u, g, false) sends u, then g,
                        // then false.
                        outputstream.write_boolean(flag);
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("removeUserFromInternalGroup__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_ID__boolean", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // The copies replace the parameters before the servant call, and flag passes
                // through as is.
                Object[] copies = Util.copyObjects(new Object[]{userId, groupId}, _orb());
                userId = (com.alvilin.client.persistence.common.ID)copies[0];
                groupId = (com.alvilin.client.persistence.common.ID)copies[1];
                ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).removeUserFromInternalGroup(userId, groupId, flag);
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public void setGroupMembersForInternalGroup(java.util.Collection collection, com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        OutputStream outputstream = (OutputStream)_request("setGroupMembersForInternalGroup", true);
                        // write_value takes a Serializable, hence the cast. A Collection that is
                        // not Serializable throws ClassCastException here, before _invoke sends
                        // anything; that exception is not a SystemException, so it passes through
                        // unmapped.
                        outputstream.write_value((java.io.Serializable) collection, (collectionClass != null) ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
                        // The group's ID is written after the collection, matching the parameter
                        // order the receiver reads.
                        outputstream.write_value(id, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("setGroupMembersForInternalGroup", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // The collection and the ID are copied in one call. If an element of the
                // collection is the same object as id, that sharing survives in the copies.
                Object[] copies = Util.copyObjects(new Object[]{collection, id}, _orb());
                collection = (java.util.Collection)copies[0];
                id = (com.alvilin.client.persistence.common.ID)copies[1];
                ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).setGroupMembersForInternalGroup(collection, id);
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public void setUserMembersForInternalGroup(java.util.Collection collection, com.alvilin.client.persistence.common.ID id)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // Marshalled the same way as setGroupMembersForInternalGroup. Only the
                        // operation name selects the user-member variant.
                        OutputStream outputstream = (OutputStream)_request("setUserMembersForInternalGroup", true);
                        // The collection is written as a value declared as Collection, so the
                        // concrete collection class is the one sent to the server.
                        outputstream.write_value((java.io.Serializable) collection, (collectionClass != null) ? collectionClass : (collectionClass = loadClass("java.util.Collection")));
                        outputstream.write_value(id, (idClass != null) ? idClass : (idClass = loadClass("com.alvilin.client.persistence.common.ID")));
                        _invoke(outputstream);
                        return;
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("setUserMembersForInternalGroup", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // Copying the collection gives the servant a separate collection. Changes it
                // makes, such as removing elements, do not show up in the caller's collection.
                Object[] copies = Util.copyObjects(new Object[]{collection, id}, _orb());
                collection = (java.util.Collection)copies[0];
                id = (com.alvilin.client.persistence.common.ID)copies[1];
                ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).setUserMembersForInternalGroup(collection, id);
                return;
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public com.alvilin.client.persistence.UserGroup updateInternalGroup(com.alvilin.client.persistence.UserGroup usergroup)
        throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    try {
                        // updateInternalGroup is not overloaded and uses its plain name, like
                        // createInternalGroup.
                        OutputStream outputstream = (OutputStream)_request("updateInternalGroup", true);
                        outputstream.write_value(usergroup, (userGroupClass != null) ? userGroupClass : (userGroupClass = loadClass("com.alvilin.client.persistence.UserGroup")));
                        inputstream = (InputStream)_invoke(outputstream);
                        // As with createInternalGroup, the updated group comes back as a fresh
                        // value, and the argument is left unchanged on the remote path.
                        return (com.alvilin.client.persistence.UserGroup)inputstream.read_value((userGroupClass != null) ? userGroupClass : (userGroupClass = loadClass("com.alvilin.client.persistence.UserGroup")));
                    }
                    catch(ApplicationException applicationexception) {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String repositoryId = inputstream.read_string();
                        if(repositoryId.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (com.alvilin.core.AlraNoException)inputstream.read_value((alraNoExceptionClass != null) ? alraNoExceptionClass : (alraNoExceptionClass = loadClass("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(repositoryId);
                    }
                    catch(RemarshalException remarshalexception) {
                        continue;
                    }
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("updateInternalGroup", (internalGroupsClass != null) ? internalGroupsClass : (internalGroupsClass = loadClass("com.alvilin.server.ejb.security.InternalGroups")));
            if (servantobject == null)
                continue;
            try {
                // The argument copy keeps the servant's changes away from the caller's UserGroup.
                usergroup = (com.alvilin.client.persistence.UserGroup)Util.copyObject(usergroup, _orb());
                com.alvilin.client.persistence.UserGroup result = ((com.alvilin.server.ejb.security.InternalGroups)servantobject.servant).updateInternalGroup(usergroup);
                // The returned group is copied so the caller gets an object independent of any
                // state the servant keeps.
                return (com.alvilin.client.persistence.UserGroup)Util.copyObject(result, _orb());
            }
            catch(Throwable throwable) {
                Throwable throwableCopy = (Throwable)Util.copyObject(throwable, _orb());
                if(throwableCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException)throwableCopy;
                throw Util.wrapException(throwableCopy);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }


	/**
	 * The fields from here on cache Class objects for the types that loadClass resolves. Each
	 * starts null and is filled on first use through the pattern field != null ? field : (field =
	 * loadClass(name)).
	 */
	static Class ejbHomeClass;
	/**
	 * ejbObjectClass is the type the five EJBObject methods hand to _servant_preinvoke.
	 */
	static Class ejbObjectClass;
	/**
	 * removeExceptionClass is read only in the exception branch of remove's remote path.
	 */
	static Class removeExceptionClass;
	/**
	 * handleClass tells read_abstract_interface which type to return in getHandle.
	 */
	static Class handleClass;
	/**
	 * userGroupClass serves both for writing the argument and for reading the result of
	 * createInternalGroup and updateInternalGroup.
	 */
	static Class userGroupClass;
	/**
	 * alraNoExceptionClass is used in the exception branch of every InternalGroups method to read
	 * the AlraNoException value.
	 */
	static Class alraNoExceptionClass;
	/**
	 * internalGroupsClass is the type _servant_preinvoke checks for all of the InternalGroups
	 * methods.
	 */
	static Class internalGroupsClass;
	/**
	 * idClass is the declared type for writing each ID argument as a valuetype.
	 */
	static Class idClass;
	/**
	 * collectionClass is the declared type passed to write_value by the two methods that set
	 * members.
	 */
	static Class collectionClass;
// END: com.alvilin.server.ejb.security.InternalGroups

    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.security.InternalGroups:0000000000000000", 
        "RMI:javax.ejb.EJBObject:0000000000000000"
    };




}
