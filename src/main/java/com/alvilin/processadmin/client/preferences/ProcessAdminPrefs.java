/*
 * Saves and loads user preferences through the process admin service. storePreferences sends the
 * preferences held by the UserPreferences base, and loadPreferences passes the stored preferences
 * to the caller's callback.
 */
package com.alvilin.processadmin.client.preferences;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.alvilin.gwtcommon.client.preferences.PreferencesDataObject;
import com.alvilin.gwtcommon.client.preferences.UserPreferences;
import com.alvilin.processadmin.client.AdminConsoleUtils;

public class ProcessAdminPrefs extends UserPreferences {
        

	public void storePreferences(AsyncCallback<Void> callback) 
	{
		AdminConsoleUtils.getProcessAdminService().setUserPreferences( getPreferences(), callback);
	}

	public void loadPreferences( AsyncCallback<PreferencesDataObject> callback) 
	{
		AdminConsoleUtils.getProcessAdminService().getUserPreferences(callback);
	}

}
