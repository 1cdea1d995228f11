/*
 * Acts as the CORBA tie for the business wrapper, with _invoke dispatching incoming operation
 * names to handlers. There is one handler for each EJBObject operation and one for
 * deleteAllProcessInstancesAndTasks, and each calls the target set by setTarget. The EJBObject
 * operations reach the target through its EJSWrapper view, while the business call uses the
 * concrete wrapper type. A normal reply carries any result, and a declared exception is written as
 * an exception reply holding its repository ID and value. Connection state lives in orb, which
 * _set_delegate keeps in step with the delegate.
 */
package com.alvilin.server.ejb.testservices;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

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

public class _EJSRemoteStatelessTestServices_f22a1b85_Tie
        extends org.omg.CORBA_2_3.portable.ObjectImpl
        implements Tie
{

    /**
     * Null until setTarget runs, and every handler dereferences it.
     */
    private EJSRemoteStatelessTestServices_f22a1b85 target = null;
    private ORB orb = null;

    /**
     * Returned by _ids; unlike the home tie's list, this one has no EJBHome entry.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.testservices.TestServices:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

    public _EJSRemoteStatelessTestServices_f22a1b85_Tie()
    {
    } // _EJSRemoteStatelessTestServices_f22a1b85_Tie

    public void deactivate()
    {
        // Disconnects only when connected; _set_delegate(null) then clears orb so repeat calls do
        // nothing.
        if (orb != null) {
            orb.disconnect(this);
            _set_delegate(null);
        }
    } // deactivate

    public java.rmi.Remote getTarget()
    {
        return target;
    } // getTarget

    public ORB orb()
    {
        return _orb();
    } // orb

    public void orb(ORB orb)
    {
        // Registers the tie with the ORB; the orb field is filled once a delegate is set.
        orb.connect(this);
    } // orb

    public void setTarget(java.rmi.Remote target)
    {
        // The cast fails with ClassCastException for any other Remote type.
        this.target = (EJSRemoteStatelessTestServices_f22a1b85)target;
    } // setTarget

    public org.omg.CORBA.Object thisObject()
    {
        return this;
    } // thisObject

    public String[] _ids()
    {
        return _type_ids;
    }

    private OutputStream _get_EJBHome(InputStream _in, ResponseHandler handler)
            throws Throwable
    {
        // The home is sent back as a remote object reference.
        EJBHome r = ((EJSWrapper)this.target).getEJBHome();
        OutputStream _out = handler.createReply();
        Util.writeRemoteObject(_out, r);
        return _out;
    } // _get_EJBHome

    private OutputStream _get_handle(InputStream _in, ResponseHandler handler)
            throws Throwable
    {
        Handle r = ((EJSWrapper)this.target).getHandle();
        OutputStream _out = handler.createReply();
        // Handles are written as abstract interfaces, so the stream records whether a reference or
        // a value follows.
        Util.writeAbstractObject(_out, r);
        return _out;
    } // _get_handle

    private OutputStream _get_primaryKey(InputStream _in,
                                         ResponseHandler handler)
            throws Throwable
    {
        Object r = ((EJSWrapper)this.target).getPrimaryKey();
        OutputStream _out = handler.createReply();
        // The primary key is written as a CORBA any, the form that can carry an arbitrary Java
        // object.
        Util.writeAny(_out, r);
        return _out;
    } // _get_primaryKey

    public OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _in,
                                ResponseHandler handler)
            throws SystemException
    {
        try {
            _EJSRemoteStatelessTestServices_f22a1b85_Tie target = this;
            InputStream in = (InputStream)_in;
            // Names are grouped by length first: "_get_handle" and "isIdentical" both have 11
            // characters and share case 11, while deleteAllProcessInstancesAndTasks is the only
            // name of length 33.
            switch (opName.length()) {
                case 6: {
                    if (opName.equals("remove"))
                        return target.remove(in, handler);
                    break;
                }
                case 12: {
                    if (opName.equals("_get_EJBHome"))
                        return target._get_EJBHome(in, handler);
                    break;
                }
                case 15: {
                    if (opName.equals("_get_primaryKey"))
                        return target._get_primaryKey(in, handler);
                    break;
                }
                case 11: {
                    if (opName.equals("_get_handle"))
                        return target._get_handle(in, handler);
                    if (opName.equals("isIdentical"))
                        return target.isIdentical(in, handler);
                    break;
                }
                case 33: {
                    if (opName.equals("deleteAllProcessInstancesAndTasks"))
                        return target.deleteAllProcessInstancesAndTasks(in, handler);
                    break;
                }
            }
            // Any unmatched name, whatever its length, ends here.
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            // System exceptions pass through; other throwables, including NoClassDefFoundError
            // from loadClass, become UnknownException.
            throw ex;
        } catch (Throwable ex) {
            throw new UnknownException(ex);
        }
    } // _invoke

    /**
     * Loads the classes held in the static cache fields and turns a missing class into an Error.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    } // loadClass

    private OutputStream remove(InputStream _in, ResponseHandler handler)
            throws Throwable
    {
        OutputStream _out = null;

        // Removal goes through the EJSWrapper view of the target, and only RemoveException gets an
        // exception reply.
        try {
            ((EJSWrapper)this.target).remove();
        } catch (RemoveException ex) {
            String _id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _exOut =
                    (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            _exOut.write_string(_id);
            _exOut.write_value((java.io.Serializable)ex,
                               (removeExceptionClass != null ? removeExceptionClass
                               : (removeExceptionClass =
                    loadClass("javax.ejb.RemoveException"))));
            return _exOut;
        }
        _out = handler.createReply();
        return _out;
    } // remove
    /**
     * Filled on the first RemoveException reply, then reused.
     */
    static Class removeExceptionClass;

    private OutputStream isIdentical(InputStream _in, ResponseHandler handler)
            throws Throwable
    {
        OutputStream _out = null;
        EJBObject arg0;
        // The argument is read as an object reference typed as EJBObject and compared with the
        // target, and the reply is a single boolean.
        arg0 =
                (javax.ejb.EJBObject)_in.read_Object(ejbObjectClass != null ? ejbObjectClass
                : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
        boolean r = ((EJSWrapper)this.target).isIdentical(arg0);
        _out = handler.createReply();
        _out.write_boolean(r);
        return _out;
    } // isIdentical
    /**
     * Cached by the first isIdentical call.
     */
    static Class ejbObjectClass;

    public void _set_delegate(Delegate delegate)
    {
        super._set_delegate(delegate);
        // Keeps orb in step with the delegate; null clears it so deactivate does nothing.
        if (delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    private OutputStream deleteAllProcessInstancesAndTasks(InputStream _in,
                                                           ResponseHandler handler)
            throws Throwable
    {
        OutputStream _out = null;

        try {
            // Unlike the EJBObject handlers, this call uses the concrete wrapper type rather than
            // EJSWrapper.
            this.target.deleteAllProcessInstancesAndTasks();
        } catch (AlraNoException ex) {
            // A AlraNoException is sent as a user exception under this repository ID, followed
            // by the exception as a value. Any other throwable goes to _invoke and is wrapped in
            // UnknownException.
            String _id = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _exOut =
                    (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            _exOut.write_string(_id);
            _exOut.write_value((java.io.Serializable)ex,
                               (alraNoExceptionClass != null ? alraNoExceptionClass
                               : (alraNoExceptionClass =
                    loadClass("com.alvilin.core.AlraNoException"))));
            return _exOut;
        }
        // On success the reply has no body, because the operation returns nothing.
        _out = handler.createReply();
        return _out;
    } // deleteAllProcessInstancesAndTasks
    /**
     * Shared lazy cache for the exception class, filled on the first AlraNoException reply.
     */
    static Class alraNoExceptionClass;

} // class _EJSRemoteStatelessTestServices_f22a1b85_Tie
