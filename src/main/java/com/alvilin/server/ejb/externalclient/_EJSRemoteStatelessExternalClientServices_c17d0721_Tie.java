/*
 * Serves the ExternalClientServices remote interface over IIOP: the ORB hands each incoming
 * request to _invoke, which picks a private handler by operation name. Each handler reads the
 * arguments from the request stream in the order the caller wrote them, calls the matching method
 * on the wrapper given to setTarget, and writes the result into a reply from the ResponseHandler.
 * An AlraNoException or RemoveException from the wrapper becomes an exception reply carrying a
 * repository id and the exception value, while other failures leave _invoke as CORBA system
 * exceptions. Value classes are looked up by name on first use and cached in static fields, and
 * the ORB of the current delegate is kept so deactivate can disconnect.
 */
package com.alvilin.server.ejb.externalclient;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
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

public class _EJSRemoteStatelessExternalClientServices_c17d0721_Tie extends ObjectImpl implements Tie {
    /**
     * The wrapper every handler calls; it is null until setTarget runs, so a request arriving
     * earlier fails with a NullPointerException that _invoke turns into UnknownException.
     */
    private EJSRemoteStatelessExternalClientServices_c17d0721 target = null;
    /**
     * The ORB of the current delegate, recorded and cleared by _set_delegate; deactivate acts only
     * while it is non-null.
     */
    private ORB orb = null;
    /**
     * Repository ids returned by _ids, with the application interface first; CORBA type checks on
     * this servant answer against this list.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.externalclient.ExternalClientServices:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    /**
     * Class objects for the argument, result and exception types; each starts null, is filled by
     * classForName on the first request that needs it, and is reused afterwards.
     */
    static java.lang.Class removeExceptionClass;
    static java.lang.Class ejbObjectClass;
    static java.lang.Class idClass;
    static java.lang.Class clientInfoClass;
    static java.lang.Class alraNoExceptionClass;
    static java.lang.Class listClass;
    static java.lang.Class mapClass;
    static java.lang.Class stringClass;
    static java.lang.Class versioningContextClass;
    static java.lang.Class referenceClass;
    static java.lang.Class externalTaskDataClass;

    /**
     * Takes no state; the wrapper arrives later through setTarget and the ORB through
     * _set_delegate.
     */
    public _EJSRemoteStatelessExternalClientServices_c17d0721_Tie() {}

    /**
     * Reads no arguments and writes the home as a remote object reference; the target must also be
     * an EJSWrapper, or the cast fails and the caller gets UnknownException.
     */
    private OutputStream _get_EJBHome(InputStream in, ResponseHandler rh) throws java.lang.Throwable {
       EJBHome objParm = ((EJSWrapper) target).getEJBHome();
       OutputStream out = rh.createReply();
       Util.writeRemoteObject(out, objParm);
       return out;
    }

    /**
     * The handle is written with writeAbstractObject, which sends it as an object reference or as
     * a value depending on what the Handle object is.
     */
    private OutputStream _get_handle(InputStream in, ResponseHandler rh) throws java.lang.Throwable {
       Handle objParm = ((EJSWrapper) target).getHandle();
       OutputStream out = rh.createReply();
       Util.writeAbstractObject(out, objParm);
       return out;
    }

    /**
     * The primary key has no fixed type here, so it is sent as a CORBA any, which carries its own
     * type code.
     */
    private OutputStream _get_primaryKey(InputStream in, ResponseHandler rh) throws java.lang.Throwable {
       java.lang.Object objParm = ((EJSWrapper) target).getPrimaryKey();
       OutputStream out = rh.createReply();
       Util.writeAny(out,objParm);
       return out;
    }

    public String[] _ids() {
        return _type_ids;
    }

