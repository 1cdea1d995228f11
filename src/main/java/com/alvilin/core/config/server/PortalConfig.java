/*
 * Keeps portal settings as bean properties: SQL texts as Strings, four booleans, one String flag
 * and four nested objects. Nothing is computed or validated. Each getter returns its field as
 * stored, and each setter replaces it by reference, so arrays and nested objects handed in stay
 * shared with the caller. The policy, user-org and report configs start as fresh instances, while
 * every String and callserviceValidServices start null and the booleans start false. Because
 * queries are found by property name, renaming a getter or setter changes which configured value a
 * reader gets.
 */
package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Settings of the portal (server/portal in the configuration file). Its SQL queries are String
 * properties, which com.alvilin.utility.db.Constants reads by property name.
 */
public class PortalConfig implements Serializable
{
    /**
     * Null until set; neither this nor any other String field here gets a fallback value, so an
     * absent entry reaches its reader as null.
     */
    private String selectUserRolesAndChildRoles;
    /**
     * Shared base text that other code extends by appending conditions, so editing its tail
     * changes every query built from it.
     */
    private String findTasksByBpdInstanceIdQuery;
    /**
     * Starts as an empty policy whose action array has zero entries, so
     * getDefaultActionPolicy().getAction() can be iterated before configuration is loaded.
     */
    private DefaultActionPolicyConfig defaultActionPolicy = new DefaultActionPolicyConfig();
    /**
     * Created eagerly like the policy above, so getUserOrg() returns an object until
     * setUserOrg(null) is called.
     */
    private UserOrgConfig userOrg = new UserOrgConfig();
    /**
     * Also created eagerly; only these three nested configs get a starting instance, and
     * callserviceValidServices does not.
     */
    private ReportIntegrationsConfig reportIntegrations = new ReportIntegrationsConfig();
    /**
     * The saved-search statements that follow bind their parameters in different orders: insert
     * takes the id first, while update takes it last. Their texts are therefore not
     * interchangeable.
     */
    private String insertSavedSearchQuery;
    private String updateSavedSearchQuery;
    private String deleteSavedSearchQuery;
    private String findSharedSearchByIdQuery;
    private String allPersonalSavedSearchQuery;
    private String allSharedSavedSearchQuery;
    private String findSharedSavedSearchQuery;
    private String findPersonalSavedSearchQuery;
    private String findTaskByTaskIdQuery;
    /**
     * Unlike the plain instance query, this one carries {0}, {1} and {2} placeholders, so it is
     * text to be filled in before it can run.
     */
    private String findTasksByBpdInstanceIdSortedQuery;
    /**
     * A second sorted variant, set on its own; nothing here ties its placeholders to those of the
     * query above.
     */
    private String findTasksByBpdInstanceIdSortedNoNarrativeQuery;
    /**
     * Also carries the {0} and {1} sort placeholders, stored unfilled.
     */
    private String findSpecialTasksQuery;
    private String findBpdByBpdInstanceIdQuery;
    private String findBpdByIdQuery;
    private String findBpdByIdInstQuery;
    private String findPriorityByIdQuery;
    private String findPrioritiesQuery;
    private String findSearchableBusinessDataAliasesForProcessInstances;
    private String findSearchableBusinessDataTypesByName;
    /**
     * These eight search-engine texts are set one by one. Three of them come in group and
     * child-group pairs, and nothing keeps a pair consistent.
     */
    private String tasksAssignedToGroupsByUser;
    private String tasksAssignedToGroupsByGroup;
    private String tasksByGroupFilter;
    private String tasksByChildGroupFilter;
    private String groupsByUserFilter;
    private String childGroupsByUserFilter;
    private String groupUsersByUserFilter;
    private String childGroupUsersByUserFilter;
    /**
     * This and the next two flags are false until set, so a configuration that omits them leaves
     * them false rather than unknown.
     */
    private boolean pushPredicatesOptimization;
    private boolean useConcatenationOptimization;
    private boolean addSecurityConstraintsInTaskQuery;
    /**
     * Null until set; the getter does not fall back to any bundle group.
     */
    private String portalResourceBundleGroupName;
    private boolean useBusinessAliasesForProcessInstances;
    /**
     * Stored as text, so a value such as TRUE or yes is kept as given; whatever test decides true
     * happens outside this class.
     */
    private String canUserChooseLocale;
    /**
     * Null until set; the New_or_Received fallback is applied by whoever reads it, not here.
     */
    private String quickSearchCondition;
    /**
     * The one nested object with no starting instance, so getCallserviceValidServices() returns
     * null until it is set.
     */
    private ValidServices callserviceValidServices;

