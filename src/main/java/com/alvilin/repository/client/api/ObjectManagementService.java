/*
 * Declares the GWT RPC contract for repository object management. It covers paged and filtered
 * queries; creating, updating, removing and archiving client objects; branching; change listings
 * between snapshots; membership and permissions; import logs; and user preferences.
 * App.getInstance() lazily builds one shared asynchronous proxy bound to the module base URL
 * followed by ObjectManagementService. Each method here needs a same-named twin in the
 * asynchronous interface, with the same parameter types plus a trailing callback.
 */
package com.alvilin.repository.client.api;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.alvilin.gwtcommon.client.RepositoryException;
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
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientChangeItem;
import com.alvilin.repository.client.clientObjects.ClientImportExportLogEntry;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientRepositoryHistory;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.HashMap;
import java.util.List;

public interface ObjectManagementService extends RemoteService
{

    public static class App
    {
        private static ObjectManagementServiceAsync ourInstance = null;

        public static synchronized ObjectManagementServiceAsync getInstance()
        {
            if (ourInstance == null)
            {
                ourInstance = (ObjectManagementServiceAsync) GWT.create(ObjectManagementService.class);
                ((ServiceDefTarget) ourInstance).setServiceEntryPoint(GWT.getModuleBaseURL() + "ObjectManagementService");
            }
            return ourInstance;
        }
    }

    <T extends AbstractClientObject> ComplexResult<T> getData( T t, int firstResult, int maxResults,
                                                               Filter filter, Sorter sorter );

    /**
     * The parameter is named differently on the asynchronous side; only its position and type have
     * to match.
     */
    Long getLastSnapshotCacheUpdate(String revisionId);
    Long getLastRepositoryHistoryCacheUpdate(String search);
    Long getLastProjectCacheUpdate(boolean isInitialCheck);
    Long getLastServerDeploymentCacheUpdate(String revisionId);
    Long getLastSnapshotDeploymentCacheUpdate();
    ClientPrincipal getCurrentUser();
    SecurityContext getCurrentUserContext();
    
    /**
     * A RepositoryException thrown here reaches the client in the callback's onFailure, as with
     * every method that declares it.
     */
    AbstractClientObject create( AbstractClientObject aco ) throws RepositoryException;

    AbstractClientObject cloneProject( ClientSnapshot snapshot );

    ClientBranch createBranchFromSnapshot( ClientSnapshot snapshot, String branchId, String locatorId )
            throws RepositoryException;

    /**
     * For the given type and the two snapshots, returns lists of change items keyed by String. The
     * asynchronous twin uses a raw callback, so callers must cast the result.
     */
    HashMap<String,List<ClientChangeItem>> getChangesForItemType(int type,
            ClientSnapshot base, ClientSnapshot latest
    ) throws RepositoryException;

    String getRedirectURL( String href );

    /**
     * update, remove and takeOffline return nothing, so their asynchronous twins signal only
     * completion or failure.
     */
    void update( AbstractClientObject aco );

    void remove( AbstractClientObject aco );

    void takeOffline( AbstractClientObject aco );

    void importPreThunderdomeObject( ClientProject parent, String fileName, String type ) throws RepositoryException;
    void importThunderdomeObject( String location ) throws RepositoryException;
    
    /**
     * Favorite and archive calls return an object of the same interface type, which the
     * asynchronous side delivers untyped through a raw callback.
     */
    Favoritable markAsFavorite( Favoritable favoritable );

    Favoritable unmarkAsFavorite( Favoritable favoritable );

    Archivable archive( Archivable a );

    Archivable unArchive( Archivable a );

    /**
     * Returns a Boolean, which arrives as an Object through the raw asynchronous callback.
     */
    Boolean setBranchingEnabled( ClientProject project, boolean flag );

    List<ClientProcessAppDeployment> getProcessAppDeployments( ClientServer cs );
    Integer getBranchServerCount(String branchId);
    /**
     * Pages by start and limit and wraps the rows in a ComplexResult, as getData does with
     * firstResult and maxResults.
     */
    ComplexResult<ClientRepositoryHistory> getHistory( ClientProject project, int start, int limit );

    List<ClientPrincipal> getRepositoryGroupMembers();
    /**
     * Among the membership and permission calls, only this one declares RepositoryException.
     */
    void setRepositoryMembers( List<ClientPrincipal> principals, boolean toDataLayer ) throws RepositoryException;
    void setRepositoryPermission( ClientPrincipal principal, ClientPermission permission );

    void addPrincipalsToProject( List<ClientPrincipal> principals, String projectId );
    void setPrincipalProjectPermission( ClientPrincipal principal, String projectLocatorId, ClientPermission permission );
    void removePrincipalFromProject( ClientPrincipal principal, String projectId );
    List<ClientPrincipal> getProjectUsers( String projectId );

    List<ClientPermission> getCurrentUserProjectPermission( String projectId );
    List<ClientPermission> getCurrentUserBranchPermission( String branchId );
    List<ClientPermission> getCurrentUserSnapshotPermission( String snapshotId );

    Integer getUserListLimitFromExternalSecurityProvider(); 
    List<Object> getUserListLimitAndPreserveInput( String findString );
    Boolean checkShortName( String p );
    Boolean checkServerName( String in );
    Boolean checkSystemDataAccess();

    List<ClientImportExportLogEntry> getImportExportLog(int start, int limit, Filter filter, Sorter sorter);
    void setDefaultWorkspace(String workspace);
    
	ClientSnapshot activate( ClientSnapshot clientSnapshot );	
	ClientSnapshot deactivate( ClientSnapshot clientSnapshot );
	
	/**
	 * Returns integer keys mapped to strings and may fail with a RepositoryException through
	 * onFailure.
	 */
	HashMap<Integer,String> getEnvironmentType() throws RepositoryException;

	/**
	 * Preferences travel as a whole PreferencesDataObject in both directions.
	 */
	PreferencesDataObject getUserPreferences();
	void setUserPreferences(PreferencesDataObject pdo);
}
