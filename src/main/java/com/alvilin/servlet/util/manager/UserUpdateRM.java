/*
 * Collects every parameter with the prefix zAttr. into a map keyed by the text after the prefix,
 * passes the whole map to setUserAttributes for the user named by zUserId, and then returns
 * zUserId in the result's added parameters.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;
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
 * Sets the attributes of the user zUserId: each parameter zAttr.&lt;name&gt; sets attribute &lt;name&gt;.
 */
public class UserUpdateRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(UserUpdateRM.class.getName());

    public static String getCacheKey()
    {
        return "User.Update";
    }

    public UserUpdateRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            // The id is parsed before any attribute is read, so a bad zUserId throws and nothing
            // is set.
            ID<POType.User> userId = ID.get(POType.User, new BigDecimal(wrapper.getParameter("zUserId")));
            Map<String, String> attributes = new HashMap<String, String>();
            for (Enumeration names = wrapper.getParameterNames(); names.hasMoreElements();)
            {
                String name = (String) names.nextElement();
                // "zAttr.email" becomes the key "email"; a parameter named just "zAttr." gives the
                // empty key.
                if (name.startsWith("zAttr."))
                {
                    // The value is taken with getParameter and kept even when empty, unlike the
                    // zSetting. handling in UserSettingChangeRM.
                    attributes.put(name.substring("zAttr.".length()), wrapper.getParameter(name));
                }
            }
            // The delegate is called even when the map is empty.
            SecurityDelegateFactory.getInstance().newInstance().setUserAttributes(userId, attributes);
            Result result = new Result(null, null);
            // The raw zUserId text goes back, not the parsed id.
            result.addparam.put("zUserId", wrapper.getParameter("zUserId"));
            return result;
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
