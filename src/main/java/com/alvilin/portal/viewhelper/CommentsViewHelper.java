package com.alvilin.portal.viewhelper;

import com.alvilin.client.delegate.ServerInfoAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.portal.struts.RequestProcessor;
import com.alvilin.server.scheduler.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * Provides the current date, either from the database or
 * localized to the user's time zone.
 */
public class CommentsViewHelper implements Serializable {

    /**
     * Each call opens a new server info facade delegate to read the database's current date.
     */
    public static Date getDBDate() throws AlraNoException {
        return ServerInfoAPIFacadeDelegateFactory.getInstance().newInstance().getDatabaseDate();
    }

    /**
     * The result is the server's current time shifted into the time zone taken from the request's
     * cookies.
     */
    public static Date getLocalizedDBDate(HttpServletRequest request) throws AlraNoException {
        Date unlocalizedDBTime = new Date();
        RequestProcessor reqProc = new RequestProcessor();
        // The user's time zone is read from the request cookies.
        TimeZone userTimeZone = reqProc.getUserTimezone(reqProc.readCookies(request));
        return DateUtils.getDateInTimeZone(unlocalizedDBTime, userTimeZone);
    }
}
