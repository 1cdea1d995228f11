/*
 * Declares the runtime-services operations that RuntimeServicesDelegateDefault implements. The
 * same class also requests this interface for the in-core object it fetches from the registry, so
 * one method set serves both the in-process and the remote path. Each implementation method passes
 * its arguments unchanged to a core or bean method of the same name and shape. Every operation
 * declares AlraNoException. Results typed as raw List or Map, and raw ID parameters, leave element
 * and target types unchecked, so callers must cast. Several lookups come as overload pairs whose
 * longer form adds an environment variable definition ID.
 */
package com.alvilin.client.delegate;

import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.persistence.HolidaySchedule;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.EJBWorkflowManagerResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Handle;

/**
 * The process server's runtime services: exposure and installation of snapshots, their active
 * status, the runtime's versioning contexts, the work schedules, and the calls of the process
 * engine (installation services, instance migration).
 */
@SuppressWarnings("rawtypes")
public interface RuntimeServicesDelegate
{
    /**
     * Both favorite checks take the snapshot ID first and the item's typed ID second. The ID type
     * parameters stop a UCA ID from being passed where a web service ID is expected, but only at
     * compile time.
     */
    boolean isUCAFavoriteEnabled(ID<POType.Snapshot> snapshotId, ID<POType.UCA> ucaId) throws AlraNoException;

    boolean isWebServiceFavoriteEnabled(ID<POType.Snapshot> snapshotId, ID<POType.WebService> webServiceId) throws AlraNoException;

    /**
     * Unlike the favorite checks, exposure here is judged against a VersioningContext rather than
     * a snapshot ID, and the user is passed in explicitly.
     */
    boolean itemIsExposedToUser(Reference item, ID<POType.User> userId, VersioningContext context) throws AlraNoException;

    HolidaySchedule getDefaultHolidaySchedule() throws AlraNoException;

    InstallationStatus getInstallationStatus(VersioningContext context) throws AlraNoException;

    TimeSchedule getDefaultTimeSchedule() throws AlraNoException;

    VersioningContext getLegacyAdhocVersioningContext() throws AlraNoException;

    VersioningContext getLegacyDefaultVersioningContext() throws AlraNoException;

    VersioningContext getLegacyPortalVersioningContext() throws AlraNoException;

    VersioningContext getTestingVersioningContext() throws AlraNoException;

    VersioningContext getVersioningContextByName(String name) throws AlraNoException;

    /**
     * Returns one typed EJBWorkflowManagerResult, whereas executeInstallationService for the same
     * context returns a raw List.
     */
    EJBWorkflowManagerResult executeSingleInstallationService(VersioningContext context) throws AlraNoException;

    SyncSnapshotPreview getSyncSnapshotPreview(ID<POType.Snapshot> sourceSnapshotId, ID<POType.Snapshot> targetSnapshotId) throws AlraNoException;

    String evaluateExpression(Handle handle, String expression) throws AlraNoException;

    String getDefaultTimeZone() throws AlraNoException;

    List executeInstallationService(VersioningContext context) throws AlraNoException;

    /**
     * The one-argument forms of this and the other favorite lookups take no environment variable
     * definition ID. The default implementation forwards each form to the same overload on its
     * target, so the two forms are never routed through each other there.
     */
    List getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType type) throws AlraNoException;

    List getActiveFavoriteOfServiceExposeType(TWProcess.ExposedType type, ID environmentVariableDefinitionId) throws AlraNoException;

    /**
     * Here the selection is a caller-supplied UnaryPredicate condition instead of an exposure
     * type.
     */
    List getActiveFavoritesWithFilter(UnaryPredicate condition) throws AlraNoException;

    List getActiveFavoritesWithFilter(UnaryPredicate condition, ID environmentVariableDefinitionId) throws AlraNoException;

    List getExposedItems(ID id, boolean processesOnly) throws AlraNoException;

    List getFavoriteOfServiceExposeType(TWProcess.ExposedType type) throws AlraNoException;

    List getFavoriteOfServiceExposeType(TWProcess.ExposedType type, ID environmentVariableDefinitionId) throws AlraNoException;

    List getFavoritesWithFilter(UnaryPredicate condition) throws AlraNoException;

    List getFavoritesWithFilter(UnaryPredicate condition, ID environmentVariableDefinitionId) throws AlraNoException;

    List getInstalledSnapshots(SortedFilter filter, boolean activeSnapshotsOnly) throws AlraNoException;

    List getInstanceRunningInSnapshot(ID instanceId) throws AlraNoException;

    /**
     * Takes the same filter and flag as getInstalledSnapshots plus an exposed snapshot ID, and
     * still returns a raw List.
     */
    List getSpecificInstalledSnapshot(SortedFilter filter, ID exposedSnapshotId, boolean activeSnapshotsOnly) throws AlraNoException;

    List<TimePeriod> listTimePeriod(ID<POType.TimeSchedule> timeScheduleId) throws AlraNoException;

    /**
     * Takes a raw List of candidates and returns a raw Map, so neither the key nor the value types
     * are fixed by this signature.
     */
    Map resolveAmbiguousNames(List candidates) throws AlraNoException;

    /**
     * One of the few collection results with a declared element type: a set of snapshot IDs for
     * the given context.
     */
    Set<ID<POType.Snapshot>> getSnapshotsMigratingInstances(VersioningContext context) throws AlraNoException;

    void activateScheduledUCAs(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    void addTimePeriodToTimeSchedule(ID<POType.TimeSchedule> timeScheduleId, ID<POType.TimePeriod> timePeriodId) throws AlraNoException;

    void changeInstallationStatus(VersioningContext context, InstallationStatus status) throws AlraNoException;

    /**
     * Takes an untyped ID, so the compiler does not check what kind of object it names.
     */
    void deleteInstance(ID instanceId) throws AlraNoException;

    void expose(VersioningContext context) throws AlraNoException;

    void installSnapshot(VersioningContext context, List toBeInstalled) throws AlraNoException;

    void migrate(ID sourceSnapshotExposedId, ID migrationStrategyId) throws AlraNoException;

    void migrateGlobalData(VersioningContext targetContext, List ambiguousData) throws AlraNoException;

    void migrateInstances(ID migrationStrategyId, List instanceIds) throws AlraNoException;

    void removeTimePeriod(ID<POType.TimeSchedule> timeScheduleId, ID<POType.TimePeriod> timePeriodId) throws AlraNoException;

    /**
     * The two setActiveStatus overloads differ in parameters: a snapshot ID with a flag, or a
     * context with a running item. Overload resolution picks between them at compile time.
     */
    void setActiveStatus(ID<POType.Snapshot> snapshotId, boolean active) throws AlraNoException;

    void setActiveStatus(VersioningContext context, Reference runningItem) throws AlraNoException;

    /**
     * The three force-overwrite flags are all boolean and positional, so swapping two of them
     * still compiles.
     */
    void syncSnapshotSettings(ID<POType.Snapshot> sourceSnapshotId, ID<POType.Snapshot> targetSnapshotId, boolean forceOverwriteTwWorksAdminSettings, boolean forceOverwriteSecuritySettings, boolean forceOverwriteTimeZoneSetting) throws AlraNoException;
}
