/*
 * Persists and restores the user's preferences through the object management service obtained from
 * RepoUtils. Storing sends the current preference data, loading only issues the request, and both
 * report back through the caller's asynchronous callback.
 */
package com.alvilin.repository.client.preferences;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.alvilin.gwtcommon.client.preferences.PreferencesDataObject;
import com.alvilin.gwtcommon.client.preferences.UserPreferences;
import com.alvilin.repository.client.RepoUtils;

public class RepositoryPrefs extends UserPreferences
   {
   public void storePreferences( AsyncCallback<Void> callback )
      {
      RepoUtils.getObjectManagementService().setUserPreferences( getPreferences(), callback );
      }

   public void loadPreferences( AsyncCallback<PreferencesDataObject> callback )
      {
      RepoUtils.getObjectManagementService().getUserPreferences( callback );
      }
   }
