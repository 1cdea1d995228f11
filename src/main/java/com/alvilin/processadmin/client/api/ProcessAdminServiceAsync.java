/*
 * Callback form of ProcessAdminService that client code calls. Each of its methods mirrors one
 * server method, returns nothing, and delivers the server's return value or thrown error later
 * through the trailing AsyncCallback. ProcessAdminService.App returns a generated proxy
 * implementing this interface, and ProcessAdminServiceWrapper implements it too by forwarding each
 * call to that proxy.
 */
package com.alvilin.processadmin.client.api;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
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
 * Calls return at once and the callback runs when the reply arrives, so code placed after a call
 * cannot rely on its result.
 */
public interface ProcessAdminServiceAsync {
    /**
     * The callback shares T with clientObject, so the page arrives already typed as a
     * ComplexResult of that element type.
     */
    public <T extends AbstractClientObject> void getData(T clientObject, int start, int maxCount, Filter filters, Sorter sorter, AsyncCallback<ComplexResult<T>> callback);

    /**
     * Raw callback for a void server method: success carries no value, only completion.
     */
    public void modifySnapshot(ClientInstalledSnapshot clientSnapshot, SnapshotAction typeOfAction, AsyncCallback callback);

    public void getCurrentUser(AsyncCallback<ClientPrincipal> callback);

    public void getUserListLimitFromExternalSecurityProvider(AsyncCallback<Integer> callback);

    public void getUserListLimitAndPreserveInput(String inputSoFar, AsyncCallback<List<Object>> callback);

    /**
     * Raw callback even though the server method returns String, so the name reaches onSuccess
     * typed as Object and callers must cast it.
     */
    public void getCurrentServerName(AsyncCallback callback);

    public void getNavTree(AsyncCallback<ClientFolder> callback);

    public void getEnvironmentVariables(String snapshotId, AsyncCallback<List<ClientEnvironmentVariable>> callback);

    /**
     * Void callbacks stand for server methods with no return value; onSuccess only signals that
     * the call finished.
     */
    public void setEnvironmentVariableValue(String snapshotID, String envVarRef, String value, AsyncCallback<Void> callback);

    public void createGroup(String groupName, String description, AsyncCallback<ClientPrincipal> callback);

    public void deleteGroup(String groupID, AsyncCallback<Void> callback);

    public void updateGroup(ClientPrincipal group, AsyncCallback<Void> callback);

    public void addToGroup(List<ClientPrincipal> principalsToAdd, String groupID, AsyncCallback<Void> callback);

    public void removeFromGroup(List<ClientPrincipal> principalsToRemove, String groupID, AsyncCallback<Void> callback);

    /**
     * Raw callback like modifySnapshot; the three flags must stay in the same order as in the
     * server method.
     */
    public void syncSnapshotSettings(String srcSnapshotId, String targetSnapshotId, boolean syncEnvironmentVariables, boolean syncParticipantGroups, boolean syncEPVValues, AsyncCallback callback) ;

    public void getSyncSnapshotsPreview(String srcSnapshotId, String targetSnapshotId, AsyncCallback<ClientSyncSnapshotPreview> callback);

    public void migrate(String srcSnapshotId, String targetAppId, AsyncCallback<Void> callback);

    public void removeSnapshot(ClientInstalledSnapshot clientSnapshot, AsyncCallback<Void> callback);

    public void setExposed(String fqDiagramName, boolean isExposed, ClientExposedItem ceWrapper, AsyncCallback<Void> callback);

    public void isOnlySnapInApp(ClientInstalledSnapshot clientSnap, AsyncCallback<Boolean> callback);

    public void isAdmin(AsyncCallback<Boolean> callback);

    /**
     * Boolean wraps the server's primitive boolean return for the callback.
     */
    public void sendTrackingDefinitions(String targetSnapshotId, AsyncCallback<Boolean> callback);

    public void refreshParticipantGroupMembers(ClientRoleBindingEntry clientRoleBindingEntry, AsyncCallback<Void> callback);

    public void getUserPreferences(AsyncCallback<PreferencesDataObject> callback);
    public void setUserPreferences(PreferencesDataObject prefs, AsyncCallback<Void> callback);

}
