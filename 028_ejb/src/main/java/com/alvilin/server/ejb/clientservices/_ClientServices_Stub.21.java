package com.alvilin.server.ejb.clientservices;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.TaskSummary;
import com.alvilin.utility.SerializationDetector;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Collection;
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
 * Client stub for ClientServices over RMI-IIOP. Each method either marshals the call to a remote
 * object or, when the target lives in this JVM, calls the servant directly on copies of the
 * arguments.
 */
public class _ClientServices_Stub extends Stub implements ClientServices {

    /**
     * Class objects are looked up once on first use and cached in these fields. Two threads racing
     * on a null field each store the same Class, so the race does no harm.
     */
    static Class class$com$alvilin$core$AlraNoException;
    static Class class$com$alvilin$server$ejb$clientservices$ClientServices;
    static Class class$java$lang$String;
    static Class class$com$alvilin$client$persistence$common$versioning$VersioningContext;
    static Class class$com$alvilin$client$persistence$common$ID;
    static Class class$java$util$Collection;
    static Class class$com$alvilin$api$tracking$LoadResult;
    static Class class$com$alvilin$core$UserPreference;
    static Class class$com$alvilin$data$TaskSummary;
    static Class class$com$alvilin$utility$SerializationDetector;
    static Class class$com$alvilin$client$persistence$common$versioning$VersionedSaveResult;
    static Class class$com$alvilin$client$persistence$common$versioning$ObjectsOutOfDateException;

    public TaskSummary runFavorite(ID libraryObjectID, UserPreference pref) throws RemoteException, AlraNoException {
        try {
        do {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    // The true flag asks for a reply. The operation name must match the name the
                    // server dispatches on.
                    OutputStream outputstream = (OutputStream)_request("runFavorite", true);
                    // Arguments are written in declaration order, and the receiving side reads
                    // them in that same order. Reordering or retyping any write here breaks the
                    // call on the wire unless the reader changes to match.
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
                    // A user exception reply begins with its repository ID, and the exception
                    // value follows it in the stream. Under the Java-to-IDL mapping a class name
                    // ending in "Exception" gets the suffix "Ex" in its ID. Any ID not matched
                    // here becomes an UnexpectedException that carries the ID as its message.
                    if((s = inputstream.read_string()).equals("IDL:com/alvilin/core/AlraNoEx:1.0")) {
                        throw (AlraNoException)inputstream.read_value(class$com$alvilin$core$AlraNoException == null ? (class$com$alvilin$core$AlraNoException = class$("com.alvilin.core.AlraNoException")) : class$com$alvilin$core$AlraNoException);
                    }
                    throw new UnexpectedException(s);
                }
                catch(RemarshalException remarshalexception) {
                    // The ORB asks for the request to be sent again. The loop builds a new request
                    // from the start, and isLocal is checked again, so the retry may take the
                    // other path.
                    continue;
                }
                catch(SystemException systemexception) {
                    // CORBA system exceptions surface to the caller as RemoteException subclasses.
                    throw Util.mapSystemException(systemexception);
                } finally {
                    // This runs on every exit. The stream is still null when no reply was
                    // received, as when _invoke throws before returning.
                    _releaseReply(inputstream);
                }
            }
            ServantObject servantobject = _servant_preinvoke("runFavorite", class$com$alvilin$server$ejb$clientservices$ClientServices == null ? (class$com$alvilin$server$ejb$clientservices$ClientServices = class$("com.alvilin.server.ejb.clientservices.ClientServices")) : class$com$alvilin$server$ejb$clientservices$ClientServices);
            // Null means the servant cannot be used locally for this call, so the loop retries.
            // The next pass may go through the remote path.
            if(servantobject == null) continue;
            try {
                // Arguments are copied in a single call so that sharing between them is kept.
                // Copying also keeps pass-by-value meaning: the servant never sees the caller's
                // own objects.
                Object aobj[] = Util.copyObjects(new Object[] {
                    libraryObjectID, pref
                }, _orb());
                ID id = (ID)aobj[0];
                UserPreference userpreference = (UserPreference)aobj[1];
                // The result is copied too, so the caller and the servant never share the returned
                // object.
                TaskSummary taskSummary = (TaskSummary)Util.copyObject(((ClientServices)servantobject.servant).runFavorite(id, userpreference), _orb());
                return taskSummary;
            }
            catch(Throwable throwable) {
                // Thrown exceptions are copied like results. The declared checked exceptions are
                // rethrown as themselves. Anything else goes through Util.wrapException.
                Throwable throwable1 = (Throwable)Util.copyObject(throwable, _orb());
                if(throwable1 instanceof AlraNoException) {
                    throw (AlraNoException)throwable1;
                }
                throw Util.wrapException(throwable1);
            } finally {
                // This must pair with every _servant_preinvoke that returned a servant, whether
                // the call returned or threw.
                _servant_postinvoke(servantobject);
            }
        } while(true);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public VersionedSaveResult saveLibraryObjects(String folder, VersioningContext vc, Collection objectsToSave, boolean overwrite, SerializationDetector detector) throws RemoteException, AlraNoException, ObjectsOutOfDateException {
        try {
        do {
            if(!Util.isLocal(this)) {
                InputStream inputstream = null;
                try {
                    OutputStream outputstream = (OutputStream)_request("saveLibraryObjects", true);
                    outputstream.write_value(folder, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
                    outputstream.write_value(vc, class$com$alvilin$client$persistence$common$versioning$VersioningContext == null ? (class$com$alvilin$client$persistence$common$versioning$VersioningContext = class$("com.alvilin.client.persistence.common.versioning.VersioningContext")) : class$com$alvilin$client$persistence$common$versioning$VersioningContext);
                    // write_value needs a Serializable, so a collection that does not implement it
                    // fails this cast with a ClassCastException on the remote path only. The local
                    // path copies it without this cast.
                    outputstream.write_value((Serializable)objectsToSave, class$java$util$Collection == null ? (class$java$util$Collection = class$("java.util.Collection")) : class$java$util$Collection);
                    // The boolean goes out as a primitive, not as a value. Its position among the
                    // other writes must still match the reader.
                    outputstream.write_boolean(overwrite);
                    outputstream.write_value(detector, class$com$alvilin$utility$SerializationDetector == null ? (class$com$alvilin$utility$SerializationDetector = class$("com.alvilin.utility.SerializationDetector")) : class$com$alvilin$utility$SerializationDetector);
                    inputstream = (InputStream)_invoke(outputstream);
                    // The result is read as a value of the declared return type and must match
                    // what the server writes.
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
                Object aobj[] = Util.copyObjects(new Object[] {
                    folder, vc, objectsToSave, detector
                }, _orb());
                String s1 = (String)aobj[0];
                VersioningContext vc1 = (VersioningContext)aobj[1];
                Collection collection1 = (Collection)aobj[2];
                // The primitive overwrite is passed as is. Only object arguments need copying.
                SerializationDetector detector1 = (SerializationDetector)aobj[3];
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
     * Same call pattern as runFavorite, with two arguments whose write order is the
     * VersioningContext first, then the folder string.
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
                Object aobj[] = Util.copyObjects(new Object[] {
                    trackingVC, trackingFolder
                }, _orb());
                VersioningContext vc1 = (VersioningContext)aobj[0];
                String s1 = (String)aobj[1];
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

}
