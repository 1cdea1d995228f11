package com.alvilin.server.ejb.runtime;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
import javax.ejb.Handle;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * RMI-IIOP stub for the runtime services remote interface.
 * Remote calls are marshalled through the ORB; when the servant is in the same process,
 * it is invoked directly with copied arguments and results.
 */
public class _RuntimeServices_Stub extends Stub implements RuntimeServices {

    public void deleteInstance(ID instanceId) throws RemoteException, AlraNoException {
        try {
            while (true) {
                // Util.isLocal picks the path on every pass of the loop. Remote calls go through
                // the ORB, and same-process calls go straight to the servant below.
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        // The second argument tells the ORB to expect a reply. A void method still
                        // needs one to learn of exceptions.
                        OutputStream _out = (OutputStream)this._request("deleteInstance", true);
                        ((OutputStream)_out).write_value(instanceId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        this._invoke(_out);
                        return;
                    } catch (ApplicationException _ex) {
                        try {
                            _in = (InputStream)_ex.getInputStream();
                            // An application exception reply starts with the repository id, which
                            // must be read before the body. The id alone decides which type to
                            // unmarshal.
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else  {
                              // Any repository id other than AlraNoException's is not declared
                              // by this interface, so it surfaces as UnexpectedException carrying
                              // the id.
                              throw new UnexpectedException(_id);
                            }
                        } catch (SystemException _sysEx) {
                            // A CORBA system failure while reading the exception body is mapped to
                            // a RemoteException, like any other transport failure.
                            throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                        }
                    } catch (RemarshalException _ex) {
                        // A RemarshalException means the ORB wants the request sent again, for
                        // example after a location forward. The loop restarts and marshals the
                        // arguments anew.
                        continue;
                    } catch (SystemException _ex) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                    } finally {
                        // The reply stream goes back to the ORB on every exit. On a normal return
                        // here _in is still null, since this reply carries no value.
                        this._releaseReply(_in);
                    }
                }
                ServantObject _so = this._servant_preinvoke("deleteInstance", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                // Preinvoke returns null when the servant cannot be used in-process. Looping back
                // checks isLocal again, so the call can fall through to the remote path.
                if (_so == null)
                    continue;
                try {
                    // The argument is copied so the servant gets the same by-value semantics as a
                    // remote caller. It then cannot alter the caller's ID.
                    ID _arg0Copy = (ID)javax.rmi.CORBA.Util.copyObject(instanceId, this._orb());
                    ((RuntimeServices)_so.servant).deleteInstance(_arg0Copy);
                } catch (Throwable ex) {
                    // The thrown exception is also copied, so the caller never holds the servant's
                    // own object. Only AlraNoException is declared by the interface, and every
                    // other throwable is wrapped by Util.wrapException.
                    Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    }
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    // Postinvoke must pair with every non-null preinvoke, including when the
                    // servant throws.
                    this._servant_postinvoke(_so);
                }
                return;
            }
        } catch (Throwable undeclared) {
            // Everything thrown in this method, declared or not, is passed to rethrow$ in one
            // place.
            throw rethrow$(undeclared);
        }
    }

    public String evaluateExpression(Handle expressionHandle, String expression) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        OutputStream _out = (OutputStream)this._request("evaluateExpression", true);
                        // Handle is written as an abstract interface value, so the ORB may send it
                        // as either an object reference or a serialized value.
                        javax.rmi.CORBA.Util.writeAbstractObject(_out, expressionHandle);
                        ((OutputStream)_out).write_value(expression, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        _in = (InputStream)this._invoke(_out);
                        // The return value has to be read here, before the finally block releases
                        // the reply stream.
                        return (String)_in.read_value(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                    } catch (ApplicationException _ex) {
                        try {
                            _in = (InputStream)_ex.getInputStream();
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else  {
                              throw new UnexpectedException(_id);
                            }
                        } catch (SystemException _sysEx) {
                            throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                        }
                    } catch (RemarshalException _ex) {
                        continue;
                    } catch (SystemException _ex) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                }
                ServantObject _so = this._servant_preinvoke("evaluateExpression", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (_so == null)
                    continue;
                try {
                    // Both arguments are copied in one call, so any object shared between them is
                    // still shared between the copies.
                    Object[] _args = javax.rmi.CORBA.Util.copyObjects(new Object[]{expressionHandle,expression}, _orb());
                    Handle _arg0Copy = (Handle)_args[0];
                    String _arg1Copy = (String)_args[1];
                    // The returned String is handed back without a copy, because a String cannot
                    // be changed by either side.
                    return ((com.alvilin.server.ejb.runtime.RuntimeServices)_so.servant).evaluateExpression(_arg0Copy, _arg1Copy);
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    }
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public List executeInstallationService(VersioningContext context) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        OutputStream _out = (OutputStream)this._request("executeInstallationService", true);
                        ((OutputStream)_out).write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        _in = (InputStream)this._invoke(_out);
                        return (List)_in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    } catch (ApplicationException _ex) {
                        try {
                            _in = (InputStream)_ex.getInputStream();
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else  {
                              throw new UnexpectedException(_id);
                            }
                        } catch (SystemException _sysEx) {
                            throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                        }
                    } catch (RemarshalException _ex) {
                        continue;
                    } catch (SystemException _ex) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                }
                ServantObject _so = this._servant_preinvoke("executeInstallationService", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (_so == null)
                    continue;
                try {
                    VersioningContext _arg0Copy = (VersioningContext)javax.rmi.CORBA.Util.copyObject(context, this._orb());
                    List __result = ((RuntimeServices)_so.servant).executeInstallationService(_arg0Copy);
                    // The result is copied before returning, so the caller gets its own list
                    // rather than one the servant may still hold.
                    return (List) javax.rmi.CORBA.Util.copyObject(__result, this._orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    }
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public EJBWorkflowManagerResult executeSingleInstallationService(VersioningContext context) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        OutputStream _out = (OutputStream)this._request("executeSingleInstallationService", true);
                        ((OutputStream)_out).write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        _in = (InputStream)this._invoke(_out);
                        return (EJBWorkflowManagerResult)_in.read_value(class$com$alvilin$component$common$workflow$EJBWorkflowManagerResult != null ? class$com$alvilin$component$common$workflow$EJBWorkflowManagerResult : (class$com$alvilin$component$common$workflow$EJBWorkflowManagerResult = class$("com.alvilin.component.common.workflow.EJBWorkflowManagerResult")));
                    } catch (ApplicationException _ex) {
                        try {
                            _in = (InputStream)_ex.getInputStream();
                            String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException)_in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException
                                              : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else  {
                              throw new UnexpectedException(_id);
                            }
                        } catch (SystemException _sysEx) {
                            throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                        }
                    } catch (RemarshalException _ex) {
                        continue;
                    } catch (SystemException _ex) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                }
                ServantObject _so = this._servant_preinvoke("executeSingleInstallationService", class$com$alvilin$server$ejb$runtime$RuntimeServices != null ? class$com$alvilin$server$ejb$runtime$RuntimeServices : (class$com$alvilin$server$ejb$runtime$RuntimeServices = class$("com.alvilin.server.ejb.runtime.RuntimeServices")));
                if (_so == null)
                    continue;
                try {
                    VersioningContext _arg0Copy = (VersioningContext)javax.rmi.CORBA.Util.copyObject(context, this._orb());
                    EJBWorkflowManagerResult __result = ((RuntimeServices)_so.servant).executeSingleInstallationService(_arg0Copy);
                    // The result is copied so the caller and the servant never share the same
                    // EJBWorkflowManagerResult instance.
                    return (EJBWorkflowManagerResult) javax.rmi.CORBA.Util.copyObject(__result, this._orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(ex, this._orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException) {
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    }
                    throw javax.rmi.CORBA.Util.wrapException(exCopy);
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * These are cached Class objects used as type hints when marshalling. Each one stays null
     * until its first use fills it in.
     */
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$runtime$RuntimeServices;
    static Class class$java$lang$String;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$component$common$workflow$EJBWorkflowManagerResult;
}
