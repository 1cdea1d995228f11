package com.alvilin.server.ejb.clientservices;

import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * RMI-IIOP client stub for the ClientServices remote interface. Calls go
 * through the ORB, or straight to the servant when it is local.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {
    /**
     * The ORB matches these repository ids when narrowing or checking the type. The most derived
     * interface comes first, then EJBObject.
     */
    private static final String[] _type_ids = {"RMI:com.alvilin.server.ejb.clientservices.ClientServices:0000000000000000",
                                               "RMI:javax.ejb.EJBObject:0000000000000000"};
    /**
     * These Class fields are filled by class$ on first use and stay null until then. Two threads
     * racing only repeat the same lookup.
     */
    static Class class$javax$ejb$EJBHome;
    static Class class$javax$ejb$EJBObject;
    static Class class$javax$ejb$RemoveException;
    static Class class$javax$ejb$Handle;
    static Class class$com$alvilin$data$author$AuthorEnvironmentConfig;
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$lang$String;
    static Class class$com$alvilin$core$config$TWConfiguration;
    static Class class$com$alvilin$data$wsdl$TWWSDLDataOptions;
    static Class class$com$alvilin$data$wsdl$TWWSDLData;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$client$persistence$common$Reference;
    static Class class$com$alvilin$core$IndexedMap;
    static Class class$com$alvilin$client$persistence$IC;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$com$alvilin$client$persistence$common$POType;
    static Class class$java$util$Collection;
    static Class class$com$alvilin$client$delegate$common$TWTreeElement;
    static Class class$com$alvilin$api$tracking$LoadResult;
    static Class class$java$util$Date;
    static Class class$java$util$List;
    static Class class$java$util$Map;
    static Class class$java$math$BigDecimal;
    static Class class$com$alvilin$core$chart$ChartDisplayData;
    static Class class$com$alvilin$client$persistence$tracking$LoadTrace;
    static Class class$com$alvilin$optimizer$scenario$SimulationScenarioContext;
    static Class array$B;
    static Class class$com$alvilin$client$event$EventSequence;
    static Class class$com$alvilin$client$delegate$common$LibraryDependencyException;
    static Class class$com$alvilin$client$delegate$common$TWTreeNode;
    static Class class$com$alvilin$client$persistence$TimingIntervalBound;
    static Class array$I;
    static Class class$com$alvilin$data$CreateManualReportData;
    static Class class$com$alvilin$core$UserPreference;
    static Class class$com$alvilin$data$TaskSummary;
    static Class class$com$alvilin$client$persistence$Favorite;
    static Class class$com$alvilin$client$delegate$common$FavoriteDetails;
    static Class class$com$alvilin$client$persistence$TWProcess$ExposedType;
    static Class class$com$alvilin$core$xml$schema$imp$XSImportSpec;
    static Class class$com$alvilin$core$xml$schema$imp$XSImportResult;
    static Class class$com$alvilin$utility$SerializationDetector;
    static Class class$com$alvilin$client$persistence$common$versioning$VersionedSaveResult;
    static Class class$com$alvilin$client$persistence$common$versioning$ObjectsOutOfDateException;
    static Class class$com$alvilin$client$persistence$common$POType$WithUUID;
    static Class class$com$alvilin$client$delegate$BusinessDelegateException;
    static Class class$com$alvilin$client$persistence$TWProcess$ServiceType;
    static Class class$com$alvilin$client$event$SnapshotCreatedEvent;

    public String[] _ids() {
        return _type_ids;
    }

    private Serializable cast_array(Object obj) {
        return (Serializable) obj;
    }

    /**
     * Sends node and type by value. It returns nothing, so the remote path keeps no reply stream
     * unless an application exception arrives.
     */
    public void convertService(TWTreeNode node, TWProcess.ServiceType type) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    // The preinvoke and postinvoke pair marks the local call. Postinvoke runs in
                    // the finally below only after a non-null servant was obtained.
                    ServantObject _so = _servant_preinvoke("convertService", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    // no local servant available: try again
                    if (_so == null) continue;
                    try {
                        // Both arguments are copied in one call so the servant cannot change the
                        // caller's objects. The copy keeps by-value semantics even in the same
                        // process.
                        Object[] copies = Util.copyObjects(new Object[]{node, type}, _orb());
                        TWTreeNode nodeCopy = (TWTreeNode) copies[0];
                        TWProcess.ServiceType typeCopy = (TWProcess.ServiceType) copies[1];
                        ((ClientServices) _so.servant).convertService(nodeCopy, typeCopy);
                        return;
                    } catch (Throwable ex) {
                        // The exception is copied too, so the caller never shares the servant's
                        // instance. Only AlraNoException is rethrown as itself.
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        // Every other throwable, checked or not, is converted for the client by
                        // Util.wrapException.
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
                // This stays null when no reply stream was read, so the release in finally gets
                // null on a plain success.
                org.omg.CORBA_2_3.portable.InputStream _in_ex = null;
                try {
                    // true means a reply is expected, so _invoke blocks until the server answers
                    // or fails.
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request("convertService", true);
                    // The value is written as the declared type TWTreeNode, which must match what
                    // the server-side reader expects.
                    _out.write_value((Serializable) node, class$com$alvilin$client$delegate$common$TWTreeNode != null ? class$com$alvilin$client$delegate$common$TWTreeNode : (class$com$alvilin$client$delegate$common$TWTreeNode = class$("com.alvilin.client.delegate.common.TWTreeNode")));
                    _out.write_value(type, class$com$alvilin$client$persistence$TWProcess$ServiceType != null ? class$com$alvilin$client$persistence$TWProcess$ServiceType : (class$com$alvilin$client$persistence$TWProcess$ServiceType = class$("com.alvilin.client.persistence.TWProcess$ServiceType")));
                    _invoke(_out);
                    return;
                } catch (ApplicationException _ax) {
                    // The reply starts with the repository id of the thrown exception, followed by
                    // its value.
                    _in_ex = (org.omg.CORBA_2_3.portable.InputStream) _ax.getInputStream();
                    String _id = _in_ex.read_string();
                    // Only this id maps to a declared exception. The id string must match what the
                    // server writes for AlraNoException.
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _in_ex.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    }
                    // Any other application exception reaches the caller only as its id, wrapped
                    // in UnexpectedException.
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rx) {
                    // the request has to be sent again
                } catch (SystemException ex) {
                    // A CORBA system exception becomes a RemoteException, as the remote interface
                    // declares.
                    throw Util.mapSystemException(ex);
                } finally {
                    // This runs on success, failure and remarshal, so a reply stream read in this
                    // pass is always released before a retry.
                    _releaseReply(_in_ex);
                }
            }
        } catch (Throwable undeclared$) {
            // Every throwable from the loop passes through rethrow$, including the declared
            // AlraNoException and RemoteException.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Unlike convertService, this call returns a value, so the reply stream is kept to read the
     * Reference.
     */
    public Reference createCoachVisibilityParticipant(String name, VersioningContext context) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject _so = _servant_preinvoke("createCoachVisibilityParticipant", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    // no local servant available: try again
                    if (_so == null) continue;
                    try {
                        Object[] copies = Util.copyObjects(new Object[]{name, context}, _orb());
                        String nameCopy = (String) copies[0];
                        VersioningContext contextCopy = (VersioningContext) copies[1];
                        // The result is copied before it is returned, so the caller and the
                        // servant never hold the same Reference.
                        return (Reference) Util.copyObject(((ClientServices) _so.servant).createCoachVisibilityParticipant(nameCopy, contextCopy), _orb());
                    } catch (Throwable ex) {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
                org.omg.CORBA_2_3.portable.InputStream _in_ex = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request("createCoachVisibilityParticipant", true);
                    _out.write_value(name, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                    _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // The reply stream goes into _in_ex so the finally block releases it after the
                    // Reference has been read.
                    _in_ex = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                    Reference _result = (Reference) _in_ex.read_value(class$com$alvilin$client$persistence$common$Reference != null ? class$com$alvilin$client$persistence$common$Reference : (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")));
                    return _result;
                } catch (ApplicationException _ax) {
                    _in_ex = (org.omg.CORBA_2_3.portable.InputStream) _ax.getInputStream();
                    String _id = _in_ex.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _in_ex.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rx) {
                    // the request has to be sent again
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(_in_ex);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * A missing class becomes NoClassDefFoundError, an unchecked Error, so the lazy lookups inside
     * the stub methods need no checked handling.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
