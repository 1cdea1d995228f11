package com.alvilin.server.ejb.clientservices;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.author.AuthorEnvironmentConfig;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
import java.util.Map;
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
 * Client stub for ClientServices. Every method sends the call over IIOP, or calls a co-located
 * servant directly while copying arguments and results.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {
    /**
     * Class objects are cached on first use by the ternaries below and then reused by every
     * method. Each stays null until its type is first marshalled.
     */
    static Class class$com$alvilin$data$author$AuthorEnvironmentConfig;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$lang$String;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$java$util$Collection;
    static Class class$java$util$Map;

    public AuthorEnvironmentConfig getAuthorEnvironmentConfig() throws RemoteException, AlraNoException {
        try {
            // The loop retries without limit. It repeats after a RemarshalException, and when the
            // local servant cannot be obtained, re-checking whether the call is local.
            while (true) {
                // isLocal is true when the servant lives in the same ORB, which takes the direct
                // servant path below instead of a network request.
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        in = (InputStream) _invoke(_request("getAuthorEnvironmentConfig", true));
                        // read_value is given the expected class so the reply value is read as
                        // that type.
                        return (AuthorEnvironmentConfig) in.read_value(class$com$alvilin$data$author$AuthorEnvironmentConfig != null ? class$com$alvilin$data$author$AuthorEnvironmentConfig : (class$com$alvilin$data$author$AuthorEnvironmentConfig = class$("com.alvilin.data.author.AuthorEnvironmentConfig")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            // A user exception reply starts with its repository ID string,
                            // followed by the exception value. The ID must be read first.
                            String _id = in.read_string();
                            // AlraNoException is the only application exception this interface
                            // declares. Any other ID becomes an UnexpectedException carrying that
                            // ID.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException ex2) {
                            // A SystemException while reading the exception reply is mapped to its
                            // RemoteException form, the same as on the normal path.
                            throw Util.mapSystemException(ex2);
                        }
                    } catch (RemarshalException e) {
                        // retry the request
                    } catch (SystemException ex2) {
                        throw Util.mapSystemException(ex2);
                    } finally {
                        // Runs on success, on failure and before a retry. The reply is null when
                        // the invoke failed before a reply arrived.
                        _releaseReply(in);
                    }
                    continue;
                }
                // A null ServantObject means local dispatch is not possible right now, so the loop
                // starts over instead of calling the servant.
                ServantObject so = _servant_preinvoke("getAuthorEnvironmentConfig", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // The result is copied through the ORB so a local call keeps pass-by-value
                    // semantics. The caller never shares a mutable object with the servant.
                    return (AuthorEnvironmentConfig) Util.copyObject(((ClientServices) so.servant).getAuthorEnvironmentConfig(), _orb());
                } catch (Throwable ex3) {
                    // The servant's exception is copied as well. Only AlraNoException passes
                    // through as declared; anything else goes through wrapException.
                    Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                    if (ex4 instanceof AlraNoException) {
                        throw ((AlraNoException) ex4);
                    }
                    throw Util.wrapException(ex4);
                } finally {
                    // Must pair with the preinvoke above on every exit, including when the servant
                    // throws, or the local dispatch state is left held.
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public Map getAutoTrackingGroupFields(Collection ids) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream _output = (OutputStream) _request("getAutoTrackingGroupFields", true);
                        // ids is cast to Serializable for marshalling. A Collection that is not
                        // Serializable fails with ClassCastException before the invoke. A null ids
                        // is written as a null value.
                        _output.write_value((Serializable) ids, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                        in = (InputStream) _invoke(_output);
                        return (Map) in.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException ex2) {
                            throw Util.mapSystemException(ex2);
                        }
                    } catch (RemarshalException e) {
                        // retry the request
                    } catch (SystemException ex2) {
                        throw Util.mapSystemException(ex2);
                    } finally {
                        _releaseReply(in);
                    }
                    continue;
                }
                ServantObject so = _servant_preinvoke("getAutoTrackingGroupFields", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // The argument is copied before the servant sees it, so changes the servant
                    // makes to the collection do not reach the caller's instance.
                    return (Map) Util.copyObject(((ClientServices) so.servant).getAutoTrackingGroupFields((Collection) Util.copyObject(ids, _orb())), _orb());
                } catch (Throwable ex3) {
                    Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                    if (ex4 instanceof AlraNoException) {
                        throw ((AlraNoException) ex4);
                    }
                    throw Util.wrapException(ex4);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public Map getBPDActivitiesMap(VersioningContext ctx) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream _output = (OutputStream) _request("getBPDActivitiesMap", true);
                        _output.write_value(ctx, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        in = (InputStream) _invoke(_output);
                        return (Map) in.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException ex2) {
                            throw Util.mapSystemException(ex2);
                        }
                    } catch (RemarshalException e) {
                        // retry the request
                    } catch (SystemException ex2) {
                        throw Util.mapSystemException(ex2);
                    } finally {
                        _releaseReply(in);
                    }
                    continue;
                }
                ServantObject so = _servant_preinvoke("getBPDActivitiesMap", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                    continue;
                }
                try {
                    return (Map) Util.copyObject(((ClientServices) so.servant).getBPDActivitiesMap((VersioningContext) Util.copyObject(ctx, _orb())), _orb());
                } catch (Throwable ex3) {
                    Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                    if (ex4 instanceof AlraNoException) {
                        throw ((AlraNoException) ex4);
                    }
                    throw Util.wrapException(ex4);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public String getBPDXML(VersioningContext ctx, ID bpdID) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream _output = (OutputStream) _request("getBPDXML", true);
                        _output.write_value(ctx, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        // The arguments are written in the order ctx, then bpdID. The receiving
                        // side reads them in that order, so the two must not be swapped.
                        _output.write_value(bpdID, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        in = (InputStream) _invoke(_output);
                        return (String) in.read_value(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException ex2) {
                            throw Util.mapSystemException(ex2);
                        }
                    } catch (RemarshalException e) {
                        // retry the request
                    } catch (SystemException ex2) {
                        throw Util.mapSystemException(ex2);
                    } finally {
                        _releaseReply(in);
                    }
                    continue;
                }
                ServantObject so = _servant_preinvoke("getBPDXML", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // copyObjects copies both arguments in one pass, so an object reachable from
                    // both ctx and bpdID stays shared in the copies.
                    Object[] _args = Util.copyObjects(new Object[]{ctx, bpdID}, _orb());
                    // The String result is returned without copying because Strings are immutable.
                    return ((ClientServices) so.servant).getBPDXML((VersioningContext) _args[0], (ID) _args[1]);
                } catch (Throwable ex3) {
                    Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                    if (ex4 instanceof AlraNoException) {
                        throw ((AlraNoException) ex4);
                    }
                    throw Util.wrapException(ex4);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
