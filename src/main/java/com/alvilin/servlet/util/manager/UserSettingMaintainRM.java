/*
 * Parses zUserId into a typed user id and calls the security delegate's removeUserAttributes for
 * it in a single call. The user comes from the request, not from the session as in
 * UserSettingChangeRM.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.SecurityDelegateFactory;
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
 * Removes the settings (user attributes) of the user zUserId, who then has the defaults again.
 */
public class UserSettingMaintainRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(UserSettingMaintainRM.class.getName());

    public static String getCacheKey()
    {
        return "UserSetting.Maintain";
    }

    public UserSettingMaintainRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            // A missing or non-numeric zUserId makes the BigDecimal constructor throw; the catch
            // wraps it, and no attribute is removed.
            SecurityDelegateFactory.getInstance().newInstance().removeUserAttributes(ID.get(POType.User, new BigDecimal(wrapper.getParameter("zUserId"))));
            return new Result(null, null);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
