/*
 * Serves remote CORBA requests for the home of an instance service bean, turning operation names
 * into calls on a home wrapper. `_invoke` selects a handler by name, and each handler reads its
 * arguments, calls `target`, and writes either a result or a declared exception reply. `setTarget`
 * must be called before requests arrive. The ORB is cached only when a delegate is set, and the
 * `Class` fields are loaded lazily and shared across instances.
 */
package com.alvilin.server.ejb.api;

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
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessBPDInstanceAPIHome_be937428_Tie extends ObjectImpl implements Tie {

    /**
     * Set by `setTarget`; any object that is not the expected home wrapper fails there with a
     * `ClassCastException`.
     */
    private EJSRemoteStatelessBPDInstanceAPIHome_be937428 target = null;

    private ORB orb = null;

    /**
     * Reported by `_ids` as the repository ids this object answers to.
     */
    private static final String[] _type_ids = {
     "RMI:com.alvilin.server.ejb.api.BPDInstanceAPIHome:0000000000000000",
     "RMI:javax.ejb.EJBHome:0000000000000000",
     "RMI:javax.ejb.EJBObject:0000000000000000",
     "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
     "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    public _EJSRemoteStatelessBPDInstanceAPIHome_be937428_Tie() {
    }

    public String[] _ids() {
        return _type_ids;
    }

    public Remote getTarget() {
        return target;
    }

    public void setTarget(Remote target) {
        this.target = (EJSRemoteStatelessBPDInstanceAPIHome_be937428) target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Has an effect only after `_set_delegate` has stored a non-null delegate and so filled `orb`.
     */
    public void deactivate() {
        if(orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public ORB orb() {
        return _orb();
    }

    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * Keeps `orb` matching the current delegate, and clears it to null when the delegate is
     * removed.
     */
    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        if(delegate != null) {
            this.orb = _orb();
        } else {
            this.orb = null;
        }
    }

    public OutputStream _invoke(String method,
                                org.omg.CORBA.portable.InputStream _in,
                                ResponseHandler reply) throws org.omg.CORBA.SystemException
    {
        try {
            org.omg.CORBA_2_3.portable.InputStream in =
                (org.omg.CORBA_2_3.portable.InputStream) _in;
            // The two `remove` overloads are told apart by names that include the argument type;
            // both names are 24 characters long, so they share a case and `equals` decides between
            // them.
            switch(method.length()) {
                case 6:
                    if(method.equals("create"))
                        return create(in, reply);
                  break;
                case 15:
                    if(method.equals("_get_homeHandle"))
                        return _get_homeHandle(in, reply);
                  break;
                case 16:
                    if(method.equals("_get_EJBMetaData"))
                        return _get_EJBMetaData(in, reply);
                  break;
                case 24:
                    if(method.equals("remove__java_lang_Object"))
                        return remove__java_lang_Object(in, reply);
                    else if(method.equals("remove__javax_ejb_Handle"))
                        return remove__javax_ejb_Handle(in, reply);
                  break;
            }
            // Raised when no case matches; as a system exception it passes the first catch
            // unchanged.
            throw new BAD_OPERATION();
        } catch(org.omg.CORBA.SystemException _ex) {
            throw _ex;
        } catch(Throwable _ex) {
            // Other failures, including unmarshalling errors and a missing class from `loadClass`,
            // reach the client as `UnknownException`.
            throw new UnknownException(_ex);
        }
    }

    static Class handleClass;
    static Class removeExceptionClass;
    static Class ejbMetaDataClass;
    static Class createExceptionClass;

    /**
     * Converts `ClassNotFoundException` into `NoClassDefFoundError`, which `_invoke` wraps as
     * `UnknownException`.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException _ex)
        {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }

    private OutputStream _get_EJBMetaData(InputStream _in, ResponseHandler reply) throws Throwable {
        EJBMetaData obj = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // Metadata is sent by value, so the object must be `Serializable`; if it is not, the cast
        // fails and the client gets `UnknownException`.
        _out.write_value((Serializable) obj, ejbMetaDataClass != null ? ejbMetaDataClass: (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
        return _out;
    }

    private OutputStream _get_homeHandle(InputStream _in, ResponseHandler reply) throws Throwable {
        HomeHandle theHomeHandle = target.getHomeHandle();
        OutputStream _out = reply.createReply();
        // Written as an abstract interface, so the home handle travels either by value or as a
        // reference, depending on the object.
        Util.writeAbstractObject(_out, theHomeHandle);
        return _out;
    }

    private OutputStream remove__java_lang_Object(InputStream _in, ResponseHandler reply) throws Throwable {
        // The key can be of any type, so it arrives as a CORBA any carrying its own type
        // information.
        Object arg0 = Util.readAny(_in);
        try {
            target.remove(arg0);
            return reply.createReply();
        } catch (RemoveException ex) {
            // An exception reply writes the repository id and then the exception value, in that
            // order, so the client can choose the type before it reads the value.
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, removeExceptionClass != null ? removeExceptionClass: (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
            return _out;
        }
    }

    private OutputStream remove__javax_ejb_Handle(InputStream _in, ResponseHandler reply) throws Throwable {
        // A handle is read as an abstract interface narrowed to `javax.ejb.Handle`, which mirrors
        // how `_get_homeHandle` writes handles.
        Handle arg0 = (Handle) _in.read_abstract_interface(handleClass != null ? handleClass: (handleClass = loadClass("javax.ejb.Handle")));
        try {
            target.remove(arg0);
            return reply.createReply();
        } catch (RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, removeExceptionClass != null ? removeExceptionClass: (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
            return _out;
        }
    }

    /**
     * Creates a bean through the home and returns it to the client as a remote reference.
     */
    private OutputStream create(InputStream _in, ResponseHandler reply) throws Throwable {
        BPDInstanceAPIInterface result;
        try {
            result = target.create();
        } catch (CreateException ex) {
            String id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(id);
            _out.write_value(ex, createExceptionClass != null ? createExceptionClass: (createExceptionClass = loadClass("javax.ejb.CreateException")));
            return _out;
        }
        // The reply stream is created only after `create` has succeeded; if it fails, the
        // `CreateException` reply is built in the catch block instead.
        OutputStream _out = reply.createReply();
        Util.writeRemoteObject(_out, result);
        return _out;
    }
}