    /** The ids of the groups a user is member of, and of the groups under them; the user id twice. */
    public String getSelectUserRolesAndChildRoles()
    {
        return selectUserRolesAndChildRoles;
    }

    /**
     * Stores the text as given; nothing checks that it is SQL or that it binds the user id twice.
     */
    public void setSelectUserRolesAndChildRoles(String selectUserRolesAndChildRoles)
    {
        this.selectUserRolesAndChildRoles = selectUserRolesAndChildRoles;
    }

    /**
     * Returns the live instance, not a copy, so changing its action array changes this
     * configuration.
     */
    public DefaultActionPolicyConfig getDefaultActionPolicy()
    {
        return defaultActionPolicy;
    }

    /**
     * Replaces the whole policy. After a null argument, the getter returns null and the empty
     * starting policy is lost.
     */
    public void setDefaultActionPolicy(DefaultActionPolicyConfig defaultActionPolicy)
    {
        this.defaultActionPolicy = defaultActionPolicy;
    }

    /**
     * Returns the live instance, as with the policy, so changes made through it stay in this
     * configuration.
     */
    public UserOrgConfig getUserOrg()
    {
        return userOrg;
    }

    /**
     * Null is stored as is, which undoes the eager default.
     */
    public void setUserOrg(UserOrgConfig userOrg)
    {
        this.userOrg = userOrg;
    }

    /** The rows of TaskDAOImpl (the task columns) of the tasks of an instance, its id the first parameter; the critical path and TaskDAOImpl append " and ..." conditions. */
    public String getFindTasksByBpdInstanceIdQuery()
    {
        return findTasksByBpdInstanceIdQuery;
    }

    /**
     * Replacing this text changes every query that other code builds by appending to it.
     */
    public void setFindTasksByBpdInstanceIdQuery(String findTasksByBpdInstanceIdQuery)
    {
        this.findTasksByBpdInstanceIdQuery = findTasksByBpdInstanceIdQuery;
    }

    /** The queries and filters of the report integrations (reportIntegrations). */
    public ReportIntegrationsConfig getReportIntegrations()
    {
        return reportIntegrations;
    }

    /**
     * Replaces the eagerly created instance; null is accepted and then returned by the getter.
     */
    public void setReportIntegrations(ReportIntegrationsConfig reportIntegrations)
    {
        this.reportIntegrations = reportIntegrations;
    }

    /** Saved searches (LSW_SAVED_SEARCHES): id, name, query, user (null when shared). */
    public String getInsertSavedSearchQuery()
    {
        return insertSavedSearchQuery;
    }

    /**
     * No check is made that the text takes the four parameters in the order its getter describes.
     */
    public void setInsertSavedSearchQuery(String insertSavedSearchQuery)
    {
        this.insertSavedSearchQuery = insertSavedSearchQuery;
    }

    /** Query, name, user (null when shared), id. */
    public String getUpdateSavedSearchQuery()
    {
        return updateSavedSearchQuery;
    }

    /**
     * Stored as given; its parameter order is not compared with that of the insert text.
     */
    public void setUpdateSavedSearchQuery(String updateSavedSearchQuery)
    {
        this.updateSavedSearchQuery = updateSavedSearchQuery;
    }

    /**
     * Null until set, like every query here; nothing fixes what it binds.
     */
    public String getDeleteSavedSearchQuery()
    {
        return deleteSavedSearchQuery;
    }

