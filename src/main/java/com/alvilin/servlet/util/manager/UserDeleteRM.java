/*
 * Walks every group the security delegate lists, together with the users it lists under each one,
 * and calls removeUserFromInternalGroup for every group whose list contains the target id. A
 * request that names the session's own user is refused with fixed text before any delegate is
 * created.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.UserInfo;

import java.math.BigDecimal;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Removes the user zUserId from every internal group it is a direct member of; the server keeps its record of the user.
 */
public class UserDeleteRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(UserDeleteRM.class.getName());

    public static String getCacheKey()
    {
        return "User.Delete";
    }

    public UserDeleteRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            // zUserId must parse as a BigDecimal; a missing or non-numeric value throws into the
            // catch, and nothing is removed.
            ID<POType.User> userId = ID.get(POType.User, new BigDecimal(wrapper.getParameter("zUserId")));
            // Compared with ID.equals against the session's user id, so users cannot strip their
            // own group memberships here.
            if (userId.equals(getSessionUid(wrapper)))
            {
                // The message is literal text, not a key looked up as in the other handlers.
                return new Result(null, "Can't delete yourself");
            }
            SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
            InternalGroupsDelegate groups = InternalGroupsDelegateFactory.getInstance().newInstance();
            // Every listed group is scanned, and each one costs a further delegate call to fetch
            // its member list.
            for (UserGroup group : security.listAllGroups())
            {
                for (UserInfo user : security.listUserChildrenByGroup(group.getId()))
                {
                    // A user who appears twice in a group's list triggers the removal twice.
                    if (user.getUserId().equals(userId))
                    {
                        groups.removeUserFromInternalGroup(userId, group.getId());
                    }
                }
            }
            return new Result(null, null);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
