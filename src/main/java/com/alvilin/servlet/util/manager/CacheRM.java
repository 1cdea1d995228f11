/*
 * Resets each cache named by a zCacheName parameter. Names are looked up through CacheManager,
 * which falls back to the server's caches. The first unknown name ends the request with a message,
 * and an empty Result means every named cache was reset.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.core.cache.Cache;
import com.alvilin.servlet.util.CacheManager;

import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Resets the caches named zCacheName (one or more).
 */
public class CacheRM extends RequestManager
{
    private static final Category logCat = Logger.getLogger(CacheRM.class.getName());

    public static String getCacheKey()
    {
        return "Cache.Reset";
    }

    public CacheRM(ServletContext context)
    {
    }

    public Result execute(ServletContext context, LswRequestWrapper wrapper, HttpServletResponse response) throws LswServletException
    {
        try
        {
            String[] names = wrapper.getParameterValues("zCacheName");
            // Without any zCacheName parameter nothing is reset and the request still succeeds.
            for (int i = 0; names != null && i < names.length; i++)
            {
                Cache cache = CacheManager.getCache(names[i]);
                if (cache == null)
                {
                    // Caches before the unknown name have already been reset; those after it are
                    // not. For example, names A, X, B with X unknown reset only A.
                    return new Result(null, getStrutsMessage(wrapper.getRequest(), "CacheRM.unknown_cache", names[i]));
                }
                cache.resetCache();
            }
            return new Result(null, null);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "execute(...)", e);
        }
    }
}
