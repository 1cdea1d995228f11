/*
 * CORBA servant that receives remote requests for the home and forwards them to the home wrapper
 * given to setTarget. _invoke picks a handler first by the operation name's length, then by its
 * exact text. Each handler reads its arguments from the request stream, calls the target, and
 * writes a normal reply. For CreateException or RemoveException it instead writes an exception
 * reply holding a repository id string followed by the serialized exception. The orb field follows
 * the delegate set through _set_delegate, and deactivate relies on it to disconnect. setTarget has
 * to be called before requests arrive, because every handler dereferences target.
 */
package com.alvilin.server.ejb.runtime;

import java.rmi.Remote;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.ORB;

/**
 * _EJSRemoteStatelessRuntimeServicesHome_56b342c9_Tie is a RMI/IDL Tie for EJB
 * 'RemoteStatelessRuntimeServicesHome' and is used as a portable CORBA
 * servant for the bean.
 */

public class _EJSRemoteStatelessRuntimeServicesHome_56b342c9_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl
        implements javax.rmi.CORBA.Tie
{
    /**
     * Null until setTarget is called.
     */
    private EJSRemoteStatelessRuntimeServicesHome_56b342c9 target = null;

    /**
     * Holds the ORB of the current delegate and is null when there is none. Only _set_delegate
     * writes it.
     */
    private ORB orb = null;

    /**
     * Repository ids reported by _ids for the interfaces this servant answers to, starting with
     * the most specific home interface.
     */
    private static final String[] _type_ids = { "RMI:com.alvilin.server.ejb.runtime.RuntimeServicesHome:0000000000000000",
            "RMI:javax.ejb.EJBHome:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000",
            "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
            "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };
    /**
     * These Class fields start null. The handlers fill each one on first use through class$ and
     * reuse it afterwards.
     */
    static Class class$javax$ejb$Handle;
    static Class class$javax$ejb$RemoveException;
    static Class class$javax$ejb$EJBMetaData;
    static Class class$javax$ejb$CreateException;

    /**
     * _EJSRemoteStatelessRuntimeServicesHome_56b342c9_Tie
     */
    public _EJSRemoteStatelessRuntimeServicesHome_56b342c9_Tie()
    {
    } // _EJSRemoteStatelessRuntimeServicesHome_56b342c9_Tie

    // org.omg.CORBA.portable.ObjectImpl subclass related methods

    /**
     * _ids
     */
    public String[] _ids()
    {
        return _type_ids;

    } // _ids ---------------------------------------------------------------------

    /**
     * _invoke
     */
    public org.omg.CORBA.portable.OutputStream _invoke(String operation,
                                                       org.omg.CORBA.portable.InputStream inputStream,
                                                       org.omg.CORBA.portable.ResponseHandler responseHandler) throws org.omg.CORBA.SystemException
    {
        try
        {
            org.omg.CORBA_2_3.portable.InputStream is =
                    (org.omg.CORBA_2_3.portable.InputStream) inputStream;
            // The length only narrows the choice: "create" has 6 characters, "_get_homeHandle" 15
            // and "_get_EJBMetaData" 16. Both remove names have 24, so case 24 has to compare
            // against each of them.
            switch (operation.length())
            {
            case 6:
                // The equals check confirms the exact name, so an unknown operation of the same
                // length still gets BAD_OPERATION.
                if (operation.equals("create"))
                    return create(is, responseHandler);
                else
                    throw new org.omg.CORBA.BAD_OPERATION();
            case 15:
                if (operation.equals("_get_homeHandle"))
                    return _get_homeHandle(is, responseHandler);
                else
                    throw new org.omg.CORBA.BAD_OPERATION();
            case 16:
                if (operation.equals("_get_EJBMetaData"))
                    return _get_EJBMetaData(is, responseHandler);
                else
                    throw new org.omg.CORBA.BAD_OPERATION();
            case 24:
                if (operation.equals("remove__java_lang_Object"))
                    return remove__java_lang_Object(is, responseHandler);
                else if (operation.equals("remove__javax_ejb_Handle"))
                    return remove__javax_ejb_Handle(is, responseHandler);
                else
                    throw new org.omg.CORBA.BAD_OPERATION();
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
            }
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            // CORBA system exceptions, including the BAD_OPERATION thrown above, pass through
            // unchanged.
            throw ex;
        }
        catch (Throwable ex)
        {
            // Every other throwable, including a RemoteException from the target, is wrapped in
            // UnknownException for the ORB to report to the client.
            throw new org.omg.CORBA.portable.UnknownException(ex);
        }

    } // _invoke --------------------------------------------------------------------


    /**
     * _set_delegate
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
    {
        // The cached orb follows the delegate. Clearing it when the delegate is removed is what
        // lets deactivate recognise that it has nothing left to disconnect.
        super._set_delegate(delegate);
        if (delegate != null)
            orb = _orb();
        else
            orb = null;

    } // _set_delegate --------------------------------------------------------------

    // javax.rmi.CORBA.Tie subclass related methods

    private org.omg.CORBA.portable.OutputStream _get_EJBMetaData(org.omg.CORBA_2_3.portable.InputStream is,
                                                                 org.omg.CORBA.portable.ResponseHandler responseHandler) throws Throwable
    {
        javax.ejb.EJBMetaData result = target.getEJBMetaData();
        org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) responseHandler.createReply();
        // The metadata is sent by value, with EJBMetaData as the declared type.
        out.write_value((java.io.Serializable) result,
                        class$javax$ejb$EJBMetaData == null ?
                                (class$javax$ejb$EJBMetaData = class$("javax.ejb.EJBMetaData")) :
                                class$javax$ejb$EJBMetaData);
        return out;
    }

    private org.omg.CORBA.portable.OutputStream _get_homeHandle(org.omg.CORBA_2_3.portable.InputStream is,
                                                                org.omg.CORBA.portable.ResponseHandler responseHandler) throws Throwable
    {
        javax.ejb.HomeHandle result = target.getHomeHandle();
        org.omg.CORBA.portable.OutputStream out = responseHandler.createReply();
        // The home handle is written as an abstract interface value rather than a plain value.
        Util.writeAbstractObject(out,
                                 result);
        return out;
    }

    private org.omg.CORBA.portable.OutputStream create(org.omg.CORBA_2_3.portable.InputStream is,
                                                       org.omg.CORBA.portable.ResponseHandler responseHandler) throws Throwable
    {
        com.alvilin.server.ejb.runtime.RuntimeServices result;
        try
        {
            result = target.create();
        }
        catch (javax.ejb.CreateException ex)
        {
            // Exception replies put this id string first and the exception value after it. The
            // client reads the id to decide which exception to rebuild.
            String id = "IDL:javax/ejb/CreateEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) responseHandler.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                            class$javax$ejb$CreateException == null ?
                                    (class$javax$ejb$CreateException = class$("javax.ejb.CreateException")) :
                                    class$javax$ejb$CreateException);
            return out;
        }
        org.omg.CORBA.portable.OutputStream out = responseHandler.createReply();
        // The created bean is returned as a remote object reference, not copied by value.
        Util.writeRemoteObject(out,
                               result);
        return out;
    }


    /**
     * deactivate
     */
    public void deactivate()
    {
        // Acts only while connected. Disconnecting and then clearing the delegate sets orb back to
        // null, so a second call does nothing.
        if (orb != null)
        {
            orb.disconnect(this);
            _set_delegate(null);
        }

    } // deactivate --------------------------------------------------------------------


    /**
     * getTarget
     */
    public java.rmi.Remote getTarget()
    {
        return target;

    } // getTarget ----------------------------------------------------------------------


    /**
     * orb
     */
    public ORB orb()
    {
        // Reads the ORB from the current delegate instead of the cached field.
        return _orb();

    } // orb ----------------------------------------------------------------------------


    /**
     * orb
     */
    public void orb(ORB inOrb)
    {
        // Registers this servant with the given ORB. inOrb must not be null.
        inOrb.connect(this);
        return;

    } // orb ----------------------------------------------------------------------------


    private org.omg.CORBA.portable.OutputStream remove__java_lang_Object(org.omg.CORBA_2_3.portable.InputStream is,
                                                                         org.omg.CORBA.portable.ResponseHandler responseHandler) throws Throwable
    {
        // The argument arrives as a CORBA any, so it can hold any type, and is passed to the
        // target without any check.
        Object __arg1 = Util.readAny(is);
        try
        {
            target.remove(__arg1);
        }
        catch (javax.ejb.RemoveException ex)
        {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) responseHandler.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                            class$javax$ejb$RemoveException == null ?
                                    (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")) :
                                    class$javax$ejb$RemoveException);
            return out;
        }
        // remove returns void, so the normal reply carries no body.
        return responseHandler.createReply();
    }

    private org.omg.CORBA.portable.OutputStream remove__javax_ejb_Handle(org.omg.CORBA_2_3.portable.InputStream is,
                                                                         org.omg.CORBA.portable.ResponseHandler responseHandler) throws Throwable
    {
        // The handle is read as an abstract interface, the same encoding _get_homeHandle uses for
        // replies.
        javax.ejb.Handle __arg1 = (javax.ejb.Handle) is.read_abstract_interface(class$javax$ejb$Handle == null ?
                (class$javax$ejb$Handle = class$("javax.ejb.Handle")) :
                class$javax$ejb$Handle);
        try
        {
            target.remove(__arg1);
        }
        catch (javax.ejb.RemoveException ex)
        {
            String id = "IDL:javax/ejb/RemoveEx:1.0";
            org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) responseHandler.createExceptionReply();
            out.write_string(id);
            out.write_value(ex,
                            class$javax$ejb$RemoveException == null ?
                                    (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")) :
                                    class$javax$ejb$RemoveException);
            return out;
        }
        // Empty reply for the void result.
        return responseHandler.createReply();
    }


    /**
     * setTarget
     */
    public void setTarget(Remote inTarget)
    {
        // A target that is not this home wrapper makes the cast throw ClassCastException.
        target = (EJSRemoteStatelessRuntimeServicesHome_56b342c9) inTarget;

    } // setTarget ----------------------------------------------------------------------


    /**
     * thisObject
     */
    public org.omg.CORBA.Object thisObject()
    {
        // The tie extends ObjectImpl, so it is itself the CORBA object.
        return this;

    } // thisObject ---------------------------------------------------------------------

    /**
     * Loads a class by name. A missing class becomes NoClassDefFoundError with the same message,
     * so the handlers' first use of a class field throws an Error instead of a checked exception.
     */
    static Class class$(String x0)
    {
        try
        {
            return Class.forName(x0);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
