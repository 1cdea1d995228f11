/*
 * Base for preference storage: subclasses load and store the data asynchronously, while this class
 * keeps the loaded data and answers edits and change checks against it.
 */
package com.alvilin.gwtcommon.client.preferences;

import com.google.gwt.user.client.rpc.AsyncCallback;

public abstract class UserPreferences {
    public enum PropertyName {
        LOCALE
    }
     private PreferencesDataObject data;

     /**
      * Needs setData to have run first; with no data set, getPreferences returns null and this
      * throws.
      */
     public boolean hasChanges() {
        for (Preference pref : getPreferences().getPrefsMap().values()) {
            if (pref.isChanged()) {
                return true;
            }
        }
        return false;
     }

    protected PreferencesDataObject getPreferences() {
        return data;
    }

    /**
     * The name must already have an entry in the map, or get returns null and setValue throws
     * NullPointerException.
     */
    public void setPreference(PropertyName name, String value) {
        Preference pref = getPreferences().getPrefsMap().get(name);
        pref.setValue(value);
    }

    /**
     * Subclasses send the edited data and report the outcome through the callback.
     */
    public abstract void storePreferences(AsyncCallback<Void> asyncCallback);

    public abstract void loadPreferences(AsyncCallback<PreferencesDataObject> asyncCallback);


    public void setData(PreferencesDataObject data) {
        this.data = data;
    }


}
