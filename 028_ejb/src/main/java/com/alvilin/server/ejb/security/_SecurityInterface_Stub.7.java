package com.alvilin.server.ejb.security;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.ejb.EJBObject;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * This is the RMI-IIOP client stub for SecurityInterface. Every method loops until it either
 * returns or throws. A colocated servant is called directly, with arguments, results and
 * exceptions copied. Otherwise the call is marshalled through the ORB.
 */
public class _SecurityInterface_Stub extends Stub
        implements com.alvilin.server.ejb.security.SecurityInterface {

    /**
     * These hold the Class objects once they are first looked up. Each use loads the class only
     * while its field is still null, then reuses it.
     */
    static java.lang.Class class$javax$ejb$EJBObject;
    static java.lang.Class class$com$alvilin$core$UserPreference;
    static java.lang.Class class$com$alvilin$client$persistence$common$ID;
    static java.lang.Class class$com$alvilin$core$AlraNoException;
    static java.lang.Class class$com$alvilin$server$ejb$security$SecurityInterface;
    static java.lang.Class class$java$lang$String;
    static java.lang.Class class$java$util$List;

    public boolean isCurrentUserMemberOfGroup(com.alvilin.core.UserPreference userPreference0, String string1) throws RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        // The second argument asks for a reply, which is needed because the
                        // boolean result is read back.
                        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("isCurrentUserMemberOfGroup", true);
                        _out.write_value(userPreference0, (class$com$alvilin$core$UserPreference != null ? class$com$alvilin$core$UserPreference : (class$com$alvilin$core$UserPreference = _SecurityInterface_Stub.class$("com.alvilin.core.UserPreference"))));
                        _out.write_value(string1, (_SecurityInterface_Stub.class$java$lang$String != null ? _SecurityInterface_Stub.class$java$lang$String : (_SecurityInterface_Stub.class$java$lang$String = _SecurityInterface_Stub.class$("java.lang.String"))));
                        _in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(_out);
                        boolean _result = _in.read_boolean();
                        return _result;
                    } catch (ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        // The repository ID has to match exactly the one the server writes for
                        // AlraNoException. Any other ID, including a different version suffix,
                        // ends up as an UnexpectedException.
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rm) {
                        // RemarshalException means the ORB wants the request sent again, so the
                        // loop builds and marshals a fresh request from the start.
                        continue;
                    } finally {
                        // The reply stream is released on every exit path, including returns and
                        // thrown application exceptions.
                        this._releaseReply(_in);
                    }
                } catch (SystemException _sys) {
                    // CORBA system exceptions are mapped to the RMI exception that matches, so
                    // callers only see RemoteException subtypes.
                    throw Util.mapSystemException(_sys);
                }
            } else {
                // The class passed here is the type the servant is expected to have. The cast on
                // the servant below depends on it.
                ServantObject _so = _servant_preinvoke("isCurrentUserMemberOfGroup", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                if (_so == null) {
                    // no local servant available; try again
                    continue;
                }
                try {
                    // The arguments are copied even though the servant is in the same ORB. This
                    // keeps pass-by-value semantics, so the servant cannot change the caller's
                    // UserPreference or see later changes the caller makes.
                    Object _localCopies[] = Util.copyObjects(new Object[]{userPreference0, string1}, _orb());
                    com.alvilin.core.UserPreference userPreference_copy = (com.alvilin.core.UserPreference) _localCopies[0];
                    String string_copy = (String) _localCopies[1];
                    boolean _result = ((com.alvilin.server.ejb.security.SecurityInterface) _so.servant).isCurrentUserMemberOfGroup(userPreference_copy, string_copy);
                    return _result;
                } catch (Throwable _ex) {
                    // Exceptions are copied for the same reason. Only the declared
                    // AlraNoException is rethrown as-is. Anything else, including unchecked
                    // exceptions, is wrapped as a RemoteException.
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    }
                    throw Util.wrapException(_exCopy);
                } finally {
                    // This must run after every _servant_preinvoke that returned a servant,
                    // whether the call succeeded or threw.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public boolean isIdentical(EJBObject ejbObject) throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream _in = null;
                try {
                    try {
                        org.omg.CORBA.portable.OutputStream _out = this._request("isIdentical", true);
                        // The EJBObject goes out as a remote object reference, not by value, so
                        // the server compares references.
                        Util.writeRemoteObject(_out, ejbObject);
                        _in = this._invoke(_out);
                        boolean _result = _in.read_boolean();
                        return _result;
                    } catch (ApplicationException _ex) {
                        _in = _ex.getInputStream();
                        String _id = _in.read_string();
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        this._releaseReply(_in);
                    }
                } catch (SystemException _sys) {
                    throw Util.mapSystemException(_sys);
                }
            } else {
                // In this method the servant is looked up and cast as EJBObject, not as
                // SecurityInterface.
                ServantObject _so = _servant_preinvoke("isIdentical", (class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = _SecurityInterface_Stub.class$("javax.ejb.EJBObject"))));
                if (_so == null) {
                    // no local servant available; try again
                    continue;
                }
                try {
                    // There is no AlraNoException here, so every local failure is wrapped. On
                    // the remote path, every application exception becomes an UnexpectedException.
                    EJBObject ejbObject_copy = (EJBObject) Util.copyObject(ejbObject, _orb());
                    boolean _result = ((javax.ejb.EJBObject) _so.servant).isIdentical(ejbObject_copy);
                    return _result;
                } catch (Throwable _ex) {
                    throw Util.wrapException((Throwable) Util.copyObject(_ex, _orb()));
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public boolean isMemberOf(com.alvilin.client.persistence.common.ID iD0, com.alvilin.client.persistence.common.ID iD1) throws RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) this._request("isMemberOf", true);
                        _out.write_value(iD0, (class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = _SecurityInterface_Stub.class$("com.alvilin.client.persistence.common.ID"))));
                        _out.write_value(iD1, (_SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID != null ? _SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID : (_SecurityInterface_Stub.class$com$alvilin$client$persistence$common$ID = _SecurityInterface_Stub.class$("com.alvilin.client.persistence.common.ID"))));
                        _in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(_out);
                        boolean _result = _in.read_boolean();
                        return _result;
                    } catch (ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        this._releaseReply(_in);
                    }
                } catch (SystemException _sys) {
                    throw Util.mapSystemException(_sys);
                }
            } else {
                ServantObject _so = _servant_preinvoke("isMemberOf", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                if (_so == null) {
                    // no local servant available; try again
                    continue;
                }
                try {
                    // The two IDs are copied together in one call, so if both arguments are the
                    // same object they stay one shared copy.
                    Object _localCopies[] = Util.copyObjects(new Object[]{iD0, iD1}, _orb());
                    com.alvilin.client.persistence.common.ID iD_copy = (com.alvilin.client.persistence.common.ID) _localCopies[0];
                    com.alvilin.client.persistence.common.ID iD_copy2 = (com.alvilin.client.persistence.common.ID) _localCopies[1];
                    boolean _result = ((com.alvilin.server.ejb.security.SecurityInterface) _so.servant).isMemberOf(iD_copy, iD_copy2);
                    return _result;
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    }
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    public List listAllGroups() throws RemoteException, com.alvilin.core.AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream _in = null;
                try {
                    try {
                        // There are no arguments, so the request is invoked as soon as it is
                        // created.
                        _in = (org.omg.CORBA_2_3.portable.InputStream) this._invoke(this._request("listAllGroups", true));
                        // The List is read as a value, so its elements must be serializable to
                        // cross the wire.
                        List _result = (java.util.List) _in.read_value((class$java$util$List != null ? class$java$util$List : (class$java$util$List = _SecurityInterface_Stub.class$("java.util.List"))));
                        return _result;
                    } catch (ApplicationException _ex) {
                        _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (com.alvilin.core.AlraNoException) _in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = _SecurityInterface_Stub.class$("com.alvilin.core.AlraNoException"))));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rm) {
                        continue;
                    } finally {
                        this._releaseReply(_in);
                    }
                } catch (SystemException _sys) {
                    throw Util.mapSystemException(_sys);
                }
            } else {
                ServantObject _so = _servant_preinvoke("listAllGroups", (class$com$alvilin$server$ejb$security$SecurityInterface != null ? class$com$alvilin$server$ejb$security$SecurityInterface : (class$com$alvilin$server$ejb$security$SecurityInterface = _SecurityInterface_Stub.class$("com.alvilin.server.ejb.security.SecurityInterface"))));
                if (_so == null) {
                    // no local servant available; try again
                    continue;
                }
                try {
                    List _result = ((com.alvilin.server.ejb.security.SecurityInterface) _so.servant).listAllGroups();
                    // The returned list is copied before it goes back, so the caller never holds
                    // the servant's own List instance.
                    return (List) Util.copyObject(_result, _orb());
                } catch (Throwable _ex) {
                    Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                    if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException) _exCopy;
                    }
                    throw Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }
}
