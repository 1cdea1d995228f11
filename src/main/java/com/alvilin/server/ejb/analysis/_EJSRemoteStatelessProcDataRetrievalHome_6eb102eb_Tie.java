/*
 * Receives RMI-over-CORBA requests for the remote home and dispatches them to
 * EJSRemoteStatelessProcDataRetrievalHome_6eb102eb. setTarget must supply that wrapper before
 * _invoke runs, because every handler calls methods on target. _invoke picks a handler by
 * operation name. Each handler reads its arguments from the input stream, calls the target, and
 * writes either a normal reply or an exception reply. An exception reply carries the repository id
 * and value of a CreateException or RemoveException. The orb field follows the delegate through
 * _set_delegate so that deactivate can disconnect, and Class objects for marshalling are loaded on
 * first use and cached in static fields.
 */
package com.alvilin.server.ejb.analysis;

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

public class _EJSRemoteStatelessProcDataRetrievalHome_6eb102eb_Tie extends ObjectImpl implements Tie {
    
    private EJSRemoteStatelessProcDataRetrievalHome_6eb102eb target = null;
    private ORB orb = null;

    /**
     * These repository ids are what _ids reports for this servant; the first one names the home
     * interface.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.analysis.HistoricalDataRetrievalServiceHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    /**
     * These fields are null until the first request that needs one. After that, loadClass is
     * skipped and the cached Class is reused.
     */
    static Class handleClass;
    static Class removeExceptionClass;
    static Class ejbMetaDataClass;
    static Class createExceptionClass;

    public void setTarget(Remote targetObject) {
        // Passing any object other than the home wrapper fails here with ClassCastException.
        target = (EJSRemoteStatelessProcDataRetrievalHome_6eb102eb) targetObject;
    }

    public Remote getTarget() {
        return target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    public void deactivate() {
        // orb is non-null only while a delegate is set, so deactivating an unconnected tie does
        // nothing. Clearing the delegate also resets orb through _set_delegate.
        if (orb != null) {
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

    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        // Keeping orb in step with the delegate is what tells deactivate whether there is an ORB
        // to disconnect from.
        if (delegate != null) {
            orb = _orb();
        } else {
            orb = null;
        }
    }

    public String[] _ids() {
        return _type_ids;
    }

    private OutputStream create(InputStream _in, ResponseHandler handler)
        throws Throwable
    {
        HistoricalDataRetrievalService result;
        try {
            result = target.create();
        }
        catch (CreateException ex) {
            // An exception reply starts with the exception's repository id string, then carries
            // the exception as a value of class CreateException.
            String _id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream ost = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            ost.write_string(_id);
            ost.write_value(ex, (createExceptionClass != null)
                                ? createExceptionClass
                                : (createExceptionClass = loadClass("javax.ejb.CreateException")));
            return ost;
        }
        OutputStream out = handler.createReply();
        // The new remote object is written as an object reference, so the client gets a stub that
        // calls back into the server.
        Util.writeRemoteObject(out, result);
        return out;
    }

    private OutputStream _get_homeHandle(InputStream _in,
                                         ResponseHandler handler)
        throws Throwable
    {
        HomeHandle result = target.getHomeHandle();
        OutputStream out = handler.createReply();
        // The home handle is written as an abstract object, which matches the abstract-interface
        // form in which handles are read elsewhere in this tie.
        Util.writeAbstractObject(out, result);
        return out;
    }

    private OutputStream remove__javax_ejb_Handle(InputStream _in,
                                                  ResponseHandler handler)
        throws Throwable
    {
        // The handle is read as an abstract interface of type Handle, which loads and caches
        // handleClass on first use.
        Handle handle = (Handle) _in.read_abstract_interface((handleClass != null)
                                                       ? handleClass
                                                       : (handleClass = loadClass("javax.ejb.Handle")));

        try {
            target.remove(handle);
        }
        catch (RemoveException ex) {
            String _id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream ost = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            ost.write_string(_id);
            ost.write_value(ex, (removeExceptionClass != null)
                                ? removeExceptionClass
                                : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
            return ost;
        }
        OutputStream out = handler.createReply();
        // remove returns nothing, so the normal reply has no body.
        return out;
    }

    private OutputStream _get_EJBMetaData(InputStream _in,
                                          ResponseHandler handler)
        throws Throwable
    {
        EJBMetaData result = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream ost = (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
        // The metadata goes out by value, and write_value needs a Serializable, hence the cast.
        ost.write_value((Serializable) result, (ejbMetaDataClass != null) ? ejbMetaDataClass
                                                           : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
        return ost;
    }

    private OutputStream remove__java_lang_Object(InputStream _in,
                                                  ResponseHandler handler)
        throws Throwable
    {
        // The primary key arrives as a CORBA any, so keys of any marshallable type reach remove as
        // an Object.
        Object primaryKey = Util.readAny(_in);

        try {
            target.remove(primaryKey);
        }
        catch (RemoveException ex) {
            String _id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream ost = (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            ost.write_string(_id);
            ost.write_value(ex, (removeExceptionClass != null)
                                ? removeExceptionClass
                                : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
            return ost;
        }
        OutputStream out = handler.createReply();
        return out;
    }

    public OutputStream _invoke(String method,
                                org.omg.CORBA.portable.InputStream _in,
                                ResponseHandler handler)
        throws SystemException
    {
        try {
            InputStream in = (InputStream) _in;
            // Switching on name length first narrows the string comparisons. For example, "create"
            // is the only 6-character name, while both remove overloads have 24 characters and are
            // told apart by equals.
            switch (method.length()) {
                case 6:
                    if (method.equals("create")) {
                        return create(in, handler);
                    }
                    break;
                case 16:
                    if (method.equals("_get_EJBMetaData")) {
                        return _get_EJBMetaData(in, handler);
                    }
                    break;
                case 15:
                    if (method.equals("_get_homeHandle")) {
                        return _get_homeHandle(in, handler);
                    }
                    break;
                case 24:
                    if (method.equals("remove__java_lang_Object")) {
                        return remove__java_lang_Object(in, handler);
                    } else if (method.equals("remove__javax_ejb_Handle")) {
                        return remove__javax_ejb_Handle(in, handler);
                    }
            }
            // An unknown name, or a known length with a different name, ends here with
            // BAD_OPERATION.
            throw new BAD_OPERATION();
        }
        catch (SystemException ex) {
            // CORBA system exceptions, including BAD_OPERATION above, pass through unchanged,
            // while any other Throwable from a handler or the target becomes UnknownException.
            throw ex;
        }
        catch (Throwable ex) {
            throw new UnknownException(ex);
        }
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            // A missing class becomes NoClassDefFoundError, an Error that _invoke's Throwable
            // branch turns into UnknownException.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
