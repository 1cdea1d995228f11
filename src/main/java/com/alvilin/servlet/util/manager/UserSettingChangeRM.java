package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Changes the settings of the session's user: each parameter zSetting.&lt;name&gt; sets its user attribute &lt;name&gt;; the other attributes stay.
 */
public class UserSettingChangeRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(UserSettingChangeRM.class.getName());

    public static String getCacheKey()
    {
        return "UserSetting.Change";
    }

    public UserSettingChangeRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            ID<POType.User> userId = getSessionUid(wrapper);
            SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
            Map<String, String> attributes = new HashMap<String, String>(security.getUserAttributes(userId));
            for (Enumeration names = wrapper.getParameterNames(); names.hasMoreElements();)
            {
                String name = (String) names.nextElement();
                if (name.startsWith("zSetting."))
                {
                    attributes.put(name.substring("zSetting.".length()), wrapper.getParameter(name));
                }
            }
            security.setUserAttributes(userId, attributes);
            return new Result(null, null);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
