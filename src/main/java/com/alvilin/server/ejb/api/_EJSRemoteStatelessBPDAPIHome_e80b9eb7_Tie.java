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

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

/**
 * Implements the javax.rmi.CORBA.Tie interface for the
 * remote object BPDAPIHome.
 */
public class _EJSRemoteStatelessBPDAPIHome_e80b9eb7_Tie
        extends ObjectImpl
        implements Tie {
    // Servant.
    private EJSRemoteStatelessBPDAPIHome_e80b9eb7 target = null;

    // Origin ORB.
    private ORB orb = null;

    // String array containing supported repository ids.
    private final static String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.api.BPDAPIHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    /**
     * BPDAPIHome - EJSRemoteStatelessBPDAPIHome_e80b9eb7 Reference.
     */
    public _EJSRemoteStatelessBPDAPIHome_e80b9eb7_Tie() {
        super();
    }

    // Invoke used for method dispatching.
    public OutputStream _invoke(String methodName, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply)
            throws org.omg.CORBA.SystemException {
        try {
            InputStream in = (InputStream) _in;

            // Switching on length first leaves at most two string compares per name; for example
            // "_get_EJBMetaData" has 16 characters and "create" has 6.
            switch (methodName.length()) { // first switch on method name length.
                case 16:
                    if (methodName.equals("_get_EJBMetaData")) {
                        return _get_EJBMetaData(in, reply);
                    }
                    // else fall out and throw BAD_OPERATION
                    break;
                case 15:
                    if (methodName.equals("_get_homeHandle")) {
                        return _get_homeHandle(in, reply);
                    }
                    // else fall out and throw BAD_OPERATION
                    break;
                case 6:
                    if (methodName.equals("create")) {
                        return create(in, reply);
                    }
                    // else fall out and throw BAD_OPERATION
                    break;
                case 24:
                    // "remove__javax_ejb_Handle" and "remove__java_lang_Object" both have 24
                    // characters, so the full name decides.
                    if (methodName.equals("remove__javax_ejb_Handle")) {
                        return remove__javax_ejb_Handle(in, reply);
                    }
                    if (methodName.equals("remove__java_lang_Object")) {
                        return remove__java_lang_Object(in, reply);
                    }
                    // else fall out and throw BAD_OPERATION
                    break;
            } // End switch.

            // Names that match no case, or match a length but not a name, end here.
            throw new org.omg.CORBA.BAD_OPERATION();
        } catch (org.omg.CORBA.SystemException ex) {
            // System exceptions such as BAD_OPERATION are rethrown as they are. Any other
            // Throwable, including servant runtime errors, becomes UnknownException.
            throw ex;
        } catch (Throwable ex) {
            throw new org.omg.CORBA.portable.UnknownException(ex);
        } // End try-catch.
    }

    // Implementation for _get_homeHandle().
    private OutputStream _get_homeHandle(InputStream in, ResponseHandler reply) throws Throwable {
        HomeHandle _result = target.getHomeHandle();
        OutputStream _out = reply.createReply();
        Util.writeAbstractObject(_out, _result);
        return _out;
    }

    // Implementation for _get_EJBMetaData().
    private OutputStream _get_EJBMetaData(InputStream in, ResponseHandler reply) throws Throwable {
        EJBMetaData _result = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream _out =
                (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // A null result passes the cast. A result that is not Serializable fails here and reaches
        // the caller as UnknownException.
        _out.write_value((Serializable) _result, ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));
        return _out;
    }

    // Implementation for create().
    private OutputStream create(InputStream in, ResponseHandler reply) throws Throwable {
        BPDAPIInterface _result;
        try {
            _result = target.create();
        } catch (CreateException ex) {
            // The client reads this id before the value to decide which exception to unmarshal, so
            // it must match CreateException.
            String exName = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out =
                    (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(exName);
            // Answering with an exception reply, not a throw, delivers the checked exception to
            // the client unchanged in type.
            _out.write_value(ex,
                    createExceptionClass != null ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        // The created object goes out as a remote reference, so the client receives a stub.
        Util.writeRemoteObject(_out, _result);
        return _out;
    }

    // Implementation for remove(javax.ejb.Handle).
    private OutputStream remove__javax_ejb_Handle(InputStream in, ResponseHandler reply) throws Throwable {
        // A Handle may be sent either as a reference or as a value, so it is read as an abstract
        // interface.
        Handle arg0 = (Handle) in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = classForName("javax.ejb.Handle")));
        try {
            target.remove(arg0);
        } catch (RemoveException ex) {
            String exName = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out =
                    (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(exName);
            _out.write_value(ex,
                    removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        // remove is void, so the normal reply carries nothing.
        return _out;
    }

    // Implementation for remove(java.lang.Object).
    private OutputStream remove__java_lang_Object(InputStream in, ResponseHandler reply) throws Throwable {
        // The key can be of any type, so it arrives as a self-describing any.
        Object arg0 = Util.readAny(in);
        try {
            target.remove(arg0);
        } catch (RemoveException ex) {
            String exName = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out =
                    (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            _out.write_string(exName);
            _out.write_value(ex,
                    removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return _out;
        }
        OutputStream _out = reply.createReply();
        return _out;
    }

    /**
     * Returns the servant associated with this Tie.
     * @return Remote servant.
     */
    public Remote getTarget() {
        return target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Connects this Tie to the given ORB.
     * @param _orb ORB to connect to.
     */
    public void orb(org.omg.CORBA.ORB _orb) {
        _orb.connect(this);
    }

    /**
     * Gets the origin ORB for this Tie.
     * @return ORB.
     */
    public org.omg.CORBA.ORB orb() {
        return _orb();
    }

    /**
     * Set the servant to be associated with this Tie.
     * @param _target Remote servant.
     */
    public void setTarget(Remote _target) {
        // This throws ClassCastException for any other servant class. Before it is called, target
        // is null and each dispatch fails.
        target = (EJSRemoteStatelessBPDAPIHome_e80b9eb7) _target;
    }

    /**
     * Returns the repository ids supported by this servant.
     * @return Repository ids for the interfaces implemented by this servant.
     */
    public String[] _ids() {
        // Callers get the shared array itself. Its first id is the most derived interface.
        return _type_ids;
    }

    /**
     * Disconnects a tie from an ORB.  This method can be called to clean up when
     * a tie will no longer receive invocations.
     */
    public void deactivate() {
        // If the tie was never connected there is no origin ORB, and nothing happens. Clearing the
        // delegate makes a repeat call do nothing.
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        } // End if.
    }

    /**
     * Sets the delegate for this CORBA object and keeps the origin ORB in step with it.
     * @param del Delegate to use on this CORBA object.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate del) {
        super._set_delegate(del);
        // This keeps orb non-null exactly while a delegate is set, which deactivate depends on.
        if (del != null) {
            orb = _orb();
        } else {
            orb = null;
        } // End if.
    }

    /**
     * Looks up a class for a given name.
     * @param name Name of the class to look up.
     * @return Class.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // This converts the checked exception to an Error so lookups need no throws clause;
            // within _invoke it surfaces as UnknownException.
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        } // End try-catch.

    }

    /**
     * Cached classes for method parameters, return values and exceptions.
     */
    static Class handleClass;
    /**
     * These are set on first use. Simultaneous first uses may repeat the lookup, storing the same
     * class each time.
     */
    static Class removeExceptionClass;
    static Class ejbMetaDataClass;
    static Class createExceptionClass;
} // End _EJSRemoteStatelessBPDAPIHome_e80b9eb7_Tie.
