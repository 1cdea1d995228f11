package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Map;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

// RMI-IIOP client stub for the security interface, with cached class literals for marshalling.
public class _SecurityInterface_Stub extends Stub implements SecurityInterface {
    /**
     * Class literals, filled lazily on first use by the marshalling code below.
     */
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$security$SecurityInterface;
    static Class class$java$lang$String;
    static Class class$com$alvilin$core$UserInfo;
    static Class class$com$alvilin$client$persistence$UserAttributeDefinition;
    static Class class$java$util$Map;

    /**
     * Sends the attribute name and returns the definition the server answers with. Each method
     * uses the same pattern: marshal over IIOP when the target is remote, or call the servant
     * directly with copied values when it is local.
     */
    @Override
    public UserAttributeDefinition getUserAttributeDefinitionByName(String name)
            throws RemoteException, AlraNoException {
        try {
            // Loops until a call returns or throws. A RemarshalException, or a null servant from
            // _servant_preinvoke, falls through to another pass, which checks again whether the
            // target is local.
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputStream = null;

                    try {
                        // true marks the request as expecting a reply, which _invoke returns as
                        // the input stream.
                        OutputStream outputStream = (OutputStream) this._request("getUserAttributeDefinitionByName", true);
                        // The class literal is resolved by name on first use and cached in its
                        // static field for later calls.
                        outputStream.write_value(name, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
                        inputStream = (InputStream) this._invoke(outputStream);
                        UserAttributeDefinition result = (UserAttributeDefinition) inputStream.read_value(class$com$alvilin$client$persistence$UserAttributeDefinition == null ? (class$com$alvilin$client$persistence$UserAttributeDefinition = class$("com.alvilin.client.persistence.UserAttributeDefinition")) : class$com$alvilin$client$persistence$UserAttributeDefinition);
                        return result;
                    } catch (ApplicationException failure) {
                        try {
                            // Reassigning inputStream to the exception reply lets the finally
                            // block release that stream too.
                            inputStream = (InputStream) failure.getInputStream();
                            String exceptionId = inputStream.read_string();
                            // Only the AlraNoException repository ID is unmarshalled as a typed
                            // exception. Any other ID is reported as an UnexpectedException
                            // carrying that ID.
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) inputStream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }

                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException readFailure) {
                            // A failure while reading the exception reply is mapped to its RMI
                            // form like any other ORB system exception.
                            throw Util.mapSystemException(readFailure);
                        }
                    } catch (RemarshalException ignored) {
                    } catch (SystemException failure) {
                        // ORB system exceptions are mapped to their RMI form, so no CORBA
                        // exception type leaves this stub.
                        throw Util.mapSystemException(failure);
                    } finally {
                        // Runs on success, failure and remarshal. inputStream is still null if the
                        // request failed before a reply stream was obtained.
                        this._releaseReply(inputStream);
                    }
                } else {
                    // The operation name passed here must match the method name used on the remote
                    // path.
                    ServantObject servant = this._servant_preinvoke("getUserAttributeDefinitionByName", class$com$alvilin$server$ejb$security$SecurityInterface == null ? (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")) : class$com$alvilin$server$ejb$security$SecurityInterface);
                    if (servant != null) {
                        try {
                            // The result is copied through the ORB so the caller never shares the
                            // servant's object, keeping the by-value semantics of a remote call.
                            UserAttributeDefinition copiedResult = (UserAttributeDefinition) Util.copyObject(((SecurityInterface) servant.servant).getUserAttributeDefinitionByName(name), this._orb());
                            return copiedResult;
                        } catch (Throwable targetFailure) {
                            // The exception is copied before the type test, so a
                            // AlraNoException reaches the caller as a copy. Anything else is
                            // converted by Util.wrapException.
                            Throwable copiedFailure = (Throwable) Util.copyObject(targetFailure, this._orb());
                            if (copiedFailure instanceof AlraNoException) {
                                throw (AlraNoException) copiedFailure;
                            }

                            throw Util.wrapException(copiedFailure);
                        } finally {
                            // Every non-null servant from _servant_preinvoke is paired with this
                            // call, even when the servant throws.
                            this._servant_postinvoke(servant);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Every throwable from the loop goes through rethrow$, including the declared
            // exceptions thrown above.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the attribute map for a user ID. Unlike the other methods, this one also copies its
     * argument on the local path.
     */
    @Override
    public Map getUserAttributes(ID userId) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputStream = null;

                    try {
                        OutputStream outputStream = (OutputStream) this._request("getUserAttributes", true);
                        outputStream.write_value(userId, class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID);
                        inputStream = (InputStream) this._invoke(outputStream);
                        Map result = (Map) inputStream.read_value(class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map);
                        return result;
                    } catch (ApplicationException failure) {
                        try {
                            inputStream = (InputStream) failure.getInputStream();
                            String exceptionId = inputStream.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) inputStream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }

                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException readFailure) {
                            throw Util.mapSystemException(readFailure);
                        }
                    } catch (RemarshalException ignored) {
                    } catch (SystemException failure) {
                        throw Util.mapSystemException(failure);
                    } finally {
                        this._releaseReply(inputStream);
                    }
                } else {
                    ServantObject servant = this._servant_preinvoke("getUserAttributes", class$com$alvilin$server$ejb$security$SecurityInterface == null ? (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")) : class$com$alvilin$server$ejb$security$SecurityInterface);
                    if (servant != null) {
                        try {
                            // The ID argument is copied so the servant cannot alter the caller's
                            // instance. The String arguments in the other methods are immutable
                            // and are passed as is.
                            ID copiedUserId = (ID) Util.copyObject(userId, this._orb());
                            Map copiedResult = (Map) Util.copyObject(((SecurityInterface) servant.servant).getUserAttributes(copiedUserId), this._orb());
                            return copiedResult;
                        } catch (Throwable targetFailure) {
                            Throwable copiedFailure = (Throwable) Util.copyObject(targetFailure, this._orb());
                            if (copiedFailure instanceof AlraNoException) {
                                throw (AlraNoException) copiedFailure;
                            }

                            throw Util.wrapException(copiedFailure);
                        } finally {
                            this._servant_postinvoke(servant);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Looks up user info by user name, following the same remote and local paths as above.
     */
    @Override
    public UserInfo getUserByName(String userName) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputStream = null;

                    try {
                        OutputStream outputStream = (OutputStream) this._request("getUserByName", true);
                        outputStream.write_value(userName, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
                        inputStream = (InputStream) this._invoke(outputStream);
                        UserInfo result = (UserInfo) inputStream.read_value(class$com$alvilin$core$UserInfo == null ? (class$com$alvilin$core$UserInfo = class$("com.alvilin.core.UserInfo")) : class$com$alvilin$core$UserInfo);
                        return result;
                    } catch (ApplicationException failure) {
                        try {
                            inputStream = (InputStream) failure.getInputStream();
                            String exceptionId = inputStream.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) inputStream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }

                            throw new UnexpectedException(exceptionId);
                        } catch (SystemException readFailure) {
                            throw Util.mapSystemException(readFailure);
                        }
                    } catch (RemarshalException ignored) {
                    } catch (SystemException failure) {
                        throw Util.mapSystemException(failure);
                    } finally {
                        this._releaseReply(inputStream);
                    }
                } else {
                    ServantObject servant = this._servant_preinvoke("getUserByName", class$com$alvilin$server$ejb$security$SecurityInterface == null ? (class$com$alvilin$server$ejb$security$SecurityInterface = class$("com.alvilin.server.ejb.security.SecurityInterface")) : class$com$alvilin$server$ejb$security$SecurityInterface);
                    if (servant != null) {
                        try {
                            UserInfo copiedResult = (UserInfo) Util.copyObject(((SecurityInterface) servant.servant).getUserByName(userName), this._orb());
                            return copiedResult;
                        } catch (Throwable targetFailure) {
                            Throwable copiedFailure = (Throwable) Util.copyObject(targetFailure, this._orb());
                            if (copiedFailure instanceof AlraNoException) {
                                throw (AlraNoException) copiedFailure;
                            }

                            throw Util.wrapException(copiedFailure);
                        } finally {
                            this._servant_postinvoke(servant);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
