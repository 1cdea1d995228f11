/*
 * Serves remote calls on a stateless bean object: _invoke selects a handler from the operation
 * name, and each handler reads its argument, calls the object set through setTarget and writes a
 * reply. The application method transferData is called on the typed target, while the standard EJB
 * object operations go through the same target cast to EJSWrapper. RemoveException and
 * AlraNoException come back as exception replies; other failures surface from _invoke as CORBA
 * system exceptions. The orb field follows the delegate and guards deactivate.
 */
package com.alvilin.server.ejb.tracking;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;

import javax.ejb.RemoveException;
import javax.rmi.CORBA.Tie;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessDataTransfer_13614795_Tie
    extends ObjectImpl
    implements Tie
{
    /**
     * Must be set through setTarget before requests arrive; the EJSWrapper casts in the handlers
     * also require it to be that type.
     */
    private EJSRemoteStatelessDataTransfer_13614795 target = null;
    private ORB orb = null;
    /**
     * Only the bean interface, EJBObject and the two container interfaces are claimed, most
     * specific first, shared by all instances.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.tracking.DataTransferInterface:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };
    static Class removeExceptionClass;
    static Class ejbObjectClass;
    /**
     * The class caches start null and are loaded by name on first use.
     */
    static Class alraNoExceptionClass;

    public _EJSRemoteStatelessDataTransfer_13614795_Tie()
    {
    }

    /**
     * A class missing at runtime becomes NoClassDefFoundError, which reaches the client wrapped as
     * UnknownException.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private OutputStream _get_EJBHome(InputStream in, ResponseHandler re)
        throws Throwable
    {
        javax.ejb.EJBHome returnValue = ((EJSWrapper)target).getEJBHome();
        org.omg.CORBA.portable.OutputStream out = re.createReply();
        // The home is returned as a remote object reference.
        javax.rmi.CORBA.Util.writeRemoteObject(out, returnValue);
        return out;
    }

    private OutputStream _get_handle(InputStream in, ResponseHandler re)
        throws Throwable
    {
        javax.ejb.Handle returnValue = ((EJSWrapper)target).getHandle();
        org.omg.CORBA.portable.OutputStream out = re.createReply();
        javax.rmi.CORBA.Util.writeAbstractObject(out, returnValue);
        return out;
    }

    private OutputStream _get_primaryKey(InputStream in, ResponseHandler re)
        throws Throwable
    {
        Object returnValue = ((EJSWrapper)target).getPrimaryKey();
        org.omg.CORBA.portable.OutputStream out = re.createReply();
        // The primary key is typed Object, so it is written as an IDL any.
        javax.rmi.CORBA.Util.writeAny(out, returnValue);
        return out;
    }

    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * The sixth character separates all six names: "transferData" has 'f' at index 5,
     * "isIdentical" has 'n', and "remove" has 'e' as its last letter. Each case still compares the
     * whole name, and a mismatch ends in BAD_OPERATION.
     */
    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler re)
        throws SystemException
    {
        try
        {
            InputStream in = (InputStream)_in;
            // Narrow by the sixth character first, then match the exact operation name
            switch(method.charAt(5))
            {
            default:
                break;

            case 69: // 'E'
                if(method.equals("_get_EJBHome"))
                    return _get_EJBHome(in, re);
                break;

            case 101: // 'e'
                if(method.equals("remove"))
                    return remove(in, re);
                break;

            case 102: // 'f'
                if(method.equals("transferData"))
                    return transferData(in, re);
                break;

            case 104: // 'h'
                if(method.equals("_get_handle"))
                    return _get_handle(in, re);
                break;

            case 110: // 'n'
                if(method.equals("isIdentical"))
                    return isIdentical(in, re);
                break;

            case 112: // 'p'
                if(method.equals("_get_primaryKey"))
                {
                    return _get_primaryKey(in, re);
                }
                break;
            }
            // Being a SystemException, this BAD_OPERATION is rethrown unchanged by the first
            // catch.
            throw new BAD_OPERATION();
        }
        catch(SystemException ex)
        {
            throw ex;
        }
        catch(Throwable ex)
        {
            throw new UnknownException(ex);
        }
    }

    public void _set_delegate(Delegate delegate)
    {
        super._set_delegate(delegate);
        // orb is taken from the new delegate, or cleared with it, so it always matches the current
        // connection.
        if(delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    public void deactivate()
    {
        if(orb != null)
        {
            // Disconnecting and then clearing the delegate nulls orb, which makes a second call do
            // nothing.
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public org.omg.CORBA.Object thisObject()
    {
        return this;
    }

    public java.rmi.Remote getTarget()
    {
        return target;
    }

    public ORB orb()
    {
        return _orb();
    }

    public void orb(ORB orb)
    {
        // Connecting does not touch the orb field; that changes only through _set_delegate.
        orb.connect(this);
    }

    public void setTarget(java.rmi.Remote target)
    {
        // A Remote of another type makes this cast throw ClassCastException.
        this.target = (com.alvilin.server.ejb.tracking.EJSRemoteStatelessDataTransfer_13614795)target;
    }

    private OutputStream isIdentical(InputStream in, ResponseHandler re)
        throws Throwable
    {
        // The argument is read as an object reference narrowed to the EJBObject class; the
        // comparison result goes back as a boolean.
        javax.ejb.EJBObject armArg0 = (javax.ejb.EJBObject)in.read_Object(ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
        boolean returnValue = ((EJSWrapper)target).isIdentical(armArg0);
        org.omg.CORBA.portable.OutputStream out = re.createReply();
        out.write_boolean(returnValue);
        return out;
    }

    /**
     * remove takes no arguments, and success yields an empty normal reply.
     */
    private OutputStream remove(InputStream in, ResponseHandler re)
        throws Throwable
    {
        try
        {
            ((EJSWrapper)target).remove();
        }
        catch(RemoveException ex)
        {
            String exName = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)re.createExceptionReply();
            out.write_string(exName);
            out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return out;
        }
        org.omg.CORBA.portable.OutputStream out = re.createReply();
        return out;
    }

    private OutputStream transferData(InputStream in, ResponseHandler re)
        throws Throwable
    {
        boolean returnValue;
        try
        {
            // Exceptions other than AlraNoException propagate to _invoke and reach the client as
            // system exceptions.
            returnValue = target.transferData();
        }
        catch(AlraNoException ex)
        {
            // The client matches on this repository ID to rebuild a AlraNoException, so it must
            // agree with the client side. The ID precedes the exception value.
            String exName = "IDL:com/alvilin/core/AlraNoEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)re.createExceptionReply();
            out.write_string(exName);
            out.write_value(ex, alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
            return out;
        }
        org.omg.CORBA.portable.OutputStream out = re.createReply();
        out.write_boolean(returnValue);
        return out;
    }

}
