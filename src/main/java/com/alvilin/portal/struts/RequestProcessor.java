package com.alvilin.portal.struts;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.portal.helpers.UserGroupAPIHelper;
import com.alvilin.portal.utils.LocaleUtil;
import com.alvilin.portal.utils.SessionHelper;
import com.alvilin.psapi.data.User;
import com.alvilin.server.core.TXCommand;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.i18n.LocaleUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.security.auth.login.LoginException;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ForwardConfig;

/**
 * This class contains common struts-related methods
 */
public class RequestProcessor extends org.apache.struts.action.RequestProcessor {

    private static final Logger log = Logger.getLogger(RequestProcessor.class);

    /**
     * Captured once when the class loads, so later changes to the JVM default zone are not seen.
     * This is the fallback zone when the timezone cookie is missing or unparsable.
     */
    private final static TimeZone defaultTimezone = TimeZone.getDefault();

    /**
     * A post's fields are read as UTF-8, as the portal's pages send them: Struts reads a multipart body's fields
     * in the request's encoding, ISO-8859-1 where it has none.
     */
    @Override
    public void process(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        if (request.getCharacterEncoding() == null) {
            request.setCharacterEncoding("UTF-8");
        }
        super.process(request, response);
    }

    /**
     * Runs the Struts action inside a TXCommand so the action's work happens in one transaction.
     * doInTransaction may only throw AlraNoException, so every failure is wrapped inside and
     * unwrapped again outside.
     */
    @Override
    protected ActionForward processActionPerform(final HttpServletRequest request, final HttpServletResponse response,
        final Action action, final ActionForm form, final ActionMapping mapping) throws IOException, ServletException {
        try {
            return (ActionForward) new TXCommand() {
                protected Object doInTransaction() throws AlraNoException {
                    try {
                        return RequestProcessor.super.processActionPerform(request, response, action, form,
                            mapping);
                    } catch (Exception e) {
                        throw new AlraNoException(
                            "Exception calling struts' RequestProcessor.processActionPerform", e);
                    }
                }
            }.execute();
        } catch (AlraNoException twe) {
            // Rethrow IOException and ServletException as they were, to keep the servlet contract.
            // Anything else becomes a ServletException, and the wrapper itself is used when it has
            // no cause so its trace is kept.
            Throwable cause = twe.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            } else if (cause instanceof ServletException) {
                throw (ServletException) cause;
            } else {
                throw new ServletException("Exception in RequestProcessor.processActionPerform",
                    cause == null ? twe : cause);
            }
        }
    }

    /**
     * Same transaction wrapping as processActionPerform, applied to processing the forward. The
     * null return only satisfies TXCommand, which needs an Object.
     */
    @Override
    protected void processForwardConfig(final HttpServletRequest request, final HttpServletResponse response,
        final ForwardConfig forward) throws IOException, ServletException {
        try {
            new TXCommand() {
                protected Object doInTransaction() throws AlraNoException {
                    try {
                        RequestProcessor.super.processForwardConfig(request, response, forward);
                        return null;
                    } catch (Exception e) {
                        throw new AlraNoException(
                            "Exception calling struts' RequestProcessor.processForwardConfig", e);
                    }
                }
            }.execute();

        } catch (AlraNoException twe) {
            // Same unwrapping as in processActionPerform: IOException and ServletException pass
            // through, and anything else is wrapped.
            Throwable cause = twe.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            } else if (cause instanceof ServletException) {
                throw (ServletException) cause;
            } else {
                throw new ServletException("Exception in RequestProcessor.processForwardConfig",
                    cause == null ? twe : cause);
            }
        }
    }

    /**
     * Overridden preprocess, detects if user is logged in, TZ cookie exists and calls checkLogin method.
     * If there is no TZ cookie sets the url as request attribute and forwards user to pushTZCookie.jsp,
     * which brings the user back to that url.
     */
    @Override
    protected boolean processPreprocess(final HttpServletRequest request, final HttpServletResponse response) {

        // Localization runs before the principal check, so pages without a logged-in user still
        // get a locale. A LoginException is only logged and the request goes on. A
        // AlraNoException returns false, which stops Struts from processing the request.
        try {
            initLocalization(request, response);
        } catch (LoginException e) {
            //We do not change contract of this  method and will not throw exception
            log.error("Failed to login internal user. Check your 99Local settings. " +
                "AlraNo will still work, but you might get unexpected visual behavior.", e);
        } catch (AlraNoException e) {
            log.error("Could not pass initialization. Verify your localization settings.", e);
            return false;
        }

        // if there is no user principal (e.g. on the login page) no checks are needed
        if (null != request.getUserPrincipal()) {
            // Stays null if the transaction fails; the return below treats that as false.
            Boolean ok = null;

            try {
                ok = (Boolean) new TXCommand() {
                    @Override
                    protected Object doInTransaction() throws AlraNoException {
                        // Both checks always run, without short-circuiting. checkLogin also reads
                        // the timezone cookie, but it falls back to the server zone when the
                        // cookie is absent.
                        boolean checkLogin = checkLogin(request, response);
                        boolean tzCheck = isTZCookie(request, response);

                        if (checkLogin && tzCheck) {
                            request.getSession().setAttribute("origin", null);
                        } else if (!checkLogin) {
                            try {
                                request.getRequestDispatcher("/error.jsp").forward(request, response);
                            } catch (ServletException e) {
                                log.error("ServletException forwarding to error.jsp", e);
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                log.error("IOException forwarding to error.jsp", e);
                                throw new RuntimeException(e);
                            }

                            return Boolean.FALSE;
                        } else if (!tzCheck) {
                            try {
                                boolean validOrigin = false;

                                // A session "origin" of "pushTZCookie" marks a return from the
                                // cookie page that still brought no cookie. That request is let
                                // through instead of being forwarded again, which would loop. The
                                // marker is cleared before deciding, so only one pass-through is
                                // allowed.
                                if (request.getSession().getAttribute("origin") != null &&
                                    request.getSession().getAttribute("origin").equals("pushTZCookie")) {
                                    validOrigin = true;
                                }

                                request.getSession().setAttribute("origin", null);

                                if (validOrigin) {
                                    return Boolean.TRUE; // break to stop the recursion
                                }

                                // The page to come back to is the URI plus any non-empty query
                                // string, for example "/a.do" and "id=5" give "/a.do?id=5". An
                                // empty query string adds no "?".
                                request.setAttribute("origin", request.getRequestURI() +
                                    ((request.getQueryString() != null && !request.getQueryString().isEmpty()) ? "?" +
                                        request.getQueryString() : ""));

                                if (request instanceof ServletRequestWrapper || request instanceof ServletRequest) {
                                    request.getRequestDispatcher("/pushTZCookie.jsp").forward(request, response);
                                    return Boolean.FALSE;
                                }
                            } catch (ServletException e) {
                                log.error("ServletException forwarding to error.jsp", e);
                                throw new RuntimeException(e);
                            } catch (IOException e) {
                                log.error("IOException forwarding to error.jsp", e);
                                throw new RuntimeException(e);
                            }
                        }

                        return Boolean.TRUE;

                    }
                }.execute();
            } catch (AlraNoException e) {
                log.error("Exception in processPreprocess", e);
            }
            // A null result, from a failed transaction, counts as false.
            return ok != null && ok;
        } else {
            return true;
        }
    }

    /**
     * Fills the session with the user, preferences, timezone, date format and role membership. On
     * failure it returns false and leaves an "errorMessage" request attribute. The work is done
     * only when the session has no user, holds a different user ID, holds an unfinished load, or
     * was loaded without the timezone cookie that has since arrived; otherwise later requests
     * from the same user skip it.
     */
    private boolean checkLogin(HttpServletRequest req, HttpServletResponse res) {

        HttpSession session = req.getSession();
        SessionHelper sessionHelper = new SessionHelper(session);

        // setup the user, session and defaultPreferences
        // get the requesting user

        User user;
        try {
            user = UserGroupAPIHelper.getInstance().getCurrentUser();
        } catch (Exception e) {
            log.error("No user found", e);
            req.setAttribute("errorMessage", "No user found");
            return false;
        }

        // don't do expensive lookups unless we need to
        // we have no user info clearly - or it is for a different user..
        if (sessionHelper.getUser() == null || (user != null && user.getUserID() != sessionHelper.getUserId())
            || session.getAttribute("loginPending") != null
            || (session.getAttribute("tzCookiePending") != null && isTZCookie(req, res))) {

            // Default value only; processUserAttributes replaces it with the stored user
            // attribute.
            boolean alertOnAssignAndRun = true;

            // store away the user in the session
            session.setAttribute("loginPending", Boolean.TRUE);
            sessionHelper.setUserId(user.getUserID());
            sessionHelper.setUser(user);
            // At login the logged-in and assumed users are the same user, so no one is
            // impersonated.
            sessionHelper.setLoggedInUser(user);
            sessionHelper.setAssumedUser(user);

            // the user's timezone is read from the cookies
            Map<String, Cookie> cookiesByName = readCookies(req);
            session.setAttribute("tzCookiePending", cookiesByName.containsKey("timezoneOffset") ? null : Boolean.TRUE);

            // A preference object already in the session is reused and updated rather than
            // replaced.
            UserPreference myPrefs = (UserPreference) session.getAttribute("userPreference");
            if (myPrefs == null) {
                myPrefs = new UserPreference();
            }
            myPrefs.setAlertOnAssignAndRun(alertOnAssignAndRun);

            TimeZone userTimeZone = getUserTimezone(cookiesByName);
            myPrefs.setTimeZone(userTimeZone);

            // dump some user profile information in here
            session.setAttribute("com.alvilin.SESSION_UID_KEY", new java.math.BigDecimal(user.getUserID()));
            session.setAttribute("userPreference", myPrefs);
            session.setAttribute("com.alvilin.SESSION_TZ_KEY", userTimeZone);

            // dump user attributes into session
            try {
                // Must come after setUser above, because processUserAttributes reads the user back
                // from the session.
                processUserAttributes(req, res, myPrefs);
            } catch (AlraNoException e) {
                log.error("Could not process user attributes.", e);
                req.setAttribute("errorMessage", "Could not process user attributes.");
                return false;
            }

            // We need to save (in session) DateFormat object (not just SimpleDateFormat pattern) for efficiency.
            Locale userLocale = (Locale) req.getSession().getAttribute(Globals.LOCALE_KEY);
            // The locale is the one initLocalization put into the session earlier in
            // processPreprocess. The format carries the user's zone, not the server's.
            session.setAttribute("com.alvilin.SESSION_DATEFORMAT_KEY", getDateFormat(userTimeZone, userLocale));

            // Track current user's position in role membership
            List<String> roleMembers;
            try {
                // Called after processUserAttributes, so the preferences passed in already hold
                // the stored alert flag.
                roleMembers = SecurityDelegateFactory.getInstance().newInstance().initializeNewLogin(myPrefs);
            } catch (Exception e) {
                log.error("SecurityDelegateFactory.getInstance().newInstance().initializeNewLogin(userPreference)", e);
                req.setAttribute("errorMessage", "Error initializing login.");
                return false;
            }

            session.setAttribute("com.alvilin.USER_ROLE_MEMBERSHIP", roleMembers);

            // Ad-hoc reports are disabled.
            ThunderdomeMarker.todo("THU-1558");
            session.setAttribute("com.alvilin.SESSION_ENABLE_ADHOC_REPORTS_KEY", "false");
            session.setAttribute("loginPending", null);
        }
        // Also reached when the session already holds this user and nothing had to be reloaded.
        return true; // successful login
    }


    /**
     * Session "localeDetected" drives this method. Null means no locale has been set yet. True
     * means a locale was guessed from the request but no user preference has been applied. False
     * means the locale is settled and nothing more is done.
     */
    private void initLocalization(HttpServletRequest req, HttpServletResponse res) throws LoginException, AlraNoException {
        Boolean guessedLocale = (Boolean) req.getSession().getAttribute("localeDetected");
        if (guessedLocale != null && !guessedLocale) {
            //we already have detected and set locale to the session
            return;
        }
        if (isLocaleGuessed(req) && isUserLoggedIn()) {
            SecurityDelegate security = SecurityDelegateFactory.getInstance().newInstance();
            // We are not impersonating anyone here
            ID<POType.User> currentUserId = security.getCurrentUserId(null);
            //We got user, get his locale preferences, we need to do it only once per user
            UserLocalePreferences userLocalePrefs = security.getUserLocalePreferences(currentUserId);
            //need to reset it to prevent loop
            req.getSession().setAttribute("localeDetected", false);
            // A fallback preference means the user never chose a locale. The guessed locale is
            // stored as their preference and also written to cookies.
            if (userLocalePrefs.isFallback()) {
                //We need to detect locale and set it to the user's preference.
                LocaleUtil.guessLocale(req, res);
                //now we can get locale from the session - where we have saved it
                Locale strutsLocale = (Locale) req.getSession().getAttribute(Globals.LOCALE_KEY);
                userLocalePrefs.setLocale(strutsLocale.toString());
                userLocalePrefs.setFallback(false);
                security.setUserLocalePreferences(currentUserId, userLocalePrefs);
                //and also save to cookies
                LocaleUtils.saveLocaleToCookies(strutsLocale, res);
            } else {
                // A stored preference replaces the guessed session locale and is mirrored into the
                // cookies.
                Locale locale = LocaleUtils.parseLocale(userLocalePrefs.getLocale());
                req.getSession().setAttribute(Globals.LOCALE_KEY, locale);
                LocaleUtils.saveLocaleToCookies(locale, res);
            }
        } else if (guessedLocale == null) {
            // Only the first request guesses. While the flag is true and no user is logged in,
            // nothing happens, and the next request tries again.
            LocaleUtil.guessLocale(req, res);
            // we set this so that next time we have detected always true or false
            req.getSession().setAttribute("localeDetected", true);
        }
    }


    /**
     * Lookup failures, including NullPointerException, count as "not logged in", so requests
     * before login do not fail here.
     */
    private boolean isUserLoggedIn() {
        User currentUser = null;
        try {
            currentUser = UserGroupAPIHelper.getInstance().getCurrentUser();
        } catch (AlraNoException ignored) {
        } catch (NullPointerException ignored) {
        }
        return currentUser != null;
    }

    private boolean isLocaleGuessed(HttpServletRequest req) {
        Boolean localeDetected = (Boolean) req.getSession().getAttribute("localeDetected");
        return localeDetected != null && localeDetected;
    }


    /**
     * Needs the user already stored in the session by checkLogin. Failures from the delegate are
     * only logged, so login still succeeds. The attributes are written back on every call, even
     * when nothing changed.
     */
    private void processUserAttributes(HttpServletRequest req, HttpServletResponse resp, UserPreference userPreference)
            throws AlraNoException {

        SessionHelper sessionHelper = new SessionHelper(req.getSession());
        User user = sessionHelper.getUser();
        long userID = user.getUserID();

        try {

            Map<String, String> userAttributes = SecurityDelegateFactory.getInstance().newInstance().
                    getUserAttributes(ID.get(POType.User, new BigDecimal(userID)));

            // Any value other than "true", ignoring case, means false: "TRUE" gives true and "yes"
            // gives false. A missing attribute defaults to true and is added, so the write below
            // stores it.
            String alertOnAssignAndRunStr = userAttributes.get("Alert On Assign And Run");
            boolean alertOnAssignAndRun = true;
            if (alertOnAssignAndRunStr!=null) {
                alertOnAssignAndRun = alertOnAssignAndRunStr.equalsIgnoreCase("true");
            } else {
                userAttributes.put("Alert On Assign And Run", "true");
            }

            userPreference.setAlertOnAssignAndRun(alertOnAssignAndRun);

            SecurityDelegateFactory.getInstance().newInstance().
                    setUserAttributes(ID.get(POType.User, BigDecimal.valueOf(userID)), userAttributes);

        } catch (AlraNoException e) {
            log.error("AlraNoException in checkForLoginProcess(HttpServletRequest req)" + e);
        }
    }


    /**
     * Obtains timezone offset from tz cookie. If timezone cookie was not found or can't be parsed,
     * the server timezone is used for this session.
     *
     * @param cookiesByName cookies read the request
     * @return the user's timezone, or the server's timezone as fallback
     */
    public TimeZone getUserTimezone(Map<String, Cookie> cookiesByName) {
        String tzString;
        Cookie tzCookie = cookiesByName.get("timezoneOffset");
        // The cookie must hold a whole number for Integer.parseInt. Empty or non-numeric values
        // such as "abc" fall into the catch and use the server zone.
        if (tzCookie != null) {
            try {
                tzString = tzCookie.getValue();
                int timezoneOffset = Integer.parseInt(tzString);
                TimeZone tz = LocaleUtil.getTimeZoneFromOffset(timezoneOffset);
                log.debug("Got timezone ID '" + tzString + "'; using timezone " + tz);
                return tz;
            } catch (Exception e) {
                log.error("Exception getting user's timezone; using server's timezone for this session.", e);
            }
        } else {
            log.warn("Couldn't get 'timezone' cookie; using server's timezone for this session.");
        }
        return defaultTimezone;
    }


    /**
     * Null cookie arrays give an empty map. When two cookies share a name, the later one in the
     * array wins.
     */
    public Map<String,Cookie> readCookies (HttpServletRequest request){
        Map <String,Cookie> result=new TreeMap<String,Cookie> ();
        Cookie[] cookies= request.getCookies();
        if (cookies!=null){
            for (Cookie cookie:cookies) {
                result.put(cookie.getName(),cookie);
            }
        }
        return result;
    }

    /**
     * Gets a short date-time format for the given locale and timezone.
     *
     * @param userTimeZone User select time zone
     * @param userLocale   User's local
     * @return DateFormat object.
     */
    private DateFormat getDateFormat(TimeZone userTimeZone, Locale userLocale) {
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, userLocale);
        df.setTimeZone(userTimeZone);
        return df;
    }


    //checking if timezone cookie is set, if so we dont need to push tz cookie.
    private boolean isTZCookie(HttpServletRequest request, HttpServletResponse response) {
        // Only the presence of the cookie matters. A present but unparsable cookie still counts as
        // set, so no redirect to pushTZCookie.jsp happens and getUserTimezone uses the server
        // zone.
        Map<String,Cookie>cookieMap=readCookies(request);
        if (cookieMap.keySet().contains("timezoneOffset")) {
                  return  true;
        } 
        return false;
    }
}
