package com.alvilin.servlet.util;

import com.alvilin.core.cache.GenericCache;
import com.alvilin.core.cache.GenericCacheSource;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * The page info of console pages, by page path, read once through PageInfoFactory.
 */
public class PageInfoCache extends GenericCache<String, PageInfo> implements GenericCacheSource<String, PageInfo>
{
    private static PageInfoCache instance;

    private PageInfoCache()
    {
        super("PageInfo", "pageInfoCache_desc");
        setSource(this);
        CacheManager.registerCache(this);
    }

    public static synchronized void init(ServletContext context)
    {
        if (instance == null)
        {
            instance = new PageInfoCache();
        }
    }

    /**
     * The page info of the page the request was made for.
     */
    public static PageInfo getPageInfo(HttpServletRequest request)
    {
        init(null);
        return instance.getCacheData(Utility.getPageRoot(request, null).toString());
    }

    public PageInfo loadCacheData(String cacheName, String pageName)
    {
        return PageInfoFactory.createPageInfo(pageName);
    }
}
