/*
 * Passes the zUserName values as one list to the security delegate's getOrCreateUsersByNames, and
 * the value it returns is not used.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.delegate.SecurityDelegateFactory;

import java.util.Arrays;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Adds the users that the user registry knows by the names zUserName (one or more) to the users the server knows.
 */
public class UserAddRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(UserAddRM.class.getName());

    public static String getCacheKey()
    {
        return "User.Add";
    }

    public UserAddRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            String[] names = wrapper.getParameterValues("zUserName");
            // Only a request with no names gets the Enter_User_Name message; an array that holds
            // only empty strings passes this check.
            if (names == null || names.length == 0)
            {
                return new Result(null, getStrutsMessage(wrapper.getRequest(), "servlet.util.manager.User.Enter_User_Name"));
            }
            // Arrays.asList wraps the array as a fixed-size list backed by it, keeping the
            // request's order.
            SecurityDelegateFactory.getInstance().newInstance().getOrCreateUsersByNames(Arrays.asList(names));
            return new Result(null, null);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
