/*
 * Receives IIOP requests for the log-watch home and dispatches them by operation name to the home
 * wrapper set through setTarget. _invoke matches the name and calls a private handler, which
 * unmarshals arguments, calls the target and writes a normal or exception reply. The orb field
 * follows the delegate: _set_delegate caches the ORB when a delegate is set and clears it
 * otherwise, and deactivate checks it before disconnecting. Class objects needed for value
 * marshalling are looked up on first use and kept in static fields.
 */
package com.alvilin.server.ejb.logwatch;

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

public class _EJSRemoteStatelessLogWatchHome_bd82c4fc_Tie extends ObjectImpl
    implements Tie
{

    public String[] _ids()
    {
        // Returns the repository ids this servant supports, as listed in _type_ids.
        return _type_ids;
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String s, org.omg.CORBA.portable.InputStream in, ResponseHandler reply)
        throws SystemException
    {
        try
        {
            InputStream _in = (InputStream)in;
            // Switching on length first narrows the candidates; for example "create" has length 6,
            // so only that name is compared. Length 24 is shared by both remove overloads, so both
            // names are tested.
            switch(s.length())
            {
            case 6:
                if(s.equals("create"))
                    return create(_in, reply);
                break;

            case 15:
                if(s.equals("_get_homeHandle"))
                    return _get_homeHandle(_in, reply);
                break;

            case 16:
                if(s.equals("_get_EJBMetaData"))
                    return _get_EJBMetaData(_in, reply);
                break;

            case 24:
                if(s.equals("remove__java_lang_Object"))
                    return remove__java_lang_Object(_in, reply);
                if(s.equals("remove__javax_ejb_Handle"))
                    return remove__javax_ejb_Handle(_in, reply);
                break;

            // A length with no case is rejected at once; a matching length with a different name
            // breaks out and reaches the BAD_OPERATION after the try.
            default:
                throw new BAD_OPERATION();
            }
        }
        catch(SystemException ex)
        {
            // CORBA system exceptions pass through as they are; any other throwable from a
            // handler, including an undeclared one, becomes an UnknownException.
            throw ex;
        }
        catch(Throwable ex)
        {
            throw new UnknownException(ex);
        }
        throw new BAD_OPERATION();
    }

    private OutputStream create(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        LogWatcherInterface result;
        try
        {
            result = target.create();
        }
        catch(CreateException ex)
        {
            // CreateException goes back as an exception reply: the id string is written first,
            // then the exception as a value of the CreateException class.
            String id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, createExceptionClass != null ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException")));
            return out;
        }
        OutputStream out = reply.createReply();
        // The created wrapper is written as a remote object reference, not by value.
        Util.writeRemoteObject(out, result);
        return out;
    }

    private OutputStream _get_EJBMetaData(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        EJBMetaData result = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createReply();
        // Metadata is sent by value, so it is cast to Serializable for write_value.
        out.write_value((Serializable)result, ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));
        return out;
    }

    private OutputStream _get_homeHandle(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        HomeHandle result = target.getHomeHandle();
        OutputStream out = reply.createReply();
        // HomeHandle is written as an abstract interface, matching how handles are read in
        // remove__javax_ejb_Handle.
        Util.writeAbstractObject(out, result);
        return out;
    }

    private OutputStream remove__java_lang_Object(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        // The primary key arrives as a CORBA any.
        Object key = Util.readAny(in);
        try
        {
            target.remove(key);
        }
        catch(RemoveException ex)
        {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return out;
        }
        // Success sends an empty normal reply since remove returns nothing.
        OutputStream out = reply.createReply();
        return out;
    }

    private OutputStream remove__javax_ejb_Handle(InputStream in, ResponseHandler reply)
        throws Throwable
    {
        // The handle is read as an abstract interface typed by javax.ejb.Handle.
        Handle handle = (Handle)in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = classForName("javax.ejb.Handle")));
        try
        {
            target.remove(handle);
        }
        catch(RemoveException ex)
        {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)reply.createExceptionReply();
            out.write_string(id);
            out.write_value(ex, removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
            return out;
        }
        OutputStream out = reply.createReply();
        return out;
    }

    public Remote getTarget()
    {
        return target;
    }

    public void setTarget(Remote target)
    {
        // Only the log-watch home wrapper is accepted; any other Remote fails the cast with
        // ClassCastException.
        this.target = (EJSRemoteStatelessLogWatchHome_bd82c4fc)target;
    }

    public org.omg.CORBA.Object thisObject()
    {
        return this;
    }

    public void deactivate()
    {
        // orb is non-null only while a delegate is set, so a tie that is not connected skips
        // disconnect.
        if(orb != null)
        {
            orb.disconnect(this);
            _set_delegate(null);
        }
    }

    public ORB orb()
    {
        return _orb();
    }

    public void orb(ORB orb)
    {
        // Connecting is left to the ORB; this method does not store the ORB itself.
        orb.connect(this);
    }

    public void _set_delegate(Delegate delegate)
    {
        super._set_delegate(delegate);
        if(delegate != null)
            orb = _orb();
        else
            orb = null;
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            // A missing class surfaces as NoClassDefFoundError, an Error, which _invoke then wraps
            // in UnknownException.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public _EJSRemoteStatelessLogWatchHome_bd82c4fc_Tie()
    {
        target = null;
        orb = null;
    }

    private EJSRemoteStatelessLogWatchHome_bd82c4fc target;
    private ORB orb;
    /**
     * Repository ids returned by _ids, starting with the log-watch home interface.
     */
    private static final String _type_ids[] = {
        "RMI:com.alvilin.server.ejb.logwatch.LogWatcherHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };
    /**
     * Caches for classForName results, filled on first use by the handlers.
     */
    static Class handleClass;
    static Class removeExceptionClass;
    static Class ejbMetaDataClass;
    static Class createExceptionClass;

}
