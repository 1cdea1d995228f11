/*
 * Receives CORBA requests for a comment API bean object and forwards each to the wrapped target,
 * writing results and declared exceptions back through the ResponseHandler. _invoke maps an
 * operation name to a private handler. The four comment operations read their arguments in a fixed
 * order and call target directly. The standard bean-object operations reach target through a cast
 * to EJSWrapper. Only AlraNoException and RemoveException become user exception replies. setTarget
 * must run before requests are served, and the orb field tracks the delegate for deactivate. Class
 * objects for value marshalling are looked up on first use and cached in static fields shared by
 * all handlers.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.Remote;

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

public class _EJSRemoteStatelessBPDInstanceCommentAPI_3dd40da0_Tie extends ObjectImpl implements Tie {

    /**
     * Must be set through setTarget before any request. The standard operations cast it to
     * EJSWrapper; if the object is not one, the ClassCastException reaches the caller as
     * UnknownException.
     */
    private EJSRemoteStatelessBPDInstanceCommentAPI_3dd40da0 target = null;

    /**
     * Null whenever no delegate is set; _set_delegate keeps it in step, and deactivate tests it
     * before disconnecting.
     */
    private ORB orb = null;

    /**
     * Repository ids returned by _ids, with the comment API interface first; unlike the home tie,
     * this list does not include EJBHome.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.api.BPDInstanceCommentAPIInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

    public String[] _ids() {
        return _type_ids;
    }

    public _EJSRemoteStatelessBPDInstanceCommentAPI_3dd40da0_Tie() {
    }

    /**
     * Dispatch narrows by name length, then compares exact strings. A case whose test fails falls
     * into the next case's tests down to the single break, after which BAD_OPERATION is thrown.
     * For example, "isIdentical" has length 11, fails the _get_handle test and matches on the
     * second test. A name whose length has no case skips the switch and also gets BAD_OPERATION.
     * System exceptions pass through unchanged, and every other escaping Throwable is wrapped in
     * UnknownException.
     */
    public OutputStream _invoke(String s, org.omg.CORBA.portable.InputStream _is, ResponseHandler rh) throws org.omg.CORBA.SystemException {
        try {
            InputStream in = (InputStream) _is;
            switch (s.length()) {
            case 14:
                if (s.equals("addHelpRequest")) {
                    return addHelpRequest(in,rh);
                }
            case 12:
                if (s.equals("_get_EJBHome")) {
                    return _get_EJBHome(in,rh);
                }
            // _get_handle and isIdentical both have names of length 11, so both are tested here.
            case 11:
                if (s.equals("_get_handle")) {
                    return _get_handle(in,rh);
                }
                if (s.equals("isIdentical")) {
                    return isIdentical(in,rh);
                }
            case 15:
                if (s.equals("_get_primaryKey")) {
                    return _get_primaryKey(in,rh);
                }
            case 10:
                if (s.equals("addComment")) {
                    return addComment(in,rh);
                }
            case 6:
                if (s.equals("remove")) {
                    return remove(in,rh);
                }
            case 16:
                if (s.equals("replyHelpRequest")) {
                    return replyHelpRequest(in,rh);
                }
            case 17:
                if (s.equals("ignoreHelpRequest")) {
                    return ignoreHelpRequest(in,rh);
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

    static Class classRemoveException;
    /**
     * Removes the bean object itself. No arguments are read, and success is an empty reply.
     */
    private OutputStream remove(InputStream in,ResponseHandler rh) throws Throwable {
        
        try {
        ((EJSWrapper) target).remove(
        );
        } catch (RemoveException ex) {
                        // A RemoveException reply carries the repository id string first and then
                        // the exception as a value of class RemoveException.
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

        static Class classEJBObject;
    private OutputStream isIdentical(InputStream in,ResponseHandler rh) throws Throwable {
        Class classEJBObjectLocal;
        if (classEJBObject == null) {
          classEJBObjectLocal = (classEJBObject = classForName("javax.ejb.EJBObject"));
        } else {
          classEJBObjectLocal = classEJBObject;
        }
        // The argument must arrive as an object reference narrowed to EJBObject, and the answer is
        // a single boolean.
        EJBObject __arg1 = (EJBObject) in.read_Object(classEJBObjectLocal);

        boolean __result;
        __result = ((EJSWrapper) target).isIdentical(__arg1
        );

        OutputStream out =  rh.createReply();
        out.write_boolean(__result);
        return out;
    }

    private OutputStream _get_handle(InputStream in,ResponseHandler rh) throws Throwable {
        
        Handle __result = null;
        __result = ((EJSWrapper) target).getHandle(
        );

        OutputStream out =  rh.createReply();
        // The handle is written as an abstract object, so it travels as a reference or as a value
        // depending on what the handle object is.
        Util.writeAbstractObject(out,__result);
        return out;
    }

    /**
     * Class caches used by the comment handlers; each starts null and is filled by classForName
     * the first time a handler needs it.
     */
    static Class classAlraNoException;
    static Class classString;
    static Class classBigDecimal;
    private OutputStream ignoreHelpRequest(InputStream in,ResponseHandler rh) throws Throwable {
        
            Class classStringLocal;
    if (classString == null) {
      classStringLocal = (classString = classForName("java.lang.String"));
    } else {
      classStringLocal = classString;
    }
    
    Class classBigDecimalLocal;
    if (classBigDecimal == null) {
      classBigDecimalLocal = (classBigDecimal = classForName("java.math.BigDecimal"));
    } else {
      classBigDecimalLocal = classBigDecimal;
    }
        java.math.BigDecimal bpdInstanceCommentId = null;
        java.lang.String newStatus = null;
        // The id is read before the status, so the caller must write them in that order; swapping
        // the reads would try to decode one value as the other's type.
        bpdInstanceCommentId = (BigDecimal) in.read_value(classBigDecimalLocal);
        newStatus = (String) in.read_value(classStringLocal);

        // Only AlraNoException becomes a user exception reply. Any other failure leaves through
        // _invoke as UnknownException.
        try {
        target.ignoreHelpRequest(bpdInstanceCommentId
        ,newStatus
        );
        } catch (AlraNoException ex) {
                        // The AlraNoException reply carries its repository id string first and
                        // then the exception as a value of class AlraNoException, the same layout
                        // as the RemoveException reply.
                        String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            _out.write_string(_id);         
            
            Class classAlraNoExceptionLocal;
            if (classAlraNoException == null) {
              classAlraNoExceptionLocal = (classAlraNoException = classForName("com.alvilin.core.AlraNoException"));
            } else {
              classAlraNoExceptionLocal = classAlraNoException;
            }
            _out.write_value(ex,classAlraNoExceptionLocal);
            
            return _out;
        }


        OutputStream out =  rh.createReply();
        return out;
    }

        /**
         * A missing class becomes NoClassDefFoundError; _invoke passes that back to the caller
         * wrapped in UnknownException.
         */
        static Class classForName(String str) {
    try {
            return Class.forName(str);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
}

    private OutputStream replyHelpRequest(InputStream in,ResponseHandler rh) throws Throwable {
        
            Class classStringLocal;
    if (classString == null) {
      classStringLocal = (classString = classForName("java.lang.String"));
    } else {
      classStringLocal = classString;
    }
    
    Class classBigDecimalLocal;
    if (classBigDecimal == null) {
      classBigDecimalLocal = (classBigDecimal = classForName("java.math.BigDecimal"));
    } else {
      classBigDecimalLocal = classBigDecimal;
    }
        java.math.BigDecimal bpdInstanceCommentId = null;
        java.lang.String reply = null;
        // Same layout as ignoreHelpRequest: the comment id comes first, then the reply text.
        bpdInstanceCommentId = (BigDecimal) in.read_value(classBigDecimalLocal);
        reply = (String) in.read_value(classStringLocal);

        try {
        target.replyHelpRequest(bpdInstanceCommentId
        ,reply
        );
        } catch (AlraNoException ex) {
                        String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            _out.write_string(_id);         
            
            Class classAlraNoExceptionLocal;
            if (classAlraNoException == null) {
              classAlraNoExceptionLocal = (classAlraNoException = classForName("com.alvilin.core.AlraNoException"));
            } else {
              classAlraNoExceptionLocal = classAlraNoException;
            }
            _out.write_value(ex,classAlraNoExceptionLocal);
            
            return _out;
        }


        OutputStream out =  rh.createReply();
        return out;
    }

    private OutputStream _get_EJBHome(InputStream in,ResponseHandler rh) throws Throwable {
        
        EJBHome __result = null;
        __result = ((EJSWrapper) target).getEJBHome(
        );

        OutputStream out =  rh.createReply();
        // The home goes back as an object reference, matching how the home tie itself is reached.
        Util.writeRemoteObject(out,__result);
        return out;
    }

    private OutputStream addComment(InputStream in,ResponseHandler rh) throws Throwable {
        
            Class classStringLocal;
    if (classString == null) {
      classStringLocal = (classString = classForName("java.lang.String"));
    } else {
      classStringLocal = classString;
    }
    
    Class classBigDecimalLocal;
    if (classBigDecimal == null) {
      classBigDecimalLocal = (classBigDecimal = classForName("java.math.BigDecimal"));
    } else {
      classBigDecimalLocal = classBigDecimal;
    }
        java.math.BigDecimal bpdInstanceCommentId = null;
        java.lang.String comment = null;
        boolean removeAddHelpRequest = false;
        // Unlike the other handlers, addComment reads the comment text before the id and then the
        // boolean flag. These reads must stay in the caller's parameter order, or each value would
        // be decoded as the wrong type.
        comment = (String) in.read_value(classStringLocal);
        bpdInstanceCommentId = (BigDecimal) in.read_value(classBigDecimalLocal);
        removeAddHelpRequest = in.read_boolean();

        try {
        target.addComment(comment
        ,bpdInstanceCommentId
        ,removeAddHelpRequest
        );
        } catch (AlraNoException ex) {
                        String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            _out.write_string(_id);         
            
            Class classAlraNoExceptionLocal;
            if (classAlraNoException == null) {
              classAlraNoExceptionLocal = (classAlraNoException = classForName("com.alvilin.core.AlraNoException"));
            } else {
              classAlraNoExceptionLocal = classAlraNoException;
            }
            _out.write_value(ex,classAlraNoExceptionLocal);
            
            return _out;
        }


        OutputStream out =  rh.createReply();
        return out;
    }

    private OutputStream _get_primaryKey(InputStream in,ResponseHandler rh) throws Throwable {
        
        java.lang.Object __result = null;
        __result = ((EJSWrapper) target).getPrimaryKey(
        );

        OutputStream out =  rh.createReply();
        // The primary key is sent as an any because its type is only known as Object.
        Util.writeAny(out,__result);
        return out;
    }

    private OutputStream addHelpRequest(InputStream in,ResponseHandler rh) throws Throwable {
        
        java.lang.String subject = null;
        java.lang.String description = null;
        java.math.BigDecimal bpdInstanceCommentId = null;
        boolean removeAddHelpRequest = false;
        Class classStringLocal;
    if (classString == null) {
      classStringLocal = (classString = classForName("java.lang.String"));
    } else {
      classStringLocal = classString;
    }
    
    Class classBigDecimalLocal;
    if (classBigDecimal == null) {
      classBigDecimalLocal = (classBigDecimal = classForName("java.math.BigDecimal"));
    } else {
      classBigDecimalLocal = classBigDecimal;
    }
    // Both strings come first, then the id, and the flag is last, which is the parameter order
    // passed to target.addHelpRequest.
    subject = (String) in.read_value(classStringLocal);
    description = (String) in.read_value(classStringLocal);
    bpdInstanceCommentId = (BigDecimal) in.read_value(classBigDecimalLocal);
        removeAddHelpRequest = in.read_boolean();

        try {
        target.addHelpRequest(subject
        ,description
        ,bpdInstanceCommentId
        ,removeAddHelpRequest
        );
        } catch (AlraNoException ex) {
                        String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) rh.createExceptionReply();
            _out.write_string(_id);         
            
            Class classAlraNoExceptionLocal;
            if (classAlraNoException == null) {
              classAlraNoExceptionLocal = (classAlraNoException = classForName("com.alvilin.core.AlraNoException"));
            } else {
              classAlraNoExceptionLocal = classAlraNoException;
            }
            _out.write_value(ex,classAlraNoExceptionLocal);
            
            return _out;
        }


        OutputStream out =  rh.createReply();
        return out;
    }

    /**
     * Does nothing while no delegate is set. Otherwise it disconnects and clears the delegate,
     * which also resets orb to null, so a repeated call does nothing.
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
        target = (EJSRemoteStatelessBPDInstanceCommentAPI_3dd40da0) __target;
    }

    public org.omg.CORBA.Object thisObject() {
        return this;
    }

    /**
     * Only connects the tie; the orb field is filled later, when the delegate reaches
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
