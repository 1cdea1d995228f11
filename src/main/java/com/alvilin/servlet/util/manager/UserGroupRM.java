/*
 * Works in two passes. The first pass turns the group id and every user and member-group id into
 * typed ids, checks each one with the security delegate, and returns a lookup message at the first
 * bad one. The second pass adds or removes each collected user, and then each collected group,
 * through the internal-groups delegate. zAction sets the direction once for all entries, and the
 * raw zGroupId text goes back in the result's added parameters.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Members of the internal group zGroupId (zAction add, the default, or remove): the users zUserId and the groups zMemberGroupId.
 * An id that names no group or user is answered with a message, and nothing is stored.
 */
public class UserGroupRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(UserGroupRM.class.getName());

    public static String getCacheKey()
    {
        return "User.Group";
    }

    public UserGroupRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            // every id is checked before anything is stored: an id that names no user or group is answered, not stored
            SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
            String zGroupId = wrapper.getParameter("zGroupId");
            // number trims and parses, so " 12 " becomes 12, while "abc" or a missing value
            // becomes null.
            BigDecimal group = number(zGroupId);
            // A failed parse and an unknown group get the same No_Group message, which shows the
            // raw text as sent.
            if (group == null || security.getGroup(ID.get(POType.UserGroup, group)) == null)
                return new Result(null, getStrutsMessage(wrapper.getRequest(), "servlet.util.manager.User_Group.No_Group", zGroupId));
            ID<POType.UserGroup> groupId = ID.get(POType.UserGroup, group);
            List<ID<POType.User>> users = new ArrayList<ID<POType.User>>();
            String[] userIds = wrapper.getParameterValues("zUserId");
            // The null check sits in the loop condition: no zUserId means no users, not an error.
            for (int i = 0; userIds != null && i < userIds.length; i++)
            {
                BigDecimal user = number(userIds[i]);
                // An id is accepted only when getUserInformation returns non-null for it.
                if (user == null || security.getUserInformation(ID.get(POType.User, user), null) == null)
                    return new Result(null, getStrutsMessage(wrapper.getRequest(), "servlet.util.manager.User_Group.No_User", userIds[i]));
                // Duplicates are kept, so an id sent twice is added or removed twice.
                users.add(ID.get(POType.User, user));
            }
            List<ID<POType.UserGroup>> memberGroups = new ArrayList<ID<POType.UserGroup>>();
            String[] memberGroupIds = wrapper.getParameterValues("zMemberGroupId");
            for (int i = 0; memberGroupIds != null && i < memberGroupIds.length; i++)
            {
                BigDecimal member = number(memberGroupIds[i]);
                // Member groups are checked the same way as the target group, with the same
                // No_Group message.
                if (member == null || security.getGroup(ID.get(POType.UserGroup, member)) == null)
                    return new Result(null, getStrutsMessage(wrapper.getRequest(), "servlet.util.manager.User_Group.No_Group", memberGroupIds[i]));
                memberGroups.add(ID.get(POType.UserGroup, member));
            }
            // Only the exact text "remove" removes; null, "add" or any other value adds.
            boolean remove = "remove".equals(wrapper.getParameter("zAction"));
            InternalGroupsDelegate groups = InternalGroupsDelegateFactory.getInstance().newInstance();
            // Users are applied before groups; if the delegate fails partway, earlier changes
            // stay, because nothing here undoes them.
            for (ID<POType.User> userId : users)
            {
                if (remove)
                    groups.removeUserFromInternalGroup(userId, groupId);
                else
                    groups.addUserToInternalGroup(userId, groupId);
            }
            for (ID<POType.UserGroup> memberId : memberGroups)
            {
                if (remove)
                    groups.removeGroupFromInternalGroup(memberId, groupId);
                else
                    groups.addGroupToInternalGroup(memberId, groupId);
            }
            Result result = new Result(null, null);
            // The raw text is returned, untrimmed, not the parsed number.
            result.addparam.put("zGroupId", zGroupId);
            return result;
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }

    /** The id as a number, or null when it is none. */
    private static BigDecimal number(String id)
    {
        try
        {
            // Trims before parsing because new BigDecimal rejects surrounding spaces; exponent
            // forms such as "1e3" are accepted, as 1E+3.
            return id == null ? null : new BigDecimal(id.trim());
        }
        catch (NumberFormatException e)
        {
            // Blank text (empty after trimming) and non-numeric text both end here as null.
            return null;
        }
    }
}
