/*
 * Looks up localized strings from Struts MessageResources bundles and builds a date-time parser
 * from the bundle's calendar format keys. Display-name lookups prefix a key with one of the
 * constants and use the locale that LocaleUtil.guessLocale stores in the session. When the bundle
 * is missing, they log a warning and return the passed text unchanged. getDateTimeFormat reads two
 * %-style format strings from the "ProcessPortal" context bundle, converts them through
 * generateDateFormat into a SimpleDateFormat pattern and applies the session time zone.
 */
package com.alvilin.portal.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.MessageResources;

public class MessagesHelper {

	private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(MessagesHelper.class);
	/**
	 * Prefixes are joined directly with the caller's value, so column "Name" becomes key
	 * "Column.DisplayName.Name".
	 */
	public static final String COLUMN_DISPLAY_NAME_PREFIX = "Column.DisplayName.";
    public static final String INSTANCE_STATUS_DISPLAY_NAME_PREFIX = "InstanceStatus.DisplayName.";
	
	public static final String TASK_STATUS_DISPLAY_NAME_PREFIX = "TaskStatus.DisplayName.";
    public static final String CONDITION_DISPLAY_NAME_PREFIX = "Condition.DisplayName.";

	public static final String PRIORITY_DISPLAY_NAME_PREFIX = "Priority.DisplayName.";

	/**
	 * Each of these four characters is both a tokenizer delimiter and a character copied as-is
	 * into the generated pattern.
	 */
	public static final String DATE_FORMAT_DELIMITERS=" -:/";
	public static final String DATE_FORMAT_KEY_NAME = "calendar.DefDateFormat";
	public static final String TIME_FORMAT_KEY_NAME = "calendar.DefDateTimeFormat";

    public static String getColumnDisplayName( HttpServletRequest request, String column )
    {
    	// Uses the request-scoped bundle; the overload below takes the bundle from the servlet
    	// context by key instead.
    	MessageResources msgResources =
        	(MessageResources) request.getAttribute("org.apache.struts.action.MESSAGE");
    	if (msgResources!=null)
    		return msgResources.getMessage(getLocale(request), COLUMN_DISPLAY_NAME_PREFIX + column );
    	else
    	{
    		log.warn("No resource bundle found in request under key org.apache.struts.action.MESSAGE");
    		return column;
    	}
    }
    
    public static String getColumnDisplayName( ServletContext context, HttpServletRequest request, String column, String bundleKey )
    {    	
    	MessageResources msgResources =
        	(MessageResources) context.getAttribute( bundleKey );
    	if (msgResources!=null)
    		return msgResources.getMessage(getLocale(request), COLUMN_DISPLAY_NAME_PREFIX + column );
    	else
    	{
    		log.warn("No resource bundle found in request under key ["+bundleKey+"]");
    		return column;
    	}
    }
    /**
     * Unlike getColumnDisplayName, the key is used without a prefix; a missing bundle returns the
     * key itself.
     */
    public static String getMessage( ServletContext context, HttpServletRequest request, String column, String bundleKey )
    {    	
    	MessageResources msgResources =
        	(MessageResources) context.getAttribute( bundleKey );
    	if (msgResources!=null)
    		return msgResources.getMessage(getLocale(request), column );
    	else
    	{
    		log.warn("No resource bundle found in request under key ["+bundleKey+"]");
    		return column;
    	}
    }

    public static String getConditionDisplayName( HttpServletRequest request, String column )
    {
    	MessageResources msgResources =
        	(MessageResources) request.getAttribute("org.apache.struts.action.MESSAGE");
    	if (msgResources!=null) {
            // The session locale is passed, as in the other lookups.
            return msgResources.getMessage(getLocale(request), CONDITION_DISPLAY_NAME_PREFIX + column);
    	}
    	else
    	{
    		log.warn("No resource bundle found in request under key org.apache.struts.action.MESSAGE");
    		return column;
    	}
    }

