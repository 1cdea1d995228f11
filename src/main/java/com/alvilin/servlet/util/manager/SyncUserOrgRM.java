/*
 * Builds a list of user names and hands it to the security delegate's syncUsers in one call. The
 * names come from the zUserName parameters when any were sent, and otherwise from the full user
 * list the delegate returns.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.core.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Brings the server's users in line with the user registry: the users zUserName, or every user the registry lists.
 */
public class SyncUserOrgRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(SyncUserOrgRM.class.getName());

    public static String getCacheKey()
    {
        return "UserOrg.Sync";
    }

    public SyncUserOrgRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
            // getParameterValues returns null when no zUserName was sent, and that null, not an
            // empty array, is what switches to the full list.
            String[] names = wrapper.getParameterValues("zUserName");
            List<String> users = new ArrayList<String>();
            if (names != null)
            {
                // Given names are passed exactly as sent, including duplicates and blanks.
                users.addAll(Arrays.asList(names));
            }
            else
            {
                // Each listed UserInfo contributes its user name, in the order the delegate lists
                // them.
                for (UserInfo user : security.listAllUsers())
                {
                    users.add(user.getUsername());
                }
            }
            // A single call for the whole list; if the delegate lists no users, an empty list is
            // passed.
            security.syncUsers(users);
            return new Result(null, null);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
