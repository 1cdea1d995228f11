/*
 * Receives remote calls for the queue manager bean over IIOP and passes them to the object given
 * to setTarget. _invoke chooses an operation by the length of its name and then by its exact text.
 * Each operation method reads its arguments in the order the client wrote them, calls the target,
 * and writes a normal reply or an exception reply. Queue operations such as browsing, requeueing
 * and removing messages call the target directly, while remove, the home, the handle, the primary
 * key and the identity test go through the container's EJSWrapper view of it. The target, the ORB
 * cached with the delegate and the lazily resolved classes are shared by all calls.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.server.core.PageOfResults;
import com.alvilin.server.tracking.loader.LoaderStrategy;
import com.alvilin.server.tracking.queue.QueuedMessageWithData;

import java.rmi.Remote;

import javax.rmi.CORBA.Tie;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ResponseHandler;

public class _EJSRemoteStatelessQueueManager_55f42a7e_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements Tie {
    /**
     * Null until setTarget is called; an earlier call fails with NullPointerException, which
     * _invoke reports as UnknownException.
     */
    private EJSRemoteStatelessQueueManager_55f42a7e target = null;
    /**
     * Follows the delegate through _set_delegate; deactivate reads it to decide whether to
     * disconnect.
     */
    private ORB orb = null;
    /**
     * The bean interface comes first; unlike the home's list, there is no EJBHome id here.
     */
    private static final String _type_ids[] = {"RMI:com.alvilin.server.ejb.tracking.QueueManager:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

    private org.omg.CORBA.portable.OutputStream browseErrorQueue(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        // Both ints are read as CORBA longs with offset before pageSize, so the client must write
        // them in that order; offset 20 and size 10 sent in that order become browseErrorQueue(20,
        // 10).
        int offset = _in.read_long();
        int pageSize = _in.read_long();
        PageOfResults result;
        try {

            result = target.browseErrorQueue(offset, pageSize);
        } catch (com.alvilin.core.AlraNoException ex) {
            // The id must match the one the client stub maps back to AlraNoException. Here a
            // trailing Exception becomes Ex, and the id is written before the value.
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            // alraNoExceptionClass is shared by every operation that can throw AlraNoException, so
            // whichever one fails first looks it up.
            _ex_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return _ex_out;
        }

        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // The page is written as a value, so the client gets its contents; its class is looked up
        // once into pageOfResultsClass.
        _out.write_value(result, pageOfResultsClass != null ? pageOfResultsClass : (pageOfResultsClass = classForName("com.alvilin.server.core.PageOfResults")));
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream remove(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        // The EJBObject methods are called through an EJSWrapper cast; a target that is not one
        // throws ClassCastException, which _invoke wraps.
        try {

            ((EJSWrapper) target).remove();
        } catch (javax.ejb.RemoveException ex) {
            // Same layout as the other exception replies, with the id first and the value after
            // it, here for RemoveException.
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            _ex_out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return _ex_out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {


        javax.ejb.EJBHome result = ((EJSWrapper) target).getEJBHome();
        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        // The home goes out as a remote object reference.
        Util.writeRemoteObject(_out, result);
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {


        javax.ejb.Handle result = ((EJSWrapper) target).getHandle();
        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        // Written as an abstract interface, so the handle's runtime type decides whether it
        // travels as a reference or as a value.
        Util.writeAbstractObject(_out, result);
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {


        Object result = ((EJSWrapper) target).getPrimaryKey();
        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        // The key is written as an any that carries its own type, because here it is only known as
        // Object.
        Util.writeAny(_out, result);
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        // The argument is an object reference read as an EJBObject and passed to isIdentical; the
        // answer goes back as a single boolean.
        javax.ejb.EJBObject primaryKey = (javax.ejb.EJBObject) _in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));

        boolean result = ((EJSWrapper) target).isIdentical(primaryKey);
        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        _out.write_boolean(result);
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream queueForProcessing(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        // The strategy arrives as a serialized LoaderStrategy value; on success the reply has no
        // body.
        LoaderStrategy loaderStrategy = (LoaderStrategy) _in.read_value(loaderStrategyClass != null ? loaderStrategyClass : (loaderStrategyClass = classForName("com.alvilin.server.tracking.loader.LoaderStrategy")));
        try {

            target.queueForProcessing(loaderStrategy);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            _ex_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return _ex_out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream browseQueue(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        // Reads offset and then pageSize, in the same order as browseErrorQueue.
        int offset = _in.read_long();
        int pageSize = _in.read_long();
        PageOfResults result;
        try {

            result = target.browseQueue(offset, pageSize);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            _ex_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return _ex_out;
        }

        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        _out.write_value(result, pageOfResultsClass != null ? pageOfResultsClass : (pageOfResultsClass = classForName("com.alvilin.server.core.PageOfResults")));
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream requeueAllMessages(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        int result;
        try {

            result = target.requeueAllMessages();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            _ex_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return _ex_out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        // The count from the target is written as a 32-bit CORBA long.
        _out.write_long(result);
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream removeMessages(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        // The ids come as one value of type String[]; "[Ljava.lang.String;" is the JVM's name for
        // that array class, which Class.forName accepts.
        String[] messageIds = (String[]) _in.read_value(stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")));
        int result;
        try {

            result = target.removeMessages(messageIds);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            _ex_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return _ex_out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        // The target's count goes back as a CORBA long, like the other counting operations.
        _out.write_long(result);
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream browseMessage(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        // The id is read as a value rather than with read_string, so the client must send it the
        // same way.
        String messageId = (String) _in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
        QueuedMessageWithData result;
        try {

            result = target.browseMessage(messageId);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            _ex_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return _ex_out;
        }

        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // The message and its data are returned as one QueuedMessageWithData value.
        _out.write_value(result, queuedMessageClass != null ? queuedMessageClass : (queuedMessageClass = classForName("com.alvilin.server.tracking.queue.QueuedMessageWithData")));
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream removeAllMessages(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        int result;
        try {

            result = target.removeAllMessages();
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            _ex_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return _ex_out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        _out.write_long(result);
        return _out;
    }

    private org.omg.CORBA.portable.OutputStream requeueMessages(org.omg.CORBA_2_3.portable.InputStream _in, ResponseHandler reply) throws Throwable {

        // Read the same way as in removeMessages; stringArrayClass is shared, so whichever of the
        // two runs first looks it up.
        String[] messageIds = (String[]) _in.read_value(stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")));
        int result;
        try {

            result = target.requeueMessages(messageIds);
        } catch (com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _ex_out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _ex_out.write_string(id);
            _ex_out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return _ex_out;
        }

        org.omg.CORBA.portable.OutputStream _out = reply.createReply();
        // The number of requeued messages reported by the target is written as a CORBA long.
        _out.write_long(result);
        return _out;
    }

    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Several names share a length, so one case may test more than one name; for example
     * "_get_handle", "isIdentical" and "browseQueue" all have 11 characters and are tried in turn
     * under case 11. A new operation has to go under the case for its exact length, or it falls
     * through to BAD_OPERATION.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(String op_name, org.omg.CORBA.portable.InputStream in, ResponseHandler reply) throws org.omg.CORBA.SystemException {
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = (org.omg.CORBA_2_3.portable.InputStream) in;
            switch (op_name.length()) {
                case 6:
                    if (op_name.equals("remove")) {
                        return remove(_in, reply);
                    }
                    break;
                case 12:
                    if (op_name.equals("_get_EJBHome")) {
                        return _get_EJBHome(_in, reply);
                    }
                    break;
                case 11:
                    if (op_name.equals("_get_handle")) {
                        return _get_handle(_in, reply);
                    }
                    if (op_name.equals("isIdentical")) {
                        return isIdentical(_in, reply);
                    }
                    if (op_name.equals("browseQueue")) {
                        return browseQueue(_in, reply);
                    }
                    break;
                case 18:
                    if (op_name.equals("requeueAllMessages")) {
                        return requeueAllMessages(_in, reply);
                    }
                    if (op_name.equals("queueForProcessing")) {
                        return queueForProcessing(_in, reply);
                    }
                    break;
                case 14:
                    if (op_name.equals("removeMessages")) {
                        return removeMessages(_in, reply);
                    }
                    break;
                case 16:
                    if (op_name.equals("browseErrorQueue")) {
                        return browseErrorQueue(_in, reply);
                    }
                    break;
                case 17:
                    if (op_name.equals("removeAllMessages")) {
                        return removeAllMessages(_in, reply);
                    }
                    break;
                case 13:
                    if (op_name.equals("browseMessage")) {
                        return browseMessage(_in, reply);
                    }
                    break;
                case 15:
                    if (op_name.equals("_get_primaryKey")) {
                        return _get_primaryKey(_in, reply);
                    }
                    if (op_name.equals("requeueMessages")) {
                        return requeueMessages(_in, reply);
                    }
                    break;
            }

            // Reached for any unmatched name, including one whose length matches a case.
            throw new BAD_OPERATION();
        } catch (org.omg.CORBA.SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            // Unchecked failures from the target and errors from classForName become
            // UnknownException; AlraNoException and RemoveException never get here, because each
            // operation method sends them back as exception replies.
            throw new org.omg.CORBA.portable.UnknownException(ex);
        }
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    public void deactivate() {
        // Acts only once a delegate is set; clearing the delegate also nulls orb, so repeating
        // deactivate does nothing.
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
        // The orb field is set only when _set_delegate receives a non-null delegate, not by this
        // method directly.
        o.connect(this);
    }

    public void setTarget(Remote t) {
        // A Remote of any other class throws ClassCastException here.
        target = (EJSRemoteStatelessQueueManager_55f42a7e) t;
    }

    public Remote getTarget() {
        return target;
    }

    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
        super._set_delegate(delegate);
        // Keeps orb matched to the delegate so that deactivate can rely on it.
        if (delegate != null) orb = _orb();
        else orb = null;
    }

    // Lazily resolved classes used for value marshalling
    static Class removeExceptionClass, ejbObjectClass, alraNoExceptionClass, pageOfResultsClass, stringArrayClass, stringClass, queuedMessageClass, loaderStrategyClass;

    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException err) {
            // Turns a missing class into NoClassDefFoundError, which needs no throws clause and,
            // inside _invoke, ends up as UnknownException.
            throw new NoClassDefFoundError(err.getMessage());
        }
    }
}
