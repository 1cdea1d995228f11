package com.alvilin.servlet.util;

/**
 * Where the page info of a console page comes from.
 */
public interface PageInfoSource
{
    /**
     * @param pageName the page's path without extension, e.g. "/tm_new_task"
     * @return its page info, or null when the page declares none
     */
    PageInfo getPageInfo(String pageName);
}
