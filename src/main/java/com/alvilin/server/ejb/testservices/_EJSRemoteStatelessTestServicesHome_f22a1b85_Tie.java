/*
 * Acts as the CORBA server-side tie for the remote home wrapper, with the ORB handing each
 * incoming request to _invoke along with an operation name. _invoke picks a private handler first
 * by name length and then by exact name. Each handler reads any argument from the request stream
 * and calls the target wrapper set by setTarget. It then writes either a normal reply with the
 * result or an exception reply that carries a repository ID and the marshalled exception. Unknown
 * names raise BAD_OPERATION, and throwables that are not CORBA system exceptions are wrapped in
 * UnknownException.
 */
package com.alvilin.server.ejb.testservices;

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

public class _EJSRemoteStatelessTestServicesHome_f22a1b85_Tie
        extends org.omg.CORBA_2_3.portable.ObjectImpl
        implements Tie
{

    /**
     * Requests are dispatched to this wrapper, which stays null until setTarget runs; a request
     * before then fails with a NullPointerException, which _invoke wraps in UnknownException.
     */
    private EJSRemoteStatelessTestServicesHome_f22a1b85 target = null;
    /**
     * Filled and cleared in _set_delegate; null means not connected, which makes deactivate do
     * nothing.
     */
    private ORB orb = null;

    /**
     * Returned by _ids, these are the repository IDs of the remote interfaces this servant answers
     * for, with the home interface first.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.testservices.TestServicesHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};

    public _EJSRemoteStatelessTestServicesHome_f22a1b85_Tie()
    {
    } // _EJSRemoteStatelessTestServicesHome_f22a1b85_Tie

    public void deactivate()
    {
        // Only a connected tie is disconnected; clearing the delegate also resets orb through
        // _set_delegate, so a second call does nothing.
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
        // Registers this tie with the given ORB; the orb field is filled when a delegate is set
        // through _set_delegate.
        orb.connect(this);
    } // orb

    public void setTarget(java.rmi.Remote target)
    {
        // The cast throws ClassCastException if any other Remote type is passed.
        this.target = (EJSRemoteStatelessTestServicesHome_f22a1b85)target;
    } // setTarget

    public org.omg.CORBA.Object thisObject()
    {
        return this;
    } // thisObject

    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Loaded on the first metadata reply and reused afterwards.
     */
    static Class ejbMetaDataClass;
    private OutputStream _get_EJBMetaData(InputStream _in,
                                          ResponseHandler handler)
            throws Throwable
    {
        EJBMetaData r = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream _out =
                (org.omg.CORBA_2_3.portable.OutputStream)handler.createReply();
        // The metadata goes out as a value typed as EJBMetaData, so the returned object must be
        // Serializable.
        _out.write_value((java.io.Serializable)r,
                         (ejbMetaDataClass != null ? ejbMetaDataClass
                         : (ejbMetaDataClass =
                loadClass("javax.ejb.EJBMetaData"))));
        return _out;
    } // _get_EJBMetaData

    private OutputStream _get_homeHandle(InputStream _in,
                                         ResponseHandler handler)
            throws Throwable
    {
        HomeHandle r = target.getHomeHandle();
        OutputStream _out = handler.createReply();
        // A HomeHandle is written as an abstract interface, so the stream marks whether a
        // reference or a value follows.
        Util.writeAbstractObject(_out, r);
        return _out;
    } // _get_homeHandle

    private OutputStream create(InputStream _in, ResponseHandler handler)
            throws Throwable
    {
        OutputStream _out = null;
        TestServices r;
        try {
            // Only CreateException becomes an exception reply here; anything else propagates to
            // _invoke.
            r = this.target.create();
        } catch (CreateException ex) {
            // The repository ID is written first and the exception as a value after it, which is
            // the order a client reads an exception reply in.
            String _id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream _exOut =
                    (org.omg.CORBA_2_3.portable.OutputStream)handler.createExceptionReply();
            _exOut.write_string(_id);
            _exOut.write_value((java.io.Serializable)ex,
                               (createExceptionClass != null ? createExceptionClass
                               : (createExceptionClass =
                    loadClass("javax.ejb.CreateException"))));
            return _exOut;
        }
        _out = handler.createReply();
        // The new TestServices is written as a remote object reference, not as a value.
        Util.writeRemoteObject(_out, r);
        return _out;
    } // create

    static Class createExceptionClass;

    /**
     * Backs every lazily filled class field here; a missing class becomes NoClassDefFoundError, an
     * Error that _invoke then wraps in UnknownException.
     */
    static Class loadClass(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    } // loadClass

    private OutputStream remove__java_lang_Object(InputStream _in,
                                                  ResponseHandler handler)
            throws Throwable
    {
        OutputStream _out = null;
        Object arg0;
        // The primary key arrives as a CORBA any and is passed to the target as read.
        arg0 = Util.readAny(_in);

        try {
            target.remove(arg0);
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
    } // remove__java_lang_Object
    static Class removeExceptionClass;

    private OutputStream remove__javax_ejb_Handle(InputStream _in,
                                                  ResponseHandler handler)
            throws Throwable
    {
        OutputStream _out = null;
        Handle arg0;
        // The handle is read as an abstract interface typed as Handle, the counterpart of how
        // handles are written.
        arg0 =
                (javax.ejb.Handle)_in.read_abstract_interface(handleClass != null ? handleClass
                : (handleClass = loadClass("javax.ejb.Handle")));

        try {
            target.remove(arg0);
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
    } // remove__javax_ejb_Handle
    static Class handleClass;

    public OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _in,
                                ResponseHandler handler)
            throws SystemException
    {
        try {
            _EJSRemoteStatelessTestServicesHome_f22a1b85_Tie target = this;
            InputStream in = (InputStream)_in;
            // Grouping by length first limits each case to one or two string comparisons: "create"
            // has 6 characters, while both remove overloads have 24, so case 24 compares twice.
            switch (opName.length()) {
                case 16: {
                    if (opName.equals("_get_EJBMetaData"))
                        return target._get_EJBMetaData(in, handler);
                    break;
                }
                case 15: {
                    if (opName.equals("_get_homeHandle"))
                        return target._get_homeHandle(in, handler);
                    break;
                }
                case 24: {
                    // The two remove overloads arrive under names that append their parameter
                    // type, which is how they are told apart.
                    if (opName.equals("remove__java_lang_Object"))
                        return target.remove__java_lang_Object(in, handler);
                    if (opName.equals("remove__javax_ejb_Handle"))
                        return target.remove__javax_ejb_Handle(in, handler);
                    break;
                }
                case 6: {
                    if (opName.equals("create"))
                        return target.create(in, handler);
                    break;
                }
            }
            // Reached for any name not matched above, including one whose length hits a case but
            // whose text differs.
            throw new BAD_OPERATION();
        } catch (SystemException ex) {
            // CORBA system exceptions, including the BAD_OPERATION thrown just above, pass through
            // unchanged.
            throw ex;
        } catch (Throwable ex) {
            // Any other throwable, such as a runtime exception from the target, becomes
            // UnknownException.
            throw new UnknownException(ex);
        }
    } // _invoke

    public void _set_delegate(Delegate delegate)
    {
        // The orb field mirrors the delegate: a non-null delegate supplies the ORB, and null
        // clears it so deactivate skips the disconnect.
        super._set_delegate(delegate);
        if (delegate != null)
            orb = _orb();
        else
            orb = null;
    }

} // class _EJSRemoteStatelessTestServicesHome_f22a1b85_Tie
