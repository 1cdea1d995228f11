package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.query.Constraint;
import com.alvilin.psapi.data.BPD;
import com.alvilin.psapi.data.BPDInstance;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.QueryResult;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.psapi.data.Task;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Bound to the EJB_SEARCH_API_FACADE JNDI constant and the named remote interface. executeSearch
 * limits results to instances the current user can read, while executeSearchUnfiltered drops that
 * limit. Lookups by instance id, and task lists for an instance, need instance admin group
 * membership. findTaskById instead needs the caller to be the task owner or a candidate. Instance
 * and task ids here are BigDecimal POIDs, not ID objects, and the owner given to saveSavedSearch
 * is a long. Saved-search names must be unique, non-empty and at most 50 characters, and lookup by
 * name may return any one of several searches with the same name.
 */
@DelegateBean(
		jndiConstant="EJB_SEARCH_API_FACADE", 
		remoteInterfaceName = "com.alvilin.server.ejb.psapi.SearchAPIFacadeInterface")
public interface SearchAPIFacadeDelegate extends AbstractDelegate 
{

    /**
     * Gets a list of all SavedSearch objects, which the current user has
     * access to.
     *
     * @return list of SavedSearch objects, which the current user has access to.
     * @throws AlraNoException if the current user have no access to this :SavedSearch instance
     */
    List<SavedSearch> getSavedSearches() throws AlraNoException;

    /**
     * Executes a saved search with the given name for the current user. 
     * The logged in user MUST have a TWUser as credential.
     * 
     * @param savedSearchName A name of the :SavedSearch object.
     * @return A result set for default execution modes. Returned Map should
     *         have a key with a column name and value.
     * @throws AlraNoException if the current user have no access to this :SavedSearch instance
     * @throws BusinessDelegateException if saved search cannot be executed for default execution modes
     *         or if it cannot be found.
     */
    List<Map<String, Object>> executeSavedSearch(String savedSearchName) throws AlraNoException;

    /**
     * Performs a lookup of the saved search by name object from the database.
     * If a saved search with the specified name exists, returns its query,
     * otherwise returns null.
     *
     * Note: If there is more than one saved search object with the same name,
     * then the returned saved search object can be any one of them. However,
     * finding saved search by name is not a typical workflow, so it should
     * not matter which saved search object from the set of the saved search
     * objects with the same name will be returned. 
     *
     * @param savedSearchName name of the saved search object
     * @return query assigned to the saved search with given name or null if
     *         saved search object does not exist.
     * @throws AlraNoException if the current user have no access to this :SavedSearch instance
     */
    Query findSavedSearchByName(String savedSearchName) throws AlraNoException;

    /**
     * Executes the query and returns the result set with the query-specified
     * columns. The constraints, which limit the query to only those
     * process instances to which the current user has the read permission.
     *
     * @param query Query object to execute.
     * @return A result set. Returned Map should have a key with a column name and value.
     * @throws AlraNoException Can throw a SQL exception if query is malformed
     */
    QueryResult executeSearch(Query query)  throws AlraNoException;

    /**
     * Executes the query in a unfiltered manner and returns the result set with the query-specified
     * columns. The constraints, which limit the query to only those
     * process instances to which the current user has the read permission will not be applied.
     *
     * @param query Query object to execute.
     * @return A result set. Returned Map should have a key with a column name and value.
     * @throws AlraNoException if the current user have no access to this :SavedSearch instance
     */
    QueryResult executeSearchUnfiltered(Query query) throws AlraNoException;

    /**
     * Executes the query on behalf the given user and returns the result set with the query-specified
     * columns. The constraints, which limit the query to only those
     * process instances to which the given user has the read permission will not be applied.
     *
     * @param query Query object to execute.
     * @param userId the user on behalf which the query is executed.
     * @return A result set. Returned Map should have a key with a column name and value.
     * @throws AlraNoException if the current user have no access to this :SavedSearch instance
     */
    QueryResult executeSearchOnBehalfOfUser(Query query, List<Constraint> additionalConstraints, ID<POType.User> userId) throws AlraNoException;

    /**
     * Find BPDInstance (a.k.a process instance) by its id. Requires current user to be on instance admin group
     * @param processInstanceId The process instance id. This is identical to POID of data object, Which represents process instance
     * @return process instance
     * @throws AlraNoException if the current user have no access to this :SavedSearch instance
     */
    BPDInstance findBPDInstanceById(BigDecimal processInstanceId) throws AlraNoException;

    /**
     * Find BPD (a.k.a process definition) by Instance it
     * @param bpdInstanceId The process instance id
     * @return Process definition of this instance
     * @throws AlraNoException if the current user have no access to this :SavedSearch instance
     */
    BPD findBPDByBPDInstanceId(BigDecimal bpdInstanceId) throws AlraNoException;

    /**
     * Find Task by its id.
     * @param taskId The POID of taskId to load
     * @return Loaded task. Throws a Team Works exception if current user is not task owner or candidate
     * @throws AlraNoException if the current user have no access to this :SavedSearch instance
     */
    Task findTaskById(BigDecimal taskId) throws AlraNoException;

