/*
 * Serves remote calls on a stateless home object for security providers over IIOP. _invoke
 * receives each request from the ORB, selects a handler by operation name, and passes the call to
 * the object installed by setTarget. Handlers decode arguments from the request stream, invoke the
 * target, and answer through the ResponseHandler with a normal reply or a user-exception reply.
 * setTarget has to be called before requests arrive. The orb field tracks the last delegate given
 * to _set_delegate, which lets deactivate know whether there is anything to disconnect.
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

public class _EJSRemoteStatelessSecurityProviderHome_2bcc5233_Tie extends ObjectImpl implements Tie
{
    /**
     * Target of all forwarded calls. While it is null, any request throws NullPointerException,
     * which reaches the client as UnknownException.
     */
    private EJSRemoteStatelessSecurityProviderHome_2bcc5233 target = null;
    /**
     * Copy of the current delegate's ORB, kept in step by _set_delegate. It is null whenever no
     * delegate is set.
     */
    private ORB orb = null;

    /**
     * Repository ids this object advertises, starting with the provider home interface. _ids hands
     * out this same array, not a copy.
     */
    private static final String _type_ids[] = {
            "RMI:com.alvilin.server.ejb.security.SecurityProviderHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
            "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Routes an operation name to its handler. Unmatched names end in BAD_OPERATION.
     */
    public OutputStream _invoke(String s, org.omg.CORBA.portable.InputStream inputstream, ResponseHandler responsehandler) throws SystemException {
        try {
            InputStream _input = (InputStream) inputstream;
            // Dispatch on the operation name length first, then on the exact name
            switch (s.length()) {
                // The name "remove" also has 6 characters, so it reaches this case, fails the
                // comparison with "create", and ends in BAD_OPERATION.
                case 6:
                    if (s.equals("create"))
                        return create(_input, responsehandler);
                    break;

                // The two remove overloads share the length 24, so both exact names are compared
                // here.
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
            // CORBA system exceptions pass straight back to the ORB.
            throw systemexception;
        } catch (Throwable throwable) {
            // Every other throwable, including errors from classForName, is wrapped so the client
            // sees UnknownException.
            throw new UnknownException(throwable);
        }
        // Only reached when nothing matched, such as an unknown name whose length equals a known
        // one.
        throw new BAD_OPERATION();
    }

    /**
     * Creates a provider object on the target and replies with its remote reference. A
     * CreateException becomes a user-exception reply instead of propagating.
     */
    private OutputStream create(InputStream _in, ResponseHandler _rh) throws Throwable {
        SecurityProvider _result = null;
        try {
            _result = target.create();
        } catch (CreateException _ex) {
            // A user-exception reply begins with the repository id string, followed by the
            // exception written as a value of its class, which is cached in createExceptionClass
            // after the first lookup.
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
        // The Handle argument is decoded as an abstract interface; its Class is looked up on first
        // use and kept in handleClass.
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
        // Removal has no result, so the success reply carries no data.
        OutputStream _out = _rh.createReply();
        return _out;
    }

    /**
     * These are lazily loaded Class objects shared by the handlers; null just means the class has
     * not been looked up yet.
     */
    static Class handleClass;
    static Class removeExceptionClass;

    private OutputStream remove__java_lang_Object(InputStream _in, ResponseHandler _rh) throws Throwable {
        // The key is received as a CORBA any and returned by Util.readAny as the Java object it
        // contains.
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
        // Sending the metadata by value needs the result to be Serializable. A result that is not
        // turns into ClassCastException and then UnknownException.
        _out.write_value((Serializable) _result, ejbMetaDataClass == null ? (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
        return _out;
    }

    private OutputStream _get_homeHandle(InputStream _in, ResponseHandler _rh) throws Throwable {
        HomeHandle _result = target.getHomeHandle();
        OutputStream _out = _rh.createReply();
        // Written as an abstract object, so the handle goes out by reference or by value according
        // to its runtime type.
        Util.writeAbstractObject(_out, _result);
        return _out;
    }

    static Class ejbMetaDataClass;
    static Class createExceptionClass;

    /**
     * Only acts when a delegate is present. It disconnects from the ORB and resets the delegate,
     * which clears orb and makes repeat calls harmless.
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
     * Connects this object to the ORB passed in. The ORB itself is not stored here; orb changes
     * only via _set_delegate.
     */
    public void orb(ORB _orb) {
        _orb.connect(this);
    }

    /**
     * Any Remote that is not this home's implementation type makes the cast throw
     * ClassCastException.
     */
    public void setTarget(Remote _target) {
        target = (EJSRemoteStatelessSecurityProviderHome_2bcc5233) _target;
    }

    public Remote getTarget() {
        return target;
    }

    public void _set_delegate(Delegate delegate) {
        // The superclass delegate is set first so that _orb() can read from it.
        super._set_delegate(delegate);
        if (delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError, an unchecked Error, so the lazy lookups
     * need not declare a checked exception.
     */
    static Class classForName(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
