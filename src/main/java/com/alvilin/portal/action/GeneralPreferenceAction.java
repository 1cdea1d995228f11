/*
 * Saves the general preferences posted from the preferences form and brings the live session in
 * line with them. The user's stored process preferences are fetched through the security delegate,
 * updated with the task e-mail, two notification flags and the locale, and then written back. When
 * a locale is stored, it also becomes the session's Struts locale and is saved to cookies. The
 * installed-locale options are then dropped from the session, and the session's user preference
 * object gets the new alert flag.
 */
package com.alvilin.portal.action;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.ProcessUserPreferences;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.portal.servlet.CrossSiteScriptingFilter;
import com.alvilin.portal.utils.LocaleUtil;
import com.alvilin.portal.utils.SessionHelper;
import com.alvilin.psapi.data.User;
import com.alvilin.utility.i18n.LocaleUtils;

import java.math.BigDecimal;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Action class for Saving general preference
 *
 */
public class GeneralPreferenceAction extends Action {
    private static final Logger log = Logger.getLogger(GeneralPreferenceAction.class);

    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse resp) throws Exception
    {
        DynaActionForm form = (DynaActionForm) actionForm;

        SessionHelper sessionHelper = new SessionHelper(req.getSession());
        User user = sessionHelper.getUser();
        long userID = user.getUserID();
        // stored as typed: the portal's filter escaped the posted field, the pages escape it
        String userEmail = CrossSiteScriptingFilter.NEED_TO_ESCAPE_USER_INPUT ? StringEscapeUtilities.xssUnEscapeString(form.getString("userEmail")) : form.getString("userEmail");
        String onTaskEmail = form.getString("onTaskEmail");
        String userLocale = form.getString("userLocale");
        String alertOnAssignAndRun = form.getString("alertOnAssignAndRun");
        
        if (log.isDebugEnabled()) {
            log.debug("User's e-mail = " + userEmail + ", Recieve E-mail on task sent = " + onTaskEmail + ", locale = " + userLocale);
        }

        SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
        ProcessUserPreferences preferences = securityDelegate.getProcessUserPreferences(ID.get(POType.User, BigDecimal.valueOf(userID)));
        // get locale
        UserLocalePreferences localePreferences = preferences.getLocalePreferences();
        
        // The e-mail is trimmed before it is stored, and a missing field stays null.
        preferences.setTaskEmail(userEmail != null ? userEmail.trim() : null);
        // Only the exact string "true" turns a flag on; any other value, including null, turns it
        // off.
        preferences.setTaskNotification("true".equals(onTaskEmail));
        preferences.setAlertOnAssignAndRun("true".equals(alertOnAssignAndRun));

        // update locale in user preferences
        if (userLocale != null) {
            Locale locale = LocaleUtil.parseLocale(userLocale);
            // The locale is stored in the parsed Locale's toString form, which is the same text
            // DefaultUserDetailAction later reads back when it fills the form.
            localePreferences.setLocale(locale.toString());
        } else {
            localePreferences.setLocale(null);
        }
        
        // commit changes in user preferences to db
        securityDelegate.setProcessUserPreferences(ID.get(POType.User, new BigDecimal(userID)), preferences);

        // see if we have to update current session with new locale
        if (localePreferences.getLocale() != null) {
            // The locale is read back from the preferences after the save, so the session switches
            // only when a locale was actually stored.
            Locale locale = LocaleUtil.parseLocale(localePreferences.getLocale());
            setLocale(req, locale);
            LocaleUtils.saveLocaleToCookies(locale, resp);
        }
        // Removes the options list that DefaultUserDetailAction placed in the session.
        req.getSession().removeAttribute("installedLocalesOptions");
        UserPreference userPreference = (UserPreference) req.getSession().getAttribute("userPreference");
        // Keeps the session's user preference in step with the saved alert flag, so code that
        // reads it from the session sees the new value.
        userPreference.setAlertOnAssignAndRun("true".equalsIgnoreCase(alertOnAssignAndRun) ? true : false);
                
        return mapping.findForward("SUCCESS");
    }

}
