/*
 * Declares the remote view of the runtime services session bean. Each method names one operation
 * of RuntimeServicesCore, and RuntimeServicesBean forwards it to the core under the same name and
 * parameter order. Every method declares RemoteException for the transport and AlraNoException for
 * failures the core reports. IDs and collections are raw here; the core narrows them to typed IDs,
 * lists of Favorite and lists of Snapshot.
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
import com.alvilin.core.AlraNoException;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBObject;
import javax.ejb.Handle;

/**
 * Remote interface of the RuntimeServices session bean: the methods its generated stub, tie and
 * wrapper carry.
 */
public interface RuntimeServices extends EJBObject
{
    boolean isUCAFavoriteEnabled(ID snapshotId, ID ucaId) throws RemoteException, AlraNoException;

    /**
     * True only when a Favorite for the web service exists and is enabled. The snapshot's own
     * record wins over its branch's tip record, and with neither the answer is false.
     */
    boolean isWebServiceFavoriteEnabled(ID snapshotId, ID webServiceId) throws RemoteException, AlraNoException;

    /**
     * The core does not read userId. A missing Favorite counts as exposed, so this is true unless
     * a matching record is switched off. For a tip context only the branch's tip record is looked
     * at.
     */
    boolean itemIsExposedToUser(Reference item, ID userId, VersioningContext context) throws RemoteException, AlraNoException;

    HolidaySchedule getDefaultHolidaySchedule() throws RemoteException, AlraNoException;

    /**
     * Reads the status stored for the context's snapshot. With none stored, the answer falls back
     * to INSTALLED or NOT_INSTALLED from the snapshot's installed mark.
     */
    InstallationStatus getInstallationStatus(VersioningContext context) throws RemoteException, AlraNoException;

    TimeSchedule getDefaultTimeSchedule() throws RemoteException, AlraNoException;

    VersioningContext getLegacyAdhocVersioningContext() throws RemoteException, AlraNoException;

    VersioningContext getLegacyDefaultVersioningContext() throws RemoteException, AlraNoException;

    VersioningContext getLegacyPortalVersioningContext() throws RemoteException, AlraNoException;

    VersioningContext getTestingVersioningContext() throws RemoteException, AlraNoException;

    /**
     * Fails with AlraNoException when no process app of that short name gives a context. The four
     * getters above reach this with fixed names.
     */
    VersioningContext getVersioningContextByName(String name) throws RemoteException, AlraNoException;

    EJBWorkflowManagerResult executeSingleInstallationService(VersioningContext context) throws RemoteException, AlraNoException;

    SyncSnapshotPreview getSyncSnapshotPreview(ID sourceSnapshotId, ID targetSnapshotId) throws RemoteException, AlraNoException;

    String evaluateExpression(Handle handle, String expression) throws RemoteException, AlraNoException;

    String getDefaultTimeZone() throws RemoteException, AlraNoException;

    List executeInstallationService(VersioningContext context) throws RemoteException, AlraNoException;

    List getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType type) throws RemoteException, AlraNoException;

    List getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType type, ID environmentVariableDefinitionId) throws RemoteException, AlraNoException;

    List getActiveFavoritesWithFilter(UnaryPredicate condition) throws RemoteException, AlraNoException;

    List getActiveFavoritesWithFilter(UnaryPredicate condition, ID environmentVariableDefinitionId) throws RemoteException, AlraNoException;

    List getExposedItems(ID id, boolean processesOnly) throws RemoteException, AlraNoException;

    List getFavoriteOfServiceExposeType(TWProcess.ExposedType type) throws RemoteException, AlraNoException;

    List getFavoriteOfServiceExposeType(TWProcess.ExposedType type, ID environmentVariableDefinitionId) throws RemoteException, AlraNoException;

    List getFavoritesWithFilter(UnaryPredicate condition) throws RemoteException, AlraNoException;

    List getFavoritesWithFilter(UnaryPredicate condition, ID environmentVariableDefinitionId) throws RemoteException, AlraNoException;

    /**
     * Returns Snapshot objects sorted by the filter, either by creation date or by process app
     * name and then snapshot name. Names are compared case-insensitively, and DESC reverses the
     * order.
     */
    List getInstalledSnapshots(SortedFilter filter, boolean activeSnapshotsOnly) throws RemoteException, AlraNoException;

    List getInstanceRunningInSnapshot(ID instanceId) throws RemoteException, AlraNoException;

    List getSpecificInstalledSnapshot(SortedFilter filter, ID exposedSnapshotId, boolean activeSnapshotsOnly) throws RemoteException, AlraNoException;

    List listTimePeriod(ID timeScheduleId) throws RemoteException, AlraNoException;

    Map resolveAmbiguousNames(List candidates) throws RemoteException, AlraNoException;

    Set getSnapshotsMigratingInstances(VersioningContext context) throws RemoteException, AlraNoException;

    void activateScheduledUCAs(ID snapshotId) throws RemoteException, AlraNoException;

    void addTimePeriodToTimeSchedule(ID timeScheduleId, ID timePeriodId) throws RemoteException, AlraNoException;

    /**
     * Only INSTALLED sets the snapshot's installed mark, and then the snapshot's items are exposed
     * too; any other status clears the mark. A history entry is added only when the mark actually
     * changes.
     */
    void changeInstallationStatus(VersioningContext context, InstallationStatus status) throws RemoteException, AlraNoException;

    void deleteInstance(ID instanceId) throws RemoteException, AlraNoException;

    void expose(VersioningContext context) throws RemoteException, AlraNoException;

    void installSnapshot(VersioningContext context, List toBeInstalled) throws RemoteException, AlraNoException;

    /**
     * migrationStrategyId is used as the target snapshot's id. The core collects the source
     * snapshot's unended instances and hands them to migrateInstances.
     */
    void migrate(ID sourceSnapshotExposedId, ID migrationStrategyId) throws RemoteException, AlraNoException;

    void migrateGlobalData(VersioningContext targetContext, List ambiguousData) throws RemoteException, AlraNoException;

    void migrateInstances(ID migrationStrategyId, List instanceIds) throws RemoteException, AlraNoException;

    void removeTimePeriod(ID timeScheduleId, ID timePeriodId) throws RemoteException, AlraNoException;

    /**
     * Does nothing when the snapshot is already in the asked state. Switching it to active also
     * exposes its items and schedules its scheduled UCAs.
     */
    void setActiveStatus(ID snapshotId, boolean active) throws RemoteException, AlraNoException;

    /**
     * Always activates the context's snapshot; the core does not read runningItem.
     */
    void setActiveStatus(VersioningContext context, Reference runningItem) throws RemoteException, AlraNoException;

    /**
     * The flags act in this order: environment variable values, then participant group members
     * (replacing the target's), then, under the third flag, EPV variable values added to the
     * target. Only items that both snapshots hold by id are copied.
     */
    void syncSnapshotSettings(ID sourceSnapshotId, ID targetSnapshotId, boolean forceOverwriteTwWorksAdminSettings, boolean forceOverwriteSecuritySettings, boolean forceOverwriteTimeZoneSetting) throws RemoteException, AlraNoException;
}
