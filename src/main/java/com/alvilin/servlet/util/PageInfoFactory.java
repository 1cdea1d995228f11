package com.alvilin.servlet.util;

/**
 * Makes the page info of console pages from the source the web application set up.
 */
public class PageInfoFactory
{
    private static PageInfoSource source;

    public static synchronized void init(PageInfoSource infoSource)
    {
        source = infoSource;
    }

    public static synchronized PageInfo createPageInfo(String pageName)
    {
        return source == null ? null : source.getPageInfo(pageName);
    }
}
