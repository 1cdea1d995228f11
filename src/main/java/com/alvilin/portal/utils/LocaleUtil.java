/*
 * Resolves which Locale a portal request should use, and offers helpers around locales.
 * guessLocale tries a request parameter, then a cookie, then the browser's locale list matched
 * against the locales the security delegate reports as installed. It stores the result under the
 * Struts session locale key, which MessagesHelper later reads. chooseLocale is a separate path
 * that returns a Locale instead of storing it and falls back to
 * Constants.Application.DEFAULT_LOCALE. The remaining methods build select options, read the
 * stored user preference and turn a minute offset into a GMT time zone.
 */
package com.alvilin.portal.utils;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.portal.struts.Constants;
import com.alvilin.psapi.data.User;
import com.alvilin.utility.i18n.LocaleUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.util.LabelValueBean;

public class LocaleUtil {

    /**
     * Read once when the class loads, so configuration changes made later are not seen by these
     * constants.
     */
    public static final PortalConfig portalConfig = TWConfiguration.getInstance().getServer()
            .getPortal();

    public static final String CAN_USER_CHOOSE_LOCALE_STR = portalConfig
            .getCanUserChooseLocale();

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case; a null or any other
     * setting gives false.
     */
    public static final boolean CAN_USER_CHOOSE_LOCALE = Boolean
            .parseBoolean(CAN_USER_CHOOSE_LOCALE_STR);

    private static org.apache.log4j.Logger logger = org.apache.log4j.Logger
            .getLogger(LocaleUtil.class);
    /**
     * Captured once at class load, so guessLocale ignores later changes of the log level, while
     * chooseLocale asks the logger on every call.
     */
    private static final boolean inDebug = logger.isDebugEnabled();


    /**
     * Определяет локаль пользователя: сначала из параметра запроса, затем из
     * cookie, затем по настройкам браузера. Найденная локаль сохраняется в
     * сессии для Struts.
     */
    public static void guessLocale(HttpServletRequest req,
            HttpServletResponse resp) throws AlraNoException {

        //
        // Собираем информацию о доступных в системе локалях.
        //

        SecurityDelegate securityDelegate = SecurityDelegateFactory
                .getInstance().newInstance();

        List< Locale > installedLocales =
            securityDelegate.getInstalledLocales();

        // Stored in the session on every call, even when no locale is resolved afterwards.
        req.getSession().setAttribute("installedLocales",
                installedLocales);

        //
        // Определяем локаль по параметрам. Сначала - локаль, полученная из
        // запроса.
        //

        Locale userLocale = null;

        String localeName = req.getParameter("localeName");

        if (userLocale == null && localeName != null) {

            if (inDebug) {
                logger.debug(String.format(
                        "Reading locale '%s' from request parameter.",
                        localeName));
            }

            // If parsing gives null, the cookie and browser steps below still run.
            userLocale = LocaleUtils.parseLocale(localeName);
        }

        if (userLocale == null) {

            userLocale = LocaleUtils.getLocaleFromCookies(req);

            if (inDebug) {
                logger.debug(String.format("Reading locale '%s' from cookie.",
                        userLocale));
            }
        }

        if (userLocale == null) {

            // Matches the request's preferred locales against the installed list; a null result
            // leaves whatever Struts locale is already in the session untouched.
            userLocale = LocaleUtils.findMatching(installedLocales,
                    req.getLocales());

            if (inDebug) {
                logger.debug(String.format(
                        "Reading locale '%s' from Accept-Encoding.",
                        userLocale));
            }
        }

        //
        // Если определение локали удалось, то устанавливаем её для Struts
        // фреймворка - через нужный атрибут сессии.
        //

        if (userLocale != null) {

            if (inDebug) {
                logger.debug(String.format(
                        "Applying locale '%s' to Struts engine.", userLocale));
            }

            req.getSession().setAttribute("org.apache.struts.action.LOCALE", userLocale);

        }

    }
    
    /**
     * Returns a locale without storing it. A null or empty list gives the default, and a single
     * installed locale is returned whatever the request says. Otherwise a cookie locale wins, then
     * a browser match, then the default. The cookie locale is returned as it is, without being
     * checked against installedLocales.
     */
    public static Locale chooseLocale(HttpServletRequest request,
    			List installedLocales) {
    	
    	if ( installedLocales == null || installedLocales.size() == 0) {
    		return Constants.Application.DEFAULT_LOCALE;
    	}
    	else if ( installedLocales.size() == 1 ) {
    		return (Locale) installedLocales.get(0);
    	}
    	
    	
    	Locale result = LocaleUtils.getLocaleFromCookies(request);
    	
    	if ( logger.isDebugEnabled() ) {
    		logger.debug("   locale finded in cookies [" + result + "]");
    	}
    	
    	if ( result != null) {
    		return result;
    	}
    	result = chooseLocaleFromPrefferd(request, installedLocales);

    	if ( logger.isDebugEnabled() ) {
    		logger.debug("   locale chosed from preffered [" + result + "]");
    	}
    	
    	if ( result != null ) {
    		return result;
    	}
    	else {
	    	if ( logger.isDebugEnabled() ) {
	    		logger.debug("returning no existing locale for defaul locale ["
	    				+ Constants.Application.DEFAULT_LOCALE + "]");
	    	}
	    	return Constants.Application.DEFAULT_LOCALE;
    	}
    }
    
