package com.alvilin.core.script.js;

import com.alvilin.client.persistence.TWResourceBundleGroup;

import java.util.Locale;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A resource bundle group in script: each property is the message of that key in the group, in the
 * locale set (its language's or the default bundle's when the locale has none); an unknown key is
 * undefined.
 */
public class TWResourceScriptable extends ScriptableObject {
  private TWResourceBundleGroup resourceBundleGroup;
  private Locale locale = Locale.getDefault();

  public String getClassName() {
    return "TWResource";
  }

  public void setResourceBundleGroup(TWResourceBundleGroup resourceBundleGroup) {
    this.resourceBundleGroup = resourceBundleGroup;
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  public Object get(String name, Scriptable start) {
    if (resourceBundleGroup != null && resourceBundleGroup.getKey(name) != null) {
      return resourceBundleGroup.getMessage(locale, name);
    }
    return super.get(name, start);
  }

  public boolean has(String name, Scriptable start) {
    return (resourceBundleGroup != null && resourceBundleGroup.getKey(name) != null) || super.has(name, start);
  }
}