    public void setDeleteSavedSearchQuery(String deleteSavedSearchQuery)
    {
        this.deleteSavedSearchQuery = deleteSavedSearchQuery;
    }

    public String getFindSharedSearchByIdQuery()
    {
        return findSharedSearchByIdQuery;
    }

    public void setFindSharedSearchByIdQuery(String findSharedSearchByIdQuery)
    {
        this.findSharedSearchByIdQuery = findSharedSearchByIdQuery;
    }

    /** The searches of a user; the user id. */
    public String getAllPersonalSavedSearchQuery()
    {
        return allPersonalSavedSearchQuery;
    }

    public void setAllPersonalSavedSearchQuery(String allPersonalSavedSearchQuery)
    {
        this.allPersonalSavedSearchQuery = allPersonalSavedSearchQuery;
    }

    public String getAllSharedSavedSearchQuery()
    {
        return allSharedSavedSearchQuery;
    }

    public void setAllSharedSavedSearchQuery(String allSharedSavedSearchQuery)
    {
        this.allSharedSavedSearchQuery = allSharedSavedSearchQuery;
    }

    /** The shared search of a name. */
    public String getFindSharedSavedSearchQuery()
    {
        return findSharedSavedSearchQuery;
    }

    public void setFindSharedSavedSearchQuery(String findSharedSavedSearchQuery)
    {
        this.findSharedSavedSearchQuery = findSharedSavedSearchQuery;
    }

    /** The search of a name and a user. */
    public String getFindPersonalSavedSearchQuery()
    {
        return findPersonalSavedSearchQuery;
    }

    public void setFindPersonalSavedSearchQuery(String findPersonalSavedSearchQuery)
    {
        this.findPersonalSavedSearchQuery = findPersonalSavedSearchQuery;
    }

    /** The rows of TaskDAOImpl (psapi.data.Task's columns) of a task id. */
    public String getFindTaskByTaskIdQuery()
    {
        return findTaskByTaskIdQuery;
    }

    public void setFindTaskByTaskIdQuery(String findTaskByTaskIdQuery)
    {
        this.findTaskByTaskIdQuery = findTaskByTaskIdQuery;
    }

    /** Tasks of an instance id: {0} and {1} the sort columns, {2} the statuses left out. */
    public String getFindTasksByBpdInstanceIdSortedQuery()
    {
        return findTasksByBpdInstanceIdSortedQuery;
    }

    /**
     * Stored unformatted; the placeholders stay in the text until a reader fills them.
     */
    public void setFindTasksByBpdInstanceIdSortedQuery(String findTasksByBpdInstanceIdSortedQuery)
    {
        this.findTasksByBpdInstanceIdSortedQuery = findTasksByBpdInstanceIdSortedQuery;
    }

    public String getFindTasksByBpdInstanceIdSortedNoNarrativeQuery()
    {
        return findTasksByBpdInstanceIdSortedNoNarrativeQuery;
    }

    public void setFindTasksByBpdInstanceIdSortedNoNarrativeQuery(String findTasksByBpdInstanceIdSortedNoNarrativeQuery)
    {
        this.findTasksByBpdInstanceIdSortedNoNarrativeQuery = findTasksByBpdInstanceIdSortedNoNarrativeQuery;
    }

    /** The special tasks of an instance id, {0} and {1} the sort columns. */
    public String getFindSpecialTasksQuery()
    {
        return findSpecialTasksQuery;
    }

    /**
     * Kept unformatted, like the sorted task query above.
     */
    public void setFindSpecialTasksQuery(String findSpecialTasksQuery)
    {
        this.findSpecialTasksQuery = findSpecialTasksQuery;
    }

    /** The BPD an instance runs (psapi.data.BPD's columns, SNAPSHOT_ID, BPD_REF). */
    public String getFindBpdByBpdInstanceIdQuery()
    {
        return findBpdByBpdInstanceIdQuery;
    }

