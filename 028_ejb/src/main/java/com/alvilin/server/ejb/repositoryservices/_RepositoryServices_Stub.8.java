package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Client-side RMI-IIOP stub for RepositoryServices. Each method retries in a loop until it either
 * returns or throws. If the target lives in this ORB's process, the call goes straight to the
 * servant; otherwise it is marshalled over IIOP.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices {

    // Lazily resolved class objects used for value marshalling
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;
    static Class class$com$alvilin$client$persistence$Snapshot;
    static Class class$java$util$List;

    public Snapshot findCommonAncestor(final Snapshot snapshot, final Snapshot snapshot1) throws RemoteException, AlraNoException {
        // The loop exists only for retries. A RemarshalException or a null servant sends control
        // back here, and isLocal is checked again, so a retry may take the other path.
        while (true) {
            // The remote path sends arguments by value over the wire. The local path below copies
            // them instead to keep the same by-value semantics.
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    // The second argument true means a reply is expected. Without it, _invoke
                    // would return no stream to read the result from.
                    OutputStream outputstream = (OutputStream)_request("findCommonAncestor", true);
                    // Both snapshots are written in parameter order, and the server reads them
                    // back in that same order. Swapping these two lines would swap the arguments.
                    outputstream.write_value(snapshot, class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.Snapshot")));
                    outputstream.write_value(snapshot1, class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.Snapshot")));
                    inputstream = (InputStream)_invoke(outputstream);
                    Snapshot snapshot5 = (Snapshot)inputstream.read_value(class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.Snapshot")));
                    return snapshot5;
                }
                catch(ApplicationException applicationexception) {
                    try {
                        // The reply stream is reassigned here so the finally block releases the
                        // exception reply too, not just a normal one.
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        // The repository ID must be read first, and it must match exactly. Only
                        // then is the AlraNoException value read from the rest of the stream.
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                        // Any other declared-exception ID is surfaced as UnexpectedException
                        // carrying that ID, so it is never lost silently.
                        throw new UnexpectedException(s);
                    }
                    catch(SystemException systemexception) {
                        // Failures while unmarshalling the exception go through the same
                        // CORBA-to-RMI mapping as failures of the call itself.
                        throw Util.mapSystemException(systemexception);
                    }
                }
                catch(RemarshalException _ex) {
                    // Remarshal means the ORB wants the request sent again, for example to a
                    // forwarded location. Nothing has been returned yet, so retrying from the top
                    // is allowed.
                    continue;
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    // inputstream is still null if the request failed before any reply arrived.
                    // Otherwise it holds either the normal reply or the exception reply.
                    _releaseReply(inputstream);
                }
            }
            // Local path: this borrows the servant, and every non-null result is paired with
            // _servant_postinvoke in the finally block.
            ServantObject servantobject = _servant_preinvoke("findCommonAncestor", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            // Null means the servant can't be used locally right now. The loop retries and may
            // fall back to the remote path.
            if(servantobject == null)
                continue;
            try {
                // Both arguments are copied in one call so that sharing between them is kept. If
                // snapshot and snapshot1 are the same object, the copies are too. The servant also
                // can't change the caller's objects.
                Object aobj[] = Util.copyObjects(new Object[] {
                        snapshot, snapshot1
                }, _orb());
                Snapshot snapshot2 = (Snapshot)aobj[0];
                Snapshot snapshot3 = (Snapshot)aobj[1];
                Snapshot snapshot4 = ((RepositoryServices)servantobject.servant).findCommonAncestor(snapshot2, snapshot3);
                // The result is copied as well, so caller and servant never share a mutable
                // Snapshot, just as with a remote call.
                return (Snapshot)Util.copyObject(snapshot4, _orb());
            }
            catch(Throwable throwable) {
                // The exception is copied before rethrowing, so the caller gets the same by-value
                // view a remote call would give.
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                // Only the declared AlraNoException passes through unchanged. Everything else
                // goes through wrapException into the RMI exception model.
                if(throwable1 instanceof AlraNoException)
                    throw (AlraNoException)throwable1;
                else
                    throw Util.wrapException(throwable1);
            }
            finally {
                // This runs on success and on every exception, so the servant borrowed by
                // _servant_preinvoke is always handed back.
                _servant_postinvoke(servantobject);
            }
        }
    }

    public List getAllNamedSnapshots(final ID id) throws RemoteException, AlraNoException {
        while (true) {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    OutputStream outputstream = (OutputStream)_request("getAllNamedSnapshots", true);
                    // The ID goes over as a value type and is rebuilt on the server. Identity with
                    // the caller's object is not kept.
                    outputstream.write_value(id, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.common.ID")));
                    inputstream = (InputStream)_invoke(outputstream);
                    List list3 = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = _RepositoryServices_Stub.class$("java.util.List")));
                    return list3;
                }
                catch(ApplicationException applicationexception) {
                    try {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(s);
                    }
                    catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    }
                }
                catch(RemarshalException _ex) {
                    // Same retry rule as findCommonAncestor: resend the whole request.
                    continue;
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("getAllNamedSnapshots", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject == null)
                continue;
            try {
                // The ID is copied for the same reason as the snapshot arguments: the servant must
                // not see or change the caller's instance.
                ID _id = (ID)Util.copyObject(id, _orb());
                List list = ((RepositoryServices)servantobject.servant).getAllNamedSnapshots(_id);
                // The returned list is copied so that later changes on either side do not affect
                // the other.
                List list1 = (List)Util.copyObject(list, _orb());
                List list2 = list1;
                return list2;
            }
            catch(Throwable throwable) {
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException)
                    throw (AlraNoException)throwable1;
                else
                    throw Util.wrapException(throwable1);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public List getAllProjects(final boolean flag) throws RemoteException, AlraNoException {
        while (true) {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    org.omg.CORBA.portable.OutputStream outputstream = _request("getAllProjects", true);
                    // The flag is a primitive, so it is written directly without a value-type
                    // class.
                    outputstream.write_boolean(flag);
                    inputstream = (InputStream)_invoke(outputstream);
                    List list3 = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = _RepositoryServices_Stub.class$("java.util.List")));
                    return list3;
                }
                catch(ApplicationException applicationexception) {
                    try {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(s);
                    }
                    catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    }
                }
                catch(RemarshalException _ex) {
                    continue;
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("getAllProjects", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject == null)
                continue;
            try {
                // The boolean needs no copy because primitives are already passed by value. Only
                // the returned list is copied.
                List list = ((RepositoryServices)servantobject.servant).getAllProjects(flag);
                return (List)Util.copyObject(list, _orb());
            }
            catch(Throwable throwable) {
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException)
                    throw (AlraNoException)throwable1;
                else
                    throw Util.wrapException(throwable1);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

    public List getAllReadableProjects(final boolean flag) throws RemoteException, AlraNoException {
        while (true) {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    org.omg.CORBA.portable.OutputStream outputstream = _request("getAllReadableProjects", true);
                    outputstream.write_boolean(flag);
                    inputstream = (InputStream)_invoke(outputstream);
                    List list3 = (List)inputstream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = _RepositoryServices_Stub.class$("java.util.List")));
                    return list3;
                }
                catch(ApplicationException applicationexception) {
                    try {
                        inputstream = (InputStream)applicationexception.getInputStream();
                        String s = inputstream.read_string();
                        if(s.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                        throw new UnexpectedException(s);
                    }
                    catch(SystemException systemexception) {
                        throw Util.mapSystemException(systemexception);
                    }
                }
                catch(RemarshalException _ex) {
                    continue;
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                }
                finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("getAllReadableProjects", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
            if(servantobject == null)
                continue;
            try {
                // Same as getAllProjects: the flag goes straight through, and only the result list
                // is copied.
                List list = ((RepositoryServices)servantobject.servant).getAllReadableProjects(flag);
                return (List)Util.copyObject(list, _orb());
            }
            catch(Throwable throwable) {
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException)
                    throw (AlraNoException)throwable1;
                else
                    throw Util.wrapException(throwable1);
            }
            finally {
                _servant_postinvoke(servantobject);
            }
        }
    }

}
