/*
 * Declares the synchronous GWT RPC contract for the process admin server: snapshot listing and
 * changes, groups and their members, environment variables, exposure settings, user and server
 * info, and saved preferences. GWT generates a client proxy from this interface, and that proxy's
 * methods take an extra callback as declared in ProcessAdminServiceAsync. The nested App class
 * creates the proxy once and points it at the servlet path, so every client call goes through that
 * one object.
 */
package com.alvilin.processadmin.client.api;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.gwtcommon.client.preferences.PreferencesDataObject;
import com.alvilin.processadmin.client.clientObjects.ClientEnvironmentVariable;
import com.alvilin.processadmin.client.clientObjects.ClientExposedItem;
import com.alvilin.processadmin.client.clientObjects.ClientFolder;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;
import com.alvilin.processadmin.client.clientObjects.ClientRoleBindingEntry;
import com.alvilin.processadmin.client.clientObjects.ClientSyncSnapshotPreview;

import java.util.List;

/**
 * Each method here needs a twin in ProcessAdminServiceAsync with the same name and parameters plus
 * a trailing callback, whose type follows from this method's return type, or GWT cannot generate
 * the proxy; parameter and return types must be serializable by GWT RPC.
 */
public interface ProcessAdminService extends RemoteService {

    /**
     * The type argument of clientObject fixes the element type of the returned ComplexResult, so
     * this one generic method serves every listed type; start and end mark the window of rows
     * wanted.
     */
    public <T extends AbstractClientObject> ComplexResult<T> getData(T clientObject, int start, int end, Filter filters, Sorter sorter);

    public void modifySnapshot(ClientInstalledSnapshot clientSnapshot, SnapshotAction typeOfAction);

    public ClientPrincipal getCurrentUser();

    public Integer getUserListLimitFromExternalSecurityProvider();

    public List<Object> getUserListLimitAndPreserveInput(String inputSoFar);

    public String getCurrentServerName();

    public ClientFolder getNavTree();

    public List<ClientEnvironmentVariable> getEnvironmentVariables(String snapshotID);

    public void setEnvironmentVariableValue(String snapshotID, String envVarRef, String value);

    public ClientPrincipal createGroup(String groupName, String description);

    public void deleteGroup(String groupID);

    public void updateGroup(ClientPrincipal group);

    public void addToGroup(List<ClientPrincipal> principalsToAdd, String groupID);

    public void removeFromGroup(List<ClientPrincipal> principalsToRemove, String groupID);

    public void removeSnapshot(ClientInstalledSnapshot clientSnapshot);

    public void migrate(String srcSnapshotId, String targetAppId);

    public void syncSnapshotSettings(String srcSnapshotId, String targetSnapshotId, boolean syncEnvironmentVariables, boolean syncParticipantGroups, boolean syncEPVValues) ;

    public ClientSyncSnapshotPreview getSyncSnapshotsPreview(String srcSnapshotId, String targetSnapshotId);

    public void setExposed(String fqDiagramName, boolean isExposed, ClientExposedItem ceWrapper);

    public boolean isOnlySnapInApp(ClientInstalledSnapshot clientSnap);

    public boolean isAdmin();

    public boolean sendTrackingDefinitions(String targetSnapshotId);

    public void refreshParticipantGroupMembers(ClientRoleBindingEntry clientRoleBindingEntry);

    public PreferencesDataObject getUserPreferences();
    public void setUserPreferences(PreferencesDataObject prefs);

    public static class App {
        /**
         * Null until the first getInstance call and never reset afterwards.
         */
        private static ProcessAdminServiceAsync ourInstance = null;

        /**
         * Creates the proxy lazily on the first call and hands out the same instance on every
         * later call.
         */
        public synchronized static ProcessAdminServiceAsync getInstance() {
            if (ourInstance == null) {
                // The cast holds because GWT.create on a RemoteService interface yields an object
                // implementing both the async interface and ServiceDefTarget; the entry point is
                // set only here, at creation, so all later calls go to the same servlet path.
                ourInstance = (ProcessAdminServiceAsync) GWT.create(ProcessAdminService.class);
                ((ServiceDefTarget) ourInstance).setServiceEntryPoint("/ProcessAdmin/ProcessAdmin/ProcessAdminService");
            }
            return ourInstance;
        }
    }
}
