/*
 * Receives remote CORBA calls for the scoreboard home and forwards each one to the bound home
 * target. _invoke chooses a handler from the length of the operation name and then confirms the
 * full name. Each handler reads its arguments, calls the target, and writes a normal reply. For
 * RemoveException or CreateException it writes an exception reply instead, made of a repository id
 * followed by the value. The cached ORB reference follows _set_delegate and is cleared by
 * deactivate, and marshalling classes are cached in static fields on first use.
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

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.CORBA_2_3.portable.ObjectImpl;

public class _EJSRemoteStatelessScoreboardAPIHome_337e9690_Tie extends ObjectImpl implements Tie
{
    /**
     * Set through setTarget. Every handler calls it directly, so it must be set before the first
     * request or the call ends as UnknownException.
     */
    private EJSRemoteStatelessScoreboardAPIHome_337e9690 target = null;
    private org.omg.CORBA.ORB orb = null;

    /**
     * Lists EJBObject after EJBHome, so a type check against any listed id succeeds.
     */
    private static final String[] _type_ids = {
        "RMI:com.alvilin.server.ejb.api.ScoreboardAPIHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"
    };

    public String[] _ids()
    {
        return _type_ids;
    }

    public OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, ResponseHandler reply) throws org.omg.CORBA.SystemException
    {
        try
        {
            org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
            // The name lengths are: create 6, _get_homeHandle 15, _get_EJBMetaData 16, and both
            // remove forms 24, so only the 24 case has to compare two names.
            switch (method.length())
            {
                case 6:
                {
                    if (method.equals("create"))
                    {
                        return create(in, reply);
                    }
                    break;
                }
                case 15:
                {
                    if (method.equals("_get_homeHandle"))
                    {
                        return _get_homeHandle(in, reply);
                    }
                    break;
                }
                case 16:
                {
                    if (method.equals("_get_EJBMetaData"))
                    {
                        return _get_EJBMetaData(in, reply);
                    }
                    break;
                }
                case 24:
                {
                    // The overloaded remove methods arrive under names extended with their
                    // parameter type, and each maps to its own handler here.
                    if (method.equals("remove__java_lang_Object"))
                    {
                        return removeByPrimaryKey(in, reply);
                    }
                    else if (method.equals("remove__javax_ejb_Handle"))
                    {
                        return removeByHandle(in, reply);
                    }
                    break;
                }
            }
            // Rejects any other name, including a name of a listed length that matches no entry.
            throw new BAD_OPERATION();
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            throw ex;
        }
        catch (java.lang.Throwable ex)
        {
            // Other throwables, such as undeclared target exceptions or loader errors, reach the
            // client as UnknownException.
            throw new UnknownException(ex);
        }
    }

    private OutputStream _get_EJBMetaData(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        EJBMetaData $result = target.getEJBMetaData();

        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
        // The metadata is sent by value, and write_value needs it cast to Serializable.
        out.write_value((Serializable) $result,classEJBMetaData!=null ? classEJBMetaData : (classEJBMetaData=_EJSRemoteStatelessScoreboardAPIHome_337e9690_Tie.loadClass("javax.ejb.EJBMetaData")));

        return (org.omg.CORBA.portable.OutputStream) out;
    }

    private OutputStream _get_homeHandle(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        HomeHandle $result = target.getHomeHandle();

        OutputStream out = reply.createReply();
        javax.rmi.CORBA.Util.writeAbstractObject(out, $result);

        return out;
    }

    private OutputStream removeByPrimaryKey(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        // The primary key arrives as a CORBA any, since its type is not fixed.
        Object arg0 = javax.rmi.CORBA.Util.readAny(in);
        try
        {

            target.remove(arg0);

            OutputStream out = reply.createReply();

            return out;
        }
        catch (RemoveException $ex)
        {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value($ex, classRemoveException!=null ? classRemoveException : (classRemoveException=_EJSRemoteStatelessScoreboardAPIHome_337e9690_Tie.loadClass("javax.ejb.RemoveException")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
    }

    private OutputStream removeByHandle(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        // The handle is read as an abstract interface, so it may arrive as either a reference or a
        // value.
        Handle arg0 = (Handle)in.read_abstract_interface(classHandle!=null ? classHandle : (classHandle=_EJSRemoteStatelessScoreboardAPIHome_337e9690_Tie.loadClass("javax.ejb.Handle")));
        try
        {

            target.remove(arg0);

            OutputStream out = reply.createReply();

            return out;
        }
        catch (RemoveException $ex)
        {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value($ex, classRemoveException!=null ? classRemoveException : (classRemoveException=_EJSRemoteStatelessScoreboardAPIHome_337e9690_Tie.loadClass("javax.ejb.RemoveException")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
    }

    private OutputStream create(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws Throwable
    {
        try
        {

            ScoreboardAPIInterface $result = target.create();

            OutputStream out = reply.createReply();
            // The created business object goes back as a remote reference rather than by value.
            javax.rmi.CORBA.Util.writeRemoteObject(out, $result);

            return out;
        }
        catch (CreateException $ex)
        {
            // Uses the same id-then-value order as the RemoveException replies, because the client
            // needs the id first.
            String id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
            out.write_string(id);
            out.write_value($ex, classCreateException!=null ? classCreateException : (classCreateException=_EJSRemoteStatelessScoreboardAPIHome_337e9690_Tie.loadClass("javax.ejb.CreateException")));

            return (org.omg.CORBA.portable.OutputStream) out;
        }
    }

    /**
     * Acts only while connected. _set_delegate(null) also clears orb, so repeated calls do
     * nothing.
     */
    public void deactivate()
    {
        if (orb != null)
        {
            orb.disconnect((org.omg.CORBA.Object) this);
            _set_delegate(null);
        }
    }

    public org.omg.CORBA.ORB orb()
    {
        return this._orb();
    }

    public void orb(org.omg.CORBA.ORB orb)
    {
        // The parameter shadows the orb field, which is set only in _set_delegate.
        orb.connect(this);
    }

    @Override
    public void _set_delegate(Delegate delegate)
    {
        // The delegate must be stored before _orb() below can return its ORB.
        super._set_delegate(delegate);
        if (delegate != null)
        {
            orb = this._orb();
        }
        else
        {
            orb = null;
        }
    }

    // Lazily loaded classes used for value marshalling
    static Class classHandle;
    static Class classRemoveException;
    static Class classEJBMetaData;
    static Class classCreateException;

    /**
     * A missing class becomes NoClassDefFoundError, which _invoke wraps as UnknownException.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public Remote getTarget()
    {
        return (Remote)target;
    }

    public org.omg.CORBA.Object thisObject()
    {
        return this;
    }

    public void setTarget(Remote target)
    {
        // A Remote of any other type makes this cast throw and leaves the old target bound.
        this.target = (EJSRemoteStatelessScoreboardAPIHome_337e9690)target;
    }
}
