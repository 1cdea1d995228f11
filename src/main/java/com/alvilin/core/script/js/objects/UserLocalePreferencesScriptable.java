package com.alvilin.core.script.js.objects;

import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UtilityAllCore;

import java.util.Locale;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * <code>TWUserLocalePreferences</code> script object in prowflow scripts. This
 * class provides convenience properties to retrieve locale display names and parts from
 * the underlying UserLocalePreferences object.
 */
public class UserLocalePreferencesScriptable extends ScriptableObject
{
   /**
    * Scripts use this name with new TWUserLocalePreferences().
    */
   public String getClassName()
   {
      return "TWUserLocalePreferences";
   }

   /** The underlying JavaBean object of this scriptable object. */
   private UserLocalePreferences localePreferences;

   /** Cached Locale object. */
   private Locale localeObject;

   /**
    * Constructs a new UserLocalePreferencesScriptable with a new, empty UserLocalePreferences bean.
    */
   public UserLocalePreferencesScriptable()
   {
      // Starts with an empty bean. Locale getters that parse the string return null until a locale
      // is set.
      this.localePreferences = new UserLocalePreferences();
   }

   /**
    * Constructs a new UserLocalePreferencesScriptable with underlying bean object.
    */
   public UserLocalePreferencesScriptable(UserLocalePreferences localePreferences)
   {
      // A null bean is accepted. The parsed-locale getters then return null.
      setUserLocalePreferences(localePreferences);
   }

   /**
    * Sets the underlying bean for this scriptable object.
    *
    * @param localePreferences The new underlying bean object.
    */
   public void setUserLocalePreferences(UserLocalePreferences localePreferences)
   {
      // The bean is held, not copied. Changes made through the bean itself bypass jsSet_locale and
      // do not clear localeObject.
      this.localePreferences = localePreferences;
      this.localeObject = null;
   }

   /**
    * Returns bean object for this scriptable object.
    *
    * @return The bean object for this scriptable object.
    */
   public UserLocalePreferences getUserLocalePreferences()
   {
      return this.localePreferences;
   }

   /**
    * Constructor called whenever new TWUserLocalePreferences is instantiated.
    *
    * @param cx The current Context for this thread.
    * @param args The array of arguments.
    * @param ctorObj The function object.
    * @param inNewExpr Is new or not.
    *
    * @return The instantiated scriptable object.
    */
   public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
   {
      // Script arguments are ignored: every script-created instance starts with an empty bean.
      return new UserLocalePreferencesScriptable();
   }

   /**
    * Returns the ISO 639 Alpha-2 language code concatenated with the ISO 3166 Alpha-2 country code to represent
    * a language and region as a locale using an underscore character as delimiter.
    *
    * @return The ISO 639 Alpha-2 language code concatenated with the ISO 3166 Alpha-2 country code to represent.
    *    a language and region as a locale using an underscore character as delimiter.
    */
   public String jsGet_locale()
   {
      // Returns the raw string from the bean, unparsed.
      return this.localePreferences.getLocale();
   }

   /**
    * Sets the ISO 639 Alpha-2 language code concatenated with the ISO 3166 Alpha-2 country code to represent.
    * a language and region as a locale using an underscore character as delimiter.
    *
    * @param locale The ISO 639 Alpha-2 language code concatenated with the ISO 3166 Alpha-2 country code to represent.
    *    a language and region as a locale using an underscore character as delimiter.
    */
   public void jsSet_locale(String locale)
   {
      this.localePreferences.setLocale(locale);
      // Clears the cached Locale so the next getter reparses the new string. Without this, the
      // getters keep reporting the old locale.
      this.localeObject = null;
   }

