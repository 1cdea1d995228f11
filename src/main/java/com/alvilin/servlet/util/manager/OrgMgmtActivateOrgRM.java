/*
 * Checks one request parameter and stores it in the session under com.alvilin.ACTIVE_ORGANIZATION.
 * Nothing is compared against stored organizations, so any non-blank name is accepted.
 */
package com.alvilin.servlet.util.manager;


import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Makes the organization zOrgName the one the console manages: it is kept in the session, where the organization pages read it.
 */
public class OrgMgmtActivateOrgRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(OrgMgmtActivateOrgRM.class.getName());

    public static String getCacheKey()
    {
        return "OrgMgmt.ActivateOrg";
    }

    public OrgMgmtActivateOrgRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            String organization = wrapper.getParameter("zOrgName");
            // Null, empty and whitespace-only names get the no_org message and leave any
            // organization that is already active in place.
            if (organization == null || organization.trim().length() == 0)
            {
                return new Result(null, getStrutsMessage(wrapper.getRequest(), "OrgMgmtActivateOrgRM.no_org"));
            }
            // The trimmed name is stored, so "  Sales " becomes "Sales"; getSession() creates a
            // session if the request has none.
            wrapper.getRequest().getSession().setAttribute("com.alvilin.ACTIVE_ORGANIZATION", organization.trim());
            return new Result(null, null);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
