/*
 * CORBA server-side tie that receives IIOP requests for the user-status home and reads the
 * arguments from the request stream. It calls the matching method on the remote home wrapper set
 * through setTarget and writes the result, or a declared exception, into the reply. _invoke
 * dispatches on the operation name, first by its length and then by exact comparison. setTarget
 * must run before any request is dispatched, since every handler calls target directly. The orb
 * field mirrors the current delegate: _set_delegate keeps it in step, and deactivate uses it to
 * disconnect.
 */
package com.alvilin.server.ejb.userstatus;

import java.io.Serializable;
import java.rmi.Remote;

import javax.rmi.CORBA.Util;

public class _EJSRemoteStatelessUserStatusServicesHome_9f735118_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie {

    private EJSRemoteStatelessUserStatusServicesHome_9f735118 target = null;
    private org.omg.CORBA.ORB orb = null;

    /**
     * Repository IDs that this object reports through _ids, with the home interface first,
     * followed by the other interfaces it presents.
     */
    private final static String[] _type_ids = { "RMI:com.alvilin.server.ejb.userstatus." + "UserStatusServicesHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    public _EJSRemoteStatelessUserStatusServicesHome_9f735118_Tie() {
    }

    @Override
    public org.omg.CORBA.portable.OutputStream _invoke(final String method, final org.omg.CORBA.portable.InputStream _in, final org.omg.CORBA.portable.ResponseHandler reply) throws org.omg.CORBA.SystemException {
        try {
            final org.omg.CORBA_2_3.portable.InputStream _is = (org.omg.CORBA_2_3.portable.InputStream) _in;
            // Switching on the name length narrows the candidates before the string comparison;
            // for example, "create" has length 6 and goes straight to its equals check. A name
            // whose length matches but whose text does not falls through the later cases, fails
            // their checks too and reaches BAD_OPERATION.
            switch (method.length()) {
            case 6:
                if (method.equals("create")) {
                    return create(_is, reply);
                }
            case 15:
                if (method.equals("_get_homeHandle")) {
                    return _get_homeHandle(_is, reply);
                }
            case 16:
                if (method.equals("_get_EJBMetaData")) {
                    return _get_EJBMetaData(_is, reply);
                }
            // Both remove overloads have 24-character names, so this case tests both; the suffix
            // of each name gives the parameter type.
            case 24:
                if (method.equals("remove__java_lang_Object")) {
                    return remove__java_lang_Object(_is, reply);
                }
                if (method.equals("remove__javax_ejb_Handle")) {
                    return remove__javax_ejb_Handle(_is, reply);
                }
            }
            // Any operation not matched above, including every name of another length, is rejected
            // with BAD_OPERATION.
            throw new org.omg.CORBA.BAD_OPERATION();
        }
        catch (final org.omg.CORBA.SystemException ex) {
            // CORBA system exceptions pass through as they are. Any other throwable, including a
            // RemoteException from the target, is wrapped in UnknownException.
            throw ex;
        }
        catch (final Throwable ex) {
            throw new org.omg.CORBA.portable.UnknownException(ex);
        }
    }

    @Override
    public Remote getTarget() {
        return target;
    }

    @Override
    public org.omg.CORBA.ORB orb() {
        return _orb();
    }

    @Override
    public void orb(final org.omg.CORBA.ORB orb) {
        // Connecting registers this tie with the given ORB; the orb field itself is updated in
        // _set_delegate, not here.
        orb.connect(this);
    }

    /**
     * @see javax.rmi.CORBA.Tie#setTarget(java.rmi.Remote)
     */
    @Override
    public void setTarget(final java.rmi.Remote target) {
        // The cast fixes the target type, so passing any other Remote fails here with
        // ClassCastException.
        this.target = (EJSRemoteStatelessUserStatusServicesHome_9f735118) target;
    }

