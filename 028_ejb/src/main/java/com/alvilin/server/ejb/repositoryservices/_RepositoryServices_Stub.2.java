package com.alvilin.server.ejb.repositoryservices;

import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

/**
 * RMI-IIOP client stub for RepositoryServices. Each method either marshals the call over IIOP or,
 * when the target is in the same ORB, calls the servant directly, copying values so both paths
 * keep pass-by-value behaviour.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices {

    public boolean checkSystemDataAccess() throws RemoteException, AlraNoException {
        // Retry loop. A RemarshalException or a null servant restarts the call, and Util.isLocal
        // is checked again, so a retried call may take the other path.
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        // The second argument asks for a reply, so _invoke waits for the result or
                        // an exception.
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("checkSystemDataAccess", true);
                        in = (InputStream)super._invoke(out);

                        boolean $result;
                        $result = in.read_boolean();
                        return $result;

                    } catch(ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        // A user exception reply starts with its repository id, which must be read
                        // before the exception value itself.
                        String _id = in.read_string();

                        // AlraNoException is the only declared exception that is recognised.
                        // Any other id reaches the caller as an UnexpectedException carrying that
                        // id.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            AlraNoException _ex = (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));


                            throw _ex;
                        }
                        else {

                            throw new UnexpectedException(_id);
                        }
                    }
                } catch(RemarshalException _rm) {


                    // The ORB asked for the request to be sent again, so the loop builds a fresh
                    // request.
                    continue;                    // Remarshal the arguments and try again
                } catch(org.omg.CORBA.SystemException ex) {

                    // CORBA system exceptions are turned into RemoteException subclasses to match
                    // the RMI signature.
                    throw Util.mapSystemException(ex);
                } finally {
                    // Releases the reply stream on every exit from the remote path. It is still
                    // null when _invoke threw before any reply was read.
                    this._releaseReply(in);
                }
            } else {
                // Asks the ORB for a colocated servant that is allowed to run this operation for
                // the RepositoryServices type.
                ServantObject $so = _servant_preinvoke("checkSystemDataAccess", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

                // Null means the servant cannot be used locally right now, so the call goes round
                // the loop again.
                if ($so == null) {

                    continue;                    // Remarshal the arguments and try again
                }

                try {

                    Object tmp = $so.servant;

                    // Nothing is copied here: there are no arguments, and the boolean result is a
                    // primitive.
                    return((RepositoryServices)tmp).checkSystemDataAccess();

                } catch (Throwable ex) {

                    Throwable exCopy;

                    // The exception is copied so the caller never shares an object with the
                    // servant, just as if it had crossed the wire.
                    exCopy = (Throwable) Util.copyObject(ex,this._orb());

                    if (exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    // Any other Throwable is rethrown through wrapException, which hands back a
                    // RemoteException for checked causes.
                    throw Util.wrapException(exCopy);
                } finally {
                    // Every successful _servant_preinvoke must be matched by this call, even when
                    // the servant throws.
                    _servant_postinvoke($so);
                }
            }
        }
    }
     /**
      * Resolves a class by name for the lazily filled static Class caches below. A missing class
      * surfaces as NoClassDefFoundError. If two threads race, the lookup simply runs twice.
      */
     static Class class$(String clsName) {
        try {
          return Class.forName(clsName);
        } catch (ClassNotFoundException ex) {
          throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
     /**
      * Cached Class objects, filled on first use by class$ and reused by every later call.
      */
     static Class class$com$alvilin$core$AlraNoException;
     static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;

    public com.gartaro.langutil.collections.Pair cloneProject(com.alvilin.client.persistence.common.versioning.VersioningContext param0) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("cloneProject", true);

                        ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(param0, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        in = (InputStream)super._invoke(out);

                        com.gartaro.langutil.collections.Pair $result;
                        $result = (com.gartaro.langutil.collections.Pair)in.read_value(class$com$lombardi$langutil$collections$Pair != null ? class$com$lombardi$langutil$collections$Pair : (class$com$lombardi$langutil$collections$Pair = class$("com.gartaro.langutil.collections.Pair")));
                        return $result;

                    } catch(ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        String _id = in.read_string();

                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            AlraNoException _ex = (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));


                            throw _ex;
                        }
                        else {

                            throw new UnexpectedException(_id);
                        }
                    }
                } catch(RemarshalException _rm) {


                    continue;                    // Remarshal the arguments and try again
                } catch(org.omg.CORBA.SystemException ex) {

                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(in);
                }
            } else {
                ServantObject $so = _servant_preinvoke("cloneProject", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

                if ($so == null) {

                    continue;                    // Remarshal the arguments and try again
                }

                try {
                    com.alvilin.client.persistence.common.versioning.VersioningContext _param0;
                    // The argument is copied before the servant sees it, so changes the servant
                    // makes never reach the caller's object.
                    _param0 = (com.alvilin.client.persistence.common.versioning.VersioningContext) Util.copyObject(param0,this._orb());


                    Object tmp = $so.servant;
                    com.gartaro.langutil.collections.Pair $result;


                    $result=
                        ((RepositoryServices)tmp).cloneProject(_param0
                    );
                    // The result is copied as well, so the caller and the servant never hold the
                    // same Pair.
                    $result =(com.gartaro.langutil.collections.Pair) Util.copyObject($result,this._orb());

                    return $result;

                } catch (Throwable ex) {

                    Throwable exCopy;

                    exCopy = (Throwable) Util.copyObject(ex,this._orb());

                    if (exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    public void commitPOListFromImport(java.util.List param0) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        // The list is written as a value after a cast to Serializable. A list that
                        // is not Serializable therefore fails with ClassCastException before
                        // anything is sent.
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("commitPOListFromImport", true);

                        ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value((Serializable) param0, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        // The operation returns nothing, so the reply stream is not kept and in
                        // stays null for the finally block.
                        super._invoke(out);
                        return;

                    } catch(ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        String _id = in.read_string();

                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            AlraNoException _ex = (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));


                            throw _ex;
                        }
                        else {

                            throw new UnexpectedException(_id);
                        }
                    }
                } catch(RemarshalException _rm) {


                    continue;                    // Remarshal the arguments and try again
                } catch(org.omg.CORBA.SystemException ex) {

                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(in);
                }
            } else {
                ServantObject $so = _servant_preinvoke("commitPOListFromImport", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

                if ($so == null) {

                    continue;                    // Remarshal the arguments and try again
                }

                try {
                    java.util.List _param0;
                    // The list is copied so the servant works on its own copy, never on the
                    // caller's list.
                    _param0 = (java.util.List) Util.copyObject(param0,this._orb());


                    Object tmp = $so.servant;



                        ((RepositoryServices)tmp).commitPOListFromImport(_param0
                    );
                    // A normal return leaves the retry loop, and the finally block still calls
                    // _servant_postinvoke.
                    return;

                } catch (Throwable ex) {

                    Throwable exCopy;

                    exCopy = (Throwable) Util.copyObject(ex,this._orb());

                    if (exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

    public com.alvilin.client.persistence.common.diff.DiffResult compareSnapshots(com.alvilin.client.persistence.Snapshot param0, com.alvilin.client.persistence.Snapshot param1) throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("compareSnapshots", true);

                        ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(param0, class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot")));
                        ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(param1, class$com$alvilin$client$persistence$Snapshot != null ? class$com$alvilin$client$persistence$Snapshot : (class$com$alvilin$client$persistence$Snapshot = class$("com.alvilin.client.persistence.Snapshot")));
                        in = (InputStream)super._invoke(out);

                        com.alvilin.client.persistence.common.diff.DiffResult $result;
                        $result = (com.alvilin.client.persistence.common.diff.DiffResult)in.read_value(class$com$alvilin$client$persistence$common$diff$DiffResult != null ? class$com$alvilin$client$persistence$common$diff$DiffResult : (class$com$alvilin$client$persistence$common$diff$DiffResult = class$("com.alvilin.client.persistence.common.diff.DiffResult")));
                        return $result;

                    } catch(ApplicationException ex) {
                        in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                        String _id = in.read_string();

                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            AlraNoException _ex = (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));


                            throw _ex;
                        }
                        else {

                            throw new UnexpectedException(_id);
                        }
                    }
                } catch(RemarshalException _rm) {


                    continue;                    // Remarshal the arguments and try again
                } catch(org.omg.CORBA.SystemException ex) {

                    throw Util.mapSystemException(ex);
                } finally {
                    this._releaseReply(in);
                }
            } else {
                ServantObject $so = _servant_preinvoke("compareSnapshots", class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));

                if ($so == null) {

                    continue;                    // Remarshal the arguments and try again
                }

                try {
                    // Both arguments are copied in one call so sharing between them survives. If
                    // the same snapshot is passed twice, the servant receives one object, not two.
                    Object[] _params = Util.copyObjects(new Object[] {param0,param1},this._orb());
                    com.alvilin.client.persistence.Snapshot _param0 = (com.alvilin.client.persistence.Snapshot)_params[0];
                    com.alvilin.client.persistence.Snapshot _param1 = (com.alvilin.client.persistence.Snapshot)_params[1];


                    Object tmp = $so.servant;
                    com.alvilin.client.persistence.common.diff.DiffResult $result;


                    $result=
                        ((RepositoryServices)tmp).compareSnapshots(_param0,_param1
                    );
                    // The diff result is copied before it is returned to the caller.
                    $result =(com.alvilin.client.persistence.common.diff.DiffResult) Util.copyObject($result,this._orb());

                    return $result;

                } catch (Throwable ex) {

                    Throwable exCopy;

                    exCopy = (Throwable) Util.copyObject(ex,this._orb());

                    if (exCopy instanceof AlraNoException)
                        throw (AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke($so);
                }
            }
        }
    }

     static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
     static Class class$com$alvilin$client$persistence$Snapshot;
     static Class class$com$alvilin$client$persistence$common$diff$DiffResult;
     static Class class$java$util$List;
     static Class class$com$lombardi$langutil$collections$Pair;
}
