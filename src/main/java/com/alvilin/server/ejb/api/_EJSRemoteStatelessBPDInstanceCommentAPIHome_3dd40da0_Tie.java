/*
 * Receives CORBA requests for the comment API home and turns each into a call on the home object
 * it wraps, sending back either the result or a declared exception. The ORB passes an operation
 * name and argument stream to _invoke, which picks a private handler. Each handler reads its
 * arguments, calls target, and builds a normal or exception reply through the ResponseHandler.
 * setTarget has to run before requests arrive, and the orb field follows the delegate so
 * deactivate can tell whether the tie is connected. Class objects needed for value marshalling are
 * looked up by name on first use and kept in static fields.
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
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessBPDInstanceCommentAPIHome_3dd40da0_Tie extends ObjectImpl implements Tie {

    /**
     * Every handler dereferences this, so it must be set through setTarget before any request is
     * served; it stays null until then.
     */
    private EJSRemoteStatelessBPDInstanceCommentAPIHome_3dd40da0 target = null;

    /**
     * Mirrors the ORB of the current delegate: _set_delegate fills it and clears it to null when
     * the delegate is removed, and deactivate tests it to decide whether there is anything to
     * disconnect.
     */
    private ORB orb = null;

    /**
     * Repository ids returned by _ids, with the comment API home interface first and the other
     * interfaces the home presents after it.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.api.BPDInstanceCommentAPIHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

    public String[] _ids() {
        return _type_ids;
    }

    public _EJSRemoteStatelessBPDInstanceCommentAPIHome_3dd40da0_Tie() {
    }

    /**
     * Dispatch narrows first by name length, then by exact string. A case whose test fails falls
     * into the next case's tests down to the single break, so an unmatched name ends at
     * BAD_OPERATION. For example, "create" has length 6, jumps to case 6 and matches there. CORBA
     * system exceptions are rethrown unchanged, and any other Throwable that escapes a handler,
     * such as a marshalling error or an undeclared exception from target, is wrapped in
     * UnknownException.
     */
    public OutputStream _invoke(String s, org.omg.CORBA.portable.InputStream _is, ResponseHandler rh) throws org.omg.CORBA.SystemException {
        try {
            InputStream in = (InputStream) _is;
            switch (s.length()) {
            case 16:
                if (s.equals("_get_EJBMetaData")) {
                    return _get_EJBMetaData(in,rh);
                }
            case 6:
                if (s.equals("create")) {
                    return create(in,rh);
                }
            case 15:
                if (s.equals("_get_homeHandle")) {
                    return _get_homeHandle(in,rh);
                }
            // Both remove overloads have names of length 24, so both are tested under this case.
            case 24:
                if (s.equals("remove__java_lang_Object")) {
                    return remove__java_lang_Object(in,rh);
                }
                if (s.equals("remove__javax_ejb_Handle")) {
                    return remove__javax_ejb_Handle(in,rh);
                }
                break;
            }
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new UnknownException(ex);
        }
    }

        static Class classHandle;
    /**
     * The handle is read as an abstract interface, so the client may send it either as an object
     * reference or as a serialized value; the bean it names is then removed.
     */
    private OutputStream remove__javax_ejb_Handle(InputStream in,ResponseHandler rh) throws Throwable {
        Class classHandleLocal;
        if (classHandle == null) {
          classHandleLocal = (classHandle = classForName("javax.ejb.Handle"));
        } else {
          classHandleLocal = classHandle;
        }
        javax.ejb.Handle __arg1 = (javax.ejb.Handle) in.read_abstract_interface(classHandleLocal);

        try {
        target.remove(__arg1
            );
        } catch (RemoveException ex) {
                        // A RemoveException becomes a user exception reply: the repository id
                        // string is written first, then the exception itself as a value of class
                        // RemoveException, the order in which the caller reads it back.
                        String _id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            _out.write_string(_id);         
            
            Class classRemoveExceptionLocal;
            if (classRemoveException == null) {
              classRemoveExceptionLocal = (classRemoveException = classForName("javax.ejb.RemoveException"));
            } else {
              classRemoveExceptionLocal = classRemoveException;
            }
            _out.write_value(ex,classRemoveExceptionLocal);
            
            return _out;
        }


        // remove has no result, so success is an empty reply.
        OutputStream out =  rh.createReply();
        return out;
    }

        static Class classRemoveException;
    private OutputStream remove__java_lang_Object(InputStream in,ResponseHandler rh) throws Throwable {
        // The key arrives as a CORBA any, so its type is only known as Object when it reaches
        // target.
        java.lang.Object __arg1 = Util.readAny(in);

        try {
        target.remove(__arg1
            );
        } catch (RemoveException ex) {
                        String _id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            _out.write_string(_id);         
            
            Class classRemoveExceptionLocal;
            if (classRemoveException == null) {
              classRemoveExceptionLocal = (classRemoveException = classForName("javax.ejb.RemoveException"));
            } else {
              classRemoveExceptionLocal = classRemoveException;
            }
            _out.write_value(ex,classRemoveExceptionLocal);
            
            return _out;
        }


        OutputStream out =  rh.createReply();
        return out;
    }

    static Class classCreateException;
    private OutputStream create(InputStream in,ResponseHandler rh) throws Throwable {
        
        BPDInstanceCommentAPIInterface __result = null;
        try {
        __result = target.create(
        );
        } catch (CreateException ex) {
                        String _id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            _out.write_string(_id);         
            
            Class classCreateExceptionLocal;
            if (classCreateException == null) {
              classCreateExceptionLocal = (classCreateException = classForName("javax.ejb.CreateException"));
            } else {
              classCreateExceptionLocal = classCreateException;
            }
            _out.write_value(ex,classCreateExceptionLocal);
            
            return _out;
        }


        // The new bean object is written with writeRemoteObject, so the client receives an object
        // reference rather than a copy.
        OutputStream out =  rh.createReply();
        Util.writeRemoteObject(out,__result);
        return out;
    }

    static Class classEJBMetaData;
    private OutputStream _get_EJBMetaData(InputStream in,ResponseHandler rh) throws Throwable {
        
            Class classEJBMetaDataLocal;
    if (classEJBMetaData == null) {
      classEJBMetaDataLocal = (classEJBMetaData = classForName("javax.ejb.EJBMetaData"));
    } else {
      classEJBMetaDataLocal = classEJBMetaData;
    }
        EJBMetaData __result = null;
        __result = target.getEJBMetaData(
        );

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createReply();
        // The metadata goes back by value, marshalled as the class EJBMetaData looked up above.
        out.write_value((Serializable)__result,classEJBMetaDataLocal);
        return out;
    }

    private OutputStream _get_homeHandle(InputStream in,ResponseHandler rh) throws Throwable {
        
        HomeHandle __result = null;
        __result = target.getHomeHandle(
        );

        OutputStream out =  rh.createReply();
        // The home handle is written as an abstract object, the counterpart of the
        // abstract-interface read used for handles in remove.
        Util.writeAbstractObject(out,__result);
        return out;
    }

    /**
     * A missing class becomes NoClassDefFoundError; because it is a Throwable but not a
     * SystemException, _invoke returns it to the caller wrapped in UnknownException.
     */
    static Class classForName(String str) {
    try {
            return Class.forName(str);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
}

    /**
     * Does nothing while no delegate is set. Otherwise it disconnects from the ORB and clears the
     * delegate, which through _set_delegate also clears orb, so a second call is a no-op.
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

    public void setTarget(Remote __target) {
        target = (EJSRemoteStatelessBPDInstanceCommentAPIHome_3dd40da0) __target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * The orb field is not assigned here; it is filled only when a delegate arrives through
     * _set_delegate.
     */
    public void orb(org.omg.CORBA.ORB orb) {
        orb.connect(this);
    }

    public ORB orb() {
        return _orb();
    }

    /**
     * Overridden so that the cached orb field always matches the delegate that was just set or
     * cleared.
     */
    public void _set_delegate(Delegate del) {
        super._set_delegate(del);
        if (del != null) {
            orb = _orb();
        } else
            orb = null;
    }
}