    /**
     * A case whose name checks fail has no break, so control falls through the later cases, whose
     * checks also fail, down to default; for example "removeAll" has 'e' at index five, misses
     * both checks there and ends in BAD_OPERATION.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(String method,
                                                       org.omg.CORBA.portable.InputStream _in,
                                                       ResponseHandler rh) throws org.omg.CORBA.SystemException {
        OutputStream out = null;
        try {
            // The CORBA 2.3 stream is needed for read_value(Class), which every handler with
            // arguments uses to unmarshal value types.
            InputStream in = (InputStream)_in;
            // Dispatch keys on the sixth character, which differs for every exposed name: "remove"
            // and "completeTask" give 'e', "startProcess" gives 'P', "startTask" gives 'T', "loadExternalTaskData" gives
            // 'x', and "executeSavedSearch" and "exportXMLSchema" give 't'. A name shorter than
            // six characters throws out of charAt and reaches the client as UnknownException.
            switch (method.charAt(5)) {
           case 'e':
               if (method.equals("remove")) {
                   out = remove(in, rh);
                   break;
               }
 
                if (method.equals("completeTask")) {
                    out = completeTask(in, rh);
                    break;
                }
           case 'E':
                if (method.equals("_get_EJBHome")) {
                    out = _get_EJBHome(in, rh);
                    break;
                }
 
           case 'h':
                if (method.equals("_get_handle")) {
                    out = _get_handle(in, rh);
                    break;
                }
 
           case 'p':
                if (method.equals("_get_primaryKey")) {
                    out = _get_primaryKey(in, rh);
                    break;
                }
 
           case 'P':
                if (method.equals("startProcess")) {
                    out = startProcess(in, rh);
                    break;
                }
 
            case 'T':
                if (method.equals("startTask")) {
                    out = startTask(in, rh);
                    break;
                }

            case 'x':
                if (method.equals("loadExternalTaskData")) {
                    out = loadExternalTaskData(in, rh);
                    break;
                }
  
           case 't':
               if (method.equals("executeSavedSearch")) {
                 out =  executeSavedSearch(in, rh);
                   break;
               }
               if (method.equals("exportXMLSchema")) {
                   out =   exportXMLSchema(in, rh);
                   break;
               }
           case 'n':
               if (method.equals("isIdentical")) {
                 out =   isIdentical(in, rh);
                   break;
               }
            // Reached directly for a sixth character no case names, and by fall-through for any
            // name that matches none of the checks.
            default:
                throw new BAD_OPERATION();
        }
        } catch (SystemException ex) {
            // System exceptions, including the BAD_OPERATION above, pass through unchanged so the
            // client sees their own type.
            throw ex;
        } catch (Throwable ex) {
            // Anything else, such as a runtime exception from the wrapper, a failed cast or the
            // NoClassDefFoundError from classForName, is wrapped so only CORBA exceptions leave
            // _invoke.
            throw new UnknownException(ex);
        }
        return out;
    }

    /**
     * Besides the base behaviour, records the ORB of a non-null delegate so deactivate can later
     * disconnect from it, and forgets it when the delegate is cleared.
     */
    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);

        if (delegate != null)
            orb = _orb(); // Save the orb for clean up in deactivate
        else
            orb = null;
    }

    /**
     * Resolves a class for the lazy caches; a missing class becomes NoClassDefFoundError, an Error
     * that _invoke still reports to the client as UnknownException.
     */
    static java.lang.Class classForName(String className) {
        try {
            return java.lang.Class.forName(className);
        }
        catch(java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Reads two IDs, a Map, a List and a ClientInfo in exactly that order, which must match the
     * caller's marshalling order or the stream is misread; the call returns nothing, so success
     * sends an empty reply.
     */
    private OutputStream completeTask(InputStream in, ResponseHandler rh) throws java.lang.Throwable {
        // Both IDs share the idClass cache: the first read may fill it and the second reuses it.
        ID firstId = (ID)in.read_value(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
        ID secondId = (ID)in.read_value(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
        Map map = (Map)in.read_value(mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
        List list = (List)in.read_value(listClass != null ? listClass : (listClass = classForName("java.util.List")));
        ClientInfo clientInfo = (ClientInfo)in.read_value(clientInfoClass != null ? clientInfoClass : (clientInfoClass = classForName("com.alvilin.server.ejb.externalclient.ClientInfo")));
        try {
          target.completeTask(firstId,secondId,map,list,clientInfo);
        }
       catch(AlraNoException ex) {
                // The repository id is written before the value so the receiver can choose the
                // exception type before unmarshalling what follows.
                String _exName = "IDL:com/alvilin/core/AlraNoEx:1.0";
                org.omg.CORBA_2_3.portable.OutputStream _out =  (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
                _out.write_string(_exName);
                _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                return _out;
       }
        OutputStream out = rh.createReply();
        return out;
    }

    /**
     * startTask, which the generated code lacked, on the pattern of completeTask.
     */
    private OutputStream startTask(InputStream in, ResponseHandler rh) throws java.lang.Throwable {
        // Arguments are a task ID, a user ID and a ClientInfo, read in that order; failure and
        // success replies take the same form as in completeTask.
        ID taskId = (ID)in.read_value(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
        ID userId = (ID)in.read_value(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
        ClientInfo clientInfo = (ClientInfo)in.read_value(clientInfoClass != null ? clientInfoClass : (clientInfoClass = classForName("com.alvilin.server.ejb.externalclient.ClientInfo")));
        try {
          target.startTask(taskId, userId, clientInfo);
        }
       catch(AlraNoException ex) {
                org.omg.CORBA_2_3.portable.OutputStream _out =  (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
                _out.write_string("IDL:com/alvilin/core/AlraNoEx:1.0");
                _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                return _out;
       }
        return rh.createReply();
    }

    /**
     * Disconnects from the saved ORB and drops the delegate; _set_delegate(null) also clears orb,
     * so a second call does nothing.
     */
    public void deactivate() {
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    /**
     * Reads an ID, a ClientInfo and then a primitive boolean read with read_boolean rather than as
     * a value, matching the caller's order.
     */
    private OutputStream executeSavedSearch(InputStream in, ResponseHandler rh) throws java.lang.Throwable {
        ID searchId = (ID)in.read_value(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
        ClientInfo clientInfo = (ClientInfo)in.read_value(clientInfoClass != null ? clientInfoClass : (clientInfoClass = classForName("com.alvilin.server.ejb.externalclient.ClientInfo")));
        boolean flag = in.read_boolean();
       List retVal = null;
        try {
          retVal = target.executeSavedSearch(searchId,clientInfo,flag);
        }
       catch(AlraNoException ex) {
                String _exName = "IDL:com/alvilin/core/AlraNoEx:1.0";
                org.omg.CORBA_2_3.portable.OutputStream _out =  (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
                _out.write_string(_exName);
                _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                return _out;
       }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        // The result goes out as a value type, so the List must be Serializable; a list that is
        // not fails this cast and reaches the client as UnknownException.
        out.write_value((Serializable)retVal, listClass != null ? listClass : (listClass = classForName("java.util.List")));
        return out;
    }

    /**
     * Reads one ID and returns the wrapper's String as a value of class String.
     */
    private OutputStream exportXMLSchema(InputStream in, ResponseHandler rh) throws java.lang.Throwable {
        ID id = (ID)in.read_value(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
       String retVal = null;
        try {
          retVal = target.exportXMLSchema(id);
        }
       catch(AlraNoException ex) {
                String _exName = "IDL:com/alvilin/core/AlraNoEx:1.0";
                org.omg.CORBA_2_3.portable.OutputStream _out =  (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
                _out.write_string(_exName);
                _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                return _out;
       }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        out.write_value(retVal, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
        return out;
    }

    /**
     * Returns the wrapper given to setTarget, or null before that.
     */
    public Remote getTarget() {
        return target;
    }

    /**
     * The argument is an object reference rather than a value, so it is read with read_Object for
     * EJBObject; the comparison is left to the EJSWrapper side, and the reply is a single boolean.
     */
    private OutputStream isIdentical(InputStream in, ResponseHandler rh) throws java.lang.Throwable {
        EJBObject ejbObject = (EJBObject)in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
       boolean objParm = ((EJSWrapper) target).isIdentical(ejbObject);
       OutputStream out = rh.createReply();
       out.write_boolean(objParm);
       return out;
    }

    /**
     * Reads one ID and sends the wrapper's ExternalTaskData back as a value of that class.
     */
    private OutputStream loadExternalTaskData(InputStream in, ResponseHandler rh) throws java.lang.Throwable {
        ID id = (ID)in.read_value(idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
       ExternalTaskData retVal = null;
        try {
          retVal = target.loadExternalTaskData(id);
        }
       catch(AlraNoException ex) {
                String _exName = "IDL:com/alvilin/core/AlraNoEx:1.0";
                org.omg.CORBA_2_3.portable.OutputStream _out =  (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
                _out.write_string(_exName);
                _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                return _out;
       }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        out.write_value(retVal, externalTaskDataClass != null ? externalTaskDataClass : (externalTaskDataClass = classForName("com.alvilin.server.ejb.externalclient.ExternalTaskData")));
        return out;
    }

    /**
     * Goes through _orb, which requires a delegate; before the servant is connected it throws
     * BAD_OPERATION.
     */
    public ORB orb() {
        return _orb();
    }

    /**
     * Connecting to the given ORB attaches a delegate to this servant; the parameter shadows the
     * orb field, which changes only through _set_delegate.
     */
    public void orb(ORB orb) {
        orb.connect(this);
    }

    /**
     * Takes no arguments; a RemoveException is returned under the RemoveException repository id as
     * an exception reply, not as a system exception.
     */
    private OutputStream remove(InputStream in, ResponseHandler rh) throws java.lang.Throwable {
        try {
          ((EJSWrapper) target).remove();
        }
       catch(RemoveException ex) {
                String _exName = "IDL:javax/ejb/RemoveEx:1.0";
                org.omg.CORBA_2_3.portable.OutputStream _out =  (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
                _out.write_string(_exName);
                _out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
                return _out;
       }
        OutputStream out = rh.createReply();
        return out;
    }

    /**
     * The cast throws ClassCastException for any Remote that is not an
     * EJSRemoteStatelessExternalClientServices_c17d0721, so only that type can be installed.
     */
    public void setTarget(Remote target) {
        this.target = (EJSRemoteStatelessExternalClientServices_c17d0721) target;
    }

    /**
     * Reads a VersioningContext, a Reference, a Map, a List and a ClientInfo in that order, and
     * sends back the ID the wrapper returns, written as an ID value.
     */
    private OutputStream startProcess(InputStream in, ResponseHandler rh) throws java.lang.Throwable {
        VersioningContext context = (VersioningContext)in.read_value(versioningContextClass != null ? versioningContextClass : (versioningContextClass = classForName("com.alvilin.client.persistence.common.versioning.VersioningContext")));
        Reference reference = (Reference)in.read_value(referenceClass != null ? referenceClass : (referenceClass = classForName("com.alvilin.client.persistence.common.Reference")));
        Map map = (Map)in.read_value(mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
        List list = (List)in.read_value(listClass != null ? listClass : (listClass = classForName("java.util.List")));
        ClientInfo clientInfo = (ClientInfo)in.read_value(clientInfoClass != null ? clientInfoClass : (clientInfoClass = classForName("com.alvilin.server.ejb.externalclient.ClientInfo")));
       ID retVal = null;
        try {
          retVal = target.startProcess(context,reference,map,list,clientInfo);
        }
       catch(AlraNoException ex) {
                String _exName = "IDL:com/alvilin/core/AlraNoEx:1.0";
                org.omg.CORBA_2_3.portable.OutputStream _out =  (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
                _out.write_string(_exName);
                _out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                return _out;
       }
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        out.write_value(retVal, idClass != null ? idClass : (idClass = classForName("com.alvilin.client.persistence.common.ID")));
        return out;
    }

    /**
     * The servant is itself the CORBA object the ORB dispatches to, so it returns itself.
     */
    public org.omg.CORBA.Object thisObject() {
        return this;
    }
}
