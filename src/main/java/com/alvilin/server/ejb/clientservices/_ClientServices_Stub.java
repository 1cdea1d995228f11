/*
 * Forwards each ClientServices business method, and the EJBObject methods getEJBHome, getHandle,
 * getPrimaryKey, isIdentical and remove, over RMI-IIOP, either through the ORB or straight to a
 * servant in the same process. Every method asks Util.isLocal. Remotely it writes the arguments in
 * parameter order to a _request stream, sends it with _invoke, and reads the result or turns a
 * user-exception reply back into a declared exception by its repository id. Locally it brackets
 * the servant call with _servant_preinvoke and _servant_postinvoke and copies most object values
 * through Util. The static class$ fields lazily cache the Class objects the streams need.
 */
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
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.common.ID;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;
import com.alvilin.core.IndexedMap;
import com.alvilin.data.CreateManualReportData;
import com.alvilin.client.persistence.TimingIntervalBound;
import java.util.List;
import org.omg.CORBA.portable.ObjectImpl;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.data.author.AuthorEnvironmentConfig;
import java.util.Collection;
import java.util.Map;
import com.alvilin.core.config.TWConfiguration;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.core.UserPreference;
import java.math.BigDecimal;
import javax.ejb.Handle;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.tracking.LoadTrace;
import java.util.Date;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.data.wsdl.TWWSDLDataOptions;
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.core.chart.ChartDisplayData;
import javax.ejb.RemoveException;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.data.TaskSummary;
import com.alvilin.utility.SerializationDetector;

