/*
 * Loads the signed-in user's general preferences and hands them to the preferences page as a
 * prefilled form. The user id from the session keys two lookups: a persistence lookup for the user
 * name and a security-delegate lookup for the stored process preferences. The locale falls back
 * from the stored value, to the session's Struts locale, and then to the application default.
 * These values and the installed-locale options go into a dynamic form bean built from the
 * GeneralPreferencesExecute config and stored in the request under that same name. Its fields
 * match the ones GeneralPreferenceAction reads back.
 */
package com.alvilin.portal.action;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.ProcessUserPreferences;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.portal.struts.Constants;
import com.alvilin.portal.utils.LocaleUtil;
import com.alvilin.portal.utils.SessionHelper;
import com.alvilin.psapi.data.User;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.ModuleConfig;

/**
 * Action class for retrieving the default user details
 *
 */
public class DefaultUserDetailAction extends Action {
    private static final Logger log = Logger.getLogger(DefaultUserDetailAction.class);

    /**
     * Read once, when the class loads, from the server's portal configuration.
     */
    private static final String PORTAL_RESOURCE_BUNDLE_GROUP_NAME = TWConfiguration.getInstance().getServer().getPortal().getPortalResourceBundleGroupName();

    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse resp) throws Exception
    {
      if (log.isDebugEnabled())
        log.debug("execute(...)");

      SessionHelper sessionHelper = new SessionHelper(req.getSession());
      User user = sessionHelper.getUser();
      long userID = user.getUserID();

      // The persistence record supplies the login name. The session user is used only for its id
      // and, when that name is null or empty, for its full name as a fallback.
      com.alvilin.client.persistence.User user1 = UserFactory.getInstance().findByPrimaryKey(ID.get(POType.User, BigDecimal.valueOf(userID)));
      String userName = user1.getUserName();
      if ( userName == null || "".equals(userName))
      {
          userName = user.getFullName();
      }
      
      SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
      ProcessUserPreferences preferences = securityDelegate.getProcessUserPreferences(ID.get(POType.User, BigDecimal.valueOf(userID)));
      String userEmail = preferences.getTaskEmail();
      // The booleans become the strings "true" or "false", which is the form the save action tests
      // with "true".equals.
      String onTaskEmail = Boolean.toString(preferences.getTaskNotification());
      String alertOnAssignAndRun = Boolean.toString(preferences.getAlertOnAssignAndRun());

      
      // get locale
      String userLocale = null;
      UserLocalePreferences localePreferences = preferences.getLocalePreferences();
      if (localePreferences != null) {
          userLocale = localePreferences.getLocale();
      }
      if (userLocale == null) {
      	// This session key is the one Struts uses to hold the current locale, so a user with no
      	// stored preference sees the locale the session already runs in.
      	Locale currentLocale = (Locale)req.getSession().getAttribute("org.apache.struts.action.LOCALE");
      	if (currentLocale != null) {
      		userLocale = currentLocale.toString();
      	} else {
      		userLocale = Constants.Application.DEFAULT_LOCALE.toString();
      	}
      }

      // get installed locales
      List installedLocales = LocaleUtil.createOptionsForSelect(securityDelegate.getInstalledLocales());
      // The list is also kept in the session, where GeneralPreferenceAction removes it after a
      // save.
      req.getSession().setAttribute("installedLocalesOptions", installedLocales);

      ModuleConfig moduleConfig = mapping.getModuleConfig();

      FormBeanConfig formBeanConfig = moduleConfig.findFormBeanConfig("GeneralPreferencesExecute");
      
      DynaActionFormClass dynaClassDynaBeanClass = DynaActionFormClass.createDynaActionFormClass(formBeanConfig);
      // The bean is fresh from the form config, so every property set below must be declared in
      // that config, or the set call fails.
      DynaBean data = dynaClassDynaBeanClass.newInstance();

      data.set("userName", userName);
      data.set("userEmail", userEmail);
      data.set("onTaskEmail", onTaskEmail);
      data.set("alertOnAssignAndRun", alertOnAssignAndRun);
      data.set("userLocale", userLocale);
      data.set("installedLocales", installedLocales);


      req.setAttribute("GeneralPreferencesExecute", data);

      return mapping.findForward("SUCCESS");
    }
}
