/*
 * Client-side facade over the ObjectManagementService asynchronous interface. Each public method
 * other than echo builds an anonymous TWCallbackCommand whose execute() makes the matching service
 * call with the command itself as callback, and then runs execute() at once. Replies come back
 * through the command: onSuccess hands the result to the caller's callback, and handleFailure
 * hands the Throwable to the caller's onFailure. Any caller callback may be null, in which case
 * the request is still sent and its outcome is dropped. No state is kept between calls; the only
 * shared piece is the service instance that ObjectManagementService.App.getInstance() returns,
 * looked up inside each execute().
 */
package com.alvilin.repository.client.api;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.alvilin.gwtcommon.client.TWCallbackCommand;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientPermission;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.ClientProcessAppDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Favoritable;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.gwtcommon.client.preferences.PreferencesDataObject;
import com.alvilin.gwtcommon.client.security.SecurityContext;
import com.alvilin.repository.client.clientObjects.Archivable;
import com.alvilin.repository.client.clientObjects.ClientImportExportLogEntry;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientRepositoryHistory;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.HashMap;
import java.util.List;

/**
 * Implements the same asynchronous interface it calls through, so it can stand wherever an
 * ObjectManagementServiceAsync is expected while routing each reply through a TWCallbackCommand.
 */
public class ObjectManagementServiceWrapper implements ObjectManagementServiceAsync {
    /**
     * Looks the service up on every call instead of caching it in a field, so the wrapper holds no
     * reference of its own and whichever instance getInstance returns when execute runs receives
     * the request.
     */
    private ObjectManagementServiceAsync getService() {
        return ObjectManagementService.App.getInstance();
    }
    
    /**
     * The principal list and project id go through unchanged: the wrapper neither inspects the
     * list nor rejects null or empty input, so an empty list reaches the service as given.
     */
    public void addPrincipalsToProject(final List<ClientPrincipal> principals, final String projectId, final AsyncCallback async) {
        // The command is typed Object because the caller's callback is raw, so whatever the
        // service reports reaches the caller uncast.
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                // Passing this makes the command the service's own callback, which is how the
                // reply finds its way back to onSuccess and handleFailure below.
                getService().addPrincipalsToProject(principals, projectId, this);
            }

            public void onSuccess(Object result) {
                // A null callback is accepted: the request has already gone out, and the result is
                // simply discarded.
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            // Failures come in through handleFailure and are forwarded with the original
            // Throwable, so the caller sees the service's own error, not a wrapped one.
            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        // Building the command sends nothing; only this execute() call issues the request, and
        // without it the method would return having done nothing.
        command.execute();
    }

