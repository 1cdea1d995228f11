/*
 * Holds the report and due-date SQL and the directory filter strings as one flat set of String
 * properties. Nothing is computed or checked here: each setter stores its argument and the
 * matching getter hands back that same reference. Every field starts null, so an entry absent from
 * the configuration reads as null, and the caller must decide what that means before running it.
 * Fields and accessors follow the same case-sensitive alphabetical order, which keeps each getter
 * beside its setter and makes a missing pair easy to spot.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Settings of the portal's report integrations (server/portal/report-integrations in the
 * configuration file): the SQL queries and the directory filters that the portal's report
 * functions and the process scripts' due-date functions run, each a String property read by
 * property name.
 */
public class ReportIntegrationsConfig implements Serializable
{
    /**
     * The fixed serialVersionUID lets a serialized instance be read back by a later build of this
     * class as long as the value stays 1L and the changes stay compatible, such as adding a field;
     * changing the number makes older serialized forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No field has an initializer, so each stays null until its setter runs, and code that hands a
     * value to a statement has to check for null first. Every field is a String, so serializing an
     * instance never meets a non-serializable member.
     */
    private String activityAtRiskSummaryQuery;
    private String activityDurationQuery;
    private String activityOnTrackSummaryQuery;
    private String activityOverdueSummaryCountQuery;
    private String activityOverdueSummaryQuery;
    private String activitySummaryTableQuery;
    /**
     * The Filter fields are stored and returned exactly like the Query fields; this class draws no
     * distinction between a directory filter and an SQL statement, so the suffix is the only sign
     * of which is which.
     */
    private String groupsForGroupsFilter;
    private String groupsForParticipantsFilter;
    private String groupsForUsersFilter;
    /**
     * The instance entries are independent strings: setting instanceActiveQuery leaves
     * instanceActiveDueDatesQuery and every other field untouched, so a configuration can supply
     * any subset of them.
     */
    private String instanceActiveDueDatesQuery;
    private String instanceActiveProjTimeToCompletionQuery;
    private String instanceActiveQuery;
    private String instanceClosedQuery;
    private String instanceDetailsQuery;
    private String instanceDetailsTableQuery;
    private String managedGroupsForGroupsFilter;
    private String myPerformanceTeamsQuery;
    private String myTeamPerformanceTeamsQuery;
    private String relatedGroupsForGroupsFilter;
    private String rolesUsersQuery;
    private String slaForProcessQuery;
    private String taskDetailsQuery;
    private String taskOpenAndClosedTeamQuery;
    /**
     * taskOpenAndClosedTeamZeroQuery is a separate property from taskOpenAndClosedTeamQuery, not
     * derived from it; each is configured on its own, and one being set says nothing about the
     * other.
     */
    private String taskOpenAndClosedTeamZeroQuery;
    private String taskOpenAndClosedUserIdsQuery;
    private String taskOpenAndClosedUserIdsWithTrendQuery;
    private String taskOpenAndClosedUserTrendStartQuery;
    private String taskOverdueInRangeQuery;
    private String taskSummaryByActivityQuery;
    private String taskSummaryForUserQuery;
    private String taskWhenWillGoOverdueQuery;
    /**
     * These two fields lack the Query suffix, and their accessors follow the field names exactly,
     * so the property names a lookup must use are tasksForUserByTeam and tasksForUserByUser.
     */
    private String tasksForUserByTeam;
    private String tasksForUserByUser;
    private String timingIntervalAvgDurationQuery;
    private String timingIntervalDetailsQuery;
    private String timingIntervalDurationTrendQuery;
    /**
     * The Simple variants, like the Zero one above, are stored apart from the fields they
     * resemble; none is filled in from another.
     */
    private String timingIntervalDurationTrendSimpleQuery;
    private String timingIntervalInstancesQuery;
    private String timingIntervalInstancesSimpleQuery;
    private String timingIntervalNameFromIdQuery;
    private String timingIntervalsForProcessQuery;
    private String userProcessListFromTasksQuery;
    private String userRolesQuery;
    private String userTeamSizeQuery;
    private String usersForGroupsFilter;