    public void setFindBpdByBpdInstanceIdQuery(String findBpdByBpdInstanceIdQuery)
    {
        this.findBpdByBpdInstanceIdQuery = findBpdByBpdInstanceIdQuery;
    }

    /** bpd_id and version_id of the default versions of BPD ids {0}, {1} the snapshot filter. */
    public String getFindBpdByIdQuery()
    {
        return findBpdByIdQuery;
    }

    public void setFindBpdByIdQuery(String findBpdByIdQuery)
    {
        this.findBpdByIdQuery = findBpdByIdQuery;
    }

    /**
     * Null until set; it is independent of findBpdByIdQuery, even though both deal with BPD ids.
     */
    public String getFindBpdByIdInstQuery()
    {
        return findBpdByIdInstQuery;
    }

    public void setFindBpdByIdInstQuery(String findBpdByIdInstQuery)
    {
        this.findBpdByIdInstQuery = findBpdByIdInstQuery;
    }

    /** Priorities (LSW_PRIORITY) as psapi.data.Priority's properties. */
    public String getFindPriorityByIdQuery()
    {
        return findPriorityByIdQuery;
    }

    public void setFindPriorityByIdQuery(String findPriorityByIdQuery)
    {
        this.findPriorityByIdQuery = findPriorityByIdQuery;
    }

    public String getFindPrioritiesQuery()
    {
        return findPrioritiesQuery;
    }

    public void setFindPrioritiesQuery(String findPrioritiesQuery)
    {
        this.findPrioritiesQuery = findPrioritiesQuery;
    }

    /** The ALIAS of each searchable field that process instances hold. */
    public String getFindSearchableBusinessDataAliasesForProcessInstances()
    {
        return findSearchableBusinessDataAliasesForProcessInstances;
    }

    public void setFindSearchableBusinessDataAliasesForProcessInstances(String findSearchableBusinessDataAliasesForProcessInstances)
    {
        this.findSearchableBusinessDataAliasesForProcessInstances = findSearchableBusinessDataAliasesForProcessInstances;
    }

    /** The SNAPSHOT_IDs defining a type name. */
    public String getFindSearchableBusinessDataTypesByName()
    {
        return findSearchableBusinessDataTypesByName;
    }

    public void setFindSearchableBusinessDataTypesByName(String findSearchableBusinessDataTypesByName)
    {
        this.findSearchableBusinessDataTypesByName = findSearchableBusinessDataTypesByName;
    }

    /** The search engine: the group ids whose tasks a user (the parameter) sees. */
    public String getTasksAssignedToGroupsByUser()
    {
        return tasksAssignedToGroupsByUser;
    }

    public void setTasksAssignedToGroupsByUser(String tasksAssignedToGroupsByUser)
    {
        this.tasksAssignedToGroupsByUser = tasksAssignedToGroupsByUser;
    }

    /**
     * Set separately from tasksAssignedToGroupsByUser; nothing here keeps the two texts
     * consistent.
     */
    public String getTasksAssignedToGroupsByGroup()
    {
        return tasksAssignedToGroupsByGroup;
    }

    public void setTasksAssignedToGroupsByGroup(String tasksAssignedToGroupsByGroup)
    {
        this.tasksAssignedToGroupsByGroup = tasksAssignedToGroupsByGroup;
    }

    /**
     * Group filter; its child-group counterpart follows and is stored separately.
     */
    public String getTasksByGroupFilter()
    {
        return tasksByGroupFilter;
    }

    public void setTasksByGroupFilter(String tasksByGroupFilter)
    {
        this.tasksByGroupFilter = tasksByGroupFilter;
    }

    public String getTasksByChildGroupFilter()
    {
        return tasksByChildGroupFilter;
    }

    public void setTasksByChildGroupFilter(String tasksByChildGroupFilter)
    {
        this.tasksByChildGroupFilter = tasksByChildGroupFilter;
    }

    public String getGroupsByUserFilter()
    {
        return groupsByUserFilter;
    }

    public void setGroupsByUserFilter(String groupsByUserFilter)
    {
        this.groupsByUserFilter = groupsByUserFilter;
    }

