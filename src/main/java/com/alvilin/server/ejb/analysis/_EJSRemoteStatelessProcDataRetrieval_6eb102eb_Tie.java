/*
 * Serves remote calls for a stateless bean over CORBA by reading the operation name and arguments
 * from a request stream, calling the matching method on a target wrapper, and writing the result
 * or a declared exception into a reply stream. `_invoke` is the single entry point: it picks a
 * private handler by operation name, and each handler unmarshals its arguments, calls `target` and
 * builds the reply. `setTarget` must run before any call arrives. The cached `orb` follows
 * whatever delegate is installed. Class objects used for marshalling are kept in static fields and
 * filled on first use.
 */
package com.alvilin.server.ejb.analysis;

import com.ibm.ejs.container.EJSWrapper;

import java.io.Serializable;
import java.rmi.Remote;

import javax.ejb.EJBHome;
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

public class _EJSRemoteStatelessProcDataRetrieval_6eb102eb_Tie extends ObjectImpl implements Tie {

    /**
     * Null until `setTarget` runs; a request handled before then throws `NullPointerException`,
     * which `_invoke` turns into `UnknownException`.
     */
    private EJSRemoteStatelessProcDataRetrieval_6eb102eb target = null;

    /**
     * Kept equal to `_orb()` by `_set_delegate`, and null while no delegate is set; `deactivate`
     * uses it to tell whether this object is connected.
     */
    private ORB orb = null;