/**
 * RMI-IIOP client stub for the ClientServices remote interface. Calls go
 * through the ORB, or straight to the servant when it is local.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {
    /**
     * Repository IDs that the ORB reads through _ids to learn which interfaces a reference of this
     * stub type supports: the ClientServices interface first, then javax.ejb.EJBObject. They must
     * match the IDs the server side uses for the same two interfaces, or the reference is not
     * recognised as one of them.
     */
    private static final String[] _type_ids = {"RMI:com.alvilin.server.ejb.clientservices.ClientServices:0000000000000000",
                                               "RMI:javax.ejb.EJBObject:0000000000000000"};
    /**
     * Lazily filled cache of Class objects, one per type that the methods hand to write_value,
     * read_value or _servant_preinvoke. Each field starts null; the pattern field != null ? field
     * : (field = class$(name)) loads the class on first use and reuses it afterwards. Two threads
     * racing on first use both call class$ and store the same Class, because Class.forName
     * resolves the name through this class's own loader every time.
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
    /**
     * Class for byte[], loaded by its JVM name "[B"; generatePerformanceServerSimulationData reads
     * its result with it.
     */
    static Class array$B;
    static Class class$com$alvilin$client$event$EventSequence;
    static Class class$com$alvilin$client$delegate$common$LibraryDependencyException;
    static Class class$com$alvilin$client$delegate$common$TWTreeNode;
    static Class class$com$alvilin$client$persistence$TimingIntervalBound;
    /**
     * Class for int[], loaded by its JVM name "[I"; the libraryGetDependencies overload that takes
     * an int array, and libraryGetDependsOn, write their version-id arrays with it.
     */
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

    /**
     * Hands the ORB the shared _type_ids array itself rather than a copy, so nothing that calls it
     * may change the entries; every stub instance answers with the same two IDs.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /**
     * write_value takes a Serializable, so an int[] has to be typed as one before it can be
     * passed. Every Java array implements Serializable, so this cast never fails for an array
     * argument, and null stays null.
     */
    private Serializable cast_array(Object obj) {
        return (Serializable) obj;
    }

    /**
     * Sends a tree node and a service type to the server and returns nothing. The while loop
     * repeats the call after a remarshal or when no local servant is free, and each pass asks
     * Util.isLocal again, so one call can start on the local path and finish on the remote one.
     * The only ways out are the two returns and the throws.
     */
    public void convertService(TWTreeNode node, TWProcess.ServiceType type) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    // Requests the local servant for operation convertService, checked against the
                    // ClientServices interface. A non-null ServantObject must be handed back
                    // through _servant_postinvoke, which the finally below does; null means the
                    // ORB cannot dispatch locally right now.
                    ServantObject _so = _servant_preinvoke("convertService", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    // no local servant available: try again
                    if (_so == null) continue;
                    try {
                        // node and type are copied in one copyObjects call, which keeps any object
                        // the two share shared in the copies, just as marshalling both into one
                        // request would. The servant only ever sees these copies.
                        Object[] copies = Util.copyObjects(new Object[]{node, type}, _orb());
                        TWTreeNode nodeCopy = (TWTreeNode) copies[0];
                        TWProcess.ServiceType typeCopy = (TWProcess.ServiceType) copies[1];
                        ((ClientServices) _so.servant).convertService(nodeCopy, typeCopy);
                        // The void call returned normally; the finally hands the servant back
                        // before the method exits, so no servant is left held.
                        return;
                    } catch (Throwable ex) {
                        // The exception is copied too, so the caller never shares the servant's
                        // instance. Only AlraNoException is rethrown as itself.
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        // The test uses the copy, so the AlraNoException the caller receives is a
                        // different object from the one the servant threw, just as it would be
                        // after a remote reply.
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        // Anything else, checked or unchecked, goes through Util.wrapException,
                        // and the RemoteException it returns is thrown here.
                        throw Util.wrapException(exCopy);
                    } finally {
                        // Runs on every exit from the inner try, normal or exceptional, and is
                        // reached only with a non-null _so.
                        _servant_postinvoke(_so);
                    }
                }
                // Remote path. _in_ex stays null unless an exception reply is read, because the
                // reply stream of this void operation is never kept.
                org.omg.CORBA_2_3.portable.InputStream _in_ex = null;
                try {
                    // true asks for a reply, so completion and exceptions come back to this
                    // thread; the operation name must match the name the server uses for
                    // convertService.
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request("convertService", true);
                    // write_value takes a Serializable, so node is cast first; a node object that
                    // is not serializable fails here with ClassCastException, which no handler
                    // inside the loop catches, so it leaves through rethrow$ unchanged.
                    _out.write_value((Serializable) node, class$com$alvilin$client$delegate$common$TWTreeNode != null ? class$com$alvilin$client$delegate$common$TWTreeNode : (class$com$alvilin$client$delegate$common$TWTreeNode = class$("com.alvilin.client.delegate.common.TWTreeNode")));
                    // type is written after node; the server reads the arguments in this order, so
                    // the two writes must keep it. The nested type is loaded by its binary name
                    // TWProcess$ServiceType, with the dollar sign Class.forName needs for nested
                    // classes.
                    _out.write_value(type, class$com$alvilin$client$persistence$TWProcess$ServiceType != null ? class$com$alvilin$client$persistence$TWProcess$ServiceType : (class$com$alvilin$client$persistence$TWProcess$ServiceType = class$("com.alvilin.client.persistence.TWProcess$ServiceType")));
                    // Sends the request and waits for the reply. A user exception arrives as
                    // ApplicationException, a request to send again as RemarshalException, and a
                    // transport or ORB failure as SystemException.
                    _invoke(_out);
                    return;
                } catch (ApplicationException _ax) {
                    // The exception reply comes from the ApplicationException and is stored in
                    // _in_ex so the finally releases it after decoding.
                    _in_ex = (org.omg.CORBA_2_3.portable.InputStream) _ax.getInputStream();
                    // A user-exception reply starts with the repository id of the exception, which
                    // is read before the exception's own value.
                    String _id = _in_ex.read_string();
                    // Only this id maps to a declared exception. The id string must match what the
                    // server writes for AlraNoException.
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _in_ex.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    }
                    // UnexpectedException is a RemoteException, so an unknown id still fits the
                    // throws clause; its message is the id that was read.
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rx) {
                    // the request has to be sent again
                } catch (SystemException ex) {
                    // Turns the CORBA system exception into the matching RemoteException or
                    // runtime exception chosen by Util.
                    throw Util.mapSystemException(ex);
                } finally {
                    // Runs on every exit from the remote attempt, including the remarshal case
                    // that falls through to another pass of the loop.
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
     * Asks the server to create a participant for name in the given versioning context and returns
     * the Reference it produces. It follows the same loop as convertService, local first, retrying
     * after a remarshal or when no servant is free.
     */
    public Reference createCoachVisibilityParticipant(String name, VersioningContext context) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    // The operation name given here must be the same one written into the remote
                    // request further down, since both paths name the same server method.
                    ServantObject _so = _servant_preinvoke("createCoachVisibilityParticipant", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    // no local servant available: try again
                    if (_so == null) continue;
                    try {
                        // name and context are copied together, so the servant only ever sees
                        // copies and cannot change the caller's context object.
                        Object[] copies = Util.copyObjects(new Object[]{name, context}, _orb());
                        String nameCopy = (String) copies[0];
                        VersioningContext contextCopy = (VersioningContext) copies[1];
                        // The servant's Reference is copied before it is returned, so the caller
                        // never holds an object the servant may still keep and change.
                        return (Reference) Util.copyObject(((ClientServices) _so.servant).createCoachVisibilityParticipant(nameCopy, contextCopy), _orb());
                    } catch (Throwable ex) {
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        // Everything except AlraNoException leaves as the RemoteException that
                        // Util.wrapException returns.
                        throw Util.wrapException(exCopy);
                    } finally {
                        // Hands the servant back on every exit from the try.
                        _servant_postinvoke(_so);
                    }
                }
                org.omg.CORBA_2_3.portable.InputStream _in_ex = null;
                try {
                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request("createCoachVisibilityParticipant", true);
                    // name is written as a String value and context right after it; the server
                    // reads them in this order.
                    _out.write_value(name, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                    _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // Unlike the void convertService, the reply stream is kept: it holds the
                    // returned Reference and is released in the finally after it has been read.
                    _in_ex = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                    // Reads the returned Reference as a value of that class; a null Reference from
                    // the server comes back as null.
                    Reference _result = (Reference) _in_ex.read_value(class$com$alvilin$client$persistence$common$Reference != null ? class$com$alvilin$client$persistence$common$Reference : (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")));
                    return _result;
                } catch (ApplicationException _ax) {
                    _in_ex = (org.omg.CORBA_2_3.portable.InputStream) _ax.getInputStream();
                    String _id = _in_ex.read_string();
                    // This id test decides whether the rest of the exception reply is decoded as
                    // an AlraNoException value or left undecoded.
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException) _in_ex.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    }
                    throw new UnexpectedException(_id);
                } catch (RemarshalException _rx) {
                    // the request has to be sent again
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    // Releases the reply or exception stream; after a remarshal _in_ex is still
                    // null because _invoke threw before any reply existed.
                    _releaseReply(_in_ex);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Resolves a class name for the cache fields through Class.forName, which uses the loader of
     * this stub class. A ClassNotFoundException becomes NoClassDefFoundError carrying the same
     * message; being an Error, it is not caught by any ApplicationException, RemarshalException or
     * SystemException handler in the methods and reaches callers as it is.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


	/**
	 * Creates a new favorite on the server.
	 * @return the created favorite
	 * @throws AlraNoException
	 */
	public Favorite createFavorite(ID favoriteOwnerSnapshotId, VersioningContext versioningContext, Reference targetRef,
			TWProcess.ExposedType type, boolean withParticipants) throws RemoteException, AlraNoException {
		// Branches once on Util.isLocal instead of looping; retries after a remarshal or a missing
		// servant are nested calls of this same method, one stack frame deeper each time.
		if (!Util.isLocal(this)) {
			// in is set only once a reply or exception reply exists, so the finally may be handed
			// null after a send that failed or was asked to repeat.
			InputStream in = null;
			try {
				try {
					// createFavorite is overloaded, so the operation name appends each parameter
					// type, dots turned into underscores, after a double underscore; the nested
					// ExposedType shows as TWProcess__ExposedType and the primitive as boolean.
					// The server must derive the same mangled name for this overload, or it cannot
					// dispatch the request to it.
					OutputStream out = (OutputStream) _request("createFavorite__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_TWProcess__ExposedType__boolean",
							true);
					out.write_value(favoriteOwnerSnapshotId, class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID);
					out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
					out.write_value(targetRef, class$com$alvilin$client$persistence$common$Reference == null ? (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")) : class$com$alvilin$client$persistence$common$Reference);
					// The nested type is loaded by its binary name TWProcess$ExposedType, with the
					// dollar sign that Class.forName needs for nested classes.
					out.write_value(type, class$com$alvilin$client$persistence$TWProcess$ExposedType == null ? (class$com$alvilin$client$persistence$TWProcess$ExposedType = class$("com.alvilin.client.persistence.TWProcess$ExposedType")) : class$com$alvilin$client$persistence$TWProcess$ExposedType);
					// withParticipants follows the four objects as a plain IDL boolean rather than
					// a value, so it has no class argument.
					out.write_boolean(withParticipants);
					in = (InputStream) _invoke(out);
					// The Favorite value in the reply is read with the Favorite class and returned
					// as read, with no further copy, since it is already a new object.
					Favorite _result = (Favorite) in.read_value(class$com$alvilin$client$persistence$Favorite == null ? (class$com$alvilin$client$persistence$Favorite = class$("com.alvilin.client.persistence.Favorite")) : class$com$alvilin$client$persistence$Favorite);
					return _result;
				} catch (ApplicationException ex) {
					in = (InputStream) ex.getInputStream();
					// A user exception reply starts with the repository ID string. Only the
					// AlraNoException ID is turned back into a typed exception. Any other ID is
					// reported as an UnexpectedException that carries the ID.
					String id = in.read_string();
					if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
						// The AlraNoException value follows the id in the same exception stream.
						throw (AlraNoException) in
								.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
					} else
						throw new UnexpectedException(id);
				} catch (RemarshalException ex) {
					// A remarshal sends everything again through a nested call whose result this
					// call returns; the finally then releases in, still null because _invoke threw
					// before a reply existed.
					return createFavorite(favoriteOwnerSnapshotId, versioningContext, targetRef, type, withParticipants);
				}
			} catch (SystemException ex) {
				// Covers system exceptions from _request, the writes, _invoke, and the reads of
				// either a reply or an exception value.
				throw Util.mapSystemException(ex);
			} finally {
				_releaseReply(in);
			}
		} else {
			// The local servant is requested under the same mangled name the remote request uses,
			// checked against ClientServices.
			ServantObject _so = _servant_preinvoke("createFavorite__com_alvilin_client_persistence_common_ID__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_client_persistence_TWProcess__ExposedType__boolean",
					class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
			// With no servant, the nested call asks Util.isLocal afresh and may take the remote
			// path instead.
			if (_so == null)
				return createFavorite(favoriteOwnerSnapshotId, versioningContext, targetRef, type, withParticipants);
			try {
				Object _servant_preinvoke_copyArgs[];
				ID latestFavoriteOwnerSnapshotId;
				VersioningContext latestVersioningContext;
				Reference latestTargetRef;
				TWProcess.ExposedType latestType;
				com.alvilin.client.persistence.Favorite latestExistingFavorite;
				com.alvilin.client.persistence.Favorite _result;
				// Only the four object arguments are copied, all in one call so shared objects
				// stay shared; withParticipants is a boolean and needs no copy.
				_servant_preinvoke_copyArgs = Util.copyObjects(new Object[] {
						favoriteOwnerSnapshotId, versioningContext, targetRef, type
				}, _orb());
				latestFavoriteOwnerSnapshotId = (ID) _servant_preinvoke_copyArgs[0];
				latestVersioningContext = (VersioningContext) _servant_preinvoke_copyArgs[1];
				latestTargetRef = (Reference) _servant_preinvoke_copyArgs[2];
				latestType = (TWProcess.ExposedType) _servant_preinvoke_copyArgs[3];
				_result = ((ClientServices) _so.servant).createFavorite(latestFavoriteOwnerSnapshotId, latestVersioningContext, latestTargetRef, latestType,
						withParticipants);
				// The servant's result is copied before return; latestExistingFavorite below is
				// only a second name for the same copy.
				_result = (com.alvilin.client.persistence.Favorite) Util.copyObject(_result, _orb());
				latestExistingFavorite = _result;
				return latestExistingFavorite;
			} catch (Throwable ex) {
				// The exception is copied before it is rethrown. AlraNoException is declared,
				// so it is rethrown as is. Anything else goes through Util.wrapException, so
				// undeclared checked exceptions reach the caller as RemoteException.
				Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
				if (exCopy instanceof AlraNoException)
					throw (AlraNoException) exCopy;
				else
					throw Util.wrapException(exCopy);
			} finally {
				// Reached only with a non-null _so, because the null case returned before this try
				// was entered.
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Creates a favorite for the specified ID.
	 * @throws AlraNoException
	 */
	public void createFavorite(VersioningContext versioningContext, ID favoriteID) throws RemoteException, AlraNoException {
		// Void overload of createFavorite taking a versioning context and an ID. Its mangled
		// operation name lists those two types, which keeps it apart from the five-argument form
		// on the wire, and like that form it branches once and retries by calling itself.
		if (!Util.isLocal(this)) {
			InputStream in = null;
			try {
				try {
					// The two type names after the double underscores follow the parameter order,
					// versioning context first, then ID, as the server expects for this overload.
					OutputStream out = (OutputStream) _request("createFavorite__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID",
							true);
					out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
					out.write_value(favoriteID, class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID);
					// The reply carries no value, so the returned stream is dropped; in stays null
					// unless an exception reply is read.
					_invoke(out);
					return;
				} catch (ApplicationException ex) {
					in = (InputStream) ex.getInputStream();
					String id = in.read_string();
					if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
						throw (AlraNoException) in
								.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
					} else
						throw new UnexpectedException(id);
				} catch (RemarshalException ex) {
					// A remarshal repeats the call as a nested invocation. When it returns,
					// control leaves the catch, the finally releases in and the method ends, since
					// there is no value to pass back.
					createFavorite(versioningContext, favoriteID);
				}
			} catch (SystemException ex) {
				throw Util.mapSystemException(ex);
			} finally {
				_releaseReply(in);
			}
		} else {
			ServantObject _so = _servant_preinvoke("createFavorite__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_ID",
					class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
			if (_so == null) {
				// With no local servant the call is repeated as a nested invocation, and the
				// return after it keeps this frame from going on with a null servant.
				createFavorite(versioningContext, favoriteID);
				return;
			}
			try {
				Object _servant_preinvoke_copyArgs[];
				VersioningContext latestVersioningContext;
				ID latestFavoriteID;
				// Both objects are copied in one call; the servant's void result needs no copy.
				_servant_preinvoke_copyArgs = Util.copyObjects(new Object[] {versioningContext, favoriteID
				}, _orb());
				latestVersioningContext = (VersioningContext) _servant_preinvoke_copyArgs[0];
				latestFavoriteID = (ID) _servant_preinvoke_copyArgs[1];
				((ClientServices) _so.servant).createFavorite(latestVersioningContext, latestFavoriteID);
			} catch (Throwable ex) {
				Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
				if (exCopy instanceof AlraNoException)
					throw (AlraNoException) exCopy;
				else
					throw Util.wrapException(exCopy);
			} finally {
				// Hands the servant back on every exit from the try, normal or not.
				_servant_postinvoke(_so);
			}
		}
	}

	/**
	 * Creates an IC on the server for the given reference.
	 * @throws AlraNoException
	 */
	public IC createIC(VersioningContext versioningContext, Reference targetRef) throws RemoteException, AlraNoException {
		// Creates an IC for targetRef in the given versioning context and returns it. Not
		// overloaded, so the plain name createIC is the operation on both paths; like
		// createFavorite it branches once on Util.isLocal and retries by calling itself.
		if (!Util.isLocal(this)) {
			InputStream in = null;
			try {
				try {
					OutputStream out = (OutputStream) _request("createIC", true);
					out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
					// targetRef is written after versioningContext; the server reads them in that
					// order.
					out.write_value(targetRef, class$com$alvilin$client$persistence$common$Reference == null ? (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")) : class$com$alvilin$client$persistence$common$Reference);
					in = (InputStream) _invoke(out);
					// The IC value is read from the stream that _invoke returned, which the
					// finally releases after this read.
					IC _result = (IC) in.read_value(class$com$alvilin$client$persistence$IC == null ? (class$com$alvilin$client$persistence$IC = class$("com.alvilin.client.persistence.IC")) : class$com$alvilin$client$persistence$IC);
					return _result;
				} catch (ApplicationException ex) {
					in = (InputStream) ex.getInputStream();
					String id = in.read_string();
					if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
						throw (AlraNoException) in
								.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
					} else
						throw new UnexpectedException(id);
				} catch (RemarshalException ex) {
					// Remarshal: the nested call's IC becomes this call's result, and the finally
					// releases the still-null in.
					return createIC(versioningContext, targetRef);
				}
			} catch (SystemException ex) {
				throw Util.mapSystemException(ex);
			} finally {
				_releaseReply(in);
			}
		} else {
			ServantObject _so = _servant_preinvoke("createIC", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
			if (_so == null)
				return createIC(versioningContext, targetRef);
			try {
				Object _servant_preinvoke_copyArgs[];
				VersioningContext latestVersioningContext;
				Reference latestTargetRef;
				IC latestIc;
				IC _result;
				// Both arguments are copied together before the servant runs, so it cannot change
				// the caller's objects.
				_servant_preinvoke_copyArgs = Util.copyObjects(new Object[] {versioningContext, targetRef
				}, _orb());
				latestVersioningContext = (VersioningContext) _servant_preinvoke_copyArgs[0];
				latestTargetRef = (Reference) _servant_preinvoke_copyArgs[1];
				_result = ((ClientServices) _so.servant).createIC(latestVersioningContext, latestTargetRef);
				// The servant's IC is copied, and only the copy reaches the caller; latestIc is
				// just a second name for it.
				_result = (IC) Util.copyObject(_result, _orb());
				latestIc = _result;
				return latestIc;
			} catch (Throwable ex) {
				Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
				if (exCopy instanceof AlraNoException)
					throw (AlraNoException) exCopy;
				else
					throw Util.wrapException(exCopy);
			} finally {
				// Reached only when _so was non-null, because the null case returned before the
				// try.
				_servant_postinvoke(_so);
			}
		}
	}

  /**
   * Fetches report data for cabinetReferenceId from the server. The loop ends only by returning or
   * throwing; the remote branch is taken first when Util.isLocal is false, and a remarshal or a
   * missing servant leads to another pass.
   */
  public com.alvilin.data.CreateManualReportData createManualReportData(final java.lang.String cabinetReferenceId) throws RemoteException, AlraNoException {
    try {
    // Retries on remarshal requests and until a local servant is available.
    while (true) {
      if (!Util.isLocal(this)) {
        // in is assigned only when a reply or exception reply is read, so the finally may release
        // null after a remarshal.
        InputStream in = null;

        try {
          try {
            OutputStream out = (OutputStream)this._request("createManualReportData", true);
            // The one argument is written as a String value.
            out.write_value(cabinetReferenceId, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
            in = (InputStream)this._invoke(out);
            // The returned value is read with the CreateManualReportData class; a reply of another
            // type fails the cast with ClassCastException, which passes out unchanged through
            // rethrow$.
            return (CreateManualReportData)in.read_value((class$com$alvilin$data$CreateManualReportData != null ? class$com$alvilin$data$CreateManualReportData : (class$com$alvilin$data$CreateManualReportData = class$("com.alvilin.data.CreateManualReportData"))));
          } catch (ApplicationException appEx) {
            in = (InputStream)appEx.getInputStream();
            // The id decides how the rest of the exception reply is decoded.
            String exceptionId = in.read_string();
            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
              throw (AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
            } else {
              // Any id other than AlraNoEx reaches the caller as UnexpectedException carrying
              // that id.
              throw new UnexpectedException(exceptionId);
            }
          }
      } catch (RemarshalException remarshalEx) {
        // Starts the next pass of the loop after the finally has released in.
        continue;
      } catch (SystemException sysEx) {
        // System exceptions from the request or the reply are mapped to RemoteException here.
        throw Util.mapSystemException(sysEx);
      } finally {
        this._releaseReply(in);
      }
    } else {
      // Local path: the servant is looked up under the same operation name used for the remote
      // request.
      ServantObject servantObject = this._servant_preinvoke("createManualReportData", (class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
      if (servantObject == null) {
        // Loops again; the next pass asks Util.isLocal afresh, so the call may go remote if the
        // object is no longer local.
        continue;
      }

      try {
      // cabinetReferenceId goes to the servant uncopied; only the result is copied, on the next
      // line.
      com.alvilin.data.CreateManualReportData result = ((ClientServices)servantObject.servant).createManualReportData(cabinetReferenceId);
      com.alvilin.data.CreateManualReportData copy = (CreateManualReportData)Util.copyObject(result, this._orb());
      return copy;
      } catch (Throwable thrown) {
      // The thrown object is copied for the same reason as results. Only a AlraNoException is
      // rethrown as is. Anything else goes through wrapException, which turns checked exceptions
      // into RemoteException.
      Throwable copiedThrown = (Throwable)Util.copyObject(thrown, this._orb());
      if (copiedThrown instanceof AlraNoException) {
          throw (AlraNoException)copiedThrown;
      } else {
          throw Util.wrapException(copiedThrown);
      }
      } finally {
      // Hands the servant back whether the call returned or threw.
      this._servant_postinvoke(servantObject);
      }
  }
  }
    } catch (Throwable undeclared$) {
      // Declared AlraNoException and RemoteException pass through here too, unchanged, since
      // rethrow$ throws its argument as it is.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Asks the server to enable a feature and returns the boolean it answers. No arguments are
   * written, so the request is invoked as soon as it is created.
   */
  public boolean enableOrgManagementSKU() throws RemoteException, AlraNoException {
    try {
    // Retries on remarshal requests and until a local servant is available.
    while (true) {
      if (!Util.isLocal(this)) {
        InputStream in = null;

        try {
          try {
            in = (InputStream)this._invoke(this._request("enableOrgManagementSKU", true));
            // The result is a primitive, read straight from the reply as an IDL boolean rather
            // than as a value.
            boolean enabled = in.read_boolean();
            return enabled;
          } catch (ApplicationException appEx) {
            in = (InputStream)appEx.getInputStream();
            String exceptionId = in.read_string();
            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
              throw (AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
            }

            // Any other id reaches the caller as an UnexpectedException carrying the id.
            throw new UnexpectedException(exceptionId);
          }
      } catch (RemarshalException remarshalEx) {
          // A remarshal leaves through the finally and starts the next pass.
          continue;
      } catch (SystemException sysEx) {
          throw Util.mapSystemException(sysEx);
      } finally {
          this._releaseReply(in);
    }
  } else {
      // Reached only when Util.isLocal was true on this pass.
      ServantObject servantObject = this._servant_preinvoke("enableOrgManagementSKU", (class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
      if (servantObject == null) {
        continue;
      }

      try {
        // A primitive result needs no copy, so the servant's answer is returned as it is.
        boolean enabled = ((ClientServices)servantObject.servant).enableOrgManagementSKU();
        return enabled;
      } catch (Throwable thrown) {
        // The copied throwable is the one that is tested and rethrown.
        Throwable copiedThrown = (Throwable)Util.copyObject(thrown, this._orb());
        if (copiedThrown instanceof AlraNoException) {
          throw (AlraNoException)copiedThrown;
        }

          throw Util.wrapException(copiedThrown);
      } finally {
          this._servant_postinvoke(servantObject);
      }
  }
  }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Runs the IC named by reference in context with map as its input and returns the map the server
   * produces. This is the three-argument overload; the four-argument one adds a boolean flag. Same
   * loop as createManualReportData.
   */
  public IndexedMap executeIC(final com.alvilin.client.persistence.common.versioning.VersioningContext context, final com.alvilin.client.persistence.common.Reference reference, final IndexedMap map) throws RemoteException, AlraNoException {
    try {
    // Retries on remarshal requests and until a local servant is available.
    while (true) {
      if (!Util.isLocal(this)) {
        InputStream in = null;

        try {
          try {
            // The mangled name lists the three parameter types in order; the four-argument
            // overload's name adds __boolean, which is how the server tells the two apart.
            OutputStream out = (OutputStream)this._request("executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap", true);
            out.write_value(context, (class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
            out.write_value(reference, (class$com$alvilin$client$persistence$common$Reference != null ? class$com$alvilin$client$persistence$common$Reference : (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference"))));
            // map goes last; context, reference and map must be written in the order the server
            // reads them.
            out.write_value(map, (class$com$alvilin$core$IndexedMap != null ? class$com$alvilin$core$IndexedMap : (class$com$alvilin$core$IndexedMap = class$("com.alvilin.core.IndexedMap"))));
            in = (InputStream)this._invoke(out);
            // The returned IndexedMap is a new object read from the reply, not the map that was
            // sent.
            return (IndexedMap)in.read_value((class$com$alvilin$core$IndexedMap != null ? class$com$alvilin$core$IndexedMap : (class$com$alvilin$core$IndexedMap = class$("com.alvilin.core.IndexedMap"))));
          } catch (ApplicationException appEx) {
            in = (InputStream)appEx.getInputStream();
            String exceptionId = in.read_string();
            if (exceptionId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
              throw (AlraNoException)in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
            }

            throw new UnexpectedException(exceptionId);
          }
      } catch (RemarshalException remarshalEx) {
          continue;
      } catch (SystemException sysEx) {
          throw Util.mapSystemException(sysEx);
      } finally {
          this._releaseReply(in);
    }
  } else {
      // The local servant is looked up under the same mangled name.
      ServantObject servantObject = this._servant_preinvoke("executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap", (class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
      if (servantObject == null) {
        continue;
      } else {
      IndexedMap result;
      try {
        // The three arguments are copied in one call; the servant may change mapCopy without
        // touching the caller's map.
        Object[] copies = Util.copyObjects(new Object[]{context, reference, map}, this._orb());
        com.alvilin.client.persistence.common.versioning.VersioningContext contextCopy = (VersioningContext)copies[0];
        com.alvilin.client.persistence.common.Reference referenceCopy = (Reference)copies[1];
        IndexedMap mapCopy = (IndexedMap)copies[2];
        result = ((ClientServices)servantObject.servant).executeIC(contextCopy, referenceCopy, mapCopy);
        // The result is copied too, so the caller and the servant never share the returned map.
        result = (IndexedMap)Util.copyObject(result, this._orb());
        return result;
      } catch (Throwable thrown) {
        Throwable copiedThrown = (Throwable)Util.copyObject(thrown, this._orb());
        if (copiedThrown instanceof AlraNoException) {
          throw (AlraNoException)copiedThrown;
        }

          throw Util.wrapException(copiedThrown);
      } finally {
          this._servant_postinvoke(servantObject);
      }
    }
  }
  }
    } catch (Throwable undeclared$) {
      // All throwables leaving the loop pass through rethrow$ unchanged.
      throw rethrow$(undeclared$);
    }
  }

    /**
     * Four-argument overload of executeIC: like the three-argument one, plus
     * clearProcessVariables, which goes out as an IDL boolean and reaches the servant uncopied.
     * The loop ends only by returning or throwing.
     */
    public IndexedMap executeIC(VersioningContext versioningContext, Reference reference, IndexedMap environment, boolean clearProcessVariables) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        try {
                            // Ends in __boolean, the fourth parameter's type; the three-argument
                            // overload has the same name without that suffix.
                            OutputStream _out = (OutputStream) this._request("executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap__boolean", true);
                            _out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                            _out.write_value(reference, class$com$alvilin$client$persistence$common$Reference == null ? (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")) : class$com$alvilin$client$persistence$common$Reference);
                            _out.write_value(environment, class$com$alvilin$core$IndexedMap == null ? (class$com$alvilin$core$IndexedMap = class$("com.alvilin.core.IndexedMap")) : class$com$alvilin$core$IndexedMap);
                            // The flag is written after the three objects, as the server reads
                            // them.
                            _out.write_boolean(clearProcessVariables);
                            in = (InputStream) this._invoke(_out);
                            // The resulting map is read from the reply as a new object.
                            IndexedMap environmentData = (IndexedMap) in.read_value(class$com$alvilin$core$IndexedMap == null ? (class$com$alvilin$core$IndexedMap = class$("com.alvilin.core.IndexedMap")) : class$com$alvilin$core$IndexedMap);
                            return environmentData;
                        } catch (ApplicationException _ex) {
                            in = (InputStream) _ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException _ex2) {
                            // continue leaves both try blocks, runs the finally that releases in,
                            // then starts the next pass.
                            continue;
                        }
                    } catch (SystemException ex) {
                        // System exceptions from the request or reply are mapped to
                        // RemoteException.
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("executeIC__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference__com_alvilin_core_IndexedMap__boolean", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                    // A null _so skips the whole block and the while loop runs again, asking
                    // Util.isLocal afresh.
                    if (_so != null) {
                        try {
                            try {
                                // Only the three objects are copied; the boolean goes to the
                                // servant as it is.
                                Object[] _args = Util.copyObjects(new Object[]{versioningContext, reference, environment}, this._orb());
                                VersioningContext versioningContext2 = (VersioningContext) _args[0];
                                Reference reference2 = (Reference) _args[1];
                                IndexedMap environment2 = (IndexedMap) _args[2];
                                // The servant call and the copy of its result form one expression,
                                // so a failure while copying the result is caught below just like
                                // a servant exception.
                                IndexedMap _result = (IndexedMap) Util.copyObject(((ClientServices) _so.servant).executeIC(versioningContext2, reference2, environment2, clearProcessVariables), this._orb());
                                return _result;
                            } catch (Throwable _ex4) {
                                Throwable ex2 = (Throwable) Util.copyObject(_ex4, this._orb());
                                if (ex2 instanceof AlraNoException) {
                                    throw ((AlraNoException) ex2);
                                }
                                throw Util.wrapException(ex2);
                            }
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends one TimingIntervalBound with a versioning context and returns the bound the server
     * fills in. It is overloaded with a List form, hence the mangled name ending in the
     * TimingIntervalBound type.
     */
    public TimingIntervalBound fillInTimingIntervalBoundData(VersioningContext versioningContext, TimingIntervalBound timingIntervalBound) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        try {
                            // The mangled name must differ from the List overload's, which ends in
                            // java_util_List.
                            OutputStream _out = (OutputStream) this._request("fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_TimingIntervalBound", true);
                            _out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                            _out.write_value(timingIntervalBound, class$com$alvilin$client$persistence$TimingIntervalBound == null ? (class$com$alvilin$client$persistence$TimingIntervalBound = class$("com.alvilin.client.persistence.TimingIntervalBound")) : class$com$alvilin$client$persistence$TimingIntervalBound);
                            in = (InputStream) this._invoke(_out);
                            // The returned bound is a separate object read from the reply, not the
                            // argument, so callers have to use the return value to see what the
                            // server filled in.
                            TimingIntervalBound timingIntervalBound2 = (TimingIntervalBound) in.read_value(class$com$alvilin$client$persistence$TimingIntervalBound == null ? (class$com$alvilin$client$persistence$TimingIntervalBound = class$("com.alvilin.client.persistence.TimingIntervalBound")) : class$com$alvilin$client$persistence$TimingIntervalBound);
                            return timingIntervalBound2;
                        } catch (ApplicationException _ex) {
                            in = (InputStream) _ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException _ex2) {
                            continue;
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_TimingIntervalBound", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                    if (_so != null) {
                        try {
                            try {
                                // The bound is copied before the servant gets it, so the servant's
                                // changes reach the caller only through the returned copy, as on
                                // the remote path.
                                Object[] _args = Util.copyObjects(new Object[]{versioningContext, timingIntervalBound}, this._orb());
                                VersioningContext versioningContext2 = (VersioningContext) _args[0];
                                TimingIntervalBound timingIntervalBound2 = (TimingIntervalBound) _args[1];
                                // The servant's bound is copied before return.
                                TimingIntervalBound _result = (TimingIntervalBound) Util.copyObject(((ClientServices) _so.servant).fillInTimingIntervalBoundData(versioningContext2, timingIntervalBound2), this._orb());
                                return _result;
                            } catch (Throwable _ex4) {
                                Throwable ex2 = (Throwable) Util.copyObject(_ex4, this._orb());
                                if (ex2 instanceof AlraNoException) {
                                    throw ((AlraNoException) ex2);
                                }
                                throw Util.wrapException(ex2);
                            }
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * List overload: sends a list of TimingIntervalBound objects and returns a list. The mangled
     * name ends in java_util_List, which separates it from the single-bound overload.
     */
    public List fillInTimingIntervalBoundData(VersioningContext versioningContext, List timingIntervalBounds) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        try {
                            OutputStream _out = (OutputStream) this._request("fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__java_util_List", true);
                            _out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                            // List is not itself Serializable, so the cast is needed for
                            // write_value; a list implementation that is not serializable fails
                            // here with ClassCastException.
                            _out.write_value((Serializable) timingIntervalBounds, class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                            in = (InputStream) this._invoke(_out);
                            // The returned list is read as a new object; the list that was sent is
                            // left as the caller had it.
                            List list = (List) in.read_value(class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);
                            return list;
                        } catch (ApplicationException _ex) {
                            in = (InputStream) _ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException _ex2) {
                            continue;
                        }
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject _so = this._servant_preinvoke("fillInTimingIntervalBoundData__com_alvilin_client_persistence_common_versioning_VersioningContext__java_util_List", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                    if (_so != null) {
                        try {
                            try {
                                // The list is copied with the context, so the servant fills in its
                                // own list and the caller sees the result only in the returned
                                // list.
                                Object[] _args = Util.copyObjects(new Object[]{versioningContext, timingIntervalBounds}, this._orb());
                                VersioningContext versioningContext2 = (VersioningContext) _args[0];
                                List timingIntervalBounds2 = (List) _args[1];
                                // The returned list is copied before the caller gets it.
                                List _result = (List) Util.copyObject(((ClientServices) _so.servant).fillInTimingIntervalBoundData(versioningContext2, timingIntervalBounds2), this._orb());
                                return _result;
                            } catch (Throwable _ex4) {
                                Throwable ex2 = (Throwable) Util.copyObject(_ex4, this._orb());
                                if (ex2 instanceof AlraNoException) {
                                    throw ((AlraNoException) ex2);
                                }
                                throw Util.wrapException(ex2);
                            }
                        } finally {
                            this._servant_postinvoke(_so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Fetches summaries for lists of project snapshots and snapshot IDs and a PO type. It also
     * declares BusinessDelegateException, and it branches once on Util.isLocal, retrying by
     * calling itself rather than looping.
     */
    public java.util.List findSummariesByProjectSnapshotAndPOType(java.util.List projectSnapshots, java.util.List snapshotIds, com.alvilin.client.persistence.common.POType.WithUUID poType)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.client.delegate.BusinessDelegateException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                // Not overloaded, so the bare method name is the operation name.
                OutputStream _out = (OutputStream)_request("findSummariesByProjectSnapshotAndPOType",true);
                // Both lists are cast to Serializable for write_value; a list that is not
                // serializable fails here with ClassCastException.
                _out.write_value((Serializable)projectSnapshots,(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))));
                _out.write_value((Serializable)snapshotIds,(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))));
                // poType is written with the nested WithUUID class, loaded by its binary name
                // POType$WithUUID.
                _out.write_value(poType,(class$com$alvilin$client$persistence$common$POType$WithUUID != null ? class$com$alvilin$client$persistence$common$POType$WithUUID : (class$com$alvilin$client$persistence$common$POType$WithUUID = class$("com.alvilin.client.persistence.common.POType$WithUUID"))));
                _in = (InputStream)_invoke(_out);
                // The returned List is read as a value from the reply stream.
                return (java.util.List)_in.read_value((class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))));
            } catch (ApplicationException _ex) {
                // This inner try maps a SystemException raised while the exception reply is read;
                // the declared exceptions thrown inside it are not SystemException and leave
                // untouched.
                try {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (com.alvilin.core.AlraNoException)_in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                    } else if (_id.equals("IDL:com/alvilin/client/delegate/BusinessDelegateEx:1.0")) {
                        // Second known id, tested only after the AlraNoException id fails to
                        // match; its value is decoded as a BusinessDelegateException.
                        throw (com.alvilin.client.delegate.BusinessDelegateException)_in.read_value((class$com$alvilin$client$delegate$BusinessDelegateException != null ? class$com$alvilin$client$delegate$BusinessDelegateException : (class$com$alvilin$client$delegate$BusinessDelegateException = class$("com.alvilin.client.delegate.BusinessDelegateException"))));
                    } else throw new UnexpectedException(_id);
                } catch (SystemException _sysEx) {
                    throw Util.mapSystemException(_sysEx);
                }
            } catch (RemarshalException _ex) {
                // the request has to be sent again
                return findSummariesByProjectSnapshotAndPOType(projectSnapshots,snapshotIds,poType);
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                // Releases whichever stream _in holds: the reply, the exception reply, or null
                // after a remarshal.
                _releaseReply(_in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("findSummariesByProjectSnapshotAndPOType",(class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
            if (_so == null) {
               // No servant: the nested call checks Util.isLocal again and may take the remote
               // path.
               return findSummariesByProjectSnapshotAndPOType(projectSnapshots,snapshotIds,poType);
            }
            // local servant: arguments and result are copied to keep call-by-value semantics
            try {
                // The three arguments go into one array, so copyObjects copies them together and
                // keeps shared objects shared.
                Object _args[] = new Object[3];
                _args[0] = projectSnapshots;
                _args[1] = snapshotIds;
                _args[2] = poType;
                // copyObjects returns the copied array; _result holds it briefly as an Object and
                // is reused below for the servant's result.
                java.lang.Object _result = Util.copyObjects(_args,_orb());
                _args = (java.lang.Object[])_result;
                // The parameters are overwritten with their copies, so from here on only copies
                // are used.
                projectSnapshots = (java.util.List)_args[0];
                snapshotIds = (java.util.List)_args[1];
                poType = (com.alvilin.client.persistence.common.POType.WithUUID)_args[2];

                _result = ((ClientServices)_so.servant).findSummariesByProjectSnapshotAndPOType(projectSnapshots, snapshotIds, poType);
                // The servant's list is copied before the caller gets it.
                return (java.util.List)Util.copyObject(_result,_orb());
            } catch (Throwable _ex) {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                if (_exCopy instanceof AlraNoException) throw (AlraNoException)_exCopy;
                // BusinessDelegateException is declared too, so its copy is rethrown rather than
                // wrapped.
                if (_exCopy instanceof BusinessDelegateException) throw (BusinessDelegateException)_exCopy;
                throw Util.wrapException(_exCopy);
            } finally {
                // Hands the servant back on every exit from the try.
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Looks up tracking points by an external unique id within a versioning context and returns
     * them as a List. Like findSummariesByProjectSnapshotAndPOType, it branches once and retries
     * through nested calls.
     */
    public java.util.List findTrackingPointsByExternalUniqueId(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.lang.String externalUniqueId)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                OutputStream _out = (OutputStream)_request("findTrackingPointsByExternalUniqueId",true);
                _out.write_value(context,(class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext"))));
                // externalUniqueId follows context as a String value.
                _out.write_value(externalUniqueId,(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))));
                _in = (InputStream)_invoke(_out);
                // The result is read with the List class.
                return (java.util.List)_in.read_value((class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))));
            } catch (ApplicationException _ex) {
                // Maps a SystemException raised while the exception reply is decoded, for example
                // by read_value.
                try {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (com.alvilin.core.AlraNoException)_in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                    } else throw new UnexpectedException(_id);
                } catch (SystemException _sysEx) {
                    throw Util.mapSystemException(_sysEx);
                }
            } catch (RemarshalException _ex) {
                // the request has to be sent again
                return findTrackingPointsByExternalUniqueId(context,externalUniqueId);
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("findTrackingPointsByExternalUniqueId",(class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
            if (_so == null) {
               return findTrackingPointsByExternalUniqueId(context,externalUniqueId);
            }
            // local servant: arguments and result are copied to keep call-by-value semantics
            try {
                // Two arguments are gathered into one array for a single copy.
                Object _args[] = new Object[2];
                _args[0] = context;
                _args[1] = externalUniqueId;
                java.lang.Object _result = Util.copyObjects(_args,_orb());
                _args = (java.lang.Object[])_result;
                context = (com.alvilin.client.persistence.common.versioning.VersioningContext)_args[0];
                // Both parameters now hold copies.
                externalUniqueId = (java.lang.String)_args[1];

                _result = ((ClientServices)_so.servant).findTrackingPointsByExternalUniqueId(context, externalUniqueId);
                // The servant's list is copied before return.
                return (java.util.List)Util.copyObject(_result,_orb());
            } catch (Throwable _ex) {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                // Only AlraNoException is declared for this method, so every other throwable is
                // passed to Util.wrapException.
                if (_exCopy instanceof AlraNoException) throw (AlraNoException)_exCopy;
                throw Util.wrapException(_exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Sends a simulation scenario context and an untyped object and returns the bytes the server
     * generates. It branches once and retries through nested calls.
     */
    public byte[] generatePerformanceServerSimulationData(com.alvilin.optimizer.scenario.SimulationScenarioContext context, java.lang.Object tmp)
    throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        if (!Util.isLocal(this)) {
            InputStream _in = null;
            try {
                OutputStream _out = (OutputStream)_request("generatePerformanceServerSimulationData",true);
                _out.write_value(context,(class$com$alvilin$optimizer$scenario$SimulationScenarioContext != null ? class$com$alvilin$optimizer$scenario$SimulationScenarioContext : (class$com$alvilin$optimizer$scenario$SimulationScenarioContext = class$("com.alvilin.optimizer.scenario.SimulationScenarioContext"))));
                // tmp is declared as Object, so it goes out through Util.writeAny as a CORBA any,
                // which carries its runtime type with it.
                Util.writeAny(_out,tmp);
                _in = (InputStream)_invoke(_out);
                // The byte[] result is read as a value of the class cached in array$B.
                return (byte[])_in.read_value((array$B != null ? array$B : (array$B = class$("[B"))));
            } catch (ApplicationException _ex) {
                try {
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                    String _id = _in.read_string();
                    if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (com.alvilin.core.AlraNoException)_in.read_value((class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                    } else throw new UnexpectedException(_id);
                } catch (SystemException _sysEx) {
                    throw Util.mapSystemException(_sysEx);
                }
            } catch (RemarshalException _ex) {
                // the request has to be sent again
                return generatePerformanceServerSimulationData(context,tmp);
            } catch (SystemException _ex) {
                throw Util.mapSystemException(_ex);
            } finally {
                _releaseReply(_in);
            }
        } else {
            ServantObject _so = _servant_preinvoke("generatePerformanceServerSimulationData",(class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices"))));
            if (_so == null) {
               return generatePerformanceServerSimulationData(context,tmp);
            }
            // local servant: arguments and result are copied to keep call-by-value semantics
            try {
                Object _args[] = new Object[2];
                _args[0] = context;
                _args[1] = tmp;
                // Both arguments are copied together; tmp may be of any type and is only cast back
                // to Object.
                java.lang.Object _result = Util.copyObjects(_args,_orb());
                _args = (java.lang.Object[])_result;
                context = (com.alvilin.optimizer.scenario.SimulationScenarioContext)_args[0];
                tmp = _args[1];

                _result = ((ClientServices)_so.servant).generatePerformanceServerSimulationData(context, tmp);
                // The byte array is copied, so the caller and the servant never hold the same
                // array.
                return (byte[])Util.copyObject(_result,_orb());
            } catch (Throwable _ex) {
                Throwable _exCopy = (Throwable)Util.copyObject(_ex,_orb());
                if (_exCopy instanceof AlraNoException) throw (AlraNoException)_exCopy;
                throw Util.wrapException(_exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Fetches the author environment configuration. No arguments are sent. The loop leaves only by
     * returning or throwing.
     */
    public AuthorEnvironmentConfig getAuthorEnvironmentConfig() throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        in = (InputStream) _invoke(_request("getAuthorEnvironmentConfig", true));
                        // The configuration is read as a value of its own class.
                        return (AuthorEnvironmentConfig) in.read_value(class$com$alvilin$data$author$AuthorEnvironmentConfig != null ? class$com$alvilin$data$author$AuthorEnvironmentConfig : (class$com$alvilin$data$author$AuthorEnvironmentConfig = class$("com.alvilin.data.author.AuthorEnvironmentConfig")));
                    } catch (ApplicationException ex) {
                        // This inner try maps a SystemException from reading the exception reply
                        // right here; the declared exceptions it throws pass straight out.
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            // AlraNoException is the only application exception this interface
                            // declares. Any other ID becomes an UnexpectedException carrying that
                            // ID.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException ex2) {
                            throw Util.mapSystemException(ex2);
                        }
                    } catch (RemarshalException e) {
                        // retry the request
                    } catch (SystemException ex2) {
                        // System exceptions from the request or reply are mapped here.
                        throw Util.mapSystemException(ex2);
                    } finally {
                        _releaseReply(in);
                    }
                    // Reached only after a remarshal, because every other outcome of the remote
                    // try returns or throws; it skips the local code below.
                    continue;
                }
                // Local path, reached only when Util.isLocal was true, since the remote branch
                // always ends in return, throw or continue.
                ServantObject so = _servant_preinvoke("getAuthorEnvironmentConfig", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // The servant's configuration is copied before the caller sees it.
                    return (AuthorEnvironmentConfig) Util.copyObject(((ClientServices) so.servant).getAuthorEnvironmentConfig(), _orb());
                } catch (Throwable ex3) {
                    // The servant's exception is copied as well. Only AlraNoException passes
                    // through as declared; anything else goes through wrapException.
                    Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                    if (ex4 instanceof AlraNoException) {
                        throw ((AlraNoException) ex4);
                    }
                    throw Util.wrapException(ex4);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends a collection of ids and returns a Map of tracking group fields. Its remote and local
     * branches follow the same order as getAuthorEnvironmentConfig.
     */
    public Map getAutoTrackingGroupFields(Collection ids) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream _output = (OutputStream) _request("getAutoTrackingGroupFields", true);
                        // Collection is not Serializable by type, so the cast is needed; a
                        // collection that is not serializable fails here with ClassCastException.
                        _output.write_value((Serializable) ids, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                        in = (InputStream) _invoke(_output);
                        // The map is read as a value of class Map.
                        return (Map) in.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException ex2) {
                            throw Util.mapSystemException(ex2);
                        }
                    } catch (RemarshalException e) {
                        // retry the request
                    } catch (SystemException ex2) {
                        throw Util.mapSystemException(ex2);
                    } finally {
                        _releaseReply(in);
                    }
                    // Reached only after a remarshal; starts the next pass.
                    continue;
                }
                ServantObject so = _servant_preinvoke("getAutoTrackingGroupFields", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // ids is copied inline as the servant's argument, and the returned map is
                    // copied on the way out.
                    return (Map) Util.copyObject(((ClientServices) so.servant).getAutoTrackingGroupFields((Collection) Util.copyObject(ids, _orb())), _orb());
                } catch (Throwable ex3) {
                    Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                    if (ex4 instanceof AlraNoException) {
                        throw ((AlraNoException) ex4);
                    }
                    throw Util.wrapException(ex4);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns a Map of activities for the versioning context ctx, with the same structure as
     * getAutoTrackingGroupFields.
     */
    public Map getBPDActivitiesMap(VersioningContext ctx) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream _output = (OutputStream) _request("getBPDActivitiesMap", true);
                        // ctx is the only argument.
                        _output.write_value(ctx, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        in = (InputStream) _invoke(_output);
                        return (Map) in.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException ex2) {
                            throw Util.mapSystemException(ex2);
                        }
                    } catch (RemarshalException e) {
                        // retry the request
                    } catch (SystemException ex2) {
                        throw Util.mapSystemException(ex2);
                    } finally {
                        _releaseReply(in);
                    }
                    // Reached only after a remarshal; starts the next pass.
                    continue;
                }
                ServantObject so = _servant_preinvoke("getBPDActivitiesMap", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // ctx is copied inline before the servant sees it, and the resulting map is
                    // copied before return.
                    return (Map) Util.copyObject(((ClientServices) so.servant).getBPDActivitiesMap((VersioningContext) Util.copyObject(ctx, _orb())), _orb());
                } catch (Throwable ex3) {
                    Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                    if (ex4 instanceof AlraNoException) {
                        throw ((AlraNoException) ex4);
                    }
                    throw Util.wrapException(ex4);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Fetches the XML text for the object bpdID within ctx; the reply is a String value.
     */
    public String getBPDXML(VersioningContext ctx, ID bpdID) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream _output = (OutputStream) _request("getBPDXML", true);
                        _output.write_value(ctx, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        // bpdID is written after ctx, in parameter order.
                        _output.write_value(bpdID, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                        in = (InputStream) _invoke(_output);
                        // String is read through read_value, so a null String from the server
                        // comes back as null.
                        return (String) in.read_value(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw ((AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException"))));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException ex2) {
                            throw Util.mapSystemException(ex2);
                        }
                    } catch (RemarshalException e) {
                        // retry the request
                    } catch (SystemException ex2) {
                        throw Util.mapSystemException(ex2);
                    } finally {
                        _releaseReply(in);
                    }
                    // Reached only after a remarshal; starts the next pass.
                    continue;
                }
                ServantObject so = _servant_preinvoke("getBPDXML", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // ctx and bpdID are copied together; the servant's String is returned without
                    // a further copy.
                    Object[] _args = Util.copyObjects(new Object[]{ctx, bpdID}, _orb());
                    return ((ClientServices) so.servant).getBPDXML((VersioningContext) _args[0], (ID) _args[1]);
                } catch (Throwable ex3) {
                    Throwable ex4 = (Throwable) Util.copyObject(ex3, _orb());
                    if (ex4 instanceof AlraNoException) {
                        throw ((AlraNoException) ex4);
                    }
                    throw Util.wrapException(ex4);
                } finally {
                    _servant_postinvoke(so);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }



    /**
     * Returns the server's build id string. The local branch is tested first here, the reverse of
     * the order above; the outcome does not depend on it.
     */
    public String getBuildId() throws RemoteException, AlraNoException {
        try {
        // retried after a remarshal request or when no local servant is available
        while (true) {
        if (Util.isLocal(this)) {
            // A null servant leads to the next pass, which asks Util.isLocal again.
            ServantObject var$servant = _servant_preinvoke("getBuildId", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
            if (var$servant == null)
                continue;
            try {
                // The String result is returned as the servant gave it, with no copy.
                String var$ret = ((ClientServices)var$servant.servant).getBuildId();
                return var$ret;
            } catch(java.lang.Throwable var$ex) {
                java.lang.Throwable var$exCopy = (java.lang.Throwable)Util.copyObject(var$ex, _orb());
                // AlraNoException is the only declared application exception. Any other
                // throwable is wrapped by Util.wrapException.
                if(var$exCopy instanceof AlraNoException)
                    throw (AlraNoException)var$exCopy;
                throw Util.wrapException(var$exCopy);
            } finally {
                _servant_postinvoke(var$servant);
            }
            
        } else {
            InputStream var$in = null;
            try {
            try {
                // No arguments, so the request is invoked straight after it is created.
                var$in = (InputStream)_invoke(_request("getBuildId", true));
                // The build id is read as a String value.
                String var$ret = (java.lang.String)var$in.read_value(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                return var$ret;
            } catch(ApplicationException var$ex) {
                var$in = (org.omg.CORBA_2_3.portable.InputStream)var$ex.getInputStream();
                String var$id = var$in.read_string();
                // The reply carries the exception's repository id before its value. Only the
                // AlraNoEx id is read back as a AlraNoException, and any other id becomes an
                // UnexpectedException.
                if(var$id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (com.alvilin.core.AlraNoException)var$in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                throw new UnexpectedException(var$id);
            } catch(RemarshalException var$rm) {
                // Starts the next pass after the finally has released var$in.
                continue;
            }
            } catch(org.omg.CORBA.SystemException var$ex) {
                // System exceptions from the request or reply are mapped to RemoteException.
                throw Util.mapSystemException(var$ex);
            } finally {
                _releaseReply(var$in);
            }
            
        }
        }
        } catch (java.lang.Throwable undeclared$) {
            // Every throwable from the loop ends up here, including AlraNoException and
            // RemoteException thrown above.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Fetches the TWConfiguration for name, local branch first, looping after a remarshal or a
     * missing servant.
     */
    public TWConfiguration getConfiguration(String name) throws RemoteException, AlraNoException {
        try {
        // retried after a remarshal request or when no local servant is available
        while (true) {
        if (Util.isLocal(this)) {
            ServantObject var$servant = _servant_preinvoke("getConfiguration", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
            if (var$servant == null)
                continue;
            try {
                // name is passed to the servant uncopied; the returned configuration is copied.
                TWConfiguration var$ret = (com.alvilin.core.config.TWConfiguration)Util.copyObject(((ClientServices)var$servant.servant).getConfiguration(name), _orb());
                return var$ret;
            } catch(java.lang.Throwable var$ex) {
                java.lang.Throwable var$exCopy = (java.lang.Throwable)Util.copyObject(var$ex, _orb());
                if(var$exCopy instanceof AlraNoException)
                    throw (AlraNoException)var$exCopy;
                throw Util.wrapException(var$exCopy);
            } finally {
                _servant_postinvoke(var$servant);
            }
            
        } else {
            InputStream var$in = null;
            try {
            try {
                OutputStream var$out = (OutputStream)_request("getConfiguration", true);
                // name is the only argument, written as a String value.
                var$out.write_value(name, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                var$in = (InputStream)_invoke(var$out);
                // The configuration is read as a value of its own class.
                TWConfiguration var$ret = (com.alvilin.core.config.TWConfiguration)var$in.read_value(class$com$alvilin$core$config$TWConfiguration != null ? class$com$alvilin$core$config$TWConfiguration : (class$com$alvilin$core$config$TWConfiguration = class$("com.alvilin.core.config.TWConfiguration")));
                return var$ret;
            } catch(ApplicationException var$ex) {
                var$in = (org.omg.CORBA_2_3.portable.InputStream)var$ex.getInputStream();
                String var$id = var$in.read_string();
                if(var$id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (com.alvilin.core.AlraNoException)var$in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                throw new UnexpectedException(var$id);
            } catch(RemarshalException var$rm) {
                continue;
            }
            } catch(org.omg.CORBA.SystemException var$ex) {
                throw Util.mapSystemException(var$ex);
            } finally {
                _releaseReply(var$in);
            }
            
        }
        }
        } catch (java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Looks up an ID by name and type within a versioning context.
     */
    public ID getDBIdByNameAndType(com.alvilin.client.persistence.common.versioning.VersioningContext context, String name, String type) throws RemoteException, AlraNoException {
        try {
        // retried after a remarshal request or when no local servant is available
        while (true) {
        if (Util.isLocal(this)) {
            ServantObject var$servant = _servant_preinvoke("getDBIdByNameAndType", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
            if (var$servant == null)
                continue;
            try {
                // All three arguments, both Strings included, are copied together.
                Object var$args[] = Util.copyObjects(new Object[] {
                    context, name, type
                }, _orb());
                VersioningContext var$copy0 = (VersioningContext)var$args[0];
                String var$copy1 = (String)var$args[1];
                String var$copy2 = (String)var$args[2];
                // The ID from the servant is copied before return.
                ID var$ret = (ID)Util.copyObject(((ClientServices)var$servant.servant).getDBIdByNameAndType(var$copy0, var$copy1, var$copy2), _orb());
                return var$ret;
            } catch(java.lang.Throwable var$ex) {
                java.lang.Throwable var$exCopy = (java.lang.Throwable)Util.copyObject(var$ex, _orb());
                if(var$exCopy instanceof AlraNoException)
                    throw (AlraNoException)var$exCopy;
                throw Util.wrapException(var$exCopy);
            } finally {
                _servant_postinvoke(var$servant);
            }
            
        } else {
            InputStream var$in = null;
            try {
            try {
                OutputStream var$out = (OutputStream)_request("getDBIdByNameAndType", true);
                var$out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                var$out.write_value(name, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                // type follows name; both are Strings, so only their position tells the server
                // which is which.
                var$out.write_value(type, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                var$in = (InputStream)_invoke(var$out);
                // The ID is read as a value of its own class.
                ID var$ret = (com.alvilin.client.persistence.common.ID)var$in.read_value(class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                return var$ret;
            } catch(ApplicationException var$ex) {
                var$in = (org.omg.CORBA_2_3.portable.InputStream)var$ex.getInputStream();
                String var$id = var$in.read_string();
                if(var$id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                    throw (com.alvilin.core.AlraNoException)var$in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                throw new UnexpectedException(var$id);
            } catch(RemarshalException var$rm) {
                continue;
            }
            } catch(org.omg.CORBA.SystemException var$ex) {
                throw Util.mapSystemException(var$ex);
            } finally {
                _releaseReply(var$in);
            }
            
        }
        }
        } catch (java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * EJBObject method returning the bean's home. Its operation is the attribute getter
     * _get_EJBHome, and only RemoteException is declared, so no application exception id is
     * recognised.
     */
    public EJBHome getEJBHome() throws RemoteException {
        try {
        // retried after a remarshal request or when no local servant is available
        while (true) {
        if (Util.isLocal(this)) {
            // The servant is checked against EJBObject, not ClientServices, because getEJBHome
            // belongs to that interface.
            ServantObject var$servant = _servant_preinvoke("_get_EJBHome", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
            if (var$servant == null)
                continue;
            try {
                // The home is passed through Util.copyObject before return.
                EJBHome var$ret = (EJBHome)Util.copyObject(((EJBObject)var$servant.servant).getEJBHome(), _orb());
                return var$ret;
            } catch(java.lang.Throwable var$ex) {
                // No application exception is declared, so every servant throwable is copied and
                // wrapped.
                throw Util.wrapException((java.lang.Throwable)Util.copyObject(var$ex, _orb()));
            } finally {
                _servant_postinvoke(var$servant);
            }
            
        } else {
            // A plain CORBA InputStream is enough because the home comes back as an object
            // reference, not a value.
            org.omg.CORBA.portable.InputStream var$in = null;
            try {
            try {
                var$in = _invoke(_request("_get_EJBHome", true));
                // read_Object with the EJBHome class reads the home's object reference and returns
                // a stub for it.
                EJBHome var$ret = (EJBHome)var$in.read_Object(class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome : (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome")));
                return var$ret;
            } catch(ApplicationException var$ex) {
                var$in = var$ex.getInputStream();
                String var$id = var$in.read_string();
                // Any user exception is unexpected for this method, so its id becomes an
                // UnexpectedException.
                throw new UnexpectedException(var$id);
            } catch(RemarshalException var$rm) {
                continue;
            }
            } catch(org.omg.CORBA.SystemException var$ex) {
                throw Util.mapSystemException(var$ex);
            } finally {
                _releaseReply(var$in);
            }
            
        }
        }
        } catch (java.lang.Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /*@
     * @see ClientServices#getExposedSLAs()
     */
    public List getExposedSLAs() throws RemoteException, AlraNoException {
        // Returns the exposed SLAs as a List. The local branch is tested first; when
        // _servant_preinvoke returns null the if body is skipped and the loop runs again.
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject servantObject = _servant_preinvoke("getExposedSLAs", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (servantObject != null) {
                        try {
                            // The list is copied so the caller does not share it with the servant.
                            List copiedReturnValue =
                                    (List) Util.copyObject(((ClientServices) servantObject.servant).getExposedSLAs(), _orb());
                            return copiedReturnValue;
                        } catch (Throwable copiedException) {
                            // The catch parameter is reassigned to the copy; originalException
                            // keeps the servant's own throwable for the copy call.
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
                            _servant_postinvoke(servantObject);
                        }
                    }
                } else {
                    InputStream inputStream = null;
                    try {
                        // outputStream starts null and is set at once by _request; there are no
                        // arguments to write.
                        OutputStream outputStream = null;
                        outputStream = (OutputStream) _request("getExposedSLAs", true);

                        inputStream = (InputStream) _invoke(outputStream);
                        // The reply list is read with the List class.
                        java.util.List _result = (java.util.List) inputStream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        return _result;
                    } catch (ApplicationException e) {
                        try {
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
                        // A remarshal starts the next pass; the finally releases inputStream
                        // first.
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
     * @see ClientServices#getExposedBPDProcessPerformance()
     */
    public List getExposedBPDProcessPerformance() throws RemoteException, AlraNoException {
        // Returns the exposed process performance data as a List, with the same structure as
        // getExposedSLAs.
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject servantObject = _servant_preinvoke("getExposedBPDProcessPerformance", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (servantObject != null) {
                        try {
                            // The list is copied so the caller gets its own.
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
                        // No arguments follow the request header.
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
                        // A remarshal starts the next pass after the finally.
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
        // Returns the URL string for the exposed object identified by exposedStorageId.
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject servantObject = _servant_preinvoke("getExposedURL", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (servantObject != null) {
                        try {
                            // Only the ID argument is copied; the String result is returned
                            // directly.
                            ID copiedExposedStorageId = (ID) Util.copyObject(exposedStorageId, _orb());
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
                        // exposedStorageId is the only argument.
                        outputStream.write_value(exposedStorageId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));

                        inputStream = (InputStream) _invoke(outputStream);
                        // The URL is read as a String value.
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
        // Fetches the FavoriteDetails for a Favorite.
        try {
            while (true) {
                if (Util.isLocal(this)) {
                    ServantObject servantObject = _servant_preinvoke("getFavoriteDetails", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (servantObject != null) {
                        try {
                            // The favorite is copied before the servant gets it, and the details
                            // are copied on return.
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
                        // The favorite is the only argument.
                        outputStream.write_value(favorite, class$com$alvilin$client$persistence$Favorite != null ? class$com$alvilin$client$persistence$Favorite : (class$com$alvilin$client$persistence$Favorite = class$("com.alvilin.client.persistence.Favorite")));

                        inputStream = (InputStream) _invoke(outputStream);
                        // The details value is read with the FavoriteDetails class.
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

    /**
     * Sends a list of favorites and returns a Map of their details. The remote branch comes first;
     * it always returns, throws or continues, so the code after it runs only on the local path.
     */
    public Map getFavoriteDetailsList(List list) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        // The ObjectImpl casts change nothing, since this class already extends
                        // ObjectImpl through Stub.
                        OutputStream out = (OutputStream) ((ObjectImpl) this)._request("getFavoriteDetailsList", true);
                        // list is cast to Serializable for write_value; a list that is not
                        // serializable fails here with ClassCastException.
                        out.write_value((Serializable) list, class$java$util$List == null ? (class$java$util$List = _ClientServices_Stub.class$("java.util.List")) : class$java$util$List);
                        in = (InputStream) ((ObjectImpl) this)._invoke(out);
                        // The map is read with the Map class.
                        return (Map) in.read_value(class$java$util$Map == null ? (class$java$util$Map = _ClientServices_Stub.class$("java.util.Map")) : class$java$util$Map);
                    }
                    catch (ApplicationException appException) {
                        try {
                            in = (InputStream) appException.getInputStream();
                            String id = in.read_string();
                            // This id must match the one the server writes for AlraNoException.
                            // Any other id, even for a subclass written under its own id, surfaces
                            // as UnexpectedException carrying that id.
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = _ClientServices_Stub.class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(id);
                        }
                        catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    }
                    catch (RemarshalException remarshal) {
                        // the ORB asks for the request to be sent again
                        continue;
                    }
                    catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                    finally {
                        ((ObjectImpl) this)._releaseReply(in);
                    }
                }
                // Reached only when Util.isLocal was true on this pass.
                ServantObject servantObject = ((ObjectImpl) this)._servant_preinvoke("getFavoriteDetailsList", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = _ClientServices_Stub.class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                // A null servant skips this block and the loop runs again.
                if (servantObject != null) {
                    try {
                        // The list is copied before the servant gets it; the map is copied on
                        // return.
                        List listCopy = (List) Util.copyObject(list, ((ObjectImpl) this)._orb());
                        return (Map) Util.copyObject(((ClientServices) servantObject.servant).getFavoriteDetailsList(listCopy), ((ObjectImpl) this)._orb());
                    }
                    catch (Throwable thrown) {
                        // The exception is copied too. Only AlraNoException leaves as itself;
                        // anything else goes through wrapException, so callers see it as the
                        // declared RemoteException or an unchecked throwable.
                        Throwable copied = (Throwable) Util.copyObject(thrown, ((ObjectImpl) this)._orb());
                        if (copied instanceof AlraNoException) {
                            throw (AlraNoException) copied;
                        }
                        throw Util.wrapException(copied);
                    }
                    finally {
                        ((ObjectImpl) this)._servant_postinvoke(servantObject);
                    }
                }
            }
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Returns the favorites for the given user preference, with the same structure as
     * getFavoriteDetailsList.
     */
    public List getFavoritesByUser(UserPreference preference) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) ((ObjectImpl) this)._request("getFavoritesByUser", true);
                        // The preference is the only argument.
                        out.write_value(preference, class$com$alvilin$core$UserPreference == null ? (class$com$alvilin$core$UserPreference = _ClientServices_Stub.class$("com.alvilin.core.UserPreference")) : class$com$alvilin$core$UserPreference);
                        in = (InputStream) ((ObjectImpl) this)._invoke(out);
                        return (List) in.read_value(class$java$util$List == null ? (class$java$util$List = _ClientServices_Stub.class$("java.util.List")) : class$java$util$List);
                    }
                    catch (ApplicationException appException) {
                        try {
                            in = (InputStream) appException.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = _ClientServices_Stub.class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(id);
                        }
                        catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    }
                    catch (RemarshalException remarshal) {
                        // the ORB asks for the request to be sent again
                        continue;
                    }
                    catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                    finally {
                        ((ObjectImpl) this)._releaseReply(in);
                    }
                }
                ServantObject servantObject = ((ObjectImpl) this)._servant_preinvoke("getFavoritesByUser", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = _ClientServices_Stub.class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                if (servantObject != null) {
                    try {
                        // The preference is copied before the servant gets it, and the favorites
                        // list is copied on return.
                        UserPreference preferenceCopy = (UserPreference) Util.copyObject(preference, ((ObjectImpl) this)._orb());
                        return (List) Util.copyObject(((ClientServices) servantObject.servant).getFavoritesByUser(preferenceCopy), ((ObjectImpl) this)._orb());
                    }
                    catch (Throwable thrown) {
                        Throwable copied = (Throwable) Util.copyObject(thrown, ((ObjectImpl) this)._orb());
                        if (copied instanceof AlraNoException) {
                            throw (AlraNoException) copied;
                        }
                        throw Util.wrapException(copied);
                    }
                    finally {
                        ((ObjectImpl) this)._servant_postinvoke(servantObject);
                    }
                }
            }
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Returns the user names of the members of the group identified by a BigDecimal.
     */
    public List getGroupMemberUserNames(BigDecimal decimal) throws RemoteException, AlraNoException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) ((ObjectImpl) this)._request("getGroupMemberUserNames", true);
                        // The BigDecimal is sent as a Java value of that class.
                        out.write_value(decimal, class$java$math$BigDecimal == null ? (class$java$math$BigDecimal = _ClientServices_Stub.class$("java.math.BigDecimal")) : class$java$math$BigDecimal);
                        in = (InputStream) ((ObjectImpl) this)._invoke(out);
                        return (List) in.read_value(class$java$util$List == null ? (class$java$util$List = _ClientServices_Stub.class$("java.util.List")) : class$java$util$List);
                    }
                    catch (ApplicationException appException) {
                        try {
                            in = (InputStream) appException.getInputStream();
                            String id = in.read_string();
                            if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = _ClientServices_Stub.class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                            }
                            throw new UnexpectedException(id);
                        }
                        catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    }
                    catch (RemarshalException remarshal) {
                        // the ORB asks for the request to be sent again
                        continue;
                    }
                    catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                    finally {
                        ((ObjectImpl) this)._releaseReply(in);
                    }
                }
                ServantObject servantObject = ((ObjectImpl) this)._servant_preinvoke("getGroupMemberUserNames", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = _ClientServices_Stub.class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
                if (servantObject != null) {
                    try {
                        // The BigDecimal is copied like any other object argument.
                        BigDecimal decimalCopy = (BigDecimal) Util.copyObject(decimal, ((ObjectImpl) this)._orb());
                        return (List) Util.copyObject(((ClientServices) servantObject.servant).getGroupMemberUserNames(decimalCopy), ((ObjectImpl) this)._orb());
                    }
                    catch (Throwable thrown) {
                        Throwable copied = (Throwable) Util.copyObject(thrown, ((ObjectImpl) this)._orb());
                        if (copied instanceof AlraNoException) {
                            throw (AlraNoException) copied;
                        }
                        throw Util.wrapException(copied);
                    }
                    finally {
                        ((ObjectImpl) this)._servant_postinvoke(servantObject);
                    }
                }
            }
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * EJBObject method returning a Handle for this bean, through the _get_handle attribute
     * operation; only RemoteException is declared.
     */
    public Handle getHandle() throws RemoteException {
        try {
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        in = (InputStream) ((ObjectImpl) this)._invoke(((ObjectImpl) this)._request("_get_handle", true));
                        // Handle is read with read_abstract_interface because it is mapped as an
                        // abstract interface, which may arrive either as a value or as an object
                        // reference.
                        return (Handle) in.read_abstract_interface(class$javax$ejb$Handle == null ? (class$javax$ejb$Handle = _ClientServices_Stub.class$("javax.ejb.Handle")) : class$javax$ejb$Handle);
                    }
                    catch (ApplicationException appException) {
                        try {
                            in = (InputStream) appException.getInputStream();
                            String id = in.read_string();
                            // No user exception is declared, so every id reported here is
                            // unexpected.
                            throw new UnexpectedException(id);
                        }
                        catch (SystemException systemException) {
                            throw Util.mapSystemException(systemException);
                        }
                    }
                    catch (RemarshalException remarshal) {
                        // the ORB asks for the request to be sent again
                        continue;
                    }
                    catch (SystemException systemException) {
                        throw Util.mapSystemException(systemException);
                    }
                    finally {
                        ((ObjectImpl) this)._releaseReply(in);
                    }
                }
                // Checked against EJBObject because getHandle belongs to that interface.
                ServantObject servantObject = ((ObjectImpl) this)._servant_preinvoke("_get_handle", class$javax$ejb$EJBObject == null ? (class$javax$ejb$EJBObject = _ClientServices_Stub.class$("javax.ejb.EJBObject")) : class$javax$ejb$EJBObject);
                if (servantObject != null) {
                    try {
                        // The handle is copied before return.
                        return (Handle) Util.copyObject(((EJBObject) servantObject.servant).getHandle(), ((ObjectImpl) this)._orb());
                    }
                    catch (Throwable thrown) {
                        // Every servant throwable is copied and wrapped, since none is declared.
                        throw Util.wrapException((Throwable) Util.copyObject(thrown, ((ObjectImpl) this)._orb()));
                    }
                    finally {
                        ((ObjectImpl) this)._servant_postinvoke(servantObject);
                    }
                }
            }
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Returns a Map of the certificates the server knows. The remote branch comes first and the
     * loop runs again after a remarshal or a missing servant.
     */
    public Map getKnownCertificates()
        throws RemoteException
        , AlraNoException
    {
        try
        {
            // retried until the call completes without a remarshal request
            while (true)
            {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            // No arguments are sent; the reply is read right after _invoke.
                            _in = (InputStream) _invoke(_request("getKnownCertificates", true));
                            // The map is read as a value of class Map.
                            return (Map) _in.read_value( class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) );
                        }
                        catch(final ApplicationException ex)
                        {
                            _in = (InputStream) ex.getInputStream();
                            final String _id = _in.read_string();
                            // Only this repository id is turned back into a AlraNoException.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch(final RemarshalException ex)
                        {
                            // A remarshal leaves through the finally, and the loop sends the
                            // request again.
                            continue;
                        }
                    }
                    catch(final SystemException ex)
                    {
                        throw Util.mapSystemException(ex);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                // Reached only on the local path, since the remote branch always returns, throws
                // or continues.
                ServantObject _so = _servant_preinvoke("getKnownCertificates", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so != null) {
                    try {
                        // The servant's map is copied before the caller sees it.
                        Map returnValue = (Map) Util.copyObject(((ClientServices) _so.servant).getKnownCertificates(), _orb());
                		return returnValue;
                    } catch(Throwable ex) {
                        final Throwable orig = (Throwable) Util.copyObject(ex, _orb());
                        if (orig instanceof AlraNoException) {
                            throw (AlraNoException)orig;
                        }
                        // Anything other than a AlraNoException goes through
                        // Util.wrapException, which turns it into the client-side exception
                        // RMI-IIOP expects.
                        throw Util.wrapException( orig );
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            // Every throwable leaving the loop, including the declared RemoteException and
            // AlraNoException, passes through rethrow$.
            throw rethrow$(undeclared$);
        }

    }

    /**
     * Returns a List of the key aliases the server knows, with the same structure as
     * getKnownCertificates.
     */
    public List getKnownKeyAliases()
        throws RemoteException
        , AlraNoException
    {
        try
        {
            // retried until the call completes without a remarshal request
            while (true)
            {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            // No arguments are sent.
                            _in = (InputStream) _invoke(_request("getKnownKeyAliases", true));
                            return (List) _in.read_value( class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) );
                        }
                        catch(final ApplicationException ex)
                        {
                            _in = (InputStream) ex.getInputStream();
                            final String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch(final RemarshalException ex)
                        {
                            continue;
                        }
                    }
                    catch(final SystemException ex)
                    {
                        throw Util.mapSystemException(ex);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("getKnownKeyAliases", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so != null) {
                    try {
                        // The servant's list is copied so the caller gets its own.
                        List returnValue = (List) Util.copyObject(((ClientServices) _so.servant).getKnownKeyAliases(), _orb());
                		return returnValue;
                    } catch(Throwable ex) {
                        final Throwable orig = (Throwable) Util.copyObject(ex, _orb());
                        if (orig instanceof AlraNoException) {
                            throw (AlraNoException)orig;
                        }
                        throw Util.wrapException( orig );
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }

    }

    /**
     * Returns the library for a versioning context as a Collection.
     */
    public Collection getLibrary(final VersioningContext context)
        throws RemoteException
        , AlraNoException
    {
        try
        {
            // retried until the call completes without a remarshal request
            while (true)
            {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            OutputStream _out = (OutputStream) _request("getLibrary", true);
                            // context is the only argument.
                            _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _in = (InputStream) _invoke(_out);
                            // The result is read with the Collection class.
                            return (Collection) _in.read_value( class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")) );
                        }
                        catch(final ApplicationException ex)
                        {
                            _in = (InputStream) ex.getInputStream();
                            final String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch(final RemarshalException ex)
                        {
                            continue;
                        }
                    }
                    catch(final SystemException ex)
                    {
                        throw Util.mapSystemException(ex);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("getLibrary", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so != null) {
                    try {
                        // The context is copied before the servant sees it, and the collection is
                        // copied on return.
                        VersioningContext contextCopy = (VersioningContext) Util.copyObject(context, _orb());
                        Collection returnValue = (Collection) Util.copyObject(((ClientServices) _so.servant).getLibrary(contextCopy), _orb());
                		return returnValue;
                    } catch(Throwable ex) {
                        final Throwable orig = (Throwable) Util.copyObject(ex, _orb());
                        if (orig instanceof AlraNoException) {
                            throw (AlraNoException)orig;
                        }
                        throw Util.wrapException( orig );
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }

    }

    /**
     * Returns an EventSequence for the library of a versioning context.
     */
    public EventSequence getLibrarySequence(final VersioningContext context)
        throws RemoteException
        , AlraNoException
    {
        try
        {
            // retried until the call completes without a remarshal request
            while (true)
            {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try
                    {
                        try
                        {
                            OutputStream _out = (OutputStream) _request("getLibrarySequence", true);
                            _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _in = (InputStream) _invoke(_out);
                            // The sequence is read as a value of the EventSequence class.
                            return (EventSequence) _in.read_value( class$com$alvilin$client$event$EventSequence != null ? class$com$alvilin$client$event$EventSequence : (class$com$alvilin$client$event$EventSequence = class$("com.alvilin.client.event.EventSequence")) );
                        }
                        catch(final ApplicationException ex)
                        {
                            _in = (InputStream) ex.getInputStream();
                            final String _id = _in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        }
                        catch(final RemarshalException ex)
                        {
                            continue;
                        }
                    }
                    catch(final SystemException ex)
                    {
                        throw Util.mapSystemException(ex);
                    }
                    finally
                    {
                        _releaseReply(_in);
                    }
                }
                ServantObject _so = _servant_preinvoke("getLibrarySequence", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so != null) {
                    try {
                        // context is copied before the servant call, and the sequence is copied on
                        // return.
                        VersioningContext contextCopy = (VersioningContext) Util.copyObject(context, _orb());
                        EventSequence returnValue = (EventSequence) Util.copyObject(((ClientServices) _so.servant).getLibrarySequence(contextCopy), _orb());
                		return returnValue;
                    } catch(Throwable ex) {
                        final Throwable orig = (Throwable) Util.copyObject(ex, _orb());
                        if (orig instanceof AlraNoException) {
                            throw (AlraNoException)orig;
                        }
                        throw Util.wrapException( orig );
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }

    }

    /**
     * Returns a Map of maximum column counts for the tracking field types. The try sits inside the
     * do-while, so each pass has its own catch (Throwable) that rethrows through rethrow$, while a
     * remarshal or a missing servant goes on to another pass.
     */
    public Map getMaxColumnsForAllTrackingFieldTypes() throws RemoteException, AlraNoException {
        do {
            try {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        in = (InputStream) _invoke(_request("getMaxColumnsForAllTrackingFieldTypes", true));
                        // The map is read as a value of class Map.
                        return (Map) in.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            // Only this repository id maps to AlraNoException. Any other id
                            // becomes an UnexpectedException carrying the id as its message.
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException sysEx) {
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                        // retry the request
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("getMaxColumnsForAllTrackingFieldTypes", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (so == null) {
                        // continue in a do-while jumps to the while (true) test, which starts
                        // another pass.
                        continue;
                    }
                    try {
                        // The servant's map is copied before return.
                        return (Map) Util.copyObject(((com.alvilin.server.ejb.clientservices.ClientServices) so.servant).getMaxColumnsForAllTrackingFieldTypes(), _orb());
                    } catch (Throwable ex) {
                        // The exception is copied before it is thrown, like any other value
                        // crossing the call. AlraNoException is declared, so it is thrown as
                        // is. Anything else goes through Util.wrapException to become the
                        // client-side exception.
                        Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());
                        if (exCopy instanceof AlraNoException) {
                            throw (AlraNoException) exCopy;
                        }
                        throw Util.wrapException(exCopy);
                    } finally {
                        _servant_postinvoke(so);
                    }
                }
            } catch (Throwable ex) {
                // rethrows unchanged, without checked-exception declarations
                throw rethrow$(ex);
            }
        } while (true);
    }

    /**
     * Sends a PO type, a versioning context, two lists of ids and a flag, and returns a Map of
     * named ids across versions.
     */
    public Map getNamedIdsAcrossVersions(POType.WithUUID uuidPO, VersioningContext versioningContext, List fIds, List fGroupIds, boolean isAll) throws RemoteException, AlraNoException {
        do {
            try {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) _request("getNamedIdsAcrossVersions", true);
                        // uuidPO is written with the nested WithUUID class, loaded by its binary
                        // name POType$WithUUID.
                        out.write_value(uuidPO, class$com$alvilin$client$persistence$common$POType$WithUUID != null ? class$com$alvilin$client$persistence$common$POType$WithUUID : (class$com$alvilin$client$persistence$common$POType$WithUUID = class$("com.alvilin.client.persistence.common.POType$WithUUID")));
                        out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                        // fIds and fGroupIds are cast to Serializable; each list must be
                        // serializable, or the cast fails with ClassCastException.
                        out.write_value((Serializable) fIds, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        out.write_value((Serializable) fGroupIds, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        // isAll is written last, as an IDL boolean.
                        out.write_boolean(isAll);
                        in = (InputStream) _invoke(out);
                        return (Map) in.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException sysEx) {
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                        // retry the request
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("getNamedIdsAcrossVersions", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        // The four objects are copied together; isAll is a primitive and passes
                        // uncopied.
                        Object[] args = Util.copyObjects(new Object[]{uuidPO, versioningContext, fIds, fGroupIds}, _orb());
                        POType.WithUUID uuidPOCopy = (POType.WithUUID) args[0];
                        VersioningContext versioningContextCopy = (VersioningContext) args[1];
                        List fIdsCopy = (List) args[2];
                        List fGroupIdsCopy = (List) args[3];
                        // The resulting map is copied before return.
                        return (Map) Util.copyObject(((com.alvilin.server.ejb.clientservices.ClientServices) so.servant).getNamedIdsAcrossVersions(uuidPOCopy, versioningContextCopy, fIdsCopy, fGroupIdsCopy, isAll), _orb());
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
            } catch (Throwable ex) {
                // rethrows unchanged, without checked-exception declarations
                throw rethrow$(ex);
            }
        } while (true);
    }

    /**
     * Returns the next chart data key as a Java long.
     */
    public long getNextRenderedChartDataKey() throws RemoteException, AlraNoException {
        do {
            try {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        in = (InputStream) _invoke(_request("getNextRenderedChartDataKey", true));
                        // A Java long maps to the 64-bit IDL long long, hence read_longlong;
                        // read_long would read only 32 bits.
                        return in.read_longlong();
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException sysEx) {
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                        // retry the request
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("getNextRenderedChartDataKey", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        // A primitive long result needs no copy.
                        return ((com.alvilin.server.ejb.clientservices.ClientServices) so.servant).getNextRenderedChartDataKey();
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
            } catch (Throwable ex) {
                // rethrows unchanged, without checked-exception declarations
                throw rethrow$(ex);
            }
        } while (true);
    }

    /**
     * Returns a LoadTrace for the server at serverUrl.
     */
    public LoadTrace getPerformanceServerLoadStatus(String serverUrl) throws RemoteException, AlraNoException {
        do {
            try {
                if (!Util.isLocal(this)) {
                    InputStream in = null;
                    try {
                        OutputStream out = (OutputStream) _request("getPerformanceServerLoadStatus", true);
                        // serverUrl is the only argument, written as a String value.
                        out.write_value(serverUrl, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        in = (InputStream) _invoke(out);
                        return (LoadTrace) in.read_value(class$com$alvilin$client$persistence$tracking$LoadTrace != null ? class$com$alvilin$client$persistence$tracking$LoadTrace : (class$com$alvilin$client$persistence$tracking$LoadTrace = class$("com.alvilin.client.persistence.tracking.LoadTrace")));
                    } catch (ApplicationException ex) {
                        try {
                            in = (InputStream) ex.getInputStream();
                            String _id = in.read_string();
                            if (_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_id);
                        } catch (SystemException sysEx) {
                            throw Util.mapSystemException(sysEx);
                        }
                    } catch (RemarshalException ex) {
                        // retry the request
                    } catch (SystemException ex) {
                        throw Util.mapSystemException(ex);
                    } finally {
                        _releaseReply(in);
                    }
                } else {
                    ServantObject so = _servant_preinvoke("getPerformanceServerLoadStatus", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (so == null) {
                        continue;
                    }
                    try {
                        // serverUrl goes to the servant uncopied; the LoadTrace is copied.
                        return (LoadTrace) Util.copyObject(((com.alvilin.server.ejb.clientservices.ClientServices) so.servant).getPerformanceServerLoadStatus(serverUrl), _orb());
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
            } catch (Throwable ex) {
                // rethrows unchanged, without checked-exception declarations
                throw rethrow$(ex);
            }
        } while (true);
    }

    /**
     * Returns the list of server names. There is no catch (Throwable) around the loop here, so
     * throwables leave as they are thrown without passing through rethrow$.
     */
    public List getPerformanceServerNames()
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    // _request gives a plain CORBA OutputStream, enough because nothing is
                    // written.
                    org.omg.CORBA.portable.OutputStream out = _request(
                            "getPerformanceServerNames", true);
                    in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                    // The reply list is read as a value of class List.
                    java.util.List _return = (java.util.List) in.read_value(
                            class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    return _return;
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } catch (org.omg.CORBA.portable.ApplicationException e1) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) e1.getInputStream();
                    String e1_id = in.read_string();

                    // The repository ID must match the one the server writes for
                    // AlraNoException. Any other ID falls through to UnexpectedException, so a
                    // renamed or differently identified exception type would reach callers only as
                    // that ID string.
                    if (e1_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        // The decoded exception is held in a local and then thrown; the finally
                        // still releases in.
                        com.alvilin.core.AlraNoException e1_ = (com.alvilin.core.AlraNoException) in.read_value(
                                class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                        throw e1_;
                    }

                    throw new java.rmi.UnexpectedException(e1_id);
                } catch (org.omg.CORBA.SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getPerformanceServerNames",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so == null)
                    continue;
                try {
                    List _result = ((ClientServices) _so.servant).getPerformanceServerNames();
                    // The servant's list is copied before the caller gets it.
                    return (List) Util.copyObject(_result, _orb());
                } catch (java.lang.Throwable ex1) {
                    // Exceptions are copied for the same reason. The declared AlraNoException
                    // is rethrown as is; anything else is wrapped into a RemoteException.
                    java.lang.Throwable ex = (java.lang.Throwable) Util.copyObject(ex1, _orb());
                    if (ex instanceof AlraNoException)
                        throw (AlraNoException) ex;
                    throw Util.wrapException(ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns the transfer count as an int, with the same structure as getPerformanceServerNames.
     */
    public int getPerformanceServerTransferCount()
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    org.omg.CORBA.portable.OutputStream out = _request(
                            "getPerformanceServerTransferCount", true);
                    in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                    // A Java int maps to the 32-bit IDL long, so read_long reads it.
                    int _return = in.read_long();
                    return _return;
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } catch (org.omg.CORBA.portable.ApplicationException e1) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) e1.getInputStream();
                    String e1_id = in.read_string();

                    if (e1_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        com.alvilin.core.AlraNoException e1_ = (com.alvilin.core.AlraNoException) in.read_value(
                                class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                        throw e1_;
                    }

                    throw new java.rmi.UnexpectedException(e1_id);
                } catch (org.omg.CORBA.SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getPerformanceServerTransferCount",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so == null)
                    continue;
                try {
                    // The int result is returned directly from the servant.
                    int _result = ((ClientServices) _so.servant).getPerformanceServerTransferCount();
                    return _result;
                } catch (java.lang.Throwable ex1) {
                    java.lang.Throwable ex = (java.lang.Throwable) Util.copyObject(ex1, _orb());
                    if (ex instanceof AlraNoException)
                        throw (AlraNoException) ex;
                    throw Util.wrapException(ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * EJBObject method returning the bean's primary key, through the _get_primaryKey attribute
     * operation; only RemoteException is declared.
     */
    public java.lang.Object getPrimaryKey() throws RemoteException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA.portable.InputStream in = null;
                try {
                    org.omg.CORBA.portable.OutputStream out = _request("_get_primaryKey",
                            true);
                    in = _invoke(out);
                    // The key's type is Object, so it is read with Util.readAny, which decodes
                    // whatever type the any carries.
                    java.lang.Object _return = Util.readAny(in);
                    return _return;
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } catch (org.omg.CORBA.portable.ApplicationException e1) {
                    in = e1.getInputStream();
                    String e1_id = in.read_string();
                    // With no application exception declared, any user exception id is unexpected.
                    throw new java.rmi.UnexpectedException(e1_id);
                } catch (org.omg.CORBA.SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            } else {
                // Checked against EJBObject because getPrimaryKey belongs to that interface.
                ServantObject _so = _servant_preinvoke("_get_primaryKey",
                        class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                if (_so == null)
                    continue;
                try {
                    java.lang.Object _result = ((EJBObject) _so.servant).getPrimaryKey();
                    // The key is copied before return.
                    return Util.copyObject(_result, _orb());
                } catch (java.lang.Throwable ex) {
                    // Every servant throwable is copied and wrapped, since none is declared.
                    RemoteException wrappedEx = Util.wrapException((java.lang.Throwable) Util.copyObject(ex, _orb()));
                    throw wrappedEx;
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Returns the server's time as a Date.
     */
    public Date getServerTime()
            throws RemoteException, AlraNoException {
        while (true) {
            if (!Util.isLocal(this)) {
                org.omg.CORBA_2_3.portable.InputStream in = null;
                try {
                    org.omg.CORBA.portable.OutputStream out = _request(
                            "getServerTime", true);
                    in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                    // The Date is read as a Java value, so the caller gets a new Date object.
                    Date _return = (Date) in.read_value(
                            class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")));
                    return _return;
                } catch (org.omg.CORBA.portable.RemarshalException e) {
                    // retry the request
                } catch (org.omg.CORBA.portable.ApplicationException e1) {
                    in = (org.omg.CORBA_2_3.portable.InputStream) e1.getInputStream();
                    String e1_id = in.read_string();

                    if (e1_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        com.alvilin.core.AlraNoException e1_ = (com.alvilin.core.AlraNoException) in.read_value(
                                class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                        throw e1_;
                    }

                    throw new java.rmi.UnexpectedException(e1_id);
                } catch (org.omg.CORBA.SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject _so = _servant_preinvoke("getServerTime",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (_so == null)
                    continue;
                try {
                    Date _result = ((ClientServices) _so.servant).getServerTime();
                    // The Date is copied, so the caller does not share the servant's Date object.
                    return (Date) Util.copyObject(_result, _orb());
                } catch (java.lang.Throwable ex1) {
                    java.lang.Throwable ex = (java.lang.Throwable) Util.copyObject(ex1, _orb());
                    if (ex instanceof AlraNoException)
                        throw (AlraNoException) ex;
                    throw Util.wrapException(ex);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Fetches the snapshot event for globalProcId at revision.
     */
    public SnapshotCreatedEvent getSnapshotCreatedEvent(ID globalProcId, long revision) throws RemoteException, AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    // $result starts null and is set only once the reply has been read.
                    com.alvilin.client.event.SnapshotCreatedEvent $result = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            org.omg.CORBA_2_3.portable.OutputStream out =
                                    (org.omg.CORBA_2_3.portable.OutputStream) this._request(
                                            "getSnapshotCreatedEvent", true);
                            out.write_value(globalProcId,
                                    class$com$alvilin$client$persistence$common$ID != null
                                            ? class$com$alvilin$client$persistence$common$ID
                                            : (class$com$alvilin$client$persistence$common$ID = class$(
                                            "com.alvilin.client.persistence.common.ID")));
                            // revision is a Java long and goes out as a 64-bit IDL long long after
                            // the ID.
                            out.write_longlong(revision);
                            in = (org.omg.CORBA_2_3.portable.InputStream) ((ObjectImpl) this)
                                    ._invoke(out);
                            // The event value is read with the SnapshotCreatedEvent class.
                            $result = (com.alvilin.client.event.SnapshotCreatedEvent) in
                                    .read_value(class$com$alvilin$client$event$SnapshotCreatedEvent != null
                                            ? class$com$alvilin$client$event$SnapshotCreatedEvent
                                            : (class$com$alvilin$client$event$SnapshotCreatedEvent = class$(
                                            "com.alvilin.client.event.SnapshotCreatedEvent")));
                            return $result;
                        } catch (ApplicationException $ex) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) $ex
                                    .getInputStream();
                            String _id = in.read_string();
                            if (_id
                                    .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException) in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                                ? class$com$alvilin$core$AlraNoException
                                                : (class$com$alvilin$core$AlraNoException = class$(
                                                "com.alvilin.core.AlraNoException")));
                            // Any repository ID other than the one for AlraNoException is not
                            // declared by this method, so the caller gets an UnexpectedException
                            // carrying that ID.
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException $rm) {
                            // A remarshal runs the finally and then the next pass of the for loop.
                            continue;
                        }
                    } catch (SystemException $ex) {
                        throw (Util.mapSystemException($ex));
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject $so = ((ObjectImpl) this)
                            ._servant_preinvoke(
                                    "getSnapshotCreatedEvent",
                                    class$com$alvilin$server$ejb$clientservices$ClientServices != null
                                            ? class$com$alvilin$server$ejb$clientservices$ClientServices
                                            : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$(
                                            "com.alvilin.server.ejb.clientservices.ClientServices")));
                    if ($so != null) {
                        try {
                            // Only the ID is copied; revision is a primitive.
                            ID globalProcId_copy = (com.alvilin.client.persistence.common.ID) Util
                                    .copyObject(globalProcId, this._orb());
                            // The event from the servant is copied before return.
                            com.alvilin.client.event.SnapshotCreatedEvent $result = (com.alvilin.client.event.SnapshotCreatedEvent) Util
                                    .copyObject(
                                            ((ClientServices) $so.servant)
                                                    .getSnapshotCreatedEvent(
                                                            globalProcId_copy,
                                                            revision), _orb());
                            return $result;
                        } catch (Throwable $exception) {
                            Throwable $ex = (Throwable) Util.copyObject($exception, ((ObjectImpl) this)
                                    ._orb());
                            // Only the declared AlraNoException is rethrown unchanged.
                            if ($ex instanceof com.alvilin.core.AlraNoException) {
                                throw (com.alvilin.core.AlraNoException) $ex;
                            }
                            throw (Util.wrapException($ex));
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns a list of timing intervals; no arguments are sent.
     */
    public List getTSTimingIntervals()
            throws RemoteException,
            AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    java.util.List $result = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            // A plain CORBA OutputStream is enough because nothing is written.
                            org.omg.CORBA.portable.OutputStream out =
                                    this._request("getTSTimingIntervals", true);
                            in = (org.omg.CORBA_2_3.portable.InputStream) ((ObjectImpl) this)
                                    ._invoke(out);
                            $result = (java.util.List) in
                                    .read_value(class$java$util$List != null
                                            ? class$java$util$List
                                            : (class$java$util$List = class$("java.util.List")));
                            return $result;
                        } catch (ApplicationException $ex) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) $ex
                                    .getInputStream();
                            String _id = in.read_string();
                            if (_id
                                    .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException) in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                                ? class$com$alvilin$core$AlraNoException
                                                : (class$com$alvilin$core$AlraNoException = class$(
                                                "com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException $rm) {
                            continue;
                        }
                    } catch (SystemException $ex) {
                        throw (Util.mapSystemException($ex));
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject $so = ((ObjectImpl) this)
                            ._servant_preinvoke(
                                    "getTSTimingIntervals",
                                    class$com$alvilin$server$ejb$clientservices$ClientServices != null
                                            ? class$com$alvilin$server$ejb$clientservices$ClientServices
                                            : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$(
                                            "com.alvilin.server.ejb.clientservices.ClientServices")));
                    if ($so != null) {
                        try {
                            // The servant's list is copied before return.
                            java.util.List $result = (java.util.List) Util
                                    .copyObject(
                                            ((ClientServices) $so.servant)
                                                    .getTSTimingIntervals(),
                                            this._orb());
                            return $result;
                        } catch (Throwable $exception) {
                            Throwable $ex = (Throwable) Util.copyObject($exception, ((ObjectImpl) this)
                                    ._orb());
                            if ($ex instanceof com.alvilin.core.AlraNoException) {
                                throw (com.alvilin.core.AlraNoException) $ex;
                            }
                            throw (Util.wrapException($ex));
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns a Map of fields for the tracking group named groupName.
     */
    public Map getTSTrackingGroupFields(String groupName)
            throws RemoteException,
            AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    java.util.Map $result = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            org.omg.CORBA_2_3.portable.OutputStream out =
                                    (org.omg.CORBA_2_3.portable.OutputStream) this._request(
                                            "getTSTrackingGroupFields", true);
                            // groupName is the only argument, written as a String value.
                            out.write_value(groupName,
                                    class$java$lang$String != null
                                            ? class$java$lang$String
                                            : (class$java$lang$String = class$(
                                            "java.lang.String")));
                            in = (org.omg.CORBA_2_3.portable.InputStream) ((ObjectImpl) this)
                                    ._invoke(out);
                            $result = (java.util.Map) in
                                    .read_value(class$java$util$Map != null
                                            ? class$java$util$Map
                                            : (class$java$util$Map = class$("java.util.Map")));
                            return $result;
                        } catch (ApplicationException $ex) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) $ex
                                    .getInputStream();
                            String _id = in.read_string();
                            if (_id
                                    .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException) in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                                ? class$com$alvilin$core$AlraNoException
                                                : (class$com$alvilin$core$AlraNoException = class$(
                                                "com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException $rm) {
                            continue;
                        }
                    } catch (SystemException $ex) {
                        throw (Util.mapSystemException($ex));
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject $so = ((ObjectImpl) this)
                            ._servant_preinvoke(
                                    "getTSTrackingGroupFields",
                                    class$com$alvilin$server$ejb$clientservices$ClientServices != null
                                            ? class$com$alvilin$server$ejb$clientservices$ClientServices
                                            : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$(
                                            "com.alvilin.server.ejb.clientservices.ClientServices")));
                    if ($so != null) {
                        try {
                            // groupName goes to the servant uncopied; the map is copied.
                            java.util.Map $result = (java.util.Map) Util
                                    .copyObject(
                                            ((ClientServices) $so.servant)
                                                    .getTSTrackingGroupFields(groupName),
                                            this._orb());
                            return $result;
                        } catch (Throwable $exception) {
                            Throwable $ex = (Throwable) Util.copyObject($exception, ((ObjectImpl) this)
                                    ._orb());
                            if ($ex instanceof com.alvilin.core.AlraNoException) {
                                throw (com.alvilin.core.AlraNoException) $ex;
                            }
                            throw (Util.wrapException($ex));
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns the list of tracking groups; no arguments are sent.
     */
    public List getTSTrackingGroups() throws RemoteException,
            AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    java.util.List $result = null;
                    org.omg.CORBA_2_3.portable.InputStream in = null;
                    try {
                        try {
                            org.omg.CORBA.portable.OutputStream out =
                                    this._request("getTSTrackingGroups", true);
                            in = (org.omg.CORBA_2_3.portable.InputStream) ((ObjectImpl) this)
                                    ._invoke(out);
                            $result = (java.util.List) in
                                    .read_value(class$java$util$List != null
                                            ? class$java$util$List
                                            : (class$java$util$List = class$("java.util.List")));
                            return $result;
                        } catch (ApplicationException $ex) {
                            in = (org.omg.CORBA_2_3.portable.InputStream) $ex
                                    .getInputStream();
                            String _id = in.read_string();
                            if (_id
                                    .equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (com.alvilin.core.AlraNoException) in
                                        .read_value(class$com$alvilin$core$AlraNoException != null
                                                ? class$com$alvilin$core$AlraNoException
                                                : (class$com$alvilin$core$AlraNoException = class$(
                                                "com.alvilin.core.AlraNoException")));
                            throw new UnexpectedException(_id);
                        } catch (RemarshalException $rm) {
                            continue;
                        }
                    } catch (SystemException $ex) {
                        throw (Util.mapSystemException($ex));
                    } finally {
                        this._releaseReply(in);
                    }
                } else {
                    ServantObject $so = ((ObjectImpl) this)
                            ._servant_preinvoke(
                                    "getTSTrackingGroups",
                                    class$com$alvilin$server$ejb$clientservices$ClientServices != null
                                            ? class$com$alvilin$server$ejb$clientservices$ClientServices
                                            : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$(
                                            "com.alvilin.server.ejb.clientservices.ClientServices")));
                    if ($so != null) {
                        try {
                            // The servant's list is copied before return.
                            java.util.List $result = (java.util.List) Util
                                    .copyObject(
                                            ((ClientServices) $so.servant)
                                                    .getTSTrackingGroups(),
                                            this._orb());
                            return $result;
                        } catch (Throwable $exception) {
                            Throwable $ex = (Throwable) Util.copyObject($exception, ((ObjectImpl) this)
                                    ._orb());
                            if ($ex instanceof com.alvilin.core.AlraNoException) {
                                throw (com.alvilin.core.AlraNoException) $ex;
                            }
                            throw (Util.wrapException($ex));
                        } finally {
                            this._servant_postinvoke($so);
                        }
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }


    // Business Method Implementations

    // Implementation of method getTSTrackingPoints
    public List getTSTrackingPoints(String s) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        // Returns tracking points for the name s. This method and the next two pass class literals
        // such as String.class instead of the cached class$ fields, with the same effect, and they
        // have no outer catch (Throwable).
        while (true) {

            if(!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream _in = null;

                try {

                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getTSTrackingPoints", true);
                    // s is written as a String value.
                    _out.write_value(s, String.class);
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                    // List.class tells read_value the Java type the reply value must have.
                    return (List)_in.read_value(List.class);

                } catch(org.omg.CORBA.portable.ApplicationException _ex) {

                    // Maps a SystemException raised while the exception reply is decoded.
                    try {

                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();

                                // Only this id maps to AlraNoException. Any other user
                                // exception reaches the caller as UnexpectedException carrying the
                                // id.
                                if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw (com.alvilin.core.AlraNoException)_in.read_value(AlraNoException.class);
                                }

                                // No match to any user exception
                                throw new java.rmi.UnexpectedException(_id);

                    } catch(org.omg.CORBA.SystemException _sysEx) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                    }

                } catch(org.omg.CORBA.portable.RemarshalException _rm) {
                    // the request is sent again on the next pass of the loop
                } catch(org.omg.CORBA.SystemException _sysEx) {
                    throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                } finally {
                    _releaseReply(_in);
                }
                        
            } else {

                // The expected servant type is given as the ClientServices class literal.
                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getTSTrackingPoints", com.alvilin.server.ejb.clientservices.ClientServices.class);
                if(_so == null)
                    continue;

                try {

                    // s is passed uncopied; the servant's list is copied below.
                    List _result = ((com.alvilin.server.ejb.clientservices.ClientServices)_so.servant).getTSTrackingPoints(s);
                    return (List)javax.rmi.CORBA.Util.copyObject(_result, _orb());
                    
                } catch(Throwable _ex) {
                    // The exception is copied for the same reason. Only AlraNoException passes
                    // through as declared; wrapException handles anything else.
                    Throwable _exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
                    if(_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)_exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
        
    }

    // Implementation of method getTSTrackingPointsFields
    public Map getTSTrackingPointsFields(String s) throws RemoteException, AlraNoException {

        // Returns a Map of fields for the tracking points named by s, with the same structure as
        // getTSTrackingPoints.
        while (true) {

            if(!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream _in = null;

                try {

                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getTSTrackingPointsFields", true);
                    _out.write_value(s, String.class);
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                    // The reply map is read with Map.class.
                    return (Map)_in.read_value(Map.class);

                } catch(org.omg.CORBA.portable.ApplicationException _ex) {

                    try {

                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();

                                if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw (com.alvilin.core.AlraNoException)_in.read_value(AlraNoException.class);
                                }

                                // No match to any user exception
                                throw new java.rmi.UnexpectedException(_id);

                    } catch(org.omg.CORBA.SystemException _sysEx) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                    }

                } catch(org.omg.CORBA.portable.RemarshalException _rm) {
                    // the request is sent again on the next pass of the loop
                } catch(org.omg.CORBA.SystemException _sysEx) {
                    throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                } finally {
                    _releaseReply(_in);
                }
                        
            } else {

                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getTSTrackingPointsFields", com.alvilin.server.ejb.clientservices.ClientServices.class);
                if(_so == null)
                    continue;

                try {

                    // s is passed uncopied; the map is copied before return.
                    Map _result = ((com.alvilin.server.ejb.clientservices.ClientServices)_so.servant).getTSTrackingPointsFields(s);
                    return (Map)javax.rmi.CORBA.Util.copyObject(_result, _orb());
                    
                } catch(Throwable _ex) {
                    Throwable _exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
                    if(_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)_exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
        
    }

    // Implementation of method getTWTreeElement
    public com.alvilin.client.delegate.common.TWTreeElement getTWTreeElement(com.alvilin.client.persistence.common.versioning.VersioningContext context,
                                                                                      com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {

        // Fetches the tree element for id within context.
        while (true) {

            if(!javax.rmi.CORBA.Util.isLocal(this)) {

                org.omg.CORBA_2_3.portable.InputStream _in = null;

                try {

                    org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("getTWTreeElement", true);
                    // context is written before id; the server reads them in that order.
                    _out.write_value(context, com.alvilin.client.persistence.common.versioning.VersioningContext.class);
                    _out.write_value(id, com.alvilin.client.persistence.common.ID.class);
                    _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                    return (com.alvilin.client.delegate.common.TWTreeElement)_in.read_value(com.alvilin.client.delegate.common.TWTreeElement.class);

                } catch(org.omg.CORBA.portable.ApplicationException _ex) {

                    try {

                        _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                        String _id = _in.read_string();

                                if(_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                    throw (com.alvilin.core.AlraNoException)_in.read_value(AlraNoException.class);
                                }

                                // No match to any user exception
                                throw new java.rmi.UnexpectedException(_id);

                    } catch(org.omg.CORBA.SystemException _sysEx) {
                        throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                    }

                } catch(org.omg.CORBA.portable.RemarshalException _rm) {
                    // the request is sent again on the next pass of the loop
                } catch(org.omg.CORBA.SystemException _sysEx) {
                    throw javax.rmi.CORBA.Util.mapSystemException(_sysEx);
                } finally {
                    _releaseReply(_in);
                }
                        
            } else {

                org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("getTWTreeElement", com.alvilin.server.ejb.clientservices.ClientServices.class);
                if(_so == null)
                    continue;

                try {

                    // The two arguments go into one array so copyObjects copies them together.
                    Object _array[] = new Object[2];
                    _array[0] = context;
                    _array[1] = id;
                    Object _arrayC[] = javax.rmi.CORBA.Util.copyObjects(_array, _orb());
                    // The parameters are replaced with their copies before the servant call.
                    context = (com.alvilin.client.persistence.common.versioning.VersioningContext)_arrayC[0];
                    id = (com.alvilin.client.persistence.common.ID)_arrayC[1];
                    com.alvilin.client.delegate.common.TWTreeElement _result = ((com.alvilin.server.ejb.clientservices.ClientServices)_so.servant).getTWTreeElement(context, id);
                    // The tree element is copied before return.
                    return (com.alvilin.client.delegate.common.TWTreeElement)javax.rmi.CORBA.Util.copyObject(_result, _orb());
                    
                } catch(Throwable _ex) {
                    Throwable _exCopy = (Throwable)javax.rmi.CORBA.Util.copyObject(_ex, _orb());
                    if(_exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)_exCopy;
                    throw javax.rmi.CORBA.Util.wrapException(_exCopy);
                } finally {
                    _servant_postinvoke(_so);
                }
            }
        }
        
    }


    /**
     * Fetches tree elements for the given versioning context and PO type. Only AlraNoException
     * or RemoteException reach the caller.
     */
    @SuppressWarnings("unchecked") public Collection getTWTreeElements(VersioningContext versioningContext, POType poType) throws RemoteException, AlraNoException {

        {
        // Fetches tree elements for a versioning context and PO type. The local block always
        // returns, throws or continues, so the remote code after it runs only when Util.isLocal is
        // false.
        while(true) {

            if(Util.isLocal(this)) {
                ServantObject servantObject = _servant_preinvoke("getTWTreeElements", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                // no local servant available: try again
                if(servantObject == null)
                    continue;
                try {
                    // Both arguments are copied together before the servant sees them.
                    Object aobj[] = Util.copyObjects(new Object[] {
                        versioningContext, poType
                    }, _orb());
                    VersioningContext copyVC = (VersioningContext)aobj[0];
                    POType copyPOType = (POType)aobj[1];
                    Object obj1 = ((ClientServices) servantObject.servant).getTWTreeElements(copyVC, copyPOType);
                    // The servant's collection is copied before return.
                    Object obj2 = Util.copyObject(obj1, _orb());
                    return (Collection)obj2;
                }
                catch(Throwable ex1) {
                    // The exception is copied for the same by-value reason. Anything other than
                    // AlraNoException is wrapped so the declared throws clause holds.
                    Throwable ex2 = (Throwable)Util.copyObject(ex1, _orb());
                    if(ex2 instanceof AlraNoException)
                        throw (AlraNoException)ex2;
                    else
                        throw Util.wrapException(ex2);
                }
                finally {
                    _servant_postinvoke(servantObject);
                }
            }

            // Remote path; inputStream stays null until a reply or exception reply is read.
            InputStream inputStream = null;
            try {
                try {
                    OutputStream outputStream = (OutputStream)_request("getTWTreeElements", true);
                    outputStream.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // poType is written with the POType class itself, not the nested WithUUID
                    // class used elsewhere.
                    outputStream.write_value(poType, class$com$alvilin$client$persistence$common$POType != null ? class$com$alvilin$client$persistence$common$POType : (class$com$alvilin$client$persistence$common$POType = class$("com.alvilin.client.persistence.common.POType")));
                    inputStream = (InputStream)_invoke(outputStream);
                    // The result is read with the Collection class.
                    Collection localCollection = (Collection)inputStream.read_value(class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                    return localCollection;
                }
                catch(ApplicationException ex) {
                    inputStream = (InputStream)ex.getInputStream();
                    String exName = inputStream.read_string();
                    // Only this exact id is unmarshalled as AlraNoException. Every other id
                    // becomes an UnexpectedException carrying that id.
                    if(exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                      throw (AlraNoException)inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(exName);
                }
                catch(RemarshalException remarshalexception) {
                    // the request is sent again on the next pass
                }
            }
            catch(SystemException ex) {
                // System exceptions from sending or reading are mapped to RemoteException.
                throw Util.mapSystemException(ex);
            }
            finally {
                _releaseReply(inputStream);
            }
        }
        }
    }

    @SuppressWarnings("unchecked") public List getTaskCustomColumns() throws RemoteException, AlraNoException {

        {
        // Returns the custom task columns, with the same structure as getTWTreeElements but
        // without arguments.
        while(true) {

            if(Util.isLocal(this)) {
                ServantObject servantObject = _servant_preinvoke("getTaskCustomColumns", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                // no local servant available: try again
                if(servantObject == null)
                    continue;
                try {
                    // No arguments, so nothing is copied before the servant call.
                    Object obj1 = ((ClientServices) servantObject.servant).getTaskCustomColumns();
                    // The list is copied before return.
                    Object obj2 = Util.copyObject(obj1, _orb());
                    return (List)obj2;
                }
                catch(Throwable ex1) {
                    Throwable ex2 = (Throwable)Util.copyObject(ex1, _orb());
                    if(ex2 instanceof AlraNoException)
                        throw (AlraNoException)ex2;
                    else
                        throw Util.wrapException(ex2);
                }
                finally {
                    _servant_postinvoke(servantObject);
                }
            }

            InputStream inputStream = null;
            try {
                try {
                    inputStream = (InputStream)_invoke(_request("getTaskCustomColumns", true));
                    // The reply list is read with the List class.
                    List localList = (List)inputStream.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                    return localList;
                }
                catch(ApplicationException ex) {
                    inputStream = (InputStream)ex.getInputStream();
                    String exName = inputStream.read_string();
                    if(exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                      throw (AlraNoException)inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(exName);
                }
                catch(RemarshalException remarshalexception) {
                    // the request is sent again on the next pass
                }
            }
            catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
            finally {
                _releaseReply(inputStream);
            }
        }
        }
    }

    @SuppressWarnings("unchecked") public Map getTrackingPoints(VersioningContext versioningContext) throws RemoteException, AlraNoException {

        {
        // Returns tracking points as a Map for a versioning context.
        while(true) {

            if(Util.isLocal(this)) {
                ServantObject servantObject = _servant_preinvoke("getTrackingPoints", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                // no local servant available: try again
                if(servantObject == null)
                    continue;
                try {
                    // The context is copied before the servant sees it.
                    VersioningContext copyVC = (VersioningContext)Util.copyObject(versioningContext, _orb());
                    Map map_obj = ((ClientServices) servantObject.servant).getTrackingPoints(copyVC);
                    // The map is copied before return.
                    Map localMap =(Map)Util.copyObject(map_obj, _orb()); 
                    return localMap;                 
                }
                catch(Throwable ex1) {
                    Throwable ex2 = (Throwable)Util.copyObject(ex1, _orb());
                    if(ex2 instanceof AlraNoException)
                        throw (AlraNoException)ex2;
                    else
                        throw Util.wrapException(ex2);
                }
                finally {
                    _servant_postinvoke(servantObject);
                }
            }

            InputStream inputStream = null;
            try {
                try {
                    OutputStream outputStream = (OutputStream)_request("getTrackingPoints", true);
                    // versioningContext is the only argument.
                    outputStream.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    inputStream = (InputStream)_invoke(outputStream);
                    Map localMap = (Map)inputStream.read_value(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")));
                    return localMap;
                }
                catch(ApplicationException ex) {
                    inputStream = (InputStream)ex.getInputStream();
                    String exName = inputStream.read_string();
                    if(exName.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                      throw (AlraNoException)inputStream.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    throw new UnexpectedException(exName);
                }
                catch(RemarshalException remarshalexception) {
                    // the request is sent again on the next pass
                }
            }
            catch(SystemException ex) {
                throw Util.mapSystemException(ex);
            }
            finally {
                _releaseReply(inputStream);
            }
        }
        }
    }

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
        // Fetches WSDL data for a service. The loop has no outer catch (Throwable), so throwables
        // leave as thrown.
        while (true) {
            if (Util.isLocal(this) == false) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream) _request("getWSDLData", true);
                        // The four arguments go out in parameter order, wsdlName, options,
                        // targetNamespace and soapActionUri; three are Strings, so their position
                        // alone tells them apart on the server.
                        out.write_value(wsdlName, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(options,
                                        (class$com$alvilin$data$wsdl$TWWSDLDataOptions != null) ? class$com$alvilin$data$wsdl$TWWSDLDataOptions : (class$com$alvilin$data$wsdl$TWWSDLDataOptions = class$(
                                            "com.alvilin.data.wsdl.TWWSDLDataOptions")));
                        out.write_value(targetNamespace, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(soapActionUri, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        in = (InputStream) _invoke(out);
                        // The WSDL data is read with its own class.
                        return (TWWSDLData) in.read_value((class$com$alvilin$data$wsdl$TWWSDLData != null) ? class$com$alvilin$data$wsdl$TWWSDLData : (class$com$alvilin$data$wsdl$TWWSDLData =
                                                      class$("com.alvilin.data.wsdl.TWWSDLData")));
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
                        // A remarshal runs the finally and then the next pass.
                        continue;
                    }
                } catch (SystemException ex) {
                    throw Util.mapSystemException(ex);
                } finally {
                    _releaseReply(in);
                }
            } else {
                ServantObject so =
                    _servant_preinvoke("getWSDLData", (class$com$alvilin$server$ejb$clientservices$ClientServices != null) ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices =
                                       class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                    continue;
                }
                try {
                    // The four arguments are copied together and the copies replace the
                    // parameters.
                    Object[] inArray = Util.copyObjects(new Object[] { wsdlName, options, targetNamespace, soapActionUri },
                                                        _orb());
                    wsdlName = (String) inArray[0];
                    options = (TWWSDLDataOptions) inArray[1];
                    targetNamespace = (String) inArray[2];
                    soapActionUri = (String) inArray[3];
                    TWWSDLData _result = ((ClientServices) so.servant).getWSDLData(wsdlName, options, targetNamespace, soapActionUri);
                    // The result is copied before return.
                    return (TWWSDLData) Util.copyObject(_result, _orb());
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

    public XSImportResult importTypesFromWSDL(String namespace, String wsdlUrl, String basicAuthUsername, XSImportSpec importSpec)
        throws RemoteException, AlraNoException {
        // Asks the server to import schema types from the WSDL at wsdlUrl into namespace, using
        // importSpec, and returns the import result.
        while (true) {
            if (Util.isLocal(this) == false) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream) _request("importTypesFromWSDL", true);
                        // The three Strings go out in parameter order, namespace, wsdlUrl,
                        // basicAuthUsername, then importSpec; the server tells the Strings apart
                        // only by position.
                        out.write_value(namespace, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(wsdlUrl, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(basicAuthUsername, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        out.write_value(importSpec, (class$com$alvilin$core$xml$schema$imp$XSImportSpec != null) ? class$com$alvilin$core$xml$schema$imp$XSImportSpec : (class$com$alvilin$core$xml$schema$imp$XSImportSpec =
                                        class$("com.alvilin.core.xml.schema.imp.XSImportSpec")));
                        in = (InputStream) _invoke(out);
                        // The result is read with the XSImportResult class.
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
                    // All four arguments are copied together, and the copies replace the
                    // parameters.
                    Object[] inArray = Util.copyObjects(new Object[] { namespace, wsdlUrl, basicAuthUsername, importSpec },
                                                        _orb());
                    namespace = (String) inArray[0];
                    wsdlUrl = (String) inArray[1];
                    basicAuthUsername = (String) inArray[2];
                    importSpec = (XSImportSpec) inArray[3];
                    XSImportResult _result =
                        ((ClientServices) so.servant).importTypesFromWSDL(namespace, wsdlUrl, basicAuthUsername, importSpec);
                    // The import result is copied before return.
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
        // Asks the server whether the named class is a connector and returns its answer.
        while (true) {
            if (Util.isLocal(this) == false) {
                InputStream in = null;
                try {
                    try {
                        OutputStream out = (OutputStream) _request("isClassConnector2", true);
                        // The class name is the only argument.
                        out.write_value(fullyQualifiedClassName,
                                        (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                        in = (InputStream) _invoke(out);
                        // The answer is read as an IDL boolean.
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
                    // The class name goes to the servant uncopied; the boolean result needs no
                    // copy.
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

    /**
     * EJBObject method asking whether object refers to the same bean. It branches once on
     * Util.isLocal and retries through nested calls.
     */
    public boolean isIdentical(javax.ejb.EJBObject object) throws java.rmi.RemoteException {
        try {
            if (Util.isLocal(this)) {
                // Checked against EJBObject because isIdentical belongs to that interface.
                ServantObject so = _servant_preinvoke("isIdentical",
                        class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject
                        : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                if (so == null) {
                   // No servant: the nested call asks Util.isLocal again.
                   return isIdentical(object);
                }
                try {
                    // The other EJBObject is copied before the servant compares it.
                    javax.ejb.EJBObject copy0 = (javax.ejb.EJBObject)Util.copyObject(object, _orb());
                    return ((javax.ejb.EJBObject)so.servant).isIdentical(copy0);
                } catch (Throwable ex) {
                    java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                    // Only RemoteException is declared, so every servant throwable is wrapped.
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
            // Remote path, reached only when Util.isLocal was false, since the local block always
            // returns or throws.
            org.omg.CORBA.portable.InputStream in = null;
            try {
                try {
                    org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
                    // object is a remote interface, so Util.writeRemoteObject writes it as an
                    // object reference rather than a value.
                    Util.writeRemoteObject(out,object);
                    in = _invoke(out);
                    // The answer is read as an IDL boolean.
                    boolean ret = in.read_boolean();                     
                    return ret;
                } catch (ApplicationException ex) {
                    in = ex.getInputStream();
                    String id = in.read_string();
                    // No user exception is declared, so any id is unexpected.
                    throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // A remarshal repeats the whole call as a nested invocation.
                    return isIdentical(object);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Asks whether the feature is enabled and returns the server's boolean. It branches once on
     * Util.isLocal and retries through nested calls.
     */
    public boolean isOrgManagementSKUEnabled() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        try {
            if (Util.isLocal(this)) {
                ServantObject so = _servant_preinvoke("isOrgManagementSKUEnabled",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null
                        ? class$com$alvilin$server$ejb$clientservices$ClientServices
                        : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                   // No servant: the nested call asks Util.isLocal again.
                   return isOrgManagementSKUEnabled();
                }
                try {
                    // The boolean is returned from the servant directly.
                    return ((com.alvilin.server.ejb.clientservices.ClientServices)so.servant).isOrgManagementSKUEnabled();
                } catch (Throwable ex) {
                    java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                    // Only the declared AlraNoException reaches the caller unwrapped.
                    // Everything else goes through Util.wrapException.
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                try {
                    // No arguments follow the request header.
                    org.omg.CORBA.portable.OutputStream out = _request("isOrgManagementSKUEnabled", true);
                    in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
                    boolean ret = in.read_boolean();                     
                    return ret;
                } catch (ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException
                                != null ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    else throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // A remarshal repeats the call as a nested invocation.
                    return isOrgManagementSKUEnabled();
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Copies the library items in list within context and returns a Collection. It branches once
     * and retries through nested calls.
     */
    public java.util.Collection libraryCopy(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.util.List list) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException {
        try {
            if (Util.isLocal(this)) {
                ServantObject so = _servant_preinvoke("libraryCopy",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null
                        ? class$com$alvilin$server$ejb$clientservices$ClientServices
                        : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                   return libraryCopy(context, list);
                }
                try {
                    // context and list are copied together before the servant sees them.
                    Object[] copies = Util.copyObjects(new Object[]{context, list}, _orb());
                    com.alvilin.client.persistence.common.versioning.VersioningContext copy0 = (com.alvilin.client.persistence.common.versioning.VersioningContext)copies[0];
                    java.util.List copy1 = (java.util.List)copies[1];
                    java.util.Collection result = ((com.alvilin.server.ejb.clientservices.ClientServices)so.servant).libraryCopy(copy0, copy1);
                    // The collection is copied before return.
                    return (java.util.Collection)Util.copyObject(result, _orb());
                } catch (Throwable ex) {
                    java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("libraryCopy", true);
                    out.write_value(context,
                            class$com$alvilin$client$persistence$common$versioning$VersioningContext != null
                            ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                            : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    // list is cast to Serializable for write_value; a non-serializable list fails
                    // here with ClassCastException.
                    out.write_value((java.io.Serializable)list,
                            class$java$util$List != null ? class$java$util$List
                            : (class$java$util$List = class$("java.util.List")));
                    in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
                    java.util.Collection ret = (java.util.Collection)in.read_value(class$java$util$Collection
                            != null ? class$java$util$Collection
                            : (class$java$util$Collection = class$("java.util.Collection")));                     
                    return ret;
                } catch (ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException
                                != null ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    else throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // A remarshal repeats the call as a nested invocation.
                    return libraryCopy(context,list);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Deletes the library items in list within context, with flag sent as an IDL boolean. Besides
     * AlraNoException it declares LibraryDependencyException.
     */
    public java.util.Collection libraryDelete(com.alvilin.client.persistence.common.versioning.VersioningContext context, java.util.List list, boolean flag) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.client.delegate.common.LibraryDependencyException {
        try {
            if (Util.isLocal(this)) {
                ServantObject so = _servant_preinvoke("libraryDelete",
                        class$com$alvilin$server$ejb$clientservices$ClientServices != null
                        ? class$com$alvilin$server$ejb$clientservices$ClientServices
                        : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (so == null) {
                   return libraryDelete(context, list, flag);
                }
                try {
                    // Only context and list are copied; flag is a primitive.
                    Object[] copies = Util.copyObjects(new Object[]{context, list}, _orb());
                    com.alvilin.client.persistence.common.versioning.VersioningContext copy0 = (com.alvilin.client.persistence.common.versioning.VersioningContext)copies[0];
                    java.util.List copy1 = (java.util.List)copies[1];
                    java.util.Collection result = ((com.alvilin.server.ejb.clientservices.ClientServices)so.servant).libraryDelete(copy0, copy1, flag);
                    return (java.util.Collection)Util.copyObject(result, _orb());
                } catch (Throwable ex) {
                    java.lang.Throwable exCopy = (java.lang.Throwable)Util.copyObject(ex, _orb());
                    if (exCopy instanceof com.alvilin.core.AlraNoException)
                        throw (com.alvilin.core.AlraNoException)exCopy;
                    // LibraryDependencyException is declared too, so its copy is rethrown rather
                    // than wrapped.
                    if (exCopy instanceof com.alvilin.client.delegate.common.LibraryDependencyException)
                        throw (com.alvilin.client.delegate.common.LibraryDependencyException)exCopy;
                    throw Util.wrapException(exCopy);
                } finally {
                    _servant_postinvoke(so);
                }
            }
            InputStream in = null;
            try {
                try {
                    org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream)_request("libraryDelete", true);
                    out.write_value(context,
                            class$com$alvilin$client$persistence$common$versioning$VersioningContext != null
                            ? class$com$alvilin$client$persistence$common$versioning$VersioningContext
                            : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                    out.write_value((java.io.Serializable)list,
                            class$java$util$List != null ? class$java$util$List
                            : (class$java$util$List = class$("java.util.List")));
                    // flag goes out after list as an IDL boolean.
                    out.write_boolean(flag);
                    in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(out);
                    java.util.Collection ret = (java.util.Collection)in.read_value(class$java$util$Collection
                            != null ? class$java$util$Collection
                            : (class$java$util$Collection = class$("java.util.Collection")));                     
                    return ret;
                } catch (ApplicationException ex) {
                    in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
                    String id = in.read_string();
                    if (id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                        throw (com.alvilin.core.AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException
                                != null ? class$com$alvilin$core$AlraNoException
                                : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                    // Checked only when the id is not the AlraNoException id. If neither id
                    // matches, the result is an UnexpectedException.
                    if (id.equals("IDL:com/alvilin/client/delegate/common/LibraryDependencyEx:1.0"))
                        throw (com.alvilin.client.delegate.common.LibraryDependencyException)in.read_value(class$com$alvilin$client$delegate$common$LibraryDependencyException
                                != null
                                ? class$com$alvilin$client$delegate$common$LibraryDependencyException
                                : (class$com$alvilin$client$delegate$common$LibraryDependencyException = class$("com.alvilin.client.delegate.common.LibraryDependencyException")));
                    else throw new UnexpectedException(id);
                } catch (RemarshalException ex) {
                    // A remarshal repeats the call as a nested invocation.
                    return libraryDelete(context,list,flag);
                }
            } catch (SystemException ex) {
                throw Util.mapSystemException(ex);
            } finally {
                _releaseReply(in);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Overload of libraryGetDependencies taking a tree node and version ids. Its mangled operation
     * name spells int[] as org_omg_boxedRMI_seq1_long: a boxed one-dimensional sequence of IDL
     * long, the 32-bit type a Java int maps to.
     */
    public Collection libraryGetDependencies(com.alvilin.client.delegate.common.TWTreeNode a_depGraphParent, int[] a_openVersionIds) throws RemoteException,
        com.alvilin.core.AlraNoException {
        try {
            // retried on remarshal or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream _in = null;
                    try {
                        try {
                            OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request("libraryGetDependencies__com_alvilin_client_delegate_common_TWTreeNode__org_omg_boxedRMI_seq1_long", true);
                            // The node is cast to Serializable for write_value; a non-serializable
                            // node fails here with ClassCastException.
                            _out.write_value((java.io.Serializable) a_depGraphParent, class$com$alvilin$client$delegate$common$TWTreeNode != null ? class$com$alvilin$client$delegate$common$TWTreeNode : (class$com$alvilin$client$delegate$common$TWTreeNode = class$("com.alvilin.client.delegate.common.TWTreeNode")));
                            // cast_array types the int[] as Serializable; the class passed is
                            // int[], from array$I.
                            _out.write_value(cast_array(a_openVersionIds), array$I != null ? array$I : (array$I = class$("[I")));
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                            // The result is read with the Collection class.
                            return (Collection) _in.read_value(class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                            String _exId = _in.read_string();
                            // Only this id is mapped back to AlraNoException. Any other id
                            // surfaces as an UnexpectedException whose message is the id.
                            if (_exId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_exId);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            continue;
                        }
                    } catch (SystemException _sysEx) {
                        throw Util.mapSystemException(_sysEx);
                    } finally {
                        _releaseReply(_in);
                    }
                } else {
                    // The local servant is looked up under the same mangled name.
                    ServantObject _so = _servant_preinvoke("libraryGetDependencies__com_alvilin_client_delegate_common_TWTreeNode__org_omg_boxedRMI_seq1_long", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) continue;
                    try {
                        // The node and the array are copied together, so the servant gets its own
                        // int array and cannot change the caller's.
                        Object[] _args = Util.copyObjects(new Object[] { a_depGraphParent, a_openVersionIds }, _orb());
                        com.alvilin.client.delegate.common.TWTreeNode a_depGraphParent_copy = (com.alvilin.client.delegate.common.TWTreeNode) _args[0];
                        int[] a_openVersionIds_copy = (int[]) _args[1];
                        // The collection is copied before return.
                        return (Collection) Util.copyObject(((ClientServices) _so.servant).libraryGetDependencies(a_depGraphParent_copy, a_openVersionIds_copy), _orb());
                    } catch (Throwable _ex) {
                        // The thrown exception is copied like any other value. AlraNoException
                        // keeps its declared type, and everything else becomes the exception that
                        // Util.wrapException builds.
                        Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                        if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) _exCopy;
                        }
                        throw Util.wrapException(_exCopy);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Second overload of libraryGetDependencies, taking a default context and a library reference;
     * its mangled name lists those two types.
     */
    public Collection libraryGetDependencies(com.alvilin.client.persistence.common.versioning.VersioningContext a_defaultContext, com.alvilin.client.persistence.common.Reference a_dependentLibraryRef) throws RemoteException,
        com.alvilin.core.AlraNoException {
        try {
            // retried on remarshal or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream _in = null;
                    try {
                        try {
                            // The two type names after the double underscores must match the
                            // parameter order and differ from the other overload's name.
                            OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request("libraryGetDependencies__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference", true);
                            _out.write_value(a_defaultContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _out.write_value(a_dependentLibraryRef, class$com$alvilin$client$persistence$common$Reference != null ? class$com$alvilin$client$persistence$common$Reference : (class$com$alvilin$client$persistence$common$Reference = class$("com.alvilin.client.persistence.common.Reference")));
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                            return (Collection) _in.read_value(class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                            String _exId = _in.read_string();
                            if (_exId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_exId);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            continue;
                        }
                    } catch (SystemException _sysEx) {
                        throw Util.mapSystemException(_sysEx);
                    } finally {
                        _releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("libraryGetDependencies__com_alvilin_client_persistence_common_versioning_VersioningContext__com_alvilin_client_persistence_common_Reference", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) continue;
                    try {
                        // Both arguments are copied together before the servant call.
                        Object[] _args = Util.copyObjects(new Object[] { a_defaultContext, a_dependentLibraryRef }, _orb());
                        com.alvilin.client.persistence.common.versioning.VersioningContext a_defaultContext_copy = (com.alvilin.client.persistence.common.versioning.VersioningContext) _args[0];
                        com.alvilin.client.persistence.common.Reference a_dependentLibraryRef_copy = (com.alvilin.client.persistence.common.Reference) _args[1];
                        // The collection is copied before return.
                        return (Collection) Util.copyObject(((ClientServices) _so.servant).libraryGetDependencies(a_defaultContext_copy, a_dependentLibraryRef_copy), _orb());
                    } catch (Throwable _ex) {
                        Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                        if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) _exCopy;
                        }
                        throw Util.wrapException(_exCopy);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Takes the same arguments as the first libraryGetDependencies overload but is not overloaded,
     * so its operation name is the bare method name.
     */
    public Collection libraryGetDependsOn(com.alvilin.client.delegate.common.TWTreeNode a_depGraphParent, int[] a_openVersionIds) throws RemoteException,
        com.alvilin.core.AlraNoException {
        try {
            // retried on remarshal or when no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    org.omg.CORBA_2_3.portable.InputStream _in = null;
                    try {
                        try {
                            OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request("libraryGetDependsOn", true);
                            _out.write_value((java.io.Serializable) a_depGraphParent, class$com$alvilin$client$delegate$common$TWTreeNode != null ? class$com$alvilin$client$delegate$common$TWTreeNode : (class$com$alvilin$client$delegate$common$TWTreeNode = class$("com.alvilin.client.delegate.common.TWTreeNode")));
                            // The int[] goes through cast_array and is written with the int[]
                            // class from array$I.
                            _out.write_value(cast_array(a_openVersionIds), array$I != null ? array$I : (array$I = class$("[I")));
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);
                            return (Collection) _in.read_value(class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                        } catch (org.omg.CORBA.portable.ApplicationException _ex) {
                            _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();
                            String _exId = _in.read_string();
                            if (_exId.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (com.alvilin.core.AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            } else {
                                throw new UnexpectedException(_exId);
                            }
                        } catch (org.omg.CORBA.portable.RemarshalException _rm) {
                            continue;
                        }
                    } catch (SystemException _sysEx) {
                        throw Util.mapSystemException(_sysEx);
                    } finally {
                        _releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("libraryGetDependsOn", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) continue;
                    try {
                        // The node and the array are copied together.
                        Object[] _args = Util.copyObjects(new Object[] { a_depGraphParent, a_openVersionIds }, _orb());
                        com.alvilin.client.delegate.common.TWTreeNode a_depGraphParent_copy = (com.alvilin.client.delegate.common.TWTreeNode) _args[0];
                        int[] a_openVersionIds_copy = (int[]) _args[1];
                        // The collection is copied before return.
                        return (Collection) Util.copyObject(((ClientServices) _so.servant).libraryGetDependsOn(a_depGraphParent_copy, a_openVersionIds_copy), _orb());
                    } catch (Throwable _ex) {
                        Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                        if (_exCopy instanceof com.alvilin.core.AlraNoException) {
                            throw (com.alvilin.core.AlraNoException) _exCopy;
                        }
                        throw Util.wrapException(_exCopy);
                    } finally {
                        _servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Renames the library item for parentNode to name; void. It declares
     * LibraryDependencyException besides AlraNoException.
     */
    public void libraryRename(TWTreeNode parentNode, String name) throws RemoteException, AlraNoException, LibraryDependencyException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        try {
                            OutputStream _out = (OutputStream) _request("libraryRename", true);
                            // parentNode is cast to Serializable for write_value.
                            _out.write_value((Serializable) parentNode, class$com$alvilin$client$delegate$common$TWTreeNode != null ? class$com$alvilin$client$delegate$common$TWTreeNode : (class$com$alvilin$client$delegate$common$TWTreeNode = class$("com.alvilin.client.delegate.common.TWTreeNode")));
                            _out.write_value(name, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            // The void reply is ignored; returning ends the call.
                            _invoke(_out);
                            return;
                        } catch (ApplicationException _exception) {
                            _in = (InputStream) _exception.getInputStream();
                            String _exception_id = _in.read_string();
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            // Tested after the AlraNoException id; if neither matches, the id
                            // becomes an UnexpectedException.
                            if (_exception_id.equals("IDL:com/alvilin/client/delegate/common/LibraryDependencyEx:1.0")) {
                                throw (LibraryDependencyException) _in.read_value(class$com$alvilin$client$delegate$common$LibraryDependencyException != null ? class$com$alvilin$client$delegate$common$LibraryDependencyException : (class$com$alvilin$client$delegate$common$LibraryDependencyException = class$("com.alvilin.client.delegate.common.LibraryDependencyException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (RemarshalException _exception) {
                            // retry the request
                        }
                    } catch (SystemException _ex) {
                        throw Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("libraryRename", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) {
                        continue;
                    }
                    try {
                        // parentNode and name are copied together before the servant sees them.
                        Object[] _args = Util.copyObjects(new Object[]{parentNode, name}, this._orb());
                        TWTreeNode parentNode_copy = (TWTreeNode) _args[0];
                        String name_copy = (String) _args[1];
                        ((ClientServices) _so.servant).libraryRename(parentNode_copy, name_copy);
                        return;
                    } catch (Throwable _ex) {
                        Throwable _ex_copy = (Throwable) Util.copyObject(_ex, this._orb());
                        if (_ex_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (AlraNoException) _ex_copy;
                        }
                        if (_ex_copy instanceof com.alvilin.client.delegate.common.LibraryDependencyException) {
                            throw (LibraryDependencyException) _ex_copy;
                        }
                        // Anything that is neither a AlraNoException nor a
                        // LibraryDependencyException is wrapped, so only declared or RMI
                        // exceptions reach the caller.
                        throw Util.wrapException(_ex_copy);
                    } finally {
                        this._servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Saves tags for the selected objects; void.
     */
    public void librarySaveTags(Collection selectedObjects) throws RemoteException, AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        try {
                            OutputStream _out = (OutputStream) _request("librarySaveTags", true);
                            // The collection is cast to Serializable for write_value.
                            _out.write_value((Serializable) selectedObjects, class$java$util$Collection != null ? class$java$util$Collection : (class$java$util$Collection = class$("java.util.Collection")));
                            _invoke(_out);
                            return;
                        } catch (ApplicationException _exception) {
                            _in = (InputStream) _exception.getInputStream();
                            String _exception_id = _in.read_string();
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (RemarshalException _exception) {
                            // retry the request
                        }
                    } catch (SystemException _ex) {
                        throw Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("librarySaveTags", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) {
                        continue;
                    }
                    try {
                        // The collection is copied before the servant sees it.
                        Collection collection_copy = (Collection) Util.copyObject(selectedObjects, this._orb());
                        ((ClientServices) _so.servant).librarySaveTags(collection_copy);
                        return;
                    } catch (Throwable _ex) {
                        Throwable _ex_copy = (Throwable) Util.copyObject(_ex, this._orb());
                        if (_ex_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (AlraNoException) _ex_copy;
                        }
                        throw Util.wrapException(_ex_copy);
                    } finally {
                        this._servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Asks the server to check the caller's login. It takes no arguments and returns nothing; it
     * reports failure only by throwing.
     */
    public void loginCheck() throws RemoteException, AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        try {
                            // The request carries no arguments.
                            OutputStream _out = (OutputStream) _request("loginCheck", true);
                            // A normal reply means the check passed.
                            _invoke(_out);
                            return;
                        } catch (ApplicationException _exception) {
                            _in = (InputStream) _exception.getInputStream();
                            String _exception_id = _in.read_string();
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (RemarshalException _exception) {
                            // retry the request
                        }
                    } catch (SystemException _ex) {
                        throw Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("loginCheck", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) {
                        continue;
                    }
                    try {
                        ((ClientServices) _so.servant).loginCheck();
                        return;
                    } catch (Throwable _ex) {
                        Throwable _ex_copy = (Throwable) Util.copyObject(_ex, this._orb());
                        if (_ex_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (AlraNoException) _ex_copy;
                        }
                        throw Util.wrapException(_ex_copy);
                    } finally {
                        this._servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Prepares playback for a versioning context; vers goes out as an IDL boolean after it.
     */
    public void preparePlayback(VersioningContext context, boolean vers) throws RemoteException, AlraNoException {
        try {
            for (; ; ) {
                if (!Util.isLocal(this)) {
                    InputStream _in = null;
                    try {
                        try {
                            OutputStream _out = (OutputStream) _request("preparePlayback", true);
                            _out.write_value(context, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _out.write_boolean(vers);
                            _invoke(_out);
                            return;
                        } catch (ApplicationException _exception) {
                            _in = (InputStream) _exception.getInputStream();
                            String _exception_id = _in.read_string();
                            if (_exception_id.equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                                throw (AlraNoException) _in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            }
                            throw new UnexpectedException(_exception_id);
                        } catch (RemarshalException _exception) {
                            // retry the request
                        }
                    } catch (SystemException _ex) {
                        throw Util.mapSystemException(_ex);
                    } finally {
                        this._releaseReply(_in);
                    }
                } else {
                    ServantObject _so = _servant_preinvoke("preparePlayback", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                    if (_so == null) {
                        continue;
                    }
                    try {
                        // Only the context is copied; vers is a primitive.
                        VersioningContext context_copy = (VersioningContext) Util.copyObject(context, this._orb());
                        ((ClientServices) _so.servant).preparePlayback(context_copy, vers);
                        return;
                    } catch (Throwable _ex) {
                        Throwable _ex_copy = (Throwable) Util.copyObject(_ex, this._orb());
                        if (_ex_copy instanceof com.alvilin.core.AlraNoException) {
                            throw (AlraNoException) _ex_copy;
                        }
                        throw Util.wrapException(_ex_copy);
                    } finally {
                        this._servant_postinvoke(_so);
                    }
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }


    /**
     * EJBObject method that removes the bean. It declares RemoveException, so the id it decodes is
     * RemoveException's, not AlraNoException's.
     */
    public void remove() throws RemoteException, RemoveException
    {
        try
        {
            // Retried after a remarshal or when no local servant is available
            do
            {
                if(!Util.isLocal(this))
                {
                    InputStream in = null;
                    try
                    {
                        try
                        {
                            // No arguments and no result, so the request is invoked at once and
                            // its reply ignored.
                            _invoke(_request("remove", true));
                            return;
                        }
                        catch(ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String id = in.read_string();
                            // Only the RemoveException id is decoded; any other id is unexpected.
                            if(id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                                throw (RemoveException)in.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException")));
                            else
                                throw new UnexpectedException(id);
                        }
                        catch(RemarshalException rme)
                        {
                            // continue in the do-while jumps to the while (true) test and starts
                            // another pass.
                            continue;
                        }
                    }
                    catch(SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                }
                // Checked against EJBObject because remove belongs to that interface.
                ServantObject localServant = _servant_preinvoke("remove", class$javax$ejb$EJBObject != null ? class$javax$ejb$EJBObject :
                    (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
                if(localServant != null)
                {
                    try
                    {
                        ((EJBObject)localServant.servant).remove();
                        return;
                    }
                    catch(Throwable e)
                    {
                        Throwable throwable = (Throwable)Util.copyObject(e, _orb());
                        // RemoveException is declared, so its copy is rethrown; anything else is
                        // wrapped.
                        if(throwable instanceof RemoveException)
                            throw (RemoveException)throwable;
                        else
                            throw Util.wrapException(throwable);
                    }
                    finally
                    {
                        _servant_postinvoke(localServant);
                    }
                }
            } while(true);
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }



    /**
     * Removes the favorites that refer to objectId within a versioning context; void.
     */
    public void removeFavoritesOfPO(ID objectId, VersioningContext versioningContext) throws RemoteException, AlraNoException
    {
        try
        {
            do
            {
                if(!Util.isLocal(this))
                {
                    InputStream in = null;
                    try
                    {
                        try
                        {
                            OutputStream out = (OutputStream)_request("removeFavoritesOfPO", true);
                            // objectId is written before versioningContext, in parameter order.
                            out.write_value(objectId, class$com$alvilin$client$persistence$common$ID != null ? class$com$alvilin$client$persistence$common$ID : (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")));
                            out.write_value(versioningContext, class$com$alvilin$client$persistence$common$versioning$VersioningContext != null ? class$com$alvilin$client$persistence$common$versioning$VersioningContext : (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")));
                            _invoke(out);
                            return;
                        }
                        catch(ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String id = in.read_string();
                            // AlraNoException is the only application exception this method
                            // declares; any other repository ID becomes an UnexpectedException.
                            if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(id);
                        }
                        catch(RemarshalException rme)
                        {
                            continue;
                        }
                    }
                    catch(SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                }
                ServantObject localServant = _servant_preinvoke("removeFavoritesOfPO", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices :
                   (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if(localServant != null)
                {
                    try
                    {
                       // Both arguments are copied together before the servant call.
                       Object args[] = Util.copyObjects(new Object[] {
                            objectId, versioningContext
                       }, _orb());
                       ID objectId_copy = (ID)args[0];
                       VersioningContext versioningContext_copy = (VersioningContext)args[1];
                       ((ClientServices)localServant.servant).removeFavoritesOfPO(objectId_copy, versioningContext_copy);
                       return;
                    }
                    catch(Throwable e)
                    {
                        Throwable throwable = (Throwable)Util.copyObject(e, _orb());
                        // A AlraNoException from the servant is rethrown as its copy; every
                        // other Throwable, unchecked ones included, goes through
                        // Util.wrapException.
                        if(throwable instanceof AlraNoException)
                            throw (AlraNoException)throwable;
                        else
                            throw Util.wrapException(throwable);
                    }
                    finally
                    {
                        _servant_postinvoke(localServant);
                    }
                }
            } while(true);
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }



    /**
     * Sends a list of old actions and returns the list the server gives back.
     */
    public java.util.List renameFavorites(java.util.List oldActions) throws RemoteException, AlraNoException
    {
        try
        {
            do
            {
                if(!Util.isLocal(this))
                {
                    InputStream in = null;
                    try
                    {
                        try
                        {
                            OutputStream out = (OutputStream)_request("renameFavorites", true);
                            // The list is cast to Serializable for write_value.
                            out.write_value((java.io.Serializable)oldActions, class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                            in = (InputStream)_invoke(out);
                            return (java.util.List)in.read_value(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")));
                        }
                        catch(ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String id = in.read_string();
                            if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(id);
                        }
                        catch(RemarshalException rme)
                        {
                            continue;
                        }
                    }
                    catch(SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                }
                ServantObject localServant = _servant_preinvoke("renameFavorites", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices :
                   (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if(localServant != null)
                {
                    try
                    {
                       // The list is copied before the servant sees it.
                       java.util.List oldActions_copy = (java.util.List)Util.copyObject(oldActions, _orb());
                       // The returned list is copied too.
                       return (java.util.List)Util.copyObject(((ClientServices)localServant.servant).renameFavorites(oldActions_copy), _orb());
                    }
                    catch(Throwable e)
                    {
                        Throwable throwable = (Throwable)Util.copyObject(e, _orb());
                        if(throwable instanceof AlraNoException)
                            throw (AlraNoException)throwable;
                        else
                            throw Util.wrapException(throwable);
                    }
                    finally
                    {
                        _servant_postinvoke(localServant);
                    }
                }
            } while(true);
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }



    /**
     * Fetches the rendered chart data stored under embeddedChartId, a Java long.
     */
    public ChartDisplayData retrieveRenderedChartData(long embeddedChartId) throws RemoteException, AlraNoException
    {
        try
        {
            do
            {
                if(!Util.isLocal(this))
                {
                    InputStream in = null;
                    try
                    {
                        try
                        {
                            // A plain CORBA OutputStream is enough because only a primitive is
                            // written.
                            org.omg.CORBA.portable.OutputStream out = _request("retrieveRenderedChartData", true);
                            // The id goes out as a 64-bit IDL long long.
                            out.write_longlong(embeddedChartId);
                            in = (InputStream)_invoke(out);
                            return (ChartDisplayData)in.read_value(class$com$alvilin$core$chart$ChartDisplayData != null ? class$com$alvilin$core$chart$ChartDisplayData : (class$com$alvilin$core$chart$ChartDisplayData = class$("com.alvilin.core.chart.ChartDisplayData")));
                        }
                        catch(ApplicationException appEx)
                        {
                            in = (InputStream)appEx.getInputStream();
                            String id = in.read_string();
                            if(id.equals("IDL:com/alvilin/core/AlraNoEx:1.0"))
                                throw (AlraNoException)in.read_value(class$com$alvilin$core$AlraNoException != null ? class$com$alvilin$core$AlraNoException : (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")));
                            else
                                throw new UnexpectedException(id);
                        }
                        catch(RemarshalException rme)
                        {
                            continue;
                        }
                    }
                    catch(SystemException sysEx)
                    {
                        throw Util.mapSystemException(sysEx);
                    }
                    finally
                    {
                        _releaseReply(in);
                    }
                }
                ServantObject localServant = _servant_preinvoke("retrieveRenderedChartData", class$com$alvilin$server$ejb$clientservices$ClientServices != null ? class$com$alvilin$server$ejb$clientservices$ClientServices :
                   (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if(localServant != null)
                {
                    try
                    {
                       // The chart data from the servant is copied before return.
                       return (ChartDisplayData)Util.copyObject(((ClientServices)localServant.servant).retrieveRenderedChartData(embeddedChartId), _orb());
                    }
                    catch(Throwable e)
                    {
                        Throwable throwable = (Throwable)Util.copyObject(e, _orb());
                        if(throwable instanceof AlraNoException)
                            throw (AlraNoException)throwable;
                        else
                            throw Util.wrapException(throwable);
                    }
                    finally
                    {
                        _servant_postinvoke(localServant);
                    }
                }
            } while(true);
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Runs the favorite identified by libraryObjectID with the user's preferences and returns a
     * task summary.
     */
    public TaskSummary runFavorite(ID libraryObjectID, UserPreference pref) throws RemoteException, AlraNoException {
        try {
        do {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                // One try handles ApplicationException, RemarshalException and SystemException at
                // the same level; a remarshal continues the do-while after the finally.
                try {
                    OutputStream outputstream = (OutputStream)_request("runFavorite", true);
                    outputstream.write_value(libraryObjectID, class$com$alvilin$client$persistence$common$ID == null ? (class$com$alvilin$client$persistence$common$ID = class$("com.alvilin.client.persistence.common.ID")) : class$com$alvilin$client$persistence$common$ID);
                    outputstream.write_value(pref, class$com$alvilin$core$UserPreference == null ? (class$com$alvilin$core$UserPreference = class$("com.alvilin.core.UserPreference")) : class$com$alvilin$core$UserPreference);
                    inputstream = (InputStream)_invoke(outputstream);
                    TaskSummary taskSummary = (TaskSummary)inputstream.read_value(class$com$alvilin$data$TaskSummary == null ? (class$com$alvilin$data$TaskSummary = class$("com.alvilin.data.TaskSummary")) : class$com$alvilin$data$TaskSummary);
                    return taskSummary;
                }
                catch(ApplicationException applicationexception1) {
                    ApplicationException applicationexception = applicationexception1;
                    inputstream = (InputStream)applicationexception.getInputStream();
                    String s;
                    // The id is read and tested in one expression; s keeps it for the
                    // UnexpectedException.
                    if((s = inputstream.read_string()).equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                    }
                    throw new UnexpectedException(s);
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                } finally {
                    _releaseReply(inputstream);
                }
            }
            // Reached only on the local path, since the remote branch always returns, throws or
            // continues.
            ServantObject servantobject = _servant_preinvoke("runFavorite", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
            if(servantobject == null) continue;
            try {
                // Both arguments are copied together before the servant call.
                Object aobj[] = Util.copyObjects(new Object[] {
                    libraryObjectID, pref
                }, _orb());
                ID id = (ID)aobj[0];
                UserPreference userpreference = (UserPreference)aobj[1];
                // The task summary is copied before return.
                TaskSummary taskSummary = (TaskSummary)Util.copyObject(((ClientServices)servantobject.servant).runFavorite(id, userpreference), _orb());
                return taskSummary;
            }
            catch(Throwable throwable) {
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException) {
                    throw (AlraNoException)throwable1;
                }
                throw Util.wrapException(throwable1);
            } finally {
                _servant_postinvoke(servantobject);
            }
        } while(true);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Saves objectsToSave into folder within vc, with the overwrite flag and detector, and returns
     * a versioned save result. It also declares ObjectsOutOfDateException.
     */
    public VersionedSaveResult saveLibraryObjects(String folder, VersioningContext vc, Collection objectsToSave, boolean overwrite, SerializationDetector detector) throws RemoteException, AlraNoException, ObjectsOutOfDateException {
        try {
        do {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    OutputStream outputstream = (OutputStream)_request("saveLibraryObjects", true);
                    outputstream.write_value(folder, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
                    outputstream.write_value(vc, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                    // The collection is cast to Serializable for write_value.
                    outputstream.write_value((Serializable)objectsToSave, class$java$util$Collection == null ? (class$java$util$Collection = class$("java.util.Collection")) : class$java$util$Collection);
                    // overwrite goes between the collection and detector as an IDL boolean; the
                    // server reads the five arguments in this order.
                    outputstream.write_boolean(overwrite);
                    outputstream.write_value(detector, class$com$alvilin$utility$SerializationDetector == null ? (class$com$alvilin$utility$SerializationDetector = class$("com.alvilin.utility.SerializationDetector")) : class$com$alvilin$utility$SerializationDetector);
                    inputstream = (InputStream)_invoke(outputstream);
                    VersionedSaveResult vsr = (VersionedSaveResult)inputstream.read_value(class$com$alvilin$client$persistence$common$versioning$VersionedSaveResult == null ? (class$com$alvilin$client$persistence$common$versioning$VersionedSaveResult = class$("com.alvilin.client.persistence.common.versioning.VersionedSaveResult")) : class$com$alvilin$client$persistence$common$versioning$VersionedSaveResult);
                    return vsr;
                }
                catch(ApplicationException applicationexception1) {
                    ApplicationException applicationexception = applicationexception1;
                    inputstream = (InputStream)applicationexception.getInputStream();
                    String s;
                    if((s = inputstream.read_string()).equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                    }
                    else if(s.equals("IDL:com/alvilin/client/persistence/common/versioning/ObjectsOutOfDateEx:1.0")) {
                        // The ObjectsOutOfDateException id is tested only after the
                        // AlraNoException id fails to match.
                        throw (ObjectsOutOfDateException)inputstream.read_value(class$com$alvilin$client$persistence$common$versioning$ObjectsOutOfDateException == null ? (class$com$alvilin$client$persistence$common$versioning$ObjectsOutOfDateException = class$("com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException")) : class$com$alvilin$client$persistence$common$versioning$ObjectsOutOfDateException);
                    }
                    throw new UnexpectedException(s);
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                } finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("saveLibraryObjects", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
            if(servantobject == null) continue;
            try {
                // The four objects are copied together; overwrite is a primitive and passes as is.
                Object aobj[] = Util.copyObjects(new Object[] {
                    folder, vc, objectsToSave, detector
                }, _orb());
                String s1 = (String)aobj[0];
                VersioningContext vc1 = (VersioningContext)aobj[1];
                Collection collection1 = (Collection)aobj[2];
                SerializationDetector detector1 = (SerializationDetector)aobj[3];
                // The save result is copied before return.
                VersionedSaveResult vsr = (VersionedSaveResult)Util.copyObject(((ClientServices)servantobject.servant).saveLibraryObjects(s1, vc1, collection1, overwrite, detector1), _orb());
                return vsr;
            }
            catch(Throwable throwable) {
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException)
                    throw (AlraNoException)throwable1;
                // Checked in turn after AlraNoException. Any other throwable, including runtime
                // ones, is wrapped rather than rethrown directly.
                if(throwable1 instanceof ObjectsOutOfDateException)
                    throw (ObjectsOutOfDateException)throwable1;
                throw Util.wrapException(throwable1);
            } finally {
                _servant_postinvoke(servantobject);
            }
        } while(true);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends the tracking definitions in trackingFolder within trackingVC and returns the load
     * result.
     */
    public LoadResult sendTrackingDefinitions(VersioningContext trackingVC, String trackingFolder) throws RemoteException, AlraNoException {
        try {
        do {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    OutputStream outputstream = (OutputStream)_request("sendTrackingDefinitions", true);
                    outputstream.write_value(trackingVC, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                    outputstream.write_value(trackingFolder, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
                    inputstream = (InputStream)_invoke(outputstream);
                    // The result is read with the LoadResult class.
                    LoadResult loadResult = (LoadResult)inputstream.read_value(class$com$alvilin$api$tracking$LoadResult == null ? (class$com$alvilin$api$tracking$LoadResult = class$("com.alvilin.api.tracking.LoadResult")) : class$com$alvilin$api$tracking$LoadResult);
                    return loadResult;
                }
                catch(ApplicationException applicationexception1) {
                    ApplicationException applicationexception = applicationexception1;
                    inputstream = (InputStream)applicationexception.getInputStream();
                    String s;
                    if((s = inputstream.read_string()).equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                    }
                    throw new UnexpectedException(s);
                }
                catch(RemarshalException remarshalexception) {
                    continue;
                }
                catch(SystemException systemexception) {
                    throw Util.mapSystemException(systemexception);
                } finally {
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("sendTrackingDefinitions", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
            if(servantobject == null) continue;
            try {
                // Both arguments are copied together.
                Object aobj[] = Util.copyObjects(new Object[] {
                    trackingVC, trackingFolder
                }, _orb());
                VersioningContext vc1 = (VersioningContext)aobj[0];
                String s1 = (String)aobj[1];
                // The load result is copied before return.
                LoadResult loadResult = (LoadResult)Util.copyObject(((ClientServices)servantobject.servant).sendTrackingDefinitions(vc1, s1), _orb());
                return loadResult;
            }
            catch(Throwable throwable) {
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException) {
                    throw (AlraNoException)throwable1;
                }
                throw Util.wrapException(throwable1);
            } finally {
                _servant_postinvoke(servantobject);
            }
        }
        while(true);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sends three strings and a flag to the server; void.
     */
    public void setActive(final String value1, final String value2, final String value3, final boolean active) throws RemoteException, AlraNoException {
        try {
            // retried when the ORB asks for remarshalling or no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputStream = null;
                    try {
                        try {
                            final OutputStream outputStream = (OutputStream) this._request("setActive", true);
                            // The three strings go out in parameter order, then active as an IDL
                            // boolean; the server tells the strings apart only by position.
                            outputStream.write_value(value1, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            outputStream.write_value(value2, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            outputStream.write_value(value3, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
                            outputStream.write_boolean(active);
                            // The void reply is ignored.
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
                // Reached only on the local path.
                final ServantObject preinvoke = this._servant_preinvoke("setActive", (class$com$alvilin$server$ejb$clientservices$ClientServices != null) ? class$com$alvilin$server$ejb$clientservices$ClientServices : (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")));
                if (preinvoke == null) {
                    continue;
                }
                // The three strings go to the servant uncopied; the boolean is a primitive.
                try {
                    ((ClientServices) preinvoke.servant).setActive(value1, value2, value3, active);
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

    /**
     * Stores chart data under id and returns the long the server answers.
     */
    public long storeRenderedChartData(final long id, final ChartDisplayData chartDisplayData) throws RemoteException, AlraNoException {
        try {
            // retried when the ORB asks for remarshalling or no local servant is available
            while (true) {
                if (!Util.isLocal(this)) {
                    InputStream inputStream = null;
                    try {
                        try {
                            final OutputStream outputStream = (OutputStream) this._request("storeRenderedChartData", true);
                            // id goes out first as a 64-bit IDL long long, then the chart data as
                            // a value.
                            outputStream.write_longlong(id);
                            outputStream.write_value(chartDisplayData, (class$com$alvilin$core$chart$ChartDisplayData != null) ? class$com$alvilin$core$chart$ChartDisplayData : (class$com$alvilin$core$chart$ChartDisplayData = class$("com.alvilin.core.chart.ChartDisplayData")));
                            inputStream = (InputStream) this._invoke(outputStream);
                            // The result is read as an IDL long long.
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
                    // The chart data is copied before the servant sees it.
                    final ChartDisplayData chartDisplayData2 = (ChartDisplayData) Util.copyObject(chartDisplayData, this._orb());
                    // The primitive result is returned directly.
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

    /**
     * Sends a versioning context and a reference to the server; void.
     */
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
                    // Both arguments are copied together before the servant call.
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
        // The cast to T is unchecked and erased at runtime, so thrown is thrown as it is, whatever
        // its type, and the method never returns normally. Its RuntimeException return type lets
        // callers write throw rethrow$(x), which satisfies flow analysis without declaring checked
        // exceptions.
        throw (T) thrown;
    }
}
