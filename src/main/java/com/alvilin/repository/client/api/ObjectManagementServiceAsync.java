/*
 * Asynchronous twin of the object management service. Each method mirrors a synchronous one by
 * name and parameter types, returns void, and takes a trailing callback that receives the result
 * or any thrown exception. Typed callbacks fix the result type at compile time. Methods taking a
 * raw AsyncCallback deliver their result as an Object, so callers cast it to the type declared on
 * the synchronous side. Methods whose synchronous form returns void use Void or a raw callback and
 * only signal completion.
 */
package com.alvilin.repository.client.api;

import com.google.gwt.user.client.rpc.AsyncCallback;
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

public interface ObjectManagementServiceAsync
{
    <T extends AbstractClientObject> void getData( T t, int firstResult, int maxResults,
                                                   Filter filter, Sorter sorter,
                                                   AsyncCallback<ComplexResult<T>> async );

    /**
     * Named cacheId here but revisionId on the synchronous side; GWT matches by position and type,
     * so the name has no effect.
     */
    void getLastSnapshotCacheUpdate( String cacheId, AsyncCallback<Long> async );
    void getLastRepositoryHistoryCacheUpdate( String search, AsyncCallback<Long> async );
    void getLastProjectCacheUpdate( boolean isInitialCheck, AsyncCallback<Long> async );
    /**
     * serverId here corresponds to revisionId in the synchronous declaration.
     */
    void getLastServerDeploymentCacheUpdate( String serverId, AsyncCallback<Long> async );
    void getLastSnapshotDeploymentCacheUpdate( AsyncCallback<Long> async );
    void getCurrentUser( AsyncCallback<ClientPrincipal> async );
    void getCurrentUserContext( AsyncCallback<SecurityContext> async );

    /**
     * The raw callback receives the created AbstractClientObject, or a RepositoryException in
     * onFailure.
     */
    void create( AbstractClientObject t, AsyncCallback async );

    /**
     * Receives an AbstractClientObject, as declared on the synchronous side.
     */
    void cloneProject( ClientSnapshot clientSnapshot, AsyncCallback async );

    /**
     * Receives a ClientBranch, or a RepositoryException in onFailure.
     */
    void createBranchFromSnapshot( ClientSnapshot clientSnapshot, String branchId, String locatorId, AsyncCallback async );

    void update( AbstractClientObject t, AsyncCallback async );

    void remove( AbstractClientObject aco, AsyncCallback async );

    void takeOffline( AbstractClientObject aco, AsyncCallback async );

    /**
     * Receives null on success because the synchronous method is void; a RepositoryException comes
     * through onFailure.
     */
    void importPreThunderdomeObject( ClientProject target, String filename, String modelType,
                                     AsyncCallback async );
    void importThunderdomeObject(String location, AsyncCallback async );

    /**
     * Receives a HashMap from String to lists of ClientChangeItem. That element type is not
     * imported here because the raw callback never names it.
     */
    void getChangesForItemType(int type, ClientSnapshot base, ClientSnapshot latest, AsyncCallback async );

    void getRedirectURL( String url, AsyncCallback<String> async );

    void markAsFavorite( Favoritable snapshotToMark, AsyncCallback async );

    void unmarkAsFavorite( Favoritable snapshotToUnmark, AsyncCallback async );

    void archive( Archivable t, AsyncCallback async );

    void unArchive( Archivable t, AsyncCallback async );

    void setBranchingEnabled( ClientProject project, boolean flag, AsyncCallback async );

    void getProcessAppDeployments( ClientServer cs, AsyncCallback<List<ClientProcessAppDeployment>> async );
    /**
     * Receives an Integer; the parameter is named branchId on the synchronous side.
     */
    void getBranchServerCount(String id, AsyncCallback async);
    void getHistory( ClientProject project, int start, int limit, AsyncCallback<ComplexResult<ClientRepositoryHistory>> async );

    void getRepositoryGroupMembers( AsyncCallback<List<ClientPrincipal>> async );
    /**
     * Signals completion only and may fail with a RepositoryException.
     */
    void setRepositoryMembers( List<ClientPrincipal> principals, boolean toDataLayer, AsyncCallback async );
    void setRepositoryPermission( ClientPrincipal principal, ClientPermission permission, AsyncCallback async );

    void addPrincipalsToProject( List<ClientPrincipal> principals, String projectId, AsyncCallback async );
    void setPrincipalProjectPermission( ClientPrincipal principal, String projectLocatorId,
                                        ClientPermission permission, AsyncCallback async );
    void removePrincipalFromProject( ClientPrincipal principal, String projectId, AsyncCallback async );
    void getProjectUsers( String projectId, AsyncCallback<List<ClientPrincipal>> async );

    void getCurrentUserProjectPermission( String projectId, AsyncCallback<List<ClientPermission>> async );
    void getCurrentUserBranchPermission( String id, AsyncCallback<List<ClientPermission>> async );
    void getCurrentUserSnapshotPermission( String id, AsyncCallback<List<ClientPermission>> async );

    void getUserListLimitFromExternalSecurityProvider( AsyncCallback<Integer> async ); 
    /**
     * The signature does not fix the element types of the list, just as on the synchronous side.
     */
    void getUserListLimitAndPreserveInput( String findString, AsyncCallback<List<Object>> async );
    void checkSystemDataAccess( AsyncCallback<Boolean> async );
    void checkShortName( String locatorId, AsyncCallback<Boolean> async );
    void checkServerName( String name, AsyncCallback<Boolean> async );

    /**
     * Sorter is written fully qualified, but it is the same class as the import, so the signatures
     * still match.
     */
    void getImportExportLog(int start, int limit, Filter filter, com.alvilin.gwtcommon.client.clientObjects.Sorter sorter, AsyncCallback<List<ClientImportExportLogEntry>>  async);
    /**
     * Void callbacks get null in onSuccess and only mark that the server finished.
     */
    void setDefaultWorkspace(String workspace, AsyncCallback<Void> async);

	/**
	 * Each receives the ClientSnapshot that the server returns after the change.
	 */
	void activate(ClientSnapshot clientSnapshot, AsyncCallback<ClientSnapshot> async);
	void deactivate(ClientSnapshot clientSnapshot, AsyncCallback<ClientSnapshot> async);

	/**
	 * The synchronous form declares RepositoryException, which arrives in onFailure.
	 */
	void getEnvironmentType( AsyncCallback<HashMap<Integer,String>> async );

	void getUserPreferences(AsyncCallback<PreferencesDataObject> async);
	/**
	 * Sends the whole preferences object; the Void callback only confirms completion.
	 */
	void setUserPreferences(PreferencesDataObject prefs, AsyncCallback<Void> async);
}