    /**
     * Repository IDs returned by `_ids`, with the bean's own interface listed first and the
     * inherited interfaces after it.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

    public String[] _ids() {
        return _type_ids;
    }
    
    public void setTarget(Remote target) {
        // A `Remote` of any other class fails here with `ClassCastException`.
        this.target = (EJSRemoteStatelessProcDataRetrieval_6eb102eb)target;
    }
    
    public Remote getTarget() {
        return target;
    }
    
    public org.omg.CORBA.Object thisObject() {
        return this;
    }
    
    public void deactivate() {
        // Skips the disconnect when never connected; clearing the delegate afterwards also nulls
        // `orb`, so a second call does nothing.
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }
    
    public ORB orb() {
        return _orb();
    }
    
    public void orb(ORB orb) {
        // Stores nothing itself; the `orb` field changes only through `_set_delegate`.
        orb.connect(this);
    }
    
    public void _set_delegate(Delegate delegate) {
        // Overridden so the cached `orb` can never go stale after the delegate changes.
        super._set_delegate(delegate);
        if (delegate != null) {
            orb = _orb();
        } else {
            orb = null;
        }
    }

    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler response) throws SystemException {
        try {
            InputStream in = (InputStream) _in;
            // Switching on length first limits each request to one or two string comparisons; for
            // example "getGroupInfo" (12 characters) reaches case 12 and matches the first test,
            // while "_get_EJBHome", also 12 characters, is checked second.
            switch(method.length()) {
                case 11: 
                    if(method.equals("_get_handle")) {
                        return _get_handle(in, response);
                    }
                    if(method.equals("isIdentical")) {
                        return isIdentical(in, response);
                    }
                    break;
                case 21: 
                    if(method.equals("getParticipantUserMap")) {
                        return getParticipantUserMap(in, response);
                    }
                    break;
                case 15: 
                    if(method.equals("_get_primaryKey")) {
                        return _get_primaryKey(in, response);
                    }
                    break;
                case 12: 
                    if(method.equals("getGroupInfo")) {
                        return getGroupInfo(in, response);
                    }
                    if(method.equals("_get_EJBHome")) {
                        return _get_EJBHome(in, response);
                    }
                    break;
                case 20: 
                    if(method.equals("getDataChangeHistory")) {
                        return getDataChangeHistory(in, response);
                    }
                    break;
                case 6: 
                    if(method.equals("remove")) {
                        return remove(in, response);
                    }
                    break;
                case 16: 
                    if(method.equals("getUserIdMapping")) {
                        return getUserIdMapping(in, response);
                    }
                    break;
            }
            // Reached both for a length with no case and for a length that matches but a name that
            // does not, such as an unknown 6-character name.
            throw new BAD_OPERATION();
        } catch(SystemException ex) {
            // `BAD_OPERATION` and other CORBA system exceptions pass through unchanged so the
            // client sees the exact exception.
            throw ex;
        } catch(Throwable ex) {
            // Anything else, including runtime exceptions from the bean and marshalling failures,
            // is wrapped so it can travel back as a CORBA system exception.
            throw new UnknownException(ex);
        }
    }
    
    // Lazily resolved classes used when marshalling values
    static Class removeExceptionClass;
    static Class ejbObjectClass;
    static Class dataChangeRetrievalParametersClass;
    static Class alraNoExceptionClass;
    static Class mapClass;
    static Class stringClass;
    static Class participantUserMapClass;
    static Class groupInfoClass;

    /**
     * Turns the checked `ClassNotFoundException` into an error so the lazy lookups can sit inside
     * field-assigning expressions without a try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    private OutputStream _get_EJBHome(InputStream in, ResponseHandler response) throws Throwable {
        // The bean-infrastructure operations cast `target` to `EJSWrapper`; the home travels as a
        // remote object reference, not by value.
        EJBHome result = ((EJSWrapper) target).getEJBHome();
        OutputStream out = response.createReply();
        Util.writeRemoteObject(out, result);
        return out;
    }
    
    private OutputStream _get_handle(InputStream in, ResponseHandler response) throws Throwable {
        javax.ejb.Handle result = ((EJSWrapper) target).getHandle();
        OutputStream out = response.createReply();
        // Written as an abstract interface, so the stream itself records whether the handle goes
        // as a reference or as a value.
        Util.writeAbstractObject(out, result);
        return out;
    }
    
    private OutputStream _get_primaryKey(InputStream in, ResponseHandler response) throws Throwable {
        Object result = ((EJSWrapper) target).getPrimaryKey();
        OutputStream out = response.createReply();
        // Written as a CORBA any, so the value carries its own type information.
        Util.writeAny(out, result);
        return out;
    }
    
    private OutputStream getDataChangeHistory(InputStream in, ResponseHandler response) throws Throwable {
        // The first call stores the looked-up class in the static field, and later calls reuse it.
        com.alvilin.analysis.DataChangeRetrievalParameters drp = (com.alvilin.analysis.DataChangeRetrievalParameters) in.read_value(dataChangeRetrievalParametersClass != null ? dataChangeRetrievalParametersClass : (dataChangeRetrievalParametersClass = classForName("com.alvilin.analysis.DataChangeRetrievalParameters")));
        java.util.Map result;
        try {
            result = target.getDataChangeHistory(drp);
        } catch(com.alvilin.core.AlraNoException ex) {
            // The client reads this repository ID string before the value to decide which
            // exception to rebuild, so the two writes must stay in this order.
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)response.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)response.createReply();
        // `write_value` needs a `Serializable`; a returned map that is not serializable fails this
        // cast and reaches the client as `UnknownException`.
        out.write_value((Serializable)result, mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
        return out;
    }
    
    private OutputStream getGroupInfo(InputStream in, ResponseHandler response) throws Throwable {
        // Read as a value type, so a null group id sent by the client arrives as null.
        java.lang.String groupId = (java.lang.String) in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
        com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.GroupInfo result;
        try {
            result = target.getGroupInfo(groupId);
        } catch(com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)response.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)response.createReply();
        // Uses the binary name with `$` because `Class.forName` cannot resolve the dotted source
        // name of a nested class.
        out.write_value(result, groupInfoClass != null ? groupInfoClass : (groupInfoClass = classForName("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate$GroupInfo")));
        return out;
    }
    
    private OutputStream getParticipantUserMap(InputStream in, ResponseHandler response) throws Throwable {
        // The arguments must be read in the order the client wrote them, map first and then
        // string; swapping the reads would misparse the stream.
        java.util.Map user = (java.util.Map) in.read_value(mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
        java.lang.String field = (java.lang.String) in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
        com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate.ParticipantUserMap result;
        try {
            result = target.getParticipantUserMap(user, field);
        } catch(com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)response.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)response.createReply();
        out.write_value(result, participantUserMapClass != null ? participantUserMapClass : (participantUserMapClass = classForName("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate$ParticipantUserMap")));
        return out;
    }
    
    private OutputStream getUserIdMapping(InputStream in, ResponseHandler response) throws Throwable {
        // Takes no arguments, so nothing is read from `in` before the call.
        java.util.Map result;
        try {
            result = target.getUserIdMapping();
        } catch(com.alvilin.core.AlraNoException ex) {
            String id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)response.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)response.createReply();
        out.write_value((Serializable)result, mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
        return out;
    }
    
    private OutputStream isIdentical(InputStream in, ResponseHandler response) throws Throwable {
        // Reads an object reference rather than a value, which gives the wrapper a stub it can
        // compare with itself.
        javax.ejb.EJBObject obj = (javax.ejb.EJBObject) in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
        boolean result = ((EJSWrapper) target).isIdentical(obj);
        OutputStream out = response.createReply();
        out.write_boolean(result);
        return out;
    }
    
    private OutputStream remove(InputStream in, ResponseHandler response) throws Throwable {
        try {
            ((EJSWrapper) target).remove();
        } catch(javax.ejb.RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)response.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return out;
        }
        // A successful `remove` returns a reply with an empty body, since the operation has no
        // result.
        OutputStream out = response.createReply();
        return out;
    }
    
}
