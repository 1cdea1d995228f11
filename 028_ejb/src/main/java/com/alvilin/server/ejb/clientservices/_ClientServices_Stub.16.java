package com.alvilin.server.ejb.clientservices;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.data.wsdl.TWWSDLDataOptions;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

// CORBA stub that forwards ClientServices calls to the remote bean, or to a colocated
// servant when the call is local, mapping exceptions on the way back.
public class _ClientServices_Stub
    extends Stub
    implements ClientServices {
    /**
     * Class objects are looked up once by name and then cached. The null check at each use fills
     * them in on first need.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$lang$String;
    static Class class$com$alvilin$data$wsdl$TWWSDLDataOptions;
    static Class class$com$alvilin$data$wsdl$TWWSDLData;
    static Class class$com$alvilin$core$xml$schema$imp$XSImportSpec;
    static Class class$com$alvilin$core$xml$schema$imp$XSImportResult;

    /**
     * Fetches the WSDL data from the server.
     *
     * @param wsdlName name of the WSDL service
     * @param options options that control the generation of the WSDL
     * @param targetNamespace target namespace of the WSDL
     * @param soapActionUri the SOAP action
     * @return the WSDL data
     */
    public TWWSDLData getWSDLData(String wsdlName, TWWSDLDataOptions options, String targetNamespace, String soapActionUri)
        throws RemoteException, AlraNoException {
        // Loops until the call returns or throws. A remarshal request, or a local servant that
        // could not be obtained, sends control back here to check locality again and retry.
        while (true) {
            // Locality is checked on each pass because the answer can differ between retries.
            if (Util.isLocal(this) == false) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream) _request("getWSDLData", true);
                        // Arguments are written in declaration order, and the receiving side reads
                        // them in that same order. Adding or reordering parameters has to change
                        // both sides together.
                        out.write_value(wsdlName, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(options,
                                        (class$com$alvilin$data$wsdl$TWWSDLDataOptions != null) ? class$com$alvilin$data$wsdl$TWWSDLDataOptions : (class$com$alvilin$data$wsdl$TWWSDLDataOptions = class$(
                                            "com.alvilin.data.wsdl.TWWSDLDataOptions")));
                        out.write_value(targetNamespace, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(soapActionUri, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        in = (InputStream) _invoke(out);
                        return (TWWSDLData) in.read_value((class$com$alvilin$data$wsdl$TWWSDLData != null) ? class$com$alvilin$data$wsdl$TWWSDLData : (class$com$alvilin$data$wsdl$TWWSDLData =
                                                      class$("com.alvilin.data.wsdl.TWWSDLData")));
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        // The reply body begins with the exception's repository id, which has to
                        // be read before the exception value itself.
                        String id = in.read_string();
                        // Only this repository id maps to the checked exception declared here. Any
                        // other application exception reaches the caller as an UnexpectedException
                        // that carries the id.
                        if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException) in.read_value(
                                (class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException =
                                class$("com.alvilin.core.AlraNoException")));
                        }
                        throw new UnexpectedException(id);
                    } catch (RemarshalException ex) {
                        // The ORB asked for the request to be sent again. The finally block
                        // releases the reply before the loop retries.
                        continue;
                    }
                } catch (SystemException ex) {
                    // CORBA system exceptions become RemoteException subtypes, so callers only see
                    // what the interface declares.
                    throw Util.mapSystemException(ex);
                } finally {
                    // Runs on every exit, including a retry. The variable in is still null when
                    // the failure happened before any reply arrived.
                    _releaseReply(in);
                }
            } else {
                ServantObject so =
                    _servant_preinvoke("getWSDLData", (class$com$alvilin$server$ejb$clientservices$ClientServices != null) ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices =
                                       class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                // No local servant was handed out, so the loop tries again and may take the remote
                // path this time.
                if (so == null) {
                    continue;
                }
                try {
                    // Arguments and result are copied through the ORB so the local call keeps
                    // pass-by-value semantics. Without the copies, the caller and the bean would
                    // share one options object and could change it under each other.
                    Object[] inArray = Util.copyObjects(new Object[] { wsdlName, options, targetNamespace, soapActionUri },
                                                        _orb());
                    // The parameters are reassigned so that the servant receives only the copies.
                    wsdlName = (String) inArray[0];
                    options = (TWWSDLDataOptions) inArray[1];
                    targetNamespace = (String) inArray[2];
                    soapActionUri = (String) inArray[3];
                    TWWSDLData _result = ((ClientServices) so.servant).getWSDLData(wsdlName, options, targetNamespace, soapActionUri);
                    return (TWWSDLData) Util.copyObject(_result, _orb());
                } catch (Throwable ex) {
                    // The exception is copied as well, so the caller never holds an object the
                    // bean still references.
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    // The declared checked exception is rethrown unchanged. Anything else is
                    // wrapped in a RemoteException, so the local path reports failures the same
                    // way the remote path does.
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException) exCopy;
                    }
                    throw Util.wrapException(exCopy);
                } finally {
                    // Pairs with the preinvoke above and must run even when the servant throws.
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Imports schema types from a WSDL on the server. It uses the same remote and local paths,
     * argument copying and exception mapping as getWSDLData.
     */
    public XSImportResult importTypesFromWSDL(String namespace, String wsdlUrl, String basicAuthUsername, XSImportSpec importSpec)
        throws RemoteException, AlraNoException {
        while (true) {
            if (Util.isLocal(this) == false) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream) _request("importTypesFromWSDL", true);
                        out.write_value(namespace, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(wsdlUrl, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(basicAuthUsername, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(importSpec, (class$com$alvilin$core$xml$schema$imp$XSImportSpec != null) ? class$com$alvilin$core$xml$schema$imp$XSImportSpec : (class$com$alvilin$core$xml$schema$imp$XSImportSpec =
                                        class$("com.alvilin.core.xml.schema.imp.XSImportSpec")));
                        in = (InputStream) _invoke(out);
                        return (XSImportResult) in.read_value((class$com$alvilin$core$xml$schema$imp$XSImportResult != null) ? class$com$alvilin$core$xml$schema$imp$XSImportResult : (class$com$alvilin$core$xml$schema$imp$XSImportResult =
                                                          class$("com.alvilin.core.xml.schema.imp.XSImportResult")));
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException) in.read_value(
                                (class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException =
                                class$("com.alvilin.core.AlraNoException")));
                        }
                        throw new UnexpectedException(id);
                    } catch (RemarshalException ex) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject so =
                    _servant_preinvoke("importTypesFromWSDL", (class$com$alvilin$server$ejb$clientservices$ClientServices != null) ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices =
                                       class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                    continue;
                }
                try {
                    Object[] inArray = Util.copyObjects(new Object[] { namespace, wsdlUrl, basicAuthUsername, importSpec },
                                                        _orb());
                    namespace = (String) inArray[0];
                    wsdlUrl = (String) inArray[1];
                    basicAuthUsername = (String) inArray[2];
                    importSpec = (XSImportSpec) inArray[3];
                    XSImportResult _result =
                        ((ClientServices) so.servant).importTypesFromWSDL(namespace, wsdlUrl, basicAuthUsername, importSpec);
                    return (XSImportResult) Util.copyObject(_result, _orb());
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException) exCopy;
                    }
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Asks the server whether the given class is a connector.
     *
     * @param fullyQualifiedClassName The fully qualified class name
     */
    public boolean isClassConnector2(String fullyQualifiedClassName)
        throws RemoteException, AlraNoException {
        // Uses the same retry loop and exception mapping as the other methods. The result travels
        // as a primitive boolean rather than as a value type.
        while (true) {
            if (Util.isLocal(this) == false) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream) _request("isClassConnector2", true);
                        out.write_value(fullyQualifiedClassName,
                                        (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        in = (InputStream) _invoke(out);
                        boolean _result = in.read_boolean();
                        return _result;
                    } catch (ApplicationException ex) {
                        in = (InputStream) ex.getInputStream();
                        String id = in.read_string();
                        if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                            throw (AlraNoException) in.read_value(
                                (class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException =
                                class$("com.alvilin.core.AlraNoException")));
                        }
                        throw new UnexpectedException(id);
                    } catch (RemarshalException ex) {
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject so =
                    _servant_preinvoke("isClassConnector2", (class$com$alvilin$server$ejb$clientservices$ClientServices != null) ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices =
                                       class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // No copies are made here because the only argument is an immutable String and
                    // the result is a primitive.
                    boolean _result = ((ClientServices) so.servant).isClassConnector2(fullyQualifiedClassName);
                    return _result;
                } catch (Throwable ex) {
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                    if (exCopy instanceof AlraNoException) {
                        throw (AlraNoException) exCopy;
                    }
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

}
