/*
 * Receives incoming CORBA requests for the home wrapper and turns each into a Java call. The ORB
 * calls _invoke with an operation name, which is matched first by length and then by exact name to
 * a private handler. That handler reads any argument from the input stream, calls the target
 * wrapper and writes the result into a reply stream. A CreateException or RemoveException goes
 * back as an exception reply carrying a repository id and the exception value, other system
 * exceptions pass through, and any other Throwable becomes an UnknownException. setTarget must run
 * before requests arrive, and the orb field follows the delegate so that deactivate can
 * disconnect.
 */
package com.alvilin.server.ejb.reflection;

import java.rmi.Remote;

import javax.ejb.EJBMetaData;
import javax.ejb.HomeHandle;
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

public class _EJSRemoteStatelessReflectionServicesHome_81d4eae8_Tie
        extends ObjectImpl
        implements Tie {

    /**
     * Stays null until setTarget runs; each handler calls through it.
     */
    private EJSRemoteStatelessReflectionServicesHome_81d4eae8 target = null;
    /**
     * Set and cleared by _set_delegate; deactivate acts only while it is non-null.
     */
    private ORB orb = null;
    /**
     * Returned by _ids as the repository ids of the interfaces this object answers to.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.reflection.ReflectionServicesHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };
    // Lazily resolved class references
    static Class handleClass;
    /**
     * Class references cache the classes used for values on the wire; each is resolved through
     * classForName the first time it is needed and reused after that.
     */
    static Class removeExceptionClass;
    static Class ejbMetaDataClass;
    static Class createExceptionClass;

    public _EJSRemoteStatelessReflectionServicesHome_81d4eae8_Tie() {
    }

    private OutputStream _get_EJBMetaData(InputStream in, ResponseHandler reply)
            throws Throwable {
        EJBMetaData $result = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream out = ((org.omg.CORBA_2_3.portable.OutputStream) reply.createReply());
        // The metadata is written as a value type under its declared class, and the ternary
        // resolves that class only on first use.
        out.write_value((java.io.Serializable) $result, ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));
        return out;
    }

    private OutputStream _get_homeHandle(InputStream in, ResponseHandler reply)
            throws Throwable {
        HomeHandle $result = target.getHomeHandle();
        OutputStream out = reply.createReply();
        // The handle is written as an abstract interface, so the stream decides whether it goes as
        // an object reference or a value.
        Util.writeAbstractObject(out, $result);
        return out;
    }

    public String[] _ids() {
        return _type_ids;
    }

    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply)
            throws SystemException {
        try {
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
            // Switching on length first narrows each request to at most two string comparisons;
            // both remove operations are 24 characters long, so that case tries each name.
            switch (method.length()) {
                case 15:
                    if (method.equals("_get_homeHandle"))
                        return _get_homeHandle(in, reply);
                    break;
                case 16:
                    if (method.equals("_get_EJBMetaData"))
                        return _get_EJBMetaData(in, reply);
                    break;
                case 6:
                    if (method.equals("create"))
                        return create(in, reply);
                    break;
                case 24:
                    if (method.equals("remove__java_lang_Object"))
                        return remove__java_lang_Object(in, reply);
                    if (method.equals("remove__javax_ejb_Handle"))
                        return remove__javax_ejb_Handle(in, reply);
                    break;
            }
            // An operation name that matches no handler gets the standard BAD_OPERATION system
            // exception.
            throw new BAD_OPERATION();
        }
         catch (SystemException ex) {
            throw ex;
        }
         catch (Throwable ex) {
            // A Throwable that is not a CORBA system exception is wrapped so the ORB can still
            // send it to the client.
            throw new UnknownException(ex);
        }
    }

    public void _set_delegate(Delegate delegate) {
        super._set_delegate(delegate);
        // The ORB is cached only while a delegate is attached, so a null delegate also clears it.
        if (delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
         catch (ClassNotFoundException ex) {
            // A missing class is raised as an Error, which _invoke then wraps in UnknownException
            // like any other Throwable.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private OutputStream create(InputStream in, ResponseHandler reply)
            throws Throwable {
        try {
            ReflectionServices $result = target.create();
            OutputStream out = reply.createReply();
            // The new service wrapper goes back as a remote object reference, not by value.
            Util.writeRemoteObject(out, $result);
            return out;
        }
         catch (javax.ejb.CreateException ex) {
            // The repository id is written ahead of the exception value so the client can tell
            // which exception it is reading.
            String id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = ((org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply());
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, createExceptionClass != null ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException")));
            return out;
        }
    }

    public void deactivate() {
        // deactivate disconnects only while connected; clearing the delegate sets orb to null, so
        // a second call does nothing.
        if (orb != null) {
            orb.disconnect(((org.omg.CORBA.Object) (this)));
            _set_delegate(null);
        }
    }

    public Remote getTarget() {
        return target;
    }

    public ORB orb() {
        return _orb();
    }

    public void orb(ORB orb) {
        // Registers this object with the given ORB; the orb field is not assigned here.
        orb.connect(((org.omg.CORBA.Object) (this)));
    }

    private OutputStream remove__java_lang_Object(InputStream in, ResponseHandler reply)
            throws Throwable {
        java.lang.Object $arg0;
        // The primary key arrives as a CORBA any, so any key type can be read.
        $arg0 = Util.readAny(in);
        try {
            target.remove($arg0);
        }
         catch (javax.ejb.RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = ((org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply());
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return out;
        }
        // A normal remove sends an empty reply, since the method returns nothing.
        return reply.createReply();
    }

    private OutputStream remove__javax_ejb_Handle(InputStream in, ResponseHandler reply)
            throws Throwable {
        javax.ejb.Handle $arg0;
        // The handle is read as an abstract interface of type Handle, matching how handles are
        // written elsewhere in this class.
        $arg0 = (javax.ejb.Handle) in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = classForName("javax.ejb.Handle")));
        try {
            target.remove($arg0);
        }
         catch (javax.ejb.RemoveException ex) {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = ((org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply());
            out.write_string(id);
            out.write_value((java.io.Serializable) ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return out;
        }
        return reply.createReply();
    }

    public void setTarget(Remote target) {
        // The cast throws ClassCastException if the given Remote is not this home wrapper type.
        this.target = ((EJSRemoteStatelessReflectionServicesHome_81d4eae8) (target));
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

}
