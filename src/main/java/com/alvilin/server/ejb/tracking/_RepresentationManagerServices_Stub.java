/*
 * Client-side RMI-IIOP stub that forwards each call of the RepresentationManagerServices remote
 * interface, and of the EJBObject methods it inherits, either over the wire or straight to a
 * servant in the same process. Every method first asks Util.isLocal whether the target lives in
 * this ORB. If it does not, the method marshals its arguments into a request, invokes it and
 * unmarshals the reply or the exception. If it does, the method borrows the servant through
 * _servant_preinvoke, calls it with ORB-copied arguments and always hands it back with
 * _servant_postinvoke. The Class fields are filled lazily and shared by all methods.
 */
package com.alvilin.server.ejb.tracking;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

////////////////////////////////////////////////////////////////////////////
/// Stub for RepresentationManagerServices
////////////////////////////////////////////////////////////////////////////

public class _RepresentationManagerServices_Stub extends javax.rmi.CORBA.Stub
        implements com.alvilin.server.ejb.tracking.RepresentationManagerServices {
    /**
     * Repository ids that the ORB reports for this stub through _ids. The interface itself comes
     * first and the EJBObject base follows, so a peer that only knows the base type can still
     * narrow the reference.
     */
    private static final String[] _type_ids = {
            "RMI:com.alvilin.server.ejb.tracking.RepresentationManagerServices:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Returns the shared static array itself rather than a copy, so every call and every stub
     * instance sees the same two ids.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * Loads a class by name for the read_value, write_value and preinvoke calls below. A
     * ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error, so the stub methods
     * need not declare it and it escapes every catch block in them.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Each of these Class fields stays null until some method first needs that type. That method
     * then stores the result of classForName through the inline "x != null ? x : (x = ...)"
     * pattern, and later calls reuse the stored value.
     */
    static Class ejbHomeClass;
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class stringClass;
    /**
     * Used only when an application-exception reply carries the AlraNoException repository id, to
     * unmarshal that exception's value.
     */
    static Class alraNoExceptionClass;
    /**
     * Passed to _servant_preinvoke by the interface-specific methods, while the EJBObject methods
     * pass ejbObjectClass instead.
     */
    static Class repServicesClass;
    static Class listClass;

    /**
     * Takes no arguments and returns the String produced by the remote or local implementation. It
     * can throw AlraNoException, a RemoteException mapped from a CORBA system exception, or
     * UnexpectedException for any other application exception id.
     */
    public String createBatchScriptForPendingActions() throws
            java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        // When the target is not in this ORB, the call is marshalled. Otherwise the else branch
        // calls the servant directly.
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                // The second argument, true, asks for a response, so _invoke blocks until the
                // reply or an exception arrives.
                OutputStream out =
                        _request("createBatchScriptForPendingActions", true);
                in = (InputStream) _invoke(out);
                // The return value is unmarshalled as a value type of class String, the same type
                // the server writes for a String result.
                String result = (String)
                        in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                return result;
            } catch (ApplicationException ex) {
                // This nested try exists so that a CORBA system exception raised while reading the
                // exception body is still mapped to RemoteException. The exception that this block
                // throws deliberately is not caught by the sibling catch clauses below, and it
                // leaves the method with in still pointing at the exception stream, which the
                // finally block then releases.
                try {
                    in = (InputStream) ex.getInputStream();
                    String _id = in.read_string();
                    // An application exception reply carries the repository id first and then the
                    // exception value, so the id must be read before the value. Only the
                    // AlraNoException id, which carries the Java-to-IDL "Ex" suffix, is
                    // decoded. Any other id becomes UnexpectedException.
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)
                                in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    // The call itself succeeded, but the server's exception could not be read, so
                    // the caller sees that failure as a RemoteException.
                    throw Util.mapSystemException(sysEx);
                }
            } catch (RemarshalException ex) {
                // The ORB signals with RemarshalException that the request must be sent again, for
                // example after being forwarded. The method starts over by calling itself, which
                // also re-checks isLocal, and nothing here limits how many times that repeats.
                return createBatchScriptForPendingActions();
            } catch (SystemException sysEx) {
                // Any CORBA system exception from _request, _invoke or read_value is turned into
                // the RemoteException form that the interface declares.
                throw Util.mapSystemException(sysEx);
            } finally {
                // Runs on every exit path, including the remarshal retry, so the reply stream that
                // was opened, whether the normal reply or the exception stream, is handed back to
                // the ORB.
                _releaseReply(in);
            }
        } else {
            // Asks the ORB for the co-located servant, checked against the
            // RepresentationManagerServices class. A null result means the servant can't be used
            // locally for this call.
            ServantObject so =
                    _servant_preinvoke("createBatchScriptForPendingActions", repServicesClass != null ? repServicesClass : (repServicesClass = classForName("com.alvilin.server.ejb.tracking.RepresentationManagerServices")));
            // Recursing re-evaluates Util.isLocal, so the retry can take the remote branch instead
            // of looping on the local one.
            if (so == null)
                return createBatchScriptForPendingActions();
            try {
                // The String result is returned without Util.copyObject, because a String can't be
                // changed by either side after the call.
                return ((com.alvilin.server.ejb.tracking.RepresentationManagerServices)
                        so.servant).createBatchScriptForPendingActions();
            } catch (Throwable ex) {
                // The exception is copied through the ORB before it is inspected. The caller
                // therefore receives an object independent of the servant's, as it would after a
                // remote call.
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                // Only the declared AlraNoException is rethrown as itself. Anything else goes
                // through Util.wrapException and reaches the caller as the client-side
                // RemoteException form.
                if (exCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                // Must pair with the successful _servant_preinvoke above. It runs even when the
                // servant throws.
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Inherited EJBObject getter. It goes over the wire as the IDL attribute accessor
     * "_get_EJBHome", and it declares no application exception besides RemoteException.
     */
    public EJBHome getEJBHome() throws RemoteException {
        if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                OutputStream out =
                        _request("_get_EJBHome", true);
                in = _invoke(out);
                // The home is read with read_Object as an object reference, not as a value, so the
                // caller gets a stub for the remote home of type EJBHome.
                EJBHome result = (EJBHome)
                        in.read_Object(ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
                return result;
            } catch (ApplicationException ex) {
                try {
                    in = ex.getInputStream();
                    String _id = in.read_string();
                    // No application exception is declared here, so any repository id in such a
                    // reply becomes UnexpectedException.
                    throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }

            } catch (RemarshalException ex) {
                return 
                        getEJBHome();

            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            // The inherited methods check the servant against EJBObject rather than the service
            // interface, because that is the type that declares them.
            ServantObject so =
                    _servant_preinvoke("_get_EJBHome", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
            if (so == null) {
                return 
                        getEJBHome();
            }
            try {
                // The home returned by the local servant is passed through Util.copyObject, so the
                // caller holds what a remote call would have produced rather than the servant's
                // own reference.
                return (EJBHome)
                        Util.copyObject(((EJBObject) so.servant).getEJBHome(), _orb());
            } catch (Throwable ex) {
                throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Returns the serializable Handle that can later recreate a reference to this bean. It uses
     * the "_get_handle" attribute operation and the same exception mapping as getEJBHome.
     */
    public Handle getHandle() throws RemoteException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out =
                        _request("_get_handle", true);
                in = (InputStream) _invoke(out);
                // Handle is read with read_abstract_interface, because in RMI-IIOP an interface
                // that is not Remote may arrive either as an object reference or as a value, and
                // this call accepts both.
                Handle result = (Handle)
                        in.read_abstract_interface(handleClass != null ? handleClass : (handleClass = classForName("javax.ejb.Handle")));
                return result;
            } catch (ApplicationException ex) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String _id = in.read_string();
                    throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }

            } catch (RemarshalException ex) {
                return 
                        getHandle();

            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so =
                    _servant_preinvoke("_get_handle", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
            if (so == null) {
                return 
                        getHandle();
            }
            try {
                // The local servant's Handle is copied through the ORB, so later changes on the
                // servant side can't reach the caller's copy.
                return (Handle)
                        Util.copyObject(((EJBObject) so.servant).getHandle(), _orb());
            } catch (Throwable ex) {
                throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Fetches the bean's primary key through "_get_primaryKey". Its type is only known to be
     * Object, so it travels as a CORBA any.
     */
    public Object getPrimaryKey() throws RemoteException {
        if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                OutputStream out =
                        _request("_get_primaryKey", true);
                in = _invoke(out);
                // Util.readAny reads the any's type code first and then the matching value, which
                // is how an arbitrary Object can come back here.
                Object result = 
                        Util.readAny(in);
                return result;
            } catch (ApplicationException ex) {
                try {
                    in = ex.getInputStream();
                    String _id = in.read_string();
                    throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }

            } catch (RemarshalException ex) {
                return 
                        getPrimaryKey();

            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so =
                    _servant_preinvoke("_get_primaryKey", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
            if (so == null) {
                return 
                        getPrimaryKey();
            }
            try {
                // The key is copied through the ORB like any other by-value result, keeping the
                // caller's copy separate from the servant's.
                return 
                        Util.copyObject(((EJBObject) so.servant).getPrimaryKey(), _orb());
            } catch (Throwable ex) {
                throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Asks the server whether arg0 refers to the same bean as this stub, and returns the server's
     * boolean unchanged.
     */
    public boolean isIdentical(EJBObject arg0) throws RemoteException {
        if (!Util.isLocal(this)) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                OutputStream out =
                        _request("isIdentical", true);
                // The argument is written with Util.writeRemoteObject as a remote reference, not
                // as a serialized value, so the server compares object identities.
                Util.writeRemoteObject(out, arg0);
                in = _invoke(out);
                // A single CORBA boolean is the whole reply body for this operation.
                boolean result = in.read_boolean();
                return result;
            } catch (ApplicationException ex) {
                try {
                    in = ex.getInputStream();
                    String _id = in.read_string();
                    throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }

            } catch (RemarshalException ex) {
                return 
                        isIdentical(arg0);

            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so =
                    _servant_preinvoke("isIdentical", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
            if (so == null) {
                return 
                        isIdentical(arg0);
            }
            try {
                // The argument is copied through the ORB before the local servant compares it,
                // matching what the servant would receive from a remote caller.
                return 
                        ((EJBObject) so.servant).isIdentical((EJBObject) Util.copyObject(arg0, _orb()));
            } catch (Throwable ex) {
                throw Util.wrapException((Throwable) Util.copyObject(ex, _orb()));
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends the List to the server and returns nothing. Errors come back as AlraNoException, as a
     * RemoteException from a system exception, or as UnexpectedException for any other application
     * exception id.
     */
    public void prepareCleanActions(java.util.List arg0)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                // The request stream is cast to the CORBA 2.3 OutputStream because write_value,
                // which marshals a Java object as a value type, is only defined on that class.
                org.omg.CORBA_2_3.portable.OutputStream out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request("prepareCleanActions", true);
                // The cast to Serializable fails with ClassCastException for a List that does not
                // implement it. That happens after the request stream exists, and the exception is
                // not caught here.
                out.write_value((java.io.Serializable) arg0,
                        listClass != null ? listClass : (listClass = classForName("java.util.List")));
                // The reply carries no body for a void operation, so it is not kept. In that case
                // in stays null when the finally block releases it.
                _invoke(out);
                return;
            } catch (ApplicationException ex) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)
                                in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } catch (RemarshalException ex) {
                // After the retry returns, control falls out of the try statement and the method
                // ends normally, since nothing follows it.
                prepareCleanActions(arg0);
            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so =
                    _servant_preinvoke("prepareCleanActions", repServicesClass != null ? repServicesClass : (repServicesClass = classForName("com.alvilin.server.ejb.tracking.RepresentationManagerServices")));
            // A null servant is retried through the full method, which re-checks Util.isLocal, and
            // then returns so the local call is not made a second time.
            if (so == null) {
                prepareCleanActions(arg0);
                return;
            }
            // The List is copied through the ORB before the servant sees it. Changes the servant
            // makes to its copy therefore never reach the caller's list, just as with a remote
            // call.
            try {
                ((com.alvilin.server.ejb.tracking.RepresentationManagerServices)
                        so.servant).prepareCleanActions((java.util.List) Util.copyObject(arg0, _orb()));
            } catch (Throwable ex) {
                // Exceptions follow the same rule as in createBatchScriptForPendingActions:
                // AlraNoException is rethrown as itself and anything else goes through
                // Util.wrapException.
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same marshalling, exception mapping and local copying as prepareCleanActions, but under the
     * operation name "prepareConsolidateActions", and it has no return value.
     */
    public void prepareConsolidateActions(java.util.List arg0)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request("prepareConsolidateActions", true);
                // The List is written as a value of declared type List. The class lookup shares
                // the listClass cache with the other List-taking methods.
                out.write_value((java.io.Serializable) arg0, listClass != null ? listClass : (listClass = classForName("java.util.List")));
                _invoke(out);
                return;
            } catch (ApplicationException ex) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)
                                in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } catch (RemarshalException ex) {
                // The remarshal retry resends the same arg0. Any retry of this void operation,
                // like the first attempt, returns no value.
                prepareConsolidateActions(arg0);
            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so =
                    _servant_preinvoke("prepareConsolidateActions", repServicesClass != null ? repServicesClass : (repServicesClass = classForName("com.alvilin.server.ejb.tracking.RepresentationManagerServices")));
            if (so == null) {
                prepareConsolidateActions(arg0);
                return;
            }
            try {
                ((com.alvilin.server.ejb.tracking.RepresentationManagerServices)
                        so.servant).prepareConsolidateActions((java.util.List) Util.copyObject(arg0, _orb()));
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same flow as prepareCleanActions under the operation name "prepareUpgradeActions". It sends
     * a List, expects no result, and declares AlraNoException as its only application exception.
     */
    public void prepareUpgradeActions(java.util.List arg0)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request("prepareUpgradeActions", true);
                // The argument must be a Serializable List. Otherwise the cast throws
                // ClassCastException before anything is sent.
                out.write_value((java.io.Serializable) arg0, listClass != null ? listClass : (listClass = classForName("java.util.List")));
                _invoke(out);
                return;
            } catch (ApplicationException ex) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)
                                in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } catch (RemarshalException ex) {
                prepareUpgradeActions(arg0);
            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so =
                    _servant_preinvoke("prepareUpgradeActions", repServicesClass != null ? repServicesClass : (repServicesClass = classForName("com.alvilin.server.ejb.tracking.RepresentationManagerServices")));
            if (so == null) {
                // The recursive retry handles the call, either remotely or with a servant obtained
                // on the next preinvoke, and this return stops the local path.
                prepareUpgradeActions(arg0);
                return;
            }
            try {
                ((com.alvilin.server.ejb.tracking.RepresentationManagerServices)
                        so.servant).prepareUpgradeActions((java.util.List) Util.copyObject(arg0, _orb()));
            } catch (Throwable ex) {
                // The copy is what gets tested and thrown, so the caller never shares the
                // servant's exception object.
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends a List and returns the String that the server computes from it. This method combines
     * the argument marshalling of the prepare methods with the String result handling of
     * createBatchScriptForPendingActions.
     */
    public String previewCleanActions(java.util.List arg0)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request("previewCleanActions", true);
                // The argument goes out before _invoke, and the reply stream is kept in in because
                // it carries the String result to be read next.
                out.write_value((java.io.Serializable) arg0, listClass != null ? listClass : (listClass = classForName("java.util.List")));
                in = (InputStream) _invoke(out);
                // The result is read as a String value. The reply is released by the finally block
                // only after this read has finished.
                String result = (String)
                        in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                return result;
            } catch (ApplicationException ex) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)
                                in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } catch (RemarshalException ex) {
                // The retried call's String result is returned directly as this call's result.
                return previewCleanActions(arg0);
            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so =
                    _servant_preinvoke("previewCleanActions", repServicesClass != null ? repServicesClass : (repServicesClass = classForName("com.alvilin.server.ejb.tracking.RepresentationManagerServices")));
            if (so == null) {
                return previewCleanActions(arg0);
            }
            try {
                // The list argument is copied for the servant, but the String result comes back
                // uncopied.
                return ((com.alvilin.server.ejb.tracking.RepresentationManagerServices)
                        so.servant).previewCleanActions((java.util.List) Util.copyObject(arg0, _orb()));
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same flow as previewCleanActions under the operation name "previewConsolidateActions". It
     * sends a List and returns the server's String.
     */
    public String previewConsolidateActions(java.util.List arg0)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request("previewConsolidateActions", true);
                // The List-typed value write uses the same shared listClass cache as every other
                // List-taking method in this stub.
                out.write_value((java.io.Serializable) arg0, listClass != null ? listClass : (listClass = classForName("java.util.List")));
                in = (InputStream) _invoke(out);
                String result = (String)
                        in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                return result;
            } catch (ApplicationException ex) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)
                                in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } catch (RemarshalException ex) {
                return previewConsolidateActions(arg0);
            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so =
                    _servant_preinvoke("previewConsolidateActions", repServicesClass != null ? repServicesClass : (repServicesClass = classForName("com.alvilin.server.ejb.tracking.RepresentationManagerServices")));
            if (so == null) {
                // A null servant sends the whole call back through the method, and its String
                // result is returned.
                return previewConsolidateActions(arg0);
            }
            try {
                return ((com.alvilin.server.ejb.tracking.RepresentationManagerServices)
                        so.servant).previewConsolidateActions((java.util.List) Util.copyObject(arg0, _orb()));
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Same flow as previewCleanActions under the operation name "previewUpgradeActions". It sends
     * a List and returns the server's String, with AlraNoException as the declared application
     * exception.
     */
    public String previewUpgradeActions(java.util.List arg0)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request("previewUpgradeActions", true);
                // Marshalled before _invoke, so the server receives exactly one List value as the
                // request body.
                out.write_value((java.io.Serializable) arg0, listClass != null ? listClass : (listClass = classForName("java.util.List")));
                in = (InputStream) _invoke(out);
                String result = (String)
                        in.read_value(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                return result;
            } catch (ApplicationException ex) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)
                                in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } catch (RemarshalException ex) {
                return previewUpgradeActions(arg0);
            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so =
                    _servant_preinvoke("previewUpgradeActions", repServicesClass != null ? repServicesClass : (repServicesClass = classForName("com.alvilin.server.ejb.tracking.RepresentationManagerServices")));
            if (so == null) {
                return previewUpgradeActions(arg0);
            }
            try {
                // The servant gets an ORB copy of the list, while the returned String needs no
                // copy.
                return ((com.alvilin.server.ejb.tracking.RepresentationManagerServices)
                        so.servant).previewUpgradeActions((java.util.List) Util.copyObject(arg0, _orb()));
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Sends a single String argument and returns nothing. It uses the same exception mapping as
     * the other AlraNoException methods.
     */
    public void processPendingActions(java.lang.String arg0)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out =
                        (org.omg.CORBA_2_3.portable.OutputStream) _request("processPendingActions", true);
                // The String is written as a value type using the stringClass cache, the same
                // encoding the String results use in the other direction.
                out.write_value(arg0, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
                _invoke(out);
                return;
            } catch (ApplicationException ex) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String _id = in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)
                                in.read_value(alraNoExceptionClass != null ? alraNoExceptionClass : (alraNoExceptionClass = classForName("com.alvilin.core.AlraNoException")));
                    else
                        throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }
            } catch (RemarshalException ex) {
                processPendingActions(arg0);
            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so =
                    _servant_preinvoke("processPendingActions", repServicesClass != null ? repServicesClass : (repServicesClass = classForName("com.alvilin.server.ejb.tracking.RepresentationManagerServices")));
            if (so == null) {
                processPendingActions(arg0);
                return;
            }
            // Unlike the List methods, this one hands arg0 to the servant without Util.copyObject,
            // because a String can't be modified by the servant.
            try {
                ((com.alvilin.server.ejb.tracking.RepresentationManagerServices)
                        so.servant).processPendingActions(arg0);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof com.alvilin.core.AlraNoException)
                    throw (com.alvilin.core.AlraNoException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }

    /**
     * Inherited EJBObject operation that asks the server to remove the bean. Its declared
     * application exception is RemoveException instead of AlraNoException.
     */
    public void remove() throws RemoteException, RemoveException {
        if (!Util.isLocal(this)) {
            InputStream in = null;
            try {
                OutputStream out =
                        _request("remove", true);
                _invoke(out);
                return;
            } catch (ApplicationException ex) {
                try {
                    in = (InputStream) ex.getInputStream();
                    String _id = in.read_string();
                    // Only the RemoveException repository id is unmarshalled into a
                    // RemoveException. Any other id becomes UnexpectedException.
                    if (_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        throw (RemoveException)
                                in.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
                    else
                        throw new UnexpectedException(_id);
                } catch (SystemException sysEx) {
                    throw Util.mapSystemException(sysEx);
                }

            } catch (RemarshalException ex) {
                // A remarshal repeats the removal request and then ends the method normally, as in
                // the other void methods.
                remove();

            } catch (SystemException sysEx) {
                throw Util.mapSystemException(sysEx);
            } finally {
                _releaseReply(in);
            }
        } else {
            ServantObject so =
                    _servant_preinvoke("remove", ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = classForName("javax.ejb.EJBObject")));
            // The local path checks the servant against EJBObject, since remove is declared there
            // and not on the service interface.
            if (so == null) {
                remove();
                return;
            }
            try {
                ((EJBObject) so.servant).remove();
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                // RemoveException, the only checked application exception remove declares, passes
                // through unchanged. Everything else reaches the caller through
                // Util.wrapException.
                if (exCopy instanceof RemoveException)
                    throw (RemoveException) exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        }
    }
}