    /**
     * Find all tasks for BPDInstance. Requires user to be on instance admin group
     * @param bpdInstanceId ID Of Instance
     * @param sorter Sorter to use for sorting
     * @throws AlraNoException if the current user have no access to this :SavedSearch instance
     * @return list of corresponding tasks. Each task will should be used with associated BPD
     */
    List<Task> findTasksByBPDInstanceId(BigDecimal bpdInstanceId, ColumnSorter sorter) throws AlraNoException;

    /**
     * Find all tasks for BPDInstance. Requires user to be on instance admin group
     * @param bpdInstanceId ID Of Instance
     * @param sorter Sorter to use for sorting. If null, then no sorting will be used.
     * @param startIndex The first object to return will be loaded from database at this position
     * @param resultSize Determines, how many objects you want to load from database. If 0, then not limited
     *        This parameter along with <code>startIndex</code> is used for paging.
     * @return list of corresponding tasks. Each task will should be used with associated BPD, BPDInstance and Process Starter
     * @throws AlraNoException if the current user have no access to this :SavedSearch instance
     */
    List<Task> findTasksByBPDInstanceId(BigDecimal bpdInstanceId, ColumnSorter sorter, int startIndex, int resultSize) throws AlraNoException;

    /**
     * Finds business data instances.
     * @param bpdIds An list of ID objects that identify the subset of BPD definitions
     *        for which you want to retrieve business data. Note: to include business
     *        data for busines data object in your result, you must add the ID of the BPD
     *        to which the object belongs to this list.
     * @return A collection of BusinessData objects, which represent all aliases in the
     *         given list of BPDs. Only those aliases are given, which are:
     *         <ul>
     *         <li>not array primitives (because instances of such aliases are not searchable);</li>
     *         <li>not small fields (because these fields are aliases 1 to 1).</li>
     *         </ul>
     *         Explicitly added aliases are named in the following manner: <code>bpdName</code>.<code>alias</code>
     * @throws AlraNoException when a generic problem occurs.
     */
    public Collection<BusinessData> findBusinessDataByBPDId(Collection bpdIds) throws AlraNoException;

    /**
     * Defines a new saved search object with the given name (also creates a console gateway component for it
     * with the same name). Also note that the displayed columns and order of the these columns are the default for
     * this NEW SavedSearch(in the authoring environment, on creating a new SavedSearch, all CBR are displayed)
     * To add from the columns that you define to the displayed ones or change their order, you must explicitly do this
     * yourself after getting a reference to the newly created SavedSearch
     *
     * @param savedSearchName the name assigned to a :SavedSearch object and console gateway component.
     * Must fulfill all the following:
     * <ul>
     *   <li>be unique amongst the saved searches (can not be null or an empty String)</li>
     *   <li>be of a max of 50 characters</li>
     * </ul>
     *
     * @param description optional description. Can be null.
     * @param userId - if the published property is true, this is the user id that will become the owner.
     *		  otherwise it will be ignored - see below
     * @param published - set this to true to publish this new SavedSearch, in that case, a userId can be passed.
     *			A new SavedSearch which is not published cannot be seen in authoring (Registering a published
     *			saved search from now on is called registering)
     *			if this boolean is set to false, then userId is not very important as it won't be used (as well as the
     *			name). Saved searches that are not published are never viewable in the authoring environment, they are used
     *			internally, for example for selects of the content assistants in REST and SCA. They are used as inputs
     *			for executeSavedSearch(savedSearchName) and findSavedSearchById(id)
     *			In this case, you should still pass the name with correct length as if it were going to be published
     *			but as mentioned above, a user id is not needed, and it will not be used.
     * @throws AlraNoException - can throw IllegalArgumentException (legacy), BusinessDelegateException if the name is invalid,
     *          if the  savedSearchName is already taken, or a "generic" problem occurs.
     */
    void saveSavedSearch(String savedSearchName, String description, long userId, boolean published)  throws AlraNoException;

    /**
     * Returns a list of business data fields for the requested process definition
     *
     * @param bpdName - name of the process
     * @param mode - the mode of the query to be applied to reterieve this list, currently only one mode is supported,
     * 		containing all the searchable fields across all versions of the process. Additional modes might be added
     * 		in the future. Engines that call this should check the documentation for list of available modes, for engines,
     * 		using given modes shall retrieve the expected results - an error code should be returned by passing a mode
     * 		that is no recognized.
     *
     * @return a list of BPDBusinessDataAlias
     * @throws AlraNoException when a generic error occurs
     */
    List<BusinessDataAlias> findSearchableBusinessDataAliases( String bpdName, int mode ) throws AlraNoException;

    /**
     * This method resolves the Search API data type constant associated with a user-specified data type name
     * during the SQL query construction.
     *
     * @param userTypeName value of Statement.setUserAttribute USERATTR_BusinessType property
     * @return matching constant' data type if such exists, otherwise null.
     * @throws AlraNoException if an error occurs.
     */
    BusinessDataType resolveBusinessDataType( String userTypeName ) throws AlraNoException;

    /**
     * Returns a raw List, so element types are not checked at compile time and callers must cast
     * each element.
     */
    List findActivitiesByMilestone(String milestone, BigDecimal id, CPPreviewData previewData) throws AlraNoException;

    /**
     * Unlike findSearchableBusinessDataAliases, this takes no process name or mode argument.
     */
    List<BusinessDataAlias> findSearchableBusinessDataAliasesForProcessInstances() throws AlraNoException;

}