    public String getChildGroupsByUserFilter()
    {
        return childGroupsByUserFilter;
    }

    public void setChildGroupsByUserFilter(String childGroupsByUserFilter)
    {
        this.childGroupsByUserFilter = childGroupsByUserFilter;
    }

    public String getGroupUsersByUserFilter()
    {
        return groupUsersByUserFilter;
    }

    public void setGroupUsersByUserFilter(String groupUsersByUserFilter)
    {
        this.groupUsersByUserFilter = groupUsersByUserFilter;
    }

    public String getChildGroupUsersByUserFilter()
    {
        return childGroupUsersByUserFilter;
    }

    public void setChildGroupUsersByUserFilter(String childGroupUsersByUserFilter)
    {
        this.childGroupUsersByUserFilter = childGroupUsersByUserFilter;
    }

    /**
     * False until set. The is prefix keeps the bean property name as pushPredicatesOptimization.
     */
    public boolean isPushPredicatesOptimization()
    {
        return pushPredicatesOptimization;
    }

    public void setPushPredicatesOptimization(boolean pushPredicatesOptimization)
    {
        this.pushPredicatesOptimization = pushPredicatesOptimization;
    }

    /**
     * Read through an is-getter as well, so its property name is useConcatenationOptimization.
     */
    public boolean isUseConcatenationOptimization()
    {
        return useConcatenationOptimization;
    }

    public void setUseConcatenationOptimization(boolean useConcatenationOptimization)
    {
        this.useConcatenationOptimization = useConcatenationOptimization;
    }

    /**
     * False until set, like the two optimization flags.
     */
    public boolean isAddSecurityConstraintsInTaskQuery()
    {
        return addSecurityConstraintsInTaskQuery;
    }

    public void setAddSecurityConstraintsInTaskQuery(boolean addSecurityConstraintsInTaskQuery)
    {
        this.addSecurityConstraintsInTaskQuery = addSecurityConstraintsInTaskQuery;
    }

    /** The resource bundle group (in the legacy portal's process app) the portal's texts come from. */
    public String getPortalResourceBundleGroupName()
    {
        return portalResourceBundleGroupName;
    }

    /**
     * Null is stored as is.
     */
    public void setPortalResourceBundleGroupName(String portalResourceBundleGroupName)
    {
        this.portalResourceBundleGroupName = portalResourceBundleGroupName;
    }

    /** Whether the search pages offer the business data aliases of process instances only. */
    public boolean isUseBusinessAliasesForProcessInstances()
    {
        return useBusinessAliasesForProcessInstances;
    }

    /**
     * False until set, like the other flags.
     */
    public void setUseBusinessAliasesForProcessInstances(boolean useBusinessAliasesForProcessInstances)
    {
        this.useBusinessAliasesForProcessInstances = useBusinessAliasesForProcessInstances;
    }

    /** "true" when users may choose their locale in the portal. */
    public String getCanUserChooseLocale()
    {
        return canUserChooseLocale;
    }

    /**
     * Any String is accepted, including one that is neither true nor false.
     */
    public void setCanUserChooseLocale(String canUserChooseLocale)
    {
        this.canUserChooseLocale = canUserChooseLocale;
    }

    /** The task status the quick search looks for; unset: New_or_Received. */
    public String getQuickSearchCondition()
    {
        return quickSearchCondition;
    }

    /**
     * Storing null returns the reader to the fallback named on the getter.
     */
    public void setQuickSearchCondition(String quickSearchCondition)
    {
        this.quickSearchCondition = quickSearchCondition;
    }

    /** The service kinds callService.do may run; unset: none. */
    public ValidServices getCallserviceValidServices()
    {
        return callserviceValidServices;
    }

    /**
     * Replaces the object by reference, so later changes made to it by the caller show here too.
     */
    public void setCallserviceValidServices(ValidServices callserviceValidServices)
    {
        this.callserviceValidServices = callserviceValidServices;
    }
}
