/*
 * Static helpers for repository services: user names by numeric id, the current user's locale
 * preferences, and client resource bundle text. The locale helpers each get a new security
 * delegate and find the current user through it. Bundles are read from one fixed root path for the
 * repository module.
 */
package com.alvilin.repository.server;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.gwtcommon.server.util.LocalizationUtils;

import java.io.IOException;
import java.math.BigDecimal;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class RepositoryServicesUtils {
   private final static transient Category logger = Logger.getLogger(RepositoryServicesUtils.class);
   private final static String RESOURCE_BUNDLE_ROOT_PATH = "/repository/com.alvilin.repository.Repository/resources/";
   
   public static String getUserName(long userId) throws AlraNoException {
	   
	   // The numeric id is wrapped as a BigDecimal to build a User ID; an id with no user gives ""
	   // rather than null.
	   User u = UserFactory.getInstance().findByPrimaryKey(ID.get(POType.User, BigDecimal.valueOf(userId)));
	   return u != null ? u.getUserName() : "";
   }

   public static UserLocalePreferences getCurrentUserLocalePreferences() throws AlraNoException {
      SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
      // The current user is looked up by the delegate, with null passed as the argument.
      ID<POType.User> userId = securityDelegate.getCurrentUserId(null);
      return securityDelegate.getUserLocalePreferences(userId);
   }

   public static void setCurrentUserLocalePreferences(String preferredLocale) throws AlraNoException {
      SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
      ID<POType.User> currentUserId = securityDelegate.getCurrentUserId(null);
      // The existing preferences are read first and only the locale is changed, so the other
      // values in the object are written back as they were.
      UserLocalePreferences userLocalePreferences = securityDelegate.getUserLocalePreferences(currentUserId);
      userLocalePreferences.setLocale(preferredLocale);
      securityDelegate.setUserLocalePreferences(currentUserId, userLocalePreferences);
   }
   
	public static String getClientResourceBundleContent(String resourceBundleName, String locale) throws AlraNoException {
		// The isDebugEnabled checks avoid building the message strings, including the full bundle
		// content, when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("getClientResourceBundleContent(...): " + resourceBundleName + ", " + locale);
		}

		try {
			String content =   LocalizationUtils.getResourceBundleContent(RESOURCE_BUNDLE_ROOT_PATH, resourceBundleName, locale);
			
			if (logger.isDebugEnabled()) {
				logger.debug("getClientResourceBundleContent(...): resource bundle content:\n" + content );
			}
			
			return content;
		} catch (IOException ex) {
			// A bundle that cannot be read does not fail the call. The error is logged, and the
			// client gets a one-entry JSON object with the placeholder key and value.
			logger.error("Couldn't load client resource bundle: " + RESOURCE_BUNDLE_ROOT_PATH	+ ", " + resourceBundleName + ", " + locale, ex);
			return "{\"__MISSING__\": \"__MISSING__\"}";
		}
	}
}