   /**
    * Returns a display name for the locale, localized to the locale itself.  This is suitable for presentation
    * to the user.  For example, for the locale for French speaker in Canada, the display name would be "français (Canada)".
    *
    * @return The display name for the locale.
    *
    * @see java.util.Locale#getDisplayName()
    */
   public String jsGet_localeDisplayName()
   {
      Locale localeObject = getLocaleObject();
      if (localeObject == null)
         return null;
      // The name is localized into the locale itself, not into the JVM default locale.
      return localeObject.getDisplayName(localeObject);
   }

   /**
    * Returns a lowercase ISO 639 two-letter code for this locale's language.  For example,
    * "en" is returned for American English.
    *
    * @return The ISO 639 two-letter code for this locale's language.
    *
    * @see java.util.Locale#getLanguage()
    */
   public String jsGet_localeLanguage()
   {
      Locale localeObject = getLocaleObject();
      if (localeObject == null)
         return null;
      // Lowercase language code, such as "en".
      return localeObject.getLanguage();
   }

   /**
    * Returns a display name for the locale, localized to the locale itself, but only for the language-specific
    * part of the name.  For example, for the locale for French speaker in Canada, the display name would be "français".
    *
    * @return The display name of the language for the locale for presentation to the user.
    *
    * @see java.util.Locale#getDisplayLanguage()
    */
   public String jsGet_localeDisplayLanguage()
   {
      Locale localeObject = getLocaleObject();
      if (localeObject == null)
         return null;
      return localeObject.getDisplayLanguage(localeObject);
   }

   /**
    * Returns a non-localized uppercase two-letter code for this locale's country.  For example,
    * "US" is returned for the United States.
    *
    * @return Returns an uppercase two-letter code for this locale's country.
    *
    * @see java.util.Locale#getCountry()
    */
   public String jsGet_localeCountry()
   {
      Locale localeObject = getLocaleObject();
      if (localeObject == null)
         return null;
      // Uppercase country code, such as "US". Empty when the locale string has no country part.
      return localeObject.getCountry();
   }

   /**
    * Returns a display name for the locale, but only for the country-specific part of
    * the name.  For example, for the locale for French speaker in Canada,
    * the display name would be "Canada".
    *
    * @return The display name of this locale's country, localized to this locale.
    *
    * @see java.util.Locale#getDisplayCountry()
    */
   public String jsGet_localeDisplayCountry()
   {
      Locale localeObject = getLocaleObject();
      if (localeObject == null)
         return null;
      return localeObject.getDisplayCountry(localeObject);
   }

   /**
    * Returns a non-localized list of variant codes for this locale.
    *
    * @return String containing the list of variant codes for this locale.
    *    Multiple variants are seperated by underscore.  If there
    *    is no variant information, an empty string is returned.
    *
    * @see java.util.Locale#getVariant()
    */
   public String jsGet_localeVariant()
   {
      Locale localeObject = getLocaleObject();
      if (localeObject == null)
         return null;
      // Empty string when the locale string has no variant.
      return localeObject.getVariant();
   }

   /**
    * Returns a display name for the locale, but only for the variant-specific part of the
    * the name.
    *
    * @return The display name for the variant.
    *
    * @see java.util.Locale#getDisplayVariant()
    */
   public String jsGet_localeDisplayVariant()
   {
      Locale localeObject = getLocaleObject();
      if (localeObject == null)
         return null;
      return localeObject.getDisplayVariant(localeObject);
   }

   /**
    * Parses the underlying locale string if necessary and returns the Locale object or null if the
    * underlying locale string is null.
    *
    * @return The Locale object representing the underlying locale string, or null if the
    *    underlying locale string is null.
    *
    * @see com.alvilin.core.UtilityAllCore#parseLocale(String)
    */
   private Locale getLocaleObject()
   {
      // Parses lazily, once per locale string. Returns null when there is no bean or no locale
      // string. If parsing yields null, the next call parses again.
      if (this.localeObject == null && this.localePreferences != null && this.localePreferences.getLocale() != null)
         this.localeObject = UtilityAllCore.parseLocale(this.localePreferences.getLocale());
      return localeObject;
   }
}
