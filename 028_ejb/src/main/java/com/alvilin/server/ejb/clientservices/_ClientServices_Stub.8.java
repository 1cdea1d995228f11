package com.alvilin.server.ejb.clientservices;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.List;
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
 * Client-side IIOP stub for ClientServices. Each method either calls a servant in the same
 * process, copying values so arguments and results keep pass-by-value semantics, or marshals a
 * request to the remote object and decodes the reply.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {

    /**
     * Class objects are looked up on first use and cached in these fields. Each use tests the
     * field for null before the lookup, so a field stays null until a method that needs it first
     * runs.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$lang$String;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$java$util$List;
    static Class class$com$alvilin$client$persistence$Favorite;
    static Class class$com$alvilin$client$delegate$common$FavoriteDetails;

    /*@
     * @see ClientServices#getExposedSLAs()
     */
    public List getExposedSLAs() throws RemoteException, AlraNoException {
        try {
            // The loop repeats only when the local servant cannot be used or a request has to be
            // remarshalled. Every other path returns or throws.
            while (true) {
                if (Util.isLocal(this)) {
                    // A null result means the servant cannot be called in-process. The loop then
                    // runs again and re-tests isLocal.
                    ServantObject servantObject = _servant_preinvoke("getExposedSLAs", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (servantObject != null) {
                        try {
                            // The result is copied so that the caller and the servant never share
                            // one mutable list.
                            List copiedReturnValue =
                                    (List) Util.copyObject(((ClientServices) servantObject.servant).getExposedSLAs(), _orb());
                            return copiedReturnValue;
                        } catch (Throwable copiedException) {
                            Throwable originalException = copiedException;
                            // The exception is copied for the same reason as the result. Only
                            // AlraNoException is rethrown as declared; anything else is wrapped
                            // through Util.
                            copiedException = (Throwable) Util.copyObject(originalException, _orb());
                            if (copiedException instanceof AlraNoException) {
                                throw (AlraNoException) copiedException;
                            } else {
                                throw Util.wrapException(copiedException);
                            }
                        } finally {
                            // This must pair with every non-null _servant_preinvoke result,
                            // including when the servant call or a copy throws.
                            _servant_postinvoke(servantObject);
                        }
                    }
                } else {
                    InputStream inputStream = null;
                    try {
                        OutputStream outputStream = null;
                        // The true flag asks for a reply. The operation name must match the one
                        // the server dispatches on.
                        outputStream = (OutputStream) _request("getExposedSLAs", true);

                        inputStream = (InputStream) _invoke(outputStream);
                        // The reply body is a single List value, read with List as the expected
                        // type.
                        java.util.List _result = (java.util.List) inputStream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return _result;
                    } catch (ApplicationException e) {
                        try {
                            // The reply stream now holds the user exception, so the finally block
                            // releases this stream rather than the null normal reply.
                            inputStream = (InputStream) e.getInputStream();
                            // A user-exception reply starts with its repository id, followed by
                            // the exception value. Any id other than the AlraNoException one is
                            // reported as UnexpectedException carrying that id.
                            String _id = inputStream.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException) inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else throw new UnexpectedException(_id);
                        } catch (SystemException ex) {
                            throw Util.mapSystemException(ex);
                        }
                    } catch (RemarshalException e) {
                        // The whole call is rebuilt from a fresh request on the next pass of the
                        // loop.
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        // This runs on every exit from the remote path. inputStream is still null
                        // when no reply stream was obtained.
                        _releaseReply(inputStream);
                    }
                }
            }
        } catch (Throwable undeclared) {
            // Every throwable from the body, declared or not, leaves the method through rethrow$.
            throw rethrow$(undeclared);
        }
    }


    /*@
     * @see ClientServices#getExposedBPDProcessPerformance()
     */
    public List getExposedBPDProcessPerformance() throws RemoteException, AlraNoException {
        // This uses the same local and remote call pattern as getExposedSLAs. The operation takes
        // no arguments, so only the result is copied or unmarshalled.
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject servantObject = _servant_preinvoke("getExposedBPDProcessPerformance", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (servantObject != null) {
                        try {
                            List copiedReturnValue =
                                    (List) Util.copyObject(((ClientServices) servantObject.servant).getExposedBPDProcessPerformance(), _orb());
                            return copiedReturnValue;
                        } catch (Throwable copiedException) {
                            Throwable originalException = copiedException;
                            copiedException = (Throwable) Util.copyObject(originalException, _orb());
                            if (copiedException instanceof AlraNoException) {
                                throw (AlraNoException) copiedException;
                            } else {
                                throw Util.wrapException(copiedException);
                            }
                        } finally {
                            _servant_postinvoke(servantObject);
                        }
                    }
                } else {
                    InputStream inputStream = null;
                    try {
                        OutputStream outputStream = null;
                        outputStream = (OutputStream) _request("getExposedBPDProcessPerformance", true);

                        inputStream = (InputStream) _invoke(outputStream);
                        java.util.List _result = (java.util.List) inputStream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return _result;
                    } catch (ApplicationException e) {
                        try {
                            inputStream = (InputStream) e.getInputStream();
                            String _id = inputStream.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException) inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else throw new UnexpectedException(_id);
                        } catch (SystemException ex) {
                            throw Util.mapSystemException(ex);
                        }
                    } catch (RemarshalException e) {
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(inputStream);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }


    /*@
    * @see ClientServices#getExposedURL(ID)
    */
    public String getExposedURL(ID exposedStorageId) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject servantObject = _servant_preinvoke("getExposedURL", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (servantObject != null) {
                        try {
                            // The argument is copied before the servant sees it, so changes the
                            // servant makes to the ID do not reach the caller's object.
                            ID copiedExposedStorageId = (ID) Util.copyObject(exposedStorageId, _orb());
                            // String is immutable, so the result is returned without a copy.
                            String copiedReturnValue =
                                    ((ClientServices) servantObject.servant).getExposedURL(copiedExposedStorageId);
                            return copiedReturnValue;
                        } catch (Throwable copiedException) {
                            Throwable originalException = copiedException;
                            copiedException = (Throwable) Util.copyObject(originalException, _orb());
                            if (copiedException instanceof AlraNoException) {
                                throw (AlraNoException) copiedException;
                            } else {
                                throw Util.wrapException(copiedException);
                            }
                        } finally {
                            _servant_postinvoke(servantObject);
                        }
                    }
                } else {
                    InputStream inputStream = null;
                    try {
                        OutputStream outputStream = null;
                        outputStream = (OutputStream) _request("getExposedURL", true);
                        // The ID is marshalled as a value of the interface's declared parameter
                        // type.
                        outputStream.write_value(exposedStorageId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));

                        inputStream = (InputStream) _invoke(outputStream);
                        String _result = (String) inputStream.read_value(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        return _result;
                    } catch (ApplicationException e) {
                        try {
                            inputStream = (InputStream) e.getInputStream();
                            String _id = inputStream.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException) inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else throw new UnexpectedException(_id);
                        } catch (SystemException ex) {
                            throw Util.mapSystemException(ex);
                        }
                    } catch (RemarshalException e) {
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(inputStream);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }


    /*@
     * @see ClientServices#getFavoriteDetails(Favorite)
     */
    public FavoriteDetails getFavoriteDetails(Favorite favorite) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject servantObject = _servant_preinvoke("getFavoriteDetails", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (servantObject != null) {
                        try {
                            // The argument is copied for the same reason as the ID in
                            // getExposedURL, and the result is copied as in getExposedSLAs.
                            Favorite copiedFavorite = (Favorite) Util.copyObject(favorite, _orb());
                            FavoriteDetails copiedReturnValue =
                                    (FavoriteDetails) Util.copyObject(((ClientServices) servantObject.servant).getFavoriteDetails(copiedFavorite), _orb());
                            return copiedReturnValue;
                        } catch (Throwable copiedException) {
                            Throwable originalException = copiedException;
                            copiedException = (Throwable) Util.copyObject(originalException, _orb());
                            if (copiedException instanceof AlraNoException) {
                                throw (AlraNoException) copiedException;
                            } else {
                                throw Util.wrapException(copiedException);
                            }
                        } finally {
                            _servant_postinvoke(servantObject);
                        }
                    }
                } else {
                    InputStream inputStream = null;
                    try {
                        OutputStream outputStream = null;
                        outputStream = (OutputStream) _request("getFavoriteDetails", true);
                        // All arguments must be written in declaration order before _invoke sends
                        // the request.
                        outputStream.write_value(favorite, class$com$alvilin$client$persistence$Favorite != null ? class$com$alvilin$client$persistence$Favorite : (class$com$alvilin$client$persistence$Favorite = class$("com.alvilin.client.persistence.Favorite")));

                        inputStream = (InputStream) _invoke(outputStream);
                        FavoriteDetails _result = (FavoriteDetails) inputStream.read_value(class$com$alvilin$client$delegate$common$FavoriteDetails != null ? class$com$alvilin$client$delegate$common$FavoriteDetails : (class$com$alvilin$client$delegate$common$FavoriteDetails = class$("com.alvilin.client.delegate.common.FavoriteDetails")));
                        return _result;
                    } catch (ApplicationException e) {
                        try {
                            inputStream = (InputStream) e.getInputStream();
                            String _id = inputStream.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException) inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else throw new UnexpectedException(_id);
                        } catch (SystemException ex) {
                            throw Util.mapSystemException(ex);
                        }
                    } catch (RemarshalException e) {
                        // This is the same remarshal retry as in getExposedSLAs.
                        continue;
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(inputStream);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }


}