    public static Locale chooseLocaleFromPrefferd(HttpServletRequest request,
            List installedLocales) {
		
    	
    	if ( logger.isDebugEnabled() ) {
    		logger.debug("   installed locales :" + installedLocales);
    	}
    	
    	//
    	// Определение локали производится на основе настроек локали, которая
    	// объявлена в браузере.
    	//

        Enumeration prefferedLocales = request.getLocales();
        // Array copy used by the language loop below; the list must hold only Locale objects for
        // toArray into a Locale array to succeed.
        Locale[] in = (Locale[]) installedLocales
           .toArray(new Locale[]{});
	     
        logger.debug("   preffed locales :" + Collections
                .list(request.getLocales()));	     
		
		while( prefferedLocales.hasMoreElements()) {		    	    
		    Locale locale = (Locale) prefferedLocales.nextElement();

	    	// В случае, если, например, именно та страна, из которой пришёл
	    	// HTTP запрос не установлена в системе, возвращаем локаль
	    	// соответствующего языка, если она в системе доступна.
		     if ( installedLocales.contains(locale)
		             || installedLocales.contains(locale = new Locale( locale.getLanguage() ))) {
		        // The assignment in the condition above replaces locale with its language-only
		        // form when the exact one is missing. Example: preferred de_AT with installed [de,
		        // en] fails the first check, locale becomes de, and de is returned.
		        return locale;
		     }

		     // Tried only when neither form is installed; each installed locale is checked against
		     // the preferred language and the first hit, in list order, is returned.
		     for ( int i = 0 ; 
		           i < in.length ; i++) {		        	
		        if ( in[i].getLanguage() == locale.getLanguage())	{
		        	return in[i];
		        }
		     }
		}
	     // if no one from installed and preffered locales matches 
	     // return no existing locale
	     return null;
	}
    
    public static Locale parseLocale(String locale) {
        return UtilityAllCore.parseLocale(locale);
    }

    public static List createOptionsForSelect(List<Locale> installedLocales) {
        // Each label is the locale's display name in its own language and each value is its
        // toString form, such as "de_DE"; option order follows installedLocales.
        List<LabelValueBean> options = new ArrayList<LabelValueBean>(installedLocales.size());

        for (Locale locale : installedLocales) {
            options.add(new LabelValueBean(locale.getDisplayName(locale), locale.toString()));
        }

        return options;
    }

    /**
     * Needs a User under the "user" session attribute, which setUser and setAssumedUser write. The
     * numeric user ID is wrapped as a User-typed ID for the preference lookup, and the stored
     * locale string is parsed with parseLocale.
     */
    public static Locale getLocaleFromUserPreferences(HttpServletRequest request) throws AlraNoException {
    	SessionHelper sesHelp = new SessionHelper(request.getSession());
        User user = sesHelp.getUser();
        long userID = user.getUserID();

        SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
        		
        return LocaleUtil.parseLocale(securityDelegate.getUserLocalePreferences(ID.get(POType.User, 
       			(BigDecimal.valueOf(userID))))
        		.getLocale());
    }

	 public static TimeZone getTimeZoneFromOffset(int offset) {
		 final int MINUTES_PER_HOUR = 60;
		 // Hours are negated, so a positive offset gives a zone west of GMT, while minutes keep
		 // only their size. Example: 300 gives hours -5 and minutes 0, so "GMT-5:00"; -330 gives
		 // hours 5 and minutes 30, so "GMT+5:30".
		 int offsetHours = -1 * (offset / MINUTES_PER_HOUR);
		 int offsetMinutes = Math.abs(offset % MINUTES_PER_HOUR);
	     // Correct String Format for TimeZone GMT-01:00
		 String timezoneID =
		     String.format("GMT%+d:%02d", offsetHours, offsetMinutes);

	     // TimeZone.getTimeZone returns the GMT zone when the ID cannot be understood.
	     return TimeZone.getTimeZone(timezoneID);
	 }

}
