package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.InternalGroupsDelegate;
import com.alvilin.client.delegate.InternalGroupsDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Members of the internal group zGroupId (zAction add, the default, or remove): the users zUserId and the groups zMemberGroupId.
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
            ID<POType.UserGroup> groupId = ID.get(POType.UserGroup, new BigDecimal(wrapper.getParameter("zGroupId")));
            boolean remove = "remove".equals(wrapper.getParameter("zAction"));
            InternalGroupsDelegate groups = InternalGroupsDelegateFactory.getInstance().newInstance();
            String[] userIds = wrapper.getParameterValues("zUserId");
            for (int i = 0; userIds != null && i < userIds.length; i++)
            {
                ID<POType.User> userId = ID.get(POType.User, new BigDecimal(userIds[i]));
                if (remove)
                    groups.removeUserFromInternalGroup(userId, groupId);
                else
                    groups.addUserToInternalGroup(userId, groupId);
            }
            String[] memberGroupIds = wrapper.getParameterValues("zMemberGroupId");
            for (int i = 0; memberGroupIds != null && i < memberGroupIds.length; i++)
            {
                ID<POType.UserGroup> memberId = ID.get(POType.UserGroup, new BigDecimal(memberGroupIds[i]));
                if (remove)
                    groups.removeGroupFromInternalGroup(memberId, groupId);
                else
                    groups.addGroupToInternalGroup(memberId, groupId);
            }
            Result result = new Result(null, null);
            result.addparam.put("zGroupId", wrapper.getParameter("zGroupId"));
            return result;
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
