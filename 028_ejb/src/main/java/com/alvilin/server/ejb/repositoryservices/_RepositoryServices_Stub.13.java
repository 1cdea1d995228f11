package com.alvilin.server.ejb.repositoryservices;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.ejb.EJBObject;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * RMI-IIOP stub for the repository services bean.
 */
public class _RepositoryServices_Stub extends Stub implements RepositoryServices
{
    /** Lazily resolved class of `javax.ejb.EJBObject`. */
    static Class class$javax$ejb$EJBObject;

    /** Lazily resolved class of `com.alvilin.client.persistence.common.ID`. */
    static Class class$com$alvilin$client$persistence$common$ID;

    /** Lazily resolved class of `com.alvilin.core.AlraNoException`. */
    static Class class$com$alvilin$core$AlraNoException;

    /** Lazily resolved class of `com.alvilin.server.ejb.repositoryservices.RepositoryServices`. */
    static Class class$com$alvilin$server$ejb$repositoryservices$RepositoryServices;

    @Override
    public long getLastServerDeploymentCacheUpdate(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            // The second argument asks the ORB for a reply; without it the call is
                            // one-way and _invoke returns no stream to read the long from.
                            final OutputStream $out = (OutputStream)this._request("getLastServerDeploymentCacheUpdate", true);
                            // The ID is sent as a value type, so the server works on its own copy.
                            // The class literal is looked up once and cached in the static field.
                            $out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.common.ID")));
                            $in = (InputStream)this._invoke($out);
                            // The IDL long long maps to a Java long, so the 64-bit result is read
                            // in full.
                            return $in.read_longlong();
                        }
                        catch (ApplicationException $ex) {
                            // An application exception's reply starts with the repository id
                            // string, and the exception body follows it.
                            $in = (InputStream)$ex.getInputStream();
                            final String _id = $in.read_string();
                            // Only this repository id turns into a AlraNoException. Any other
                            // id ends as an UnexpectedException that carries the id as its
                            // message.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)$in.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException ex) {
                            // The ORB asked for the request to be sent again, so the loop starts
                            // over and rebuilds the request from scratch.
                            continue;
                        }
                    }
                    catch (SystemException ex) {
                        // CORBA system exceptions are turned into the matching RemoteException
                        // subtype before they reach the caller.
                        throw Util.mapSystemException(ex);
                    }
                    finally {
                        // This runs on every way out of the remote branch, including when a
                        // RemarshalException comes before any reply was read.
                        this._releaseReply($in);
                    }
                }
                // The servant is checked against the RepositoryServices interface. A null result
                // sends the loop back to Util.isLocal, so the call can still take the remote path.
                final ServantObject $so = this._servant_preinvoke("getLastServerDeploymentCacheUpdate", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if ($so == null) {
                    // No local servant available; retry the call.
                    continue;
                }
                try {
                    // The argument is copied through the ORB so the local servant gets the same
                    // by-value ID a remote call would, and can't change the caller's object.
                    final ID idCopy = (ID)Util.copyObject(id, this._orb());
                    return ((RepositoryServices)$so.servant).getLastServerDeploymentCacheUpdate(idCopy);
                }
                catch (Throwable thrown) {
                    // The thrown object is copied so the caller never shares an exception instance
                    // with the servant.
                    Throwable copied = (Throwable)Util.copyObject(thrown, this._orb());
                    if (copied instanceof AlraNoException) {
                        throw (AlraNoException)copied;
                    }
                    // Throwables that aren't declared are converted into the client-side form by
                    // Util.wrapException.
                    throw Util.wrapException(copied);
                }
                finally {
                    // This pairs with the non-null _servant_preinvoke above and runs even when the
                    // servant call throws.
                    this._servant_postinvoke($so);
                }
            }
        } catch (Throwable undeclared) {
            // Every throwable leaving the loop, declared or not, passes through rethrow$.
            throw rethrow$(undeclared);
        }
    }

    @Override
    public long getLastSnapshotCacheUpdate(ID id) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            // This works like getLastServerDeploymentCacheUpdate: the ID goes out
                            // as a value and a long comes back.
                            final OutputStream $out = (OutputStream)this._request("getLastSnapshotCacheUpdate", true);
                            $out.write_value(id, (class$com$alvilin$client$persistence$common$ID != null) ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = _RepositoryServices_Stub.class$("com.alvilin.client.persistence.common.ID")));
                            $in = (InputStream)this._invoke($out);
                            return $in.read_longlong();
                        }
                        catch (ApplicationException $ex) {
                            $in = (InputStream)$ex.getInputStream();
                            final String _id = $in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)$in.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException ex) {
                            continue;
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                final ServantObject $so = this._servant_preinvoke("getLastSnapshotCacheUpdate", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if ($so == null) {
                    // No local servant available; retry the call.
                    continue;
                }
                try {
                    // The ID is copied for the same by-value reason as in
                    // getLastServerDeploymentCacheUpdate.
                    final ID idCopy = (ID)Util.copyObject(id, this._orb());
                    return ((RepositoryServices)$so.servant).getLastSnapshotCacheUpdate(idCopy);
                }
                catch (Throwable thrown) {
                    Throwable copied = (Throwable)Util.copyObject(thrown, this._orb());
                    if (copied instanceof AlraNoException) {
                        throw (AlraNoException)copied;
                    }
                    throw Util.wrapException(copied);
                }
                finally {
                    this._servant_postinvoke($so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public long getLastSnapshotDeploymentCacheUpdate() throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream $in = null;
                    try {
                        try {
                            // There are no arguments, so the request goes straight to _invoke with
                            // nothing written into it.
                            $in = (InputStream)this._invoke(this._request("getLastSnapshotDeploymentCacheUpdate", true));
                            return $in.read_longlong();
                        }
                        catch (ApplicationException $ex) {
                            $in = (InputStream)$ex.getInputStream();
                            final String _id = $in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException)$in.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _RepositoryServices_Stub.class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException ex) {
                            continue;
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                final ServantObject $so = this._servant_preinvoke("getLastSnapshotDeploymentCacheUpdate", (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices != null) ? class$com$alvilin$server$ejb$repositoryservices$RepositoryServices : (class$com$alvilin$server$ejb$repositoryservices$RepositoryServices = _RepositoryServices_Stub.class$("com.alvilin.server.ejb.repositoryservices.RepositoryServices")));
                if ($so == null) {
                    // No local servant available; retry the call.
                    continue;
                }
                try {
                    // There is no argument to copy, and the long result is a primitive, so no copy
                    // is needed on the way in or out.
                    return ((RepositoryServices)$so.servant).getLastSnapshotDeploymentCacheUpdate();
                }
                catch (Throwable thrown) {
                    Throwable copied = (Throwable)Util.copyObject(thrown, this._orb());
                    if (copied instanceof AlraNoException) {
                        throw (AlraNoException)copied;
                    }
                    throw Util.wrapException(copied);
                }
                finally {
                    this._servant_postinvoke($so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public Object getPrimaryKey() throws RemoteException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA.portable.InputStream $in = null;
                    try {
                        try {
                            // "_get_primaryKey" is the IDL accessor name for the EJBObject
                            // primaryKey attribute, not a method on RepositoryServices.
                            $in = this._invoke(this._request("_get_primaryKey", true));
                            // The return type is Object, so the key is read as a CORBA any, which
                            // can carry any serializable type.
                            return Util.readAny($in);
                        }
                        catch (ApplicationException $ex) {
                            $in = $ex.getInputStream();
                            final String _id = $in.read_string();
                            // getPrimaryKey declares no application exceptions, so every
                            // repository id here ends as an UnexpectedException.
                            throw new UnexpectedException(_id);
                        }
                        catch (RemarshalException ex) {
                            continue;
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                    finally {
                        this._releaseReply($in);
                    }
                }
                // The servant is checked against EJBObject, not RepositoryServices, because
                // getPrimaryKey is declared there.
                final ServantObject $so = this._servant_preinvoke("_get_primaryKey", (class$javax$ejb$EJBObject != null) ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = _RepositoryServices_Stub.class$("javax.ejb.EJBObject")));
                if ($so == null) {
                    // No local servant available; retry the call.
                    continue;
                }
                try {
                    // The key is copied before it's returned so the caller can't change the
                    // servant's own key object.
                    return Util.copyObject(((EJBObject)$so.servant).getPrimaryKey(), this._orb());
                }
                catch (Throwable thrown) {
                    Throwable copied = (Throwable)Util.copyObject(thrown, this._orb());
                    throw Util.wrapException(copied);
                }
                finally {
                    this._servant_postinvoke($so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }
}
