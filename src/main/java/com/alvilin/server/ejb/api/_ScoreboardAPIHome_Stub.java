/*
 * Client-side RMI-IIOP stub for the scoreboard EJB home: it forwards create, getEJBMetaData,
 * getHomeHandle and both remove overloads either over IIOP or straight to a servant in the same
 * process. Each method loops, checking Util.isLocal on every pass; the remote branch marshals a
 * request, invokes it, decodes the reply and turns application and CORBA system exceptions into
 * Java exceptions, while the local branch brackets a direct servant call with _servant_preinvoke
 * and _servant_postinvoke and copies values through the ORB. All methods share lazily resolved
 * static Class caches, and the repository id array is returned by _ids.
 */
package com.alvilin.server.ejb.api;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

public class _ScoreboardAPIHome_Stub extends Stub implements ScoreboardAPIHome {
    /**
     * Holds the home interface id first and EJBHome second, so the ORB treats this stub as
     * supporting both types; it is filled once in the static initializer.
     */
    private static final String[] _type_ids;
    
    /**
     * Hands out the shared static array itself, so a caller that writes into it changes the ids
     * that every instance reports.
     */
    public String[] _ids() {
        return _type_ids;
    }
    
    /**
     * The remote branch sends "create" and reads an object reference of the scoreboard interface
     * type; the local branch calls create on the servant itself.
     */
    public ScoreboardAPIInterface create() throws RemoteException, CreateException {
        // The loop ends only by return or throw; a remarshal request or a missing servant goes
        // round again and re-checks isLocal, so a retry may take the other branch.
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        // Passing true asks for a reply, so _invoke waits for the response or
                        // raises one of the exceptions caught below.
                        OutputStream _out = _request("create", true);
                        _in = (InputStream) _invoke(_out);
                        // Read the return value
                        return (ScoreboardAPIInterface) 
                            _in.read_Object(scoreboardAPIInterfaceClass != null ? scoreboardAPIInterfaceClass : (scoreboardAPIInterfaceClass = classForName("com.alvilin.server.ejb.api.ScoreboardAPIInterface")));
                    } catch (ApplicationException _ax) {
                        // A user exception reply begins with its repository id string, and the
                        // exception value follows it in the same stream.
                        _in = (InputStream) _ax.getInputStream();
                        String _id = _in.read_string();
                        // CreateException is the only declared user exception, so any other id,
                        // such as one for an undeclared bean exception, becomes an
                        // UnexpectedException whose message is that id.
                        if (_id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            // Read and throw the user exception
                            throw (CreateException)
                                _in.read_value(createExceptionClass != null ? createExceptionClass : (createExceptionClass = classForName("javax.ejb.CreateException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // The request has to be sent again
                        continue;
                    } finally {
                        // Runs on return, throw and continue alike; _in is still null here when no
                        // reply stream was obtained.
                        _releaseReply(_in);
                    }
                } catch (SystemException _sx) {
                    // Library-level CORBA failures such as communication errors reach the caller
                    // as the RemoteException that mapSystemException returns.
                    throw Util.mapSystemException(_sx);
                }
            } else {
                // The servant lookup names ScoreboardAPIHome because create is declared by that
                // interface and not by EJBHome.
                ServantObject _so = _servant_preinvoke("create", (scoreboardAPIHomeClass != null ? scoreboardAPIHomeClass : (scoreboardAPIHomeClass = classForName("com.alvilin.server.ejb.api.ScoreboardAPIHome"))));
                // Without a local servant the call is tried again
                if (_so != null) {
                    try {
                        // The result goes through Util.copyObject so the local caller gets the
                        // same by-value semantics it would over the wire.
                        return (ScoreboardAPIInterface) 
                            Util.copyObject(((ScoreboardAPIHome) _so.servant).create(), _orb());
                    } catch (Throwable _t) {
                        // The exception is copied for the same reason; only a CreateException
                        // keeps its type, and every other throwable is converted by
                        // Util.wrapException before being thrown.
                        Throwable _t1 = (Throwable) Util.copyObject(_t, _orb());
                        if (_t1 instanceof CreateException)
                            throw (CreateException) _t1;
                        else throw Util.wrapException(_t1);
                    } finally {
                        // Pairs with the successful preinvoke and runs whether the servant call
                        // returned or threw.
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
    } 
    
    /**
     * The operation name is the IDL getter form of the EJBMetaData property, and the reply is read
     * as a value type.
     */
    public EJBMetaData getEJBMetaData() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        OutputStream _out = _request("_get_EJBMetaData", true);
                        _in = (InputStream) _invoke(_out);
                        // Read the return value
                        return (EJBMetaData) _in.read_value(ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = classForName("javax.ejb.EJBMetaData")));
                    } catch (ApplicationException _ax) {
                        // No user exceptions are declared for this method, so every application
                        // exception ends as an UnexpectedException carrying its id.
                        _in = (InputStream) _ax.getInputStream();
                        String _id = _in.read_string();
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException _rx) {
                        // The request has to be sent again
                        continue;
                    } finally {
                        _releaseReply(_in);
                    }
                } catch (SystemException _sx) {
                    throw Util.mapSystemException(_sx);
                }
            } else {
                // The lookup names EJBHome because this method is inherited from that interface.
                ServantObject _so = _servant_preinvoke("_get_EJBMetaData", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome"))));
                // Without a local servant the call is tried again
                if (_so != null) {
                    try {
                        return (EJBMetaData) 
                            Util.copyObject(((EJBHome) _so.servant).getEJBMetaData(), _orb());
                    } catch (Throwable _t) {
                        Throwable _t1 = (Throwable) Util.copyObject(_t, _orb());
                        throw Util.wrapException(_t1);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
    } 
    
    /**
     * The reply is decoded as an abstract interface, which the stream can deliver either as an
     * object reference or as a value.
     */
    public HomeHandle getHomeHandle() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        OutputStream _out = _request("_get_homeHandle", true);
                        _in = (InputStream) _invoke(_out);
                        // Read the return value
                        return (HomeHandle) _in.read_abstract_interface(homeHandleClass != null ? homeHandleClass : (homeHandleClass = classForName("javax.ejb.HomeHandle")));
                    } catch (ApplicationException _ax) {
                        _in = (InputStream) _ax.getInputStream();
                        String _id = _in.read_string();
                        throw new UnexpectedException(_id);
                    } catch (RemarshalException _rx) {
                        // The request has to be sent again
                        continue;
                    } finally {
                        _releaseReply(_in);
                    }
                } catch (SystemException _sx) {
                    throw Util.mapSystemException(_sx);
                }
            } else {
                // Like the other inherited methods, the servant is requested under the EJBHome
                // type.
                ServantObject _so = _servant_preinvoke("_get_homeHandle", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome"))));
                // Without a local servant the call is tried again
                if (_so != null) {
                    try {
                        return (HomeHandle) 
                            Util.copyObject(((EJBHome) _so.servant).getHomeHandle(), _orb());
                    } catch (Throwable _t) {
                        Throwable _t1 = (Throwable) Util.copyObject(_t, _orb());
                        throw Util.wrapException(_t1);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
    } 
    
    /**
     * The operation name carries the parameter type so the server can tell the two remove
     * overloads apart; success returns nothing, so only exceptions carry information back.
     */
    public void remove(javax.ejb.Handle arg0) throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        // The handle argument is written as an abstract interface after the
                        // request header; the reply stream from _invoke is not read because the
                        // operation returns void.
                        OutputStream _out = _request("remove__javax_ejb_Handle", true);
                        // Write the IN and INOUT parameters...
                        Util.writeAbstractObject(_out, arg0);
                        _invoke(_out);
                        return;
                    } catch (ApplicationException _ax) {
                        _in = (InputStream) _ax.getInputStream();
                        String _id = _in.read_string();
                        // Only RemoveException is mapped back to its own type; any other id is
                        // reported as unexpected.
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            // Read and throw the user exception
                            throw (RemoveException)
                                _in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // The request has to be sent again
                        continue;
                    } finally {
                        _releaseReply(_in);
                    }
                } catch (SystemException _sx) {
                    throw Util.mapSystemException(_sx);
                }
            } else {
                ServantObject _so = _servant_preinvoke("remove__javax_ejb_Handle", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome"))));
                // Without a local servant the call is tried again
                if (_so != null) {
                    try {
                        // Copying the handle first keeps anything the servant does to its argument
                        // from reaching the caller's object.
                        final javax.ejb.Handle arg0_copy = 
                            (javax.ejb.Handle) Util.copyObject(arg0, _orb());
                        ((EJBHome) _so.servant).remove(arg0_copy);
                        return;
                    } catch (Throwable _t) {
                        Throwable _t1 = (Throwable) Util.copyObject(_t, _orb());
                        // After copying, a RemoveException is rethrown unchanged while all other
                        // throwables pass through Util.wrapException.
                        if (_t1 instanceof RemoveException)
                            throw (RemoveException) _t1;
                        else throw Util.wrapException(_t1);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
    } 
    
    /**
     * This overload passes its argument as a CORBA any, so its runtime type travels with the
     * value.
     */
    public void remove(Object arg0) throws RemoteException, RemoveException {
        while (true) {
            if (!Util.isLocal(this)) {
                InputStream _in = null;
                try {
                    try {
                        // The mangled name differs from the Handle overload only by the parameter
                        // type suffix.
                        OutputStream _out = _request("remove__java_lang_Object", true);
                        // Write the IN and INOUT parameters...
                        Util.writeAny(_out, arg0);
                        _invoke(_out);
                        return;
                    } catch (ApplicationException _ax) {
                        _in = (InputStream) _ax.getInputStream();
                        String _id = _in.read_string();
                        if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                            // Read and throw the user exception
                            throw (RemoveException)
                                _in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
                        } else {
                            throw new UnexpectedException(_id);
                        }
                    } catch (RemarshalException _rx) {
                        // The request has to be sent again
                        continue;
                    } finally {
                        _releaseReply(_in);
                    }
                } catch (SystemException _sx) {
                    throw Util.mapSystemException(_sx);
                }
            } else {
                ServantObject _so = _servant_preinvoke("remove__java_lang_Object", (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome"))));
                // Without a local servant the call is tried again
                if (_so != null) {
                    try {
                        // The argument is copied through the ORB before the local servant sees it,
                        // matching the handle overload.
                        final Object arg0_copy = 
                            Util.copyObject(arg0, _orb());
                        ((EJBHome) _so.servant).remove(arg0_copy);
                        return;
                    } catch (Throwable _t) {
                        Throwable _t1 = (Throwable) Util.copyObject(_t, _orb());
                        // Same exception handling as the handle overload: RemoveException keeps
                        // its type, everything else is wrapped.
                        if (_t1 instanceof RemoveException)
                            throw (RemoveException) _t1;
                        else throw Util.wrapException(_t1);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
    } 
    
    /**
     * Each static Class field is resolved on first use by the conditional expression at its call
     * sites and reused after that.
     */
    static Class scoreboardAPIHomeClass;
    
    static Class removeExceptionClass;
    
    static Class scoreboardAPIInterfaceClass;
    
    static Class createExceptionClass;
    
    static {
        // Built once when the class loads; _ids returns this array on every call.
        String[] _ids0 = new String[] {
            "RMI:com.alvilin.server.ejb.api.ScoreboardAPIHome:0000000000000000",
            "RMI:javax.ejb.EJBHome:0000000000000000"
        };
        _type_ids = _ids0;
    }
    
    /**
     * Converts a missing class into NoClassDefFoundError, an Error, so the call sites need no
     * ClassNotFoundException handling while the original message is kept.
     */
    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException _cnf) {
            throw new NoClassDefFoundError(_cnf.getMessage());
        }
    }
    
    /**
     * Cached type for the servant lookups of getEJBMetaData, getHomeHandle and both remove
     * overloads.
     */
    static Class ejbHomeClass;
    
    /**
     * Cached type used to read the metadata value from the reply.
     */
    static Class ejbMetaDataClass;
    
    /**
     * Cached type used to read the home handle abstract interface from the reply.
     */
    static Class homeHandleClass;
}
