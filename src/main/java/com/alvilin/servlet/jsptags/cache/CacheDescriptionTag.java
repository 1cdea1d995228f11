/*
 * Gives the inherited cache info tag a localized description of a cache. It looks up the Struts
 * message bundle kept in the servlet context, resolves the requesting user's locale, and returns
 * the message whose key is the cache's description id.
 */
package com.alvilin.servlet.jsptags.cache;

import com.alvilin.core.cache.Cache;
import com.alvilin.servlet.exceptions.LswTagException;

import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;

/**
 * This is used to put the cache description onto the page. It is derived from
 * CacheInfoTag.
 */
public class CacheDescriptionTag extends CacheInfoTag {

    public static final String fileVersion = "#%#Id#%#";

    /**
     * all the logging goes through this cat
     */
    @SuppressWarnings("hiding")
    private static final Category logCat = Logger.getLogger(CacheDescriptionTag.class.getName());

    public static final String TAG_NAME = "CacheDescription";

    /*
    * (non-Javadoc)
    *
    * @see com.alvilin.servlet.jsptags.cache.CacheInfoTag#getInsertValue(com.alvilin.core.cache.Cache)
    */
    @Override
    protected String getInsertValue( Cache theCache ) throws LswTagException {

        ServletContext sc = pageContext.getServletContext();
        // Uses the bundle that Struts registers in application scope under its global messages
        // key.
        MessageResources rb = (MessageResources) sc.getAttribute(Globals.MESSAGES_KEY);
        // The locale comes from Struts, using the request and the session locale key.
        Locale loc = RequestUtils.getUserLocale((HttpServletRequest) pageContext.getRequest(), Globals.LOCALE_KEY);

        // The description id is a message key, so the page shows translated text rather than the
        // id itself.
        return rb.getMessage(loc, theCache.getDescriptionId());
    }

    /*
    * (non-Javadoc)
    *
    * @see com.alvilin.servlet.jsptags.LswTagSupport#getTagName()
    */
    @Override
    public String getTagName() {
        return TAG_NAME;
    }

}
