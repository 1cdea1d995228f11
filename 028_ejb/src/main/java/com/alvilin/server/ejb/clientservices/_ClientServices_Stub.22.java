package com.alvilin.server.ejb.clientservices;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.chart.ChartDisplayData;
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

/**
 * Client stub for ClientServices. Each call is either marshalled over IIOP or, when the target
 * lives in this JVM, made directly on the servant with copied values so that both paths keep
 * pass-by-value semantics.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {
    /**
     * Class handles are looked up by name on first use and then reused for every later marshalling
     * call.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$lang$String;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$client$persistence$common$Reference;
    static Class class$com$alvilin$core$chart$ChartDisplayData;

    public void setActive(final String value1, final String value2, final String value3, final boolean active) throws RemoteException, AlraNoException {
        try {
            // retried when the ORB asks for remarshalling or no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputStream = null;
                    try {
                        try {
                            // The operation name must match the servant's operation, and true asks
                            // for a reply.
                            final OutputStream outputStream = (OutputStream) this._request("setActive", true);
                            // Arguments must be written in the order the receiving side reads
                            // them: three strings, then the boolean.
                            outputStream.write_value(value1, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            outputStream.write_value(value2, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            outputStream.write_value(value3, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            outputStream.write_boolean(active);
                            // The method returns nothing, so the reply is not read and inputStream
                            // stays null for _releaseReply.
                            this._invoke(outputStream);
                            return;
                        }
                        catch (ApplicationException ex) {
                            inputStream = (InputStream) ex.getInputStream();
                            final String id = inputStream.read_string();
                            // Only this repository id is unmarshalled as a AlraNoException. Any
                            // other id reaches the caller as an UnexpectedException carrying that
                            // id.
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) inputStream.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(id);
                        }
                        catch (RemarshalException ex) {
                            // The finally block releases the reply before the retry, and the loop
                            // checks Util.isLocal again.
                            continue;
                        }
                    }
                    catch (SystemException ex) {
                        // CORBA system exceptions are turned into RemoteException subclasses, so
                        // callers only see the declared types.
                        throw Util.mapSystemException(ex);
                    }
                    finally {
                        // Runs on return, throw and retry alike. inputStream is null unless a
                        // reply or an exception stream was obtained.
                        this._releaseReply(inputStream);
                    }
                }
                // A null result means the servant cannot be used locally right now, so the loop
                // starts over and may take the remote path.
                final ServantObject preinvoke = this._servant_preinvoke("setActive", (class$com$alvilin$server$ejb$clientservices$ClientServices != null) ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (preinvoke == null) {
                    continue;
                }
                try {
                    ((ClientServices) preinvoke.servant).setActive(value1, value2, value3, active);
                    return;
                }
                catch (Throwable t) {
                    // The exception is copied so the caller never shares objects with the servant,
                    // as it would not over the wire.
                    final Throwable copy = (Throwable) Util.copyObject(t, this._orb());
                    if (copy instanceof AlraNoException) {
                        throw (AlraNoException) copy;
                    }
                    // Any other throwable reaches the caller as whatever Util.wrapException
                    // returns for it.
                    throw Util.wrapException(copy);
                }
                finally {
                    // Each non-null preinvoke is paired with exactly one postinvoke, even when the
                    // servant throws.
                    this._servant_postinvoke(preinvoke);
                }
            }
        }
        catch (Throwable undeclared$) {
            // Every throwable from the loop is rethrown unchanged, including the declared checked
            // exceptions.
            throw rethrow$(undeclared$);
        }
    }

    public long storeRenderedChartData(final long id, final ChartDisplayData chartDisplayData) throws RemoteException, AlraNoException {
        try {
            // retried when the ORB asks for remarshalling or no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputStream = null;
                    try {
                        try {
                            final OutputStream outputStream = (OutputStream) this._request("storeRenderedChartData", true);
                            // The 64-bit CORBA long long carries the full range of a Java long,
                            // and the reply is read the same way.
                            outputStream.write_longlong(id);
                            outputStream.write_value(chartDisplayData, (class$com$alvilin$core$chart$ChartDisplayData != null) ? class$com$alvilin$core$chart$ChartDisplayData : (class$com$alvilin$core$chart$ChartDisplayData = class$("com.alvilin.core.chart.ChartDisplayData")));
                            // The reply stream is kept so the finally block releases it after the
                            // return value is read.
                            inputStream = (InputStream) this._invoke(outputStream);
                            return inputStream.read_longlong();
                        }
                        catch (ApplicationException ex) {
                            inputStream = (InputStream) ex.getInputStream();
                            final String exceptionId = inputStream.read_string();
                            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) inputStream.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(exceptionId);
                        }
                        catch (RemarshalException ex) {
                            continue;
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                    finally {
                        this._releaseReply(inputStream);
                    }
                }
                final ServantObject preinvoke = this._servant_preinvoke("storeRenderedChartData", (class$com$alvilin$server$ejb$clientservices$ClientServices != null) ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (preinvoke == null) {
                    continue;
                }
                try {
                    // The argument is copied so the servant cannot change the caller's object. The
                    // primitive id needs no copy.
                    final ChartDisplayData chartDisplayData2 = (ChartDisplayData) Util.copyObject(chartDisplayData, this._orb());
                    return ((ClientServices) preinvoke.servant).storeRenderedChartData(id, chartDisplayData2);
                }
                catch (Throwable t) {
                    final Throwable copy = (Throwable) Util.copyObject(t, this._orb());
                    if (copy instanceof AlraNoException) {
                        throw (AlraNoException) copy;
                    }
                    throw Util.wrapException(copy);
                }
                finally {
                    this._servant_postinvoke(preinvoke);
                }
            }
        }
        catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void testUCA(final VersioningContext versioningContext, final Reference reference) throws RemoteException, AlraNoException {
        try {
            // retried when the ORB asks for remarshalling or no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputStream = null;
                    try {
                        try {
                            final OutputStream outputStream = (OutputStream) this._request("testUCA", true);
                            outputStream.write_value(versioningContext, (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null) ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            outputStream.write_value(reference, (class$com$alvilin$client$persistence$common$Reference != null) ? class$com$alvilin$client$persistence$common$Reference : (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")));
                            this._invoke(outputStream);
                            return;
                        }
                        catch (ApplicationException ex) {
                            inputStream = (InputStream) ex.getInputStream();
                            final String id = inputStream.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) inputStream.read_value((class$com$alvilin$core$AlraNoException != null) ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(id);
                        }
                        catch (RemarshalException ex) {
                            continue;
                        }
                    }
                    catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    }
                    finally {
                        this._releaseReply(inputStream);
                    }
                }
                final ServantObject preinvoke = this._servant_preinvoke("testUCA", (class$com$alvilin$server$ejb$clientservices$ClientServices != null) ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (preinvoke == null) {
                    continue;
                }
                try {
                    // Both arguments are copied in one call, so objects they share stay shared in
                    // the copies. array[0] and array[1] follow the input order.
                    final Object[] array = Util.copyObjects(new Object[] { versioningContext, reference }, this._orb());
                    ((ClientServices) preinvoke.servant).testUCA((VersioningContext) array[0], (Reference) array[1]);
                    return;
                }
                catch (Throwable t) {
                    final Throwable copy = (Throwable) Util.copyObject(t, this._orb());
                    if (copy instanceof AlraNoException) {
                        throw (AlraNoException) copy;
                    }
                    throw Util.wrapException(copy);
                }
                finally {
                    this._servant_postinvoke(preinvoke);
                }
            }
        }
        catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows any throwable without the compiler's checked-exception analysis
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any throwable passes through without being
        // wrapped.
        throw (T) thrown;
    }
}
