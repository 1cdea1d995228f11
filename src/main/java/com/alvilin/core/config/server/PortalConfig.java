package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Settings of the portal (server/portal in the configuration file). Its SQL queries are String
 * properties, which com.alvilin.utility.db.Constants reads by property name.
 */
public class PortalConfig implements Serializable
{
    private String selectUserRolesAndChildRoles;
    private String findTasksByBpdInstanceIdQuery;
    private DefaultActionPolicyConfig defaultActionPolicy = new DefaultActionPolicyConfig();
    private UserOrgConfig userOrg = new UserOrgConfig();
    private ReportIntegrationsConfig reportIntegrations = new ReportIntegrationsConfig();

    /** The ids of the groups a user is member of, and of the groups under them; the user id twice. */
    public String getSelectUserRolesAndChildRoles()
    {
        return selectUserRolesAndChildRoles;
    }

    public void setSelectUserRolesAndChildRoles(String selectUserRolesAndChildRoles)
    {
        this.selectUserRolesAndChildRoles = selectUserRolesAndChildRoles;
    }

    public DefaultActionPolicyConfig getDefaultActionPolicy()
    {
        return defaultActionPolicy;
    }

    public void setDefaultActionPolicy(DefaultActionPolicyConfig defaultActionPolicy)
    {
        this.defaultActionPolicy = defaultActionPolicy;
    }

    public UserOrgConfig getUserOrg()
    {
        return userOrg;
    }

    public void setUserOrg(UserOrgConfig userOrg)
    {
        this.userOrg = userOrg;
    }

    /** TASK_ID and DUE_DATE of the tasks of an instance, its id the first parameter; the critical path appends " and ..." conditions. */
    public String getFindTasksByBpdInstanceIdQuery()
    {
        return findTasksByBpdInstanceIdQuery;
    }

    public void setFindTasksByBpdInstanceIdQuery(String findTasksByBpdInstanceIdQuery)
    {
        this.findTasksByBpdInstanceIdQuery = findTasksByBpdInstanceIdQuery;
    }

    /** The queries and filters of the report integrations (reportIntegrations). */
    public ReportIntegrationsConfig getReportIntegrations()
    {
        return reportIntegrations;
    }

    public void setReportIntegrations(ReportIntegrationsConfig reportIntegrations)
    {
        this.reportIntegrations = reportIntegrations;
    }
}