    @Override
    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    @Override
    public void deactivate() {
        // With no delegate set, orb is null and deactivate does nothing. Otherwise it disconnects
        // and clears the delegate, which also resets orb to null through _set_delegate.
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    @Override
    public void _set_delegate(final org.omg.CORBA.portable.Delegate d) {
        super._set_delegate(d);
        if (d != null) {
            orb = _orb();
        }
        else {
            orb = null;
        }
    }

    @Override
    public String[] _ids() {
        return _type_ids;
    }

    private org.omg.CORBA.portable.OutputStream _get_EJBMetaData(final org.omg.CORBA.portable.InputStream _in, final org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        final javax.ejb.EJBMetaData result = target.getEJBMetaData();

        final org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // The metadata is written as a value type with EJBMetaData as the expected class, which is
        // loaded once and then cached in the static field.
        _out.write_value((Serializable) result, (ejbMetaDataClass != null) ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream _get_homeHandle(final org.omg.CORBA.portable.InputStream _in, final org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        // No args to read from the input stream.

        final javax.ejb.HomeHandle result = target.getHomeHandle();

        final org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        // The home handle is written as an abstract interface, so the stream writes it either as
        // an object reference or as a value.
        Util.writeAbstractObject(_out, result);
        return _out;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so the lazy class lookups need no
     * checked-exception handling.
     */
    static private Class classForName(final String s) {
        try {
            return Class.forName(s);
        }
        catch (final ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // Classes used for marshalling, loaded on first use.
    static private Class handleClass;
    static private Class removeExceptionClass;
    static private Class ejbMetaDataClass;
    static private Class createExceptionClass;

    private org.omg.CORBA.portable.OutputStream remove__java_lang_Object(final org.omg.CORBA.portable.InputStream _in, final org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        // readAny reads the Object argument as a CORBA any, matching how a java.lang.Object
        // parameter is sent.
        final Object obj = Util.readAny(_in);

        try {
            target.remove(obj);
        }
        catch (final javax.ejb.RemoveException ex) {
            final String _id;
            org.omg.CORBA_2_3.portable.OutputStream _out = null;

            // A declared RemoveException is sent back as an exception reply, with its repository
            // ID string first and then the exception as a value. It is returned rather than
            // thrown, so _invoke never wraps it in UnknownException.
            _id = "IDL:javax/ejb/RemoveEx:1.0";
            _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(_id);
            _out.write_value(ex, (removeExceptionClass != null) ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return _out;
        }

        // On success the reply carries no body, since remove returns void.
        final org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream remove__javax_ejb_Handle(final org.omg.CORBA.portable.InputStream _in, final org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        final org.omg.CORBA_2_3.portable.InputStream _is = (org.omg.CORBA_2_3.portable.InputStream) _in;
        // The Handle is read as an abstract interface, with the Handle class, loaded on first use,
        // as the expected type.
        final javax.ejb.Handle obj = (javax.ejb.Handle) _is.read_abstract_interface(handleClass != null ? handleClass : (handleClass = classForName("javax.ejb.Handle")));

        try {
            target.remove(obj);
        }
        catch (final javax.ejb.RemoveException ex) {
            final String _id;
            org.omg.CORBA_2_3.portable.OutputStream _out = null;

            _id = "IDL:javax/ejb/RemoveEx:1.0";
            _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(_id);
            _out.write_value(ex, (removeExceptionClass != null) ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return _out;
        }

        final org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream create(final org.omg.CORBA.portable.InputStream _in, final org.omg.CORBA.portable.ResponseHandler reply) throws Throwable {
        // No args to read from the input stream.

        final com.alvilin.server.ejb.userstatus.UserStatusServices result;

        try {
            result = target.create();
        }
        catch (final javax.ejb.CreateException ex) {
            final String _id;
            org.omg.CORBA_2_3.portable.OutputStream _out = null;

            // A CreateException is sent back in the same ID-then-value form used for
            // RemoveException.
            _id = "IDL:javax/ejb/CreateEx:1.0";
            _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(_id);
            _out.write_value(ex, (createExceptionClass != null) ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException")));
            return _out;
        }

        final org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        // The created business wrapper is written as a remote object reference, so the client
        // receives a reference to it rather than a copy.
        Util.writeRemoteObject(_out, result);
        return _out;
    }
}
