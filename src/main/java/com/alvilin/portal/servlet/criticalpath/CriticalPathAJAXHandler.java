/*
 * Base for the critical-path AJAX handlers. process calls initParams, which reads the instance id,
 * the cpType value and, for one type only, hasId from the request, then sets JSON and no-cache
 * headers, so subclasses call super.process before using those fields. Static helpers format and
 * parse dates in the "MM/dd/yy h:mm a" pattern and turn an amount and a unit code into text such
 * as "2 hours".
 */
package com.alvilin.portal.servlet.criticalpath;

import com.alvilin.client.delegate.BPDInstanceAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceAPIDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.portal.helpers.SearchAPIHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class CriticalPathAJAXHandler {
    protected static final BPDInstanceAPIDelegate instanceAPI = BPDInstanceAPIDelegateFactory.getInstance().newInstance();
    protected static final SearchAPIHelper searchAPI = SearchAPIHelper.getInstance();


    private static final String DATE_FORMAT = "MM/dd/yy h:mm a";
    /**
     * SimpleDateFormat is not thread-safe, so every use of this shared instance is wrapped in
     * synchronized (formatter).
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);

    protected BigDecimal bpdInstanceId;
    protected BigDecimal critPathType;
    protected String hasId;

    protected void initParams(HttpServletRequest request, HttpServletResponse response) {
        // A missing parameter makes the BigDecimal constructor throw NullPointerException and a
        // non-numeric one NumberFormatException, so the headers below are then never set.
        bpdInstanceId = new BigDecimal(request.getParameter("bpdInstanceId"));
        critPathType = new BigDecimal(request.getParameter("cpType"));
        // BigDecimal.equals also compares scale, so "3" matches but "3.0" does not; for every
        // other type hasId stays null.
        if (new BigDecimal("3").equals(critPathType)) {
            hasId = request.getParameter("hasId");
        }
        // Set before any subclass calls getWriter, so the writer encodes in UTF-8.
        response.setContentType("application/json; charset=UTF-8");
        response.setHeader("Cache-Control", "no-cache");
    }

    public void process(HttpServletRequest request, HttpServletResponse response) throws AlraNoException, IOException, ParseException {
        initParams(request, response);
    }

    public static String formatDate(Date date) {
        if (date == null)
            return null;

        synchronized (formatter) {
            return formatter.format(date);
        }
    }

    public static Calendar parseDate(String txtDate) throws ParseException {
        if (txtDate == null)
            return null;

		Date date;
		synchronized (formatter) {
			date = formatter.parse(txtDate);
		}
        Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
    }

    public static Calendar parseLocalizedDate(String txtDate, TimeZone timeZone) throws ParseException {
        if (txtDate == null)
            return null;
        
        // A fresh formatter per call lets the time zone be set without touching the shared one, so
        // no lock is needed.
        final SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(timeZone);
		Date date = sdf.parse(txtDate);
        Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
    }

    /**
     * Returns the number, a space and the unit word, which is plural unless value is 1: (1, "3")
     * gives "1 hour", (2, "ald") gives "2 days left", and an unknown code gives "2 " with no word.
     */
    public static String unit2String(int value, String unit) {
        String result = "";
        if ("4".equals(unit)) {
            result = plural(value, "minute");
        } else if ("3".equals(unit)) {
            result = plural(value, "hour");
        } else if ("2".equals(unit)) {
            result = plural(value, "day");
        } else if ("1".equals(unit)) {
            result = plural(value, "month");
        } else if ("ald".equals(unit)) {
            result = plural(value, "day left", "days left");
        } else if ("alh".equals(unit)) {
            result = plural(value, "hour left", "hours left");
        }
        return value + " " + result;
    }

    private static String plural(int value, String singular, String plural) {
        return value == 1 ? singular : plural;
    }

    private static String plural(int value, String singular) {
        return value == 1 ? singular : singular + "s";
    }
}