    /**
     * Forwards an Archivable target; unArchive further down has the same shape and differs only in
     * the service method that execute() calls.
     */
    public void archive(final Archivable target, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                // The target is passed by reference with no checks, including when it is null.
                getService().archive(target, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Creation entry point for any AbstractClientObject; update and remove below take the same
     * argument type and the same forwarding steps, differing only in the service method called.
     */
    public void create(final AbstractClientObject clientObject, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().create(clientObject, this);
            }

            public void onSuccess(Object result) {
                // Whatever the service returns for a create is passed on without inspection, since
                // the raw callback leaves it untyped.
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }


    /**
     * Sends the snapshot the clone starts from; as with the other snapshot-based calls, nothing
     * about the snapshot is checked before it is sent.
     */
    public void cloneProject(final ClientSnapshot snapshot, final AsyncCallback async) { 
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().cloneProject(snapshot, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Forwards the snapshot plus the new branch's name and description; null or empty strings are
     * not rejected here and reach the service unchanged.
     */
    public void createBranchFromSnapshot(final ClientSnapshot snapshot, final String branchName, final String branchDescription, final AsyncCallback  async) {
    	TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
    		public void execute() {
    			// Argument order matters: the two strings share a type, so swapping branchName and
    			// branchDescription would still compile and silently send each value in the
    			// other's place.
    			getService().createBranchFromSnapshot(snapshot, branchName, branchDescription, this);
    		}

    		public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
    		}

    		public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
    		}
    	};
    	command.execute();
	}

    public void echo(String from, final AsyncCallback async) {
    }

    /**
     * The callback is raw, so the caller receives the reply as Object and must cast it to whatever
     * the service returns.
     */
    public void getBranchServerCount(final String branchId, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().getBranchServerCount(branchId, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * poType is a plain int forwarded with no range check.
     */
    public void getChangesForItemType(final int poType, final ClientSnapshot firstSnapshot, final ClientSnapshot secondSnapshot, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                // firstSnapshot and secondSnapshot keep the order given; both have the same type,
                // so a swap at this call would compile unnoticed.
                getService().getChangesForItemType(poType, firstSnapshot, secondSnapshot, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * A typed method: the command's type parameter matches the caller's AsyncCallback<String>, so
     * onSuccess forwards a String with no cast.
     */
    public void getRedirectURL(final String destination, final AsyncCallback<String> async) {
        TWCallbackCommand<String> command = new TWCallbackCommand<String>() {
            public void execute() {
                getService().getRedirectURL(destination, this);
            }

            public void onSuccess(String result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Takes nothing but the callback; the principal comes from the service call alone.
     */
    public void getCurrentUser(final AsyncCallback<ClientPrincipal> async) {
        TWCallbackCommand<ClientPrincipal> command = new TWCallbackCommand<ClientPrincipal>() {
            public void execute() {
                getService().getCurrentUser(this);
            }

            // A null principal from the service would be forwarded as null.
            public void onSuccess(ClientPrincipal result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * getCurrentUserBranchPermission, getCurrentUserProjectPermission and
     * getCurrentUserSnapshotPermission share one shape: an id string in, a List<ClientPermission>
     * out; only the service method and the id passed differ.
     */
    public void getCurrentUserBranchPermission(final String branchId, final AsyncCallback<List<ClientPermission>> async) {
        TWCallbackCommand<List<ClientPermission>> command = new TWCallbackCommand<List<ClientPermission>>() {
            public void execute() {
                getService().getCurrentUserBranchPermission(branchId, this);
            }

            // The list reference from the service is handed over directly, so an empty or null
            // list reaches the caller as received.
            public void onSuccess(List<ClientPermission> result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Another no-argument query; the SecurityContext is typed end to end, so no cast is needed on
     * either side.
     */
    public void getCurrentUserContext(final AsyncCallback<SecurityContext> async) {
        TWCallbackCommand<SecurityContext> command = new TWCallbackCommand<SecurityContext>() {
            public void execute() {
                getService().getCurrentUserContext(this);
            }

            public void onSuccess(SecurityContext result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Same pattern as the branch variant, keyed by project id instead.
     */
    public void getCurrentUserProjectPermission(final String projectId, final AsyncCallback<List<ClientPermission>> async) {
        TWCallbackCommand<List<ClientPermission>> command = new TWCallbackCommand<List<ClientPermission>>() {
            public void execute() {
                getService().getCurrentUserProjectPermission(projectId, this);
            }

            public void onSuccess(List<ClientPermission> result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Same pattern again, keyed by snapshot id.
     */
    public void getCurrentUserSnapshotPermission(final String snapshotId, final AsyncCallback<List<ClientPermission>> async) {
        TWCallbackCommand<List<ClientPermission>> command = new TWCallbackCommand<List<ClientPermission>>() {
            public void execute() {
                getService().getCurrentUserSnapshotPermission(snapshotId, this);
            }

            public void onSuccess(List<ClientPermission> result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Generic paging query: T ties the caller's sample object to the ComplexResult<T> it gets
     * back, so a query started with an object of type X is answered as ComplexResult<X> without
     * casts.
     */
    public <T extends AbstractClientObject> void getData(final T clientObject, final int start, final int maxItems, final Filter filter, final Sorter sorter, final AsyncCallback<ComplexResult<T>> async) {
        TWCallbackCommand<ComplexResult<T>> command = new TWCallbackCommand<ComplexResult<T>>() {
            public void execute() {
                // start, maxItems, filter and sorter go through untouched; asking for start 40 and
                // maxItems 20 sends exactly 40 and 20, and negative or zero values are not caught
                // here.
                getService().getData(clientObject, start, maxItems, filter, sorter, this);
            }

            public void onSuccess(ComplexResult<T> result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * The five getLast...CacheUpdate methods each return a Long and differ only in their key: a
     * branch id, a project id, a toolkits flag, a server id, or nothing.
     */
    public void getLastSnapshotCacheUpdate(final String branchId, final AsyncCallback<Long> async) {
        TWCallbackCommand<Long> command = new TWCallbackCommand<Long>() {
            public void execute() {
                getService().getLastSnapshotCacheUpdate(branchId, this);
            }

            // Long is boxed, so a null reply is passed on as null, and a caller that unboxes it to
            // long would get a NullPointerException.
            public void onSuccess(Long result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Keyed by project id; the id string is forwarded as is.
     */
    public void getLastRepositoryHistoryCacheUpdate(final String projectId, final AsyncCallback<Long> async) {
        TWCallbackCommand<Long> command = new TWCallbackCommand<Long>() {
            public void execute() {
                getService().getLastRepositoryHistoryCacheUpdate(projectId, this);
            }

            public void onSuccess(Long result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * The toolkits flag is the only input and reaches the service exactly as given.
     */
    public void getLastProjectCacheUpdate(final boolean toolkits, final AsyncCallback<Long> async) {
        TWCallbackCommand<Long> command = new TWCallbackCommand<Long>() {
            public void execute() {
                getService().getLastProjectCacheUpdate(toolkits, this);
            }

            public void onSuccess(Long result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Keyed by server id, forwarded unchanged.
     */
    public void getLastServerDeploymentCacheUpdate(final String serverId, final AsyncCallback<Long> async) {
        TWCallbackCommand<Long> command = new TWCallbackCommand<Long>() {
            public void execute() {
                getService().getLastServerDeploymentCacheUpdate(serverId, this);
            }

            public void onSuccess(Long result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Takes no key at all, just the callback.
     */
    public void getLastSnapshotDeploymentCacheUpdate(final AsyncCallback<Long> async) {
        TWCallbackCommand<Long> command = new TWCallbackCommand<Long>() {
            public void execute() {
                getService().getLastSnapshotDeploymentCacheUpdate(this);
            }

            public void onSuccess(Long result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Paged like getData but with a fixed ComplexResult<ClientRepositoryHistory> result type.
     */
    public void getHistory(final ClientProject project, final int start, final int maxItem, final AsyncCallback<ComplexResult<ClientRepositoryHistory>> async) {
        TWCallbackCommand<ComplexResult<ClientRepositoryHistory>> command = new TWCallbackCommand<ComplexResult<ClientRepositoryHistory>>() {
            public void execute() {
                // start and maxItem follow the project in the call, so a request with 0 and 25
                // asks the service for exactly 0 and 25.
                getService().getHistory(project, start, maxItem, this);
            }

            public void onSuccess(ComplexResult<ClientRepositoryHistory> result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }


    /**
     * The server object s is forwarded without reading any of its fields here.
     */
    public void getProcessAppDeployments(final ClientServer s, final AsyncCallback<List<ClientProcessAppDeployment>> async) {
        TWCallbackCommand<List<ClientProcessAppDeployment>> command = new TWCallbackCommand<List<ClientProcessAppDeployment>>() {
            public void execute() {
                getService().getProcessAppDeployments(s, this);
            }

            public void onSuccess(List<ClientProcessAppDeployment> result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Returns the principals for one project id; the list is handed over as received.
     */
    public void getProjectUsers(final String projectId, final AsyncCallback<List<ClientPrincipal>> async) {
        TWCallbackCommand<List<ClientPrincipal>> command = new TWCallbackCommand<List<ClientPrincipal>>() {
            public void execute() {
                getService().getProjectUsers(projectId, this);
            }

            public void onSuccess(List<ClientPrincipal> result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * No input besides the callback; the member list comes back typed as List<ClientPrincipal>.
     */
    public void getRepositoryGroupMembers(final AsyncCallback<List<ClientPrincipal>> async) {
        TWCallbackCommand<List<ClientPrincipal>> command = new TWCallbackCommand<List<ClientPrincipal>>() {
            public void execute() {
                getService().getRepositoryGroupMembers(this);
            }

            public void onSuccess(List<ClientPrincipal> result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }
    
    /**
     * The callback parameter is named callback rather than async, but the null check and
     * forwarding are the same; an Integer reply, including null, is passed on unchanged.
     */
    public void getUserListLimitFromExternalSecurityProvider(final AsyncCallback<Integer> callback) {
        TWCallbackCommand<Integer> command = new TWCallbackCommand<Integer>() {
            public void execute() {
                getService().getUserListLimitFromExternalSecurityProvider(this);
            }

            public void onSuccess(Integer result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * The prefix is forwarded unchanged, and the reply is a List<Object>, so the caller has to
     * know what each element holds; the wrapper never looks inside.
     */
    public void getUserListLimitAndPreserveInput(final String prefix, final AsyncCallback<List<Object>> callback) {
        TWCallbackCommand<List<Object>> command = new TWCallbackCommand<List<Object>>() {
            public void execute() {
                getService().getUserListLimitAndPreserveInput(prefix, this);
            }

            public void onSuccess(List<Object> result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (callback != null) {
                    callback.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Paired with unmarkAsFavorite further down; both take a Favoritable and name their callback
     * as.
     */
    public void markAsFavorite(final Favoritable theObject, final AsyncCallback as) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().markAsFavorite(theObject, this);
            }

            public void onSuccess(Object result) {
                if (as != null) {
                    as.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (as != null) {
                    as.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Removal of any AbstractClientObject; the object reference is sent with no local checks.
     */
    public void remove(final AbstractClientObject clientObject, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().remove(clientObject, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    
    /**
     * Same shape as remove, calling takeOffline on the service instead.
     */
    public void takeOffline(final AbstractClientObject clientObject, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().takeOffline(clientObject, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Sends a project together with a file name and a file location.
     */
    public void importPreThunderdomeObject(final ClientProject project, final String fileName, final String fileLocation, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                // fileName and fileLocation are both strings, so swapping them here would compile
                // and send each value in the other's place.
                getService().importPreThunderdomeObject(project, fileName, fileLocation, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Only a file location is sent; unlike importPreThunderdomeObject, no project or file name
     * goes with it.
     */
    public void importThunderdomeObject(final String fileLocation, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().importThunderdomeObject(fileLocation, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Counterpart of addPrincipalsToProject, but takes a single principal rather than a list.
     */
    public void removePrincipalFromProject(final ClientPrincipal principal, final String projectId, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().removePrincipalFromProject(principal, projectId, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }
    
    /**
     * The enabled flag is forwarded exactly as given, along with the project.
     */
    public void setBranchingEnabled( final ClientProject project, final boolean enabled, final AsyncCallback async ) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().setBranchingEnabled( project, enabled, this );
            }
            
            public void onSuccess( Object result ) {
                if( async != null ) {
                    async.onSuccess( result );
                }
            }
            
            public void handleFailure( Throwable caught ) {
                if( async != null ) {
                    async.onFailure( caught );
                } 
            }
        };
        command.execute();
    }
    
    /**
     * Sets one principal's permission on one project; setRepositoryPermission below has the same
     * shape without the project id.
     */
    public void setPrincipalProjectPermission(final ClientPrincipal principal, final String projectId, final ClientPermission permission, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().setPrincipalProjectPermission(principal, projectId, permission, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * A single boolean setting applies to the whole principal list in one service call.
     */
    public void setRepositoryMembers(final List<ClientPrincipal> principals, final boolean setting, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().setRepositoryMembers(principals, setting, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Repository-wide counterpart of setPrincipalProjectPermission, taking only the principal and
     * the permission.
     */
    public void setRepositoryPermission(final ClientPrincipal principal, final ClientPermission permission, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().setRepositoryPermission(principal, permission, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Counterpart of archive, calling unArchive on the service with the same target type.
     */
    public void unArchive(final Archivable target, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().unArchive(target, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Mirror of markAsFavorite; only the service method in execute() differs.
     */
    public void unmarkAsFavorite(final Favoritable theObject, final AsyncCallback as) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().unmarkAsFavorite(theObject, this);
            }

            public void onSuccess(Object result) {
                if (as != null) {
                    as.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (as != null) {
                    as.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Update of any AbstractClientObject; the object goes to the service by reference.
     */
    public void update(final AbstractClientObject clientObject, final AsyncCallback async) {
        TWCallbackCommand<Object> command = new TWCallbackCommand<Object>() {
            public void execute() {
                getService().update(clientObject, this);
            }

            public void onSuccess(Object result) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure(Throwable caught) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

	/**
	 * Boolean reply: true, false and null are all passed through, so a caller that unboxes the
	 * result must allow for null.
	 */
	public void checkSystemDataAccess(final AsyncCallback<Boolean> async) {
        TWCallbackCommand<Boolean> command = new TWCallbackCommand<Boolean>() {
            public void execute() {
                getService().checkSystemDataAccess(this);
            }

            public void onSuccess( Boolean result ) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure( Throwable caught ) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
	}

    /**
     * The short name is sent unchanged and a Boolean comes back.
     */
    public void checkShortName(final String shortName, final AsyncCallback<Boolean> async) {
        TWCallbackCommand<Boolean> command = new TWCallbackCommand<Boolean>() {
            public void execute() {
                getService().checkShortName(shortName, this);
            }

            public void onSuccess( Boolean result ) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure( Throwable caught ) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Same shape as checkShortName, applied to a server name.
     */
    public void checkServerName(final String serverName, final AsyncCallback<Boolean> async) {
        TWCallbackCommand<Boolean> command = new TWCallbackCommand<Boolean>() {
            public void execute() {
                getService().checkServerName(serverName, this);
            }

            public void onSuccess( Boolean result ) {
                if (async != null) {
                    async.onSuccess(result);
                }
            }

            public void handleFailure( Throwable caught ) {
                if (async != null) {
                    async.onFailure(caught);
                }
            }
        };
        command.execute();
    }

    /**
     * Takes the same start, size, filter and sorter inputs as getData but returns a plain List
     * rather than a ComplexResult.
     */
    public void getImportExportLog( final int start, final int maxItem, final Filter filter, final Sorter sorter, final AsyncCallback<List<ClientImportExportLogEntry>> async ) {
        TWCallbackCommand<List<ClientImportExportLogEntry>> command = new TWCallbackCommand<List<ClientImportExportLogEntry>>() {
            public void execute() {
                // Paging values are forwarded as given; no bounds are checked here.
                getService().getImportExportLog( start, maxItem, filter, sorter, this );
            }

            public void onSuccess( List<ClientImportExportLogEntry>  result ) {
                if ( async != null) {
                    async.onSuccess( result );
                }
            }

            public void handleFailure( Throwable caught ) {
                if ( async != null ) {
                    async.onFailure( caught );
                }
            }
        };

        command.execute();
    }


    /**
     * The reply type is Void, so success carries no data, only completion.
     */
    public void setDefaultWorkspace( final String branchId, final AsyncCallback<Void> async ) {
        TWCallbackCommand<Void> command = new TWCallbackCommand<Void>() {

            public void execute() {
                getService().setDefaultWorkspace( branchId, this );
            }

            @Override
            public void onSuccess( Void result ) {
                // Void has no instances, so result here can only be null; the call still tells the
                // caller that the request finished.
                if ( async != null )
                    async.onSuccess( result );
            }

            @Override
            public void handleFailure( Throwable caught ) {
                if ( async != null )
                    async.onFailure( caught );
            }

        };

        command.execute();
    }

    /**
     * Declares execute() after the reply handlers; member order inside the anonymous class has no
     * effect, and the command is still run by the explicit execute() call below.
     */
    @Override
    public void activate( final ClientSnapshot snapshot, final AsyncCallback<ClientSnapshot> async ) {
        TWCallbackCommand<ClientSnapshot> command = new TWCallbackCommand<ClientSnapshot>() {

            @Override
            public void onSuccess( ClientSnapshot result ) {
                if ( async != null )
                    async.onSuccess( result );
            }

            // Declared protected here and public in earlier commands; an override may widen access
            // but never narrow it, so both forms compile only because the inherited handleFailure
            // is protected.
            @Override
            protected void handleFailure( Throwable caught ) {
                if ( async != null )
                    async.onFailure( caught );
            }

            @Override
            public void execute() {
                getService().activate( snapshot, this );
            }
        };
        
        command.execute();
    }

    /**
     * Mirror of activate, with the same ClientSnapshot in and out; only the service method
     * differs.
     */
    @Override
    public void deactivate( final ClientSnapshot snapshot, final AsyncCallback<ClientSnapshot> async ) {
        TWCallbackCommand<ClientSnapshot> command = new TWCallbackCommand<ClientSnapshot>() {
            @Override
            public void onSuccess( ClientSnapshot result ) {
                if ( async != null )
                    async.onSuccess( result );
            }

            @Override
            protected void handleFailure( Throwable caught ) {
                if ( async != null )
                    async.onFailure( caught );
            }

            @Override
            public void execute() {
                getService().deactivate( snapshot, this );
            }
        };
        
        command.execute();
    }

    /**
     * The reply is a HashMap keyed by Integer, given to the caller as received, so any change the
     * caller makes goes to that same map object.
     */
    @Override
    public void getEnvironmentType( final AsyncCallback<HashMap<Integer, String>> async ) {
        
        TWCallbackCommand<HashMap<Integer, String>> command = new TWCallbackCommand<HashMap<Integer,String>>() {

            @Override
            public void onSuccess( HashMap<Integer, String> result ) {
                if ( async != null ) {
                    async.onSuccess( result );
                }
            }

            @Override
            public void handleFailure( Throwable caught ) {
                if ( async != null ) {
                    async.onFailure( caught );
                }
            }

            @Override
            public void execute() {
                getService().getEnvironmentType( this );
            }};
            // execute() still runs after the anonymous class closes, and without it no request
            // would be sent.
            command.execute();
    }

    /**
     * Builds the command and calls execute() on it in one expression, with no local variable; the
     * behaviour matches the named-variable form used above.
     */
    @Override
    public void getUserPreferences( final AsyncCallback<PreferencesDataObject> callback ) {
        new TWCallbackCommand<PreferencesDataObject>() {
            @Override public void onSuccess( PreferencesDataObject result ) {
                if( callback != null ) callback.onSuccess( result );
            }
            @Override protected void handleFailure( Throwable caught ) {
                if( callback != null ) callback.onFailure( caught );
            }
            @Override
            public void execute() {
                getService().getUserPreferences( this );
            }
        }.execute();
    }

    /**
     * The prefs object is forwarded by reference, and the Void reply only signals completion.
     */
    @Override
    public void setUserPreferences( final PreferencesDataObject prefs, final AsyncCallback<Void> callback ) {
        new TWCallbackCommand<Void>() {
            @Override public void onSuccess( Void result ) {
                if( callback != null ) callback.onSuccess( result );
            }
            @Override protected void handleFailure( Throwable caught ) {
                if( callback != null ) callback.onFailure( caught );
            }
            @Override
            public void execute() {
                getService().setUserPreferences( prefs, this );
            }
        }.execute();
    }
    
}
