/*
 * Serves the remote calls of the RuntimeServices interface by passing each one to the core object
 * that the Registry returns for RuntimeServicesCore, typed as RuntimeServicesDelegate. Every
 * business method wraps the matching core call in a lambda and hands it to handleEjbCall.
 * handleEjbCall opens an instrumentation period named after the core method, runs the lambda
 * through EjbServerUtils.handleEjbCall with this bean's logger and session context, and closes the
 * period in a finally block. The only instance state is the session context, which each call
 * passes on.
 */
package com.alvilin.server.ejb.runtime;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.client.delegate.RuntimeServicesDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.Handle;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of RuntimeServicesCore. Each method times the call and forwards it to the
 * core through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RuntimeServicesBean implements SessionBean
{
    // Static, so every bean instance shares it; it is handed to EjbServerUtils on each call rather
    // than written to here.
    protected static final Category logger = Category.getInstance(RuntimeServicesBean.class.getName());
    // Null until the container calls setSessionContext; handleEjbCall passes on whatever this
    // holds at the time of the call.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // Nothing is created per instance, because the core is looked up on each call, so this and the
    // other lifecycle callbacks below have no work to do.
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
        // The core class name is prefixed so timings are keyed by core method, and overloads share
        // one key. The returned int identifies this period and must be handed back to end.
        final int _period = CommonServerInstrumentations.ejbCall.begin("RuntimeServicesCore." + method);
        try
        {
            // The executor runs inside EjbServerUtils, which also receives the logger and session
            // context; its result is returned unchanged.
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // In finally, so the period closes whether the call returns or throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    // Fetched afresh on every call from inside each lambda, so the lookup itself runs within the
    // timed and handled call.
    private static RuntimeServicesDelegate getCore()
    {
        return Registry.getInstance().getEjbCore(RuntimeServicesCore.class, RuntimeServicesDelegate.class);
    }

    public boolean isUCAFavoriteEnabled(final ID snapshotId, final ID ucaId) throws RemoteException, AlraNoException
    {
        // Each business method follows this shape: the lambda captures the parameters, and the
        // string key must match the core method name for the timing to be filed under it.
        return handleEjbCall("isUCAFavoriteEnabled", () -> getCore().isUCAFavoriteEnabled(snapshotId, ucaId));
    }

    public boolean isWebServiceFavoriteEnabled(final ID snapshotId, final ID webServiceId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("isWebServiceFavoriteEnabled", () -> getCore().isWebServiceFavoriteEnabled(snapshotId, webServiceId));
    }

    public boolean itemIsExposedToUser(final Reference item, final ID userId, final VersioningContext context) throws RemoteException, AlraNoException
    {
        return handleEjbCall("itemIsExposedToUser", () -> getCore().itemIsExposedToUser(item, userId, context));
    }

    public HolidaySchedule getDefaultHolidaySchedule() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDefaultHolidaySchedule", () -> getCore().getDefaultHolidaySchedule());
    }

    public InstallationStatus getInstallationStatus(final VersioningContext context) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getInstallationStatus", () -> getCore().getInstallationStatus(context));
    }

    public TimeSchedule getDefaultTimeSchedule() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDefaultTimeSchedule", () -> getCore().getDefaultTimeSchedule());
    }

    public VersioningContext getLegacyAdhocVersioningContext() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLegacyAdhocVersioningContext", () -> getCore().getLegacyAdhocVersioningContext());
    }

    public VersioningContext getLegacyDefaultVersioningContext() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLegacyDefaultVersioningContext", () -> getCore().getLegacyDefaultVersioningContext());
    }

    public VersioningContext getLegacyPortalVersioningContext() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getLegacyPortalVersioningContext", () -> getCore().getLegacyPortalVersioningContext());
    }

    public VersioningContext getTestingVersioningContext() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getTestingVersioningContext", () -> getCore().getTestingVersioningContext());
    }

    public VersioningContext getVersioningContextByName(final String name) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getVersioningContextByName", () -> getCore().getVersioningContextByName(name));
    }

    public EJBWorkflowManagerResult executeSingleInstallationService(final VersioningContext context) throws RemoteException, AlraNoException
    {
        return handleEjbCall("executeSingleInstallationService", () -> getCore().executeSingleInstallationService(context));
    }

    public SyncSnapshotPreview getSyncSnapshotPreview(final ID sourceSnapshotId, final ID targetSnapshotId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getSyncSnapshotPreview", () -> getCore().getSyncSnapshotPreview(sourceSnapshotId, targetSnapshotId));
    }

    public String evaluateExpression(final Handle handle, final String expression) throws RemoteException, AlraNoException
    {
        return handleEjbCall("evaluateExpression", () -> getCore().evaluateExpression(handle, expression));
    }

    public String getDefaultTimeZone() throws RemoteException, AlraNoException
    {
        return handleEjbCall("getDefaultTimeZone", () -> getCore().getDefaultTimeZone());
    }

    public List executeInstallationService(final VersioningContext context) throws RemoteException, AlraNoException
    {
        return handleEjbCall("executeInstallationService", () -> getCore().executeInstallationService(context));
    }

    public List getActiveFavoriteOfServiceExposeType(final TWProcess.ExposedType type) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getActiveFavoriteOfServiceExposeType", () -> getCore().getActiveFavoriteOfServiceExposeType(type));
    }

    // Timed under the same key as the one-argument overload above, so the two are not told apart
    // in the instrumentation.
    public List getActiveFavoriteOfServiceExposeType(final TWProcess.ExposedType type, final ID environmentVariableDefinitionId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getActiveFavoriteOfServiceExposeType", () -> getCore().getActiveFavoriteOfServiceExposeType(type, environmentVariableDefinitionId));
    }

    public List getActiveFavoritesWithFilter(final UnaryPredicate condition) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getActiveFavoritesWithFilter", () -> getCore().getActiveFavoritesWithFilter(condition));
    }

    public List getActiveFavoritesWithFilter(final UnaryPredicate condition, final ID environmentVariableDefinitionId) throws RemoteException, AlraNoException
    {
        // Shares its key with the one-argument form above.
        return handleEjbCall("getActiveFavoritesWithFilter", () -> getCore().getActiveFavoritesWithFilter(condition, environmentVariableDefinitionId));
    }

    public List getExposedItems(final ID id, final boolean processesOnly) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getExposedItems", () -> getCore().getExposedItems(id, processesOnly));
    }

    public List getFavoriteOfServiceExposeType(final TWProcess.ExposedType type) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getFavoriteOfServiceExposeType", () -> getCore().getFavoriteOfServiceExposeType(type));
    }

    public List getFavoriteOfServiceExposeType(final TWProcess.ExposedType type, final ID environmentVariableDefinitionId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getFavoriteOfServiceExposeType", () -> getCore().getFavoriteOfServiceExposeType(type, environmentVariableDefinitionId));
    }

    public List getFavoritesWithFilter(final UnaryPredicate condition) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getFavoritesWithFilter", () -> getCore().getFavoritesWithFilter(condition));
    }

    public List getFavoritesWithFilter(final UnaryPredicate condition, final ID environmentVariableDefinitionId) throws RemoteException, AlraNoException
    {
        // The core reads the second argument as a user id for its exposure check, and filters the
        // favorites with both that check and the condition.
        return handleEjbCall("getFavoritesWithFilter", () -> getCore().getFavoritesWithFilter(condition, environmentVariableDefinitionId));
    }

    public List getInstalledSnapshots(final SortedFilter filter, final boolean activeSnapshotsOnly) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getInstalledSnapshots", () -> getCore().getInstalledSnapshots(filter, activeSnapshotsOnly));
    }

    public List getInstanceRunningInSnapshot(final ID instanceId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getInstanceRunningInSnapshot", () -> getCore().getInstanceRunningInSnapshot(instanceId));
    }

    public List getSpecificInstalledSnapshot(final SortedFilter filter, final ID exposedSnapshotId, final boolean activeSnapshotsOnly) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getSpecificInstalledSnapshot", () -> getCore().getSpecificInstalledSnapshot(filter, exposedSnapshotId, activeSnapshotsOnly));
    }

    public List listTimePeriod(final ID timeScheduleId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("listTimePeriod", () -> getCore().listTimePeriod(timeScheduleId));
    }

    public Map resolveAmbiguousNames(final List candidates) throws RemoteException, AlraNoException
    {
        return handleEjbCall("resolveAmbiguousNames", () -> getCore().resolveAmbiguousNames(candidates));
    }

    public Set getSnapshotsMigratingInstances(final VersioningContext context) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getSnapshotsMigratingInstances", () -> getCore().getSnapshotsMigratingInstances(context));
    }

    public void activateScheduledUCAs(final ID snapshotId) throws RemoteException, AlraNoException
    {
        // The lambda returns null only to fit the executor's result type. The value handleEjbCall
        // returns is dropped, so the caller sees only completion or an exception.
        handleEjbCall("activateScheduledUCAs", () -> { getCore().activateScheduledUCAs(snapshotId); return null; });
    }

    public void addTimePeriodToTimeSchedule(final ID timeScheduleId, final ID timePeriodId) throws RemoteException, AlraNoException
    {
        // The core inserts the link and then drops that schedule from its factory cache, so the
        // next read sees the new period.
        handleEjbCall("addTimePeriodToTimeSchedule", () -> { getCore().addTimePeriodToTimeSchedule(timeScheduleId, timePeriodId); return null; });
    }

    public void changeInstallationStatus(final VersioningContext context, final InstallationStatus status) throws RemoteException, AlraNoException
    {
        // For INSTALLED the core also exposes the snapshot's items, and that work is timed under
        // this call's key.
        handleEjbCall("changeInstallationStatus", () -> { getCore().changeInstallationStatus(context, status); return null; });
    }

    public void deleteInstance(final ID instanceId) throws RemoteException, AlraNoException
    {
        handleEjbCall("deleteInstance", () -> { getCore().deleteInstance(instanceId); return null; });
    }

    public void expose(final VersioningContext context) throws RemoteException, AlraNoException
    {
        // The core's expose also runs from inside changeInstallationStatus and setActiveStatus.
        // Those inner runs are direct calls, timed only under the outer method's key.
        handleEjbCall("expose", () -> { getCore().expose(context); return null; });
    }

    public void installSnapshot(final VersioningContext context, final List toBeInstalled) throws RemoteException, AlraNoException
    {
        handleEjbCall("installSnapshot", () -> { getCore().installSnapshot(context, toBeInstalled); return null; });
    }

    public void migrate(final ID sourceSnapshotExposedId, final ID migrationStrategyId) throws RemoteException, AlraNoException
    {
        // The core's migrate gathers the source snapshot's unended instance ids and calls its own
        // migrateInstances directly, so that inner step is not timed under migrateInstances.
        handleEjbCall("migrate", () -> { getCore().migrate(sourceSnapshotExposedId, migrationStrategyId); return null; });
    }

    public void migrateGlobalData(final VersioningContext targetContext, final List ambiguousData) throws RemoteException, AlraNoException
    {
        handleEjbCall("migrateGlobalData", () -> { getCore().migrateGlobalData(targetContext, ambiguousData); return null; });
    }

    public void migrateInstances(final ID migrationStrategyId, final List instanceIds) throws RemoteException, AlraNoException
    {
        // The core casts each entry to BigDecimal as an instance number, then locks and rewrites
        // the instances one at a time.
        handleEjbCall("migrateInstances", () -> { getCore().migrateInstances(migrationStrategyId, instanceIds); return null; });
    }

    public void removeTimePeriod(final ID timeScheduleId, final ID timePeriodId) throws RemoteException, AlraNoException
    {
        // As with adding a period, the core removes the link and then drops the schedule from its
        // factory cache.
        handleEjbCall("removeTimePeriod", () -> { getCore().removeTimePeriod(timeScheduleId, timePeriodId); return null; });
    }

    public void setActiveStatus(final ID snapshotId, final boolean active) throws RemoteException, AlraNoException
    {
        // Shares the key setActiveStatus with the overload below; the core's context form calls
        // this snapshot form directly.
        handleEjbCall("setActiveStatus", () -> { getCore().setActiveStatus(snapshotId, active); return null; });
    }

    public void setActiveStatus(final VersioningContext context, final Reference runningItem) throws RemoteException, AlraNoException
    {
        handleEjbCall("setActiveStatus", () -> { getCore().setActiveStatus(context, runningItem); return null; });
    }

    public void syncSnapshotSettings(final ID sourceSnapshotId, final ID targetSnapshotId, final boolean forceOverwriteTwWorksAdminSettings, final boolean forceOverwriteSecuritySettings, final boolean forceOverwriteTimeZoneSetting) throws RemoteException, AlraNoException
    {
        // The three flags pass on unchanged and in order. The core tests each one on its own, so
        // any mix of them may be asked.
        handleEjbCall("syncSnapshotSettings", () -> { getCore().syncSnapshotSettings(sourceSnapshotId, targetSnapshotId, forceOverwriteTwWorksAdminSettings, forceOverwriteSecuritySettings, forceOverwriteTimeZoneSetting); return null; });
    }
}
