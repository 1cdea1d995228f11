/*
 * Serves remote calls on a stateless home object over IIOP. The ORB hands each request to _invoke,
 * which picks a handler by operation name and forwards the call to the object given to setTarget.
 * Each handler reads its arguments from the request stream, calls the target, and writes either a
 * normal reply or a user-exception reply through the ResponseHandler. setTarget must run before
 * any request arrives. The orb field follows whatever delegate _set_delegate last received, and
 * deactivate uses it to decide whether to disconnect.
 */
package com.alvilin.server.ejb.security;

import java.io.Serializable;
import java.rmi.Remote;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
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

public class _EJSRemoteStatelessSecurityHome_287acf5b_Tie extends ObjectImpl implements Tie
{
    /**
     * Receives every forwarded call. Until setTarget runs it is null, so a request would throw
     * NullPointerException, which _invoke reports to the caller as UnknownException.
     */
    private EJSRemoteStatelessSecurityHome_287acf5b target = null;
    /**
     * Mirrors the ORB of the current delegate. _set_delegate keeps it in step, and deactivate
     * treats a non-null value as the sign that the object is connected.
     */
    private ORB orb = null;

    /**
     * Repository ids the object claims to support, with the home's own interface first. _ids
     * returns this shared array itself rather than a copy.
     */
    private static final String _type_ids[] = {
            "RMI:com.alvilin.server.ejb.security.SecurityHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
            "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Maps an incoming operation name to a handler. Any name the switch does not match falls
     * through to BAD_OPERATION.
     */
    public OutputStream _invoke(String s, org.omg.CORBA.portable.InputStream inputstream, ResponseHandler responsehandler) throws SystemException {
        try {
            InputStream _input = (InputStream) inputstream;
            // Dispatch on the operation name length first, then on the exact name
            switch (s.length()) {
                // "remove" is also 6 characters long, so it lands here, fails the equals check,
                // breaks and ends in BAD_OPERATION.
                case 6:
                    if (s.equals("create"))
                        return create(_input, responsehandler);
                    break;

                // Both remove overloads have 24-character names, so this case tries each exact
                // name in turn.
                case 24:
                    if (s.equals("remove__javax_ejb_Handle"))
                        return remove__javax_ejb_Handle(_input, responsehandler);
                    if (s.equals("remove__java_lang_Object"))
                        return remove__java_lang_Object(_input, responsehandler);
                    break;

                case 16:
                    if (s.equals("_get_EJBMetaData"))
                        return _get_EJBMetaData(_input, responsehandler);
                    break;

                case 15:
                    if (s.equals("_get_homeHandle"))
                        return _get_homeHandle(_input, responsehandler);
                    break;

                default:
                    break;
            }
        } catch (SystemException systemexception) {
            // CORBA system exceptions raised by a handler or by the target go back to the ORB
            // unchanged.
            throw systemexception;
        } catch (Throwable throwable) {
            // Any other throwable, such as a NoClassDefFoundError from classForName or a
            // ClassCastException, is wrapped so the client receives a CORBA UnknownException.
            throw new UnknownException(throwable);
        }
        // Reached only when no handler returned, for example a known length paired with an unknown
        // name.
        throw new BAD_OPERATION();
    }

    /**
     * Asks the target for a new remote object and writes it back as an object reference. A
     * CreateException is not rethrown but encoded as a user-exception reply.
     */
    private OutputStream create(InputStream _in, ResponseHandler _rh) throws Throwable {
        SecurityInterface _result = null;
        try {
            _result = target.create();
        } catch (CreateException _ex) {
            // The exception reply carries the exception's repository id string first, then the
            // exception as a value typed by its class, which is looked up once and cached in
            // createExceptionClass.
            String _id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
            _out.write_string(_id);
            _out.write_value(_ex, createExceptionClass == null ? (createExceptionClass = classForName("javax.ejb.CreateException")) : createExceptionClass);
            return _out;
        }
        OutputStream _out = _rh.createReply();
        Util.writeRemoteObject(_out, _result);
        return _out;
    }

    private OutputStream remove__javax_ejb_Handle(InputStream _in, ResponseHandler _rh) throws Throwable {
        // Reads the handle argument as an abstract interface, resolving javax.ejb.Handle on first
        // use and keeping it in handleClass.
        Handle handle = (Handle) _in.read_abstract_interface(handleClass == null ? (handleClass = classForName("javax.ejb.Handle")) : handleClass);
        try {
            target.remove(handle);
        } catch (RemoveException _ex) {
            String _id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
            _out.write_string(_id);
            _out.write_value(_ex, removeExceptionClass == null ? (removeExceptionClass = classForName("javax.ejb.RemoveException")) : removeExceptionClass);
            return _out;
        }
        // Removal returns nothing, so a successful reply has an empty body.
        OutputStream _out = _rh.createReply();
        return _out;
    }

    /**
     * These Class objects are filled lazily by the handlers and reused by later calls; null only
     * means not yet loaded.
     */
    static Class handleClass;
    static Class removeExceptionClass;

    private OutputStream remove__java_lang_Object(InputStream _in, ResponseHandler _rh) throws Throwable {
        // The primary key arrives as a CORBA any, so Util.readAny yields whatever Java object it
        // carries.
        Object primaryKey = Util.readAny(_in);
        try {
            target.remove(primaryKey);
        } catch (RemoveException _ex) {
            String _id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createExceptionReply();
            _out.write_string(_id);
            _out.write_value(_ex, removeExceptionClass == null ? (removeExceptionClass = classForName("javax.ejb.RemoveException")) : removeExceptionClass);
            return _out;
        }
        OutputStream _out = _rh.createReply();
        return _out;
    }

    private OutputStream _get_EJBMetaData(InputStream _in, ResponseHandler _rh) throws Throwable {
        EJBMetaData _result = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _rh.createReply();
        // The metadata is sent by value, so the cast requires the target's result to be
        // Serializable; otherwise the ClassCastException becomes UnknownException in _invoke.
        _out.write_value((Serializable) _result, ejbMetaDataClass == null ? (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
        return _out;
    }

    private OutputStream _get_homeHandle(InputStream _in, ResponseHandler _rh) throws Throwable {
        HomeHandle _result = target.getHomeHandle();
        OutputStream _out = _rh.createReply();
        // The handle is written as an abstract object, so the stream sends it as a reference or as
        // a value depending on its runtime type.
        Util.writeAbstractObject(_out, _result);
        return _out;
    }

    static Class ejbMetaDataClass;
    static Class createExceptionClass;

    /**
     * Does nothing unless a delegate is set. Otherwise it disconnects from the ORB and clears the
     * delegate, which also nulls orb, so a second call does nothing.
     */
    public void deactivate() {
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public ORB orb() {
        return _orb();
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Registers this object with the given ORB without storing it, since the orb field follows
     * only _set_delegate.
     */
    public void orb(ORB _orb) {
        _orb.connect(this);
    }

    /**
     * The cast throws ClassCastException for any Remote that is not this home's implementation
     * type.
     */
    public void setTarget(Remote _target) {
        target = (EJSRemoteStatelessSecurityHome_287acf5b) _target;
    }

    public Remote getTarget() {
        return target;
    }

    public void _set_delegate(Delegate delegate) {
        // The inherited delegate is updated first so that _orb() below reads the ORB from the new
        // delegate.
        super._set_delegate(delegate);
        if (delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error the lazy class
     * lookups can raise without declaring it.
     */
    static Class classForName(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
