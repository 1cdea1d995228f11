/*
 * Works in two stages. First, the session's UserPreference takes the locale and time zone from the
 * request and is stored back in the session. Then every parameter with the prefix zSetting. is
 * gathered into a name-to-value map, which goes to the security delegate in one setUserAttributes
 * call for the session's user. The delegate is called only when at least one such parameter was
 * sent.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.UserPreference;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Changes the settings of the session's user: its locale (zLocale, language[_country]) and time zone
 * (zTimeZone, an id) for the rest of the session, and each parameter zSetting.&lt;name&gt; sets its
 * user attribute &lt;name&gt;, an empty one unset (the other attributes stay).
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
            HttpSession session = wrapper.getRequest().getSession();
            UserPreference preference = (UserPreference) session.getAttribute("userPreference");
            String locale = wrapper.getParameter("zLocale");
            // An empty or missing zLocale keeps the current locale.
            if (locale != null && locale.length() > 0)
            {
                // "de_CH" gives Locale("de", "CH") and "de" gives Locale("de"); anything after a
                // second underscore, as in "no_NO_NY", is dropped.
                String[] parts = locale.split("_");
                preference.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
            }
            String timeZone = wrapper.getParameter("zTimeZone");
            if (timeZone != null && timeZone.length() > 0)
            {
                // TimeZone.getTimeZone returns GMT for an id it does not know, so a misspelled
                // zone becomes GMT instead of raising an error.
                preference.setTimeZone(TimeZone.getTimeZone(timeZone));
            }
            session.setAttribute("userPreference", preference);
            ID<POType.User> userId = getSessionUid(wrapper);
            SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
            Map<String, String> attributes = new HashMap<String, String>();
            // getParameterNames yields each name once, so each attribute gets one value.
            for (Enumeration names = wrapper.getParameterNames(); names.hasMoreElements();)
            {
                String name = (String) names.nextElement();
                if (name.startsWith("zSetting."))
                {
                    // the wrapper escapes what was typed; the attribute is stored as typed, an empty one unset
                    attributes.put(name.substring("zSetting.".length()), StringUtils.defaultIfEmpty(wrapper.getTypedParameter(name), null));
                }
            }
            // Without zSetting. parameters no delegate call is made, so a change of locale alone
            // touches no stored attributes.
            if (!attributes.isEmpty())
            {
                security.setUserAttributes(userId, attributes);
            }
            return new Result(null, null);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
