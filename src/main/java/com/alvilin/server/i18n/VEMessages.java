/*
 * Looks up validation error messages from one MessageCache, built at class load from the
 * "ValidationErrorMessages" property base, and fills in positional arguments. Keys are either a
 * single key or a major and minor pair. The overloads without a Locale use the current user's
 * preferred locale, or the JVM default when it cannot be found. The overloads that take a Locale
 * use it directly and are synchronized on the class.
 */
package com.alvilin.server.i18n;

import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.util.MessageCache;
import com.alvilin.core.util.PropertyMessageConfigurator;

import java.util.Locale;

public class VEMessages
{
  protected static MessageCache cache;

  static
  {
    String propertiesBase = "ValidationErrorMessages";
    // Built once in the static initializer and shared by every getMessage call for the life of the
    // class.
    cache = new MessageCache(new PropertyMessageConfigurator(propertiesBase));
  }

  public static String getMessage(String key)
  {
    // An empty array stands in for "no positionals" rather than passing null to the cache.
    return cache.getMessage(key, getCurrentLocale(), new Object[0]);
  }

  public static String getMessage(String key, Object... positionals)
  {
    return cache.getMessage(key, getCurrentLocale(), positionals);
  }

  /**
   * The lock is on the VEMessages class, but the locale-resolving overloads call the cache
   * directly and do not take it.
   */
  public synchronized static String getMessage(String key, Locale locale, Object... positionals)
  {
    return cache.getMessage(key, locale, positionals);
  }

  public static String getMessage(String major, String minor, Object... positionals)
  {
    return cache.getMessage(getCurrentLocale(), major, minor, positionals);
  }

  public synchronized static String getMessage(Locale locale, String major, String minor, Object... positionals)
  {
    return cache.getMessage(locale, major, minor, positionals);
  }

  /**
   * Makes a new SecurityDelegate on each call, then goes from the current user id to that user's
   * locale preferences to a parsed Locale. A null at any step leaves userLocale null.
   */
  private static Locale getCurrentLocale()
  {
    // determine the user's preferred locale, falling back to the default locale.
    Locale userLocale = null;
    // Any failure here is printed and ignored, so a message lookup never fails just because the
    // user's locale is unavailable.
    try
    {
      SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
      ID<POType.User> userId = securityDelegate.getCurrentUserId(null);
      if (userId != null)
      {
        UserLocalePreferences localePreferences = securityDelegate.getUserLocalePreferences(userId);
        if (localePreferences != null)
        {
          userLocale = UtilityAllCore.parseLocale(localePreferences.getLocale());
        }
      }
    }
    catch (AlraNoException t)
    {
      // ignore
      t.printStackTrace();
    }
    catch (Exception t)
    {
      // ignore the user locale preferences if can't retrieve them
      t.printStackTrace();
    }

    if (userLocale == null)
    {
      // Fallback for no user, no preferences, an unparsable locale or a caught exception, so the
      // result is never null.
      userLocale = Locale.getDefault();
    }

    return userLocale;
  }
}
