/*
 * Dispatches remote calls on an EJB home to the home implementation set through setTarget: _invoke
 * matches the operation name, and a private handler reads any argument, calls the target and fills
 * a reply from the ResponseHandler. CreateException and RemoveException are reported as exception
 * replies, while other failures surface from _invoke as CORBA system exceptions. The servant is
 * tied to an ORB through its delegate, which also sets the orb field that deactivate checks.
 * Marshalling classes are resolved by name on first use and kept in static fields.
 */
package com.alvilin.server.ejb.tracking;

import java.io.Serializable;

import javax.ejb.CreateException;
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

public class _EJSRemoteStatelessDataTransferHome_13614795_Tie
    extends ObjectImpl
    implements Tie
{
    /**
     * Target of every handler; it must be assigned through setTarget before dispatching starts.
     */
    private EJSRemoteStatelessDataTransferHome_13614795 target = null;
    private ORB orb = null;
    /**
     * _ids hands this array out directly, so a caller that changes an entry changes it for every
     * instance.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.tracking.DataTransferHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };
    /**
     * These Class fields start null and are loaded once on demand, then reused by later calls.
     */
    static Class handleClass;
    static Class removeExceptionClass;
    static Class ejbMetaDataClass;
    static Class createExceptionClass;

    public _EJSRemoteStatelessDataTransferHome_13614795_Tie()
    {
    }

    /**
     * A missing class surfaces as NoClassDefFoundError, which _invoke reports to the client as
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

    private OutputStream _get_EJBMetaData(InputStream in, ResponseHandler re)
        throws Throwable
    {
        javax.ejb.EJBMetaData returnValue = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)re.createReply();
        // Value-type writing is only on the CORBA 2.3 output stream, so the reply stream is cast
        // before use.
        out.write_value((Serializable)returnValue, ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));
        return out;
    }

    private OutputStream _get_homeHandle(InputStream in, ResponseHandler re)
        throws Throwable
    {
        javax.ejb.HomeHandle returnValue = target.getHomeHandle();
        org.omg.CORBA.portable.OutputStream out = re.createReply();
        javax.rmi.CORBA.Util.writeAbstractObject(out, returnValue);
        return out;
    }

    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Example: "_get_homeHandle" has 15 characters and lands in case 15, and the equals check then
     * confirms the full name; a name of a matching length that fails the check drops to
     * BAD_OPERATION.
     */
    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler re)
        throws SystemException
    {
        try
        {
            InputStream in = (InputStream)_in;
            // Narrow by name length first, then match the exact operation name
            switch(method.length())
            {
            default:
                break;

            case 6: // '\006'
                if(method.equals("create"))
                    return create(in, re);
                break;

            case 15: // '\017'
                if(method.equals("_get_homeHandle"))
                    return _get_homeHandle(in, re);
                break;

            case 16: // '\020'
                if(method.equals("_get_EJBMetaData"))
                    return _get_EJBMetaData(in, re);
                break;

            case 24: // '\030'
                if(method.equals("remove__java_lang_Object"))
                    return remove__java_lang_Object(in, re);
                if(method.equals("remove__javax_ejb_Handle"))
                    return remove__javax_ejb_Handle(in, re);
                break;
            }
            // Raised inside the try, this is a SystemException and is rethrown as-is by the first
            // catch.
            throw new BAD_OPERATION();
        }
        catch(SystemException ex)
        {
            throw ex;
        }
        catch(Throwable ex)
        {
            // Wraps runtime failures from the target and marshalling errors so the client sees a
            // CORBA system exception.
            throw new UnknownException(ex);
        }
    }

    public void _set_delegate(Delegate delegate)
    {
        super._set_delegate(delegate);
        // Keeps orb consistent with the delegate so deactivate can tell whether the servant is
        // still connected.
        if(delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    private OutputStream create(InputStream in, ResponseHandler re)
        throws Throwable
    {
        com.alvilin.server.ejb.tracking.DataTransferInterface returnValue;
        try
        {
            // On failure only CreateException is caught here; other exceptions go up to _invoke.
            returnValue = target.create();
        }
        catch(CreateException ex)
        {
            String exName = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)re.createExceptionReply();
            out.write_string(exName);
            out.write_value(ex, createExceptionClass != null ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException")));
            return out;
        }
        org.omg.CORBA.portable.OutputStream out = re.createReply();
        // writeRemoteObject sends the created bean interface as an object reference.
        javax.rmi.CORBA.Util.writeRemoteObject(out, returnValue);
        return out;
    }

    public void deactivate()
    {
        // With orb null the servant is taken as already disconnected, so repeated calls are
        // harmless.
        if(orb != null)
        {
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
        orb.connect(this);
    }

    public void setTarget(java.rmi.Remote target)
    {
        // Any Remote not of this home's implementation type makes the cast throw
        // ClassCastException.
        this.target = (com.alvilin.server.ejb.tracking.EJSRemoteStatelessDataTransferHome_13614795)target;
    }

    private OutputStream remove__java_lang_Object(InputStream in, ResponseHandler re)
        throws Throwable
    {
        // An Object parameter is marshalled as an IDL any, so it is read with readAny.
        Object armArg0 = javax.rmi.CORBA.Util.readAny(in);
        try
        {
            target.remove(armArg0);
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
        // A void remove still needs an empty normal reply to signal success.
        return out;
    }

    private OutputStream remove__javax_ejb_Handle(InputStream in, ResponseHandler re)
        throws Throwable
    {
        // Handle parameters use abstract-interface encoding, so the handle may arrive by value or
        // as a reference.
        javax.ejb.Handle armArg0 = (javax.ejb.Handle)in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = classForName("javax.ejb.Handle")));
        try
        {
            target.remove(armArg0);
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

}
