/*
 * Looks up a named cache when the tag starts, asks the subclass for one string about it, and
 * prints that string in place of the tag without evaluating the body.
 */
package com.alvilin.servlet.jsptags.cache;

import com.alvilin.core.cache.Cache;
import com.alvilin.servlet.exceptions.LswTagException;
import com.alvilin.servlet.jsptags.ContextTagSupport;
import com.alvilin.servlet.util.CacheManager;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Puts a piece of information about the cache named zCacheName onto the page; the subclass says
 * which.
 */
public abstract class CacheInfoTag extends ContextTagSupport
{
    private static final long serialVersionUID = 1L;
    protected static final Category logCat = Logger.getLogger(CacheInfoTag.class.getName());

    /**
     * Set from the tag's zCacheName attribute before doStartTag runs.
     */
    private String cacheName;

    public void setZCacheName(String cacheName)
    {
        this.cacheName = cacheName;
    }

    protected abstract String getInsertValue(Cache theCache) throws LswTagException;

    public int doStartTag() throws JspException
    {
        Cache cache = CacheManager.getCache(cacheName);
        if (cache == null)
        {
            // throwException always throws, so getInsertValue never receives a null cache; the
            // message takes the cache name as its argument.
            throwException(logCat, "servlet.jsptags.cache", "1", new Object[] { cacheName });
        }
        String value = getInsertValue(cache);
        try
        {
            // A null from the subclass prints nothing rather than the word null.
            pageContext.getOut().print(value == null ? "" : value);
        }
        catch (IOException e)
        {
            throw new LswTagException(logCat, getTagName(), e);
        }
        return SKIP_BODY;
    }
}
