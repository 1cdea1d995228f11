/*
 * Serves the task bean's home over IIOP. _invoke picks a handler by the operation name's length
 * and then its exact text. Each handler reads its arguments, calls the home wrapper in target and
 * writes a normal or exception reply. create returns the new bean as a remote object reference.
 * The two remove overloads differ by the type suffix on their names, one reading a primary key as
 * an any and the other a Handle as an abstract interface. Marshalling classes are cached in static
 * fields on first use.
 */
package com.alvilin.server.ejb.api;

import java.rmi.Remote;

import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessTaskAPIHome_0fb8e905_Tie extends ObjectImpl implements Tie {

    private EJSRemoteStatelessTaskAPIHome_0fb8e905 target = null;

    private ORB orb = null;

    /**
     * Repository IDs returned by _ids; the home interface comes first, followed by the EJB and
     * container interfaces the object also reports.
     */
    private static final String _type_ids[] = { "RMI:com.alvilin.server.ejb.api.TaskAPIHome:0000000000000000",
            "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000",
            "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

    public _EJSRemoteStatelessTaskAPIHome_0fb8e905_Tie() {

    }

    /**
     * The metadata is cast to Serializable so it can be written as a value; an implementation that
     * is not serializable fails the cast and reaches the client as UnknownException.
     */
    private OutputStream _get_EJBMetaData(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        javax.ejb.EJBMetaData ret = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        out.write_value((java.io.Serializable) ret, (ejbMetaDataClass == null ? (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")) : ejbMetaDataClass));
        return out;
    }

    private OutputStream _get_homeHandle(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        javax.ejb.HomeHandle result = target.getHomeHandle();
        OutputStream out = reply.createReply();
        Util.writeAbstractObject(out, result);
        return out;
    }

    public String[] _ids() {
        return _type_ids;
    }

    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply) throws SystemException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;

            // Cases are chosen by name length; a name with no handler leaves the switch and gets
            // BAD_OPERATION.
            switch (method.length()) {
                default:
                    break;
                case 6:
                    if (method.equals("create")) {
                        return create(in, reply);
                    }
                    break;
                case 15:
                    if (method.equals("_get_homeHandle")) {
                        return _get_homeHandle(in, reply);
                    }
                    break;
                case 16:
                    if (method.equals("_get_EJBMetaData")) {
                        return _get_EJBMetaData(in, reply);
                    }
                    break;
                // Both remove overloads are 24 characters long, so this case compares the name
                // against each in turn.
                case 24:
                    if (method.equals("remove__java_lang_Object")) {
                        return remove__java_lang_Object(in, reply);
                    }
                    if (method.equals("remove__javax_ejb_Handle")) {
                        return remove__javax_ejb_Handle(in, reply);
                    }
                    break;
            }
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            // Failures other than CORBA system exceptions, including a NoClassDefFoundError from
            // loadClass, reach the client wrapped in UnknownException.
            throw new UnknownException(ex);
        }
    }

    /**
     * A non-null delegate records its ORB, and a null one clears it, which lets deactivate
     * disconnect only once.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        super._set_delegate(delegate);
        if (delegate != null) {
            orb = _orb();
        } else {
            orb = null;
        }
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Takes no arguments; a CreateException from the home goes back as an exception reply.
     */
    private OutputStream create(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        com.alvilin.server.ejb.api.TaskAPIInterface ret;
        try {
            ret = target.create();
        } catch (javax.ejb.CreateException ex) {
            String id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (createExceptionClass == null ? (createExceptionClass = loadClass("javax.ejb.CreateException")) : createExceptionClass));
            return out;
        }
        OutputStream out = reply.createReply();
        // The new bean is written as a remote object reference, so the client receives a stub
        // rather than a copy.
        Util.writeRemoteObject(out, ret);
        return out;
    }

    /**
     * Disconnects only while an ORB is recorded; clearing the delegate resets orb to null.
     */
    public void deactivate() {
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public Remote getTarget() {
        return target;
    }

    public org.omg.CORBA.ORB orb() {
        return _orb();
    }

    public void orb(org.omg.CORBA.ORB orb) {
        orb.connect(this);
    }

    private OutputStream remove__java_lang_Object(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        // The primary key's type is not fixed, so it is read as a CORBA any that carries its own
        // type code.
        java.lang.Object primaryKey = Util.readAny(in);
        try {
            target.remove(primaryKey);
        } catch (javax.ejb.RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (removeExceptionClass == null ? (removeExceptionClass = loadClass("javax.ejb.RemoveException")) : removeExceptionClass));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    private OutputStream remove__javax_ejb_Handle(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable {

        // The handle is read as an abstract interface, so it may arrive either as a value or as an
        // object reference.
        javax.ejb.Handle handle = (javax.ejb.Handle) in.read_abstract_interface((handleClass == null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass));
        try {
            target.remove(handle);
        } catch (javax.ejb.RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, (removeExceptionClass == null ? (removeExceptionClass = loadClass("javax.ejb.RemoveException")) : removeExceptionClass));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    public void setTarget(Remote target) {
        // Any Remote other than the task home wrapper fails this cast with ClassCastException.
        this.target = (EJSRemoteStatelessTaskAPIHome_0fb8e905) target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    // Lazily resolved classes used when marshalling values.
    static Class handleClass;

    static Class removeExceptionClass;

    static Class ejbMetaDataClass;

    static Class createExceptionClass;

}
