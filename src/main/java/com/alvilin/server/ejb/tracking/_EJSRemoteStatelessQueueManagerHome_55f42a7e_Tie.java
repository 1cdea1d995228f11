/*
 * Receives remote calls for the queue manager's home over IIOP and passes them to the home object
 * given to setTarget. _invoke picks an operation by the length of its name and then by its exact
 * text. Each operation method reads its arguments from the request in order, calls the target, and
 * writes either a normal reply or an exception reply. The target, the ORB cached with the delegate
 * and the class fields resolved on first use are shared by all calls, and a target must be set
 * before any operation runs.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.Remote;

import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ResponseHandler;

public class _EJSRemoteStatelessQueueManagerHome_55f42a7e_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements Tie {
    /**
     * Null until setTarget is called; every operation dereferences it, so an earlier call throws
     * NullPointerException, which _invoke reports as UnknownException.
     */
    private EJSRemoteStatelessQueueManagerHome_55f42a7e target = null;
    /**
     * Set from _orb() when a delegate is attached and cleared when it is removed; deactivate reads
     * it to tell whether there is anything to disconnect.
     */
    private ORB orb = null;
    /**
     * Returned by _ids, with the home interface first and the inherited ones after it.
     */
    private static final String _type_ids[] = {"RMI:com.alvilin.server.ejb.tracking.QueueManagerHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

    private org.omg.CORBA.portable.OutputStream _get_homeHandle(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {


        javax.ejb.HomeHandle result = target.getHomeHandle();
        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        // Written as an abstract interface, so the handle's runtime type decides whether it
        // travels as a reference or as a value.
        Util.writeAbstractObject(_out, result);
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream _get_EJBMetaData(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {


        javax.ejb.EJBMetaData result = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // The metadata goes out as a serializable value; its class is looked up on the first call
        // and then reused from ejbMetaDataClass.
        _out.write_value((java.io.Serializable) result, ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream create(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        QueueManager result;
        try {

            result = target.create();
        } catch (javax.ejb.CreateException ex) {
            // The exception id is written before the exception value, so the client can map the
            // reply back to CreateException before it reads the body.
            String id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            _ex_out.write_value(ex, createExceptionClass != null ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException")));
            return _ex_out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();

        // The new bean is written as a remote object reference, which the client receives as a
        // QueueManager stub.
        Util.writeRemoteObject(_out, result);
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream remove__java_lang_Object(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        // The key arrives as a CORBA any, so a key of any type can be read; on success the reply
        // has no body.
        Object primaryKey = Util.readAny(_in);
        try {

            target.remove(primaryKey);
        } catch (javax.ejb.RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            _ex_out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return _ex_out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream remove__javax_ejb_Handle(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        // Read as an abstract interface, the same way _get_homeHandle writes a handle.
        javax.ejb.Handle handle = (javax.ejb.Handle) _in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = classForName("javax.ejb.Handle")));
        try {

            target.remove(handle);
        } catch (javax.ejb.RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            _ex_out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return _ex_out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        return _out;
    }

    public String[] _ids() {
        return _type_ids;
    }

    /**
     * The switch tests the name's length first and compares text only inside that case; for
     * example "remove__javax_ejb_Handle" has 24 characters, shares case 24 with the Object
     * overload, and is told apart by the second equals. The two overloads of remove arrive under
     * different names, so each one has its own reader.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(String op_name, org.omg.CORBA.portable.InputStream in, ResponseHandler reply) throws org.omg.CORBA.SystemException {
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = (org.omg.CORBA_2_3.portable.InputStream) in;
            switch (op_name.length()) {
                case 6:
                    if (op_name.equals("create")) {
                        return create(_in, reply);
                    }
                    break;
                case 24:
                    if (op_name.equals("remove__java_lang_Object")) {
                        return remove__java_lang_Object(_in, reply);
                    }
                    if (op_name.equals("remove__javax_ejb_Handle")) {
                        return remove__javax_ejb_Handle(_in, reply);
                    }
                    break;
                case 15:
                    if (op_name.equals("_get_homeHandle")) {
                        return _get_homeHandle(_in, reply);
                    }
                    break;
                case 16:
                    if (op_name.equals("_get_EJBMetaData")) {
                        return _get_EJBMetaData(_in, reply);
                    }
            }

            // Reached for any name with no match, including one whose length matches a case;
            // BAD_OPERATION is a SystemException, so the first catch passes it on unchanged.
            throw new BAD_OPERATION();
        } catch (org.omg.CORBA.SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            // Runtime failures from the target and NoClassDefFoundError from classForName end up
            // here; the checked exceptions each operation declares never do, because the operation
            // methods send them back as exception replies.
            throw new org.omg.CORBA.portable.UnknownException(ex);
        }
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Does nothing until a delegate is set; clearing the delegate also nulls orb, so a second call
     * does nothing.
     */
    public void deactivate() {
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public ORB orb() {
        // Asks the delegate instead of reading the cached field.
        return _orb();
    }

    public void orb(ORB o) {
        o.connect(this);
    }

    public void setTarget(Remote t) {
        // A Remote of any other class throws ClassCastException here.
        target = (EJSRemoteStatelessQueueManagerHome_55f42a7e) t;
    }

    public Remote getTarget() {
        return target;
    }

    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        super._set_delegate(delegate);
        // Keeps orb in step with the delegate, which is how deactivate knows whether the object is
        // connected.
        if (delegate != null) orb = _orb();
        else orb = null;
    }

    // Lazily resolved classes used for value marshalling
    static Class handleClass, removeExceptionClass, ejbMetaDataClass, createExceptionClass;

    static Class classForName(String className)
    {
        try {
            // A missing class becomes NoClassDefFoundError, which needs no throws clause and can
            // be used inside the expressions above.
            return Class.forName(className);
        } catch (ClassNotFoundException err) {
            throw new NoClassDefFoundError(err.getMessage());
        }
    }
}
