/*
 * Exposes the API services (tracking loads, transfer errors, snapshots, user mappings) as a
 * session bean. Each business method packs its arguments into a lambda and hands it, with the core
 * method's name, to handleEjbCall. handleEjbCall times the call and lets EjbServerUtils run it
 * with this bean's logger and session context. The core is fetched from the Registry by class on
 * every call. sessionContext, set by the container, is the only per-instance state, and the
 * lifecycle callbacks do nothing.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.delegate.APIServicesDelegate;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.core.DataTransferErrors;
import com.alvilin.server.ejb.EjbServerUtils;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/** The session bean of APIServices: each call runs in APIServicesCore. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class APIServicesBean implements SessionBean
{
    // Static and shared by all instances; passed to EjbServerUtils on every call.
    protected static final Category logger = Category.getInstance(APIServicesBean.class.getName());

    // Null until the container calls setSessionContext, and handed on unchanged.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    /**
     * Runs one call of the core, timed under the core method's name.
     */
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // The label is the core name plus the method name, so both getLoadStatus overloads share
        // one label. The finally closes the period even when the call throws.
        final int _period = CommonServerInstrumentations.ejbCall.begin("APIServicesCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static APIServicesDelegate getCore()
    {
        // Looked up by the core's class, whereas the task and test beans look up their cores by
        // name.
        return Registry.getInstance().getEjbCore(APIServicesCore.class, APIServicesDelegate.class);
    }

    public void archiveSnapshot(final ID id) throws RemoteException, AlraNoException
    {
        // The void call returns null from the lambda to fit the generic executor, and the result
        // is dropped.
        handleEjbCall("archiveSnapshot", () -> {
            getCore().archiveSnapshot(id);
            return null;
        });
    }

    public boolean areRepresentationActionsPending() throws RemoteException, AlraNoException
    {
        // The Boolean produced by the executor is unboxed on return, so a null result here would
        // throw NullPointerException.
        return handleEjbCall("areRepresentationActionsPending", () -> getCore().areRepresentationActionsPending());
    }

    public int deleteAllErrors() throws RemoteException, AlraNoException
    {
        // The int comes back boxed from the executor and is unboxed on return, as in the other int
        // methods below.
        return handleEjbCall("deleteAllErrors", () -> getCore().deleteAllErrors());
    }

    public int deleteErrors(final List list) throws RemoteException, AlraNoException
    {
        // The list is passed to the core unchanged, and the core's int is returned.
        return handleEjbCall("deleteErrors", () -> getCore().deleteErrors(list));
    }

    public DataTransferErrors getDataTransferErrors(final int startIndex, final int endIndex) throws RemoteException, AlraNoException
    {
        // Both indexes reach the core unchanged; what range they select is decided there.
        return handleEjbCall("getDataTransferErrors", () -> getCore().getDataTransferErrors(startIndex, endIndex));
    }

    public Set getDatabaseReservedWords() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDatabaseReservedWords", () -> getCore().getDatabaseReservedWords());
    }

    public LoadTrace getLoadStatus(final ID euid) throws RemoteException, AlraNoException
    {
        // Looks up a load's status by ID; the String overload below does the same by
        // synchronization id.
        return handleEjbCall("getLoadStatus", () -> getCore().getLoadStatus(euid));
    }

    public LoadTrace getLoadStatus(final String synchronizationId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLoadStatus", () -> getCore().getLoadStatus(synchronizationId));
    }

    public int getMaxColumnsForType(final String typeSignature) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getMaxColumnsForType", () -> getCore().getMaxColumnsForType(typeSignature));
    }

    // Both the ID and the collection reach the core unchanged, and the core's map is returned as
    // is.
    public Map loadTasksByEuid(final ID euid, final Collection eventTrackingRepresentationEuids) throws RemoteException, AlraNoException
    {
        return handleEjbCall("loadTasksByEuid", () -> getCore().loadTasksByEuid(euid, eventTrackingRepresentationEuids));
    }

    public LoadResult loadTrackingData(final TrackingData trackingData) throws RemoteException, AlraNoException
    {
        // The loaded data's outcome comes back as the core's LoadResult.
        return handleEjbCall("loadTrackingData", () -> getCore().loadTrackingData(trackingData));
    }

    public LoadResult loadTrackingDefinition(final TrackingDefinition trackingDefinition) throws RemoteException, AlraNoException
    {
        // Same path as loadTrackingData, for a tracking definition instead of data.
        return handleEjbCall("loadTrackingDefinition", () -> getCore().loadTrackingDefinition(trackingDefinition));
    }

    public void restoreSnapshot(final ID id) throws RemoteException, AlraNoException
    {
        // Void, so the lambda returns null, as in archiveSnapshot.
        handleEjbCall("restoreSnapshot", () -> {
            getCore().restoreSnapshot(id);
            return null;
        });
    }

    public void saveUserMappings(final Set users, final ID euid) throws RemoteException, AlraNoException
    {
        // The set of users and the ID are passed through unchanged; nothing is returned.
        handleEjbCall("saveUserMappings", () -> {
            getCore().saveUserMappings(users, euid);
            return null;
        });
    }

    public int scheduleAllErrorsForReprocessing() throws RemoteException, AlraNoException
    {
        // Returns the core's int unchanged after unboxing.
        return handleEjbCall("scheduleAllErrorsForReprocessing", () -> getCore().scheduleAllErrorsForReprocessing());
    }

    public int scheduleErrorsForReprocessing(final List list) throws RemoteException, AlraNoException
    {
        // The list goes to the core unchanged, like deleteErrors, and its int is returned.
        return handleEjbCall("scheduleErrorsForReprocessing", () -> getCore().scheduleErrorsForReprocessing(list));
    }
}
