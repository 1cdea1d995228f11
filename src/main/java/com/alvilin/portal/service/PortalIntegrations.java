/*
 * Builds SQL for portal report charts and tables from query templates read once from the portal's
 * report-integrations configuration, runs them against one of two JNDI data sources, and returns
 * the result as a JDOM element. Each public report method fills a template's positional arguments
 * with id lists, flags and range values, and nearly always the current user's id. User and group
 * arguments go through buildUserIdsFilter and buildGroupIdsFilter, which either list literal ids
 * or nest configured subquery templates inside each other. Many results then pass through
 * replaceAllKeys, which swaps "chart.DBKeys." placeholder text for messages in the user's locale.
 * invoke lets callers reach the methods that take only a ReportScriptable by name.
 */
package com.alvilin.portal.service;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.core.chart.ChartUtils;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ReportIntegrationsConfig;
import com.alvilin.core.script.js.objects.ReportScriptable;
import com.alvilin.data.HttpRequestModel;
import alrano.Queries;
import com.alvilin.servlet.WebComponentRegistry;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.collections.CollectionBuilder;
import com.alvilin.utility.db.QueryUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class PortalIntegrations {
	static {
		ThunderdomeMarker.todoNeedsIssue("MessageFormat instances are not thread safe");
	}

    /**
     * Used only by invoke, to log the exception that made a by-name call fail.
     */
    private final static Logger logger = Logger.getLogger(PortalIntegrations.class);
	
	/**
	 * JNDI data source names handed to Queries; most reports read PROC_DB, while the
	 * instance-active, instance-closed, projected-completion and timing-interval reports read
	 * PERF_DB.
	 */
	private static final String PROC_DB = "jdbc/AlraNoDB";
	private static final String PERF_DB = "jdbc/TwqlDB";

	/**
	 * Read once when the class loads, so every template below is fixed for the life of the class;
	 * a configuration change is not seen without reloading it.
	 */
	private static final ReportIntegrationsConfig reportIntegrationsConfig =
		TWConfiguration.getInstance().getServer().getPortal().
			getReportIntegrations();

	/**
	 * The six filter templates below each take one argument and are composed by buildUserIdsFilter
	 * and buildGroupIdsFilter, where the output of one becomes the argument of the next.
	 */
	private static final String usersForGroupsFilter =
		reportIntegrationsConfig.getUsersForGroupsFilter();
	private static final MessageFormat usersForGroupsFilterFormat =
		StringUtilities.buildQueryMessageFormat(usersForGroupsFilter);

	private static final String groupsForParticipantsFilter =
		reportIntegrationsConfig.getGroupsForParticipantsFilter();
	private static final MessageFormat groupsForParticipantsFilterFormat =
		StringUtilities.buildQueryMessageFormat(groupsForParticipantsFilter);

	private static final String groupsForUsersFilter =
		reportIntegrationsConfig.getGroupsForUsersFilter();
	private static final MessageFormat groupsForUsersFilterFormat =
		StringUtilities.buildQueryMessageFormat(groupsForUsersFilter);

	private static final String groupsForGroupsFilter =
		reportIntegrationsConfig.getGroupsForGroupsFilter();
	private static final MessageFormat groupsForGroupsFilterFormat =
		StringUtilities.buildQueryMessageFormat(groupsForGroupsFilter);

	private static final String managedGroupsForGroupsFilter =
		reportIntegrationsConfig.getManagedGroupsForGroupsFilter();
	private static final MessageFormat managedGroupsForGroupsFilterFormat =
		StringUtilities.buildQueryMessageFormat(managedGroupsForGroupsFilter);

	private static final String relatedGroupsForGroupsFilter =
		reportIntegrationsConfig.getRelatedGroupsForGroupsFilter();
	private static final MessageFormat relatedGroupsForGroupsFilterFormat =
		StringUtilities.buildQueryMessageFormat(relatedGroupsForGroupsFilter);

	/**
	 * Filter names a caller may put before a colon in a user-id or group-id argument, for example
	 * "groups-for-users:12,15"; any other name before a colon is rejected.
	 */
	public final static String USERS_FOR_GROUPS_FILTER = "users-for-groups";
	public final static String USERS_FOR_PARTICIPANTS_FILTER = "users-for-participants";
	public final static String MANAGED_USERS_FOR_USERS = "managed-users-for-users";

	public final static String GROUPS_FOR_USERS = "groups-for-users";
	public final static String GROUPS_FOR_GROUPS = "groups-for-groups";
	public final static String GROUPS_FOR_PARTICIPANTS = "groups-for-participants";

	public final static String MANAGED_GROUPS_FOR_USERS = "managed-groups-for-users";
	public final static String RELATED_MANAGED_GROUPS_FOR_USERS = "related-managed-groups-for-users";
	public final static String RELATED_GROUPS_FOR_GROUPS = "related-groups-for-groups";
	public final static String RELATED_GROUPS_FOR_PARTICIPANTS = "related-groups-for-participants";

	/**
	 * Sentinel group argument: buildGroupIdsFilter returns it unchanged, and
	 * calculateTaskCondition uses it to pick the user-only task condition in place of the team
	 * one.
	 */
	public final static String NO_GROUP_FILTER = ".5";

	private static final String myPerformanceTeamsQuery =
		reportIntegrationsConfig.getMyPerformanceTeamsQuery();
	private static final MessageFormat myPerformanceTeamsQueryFormat =
		StringUtilities.buildQueryMessageFormat(myPerformanceTeamsQuery);

	private static final String myTeamPerformanceTeamsQuery =
		reportIntegrationsConfig.getMyTeamPerformanceTeamsQuery();
	private static final MessageFormat myTeamPerformanceTeamsQueryFormat =
		StringUtilities.buildQueryMessageFormat(myTeamPerformanceTeamsQuery);

	private static final String activityAtRiskSummaryQuery =
		reportIntegrationsConfig.getActivityAtRiskSummaryQuery();
	private static final MessageFormat activityAtRiskSummaryQueryFormat =
		new MessageFormat(activityAtRiskSummaryQuery);

	private static final String activityOnTrackSummaryQuery =
		reportIntegrationsConfig.getActivityOnTrackSummaryQuery();
	private static final MessageFormat activityOnTrackSummaryQueryFormat =
		new MessageFormat(activityOnTrackSummaryQuery);

	private static final String activityOverdueSummaryCountQuery =
		reportIntegrationsConfig.getActivityOverdueSummaryCountQuery();
	private static final MessageFormat activityOverdueSummaryCountQueryFormat =
		new MessageFormat(activityOverdueSummaryCountQuery);

	private static final String activityOverdueSummaryQuery =
		reportIntegrationsConfig.getActivityOverdueSummaryQuery();
	private static final MessageFormat activityOverdueSummaryQueryFormat =
		new MessageFormat(activityOverdueSummaryQuery);

	private static final String activitySummaryTableQuery =
		reportIntegrationsConfig.getActivitySummaryTableQuery();
	private static final MessageFormat activitySummaryTableQueryFormat =
		new MessageFormat(activitySummaryTableQuery);

	private static final String activityDurationQuery =
		reportIntegrationsConfig.getActivityDurationQuery();
	private static final MessageFormat activityDurationQueryFormat =
		new MessageFormat(activityDurationQuery);

	private static final String instanceActiveQuery =
		reportIntegrationsConfig.getInstanceActiveQuery();
	private static final MessageFormat instanceActiveQueryFormat =
		new MessageFormat(instanceActiveQuery);

	private static final String instanceActiveDueDatesQuery =
		reportIntegrationsConfig.getInstanceActiveDueDatesQuery();
	private static final MessageFormat instanceActiveDueDatesQueryFormat =
		new MessageFormat(instanceActiveDueDatesQuery);

	private static final String instanceActiveProjTimeToCompletionQuery =
		reportIntegrationsConfig.getInstanceActiveProjTimeToCompletionQuery();
	private static final MessageFormat instanceActiveProjTimeToCompletionQueryFormat =
		new MessageFormat(instanceActiveProjTimeToCompletionQuery);

	private static final String instanceClosedQuery =
		reportIntegrationsConfig.getInstanceClosedQuery();
	private static final MessageFormat instanceClosedQueryFormat =
		new MessageFormat(instanceClosedQuery);

	private static final String instanceDetailsQuery =
		reportIntegrationsConfig.getInstanceDetailsQuery();
	private static final MessageFormat instanceDetailsQueryFormat =
		new MessageFormat(instanceDetailsQuery);

	private static final String instanceDetailsTableQuery =
		reportIntegrationsConfig.getInstanceDetailsTableQuery();
	private static final MessageFormat instanceDetailsTableQueryFormat =
		new MessageFormat(instanceDetailsTableQuery);

	@Deprecated
	private static final String rolesUsersQuery =
		reportIntegrationsConfig.getRolesUsersQuery();
	@Deprecated
	private static final MessageFormat rolesUsersQueryFormat =
		StringUtilities.buildQueryMessageFormat(rolesUsersQuery);

	private static final String taskOpenAndClosedTeamZeroQuery =
		reportIntegrationsConfig.getTaskOpenAndClosedTeamZeroQuery();
	private static final MessageFormat taskOpenAndClosedTeamZeroQueryFormat =
		new MessageFormat(taskOpenAndClosedTeamZeroQuery);

	private static final String taskOpenAndClosedTeamQuery =
		reportIntegrationsConfig.getTaskOpenAndClosedTeamQuery();
	private static final MessageFormat taskOpenAndClosedTeamQueryFormat =
		new MessageFormat(taskOpenAndClosedTeamQuery);

	private static final String taskOpenAndClosedUserTrendStartQuery =
		reportIntegrationsConfig.getTaskOpenAndClosedUserTrendStartQuery();
	private static final MessageFormat taskOpenAndClosedUserTrendStartQueryFormat =
		new MessageFormat(taskOpenAndClosedUserTrendStartQuery);

	private static final String taskOpenAndClosedUserIdsQuery =
		reportIntegrationsConfig.getTaskOpenAndClosedUserIdsQuery();
	private static final MessageFormat taskOpenAndClosedUserIdsQueryFormat =
		new MessageFormat(taskOpenAndClosedUserIdsQuery);
	
	private static final String taskOpenAndClosedUserIdsWithTrendQuery =
		reportIntegrationsConfig.getTaskOpenAndClosedUserIdsWithTrendQuery();
	private static final MessageFormat taskOpenAndClosedUserIdsWithTrendQueryFormat =
		new MessageFormat(taskOpenAndClosedUserIdsWithTrendQuery);

	private static final String taskOverdueInRangeQuery =
		reportIntegrationsConfig.getTaskOverdueInRangeQuery();
	private static final MessageFormat taskOverdueInRangeQueryFormat =
		new MessageFormat(taskOverdueInRangeQuery);

	private static final String taskWhenWillGoOverdueQuery =
		reportIntegrationsConfig.getTaskWhenWillGoOverdueQuery();
	private static final MessageFormat taskWhenWillGoOverdueQueryFormat =
		new MessageFormat(taskWhenWillGoOverdueQuery);

	private static final String taskDetailsQuery =
		reportIntegrationsConfig.getTaskDetailsQuery();
	private static final MessageFormat taskDetailsQueryFormat =
		new MessageFormat(taskDetailsQuery);
	/**
	 * Largest number of task ids placed in one "in" list; taskDetails splits a longer list into
	 * chunks of this size joined by "union".
	 */
	private static final int MAX_NUMBER_OF_EXPRESSIONS = 1000;

	private static final String taskSummaryByActivityQuery =
		reportIntegrationsConfig.getTaskSummaryByActivityQuery();
	private static final MessageFormat taskSummaryByActivityQueryFormat =
		new MessageFormat(taskSummaryByActivityQuery);

	private static final String taskSummaryForUserQuery =
		reportIntegrationsConfig.getTaskSummaryForUserQuery();
	private static final MessageFormat taskSummaryForUserQueryFormat =
		new MessageFormat(taskSummaryForUserQuery);

	/**
	 * Two alternative task conditions chosen by calculateTaskCondition: the by-user one takes the
	 * user filter and a table prefix, the by-team one also takes the group filter.
	 */
	private static final String tasksForUserByTeam =
		reportIntegrationsConfig.getTasksForUserByTeam();

	private static final String tasksForUserbyUser =
		reportIntegrationsConfig.getTasksForUserByUser();

	private static final MessageFormat tasksForUserByTeamFormat =
		StringUtilities.buildQueryMessageFormat(tasksForUserByTeam);

	private static final MessageFormat tasksForUserByUserFormat =
		StringUtilities.buildQueryMessageFormat(tasksForUserbyUser);

	private static final String timingIntervalAvgDurationQuery =
		reportIntegrationsConfig.getTimingIntervalAvgDurationQuery();
	private static final MessageFormat timingIntervalAvgDurationQueryFormat =
		StringUtilities.buildQueryMessageFormat(timingIntervalAvgDurationQuery);

	private static final String timingIntervalDetailsQuery =
		reportIntegrationsConfig.getTimingIntervalDetailsQuery();
	private static final MessageFormat timingIntervalDetailsQueryFormat =
		StringUtilities.buildQueryMessageFormat(timingIntervalDetailsQuery);

	private static final String timingIntervalDurationTrendQuery =
		reportIntegrationsConfig.getTimingIntervalDurationTrendQuery();
	private static final MessageFormat timingIntervalDurationTrendQueryFormat =
		new MessageFormat(timingIntervalDurationTrendQuery);

	private static final String timingIntervalDurationTrendSimpleQuery =
		reportIntegrationsConfig.getTimingIntervalDurationTrendSimpleQuery();
	private static final MessageFormat timingIntervalDurationTrendSimpleQueryFormat =
		new MessageFormat(timingIntervalDurationTrendSimpleQuery);

	private static final String timingIntervalInstancesQuery =
		reportIntegrationsConfig.getTimingIntervalInstancesQuery();
	private static final MessageFormat timingIntervalInstancesQueryFormat =
		StringUtilities.buildQueryMessageFormat(timingIntervalInstancesQuery);

	private static final String timingIntervalInstancesSimpleQuery =
		reportIntegrationsConfig.getTimingIntervalInstancesSimpleQuery();
	private static final MessageFormat timingIntervalInstancesSimpleQueryFormat =
		StringUtilities.buildQueryMessageFormat(timingIntervalInstancesSimpleQuery);

	private static final String timingIntervalNameFromIdQuery =
		reportIntegrationsConfig.getTimingIntervalNameFromIdQuery();
	private static final MessageFormat timingIntervalNameFromIdQueryFormat =
		StringUtilities.buildQueryMessageFormat(timingIntervalNameFromIdQuery);

	private static final String timingIntervalsForProcessQuery =
		reportIntegrationsConfig.getTimingIntervalsForProcessQuery();
	private static final MessageFormat timingIntervalsForProcessQueryFormat =
		StringUtilities.buildQueryMessageFormat(timingIntervalsForProcessQuery);

	private static final String processListFromTasksQuery =
		reportIntegrationsConfig.getUserProcessListFromTasksQuery();
	private static final MessageFormat processListFromTasksQueryFormat =
		StringUtilities.buildQueryMessageFormat(processListFromTasksQuery);

	@Deprecated
	private static final String userRolesQuery =
		reportIntegrationsConfig.getUserRolesQuery();
	@Deprecated
	private static final MessageFormat userRolesQueryFormat =
		StringUtilities.buildQueryMessageFormat(userRolesQuery);

	private static final String userTeamSizeQuery =
		reportIntegrationsConfig.getUserTeamSizeQuery();
	private static final MessageFormat userTeamSizeQueryFormat =
		StringUtilities.buildQueryMessageFormat(userTeamSizeQuery);

	private static final String slaForProcessQuery =
		reportIntegrationsConfig.getSlaForProcessQuery();
	private static final MessageFormat slaForProcessQueryFormat =
		StringUtilities.buildQueryMessageFormat(slaForProcessQuery);

	/**
	 * Parameter signature that invoke looks up, so only public static methods taking a single
	 * ReportScriptable can be called by name.
	 */
	private static final Class[] reportParameterTypes = new Class[] {
		ReportScriptable.class
	};

	/**
	 * Turns a user argument into SQL for a template: null stays null, a bare id list becomes a
	 * numeric literal group, and "name:value" wraps value in the named chain of filter templates,
	 * innermost first.
	 */
	private static String buildUserIdsFilter(String userIds) {
		if (userIds == null) {
			return null;
		}
		int pos = userIds.indexOf(':');
		//Only user ids passed in, no filter name
		if (pos == -1) {
			return numericIds(removeDuplicates(userIds));
		}
		// Only the first colon splits name from value, and duplicates are removed from the value
		// before it goes into any template.
		String filterName = userIds.substring(0, pos);
		String filterValue = removeDuplicates(userIds.substring(pos + 1));
		if (USERS_FOR_GROUPS_FILTER.equals(filterName)) {
			return usersForGroupsFilterFormat.
				format(new Object[] {filterValue});
		}
		else if (USERS_FOR_PARTICIPANTS_FILTER.equals(filterName)) {
			// Participants are first mapped to groups, then that group subquery becomes the
			// argument of the users-for-groups template.
			return usersForGroupsFilterFormat.format(new Object[] {
				groupsForParticipantsFilterFormat.format(new Object[] {
					filterValue
				})
			});
		}
		else if (MANAGED_USERS_FOR_USERS.equals(filterName)) {
			// Three layers: the users' groups, then the groups those manage, then the users of
			// those managed groups.
			return usersForGroupsFilterFormat.format(new Object[] {
				managedGroupsForGroupsFilterFormat.format(new Object[] {
					groupsForUsersFilterFormat.format(new Object[] {
						filterValue
					})
				})
			});
		}
		else {
			// Covers both unknown names and an empty name, as in ":12".
			throw new IllegalArgumentException(
				"Unrecognized user filter: " + filterName);
		}
	}

	/**
	 * Same scheme as buildUserIdsFilter for groups, plus the NO_GROUP_FILTER sentinel, which is
	 * passed through before any parsing so it never reaches numericIds.
	 */
	private static String buildGroupIdsFilter(String groupIds) {
		if (groupIds == null) {
			return null;
		}
		if (NO_GROUP_FILTER.equals(groupIds)) {
			return groupIds;
		}
		int pos = groupIds.indexOf(':');
		//Only group ids passed in, no filter name
		if (pos == -1) {
			return numericIds(removeDuplicates(groupIds));
		}
		String filterName = groupIds.substring(0, pos);
		String filterValue = removeDuplicates(groupIds.substring(pos + 1));
		if (GROUPS_FOR_USERS.equals(filterName)) {
			return groupsForUsersFilterFormat.
				format(new Object[] {filterValue});
		}
		else if (GROUPS_FOR_GROUPS.equals(filterName)) {
			return groupsForGroupsFilterFormat.
				format(new Object[] {filterValue});
		}
		else if (GROUPS_FOR_PARTICIPANTS.equals(filterName)) {
			// Participants are mapped to groups, then expanded through the groups-for-groups
			// template.
			return groupsForGroupsFilterFormat.format(new Object[] {
				groupsForParticipantsFilterFormat.format(new Object[] {
					filterValue
				})
			});
		}
		else if (MANAGED_GROUPS_FOR_USERS.equals(filterName)) {
			return groupsForGroupsFilterFormat.format(new Object[] {
				managedGroupsForGroupsFilterFormat.format(new Object[] {
					groupsForUsersFilterFormat.format(new Object[] {
						filterValue
					})
				})
			});
		}
		else if (RELATED_MANAGED_GROUPS_FOR_USERS.equals(filterName)) {
			// Four layers, innermost first: groups of the users, groups they manage, groups of
			// those, then related groups of that result.
			return relatedGroupsForGroupsFilterFormat.format(new Object[] {
				groupsForGroupsFilterFormat.format(new Object[] {
					managedGroupsForGroupsFilterFormat.format(new Object[] {
						groupsForUsersFilterFormat.format(new Object[] {
							filterValue
						})
					})
				})
			});
		}
		else if (RELATED_GROUPS_FOR_GROUPS.equals(filterName)) {
			return relatedGroupsForGroupsFilterFormat.format(new Object[] {
				groupsForGroupsFilterFormat.format(new Object[] {
					filterValue
				})
			});
		}
		else if (RELATED_GROUPS_FOR_PARTICIPANTS.equals(filterName)) {
			return relatedGroupsForGroupsFilterFormat.format(new Object[] {
				groupsForGroupsFilterFormat.format(new Object[] {
					groupsForParticipantsFilterFormat.format(new Object[] {
						filterValue
					})
				})
			});
		}
		else {
			throw new IllegalArgumentException(
				"Unrecognized group filter: " + filterName);
		}
	}

	/**
	 * Removes repeated entries from a comma list; the order of the result follows the HashSet and
	 * may differ from the input, for example "4,9,4" can come back as "9,4".
	 */
	private static String removeDuplicates(String csv) {
		if (csv == null) {
			return null;
		}
		// A list with no comma has nothing to remove, so it is returned as given without going
		// through the set.
		if (csv.indexOf(',') == -1) {
			return csv;
		}
		// Entries are compared as raw strings with no trimming, so "4" and " 4" both survive.
		return StringUtils.join(new HashSet(Arrays.asList(csv.split(","))).
			iterator(), ",");
	}

	/** The numeric ids of a comma-separated list, each parsed as a number, for an SQL "in" list. */
	private static String numericIds(String csv) {
		List<BigDecimal> ids = new ArrayList<BigDecimal>();
		for (String id : csv.split(",")) {
			// Each entry is trimmed before parsing, so "3, 7" works; a non-numeric or empty entry
			// makes the BigDecimal constructor throw NumberFormatException.
			ids.add(new BigDecimal(id.trim()));
		}
		return QueryUtil.safeLiteralGroup(ids, false);
	}

	/** The ids of a list such as 'a','b' as SQL string literals: each quoted anew, its own quotes dropped. */
	private static String quotedIds(String ids) {
		// StringUtils.split treats each of ',' and ' ' as a separator and drops empty tokens, so
		// "'a', 'b'" becomes a and b before they are quoted again.
		return QueryUtil.safeLiteralGroup(
			Arrays.asList(StringUtils.split(StringUtils.remove(ids, '\''), ", ")), false);
	}

	public static Element myPerformanceTeams() throws SQLException,
		NamingException, IOException, AlraNoException {
		// Passing the id as a String makes MessageFormat insert it as is, with no number
		// formatting applied to it.
		Object[] args = {
			String.valueOf(getCurrentUserId().intValue())
		};
		return (executeQuery(myPerformanceTeamsQueryFormat.
			format(args),PROC_DB));
	}

	public static Element myTeamPerformanceTeams() throws SQLException,
		NamingException, IOException, AlraNoException {
		Object[] args = {
			String.valueOf(getCurrentUserId().intValue())
		};
		return (executeQuery(myTeamPerformanceTeamsQueryFormat.
			format(args),PROC_DB));
	}

	/**
	 * Builds the at-risk activity report; type "count" gives one counted row per flow object, and
	 * any other type is sent as a literal value and lists task ids without counting them.
	 */
	public static Element activityAtRiskSummary(String type, String bpdIds,
		String flowObjectIds) throws SQLException, NamingException, IOException,
		AlraNoException {

		String flowObjectIdsClause = getFlowObjectIdsClause(flowObjectIds,
			"t3.created_by_bpd_flow_object_id");

		Collection<ID<POType.BPD>> parsedBpdIds = parseBpdIds(bpdIds);

		// Seven positional arguments; in count mode the first is the literal key
		// "chart.DBKeys.atRisk.sep", which replaceAllKeys later turns into a localized message.
		Object[] args = {
			"count".equals(type) ?
				QueryUtil.literal("chart.DBKeys.atRisk.sep")
				: QueryUtil.literal(type),
			"count".equals(type) ? "count(t3.task_id)" : "t3.task_id",
			QueryUtil.safeLiteralGroup(parsedBpdIds, false),
			flowObjectIdsClause,
			"count".equals(type) ? "group by t3.created_by_bpd_flow_object_id" : "",
			getCurrentUserId(),
			"count".equals(type) ? ",{fn timestampdiff (sql_tsi_second , t3.due_date , current timestamp)}"
				: "group by {fn timestampdiff (sql_tsi_second , t3.due_date , current timestamp)} , t3.created_by_bpd_flow_object_id, t3.task_id"
		};

		// Localization runs after the query, so key text returned in any column of the result is
		// translated.
		return replaceAllKeys(executeQuery(activityAtRiskSummaryQueryFormat.
			format(args),PROC_DB));
	}

	/**
	 * Asks the security delegate for the current user, passing null, and converts the returned ID
	 * to a BigDecimal for the templates.
	 */
	private static BigDecimal getCurrentUserId() throws AlraNoException {

		return ID.getBigDecimal(SecurityDelegateFactory.getInstance().
			newInstance().getCurrentUserId(null));
	}

	public static Element activityOnTrackSummary(String type, String bpdIds,
		String flowObjectIds) throws SQLException, NamingException, IOException,
		AlraNoException {

		String flowObjectIdsClause = getFlowObjectIdsClause(flowObjectIds,
			"t3.created_by_bpd_flow_object_id");

		Collection<ID<POType.BPD>> parsedBpdIds = parseBpdIds(bpdIds);

		Object[] args = {
			"count".equals(type) ?
				QueryUtil.literal("chart.DBKeys.onTrack.sep")
				: QueryUtil.literal(type),
			"count".equals(type) ? "count(t3.task_id)" : "t3.task_id",
			QueryUtil.safeLiteralGroup(parsedBpdIds, false),
			flowObjectIdsClause,
			"count".equals(type) ? "group by t3.created_by_bpd_flow_object_id" : "",
			getCurrentUserId(),
			"count".equals(type) ? ",{fn timestampdiff (sql_tsi_second , t3.due_date , current timestamp)}"
				: "group by {fn timestampdiff (sql_tsi_second , t3.due_date , current timestamp)} , t3.created_by_bpd_flow_object_id, t3.task_id"
		};

		return replaceAllKeys(executeQuery(activityOnTrackSummaryQueryFormat.
			format(args),PROC_DB));
	}

	/**
	 * Unlike the at-risk and on-track reports, count mode here uses a separate template with three
	 * arguments, and the non-count template takes the type literal first.
	 */
	public static Element activityOverdueSummary(String type, String bpdIds,
		String flowObjectIds) throws SQLException, NamingException, IOException,
		AlraNoException {

		String flowObjectIdsClause = getFlowObjectIdsClause(flowObjectIds,
			"t3.created_by_bpd_flow_object_id");

		Collection<ID<POType.BPD>> parsedBpdIds = parseBpdIds(bpdIds);

		Element element = null;
		// Either branch leaves element set before it is localized.
		if ("count".equals(type)) {
			Object[] args = {
				QueryUtil.safeLiteralGroup(parsedBpdIds, false),
				flowObjectIdsClause,
				getCurrentUserId()
			};

			element = executeQuery(activityOverdueSummaryCountQueryFormat.
				format(args),PROC_DB);

		}
		else {
			Object[] args = {
				QueryUtil.literal(type),
				QueryUtil.safeLiteralGroup(parsedBpdIds, false),
				flowObjectIdsClause,
				getCurrentUserId()
			};

			element = executeQuery(activityOverdueSummaryQueryFormat.
				format(args),PROC_DB);

		}
		return replaceAllKeys(element);
	}

	@SuppressWarnings("unchecked")
	public static Element activitySummaryTable(ReportScriptable report)
		throws SQLException, NamingException, IOException, AlraNoException {

		// Reads the "bpdIds" filter from the report with "-1" as the content argument, then parses
		// the result as a list of process ids.
		String bpdIds = applyFilter(report, "bpdIds", "-1");
		Collection<ID<POType.BPD>> parsedBpdIds = parseBpdIds(bpdIds);

		Object[] args = {
			QueryUtil.safeLiteralGroup(parsedBpdIds, false), getCurrentUserId()
		};
		return executeQuery(activitySummaryTableQueryFormat.
			format(args),PROC_DB);
	}

	public static Element activityDuration(String bpdIds, String durationScale)
		throws SQLException, NamingException, IOException, AlraNoException {

		Collection<ID<POType.BPD>> parsedBpdIds = parseBpdIds(bpdIds);
		Object[] args = {
			QueryUtil.safeLiteralGroup(parsedBpdIds, false), durationScale, getCurrentUserId()
		};
		return executeQuery(activityDurationQueryFormat.
			format(args),PROC_DB);
	}

	/**
	 * bpdIds goes in as a single literal here rather than through parseBpdIds; lowValue and
	 * highValue are inserted as given.
	 */
	public static Element instanceActive(String bpdIds, String lowValue,
		String highValue) throws SQLException, NamingException, IOException,
		AlraNoException {
		Object[] args = {
			QueryUtil.literal(bpdIds), lowValue, highValue, getCurrentUserId()
		};
		Element element = executeQuery(instanceActiveQueryFormat.format(args), PERF_DB);
		return replaceAllKeys(element);
	}

	public static Element instanceActiveDueDates(String bpdIds)
		throws SQLException, NamingException, IOException, AlraNoException {
		Collection<ID<POType.BPD>> parsedBpdIds = parseBpdIds(bpdIds);
		Object[] args = {
			QueryUtil.safeLiteralGroup(parsedBpdIds, false),getCurrentUserId()
		};
		return executeQuery(instanceActiveDueDatesQueryFormat.
			format(args),PROC_DB);
	}

	public static Element instanceActiveProjectedTimeToCompletion(String bpdIds)
		throws SQLException, NamingException, IOException, AlraNoException {
		Object[] args = {
			QueryUtil.literal(bpdIds), getCurrentUserId()
		};
		return executeQuery(instanceActiveProjTimeToCompletionQueryFormat.
			format(args),PERF_DB);
	}

	public static Element instanceClosed(String bpdIds, String highValue)
		throws SQLException, NamingException, IOException, AlraNoException {
		Object[] args = {
			QueryUtil.literal(bpdIds), highValue, getCurrentUserId()
		};
		Element element = executeQuery(instanceClosedQueryFormat.
			format(args),PERF_DB);
		return replaceAllKeys(element);
	}

	public static Element instanceDetails(String bpdInstanceIds)
		throws SQLException, NamingException, IOException, AlraNoException {
		// Offset of the user's zone from the server's, passed as a literal so the template can
		// shift timestamps to the user's local time.
		long timeZoneDiffSeconds = getCurrentUserTimeZoneDifferenceInSeconds();
		Object[] args = {
			QueryUtil.literal(bpdInstanceIds),
			getCurrentUserId(),
			QueryUtil.literal(new Long(timeZoneDiffSeconds))
		};
		return executeQuery(instanceDetailsQueryFormat.format(args),PROC_DB);
	}

	/**
	 * Converts "BPD.12, BPD.34" into "'12', '34'": the prefix is removed and each id trimmed and
	 * wrapped in single quotes, and the whole string is then passed as one literal.
	 */
	public static Element instanceDetailsTable(String bpdIds)
		throws SQLException, NamingException, IOException, AlraNoException {
		String[] bpds = bpdIds.split(",");
		String delim = "";
		bpdIds = "";
		for (String bpd : bpds) {
			bpdIds += delim + "'" + bpd.replaceAll("BPD.","").trim() + "'";
			delim = ", ";
		}
		return executeQuery(instanceDetailsTableQueryFormat.
			format(new Object[]{
				QueryUtil.literal(bpdIds), getCurrentUserId()
			}),PROC_DB);
	}

	@Deprecated
	public static Element rolesUsers(String groupIds)
		throws SQLException, NamingException, IOException, AlraNoException {
			return executeQuery(rolesUsersQueryFormat.format(new Object[] {
				buildGroupIdsFilter(groupIds), getCurrentUserId()
			}),PROC_DB);
	}

	/**
	 * A size below 1 selects the zero-team template, which takes only the current user's id;
	 * otherwise the full team query gets seven arguments. A non-numeric size throws
	 * NumberFormatException.
	 */
	public static Element taskOpenAndClosedTeam(String userIds,
		String groupIds, String bpdIds, String size, String low, String high)
		throws SQLException, NamingException, IOException, AlraNoException {
		Element element = null;

		if (Integer.parseInt(size) < 1) {
			Object[] args = {
				getCurrentUserId()
			};
			element = executeQuery(taskOpenAndClosedTeamZeroQueryFormat.
				format(args), PROC_DB);
		}
		else {
			// Both filters are built here, so an unknown filter name fails with
			// IllegalArgumentException before any query runs.
			Object[] args = {
				size, buildUserIdsFilter(userIds), low, high,
				QueryUtil.literal(bpdIds), buildGroupIdsFilter(groupIds),
				getCurrentUserId()
			};
			element = executeQuery(taskOpenAndClosedTeamQueryFormat.
				format(args), PROC_DB);
		}

		return replaceAllKeys(element);
	}

	public static Element taskOpenAndClosedUserTrendStart(String userIds,
		String bpdIds, String min, String res) throws SQLException,
		NamingException, IOException, AlraNoException {
			Object[] args = {
				buildUserIdsFilter(userIds),
				QueryUtil.literal(bpdIds), min, res,getCurrentUserId()
			};
			return executeQuery(taskOpenAndClosedUserTrendStartQueryFormat.
				format(args),PROC_DB);
	}

	public static Element taskOpenAndClosedUserIds(String userIds, String bpdIds,
		String low, String high)
		throws SQLException, NamingException, IOException, AlraNoException {
		Object[] args = {
			buildUserIdsFilter(userIds), QueryUtil.literal(bpdIds),
			low, high, getCurrentUserId()
		};
		Element element = executeQuery(taskOpenAndClosedUserIdsQueryFormat.
			format(args),PROC_DB);
		return replaceAllKeys(element);
	}

	public static Element taskOpenAndClosedUserIdsWithTrend(String userIds,
		String bpdIds, String min, String max, String res) throws SQLException, NamingException,
		IOException, AlraNoException {
		Object[] args = {
			buildUserIdsFilter(userIds), QueryUtil.literal(bpdIds),
			min, max, res, getCurrentUserId()
		};
		Element element = executeQuery(taskOpenAndClosedUserIdsWithTrendQueryFormat.
			format(args),PROC_DB);
		return replaceAllKeys(element);
	}

	/**
	 * The user and group filters are merged into one task condition on the "task" prefix, which is
	 * the fourth template argument.
	 */
	public static Element taskOverdueInRange(String userIds, String groupIds,
		String low, String high) throws SQLException, NamingException,
		IOException, AlraNoException {
		long timeZoneDiffSeconds = getCurrentUserTimeZoneDifferenceInSeconds();
		Object[] args = {
			low, high, getCurrentUserId(),
			calculateTaskCondition(
				"task",
				buildUserIdsFilter(userIds),
				buildGroupIdsFilter(groupIds)),
			QueryUtil.literal(new Long(timeZoneDiffSeconds))
		};
		return executeQuery(
			taskOverdueInRangeQueryFormat.format(args),PROC_DB);
	}

	public static Element taskWhenWillGoOverdue(String userIds,
		String groupIds, String bpdIds, String min, String max, String step)
		throws SQLException, NamingException, IOException, AlraNoException {
		long timeZoneDiffSeconds = getCurrentUserTimeZoneDifferenceInSeconds();
		Object[] args = {
			QueryUtil.literal(bpdIds), min, max, step,
			getCurrentUserId(),
			calculateTaskCondition(
				"task",
				buildUserIdsFilter(userIds),
				buildGroupIdsFilter(groupIds)),
			QueryUtil.literal(new Long(timeZoneDiffSeconds))
		};
		Element element = executeQuery(taskWhenWillGoOverdueQueryFormat.
			format(args),PROC_DB);
		return replaceAllKeys(element);
	}

	/**
	 * Splits taskIds into chunks of at most MAX_NUMBER_OF_EXPRESSIONS, fills the task-details
	 * template once per chunk, and joins the parts with "union" into one query.
	 */
	public static Element taskDetails(String userIds, String taskIds)
		throws SQLException, NamingException, IOException, AlraNoException {
		String query = "";
		long timeZoneDiffSeconds = getCurrentUserTimeZoneDifferenceInSeconds();
		List<String> taskIdList = Arrays.asList(taskIds.split(","));
		int index = 0;
		int length = taskIdList.size();
		// max is the exclusive end of the current chunk; for 2500 ids the chunks are 0-1000,
		// 1000-2000 and 2000-2500, the last end clamped from 3000.
		int max = MAX_NUMBER_OF_EXPRESSIONS;
		while (index < length) {
			// The clamp keeps subList inside the list; for 500 ids the single chunk is 0-500 and
			// the loop ends when index becomes 1000.
			if (max > length) {
				max = length;
			}
			Object[] args = {
				buildUserIdsFilter(userIds),
				numericIds(StringUtils.join(
					taskIdList.subList(index, max).iterator(), ',')),
				getCurrentUserId(),
				QueryUtil.literal(new Long(timeZoneDiffSeconds))
			};
			// Each chunk is run through numericIds, so every task id must parse as a number.
			query += taskDetailsQueryFormat.format(args);
			index += MAX_NUMBER_OF_EXPRESSIONS;
			max += MAX_NUMBER_OF_EXPRESSIONS;
			// A "union" goes only between chunks, never after the last one.
			if (index < length) {
				query += " union ";
			}
		}
		return executeQuery(query, PROC_DB);
	}

	/**
	 * Paged variant: filters by the current user only, runs the same chunked query from
	 * getTaskDetailsQuery with a start index and record limit, and returns the result as
	 * serialized XML text.
	 */
	public static String taskDetails(String taskIds, int startIndex,
		int maxRecords) throws SQLException, NamingException, IOException, AlraNoException {

		// The current user id is passed as a bare id list, so buildUserIdsFilter takes the
		// no-colon path and turns it into a numeric literal group.
		return serialize(executeQuery(getTaskDetailsQuery(String.valueOf(getCurrentUserId()),taskIds),
			PROC_DB, startIndex, maxRecords));
	}

	/**
	 * Builds the same chunked union query as taskDetails(String, String), but with a
	 * StringBuilder, and returns the SQL text without running it.
	 */
	private static String getTaskDetailsQuery(String userIds,
		String taskIds) throws AlraNoException {
		final StringBuilder query = new StringBuilder();
		final List<String> taskIdList = Arrays.asList(taskIds.split(","));
		long timeZoneDiffSeconds = getCurrentUserTimeZoneDifferenceInSeconds();
		int index = 0;
		int length = taskIdList.size();
		int max = MAX_NUMBER_OF_EXPRESSIONS;
		while (index < length) {
			if (max > length) {
				max = length;
			}
			Object[] args = {
				buildUserIdsFilter(userIds),
				numericIds(StringUtils.join(
					taskIdList.subList(index, max).iterator(), ',')),
				getCurrentUserId(),
				QueryUtil.literal(new Long(timeZoneDiffSeconds))
			};
			query.append(taskDetailsQueryFormat.format(args));
			// A step of 1000 equals MAX_NUMBER_OF_EXPRESSIONS, so the chunks line up with the
			// first bound.
			index += 1000;
			max += 1000;
			if (index < length) {
				query.append(" union ");
			}
		}
		return query.toString();
	}
	public static Element taskSummaryByActivity(ReportScriptable report)
		throws SQLException, NamingException, IOException, AlraNoException {

		// The filter value is used as one literal, without parseBpdIds.
		String bpdIds = applyFilter(report, "bpdIds", null);

		Object[] args = {
			QueryUtil.literal(bpdIds), getCurrentUserId()
		};
		Element element = executeQuery(taskSummaryByActivityQueryFormat.
			format(args),PROC_DB);
		return replaceAllKeys(element);
	}

	public static Element taskSummaryForUser(String userIds,
		String groupIds, String bpdIds)
		throws SQLException, NamingException, IOException, AlraNoException {
		Object[] args = {
			QueryUtil.literal(bpdIds), getCurrentUserId(),
			calculateTaskCondition(
				"t3",
				buildUserIdsFilter(userIds),
				buildGroupIdsFilter(groupIds))
		};
		Element element = executeQuery(taskSummaryForUserQueryFormat.
			format(args),PROC_DB);
		return replaceAllKeys(element);
	}

	/**
	 * Chooses between the two task-condition templates; the prefix is the table alias the
	 * condition should use, such as "task" or "t3".
	 */
	private static String calculateTaskCondition(String prefix,
		String userIds, String groupIds) {
		String condition;
		if (NO_GROUP_FILTER.equals(groupIds)) {
			Object[] args = {
				userIds, prefix
			};
			condition = tasksForUserByUserFormat.format(args);
		}
		else {
			Object[] args = {
				userIds, groupIds, prefix
			};
			condition = tasksForUserByTeamFormat.format(args);
		}
		return condition;
	}

	public static Element timingIntervalAvgDuration(String timingIntervalIds,
			String durationScale)
			throws SQLException, NamingException, IOException, AlraNoException {
		Object[] args = {
			QueryUtil.literal(timingIntervalIds),
			durationScale,
			getCurrentUserId()
		};

		return executeQuery(timingIntervalAvgDurationQueryFormat.
			format(args),PERF_DB);
	}

	/**
	 * A timingIntervalIds of "-1" adds no interval clause; otherwise the ids are split on commas
	 * and turned into an "and ti.timing_interval_id in (...)" clause.
	 */
	public static Element timingIntervalDetails(String bpdIds,
			String timingIntervalIds)
			throws SQLException, NamingException, IOException, AlraNoException {
		Object[] args = {
			QueryUtil.literal(bpdIds),
			"-1".equals(timingIntervalIds) ? "" :
				"and ti.timing_interval_id in (" + QueryUtil.safeLiteralGroup(Arrays.asList(timingIntervalIds.split(",")), false) + ")",
			getCurrentUserId()
		};

		return executeQuery(timingIntervalDetailsQueryFormat.
			format(args),PERF_DB);
	}

	public static Element timingIntervalDurationTrend(String timingIntervalIds,
			String bpdIds, String durationScale, String low, String high)
			throws SQLException, NamingException, IOException, AlraNoException {
		// Both templates below get this same argument array.
		Object[] args = {
			QueryUtil.literal(timingIntervalIds),
			QueryUtil.literal(bpdIds),
			durationScale,
			low,
			high,
			getCurrentUserId()
		};
		Element element = null;
		// A null, empty or "-1" interval list selects the simple template; any other value selects
		// the one that filters by interval.
		if ( timingIntervalIds != null &&
			!"".equals(timingIntervalIds) &&
			!"-1".equals(timingIntervalIds)) {
			element = executeQuery(timingIntervalDurationTrendQueryFormat.
				format(args),PERF_DB);
		}
		else {
			element = executeQuery(timingIntervalDurationTrendSimpleQueryFormat.
				format(args),PERF_DB);
		}
		return replaceAllKeys(element);
	}

	/**
	 * Same three-way choice as timingIntervalDurationTrend, but each template gets its own
	 * argument array, and the simple one has no interval argument.
	 */
	public static Element timingIntervalInstances(String bpdIds,
			String timingIntervalIds)
			throws SQLException, NamingException, IOException, AlraNoException {
		Element result;
		if ( timingIntervalIds != null &&
			!"".equals(timingIntervalIds) &&
			!"-1".equals(timingIntervalIds)) {
			Object[] args = {
				QueryUtil.literal(timingIntervalIds),
				QueryUtil.literal(bpdIds),
				getCurrentUserId()
			};
			result = executeQuery(timingIntervalInstancesQueryFormat.
				format(args),PERF_DB);
		}
		else {
			Object[] args = {
				QueryUtil.literal(bpdIds), getCurrentUserId()
			};
			result = executeQuery(timingIntervalInstancesSimpleQueryFormat.
				format(args),PERF_DB);
		}
		return result;
	}

	public static Element timingIntervalNameFromId(String tiName) throws SQLException,
		NamingException, IOException, AlraNoException {

		return executeQuery(timingIntervalNameFromIdQueryFormat.
			format(new Object[] {
				QueryUtil.literal(tiName), getCurrentUserId()
			}),PERF_DB);

	}

	public static Element timingIntervalsForProcess(ReportScriptable report)
		throws SQLException, NamingException, IOException, AlraNoException {

		String bpdIds = applyFilter(report, "bpdIds", null);

		return executeQuery(timingIntervalsForProcessQueryFormat.
			format(new Object[] {
				QueryUtil.literal(bpdIds),getCurrentUserId()
			}),PERF_DB);
	}

	public static Element userProcessListFromTasks(String userIds, String groupIds)
		throws SQLException, NamingException, IOException, AlraNoException {

		// The current-time SQL expression comes from common configuration and is inserted as text;
		// this report takes no current-user argument.
		String currentTime = TWConfiguration.getInstance().getCommon().
			getUtilsCurrentTimeQuery();
		Object[] args = {
			buildUserIdsFilter(userIds),
			buildGroupIdsFilter(groupIds),
			currentTime
		};
		return executeQuery(processListFromTasksQueryFormat.format(args),PROC_DB);
	}

	@Deprecated
	public static Element userRoles(String userIds)
		throws SQLException, NamingException, IOException, AlraNoException {
			return executeQuery(userRolesQueryFormat.format(new Object[] {
				buildUserIdsFilter(userIds), getCurrentUserId()
			}),PROC_DB);
	}

	public static Element userTeamSize(String userIds, String groupIds)
		throws SQLException, NamingException, IOException, AlraNoException {
		Object[] args = {
			buildUserIdsFilter(userIds),
			buildGroupIdsFilter(groupIds),
			getCurrentUserId()
		};
		return executeQuery(userTeamSizeQueryFormat.format(args),PROC_DB);
	}

	/**
	 * Filters SLAs by GUID when any are given; when slaGuids is null, blank or the text "'null'",
	 * it filters by the process target ids instead.
	 */
	public static Element slaForProcess(String bpdIds, String slaGuids)
		throws SQLException, NamingException, IOException, AlraNoException {

		Object[] args;
		if (slaGuids == null ||
			slaGuids.trim().length() <= 0 ||
			slaGuids.equals("'null'")) {
			args = new Object[] {
				" and r.target_id in (" + quotedIds(bpdIds) + ") "
			};
		}

		else {
			args = new Object[] {
				" and sla.guid in (" + quotedIds(slaGuids) + ") "
			};
		}
		return executeQuery(slaForProcessQueryFormat.format(args),PROC_DB);
	}

	/**
	 * Asks the report script to apply the named filter to content and returns the script's result.
	 */
	private static String applyFilter(ReportScriptable report,
		String filterName, String content) {
		return report.jsFunction_applyFilter(filterName, content);
	}

	private static String applyFilter(ReportScriptable report,
		String filterName, String content, String valueIfUndefined) {

		String value = applyFilter(report, filterName, content);

		if ("undefined".equals(value)) {
			value = valueIfUndefined;
		}

		return value;
	}

	/**
	 * Difference in seconds between the user's zone offset and the server's, at the current
	 * instant; for a server at +3600 and a user at -18000 it gives -3600 + -18000 = -21600.
	 */
	private static long getCurrentUserTimeZoneDifferenceInSeconds() {
		TimeZone serverTimeZone =
			TimeZone.getDefault();
		long serverTimeZoneOffsetSeconds =
			serverTimeZone.getOffset(System.currentTimeMillis()) / 1000L;

		TimeZone userTimeZone = getCurrentUserTimeZone();
		long userTimeZoneOffsetSeconds =
			userTimeZone.getOffset(System.currentTimeMillis()) / 1000L;

		long timeZoneDiffSeconds =
			- serverTimeZoneOffsetSeconds +
			userTimeZoneOffsetSeconds;

		return timeZoneDiffSeconds;
	}

	private static TimeZone getCurrentUserTimeZone() {
		TimeZone timeZone = null;
		UserPreference userPreference = getCurrentUserPreference();
		if (userPreference != null) {
			timeZone = userPreference.getTimeZone();
		}
		// With no stored preference or zone, the server default is used, so the difference comes
		// out as 0.
		if (timeZone == null) {
			timeZone = TimeZone.getDefault();
		}
		return timeZone;
	}

	/**
	 * Looks in the workflow execution context first and falls back to the current HTTP request
	 * only when there is no context; returns null when neither is present.
	 */
	private static UserPreference getCurrentUserPreference() {
		UserPreference userPreference = null;
		ExecutionContext execContext =
			ExecutionContextRegistry.getExecutionContext();
		if (execContext != null) {
			userPreference = execContext.getUserPreference();
		}
		else {
			HttpRequestModel request = WebComponentRegistry.getHttpRequest();
			if (request != null) {
				userPreference = request.getUserPreference();
			}
		}
		return userPreference;
	}

	/**
	 * Runs the full query on the named data source and returns all rows as an element.
	 */
	private static Element executeQuery(String query, String datasourceName)
		throws SQLException, NamingException, IOException {

		return Queries.executeSQL(query, datasourceName);
	}

	/**
	 * Paged form, used only by the String-returning taskDetails.
	 */
	private static Element executeQuery(String query, String datasourceName,
		int startIndex, int maxRecord) throws SQLException, NamingException, IOException {

		return Queries.executeQuery(query, datasourceName, startIndex,maxRecord);
	}


	/**
	 * A utility to serialize an Element to a string
	 * @param e The Element to serialize
	 * @return The String representation of the XML
	 * @throws IOException
	 */
	public static String serialize(Element e) throws IOException {
		StringWriter sw = null;
		try {
			sw = new StringWriter();
			XMLOutputter outputter = new XMLOutputter();
			// Indented output with newlines, so the text is readable rather than compact.
			outputter.setIndent(true);
			outputter.setNewlines(true);
			outputter.output(e, sw);
			return sw.toString();
		} finally {
			if (sw != null) {
				sw.close();
			}
		}
	}

	/**
	 * Returns "" when the ids are "-1"; otherwise returns "AND <column> in (...)", with every
	 * comma-separated token made a string literal.
	 */
	private static String getFlowObjectIdsClause(
		final String forFlowObjectIds, final String columnExpr) {
			String flowObjectIdsClause = "";
			if(!"-1".equals(forFlowObjectIds)) {
				List flowObjectIds = CollectionBuilder.buildList(
					new StringTokenizer(forFlowObjectIds,","));
				flowObjectIdsClause =
					"AND " + columnExpr + " in " +
					QueryUtil.literalGroup(flowObjectIds, String.class);
			}
			return flowObjectIdsClause;
	}
	/**
	 * Calls a public static report method by name with the report as its only argument, for
	 * example "activitySummaryTable" or "timingIntervalsForProcess".
	 */
	public static Element invoke(String methodName, ReportScriptable report) {
		Class thisClass = PortalIntegrations.class;
		try {
			// getMethod finds only public methods whose single parameter is exactly
			// ReportScriptable.
			Method m = thisClass.getMethod(methodName, reportParameterTypes);
			return (Element) m.invoke(null, report);
		}
		catch (Exception e) {
			// Every exception is logged and then reported with the same message, including one
			// thrown from inside a method that does exist.
			logger.error("Exception invoking method '" + methodName + "'", e);
			throw new IllegalArgumentException(
				"Unrecognized method name '" + methodName + "'");
		}
	}

	/**
	 * Parses a comma list of process ids into typed IDs, each token read by ID.fromString; the
	 * input must be non-empty because its first character is read.
	 */
	private static Collection<ID<POType.BPD>> parseBpdIds(String bpdIds) {
		// A leading quote means the list is wrapped in quotes, so the first and last characters
		// are both dropped: "'a,b'" becomes "a,b".
		if (bpdIds.charAt(0) == '\'') {
			bpdIds = bpdIds.substring(0, bpdIds.length() - 1).substring(1);
		}

		String[] items = bpdIds.split(",");
		List<ID<POType.BPD>> ids = new ArrayList<ID<POType.BPD>>(items.length);

		for (int i = 0; i < items.length; i++) {
			ids.add((ID<POType.BPD>) ID.fromString(items[i]));
		}

		return ids;
	}

	/**
	 * Text prefix that marks a value in a query result as a message key to localize.
	 */
	private final static String CHART_DBKEYS_PREFIX = "chart.DBKeys.";

	/**
	 * Localizes placeholder keys in a query result for the current user's locale and returns the
	 * same element, changed in place; a null result stays null.
	 */
	private static Element replaceAllKeys(Element element) {
		if (element == null) {
			return null;
		}
		Locale locale = LocaleUtils.getCurrentUserLocale();

		return modifyElement(element, locale);
	}

	/**
	 * Walks the tree depth first; a child with no children whose text starts with the prefix gets
	 * that text replaced by the message for the key in the given locale.
	 */
	private static Element modifyElement(Element parent, Locale locale)
	{
		List listChild = parent.getChildren();
		int iChild = listChild.size();
		Element e;
		for (int i = 0; i < iChild; ++i) {
			e = ((Element)listChild.get(i));
			// Only leaf text is replaced, so the key text of an element that has children is never
			// changed.
			if (!e.hasChildren() && e.getText() != null && e.getText().startsWith(CHART_DBKEYS_PREFIX)) {
				String key = e.getText();
                String msg = ChartUtils.getMessages().getMessage(key, locale, new Object[0]);
				e.setText(msg);
			}

			// Recursion happens for every child, including leaves, for which it does nothing.
			modifyElement(e, locale);
		}

		return parent;
	}
}
