/*
 * Describes, as a fixed table of method descriptors, the String-argument methods of
 * PortalIntegrations for the TWBeanInfo superclass. A static initializer registers each method
 * name with its ordered parameter names. Each registration builds a signature-style display name
 * and a MethodInfo whose arguments are all String, then appends it to a shared list. After every
 * registration the list is copied into an array, which each new instance passes to the superclass.
 * Exceptions passed to handleException are logged before the superclass handles them.
 */
package alrano;

import com.alvilin.core.script.js.objects.ReportScriptable;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class PortalIntegrationsBeanInfo extends TWBeanInfo {

    private static final Logger logger = Logger.getLogger(PortalIntegrationsBeanInfo.class);

    private static final Class<PortalIntegrations> beanClass = PortalIntegrations.class;
    /**
     * Collects descriptors in registration order; it is only added to during static
     * initialization, and that order carries over into the array.
     */
    private static final List<MethodInfo> methodInfoList = new LinkedList<>();
    /**
     * Assigned once at the end of the static block, which is where a static final field must be
     * definitely assigned.
     */
    private static final MethodInfo[] methodInfo;

    static {
        // Each array gives the argument names in positional order; an empty array yields a
        // zero-argument entry whose display name is "myPerformanceTeams()".
        addMethodInfoWithStrings("myPerformanceTeams", new String[]{});
        addMethodInfoWithStrings("myTeamPerformanceTeams", new String[]{});
        addMethodInfoWithStrings("instanceActiveProjectedTimeToCompletion", new String[]{"bpdIds"});
        addMethodInfoWithStrings("instanceActiveDueDates", new String[]{"bpdIds"});
        addMethodInfoWithStrings("instanceActive", new String[]{"bpdIds", "lowValue", "highValue"});
        addMethodInfoWithStrings("instanceClosed", new String[]{"bpdIds", "highValue"});
        addMethodInfoWithStrings("timingIntervalDurationTrend", new String[]{"timingIntervalIds", "bpdIds", "durationScale", "low", "high"});
        addMethodInfoWithStrings("activityOverdueSummary", new String[]{"type", "bpdIds", "flowObjectIds"});
        addMethodInfoWithStrings("activityAtRiskSummary", new String[]{"type", "bpdIds", "flowObjectIds"});
        addMethodInfoWithStrings("activityOnTrackSummary", new String[]{"type", "bpdIds", "flowObjectIds"});
        addMethodInfoWithStrings("taskSummaryForUser", new String[]{"userIds", "groupIds", "bpdIds"});
        addMethodInfoWithStrings("taskWhenWillGoOverdue", new String[]{"userIds", "groupIds", "bpdIds", "min", "max", "step"});
        addMethodInfoWithStrings("taskOpenAndClosedUserTrendStart", new String[]{"userIds", "bpdIds", "min", "resolution"});
        addMethodInfoWithStrings("taskOpenAndClosedUserIdsWithTrend", new String[]{"userIds", "bpdIds", "min", "max", "resolution"});
        addMethodInfoWithStrings("taskOpenAndClosedUserIds", new String[]{"userIds", "bpdIds", "low", "high"});
        addMethodInfoWithStrings("taskOverdueInRange", new String[]{"userIds", "groupIds", "low", "high"});
        addMethodInfoWithStrings("timingIntervalAvgDuration", new String[]{"timingIntervalIds", "durationScale"});
        addMethodInfoWithStrings("activityDuration", new String[]{"bpdIds", "durationScale"});
        addMethodInfoWithStrings("taskOpenAndClosedTeam", new String[]{"userIds", "groupIds", "bpdIds", "teamSize", "low", "high"});
        addMethodInfoWithStrings("taskDetails", new String[]{"userIds", "taskIds"});
        addMethodInfoWithStrings("userRoles", new String[]{"userIds"});
        addMethodInfoWithStrings("userTeamSize", new String[]{"userIds", "groupIds"});
        addMethodInfoWithStrings("rolesUsers", new String[]{"groupIds"});
        addMethodInfoWithStrings("userProcessListFromTasks", new String[]{"userIds", "groupIds"});
        addMethodInfoWithStrings("instanceDetails", new String[]{"bpdInstanceIds"});
        addMethodInfoWithStrings("instanceDetailsTable", new String[]{"bpdIds"});
        addMethodInfoWithStrings("timingIntervalDetails", new String[]{"bpdIds", "timingIntervalIds"});
        addMethodInfoWithStrings("timingIntervalInstances", new String[]{"bpdIds", "timingIntervalIds"});
        addMethodInfoWithStrings("timingIntervalNameFromId", new String[]{"timingIntervalName"});
        addMethodInfoWithStrings("slaForProcess", new String[]{"bpdIds", "slaGuids"});

        // Must follow every registration call, because anything added to the list afterwards would
        // not appear in the array; the correctly sized target lets toArray fill it directly.
        methodInfo = methodInfoList.toArray(new MethodInfo[methodInfoList.size()]);
    }

    private static MethodInfo addReportMethodInfo(String methodName, String methodDisplayName) {
        MethodInfo mi = addMethodInfo(methodName, methodDisplayName);
        addReportParameter(mi);
        return mi;
    }

    /**
     * Ties each descriptor to beanClass and records it in the shared list in one step, so no
     * descriptor is created without also being registered.
     */
    private static MethodInfo addMethodInfo(String methodName, String methodDisplayName) {
        MethodInfo mi = new MethodInfo(beanClass, methodName, methodDisplayName);
        methodInfoList.add(mi);
        return mi;
    }


    /**
     * For example, "instanceClosed" with {"bpdIds", "highValue"} gives the display name
     * "instanceClosed(String, String)"; the parameter names appear only as argument names, never
     * in the display name.
     */
    private static MethodInfo addMethodInfoWithStrings(String methodName, String[] parameterNames) {
        StringBuffer displayName = new StringBuffer(128);
        displayName.append(methodName)
                .append('(');

        int nParams = parameterNames.length;
        for (int i = 0; i < nParams; i++) {
            // Puts a separator before every type except the first, so a single parameter gives
            // "(String)" with no trailing comma.
            if (i > 0) {
                displayName.append(", ");
            }
            displayName.append("String");
        }
        displayName.append(')');

        MethodInfo mi = addMethodInfo(methodName, displayName.toString());
        // Arguments are added after registration, on the same object the list already holds, so
        // the registered entry ends up with them.
        for (int i = 0; i < nParams; i++) {
            String parameterName = parameterNames[i];
            mi.addArgument(String.class, parameterName);
        }
        return mi;
    }

    private static void addReportParameter(MethodInfo mi) {
        mi.addArgument(ReportScriptable.class, "report");
    }

    /**
     * Every instance hands the superclass the same shared static array rather than its own copy.
     */
    public PortalIntegrationsBeanInfo() {
        super(methodInfo);
    }

    public Class getBeanClass() {
        return beanClass;
    }

    @Override
    protected void handleException(Throwable exception) {
        // Logs the exception with its stack trace, then delegates so the superclass's own handling
        // still runs.
        logger.error("Exception in PortalIntegrationsBeanInfo", exception);

        super.handleException(exception);
    }

}
