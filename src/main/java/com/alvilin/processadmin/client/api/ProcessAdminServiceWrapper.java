/*
 * Forwards each ProcessAdminServiceAsync call to the shared GWT RPC proxy, wrapping it in a
 * TWCallbackCommand. Each method builds an anonymous command. Its execute sends the request with
 * the command itself as the callback, and its onSuccess and handleFailure pass the reply to the
 * caller's callback if one was given. The command is executed right away, so calling a wrapper
 * method sends the request immediately and nothing is held back in this class. A null callback
 * makes the call fire-and-forget, and both the result and any error are dropped.
 */
package com.alvilin.processadmin.client.api;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.alvilin.gwtcommon.client.TWCallbackCommand;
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
 * Holds no state, so separate instances all share the one proxy from ProcessAdminService.App and
 * can be created freely.
 */
public class ProcessAdminServiceWrapper implements ProcessAdminServiceAsync {

    /**
     * Looked up on every call rather than stored in a field; App.getInstance creates the proxy on
     * the first lookup and returns the same one after that.
     */
    private ProcessAdminServiceAsync getService() {
        return ProcessAdminService.App.getInstance();
    }

    /**
     * Sends the list of principals and the target group id; the caller learns only whether the
     * call succeeded, since the server method returns nothing.
     */
    public void addToGroup(final List<ClientPrincipal> principalsToAdd, final String groupID, final AsyncCallback<Void> callback) {
        // The type argument must match the server method's return, here Void, so that this command
        // can stand as the proxy's callback.
        TWCallbackCommand<Void> command = new TWCallbackCommand<Void>() {
            @Override
            public void execute() {
                // Passing this, not the caller's callback, routes the reply through the command's
                // own overrides below, where the null check lives.
                getService().addToGroup(principalsToAdd, groupID, this);
            }

            @Override
            public void onSuccess(Void result) {
                // Guarded because callers may pass null when they do not care about the outcome.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            // Failures are forwarded from handleFailure, the hook the command class exposes;
            // onFailure itself is not overridden in this class.
            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        // Runs the execute above at once, so the request has already been sent when addToGroup
        // returns.
        command.execute();
    }

    /**
     * Creates a group from a name and a description and passes the new ClientPrincipal returned by
     * the server to the caller.
     */
    public void createGroup(final String groupName, final String description, final AsyncCallback<ClientPrincipal> callback) {
        TWCallbackCommand<ClientPrincipal> command = new TWCallbackCommand<ClientPrincipal>() {
            @Override
            public void execute() {
                getService().createGroup(groupName, description, this);
            }

            @Override
            public void onSuccess(ClientPrincipal result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Deletes the group with the given id; the reply carries only completion or the server's
     * error.
     */
    public void deleteGroup(final String groupID, final AsyncCallback<Void> callback) {
        TWCallbackCommand<Void> command = new TWCallbackCommand<Void>() {
            @Override
            public void execute() {
                getService().deleteGroup(groupID, this);
            }

            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * The whole ClientPrincipal is serialized when execute runs, which is during this call, so
     * later changes to the object are not sent.
     */
    public void updateGroup(final ClientPrincipal group, final AsyncCallback<Void> callback) {
        TWCallbackCommand<Void> command = new TWCallbackCommand<Void>() {
            @Override
            public void execute() {
                getService().updateGroup(group, this);
            }

            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * The caller's callback is raw, so the command is typed Object and the server name is passed
     * on without a cast; callers must cast it to String themselves.
     */
    public void getCurrentServerName(final AsyncCallback callback) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            @Override
            public void execute() {
                getService().getCurrentServerName(this);
            }

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Delivers the ClientPrincipal the server returns, unchanged; nothing is cached, so each call
     * makes a new request.
     */
    public void getCurrentUser(final AsyncCallback<ClientPrincipal> callback) {
        TWCallbackCommand<ClientPrincipal> command = new TWCallbackCommand<ClientPrincipal>() {
            @Override
            public void execute() {
                getService().getCurrentUser(this);
            }

            @Override
            public void onSuccess(ClientPrincipal result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Takes no arguments and passes the server's Integer limit on as it arrives.
     */
    public void getUserListLimitFromExternalSecurityProvider(final AsyncCallback<Integer> callback) {
        TWCallbackCommand<Integer> command = new TWCallbackCommand<Integer>() {
            @Override
            public void execute() {
                getService().getUserListLimitFromExternalSecurityProvider(this);
            }

            @Override
            public void onSuccess(Integer result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Sends the text entered so far; the reply is a List of Object, so callers must cast each
     * element, and its layout is set by the server method.
     */
    public void getUserListLimitAndPreserveInput(final String inputSoFar, final AsyncCallback<List<Object>> callback) {
        TWCallbackCommand<List<Object>> command = new TWCallbackCommand<List<Object>>() {
            @Override
            public void execute() {
                getService().getUserListLimitAndPreserveInput(inputSoFar, this);
            }

            @Override
            public void onSuccess(List<Object> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * No bounds are checked here: start, end, filters and sorter go to the server exactly as
     * given, including null or negative values.
     */
    public <T extends AbstractClientObject> void getData(final T clientObject, final int start, final int end, final Filter filters, final Sorter sorter, final AsyncCallback<ComplexResult<T>> callback) {
        TWCallbackCommand<ComplexResult<T>> command = new TWCallbackCommand<ComplexResult<T>>() {
            @Override
            public void execute() {
                getService().getData(clientObject, start, end, filters, sorter, this);
            }

            @Override
            public void onSuccess(ComplexResult<T> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Lists the environment variables of one snapshot id; the list is delivered as received, with
     * no sorting or filtering here.
     */
    public void getEnvironmentVariables(final String snapshotID, final AsyncCallback<List<ClientEnvironmentVariable>> callback) {
        TWCallbackCommand<List<ClientEnvironmentVariable>> command = new TWCallbackCommand<List<ClientEnvironmentVariable>>() {
            @Override
            public void execute() {
                getService().getEnvironmentVariables(snapshotID, this);
            }

            @Override
            public void onSuccess(List<ClientEnvironmentVariable> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Fetches the whole nav tree in one request; the caller receives its root ClientFolder.
     */
    public void getNavTree(final AsyncCallback<ClientFolder> callback) {
        TWCallbackCommand<ClientFolder> command = new TWCallbackCommand<ClientFolder>() {
            @Override
            public void execute() {
                getService().getNavTree(this);
            }

            @Override
            public void onSuccess(ClientFolder result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Takes the same source and target ids as syncSnapshotSettings, but no flags, and returns a
     * ClientSyncSnapshotPreview.
     */
    public void getSyncSnapshotsPreview(final String srcSnapshotId, final String targetSnapshotId, final AsyncCallback<ClientSyncSnapshotPreview> callback) {
        TWCallbackCommand<ClientSyncSnapshotPreview> command = new TWCallbackCommand<ClientSyncSnapshotPreview>() {
            @Override
            public void execute() {
                getService().getSyncSnapshotsPreview(srcSnapshotId, targetSnapshotId, this);
            }

            @Override
            public void onSuccess(ClientSyncSnapshotPreview result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Sends the whole ClientInstalledSnapshot object, not just an id; the server method returns
     * nothing.
     */
    public void removeSnapshot(final ClientInstalledSnapshot clientSnapshot, final AsyncCallback<Void> callback) {
        TWCallbackCommand<Void> command = new TWCallbackCommand<Void>() {
            @Override
            public void execute() {
                getService().removeSnapshot(clientSnapshot, this);
            }

            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * The first id is a snapshot and the second an app; both are strings, so swapping them still
     * compiles.
     */
    public void migrate(final String srcSnapshotId, final String targetAppId, final AsyncCallback<Void> callback) {
        TWCallbackCommand<Void> command = new TWCallbackCommand<Void>() {
            @Override
            public void execute() {
                getService().migrate(srcSnapshotId, targetAppId, this);
            }

            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Like getCurrentServerName, the callback is raw and the command is typed Object; the
     * SnapshotAction value tells the server which change to make.
     */
    public void modifySnapshot(final ClientInstalledSnapshot clientSnapshot, final SnapshotAction typeOfAction, final AsyncCallback callback) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            @Override
            public void execute() {
                getService().modifySnapshot(clientSnapshot, typeOfAction, this);
            }

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Counterpart of addToGroup, with the same argument order: the list comes first and the group
     * id second.
     */
    public void removeFromGroup(final List<ClientPrincipal> principalsToRemove, final String groupID, final AsyncCallback<Void> callback) {
        TWCallbackCommand<Void> command = new TWCallbackCommand<Void>() {
            @Override
            public void execute() {
                getService().removeFromGroup(principalsToRemove, groupID, this);
            }

            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * All three strings are passed unchanged: envVarRef names the variable within the snapshot
     * given by snapshotID, and value is what it is set to.
     */
    public void setEnvironmentVariableValue(final String snapshotID, final String envVarRef, final String value, final AsyncCallback<Void> callback) {
        TWCallbackCommand<Void> command = new TWCallbackCommand<Void>() {
            @Override
            public void execute() {
                getService().setEnvironmentVariableValue(snapshotID, envVarRef, value, this);
            }

            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * The three booleans are passed in declared order, so they must line up with the server
     * method's parameters exactly; the callback is raw and the command is typed Object.
     */
    public void syncSnapshotSettings(final String srcSnapshotId, final String targetSnapshotId, final boolean syncEnvironmentVariables, final boolean syncParticipantGroups, final boolean syncEPVValues, final AsyncCallback callback) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            @Override
            public void execute() {
              getService().syncSnapshotSettings(srcSnapshotId, targetSnapshotId, syncEnvironmentVariables, syncParticipantGroups, syncEPVValues, this);
            }

            @Override
            public void onSuccess(Object result) {
              if (callback != null) {
                callback.onSuccess(result);
              }
            }

            @Override
            public void handleFailure(Throwable caught) {
              if (callback != null) {
                callback.onFailure(caught);
              }
            }
          };
          command.execute();
    }

    /**
     * Sends the fully qualified diagram name, the new flag and the ClientExposedItem together; the
     * server returns nothing.
     */
    public void setExposed(final String fqDiagramName, final boolean isExposed, final ClientExposedItem ceWrapper, final AsyncCallback<Void> callback) {
        TWCallbackCommand<Void> command = new TWCallbackCommand<Void>() {
            @Override
            public void execute() {
                getService().setExposed(fqDiagramName, isExposed, ceWrapper, this);
            }

            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Sends the whole snapshot object and passes the server's Boolean answer on unchanged.
     */
    public void isOnlySnapInApp(final ClientInstalledSnapshot clientSnap, final AsyncCallback<Boolean> callback) {
        TWCallbackCommand<Boolean> command = new TWCallbackCommand<Boolean>() {
            @Override
            public void execute() {
                getService().isOnlySnapInApp(clientSnap, this);
            }

            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * The answer is decided entirely on the server; nothing is cached here, so each call makes a
     * new request.
     */
    public void isAdmin(final AsyncCallback<Boolean> callback) {
        TWCallbackCommand<Boolean> command = new TWCallbackCommand<Boolean>() {
            @Override
            public void execute() {
                getService().isAdmin(this);
            }

            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Sends one snapshot id, which fills the server method's only parameter, and passes its
     * Boolean result on.
     */
    public void sendTrackingDefinitions(final String srcSnapshotId, final AsyncCallback<Boolean> callback) {
        TWCallbackCommand<Boolean> command = new TWCallbackCommand<Boolean>() {
            @Override
            public void execute() {
                getService().sendTrackingDefinitions(srcSnapshotId, this);
            }

            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Sends the ClientRoleBindingEntry as given; the reply carries only completion or the server's
     * error.
     */
    public void refreshParticipantGroupMembers(final ClientRoleBindingEntry clientObject, final AsyncCallback<Void> callback) {
        TWCallbackCommand<Void> command = new TWCallbackCommand<Void>() {
            @Override
            public void execute() {
                getService().refreshParticipantGroupMembers(clientObject, this);
            }

            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Same forwarding as the other methods, but the command is built and executed in one
     * expression, with no local variable.
     */
    public void getUserPreferences(final AsyncCallback<PreferencesDataObject> callback) {
        new TWCallbackCommand<PreferencesDataObject>() {
            @Override
            public void onSuccess(PreferencesDataObject result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            // Declared protected and without @Override, yet it still overrides the same hook as
            // handleFailure in the other methods, because the signature matches.
            protected void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }

            // Declared after the callbacks but runs first: the execute call on the new object
            // lands here and sends the request.
            public void execute() {
            	getService().getUserPreferences(this);
            }
        }.execute();
    }

    /**
     * Sends the preferences object; only completion or failure comes back.
     */
    public void setUserPreferences(final PreferencesDataObject prefs, final AsyncCallback<Void> callback) {
        new TWCallbackCommand<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            protected void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }

            // Same ordering as getUserPreferences: this runs from the execute call at the end of
            // the expression.
            public void execute() {
            	getService().setUserPreferences(prefs, this);
            }
        }.execute();
    }
}
