package com.alvilin.server.ejb.security;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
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
 * Stub for SecurityInterface over RMI-IIOP. Each method calls the servant directly when it lives
 * in the same ORB, and otherwise sends a CORBA request and decodes the reply.
 */
public class _SecurityInterface_Stub extends Stub implements SecurityInterface {
    /**
     * Class objects used as marshalling type hints. Each starts null and is filled by class$ the
     * first time a method needs it, then reused.
     */
    static Class class$java$lang$String;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$java$util$List;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$security$SecurityInterface;

    public List listGroups(Filter filter) throws RemoteException, AlraNoException {
        InputStream inputstream = null;
        // Loops only when a remote call raises RemarshalException or when a local servant cannot
        // be obtained; every other path returns or throws.
        while (true) {
            if (Util.isLocal(this)) {
                // A null servant means the local call cannot be made now, so the loop runs again
                // and checks isLocal afresh.
                ServantObject servantobject = _servant_preinvoke(
                    "listGroups",
                    _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface != null ? _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface : (_SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject != null) {
                    try {
                        // The argument is copied so the servant cannot change the caller's Filter,
                        // keeping the same by-value behaviour a remote call would have.
                        Filter filter1 = (Filter) Util.copyObject(
                            filter, _orb());
                        // The result is copied too, so the caller never shares objects with the
                        // servant.
                        return (List) Util.copyObject(
                            ((SecurityInterface) servantobject.servant)
                                .listGroups(filter1),
                            _orb());
                    } catch (Throwable throwable) {
                        // The thrown exception is copied like any other result before it reaches
                        // the caller.
                        Throwable throwable1 = (Throwable) Util.copyObject(
                            throwable, _orb());
                        // AlraNoException is the only checked application exception declared,
                        // so it is rethrown as is; anything else is wrapped by Util.wrapException.
                        if (throwable1 instanceof AlraNoException) {
                            throw (AlraNoException) throwable1;
                        }
                        throw Util.wrapException(throwable1);
                    } finally {
                        // Must pair with every successful _servant_preinvoke, including when the
                        // servant throws.
                        _servant_postinvoke(servantobject);
                    }
                }
            } else {
                try {
                    try {
                        // The true flag asks for a reply, which _invoke then waits for.
                        org.omg.CORBA.portable.OutputStream outputstream = _request(
                            "listGroups", true);
                        // Filter is written as an abstract object, so it can be sent either as an
                        // object reference or as a value.
                        Util.writeAbstractObject(outputstream, filter);
                        inputstream = (InputStream) _invoke(outputstream);
                        List list = (List) inputstream
                            .read_value((_SecurityInterface_Stub.class$java$util$List != null ? _SecurityInterface_Stub.class$java$util$List : (_SecurityInterface_Stub.class$java$util$List = _SecurityInterface_Stub.class$("java.util.List"))));
                        return list;
                    } catch (ApplicationException applicationexception) {
                        // On an application exception the reply stream begins with the exception's
                        // repository id, which picks the type to read next.
                        inputstream = (InputStream) applicationexception
                            .getInputStream();
                        String s = inputstream.read_string();
                        if (s
                            .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) inputstream
                                .read_value((_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException != null ? _SecurityInterface_Stub.class$com$alvilin$core$AlraNoException : (_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        // A repository id not matched above ends as UnexpectedException, with the
                        // id as its message.
                        throw new UnexpectedException(s);
                    } catch (RemarshalException remarshalexception) {
                        // the request is sent again on the next pass
                    }
                } catch (SystemException systemexception) {
                    // CORBA system exceptions reach the caller as RemoteException types.
                    throw Util.mapSystemException(systemexception);
                } finally {
                    // Releases the reply stream from this attempt, whether the call returned,
                    // threw or will be sent again.
                    _releaseReply(inputstream);
                }
            }
        }
    }

    /**
     * Same local and remote paths as listGroups, with a String argument.
     */
    public List listGroupsWithFilter(String s) throws RemoteException,
        AlraNoException {
        InputStream inputstream = null;
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke(
                    "listGroupsWithFilter",
                    _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface != null ? _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface : (_SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject != null) {
                    try {
                        // The String is handed to the servant without a copy; a String cannot be
                        // changed, so the caller's value stays intact.
                        return (List) Util
                            .copyObject(
                                ((SecurityInterface) servantobject.servant)
                                    .listGroupsWithFilter(s), _orb());
                    } catch (Throwable throwable) {
                        Throwable throwable1 = (Throwable) Util.copyObject(
                            throwable, _orb());
                        if (throwable1 instanceof AlraNoException) {
                            throw (AlraNoException) throwable1;
                        }
                        throw Util.wrapException(throwable1);
                    } finally {
                        _servant_postinvoke(servantobject);
                    }
                }
            } else {
                try {
                    try {
                        OutputStream outputstream = (OutputStream) _request(
                            "listGroupsWithFilter", true);
                        // A String is sent as a value type with its class as the hint, not as a
                        // CORBA string.
                        outputstream
                            .write_value(
                                s,
                                (_SecurityInterface_Stub.class$java$lang$String != null ? _SecurityInterface_Stub.class$java$lang$String : (_SecurityInterface_Stub.class$java$lang$String = _SecurityInterface_Stub.class$("java.lang.String"))));
                        inputstream = (InputStream) _invoke(outputstream);
                        List list = (List) inputstream
                            .read_value((_SecurityInterface_Stub.class$java$util$List != null ? _SecurityInterface_Stub.class$java$util$List : (_SecurityInterface_Stub.class$java$util$List = _SecurityInterface_Stub.class$("java.util.List"))));
                        return list;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception
                            .getInputStream();
                        String s1 = inputstream.read_string();
                        if (s1
                            .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) inputstream
                                .read_value((_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException != null ? _SecurityInterface_Stub.class$com$alvilin$core$AlraNoException : (_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s1);
                    } catch (RemarshalException remarshalexception) {
                        // the request is sent again on the next pass
                    }
                } catch (SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                } finally {
                    _releaseReply(inputstream);
                }
            }
        }
    }

    /**
     * Same paths as listGroups, but the request carries no arguments.
     */
    public List listUserAttributeDefinitions() throws RemoteException,
        AlraNoException {
        InputStream inputstream = null;
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke(
                    "listUserAttributeDefinitions",
                    _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface != null ? _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface : (_SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject != null) {
                    try {
                        return (List) Util.copyObject(
                            ((SecurityInterface) servantobject.servant)
                                .listUserAttributeDefinitions(),
                            _orb());
                    } catch (Throwable throwable) {
                        Throwable throwable1 = (Throwable) Util.copyObject(
                            throwable, _orb());
                        if (throwable1 instanceof AlraNoException) {
                            throw (AlraNoException) throwable1;
                        }
                        throw Util.wrapException(throwable1);
                    } finally {
                        _servant_postinvoke(servantobject);
                    }
                }
            } else {
                try {
                    try {
                        // With nothing to marshal, the request is sent as soon as it is created.
                        inputstream = (InputStream) _invoke(_request(
                            "listUserAttributeDefinitions", true));
                        List list = (List) inputstream
                            .read_value((_SecurityInterface_Stub.class$java$util$List != null ? _SecurityInterface_Stub.class$java$util$List : (_SecurityInterface_Stub.class$java$util$List = _SecurityInterface_Stub.class$("java.util.List"))));
                        return list;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception
                            .getInputStream();
                        String s = inputstream.read_string();
                        if (s
                            .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) inputstream
                                .read_value((_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException != null ? _SecurityInterface_Stub.class$com$alvilin$core$AlraNoException : (_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    } catch (RemarshalException remarshalexception) {
                        // the request is sent again on the next pass
                    }
                } catch (SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                } finally {
                    _releaseReply(inputstream);
                }
            }
        }
    }

    /**
     * Same paths as listGroups, with an ID argument.
     */
    public List listUserChildrenByGroup(ID id) throws RemoteException,
        AlraNoException {
        InputStream inputstream = null;
        while (true) {
            if (Util.isLocal(this)) {
                ServantObject servantobject = _servant_preinvoke(
                    "listUserChildrenByGroup",
                    _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface != null ? _SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface : (_SecurityInterface_Stub.class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface")));
                if (servantobject != null) {
                    try {
                        // The ID is copied so the servant works on its own instance.
                        ID id1 = (ID) Util.copyObject(id, _orb());
                        return (List) Util.copyObject(
                            ((SecurityInterface) servantobject.servant)
                                .listUserChildrenByGroup(id1),
                            _orb());
                    } catch (Throwable throwable) {
                        Throwable throwable1 = (Throwable) Util.copyObject(
                            throwable, _orb());
                        if (throwable1 instanceof AlraNoException) {
                            throw (AlraNoException) throwable1;
                        }
                        throw Util.wrapException(throwable1);
                    } finally {
                        _servant_postinvoke(servantobject);
                    }
                }
            } else {
                try {
                    try {
                        OutputStream outputstream = (OutputStream) _request(
                            "listUserChildrenByGroup", true);
                        // The ID is sent as a value type, with its class as the hint for the
                        // receiving side.
                        outputstream
                            .write_value(
                                id,
                                (_SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID != null ? _SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID : (_SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID = _SecurityInterface_Stub
                                    .class$("com.alvilin.client.persistence.common.ID"))));
                        inputstream = (InputStream) _invoke(outputstream);
                        List list = (List) inputstream
                            .read_value((_SecurityInterface_Stub.class$java$util$List != null ? _SecurityInterface_Stub.class$java$util$List : (_SecurityInterface_Stub.class$java$util$List = _SecurityInterface_Stub.class$("java.util.List"))));
                        return list;
                    } catch (ApplicationException applicationexception) {
                        inputstream = (InputStream) applicationexception
                            .getInputStream();
                        String s = inputstream.read_string();
                        if (s
                            .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                            throw (AlraNoException) inputstream
                                .read_value((_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException != null ? _SecurityInterface_Stub.class$com$alvilin$core$AlraNoException : (_SecurityInterface_Stub.class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        throw new UnexpectedException(s);
                    } catch (RemarshalException remarshalexception) {
                        // the request is sent again on the next pass
                    }
                } catch (SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                } finally {
                    _releaseReply(inputstream);
                }
            }
        }
    }

}