    /**
     * Each getter returns the stored reference and each setter overwrites it, with no trimming or
     * validation. Strings are immutable, so sharing the reference cannot let a caller change the
     * stored text. Setting the same property twice keeps only the last value, and passing null
     * clears it.
     */
    public String getActivityAtRiskSummaryQuery() { return activityAtRiskSummaryQuery; }
    /**
     * The class has no synchronization and no volatile fields, so a value set on one thread is
     * guaranteed visible to another only through ordering the caller supplies, such as publishing
     * the object after it is filled.
     */
    public void setActivityAtRiskSummaryQuery(String activityAtRiskSummaryQuery) { this.activityAtRiskSummaryQuery = activityAtRiskSummaryQuery; }
    public String getActivityDurationQuery() { return activityDurationQuery; }
    public void setActivityDurationQuery(String activityDurationQuery) { this.activityDurationQuery = activityDurationQuery; }
    public String getActivityOnTrackSummaryQuery() { return activityOnTrackSummaryQuery; }
    public void setActivityOnTrackSummaryQuery(String activityOnTrackSummaryQuery) { this.activityOnTrackSummaryQuery = activityOnTrackSummaryQuery; }
    public String getActivityOverdueSummaryCountQuery() { return activityOverdueSummaryCountQuery; }
    public void setActivityOverdueSummaryCountQuery(String activityOverdueSummaryCountQuery) { this.activityOverdueSummaryCountQuery = activityOverdueSummaryCountQuery; }
    public String getActivityOverdueSummaryQuery() { return activityOverdueSummaryQuery; }
    public void setActivityOverdueSummaryQuery(String activityOverdueSummaryQuery) { this.activityOverdueSummaryQuery = activityOverdueSummaryQuery; }
    public String getActivitySummaryTableQuery() { return activitySummaryTableQuery; }
    public void setActivitySummaryTableQuery(String activitySummaryTableQuery) { this.activitySummaryTableQuery = activitySummaryTableQuery; }
    public String getGroupsForGroupsFilter() { return groupsForGroupsFilter; }
    public void setGroupsForGroupsFilter(String groupsForGroupsFilter) { this.groupsForGroupsFilter = groupsForGroupsFilter; }
    public String getGroupsForParticipantsFilter() { return groupsForParticipantsFilter; }
    public void setGroupsForParticipantsFilter(String groupsForParticipantsFilter) { this.groupsForParticipantsFilter = groupsForParticipantsFilter; }
    public String getGroupsForUsersFilter() { return groupsForUsersFilter; }
    public void setGroupsForUsersFilter(String groupsForUsersFilter) { this.groupsForUsersFilter = groupsForUsersFilter; }
    public String getInstanceActiveDueDatesQuery() { return instanceActiveDueDatesQuery; }
    public void setInstanceActiveDueDatesQuery(String instanceActiveDueDatesQuery) { this.instanceActiveDueDatesQuery = instanceActiveDueDatesQuery; }
    /**
     * Property names come from the accessor names by the JavaBeans rule: drop get or set and
     * lower-case the first letter. For example getInstanceActiveProjTimeToCompletionQuery gives
     * instanceActiveProjTimeToCompletionQuery, matching the field, so renaming a method renames
     * the property a lookup by name must use.
     */
    public String getInstanceActiveProjTimeToCompletionQuery() { return instanceActiveProjTimeToCompletionQuery; }
    public void setInstanceActiveProjTimeToCompletionQuery(String instanceActiveProjTimeToCompletionQuery) { this.instanceActiveProjTimeToCompletionQuery = instanceActiveProjTimeToCompletionQuery; }
    public String getInstanceActiveQuery() { return instanceActiveQuery; }
    public void setInstanceActiveQuery(String instanceActiveQuery) { this.instanceActiveQuery = instanceActiveQuery; }
    public String getInstanceClosedQuery() { return instanceClosedQuery; }
    public void setInstanceClosedQuery(String instanceClosedQuery) { this.instanceClosedQuery = instanceClosedQuery; }
    public String getInstanceDetailsQuery() { return instanceDetailsQuery; }
    public void setInstanceDetailsQuery(String instanceDetailsQuery) { this.instanceDetailsQuery = instanceDetailsQuery; }
    public String getInstanceDetailsTableQuery() { return instanceDetailsTableQuery; }
    public void setInstanceDetailsTableQuery(String instanceDetailsTableQuery) { this.instanceDetailsTableQuery = instanceDetailsTableQuery; }
    public String getManagedGroupsForGroupsFilter() { return managedGroupsForGroupsFilter; }
    public void setManagedGroupsForGroupsFilter(String managedGroupsForGroupsFilter) { this.managedGroupsForGroupsFilter = managedGroupsForGroupsFilter; }
    public String getMyPerformanceTeamsQuery() { return myPerformanceTeamsQuery; }
    public void setMyPerformanceTeamsQuery(String myPerformanceTeamsQuery) { this.myPerformanceTeamsQuery = myPerformanceTeamsQuery; }
    public String getMyTeamPerformanceTeamsQuery() { return myTeamPerformanceTeamsQuery; }
    public void setMyTeamPerformanceTeamsQuery(String myTeamPerformanceTeamsQuery) { this.myTeamPerformanceTeamsQuery = myTeamPerformanceTeamsQuery; }
    public String getRelatedGroupsForGroupsFilter() { return relatedGroupsForGroupsFilter; }
    public void setRelatedGroupsForGroupsFilter(String relatedGroupsForGroupsFilter) { this.relatedGroupsForGroupsFilter = relatedGroupsForGroupsFilter; }
    public String getRolesUsersQuery() { return rolesUsersQuery; }
    public void setRolesUsersQuery(String rolesUsersQuery) { this.rolesUsersQuery = rolesUsersQuery; }
    /**
     * Sla has a single capital, so the property is slaForProcessQuery; a name such as
     * SLAForProcessQuery would keep both leading capitals under the JavaBeans rule for names whose
     * first two letters are upper-case, and it would not match.
     */
    public String getSlaForProcessQuery() { return slaForProcessQuery; }
    public void setSlaForProcessQuery(String slaForProcessQuery) { this.slaForProcessQuery = slaForProcessQuery; }
    public String getTaskDetailsQuery() { return taskDetailsQuery; }
    public void setTaskDetailsQuery(String taskDetailsQuery) { this.taskDetailsQuery = taskDetailsQuery; }
    public String getTaskOpenAndClosedTeamQuery() { return taskOpenAndClosedTeamQuery; }
    public void setTaskOpenAndClosedTeamQuery(String taskOpenAndClosedTeamQuery) { this.taskOpenAndClosedTeamQuery = taskOpenAndClosedTeamQuery; }
    public String getTaskOpenAndClosedTeamZeroQuery() { return taskOpenAndClosedTeamZeroQuery; }
    public void setTaskOpenAndClosedTeamZeroQuery(String taskOpenAndClosedTeamZeroQuery) { this.taskOpenAndClosedTeamZeroQuery = taskOpenAndClosedTeamZeroQuery; }
    public String getTaskOpenAndClosedUserIdsQuery() { return taskOpenAndClosedUserIdsQuery; }
    public void setTaskOpenAndClosedUserIdsQuery(String taskOpenAndClosedUserIdsQuery) { this.taskOpenAndClosedUserIdsQuery = taskOpenAndClosedUserIdsQuery; }
    public String getTaskOpenAndClosedUserIdsWithTrendQuery() { return taskOpenAndClosedUserIdsWithTrendQuery; }
    public void setTaskOpenAndClosedUserIdsWithTrendQuery(String taskOpenAndClosedUserIdsWithTrendQuery) { this.taskOpenAndClosedUserIdsWithTrendQuery = taskOpenAndClosedUserIdsWithTrendQuery; }
    public String getTaskOpenAndClosedUserTrendStartQuery() { return taskOpenAndClosedUserTrendStartQuery; }
    public void setTaskOpenAndClosedUserTrendStartQuery(String taskOpenAndClosedUserTrendStartQuery) { this.taskOpenAndClosedUserTrendStartQuery = taskOpenAndClosedUserTrendStartQuery; }
    public String getTaskOverdueInRangeQuery() { return taskOverdueInRangeQuery; }
    public void setTaskOverdueInRangeQuery(String taskOverdueInRangeQuery) { this.taskOverdueInRangeQuery = taskOverdueInRangeQuery; }
    public String getTaskSummaryByActivityQuery() { return taskSummaryByActivityQuery; }
    public void setTaskSummaryByActivityQuery(String taskSummaryByActivityQuery) { this.taskSummaryByActivityQuery = taskSummaryByActivityQuery; }
    public String getTaskSummaryForUserQuery() { return taskSummaryForUserQuery; }
    public void setTaskSummaryForUserQuery(String taskSummaryForUserQuery) { this.taskSummaryForUserQuery = taskSummaryForUserQuery; }
    public String getTaskWhenWillGoOverdueQuery() { return taskWhenWillGoOverdueQuery; }
    public void setTaskWhenWillGoOverdueQuery(String taskWhenWillGoOverdueQuery) { this.taskWhenWillGoOverdueQuery = taskWhenWillGoOverdueQuery; }
    /**
     * These accessors keep the plural Tasks of their fields, unlike the task entries above them,
     * so getTasksForUserByTeam and getTasksForUserByUser sort after getTaskWhenWillGoOverdueQuery.
     */
    public String getTasksForUserByTeam() { return tasksForUserByTeam; }
    public void setTasksForUserByTeam(String tasksForUserByTeam) { this.tasksForUserByTeam = tasksForUserByTeam; }
    public String getTasksForUserByUser() { return tasksForUserByUser; }
    public void setTasksForUserByUser(String tasksForUserByUser) { this.tasksForUserByUser = tasksForUserByUser; }
    public String getTimingIntervalAvgDurationQuery() { return timingIntervalAvgDurationQuery; }
    public void setTimingIntervalAvgDurationQuery(String timingIntervalAvgDurationQuery) { this.timingIntervalAvgDurationQuery = timingIntervalAvgDurationQuery; }
    public String getTimingIntervalDetailsQuery() { return timingIntervalDetailsQuery; }
    public void setTimingIntervalDetailsQuery(String timingIntervalDetailsQuery) { this.timingIntervalDetailsQuery = timingIntervalDetailsQuery; }
    public String getTimingIntervalDurationTrendQuery() { return timingIntervalDurationTrendQuery; }
    public void setTimingIntervalDurationTrendQuery(String timingIntervalDurationTrendQuery) { this.timingIntervalDurationTrendQuery = timingIntervalDurationTrendQuery; }
    public String getTimingIntervalDurationTrendSimpleQuery() { return timingIntervalDurationTrendSimpleQuery; }
    public void setTimingIntervalDurationTrendSimpleQuery(String timingIntervalDurationTrendSimpleQuery) { this.timingIntervalDurationTrendSimpleQuery = timingIntervalDurationTrendSimpleQuery; }
    /**
     * timingIntervalInstancesQuery and timingIntervalInstancesSimpleQuery are read and written
     * independently; a configuration that sets only one leaves the other null.
     */
    public String getTimingIntervalInstancesQuery() { return timingIntervalInstancesQuery; }
    public void setTimingIntervalInstancesQuery(String timingIntervalInstancesQuery) { this.timingIntervalInstancesQuery = timingIntervalInstancesQuery; }
    public String getTimingIntervalInstancesSimpleQuery() { return timingIntervalInstancesSimpleQuery; }
    public void setTimingIntervalInstancesSimpleQuery(String timingIntervalInstancesSimpleQuery) { this.timingIntervalInstancesSimpleQuery = timingIntervalInstancesSimpleQuery; }
    public String getTimingIntervalNameFromIdQuery() { return timingIntervalNameFromIdQuery; }
    public void setTimingIntervalNameFromIdQuery(String timingIntervalNameFromIdQuery) { this.timingIntervalNameFromIdQuery = timingIntervalNameFromIdQuery; }
    public String getTimingIntervalsForProcessQuery() { return timingIntervalsForProcessQuery; }
    public void setTimingIntervalsForProcessQuery(String timingIntervalsForProcessQuery) { this.timingIntervalsForProcessQuery = timingIntervalsForProcessQuery; }
    /**
     * The user entries hold plain strings like the rest; nothing here ties userRolesQuery to
     * rolesUsersQuery, despite their similar names.
     */
    public String getUserProcessListFromTasksQuery() { return userProcessListFromTasksQuery; }
    public void setUserProcessListFromTasksQuery(String userProcessListFromTasksQuery) { this.userProcessListFromTasksQuery = userProcessListFromTasksQuery; }
    public String getUserRolesQuery() { return userRolesQuery; }
    public void setUserRolesQuery(String userRolesQuery) { this.userRolesQuery = userRolesQuery; }
    public String getUserTeamSizeQuery() { return userTeamSizeQuery; }
    public void setUserTeamSizeQuery(String userTeamSizeQuery) { this.userTeamSizeQuery = userTeamSizeQuery; }
    /**
     * usersForGroupsFilter is the only Filter among the user entries and is returned like any
     * other field, null until set.
     */
    public String getUsersForGroupsFilter() { return usersForGroupsFilter; }
    public void setUsersForGroupsFilter(String usersForGroupsFilter) { this.usersForGroupsFilter = usersForGroupsFilter; }
}
