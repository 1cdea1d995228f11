/*
 * Carries the supported locales and the preference entries, keyed by property name, between the
 * preference loader and the popup.
 */
package com.alvilin.gwtcommon.client.preferences;

import com.alvilin.gwtcommon.client.preferences.UserPreferences.PropertyName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class PreferencesDataObject implements Serializable {
    private List<DisplayLocale> supportedLocales;
    /**
     * Insertion-ordered, so iterating the values visits preferences in the order they were put.
     */
    private LinkedHashMap<PropertyName, Preference> prefsMap = new LinkedHashMap<PropertyName, Preference>();

    public  List<DisplayLocale> getSupportedLocales() {
        return supportedLocales;
    }

    public void setSupportedLocales(List<DisplayLocale> supportLocales) {
        this.supportedLocales = supportLocales;

    }

    public LinkedHashMap<PropertyName, Preference> getPrefsMap() {
        return prefsMap;
    }

    public void putPreference(PropertyName key, String initialValue) {
        // Putting an existing key replaces the old entry, discarding its original value and any
        // edit.
        prefsMap.put(key, new Preference(initialValue));
    }

    public String getPreferenceValue(PropertyName key) {
        // A key with no entry makes get return null, and the getValue call then throws
        // NullPointerException.
        return prefsMap.get(key).getValue();
    }

}