    /**
     * Null when guessLocale never stored a locale for this session; getSession() creates a session
     * if none exists yet.
     */
    private static Locale getLocale(HttpServletRequest request) {
	    return (Locale) request.getSession().getAttribute("org.apache.struts.action.LOCALE");
    }
    
	/**
	 * Parses with a freshly built format, so the text must match the bundle's date and time
	 * pattern or ParseException is thrown.
	 */
	public static Date parseLocalizedDate(ServletContext context, HttpServletRequest request, String toParse) throws ParseException {
		return getDateTimeFormat(context, request).parse(toParse);
	}

	public static DateFormat getDateTimeFormat(ServletContext context, HttpServletRequest request) throws ParseException {

        String strDateJSFormat = MessagesHelper.getMessage( context,
        		request, MessagesHelper.DATE_FORMAT_KEY_NAME, "ProcessPortal");
        String strTimeJSFormat = MessagesHelper.getMessage( context,
        		request, MessagesHelper.TIME_FORMAT_KEY_NAME, "ProcessPortal");
        String dateTimeFormatStr = generateDateFormat(strDateJSFormat, strTimeJSFormat);
			    
		// A new SimpleDateFormat is built on each call, so no instance is shared between threads.
		DateFormat dfFrom = new SimpleDateFormat(dateTimeFormatStr);
	    // Time zone kept in the session under this key; without it the JVM default zone is used.
	    TimeZone tz = (TimeZone)request.getSession().getAttribute("com.alvilin.SESSION_TZ_KEY");
	    if (tz == null) {
	    	tz = TimeZone.getDefault();
	    }
	    dfFrom.setTimeZone(tz);
	    return dfFrom;
	}
	
	private static String generateDateFormat(String strDateJSFormat, String strTimeJSFormat) {

		// Delimiters come back as tokens too, so the separators survive between the mapped codes.
		StringTokenizer st = new StringTokenizer(strDateJSFormat, DATE_FORMAT_DELIMITERS, true);
		StringBuffer dfBuf = new StringBuffer();

		// Generate date pattern
		while(st.hasMoreTokens()) {
			String s = st.nextToken();

			if ("%Y".equals(s)) {
				dfBuf.append("yyyy");
			} else if ("%y".equals(s)) {
				dfBuf.append("yy");
			} else if ("%m".equals(s)) {
				dfBuf.append("MM");
			} else if ("%d".equals(s) || "%e".equals(s)) {
				dfBuf.append("dd");
			} else {
				// unknown tokens are skipped, delimiters are kept
				if (DATE_FORMAT_DELIMITERS.indexOf(s)>-1) {
						dfBuf.append(s);
				}
			}
		}
		
		// This single space separates the date part from the time part in the final pattern.
		dfBuf.append(" ");

		// Generate time pattern
		st = new StringTokenizer(strTimeJSFormat, DATE_FORMAT_DELIMITERS, true);

		while(st.hasMoreTokens()) {
			String s = st.nextToken();

			// 24-hour codes map to HH, 12-hour codes map to hh and the AM/PM marker maps to a.
			if ("%H".equals(s) || "%k".equals(s)) {
				dfBuf.append("HH");
			} else if ("%I".equals(s) || "%l".equals(s)) {
				dfBuf.append("hh");
			} else if ("%p".equals(s) || "%P".equals(s)) {
				dfBuf.append("a");
			} else if ("%M".equals(s)) {
				dfBuf.append("mm");
			} else {
				if (DATE_FORMAT_DELIMITERS.indexOf(s)>-1) {
						dfBuf.append(s);
				}
			}
		}
		
		// Seconds are appended only when the time pattern ends with a delimiter, so they are never
		// glued to the last time token.
		if (DATE_FORMAT_DELIMITERS.indexOf(dfBuf.charAt(dfBuf.length() - 1)) > -1) {
			dfBuf.append("ss");
		}
		
		// Example: date "%d/%m/%Y" and time "%H:%M" give "dd/MM/yyyy HH:mm", while time "%I:%M:"
		// ends in a delimiter and gives "hh:mm:ss" after the date part.
		return dfBuf.toString();
	}
}
