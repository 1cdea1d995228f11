/*
 * Dispatches on zAction to one of four security delegate calls, each given the UserPreference held
 * in the session. An action that matches none of them, or no action at all, calls nothing and
 * still returns a plain result.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.core.UserPreference;

import java.text.SimpleDateFormat;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Assume rights of the session's user (zAction): add lets it work as zAssumeId from zFromDate to zToDate (yyyy-MM-dd), delete removes the right zDeleteId, assume works as zAssumeName, unassume goes back.
 */
public class UserAssumeRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(UserAssumeRM.class.getName());

    public static String getCacheKey()
    {
        return "User.Assume";
    }

    public UserAssumeRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
            // The preference comes from the session, not the request, and is passed to whichever
            // call runs.
            UserPreference preference = (UserPreference) wrapper.getRequest().getSession().getAttribute("userPreference");
            String action = wrapper.getParameter("zAction");
            // A new SimpleDateFormat is made for each request; a parsed date is midnight in the
            // JVM's default time zone, and parse reads from the start of the text without
            // requiring all of it to match.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // equals is called on the literal, so a missing zAction (null) matches no branch
            // instead of throwing.
            if ("add".equals(action))
            {
                // Both dates are parsed before the delegate is called, so a bad or missing date
                // throws and nothing is added.
                security.addAssumeUser(wrapper.getParameter("zAssumeId"), format.parse(wrapper.getParameter("zFromDate")),
                    format.parse(wrapper.getParameter("zToDate")), preference);
            }
            else if ("delete".equals(action))
            {
                // Only zDeleteId is read; the assume and date parameters are ignored here.
                security.deleteAssumeUser(wrapper.getParameter("zDeleteId"), preference);
            }
            else if ("assume".equals(action))
            {
                security.assumeUser(wrapper.getParameter("zAssumeName"), preference);
            }
            else if ("unassume".equals(action))
            {
                // Takes no name: only the preference is passed.
                security.unassumeUser(preference);
            }
            return new Result(null, null);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
