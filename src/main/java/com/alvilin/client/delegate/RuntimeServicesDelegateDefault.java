/*
 * Implements RuntimeServicesDelegate by turning every public method into a pair of lambdas. One
 * calls the in-core object and one calls a RuntimeServices bean; both close over the same final
 * arguments and are handed to invoke. Invoke alone chooses the path at call time, owns bean
 * creation and removal, applies the platform wrapper and converts failures, so the public methods
 * hold no logic. No fields are kept, so home lookup, bean creation and platform detection all
 * repeat on every call. Void operations return null from both lambdas only to fit the
 * value-returning call interfaces.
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
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.server.ejb.runtime.RuntimeServices;
import com.alvilin.server.ejb.runtime.RuntimeServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.data.SyncSnapshotPreview;
import com.alvilin.server.ejb.persistence.SortedFilter;

import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Handle;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Routes each call straight to the in-process core when running inside the core, else to the
 * RuntimeServices bean, inside the WebSphere 6.1 subject wrapper on that platform. Each bean call
 * creates its own bean and removes it afterwards. Every failure leaves as a
 * BusinessDelegateException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RuntimeServicesDelegateDefault implements RuntimeServicesDelegate
{
    // Call shape for the in-process path, typed by R so the core's result needs no cast.
    private interface CoreCall<R>
    {
        /**
         * Declares Exception so any checked exception from the core method reaches invoke's catch
         * block unchanged.
         */
        R call(RuntimeServicesDelegate core) throws Exception;
    }

    // Call shape for the bean path. It returns Object because the result travels through a
    // PrivilegedExceptionAction<Object> and is cast to R only afterwards.
    private interface BeanCall
    {
        Object call(RuntimeServices bean) throws Exception;
    }

    /**
     * Returns a reference to the home interface for the EJB, looked up through the default service
     * locator.
     */
    protected RuntimeServicesHome getHome() throws ServiceLocatorException
    {
        // Only NamingException is caught here. Any other exception from the lookup, narrow or
        // proxyEJBHome leaves unwrapped, and inside invoke it lands in invoke's catch block.
        try {
            ServiceLocator loc = ServiceLocator.getDefaultInstance();
            // PortableRemoteObject.narrow gives a portable cast of the looked-up RMI-IIOP
            // reference, where a plain Java cast can fail. The narrowed home is then passed to the
            // locator's proxyEJBHome and cast back to RuntimeServicesHome.
            return (RuntimeServicesHome) loc.proxyEJBHome(
                (RuntimeServicesHome) PortableRemoteObject.narrow(
                    loc.lookup("ejb/RuntimeServices"), RuntimeServicesHome.class));
        } catch (NamingException e) {
            throw new ServiceLocatorException(e);
        }
    }

    // Runs exactly one of the two lambdas and returns its result. For example, getDefaultTimeZone
    // outside the core on WebSphere 6.1 looks up the home, creates a bean, calls
    // getDefaultTimeZone on it under the helper, removes the bean and returns the String. Inside
    // the core it only calls the registry object.
    private <R> R invoke(CoreCall<R> inCore, final BeanCall remote) throws BusinessDelegateException
    {
        try {
            // Checked on each call, so the same delegate instance follows whichever environment it
            // is used in.
            if (TWEnvironment.isInsideCore()) {
                // The registry object is requested as RuntimeServicesDelegate, which is why the
                // core lambdas can call the very same methods. This path creates no bean and skips
                // the platform check.
                return inCore.call(Registry.getInstance().getEjbCore("RuntimeServicesCore", RuntimeServicesDelegate.class));
            }
            // Putting the bean work in one action lets the same code run either directly or
            // through the WebSphere helper. The action reads remote and calls getHome on this
            // instance.
            PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // A fresh bean for every call, with nothing reused between calls. If getHome
                    // or create fails, no bean exists yet and there is nothing to remove.
                    RuntimeServices bean = getHome().create();
                    try {
                        return remote.call(bean);
                    } finally {
                        // The finally removes the bean whether the call returned or threw. If
                        // remove itself throws, that exception replaces the call's result or
                        // exception.
                        bean.remove();
                    }
                }
            };
            // The platform is read on every bean call. Putting the constant first means a null
            // from valueOfFromProperty simply compares false and takes the direct path.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper runs the action, and its Object result is cast to R. The cast is
                // unchecked under erasure, so a wrong type only fails where the calling method
                // uses the value.
                return (R) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(action);
            }
            // Off WebSphere 6.1 the action runs directly on this thread. Despite its type, it is
            // not passed to AccessController here.
            return (R) action.run();
        } catch (Exception e) {
            // One catch covers both paths and every step (lookup, create, the call and remove), so
            // callers see a single exception type. Errors are not Exceptions and pass through
            // unconverted.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public boolean isUCAFavoriteEnabled(final ID<POType.Snapshot> snapshotId, final ID<POType.UCA> ucaId) throws AlraNoException
    {
        // Both lambdas use the same captured arguments. Invoke infers R as Boolean from the core
        // lambda, and the result is unboxed on return.
        return invoke(core -> core.isUCAFavoriteEnabled(snapshotId, ucaId), bean -> bean.isUCAFavoriteEnabled(snapshotId, ucaId));
    }

    public boolean isWebServiceFavoriteEnabled(final ID<POType.Snapshot> snapshotId, final ID<POType.WebService> webServiceId) throws AlraNoException
    {
        return invoke(core -> core.isWebServiceFavoriteEnabled(snapshotId, webServiceId), bean -> bean.isWebServiceFavoriteEnabled(snapshotId, webServiceId));
    }

    public boolean itemIsExposedToUser(final Reference item, final ID<POType.User> userId, final VersioningContext context) throws AlraNoException
    {
        return invoke(core -> core.itemIsExposedToUser(item, userId, context), bean -> bean.itemIsExposedToUser(item, userId, context));
    }

    public HolidaySchedule getDefaultHolidaySchedule() throws AlraNoException
    {
        // There are no arguments to capture, yet outside the core each call still pays for a home
        // lookup, a bean create and a remove.
        return invoke(core -> core.getDefaultHolidaySchedule(), bean -> bean.getDefaultHolidaySchedule());
    }

    public InstallationStatus getInstallationStatus(final VersioningContext context) throws AlraNoException
    {
        return invoke(core -> core.getInstallationStatus(context), bean -> bean.getInstallationStatus(context));
    }

    public TimeSchedule getDefaultTimeSchedule() throws AlraNoException
    {
        return invoke(core -> core.getDefaultTimeSchedule(), bean -> bean.getDefaultTimeSchedule());
    }

    public VersioningContext getLegacyAdhocVersioningContext() throws AlraNoException
    {
        // The three legacy contexts and the testing context are fetched from the target each time,
        // since nothing is cached in this class.
        return invoke(core -> core.getLegacyAdhocVersioningContext(), bean -> bean.getLegacyAdhocVersioningContext());
    }

    public VersioningContext getLegacyDefaultVersioningContext() throws AlraNoException
    {
        return invoke(core -> core.getLegacyDefaultVersioningContext(), bean -> bean.getLegacyDefaultVersioningContext());
    }

    public VersioningContext getLegacyPortalVersioningContext() throws AlraNoException
    {
        return invoke(core -> core.getLegacyPortalVersioningContext(), bean -> bean.getLegacyPortalVersioningContext());
    }

    public VersioningContext getTestingVersioningContext() throws AlraNoException
    {
        return invoke(core -> core.getTestingVersioningContext(), bean -> bean.getTestingVersioningContext());
    }

    public VersioningContext getVersioningContextByName(final String name) throws AlraNoException
    {
        // name goes through unchanged, so any handling of a null or unknown name is left to the
        // core or the bean.
        return invoke(core -> core.getVersioningContextByName(name), bean -> bean.getVersioningContextByName(name));
    }

    public EJBWorkflowManagerResult executeSingleInstallationService(final VersioningContext context) throws AlraNoException
    {
        // R is inferred as EJBWorkflowManagerResult from the core lambda's return type.
        return invoke(core -> core.executeSingleInstallationService(context), bean -> bean.executeSingleInstallationService(context));
    }

    public SyncSnapshotPreview getSyncSnapshotPreview(final ID<POType.Snapshot> sourceSnapshotId, final ID<POType.Snapshot> targetSnapshotId) throws AlraNoException
    {
        return invoke(core -> core.getSyncSnapshotPreview(sourceSnapshotId, targetSnapshotId), bean -> bean.getSyncSnapshotPreview(sourceSnapshotId, targetSnapshotId));
    }

    public String evaluateExpression(final Handle handle, final String expression) throws AlraNoException
    {
        // The Handle and the expression are passed as given on either path; this class evaluates
        // nothing itself.
        return invoke(core -> core.evaluateExpression(handle, expression), bean -> bean.evaluateExpression(handle, expression));
    }

    public String getDefaultTimeZone() throws AlraNoException
    {
        return invoke(core -> core.getDefaultTimeZone(), bean -> bean.getDefaultTimeZone());
    }

    public List executeInstallationService(final VersioningContext context) throws AlraNoException
    {
        // A raw List comes back. The unchecked cast in invoke is why the class suppresses
        // unchecked warnings.
        return invoke(core -> core.executeInstallationService(context), bean -> bean.executeInstallationService(context));
    }

    public List getActiveFavoriteOfServiceExposeType(final TWProcess.ExposedType type) throws AlraNoException
    {
        return invoke(core -> core.getActiveFavoriteOfServiceExposeType(type), bean -> bean.getActiveFavoriteOfServiceExposeType(type));
    }

    public List getActiveFavoriteOfServiceExposeType(final TWProcess.ExposedType type, final ID environmentVariableDefinitionId) throws AlraNoException
    {
        // Each overload forwards to the target overload of the same arity, so the extra
        // environment variable definition ID is never dropped or defaulted here.
        return invoke(core -> core.getActiveFavoriteOfServiceExposeType(type, environmentVariableDefinitionId), bean -> bean.getActiveFavoriteOfServiceExposeType(type, environmentVariableDefinitionId));
    }

    public List getActiveFavoritesWithFilter(final UnaryPredicate condition) throws AlraNoException
    {
        return invoke(core -> core.getActiveFavoritesWithFilter(condition), bean -> bean.getActiveFavoritesWithFilter(condition));
    }

    public List getActiveFavoritesWithFilter(final UnaryPredicate condition, final ID environmentVariableDefinitionId) throws AlraNoException
    {
        return invoke(core -> core.getActiveFavoritesWithFilter(condition, environmentVariableDefinitionId), bean -> bean.getActiveFavoritesWithFilter(condition, environmentVariableDefinitionId));
    }

    public List getExposedItems(final ID id, final boolean processesOnly) throws AlraNoException
    {
        // processesOnly is captured as a final boolean and passed on as is.
        return invoke(core -> core.getExposedItems(id, processesOnly), bean -> bean.getExposedItems(id, processesOnly));
    }

    public List getFavoriteOfServiceExposeType(final TWProcess.ExposedType type) throws AlraNoException
    {
        return invoke(core -> core.getFavoriteOfServiceExposeType(type), bean -> bean.getFavoriteOfServiceExposeType(type));
    }

    public List getFavoriteOfServiceExposeType(final TWProcess.ExposedType type, final ID environmentVariableDefinitionId) throws AlraNoException
    {
        return invoke(core -> core.getFavoriteOfServiceExposeType(type, environmentVariableDefinitionId), bean -> bean.getFavoriteOfServiceExposeType(type, environmentVariableDefinitionId));
    }

    public List getFavoritesWithFilter(final UnaryPredicate condition) throws AlraNoException
    {
        return invoke(core -> core.getFavoritesWithFilter(condition), bean -> bean.getFavoritesWithFilter(condition));
    }

    public List getFavoritesWithFilter(final UnaryPredicate condition, final ID environmentVariableDefinitionId) throws AlraNoException
    {
        return invoke(core -> core.getFavoritesWithFilter(condition, environmentVariableDefinitionId), bean -> bean.getFavoritesWithFilter(condition, environmentVariableDefinitionId));
    }

    public List getInstalledSnapshots(final SortedFilter filter, final boolean activeSnapshotsOnly) throws AlraNoException
    {
        return invoke(core -> core.getInstalledSnapshots(filter, activeSnapshotsOnly), bean -> bean.getInstalledSnapshots(filter, activeSnapshotsOnly));
    }

    public List getInstanceRunningInSnapshot(final ID instanceId) throws AlraNoException
    {
        return invoke(core -> core.getInstanceRunningInSnapshot(instanceId), bean -> bean.getInstanceRunningInSnapshot(instanceId));
    }

    public List getSpecificInstalledSnapshot(final SortedFilter filter, final ID exposedSnapshotId, final boolean activeSnapshotsOnly) throws AlraNoException
    {
        // The argument order matches the interface on both paths: filter, exposed snapshot ID,
        // then the flag.
        return invoke(core -> core.getSpecificInstalledSnapshot(filter, exposedSnapshotId, activeSnapshotsOnly), bean -> bean.getSpecificInstalledSnapshot(filter, exposedSnapshotId, activeSnapshotsOnly));
    }

    public List<TimePeriod> listTimePeriod(final ID<POType.TimeSchedule> timeScheduleId) throws AlraNoException
    {
        // The List<TimePeriod> element type is not checked when invoke casts the bean result,
        // because generics are erased.
        return invoke(core -> core.listTimePeriod(timeScheduleId), bean -> bean.listTimePeriod(timeScheduleId));
    }

    public Map resolveAmbiguousNames(final List candidates) throws AlraNoException
    {
        return invoke(core -> core.resolveAmbiguousNames(candidates), bean -> bean.resolveAmbiguousNames(candidates));
    }

    public Set<ID<POType.Snapshot>> getSnapshotsMigratingInstances(final VersioningContext context) throws AlraNoException
    {
        // The same erasure point holds for this Set of snapshot IDs.
        return invoke(core -> core.getSnapshotsMigratingInstances(context), bean -> bean.getSnapshotsMigratingInstances(context));
    }

    public void activateScheduledUCAs(final ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        // Void methods still have to return a value from each lambda, so both return null and
        // invoke's result is ignored.
        invoke(core -> { core.activateScheduledUCAs(snapshotId); return null; }, bean -> { bean.activateScheduledUCAs(snapshotId); return null; });
    }

    public void addTimePeriodToTimeSchedule(final ID<POType.TimeSchedule> timeScheduleId, final ID<POType.TimePeriod> timePeriodId) throws AlraNoException
    {
        // addTimePeriodToTimeSchedule and removeTimePeriod pass the schedule ID first and the
        // period ID second on both paths.
        invoke(core -> { core.addTimePeriodToTimeSchedule(timeScheduleId, timePeriodId); return null; }, bean -> { bean.addTimePeriodToTimeSchedule(timeScheduleId, timePeriodId); return null; });
    }

    public void changeInstallationStatus(final VersioningContext context, final InstallationStatus status) throws AlraNoException
    {
        // The context and the new status go to the target in one call; nothing here reads the
        // current status first.
        invoke(core -> { core.changeInstallationStatus(context, status); return null; }, bean -> { bean.changeInstallationStatus(context, status); return null; });
    }

    public void deleteInstance(final ID instanceId) throws AlraNoException
    {
        invoke(core -> { core.deleteInstance(instanceId); return null; }, bean -> { bean.deleteInstance(instanceId); return null; });
    }

    public void expose(final VersioningContext context) throws AlraNoException
    {
        invoke(core -> { core.expose(context); return null; }, bean -> { bean.expose(context); return null; });
    }

    public void installSnapshot(final VersioningContext context, final List toBeInstalled) throws AlraNoException
    {
        invoke(core -> { core.installSnapshot(context, toBeInstalled); return null; }, bean -> { bean.installSnapshot(context, toBeInstalled); return null; });
    }

    public void migrate(final ID sourceSnapshotExposedId, final ID migrationStrategyId) throws AlraNoException
    {
        // migrate takes the migration strategy ID second, while migrateInstances takes it first.
        // Each position is kept unchanged on both paths.
        invoke(core -> { core.migrate(sourceSnapshotExposedId, migrationStrategyId); return null; }, bean -> { bean.migrate(sourceSnapshotExposedId, migrationStrategyId); return null; });
    }

    public void migrateGlobalData(final VersioningContext targetContext, final List ambiguousData) throws AlraNoException
    {
        invoke(core -> { core.migrateGlobalData(targetContext, ambiguousData); return null; }, bean -> { bean.migrateGlobalData(targetContext, ambiguousData); return null; });
    }

    public void migrateInstances(final ID migrationStrategyId, final List instanceIds) throws AlraNoException
    {
        invoke(core -> { core.migrateInstances(migrationStrategyId, instanceIds); return null; }, bean -> { bean.migrateInstances(migrationStrategyId, instanceIds); return null; });
    }

    public void removeTimePeriod(final ID<POType.TimeSchedule> timeScheduleId, final ID<POType.TimePeriod> timePeriodId) throws AlraNoException
    {
        invoke(core -> { core.removeTimePeriod(timeScheduleId, timePeriodId); return null; }, bean -> { bean.removeTimePeriod(timeScheduleId, timePeriodId); return null; });
    }

    public void setActiveStatus(final ID<POType.Snapshot> snapshotId, final boolean active) throws AlraNoException
    {
        // The lambdas of both setActiveStatus overloads call the overload with matching parameter
        // types on the target, so the two are never mixed here.
        invoke(core -> { core.setActiveStatus(snapshotId, active); return null; }, bean -> { bean.setActiveStatus(snapshotId, active); return null; });
    }

    public void setActiveStatus(final VersioningContext context, final Reference runningItem) throws AlraNoException
    {
        invoke(core -> { core.setActiveStatus(context, runningItem); return null; }, bean -> { bean.setActiveStatus(context, runningItem); return null; });
    }

    public void syncSnapshotSettings(final ID<POType.Snapshot> sourceSnapshotId, final ID<POType.Snapshot> targetSnapshotId, final boolean forceOverwriteTwWorksAdminSettings, final boolean forceOverwriteSecuritySettings, final boolean forceOverwriteTimeZoneSetting) throws AlraNoException
    {
        // The three boolean flags are forwarded in their declared order to both targets. They are
        // positional only, so a reordering here would still compile.
        invoke(core -> { core.syncSnapshotSettings(sourceSnapshotId, targetSnapshotId, forceOverwriteTwWorksAdminSettings, forceOverwriteSecuritySettings, forceOverwriteTimeZoneSetting); return null; }, bean -> { bean.syncSnapshotSettings(sourceSnapshotId, targetSnapshotId, forceOverwriteTwWorksAdminSettings, forceOverwriteSecuritySettings, forceOverwriteTimeZoneSetting); return null; });
    }
}
